/*
 * Chart2D is the shared 2D layer of the chart model. It lays out the plot rectangle from window
 * proportions and supplies 2D axes, areas, grids, tickers, data-line sets and multi-dimensional
 * data. It draws a frame in a fixed back-to-front layer order, and it hit-tests a mouse position
 * against chart elements in a fixed priority order, returning the first match and setting
 * targetName. computeBoundingBox and calcForDraw move chartyorigin between bottom-up and top-down
 * conventions using the window height, so the drawing and picking code depends on which convention
 * is current. The 3D camera, lighting and scaling accessors return -1 or null or ignore their
 * argument, and several print a console trace.
 */
package sellerio.chart.chart2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

import sellerio.chart.Area;
import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.ControlLine;
import sellerio.chart.DataLine;
import sellerio.chart.DataLineSet;
import sellerio.chart.ExportChart;
import sellerio.chart.HorzVertLine;
import sellerio.chart.Line;
import sellerio.chart.MultiDimData;
import sellerio.chart.StackChart;
import sellerio.chart.StepSize;
import sellerio.util.ControlRange;
import sellerio.util.Point_2D;
import sellerio.util.Point_3D;
import sellerio.util.PolyLine;
import sellerio.util.internal.Composite;

/**
 * Every constructor passes true as the third argument to Chart's constructor; the old-chart form
 * copies from an existing Chart, and the other forms take column data and optional flags.
 */
public abstract class Chart2D extends Chart
{

    /**
     * Holds the flag last passed to setSwapAxis; the per-axis doSwap fields hold the swap that is
     * actually applied to each axis.
     */
    protected boolean isSwapAxis = false;

    public Chart2D(int type, Chart oldChart) {
        super(type, true, oldChart);
    }

    public Chart2D(Component component, int type, ColData[] data) throws Exception {
        super(component, type, true, data);
    }

    public Chart2D(Component component, int type, ColData[] data, boolean[] flags) throws Exception {
        super(component, type, true, data, flags);
    }

    /**
     * Ignores the size arguments and only asks HorzVertLine2D to set range colours for this chart.
     */
    public void ComputeCoord(CGraphics cg, int w, int h, int lw, int lh) {
        HorzVertLine2D.setRangeColor(this);
    }

    /**
     * Builds a new ExportChart2D on each call and renders it at the requested size into an image,
     * passing false for both trailing options.
     */
    public Image exportImageObject(int width, int height) {
        ExportChart2D ec2d = new ExportChart2D(this);
        return ec2d.createChartImage(width, height, component, false, false);
    }

    public ExportChart createExportChart()
    {
        return new ExportChart2D(this);
    }

    /**
     * This getter and the view and light getters after it print a trace line and return -1,
     * because a 2D chart has no camera or light position.
     */
    public float getlookfrom_x() {
        System.out.println("Set And Get Function3!");
        return -1.0F;
    }

    public float getlookto_x() {
        System.out.println("Set And Get Function4!");
        return -1.0F;
    }

    public float getlightpos_x() {
        System.out.println("Set And Get Function5!");
        return -1.0F;
    }

    public float getlookfrom_y() {
        System.out.println("Set And Get Function6!");
        return -1.0F;
    }

    public float getlookto_y() {
        System.out.println("Set And Get Function7!");
        return -1.0F;
    }

    public float getlightpos_y() {
        System.out.println("Set And Get Function8!");
        return -1.0F;
    }

    public float getlookfrom_z() {
        System.out.println("Set And Get Function9!");
        return -1.0F;
    }

    public float getlookto_z() {
        System.out.println("Set And Get Function10!");
        return -1.0F;
    }

    public float getlightpos_z() {
        System.out.println("Set And Get Function11!");
        return -1.0F;
    }

    /**
     * These setters print a trace line and discard their argument, so nothing changes.
     */
    public void setlookfrom_x(float x) {
        System.out.println("Set And Get Function!12");
    }

    public void setlookfrom_y(float x) {
        System.out.println("Set And Get Function!13");
    }

    public void setlookfrom_z(float x) {
        System.out.println("Set And Get Function!14");
    }

    /**
     * Returns null because a 2D chart keeps no 3D space or hidden-surface object.
     */
    public Object getSpace() {
        return null;
    }

    public Object gethiddenSurface() {
        return null;
    }

    public Area newArea() {
        return new Area2D();
    }

    public Area newArea(Color c) {
        return new Area2D(c);
    }

    /**
     * Hands a fresh Area2D to the source's copyArea, which fills it, so the copy is always the 2D
     * kind whatever subclass the source is.
     */
    public Area copyArea(Area a) {
        return a.copyArea(new Area2D());
    }

    /**
     * Builds a new Axis2D with the same orientation, a copied title and the same visibility, then
     * lets the source copy its state into it. The new Grid2D takes the source grid's orientation
     * and visibility, and the Ticker2D is bound to the new axis, not the source.
     */
    public Axis copyAxis(Axis a) {
        Axis2D aa = new Axis2D(a.orient, a.title.copy(),
                a.bshow);
        return a.copy(aa, new Grid2D(a.grid.orient, a.grid.bshow),
                new Ticker2D(aa));
    }

    protected DataLineSet newDataLineSet() {
        return new DataLineSet2D(this);
    }

