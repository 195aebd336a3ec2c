/*
 * Declares how a chart's data points are ordered, colored, labeled and drawn. It covers category
 * and series ordering, color assignment, primary and secondary data labels with custom
 * IDataLabelInfo hooks, text replacement and the hint handle. It also covers bar, line, point and
 * area drawing switches, handling of null and zero data, per-index grid, ticker and label steps,
 * hidden items and candle stick colors. Most settings come as a getter and setter pair, and
 * per-index settings take the int index as their first argument.
 */
package sellerio.util;

import java.awt.Color;
import java.util.Date;
import java.util.Enumeration;

/**
 * Public interface for a data point set.
 */
public interface IDataPointSet
{
   /**
    * Time unit codes run from SECOND = 0 up to YEAR = 6, so a larger code means a longer span;
    * TICKER = -1 lies below that whole range.
    */
   public static final int YEAR = 6;
   public static final int MONTH = 5;
   public static final int WEEK = 4;
   public static final int DAY = 3;
   public static final int HOUR = 2;
   public static final int MINUTE = 1;
   public static final int SECOND = 0;
   public static final int TICKER = -1;

   /**
    * getOrder and setOrder exchange the order as a String array for the ordering chosen by n.
    */
   public String[] getOrder(int n);

   public void setOrder(int n, String[] co);

   public void reverseOrder(int n);

   public void setSortOrder(int n, int nOrderBy);

   public void setValueSortOrder(int n);

   public Color[] getColors();

   public void setColors(Color[] colors);

   /**
    * This overload adds a single Color named colorNull beside the array.
    */
   public void setColors(Color[] colors, Color colorNull);

   /**
    * The separator array and the type code come with the colors; the interface fixes no relation
    * between the lengths of the two arrays.
    */
   public void setColorSeparators(Color[] colors, Object[] separator, int type);

   public ILabel gethLabel();

   public ILabel gethSecondaryLabel();

   public void setStackSectionLabelVisible(boolean b);

   public boolean isStackSectionLabelVisible();

   /**
    * Each custom hook receives the PickData of a point and may return null to suppress its label,
    * as IDataLabelInfo declares.
    */
   public void setDataLabelInfo(IDataLabelInfo dataLabelInfo);

   public void setSecondaryDataLabelInfo(IDataLabelInfo dataLabelInfo);

   public boolean isLabelOnPositiveSide();

   public void setLabelOnPositiveSide(boolean b);

   public boolean isLabelOnNegativeSide();

   public void setLabelOnNegativeSide(boolean b);

   public boolean isShowSeriesInTopLabel();

   public void showSeriesInTopLabel(boolean b);

   public boolean isJava2DRotateTextEnabled();

   public void setJava2DRotateTextEnabled(boolean b);

   /**
    * replace pairs an original text with its replacement, getReplacedText looks a replacement up
    * by its original, and the two Enumeration getters list the originals and the replacements.
    */
   public void replace(String csOrg, String csRep);

   public String getReplacedText(String csOrg);

   public Enumeration getOriginalTextList();

   public Enumeration getReplacedTextList();

   public IHint gethHint();

   public float getBarGapToWidthRatio();

   public void setBarGapToWidthRatio(float x);

   public boolean isEndToEnd();

   public void setEndToEnd(boolean b);

   public boolean isBorderVisible();

   public void setBorderVisible(boolean b);

   public boolean areConnectLinesVisible();

   public void setConnectLinesVisible(boolean b);

   public boolean isShowShadowOnLine();

   public void setShowShadowOnLine(boolean b);

   public boolean isShowShadowOnPoint();
   
   public void setShowShadowOnPoint(boolean b); 

   public int getLineThickness();

   public void setLineThickness(int i);

   public int getLineXOffset();

   public void setLineXOffset(int x);

   public boolean isDottedLineForNull();

   public void setDottedLineForNull(boolean b);

   /**
    * Sets the dotted-line flag and whether a line is shown for null data in a single call.
    */
   public void setDataLineForNull(boolean dottedLine, boolean showLine);

   /**
    * These are two opposite conversions, zero read as null and null read as zero, and the
    * interface does not prevent both from being set at once.
    */
   public boolean isZeroAsNullData();

   public void setZeroAsNullData(boolean b);

   public boolean isNullDataAsZero();

   public void setNullDataAsZero(boolean b);

   public boolean arePointsVisible();

   public void setPointsVisible(boolean b);

   public boolean arePointsUniformForLine();

   public void setPointsUniformForLine(boolean b);

   public boolean isPointBorderVisible();

   public void setPointBorderVisible(boolean b);

   public boolean isAreaVisible();

   public void setAreaVisible(boolean b);

   public int[] getPointShapes();

   public void setPointShapes(int[] n);

   public int[] getPointSizes();

   public void setPointSizes(int[] pointSizes);

   public int[] getLineStyles();

   public void setLineStyles(int[] lineStyles);

   public int[] getDataLineThickness();

   public void setDataLineThickness(int[] lineThickness);

   /**
    * The step, format and hidden settings below all take an index first, so each index keeps its
    * own value.
    */
   public int getGridStep(int index);

   public void setGridStep(int index, int step);

   public int getTickerStep(int index);

   public void setTickerStep(int index, int step);

   public IFormat getLabelFormat(int index);

   public void setLabelFormat(int column, IFormat format);

   public int getLabelStep(int index);

   public void setLabelStep(int index, int step);

   /**
    * A longer overload that adds a count, an int dateTime code, a per-week flag and a start Date
    * to the plain step form.
    */
   public void setLabelStep(int index, int count, int dateTime, boolean perWeek,
      Date startDate);

   /**
    * Returns one boolean per item for the given index, in the same form as the array passed to
    * setHidden.
    */
   public boolean[] areHidden(int index);

   public void setHidden(int index, boolean[] hidden);

   public void setLimitAtAxisScale(boolean b);

   public boolean isLimitAtAxisScale();

   public boolean isTranslucent();

   public void setTranslucent(boolean b);

   /**
    * Has no getter in this interface, so this value can only be written through it.
    */
   public void setPositionFromOrigin(float x);

   public void setCandleStickWidth(float x);

   public float getCandleStickWidth();

   /**
    * The up and down colors are set together but read back separately.
    */
   public void setCandleStickColors(Color cUp, Color cDown);

   public Color getCandleStickUpColor();

   public Color getCandleStickDownColor();

   public void setXAxisDrawnAtTop(boolean b);

   public boolean isXAxisDrawnAtTop();

   public void setConnectLinesInOriginalOrder(boolean b);

   public boolean isConnectLinesInOriginalOrder();
}
