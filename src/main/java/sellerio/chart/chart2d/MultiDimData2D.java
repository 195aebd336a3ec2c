/*
 * Builds, draws and hit-tests a tree of 2D chart data nodes. The constructor creates one child per
 * entry of chart.mDataLen at each level, down to leaves that hold a PlotData, a Point3D and an
 * Area2D. setPointCoord pushes coordinates into the leaves. The draw methods then walk the tree to
 * render connected or stepped lines between leaf points, and getDrawingPoints and its intersection
 * helpers clip those lines to the plot rectangle. The select family maps a pixel to the node under
 * it by testing lines, points, area polygons, stacked layers or pie arcs, and the prepare label
 * methods place text from the same leaf points and areas. Drawing, selection and labelling share
 * the order array and the point and area objects, and some calls overwrite point coordinates in
 * place.
 */
package sellerio.chart.chart2d;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import sellerio.chart.Area;
import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.Coordinate;
import sellerio.chart.HiLowData;
import sellerio.chart.IHLCOChart;
import sellerio.chart.IPieChart;
import sellerio.chart.Line;
import sellerio.chart.MultiDimData;
import sellerio.chart.PieChart;
import sellerio.chart.PlotData;
import sellerio.chart.Point3D;
import sellerio.chart.StackChart;

/**
 * Concrete 2D node of the MultiDimData tree. The level field decides whether a node recurses into
 * multiData or acts as a leaf that reads plotData, and the 3D hooks are left with empty bodies.
 */
public class MultiDimData2D extends MultiDimData 
{
    /**
     * When true, the clipping and area-polygon code print their intermediate points to standard
     * output; it starts false, so nothing is printed unless it is changed.
     */
    boolean debug = false;
    
    /**
     * Builds the whole subtree eagerly. Example with dataDim 2, mDataLen {3,4} and n = 0 at the
     * root: the root gets 3 children at level 1, each of those gets 4 leaves at level 2, and each
     * level-1 node gets order {0,1,2,3}.
     */
    public MultiDimData2D(int n, Chart aChart, MultiDimData p)
    {
        super(n, aChart, p);
        chart = aChart;
        parent = p;
        // The post-increment stores the current depth in level and leaves n one higher, which is
        // the depth handed to each child.
        level = n++;
		if(level < chart.dataDim)
		{
			int dim_size = chart.mDataLen[level];
			// Inner nodes, those with level below dataDim, size their child array from the length
			// of that dimension.
			multiData = new MultiDimData[dim_size];
			for(int i=0; i<dim_size; i++)
				multiData[i] = new MultiDimData2D(n,chart,this);
		}
		else
        {
			// This constructor creates a PlotData only for leaves, which is why code walking the
			// tree tests level before it reads plotData.
			plotData = new PlotData(chart);
        }

		// The last inner level gets an identity permutation in order. Drawing and selection walk
		// its children through this array, so reordering the array changes the line order without
		// moving the children.
		if(level == chart.dataDim-1)
        {
			order = new int[chart.mDataLen[level]];
			for(int i=0; i<order.length; i++)
				order[i] = i;
        }

        // Each node starts with a random area colour, and the point takes the same colour so line
        // and area styles match until setColor is called.
        area = new Area2D(Chart.getRandomColor());
		point = new Point3D(area.areaColor);		
    }

    /**
     * Colours this node through the base class, then pushes the same colour down to every
     * descendant. For chart type 3 with one data dimension and point-colour sync turned off, only
     * this node is recoloured and its children keep their own colours.
     */
    public void setColor(Color c)
    {
        super.setColor(c);
        if(chart.getChartType() == 3 && chart.dataDim == 1 && !chart.isSyncPointColorForLine())
            return;        
		if(level < chart.dataDim)
		{	
			for(int i=0; i<multiData.length; i++)
				multiData[i].setColor(c);
            return;
        }
    }

	/**
	 * Walks from this node to a leaf, using index[level] as the child position at each depth, so
	 * index needs one entry per dimension. Only the leaf's point is written.
	 */
	public void setPointCoord(int x,int y,int[] index)
    {
		if(level < chart.dataDim)
        {
			multiData[index[level]].setPointCoord(x,y,index);
            return;
        }
        
        point.x = x;
		point.y = y;
	}

	/**
	 * The variant with a z coordinate has an empty body in this 2D node.
	 */
	public void setPointCoord(int x,int y,int z,int[] index)
    {
    }

	/**
	 * Face drawing has an empty body in this 2D node.
	 */
	public void drawFace(CGraphics g)
    {
    }
		
    /**
     * Starts line rendering for the subtree. A node whose point is marked automatic passes the
     * inherited _point and lineThickness down; a node with its own style substitutes its point and
     * this.lineThickness. The nearest non-automatic ancestor therefore decides colour, shape and
     * width.
     */
    public void drawLine(CGraphics g,Point3D _point,int lineThickness)
    {			
		if(chart.dataDim > 1)
		{				
			// Levels above dataDim-2 only forward the call, so lines are drawn from level
			// dataDim-2 downward.
			if(level < chart.dataDim-2) 
			{
				for(int i=0; i<multiData.length; i++)
					((MultiDimData2D)multiData[i]).drawLine(g, 
					point.automatic ? _point : point,
					point.automatic ? lineThickness : this.lineThickness);
                return;
			}
            else if(chart.chartType != 14)
            {
				// For chart types other than 14, each child at this level draws its own series. A
				// child gets a stepped line when chart.selectStep is true at its position; a
				// missing or shorter selectStep array means a plain connected line.
				for(int i=0; i<multiData.length; i++)
                {
                    if(chart.selectStep == null || i>=chart.selectStep.length || !chart.selectStep[i])
                    {
					    ((MultiDimData2D)multiData[i]).drawConnectLine(g,
					        point.automatic ? _point: point,
					        point.automatic ? 
					            lineThickness : this.lineThickness);
                    }
                    else
                    {
                        ((MultiDimData2D)multiData[i]).drawStepLine(g,
                            point.automatic ? _point: point,
					        point.automatic ? 
					            lineThickness : this.lineThickness,
                            isPrimary() ? chart.stepRatio : chart.stepRatio2);
                    }
                }
            }
			else 
            {
				// With chart type 14 this node draws one line through its own children instead of
				// delegating to them.
				if(!chart.showStepLine)
            	{
    				drawConnectLine(g,
                			point.automatic ? _point : point,
					        point.automatic ? 
				            lineThickness : this.lineThickness);
                }
                else
                {
                    drawStepLine(g,
                		point.automatic ? _point : point,                    
                        point.automatic ? 
                            lineThickness : this.lineThickness,
                        chart.stepRatio);
                }
            }
		}
		else 
        {
			// With one data dimension the root sits directly above the leaves and draws itself.
			// Primary and secondary series each have their own step switch and step ratio.
			if(isPrimary())
			{
				if(chart.showStepLine)
				{
    				drawStepLine(g,_point,lineThickness, chart.stepRatio);
				}	
				else
				{
    				drawConnectLine(g,_point,lineThickness);
				}
			}
			else 
			{
				if(chart.showStepLine2)
                {
    				drawStepLine(g,_point,lineThickness, chart.stepRatio2);
                }
				else 
				{
    				drawConnectLine(g,_point,lineThickness);
				}
			}
			
		}	
    }

