/*
 * A checkbox menu item whose constructor passes the label straight to AWT's CheckboxMenuItem.
 */
package sellerio.chartviewer;

import java.awt.CheckboxMenuItem;

public
class OurCheckboxMenuItem extends CheckboxMenuItem
{
    public
	OurCheckboxMenuItem(String label)
	{
		super(label);
	}
}
