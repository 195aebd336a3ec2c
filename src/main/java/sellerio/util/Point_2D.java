/*
 * A point in the plane with float coordinates: the position of an annotation, of a trend, control
 * or function line label, and the points of a two-dimensional PolyLine.
 */
package sellerio.util;

public class Point_2D {
	public float x, y;

	public Point_2D() {
	}

	public Point_2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