    /**
     * Draws a polyline through the children in order and clips each segment to the plot rectangle.
     * pt1 is the previous non-empty point and is reset on an empty value, while pt2 keeps the last
     * non-empty point across gaps. For values A, empty, C: after A both are A, at the empty value
     * pt1 becomes null, and at C only pt2 is set, so the A–C segment is drawn only under the gap
     * rules below.
     */
    public void drawConnectLine(CGraphics g,Point3D _point,int lWidth)
    {
        Color myColor = point.automatic ? _point.color : point.color;
        Point3D pt1 = null, pt2 = null;
        int lShape = point.automatic ? _point.shape : point.shape;
        int thickness = point.automatic ? lWidth : lineThickness;
        int dataLen = multiData.length;
		// Chart type 16 gets one extra pass, which revisits order[0] and closes the line back to
		// its first point.
		if(chart.getChartType() == 16)
        	dataLen++;
		// Builds an identity order on demand for nodes that did not receive one in the
		// constructor.
		if(order == null)
        {
			order = new int[chart.mDataLen[level]];
			for(int k=0; k<order.length; k++)
				order[k] = k;
        }
            
        for(int i=0; i<dataLen; i++)
        {
            MultiDimData data;
            if(i == multiData.length)
            {
                data = multiData[order[0]];
            }
            else 
			{
				// Chart type 2 can be told to ignore the order permutation and draw children in
				// array order.
				if(chart.chartType == 2 && chart.isLineInOriginalOrder())
					data = multiData[i];
				else
                	data = multiData[order[i]];
			}
	    
            // A null or empty value breaks the line: pt1 is cleared so no segment ends here, but
            // pt2 is left untouched.
            if(data.plotData == null || data.plotData.isEmpty()) 
                pt1 = null;
            else
            {
                Point3D _pt = data.point;
                // For the first array position only, HorzVertLine2D.addThisPoint receives the
                // point (x, chart.hLineY) and then the data point itself. This happens only when
                // that first value is non-empty.
                if(i == 0)
                { 
                    HorzVertLine2D.addThisPoint(g, _pt.x, chart.hLineY, false, false);
                    HorzVertLine2D.addThisPoint(g, _pt.x, _pt.y, false, false);
                }
                // With category zoom on a vertical chart, the x coordinate is rewritten in the
                // shared leaf point itself, so every later reader of that point sees the zoomed
                // value.
                if(chart.isCatZoom() && chart.isVertical())
                {
                    _pt.x = chart.calculateZoomedX(_pt.x);
                }
                
                if(pt1 != null)
                {	
                    drawLineSegment(g,myColor,pt1.x, pt1.y,_pt.x,_pt.y,thickness,data,lShape);
                }
                else if(pt2 != null)
                {
                    // Across a gap, chart types 2 and 13 always join the neighbouring points with
                    // the normal style. Other types join only when showNulldataLine is set, and
                    // then use width 1 with shape code 657921 unless the line style is applied to
                    // null data.
                    if(chart.chartType == 2 || chart.chartType == 13)
                    {
                        drawLineSegment(g,myColor,pt2.x,pt2.y,_pt.x,_pt.y,thickness,data,lShape);
                    }
                    else if(chart.showNulldataLine)
                    {
						if(!chart.isApplyLineStyleToNullData())
						{
                        	drawLineSegment(g,myColor,pt2.x,pt2.y,_pt.x,_pt.y,1,data,657921);
						}
						else
						{
                        	drawLineSegment(g,myColor,pt2.x,pt2.y,_pt.x,_pt.y,thickness,data,lShape);
						}
                    }
                }

                // The closing addThisPoint pair mirrors the opening one, ending at chart.hLineY
                // with both flags true. It runs only when the last array position is non-empty.
                if(i == multiData.length-1)
                {
                    HorzVertLine2D.addThisPoint(g, _pt.x, _pt.y, false, false);	
                    HorzVertLine2D.addThisPoint(g, _pt.x, chart.hLineY, true, true);
                }	

                pt1 = _pt;
                pt2 = _pt;
            }
        }
    }

    /**
     * Clips the segment first and draws nothing when getDrawingPoints reports that it lies
     * entirely outside the plot rectangle.
     */
    private void drawLineSegment(CGraphics g,Color c,int x1,int y1,int x2,int y2,int lt,MultiDimData data,int m)
    {
        Point[] pts = getDrawingPoints(x1,y1,x2,y2);
        if(pts == null)
            return;
    
        HorzVertLine2D.drawLineSegment(g,c,(int)pts[0].getX(),(int)pts[0].getY(),
            (int)pts[1].getX(),(int)pts[1].getY(),lt,data,m);
    }
        
    /**
     * Builds the filled region between a segment and the line y = chartyorigin, clipped to the
     * plot rectangle and to the x span of the segment. Example with origin (0,0) and size 100×100:
     * the segment (20,30)–(60,70) is already inside, left is 20, right is 60, and the polygon is
     * (60,0), (20,0), (20,30), (60,70).
     */
    public Polygon getPolygonForArea(int x1,int y1,int x2,int y2)
    {
            int originX = chart.chartxorigin;
            int originY = chart.chartyorigin;
            int topX = chart.chartxorigin+chart.chartwidth;
            int topY = chart.chartyorigin+chart.chartheight;
            
            int left = x1 < originX ? originX : x1;
            int right = x2 > topX ? topX : x2;
            

            Polygon p = new Polygon();
            //both points lie beyond topY
            if(y1 > topY && y2 > topY)
            {
                p.addPoint(right,originY);
                p.addPoint(left,originY);
                p.addPoint(left,topY);
                p.addPoint(right,topY);
                return p;
            }
          
            // A null result means the segment lies wholly outside, so no polygon is produced.
            Point[] pt = getDrawingPoints(x1,y1,x2,y2);
            
            if(pt == null) 
                return null;
                
            // When clipping moved an end onto the y = originY edge, the base of the polygon is
            // narrowed to that clipped x so the outline does not extend past the line.
            if(pt[0].x > left && pt[0].y == originY)
                left = pt[0].x;
            if(pt[1].x < right && pt[1].y == originY)
                right = pt[1].x;
            
            p.addPoint(right,originY);
            if(debug)
                System.out.println("PT 1 = "+right+", "+originY);
                
            p.addPoint(left,originY);
            if(debug) 
                System.out.println("PT 2 = "+left+", "+originY);
                
            // If the clipped start lies right of left, a vertical side is added at left up to the
            // start's y; the matching check after the segment adds one at right.
            if(pt[0].x > left)
            {
                p.addPoint(left,pt[0].y);
                if(debug)
                    System.out.println("PT 3 = "+left+", "+pt[0].y);
            }    
            
            p.addPoint(pt[0].x,pt[0].y);
            if(debug)
                System.out.println("PT 4 = "+pt[0].x+", "+pt[0].y);
                    
            p.addPoint(pt[1].x,pt[1].y);
            if(debug)    
                System.out.println("PT 5 = "+pt[1].x+", "+pt[1].y);    
     
            if(pt[1].x < right)
            {
                p.addPoint(right,pt[1].y);
                if(debug)        
                    System.out.println("PT 6 = "+right+", "+pt[1].y);    
            }    
            
            return p;
    }
    
    /**
     * Clips the segment (x1,y1)–(x2,y2) to the rectangle from (chartxorigin, chartyorigin) to
     * (chartxorigin+chartwidth, chartyorigin+chartheight), edges included. It returns the input
     * unchanged when both ends are inside. It returns null when both ends lie beyond the same edge
     * or when no edge crossing is found. Otherwise it returns the ends with each outside end
     * replaced by an edge crossing.
     */
    public Point[] getDrawingPoints(int x1,int y1,int x2,int y2)
    {
        if(debug)
            System.out.println("\n\nORG PT1 = ("+x1+", "+y1+") ORG PT2 = ("+x2+", "+y2+")");
            
        boolean bPoint1Outside = false, bPoint2Outside = false; 
        
        int originX = chart.chartxorigin;
        int originY = chart.chartyorigin;
        int topX = chart.chartxorigin+chart.chartwidth;
        int width = chart.chartwidth;
        int topY = chart.chartyorigin+chart.chartheight;
        int height = chart.chartheight;
        
        if(debug)
            System.out.println("Origin = ("+originX+", "+originY+")");
        if(debug)    
            System.out.println("TOP = ("+topX+", "+topY+")");

            
        if(x1 < originX || x1 > topX)
            bPoint1Outside = true;
        if(y1 < originY || y1 > topY)
            bPoint1Outside = true;
            
        if(x2 < originX || x2 > topX)
            bPoint2Outside = true;
        if(y2 < originY || y2 > topY)
            bPoint2Outside = true;
        
        //both points are outside area    
        if(bPoint1Outside && bPoint2Outside)
        {
                // This quick reject only catches segments wholly past one edge. Two outside ends
                // on different sides fall through to calcIntersection, which may still find
                // crossings.
                if((y1 < originY && y2 < originY) ||
                   (y1 > topY && y2 > topY) ||
                   (x1 < originX && x2 < originX) ||
                   (x1 > topX && x2 > topX) 
                )
                return null;
         }           
         
         if(!bPoint1Outside && !bPoint2Outside)
         {
            Point[] pt = new Point[2];
            pt[0] = new Point(x1,y1);
            pt[1] = new Point(x2,y2);
            return pt; 
         }
         
            Point[] pt = null;
            
            // Example with origin (0,0) and size 100×100: in (50,50)–(150,50) only the second end
            // is outside. The top and bottom edges are parallel to it, the left-edge crossing
            // (0,50) lies outside the segment's box, and the right-edge crossing (100,50) is
            // accepted, giving (50,50)–(100,50).
            pt = calcIntersection(x1,y1,x2,y2,originX,originY, topX, topY,bPoint1Outside,bPoint2Outside);
            if(pt == null)
                return null;

            if(debug)
            {
                System.out.println("NEW PT1 = ("+(int)pt[0].getX()+", "+(int)pt[0].getY()+
                    ") NEW PT2 = ("+(int)pt[1].getX()+", "+(int)pt[1].getY()+")");
            }
            
        return pt;
    }
    
