/*
 * Builds and draws one axis of a 3D chart: its wall box, grid lines, tick labels and title, all as
 * faces and vertices in a shared Space. The setAxisGrid methods compute evenly spaced tick points
 * from a StepSize, hand them to the grid, then to setTicker, which takes the ticker's first and
 * last vertices as the axis ends startv/endv unless orient is 2. The wall setters fill faceList
 * through Space.addBox and add hidden faces owned by the grid or ticker; setFaceState must run
 * after addBox so the six faces exist. drawAxis draws the ticker, then the frame box, then the
 * title, whose position is worked out from the projected screen coordinates of startv/endv and the
 * ticker bounds.
 */
package sellerio.chart.chart3d;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Point;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;

public class Axis3D extends Axis{

	/**
	 * Ends of the axis line in the Space; drawTicker and drawAxisTitle read their
	 * screen_x/screen_y whenever is3D is set, so setTicker, setVertex or setZWall must have
	 * assigned them first.
	 */
	public Vertex startv, endv;
	
	/**
	 * The six faces of the wall box, filled by Space.addBox in the wall setters; setFaceState and
	 * drawFrameWall touch all six entries.
	 */
	private Face[] faceList;	

	/////// Construction functions
	public Axis3D(int orient, CString title, boolean chart3D)
	{	
		super(orient, title, chart3D);
		grid = new Grid3D(orient, chart3D);
		ticker = new Ticker3D(this);
		faceList = new Face[6];
	}

	public Object getFaceList()
	{
		return faceList;
	}

	/**
	 * No bounds check: i must be 0 to 5.
	 */
	public Object getFaceList(int i)
	{
		return faceList[i];
	}

	public void setWallColor(Object _s, Color c)
	{
		Space s = (Space)_s;
		Face.setFaceListColor(s, faceList, c);
	}

	public void setTicker(Object _s, Object[] texts, Point3D[] pointarray, boolean gMode, ColData columnField)
	{
		Space s = (Space)_s;
		this.columnField = columnField;
		// xyzchart is passed as it stands: setAxisGridZ sets it true before this call, while
		// setAxisGridX/Y reset it to false only afterwards.
		ticker.modify(texts, s, pointarray, gMode, xyzchart);
		// For orient 2 the axis ends keep their earlier values. Otherwise the ticker's vertex
		// array must be non-empty, or the last-index lookup fails.
		if (orient!=2)
		{
			startv = ((Ticker3D)ticker).vertex[0];
			endv = ((Ticker3D)ticker).vertex[((Ticker3D)ticker).vertex.length-1];
		}
		is3D = true;
	}

	/**
	 * Places a depth axis at x = orient_pixel, running from z = 0 to z = depth_pixel with y = 0;
	 * no column data is attached.
	 */
	public void setTicker(Object _s, int orient_pixel, int depth_pixel)
	{
		Space s = (Space)_s;
		columnField = null;
		Vertex startj, endj;
		startj = new Vertex(orient_pixel, 0f, 0f, s);
		endj = new Vertex(orient_pixel, 0f, depth_pixel, s);
		setVertex(startj, endj);
	}

	public void setVertex(Object _startj, Object _endj)
	{
		Vertex startj = (Vertex)_startj;
		Vertex endj = (Vertex)_endj;
		this.startv=startj;
		this.endv=endj;
		is3D = true;
	}

	public void setAxisGridY(Object _s, StepSize stepsize, int orient_pixel, int depth_pixel, int height_pixel, ColData columnField)
	{
		// Defaults: ticks at x = 0, third coordinate at height_pixel.
		setAxisGridY(_s, stepsize, orient_pixel, depth_pixel, height_pixel, columnField, 0, height_pixel);
	}

