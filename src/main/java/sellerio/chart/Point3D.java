/*
 * Holds a chart point's integer coordinates plus the symbol settings (shape code, size, color,
 * border color) used to mark it, and draws that symbol or a bubble through the chart's CGraphics
 * wrapper. The drawPt overloads take the position from this point and may borrow the symbol
 * settings from another point, then all lead into the six-argument drawPoints, which dispatches on
 * the shape code. A static counter shared by every instance hands out successive shapes for
 * automatic assignment. drawBubble and isInsideBubble derive the same radius from the chart's
 * bubble settings and the x-axis step width.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.RenderingHints;

import sellerio.util.internal.IOUtil;

//
// A Point3D is an x, y, and z coordinate.
//  
//
public class Point3D {

    // Constants for shapes
    
    public final static int MAX_SIZE = 20;
    public final static int RADIUS =3;
    public final static int CROSS = 0;
    public final static int CIRCLE = 1;
    public final static int SQUARE = 2;
    public final static int TRIANGLE = 3;
    public final static int PLUS = 4;
    public final static int STAR = 5;
    public final static int DASH = 6;
    public final static int NOSYMBOL = 7;
    public final static int TOTALSHAPE = 8;
    public static int shapeCount = 0; // next shape handed out by setShape()
    public final static String[] shapeNames={"Cross","Circle","Square","Triangle","Plus","Star","Line","No Symbol"};
    // keeps the size part (multiples of 256) and reduces the shape to 0..7

    public final static int shapefn(int shapesize, int shape){
	    // Example: shapesize 515 and shape 10 give 512 + 2 = 514, so the low byte of the first
	    // argument is discarded.
	    return shapesize/256*256+shape%256%8;
    }

    public int x; // x value
    public int y; // y value
    public int z; // z value
    public int shape; // the shape of the point
    public int size = 0; // the size of the point's shape
    public Color color = Color.black; // color of a point
    public boolean automatic =true; //if the shape and color setting is automatic 
    public boolean is2D =true; // identify if the symbol is to be drawn in 3D style
   	public Color borderColor = Color.black; // draw the symbol's border in the color  
   	
    /**
     * Constructors that take no shape or size leave both at 0, so such a point draws as the
     * smallest CROSS.
     */
    public Point3D(int x, int y, int z) {
	    this.x = x;
	    this.y = y;
	    this.z = z;
    }

    public Point3D(int x, int y) {
	    this.x = x;
	    this.y = y;
  	    this.z = 0;
    }

    public Point3D(int x, int y  , Color c , int shape) {
	    this.x = x;
	    this.y = y;
  	    this.z = 0;
	    this.color=c;
	    this.shape= shape;
    }

    public Point3D(int x, int y  , Color c , int shape,int size) {
	    this.x = x;
	    this.y = y;
  	    this.z = 0;
	    this.color=c;
	    this.shape= shape;
	    this.size=size;
    }

    public Point3D(){ this.x = this.y = this.z = 0;}
    
    public Point3D(Color  c) { 
	    this();
	    this.color=c;
    }

    public Point3D(Color  c ,int shape){
	    this(c);
	    this.shape=shape;
    }
    public void setShape(int shape){
    	this.shape=shape;
    }

    public void setSize(int size) {
    	this.size=size;
    }

    public void setShape(){ // to make the shape unique, skipping NOSYMBOL
    	// shapeCount is static, so calls across all points cycle through 0..6; when the counter
    	// sits at 7 it is moved to 0 first, e.g. after one point gets 6 the next gets 0, never
    	// NOSYMBOL.
    	if (shapeCount==7){
    	    shapeCount=(shapeCount+1)%TOTALSHAPE;
    	}
    	
    	this.shape=shapeCount;
    	shapeCount=(shapeCount+1)%TOTALSHAPE;	
    }
    public void setColor(Color c){
    	this.color=c;
    }

    public String toString() {
	    StringBuffer sb = new StringBuffer();

	    sb.append("(").append(x).append(", ").append(y).
	        append(", ").append(z).append(")");
	    return sb.toString();
    }

   
    //draw this point with its own or another point's symbol settings
    public void drawPt(CGraphics g){
	    drawPoints(g,this,color,shape,this.size,false);
    }
	public void drawPt(CGraphics g, boolean bdw){
		drawPoints(g,this,color,shape, this.size, bdw);
    }
    /**
     * Draws at this point's position with pt's color, shape and size; a border, if requested,
     * still uses this point's borderColor.
     */
    public void drawPt(CGraphics g,Point3D pt){
	    drawPoints(g,this, pt.color,pt.shape,pt.size,false);
    }
    public void drawPt(CGraphics g,Point3D pt, boolean bdw){
	    drawPoints(g,this, pt.color,pt.shape,pt.size,bdw);
    }
        
    public void drawPoints(CGraphics g,Point3D pt){
	    drawPoints(g, pt, pt.color, pt.shape, pt.size,false);
    }

    public void drawPoints(CGraphics g, Point3D pt, Color c ,int shape,int size){
	    drawPoints(g, pt, c, shape, size,false);
    }

    public void drawPoints(CGraphics g, Point3D pt, Color c ,int shape,int size,boolean bDrawBorder){
	    // A negative shape draws nothing; a negative size draws only a small filled square of
	    // half-width 1, whatever the shape.
	    if(shape<0) return;
	    g.setColor(c);
	    if(size<0){
	        g.fillArea(pt.x-1,pt.y-1,pt.x+1,pt.y+1,1);  // make the thickness of the point mark be 1
	  	    return;
	    }
	    int thickness;
	    // Only the low byte selects the shape, so a code packed by shapefn still dispatches
	    // correctly; symbols reach 3+size pixels each side of the point, e.g. size 2 gives a cross
	    // 10 pixels wide.
	    switch(shape %256) {
	        case CROSS :
	            if (bDrawBorder==false){
		            // Both branches end up with line thickness size+3; the border branch calls the
		            // fillLine overload that takes the extra null, 0, true arguments.
		            thickness=size+1;
			        g.fillLine(pt.x-3-size, pt.y-3-size, pt.x+3+size, pt.y+3+size, thickness+2);
			        g.fillLine(pt.x+3+size, pt.y-3-size, pt.x-3-size, pt.y+3+size, thickness+2);
		        }
		        else{
	                thickness=size+3;
	    	        g.fillLine(pt.x-3-size, pt.y-3-size, pt.x+3+size, pt.y+3+size, thickness, null,0, true);	
		            g.fillLine(pt.x+3+size, pt.y-3-size, pt.x-3-size, pt.y+3+size, thickness, null,0, true);
		        }		  
		        break;

	        case SQUARE :      
	   	        if(bDrawBorder==false){
		            g.fillArea(pt.x-3-size, pt.y-3-size, pt.x+3+size, pt.y+3+size, (1));
		        }
		        else{
		            // first fill with 0 as the mode, then draw the border
		    	    g.fillArea(pt.x-3-size, pt.y-3-size, pt.x+3+size, pt.y+3+size, (0));
		    	    g.setColor(this.borderColor);
		            g.drawRect(pt.x-3-size, pt.y-3-size, pt.x+3+size, pt.y+3+size);
	       	        g.setColor(c);
	       	    }
	       	    break;

	        case PLUS :	    

	        	if (bDrawBorder==false){
		            thickness=size+3;  
	                // The horizontal bar extends one pixel further on each side than the vertical
	                // bar; STAR and DASH repeat this.
	                g.fillLine(pt.x-3-size-1, pt.y, pt.x+3+size+1, pt.y, (thickness));
	                g.fillLine(pt.x, pt.y-3-size, pt.x , pt.y+3+size,(thickness));
            	}
   		        else{
            	    thickness=size+3;
		            g.fillLine(pt.x-3-size-1, pt.y, pt.x+3+size+1, pt.y, (thickness), null,0, true);
	                g.fillLine(pt.x, pt.y-3-size, pt.x , pt.y+3+size,(thickness), null,0, true);
		      	}		
		      	break;
	        
	        case STAR : 
	   	        if (bDrawBorder==false){
		            thickness=size+3;
  		            g.fillLine(pt.x, pt.y-3-size, pt.x , pt.y+3+size,(thickness));
           	        g.fillLine(pt.x-3-size-1, pt.y, pt.x+3+size+1, pt.y,(thickness));
	        	    g.fillLine(pt.x-3-size, pt.y-3-size, pt.x+3+size, pt.y+3+size,(thickness));
                    g.fillLine(pt.x+3+size, pt.y-3-size, pt.x-3-size, pt.y+3+size,(thickness));
	   	        }
		        else{
                    thickness=size+3;
  		            g.fillLine(pt.x, pt.y-3-size, pt.x , pt.y+3+size,(thickness),null,0, true);
           	        g.fillLine(pt.x-3-size-1, pt.y, pt.x+3+size+1, pt.y,(thickness),null,0, true);
	        	    g.fillLine(pt.x-3-size, pt.y-3-size, pt.x+3+size, pt.y+3+size,(thickness),null,0, true);
                    g.fillLine(pt.x+3+size, pt.y-3-size, pt.x-3-size, pt.y+3+size,(thickness),null,0, true);
		        }
                break;
		  	 
	  	    case CIRCLE:    	
	            // Sizes 0 and 1 draw the same circle because 0 is raised to 1 here; the change to
	            // size is local to this call.
	            if (size==0)
	                size=1;
	            g.fillOval(pt.x-3-size, pt.y-3-size, pt.x+3+size, pt.y+3+size,null,false);
		        int radius;
		        // Concentric outlines of radius 1 up to 2+size are drawn over the filled oval;
		        // only drawOval is inside the loop, so the border check below runs once.
		        for(radius=1;radius<3+size;radius++)
                    g.drawOval(pt.x-radius,pt.y-radius, pt.x+radius, pt.y+radius);
		        	if(bDrawBorder){
		        	    g.setColor(this.borderColor);
		        	    // Reducing size by one puts the outline 2+size pixels from the center, one
		        	    // pixel inside the filled extent of 3+size.
		        	    size=size-1;
	        		    g.drawOval(pt.x-3-size, pt.y-3-size, pt.x+3+size, pt.y+3+size);
		        	    g.setColor(c);
	        	    }	
	        	break;

	        case TRIANGLE:
		        // As with CIRCLE, size 0 is drawn as size 1.
		        if(size==0)
			        size=1;
        		// Two vertices share the y-3-size row at both horizontal extremes, and the third
        		// sits at the opposite vertical extreme on the center column.
        		int[] xpoints={(pt.x+3+size),(pt.x-3-size),(pt.x)};
		        int[] ypoints={(pt.y-3-size),(pt.y-3-size),(pt.y+3+size)};
		        Polygon p= new Polygon(xpoints,ypoints,3);
		        g.fillPolygon(p);  
		        if(bDrawBorder){
		    	    g.setColor(this.borderColor);
        			g.drawLine(xpoints[0],ypoints[0],xpoints[2],ypoints[2]);
		        	g.drawLine(xpoints[1],ypoints[1],xpoints[2],ypoints[2]);
		        	g.drawLine(xpoints[0],ypoints[0],xpoints[1],ypoints[1]);
		        	g.setColor(c);
		        }
	            	break;

		    case DASH : 	      
		        if (bDrawBorder==false){
			        thickness=size+3;  
			        g.fillLine(pt.x-3-size-1, pt.y, pt.x+3+size+1, pt.y, (thickness));
		        }
		        else{
            	    thickness=size+3;    
			        g.fillLine(pt.x-3-size-1, pt.y, pt.x+3+size+1, pt.y, (thickness),null,0, true);
		      	}    
		        break;
	        
	       	
	        case NOSYMBOL : 
	        	break; 		
	  
	        default:
  	        // Any shape whose low byte is 8 or more reaches this branch and draws nothing.
  	        System.out.println("Unknown Shape "+shape);
	        break;
	    }
	}

	// method used to draw the bubble
	public void drawBubble(CGraphics g , Color borderColor, double v ){
		// Draws directly on the underlying Graphics, so y is flipped with g.height-y while x is
		// used as is.
		Graphics drawArea=g.g;
		drawArea.setColor(borderColor);
		Color savedColor = borderColor;
		//keep necessary chart properties
		Chart chart=g.chart;
		StepSize ss_x=chart.a_x.stepsize; //coord
		// With area relative to value, the radius grows with the square root of v; e.g. v=4, ratio
		// 0.5 and step width 10 give r = 2*0.5*10 = 10 and a diameter of 20.
		if  (chart.bubbleAreaRelativeToValue==true)
			v=Math.sqrt(v);
		int r=(int)(v*chart.axisUnitToRadiusRatio*ss_x.width_dvalue);
		int dis=2*r;
		// Mode 0 draws only an outline and mode 1 fills the bubble; any other mode draws nothing.
		if (chart.bubbleDrawMode==0) {
			drawArea.drawOval(x-r,g.height-y-r,dis,dis);
		} else if (chart.bubbleDrawMode==1) {

			if (chart.bubble3D) {
				int red = borderColor.getRed();
				int green = borderColor.getGreen();
				int blue = borderColor.getBlue();
				int xpa = x-r;
				int ypa = g.height-y-r;
				int depth = 95; //the color difference between the border and the highest area of the ball
				// A higher bubble3DLight lowers prom and so lightens every shade; at light 0, prom
				// is 1.
				double prom = (100d-(double)chart.bubble3DLight)/100d; // the multiplyer for control the light effect according to the input
				
				// The outline uses the darkest shade, (100-95*prom)% of each channel, e.g. 5% at
				// light 0.
				Color bordercol = new Color(((100-(int)(depth*prom))*red)/100, ((100-(int)(depth*prom))*green)/100, ((100-(int)(depth*prom))*blue)/100);
				
				//the ratio between the radius of the two 3D circles.
				double t = 5d;
				// The 95 discs are painted from largest to smallest: at semg 95 the diameter is
				// dis*(5+95)/100 = dis, and at semg 1 it is 6% of dis. Each disc is shifted toward
				// the top-left by 30% of its shrinkage and is lighter than the one before, so the
				// innermost disc, nearly the base color, forms the highlight.
				for (int semg=95;semg>=1;semg--) {
					double newdis = dis*(t+semg)/100d;
					int newx = xpa+(int)((dis-newdis)*3d/10d);
					int newy = ypa+(int)((dis-newdis)*3d/10d);
					Color nsh = new Color(((100-(int)(semg*prom))*red)/100, ((100-(int)(semg*prom))*green)/100, ((100-(int)(semg*prom))*blue)/100);
					drawArea.setColor(nsh);
					drawArea.fillOval(newx,newy,(int)newdis,(int)newdis);
					
				}

				// The edge is drawn only when IOUtil reports Java2D; otherwise the 3D bubble has
				// no outline apart from the data border below.
				if(IOUtil.isJava2D() && chart.bubble3D){
					chart.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);			
					drawArea.setColor(bordercol);
						
					drawArea.drawOval(xpa,ypa,dis,dis);
				}
			} else {
				drawArea.fillOval(x-r,g.height-y-r,dis,dis);
			}

			// The data border is always black and is drawn over whatever mode 1 produced.
			if (chart.drawDataBorder) {
				drawArea.setColor(Color.black);
				drawArea.drawOval(x-r,g.height-y-r,dis,dis);
			}
		}

		}

	// true if (mx, my) lies within the bubble drawn for value v
	public boolean isInsideBubble(CGraphics g,  double v, int mx, int my){
		Chart chart=g.chart;
		StepSize ss_x=chart.a_x.stepsize;
		int r;
		if  (chart.bubbleAreaRelativeToValue==true)
			v=Math.sqrt(v);
 		// Same radius formula as drawBubble, so the hit area matches the drawn size.
 		r=(int)(v*chart.axisUnitToRadiusRatio*ss_x.width_dvalue);

	    // Compares squared distances to avoid a square root; mx and my are compared with x and y
	    // as stored, without the g.height flip, so they must be in the same coordinates as x and
	    // y.
	    return (((x-mx)*(x-mx)+(y-my)*(y-my))<=(r*r)) ; 
	}		

	//return a copy of this point
    public Point3D copy(){
        // Color objects are immutable, so sharing the color references still gives an independent
        // copy.
        Point3D pt = new Point3D(x,y,z);
        pt.color = color;
        pt.shape = shape;
        pt.size = size;
        pt.borderColor = borderColor;
	    pt.automatic=automatic;
 	    pt.is2D=is2D;
        return pt;
    }

    
    
}
