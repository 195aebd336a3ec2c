/*
 * Holds the state shared by every chart type: the axes, the per-column data descriptors, the
 * background and border areas, and a set of visibility and color flags. Small getters and setters
 * expose this state, and most axis accessors take an integer index and route it. Indexes above 3
 * go to colDataAxis at index minus 4 when that array exists, and every other index goes to the
 * axis array. Pie options are reached by casting this object to IPieChart, so they work only on
 * subclasses that implement it. setDisplayByWeek is the one compound operation: it rescales axis 0
 * to whole days with weekday labels, and turning it off restores autoscale and blank labels.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;
import java.util.Date;
import java.util.Vector;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IFormat;
import sellerio.util.IReferenceObj;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.ImageData;

/**
 * Subclasses must fill in axis, a_x, a_y, colData, border and the column mappings before these
 * accessors are used, because almost every accessor dereferences them directly.
 */
public abstract class Chart implements IChartTypeConstants, IReferenceObj
{
    /**
     * Primary axes, reached directly by index; while colDataAxis is non-null, only indexes 0 to 3
     * reach this array.
     */
    public Axis[] axis;
    /**
     * a_x and a_y receive the signed axisThickness in setArrowState, so both must be set before
     * that call.
     */
    public Axis a_x;
    public Axis a_y;
    public int chartType;
    public Area background;
    public Area border;
    /**
     * Per-column descriptors indexed by column number; nCol is the count that the range-checking
     * getters and setters compare against.
     */
    public ColData[] colData;

    /**
     * Number of data dimensions; setLabelOrdering scans only the first dataDim entries of
     * mDataMap.
     */
    public int dataDim;
    public int nCol;
    public int valueCol;
    public int coordCol[];
    /**
     * Maps a data dimension index to the column it reads; setLabelOrdering searches it in reverse
     * to find which dimension uses a given column.
     */
    public int[] mDataMap;
    /**
     * Its hi and low column indexes choose which columns carry the Gantt label format; -1 marks a
     * column not yet assigned, which setGanttLabelFormat fills in.
     */
    public HiLowMap hilowCol;
    public boolean displayByWeek;
    /**
     * When true, setGanttLabelFormat fills unassigned Gantt columns from valueCol instead of
     * coordCol.
     */
    public boolean bvalueCol;

    private boolean isDataLimitAtAxisScale;
    public boolean showChart;
    public boolean showArea;
    public boolean showPoint;
    public boolean showPoint2;
    public boolean drawPointBorder;
    public boolean drawPointBorder2;
    public boolean showLine;
    public boolean showLine2;
    public boolean showArrow;
    public boolean showTopValue;
    private boolean showTopValue2;
    public boolean showStackLabel;
    public boolean showWallFrame;
    public boolean showData;
    public boolean ganttDateTime;
    /**
     * Count of axis 0 ticker labels, captured when weekly display turns on so that turning it off
     * can install the same number of blank labels.
     */
    public int ganttOrigLabelsLength;

    public Color topvalueLabel_color;
    /**
     * Kept mutually exclusive with isLabelOnNegativeSide by their setters; it starts false by the
     * Java default.
     */
    public boolean isLabelOnPositiveSide;
    private boolean isLabelOnNegativeSide;
    /**
     * Value labels drawn above points for the first and second series; setTopValueColor and
     * setTopValueColor2 recolor their existing entries in place.
     */
    public Vector topLabels;
    public Vector topLabels2;
    public Color topvalueLabel2_color;
    public ImageData backgroundImage;
    public boolean showbackgroundImage;
    /**
     * The sign encodes the arrow state and the magnitude is the thickness: positive while
     * showArrow is true, negative otherwise. It starts at 2 with arrows shown.
     */
    public int axisThickness;
    /**
     * Optional extra axes; while non-null, index-based accessors map indexes 4 and up onto this
     * array at index minus 4, so index 6 reads colDataAxis[2].
     */
    public Axis colDataAxis[] = null;

    {
        // Instance initializer that runs before any constructor body. It turns on one data
        // dimension, the chart, area, arrows, data, the second-series line and Gantt date-time
        // display, and turns off points, point borders, top values, stack labels and the wall
        // frame.
        dataDim = 1;
        displayByWeek = false;
        isDataLimitAtAxisScale = false;
        showChart = true;
        showArea = true;
        showPoint = false;
        showPoint2 = false;
        drawPointBorder = false;
        drawPointBorder2 = false;
        showLine = false;
        showLine2 = true;
        showArrow = true;
        showTopValue = false;
        showTopValue2 = false;
        showStackLabel = false;
        showWallFrame = false;
        showData = true;
        ganttDateTime = true;
        topvalueLabel_color = Color.black;
        isLabelOnNegativeSide = false;
        topLabels = new Vector();
        topLabels2 = new Vector();
        topvalueLabel2_color = Color.black;
        showbackgroundImage = false;
        axisThickness = 2;
    }

