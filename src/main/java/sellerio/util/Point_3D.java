/*
 * A point in space with float coordinates: the view direction, translation and light position of
 * a 3D chart, the points of a PolyLine, and the base of the 3D library's Vertex. Two points are
 * equal when their coordinates are, so shared vertices can be found by value.
 */
package sellerio.util;

public class Point_3D {
	public float x, y, z;

	public Point_3D() {
	}

	public Point_3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Point_3D(Point_3D p) {
		this(p.x, p.y, p.z);
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Point_3D))
			return false;
		Point_3D p = (Point_3D)o;
		return x == p.x && y == p.y && z == p.z;
	}

	public int hashCode() {
		return 31 * (31 * bits(x) + bits(y)) + bits(z);
	}

	private static int bits(float f) {
		return f == 0f ? 0 : Float.floatToIntBits(f);
	}

	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
