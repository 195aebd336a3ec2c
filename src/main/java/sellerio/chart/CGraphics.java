/*
 * Wraps an AWT Graphics for chart drawing and turns chart coordinates, where y grows upward, into
 * screen coordinates by subtracting y from height. Most drawing calls also widen the bounds kept
 * in minX, maxX, minY and maxY through setX and setY. Once enableImageMap has set imagemap and
 * created maplist, each shape drawn with a MultiDimData adds an ImageMapNode that carries the
 * HyperLink from getLink. findLinkContaining later searches those nodes. getLink chooses between
 * field drill-down links, drill-down links and configured hyperlinks according to static flags
 * that every instance shares.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.net.URLEncoder;
import java.util.Vector;

import sellerio.common.util.internal.DataType;
import sellerio.util.HyperLink;
import sellerio.util.PickData;
import sellerio.util.internal.IOUtil;

public class CGraphics    {
  /**
   * height is the reference for flipping y, so screen y = height - chart y; the constructor takes
   * height before width.
   */
  public int height, width;
  public Graphics g;
  public Chart chart;
  public Component component;
  /**
   * Governs the y flip only in fillArea, containsArea, fillLine, drawLine, drawChars and
   * drawString; the four-corner drawRect, drawOval, fillOval, fillArc, drawArc, fillPolygon and
   * drawColorLine flip whatever its value.
   */
  boolean reverse = true;
  public boolean imagemap = false;
  /**
   * Static, so the setting applies to every instance; getLink checks fieldDrillDownMap before this
   * flag.
   */
  public static boolean drillDownMap = false;
  /** A map that will only show field level drilldowns.  That is if you have
   *  A "SQLQuery", the only the values returned from the query will be added
   *  to the HyperLink.
   */
  public static boolean fieldDrillDownMap = false;

  /**
   * Static; when a configured hyperlink is found, its hint becomes the chart information plus the
   * last line of that link's hint.
   */
  public static boolean qbImageMap = false;
  /**
   * Holds ImageMapNode entries in drawing order; it stays null until enableImageMap runs.
   */
  public Vector maplist;

  /**
   * -1 means nothing recorded yet, and the first setX or setY replaces it; maxX and maxY start at
   * 0, so negative values never raise them.
   */
  public int minX = -1;
  public int minY = -1;
  public int maxX, maxY;

  /**
   * A null component is swapped for IOUtil's off-screen component, which lets getFontMetrics work
   * when g is null.
   */
  public CGraphics(Graphics g, Component c, int height, int width, Chart chart)
  {
    if(c != null)
       this.component = c;
    else
       this.component = IOUtil.getOffScreenComponent();
    this.height = height;
    this.width = width;
    this.g = g;
    this.chart = chart;
  }


  /**
   * Widens the horizontal bounds; calls with 5, 20 and 3 leave minX at 3 and maxX at 20.
   */
  public void setX(int i) {
     if(minX == -1) {
        minX = i;
     }

     if(i > maxX) {
       maxX = i;
     }

    if(i < minX) {
       minX = i;
    }

  }

  /**
   * Same bookkeeping as setX, applied to minY and maxY.
   */
  public void setY(int i) {
     if(minY == -1) {
        minY = i;
    }

    if(i > maxY) {
        maxY = i;
    }

    if(i < minY) {
        minY = i;
    }
  }

  /**
   * Does nothing unless the component implements HintInterface.
   */
  public final void showHint(String hint)
  {
    if(component instanceof HintInterface) {
       ((HintInterface)component).displayHint(hint);
    }
  }

  /**
   * Repeat calls keep the existing list and the nodes already recorded.
   */
  public final void enableImageMap()
  {
     imagemap = true;
    if(maplist == null) {
       maplist = new Vector();
    }
  }

  /**
   * d = 1 makes fill modes 1 and 2 use the standard fill3DRect bevel.
   */
  public final void fillArea(int x1, int y1, int x2, int y2, int fill)
  {
    fillArea(x1, y1, x2, y2, fill, 1);
  }


  public final void fillArea(int x1, int y1, int x2, int y2, int fill, int d)
  {
    fillArea(x1, y1, x2, y2, fill, d, null);
  }

  /**
   * Records both corners in chart coordinates, then orders them so the width and height passed on
   * are never negative. With reverse set, the top edge is height minus the larger y: for height
   * 200 and corners (10,50) and (40,120), it calls fillRect(10, 80, 30, 70).
   */
  public final void fillArea(int x1, int y1, int x2, int y2, int fill, int d, MultiDimData mdd)
  {
    this.setX(x1);
    this.setY(y1);
    this.setX(x2);
    this.setY(y2);
    if(reverse) {
       if(y1 > y2) {
	  if(x2 > x1) {
  	      fillRect(x1, height - y1, x2 - x1, (y1 - y2),fill,d,mdd);
	  }
	  else {
              fillRect(x2, height - y1, x1 - x2, (y1 - y2),fill,d,mdd);
	  }
       }
       else {
	 if(x2 > x1) {
  	     fillRect(x1, height - y2, x2 - x1, y2 - y1,fill,d,mdd);
	 }
	 else {
	     fillRect(x2, height - y2, x1 - x2, y2 - y1,fill,d,mdd);
	 }
       }
    }
    else {
       if(y1 > y2) {
	  if(x2 > x1) {
  	     fillRect(x1, y1, x2 - x1, (y1 - y2),fill,d,mdd);
	  }
	  else {
             fillRect(x2, y1, x1 - x2, (y1 - y2),fill,d,mdd);
	  }
       }
       else {
	 if(x2 > x1) {
  	       fillRect(x1, y2, x2 - x1, y2 - y1,fill,d,mdd);
	 }
	 else {
	       fillRect(x2, y2, x1 - x2, y2 - y1,fill,d,mdd);
	 }
       }
    }
  }

  /**
   * Rebuilds the rectangle that fillArea would draw from the same corners and tests the point
   * (x3,y3) against it; that point is taken as screen coordinates, without a flip.
   */
  public final boolean containsArea(int x1, int y1, int x2, int y2, int x3,int y3)
  {
    if(reverse) {
       if(y1 > y2) {
	  if(x2 > x1) {
  	      return new Rectangle(x1, height - y1, x2 - x1, (y1 - y2)).contains(x3,y3);
	  }
	  else {
              return new Rectangle(x2, height - y1, x1 - x2, (y1 - y2)).contains(x3,y3);
	  }
       }
       else {
	 if(x2 > x1) {
  	     return new Rectangle(x1, height - y2, x2 - x1, y2 - y1).contains(x3,y3);
	 }
	 else {
	     return new Rectangle(x2, height - y2, x1 - x2, y2 - y1).contains(x3,y3);
	 }
       }
    }
    else {
       if(y1 > y2) {
	  if(x2 > x1) {
  	     return new Rectangle(x1, y1, x2 - x1, (y1 - y2)).contains(x3,y3);
	  }
	  else {
             return new Rectangle(x2, y1, x1 - x2, (y1 - y2)).contains(x3,y3);
	  }
       }
       else {
	 if(x2 > x1) {
  	       return new Rectangle(x1, y2, x2 - x1, y2 - y1).contains(x3,y3);
	 }
	 else {
	       return new Rectangle(x2, y2, x1 - x2, y2 - y1).contains(x3,y3);
	 }
       }
    }
  }


  /**
   * Draws straight through to g, without recording bounds or an image-map node.
   */
  public void fillRect(int x, int y, int width1, int height1)
  {
    g.fillRect(x,y, width1, height1);
  }


  /**
   * Passes straight to g.drawRect; filledBar plays no part in the drawing.
   */
  public void drawRect(int x, int y, int width1, int height1, boolean filledBar)
  {
    g.drawRect(x,y, width1, height1);
  }


  final void fillRect(int x, int y, int width1, int height1, int fill)
  {
    fillRect(x, y, width1, height1, fill, 1, null);
  }

  final void fillRect(int x, int y, int width1, int height1, int fill, int d)
  {
    fillRect(x, y, width1, height1, fill, d, null);
  }

  /**
   * Coordinates here are already screen coordinates. The image-map rectangle is recorded before
   * the width and height checks, so even a bar drawn as a line gets a clickable area.
   */
  final void fillRect(int x, int y, int width1, int height1, int fill, int d, MultiDimData mdd)
  {
    if(mdd != null && imagemap) {
        HyperLink hl = getLink(mdd);
        if(hl != null) {
	  maplist.addElement(new ImageMapNode(new Rectangle(x,y,width1,height1),hl.link,hl.target,hl.hint));
        }
     }
     // A bar 1 pixel wide or less is drawn as a vertical line and a bar 1 pixel high or less as a
     // horizontal line, so no bevel or shadow is attempted on it.
     if(width1 <= 1) {
         g.drawLine(x,y,x,y + height1);
         return;
      }
      if(height1 <= 1) {
         g.drawLine(x,y,x + width1, y);
         return;
      }

	// Mode 1 draws a raised bevel, mode 2 a sunken one, mode 3 a black shadow offset by d, and any
	// other value a plain fill; a depth d other than 1 switches modes 1 and 2 to fill3DEffectRect.
	switch(fill) {
		case 1:
                        if(d == 1)
			  g.fill3DRect(x,y,width1,height1,true);
                        else
                          fill3DEffectRect(x,y,width1,height1,true,d);

            break;
		case 2:
	                if(d == 1 )
                          g.fill3DRect(x,y,width1,height1,false);
                        else
                          fill3DEffectRect(x,y,width1,height1,false,d);

            break;
                case 3:
                          // The shadow is painted first so the bar covers all of it except the
                          // part offset by d, and the caller's color is put back before the bar is
                          // filled.
                          Color color = g.getColor();
                          g.setColor(Color.black);
                           g.fillRect(x+d,y+d,width1,height1);
                          g.setColor(color);
                          g.fillRect(x,y,width1,height1);

            break;
		default:	g.fillRect(x,y,width1,height1);
					   break;
    }
  }

  /**
   * Fills the rectangle and then adds four trapezoid bevels, each d pixels wide, outside its
   * edges. Top and left use the brighter color when raise is true and the bottom and right use the
   * darker one; raise false swaps them. For x=10, y=10, w=20, h=30, d=2, the top bevel is (8,8),
   * (32,8), (30,10), (10,10).
   */
  final void fill3DEffectRect(int x, int y, int width1, int height1, boolean raise, int d)
  {
                 int shift = 2 * d;
                 g.fillRect(x,y,width1,height1);
                 Color c = g.getColor();
                 Color color = c;
                 if(raise)
                   color = color.brighter();
                 else
                   color = color.darker();
                 int xpoints[] = new int[4];
                 int ypoints[] = new int[4];

                 xpoints[0] = x - d;
                 ypoints[0] = y - d;

                 xpoints[1] = x + width1 + d;
                 ypoints[1] = y - d;

                 xpoints[2] = x + width1;
                 ypoints[2] = y;

                 xpoints[3] = x;
                 ypoints[3] = y;

                 g.setColor(color);
                 g.fillPolygon(xpoints, ypoints,4);

                 // The left bevel keeps point 0, the outer top-left corner (x-d, y-d), from the
                 // top bevel.
                 xpoints[1] = x;
                 ypoints[1] = y;

                 xpoints[2] = x;
                 ypoints[2] = y + height1;

                 xpoints[3] = x - d;
                 ypoints[3] = y + height1 + d;

                 g.fillPolygon(xpoints, ypoints,4);

                 if(raise)
                   color = c.darker();
                 else
                   color = c.brighter();
                 g.setColor(color);

                 xpoints[0] = x + width1;
                 ypoints[0] = y + height1;

                 xpoints[1] = x + width1 + d;
                 ypoints[1] = y + height1 + d;

                 // Point 2 takes the outer bottom-left corner (x-d, y+h+d) before point 3 is
                 // overwritten, so these assignments must stay in this order.
                 xpoints[2] = xpoints[3];
                 ypoints[2] = ypoints[3];

                 xpoints[3] = x;
                 ypoints[3] = y + height1;

                 g.fillPolygon(xpoints, ypoints,4);

                 // The right bevel takes the outer bottom-right corner from point 1 before point 1
                 // is reset, again relying on the order of assignments.
                 xpoints[3] = xpoints[1];
                 ypoints[3] = ypoints[1];

                 xpoints[1] = x + width1;
                 ypoints[1] = y;

                 xpoints[2] = x + width1 + d;
                 ypoints[2] = y - d;

                 g.fillPolygon(xpoints, ypoints,4);

                 // Puts back the color the caller set, because the bevels changed it.
                 g.setColor(c);
  }

  /**
   * Always flips y, whatever reverse holds, and records no bounds; the corners may come in any
   * order.
   */
  final void drawRect(int x1, int y1, int x2, int y2)
  {
    if(y1 > y2) {
	  if(x2 > x1) {
  	    g.drawRect(x1,  height - y1, x2 - x1, y1 - y2);
	  }
	  else {
	    g.drawRect(x2,   height - y1, x1 - x2, y1 - y2);
	  }
    }
    else {
	 if(x2 > x1) {
  	    g.drawRect(x1, height - y2, x2 - x1,  y2 - y1);
	 }
	 else {
	   g.drawRect(x2, height - y2, x1 - x2, y2 - y1);
	 }
    }
  }


  /**
   * Same corner ordering and flip as the four-corner drawRect, applied to the oval's bounding box.
   */
  final void drawOval(int x1, int y1, int x2, int y2)
  {
    if(y1 > y2) {
	  if(x2 > x1) {
  	    g.drawOval(x1,  height - y1, x2 - x1, y1 - y2);
	  }
	  else {
	    g.drawOval(x2,   height - y1, x1 - x2, y1 - y2);
	  }
    }
    else {
	 if(x2 > x1) {
  	    g.drawOval(x1, height - y2, x2 - x1,  y2 - y1);
	 }
	 else {
	   g.drawOval(x2, height - y2, x1 - x2, y2 - y1);
	 }
    }
  }

  final void fillOval(int x1, int y1, int x2, int y2)
  {
    fillOval(x1, y1, x2, y2, null);
  }

  final void fillOval(int x1, int y1, int x2, int y2, MultiDimData mdd)
  {
    fillOval(x1,y1,x2,y2,mdd, true);
  }
  /**
   * Turns the corners into a flipped bounding box and records it as a full 0 to 360 degree Arc for
   * the image map. When drawError is true, it traces a brighter half outline from 45 degrees over
   * 180 degrees and a darker half going the other way, one pixel smaller, then puts back the
   * color.
   */
  final void fillOval(int x1, int y1, int x2, int y2, MultiDimData mdd, boolean drawError)
  {
    int y, height1, x, width1;
    if(y1 > y2) {
       y = height - y1;
       height1 = y1 - y2;
       if(x2 > x1) {
           x = x1;
           width1 = x2 - x1;
       }
       else {
          x = x2;
          width1 = x1 - x2;
       }
    }

    else {
          y = height - y2;
	 height1 = y2 - y1;
         if(x2 > x1) {
             x = x1;
             width1 = x2 - x1;
         }
         else {
            x = x2;
            width1 = x1 - x2;
	 }
     }

    Color c = g.getColor();

   
    if(mdd != null && imagemap) {
        HyperLink hl = getLink(mdd);
	if(hl != null)
	  maplist.addElement(new ImageMapNode(new Arc(x,y,width1,height1,0, 360),hl.link,hl.target,hl.hint));
     }
    g.fillOval(x, y, width1, height1);
    if(drawError) {
       g.setColor(c.brighter());
       g.drawArc(x, y, width1, height1, 45, 180);
       g.setColor(c.darker());
       g.drawArc(x, y, width1 - 1, height1-1, 45, -180);
    }
    g.setColor(c);
  }

  public final void setColor(Color color)
  {
     g.setColor(color);
  }

  /**
   * These overloads pass null data, lineSize 0 and localTrend false unless the caller gives them.
   */
  public final void fillLine(int x1, int y1, int x2, int y2, int width)
  {
     fillLine(x1,y1,x2,y2,width,null,0, false);
  }

  public final void fillLine(int x1, int y1, int x2, int y2, int width, int lineSize)
  {
     fillLine(x1,y1,x2,y2,width,null,lineSize, false);
  }

  public final void fillLine(int x1, int y1, int x2, int y2, int width, MultiDimData mdd, int lineSize)
  {
     fillLine(x1,y1,x2,y2,width, mdd, lineSize, false);
  }


  public final void fillLine(int x1, int y1, int x2, int y2, int width, MultiDimData mdd)
  {
     fillLine(x1,y1,x2,y2,width,mdd, 0, false);
  }

  /**
   * Bounds are recorded in chart coordinates before the flip. The localTrend overload of
   * Line.drawLine is used only when lineSize is 0; otherwise localTrend is dropped.
   */
  public final void fillLine(int x1, int y1, int x2, int y2, int width, MultiDimData mdd, int lineSize, boolean localTrend)
  {
      setX(x1);
      setX(x2);
      setY(y1);
      setY(y2);
      if(reverse) {
	    y1 = height - y1;
	    y2 = height - y2;
      }
     if(localTrend && lineSize == 0)
     {
      Line.drawLine(this, x1, y1, x2, y2, width,g.getColor(),mdd, localTrend);
     }
     else
      Line.drawLine(this, x1, y1, x2, y2, width,g.getColor(),mdd, lineSize);
  }

  /**
   * Same bound recording and conditional flip as fillLine, drawn as a single-pixel line.
   */
  public final void drawLine(int x1, int y1, int x2, int y2)
  {
      setX(x1);
      setX(x2);
      setY(y1);
      setY(y2);
      if(reverse) {
	    y1 = height - y1;
	    y2 = height - y2;
      }
      g.drawLine(x1,y1,x2,y2);
  }

   /**
    * A lineSize below 3 is raised by one so thin lines still get a visible head. The head is built
    * pointing along +y from (x1,y1), pushed out by the segment length, then rotated about (x1,y1).
    * With lineSize 3, w = 8, xup = 15, xdown = 10, and the integer term lineSize*3/4 is 2.
    */
   public final void drawArrow(int x1, int y1, int x2, int y2, int lineSize)
   {
      if(lineSize < 3)
          lineSize++;

      double distance = Math.sqrt(Math.pow((x1 - x2),2) + Math.pow((y1 - y2),2));

      int w = (int) Math.rint(lineSize * 8 / 3.0);
      int xup = (int) Math.rint(lineSize * 5);
      int xdown = (int) Math.rint(lineSize * 10 / 3.0);

      int ypoints[] = new int[4];
      int xpoints[] = new int[4];
      int ypoints2[] = new int[4];
      int xpoints2[] = new int[4];
      int temp = (int) Math.rint(distance + y1 + (lineSize * 3/4));
      ypoints[0] = temp;
      xpoints[0] = x1;

      ypoints[1] = temp - xup;
      xpoints[1] = x1 + w;

      ypoints[2] = temp - xdown;
      xpoints[2] = x1;

      ypoints[3] = temp - xup;
      xpoints[3] = x1 - w;

      // The angle is measured from the +y axis toward +x: a horizontal segment going right gets
      // pi/2 and one going left gets 3pi/2. In the general case atan(dx/dy) gets pi added when y2
      // < y1, to reach the opposite half-plane.
      double angle = 0;
      if(y1 - y2 == 0) {
	if(x2 > x1)
          angle = Math.PI/2;
	else
	  angle = 3*Math.PI/2.0;
       }
      else if((x2 - x1) == 0) {
	if(y2 > y1)
          angle = 0;
	else
	  angle = Math.PI;
       }

       else {
          angle = Math.atan(((double)x2 - (double)x1)/(y2-y1));
          if(y2 < y1)
             angle += Math.PI;
       }


      // Each head point is turned into a radius and an angle around (x1,y1), rotated by angle, and
      // converted back. fillPolygon then flips the result, so all these points are chart
      // coordinates.
      for(int i = 0; i < 4; i++) {
        double a = (x1 -xpoints[i]);
        double b = (ypoints[i]-y1);
        double height1 = Math.sqrt(Math.pow(a,2) + Math.pow(b,2));
        double theta = angle + Math.atan(a/b);
        int x = x1 + (int) Math.rint(Math.sin(theta) * height1);
        int y = y1 + (int) Math.rint(Math.cos(theta) * height1);
        xpoints2[i] = x;
        ypoints2[i] = y;
      }
      fillPolygon(new Polygon(xpoints2,ypoints2,4),null );
  }

   /**
    * These overloads default to a black border, radial lines drawn, no axis mode, offset 0 and
    * incrementLast 0.5.
    */
   public final void fillArc(int x1, int y1, int width1, int height1,int alpha, int alpha2, MultiDimData mdd, boolean outline)
   {
 	 fillArc(x1, y1, width1, height1, alpha, alpha2, mdd, outline,true,Color.black,false,0,.5);
   }

   public final void fillArc(int x1, int y1, int width1, int height1,int alpha, int alpha2, MultiDimData mdd, boolean outline, boolean drawRadial)
   {
 	 fillArc(x1, y1, width1, height1, alpha, alpha2, mdd, outline,drawRadial,Color.black,false,0,.5);
   }

   /**
    * (x1,y1) is the arc center in chart coordinates, and the image-map Arc receives that center
    * already flipped. The top-left corner comes from rounding the float half sizes: for height
    * 400, center (100,150) and size 80x60, it is (60, 220).
    */
   public final void fillArc(int x1, int y1, int width1, int height1,int alpha, int alpha2, MultiDimData mdd, boolean outline, boolean drawRadial, Color pieBorder, boolean axisMode, double offset, double incrementLast)
   {
       if( mdd != null && imagemap) {
           HyperLink hl = getLink(mdd);
	   if(hl != null)
	    maplist.addElement(new ImageMapNode(new Arc(x1,height - y1,width1,height1,alpha,alpha2),hl.link,hl.target,hl.hint));
       }
       

        int x = Math.round((float)x1 - (float)width1/2);
        int y = Math.round((float)height - (float)y1 - (float)height1/2);


       g.fillArc(x, y, width1, height1, alpha, alpha2);

       // chart type 6: pie
       if(chart.chartType == 6) {
	 for(int i = 0; i < chart.getPieRepeatArc(); i++)
	   g.drawArc(x, y, width1, height1, alpha,alpha2);
       }

       // The border leaves g set to pieBorder. Radial lines go from the center to the end angle
       // alpha+alpha2 and to the start angle alpha, adding sin because chart y points up, as AWT's
       // counterclockwise angles do on screen.
       if(outline) {
          g.setColor(pieBorder);
          g.drawArc(x, y, width1, height1, alpha,alpha2);
          double theta = (alpha + alpha2)*Math.PI/180.0;

          // without radial borders nothing more is drawn, not even the axis-mode line
          if(!drawRadial || ((alpha2 == 0 || alpha2 == 360) && !chart.getRadialBorderState()))
               return;
           drawColorLine(x1,y1, (int) Math.round(x1 + width1*Math.cos(theta)/2),
           (int) Math.round(y1 + height1*Math.sin(theta)/2),pieBorder);
 	   theta = alpha*Math.PI/180;
           drawColorLine(x1, y1,  (int) Math.round(x1 + width1*Math.cos(theta)/2), y1 + (int) Math.round(height1 * Math.sin(theta)/2),pieBorder);
      }
      // Draws a black line along the middle angle, alpha + alpha2/2 with integer division. It runs
      // from radius (.45+offset)*width/2 to (.27+offset+incrementLast/2)*width/2; with the
      // defaults that is .45 to .52 of the half width.
      if(axisMode) {
            double theta = (alpha + alpha2/2)*Math.PI/180;
	    drawColorLine(x1 + (int)(width1*(.45 + offset)  * Math.cos(theta))/2, y1 + (int)(width1*(.45 + offset)* Math.sin(theta))/2,  x1 + (int)(width1*(.27 + offset + incrementLast/2)  * Math.cos(theta))/2,y1 + (int)(width1*(.27 + offset + incrementLast/2)  * Math.sin(theta))/2,Color.black);
      }

   }

   /**
    * Centers the arc on (x1,y1) and always flips y.
    */
   public final void drawArc(int x1, int y1, int width1, int height1,int alpha, int alpha2)
   {
       g.drawArc(x1 - width1/2, height - y1 - height1/2, width1, height1, alpha, alpha2);
   }

  final void setFont(Font f)
  {
      g.setFont(f);
  }

  /**
   * Without a Graphics, the metrics come from the component, which the constructor never leaves
   * null.
   */
  public final FontMetrics getFontMetrics(Font f)
  {

     if(g == null)
     {
    	 return component.getFontMetrics(f);
     }
     else
     {
       return g.getFontMetrics(f);
     }
  }

  final void drawChars(char[] c, int offset, int len, int x, int y)
  {
      if(reverse)
	  g.drawChars(c,offset,len,x,height-y);
      else
	  g.drawChars(c,offset,len,x,y);
  }

  /**
   * Any string customizer on the chart rewrites the text before it is drawn.
   */
  final void drawString(String s, int x, int y)
  {
    if(chart != null && chart.getStringCustomizer() != null)
    {
      s = chart.getStringCustomizer().encodeString(s);
      
    }

      if(reverse)
	 g.drawString(s,x,height-y);
      else
       g.drawString(s,x,y);

  }

    /**
     * Fills a copy of p with flipped y values, leaving p's own arrays unchanged. The flipped
     * polygon is the one recorded for the image map, so map areas are in screen coordinates.
     */
    final public void fillPolygon(Polygon p, MultiDimData mdd)

    {
	Polygon np;
        int ypoints2[] = new int[p.npoints];
	{
	    for(int i = 0; i< p.npoints; i++)
              ypoints2[i] = height - p.ypoints[i];

	    np = new Polygon(p.xpoints, ypoints2, p.npoints);
	    g.fillPolygon(np);
	}
        if( mdd != null && imagemap) {
           HyperLink hl = getLink(mdd);
	   if(hl != null)
	      maplist.addElement(new ImageMapNode(np,hl.link,hl.target,hl.hint));
         }

    }

  final void fillPolygon(Polygon p)
  {
      fillPolygon(p, null);
  }


  /**
   * The hint is computed first from chart information. A field drill-down link comes first, then a
   * drill-down link, then a configured hyperlink. With qbImageMap, a link hint "Sales\nOpen
   * report" makes the hint the chart information + "\nOpen report", and a blank link hint falls
   * back to the link text. With no configured link, chart type 12 gets no map entry and any other
   * type gets a link that has an empty target and only a hint.
   */
  public final static  HyperLink getLink(MultiDimData mdd)
  {
    String hint = mdd.chart.getInformation(mdd);
    if(fieldDrillDownMap) {
       return getFieldDrillDownLink(mdd.chart, mdd.chart.pickdata);
    }
    if(drillDownMap) {
       return getDrillDownLink(mdd.chart.pickdata);
     }
    HyperLink link = new HyperLink(mdd.chart.pickdata).findNewLink(mdd.chart.getHyperLinkList());
    if(link != null) {
        if(qbImageMap) {
          String newHint = link.hint;
          if(newHint == null || newHint.trim().equals("")) {
	   newHint = link.link;
          }
          int index = newHint.lastIndexOf("\n");
          if(index >= 0) {
	   newHint = newHint.substring(index+1);
          }
          link.setHintValue(hint+"\n"+newHint);
       }
       return link;
    }
    // chart type 12: map
    if(mdd.chart.chartType == 12)
	return null;
    link = new HyperLink();
    link.target = "";
    link.setHintValue(hint);
    return link;
  }

  /**
   * Builds six fields, each followed by "$_$". A null series name or sumBy name puts the literal
   * text "null" in both its name and value, so the count stays six:
   * "Region$_$East$_$null$_$null$_$null$_$null$_$" for a bare category.
   */
  public static HyperLink  getDrillDownLink(PickData pickdata)
  {
    String link = null;
    String seperator = "$_$";
    link = pickdata.categoryName + seperator + pickdata.category + seperator;
    if(pickdata.seriesName == null) {
        link = link + "null" + seperator + "null" + seperator;
    }
    else {
        link = link + pickdata.seriesName + seperator + pickdata.series + seperator;
    }
    if(pickdata.sumByName == null) {
        link = link + "null" + seperator + "null" + seperator;
    }else {

    	link = link + pickdata.sumByName + seperator + pickdata.sumBy + seperator;
    }
    HyperLink hl = new HyperLink();
    hl.link = link;
    hl.target = null;
    hl.setHintValue(pickdata.toString());
    return hl;
  }


  /** Field drill down paramaters look like: "&PARAM0=value&PARAM1=Value2"*/
  public static HyperLink getFieldDrillDownLink(Chart chart, PickData pickdata)
  {
      // Without a child node there is no column mapping, so no link is made and the shape gets no
      // map entry.
      if(chart.currentNode.getChildCount() <= 0)
	return null;

      // Each mapped column becomes PARAMi in order. A column whose name matches the picked value,
      // series or category gets its URL-encoded value, the value first being converted to the
      // column's data type; any other column gets an empty "&PARAMi=". Any exception voids the
      // whole link.
      int mapping[] = chart.currentNode.getChildAt(0).getColumnMapping();
      if(mapping == null) {
	System.out.println("CGrpahics:  Mapping is null!");
	return null;
      }
      String link = "";
      try {
	for(int i = 0; i < mapping.length; i++){
	  link += "&PARAM" + i + "=";
	  String colName = chart.colData[mapping[i]].getName();
	  if(colName.equals(pickdata.valueName)) {
	    Object value = DataType.createObject("" + pickdata.value, chart.colData[mapping[i]].getDataType());
	    link += URLEncoder.encode(DataType.write(value));
	  }
	  else if(colName.equals(pickdata.seriesName)) 
		link += URLEncoder.encode(DataType.write(pickdata.series));
	  else if (colName.equals(pickdata.categoryName))
		link += URLEncoder.encode(DataType.write(pickdata.category));
          }
      }catch(Exception e) {
	return null;
      }
      HyperLink hl = new HyperLink();
      hl.link = link;
      hl.target = null;
      hl.setHintValue(pickdata.toString());
      return hl;
  }

  /**
   * Only Rectangle nodes are tested, so oval, arc and polygon areas never match. The first match
   * in drawing order wins, and adding maplist.size() to i ends the loop. The point is in screen
   * coordinates, the result is null when nothing matches, and maplist must already exist.
   */
  public String [] findLinkContaining(int x,int y)
  {
     String result[] = null;
     for(int i = 0; i < maplist.size(); i++) {
       if(((ImageMapNode)maplist.elementAt(i)).obj instanceof Rectangle && ((Rectangle)((ImageMapNode)maplist.elementAt(i)).obj).contains(x,y)) {
  	   result = new String[] {((ImageMapNode)maplist.elementAt(i)).link, ((ImageMapNode)maplist.elementAt(i)).target};
	   i += maplist.size();
        }
     }

     return result;
  }

   final void drawBlackLine(int x1, int y1, int x2, int y2)
  {
    drawColorLine(x1, y1, x2, y2, Color.black);
  }

   /**
    * Always flips y and leaves g set to color afterward.
    */
   final void drawColorLine(int x1, int y1, int x2, int y2, Color color)
  {
    g.setColor(color);
    g.drawLine(x1,height-y1,x2,height-y2);
  }

   public final void drawBlackLine(Polygon poly, boolean left, boolean right)
   {
       drawLineForArea(poly,left,right,Color.black);
    }

   /**
    * Expects a four-point polygon in chart coordinates. It draws edges 0-1 and 3-2, then at most
    * one side: left picks edge 0-3 when point 0 has the smaller x and edge 1-2 otherwise, right
    * picks by the larger x, and left wins when both are set.
    */
   public final void drawLineForArea(Polygon poly, boolean left, boolean right, Color c)
  {
    g.setColor(c);
    g.drawLine(poly.xpoints[0],height-poly.ypoints[0],poly.xpoints[1],height-poly.ypoints[1]);
    g.drawLine(poly.xpoints[3],height-poly.ypoints[3],poly.xpoints[2],height-poly.ypoints[2]);
    if(left) {
        if(poly.xpoints[0] < poly.xpoints[1])
            g.drawLine(poly.xpoints[0],height-poly.ypoints[0],poly.xpoints[3],height-poly.ypoints[3]);
        else
            g.drawLine(poly.xpoints[1],height-poly.ypoints[1],poly.xpoints[2],height-poly.ypoints[2]);
    }
    else if(right) {
        if(poly.xpoints[0] > poly.xpoints[1])
            g.drawLine(poly.xpoints[0],height-poly.ypoints[0],poly.xpoints[3],height-poly.ypoints[3]);
        else
            g.drawLine(poly.xpoints[1],height-poly.ypoints[1],poly.xpoints[2],height-poly.ypoints[2]);
    }
  }

   // Fills the area under a line (chart type 3) with the up or down area color.
   public final void fillPolygon(Vector x, Vector y, boolean flip)
   {
        int type = chart.chartType;
        // Only single-dimension charts of type 3 with drawAreaUnderLine set get a fill. Points are
        // parsed from each element's text, so every element must print as an integer.
        if(type == 3 && chart.dataDim == 1 && chart.drawAreaUnderLine) {
          if(x.size() != y.size())
	    System.out.println("An error has occured in drawing the area under the line");
          int xInts[] = new int[x.size()];
          int yInts[] = new int[y.size()];
          for(int i = 0; i < xInts.length; i++){
            xInts[i] = Integer.parseInt(x.elementAt(i).toString());
            yInts[i] = Integer.parseInt(y.elementAt(i).toString());
            yInts[i] = height - yInts[i];
          }
            int ptr = yInts.length - 1;

            // Makes the first and last points level, copying the last y to the first unless flip
            // is set, in which case the first y is copied to the last.
            if(yInts[0] != yInts[ptr] ) {
                if(!flip)
                  yInts[0] = yInts[ptr];
                else
                  yInts[ptr] = yInts[0];
            }
            // Moves the second-to-last point onto the last one, which closes the fill along the
            // baseline.
            yInts[ptr -1] = yInts[ptr];
            xInts[ptr -1] = xInts[ptr];
          // More than two points are needed. The up or down color depends on whether the last
          // screen y is greater than the middle point's, e.g. yInts[4] against yInts[2] when there
          // are five points.
          if(yInts.length > 2) {
	      if(yInts[ptr] > yInts[ptr/2])
  		g.setColor(chart.upAreaColor);
              else
  		g.setColor(chart.downAreaColor);

  		g.fillPolygon(xInts,yInts, yInts.length);
           }
       }
    }

}
