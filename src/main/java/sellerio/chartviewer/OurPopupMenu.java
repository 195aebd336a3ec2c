/*
 * A popup menu whose isVisible always reports false.
 */
package sellerio.chartviewer;

import java.awt.PopupMenu;

public
class OurPopupMenu extends PopupMenu
{
  public boolean isVisible()
  {
	return false;
  }
}
