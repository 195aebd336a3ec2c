/*
 * Draws a half-circle gauge whose needle points at a value held within [min, max], and lets the
 * user change that value by pressing inside the meter and dragging sideways. paint draws into an
 * offscreen image, rebuilt only when the component size changes, and then copies it to the screen;
 * setValue clamps the value and paints at once. mousePressed records the starting x and value, and
 * mouseDragged turns the horizontal distance into a value change scaled by (max - min) over the
 * inner width, then calls fireEvent. Text set through setHint is shown on mouse enter and cleared
 * on exit.
 */
package sellerio.awt;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

/**
 * Speedometer control; its value is changed by dragging the mouse horizontally
 * over the meter.
 */
public class YASpeedMeter extends CanvasAction{

	int width;
	int height;
	double lastx;
	double lastvalue;
	double max;
	double min;
	double value = 0;
	int margin;
	boolean dragmode;
	CanShowHint hint;
	AppletContext app;
	String hintText;
	Image offScreenImage;
	Graphics backbuffer;
	Color[] dgray;

	public YASpeedMeter(double min,double max){
		// Bounds given in reverse order are swapped, so min <= max always holds afterwards.
		this.max = max > min ? max : min;
		this.min = min < max ? min : max;
		// fillBorderRect uses these ring colors; index i is drawn at offset i, so white is the
		// outermost ring and the lightest gray is the innermost.
		dgray = new Color[4];
		dgray[0]=Color.white;
		dgray[1]=new Color(100,100,100);
		dgray[2]=new Color(150,150,150);
		dgray[3]=new Color(200,200,200);
	}

	public void setValue(double newvalue){
		// Clamps to [min, max]; with min 0 and max 100, an input of 150 becomes 100 and -5 becomes
		// 0.
		value = (( newvalue )<( min ))?( min ):(( newvalue )<( max ))?( newvalue ):( max );
		// When the component has no graphics context yet, getGraphics returns null and only the
		// value is stored, to be drawn on the next paint.
		Graphics gr = getGraphics();

		if(gr != null){
			paint(gr);
			gr.dispose();
		}
	}

	public double getValue(){ return value; }

	/**
	 * Skips the default background clear, because paint covers the whole area from the offscreen
	 * image.
	 */
	public void update(Graphics g){
		paint(g);
	}

	public void paint(Graphics g){
		if(g == null){
			return;
		}
		// The buffer is rebuilt on the first paint or after a resize; a zero or negative size
		// returns without drawing anything.
		if(width != getSize().width || height != getSize().height || offScreenImage == null){
			width = getSize().width;
			height = getSize().height;
			if( width <= 0 || height <= 0 )
				return ;
			offScreenImage = createImage(width,height);
			backbuffer = offScreenImage.getGraphics();
		}
		backbuffer.setColor(Color.lightGray);
		backbuffer.fillRect(0,0,width,height);

		fillBorderRect(backbuffer,0,0,width,height);
		// margin is set only here, so mousePressed sees 0 until the first paint has run.
		margin = 6;
		drawMeter(backbuffer,margin,margin,width-2*margin,height-2*margin);

		g.drawImage(offScreenImage,0,0,this);
	}

	final double absoluteAngle(double val){
		// Converts degrees to radians measured from the opposite side: 0 gives PI, 90 gives PI/2
		// and 180 gives 0.
		return (1-val/180)*Math.PI;
	}

	void drawMeter(Graphics g,int xorigin,int yorigin,int width,int height){
		double val,sin,cos,angle;
		int x1,y1,x2,y2,cx,cy;
		// Ticks are placed around the inner center (cx, cy), while the needle pivots at the bottom
		// center.
		cx=width/2;
		cy=height/2;
		g.setColor(Color.black);
		// scale ticks at every 45 degrees of the half circle
		for(int i=0;i<5;i++){
			// i from 0 to 4 gives 0, 45, 90, 135 and 180 degrees; each tick runs from 2 to 5 px
			// inside the radius, and y is subtracted because screen y grows downward.
			val=Math.PI*i/4;
			sin=Math.sin(val);
			cos=Math.cos(val);
			x1=(int)(cx+(cx-2)*cos+xorigin);
			y1=(int)(cy-(cy-2)*sin+yorigin);
			x2=(int)(cx+(cx-5)*cos+xorigin);
			y2=(int)(cy-(cy-5)*sin+yorigin);
			drawLine(g,x1,y1,x2,y2,2,Color.lightGray);
		}
		// value == max gives angle 0 (needle pointing right) and value == min gives PI (pointing
		// left); with range 0..100 and value 25, the angle is 0.75*PI, up and to the left.
		angle=Math.PI*(max-value)/(max-min);
		x1=(int)(cx+(cx-5)*Math.cos(angle)+xorigin);
		y1=(int)(cy-(cy-5)*Math.sin(angle)+yorigin);
		drawLine(g,cx+xorigin,height+yorigin,x1,y1,3,Color.black);
		g.setColor(Color.lightGray);
		// A small hub drawn over the needle pivot, with a white upper arc and a dark lower arc so
		// it looks raised.
		g.fillOval(cx+xorigin-3,height+yorigin-3,6,6);
		g.setColor(Color.white);
		g.drawArc(cx+xorigin-3,height+yorigin-3,5,5,60,180);
		g.setColor(Color.darkGray);
		g.drawArc(cx+xorigin-3,height+yorigin-3,5,5,60,-180);
	}

