/*
 * Declares the settings of one chart axis, mostly as getter and setter pairs. The settings cover
 * the axis line itself, scale and origin modes, logarithmic scaling, ticker labels, grid lines and
 * numeric scale bounds. The title and label are reached through ITextString and ILabel handles
 * rather than set directly, so their formatting goes through those objects. Minimum, maximum, step
 * and offset are passed as Number, so this interface fixes neither an integer nor a floating
 * representation for them.
 */
package sellerio.util;

import java.awt.Color;

/**
 * Public interface for a graphical axis.
 */
public interface IAxis
{
   public Color getColor();

   public void setColor(Color c);

   public boolean hasArrowhead();

   public void setArrowhead(boolean b);

   public int getThickness();

   public void setThickness(int i);

   public boolean isVisible();

   public void setVisible(boolean b);

   public boolean isScaleAutomatic();

   public void setScaleAutomatic(boolean b);

   public boolean isOriginAutomatic();

   public void setOriginAutomatic(boolean b);

   public boolean isLogScale();

   public void setLogScale(boolean b);

   public double getBaseForLog();

   public void setBaseForLog(double dNewBase);

   public boolean isShowLogValue();

   public void setShowLogValue(boolean b);

   public ITextString gethTitle();

   public ILabel gethLabel();

   public int getLabelRowCount();

   public void setLabelRowCount(int i);

   public boolean isLabelOutsidePlotArea();

   public void setLabelOutsidePlotArea(boolean b);

   /**
    * Returns Object[] and takes a flag, so callers must check the element types rather than assume
    * strings.
    */
   public Object[] getOriginalTickerLabels(boolean bAsNumeric);

   public int getTickerLabelsCount();

   /**
    * Takes plain strings, while getOriginalTickerLabels returns Object[], so the two calls are not
    * symmetric.
    */
   public void setTickerLabels(String[] cTickerLabels);

   public boolean areTickersVisible();

   public void setTickersVisible(boolean b);

   public Color getTickerColor();

   public void setTickerColor(Color c);

   public Color getGridColor();

   public void setGridColor(Color c);

   public int getGridThickness();

   public void setGridThickness(int i);

   public boolean isGridVisible();

   public void setGridVisible(boolean b);

   public boolean isGridAlignedWithTicker();

   public void setGridAlignedWithTicker(boolean b);

   public boolean isGridInFront();

   public void setGridInFront(boolean b);

   public Number getMinScale();

   public void setMinScale(Number xMin);

   public Number getMaxScale();

   public void setMaxScale(Number xMax);

   public Number getScaleStep();

   public void setScaleStep(Number xStep);

   public Number getOffset();

   public void setOffset(Number xOffset);

   public boolean isDisplayLabelAsDate();

   public void setDisplayLabelAsDate(boolean b);   
}
