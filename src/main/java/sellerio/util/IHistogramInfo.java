/*
 * Declares histogram settings: an on/off switch, a linear scale flag, lower and upper bounds,
 * rounding and a numeric scale.
 */
package sellerio.util;

/**
 * Public interface for a histogram property set.
 */
public interface IHistogramInfo
{
   public boolean isHistogram();

   public void setHistogram(boolean value);

   public boolean isLinearScale();

   public void setLinearScale(boolean value);

   /**
    * The bounds are plain Object, so this interface fixes neither a numeric nor a date type for
    * them.
    */
   public Object getLowerBound();

   public void setLowerBound(Object value);

   public Object getUpperBound();

   public void setUpperBound(Object value);

   public boolean isRounded();

   public void setRounded(boolean value);

   public Number getScale();

   public void setScale(Number value);
}