    /**
     * Set the weekly display by days.
     */
    public final void setDisplayByWeek(boolean displayByWeek)
    {
        // 0x5265c00 equals 86,400,000, the same value as dayMillis below. An axis 0 range shorter
        // than one day therefore returns at once and leaves displayByWeek unchanged, whichever
        // value was requested.
        if(Math.abs(axis[0].maxScale - axis[0].minScale) < 0x5265c00L)
            return;
        // Asking for the current setting does nothing, so the labels are not rebuilt and
        // ganttOrigLabelsLength is not overwritten.
        if(this.displayByWeek != displayByWeek)
        {
            this.displayByWeek = displayByWeek;
            if(this.displayByWeek)
            {
                setGanttDateTimeDisplay(this.displayByWeek);
                // The bounds are read before autoscale is switched off, so the weekly scale keeps
                // the range the axis already had.
                double minS = axis[0].minScale;
                double maxS = axis[0].maxScale;
                // one day in milliseconds
                double dayMillis = 8.6400000000000002E+007D;
                // Without Java2D, the start is rounded down to a whole multiple of a day in epoch
                // milliseconds: 129,600,000 (1.5 days) becomes 86,400,000. With Java2D the
                // original start is kept.
                if(!IOUtil.isJava2D())
                    minS = Math.floor(minS / dayMillis) * dayMillis;
                // Autoscale is turned off first so that the explicit bounds and the one-day step
                // set next are used as given.
                setAxisAutoScale(0, false);
                setAxisMinScale(0, minS);
                setAxisMaxScale(0, maxS);
                setAxisStepSize(0, dayMillis);
                setAxisAutoOrigin(0, true);
                // In weekly mode labels sit on the ticks with displacement -3; the off branch
                // restores centering and a displacement of 3.
                axis[0].ticker.centerLabels = false;
                setTickerDisplacement(0, -3);
                // newSurface is called after the new scale is installed and before the labels are
                // built from it.
                newSurface();
                // n is the number of labels: the whole days in the range plus one, or plus three
                // when the range is not a whole number of days. A 3-day range (259,200,000 ms)
                // gives n = 4, and a 2.5-day range (216,000,000 ms) gives 2 + 3 = 5.
                int n = (int)((maxS - minS) / dayMillis);
                if((int)(maxS - minS) % (int)dayMillis != 0)
                    n += 3;
                else
                    n++;
                String[] labels = new String[n];
                long times[] = new long[n];
                Date[] dates = new Date[n];
                for(int i = 0; i < n; i++)
                {
                    // Each label time is minS plus i whole days, truncated to long milliseconds.
                    times[i] = (long)(minS + dayMillis * (double)i);
                    dates[i] = new Date(times[i]);
                    // Date.getDay gives the weekday in the local time zone, 0 for Sunday through 6
                    // for Saturday.
                    int weekDay = dates[i].getDay();
                    // A Sunday label gets an S, a line break and the axis-formatted date so each
                    // week carries a date. Every other day gets a single letter, and Tuesday and
                    // Thursday share T just as Saturday and Sunday share S.
                    if(weekDay == 0)
                        labels[i] = (new StringBuffer()).append("S\n").append(axis[0].formating(times[i])).toString();
                    else
                    if(weekDay == 1)
                        labels[i] = "M";
                    else
                    if(weekDay == 2)
                        labels[i] = "T";
                    else
                    if(weekDay == 3)
                        labels[i] = "W";
                    else
                    if(weekDay == 4)
                        labels[i] = "T";
                    else
                    if(weekDay == 5)
                        labels[i] = "F";
                    else
                        labels[i] = "S";
                }

                // The original label count must be read before setTickerLabels replaces the
                // labels, because the off branch needs it.
                ganttOrigLabelsLength = axis[0].ticker.getOriginalTickerLabels(true).length;
                axis[0].ticker.setTickerLabels(labels);
                // Re-applies the current axis 0 ticker font with angle 0 after the new labels are
                // installed.
                setTickerFont(0, getTickerFont(0), 0);
            } else
            {
                // Gantt date-time display goes back to the ganttDateTime setting rather than being
                // forced off.
                setGanttDateTimeDisplay(ganttDateTime);
                // Only autoscale is switched back on here; the explicit minimum, maximum and step
                // set when turning on are not reset by this branch.
                setAxisAutoScale(0, true);
                // One blank label per label counted when weekly display was turned on replaces the
                // weekday letters.
                String labels[] = new String[ganttOrigLabelsLength];
                for(int i = 0; i < ganttOrigLabelsLength; i++)
                    labels[i] = "";

                axis[0].ticker.centerLabels = true;
                setTickerDisplacement(0, 3);
                axis[0].ticker.setTickerLabels(labels);
            }
        }
    }

    /**
     * Retrieve information about background of the chart.
     */
    public final Area getBackground()
    {
        return background;
    }

    /**
     * Set the background of the chart.
     */
    public final void setBackground(Area background1)
    {
        background = background1;
    }

    public final boolean getbackgroundImageState()
    {
        // setBackgroundImage also changes this flag whenever it is called.
        return showbackgroundImage;
    }

    public final void setbackgroundImageState(boolean flag)
    {
        showbackgroundImage = flag;
    }

    public final ImageData getBackgroundImage()
    {
        return backgroundImage;
    }

    /**
     * A null URL or option 3 only clears showbackgroundImage and keeps any previous ImageData.
     * Otherwise an existing ImageData is updated in place with the new URL and option, and a new
     * one is created only the first time.
     */
    public final void setBackgroundImage(URL url1, int i)
    {
        if(url1 == null || i == 3)
        {
            showbackgroundImage = false;
        } else
        {
            showbackgroundImage = true;
            if(backgroundImage != null)
            {
                backgroundImage.setImage(url1);
                backgroundImage.setOption(i);
            } else
            {
                backgroundImage = new ImageData(url1, i);
            }
        }
    }

