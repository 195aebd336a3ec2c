/*
 * Applies rendering hints to a Graphics by pairing each key with the value at the same index in
 * the second Vector.
 */
package sellerio.util.internal;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.Vector;

public class RenderingChart {
	/*-----------------------------------------------------------------------------
	* public static method to put Rendering hint
	*----------------------------------------------------------------------------*/

	public static void setRenderingHint(Graphics g, Vector keys, Vector values) {
		// Non-Graphics2D targets are left untouched and non-Key entries are skipped; values needs
		// an element at each key's index.
		if (!(g instanceof Graphics2D))
			return;
		for (int i = 0; i < keys.size(); i++) {
			if (keys.elementAt(i) instanceof RenderingHints.Key)
				((Graphics2D) g).setRenderingHint((RenderingHints.Key) keys.elementAt(i), values.elementAt(i));
		}
	}
}
