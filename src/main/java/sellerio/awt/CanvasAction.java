/*
 * A canvas that listens to its own mouse and passes action events on to its registered
 * listeners. Subclasses override only the mouse callbacks they need: the others do nothing.
 */
package sellerio.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class CanvasAction extends Canvas implements MouseListener, MouseMotionListener {

	/** null until the first listener is added; AWTEventMulticaster chains any later ones. */
	transient ActionListener listener;

	public CanvasAction() {
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public synchronized void addActionListener(ActionListener l) {
		listener = AWTEventMulticaster.add(listener, l);
	}

	/** sends an ActionEvent with the given id from c to the listeners, if there are any. */
	public void fireEvent(Component c, int id) {
		if (listener != null)
			listener.actionPerformed(new ActionEvent(c, id, ""));
	}

	public void mouseClicked(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
}
