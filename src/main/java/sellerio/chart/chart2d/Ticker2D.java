/*
 * Draws and hit-tests the grid lines on a flat chart, each line running from a label position to
 * its tick point; the 3D point hooks do nothing here.
 */
package sellerio.chart.chart2d;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.Line;
import sellerio.chart.Point3D;
import sellerio.chart.Ticker;

public class Ticker2D extends Ticker {

	public Ticker2D(Axis ax) {
		super(ax);
		return;
	}

	public void modify(Object[] catArray, Object lastValue, Point3D[] point, boolean grain, boolean density) {
		return;
	}

	public void copy3DptsArray(CGraphics cg, Point3D[] point3d) {
		return;
	}

	/**
	 * Returns true if the mouse lies on the line from label i to point i for any i, so label and
	 * point must be parallel arrays of at least equal length.
	 */
	public final boolean select(CGraphics cg, int mx, int my) {
		if (!this.showline) return false;
		if (this.label == null || this.point == null) return false;
		// Flips the mouse y against the canvas height into the same frame as the stored positions.
		my = cg.height - my;
		for (int i = 0; i < this.label.length; i++) {
			if (!Line.pickLine(this.label[i].pos.x, this.label[i].pos.y, this.point[i].x, this.point[i].y, mx, my)) continue;
			return true;
		}
		return false;
	}

	public void drawLine(CGraphics cg, int x0, int y1, int index, Point3D[] point3d) {
		if (this.showline) {
			cg.setColor(this.color);
			cg.fillLine(x0, y1, point3d[index].x, point3d[index].y, this.axis.gridThickness);
		}
		return;
	}

	public void drawLine(CGraphics cg, int x0, int y1, int x1, int y2) {
		if (this.showline) {
			cg.setColor(this.color);
			cg.fillLine(x0, y1, x1, y2, this.axis.gridThickness);
		}
		return;
	}

}