	public void setAxisGridY(Object _s, StepSize stepsize, int orient_pixel, int depth_pixel, int height_pixel, ColData columnField, int showVal, int maxheight)
	{
		Space s = (Space)_s;
		Point3D p2d;
		this.stepsize = stepsize;
		this.columnField = columnField;		
		Point3D[] op = new Point3D[stepsize.totalstep+1];
		String[] s_labels = new String[stepsize.totalstep+1];
		for (int i=0; i<=stepsize.totalstep; i++)
		{
			// Tick i lies at i*width/totalstep + newMinPixel along y. For example, totalstep 4,
			// width 200 and newMinPixel 10 give 10, 60, 110, 160 and 210, so there are totalstep+1
			// ticks covering the whole width.
			p2d = new Point3D(showVal, i*stepsize.width/stepsize.totalstep+stepsize.newMinPixel,maxheight);
			op[i] = p2d;
			setNumericLabel(s_labels, stepsize, i);
		}
		grid.set(s, op, orient_pixel, height_pixel);
		setTicker(s, s_labels, op, false, columnField);
		xyzchart = false;	
		reversexlabel = false;
	}

	public void setAxisGridX(Object _s, StepSize stepsize, int orient_pixel, int depth_pixel, int height_pixel, ColData columnField)
	{
		setAxisGridX(_s, stepsize, orient_pixel, depth_pixel, height_pixel, columnField, 0, height_pixel);
	}

	public void setAxisGridX(Object _s, StepSize stepsize, int orient_pixel, int depth_pixel, int height_pixel,
			ColData columnField, int showVal, int maxheight)
	{
		Space s = (Space)_s;
		Point3D p2d;
		this.stepsize = stepsize;
		this.columnField = columnField;		
		Point3D[] op = new Point3D[stepsize.totalstep+1];
		String[] s_labels = new String[stepsize.totalstep+1];
		for (int i=0; i<=stepsize.totalstep; i++)
		{
			p2d = new Point3D(i*stepsize.width/stepsize.totalstep+stepsize.newMinPixel, showVal, maxheight);
			op[i]=p2d;
			setNumericLabel(s_labels, stepsize, i);
		}
		grid.set(s, op, depth_pixel, height_pixel);
		// A nonzero showVal means the ticks are not at y = 0, and reversexlabel records this for
		// label placement.
		if (showVal!=0) reversexlabel = true;
		else reversexlabel = false;
		setTicker(s, s_labels, op, false, columnField);
		xyzchart = false;
	}

	public void setAxisGridZ(Object _s, StepSize stepsize, int orient_pixel, int depth_pixel, int height_pixel, ColData columnField)
	{
		Space s = (Space)_s;
		Point3D p2d;
		this.stepsize = stepsize;
		this.columnField = columnField;		
		Point3D[] op = new Point3D[stepsize.totalstep+1];
		String[] s_labels = new String[stepsize.totalstep+1];
		for (int i=0; i<=stepsize.totalstep; i++)
		{
			// Z ticks step along the depth at x = orient_pixel, y = 0.
			p2d = new Point3D(orient_pixel,0,i*stepsize.width/stepsize.totalstep+stepsize.newMinPixel);
			op[i]=p2d;
			setNumericLabel(s_labels, stepsize, i);
		}
		grid.set(s, op, orient_pixel, depth_pixel);
		xyzchart = true;
		setTicker(s, s_labels, op, true, columnField);
	}

	public void setXWall(Object _s, int width_pixel, int height_pixel, int depth_pixel, Color color)
	{
		Space s = (Space)_s;
		// addBox writes the wall box into faceList; setFaceState on the next line needs those
		// entries.
		s.addBox(faceList, (float)width_pixel, (float)height_pixel, (float)-5, (float)-5, (float)-5, (float)-20, color, false, this);
		setFaceState();
		Vertex start, end, end2, end3;
		// A quad just in front of the wall, at z = -0.5, covering width by height and owned by the
		// grid. It is added twice with reversed vertex order so there is one face for each
		// winding.
		start = new Vertex((float)0, (float)0, (float)-0.5, s);
		end = new Vertex((float)width_pixel, (float)0, (float)-0.5, s);
		end2 = new Vertex((float)width_pixel, (float)height_pixel, (float)-0.5, s);
		end3 = new Vertex((float)0, (float)height_pixel, (float)-0.5, s);
		(new Face(start, end, end2, end3, Color.black, s, grid)).bshow = false;
		(new Face(end3, end2, end, start, Color.black, s, grid)).bshow = false;
		// A 10-by-5 quad centred at width/2 at the front edge z = depth_pixel, owned by the ticker
		// and added in both windings.
		start = new Vertex((float)(width_pixel/2-5), (float)0, (float)depth_pixel, s);
		end = new Vertex((float)(width_pixel/2+5), (float)0, (float)depth_pixel, s);
		end2 = new Vertex((float)(width_pixel/2+5), (float)0, (float)(depth_pixel+5), s);
		end3 = new Vertex((float)(width_pixel/2-5), (float)0, (float)(depth_pixel+5), s);
		(new Face(start, end, end2, end3, Color.black, s, ticker)).bshow = false;
		(new Face(end3, end2, end, start, Color.black, s, ticker)).bshow = false;
	}

