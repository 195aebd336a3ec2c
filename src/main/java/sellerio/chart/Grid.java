/*
 * Abstract base for chart gridlines. It holds an orientation, a show flag, a coordinate array with
 * a min/max range, and a color that starts as black. Subclasses supply hit-testing and the drawing
 * overloads. copy moves the shared state into a grid the caller supplies.
 */
package sellerio.chart;

import java.awt.Color;
import java.util.Date;

public abstract class Grid {
	public int orient;
	public boolean bshow;
	public Point3D coord[];
	public int max;
	public int min;
	public Color color;

	public Grid(int orient, boolean bshow) {
		color = Color.black;
		this.orient = orient;
		this.bshow = bshow;
	}

	/**
	 * Stores the caller's array reference, not a copy, so later changes to that array show through
	 * in this grid.
	 */
	public void set(Point3D coord[], int min, int max) {
		this.coord = coord;
		this.max = max;
		this.min = min;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public abstract boolean select(CGraphics cgraphics, int i, int j);

	public abstract void set(Object obj, Point3D apoint3d[], int i, int k);

	public abstract void draw(CGraphics cgraphics, boolean flag, int i);

	public abstract void draw(CGraphics cgraphics, int i, int j);

	public abstract void draw(CGraphics cgraphics, int i, int j, int k, boolean flag, Date date,
			int l, Object aobj[]);

	/**
	 * coord gets a new array holding the same Point3D objects: the target can replace entries
	 * without touching this grid, but the points themselves stay shared. orient and bshow are not
	 * copied, so the target keeps what its constructor set. Returns the argument.
	 */
	public Grid copy(Grid grid) {
		grid.color = color;
		if (coord != null) {
			Point3D apoint3d[] = new Point3D[coord.length];
			java.lang.System.arraycopy(coord, 0, apoint3d, 0, coord.length);
			grid.coord = apoint3d;
		}
		grid.max = max;
		grid.min = min;
		return grid;
	}
}
