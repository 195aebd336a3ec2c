/*
 * A frame whose add calls go to the frame itself until setBorder is called. After that, every add
 * goes into a bordered panel filling the centre.
 */
package sellerio.chartviewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import sellerio.awt.BorderPanel;

public
class OurFrame extends Frame
{
	BorderPanel borderPanel;

	public
	OurFrame(String title)
	{
		super(title);
	}

	public
	Component add(Component comp)
	{
	   if (borderPanel == null)  return super.add(comp);
	   else return borderPanel.add(comp);
	}
	
	public
	Component add(String label, Component comp)
	{
	   if (borderPanel == null)  return super.add(label, comp);
	   else return borderPanel.add(label, comp);
	}
	
	void setBorder(String border)
	{
	   borderPanel = new BorderPanel(border);
	   borderPanel.setLayout( new BorderLayout() );
	   // super.add keeps the panel from being added to itself through the overridden add.
	   super.add("Center", borderPanel);
	}
}
