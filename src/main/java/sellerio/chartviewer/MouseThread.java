package sellerio.chartviewer;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Thread which put a data box on the chart
 */

public class MouseThread extends Thread implements MouseMotionListener {
    long delaytime=300;
    ViewPanel viewPanel=null;

    public MouseThread(ViewPanel vp){
	super(vp);
	viewPanel=vp;
    }

    public void mouseMoved(MouseEvent e) {
	int x=e.getX();
	int y=e.getY();
	try{
	    viewPanel.removeDataBox(x,y);
	    sleep(delaytime);
	    viewPanel.showDataBox(x,y);
	}catch (Exception ex){
	}
    }

    public void mouseDragged(MouseEvent e) {
    }
}
