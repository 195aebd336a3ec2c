/*
 * Abstract base for a rectangular chart region defined by two corner points p1 and p2, with a
 * color, border flags, an appearance style and a depth. draw fills the region through
 * CGraphics.fillArea only when is2D is set, then draws any borders requested; subclasses handle 3D
 * faces through prepare3D, getFaceList and setColor(Object, Color). Stored y grows upward, so
 * select flips the rectangle against cgraphics.height while borderSelect flips the point instead.
 */
package sellerio.chart;

import java.awt.Color;

import sellerio.util.internal.IWMFGraphics;

public abstract class Area{

	/**
	 * Appearance styles; setAppearance clamps any value into the range 0..3.
	 */
	public static final int NONE = 0;
	public static final int RAISE = 1;
	public static final int LOWER = 2;
	public static final int SHADOW = 3;
	public Color areaColor;
	public boolean drawBorder;
	public boolean drawBlackBorder;
	public boolean drawArea;
	public boolean automatic;
	public boolean is2D;
	public Point3D p1;
	public Point3D p2;
	public int appearance;
	public int depth;

	{
		// Runs before either constructor: defaults are a raised look, depth 1, and area filled
		// with no borders.
		drawBorder = false;
		drawBlackBorder = false;
		drawArea = true;
		automatic = true;
		is2D = true;
		appearance = 1;
		depth = 1;
	}

	public Area(){
		areaColor = Color.orange;
		p1 = new Point3D();
		p2 = new Point3D();
	}

	public Area(Color color){
		this.areaColor = color;
		p1 = new Point3D();
		p2 = new Point3D();
	}

	public void setAppearance(int i){
		// Out-of-range styles are pinned, so -1 becomes NONE and 7 becomes SHADOW.
		if(i < 0)
			i = 0;
		else
		if(i > 3)
			i = 3;
		appearance = i;
	}

	public int getAppearance(){ return appearance; }

	public void copy(Area area){
		// copy pulls fields from area into this object, while copyArea pushes this object's fields
		// into area and returns it; both copy the points through Point3D.copy.
		areaColor = area.areaColor;
		automatic = area.automatic;
		is2D = area.is2D;
		drawBorder = area.drawBorder;
		drawBlackBorder = area.drawBlackBorder;
		drawArea = area.drawArea;
		appearance = area.appearance;
		depth = area.depth;
		p1 = area.p1.copy();
		p2 = area.p2.copy();
	}

	public Area copyArea(Area area){
		area.areaColor = areaColor;
		area.automatic = automatic;
		area.is2D = is2D;
		area.p1 = p1.copy();
		area.p2 = p2.copy();
		area.drawBorder = drawBorder;
		area.drawBlackBorder = drawBlackBorder;
		area.drawArea = drawArea;
		area.depth = depth;
		area.appearance = appearance;
		return area;
	}

	public final boolean select(CGraphics cgraphics, int i, int j){
		// Hidden areas (drawArea false) are never selected; the corners' y values are flipped into
		// screen coordinates before the test.
		return drawArea && inside(p1.x, cgraphics.height - p1.y,p2.x, cgraphics.height - p2.y, i, j);
	}

	public final static boolean inside(int i, int j, int k, int l, int i1, int j1){
		int a,b,c,d;
		// Orders each pair of coordinates before an inclusive test; inside(10,5,0,20,10,20) is
		// true because the box is x 0..10 and y 5..20.
		if(i >= k){
			a = k;
			b = i;
		}else{
			a = i;
			b = k;
		}
		if(j >= l){
			c = l;
			d = j;
		}else{
			c = j;
			d = l;
		}
		return a <= i1 && i1 <= b && c <= j1 && j1 <= d;
	}

	public final boolean borderSelect(CGraphics cgraphics, int i, int j){
		// Here the point's y is flipped instead, and each of the four edges is tested with
		// Line.pickLine; this is only done when drawBorder is set.
		j = cgraphics.height - j;
		return drawBorder && (
			Line.pickLine(p1.x, p1.y, p2.x, p1.y, i, j) || 
			Line.pickLine(p2.x, p1.y, p2.x, p2.y, i, j) || 
			Line.pickLine(p2.x, p2.y, p1.x,  p2.y, i, j) || 
            Line.pickLine(p1.x,  p2.y, p1.x, p1.y, i, j));
	}

