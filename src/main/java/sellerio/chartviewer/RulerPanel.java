/*
 * Draws a ruler next to a scrolled chart pane by reusing the axis's ticker. paint copies the
 * ticker's points, shifts them by the scroll offset and temporarily overrides ticker and axis
 * settings. It then draws and restores the settings. orient 0 gives a horizontal ruler, while 1
 * and 3 give vertical rulers with labels on opposite sides.
 */
package sellerio.chartviewer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Point3D;
import sellerio.chart.Ticker;

public
class RulerPanel extends OurPanel {
	/**
	 * Ruler thickness in pixels. The rule line is drawn 4 pixels inside the edge that faces the
	 * chart.
	 */
	final static int WIDTH = 28;
	final static int INSET = 4;
	final static int H_WIDTH = WIDTH;
	final static int V_WIDTH = WIDTH;

	int shift;
	Axis axis;
	Component pane;
	/**
	 * Scroll offset in pixels, subtracted from every tick position.
	 */
	int scroll;
	ViewPanel viewPanel;
	Ticker ticker;
	boolean yAxisPresent;
	boolean sAxisPresent;
	boolean showLabels;
	Font f;
	/**
	 * hLabel through showTicker hold the ticker and axis settings saved by saveValues and written
	 * back by restoreValues.
	 */
	int hLabel;
	int vLabel;
	int angle;
	boolean reverse;
	boolean auto;
	boolean showTicker;

	public
	RulerPanel(Axis a, Component p, ViewPanel vp, boolean bLabels) {
		axis = a;
		ticker = a.ticker;
		pane = p;
		viewPanel = vp;
		showLabels = bLabels;
	}

	public
	RulerPanel(Axis a, Component p, ViewPanel vp, boolean bLabels, boolean hasYAxis, boolean hasSAxis) {
		this(a, p, vp, bLabels);
		yAxisPresent = hasYAxis;
		sAxisPresent = hasSAxis;
	}

	public void setScroll(int value) {
		scroll = value;
	}

	public
	Dimension getPreferredSize() {
		// orient 0: horizontal axis
		if (axis.orient == 0) {
			return new Dimension(pane.getSize().width, WIDTH);
		} else {
			return new Dimension(WIDTH, pane.getSize().height);
		}
	}

	/**
	 * Modifies the shared ticker and axis, so each call must be followed by restoreValues. The
	 * fields are read before they are overwritten so the originals survive.
	 */
	void saveValues(int fontAngle, int insetVal, boolean reverseVal) {
		hLabel = ticker.displacement;
		vLabel = ticker.twidth;
		reverse = ticker.reverseSide;
		CString str = ticker.getString();
		angle = str.getAngle();
		f = str.getFont();
		auto = str.automatic;
		showTicker = axis.showTicker;
		ticker.displacement = 0;
		axis.showTicker = true;
		// Labels always use plain Helvetica 12 at the given angle, and the ticker's own automatic
		// flag is kept.
		ticker.setFont(new Font("Helvetica", Font.PLAIN, 12), fontAngle, auto);
		ticker.twidth = insetVal;
		ticker.reverseSide = reverseVal;
	}

	void restoreValues() {
		ticker.displacement = hLabel;
		ticker.twidth = vLabel;
		ticker.reverseSide = reverse;
		ticker.setFont(f, angle, auto);
		axis.showTicker = showTicker;
	}

	public void paint(Graphics g) {
		CGraphics cg;
		Dimension size = this.getSize();
		int disp;
		if (axis.orient == 0) {
			// Example: scroll 50 with a y-axis ruler present gives disp -50+28 = -22, so a tick at
			// x=100 is drawn at 78.
			disp = -scroll;
			if (yAxisPresent)
				disp += WIDTH;
			g.drawLine(0, WIDTH - 4, size.width, WIDTH - 4);
			Point3D oldPoint[] = ticker.getPoints();
			if (oldPoint != null) {
				Point3D point[] = new Point3D[oldPoint.length];
				for (int i = 0; i < point.length; i++)
					point[i] = new Point3D(oldPoint[i].x + disp, -(WIDTH - 4));
				cg = new CGraphics(g, this, 0, WIDTH, null);
				saveValues(0, 0, true);
				// saveValues forced showTicker to true, so labels are now shown only if showLabels
				// is set.
				axis.showTicker = showLabels;
				ticker.draw(cg, point);
				restoreValues();
			}
			if (yAxisPresent) {
			    // Blanks the corner square shared with the vertical ruler and marks the corner
			    // with a 4 by 4 block.
			    g.clearRect(0, 0, WIDTH, WIDTH);
			    g.fillRect(WIDTH - 4, WIDTH - 4, 4, 4);
			}
			if (sAxisPresent) {
			    g.clearRect(size.width - WIDTH, size.height - WIDTH, WIDTH, WIDTH);
			    g.fillRect(size.width - WIDTH, WIDTH - 4, 4, 4);
			}
		} else if (axis.orient == 1) {
			disp = -scroll;
			g.drawLine(H_WIDTH - 4, size.height, H_WIDTH - 4, 0);
			Point3D oldPoint[] = ticker.getPoints();
			if (oldPoint != null) {

				// Example: ruler height 400, view height 300 and scroll 0 give disp -100, so a
				// tick at y=50 is drawn at 150.
				disp -= size.height - viewPanel.getSize().height;
				Point3D point[] = new Point3D[oldPoint.length];
				for (int i = 0; i < point.length; i++)
					point[i] = new Point3D(H_WIDTH - 4, oldPoint[i].y - disp);
				cg = new CGraphics(g, this, size.height, 0, null);
				// Labels are turned 90 degrees and inset by INSET. Orient 3 uses the same setup
				// with reverseSide true and the rule line at x=3.
				saveValues(90, INSET, false);
				axis.showTicker = showLabels;
				ticker.draw(cg, point);
				restoreValues();
			}
		} else if (axis.orient == 3) {
			disp = -scroll;
			g.drawLine(3, size.height, 3, 0);
			Point3D oldPoint[] = ticker.getPoints();
			if (oldPoint != null) {

				disp -= size.height - viewPanel.getSize().height;
				Point3D point[] = new Point3D[oldPoint.length];
				for (int i = 0; i < point.length; i++)
					point[i] = new Point3D(3, oldPoint[i].y - disp);
				cg = new CGraphics(g, this, size.height, 0, null);
				saveValues(90, INSET, true);
				axis.showTicker = showLabels;
				ticker.draw(cg, point);
				restoreValues();
			}
		}
	}

}
