/*
 * ScrollPane wrapper with its own AS_NEEDED, ALWAYS and NEVER codes, translated to ScrollPane's
 * scrollbar policies; any value other than 0 or 1 means never. The single-component constructor
 * keeps ScrollPane's default policy. The header, row header and corner setters do nothing, and
 * getClippedGraphics returns its argument unchanged.
 */
package sellerio.common.paramquery;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.ScrollPane;

public class OurScrollPane extends ScrollPane{

	public final static int AS_NEEDED=0;
	public final static int ALWAYS=1;
	public final static int NEVER=2;
	
	public OurScrollPane(Component c){
		add(c);
	}

	public OurScrollPane(int scroll){
		super(scroll==AS_NEEDED ? SCROLLBARS_AS_NEEDED :
			scroll==ALWAYS ? SCROLLBARS_ALWAYS : SCROLLBARS_NEVER);
	}
	
	public OurScrollPane(Component c, int scroll){
		super(scroll==AS_NEEDED ? SCROLLBARS_AS_NEEDED :
			scroll==ALWAYS ? SCROLLBARS_ALWAYS : SCROLLBARS_NEVER);
		add(c);
	}

	public Graphics getClippedGraphics(Graphics g){
		return g;
	}
	public Dimension getViewSize(){
		return this.getViewportSize();
	}
	public void setScrollingEnabled(boolean enabled){
		// Enables or disables the whole scroll pane, not only the scrolling.
		setEnabled(enabled);
	}
	public void setColumnHeaderView(Component c){
	}
	public void setRowHeaderView(Component c){
	}
	public void setCorner(String s, Component c){
	}
	
	public Point getScrollPosition(){
		return super.getScrollPosition();
	}
	
}
