/*
 * Extends the horizontal or vertical line with a control line whose position comes from statistics
 * of the data set. The type codes 10 to 13 select the average, one standard deviation above, the
 * minimum or the maximum. These codes sit below HORIZONTAL_LINE and VERTICAL_LINE (14 and 15) and
 * below FUNCTION_LINE (16), so all line type codes in the family stay distinct. The four
 * statistics can also be read separately, alongside the value the line is placed at.
 */
package sellerio.util;

/**
 * Base Public interface for a horizontal or vertical control line.
 */
public interface IControlLine extends IHorzVertLine
{
   /**
    * Constant to set lineType to average control line. The horizontal control
    * line will have the average of the data set as y value (if the control
    * line is horizontal), or the vertical control line will have the data
    * index where the data point closest to y value = average (if the control
    * line is vertical).
    */
   public static final int CONTROL_AVERAGE = 10;

   /**
    * Constant to set lineType to control line of one standard deviation
    * above. The horizontal control line will have the average-plus-std-dev
    * of the data set as y value (if the control line is horizontal), or the
    * vertical control line will have the data index where the data point
    * closest to y value = average-plus-std-dev (if the control line is
    * vertical).
    */
   public static final int STANDARD_DEVIATION = 11;

   /**
    * Constant to set lineType to control line at the lowest value. The
    * horizontal line will be positioned as y value equal to the
    * lowest value of the data set (if the line is horizontal), or the
    * vertical control line will have the data index where the data point
    * closest to y value = minimum (if the control line is vertical).
    */
   public static final int MINIMUM = 12;

   /**
    * Constant to set lineType to control line at the highest value. The
    * horizontal line will be positioned as y value equal to the
    * highest value of the data set (if the line is horizontal), or the
    * vertical control line will have the data index where the data point
    * closest to y value = maximum (if the control line is vertical).
    */
   public static final int MAXIMUM = 13;

   /**
    * Set a control line type; one of the CONTROL_AVERAGE, STANDARD_DEVIATION,
    * MINIMUM or MAXIMUM flags is accepted.
    */
   public void setLineType(int i);

   /**
    * Return the control line type (one of the CONTROL_AVERAGE, 
    * STANDARD_DEVIATION, MINIMUM or MAXIMUM flags).
    */
   public int getLineType();

   /**
    * Set y value of the horizontal line (if the line is horizontal), or
    * a data index of the data point closest to y value (if the control
    * line is vertical).
    */
   public void setLineValue(double d);

   /**
    * Return y value of the horizontal line (if the control line is
    * horizontal), or a data index of the data point closest to y value
    * (if the control line is vertical).
    */
   public double getLineValue();

   /**
    * The four statistics getters each return a double, and the interface does not tie them to the
    * current line type, so a caller can read all four whichever type is set.
    */
   public double getAverage();

   public double getStandardDev();

   public double getMin();

   public double getMax();

   /**
    * This getter is declared separately from getLineValue; the interface leaves how the two values
    * relate to the implementation.
    */
   public double getCalculatedValue();
}
