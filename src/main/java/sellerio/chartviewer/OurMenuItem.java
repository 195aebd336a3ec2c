/*
 * An AWT menu item whose constructor just passes the label to MenuItem.
 */
package sellerio.chartviewer;

import java.awt.MenuItem;

public
class OurMenuItem extends MenuItem
{
	public
	OurMenuItem(String label)
	{
		super(label);
	}
}
