package sellerio.util;

import java.awt.Graphics;
import java.io.Serializable;

/**
 * IChartGraphics is an interface used to assist in initializing and finalizing
 * a Graphics object.
 */
public interface IChartGraphics extends Serializable
{
   /**
    * Initialize a Graphics object before drawing into it.
    *
    * @param g Graphics object
    * @param x horizontal offset
    * @param y vertical offset
    */
   public void initializeGraphics(Graphics g, int x, int y);

   /**
    * Finalize a Graphics object after drawing into it.
    *
    * @param g Graphics object
    * @param x horizontal offset
    * @param y vertical offset
    */
   public void finalizeGraphics(Graphics g, int x, int y);
}
