package sellerio.util;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Parameters for a dial chart.
 */
public interface IDialPropertySet
{
   /**
    * Get number of needles in a dial.
    */
   public int getNeedleCount();

   /**
    * Get length of a needle (range is 0.0 to 1.0).
    */
   public double getNeedleLength(int n);

   /**
    * Set length of a needle (range is 0.0 to 1.0).
    */
   public void setNeedleLength(int n, double d);

   /**
    * Get radius of the center point.
    */
   public double getCenterPointRadius();

   /**
    * Set radius of the center point.
    */
   public void setCenterPointRadius(double d);

   /**
    * Get color of the center point.
    */
   public Color getCenterPointColor();

   /**
    * Set color of the center point.
    */
   public void setCenterPointColor(Color c);

   /**
    * Get angle of the dial start.
    */
   public double getStartAngle();

   /**
    * Set angle of the dial start.
    */
   public void setStartAngle(double d);

   /**
    * Get angle of the dial end.
    */
   public double getEndAngle();

   /**
    * Set angle of the dial end.
    */
   public void setEndAngle(double d);

   /**
    * Get specific offset of a label.
    */
   public Dimension getLabelOffset(int i);

   /**
    * Set specific offset of a label.
    */
   public void setLabelOffset(int i, Dimension d);

   /**
    * Set all label offsets at one operation.
    */
   public void setLabelOffset(Dimension[] d);

   /**
    * Get total count of specific offsets of labels.
    */
   public int countLabelOffset();

   /**
    * Get number of hands in a dial.
    */
   public int getHandCount();

   /**
    * Get length of a hand (range is 0.0 to 1.0).
    */
   public double getHandLength(int n);

   /**
    * Set length of a hand (range is 0.0 to 1.0).
    */
   public void setHandLength(int n, double d);
}
