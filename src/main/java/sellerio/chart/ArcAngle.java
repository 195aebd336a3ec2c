/*
 * Pairs a start with an angle as two public doubles.
 */
package sellerio.chart;

public class ArcAngle{
	public ArcAngle(double start,double angle){
		this.start = start;
		this.angle = angle;
	}

	public double start;
	public double angle;
}