    /**
     * Tests the infinite line through the segment against the four plot edges in the order top,
     * left, bottom, right. A crossing is accepted only when it lies inside both the segment's box
     * and the plot box. Each accepted crossing fills the first end still marked outside. The
     * method returns as soon as both ends are filled, and returns null if the four edges leave an
     * end unfilled.
     */
    private Point[] calcIntersection(int x1,int y1,int x2,int y2,
        int originX, int originY, int topX, int topY,
        boolean bPoint1Outside,
        boolean bPoint2Outside)
    {
        if(debug)
            System.out.println("**************FIND INTERSECTION ***************");
    
        // plane1 is the segment's box and plane2 is the plot rectangle. getPlane widens both by
        // one pixel on each side, so crossings that land exactly on a right or bottom border still
        // pass the half-open Rectangle.contains test.
        Rectangle plane1 = getPlane(x1,y1,x2,y2);
           
        Rectangle plane2 = getPlane(originX, originY, topX, topY);
        
        Point[] pt = new Point[2];
        if(!bPoint1Outside)
        {
            pt[0] = new Point(x1,y1);
        }
        if(!bPoint2Outside)
        {
            pt[1] = new Point(x2,y2);
        }
        
        Point p1 = findIntersection(x1,y1,x2,y2,originX, topY, topX, topY);
        if(contains(plane1,plane2,p1))
        {
            if(debug)
                System.out.println("INTERSECT WITH UPPER LINE: "+p1);
            // A crossing replaces end 1 if it is still outside, otherwise end 2. When both ends
            // were outside, the first accepted crossing becomes end 1 regardless of which end it
            // is nearer to.
            if(bPoint1Outside)
            {
                pt[0] = p1;
                bPoint1Outside = false;
            }    
            else if(bPoint2Outside)
            {
                pt[1] = p1;
                bPoint2Outside = false;
            }    
                
            if(!bPoint1Outside && !bPoint2Outside)
                return pt;
        }  
        
        p1 = findIntersection(x1,y1,x2,y2,originX, originY, originX, topY);
        if(contains(plane1,plane2,p1))
        {
            if(debug)
                System.out.println("INTERSECT WITH LEFTMOST LINE: "+p1);
            if(bPoint1Outside)
            {
                pt[0] = p1;
                bPoint1Outside = false;
            }    
            else if(bPoint2Outside)
            {
                pt[1] = p1;
                bPoint2Outside = false;
            }    

            if(!bPoint1Outside && !bPoint2Outside)
                return pt;
        } 
              
        p1 = findIntersection(x1,y1,x2,y2,originX, originY, topX, originY);
        if(contains(plane1,plane2,p1))
        {
            if(debug)
                System.out.println("INTERSECT WITH BOTTOM LINE: "+p1);
            if(bPoint1Outside)
            {
                pt[0] = p1;
                bPoint1Outside = false;
            }    
            else if(bPoint2Outside)
            {
                pt[1] = p1;
                bPoint2Outside = false;
            }    

            if(!bPoint1Outside && !bPoint2Outside)
                return pt;
        }  
        
        p1 = findIntersection(x1,y1,x2,y2,topX, originY, topX, topY);
        if(contains(plane1,plane2,p1))
        {
            if(debug)
                System.out.println("INTERSECT WITH RIGHTMOST LINE: "+p1);
            if(bPoint1Outside)
            {
                pt[0] = p1;
                bPoint1Outside = false;
            }    
            else if(bPoint2Outside)
            {
                pt[1] = p1;
                bPoint2Outside = false;
            }    

            if(!bPoint1Outside && !bPoint2Outside)
                return pt;
        } 
            
        return null;
    }

    /**
     * Intersects the infinite lines through (x1,y1)–(x2,y2) and (x3,y3)–(x4,y4) using the
     * parametric position ua along the first line, then truncates the result to int. For the right
     * edge (100,0)–(100,100) and the segment (50,50)–(150,50): denom = 100·100 − 0·0 = 10000, ua =
     * (0·50 − 100·(50−100))/10000 = 0.5, giving (100,50).
     */
    private Point findIntersection(int x1,int y1,int x2,int y2,
        int x3, int y3, int x4, int y4)
    {
        double denom = ((y4 - y3) * (x2 - x1)) - ((x4 - x3) * (y2 - y1));
        // A zero denominator means the lines are parallel or coincident; null is returned, and
        // contains then rejects it.
        if (denom == 0.0)
        { // Lines are parallel.
            return null;
        }
        double ua = (((x4 - x3) * (y1 - y3)) - ((y4 - y3) * (x1 - x3)))/denom;
        return new Point((int)(x1 + ua*(x2 - x1)), (int)(y1 + ua*(y2 - y1)));
    }

    /**
     * Returns the box spanned by the two points, grown by one pixel on every side. The width is
     * taken as x2 − x1 without ordering the x values, while the y values are ordered and the
     * height is their absolute difference.
     */
    private Rectangle getPlane(int x1,int y1,int x2,int y2)
    {
        int align = 1;
        int px = x1;
        int py = y1 > y2 ? y2 : y1;
        int w = x2-x1;
        int h = Math.abs(y2-y1);
        return new Rectangle(px-align,py-align,w+align*2,h+align*2);
    }
	
    /**
     * True only when p is non-null and lies inside both rectangles.
     */
    private boolean contains(Rectangle p1,Rectangle p2,Point p)
    {
        Point pt;
        if((pt = p) == null)
            return false;
        if(!p1.contains(pt))
            return false;
        if(!p2.contains(pt))
            return false;
        return true;
    }
    
    /**
     * Draws, for each index, a connector between a primary-series point and the secondary point at
     * the same position. It recurses in step with primaryData, so both trees need matching child
     * counts above the last inner level.
     */
    public void drawLine(CGraphics g,Point3D _point,int lineThickness,
        MultiDimData primaryData)
    {
        if(level < chart.dataDim - 1) 
		{
			for(int i=0; i<multiData.length; i++)
				multiData[i].drawLine(g, 
                    point.automatic ? _point : point ,
                    point.automatic ? lineThickness : this.lineThickness,
				    primaryData.multiData[i]);
        }
        else
        {
            Color myColor = point.automatic ? _point.color : point.color;
            int lShape = point.automatic ? _point.shape : point.shape;
            int thickness = point.automatic ? lineThickness : this.lineThickness;
            // A length mismatch at the last inner level is only reported on standard output; the
            // loop still runs over this node's own length.
            if(multiData.length != primaryData.multiData.length)
            {
                System.out.println("primaryData.length = "+primaryData.multiData.length);
                System.out.println("secondaryData.length = "+multiData.length);
            }
            for(int i=0; i<multiData.length; i++)
            {
                // Both nodes are picked through this node's order, and a pair is skipped when
                // either value is empty.
                MultiDimData secondaryData = multiData[order[i]];
                MultiDimData pData = primaryData.multiData[order[i]];
                if(secondaryData.plotData.isEmpty() || pData.plotData.isEmpty()) 
                    continue;
                Point3D pt1 = pData.point;    
                Point3D pt2 = secondaryData.point;
                
                // The segment starts from the point with the smaller y, or from the secondary
                // point on a tie, and takes its style data from the secondary node.
                if(pt2.y > pt1.y)
                {
                    HorzVertLine2D.drawLineSegment(g,myColor, pt1.x, pt1.y,pt2.x,pt2.y,thickness,secondaryData,lShape);    
                }
                else
                {
                    HorzVertLine2D.drawLineSegment(g,myColor,pt2.x,pt2.y,pt1.x, pt1.y,thickness,secondaryData,lShape);    
                }
            }
        }
    }
    
