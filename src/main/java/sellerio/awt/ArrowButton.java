/*
 * Draws a light-gray raised button holding a black triangle that points in one of four directions,
 * and fires an event on each mouse press. The press flag, set by mousePressed and cleared by
 * mouseReleased, makes paint add dark top-left and white bottom-right edges so the button looks
 * pushed in.
 */
package sellerio.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * An arrow button
 **/
public class ArrowButton extends CanvasAction {
	public final static int UP=0,DOWN=1,LEFT=2,RIGHT=3;
	private int direction;
	private boolean mouse_press=false;
	public ArrowButton(int dir) {
		direction=dir;
	}
	public Dimension getMinimumSize() { return new Dimension(10,10); }
	public Dimension getPreferredSize() { return getMinimumSize(); }
	public void update(Graphics g) { paint(g); }
	public void paint(Graphics g) {
		int w=getSize().width,h=getSize().height;
		g.setColor(Color.lightGray);
		g.fill3DRect(0,0,w,h,true);
		if(mouse_press) {
			g.setColor(Color.black);
			g.drawLine(0,0,w,0);
			g.drawLine(0,0,0,h);
			g.setColor(Color.white);
			g.drawLine(w,0,w,h);
			g.drawLine(0,h,w,h);
		}		
		g.setColor(Color.black);
		// The triangle is placed on fifths of the size: for a 50 by 50 button, w=10, w45=40 and
		// w2=25, so LEFT spans (40,10), (10,25) and (40,40).
		w/=5; h/=5;
		int x[],y[],w45=4*w,h45=4*h,w2=5*w/2,h2=5*h/2;
		switch(direction) {
		default:
		case LEFT:
			x=new int[] { w45,w,w45 };
			y=new int[] { h,h2,h45 };
			break;
		case RIGHT:
			x=new int[] { w,w45,w };
			y=new int[] { h,h2,h45 };
			break;
		case UP:
			x=new int[] { w2,w,w45 };
			y=new int[] { h,h45,h45 };
			break;
		case DOWN:
			x=new int[] { w,w45,w2 };
			y=new int[] { h+1,h+1,h45 };
			break;
		}
		g.fillPolygon(x,y,3);
	}        
	public void mousePressed(MouseEvent e) {
		mouse_press=true;
		fireEvent(this,0);
		repaint();
	}
	public void mouseReleased(MouseEvent e) {
		mouse_press=false;
		repaint();
	}
}