    protected DataLineSet newDataLineSet(DataLineSet src) {
        return new DataLineSet2D(this, src);
    }

    /**
     * Empty because a 2D chart has no 3D attributes to copy.
     */
    public void CopyChartAttributes3D(Chart dstChart) {
    }


    /**
     * prepare_label for chart.
     */
    public void prepareLabel(boolean formatter) {
        // With formatter true the previous label objects are removed, and without it only the
        // label count is reset; either way stale labels from the last pass are dropped before new
        // ones are made.
        if (formatter)
            topLabels.removeAllElements();
        else toplabel_count = 0;
        if (formatter)
            topLabels2.removeAllElements();
        else toplabel2_count = 0;
        // In double-value line mode one call prepares labels for both data sets, and the early
        // return skips the secondary-label branch below.
        if (isShowDoubleValueForLine()) {
            mData.prepare_label(formatter, mData2);
            return;
        }
        if (is2DChart) {
            // Chart type 11 always takes plain labels, even when stackType reports stacking.
            if (chartType != 11 && stackType())
                mData.prepare_stacklabel(formatter);
            else
                mData.prepare_label(formatter);
            // The primary chart's secondary-label count, offsets, colour, font and angle are
            // copied onto the chart that owns mData2 before prepare_secondary_label runs, so that
            // call sees the current settings.
            if (showLegend2()) {
                mData2.chart.toplabel2_count = toplabel2_count;
                mData2.chart.toplabel2_offset_up = toplabel2_offset_up;
                mData2.chart.toplabel2_offset_side = toplabel2_offset_side;
                mData2.chart.topvalueLabel2_color = topvalueLabel2_color;
                mData2.chart.topvalueLabel2_font = topvalueLabel2_font;
                mData2.chart.topvalueLabel2_angle = topvalueLabel2_angle;
                // In an overlay combo the secondary label info is installed as the primary info of
                // mData2's chart; otherwise it stays secondary.
                if (!isOverlayCombo())
                    mData2.chart.setSecondaryDataLabelInfo(getSecondaryDataLabelInfo());
                else {
                    mData2.chart.setPrimaryDataLabelInfo(getSecondaryDataLabelInfo());
                }
                mData2.prepare_secondary_label(formatter);
            }
        }
    }

    public MultiDimData setMultiDimData(int dim, Chart chart, MultiDimData parent) {
        return new MultiDimData2D(dim, chart, parent);
    }

    public Axis setAxis(int orient, CString title, boolean bshow) {
        return new Axis2D(orient, title, bshow);
    }

    /**
     * Rebuilds the table from both data sets, then clears remakeTable so the rebuild is not
     * requested again.
     */
    public void reCreateTable() {
        makeTable(mData, mData2);
        remakeTable = false;
    }

    /**
     * order[i] is the old index that moves to position i. With applyAxis set, the field order is
     * written into the mapped column data first.
     */
    public void setFieldOrder(int field, int order[], boolean applyAxis) {
        if (applyAxis) {
            this.colData[mDataMap[field]].setFieldOrder(order);
            if (field == 0) {
                if (this.axisData != null) {
                    // For chart type 14 with field 0, the per-column axes are permuted along with
                    // their data, but only when order has one entry per axis.
                    if (getChartType() == 14 &&
                            order.length == this.axisData.length) {
                        // Copies are taken first because permuting in place would overwrite
                        // entries still to be read. Example: order {2,0,1} gives new axisData
                        // {old[2], old[0], old[1]}, and colDataAxis follows the same pattern.
                        ColData[] oldAxisData = new ColData[this.axisData.length];
                        Axis[] oldAxes = new Axis[this.axisData.length];
                        for (int i = 0; i < oldAxes.length; i++) {
                            oldAxisData[i] = this.axisData[i];
                            oldAxes[i] = this.colDataAxis[i];
                        }
                        for (int i = 0; i < oldAxes.length; i++) {
                            this.axisData[i] = oldAxisData[order[i]];
                            this.colDataAxis[i] = oldAxes[order[i]];
                        }
                    }
                }
            }
        }

        // mData is always reordered. mData2 is reordered only when the second legend is shown:
        // with the same field outside an overlay combo, or as field 1 inside an overlay combo
        // under the listed dimension and stacking cases; in any other case it is left as is.
        mData.reorder(order, field);
        if (showLegend2())
            if (!isOverlayCombo())
                mData2.reorder(order, field);
            else if ((dataDim == 1 && field == 0) || (dataDim > 1 && field == 1 && !stackType()) || (dataDim == 2 && field == 0 && stackType()) || (dataDim >= 3 && field == 1 && stackType()))
                mData2.reorder(order, 1);
        // Clearing init on both legends makes them rebuild against the new order.
        legend.init = false;
        legend2.init = false;
    }

    public void setRandomColor3D(Color bc)
    {
    }

    /**
     * Copies only the area colour from src to mdd.
     */
    public void mddSetColor(MultiDimData mdd, MultiDimData src)
    {
        mdd.area.setColor(null, src.area.areaColor);
    }