    /**
     * Draws a stepped line. Between consecutive non-empty points it runs horizontally to xmid,
     * vertically to the new y, then horizontally to the new point. For pt1.x = 10, a next x of 50
     * and stepRatio 0.5, xmid = 10 + (int)(40·0.5) = 30. The segments go straight to
     * HorzVertLine2D.drawLineSegment without clipping through getDrawingPoints.
     */
    public void drawStepLine(CGraphics g, Point3D _point, int lWidth, double stepRatio)
    {
        Color myColor = point.automatic ? _point.color : point.color;
        Point3D pt1 = null, pt2 = null;
        int lShape = point.automatic ? _point.shape : point.shape;
        int thickness = point.automatic ? lWidth : lineThickness;
        int dataLen = multiData.length;
        // There is no extra wrap-around pass here, so the loop covers array positions 0 to
        // length−1 even for chart type 16.
        for(int i=0; i<dataLen; i++)
        {
            MultiDimData data;
            if(i == multiData.length)
            {
                data = multiData[order[0]];
            }
            else 
			{
				if(chart.chartType == 2 && chart.isLineInOriginalOrder())
					data = multiData[i];
				else
                	data = multiData[order[i]];
			}
	    
            if(data.plotData.isEmpty()) 
                pt1 = null;
            else
            {
                Point3D _pt = data.point;
                int xmid = 0;
                if(pt1 != null)
                {
                    xmid = pt1.x + (int) ((_pt.x - pt1.x) * stepRatio);
                    //horizontal
                    HorzVertLine2D.drawLineSegment(g,myColor, pt1.x, pt1.y,xmid,pt1.y,thickness,data,lShape);
                    //vertical
                    HorzVertLine2D.drawLineSegment(g,myColor, xmid, pt1.y,xmid,_pt.y,thickness,data,lShape);
                    //horizontal to next data
                    HorzVertLine2D.drawLineSegment(g,myColor,xmid,_pt.y,_pt.x,_pt.y,thickness,data,lShape);
                }
                else if(pt2 != null && chart.showNulldataLine)
                {
					// Gaps are bridged only when showNulldataLine is set, with no special case for
					// chart types 2 and 13. The bridge is stepped, and it uses width 1 and shape
					// 657921 unless the line style applies to null data.
					if(!chart.isApplyLineStyleToNullData())
					{
                    	xmid = pt2.x + (int) ((_pt.x - pt2.x) * stepRatio);
                    	//horizontal
	                    HorzVertLine2D.drawLineSegment(g,myColor, pt2.x, pt2.y,xmid,pt2.y,1,data,657921);
	                    //vertical
	                    HorzVertLine2D.drawLineSegment(g,myColor, xmid, pt2.y,xmid,_pt.y,1,data,657921);
	                    //horizontal to next data
	                    HorzVertLine2D.drawLineSegment(g,myColor,xmid,_pt.y,_pt.x,_pt.y,1,data,657921);
					}
					else
					{
                    	xmid = pt2.x + (int) ((_pt.x - pt2.x) * stepRatio);
                    	//horizontal
	                    HorzVertLine2D.drawLineSegment(g,myColor, pt2.x, pt2.y,xmid,pt2.y,thickness,data,lShape);
	                    //vertical
	                    HorzVertLine2D.drawLineSegment(g,myColor, xmid, pt2.y,xmid,_pt.y,thickness,data,lShape);
	                    //horizontal to next data
	                    HorzVertLine2D.drawLineSegment(g,myColor,xmid,_pt.y,_pt.x,_pt.y,thickness,data,lShape);
					}
                }
                pt1 = _pt;
                pt2 = _pt;
            }
        }
    }
    
	/**
	 * The 3D preparation hooks have empty bodies in this 2D node, so calls that reach them through
	 * the base type change nothing.
	 */
	public void prepare3DPoint(Object obj,double size,Point3D pt0)
	{	
	}

	public void prepare3DLine(Object obj,double size,double yaxisCenter,Point3D pt0,boolean bSurface)
	{
	}

	public void prepare3DBox(Object obj)
	{
	}

	public void prepare3DPie(Object obj,double y)
	{
	}

	public void prepare3DPoint(Object obj,double size)
	{	
	}

	public void prepare3DLine(Object obj,double size,double yaxisCenter,boolean bSurface)
	{
    }

	public void prepare3DLine(Object obj,double size,double yaxisCenter)
	{
    }

	public void prepare3DArea(Object obj,double size,int offset)
	{     
	}

	public void prepare3DStackArea(Object obj,double size,int offset)
	{
	}

	public void prepare3DArea(Object obj,double size,int offset,Area bottom_area)
	{
	}

	public void prepare3DStackArea(Object obj,double size,int offset,Area bottom_area)
	{
	}

	public void addArea(Object obj,Point3D pt1,Point3D pt2,
		Point3D pt3,Point3D pt4,double z,Area bottom_area)
	{
	}


	public void prepare3DPie(Object obj,double yaxisCenter,Area bottom_area)
	{
	}

	/**
	 * Draws the high/low symbol through the chart, which must implement IHLCOChart for the cast to
	 * succeed. The colour comes from top_area when this area is automatic, and the horizontal span
	 * runs from area.p1.x to area.p2.x.
	 */
	public void drawHLCOArea(CGraphics g,Area top_area)
	{
		((IHLCOChart)chart).drawSym(g,area.automatic ? top_area.areaColor : this.area.areaColor,
			area.p1.x,area.p2.x,hilow,this,chart.candleStick); 
	}

    /**
     * Overwrites the stored x or y with −100 when it falls outside the plot rectangle, a change
     * that persists in the shared point. If the point is visible it is then drawn: for chart type
     * 13 as a bubble sized by the z of the Coordinate element, otherwise as an ordinary point
     * using the primary or secondary border setting.
     */
    public void drawPoint3D(CGraphics g, Point3D _point)
    {
		int left = chart.chartxorigin;
		int right = left+chart.chartwidth;
		if(point.x > right || point.x < left)
			point.x = -100;

		int bottom = chart.chartyorigin;
		int top = bottom+chart.chartheight;
		if(point.y > top || point.y < bottom)
			point.y = -100;

		if(isPointVisible())
		{	
			if(chart.chartType == 13)
	    	   point.drawBubble(g, point.automatic ? _point.color : point.color, 
		   		((Coordinate) plotData.element).z);
			else 
				point.drawPt(g,point.automatic ? _point: point, isPrimary() ?
					chart.isDrawPointBorder() : chart.isDrawPointBorder2());
		}
	}

    /**
     * Has an empty body, so colours stay as they were set.
     */
    public void randomColor(Point3D _point)
    {
    }
    
   	public void setFaceColor(Area top_area)
	{	
	}

	public void setFaceColor(Color c)
	{	
	}

	public void prepare3DBox(Object obj,Area top_area)
	{
	}
    
    /**
     * Defaults num to 0; num is only read by the pie branch.
     */
    public Object select(CGraphics g,int x,int y,int chartType,boolean bStep)
    {
        return select(g,x,y,chartType,bStep,0);
    }
    
