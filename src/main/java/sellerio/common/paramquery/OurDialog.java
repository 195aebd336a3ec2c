/*
 * AWT Dialog whose add calls go into a labelled BorderPanel once setBorder has run, and to the
 * dialog itself before that. The Frame constructor substitutes a new Frame for a null parent.
 */
package sellerio.common.paramquery;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import sellerio.awt.BorderPanel;

/**
 * <b>OurDialog:</b><br>
 * extension of Dialog.
 */


public class OurDialog extends Dialog{

	BorderPanel borderPanel;

	public OurDialog( Frame parent, String title, boolean modal){
		super(parent==null ? new Frame():parent, title, modal);
	}

	public OurDialog(Dialog parent, String title, boolean modal){
		super(parent, title, modal);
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
	 * Components added before this call stay outside the border panel; the panel itself is added
	 * through super.add so it is not redirected into itself.
	 */
	public void setBorder(String label){
		borderPanel = new BorderPanel(label);
		borderPanel.setLayout(new BorderLayout());
		super.add("Center", borderPanel);
	}
}
