package sellerio.util;

/**
 * You can create an Overlay property set that allow programmer control
 * an overlay chart. An overlayed chart lets you plot different series
 * in mixed chart types.
 *
 * @visible false
 */
public interface IOverlayPropertySet {

  /**
   * Identifier indicate a new Axis object is requested
   * to host an Overlay Layer.
   */
  public static final int NEWAXIS = -3;

  /**
   * Identifier indicates the Primary Axis is
   * shared by an overlay layer.
   */
  public static final int PRIMARYAXIS = -1;

  /**
   * Identifier indicates the Secondary Axis is
   * shared by an Overlay Layer.
   */
  public static final int SECONDARYAXIS = -2;

  /**
   * Get the current layers in an overlay chart.
   *
   * @return the layer number
   */
  int getLayerCount();

  /**
   * Get the chart type of an overlay layer.
   *
   * @param axis the layer index.
   * @return the layer value
   */
  int getLayerType(int axis);

  /**
   * Set an overlay layer to a chart type with a
   * given value.
   *
   * @param axis the layer index.
   * @param layer the layer value
   */
  void setLayerType(int axis, int layer);

  /**
   * Get the position of the axis with a given index..
   *
   * @param axis the axis index.
   * @return the axis location
   */
  boolean getAxisPosition(int axis);

  /**
   * Set the position of the underlying axis at a given index.
   *
   * @param axis the axis index
   * @param flip position
   */
  void setAxisPosition(int axis, boolean flip);

  /**
   * Get an axis property set visible indice.
   *
   * @param axis the axis index
   * @return this property set indice
   */
  int getAxis(int axis);

  /**
   * Set axis to show at a given location or a given axis.
   *
   * @param axis this property set indice
   * @param val location indice
   */
  void setAxis(int axis, int val);

  /**
   * True if to allow Sellerio automatically determines
   * the location of underlying axes such that an axis
   * does not overlap existing axis.
   *
   * @return axis location flag
   */
  boolean isAutoAxisPosition();

  /**
   * Sellerio automatically determines the location of
   * underlying axis such that an axis does not overlap
   * existing axis.
   *
   * @param b axis location flag
   */
  void setAutoAxisPosition(boolean b);

  /**
   * Get the offset of an axis required from the plot edge
   * upon automatically add multiple axes.
   *
   * @return the offset value
   */
  int getAxisGapOffset();

  /**
   * Set the offset of an axis required from the plot edge
   * upon automatically add multiple axes.
   *
   * @param i the offset value
   */
  void setAxisGapOffset(int i);

  /**
   * True to set the overlay portion of a chart transparent.
   *
   * @return true if transparent
   */
  boolean isOverlayTransparent();

  /**
   * Set the overlay portion of a chart transparent.
   *
   * @param b true for transparent
   */
  void setOverlayTransparent(boolean b);

}