	public void setYWall(Object _s, int width_pixel, int height_pixel, int depth_pixel, Color color)
	{

		Space s = (Space)_s;

		s.addBox(faceList, (float)-5, (float)height_pixel, (float)depth_pixel, (float)-20, (float)-20, (float)-20, color, false, this);

		setFaceState();
		Vertex start, end, end2, end3;
		// Same scheme as setXWall, but on the x = -0.5 plane spanning depth and height, plus a
		// ticker-owned quad centred at height/2.
		start = new Vertex((float)-0.5, (float)0, (float)0, s);
		end = new Vertex((float)-0.5, (float)0, (float)depth_pixel, s);
		end2 = new Vertex((float)-0.5, (float)height_pixel, (float)depth_pixel, s);
		end3 = new Vertex((float)-0.5, (float)height_pixel, (float)0, s);
		(new Face(start, end, end2, end3, Color.black, s, grid)).bshow = false;
		(new Face(end3, end2, end, start, Color.black, s, grid)).bshow = false;
		start = new Vertex((float)0, (float)(height_pixel/2-5), (float)depth_pixel, s);
		end = new Vertex((float)0, (float)(height_pixel/2+5), (float)depth_pixel, s);
		end2 = new Vertex((float)0, (float)(height_pixel/2+5), (float)(depth_pixel+5), s);
		end3 = new Vertex((float)0, (float)(height_pixel/2-5), (float)(depth_pixel+5), s);
		(new Face(start, end, end2, end3, Color.black, s, ticker)).bshow = false;
		(new Face(end3, end2, end, start, Color.black, s, ticker)).bshow = false;
	}

	public void setSWall(Object _s, int width_pixel, int height_pixel, int depth_pixel, Color color)
	{
		Space s = (Space)_s;
		// No wall box is added here, so faceList and setFaceState are left untouched; only the 2D
		// end points and the ticker side change.
		startp.y=100;
		endp.y=0;
		ticker.reverseSide = true;
		Vertex start, end, end2, end3;
		end = new Vertex((float)width_pixel, (float)(height_pixel/2-5), (float)0, s);
		end2 = new Vertex((float)width_pixel, (float)(height_pixel/2+5), (float)0, s);
		end3 = new Vertex((float)width_pixel, (float)(height_pixel/2+5), (float)(5), s);
		start = new Vertex((float)width_pixel, (float)(height_pixel/2-5), (float)(5), s);
		(new Face(end, end2, end3, start, Color.black, s, grid)).bshow = false;
		(new Face(start, end3, end2, end, Color.black, s, grid)).bshow = false;
		(new Face(end, end2, end3, start, Color.black, s, ticker)).bshow = false;
		(new Face(start, end3, end2, end, Color.black, s, ticker)).bshow = false;
	}

