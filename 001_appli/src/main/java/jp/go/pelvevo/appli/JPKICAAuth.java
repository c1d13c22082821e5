/*
 * Window showing the authentication CA certificate, built like JPKICA but with one fixed title
 * instead of a title chosen by certificate type. It has the basic-information tab, one file-output
 * button with an F mnemonic, focus traversal, and accessibility text for the button.
 */
package jp.go.pelvevo.appli;

import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.JButton;

/**
 * This class is a JFrame for displaying CA Auth cert.
 *
 */

class JPKICAAuth extends JPKICertificateFrame
{

	private Logger log = JPKILog.getLogger("XJUZserviceap");

	private JPKIAccessibility jpkiaccess;

	private static final String TITLE = "公的個人認証サービス　利用者証明用認証局の電子証明書";

	JPKICAAuth(JPKIWindowManager win , JPKIUserCertService service)
	{
		super(win, TITLE, service);
		this.log.info("JPKICAAuth(JPKIWindowManager) Start");
		this.jpkiaccess = new JPKIAccessibility();
		
		super.createTabPanel(new JPKICABasic(this));

		JPKIButton output = new JPKIButton("ファイル出力(F)");

		JButton[] jpkibutton = {output};
		super.setButtons(jpkibutton);
		super.doSetFocusTraversal();

		this.jpkiaccess.setAccessibility(output , JPKIAccessibility.JPKI_APPLI_ACCESSIBLENAME_FILEBUTTON , JPKIAccessibility.JPKI_APPLI_ACCESSIBLEDESC_FILEBUTTON , KeyEvent.VK_F);
  }

	/**
	 * Closing goes through the owning window manager, which is handed this frame.
	 */
	void closeWindow()
	{
    this.log.info("closeWindow() Start");
		JPKIWindowManager window = super.windowManager;
		window.closeWindow(this);
	}

}
