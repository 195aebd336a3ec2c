/*
 * Shows a control line in a 3D chart as a thin box in the chart's Space, horizontal or vertical
 * depending on the base class settings. prepare3DLine builds the six faces across the whole wall,
 * drawLine draws them in draw type 0 only, and setColor recolours them once they exist.
 * getAbsPosition projects the box's lower corner to window coordinates.
 */
package sellerio.chart.chart3d;

import java.awt.Color;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ControlLine;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.Point_2D;

public class ControlLine3D extends ControlLine
{
	Face[] faceList;

	public ControlLine3D(Chart c)
	{
		super(c);
	}

	public ControlLine3D(Chart c, ControlLine ctrl)
	{
		super(c, ctrl);
	}

	public ControlLine3D(Chart c, int pos, String title)
	{
		super(c, pos, title);
	}
	
	public final void setColor(Color c)
	{
		this.color = c;
		Space space = ((Chart3D)chart).space;
		// Before prepare3DLine has built the faces, only the colour field is stored.
		if (faceList==null || space==null) return;
		for (int i = 0; i<faceList.length; i++)
		{
			Face face = faceList[i];
			face.setColor(space, c);
		}
	}

	
	public void prepare3DLine()
	{
		if (chart.mData2 == null) useSubvalue = false;
		int thickness = getThickness();
		int pixelValue = getPixelValue();
		

		// The box spans pixelValue-thickness to pixelValue+thickness across the whole wall. For
		// example, pixelValue 100 and thickness 2 give a band from 98 to 102.
		if (showHorzLine())
		{
			((Chart3D)chart).space.addBox(faceList = new Face[6], 
					(float) ((Chart3D)chart).wall_xlength, (float) pixelValue + thickness, (float) ((Chart3D)chart).wall_zlength, 
					(float) 0, (float) pixelValue-thickness, (float) 0, getColor(), true, this);
		}
		else
			if (showVertLine())
			{
				((Chart3D)chart).space.addBox(faceList = new Face[6], 
					(float) pixelValue + thickness, 
					(float) ((Chart3D)chart).wall_ylength, 
					(float) ((Chart3D)chart).wall_zlength, 
					(float) pixelValue-thickness, 
					(float) 0, (float) 0, getColor(), true, this);
			}
	}
	
	
	protected void drawLine(CGraphics g)
	{
		if (faceList==null || ((Chart3D)chart).drawType != 0) return;
		for (int i = 0; i<faceList.length; i++)
		{
			faceList[i].draw(g, 0);
		}
	}


	protected Point_2D getAbsPosition()
	{
		int x,y;
		x = 0; y = 0;
		int pixelValue = getPixelValue();
		int thickness = getThickness();

		if (showHorzLine())
		{
			x = 0; y = pixelValue-thickness;
		}
		else if (showVertLine())
		{
			x = pixelValue-thickness; y = 0;
		}
		
		// The corner is projected through the chart's Space, and its screen_y is flipped against
		// winHeight.
		Vertex v = new Vertex(x, y, 0);
		((Chart3D)chart).space.transform(v);

		x = v.screen_x;
		y = chart.winHeight-v.screen_y;

		return new Point_2D(x,y);
	}
	

	
}