	public void setZWall(Object _s, int width_pixel, int height_pixel, int depth_pixel, Color color)
	{
		Space s = (Space)_s;
		s.addBox(faceList, (float)width_pixel, (float)-5, (float)depth_pixel, (float)-5, (float)-20, (float)-20, color, false, this);
		setFaceState();
		Vertex start, end, end2, end3;
		// A grid-owned quad lying just below the floor, at y = -0.5, across width and depth.
		start = new Vertex((float)width_pixel, (float)-0.5, (float)0, s);
		end = new Vertex((float)width_pixel, (float)-0.5, (float)depth_pixel, s);
		end2 = new Vertex((float)0, (float)-0.5, (float)depth_pixel, s);
		end3 = new Vertex((float)0, (float)-0.5, (float)0, s);
		(new Face(start, end, end2, end3, Color.black, s, grid)).bshow = false;
		(new Face(end3, end2, end, start, Color.black, s, grid)).bshow = false;
		// The axis runs along z at x = width_pixel, taken from the first edge of the floor quad.
		setVertex(start, end);
		start = new Vertex((float)width_pixel, (float)0, (float)(depth_pixel/2-5), s);
		end = new Vertex((float)width_pixel, (float)0, (float)(depth_pixel/2+5), s);
		end2 = new Vertex((float)(width_pixel+5), (float)0, (float)(depth_pixel/2+5), s);
		end3 = new Vertex((float)(width_pixel+5), (float)0, (float)(depth_pixel/2-5), s);
		(new Face(start, end, end2, end3, Color.black, s, ticker)).bshow = false;
		(new Face(end3, end2, end, start, Color.black, s, ticker)).bshow = false;
	}

	/**
	 * Copies the axis bshow to every wall face; a wall setter must have filled faceList first.
	 */
	public void setFaceState()
	{
		for (int i = 0; i<6; i++)
		{
			faceList[i].bshow = bshow;
		}
	}
	
	public void drawTicker(CGraphics g)
	{
		if (ticker.label!=null && showTitleTicker)
		{
			ticker.draw(g);
		}
		else if (is3D)
		{
			// When no labels are drawn, minp is still set to the screen midpoint of the axis so
			// the title code has an anchor.
			ticker.minp = new Point((startv.screen_x+endv.screen_x)/2, (startv.screen_y+endv.screen_y)/2);
		}
	}
	
	public void drawAxis(CGraphics g)
	{
		int thickness1 = Math.abs(thickness);
		
		drawTicker(g);
		if (bshow)
		{
			g.setColor(color);
			// The frame box is drawn only in draw type 0, and never for orient 3.
			if (is3D && ((Chart3D)g.chart).drawType == 0)
			{
				if (orient!=3)
					Space.drawFrameBox(g, faceList);
			}
		}
		drawAxisTitle(g);
	}
	