    /**
     * Colours axes 0, 1 and 3; index 2 is left unchanged, as it is also passed over when picking
     * tickers.
     */
    public void setAxisColor(Color c)
    {
        axis[0].setColor(c);
        axis[1].setColor(c);
        axis[3].setColor(c);
    }

    public void setAxisState(int axisID, boolean bshow)
    {
        // ids above the four main axes address the per-column axes
        if ((axisID > 3) && (colDataAxis != null)) {
            // Ids from 4 up map to per-column axes, so id 4 addresses colDataAxis[0].
            colDataAxis[axisID - 4].bshow = bshow;
        } else {
            axis[axisID].bshow = bshow;
        }
    }

    public boolean inside(int x, int y) {
        if (!isChartVisible())
            return false;
        // Flips the mouse y using winHeight before testing the chart rectangle with inclusive
        // bounds. Example: with winHeight 400, y 100 becomes 300, which is a hit if chartyorigin
        // <= 300 <= chartyorigin + chartheight.
        y = winHeight - y;
        if (x >= chartxorigin && x <= chartxorigin + chartwidth)
            if (y >= chartyorigin && y <= chartyorigin + chartheight) {

                return true;
            }
        return false;
    }

    /**
     * Tests elements in a fixed priority order and returns the first hit, storing its display name
     * in targetName as a side effect. It returns null when the chart is not 2D or nothing is hit,
     * so the order of the blocks below sets which of several overlapping elements wins.
     */
    public Object insideSelect(CGraphics cg, int x, int y, Object ex_Selected,
                               int last_np, String[] axisName) {
        if (is2DChart) {
            MultiDimData temp;

            // Secondary-series elements are tried before primary ones, except for chart type 4
            // with a non-zero comboType.
            if (showLegend2() && (chartType != 4 ||
                    (chartType == 4 && comboType == 0)
                    )) {
                temp = (MultiDimData) mData2.select2(cg, x, y);
                if (temp != null) {
                    targetName = getInformation(temp);
                    // For chart type 3, an element carrying plotData is replaced by its parent, so
                    // the whole series is selected.
                    if (chartType == 3 &&
                            temp.plotData != null)
                        temp = temp.parent;
                    return (Object) temp;
                }
            }
            // In an overlay combo the overlay lines are tried next, and for chart type 8 the
            // overlay areas are tried as well.
            if (showLegend2() && isOverlayCombo()) {
                temp = (MultiDimData) ((MultiDimData2D) mData2).selectOverlayLine(cg, x, y);
                if (temp != null) {
                    targetName = getInformation(temp);
                    return temp;
                }
                if (chartType == 8)  {
                    temp = (MultiDimData) ((MultiDimData2D) mData2).selectOverlayArea(cg, x, y);
                    if (temp != null) {
                        targetName = getInformation(temp);
                        return temp;
                    }
                }
            }
            temp = (MultiDimData) mData.select(cg, x, y);
            if (temp != null) {
                targetName = getInformation(temp);
                // For chart types 2, 3 and 13, a hit on an element carrying plotData also resolves
                // to its parent.
                if ((chartType == 3 || chartType == 2 || chartType == 13) && (temp.plotData != null))
                    temp = temp.parent;
                return (Object) temp;
            }
            // selectDropBar returns null here, so this step only matters for a subclass that
            // overrides it.
            Object dropBar = selectDropBar(cg, x, y);
            if (dropBar != null) {
                targetName = "Drop bar";
                return dropBar;
            }
            // The remaining secondary cases are tried after the primary data: stacked areas for
            // type 4 with comboType 1, overlay areas, and hi-low series for comboType 2.
            if (showLegend2()) {
                if (chartType == 4 && comboType == 1) {
                    temp = mData2.selectStackArea(cg, x, y);
                    if (temp != null) {
                        targetName = getInformation(temp);
                        return (Object) temp;
                    }
                }
                if (isOverlayCombo()) {
                    temp = (MultiDimData) ((MultiDimData2D) mData2).selectOverlayArea(cg, x, y);
                    if (temp != null) {
                        targetName = getInformation(temp);
                        return (Object) temp;
                    }

                }
                if (comboType == 2 && isHiLow()) {
                    temp = (MultiDimData) mData2.select(cg, x, y);
                    if (temp != null) {
                        targetName = getInformation(temp);
                        return (Object) temp;
                    }
                }
            }

            // Stacked-chart connecting lines are only pickable when lines are shown.
            if (stackType() && showLine) {
                temp = StackChart.selectLine(cg, x, y,mData,mDataLen, dataDim);
                if (temp != null) {
                    targetName = getInformation(temp);
                    return (Object) temp;
                }
            }

            // For control lines and horizontal or vertical lines, the name also shows the line's
            // computed value.
            DataLine temp2 = null;

            temp2 = selectDataLine(cg, x, y);
            if (temp2 != null) {
                targetName = temp2.getTitle();
                if (temp2 instanceof ControlLine) {
                    targetName += " " + ((ControlLine) temp2).getCalculatedValue();
                } else if (temp2 instanceof HorzVertLine) {
                    targetName += " " + ((HorzVertLine) temp2).getLineValue();
                }
                return (Object) temp2;
            }



            // Chart type 6 skips all axis, ticker, border and grid picking.
            if (chartType != 6) {
                // Tickers are tried for axis 0, axis 1 and axis 3 (only when the secondary axis is
                // shown), and only when both tick lines and tick text are visible.
                for (int i = 0; i < 4; i++) {
                    if (i == 2)
                        continue;
                    if (i == 3)
                        if (!showSecAxis())
                            continue;
                    if (axis[i].ticker != null)
                        if (axis[i].ticker.showline &&
                                axis[i].ticker.showText)
                            if (axis[i].ticker.select(cg, x, y)) {
                                targetName = axisName[i] + " ticker";
                                return (Object) axis[i].ticker;
                            }
                }

                for (int i = 0; i < 2; i++)
                    if (axis[i].select(cg, x, y)) {
                        targetName = axisName[i] + " axis";
                        return (Object) axis[i];
                    }

                if (showSecAxis()) {
                    if (axis[3].select(cg, x, y)) {
                        targetName = axisName[3] + " axis";
                        return (Object) axis[3];
                    }
                }

                if (border.drawBorder)
                    if (border.borderSelect(cg, x, y)) {
                        targetName = "chart border";
                        return (Object) border;
                    }

                // Grids come after the border, so a click on the border selects the border first.
                for (int i = 0; i < 2; i++)
                    if (axis[i].grid.select(cg, x, y)) {
                        targetName = axisName[i] + " grid";
                        return (Object) axis[i].grid;
                    }

            }

            // For chart type 14, each per-column axis is tried as ticker, then axis line, then
            // grid. The name comes from field i of the column mapped to field 0.
            if (chartType == 14) {
                if (colDataAxis != null) {
                    for (int i = 0; i < colDataAxis.length; i++) {
                        if (colDataAxis[i] != null) {
                            if (colDataAxis[i].ticker != null)
                                if (colDataAxis[i].ticker.showline &&
                                        colDataAxis[i].ticker.showText)
                                    if (colDataAxis[i].ticker.select(cg, x, y)) {
                                        targetName = colData[mDataMap[0]].
                                        getFieldName()[i]+" ticker";
                                        return (Object) colDataAxis[i].ticker;
                                    }

                            if (colDataAxis[i].select(cg, x, y)) {
                                targetName = colData[mDataMap[0]].
                                getFieldName()[i]+" axis";
                                return (Object) colDataAxis[i];
                            }

                            if (colDataAxis[i].grid.select(cg, x, y)) {
                                targetName = colData[mDataMap[0]].
                                getFieldName()[i]+" grid";
                                return (Object) colDataAxis[i].grid;
                            }
                        }
                    }
                }
            } //if

            // Control ranges and then the background are tried last, so any other element drawn
            // over them wins.
            ControlRange controlRange = selectControlRange(cg,x,y);
                if(controlRange != null){
                    targetName = controlRange.getTitle()+" "+controlRange.getStartScale()+" to "+controlRange.getEndScale();
                    return (Object) controlRange;
                }
            if(background.drawArea)
                if (background.select(cg,x,y)) {
                    targetName = "chart background";
                    return (Object) background;
                }
        }  // if 2dchart
        return null;
    }

