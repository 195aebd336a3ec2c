/*
 * Declares the surface that hosts a chart: its size, font resize ratio, scrollbar policy,
 * fit-to-canvas switch, chart and background visibility, background color or image, image mode and
 * reference position. The scrollbar option takes one of the three SCROLLBARS_ constants, numbered
 * 0 to 2. getCanvasArea returns an AWT Component, so callers can place it in an AWT container.
 */
package sellerio.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;

/**
 * Public interface for a Canvas object.
 */
public interface ICanvas
{
   /** Use scrollbars as needed. */
   public static final int SCROLLBARS_AS_NEEDED = 0;
   /** Always draw vertical and horizontal scrollbars at the right and
    *  bottom edges of the client area. */
   public static final int SCROLLBARS_ALWAYS = 1;
   /** Never draw scrollbars. */
   public static final int SCROLLBARS_NEVER = 2;

   public Dimension getSize();
   public void setSize(Dimension d);

   public float getFontResizeRatio();
   public void setFontResizeRatio(float x);

   public int getScrollBarOption();
   public void setScrollBarOption(int i);

   public boolean isFitOnCanvas();
   public void setFitOnCanvas(boolean b);

   public boolean isChartVisible();
   public void setChartVisible(boolean b);

   public boolean isBackgroundVisible();
   public void setBackgroundVisible(boolean b);

   public Color getBackgroundColor();
   public void setBackgroundColor(Color c);

   public URL getBackgroundImageURL();
   public void setBackgroundImageURL(URL u);

   /**
    * Image mode is a bare int with no constants declared in this interface.
    */
   public int getImageMode();
   public void setImageMode(int n);

   public Component getCanvasArea();

   public boolean isReferenceAtTop();
   public void setReferenceAtTop(boolean b);
}