    /**
     * Retrieve information about border of the chart.
     */
    public final Area getBorder()
    {
        return border;
    }

    /**
     * Set the border of the chart.
     */
    public final void setBorder(Area border1)
    {
        border = border1;
    }

    /**
     * Determine whether to display a border or not
     */
    public final boolean getBorderState()
    {
        // border must be non-null; the state lives in the area's drawBorder field rather than in a
        // flag of this class.
        return border.drawBorder;
    }

    /**
     * Whether to display border.
     */
    public final void setBorderState(boolean flag)
    {
        border.drawBorder = flag;
    }

    /**
     * Retrieve whether the axis of specific dimension will be displayed.
     * @param index Axis index.
     */
    public final boolean getAxisState(int index)
    {
        // Index routing shared by all index-based axis accessors. With colDataAxis present, index
        // 5 reads colDataAxis[1]; with it null, every index, including 5, reads axis[index].
        if(index > 3 && colDataAxis != null)
            return colDataAxis[index - 4].bshow;
        else
            return axis[index].bshow;
    }

    /**
     * Retrieve whether the grid will be drawn for a specific axis
     */
    public final boolean getGridState(int i)
    {
        if(i > 3 && colDataAxis != null)
            return colDataAxis[i - 4].grid.bshow;
        else
            return axis[i].grid.bshow;
    }

    /**
     * Left to subclasses, unlike setGridState below, which writes bshow on the routed axis
     * directly.
     */
    public abstract void setAxisState(int i, boolean flag);

    public final void setGridState(int i, boolean flag)
    {
        if(i > 3 && colDataAxis != null)
            colDataAxis[i - 4].grid.bshow = flag;
        else
            axis[i].grid.bshow = flag;
    }

    /**
     * Retrieve grid color for a specific axis
     */
    public final Color getGridColor(int i)
    {
        if(i > 3 && colDataAxis != null)
            return colDataAxis[i - 4].grid.color;
        else
            return axis[i].grid.color;
    }

    /**
     * Set grid color for a specific axis
     */
    public final void setGridColor(int i, Color color)
    {
        // Goes through the grid's setColor, while the getter above reads the color field directly.
        if(i > 3 && colDataAxis != null)
            colDataAxis[i - 4].grid.setColor(color);
        else
            axis[i].grid.setColor(color);
    }

    /**
     * Check whether line is to be drawn in the chart
     */
    public final boolean getLineState()
    {
        return showLine;
    }

    /**
     * Set the state of line in the chart
     */
    public final void setLineState(boolean flag)
    {
        showLine = flag;
    }

    /**
     * Check for the state of showdata.
     */
    public final boolean getShowDataState()
    {
        return showData;
    }

    /**
     * Set the state of showdata.
     */
    public final void setShowDataState(boolean flag)
    {
        showData = flag;
    }

    /**
     * Retrieve whether to draw the area under the line curve.
     * @return <code>true</code> if area under the line curve is to be drawn, or else not.
     */
    public final boolean getAreaState()
    {
        return showArea;
    }

    /**
     * Set whether to draw the area under the line curve.
     * @param flag When <code>true</code>, draws the curve and area under the curve.
     */
    public final void setAreaState(boolean flag)
    {
        showArea = flag;
    }

    /**
     * Retrieve wheher the arrow on the axis will be drawn.
     */
    public final boolean getArrowState()
    {
        return showArrow;
    }

    /**
     * Show/Hide the arrow on the axis.
     */
    public final void setArrowState(boolean flag)
    {
        showArrow = flag;
        // Folds the arrow flag into the sign of axisThickness. With thickness 2, turning arrows
        // off stores -2 and turning them on stores 2 again, and both a_x and a_y receive the
        // signed value.
        axisThickness = showArrow ? Math.abs(axisThickness) : -Math.abs(axisThickness);
        a_x.thickness = a_y.thickness = axisThickness;
    }

    /**
     * Get the axis thickness
     */
    public final int getAxisThickness()
    {
        // Strips the arrow sign, so callers always see the magnitude.
        return Math.abs(axisThickness);
    }

    /**
     * Set the axis thickness of charts.
     */
    public final void setAxisThickness(int i)
    {
        // i is expected to be positive, since the sign is taken from the current arrow flag.
        // Unlike setArrowState, this does not copy the value to a_x and a_y itself.
        axisThickness = showArrow ? i : -i;
    }

    /**
     * Retrieve information about area or Line visibility (overlaid charts only).
     */
    public final boolean getLineState2()
    {
        return showLine2;
    }

    /**
     * Set the line or area visibility in an overlay chart.
     * @see   #getLineState2()
     */
    public final void setLineState2(boolean flag)
    {
        showLine2 = flag;
    }

    /**
     * Check for autoscaling for a specific axis.
     * @param index Axis index.
     */
    public final boolean getAxisAutoScale(int index)
    {
        // The scale, autoscale, origin and log accessors use axis[index] only and never consult
        // colDataAxis, so index must be a valid index into axis.
        return axis[index].autoscale;
    }

    /**
     * Set the autoscale option for the axis.
     */
    public final void setAxisAutoScale(int index, boolean flag)
    {
        axis[index].autoscale = flag;
    }