    /**
     * Chart types 16 and 6 have no pickable control ranges. The list is scanned from the end
     * because drawControlRange paints in ascending order, so the range painted on top is found
     * first.
     */
    public ControlRange selectControlRange(CGraphics cg, int x, int y){
        if(this.getChartType() == 16 || this.getChartType() == 6){
            return null;
        }
        StepSize stepsize = a_y.stepsize;
        Vector controlRangeList = this.getControlRangeList();
        ControlRange controlRange;
        for(int i = controlRangeList.size()-1;i >=0;i--){
            controlRange = (ControlRange)controlRangeList.elementAt(i);
            if(isHorizontalRange(controlRange)){
                // Clamping rules: a start at or beyond the axis maximum is skipped, a start below
                // the minimum is raised to it, an end at or before the (clamped) start is skipped,
                // and an end past the maximum is lowered. Example: on axis 0..100, a range 80..150
                // becomes 80..100, 120..130 is skipped, and -10..-5 is skipped after its start
                // becomes 0.
                double sScale = controlRange.getStartScale();
                if(sScale >= a_x.maxScale)
                    continue;
                if(sScale < a_x.minScale)
                    sScale = a_x.minScale;
                double eScale = controlRange.getEndScale();
                if(eScale <= sScale)
                    continue;
                if(eScale > a_x.maxScale)
                    eScale = a_x.maxScale;
                // The clamped scale values become pixels on a_x, and the hit box spans the full
                // height of the y axis.
                int sPixel = a_x.stepsize.interpolatePixel(sScale);
                int ePixel = a_x.stepsize.interpolatePixel(eScale);
                if (cg.containsArea(sPixel,a_y.startp.y,ePixel,a_y.endp.y,x,y)) {
                    return controlRange;
                }
            } else { //vertical
                // Vertical ranges use the same clamping against a_y and span the full width of the
                // x axis.
                double sScale = controlRange.getStartScale();
                if(sScale >= a_y.maxScale)
                    continue;
                if(sScale < a_y.minScale)
                    sScale = a_y.minScale;
                double eScale = controlRange.getEndScale();
                if(eScale <= sScale)
                    continue;
                if(eScale > a_y.maxScale)
                    eScale = a_y.maxScale;
                int sPixel = a_y.stepsize.interpolatePixel(sScale);
                int ePixel = a_y.stepsize.interpolatePixel(eScale);
                if (cg.containsArea(a_x.startp.x,sPixel,a_x.endp.x,ePixel,x,y)) {
                    return controlRange;
                }

            }
        }
        return null;
    }

