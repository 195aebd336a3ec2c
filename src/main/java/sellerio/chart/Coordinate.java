/*
 * One data point of a coordinate chart (scatter, bubble, surface): its x and y values and, for a
 * 3D scatter, a surface or a bubble, its z value (depth or bubble size). Chart also keeps the
 * smallest and largest coordinates seen in two of these.
 */
package sellerio.chart;

public class Coordinate {
	public double x, y, z;

	public Coordinate() {
	}

	public Coordinate(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getx() {
		return x;
	}

	public double getz() {
		return z;
	}
}