    /**
     * Is label a date?
     */
    public final boolean getAxisDisplayLabelAsDate(int index)
    {
        return axis[index].displayLabelAsDate;
    }

    /**
     * Set whether the axis labels are displayed as dates.
     */
    public final void setAxisDisplayLabelAsDate(int axisIndex, boolean displayLabelAsDate)
    {
        axis[axisIndex].displayLabelAsDate = displayLabelAsDate;
    }

    /**
     * Check for autoorigin for a specific axis.
     * @param index       Axis index.
     */
    public final boolean getAxisAutoOrigin(int index)
    {
        return axis[index].autoOrigin;
    }

    /**
     * Set the autoorigin option for the axis.
     */
    public final void setAxisAutoOrigin(int index, boolean flag)
    {
        axis[index].autoOrigin = flag;
    }

    /**
     * Check for logarithmic scaling for a specific axis.
     * @param index    Axis index.
     */
    public final boolean getAxisLogScale(int index)
    {
        return axis[index].logScale;
    }

    public final void setAxisLogScale(int index, boolean flag)
    {
        axis[index].logScale = flag;
    }

    /**
     * Return whether to display the value in the axis label as log value or not.
     */
    public final boolean isShowLogValue(int axisIndex)
    {
        return axis[axisIndex].isShowLogValue();
    }

    /**
     * Set whether to display the value in the axis label as log value or not.
     */
    public final void setShowLogValue(int axisIndex, boolean showlogvalue)
    {
        axis[axisIndex].setShowLogValue(showlogvalue);
    }

    /**
     * Get the base of log value shown in the axis label.
     */
    public final double getBaseForLog(int axisIndex)
    {
        return axis[axisIndex].getBaseForLog();
    }

    /**
     * Set the base of log value shown in the axis label.
     */
    public final void setBaseForLog(int axisIndex, double baseForLog)
    {
        axis[axisIndex].setBaseForLog(baseForLog);
    }

    /**
     * Retrieve the lower bound for a specific axis.
     */
    public final double getAxisMinScale(int index)
    {
        return axis[index].getMinScale();
    }

    /**
     * Retrieve the upper bound for a specific axis.
     */
    public final double getAxisMaxScale(int index)
    {
        return axis[index].getMaxScale();
    }

    /**
     * Retrieve the scale step size for a specific axis.
     * @param index  Axis index.
     */
    public final double getAxisStepSize(int index)
    {
        return axis[index].getScaleStep();
    }

    /**
     * setDisplayByWeek turns autoscale off before calling this setter and the two that follow.
     */
    public final void setAxisMinScale(int index, double min)
    {
        axis[index].setMinScale(min);
    }

    public final void setAxisMaxScale(int index, double max)
    {
        axis[index].setMaxScale(max);
    }

    public final void setAxisStepSize(int index, double step)
    {
        axis[index].setScaleStep(step);
    }

    /**
     * Whether the wall frame is visible in 3D mode.
     */
    public final boolean getWallFrameState()
    {
        return showWallFrame;
    }

    /**
     * Whether to show the wall frame in 3D mode.
     */
    public final void setWallFrame(boolean frame)
    {
        showWallFrame = frame;
    }

    /**
     * Retrieve the speed for animation.
     */
    public abstract double getAnimateSpeed();

    /**
     * Set the speed for an animation chart.
     * @param speed Animation speed.
     */
    public abstract void setAnimateSpeed(double speed);

    /**
     * Check whether the chart is visible
     * @return <code>true</code> chart is visible. <code>false</code> chart is invisible.
     */
    public boolean isChartVisible()
    {
        // Not final, unlike most accessors here, so subclasses may override chart visibility.
        return showChart;
    }

    /**
     * Set whether the chart should be visible on not.
     * @param flag When <code>true</code> chart is visible, else invisible.
     */
    public void setChartVisible(boolean flag)
    {
        showChart = flag;
    }

    /**
     * Return the visibility of data points in a curve. If it is <code>true</code>, data points
     * in a curve are shown as points.
     * Only applicable for Line Chart.
     */
    public final boolean getPointState()
    {
        return showPoint;
    }

    /**
     * Return the visibility of data points in a curve. If it is <code>true</code>, data points
     * in a curve are shown as points.
     * Only applicable for overlay Chart.
     */
    public final boolean getPointState2()
    {
        return showPoint2;
    }

    /**
     * To set the visibility of data points in a curve.
     * @param flag  When <code>true</code>, data points are visible in the curve.
     */
    public final void setPointState(boolean flag)
    {
        showPoint = flag;
    }

    /**
     * To set the visibility of data points in a curve.
     * @param flag When <code>true</code>, data points of the overlay chart are visible in the curve.
     */
    public final void setPointState2(boolean flag)
    {
        showPoint2 = flag;
    }

    /**
     * Returns whether the border of data point will be drawn visible or not
     * Only applicable for Line Chart.
     */
    public final boolean isDrawPointBorder()
    {
        return drawPointBorder;
    }

    /**
     * Set the border visibility of data point.
     */
    public final void setDrawPointBorder(boolean drawPointBorder)
    {
        this.drawPointBorder = drawPointBorder;
    }

    /**
     * Returns whether the border of data point will be drawn visible or not
     * Only applicable for an overlaid Line Chart.
     */
    public final boolean isDrawPointBorder2()
    {
        return drawPointBorder2;
    }

