/*
 * Lays out a horizontal bar chart where each category row gets a bar spanning a hi/low pair of
 * values along the x axis. The constructors choose the category column and the hi/low column,
 * either from raw columns or by converting another chart, and then build or copy the data table.
 * ComputeCoord first builds the x scale, plus an optional sub-value scale. It then stacks category
 * bands from top to bottom, maps each hi/low entry to pixels, and sets up the category axis and
 * its grid. An automatic date scale is snapped to whole days before the parent's ComputeCoord
 * runs. draw hands off to draw2D.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.HiLowData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;
import sellerio.util.internal.IOUtil;

public class GanttChart2D extends Chart2D {

    public GanttChart2D(Component c, ColData[] data) throws Exception {
        super(c, 18, data);

        // With no string column, the category comes from the first int column, or the first real
        // one if there are no ints. The hi/low comes from the next remaining column, preferring
        // reals. For example, nint=2 and nreal=0 gives category nintcol[0] and hi/low nintcol[1].
        if (this.nstring == 0) {
            // Two numeric columns are needed because one is used up as the category.
            if (nint + nreal == 0) throw Chart.nocategoryError;
            else if (nint + nreal < 2) throw Chart.nonumericError;
            int inst = 0, numc = 0;
            mDataMap[0] = (nint > 0) ? nintcol[numc++] : nrealcol[inst++];
            hilowCol.hi = hilowCol.low = (nreal > 0) ? nrealcol[inst++] : nintcol[numc++];
        } else {
            mDataMap[0] = nstringcol[0];
            // With a string category, a time column is used for hi/low only when there are no int
            // or real columns.
            if ((nint + nreal + ntime) < 2) throw Chart.nonumericError;
            hilowCol.hi = hilowCol.low = (nint + nreal < 1) ?
                ntimecol[0] :
                (nreal > 0) ? nrealcol[0] : nintcol[0];
        }
        // The value column and both coordinate slots all point at the single hi/low column, and
        // the third slot is marked unused with -1.
        valueCol = hilowCol.hi;
        coordCol[0] = hilowCol.hi;
        coordCol[1] = hilowCol.low;
        coordCol[2] = -1;
        bcoordCol[0] = bcoordCol[1] = true;
        bcoordCol[2] = false;
        dataDim = 1;
        makeTable();
        a_x.displayLabelAsDate = isGanttDateTimeDisplay();
    }

    public GanttChart2D(Chart chart, int chartClassType) {
        super(18, chart);
        // Converting from another Gantt chart keeps its hi/low mapping. Otherwise only the slots
        // still at -1 are filled, from the value column or the source's coordinate columns.
        if (chart instanceof GanttChart2D) {
            hilowCol.copy(chart.hilowCol);
        } else {
            if (hilowCol.hi == -1)  hilowCol.hi = (bvalueCol ? valueCol : chart.coordCol[0]);
            if (hilowCol.low == -1) hilowCol.low = (bvalueCol ? valueCol : chart.coordCol[1]);
        }
        // For a stacked 2D source with two dimensions, the two category maps are swapped.
        if (Chart.stackType(chart.is2DChart, chart.chartType) && chart.dataDim == 2) {
            mDataMap[0] = chart.mDataMap[1];
            mDataMap[1] = chart.mDataMap[0];
            dataDim = 2;
        } else dataDim = (chart.dataDim < 2 && !bmDataMap[1]) ? 1 : 2;
        checkSpecialColumn(1);
        copyTable(chart);
        a_x.displayLabelAsDate = isGanttDateTimeDisplay();
    }

    public GanttChart2D(Chart chart) {
        this(chart, 18);
    }

    /**
     * Hi and low are always mapped to pixels. Open and close keep the -Double.MAX_VALUE marker for
     * an absent value, so only real values are interpolated.
     */
    public HiLowData interpolateHiLow(StepSize step, HiLowData hilow) {
        double vhi = step.interpolatePixel(hilow.vhi);
        double vlow = step.interpolatePixel(hilow.vlow);
        double vopen = (hilow.vopen == -Double.MAX_VALUE) ? -Double.MAX_VALUE : step.interpolatePixel(hilow.vopen);
        double vclose = (hilow.vclose == -Double.MAX_VALUE) ? -Double.MAX_VALUE : step.interpolatePixel(hilow.vclose);
        return new HiLowData(vhi, vlow, vopen, vclose);
    }

    public void ComputeCoord(CGraphics g, int left, int right, int up, int bottom) {
        FontMetrics fm = g.getFontMetrics(a_y.font);
        // This count is the plot width divided by twice the y-axis font line height. For example,
        // a width of 400 and a 16-pixel line give 12.
        int plus = (int) ((right - left) / (2.0 * (fm.getMaxAscent() + fm.getMaxDescent())));
        StepSize step, step2 = null;
        if (isJoinAxis()) {
            findMinMaxVal(); findMinMaxVal2();
            // The main and sub ranges are widened to their union, so both joined scales share one
            // range.
            if (maxvalue > maxvalue2) maxvalue2 = maxvalue; else maxvalue = maxvalue2;
            if (minvalue < minvalue2) minvalue2 = minvalue; else minvalue = minvalue2;
            step = new StepSize(a_x, right, left, maxvalue, minvalue, plus, getVdec(), true);
            a_x.setAxisGridX(step, up, up, bottom, colData[valueCol], axisThickness);

            step2 = new StepSize(a_s, right, left, maxvalue2, minvalue2, plus, getSubVdec(), true);
            a_s.setAxisGridX(step2, bottom, up, bottom, colData[subvalueCol], axisThickness);
        } else if (isSwapAxis && subvalueCol >= 0) {
            findMinMaxVal();
            step = new StepSize(a_x, right, left, maxvalue, minvalue, plus, getVdec(), true);
            a_x.setAxisGridX(step, bottom, up, bottom, colData[valueCol], axisThickness);

            findMinMaxVal2();
            step2 = new StepSize(a_s, right, left, maxvalue2, minvalue2, plus, getSubVdec(), true);
            a_s.setAxisGridX(step2, up, up, bottom, colData[subvalueCol], axisThickness);
        } else {
            findMinMaxVal();
            step = new StepSize(a_x, right, left, maxvalue, minvalue, plus, getVdec(), true);
            a_x.setAxisGridX(step, up, up, bottom, colData[valueCol], axisThickness);
            if (subvalueCol >= 0) {
                findMinMaxVal2();
                step2 = new StepSize(a_s, right, left, maxvalue2, minvalue2, plus, getSubVdec(), true);
                a_s.setAxisGridX(step2, bottom, up, bottom, colData[subvalueCol], axisThickness);
            }
        }

        int i, j, l = -1;
        double mplace = 0.0, yplace = 0.0;
        int num = mDataLen[dataDim-1];
        // Each category takes size*(ratio+1) pixels, with a gap of distance. For example, a height
        // of 300, 5 rows and a ratio of 0.5 give size 40 and distance 20; 5*(40+20)=300, and half
        // a gap pads the top and bottom.
        double size = (bottom - up) / (num * (barwidthRatio + 1.0));
        double distance = size * barwidthRatio;
        int[] ivec = new int[dataDim];
        Point3D[] aplace = new Point3D[num];
        HiLowData data;
        if (dataDim == 1) {
            mplace = up + distance / 2.0;
            for (i = 0; i < num; i++) {
                yplace = mplace + size;
                ivec[0] = i;
                if ((data = (HiLowData)mData.getElement(ivec)) != null)
                    mData.setAreaCoord(interpolateHiLow(step, data),  // value is generated by StepSize.interpolatePixel
                                        (int) mplace, (int) yplace,
                                        ivec);
                // Sub-values are placed unless the combo type is 3.
                if (step2 != null && getComboType() != 3) {
                    mData2.setAreaCoord(step2.interpolatePixel(mData2.getValue(ivec)),
                                        step2.zeroAxis, (int) mplace, (int) yplace,
                                        ivec);
                }
                // The category tick sits at the zero-axis x, halfway down the bar.
                aplace[i] = new Point3D(step.zeroAxis, (int) ((mplace + yplace) / 2.0), 0);
                mplace = yplace + distance;
            }
        } else {
            // In two dimensions, every series j of category i shares that category's band.
            l = mDataLen[0];
            mplace = up + distance / 2.0;
            for (i = 0; i < num; i++) {
                ivec[1] = i;
                yplace = mplace + size;
                for (j = 0; j < l; j++) {
                    ivec[0] = j;
                    if ((data = (HiLowData)mData.getElement(ivec)) != null)
                        mData.setAreaCoord(interpolateHiLow(step, data),
                                           (int) mplace, (int) yplace,
                                           ivec);
                    }
                    aplace[i] = new Point3D(step.zeroAxis, (int) ((mplace + yplace) / 2.0), 0);
                    mplace = yplace + distance;
                }
            }
            // Automatic mode is on only when a sub scale was built.
            setAutomatic(step2 != null);
            i = mDataMap[dataDim-1];
            a_y.set(step.zeroAxis, up, step.zeroAxis, bottom, axisThickness,
                    colData[i].getFieldName(), aplace, (step.zeroAxis == right),
                    colData[i]); // set label and grid of the category axis

            // Aligned grid lines pass through each category centre. Otherwise num-1 lines fall
            // midway between neighbours; for example, centres at 30 and 90 give a line at 60.
            if (isGridAlignedWithTicker()) {
                Point3D[] pgrid = new Point3D[num];
                for (i = 0; i < pgrid.length; i++)
                    pgrid[i] = new Point3D(left, aplace[i].y, 0);
                a_y.grid.set(pgrid, left, right);
            } else {
                Point3D[] pgrid = new Point3D[num - 1];
                for (i = 0; i < pgrid.length; i++)
                    pgrid[i] = new Point3D(left, (aplace[i].y + aplace[i + 1].y) / 2, 0);
                a_y.grid.set(pgrid, left, right);
            }
            // align an automatic date axis scale (x-axis) to whole days
            if (axis[0].autoscale &&
                (axis[0].columnField.axisType == 8 ||
                 axis[0].columnField.axisType == 10)) {
                // The automatic minimum is read as milliseconds since the epoch. On the Java2D
                // path the hour becomes 0 in the default zone. Otherwise it becomes 24 plus the
                // raw offset in whole hours, which the lenient calendar carries past the day
                // boundary.
                long seqnum = (long) axis[0].minScale;
                Date date = new Date(seqnum);
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                if (IOUtil.isJava2D())
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                else
                    calendar.set(Calendar.HOUR_OF_DAY,
                                 (24 + TimeZone.getDefault().getRawOffset() / 3600000));
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                seqnum = calendar.getTime().getTime();
                long endScale = (long) axis[0].maxScale;
                // The step is a quarter of the span, truncated to whole days. For example, a
                // 10-day span gives 2.5 days, which becomes 2 days; a span under 4 days gives 0.
                long stepSize = (endScale - seqnum) / 4;
                stepSize = stepSize - stepSize % 86400000L;
                setAxisScale(0, seqnum, endScale, stepSize);
                // The x origin moves to the aligned start, so bars are measured from it.
                setUserOriginX(seqnum);
            }

            // Labels must be ready before the parent computes coordinates from the axes set above.
            prepareLabel();
            super.ComputeCoord(g, left, right, up, bottom);
    }

    public void draw(CGraphics g) {
        draw2D(g, 1);
    }
}
