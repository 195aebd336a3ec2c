/*
 * Switches a graphics context to source-over blending at a given alpha and later restores the
 * earlier composite; IWMFGraphics contexts are skipped, and IQbGraphics keeps its own state.
 */
package sellerio.util.internal;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class Composite {
	static private final Map<Graphics, java.awt.Composite> originalComposites =
		Collections.synchronizedMap(new WeakHashMap<Graphics, java.awt.Composite>());
		
	public static void setCompositeSrcOver(Graphics g, float alpha){
		if(g instanceof IWMFGraphics) return;
		if(g instanceof IQbGraphics){
			((IQbGraphics)g).setCompositeSrcOver(alpha);
		}else{
			// Each plain Graphics2D has its earlier composite recorded per context,
			// and setOriginalComposite reapplies that one.
			synchronized(originalComposites){
				if(!originalComposites.containsKey(g))
					originalComposites.put(g, ((Graphics2D)g).getComposite());
			}
			((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		}
	}
	
	public static void setOriginalComposite(Graphics g){
		if(g instanceof IWMFGraphics) return;
		if(g instanceof IQbGraphics){
			((IQbGraphics)g).setOriginalComposite();
		}else{
			java.awt.Composite earlier = originalComposites.remove(g);
			if(earlier != null)
				((Graphics2D)g).setComposite(earlier);
		}
	}
}
