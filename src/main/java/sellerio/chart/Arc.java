/*
 * Holds an arc's bounding box and its start and end angles as public ints set by the constructor.
 */
package sellerio.chart;

public class Arc{
	public Arc(int x,int y,int w,int h,int startangle,int endangle){
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.startangle = startangle;
		this.endangle = endangle;
	}

	public int x;
	public int y;
	public int w;
	public int h;
	public int startangle;
	public int endangle;
}
