/*
 * An AWT menu whose constructor just passes the label to Menu.
 */
package sellerio.chartviewer;

import java.awt.Menu;

public
class OurMenu extends Menu
{
	public
	OurMenu(String label)
	{
		super(label);
	}
}