    /**
     * Set the border visibility of data point.
     */
    public final void setDrawPointBorder2(boolean drawPointBorder)
    {
        drawPointBorder2 = drawPointBorder;
    }

    /**
     * Get whether the label in the pie is visible or not.
     * @return <code>true</code> label pie is visible in the chart.<code>false</code> label is invisible.
     */
    public final boolean getLabelState()
    {
        // Only when chartType is 6 is this object cast to IPieChart; any other type reports false
        // without the cast.
        return chartType == 6 ? ((IPieChart) this).getPieChart().showLabel: false;
    }

    /**
     * Get whether the category label in the pie is visible.
     * @return <code>true</code> label pie is visible in the chart.<code>false</code> label is not visible.
     */
    public final boolean getCatLabelState()
    {
        // Reads the same showCategory field as getCategoryLabelState below.
        return chartType == 6 ? ((IPieChart) this).getPieChart().showCategory: false;
    }

    /**
     * Return the visibility of the category label in Pie Chart
     */
    public final boolean getCategoryLabelState()
    {
        return chartType == 6 ? ((IPieChart) this).getPieChart().showCategory: false;
    }

    /**
     * Set whether the pie label is visible or not.
     */
    public final void setLabelState(boolean flag)
    {
        ((IPieChart) this).getPieChart().showLabel = flag;
    }

    /**
     * Set whether the pie's category label is visible or not.
     */
    public final void setCatLabelState(boolean flag)
    {
        ((IPieChart) this).getPieChart().showCategory = flag;
    }

    /**
     * Get whether the % is visible in the pie chart.
     * @return<code>true</code> percent is visible in the pie.<code>false</code>label is not visible in the pie.
     */
    public final boolean getPercentState()
    {
        return chartType == 6 ? ((IPieChart) this).getPieChart().showPercent: false;
    }

    /**
     * Set whether to display % label in the pie.
     * @param flag When <code>true</code>, % label is visible in the pie.
     */
    public final void setPercentState(boolean flag)
    {
        ((IPieChart) this).getPieChart().showPercent = flag;
    }

    /**
     * Get whether the pie is in smart label mode.
     */
    public final boolean getSmartState()
    {
        return chartType == 6 ? ((IPieChart) this).getPieChart().smartlabel: false;
    }

    /**
     * Set whether the pie is in smart label mode.
     */
    public final void setSmartState(boolean flag)
    {
        ((IPieChart) this).getPieChart().smartlabel = flag;
    }

    /**
     * Return whether values are visible in the pie chart label.
     */
    public final boolean getValueState()
    {
        return chartType == 6 ? ((IPieChart) this).getPieChart().showValue: false;
    }

    /**
     * Set whether values are visible in the pie chart label.
     */
    public final void setValueState(boolean flag)
    {
        ((IPieChart) this).getPieChart().showValue = flag;
    }

    /**
     * Get whether the radial lines of pie will be visible.
     */
    public final boolean getRadialBorderState()
    {
        return chartType == 6 ? ((IPieChart) this).getPieChart().radialBorder: false;
    }

    /**
     * Set whether the radial lines of pie will be visible
     */
    public final void setRadialBorderState(boolean flag)
    {
        ((IPieChart) this).getPieChart().radialBorder = flag;
    }

    /**
     * Get whether the labels are visible with data values of 0 (zero) in a pie chart.
     */
    public final boolean getZeroLabelsVisibleState()
    {
        return chartType == 6 ? ((IPieChart) this).getPieChart().zeroLabelsVisible: false;
    }

    /**
     * Set whether the labels are visible with data values of 0 (zero) in a pie chart.
     */
    public final void setZeroLabelsVisibleState(boolean visible)
    {
        ((IPieChart) this).getPieChart().zeroLabelsVisible = visible;
    }

    public final Color getPieBorderColor()
    {
        // Any chart type other than 6 gets black instead of the pie's stored border color.
        return chartType == 6 ? ((IPieChart) this).getPieChart().pieBorderColor: Color.black;
    }

    /**
     * Set the border color of pie in pie chart.
     */
    public final void setPieBorderColor(Color borderColor)
    {
        ((IPieChart) this).getPieChart().pieBorderColor = borderColor;
    }

    /**
     * Return is pieExtendLine.
     */
    public final boolean isPieExtendLineDrawn()
    {
        return chartType == 6 ? ((IPieChart) this).getPieChart().pieExtendLine: false;
    }

    /**
     * Set whether the pie extension line is drawn.
     */
    public final void setPieExtendLineDrawn(boolean pieExtendLine)
    {
        ((IPieChart) this).getPieChart().pieExtendLine = pieExtendLine;
    }

    /**
     * Get the maximum number of pie displayed in one row for a pie chart.
     */
    public final int getPiePerRow()
    {
        // Unlike the getters above, this and the pie methods that follow check no chartType, so on
        // a chart that does not implement IPieChart the cast throws ClassCastException.
        return ((IPieChart) this).getPieChart().getPiePerRow();
    }

    /**
     * Set the maximum number of pie displayed in a row for a pie chart.
     */
    public final void setPiePerRow(int piecount)
    {
        ((IPieChart) this).getPieChart().setPiePerRow(piecount);
    }

