/*
 * Draws a wedge that rises from left to right, made of step trapezoid segments: a segment whose
 * right-edge value exceeds the current value is green, otherwise it is red, with a minus mark on
 * the left and a plus mark on the right. The size is fixed by the constructor, and fn_y and fn_v
 * map an x position to the wedge's top edge and to a value. A press under the slanted edge starts
 * a drag. Each drag event adds the value equivalent of the movement since the previous event,
 * clamps the result, repaints and fires event 0.
 */
package sellerio.awt;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

/**
 * Zoom control drawn as a rising wedge of segments; its value is changed by
 * dragging the mouse horizontally inside the wedge.
 */ 
public class ZoomMeter extends CanvasAction{

	public ZoomMeter(int width, int height, double min, double max, int step){
		this.width = width;
		this.height = height;
		// height2 is the wedge baseline, which leaves 8 px below it for the minus and plus marks.
		height2 = height - 8;
		this.max = max > min ? max : min;
		this.min = min < max ? min : max;
		this.step = step;
		xpoints = new int[4];
		ypoints = new int[4];
		darkGreen = new Color(0, 100, 0);
		darkRed = new Color(100, 0, 0);
	}

	public void setValue(double newvalue){
		// Clamps to [min, max] and paints at once when a graphics context exists.
		value = ((newvalue)<(min)) ? (min) : (((newvalue)<(max)) ? (newvalue) : (max));
		Graphics g = getGraphics();
		if(g != null){
			paint(g);
			g.dispose();
		}
	}

	public double getValue(){ return value; }

	public void update(Graphics g){
		paint(g);
	}

	public void paint(Graphics g){
		int prev = 0,j = 0;
		if(g == null){
			return;
		}
		// Nothing is drawn when either dimension is zero.
		int l = width * height;
		if(l <= 0)
			return;
		// A new offscreen image is created on every paint.
		Image image = createImage(width,height);
		Graphics g1 = image.getGraphics();
		g1.setColor(getBackground());
		g1.fillRect(0,0,width,height);
		while(j < step){
			j++;
			// Each segment spans from prev+3 to j*width/step, leaving a 3 px gap; with width 100
			// and step 4, the segments are 3–25, 28–50, 53–75 and 78–100.
			int curr = j * width / step;
			drawTraz(g1,prev + 3,curr,fn_y(prev + 3),fn_y(curr),fn_v(curr) > value);
			prev = curr;
		}
		// Red minus bar at the bottom left; green plus sign, made of a horizontal and a vertical
		// bar, at the bottom right.
		g1.setColor(Color.red);
		g1.fill3DRect(0,height2 + 4,6,2,true);
		g1.setColor(Color.green);
		g1.fill3DRect(width - 6,height2 + 4,6,2,true);
		g1.fill3DRect(width - 4,height2 + 2,2,6,true);
		g.drawImage(image,0,0,this);
	}

	/**
	 * The top edge runs from (0, height2) down to (width, 0) in integer steps; at x = width/2 it
	 * is height2/2.
	 */
	int fn_y(int i){ return height2 - (i * height2) / width; }

	/**
	 * A linear map from x to value: 0 gives min and width gives max.
	 */
	double fn_v(int i){ return min + ((i * (max - min)) / width); }

	/**
	 * Fills a trapezoid from the baseline up to the sloped top, then draws the top edge white and
	 * the right and bottom edges in the dark shade of the fill.
	 */
	public void drawTraz(Graphics g,int x1,int x2,int y1,int y2,boolean greenColor){
		xpoints[0] = x1;
		ypoints[0] = height2;
		xpoints[1] = x1;
		ypoints[1] = y1;
		xpoints[2] = x2;
		ypoints[2] = y2;
		xpoints[3] = x2;
		ypoints[3] = height2;
		g.setColor(greenColor ? Color.green : Color.red);
		g.fillPolygon(xpoints,ypoints,4);
		g.setColor(Color.white);
		g.drawLine(xpoints[1],ypoints[1],xpoints[2],ypoints[2]);
		g.setColor(greenColor ? darkGreen : darkRed);
		g.drawLine(xpoints[3],ypoints[3],xpoints[2],ypoints[2]);
		g.drawLine(xpoints[3],ypoints[3],xpoints[0],ypoints[0]);
	}

	public Dimension getMinimumSize(){
		return new Dimension(width, height);
	}

	public Dimension getPreferredSize(){
		return getMinimumSize();
	}

	public void mousePressed(MouseEvent mouseevent){
		int x = mouseevent.getX();
		int y = mouseevent.getY();
		// The point must lie on or below the slanted top edge, on or above the baseline, and
		// strictly between 0 and width.
		if(y >= fn_y(x) && y <= height2 && x > 0 && x < width){
			dragmode = true;
			lastx = x;
		}
	}

	public void mouseDragged(MouseEvent mouseevent){
		if(dragmode){
			int x = mouseevent.getX();
			// fn_v(dx) - min equals dx*(max-min)/width; with range 0..10 and width 100, a 20 px
			// move adds 2. lastx is then advanced, so each event adds only its own step.
			value += fn_v(x - lastx) - min;
			if(value > max)
				value = max;
			else
			if(value < min)
				value = min;
			lastx = x;
			repaint();
			fireEvent(this, 0);
		}
	}

	public void mouseReleased(MouseEvent mouseevent){ dragmode = false; }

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
	 * Both overloads share hintText, and each sets only its own display target.
	 */
	public void setHint(CanShowHint canshowhint, String s){
		hintText = s;
		hint = canshowhint;
	}

	public void setHint(AppletContext applet, String s){
		hintText = s;
		app = applet;
	}

    /**
     * width and height come only from the constructor; height2, step and the two point arrays are
     * reused by every paint.
     */
    int width;
    int height;
    int height2;
    int lastx;
    double max;
    double min;
    int step;
    double value;
    int xpoints[];
    int ypoints[];
    Color darkGreen;
    Color darkRed;
    boolean dragmode;
    CanShowHint hint;
    String hintText;
    AppletContext app;

}