    /**
     * Bar-type charts always lay ranges along a_x; coordinate chart types do so only for direction
     * 1; every other case is treated as vertical along a_y.
     */
    private boolean isHorizontalRange(ControlRange controlRange){
        if(DataLine.bartype(this))
            return true;
        if(Chart.isCoordinateType(chartType)){
            return controlRange.getDirection() == 1;
        }
        return false;
    }



    /**
     * Returns null; a subclass can override it to make drop bars pickable.
     */
    public Object selectDropBar(CGraphics cg, int x, int y)
    {
        return null;
    }

    /**
     * Returns the top-value label under the point, but only when top values are shown on a 2D
     * chart.
     */
    public CString selectTopLabel(CGraphics cg, int x, int y) {
        if (showTopValue && is2DChart) {
            CString select = CString.selectStrings(cg, x, y, topLabels);
            if (select != null)
                return select;
        }
        return null;
    }

    /**
     * Does the same for the secondary top-value labels, which are governed by getTopValueState2.
     */
    public CString selectTopLabel2(CGraphics cg, int x, int y) {
        if (getTopValueState2() == true && is2DChart) {
            CString select = CString.selectStrings(cg, x, y, topLabels2);
            if (select != null)
                return select;
        }
        return null;
    }

    /**
     * The same formula converts in either direction, so two calls with the same h restore the
     * value. Example: with h 400, origin 20 and height 300 it becomes 80, and a second call gives
     * 20 again.
     */
    public void calcForDraw(int h) {
        // change the coordinate for drawing only.
        chartyorigin = h - chartyorigin - chartheight;
    }

    public void doNewSurface() {
    }

    public void doComputeDataLines()
    {
        // Passes true only for a non-2D chart.
        dataLineSet.computeDataLines(!is2DChart);
    }

    public void drawLabel3D(CGraphics cg)
    {
        System.out.println("Chart2D:  drawLabel3D");
    }

    //
    // draw all the lines in the line list.
    public void drawLineList(CGraphics cg) {
        // Polylines with fewer than two points are skipped. Whether a line holds Point_2D or
        // Point_3D points is decided from its first point alone.
        Graphics g = cg.g;
        for (int i = 0; i < lineList.size(); i++) {
            PolyLine l = (PolyLine) lineList.elementAt(i);
            int np = l.getPoints().size();
            if (np < 2)
                continue;
            g.setColor(l.getColor());
            Point p1, p2;
            if (l.getPoints().elementAt(0) instanceof Point_2D) {
                // Filled lines are drawn as one polygon and skip both the outline and the arrows.
                if (l.isFillArea()) {
                    Polygon p = new Polygon();
                    for (int j = 0; j < np; j++) {
                        Point p0 = transformCoord((Point_2D) l.getPoints().elementAt(j));
                        p.addPoint(p0.x, p0.y);
                    }
                    cg.fillPolygon(p, null);
                    continue;
                }

                p1 = transformCoord((Point_2D) l.getPoints().firstElement());
                for (int j = 1; j < np; j++) {
                    p2 = transformCoord((Point_2D) l.getPoints().elementAt(j));
                    cg.fillLine(p1.x, p1.y, p2.x, p2.y, l.getThickness(),
                            null, l.getLineStyle());

                    // The start arrow is drawn on the first segment and points back at the first
                    // point; the end arrow is drawn on the last segment. For a two-point line both
                    // arrows land on the same segment.
                    if (l.isArrowAtStartPointVisible() && j == 1) {
                        cg.drawArrow(p2.x,p2.y, p1.x, p1.y, l.getThickness());
                    }
                    if (l.isArrowAtEndPointVisible() && j == np -1) {
                        cg.drawArrow(p1.x,p1.y, p2.x, p2.y, l.getThickness());
                    }


                    p1 = p2;
                } // for
            } else { // points are Point_3D

                if (l.isFillArea()) {
                    Polygon p = new Polygon();
                    for (int j = 0; j < np; j++) {
                        Point_3D pp = (Point_3D) l.getPoints().elementAt(j);
                        // For 3D points only x and y are used. backTransformCoord's y is flipped
                        // again with winHeight, while Point_2D lines use transformCoord's result
                        // as is.
                        p1 = backTransformCoord(pp.getX(), pp.getY());
                        p.addPoint(p1.x, winHeight - p1.y);
                    }
                    cg.fillPolygon(p, null);
                    continue;
                }

                Point_3D pp = (Point_3D) l.getPoints().firstElement();
                p1 = backTransformCoord(pp.getX(), pp.getY());
                for (int j = 1; j < np; j++) {
                    pp = (Point_3D) l.getPoints().elementAt(j);
                    p2 = backTransformCoord(pp.getX(), pp.getY());
                    cg.fillLine(p1.x, winHeight - p1.y, p2.x, winHeight - p2.y,
                            l.getThickness(), null, l.getLineStyle());
                    if (l.isArrowAtStartPointVisible() && j == 1) {
                        cg.drawArrow(p2.x,winHeight - p2.y, p1.x, winHeight - p1.y, l.getThickness());
                    }
                    if (l.isArrowAtEndPointVisible() && j == np -1) {
                        cg.drawArrow(p1.x, winHeight - p1.y,p2.x,winHeight - p2.y, l.getThickness());
                    }
                    p1 = p2;
                } // for

            } // if Point_2D

        } // for

    }

