package sellerio.common.util.internal;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * A Java2DUtil utility class which provide a way to use Java2D API.
 */
public class Java2DUtil {

/**
 * Gets the graphics of a new RGB buffered image.
 *
 * @return Graphics if the image could be created, otherwise null
 */
 public static Graphics getBufferedGraphics( int width, int height ) {
		try {
			return new BufferedImage( width, height, BufferedImage.TYPE_INT_RGB ).getGraphics();
		}catch( Exception jdkNotJava2 ) {
			return null;
		}
 }
}