	/**
	 * Maps the pixel (x,y) to a node. Chart types 14, 7 and 8 go to their own whole-tree searches.
	 * Otherwise inner nodes test their line, when lines are shown, and then their children from
	 * last to first, and leaves test their point, pie slice or areas. Stored point y values are
	 * converted by subtracting them from g.height before comparison.
	 */
	public Object select(CGraphics g,int x,int y,int chartType,boolean bStep,int num)
	{
        if(chartType == 14)
        {
            return selectOverlay(g,x,y);
        }
        else if(chartType == 7)
		{                              
			return selectArea(g,x,y);
		}		            
        else if(chartType == 8)
		{                              
			return selectStackArea(g,x,y);
		}		            

        if(level < chart.dataDim)
        {
            if(chart.dataDim > 1)
            {    
                // Only the last inner level owns a line to hit-test, and a hit returns the child
                // at the index selectLine reports.
                if((level == chart.dataDim-1) && chart.showLine)
                {
                    int index;
                    if((index=selectLine(g,x,y,bStep)) >= 0)
                    {
                        return multiData[index];
                    }
                }
                
                // Children are tried from last to first. Each is passed its own selectStep flag
                // and its position as num, so the pie test below can pick the matching pie.
                for ( int i = multiData.length-1; i >= 0; --i ) 
                {
						Object obj;
                    if (((obj=((MultiDimData2D)multiData[i]).select(g,x,y,chartType,
                        chart.selectStep != null && i < chart.selectStep.length ? chart.selectStep[i] :
                            false, i)) != null))
                    {
                        return obj;
                    }
                }
            
		    }
		    else //only one dimension data
		    {
		   	    int index;
                // With one dimension, the root tests its line using selectStep[0] before it tests
                // its leaves.
                if(chart.showLine && (index=selectLine(g,x,y, chart.selectStep == null ? false :
                    chart.selectStep[0])) >= 0)
		    	{
		    		return multiData[index];
		    	}    

                MultiDimData2D theData;
                for ( int i = multiData.length-1; i>= 0; --i ) 
                    if ((theData=(MultiDimData2D)multiData[i].select(g,x,y,chartType,chart.selectStep == null ? 
                        false : chart.selectStep[0])) != null)
                    {
                        return theData;
                    }
            }
            
            return null;
        }
        else if(chart.showPoint && (chartType == 13))
        {
            if(!isPointVisible())
                return null;
            
            // The bubble hit test uses the element's z as the size and flips y against g.height.
            return point.isInsideBubble(g,((Coordinate) plotData.element).z,
                x,g.height-y)
            ? this : null;
        }
		else if(chart.showPoint && (chartType == 2 ||
			chartType == 3 || chartType == 16))
        {
            // Chart type 2 skips points that are not visible; types 3 and 16 test the stored point
            // even when it is not visible.
            if(chartType == 2 && !isPointVisible())
                return null;
            
            if(plotData.isEmpty()) 
                return null;
            
            // A point counts as hit when the squared distance is under 40, about 6.3 pixels.
            // Example: with g.height 400, point (100,200) and click (103,196), r2_x = −3 and r2_y
            // = 400 − 200 − 196 = 4, so 9 + 16 = 25 is a hit.
            int r2_x = point.x - x;
            int r2_y = g.height-point.y - y;
            return r2_x*r2_x + r2_y*r2_y < 40 ? this : null;
				
        }
        else if(chart.chartType == 6) 
        {
			// This branch reads chart.chartType rather than the chartType argument, so the pie
			// test follows the chart's own type.
			return selectPie(g,x,y,num);
        }            
        else if(area.select(g,x,y))
		{
			// Otherwise the leaf is hit when its area contains the pixel, or when its second area
			// exists and contains it.
			return this;
		}
        else if(area2 == null)
		{
			return null;
    	}
        else if(area2.select(g,x,y))
		{
			return this;
		}
        else
		{
			return null;
		}
    }
        
    /**
     * Secondary-series selection; the step flag defaults to selectStep[0], or to false when no
     * flags exist.
     */
    public Object select2(CGraphics g, int x, int y)
    {
        return select2(g, x, y, chart.selectStep == null ? false : chart.selectStep[0]);
    }
    
    public Object select2(CGraphics g, int x, int y, boolean bStep)
    {
        // Stacked charts hand the whole search to StackChart.selectLine, passing the dimension
        // sizes.
        if(chart.stackType())
        {
            return StackChart.selectLine(g,x,y,this,
                                                chart.mDataLen,
                                                chart.dataDim);
        }

        if(level < chart.dataDim)
        {
            // Uses showLine2 rather than showLine and, unlike select, walks the children from
            // first to last.
            if((level == chart.dataDim-1) && chart.showLine2)
            {
                int index;
                if((index=selectLine(g,x,y,bStep)) >= 0)
                {
                    return multiData[index];
                }
            }

            for(int i=0; i<multiData.length; i++) 
            {
                Object obj;

                if((obj =((MultiDimData2D)multiData[i]).select2(g,x,y,
                chart.selectStep != null && i < chart.selectStep.length ? chart.selectStep[i] :
                false)) != null)
                {
                    return obj;
                }
            }
            return null;
        }
        else if(chart.showPoint2 && isPointVisible())
        {
            // Leaves answer only when secondary points are shown and this point is visible; the
            // hit radius is the same as in select.
            if(plotData.isEmpty()) 
                return null;
            
            int r2_x = point.x - x;
            int r2_y = g.height-point.y - y;
            return r2_x*r2_x + r2_y*r2_y < 40 ? this : null;
        }
        else
        {
            return null;
        }
    }

    /**
     * For multi-dimension data, line series are tested before area series, so a line lying over a
     * filled area wins the hit. Single-dimension data falls back to select(g,x,y,0).
     */
    public Object selectOverlay(CGraphics g, int x, int y)
    {
        Object obj = null;
        
        if(chart.dataDim == 1)
            return select(g,x,y,0);
        //check line first                
        if((obj = selectOverlayLine(g,x,y)) != null)
            return obj;
            
        if((obj = selectOverlayArea(g,x,y)) != null)
            return obj;
            
        return obj;
    }
    
    /**
     * Scans the series of type 3 from the last series to the first. chart.showLine is forced true
     * around each call so the line test in select runs whatever the chart setting, and the old
     * value is put back before the result is checked.
     */
    Object selectOverlayLine(CGraphics g, int x, int y)
    {
        Object obj = null;
        int[] seriesType = chart.getSeriesType();
        for(int i = chart.getSeriesType().length-1; i >= 0; i--)
        {
            int type = seriesType[i];
            if(type == 3)
            {
                boolean tmp = chart.showLine;
                chart.showLine = true;
                obj = multiData[i].select(g,x,y,type);
                chart.showLine = tmp;
                if (obj != null) {
                    return obj;
                }
            }
        }

        return obj;
    }
    
    /**
     * Series of type 0 are tried first through select. Series of type 7 are then tested as
     * polygons between each pair of neighbouring points and the line y = yAxisCenter at the
     * matching x ticker positions.
     */
    Object selectOverlayArea(CGraphics g, int x, int y)
    {
        Object obj = null;
        int[] seriesType = chart.getSeriesType();
        for(int i = chart.getSeriesType().length-1; i >= 0; i--)
        {
            int type = seriesType[i];
            if(type == 0)
            {
                obj = multiData[i].select(g,x,y,type);
                if (obj != null) {
                    return obj;
                }
            }
        }

        for(int i = chart.getSeriesType().length-1; i >= 0; i--)
        {
            if(seriesType[i] == 7)
            {
                 Point3D[] xpt = chart.a_x.ticker.point;
                for(int j=0; j<chart.mDataLen[1]-1; j++)
                {
                    Polygon polygon = new Polygon();
                    polygon.addPoint(multiData[i].multiData[j].point.x, g.height-multiData[i].multiData[j].point.y );
                    polygon.addPoint(multiData[i].multiData[j+1].point.x, g.height-multiData[i].multiData[j+1].point.y);
                    polygon.addPoint(xpt[j+1].x, g.height-chart.yAxisCenter);
                    polygon.addPoint(xpt[j].x, g.height-chart.yAxisCenter);
                    // Within one series, a later polygon that also contains the pixel replaces an
                    // earlier match. If the band's first value is empty, the next node is returned
                    // instead.
                    if(polygon.contains(x,y))
                    {
                        obj = multiData[i].multiData[j].plotData.isEmpty() ?
                                multiData[i].multiData[j+1] : multiData[i].multiData[j];
                    }
                }
                if (obj != null) 
                {
                    return obj;
                }
            }
        }

        return obj;
    }

    /**
     * Defaults to non-stepped segments.
     */
    public int selectLine(CGraphics g, int x, int y)
    {
        return selectLine(g,x,y,false);    
    }
    