    /**
     * Returns the first line in list order whose filled polygon contains the point or whose
     * segment passes Line.pickLine, or null if none does.
     */
    protected PolyLine selectLineList(int x, int y)
    {
        for (int i = 0; i < lineList.size(); i++) {
            PolyLine l = (PolyLine) lineList.elementAt(i);
            if (l.getPoints().size() < 2)
                continue;
            Point p1, p2;

            if (l.getPoints().elementAt(0) instanceof Point_2D) {
                if (l.isFillArea()) {
                    Polygon p = new Polygon();
                    for (int j = 0; j < l.getPoints().size(); j++) {
                        p1 = transformCoord((Point_2D) l.getPoints().elementAt(j));
                        // Unlike drawLineList, this path flips transformCoord's y with winHeight,
                        // and the 3D path below uses backTransformCoord's point unflipped.
                        p.addPoint(p1.x, winHeight - p1.y);
                    }
                    if (p.contains(x, y)) {
                        return l;
                    }
                    continue;
                }

                p1 = transformCoord((Point_2D) l.getPoints().firstElement());
                p1.y = winHeight - p1.y;
                for (int j = 1; j < l.getPoints().size(); j++) {
                    p2 = transformCoord((Point_2D) l.getPoints().elementAt(j));
                    p2.y = winHeight - p2.y;
                    if (Line.pickLine(p2.x, p2.y, p1.x, p1.y, x, y)) {
                        return l;
                    }
                    p1 = p2;
                } // for
            } else {   // 3D

                if (l.isFillArea()) {
                    Polygon p = new Polygon();
                    for (int j = 0; j < l.getPoints().size(); j++) {
                        Point_3D pp = (Point_3D) l.getPoints().elementAt(j);
                        p1 = backTransformCoord(pp.getX(), pp.getY());
                        p.addPoint(p1.x, p1.y);
                    }
                    if (p.contains(x, y)) {
                        return l;
                    }
                    continue;
                }


                Point_3D pp = (Point_3D) l.getPoints().firstElement();
                p1 = backTransformCoord(pp.getX(), pp.getY());
                for (int j = 1; j < l.getPoints().size(); j++) {
                    pp = (Point_3D) l.getPoints().elementAt(j);
                    p2 = backTransformCoord(pp.getX(), pp.getY());
                    if (Line.pickLine(p2.x, p2.y, p1.x, p1.y, x, y)) {
                        return l;
                    }
                    p1 = p2;
                } // for

            } // if Point2D
        } // for
        return null;
    }

    public void drawLineList3D(Graphics g){
        System.out.println("Chart2D:  drawLineList3D");
    }
    public void draw3D(CGraphics cg, int pass){
        System.out.println("Chart2D:  drawLineList3D");
    }

    public void drawAllAxis(CGraphics g) {
        System.out.println("Chart2D:  drawAllAxis");
    }

    /**
     * The layer order is significant: background, then control ranges, then the grid (when not in
     * front), border, series data and data lines, then the grid (when in front), axes, labels,
     * title, legends and scroll bars. Each later layer paints over the earlier ones.
     */
    public void draw2D(CGraphics cg, int pass) {
        background.draw(cg);
        drawControlRange(cg);

        if (!isGridInFront()) {
            a_x.drawGrid(cg);
            a_y.drawGrid(cg);
        }

        border.draw(cg);
        drawChart2D(cg, pass);
        dataLineSet.drawDataLineList();

        if (isGridInFront()) {
            a_x.drawGrid(cg);
            a_y.drawGrid(cg);
        }

        a_y.draw(cg);
        // With xAxisAtTop, the x axis and its ticker are moved to the larger y of the y axis's two
        // ends before drawing.
        if(xAxisAtTop){
            int ypos = ((a_y.getEnd().y>a_y.getStart().y)?
                        a_y.getEnd().y:a_y.getStart().y);
            a_x.setY(ypos);
            a_x.ticker.setY(ypos);
        }
        a_x.draw(cg);
        if (showLegend2())
            a_s.draw(cg);

        drawLabel(cg);
        mainTitle.draw(cg);
        legend.draw(cg);


        // legend2's chart is given this frame's graphics before legend2 draws.
        if(legend2.chart != null)
            legend2.chart.cgraphics = cg;
        legend2.draw(cg);
        // Scroll bars are drawn only while zoomed and when a zoom option other than -1 is set.
        if (checkZoomStatus() && getZoomOption() != -1) {
            drawScrollBars(cg);
        }

    }


