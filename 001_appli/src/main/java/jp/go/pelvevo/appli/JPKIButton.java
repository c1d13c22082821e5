/*
 * Swing push button that applies the shared default component font right after its label is set.
 */
package jp.go.pelvevo.appli;

import java.util.logging.Logger;

import javax.swing.JButton;

class JPKIButton extends JButton implements JPKIcomponentInterface
{

	private Logger log = JPKILog.getLogger("XJUZserviceap");

  public JPKIButton( String label)
  {
    super(label);
	  this.log.info("JPKIButton(String) Start");
    super.setFont(COMPONENT_FONT_DEFAULT);
  }
}