    /**
     * Get the gap between two consecutive pies in clearance radii.
     */
    public final double getGapRatioBetweenPies()
    {
        return ((IPieChart) this).getPieChart().getGapRatioBetweenPies();
    }

    /**
     * Set the gap between two consecutive pies as percentage of the clearance radii.
     */
    public final void setGapRatioBetweenPies(double ratio)
    {
        ((IPieChart) this).getPieChart().setGapRatioBetweenPies(ratio);
    }

    public final boolean isDrawLinearlyForPies()
    {
        return ((IPieChart) this).getPieChart().isDrawLinearly();
    }

    /**
     * The flag is forwarded unchanged to setDrawLinearly on the pie.
     */
    public final void setDrawLinearlyForPies(boolean logScale)
    {
        ((IPieChart) this).getPieChart().setDrawLinearly(logScale);
    }

    /**
     * This specifies whether the pie radius will be calculated in a way to fit into the proposed surface.
     */
    public final boolean isBestFitForPies()
    {
        return ((IPieChart) this).getPieChart().isBestFit();
    }

    /**
     * Set this for calculating pie radius so that it fits chart surface.
     */
    public final void setBestFitForPies(boolean bestfit)
    {
        ((IPieChart) this).getPieChart().setBestFit(bestfit);
    }

    /**
     * Get the total number of sectors used to form a full cycle in 3D pie.
     */
    public int getPieSectors()
    {
        // The setter stores pieSectors clamped to the range 24 to 180: 10 becomes 24, 200 becomes
        // 180, and 90 is kept.
        return ((IPieChart) this).getPieChart().pieSectors;
    }

    /**
     * Set the total number of sectors used to form a full cycle in 3D pie.
     */
    public void setPieSectors(int pieSectors)
    {
        ((IPieChart) this).getPieChart().pieSectors = pieSectors < 24 ? 24 : pieSectors <= 180 ? pieSectors : 180;
    }

    /**
     * Get the total number of repeating arcs of 3D pie side.
     */
    public int getPieRepeatArc()
    {
        // The setter never stores a negative count: -5 is stored as 0, while 0 and positive values
        // are kept.
        return ((IPieChart) this).getPieChart().pieRepeatArc;
    }

    /**
     * Set the total number of repeating arcs of 3D pie side.
     */
    public void setPieRepeatArc(int pieRepeatArc)
    {
        ((IPieChart) this).getPieChart().pieRepeatArc = pieRepeatArc <= 0 ? 0 : pieRepeatArc;
    }

    /**
     * Check whether label of tickers will be displayed on the specified axis.
     * @param index  Axis index. Indexes from 4 up refer to the coldata axes.
     */
    public final boolean getTickerLabelState(int index)
    {
        if(index > 3 && colDataAxis != null)
            return colDataAxis[index - 4].showTicker;
        else
            return axis[index].showTicker;
    }

    /**
     * Set label of tickers will be visible on the specified axis.
     */
    public final void setTickerLabelState(int index, boolean flag)
    {
        if(index > 3 && colDataAxis != null)
            colDataAxis[index - 4].showTicker = flag;
        else
            axis[index].showTicker = flag;
    }

    /**
     * The Axis overloads skip index routing and act on whatever axis object is passed, including
     * one taken from colDataAxis.
     */
    public final boolean getTickerLabelState(Axis a)
    {
        return a.showTicker;
    }

    public final void setTickerLabelState(Axis a, boolean flag)
    {
        a.showTicker = flag;
    }

    /**
     * Retrieve the original string labels in ticker.
     */
    public final Object[] getOriginalTickerLabels(int axisIndex, boolean isLabelObjectArray)
    {
        // isLabelObjectArray is passed unchanged to the routed axis's ticker.
        if(axisIndex > 3 && colDataAxis != null)
            return colDataAxis[axisIndex - 4].ticker.getOriginalTickerLabels(isLabelObjectArray);
        else
            return axis[axisIndex].ticker.getOriginalTickerLabels(isLabelObjectArray);
    }

    /**
     * Set string labels on tickers. The specified string labels will replace original labels.
     */
    public final void setTickerLabels(int axisIndex, String[] labels)
    {
        // Replaces the labels on the routed axis; setDisplayByWeek writes axis 0's ticker directly
        // instead of going through here.
        if(axisIndex > 3 && colDataAxis != null)
            colDataAxis[axisIndex - 4].ticker.setTickerLabels(labels);
        else
            axis[axisIndex].ticker.setTickerLabels(labels);
    }

    /**
     * Set the visibility of a line connecting a ticker and an object on the chart.
     * @param index Axis index.
     * @param flag <code>true</code> a line is visible.<code>false</code> a line is not visible.
     */
    public final void setTickerLineState(int index, boolean flag)
    {
        if(index > 3 && colDataAxis != null)
            colDataAxis[index - 4].ticker.showline = flag;
        else
            axis[index].ticker.showline = flag;
    }

    /**
     * Set the visibility of a line connecting a ticker and an object on the chart.
     * @param a    Reference to the axis.
     * @param flag <code>true</code> a line is visible.<code>false</code> a line is not visible.
     */
    public final void setTickerLineState(Axis a, boolean flag)
    {
        a.ticker.showline = flag;
    }

