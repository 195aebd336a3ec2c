/*
 * Shows a data box only once the mouse rests: each move removes the box at the pointer, records
 * the position and restarts a single-shot Swing timer, which after delaytime milliseconds shows
 * the box at the last recorded position. The timer is created on the first move and reused.
 */
package sellerio.chartviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Thread which put a data box on the chart
 */

public class MouseThread extends Thread implements MouseMotionListener {
    long delaytime=300;
    ViewPanel viewPanel=null;
    int lastX, lastY;
    javax.swing.Timer showTimer=null;

    public MouseThread(ViewPanel vp){
	super(vp);
	viewPanel=vp;
    }

    public void mouseMoved(MouseEvent e) {
	int x=e.getX();
	int y=e.getY();
	try{
	    viewPanel.removeDataBox(x,y);
	    lastX=x;
	    lastY=y;
	    if(showTimer==null){
		showTimer=new javax.swing.Timer((int)delaytime, new ActionListener(){
		    public void actionPerformed(ActionEvent ae){
			viewPanel.showDataBox(lastX,lastY);
		    }
		});
		showTimer.setRepeats(false);
	    }
	    showTimer.restart();
	}catch (Exception ex){
	}
    }

    public void mouseDragged(MouseEvent e) {
    }
}
