/*
 * Window showing a CA certificate. It reuses the shared certificate frame and adds the
 * basic-information tab and one file-output button. The title is chosen from the certificate type.
 * The button gets accessibility text and an F mnemonic that matches the (F) in its label.
 */
package jp.go.pelvevo.appli;

import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.swing.JButton;

/**
 * This class is a JFrame for displaying CA cert and all other cert.
 *
 */

class JPKICA extends JPKICertificateFrame
{

	private Logger log = JPKILog.getLogger("XJUZserviceap");

	private JPKIAccessibility jpkiaccess;
	
	private static final String TITLE_JPKI = "公的個人認証サービス　署名用認証局の電子証明書";
	private static final String TITLE_OTHER = "認証局の電子証明書";
	
	JPKICA(JPKIWindowManager win , JPKIUserCertService service,int ca_type)	{
		super(win, tilteSet(ca_type), service);
		this.log.info("JPKICA(JPKIWindowManager) Start");
		this.jpkiaccess = new JPKIAccessibility();
		
		super.createTabPanel(new JPKICABasic(this));

		JPKIButton output = new JPKIButton("ファイル出力(F)");

		JButton[] jpkibutton = {output};
		super.setButtons(jpkibutton);
		super.doSetFocusTraversal();

		this.jpkiaccess.setAccessibility(output , JPKIAccessibility.JPKI_APPLI_ACCESSIBLENAME_FILEBUTTON , JPKIAccessibility.JPKI_APPLI_ACCESSIBLEDESC_FILEBUTTON , KeyEvent.VK_F);
  }

	/**
	 * Static because it runs inside the super(...) argument, before the instance exists. The two
	 * listed type codes get TITLE_JPKI, and every other value falls back to TITLE_OTHER.
	 */
	private static String tilteSet(int ca_type){
		String title;
		switch (ca_type) {
		case JPKICertDecodeBasic.IS_CERT_TYPE_JUKI:
		case JPKICertDecodeBasic.IS_CERT_TYPE_BANGO_SIGN:
			title = TITLE_JPKI;
			break;
		default:
			title = TITLE_OTHER;
		}
		return title;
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
