/*
 * Wraps one component in an AWT ScrollPane; option 0 shows scrollbars as needed, 1 always, any
 * other value never. Graphics pass through unchanged, and the border and opacity setters do
 * nothing.
 */
package sellerio.chartviewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.ScrollPane;

/**
 * Runtime scrollpane
 * 
 */
class CScrollPane extends ScrollPane {

	public CScrollPane(Component c) {

		super();

		add(c);

	}

	public CScrollPane(Component c, int option) {

		super(option == 0 ? ScrollPane.SCROLLBARS_AS_NEEDED
				: (option == 1 ? ScrollPane.SCROLLBARS_ALWAYS
						: ScrollPane.SCROLLBARS_NEVER));

		add(c);

	}

	public Graphics getClippedGraphics(Graphics g) {

		return g;

	}

	public Dimension getViewSize() {

		return getViewportSize();
	}

	public void setScrollingEnabled(boolean state) {

		setEnabled(state);
	}

	public void setPanelBorder(Object border) {

	}

	public void setOpaque(boolean b) {

	}
}
