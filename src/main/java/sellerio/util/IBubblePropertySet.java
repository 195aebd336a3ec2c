/*
 * Declares the drawing settings of bubble charts. These are the draw mode, a black border, the
 * ratio between axis units and bubble radius, whether a value maps to area or to radius, and
 * simulated 3D shading. The draw mode takes one of the two constants declared here. Shading can be
 * switched on its own or together with an integer intensity, and only that intensity has a getter.
 */
package sellerio.util;

/**
 * Public interface for a bubble chart property set.
 */
public interface IBubblePropertySet
{
  public static final int DRAW_FRAME = 0;      // default bubble draw style
  /**
   * FILL_BUBBLE is 1 and DRAW_FRAME is 0; any other integer passed to setDrawMode falls outside
   * the two declared styles.
   */
  public static final int FILL_BUBBLE = 1;

  /**
   * Check if the bubbles are drawn using the style of DRAW_FRAME (0)
   * or FILL_BUBBLE (1).
   */
  public int getDrawMode();

  /**
   * Control how the bubbles are drawn. The default draw mode is DRAW_FRAME (0).
   */
  public void setDrawMode(int n);

  /**
   * If this parameter is set to true, the chart will render all bubbles in
   * black border encircling each bubble.
   */
  public void setBlackBorderVisible(boolean b);

  /**
   * Gets the black border of the bubbles.
   */
  public boolean isBlackBorderVisible();

  /**
   * Return axis unit per length unit of bubble.
   */
  public double getAxisUnitToRadiusRatio();

  /** 
   * Set the axis unit per bubble length unit.
   */  
  public void setAxisUnitToRadiusRatio(double d);

  /**
   * If this parameter is set to true, the bubble value is proportional to the
   * area of the bubble instead of radius.
   */
  public void setAreaProportionalToValue(boolean b);
  
  /**
   * Return a flag indicating if the bubble value is proportional to the area or
   * radius.
   */
  public boolean isAreaProportionalToValue();
  
  /**
   * Control if the 3D bubble effect is simulated.
   */
  public void set3DShading(boolean b);

  /**
   * Control if the 3D bubble effect is simulated, using the given light
   * intensity or color scheme.
   */
  public void set3DShading(boolean b, int n);

  /**
   * Check if the 3D shading will be used for the bubbles.
   */
  public boolean is3DShading();

  /**
   * Get the value of the light intensity of the 3D bubbles.
   */
  public int get3DLightIntensity();

}