	/**
	 * Finds the line segment under (x,y) and returns the index of the nearer end: index−1 when the
	 * pixel is closer in x to the previous point, otherwise index. −1 means no hit. Example: for a
	 * segment from x 10 to x 50 hit at x 20, |50−20| = 30 > |20−10| = 10, so index−1 is returned.
	 * Empty values break the line, and gaps are not bridged as they can be when drawing.
	 */
	public int selectLine(CGraphics g, int x, int y, boolean bStep)
    {
        int index;
        Point3D pt1 = null;
        int dataLen = multiData.length; 
        // Chart type 16 gets one extra pass that uses order[0], so the closing segment drawn by
        // drawConnectLine can also be hit.
        if(chart.getChartType() == 16) 
        	dataLen++;
        for(int i=0; i<dataLen; i++) 
        {	
            index = order[0];
            if(i < multiData.length) 
			{
				if(chart.chartType == 2 && chart.isLineInOriginalOrder())
					index = i;
				else
                	index = order[i];
			}
            
            if(multiData[index].plotData.isEmpty()) 
                pt1 = null;
            else
            {
                 Point3D pt2 = multiData[index].point;
                 if(pt1 != null)
                 {
                    if(bStep)
                    {
                        //first test horizontal
                        int startY = g.height-pt1.y;
                        int entY = g.height-pt2.y;
                        int startX = pt1.x;
                        int endX = pt2.x;
        		        // Step hit testing rebuilds the same three pieces as drawStepLine, using
        		        // the chart's step-line ratio for primary or secondary series.
        		        int xmid = startX + (int) ((endX - startX) * (isPrimary() ? chart.getStepLineRatio() : chart.getStepLineRatio2()));

                        if(Line.pickLine(startX,startY,xmid,startY,x,y) ||
                            Line.pickLine(xmid,startY,xmid,entY,x,y) ||
                            Line.pickLine(xmid,entY,endX,entY,x,y))
                        {
                            // When the x distances to both ends are equal, the y distance decides
                            // which end is nearer.
                            if(Math.abs(endX - x) > Math.abs(x-startX))
                                return index-1;
                            else if(Math.abs(endX - x) == Math.abs(x-startX))
                            {
                                if(Math.abs(entY - y) > Math.abs(y-startY))
                                {
                                    return index-1;
                                }
                                else return index;
                            }    
                            else return index;
                        }
                    }
                    else
                    {
                        if(Line.pickLine(pt1.x, g.height-pt1.y, pt2.x, g.height-pt2.y,x,y))
                        {
                            if(Math.abs(pt2.x - x) > Math.abs(x-pt1.x))
                                return index-1;
                            else return index;
                        }
                    }
                }
                pt1 = pt2;
            }
        }
        return -1;
    }    

    /**
     * Each band between consecutive points and the line y = yAxisCenter at the x ticker positions
     * forms a quadrilateral, and the first band containing the pixel wins. With one dimension the
     * root's leaves are used; otherwise series are scanned from last to first and categories from
     * first to last. An empty first value hands back the following node.
     */
    public MultiDimData selectArea(CGraphics g, int x, int y)
    {
        Point3D[] xpt = chart.a_x.ticker.point;
        if(chart.dataDim == 1)
        {
            for(int i=0; i<chart.mDataLen[0]-1; i++)
            {
                Polygon polygon = new Polygon();
                polygon.addPoint(multiData[i].point.x, g.height-multiData[i].point.y );
                polygon.addPoint(multiData[i+1].point.x, g.height-multiData[i+1].point.y);
                polygon.addPoint(xpt[i+1].x, g.height-chart.yAxisCenter);
                polygon.addPoint(xpt[i].x, g.height-chart.yAxisCenter);
                if(polygon.contains(x,y))
                {
                    return multiData[i].plotData.isEmpty() ?multiData[i+1] : multiData[i];
                }
            }
        }
        else 
        {
            for(int i=chart.mDataLen[0]-1; i>=0; i--)
            {
                for(int j=0; j<chart.mDataLen[1]-1; j++)
                {
                    Polygon polygon = new Polygon();
                    polygon.addPoint(multiData[i].multiData[j].point.x, g.height-multiData[i].multiData[j].point.y );
                    polygon.addPoint(multiData[i].multiData[j+1].point.x, g.height-multiData[i].multiData[j+1].point.y);
                    polygon.addPoint(xpt[j+1].x, g.height-chart.yAxisCenter);
                    polygon.addPoint(xpt[j].x, g.height-chart.yAxisCenter);
                    if(polygon.contains(x,y))
                    {
                        return multiData[i].multiData[j].plotData.isEmpty() ? multiData[i].multiData[j+1] :
                        multiData[i].multiData[j];
                    }
                }
            }
        }
        return null;
    }

    /**
     * For each pair of neighbouring categories i and i+1, layer j is the quadrilateral between the
     * previous layer's top edge and layer j's own points. The first lower edge is yAxisCenter at
     * the x ticker positions.
     */
    public MultiDimData selectStackArea(CGraphics g, int x, int y)
    {
        Point3D[] xpt = chart.a_x.ticker.point;
        Polygon polygon;

        // Hidden flags come from the column mapped to the second dimension; a null array means no
        // layer is hidden.
        boolean[] hiddenSeries = chart.colData[chart.mDataMap[1]].hideData;

        for(int i=0; i<chart.mDataLen[0]-1; i++)
        {
            int startX = xpt[i].x;
            int endX = xpt[i+1].x;
            int startY = chart.yAxisCenter;
            int endY = startY;
            for(int j=0; j<chart.mDataLen[1]; j++)
            {
                polygon = new Polygon();
                polygon.addPoint(endX,g.height-endY);
                polygon.addPoint(startX,g.height-startY);
                // The running edge moves up to layer j before the hidden check, so a hidden layer
                // is skipped as a target but its points still form the lower edge of the next
                // layer.
                startX = multiData[i].multiData[j].point.x;
                startY = multiData[i].multiData[j].point.y;
                endX = multiData[i+1].multiData[j].point.x;
                endY = multiData[i+1].multiData[j].point.y;
    
                polygon.addPoint(startX,g.height-startY);
                polygon.addPoint(endX,g.height-endY);
                
                if(hiddenSeries == null ? false : hiddenSeries[j])
                    continue;
                
                if(polygon.contains(x,y))
                {
                    return multiData[i].multiData[j].plotData.isEmpty() ? multiData[i+1].multiData[j] :
                    multiData[i].multiData[j];
                }
            }
        }
        return null;
    }

    public MultiDimData selectPie(CGraphics g, int x, int y)
    {
    	return selectPie(g, x, y, 0);
    }

    /**
     * Tests the pixel against this slice's arc of the pie chosen by num, which is always pie 0 for
     * single-dimension data, with y flipped against g.height.
     */
    public MultiDimData selectPie(CGraphics g, int x, int y, int num)
    {
        MultiDimData theData=null;
 		PieChart p = ((IPieChart)chart).getPieChart();
        
        int pie_index = chart.dataDim == 1 ? 0 : num;
        
        // A pie whose parent has only one child is tested as a full 0 to 360 degree ellipse.
        if(parent.multiData.length == 1)
        {
            int r2_x = p.center[pie_index].x - x;
            int r2_y = g.height-p.center[pie_index].y - y;
            theData = insideArc(p.center[pie_index].x,g.height-p.center[pie_index].y, 
			    p.piewidth, p.pieheight,0,360, x, y)
                ? this : null;
        }
        else if(plotData.bSlice)
        {
             // theta is the slice's middle angle in radians; for a slice starting at 0 with angle
             // 90 it is 45°, about 0.785.
             double theta = (arcAngle.start + arcAngle.angle/2.0) *
        		Math.PI / 180.0;

            int r2_x = p.center[pie_index].x;
            int r2_y = p.center[pie_index].y;
		
            // sliced-out pie: shift the center outward along the slice's mid angle
            int aX = (int) (r2_x+p.piewidth * 
            	p.sliceDistance * Math.cos(theta)/2.0);
            // The centre moves by half the pie width and height times sliceDistance, and its y is
            // flipped against g.height as in the unsliced case.
            int aY = (int) (g.height-(r2_y+p.pieheight * 
            	p.sliceDistance * Math.sin(theta)/2.0));
            
            theData = insideArc(aX,
			aY,p.piewidth, p.pieheight,
			(int) arcAngle.start,(int) arcAngle.angle, x, y)
           ? this : null;
        }
        else
        {
            theData = insideArc(p.center[pie_index].x,
			g.height-p.center[pie_index].y,
			p.piewidth, p.pieheight,(int) arcAngle.start,(int) arcAngle.angle, x, y)
           ? this : null;
        }

		return theData;
    }

