/*
 * Extends the shared PanelAction with setPanelBorder and setOpaque, which both do nothing.
 */
package sellerio.chartviewer;

public
class PanelAction extends sellerio.awt.PanelAction
{
    public
    void setPanelBorder(Object border)
	{
	}

	public
	void setOpaque(boolean b)
	{
	}
}
