/*
 * Modal dialog that hosts an EnterInParamPanel for typing query input-parameter values. init picks
 * a singular or plural border, routes the panel's actions back to this dialog, then packs it and
 * centers it on the screen. The panel's OK and Cancel commands both close the dialog, but only OK
 * clears the cancelled flag and forwards an action event to listeners added through
 * addActionListener. After the modal dialog returns, callers read isCancelled and getInParamValue.
 */
package sellerio.common.paramquery;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class EnterInParamDialog extends OurDialog 
	implements ActionListener, WindowListener, IEnterInParamDialog {
	
	/** action listener list */
	private transient ActionListener listener;
	
	EnterInParamPanel enterPanel;
	boolean showCancelButton;
	boolean isCancelled = false;
	
	public EnterInParamDialog(Frame parent, QueryFileInfo info, boolean showCancelButton) throws Exception{
		
		super(parent, "Enter Dialog", true); //$NON-NLS-1$
		init(info, showCancelButton);
	}

	public EnterInParamDialog(Dialog parent, QueryFileInfo info, boolean showCancelButton) throws Exception{
	
		super(parent, "Enter Dialog", true); //$NON-NLS-1$
		init(info, showCancelButton);

	}
	
	private void init(QueryFileInfo info, boolean showCancelButton) throws Exception {
		
		setBackground(Color.lightGray);
		// More than one input parameter switches the prompt to the plural wording.
		if (info.getInParam().length > 1)
			setBorder("Please enter values"); //$NON-NLS-1$
		else
			setBorder("Please enter value"); //$NON-NLS-1$
		this.showCancelButton = showCancelButton;
		
		addWindowListener(this);
		
		enterPanel = new EnterInParamPanel(info, true, showCancelButton);
		enterPanel.addActionListener(this);
		add("Center", enterPanel); //$NON-NLS-1$
		
		// Centering uses the packed size, so pack must run before getSize; a 1920x1080 screen and
		// a 400x200 dialog give an origin of (760, 440).
		Dimension sd = getToolkit().getScreenSize();
		pack();
		
		int f_width = getSize().width;
		int f_height = getSize().height;
		setBounds((sd.width - f_width)/2, (sd.height - f_height)/2, f_width, f_height);
	}

	public void actionPerformed(ActionEvent e) {
		
		if(e.getActionCommand().equals("OK")) { //$NON-NLS-1$
			isCancelled = false;
			setVisible(false);
			this.dispose();
			// Listeners hear of OK only after the dialog is disposed, with this dialog as source
			// and event id 0.
			fireEvent(this, 0, e.getActionCommand());
		} else if(e.getActionCommand().equals("Cancel")) { //$NON-NLS-1$
			isCancelled = true;
			setVisible(false);
			this.dispose();
		}
	}
	
	public boolean isCancelled() {
		return isCancelled;
	}
	
	public QueryInParam[] getInParamValue() {
		
		return enterPanel.getInParamValue();
	}
	
	/**
	 * add ActionListener
	 * @param listener
	 */
	public synchronized void addActionListener(ActionListener listener) {

		// AWTEventMulticaster chains listeners so a single field can hold any number of them.
		this.listener = AWTEventMulticaster.add(this.listener, listener);		
	}

	/**
	 * remove ActionListener
	 * @param listener
	 */
	public synchronized void removeActionListener(ActionListener listener) {
		
		this.listener = AWTEventMulticaster.remove(this.listener, listener);
	}

    protected final void fireEvent(Component eventSrc, int eventId, String command) {

    	if ( listener != null ) {
    		listener.actionPerformed(new ActionEvent (eventSrc, eventId, command));
    	}
    	
    }

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) { }
	
	/**
	 * Closing the window always marks the dialog cancelled, but only hides it when a Cancel button
	 * is offered; otherwise it stays open until OK.
	 */
	public void windowClosing(WindowEvent e) {
		isCancelled = true;
		if(showCancelButton == true) {
			setVisible(false);
			this.dispose();
		}
	}
	
	public void windowDeactivated(WindowEvent e) {
		
	}

	public void windowDeiconified(WindowEvent e) {
		
	}

	public void windowIconified(WindowEvent e) { }

	public void windowOpened(WindowEvent e) {
		
	}

	public void itemStateChanged(ItemEvent e) { }

}