    public void drawChart2D(CGraphics cg, int pass) {
        // Translucency is used only when it is supported and the chart is an overlay combo, has at
        // least one control range, or is of type 18 or 13.
        boolean translucent = false;
        if ((!isOverlayCombo() && getControlRangeList().size() <= 0
                && chartType != 18 && chartType != 13)
                || !isTranslucentSupport()) {
            translucent = false;
        } else {
            translucent = true;
        }
        // Overlay areas from mData2 are painted before the primary areas, so they sit underneath.
        if (showLegend2() && isOverlayCombo())
            Overlay2D.drawArea(cg, this, mData2);
        if (translucent)
            Composite.setCompositeSrcOver(cg.g, 0.5f);
        // Areas are drawn only in pass 1, at alpha 0.5 when translucent, and the composite is
        // restored right after. In other passes the lines and points are drawn translucent instead
        // and restored further down.
        if (pass == 1)
            mData.drawArea(cg);

        if (pass == 1 && translucent)
            Composite.setOriginalComposite(cg.g);

        if (showLine) {
            mData.drawLine(cg);
        }
        if (showPoint)
            mData.drawPoint(cg);

        if (pass != 1 && translucent)
            Composite.setOriginalComposite(cg.g);

        if (showLegend2()) {
            if (isOverlayCombo()) {
                if (showLine2)
                    Overlay2D.drawLine(cg, this, mData2);
            } else {
                // For a hi-low series with comboType 2, the secondary data draws areas instead of
                // lines.
                if (comboType == 2 && isHiLow())
                    mData2.drawArea(cg);
                else {
                    if (showLine2)
                        mData2.drawLine(cg);
                }
            }
            if (showPoint2)
                mData2.drawPoint(cg);
        }
    }

    public void drawControlRange(CGraphics cg){
        Vector controlRangeList = getControlRangeList();
        boolean translucent = true;
        // The whole batch of ranges is drawn at alpha 0.5 when translucency is supported; in
        // ascending order, later ranges paint over earlier ones. The clamping matches
        // selectControlRange.
        if (controlRangeList.size() <= 0
                || !isTranslucentSupport()) {
            translucent = false;
        }
        if (translucent)
            Composite.setCompositeSrcOver(cg.g, 0.5f);
        StepSize stepsize = a_y.stepsize;
        ControlRange controlRange;
        for(int i = 0;i < controlRangeList.size();i++){
            controlRange = (ControlRange)controlRangeList.elementAt(i);

            if(isHorizontalRange(controlRange)){
                double sScale = controlRange.getStartScale();
                if(sScale >= a_x.maxScale)
                    continue;
                if(sScale < a_x.minScale)
                    sScale = a_x.minScale;
                double eScale = controlRange.getEndScale();
                if(eScale <= sScale)
                    continue;
                if(eScale > a_x.maxScale)
                    eScale = a_x.maxScale;
                int sPixel = a_x.stepsize.interpolatePixel(sScale);
                int ePixel = a_x.stepsize.interpolatePixel(eScale);
                cg.setColor(controlRange.getColor());
                cg.fillArea(sPixel,a_y.startp.y,ePixel,a_y.endp.y,controlRange.getAppearance(),controlRange.getDepth(),null);
            } else { //vertical
                double sScale = controlRange.getStartScale();
                if(sScale >= a_y.maxScale)
                    continue;
                if(sScale < a_y.minScale)
                    sScale = a_y.minScale;
                double eScale = controlRange.getEndScale();
                if(eScale <= sScale)
                    continue;
                if(eScale > a_y.maxScale)
                    eScale = a_y.maxScale;
                int sPixel = a_y.stepsize.interpolatePixel(sScale);
                int ePixel = a_y.stepsize.interpolatePixel(eScale);
                cg.setColor(controlRange.getColor());
                cg.fillArea(a_x.startp.x,sPixel,a_x.endp.x,ePixel,controlRange.getAppearance(),controlRange.getDepth(),null);
            }
        }
        if (translucent)
            Composite.setOriginalComposite(cg.g);
    }

    /**
     * draw the horizontal and vertical scroll bars.
     */
    public void drawScrollBars(CGraphics cg) {
        // Zoom option 0 draws the horizontal bar, 1 the vertical bar and 2 both. xmin and xratio
        // are fractions of the chart width. Example: with width 400, xmin 0.25 and xratio 0.5, the
        // thumb starts 101 px right of the origin and is 200 px wide.
        if (getZoomOption() == 0 || getZoomOption() == 2) {
            // The horizontal bar sits at the device row winHeight - chartyorigin, below the plot.
            int startY = winHeight - chartyorigin;
            int left = chartxorigin + 1 + (int) (chartwidth * xmin);
            int w = (int) (chartwidth * xratio);
            cg.setColor(Color.black);
            cg.drawRect(chartxorigin + 1, startY, chartwidth, 9, true);

            cg.setColor(Color.white);
            cg.fillRect(chartxorigin + 2, startY + 1, chartwidth - 2, 7);
            cg.setColor(Color.black);
            cg.fillRect(left, startY + 2, w, 5);
        }
        // vertical scroll bar.
        if (getZoomOption() == 1 || getZoomOption() == 2) {
            int startX = chartxorigin;
            int startY = winHeight - chartyorigin - chartheight;
            // ymin counts from the bottom while screen y grows downward, hence 1 - ymin - yratio.
            // Example: with height 300, ymin 0.2 and yratio 0.5, the thumb starts 90 px down and
            // is 150 px tall.
            int top = startY + 1 +
                    (int) ((float) chartheight * (1.0f - ymin - yratio));
            int h = (int) ((float) chartheight * yratio);
            cg.setColor(Color.black);
            // The vertical bar sits 11 px left of the chart origin, outside the plot.
            cg.drawRect(startX - 11, startY, 9, chartheight, true);
            cg.setColor(Color.white);
            cg.fillRect(startX - 10, startY + 1, 7, chartheight - 2);
            cg.setColor(Color.black);
            cg.fillRect(startX - 9, top, 5, h);
        }
    }


