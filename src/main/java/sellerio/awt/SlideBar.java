/*
 * Draws a slider whose value is clamped to [min, max] and mapped linearly onto a track 4 pixels in
 * from each end, with max at the top when vertical. Dragging turns pixel movement into a value
 * change through the same scale, repaints, and calls fireEvent with 1; releasing calls it with 0.
 */
package sellerio.awt;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

public class SlideBar extends CanvasAction {
	private transient int last;
	private double value;
	private boolean vertical;
	private double max, min;
	private CanShowHint hint;
	private String hintText;
	private java.applet.AppletContext app = null;
	/**
	 * Derived from the current size by setparam before every paint and drag.
	 */
	private transient double scale;
	private transient int width, height;
	private transient int slidemax, slidemin;

	public SlideBar(double min, double max, boolean vertical) {
		this.vertical = vertical;
		this.max = max;
		this.min = min;
		value = min;
		addMouseMotionListener(this);
	}

	public void setValue(double value) {
		this.value = Math.max(min, Math.min(value, max));
		Graphics g = getGraphics();
		if (g != null) {
			paint(g);
			g.dispose();
		}
	}

	/**
	 * Skips the default background clear, since paint covers the whole area with its buffer image.
	 */
	public void update(Graphics g) {
		paint(g);
	}

	public double getValue() {return this.value;}

	private void setparam() {
		width = getSize().width;
		height = getSize().height;

		slidemax = (vertical ? height : width) - 4;
		slidemin = 4;
		// Pixels per unit: with width 104, min 0 and max 48, the track runs from 4 to 100, scale
		// is 96 / 48 = 2, and value 12 puts the knob at x = 28.
		scale = (slidemax - slidemin) / (max - min);
	}

	public void paint(Graphics g) {
		if (g == null) {return;}
		setparam();
		if (width * height <= 0) {return;}
		Image bufImage = createImage(width, height);
		Graphics bg = bufImage.getGraphics();
		bg.setColor(getBackground());
		bg.fillRect(0, 0, width, height);

		if (vertical) {
			// max - value makes larger values sit higher on the vertical track.
			int d = (int) (slidemin + (max - value) * scale);
			drawRectangle(bg, width / 2 - 1, slidemin, 2, slidemax);
			bg.setColor(Color.lightGray);
			bg.fill3DRect(width / 2 - 4, d - 2, 8, 4, true);
		} else {
			int d = (int) (slidemin + (value - min) * scale);
			drawRectangle(bg, slidemin, height / 2 - 1, slidemax, 2);
			bg.setColor(Color.lightGray);
			bg.fill3DRect(d - 2, height / 2 - 4, 4, 8, true);
		}
		g.drawImage(bufImage, 0, 0, this);
	}

	public void drawRectangle(Graphics g, int x, int y, int width, int height) {
		g.setColor(Color.gray);
		g.fillRect(x, y, width, height);
		g.setColor(Color.darkGray);
		g.drawLine(x, y, x + width, y);
		g.drawLine(x, y, x, y + height);
		g.setColor(Color.white);
		g.drawLine(x + width, y, x + width, y + height);
		g.drawLine(x, y + height, x + width, y + height);
	}

	public Dimension getMinimumSize() {
		return vertical ? new Dimension(10, 30) : new Dimension(50, 10);
	}

	public Dimension getPreferredSize() {return getMinimumSize();}

	public void mousePressed(MouseEvent e) {last = vertical ? e.getY() : e.getX();}

	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		setparam();
		// Moving up on a vertical slider, or right on a horizontal one, raises the value; setValue
		// then clamps it and repaints.
		if (vertical) {value += (last - y) / scale;} else {value += (x - last) / scale;}
		setValue(value);
		// The anchor moves to the current point, so each drag event adds only the distance since
		// the previous one.
		last = vertical ? y : x;
		fireEvent(this, 1);
	}

	public void mouseReleased(MouseEvent e) {fireEvent(this, 0);}

	public void mouseEntered(MouseEvent e) {
		if (hint != null) {hint.showHint(hintText);}
		if (app != null) {app.showStatus(hintText);}
	}

	public void mouseExited(MouseEvent e) {
		if (hint != null) {hint.showHint("");}
		if (app != null) {app.showStatus("");}
	}

	public final void setHint(CanShowHint hint, String hintText) {
		this.hintText = hintText;
		this.hint = hint;
	}

	public final void setHint(java.applet.AppletContext app, String hintText) {
		this.app = app;
		this.hintText = hintText;
	}
}