	public void drawAxisTitle(CGraphics g)
	{
		if (!title.bshow) return;

		if (is3D)
		{
			// The rest of this method works in a frame flipped against the projected screen_y:
			// g.height minus the average screen_y gives the title's y.
			if (orient==1)
			{
				// Orient 1 places a vertical title left of the ticker's leftmost point, level with
				// the axis midpoint.
				title.setpos(new Point3D(ticker.minp.x-titleoffset, g.height-(startv.screen_y+endv.screen_y)/2 + titlevoffset));
				title.setPlacement(4);
				if (title.automatic) title.setAngle(90);
				title.draw(g);
				return;
			}
			else
				if (orient==3)
				{
					// Equal x at both ends means the axis runs along the depth, so the title goes
					// right of the ticker, rotated 90. Otherwise it goes centred beyond the
					// ticker's maxp.y, unrotated.
					if (startv.x == endv.x)
					{
						title.setpos(new Point3D(ticker.maxp.x+titleoffset, g.height-(startv.screen_y+endv.screen_y)/2 + titlevoffset));
						title.setPlacement(2);
						if (title.automatic) title.setAngle(90);
					}
					else
					{
						title.setpos(new Point3D((startv.screen_x+endv.screen_x)/2-titleoffset, ticker.maxp.y + titlevoffset));
						title.setPlacement(1);
						if (title.automatic) title.setAngle(0);
					}
					title.draw(g);
					return;
				}
					
			double x1 = 0;
			double y1 = 0;		
			// Orient 0 swaps which offset moves the midpoint horizontally and which moves it
			// vertically.
			if (orient==0)
			{
				x1 = (startv.screen_x+endv.screen_x)/2.0+titlevoffset;
				y1 = g.height-(startv.screen_y+endv.screen_y)/2.0-titleoffset;
			}
			else
			{
				x1 = (startv.screen_x+endv.screen_x)/2.0-titleoffset;
				y1 = g.height-(startv.screen_y+endv.screen_y)/2.0+titlevoffset;
			}
			int delx1 = startv.screen_x - endv.screen_x;
			int dely1 = startv.screen_y - endv.screen_y;
			// A zero dely1 means the axis is horizontal on screen, which is handled by the else
			// branch below.
			if (dely1!=0)
			{
				// m is the x/y ratio of the screen direction, and angle is its arctangent in
				// degrees. For example, delx1 = 10 and dely1 = 10 give m = 1 and angle 45.
				double m = (double)delx1/(double)dely1;
				double angle = 180*Math.atan(m)/Math.PI;
				dely1 *=-1;
				
				// largest distance of a shown label from the axis line
				double maxdist = 0;
				if (ticker.label!=null)
				{
					for (int i=0; i<ticker.label.length; i++)
					{
						// When a column is attached, only every sepSize-th label is counted.
						if (i % (columnField==null ? 1 : columnField.sepSize) != 0) continue;
						// The label corner on the far side of the axis is chosen by the sign of
						// the angle.
						int ctrx = angle>0 ? ticker.label[i].minx : ticker.label[i].maxx;
						int ctry = ticker.label[i].miny;
						int a = delx1;
						int b = -(g.height-ctry-endv.screen_y);
						int x2 = ctrx-endv.screen_x;
						int y2 = dely1;
						// The cross product of the axis direction (a, y2) with the corner's offset
						// from endv (x2, b), divided by the direction's length, gives the corner's
						// perpendicular distance from the axis line.
						double dist = Math.abs(a*b-y2*x2)/Math.sqrt(a*a+y2*y2);
						if (dist > maxdist)
						{
							maxdist = dist;
						}
					}
				}
				
				
				FontMetrics fm = g.getFontMetrics(title.font);
				// The title is pushed past the farthest label by one full line of title text.
				double len1 = maxdist + fm.getMaxAscent() + fm.getMaxDescent();

				// intersect the line of slope m through (x1, y1) with the circle of radius len1 around it
				double c = y1 - m*x1;
				double aa = 1 + m * m;
				double bb = 2 * (-x1 + m*c - m*y1);
				double cc = x1*x1 + c*c - 2*y1*c + y1*y1 - len1*len1;
				double x2;
				double dd = bb*bb-4*aa*cc;
				dd = Math.sqrt(dd);
				x1 = (-bb + dd)/(2*aa);
				y1 = m*x1 + c;
				x2 = (-bb - dd)/(2*aa);
				double y2 = m*x2 + c;

				// The root with the smaller y wins; if both have the same y, the smaller x is
				// kept.
				if (y2==y1) 
				{
					x1 = Math.min(x1, x2);
				}
				else
					if (y2<y1) 
					{
						y1 = y2;
						x1 = x2;
					}

				title.setpos(new Point3D((int)x1, (int)y1, 0));
				title.setPlacement(0);
				// The title angle is turned to lie along the axis. For example, 45 becomes -45, 10
				// becomes -260, and -30 becomes 60.
				if (angle>0)
				{
					if (angle < 20)
						angle -= 270;
					else
						angle -= 90;
				}
				else 
				{
					angle += 90;
				}
				if (title.automatic) title.setAngle(angle);
			}
			else
			{

				if (ticker.label!=null)
				{
					// For a horizontal axis the title sits at the midpoint x, offset from the top
					// of the labels when there are any, and otherwise from the axis itself.
					title.setpos(new Point3D((int)x1+titlevoffset, ticker.minp.y-titleoffset, 0));
					title.setPlacement(3);
				}
				else
				{
					title.setpos(new Point3D((int)x1+titlevoffset, (int)y1-titleoffset, 0));
					title.setPlacement(3);
				}
		
			}
		}
		// The orient 1 and 3 branches return early; every other case, including non-3D axes, draws
		// here.
		title.draw(g);
	}

	public void drawFrameWall(CGraphics g)
	{
		// Each face is forced visible for its draw and then reset to the value that faceList[0]
		// had, not to its own earlier value.
		boolean oldvalue = faceList[0].bshow;

		for (int i = 0; i<6; i++)
		{
			Face wall = faceList[i];
			wall.bshow = true;				
			wall.draw(g, 0);
			wall.bshow = oldvalue;
		}
	}

}
