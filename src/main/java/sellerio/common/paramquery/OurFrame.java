/*
 * AWT Frame whose add calls are redirected into a labelled BorderPanel after setBorder has run;
 * before that they reach the frame directly.
 */
package sellerio.common.paramquery;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import sellerio.awt.BorderPanel;

/**
 * <b>OurFrame:</b><br>
 * extension of Frame.
 */


public class OurFrame extends Frame{

	BorderPanel borderPanel;

	public OurFrame(String title){
		super(title);
	}
	public Component add(Component c){
		if(borderPanel==null)
			return super.add(c);
		else
			return borderPanel.add(c);
	}
	public Component add(String label, Component c){
		if(borderPanel==null)
			return super.add(label, c);
		else
			return borderPanel.add(label, c);
	}
	/**
	 * Call before adding content, since earlier components are not moved into the new panel.
	 */
	void setBorder(String label){
		borderPanel = new BorderPanel(label);
		borderPanel.setLayout(new BorderLayout());
		super.add("Center", borderPanel);
	}
}
