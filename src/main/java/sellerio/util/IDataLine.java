/*
 * Declares a line drawn over chart data. Its settings are the title, value column or series, hint
 * text, type, color, position, legend visibility, thickness and style. The interface extends
 * IReferenceObj and is marked Cloneable.
 */
package sellerio.util;

import java.awt.Color;

/**
 * Public interface for a drawn data line.
 */
public interface IDataLine extends IReferenceObj, Cloneable
{
   /**
    * Four consecutive codes from 0 to 3. They are not the same as the IMapConstants HIGH to CLOSE
    * codes 8 to 11, which also put CLOSE and OPEN in the other order, so the two sets must not be
    * mixed.
    */
   public static final int HIGH = 0;
   public static final int LOW = 1;
   public static final int CLOSE = 2;
   public static final int OPEN = 3;

   /**
    * SOLID_STYLE is 0, while DASH_STYLE and DOTTED_STYLE are fixed nonzero codes that should be
    * passed as the constants rather than recomputed.
    */
   public static final int SOLID_STYLE = 0;
   public static final int DASH_STYLE = 1312000;
   public static final int DOTTED_STYLE = 328960;

   public void setCoeff(int i);

   public int getCoeff();

   public void setTitle(String c);

   public String getTitle();

   /**
    * Secondary Value Line can be used to process the secondary value column.
    */
   public void useSecondaryValue(boolean b);

   /**
    * Reports the flag set through useSecondaryValue.
    */
   public boolean isSecondaryValueUsed();

   /**
    * Set the column to use for the line or the HiLow high value
    * for the line.
    */
   public void setValueColumn(int i);

   /**
    * Get the value column to use.
    */
   public int getValueColumn();

   /**
    * Set the series to use for the line or the HiLow high value for
    * the line.
    */
   public void setSeries(String c);

   /**
    * Return the series to use.
    */
   public String getSeries();

   /**
    * The boolean getter is named getShowHintValue rather than isShowHintValue, unlike the other
    * flags in this interface.
    */
   public void setShowHintValue(boolean b);

   public boolean getShowHintValue();

   public String getValueHint();

   public void setValueHint(String c);

   public void setLineType(int i);

   public int getLineType();

   /**
    * Set one color to the line, or HiLow high line, or candle stick color.
    */
   public void setColor(Color c);

   /**
    * Return line color.
    */
   public Color getColor();

   /**
    * Set y value of the horizontal line, or x data index of the vertical line.
    */
   public void setLineValue(double d);

   /**
    * Return y value of the horizontal line, or x data index of the vertical line.
    */
   public double getLineValue();

   /**
    * When this flag is false, this line will not appear in the legend of the chart.
    */
   public void setTitleVisibleInLegend(boolean b);

   /**
    * Return whether this line appears in the legend of the chart.
    */
   public boolean isTitleVisibleInLegend();

   /**
    * Return line thickness.
    */
   public int getThickness();

   /**
    * Set line thickness.
    */
   public void setThickness(int i);

   /**
    * Line style is a bare int, and the _STYLE constants above are the named values declared for
    * it.
    */
   public int getLineStyle();

   public void setLineStyle(int style);
}
