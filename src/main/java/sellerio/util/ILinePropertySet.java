/*
 * Declares line chart settings. Step lines can be drawn for all series or for selected ones, with
 * their length given as a ratio of the cell width. The interface also sets the layout, areas with
 * separate colors above and below, and whether the lines are drawn on top of the areas.
 */
package sellerio.util;

import java.awt.Color;

/**
 * ILinePropertySet is an interface to the line chart property set.
 */
public interface ILinePropertySet
{
   /**
    * Returns if a step line is drawn.
    */
   public boolean isStepLineDrawn();

   public boolean isSelectiveStepLineUsed();

   /**
    * Returns the ratio of the length to the whole cell
    * width.
    */
   public double getStepLineRatio();

   /**
    * As a ratio of the cell width, a value of 0.5 would give each step a length of half a cell.
    */
   public void setStepLineRatio(double x);

   /**
    * Holds one flag per series and is paired with setSelectiveStepLineDrawn;
    * isSelectiveStepLineUsed reports a separate flag.
    */
   public boolean[] getSelectiveStepLineDrawn();

   /**
    * Comes in two forms: the flag alone, or the flag together with the length ratio in a single
    * call.
    */
   public void setStepLineDrawn(boolean b);

   public void setSelectiveStepLineDrawn(boolean[] nSeries);

   /**
    * Use to set a step line. The length of the line is given by the
    * ratio to the width of a cell in the chart.
    */
   public void setStepLineDrawn(boolean bStepLineDrawn, double dLineLengthRatio);

   /**
    * Get the layout for line charts.
    */
   public int getLayout();

   /**
    * Set the layout for line charts.
    */
   public void setLayout(int n);

   /*
    * Draw the areas of the specified series for a graph.
    */
   public void setAreaVisible(boolean bAreaVisible);

   /**
    * Test if the area of a series is drawn.
    */
   public boolean isAreaVisible();

   /**
    * Set two colors to draw for areas.
    */
   public void setAreaColors(Color cAbove, Color cBelow);

   /**
    * Get the color to draw an area above the threshold.
    */
   public Color getAreaColorAbove();

   /**
    * Get the color to draw an area below the threshold.
    */
   public Color getAreaColorBelow();

   /**
    * This flag indicates that the lines are drawn on top of the areas.
    */
   public void setDataDrawnOnTop(boolean b);

   /**
    * Returns if the lines are drawn on top of the areas or underneath the
    * areas.
    */
   public boolean isDataDrawnOnTop();
}