    /**
     * Get the visibility of the ticker line of an axis in a chart.
     */
    public final boolean getTickerLineState(int index)
    {
        if(index > 3 && colDataAxis != null)
            return colDataAxis[index - 4].ticker.showline;
        else
            return axis[index].ticker.showline;
    }

    /**
     * Retrieve the ticker color for a specific axis.
     */
    public final Color getTickerColor(int index)
    {
        if(index > 3 && colDataAxis != null)
            return colDataAxis[index - 4].ticker.color;
        else
            return axis[index].ticker.color;
    }

    /**
     * Set ticker color for a specific axis.
     * @param index  Axis index.
     */
    public final void setTickerColor(int index, Color c)
    {
        if(index > 3 && colDataAxis != null)
            colDataAxis[index - 4].ticker.setTickerColor(c);
        else
            axis[index].ticker.setTickerColor(c);
    }

    /**
     * Retrieve the font attributes for text in the labels on ticker of a specific axis.
     */
    public final Font getTickerFont(int index)
    {
        if(index > 3 && colDataAxis != null)
            return colDataAxis[index - 4].ticker.font;
        else
            return axis[index].ticker.font;
    }

    /**
     * Set the text attributes for ticker labels on a specific axis.
     * @param index  Axis index.
     */
    public final void setTickerFont(int index, Font f, int angle)
    {
        // The three-argument form passes the angle and false to the ticker's setFont, while the
        // two-argument form below passes only the font.
        if(index > 3 && colDataAxis != null)
            colDataAxis[index - 4].ticker.setFont(f, angle, false);
        else
            axis[index].ticker.setFont(f, angle, false);
    }

    /**
     * Set the font attributes for a ticker labels on a specific axis.
     */
    public final void setTickerFont(int index, Font f)
    {
        if(index > 3 && colDataAxis != null)
            colDataAxis[index - 4].ticker.setFont(f);
        else
            axis[index].ticker.setFont(f);
    }

    /**
     * Get the character angle of label of ticker for a specific axis.
     */
    public final int getTickerAngle(int index)
    {
        if(index > 3 && colDataAxis != null)
            return colDataAxis[index - 4].ticker.angle;
        else
            return axis[index].ticker.angle;
    }

    /**
     * Get the ticker label color for a specific axis.
     * @param index Axis index.
     */
    public final Color getLabelColor(int index)
    {
        if(index > 3  && colDataAxis != null)
            return colDataAxis[index-4].ticker.label_color;
        else
            return axis[index].ticker.label_color;
    }

    /**
     * Get Step Size for Label.
     * @param c column index
     */
    public final int getLabelStepSize(int c)
    {
        // A column that is negative or at least nCol returns -1 instead of throwing.
        return c >= nCol || c < 0 ? -1 : colData[c].sepSize;
    }

    /**
     * Set the ticker label color for a specific axis.
     * @param index Axis index.
     * @param c     label color
     */
    public final void setLabelColor(int index, Color c)
    {
        if(index > 3 && colDataAxis != null)
            colDataAxis[index - 4].ticker.setLabelColor(c);
        else
            axis[index].ticker.setLabelColor(c);
    }

    /**
     * Set Step Size for Label.
     * @param c column index
     * @param size    new step size
     */
    public final void setLabelStepSize(int c, int size)
    {
        // Sizes of 0 or less are ignored and the previous size is kept. c is not range-checked
        // here, so it must be a valid colData index.
        if(size <= 0)
        {
            return;
        } else
        {
            colData[c].sepSize = size;
            return;
        }
    }

    /**
     * Specify the label step unit.
     * @param labelStepUnit Label step unit.
     */
    public final void setLabelStepUnit(int c, int labelStepUnit)
    {
        // Stored without checks; c must be a valid colData index.
        colData[c].sepUnit = labelStepUnit;
    }

    /**
     * Specify the order of field.
     */
    public final void setLabelOrdering(int c, boolean isAscending)
    {
        colData[c].isAscending = isAscending;
        // Finds the first data dimension whose mapped column is c and applies the same order to
        // that field. With mDataMap {2, 0} and c = 0, dimension 1 is updated; if no dimension maps
        // to c, only colData changes.
        for(int i = 0; i < dataDim; i++)
            if(mDataMap[i] == c)
            {
                setFieldOrder(i, isAscending);
                break;
            }
    }

    public final void setLabelStartingDate(int fieldIndex, boolean isFrom, Date value)
    {
        // isFrom selects the starting bound; otherwise the ending bound of the same column is set.
        if(isFrom)
            colData[fieldIndex].setStartingDate(value);
        else
            colData[fieldIndex].setEndingDate(value);
    }

    /**
     * Set Step Size for Ticker.
     * @param c column index
     * @param size    new step size
     */
    public final void setTickerStepSize(int c, int size)
    {
        // Unlike setLabelStepSize, an out-of-range column is rejected before the size is checked.
        if(c >= nCol || c < 0)
            return;
        if(size <= 0)
        {
            return;
        } else
        {
            colData[c].tickerSepSize = size;
            return;
        }
    }

    /**
     * Get Step Size for Ticker.
     * @param c column index
     */
    public final int getTickerStepSize(int c)
    {
        return c >= nCol || c < 0 ? -1 : colData[c].tickerSepSize;
    }

    /**
     * Get date time format in a column
     * @param field field or column index
     */
    public final IFormat getLabelFormat(int field)
    {
        // null signals a field outside 0 to nCol - 1.
        return field >= nCol || field < 0 ? null : colData[field].dataFormat;
    }