    /**
     * Builds stacked labels at the last inner level, where each child is one layer of the stack.
     * In stack-label mode each layer gets its own label; otherwise only the totals are added.
     */
    public void prepare_stacklabel(boolean is_label_shown)
    {
	  if(level < chart.dataDim-1) 
	  {
		for(int i=0; i<multiData.length; i++)
			multiData[i].prepare_stacklabel(is_label_shown);

	        return;
	  }
			

	  double posY=0.0,negY=0.0;
	  Area posArea=null,negArea=null;

	  // For chart type 4, positive and negative values are summed separately. The totals are
	  // centred on the x span of the last positive and last negative area, at p1.y plus the offset
	  // for the positive total and minus it for the negative total.
	  if(chart.chartType == 4)
	  {
		for ( int i = 0; i < multiData.length; ++i )
		{
			double y;
			if((y=multiData[i].plotData.getValue())>=0.0)
			{
				posY += y;
				posArea = multiData[i].area;
				// An empty zero value is labelled with a single space instead of a formatted 0.
				if (chart.getStackLabelState())
					addLabels(is_label_shown,new Point3D((posArea.p1.x+posArea.p2.x)/2 + chart.toplabel_offset_side,posArea.p1.y + chart.toplabel_offset_up),
						y == 0.0 && multiData[i].plotData.isEmpty() ? " " : chart.getFormatValue(this,y));
				
			}
			else
			{
				negY += y;
				negArea = multiData[i].area;
				if (chart.getStackLabelState())
					addLabels(is_label_shown,new Point3D((negArea.p1.x+negArea.p2.x)/2 + chart.toplabel_offset_side,negArea.p1.y - chart.toplabel_offset_up),
						chart.getFormatValue(this,y));
			}
		}
		if (posArea != null && !chart.getStackLabelState()) 
			addLabels(is_label_shown,new Point3D((posArea.p1.x+posArea.p2.x)/2 + chart.toplabel_offset_side,posArea.p1.y + chart.toplabel_offset_up),chart.getFormatValue(this,posY));
		if (negArea != null && !chart.getStackLabelState()) 
			addLabels(is_label_shown,new Point3D((negArea.p1.x+negArea.p2.x)/2 + chart.toplabel_offset_side,negArea.p1.y - chart.toplabel_offset_up),chart.getFormatValue(this,negY));
	  }
	  else if(chart.chartType == 5)
	  {
		// Chart type 5 follows the type 4 rule with the axes swapped: the offset is added to or
		// subtracted from p1.x, and labels are centred on the area's y span.
		for ( int i = 0; i < multiData.length; ++i )
		{
			double y;
			if((y=multiData[i].plotData.getValue())>=0.0)
			{
				posY += y;
				posArea = multiData[i].area;
				if (chart.getStackLabelState())
					addLabels(is_label_shown,new Point3D(posArea.p1.x + chart.toplabel_offset_up,(posArea.p2.y+posArea.p1.y)/2 + chart.toplabel_offset_side),
						y == 0.0 && multiData[i].plotData.isEmpty() ? " " : chart.getFormatValue(this,y));
			}
			else
			{
				negY += y;
				negArea = multiData[i].area;
				if (chart.getStackLabelState())
					addLabels(is_label_shown,new Point3D(negArea.p1.x - chart.toplabel_offset_up,(negArea.p2.y+negArea.p1.y)/2 + chart.toplabel_offset_side),
						chart.getFormatValue(this,y));
			}
		}
		if (posArea != null && !chart.getStackLabelState()) addLabels(is_label_shown,new Point3D(posArea.p1.x + chart.toplabel_offset_up,(posArea.p2.y+posArea.p1.y)/2 + chart.toplabel_offset_side),chart.getFormatValue(this,posY));
		if (negArea != null && !chart.getStackLabelState()) addLabels(is_label_shown,new Point3D(negArea.p1.x - chart.toplabel_offset_up,(negArea.p2.y+negArea.p1.y)/2 + chart.toplabel_offset_side),chart.getFormatValue(this,negY));
	  }
	  else
	  {
		// Other chart types track the running sum. max and top record its highest and lowest
		// values, while ptTop and ptBottom record the points with the greatest and smallest y.
		double sum = 0.0;

		Point3D ptTop = multiData[0].point;
		Point3D ptBottom = ptTop;
		double max = -Double.MAX_VALUE;
		double top = Double.MAX_VALUE;
		for ( int i = 0; i < multiData.length; ++i )
                {
			sum += multiData[i].plotData.getValue();
			if(sum > max)
			{
				max = sum;
			}
			if(sum < top) 
			{
				top = sum;
			}
					
			// Because of the else-if, a point that raises ptTop is not also compared with ptBottom
			// in the same step.
			if(multiData[i].point.y > ptTop.y)
			{				
				ptTop = multiData[i].point;
			}
			else if(multiData[i].point.y < ptBottom.y)
			{
				ptBottom = multiData[i].point;
			}				
                }	

		//prepare stacked data label

		if (chart.getStackLabelState())
		{
			for ( int i = 0; i < multiData.length; ++i )
			{
				Point3D pt = multiData[i].point;				
				double y = multiData[i].plotData.getValue();
				boolean isEmpty = multiData[i].plotData.isEmpty();

				addLabels(is_label_shown,new Point3D(pt.x+chart.toplabel_offset_side,
				    multiData[i].plotData.getValue() >= 0.0 ? 
				    pt.y+chart.toplabel_offset_up : pt.y-chart.toplabel_offset_up),
					y == 0.0 && isEmpty ? " " : chart.getFormatValue(this,y));
			}
		}
			
		// The total label shows the highest running sum when the final sum is non-negative,
		// otherwise the lowest. Example: values 3, −5, 4 give running sums 3, −2, 2, so max is 3,
		// top is −2 and the label shows 3.
		sum = sum >= 0.0 ? max : top;
		
		//prepare stacked label
		if (!chart.getStackLabelState())
		{	
			addLabels(is_label_shown,new Point3D(ptTop.x+chart.toplabel_offset_side,
				sum >= 0 ? ptTop.y+chart.toplabel_offset_up : ptBottom.y-chart.toplabel_offset_up),
				chart.getFormatValue(this,sum));
		}	
	  }
    }

