/*
 * Declares drop bars built from a pair of series, with visibility, a border, and separate colors
 * for up bars and down bars.
 */
package sellerio.util;

import java.awt.Color;

/**
 * IDropBarSet is an interface to the drop bar set properties for a column chart.
 */
public interface IDropBarSet
{
   /**
    * The series count has no setter here; the pair of series is chosen through setSeriesSet and
    * read back as a two-element array.
    */
   public int getSeriesCount();

   public boolean isVisible();

   public void setVisible(boolean b);

   public boolean isBorderVisible();

   public void setBorderVisible(boolean b);

   public Color getUpBarColor();

   public void setUpBarColor(Color c);

   public Color getDownBarColor();

   public void setDownBarColor(Color c);

   /**
    * Get series set for drop bar.
    *
    * @return an integer array as the first arg is the first series of the bar,
    *         the second arg is the second series of the bar.
    */
   public int[] getSeriesSet();

   /**
    * Set series set for drop bar.
    *
    * @param n1: first series
    * @param n2: second series
    */
   public void setSeriesSet(int n1, int n2);
}