    /**
     * Set data format of the data columns to be displayed as numeric values.
     * @param field  field or column index
     */
    public final void setLabelFormat(int field, IFormat f) throws IllegalArgumentException
    {
        // An out-of-range field is ignored silently, and this body never throws the declared
        // exception.
        if(field >= nCol || field < 0)
            return;
        colData[field].dataFormat = f;
    }

    /**
     * Get data format of the data columns that are to be displayed as gantt chart labels.
     */
    public final IFormat getGanttLabelFormat()
    {
        // Prefers the low column's format, then the hi column's, and the > 0 test excludes column
        // 0. With low -1, hi 2 and nCol 3, the hi column's format is returned; when neither column
        // qualifies, the result is null.
        return hilowCol.low < nCol && hilowCol.low > 0 ? colData[hilowCol.low].dataFormat : hilowCol.hi < nCol && hilowCol.hi > 0 ? colData[hilowCol.hi].dataFormat : null;
    }

    /**
     * To set data format specifying whether the data columns will be formatted as date, time or date and time (timestamp).
     */
    public final void setGanttLabelFormat(IFormat c) throws IllegalArgumentException
    {
        // Unassigned (-1) columns are filled before use: both from valueCol when bvalueCol is
        // true, otherwise hi from coordCol[0] and low from coordCol[1]. These assignments stay in
        // hilowCol after the call.
        if(hilowCol.hi == -1)
            hilowCol.hi = bvalueCol ? valueCol : coordCol[0];
        if(hilowCol.low == -1)
            hilowCol.low = bvalueCol ? valueCol : coordCol[1];
        // The hi column is formatted only when the low column is valid, so a valid hi with an
        // invalid low receives nothing and the message is printed.
        if(hilowCol.low < nCol && hilowCol.low > 0)
        {
            colData[hilowCol.low].dataFormat = c;
            if(hilowCol.hi < nCol && hilowCol.hi > 0)
                colData[hilowCol.hi].dataFormat = c;
        } else
        {
            System.out.println("Gantt Chart Label DateTimeFormat has not been set");
        }
    }

    /**
     * Return whether the all the data points will be limited within the scale of axis labels
     */
    public final boolean isDataLimitAtAxisScale()
    {
        return isDataLimitAtAxisScale;
    }

    /**
     * Set whether the all the data points will be limited within the scale of axis labels
     */
    public final void setDataLimitAtAxisScale(boolean flag)
    {
        isDataLimitAtAxisScale = flag;
    }

    /**
     * To display the data value over the data point.
     */
    public final boolean getTopValueState()
    {
        return showTopValue;
    }

    /**
     * To display the data value over the data point.
     */
    public final void setTopValueState(boolean flag)
    {
        showTopValue = flag;
    }

    /**
     * To display the data value over the data point.
     */
    public final boolean getTopValueState2()
    {
        // showTopValue2 is private, unlike showTopValue, so this getter and its setter are its
        // only access.
        return showTopValue2;
    }

    /**
     * To display the data value over the data point.
     */
    public final void setTopValueState2(boolean flag)
    {
        showTopValue2 = flag;
    }

    public final boolean getStackLabelState()
    {
        return showStackLabel;
    }

    public final void setStackLabelState(boolean flag)
    {
        showStackLabel = flag;
    }

    /**
     * Return true if label on a bar of bar chart is at the upper side of bar, otherwise return false.
     */
    public final boolean isLabelOnPositiveSide()
    {
        return isLabelOnPositiveSide;
    }

    /**
     * Set whether the label is placed at the upper side of bar of bar chart or not.
     */
    public final void setLabelOnPositiveSide(boolean value)
    {
        // Keeps the two side flags mutually exclusive. Setting this one true clears the negative
        // side, while setting it false leaves the other flag alone, so both can end up false.
        if(value)
            isLabelOnNegativeSide = false;
        isLabelOnPositiveSide = value;
    }

    /**
     * Return true if label on a bar of bar chart is at the lower side of bar, otherwise return false.
     */
    public final boolean isLabelOnNegativeSide()
    {
        return isLabelOnNegativeSide;
    }

    /**
     * Set whether the label is placed at the lower side of bar of bar chart or not.
     */
    public final void setLabelOnNegativeSide(boolean value)
    {
        // Mirror of setLabelOnPositiveSide: true clears the positive side, and false leaves it
        // unchanged.
        if(value)
            isLabelOnPositiveSide = false;
        isLabelOnNegativeSide = value;
    }

    /**
     * To retrieve the color of the data value set to be displayed above the data point.
     */
    public final Color getTopValueColor()
    {
        return topvalueLabel_color;
    }

    /**
     * To set the color of the data value that appears above the data point.
     */
    public final void setTopValueColor(Color color)
    {
        topvalueLabel_color = color;
        // Also recolors the labels already collected in topLabels, so existing labels take the new
        // color without being rebuilt.
        CString.setStringsColor(topLabels, color);
    }

    public final Color getTopValueColor2()
    {
        return topvalueLabel2_color;
    }

    public final void setTopValueColor2(Color color)
    {
        topvalueLabel2_color = color;
        // Recolors the entries already in topLabels2 in the same way for the second series.
        CString.setStringsColor(topLabels2, color);
    }

}