	/**
	 * Walks to every leaf and adds one value label for each leaf that has an element; the position
	 * depends on the element type and the chart type.
	 */
	public void prepare_label(boolean is_label_shown)
	{
	  if(level < chart.dataDim)
	  {            
		for ( int i = 0; i < multiData.length; ++i ) 
			multiData[i].prepare_label(is_label_shown);
		
		return;
	  }

	  if(plotData.element == null)
		return;

	  // High/low data labels the close at p1.y plus the offset when vclose is set. Without a close
	  // it labels the high there and the low at the bottom edge minus the offset, using area2's p2
	  // when a second area exists.
	  if(plotData.element instanceof HiLowData) 
	  {
		HiLowData hilow = (HiLowData) plotData.element;
		int x1 = (area.p1.x + area.p2.x)/2 + chart.toplabel_offset_side;
		int y1 = area.p1.y + chart.toplabel_offset_up;

		boolean bClose = hilow.vclose != -Double.MAX_VALUE ? true : false;

		addLabels(is_label_shown,new Point3D(x1,y1),chart.getFormatValue(this,bClose ? hilow.vclose : hilow.vhi));	

		if(!bClose) 
		{
			x1 = (area.p1.x + area.p2.x)/2 + chart.toplabel_offset_side;
			y1 = (area2 == null ? area.p2.y : area2.p2.y) - chart.toplabel_offset_up;
			addLabels(is_label_shown,new Point3D(x1,y1),chart.getFormatValue(this,hilow.vlow));
		}
		
	  }
	  else 
	  {		         
		double y,size=0.0;
		y = plotData.getValue();

        int x1, y1;
        String label;
        
		switch(chart.chartType)
		{
			// Chart type 0 centres the label on the area's x span. Its y follows the positive-side
			// or negative-side setting; otherwise the offset is added to p1.y when the value is at
			// least the y axis shift and subtracted when it is smaller.
			case 0:
				size = chart.a_y.getAxisShift();
				x1 = (area.p1.x+area.p2.x)/2 + chart.toplabel_offset_side;
				if(chart.isLabelOnPositiveSide())
				{
					y1 = Math.max(area.p1.y,area.p2.y) + chart.toplabel_offset_up;
				}
				else if(chart.isLabelOnNegativeSide())
				{
					y1 = Math.min(area.p1.y,area.p2.y) - chart.toplabel_offset_up;
				}
				else 
				{	
					y1 = area.p1.y + (y >= size ? chart.toplabel_offset_up : -chart.toplabel_offset_up);
				}
                label = chart.getFormatValue(this,plotData);
			break;

			// Chart type 1 applies the same rule to x, comparing the value with the x axis shift
			// and centring on the area's y span.
			case 1:
				size = chart.a_x.getAxisShift();		
				if(chart.isLabelOnPositiveSide())
				{
					x1 = Math.max(area.p1.x,area.p2.x) + chart.toplabel_offset_up;
				}
				else if(chart.isLabelOnNegativeSide())
				{
					x1 = Math.min(area.p1.x,area.p2.x) - chart.toplabel_offset_up;
				}
				else 
				{
					x1 = area.p1.x + (y >= size ? chart.toplabel_offset_up : -chart.toplabel_offset_up);
				}
				y1 = (area.p2.y + area.p1.y)/2 + chart.toplabel_offset_side;
                label = chart.getFormatValue(this,plotData);
			break;

			// Chart type 11 centres the label in the area, shifted by 10 pixels, and uses the
			// percent text when the primary data label info is null.
			case 11:
				x1 = (area.p1.x + area.p2.x)/2 + chart.toplabel_offset_side;
				y1 = (area.p1.y + area.p2.y)/2 + chart.toplabel_offset_up - 10;
                
                if(chart.isPrimaryDataLabelInfoNull())
                {
                    label = chart.getFormatValue(this,plotData); 
                    label = chart.getFormatPercent(plotData);
                }
                else 
                {    
                    label = chart.getFormatValue(this,plotData);
                }    
			break;
            
			// Other types label at the point: the listed types add toplabel_offset_up to y and the
			// rest subtract it.
			default:
				x1 = point.x + chart.toplabel_offset_side;
				y1 = point.y + (chart.chartType == 7 || 
					chart.chartType == 3 ||
					chart.chartType == 2 ||
					chart.chartType == 13 ||
					chart.chartType == 15 ||
					chart.chartType == 16 ||
					chart.chartType == 17 ||
                    chart.chartType == 14 ? chart.toplabel_offset_up : -chart.toplabel_offset_up);
                
                if(!chart.isShowSeriesInTopLabel())
                {    
                    label = chart.getFormatValue(this,plotData);
                }
                else 
                {
                    // getInformation fills chart.pickdata for this node. The series text is used
                    // only when both category and series were found, and pickdata is cleared
                    // afterwards so later lookups start empty.
                    chart.getInformation(this);
                    if(chart.pickdata.category != null && chart.pickdata.series != null)
                        label = chart.pickdata.s_series;
                    else 
                        label = chart.getFormatValue(this,plotData); 
                    chart.pickdata.clear();
                }    
            break;
		}
		// A label is computed for every leaf that has an element, but it is added only when the
		// point is visible.
		if(isPointVisible())
		{	
            addLabels(is_label_shown,new Point3D(x1, y1),label);
		}    
	  }

	}

   /**
    * Secondary-series labels. Combo type 1 adds one stacked total per group at the last inner
    * level; other combo types add one label per leaf.
    */
   public void prepare_secondary_label(boolean is_label_shown)
    {
	  if(chart.comboType == 1) 
	  {
		if(level < chart.dataDim-1) 
		{
			for(int i=0; i<multiData.length; i++)
				multiData[i].prepare_secondary_label(is_label_shown);

			return;
		}

		double posY = 0.0,negY = 0.0;
		Area posArea = null, negArea = null;

		// The running sum, max and top are seeded with the first child's value and the loop starts
		// at 1, so the group needs at least one child. The label uses max when the final sum is
		// non-negative, otherwise top.
		double sum = multiData[0].plotData.getValue();

		Point3D ptTop = multiData[0].point;
		Point3D ptBottom = ptTop;
		double max = sum;
		double top = sum;
		for ( int i = 1; i < multiData.length; ++i )
                {
			sum += multiData[i].plotData.getValue();
			if(sum > max)
			{
				max = sum;
			}
			if(sum < top) 
			{
				top = sum;
			}
					
			if(multiData[i].point.y > ptTop.y)
			{				
				ptTop = multiData[i].point;
			}
			else if(multiData[i].point.y < ptBottom.y)
			{
				ptBottom = multiData[i].point;
			}				
                }	

		//prepare stacked label
		
		addLabels2(is_label_shown,new Point3D(ptTop.x+chart.toplabel2_offset_side,
			sum >= 0.0 ? ptTop.y+chart.toplabel2_offset_up : ptBottom.y-chart.toplabel2_offset_up),
			chart.getFormatValue(this,sum >= 0.0 ? max : top));

	  }
	  else 
	  {
	  	if(level < chart.dataDim)
		{
			for ( int i = 0; i < multiData.length; ++i ) 
				multiData[i].prepare_secondary_label(is_label_shown);

			return;
		}

		if(plotData.element == null)
			return;

		double y,size=0.0;
		y = plotData.getValue();

        int x1, y1;
        String label;
        
	 	switch(chart.comboType)
		{
			// Combo type 2 places the label on a bar as chart type 0 does, but compares the value
			// with the secondary axis shift from a_s and uses the toplabel2 offsets.
			case 2:
			{
				size = chart.a_s.getAxisShift();
				x1 = (area.p1.x+area.p2.x)/2 + chart.toplabel2_offset_side;
				if(chart.isLabelOnPositiveSide())
				{
					y1 = Math.max(area.p1.y,area.p2.y) + chart.toplabel2_offset_up;
				}
				else if(chart.isLabelOnNegativeSide())
				{
					y1 = Math.min(area.p1.y,area.p2.y) - chart.toplabel2_offset_up;
				}
				else 
				{	
					y1 = area.p1.y + (y >= size ? chart.toplabel2_offset_up : -chart.toplabel2_offset_up);
				}
                label = chart.getFormatValue(this,plotData);
			}
			break;

			// Other combo types add toplabel2_offset_up to the point's y.
			default:
				x1 = point.x + chart.toplabel2_offset_side;
				y1 = point.y + chart.toplabel2_offset_up;
                label = chart.getFormatValue(this,plotData);
			break;
		}

		if(isPointVisible())
			addLabels2(is_label_shown,new Point3D(x1, y1),label);
	  }
    }
	
	/**
	 * Labels two parallel trees together. At each leaf, the values of this node and of dData at
	 * the same position are both labelled when neither is empty, and both labels are added only if
	 * this node's point is visible.
	 */
	public void prepare_label(boolean is_label_shown,MultiDimData dData)
	{
	  if(level < chart.dataDim)
	  {
		for ( int i = 0; i < multiData.length; ++i ) 
			multiData[i].prepare_label(is_label_shown,
				dData.multiData[i]);

		return;
	  }

	  if(plotData.isEmpty() || dData.plotData.isEmpty())
	  	return;

	  if(plotData.element == null)
		return;

	  int x1 = point.x + chart.toplabel_offset_side;
	  int y1 = point.y + chart.toplabel_offset_up;

	  String szLabel = chart.getFormatValue(this,plotData);	
	  int x2 = dData.point.x + chart.toplabel_offset_side;
	  int y2 = dData.point.y + chart.toplabel_offset_up;
	  String szLabel2 = chart.getFormatValue(dData,dData.plotData);

	  if(isPointVisible())
	  {	
		addLabels(is_label_shown,new Point3D(x1, y1),szLabel);
		addLabels(is_label_shown,new Point3D(x2, y2),szLabel2);
	  }		
	}


	/**
	 * The 3D label hooks also have empty bodies in this 2D node.
	 */
	public void prepare_label3D(boolean is_label_shown)
	{
	}	
	
    public void prepare_secondary_label3D(boolean is_label_shown)
	{
	}

	public void prepare_stacklabel3D(boolean is_label_shown)
	{
	}
}
