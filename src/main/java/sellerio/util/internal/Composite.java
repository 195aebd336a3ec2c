/*
 * Switches a graphics context to source-over blending at a given alpha and later restores the
 * earlier composite; IWMFGraphics contexts are skipped, and IQbGraphics keeps its own state.
 */
package sellerio.util.internal;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class Composite {
	static private java.awt.Composite originalComposite = null;
		
	public static void setCompositeSrcOver(Graphics g, float alpha){
		if(g instanceof IWMFGraphics) return;
		if(g instanceof IQbGraphics){
			((IQbGraphics)g).setCompositeSrcOver(alpha);
		}else{
			// Only the first plain Graphics2D is recorded, in a static field shared by all
			// callers, and setOriginalComposite reapplies that one.
			if(originalComposite == null)
				originalComposite = ((Graphics2D)g).getComposite();
			((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		}
	}
	
	public static void setOriginalComposite(Graphics g){
		if(g instanceof IWMFGraphics) return;
		if(g instanceof IQbGraphics){
			((IQbGraphics)g).setOriginalComposite();
		}else{
			if(originalComposite != null)
				((Graphics2D)g).setComposite(originalComposite);
		}
	}
}
