/*
 * Three boolean switches with getters and setters: the popup menu, its dim menu and its type menu.
 */
package sellerio.util;

public interface IPopupMenu
{
	boolean isPopupMenuEnabled();
	void setPopupMenuEnabled(boolean b);

	boolean isDimMenuEnabled();
	void setDimMenuEnabled(boolean b);

	boolean isTypeMenuEnabled();
	void setTypeMenuEnabled(boolean b);
}
