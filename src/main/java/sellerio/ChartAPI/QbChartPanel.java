/*
 * An AWT panel that passes action events to its registered listeners and reports a fixed 5-pixel
 * inset on each side. The border, opacity and action methods do nothing.
 */
package sellerio.ChartAPI;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
	Creates a QbChart panel object.
*/

public class QbChartPanel extends Panel {

	/**
	 * This is null until the first listener is added; AWTEventMulticaster chains any later
	 * listeners.
	 */
	public transient ActionListener listener;

	public synchronized void addActionListener(ActionListener l) {
		listener = AWTEventMulticaster.add(listener, l);
	}

	/**
	 * Builds an ActionEvent with an empty command string; it does nothing when no listener has
	 * been added.
	 */
	void fireEvent(Component c, int id, int modifier)
	{
		if (listener != null) {
		   listener.actionPerformed(new ActionEvent(c, id, "", modifier));
	   }
	}

	/**Gets the insets for the QbChartPanel.
	@return the insets for the QbChartPanel
	*/
	public Insets getInsets (){
		// Returns a new Insets object on every call, so a caller that changes it does not alter
		// later results.
		return new Insets(5,5,5,5);
	}

	// ** empty function ****************************
	public void setPanelBorder(Object border){

	}

	// ** empty function ****************************
	public void setOpaque(boolean b){

	}

	// ** empty function ****************************
	public void actionPerformed(ActionEvent e) {

	}


}