	public void setpos(int x, int y, int x1, int y1){
		p1.x = x;
		p1.y = y;
		p2.x = x1;
		p2.y = y1;
		is2D = true;
	}

	public void setpos(int x, int y, int z, int x1, int y1, int z1)
	{
		p1.x = x;
		p1.y = y;
		p1.z = z;
		p2.x = x1;
		p2.y = y1;
		p2.z = z1;
		// The 3D overload also sets is2D to true.
		is2D = true;
	}

	public abstract void prepare3D(Object obj, Area area, Object obj1);

	public abstract Object getFaceList();

	public abstract Object getFaceList(int i);

	public void setColor(Color color){ areaColor = color; }

	public abstract void setColor(Object obj, Color color);

	public void draw(CGraphics cgraphics){ draw(cgraphics, this); }

	public void draw(CGraphics cgraphics, Area area){
		draw(cgraphics, area, null, true);
	}

	public void draw(CGraphics cgraphics, Area area, MultiDimData multiDimData){
		draw(cgraphics, area, multiDimData, true);
	}

	public void draw(CGraphics cgraphics, Area area, MultiDimData multiDimData, boolean flag){
		// When is2D is false nothing is filled here, but borders are still drawn; a false flag
		// fills with appearance 0.
		if(drawArea){
			cgraphics.setColor(area.areaColor);
			if(is2D){
				// For WMF output with the chart's WMF border option on, the 3D rectangle border is
				// turned on only for this fill and switched off afterwards.
				if(cgraphics.chart.isDrawBorderForWMF() && (cgraphics.g instanceof IWMFGraphics)){
					((IWMFGraphics)cgraphics.g).setDrawBorderFor3DRect(true);
					cgraphics.fillArea(p1.x, p1.y, p2.x, p2.y, flag ? appearance : 0, depth, multiDimData);
					((IWMFGraphics)cgraphics.g).setDrawBorderFor3DRect(false);
				}
				else{
					cgraphics.fillArea(p1.x, p1.y, p2.x, p2.y, flag ? appearance : 0, depth, multiDimData);
				}
			}
		}
		// Both borders can be drawn; the black one is drawn last, on top.
		if(drawBorder)
			doDrawBorder(cgraphics, area, area.areaColor);
		if(drawBlackBorder)
			doDrawBorder(cgraphics, area, Color.black);
	}

	protected void doDrawBorder(CGraphics cgraphics, Area area, Color color){
		// The horizontal edges extend half the depth past each side to cover the corners; a depth
		// of 4 adds 2 px at each end.
		int i = depth / 2;
		cgraphics.setColor(color);
		cgraphics.fillLine(p1.x, p1.y, p1.x, p2.y, depth);
		cgraphics.fillLine(p2.x, p1.y, p2.x, p2.y, depth);
		cgraphics.fillLine(p1.x - i, p1.y, p2.x + i, p1.y, depth);
		cgraphics.fillLine(p1.x - i, p2.y, p2.x + i, p2.y, depth);
	}

	public String toString(){
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append("<< Area >>\n");
		stringbuffer.append("color" + "\t\t" + "= " + areaColor + "\n");
		stringbuffer.append("drawBorder" + "\t" + "= " + drawBorder + "\n");
		stringbuffer.append("drawArea" + "\t" + "= " + drawArea + "\n");
		stringbuffer.append("automatic" + "\t" + "= " + automatic + "\n");
		stringbuffer.append("is2D" + "\t\t" + "= " + is2D + "\n");
		stringbuffer.append("p1" + "\t\t" + "= " + p1 + "\n");
		stringbuffer.append("p2" + "\t\t" + "= " + p2 + "\n");
		stringbuffer.append("appearance" + "\t" + "= " + appearance + "\n");
		stringbuffer.append("depth" + "\t\t" + "= " + depth + "\n");
		return stringbuffer.toString();
	}
}
