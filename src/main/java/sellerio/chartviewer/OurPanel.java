/*
 * A Panel that uses BorderLayout unless another layout is given. setPanelBorder and setOpaque
 * accept calls but do nothing.
 */
package sellerio.chartviewer;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.Panel;

public
class OurPanel extends Panel
{
	public
	OurPanel()
	{
		super(new BorderLayout());
	}

	public
    OurPanel(LayoutManager mgr)
	{
		super(mgr);
	}
	
	public
	void setPanelBorder(Object border)
	{
	}

	public
	void setOpaque(boolean b)
	{
	}
}