    public float[] getViewPoint() {
        return null;
    }

    public void setViewPoint(float[] x) {
    }

    public Point_3D[] getViewDirection() {
        return null;
    }

    public void setViewDirection(Point_3D[] x) {
    }

    public float[] getViewTranslate() {
        return null;
    }

    public void setViewTranslate(float[] x) {
    }

    public Point_3D getViewTranslation()
    {
        return null;
    }

    public void setViewTranslation(Point_3D x)
    {
    }

    public float[] getLightPos()
    {
        return null;
    }
    public void setLightPos(float[] x){}

    public Point_3D getLightPosition()
    {
        return null;
    }
    public void setLightPosition(Point_3D x) {
    }

    public void setAmbientLight(Color x) {}
    public float[] getAmbient() {return null;}
    public void setAmbient(float[] x) {}
    public float[] getIntensity() {return null;}
    public void setIntensity(float[] x){}
    public Color getLightIntensity(){return null;}
    public void setLightIntensity(Color x){}
    public Color getAmbientLight(){return null;}

    /**
     * Always PI/60 radians, and the setter ignores its argument.
     */
    public double getAnimateSpeed(){return Math.PI/60;}
    public void setAnimateSpeed(double x) {}

    public int get3DDrawType(){return -1;}
    public void set3DDrawType(int x) {
        System.out.println("Chart2D: set3DDrawType");
    }
    public float getZoomfactor(){
        System.out.println("Chart2D: getZoomfactor");
        return -1.0f;
    }
    public void setZoomfactor(float x) {
        System.out.println("Chart2D: setZoomfactor");
    }
    public float getX_scale(){
        System.out.println("Chart2D: getX_scale");
        return -1.0f;
    }
    public float getY_scale(){
        System.out.println("Chart2D: getY_scale");
        return -1.0f;
    }
    public float getZ_scale(){
        System.out.println("Chart2D: getZ_scale");
        return -1.0f;
    }

    public void setSwapAxis(boolean flag) {
        // For chart types 1, 5 and 18 the swap flag goes to the x axis; for other types it goes to
        // the y axis, and the other axis gets false. a_s always receives the flag. Example: type 5
        // with flag true gives a_x true and a_y false.
        boolean swap = chartType == 1
                   || chartType == 5
                   || chartType == 18;
        ((Axis2D)a_x).doSwap = (flag && swap);
        ((Axis2D)a_y).doSwap = (flag && !swap);
        ((Axis2D)a_s).doSwap = flag;
        isSwapAxis = flag;
    }

    public boolean isSwapAxis() {
        return isSwapAxis;
    }

    public void computeBoundingBox()
    {
        // The four proportions are fractions of the window size. Example: winWidth 800 and
        // chart_XProp 0.1 give origin 80.
        chartxorigin = (int)(winWidth * chart_XProp);
        chartyorigin = (int)(winHeight * chart_YProp);
        chartwidth = (int)(winWidth * chart_widthProp);
        chartheight = (int)(winHeight * chart_heightProp);

        // Only a 2D chart flips the y origin and sets the bounds. Example: winHeight 600, a 60 px
        // y origin and a 420 px height give 600 - 60 - 420 = 120.
        if (is2DChart) {
            chartyorigin = winHeight - chartyorigin - chartheight;
            xboundmin = chartxorigin;
            xboundmax = chartxorigin + chartwidth;
            yboundmin = chartyorigin;
            yboundmax = chartyorigin + chartheight;
        }
    }

    public void CreateSpace(int chartxorigin, int chartyorigin, int chartwidth,
                               int chartheight, float pitchAngle)
    {
        System.out.println("Chart2D:  CreateSpace");
    }

    public void newSurface() {
    }

    /**
     * x and y are on a 0 to 1000 scale across the chart rectangle, with y up; the result has y
     * measured down from the window top. Example: origin 80, width 640 and x 500 give 80 + 320 =
     * 400.
     */
    public Point backTransformCoord(float x,float y) //y up
    {
        return new Point((int) (chartxorigin + x * chartwidth / 1000.0f),
                (int) (winHeight - (chartyorigin + y * chartheight / 1000.0f)));
    }

    public void zoomSpace(float value)
    {
        System.out.println("Chart2D:  zoomSpace");
    }

    public void TranslateSpace(float x, float y, float z)
    {
        System.out.println("Chart2D:  TranslateSpace");
    }

    /**
     * Does nothing; 2D charts have no space to scale.
     */
    public void ScaleSpace(float scaleX, float scaleY, float scaleZ)
    {
    }

    public void setLighting()
    {
        System.out.println("Chart2D:  setLighting");
    }
}