	public Dimension getMinimumSize(){
		return new Dimension(60,40);
	}

	public Dimension getPreferredSize(){
		return  getMinimumSize();
	}

	public void mousePressed(MouseEvent e){
		int x = e.getX();
		int y = e.getY();
		// A press starts a drag only when x lies between margin and width-2*margin and y lies
		// between margin and height-2*margin; it saves x and value as the base for the drag.
		if( x > margin && x < width-2*margin && y > margin && y < height-2*margin ){
			dragmode = true;
			lastx = x;
			lastvalue = value;
		}
	}

	public void mouseDragged(MouseEvent e){
		if(dragmode){
			double dx = e.getX();
			// The new value is the start value plus range * offset / inner width, measured from
			// the press point and not the last event; with range 0..100 and an inner width of 48,
			// a 12 px drag to the right adds 25.
			setValue( lastvalue + (max-min)*(dx-lastx)/(width-2*margin) );
			repaint();
			fireEvent(this,0);
		}
	}

	public void mouseReleased(MouseEvent mouseevent){
		dragmode = false;
	}

	public void mouseEntered(MouseEvent mouseevent){
		if(hint != null)
			hint.showHint(hintText);
		if(app != null)
			app.showStatus(hintText);
	}

	public void mouseExited(MouseEvent mouseevent){
		if(hint != null)
			hint.showHint("");
		if(app != null)
			app.showStatus("");
	}

	/**
	 * Both overloads write the shared hintText but set only their own target, so a hint panel and
	 * an applet status bar can both be active, each showing the most recently set text.
	 */
	public void setHint(CanShowHint canshowhint,String s){
		hintText = s;
		hint = canshowhint;
	}

	public void setHint(AppletContext applet,String s){
		hintText = s;
		app = applet;
	}

	void fillBorderRect(Graphics g,int cx,int cy,int w,int h){
		// Four outlines of size w-4 by h-4, each shifted by i px, overlap to form a bevel; they
		// are drawn from the innermost color to the outermost.
		for(int i=3;i>=0;i--){
			g.setColor(dgray[i]);
			g.drawRect(cx+i,cy+i,w-4,h-4);
		}
	}

	/**
	 * Draws a line of the given thickness as a shaded polygon.
	 */
	public static final void drawLine(Graphics g, int x1, int y1, int x2, int y2, int thick, Color color){
		g.setColor(color);
		double c1,c2,slope;
		// slope first holds x1 - x2, so a vertical line is caught before any division.
		slope = x1 - x2;
		// Integer halving: a thickness of 3 becomes 1, which gives a band 2 px wide.
		thick /= 2;
		int[] xpoints = new int[4] ;
		int[] ypoints = new int[4] ;
		// A vertical line becomes a raised 3D rectangle 2*thick wide.
		if (slope == 0) {
			g.fill3DRect(x2-thick,Math.min(y1,y2),2*thick,Math.abs(y1-y2),true);
			return;
		}
		slope = (y1 - y2) / slope;
		// A horizontal line becomes a raised 3D rectangle 2*thick tall.
		if (slope == 0) {
			g.fill3DRect(Math.min(x1,x2),y1-thick,Math.abs(x2-x1),2*thick,true);
			return;
		}
		// slope of the perpendicular, used to offset the line edges
		slope = -1 / slope;
		// (c1, c2) is a vector of length thick along the perpendicular; with thick 1 and a
		// perpendicular slope of 1, both are about 0.707.
		c1 = thick / Math.sqrt(1+slope*slope);
		c2 = slope * c1;
		// The vertex order depends on the sign of the perpendicular slope, so that edge 0–3 and
		// edge 1–2 always fall on the same sides of the line for the bright and dark shading
		// below.
		if (slope > 0) {
			xpoints[0] = (int)Math.round(x1-c1);
			ypoints[0] = (int)Math.round(y1-c2);
			xpoints[1] = (int)Math.round(x1+c1);
			ypoints[1] = (int)Math.round(y1+c2);
			xpoints[3] = (int)Math.round(x2-c1);
			ypoints[3] = (int)Math.round(y2-c2);
			xpoints[2] = (int)Math.round(x2+c1);
			ypoints[2] = (int)Math.round(y2+c2);
		} else {
			xpoints[1] = (int)Math.round(x1-c1);
			ypoints[1] = (int)Math.round(y1-c2);
			xpoints[0] = (int)Math.round(x1+c1);
			ypoints[0] = (int)Math.round(y1+c2);
			xpoints[2] = (int)Math.round(x2-c1);
			ypoints[2] = (int)Math.round(y2-c2);
			xpoints[3] = (int)Math.round(x2+c1);
			ypoints[3] = (int)Math.round(y2+c2);
		}
		g.setColor(color);
		g.fillPolygon(xpoints,ypoints,4);
		g.setColor(color.brighter());
		g.drawLine(xpoints[0],ypoints[0],xpoints[3],ypoints[3]);
		g.setColor(color.darker());
		g.drawLine(xpoints[1],ypoints[1],xpoints[2],ypoints[2]);
		g.setColor(color);
	}

}
