/*
 * Lays out and paints a dial (gauge) chart and answers mouse hit tests on it. The constructors
 * pick one category column and one value column. ComputeCoord then fixes the center, radius and
 * start/end angles, places the tick points on the rim, and turns each row's value into a hand end
 * point. draw goes through drawAxis to paint the face, the colored control-range bands, the ticks
 * and labels, the hands, the center disc and the points. centerX, centerY, startingAngle and
 * endingAngle are set only in ComputeCoord and read by every angle helper, so it must run before
 * drawing or selection. Hit tests flip stored y values with g.height before testing.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Line;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;
import sellerio.util.ControlRange;

/**
 * This class represents a Dial Chart.
 */
public class DialChart2D extends Chart2D {

    /**
     * Angles in degrees, set in ComputeCoord; after it runs endingAngle is always greater than
     * startingAngle because 360 is added when it was not.
     */
    private double startingAngle = 0;
    private double endingAngle = 0;
    /**
     * Midpoint of the plot area handed to ComputeCoord; every hand and arrow is measured from
     * here.
     */
    private int centerX = 0;
    private int centerY = 0;
    /**
     * Per-tick label shift in pixels: width is added to x and height subtracted from y in
     * drawAxisCircle; setAxisGrid resizes it to the tick count.
     */
    private Dimension labelOffset[];
    /**
     * Holds the center disc color; created on first drawCenterPoint or color access, so
     * selectCenterPoint finds nothing before then.
     */
    private ControlRange centerPt;

    /**
     * Creates a new <code>DialChart2D</code> instance based on
     * <code>ColData</code> instances.
     *
     * @param component the owning component.
     * @param aColData the data columns.
     * @param valueIndex column flags passed on to the base chart.
     * @exception Exception if there is no category column or not enough
     *            numeric columns.
     */
    public DialChart2D(Component component, ColData[] aColData, boolean[] valueIndex)
            throws Exception {
        super(component, 17, aColData, valueIndex);

        // Without a string column, one numeric column becomes the category and another the value,
        // e.g. nint=2, nreal=0 gives category nintcol[0] and value nintcol[1].
        if (nstring == 0) {
            if (nint + nreal == 0) {
                throw Chart.nocategoryError;
            } else {

                // Needs one numeric column as category and one as data.
                if (nint + nreal < 2) {
                    throw Chart.nonumericError;
                }

                // The counters advance past a column already used, so category and value never
                // take the same column when both come from one type.
                int intcol = 0, realcol = 0;

                if (nint > 0) {
                    mDataMap[0] = nintcol[intcol++];
                } else {
                    mDataMap[0] = nrealcol[realcol++];
                }
                dataDim = 1;


                if (nreal > 0) {
                    valueCol = nrealcol[realcol++];
                } else {
                    valueCol = nintcol[intcol++];
                }
            }

        } else {
            // With a string column, the first string column is the category and the first real
            // column, else the first int column, is the value.
            mDataMap[0] = nstringcol[0];
            dataDim = 1;

            // Dial chart should have atleast one data.
            if (nint + nreal < 1) {
                throw Chart.nonumericError;
            }

            if (nreal > 0) {
                valueCol = nrealcol[0];
            } else {
                valueCol = nintcol[0];
            }

        }
        bvalueCol = true;
        // doTypeMapping reads mDataLen, so it runs after the table is built.
        makeTable();
        doTypeMapping();
    }

    /**
     * Builds a dial from another chart: its first coordinate column becomes the value if none is
     * set yet, and a two-dimensional stacked 2D source gives its second dimension as the category;
     * the result is always one-dimensional.
     */
    public DialChart2D(Chart chart) {
        super(17, chart);
        if (!bvalueCol) {
            valueCol = chart.coordCol[0];
            bvalueCol = true;
        }

        if (stackType(chart.is2DChart, chart.chartType) && chart.dataDim == 2) {
            mDataMap[0] = chart.mDataMap[1];
            dataDim = 1;
        } else {
            dataDim = 1;
        }
        checkSpecialColumn(1);
        copyTable(chart);
        doTypeMapping();
    }

    /**
     * Creates default hand lengths, as fractions of the radius, when none exist or their count
     * differs from the row count; hand i gets 0.90*(n-i)/n, so n=3 yields 0.9, 0.6, 0.3, and the
     * first row gets the longest hand. A correctly sized array set earlier is kept.
     */
    public void doTypeMapping() {
        if (getHandLength() == null || getHandLength().length != mDataLen[0]) {
            double steps = 0.90 / mDataLen[0];
            double handLength[] = new double[mDataLen[0]];
            int length = mDataLen[0];
            for (int i = 0; i < mDataLen[0]; i++) {
                handLength[i] = steps * (length - i);
            }

            setHandLength(handLength);
        }
    }

    private void allocateLabelOffset(int length)
    {
	// Every offset starts at zero, so labels sit at their computed spot until moved.
	labelOffset = new Dimension[length];
        for ( int i=0;i<length;i++)
        {
		labelOffset[i] = new Dimension(0,0);
        }
    }

    public Dimension getLabelOffset( int index )
    {
        // Before allocation a zero shift is returned; afterwards index must lie within the array.
        if ( labelOffset == null )
        {
            return new Dimension(0,0);
        }
	return labelOffset[index];
    }

    public void setLabelOffset( int index, Dimension d )
    {
        // Indices at or past the end, or calls before allocation, are ignored.
        if ( labelOffset == null || index >= labelOffset.length)
        {
            return;
        }
	labelOffset[index] = d;
    }

    /**
     * Stores the caller's array; null is ignored, and setAxisGrid replaces it when its length
     * differs from the tick count.
     */
    public void setLabelOffset( Dimension[] d )
    {
        if ( d == null )
        {
            return;
        }
	labelOffset = d;
    }

    public int countLabelOffset()
    {
	if ( labelOffset == null ) { return 0; }
	return labelOffset.length;
    }

    /**
     * Example: left=0, right=400, top=0, bottom=300 gives center (200,150) and radius 150, the
     * smaller half-extent, so the dial fits both ways.
     */
    public void ComputeCoord(CGraphics g, int left, int right, int top, int bottom) {

        a_y.logScale = false;
        centerX = (left + right) / 2;                            // mid point
        centerY = (top + bottom) / 2;

        int mDataLen = this.mDataLen[dataDim - 1];

        int radius = (right - left) / 2;
        if (right - left > bottom - top) {
            radius = (bottom - top) / 2;
        }

        startingAngle = getStartAngleForDial();
        endingAngle = getEndAngleForDial();

        // E.g. start 270, end 90 becomes end 450, a 180-degree sweep; equal angles become a full
        // circle.
        if (endingAngle <= startingAngle) {
            endingAngle += 360.0;
        }

        FontMetrics fontmetrics = g.getFontMetrics(a_y.font);
        int height = fontmetrics.getMaxAscent() + fontmetrics.getMaxDescent();
        // Target step count is half the plot height in text lines, e.g. 300 px / (2*15) = 10.
        int ydiv = (int) ((bottom - top) / (2.0 * height));
        
        Axis axis = a_y;
        findMinMaxVal();
        // The step pixel span runs from centerY to centerY+radius; its length, newMaxPixel -
        // newMinPixel, serves later as the dial radius for ticks and hands.
        StepSize stepsize = new StepSize(axis, centerY + radius, centerY,
            maxvalue,
            minvalue,
            ydiv, getVdec(), false, true);


        setAxisGrid(axis, stepsize, centerX, centerY, left, right, colData[valueCol]);
        int nums[] = new int[dataDim];

        double handLength[] = this.getHandLength();
        // handLength is indexed by row, so it must be at least mDataLen long, which doTypeMapping
        // ensures.
        for (int index = 0; index < mDataLen; index++) {
            nums[dataDim - 1] = index;
            setAreaCoord(mData, stepsize, nums, mData.getValue(nums), handLength[index]);
        }
        setAutomatic(false);
        prepareLabel();
        super.ComputeCoord(g, left, right, top, bottom);
    }

    /**
     * Receives centerX, centerY, left and right as x1, y1, x2, y2.
     */
    private void setAxisGrid(Axis axis,
            StepSize step, int x1,
            int y1, int x2, int y2,
            ColData cl) {

        // count is totalstep+1 so both ends of a partial sweep get a tick; for a full circle the
        // sweep mod 360 is 0, so totalstep ticks 360/totalstep apart avoid a duplicate at the
        // seam, e.g. 8 steps give 8 ticks 45 degrees apart.
        double degree = (endingAngle - startingAngle) % 360.0;
        double interval = (degree / step.totalstep);
        int count = step.totalstep + 1;
        if (interval == 0) {
            count = step.totalstep;
            interval = 360.0 / step.totalstep;
        }

	// Reallocation happens only when the tick count changes, so offsets set by the user survive a
	// recompute with the same steps.
	if ( labelOffset == null || (labelOffset!= null && labelOffset.length != count))
        {
            allocateLabelOffset(count);
        }

        Point3D[] point = new Point3D[count];
        String[] number = new String[count]; // numbers to return
        axis.stepsize = step;
        axis.columnField = cl;
        double temp = (step.newMaxPixel - step.newMinPixel);

        for (int i = 0; i < count; i++) {
            // Angles are taken from the +y direction: sin gives the x part and cos the y part, the
            // same convention used for hands.
            double angle = startingAngle + i * interval;
            angle = angle % 360.0;
            int px = x1 + (int) (Math.sin(toRadian(angle)) * temp);
            int py = y1 + (int) (Math.cos(toRadian(angle)) * temp);

            point[i] = new Point3D(px, py);
            axis.setNumericLabel(number, step, i);
        }

        axis.set(x1, step.newMinPixel, x1, step.newMaxPixel,
                axisThickness, number, point, x1 == y2, cl);
        axis.grid.set(point, x2, y2);
    }

    /**
     * Recurses through nums down to the leaf for this row, then stores the hand as a line from tip
     * to center.
     */
    private void setAreaCoord(MultiDimData data, StepSize stepsize,
            int nums[], double v0, double hL) {
        if (data.level < dataDim) {
            setAreaCoord(data.multiData[nums[data.level]], stepsize, nums, v0, hL);          //Recurse for non-data vector elements
        } else {

            Point p = interpolatePixel(stepsize, v0, hL);
            if (showArrow) {
                // The arrow's unrotated tip y is the hand length in pixels plus centerY.
                Point p_array[] = setArrowCoord(convertScaleToDegree(stepsize, v0),
                        (((double) (stepsize.newMaxPixel - stepsize.newMinPixel) * hL) + centerY),
                        data.getLineThickness());

                // The four arrow vertices ride in the z parts of area and in area2; drawArea reads
                // them back in the order 0, 1, 2, 3 to build the polygon.
                data.area.setpos(p.x, p.y, p_array[0].x, centerX, centerY, p_array[0].y);
                data.area2 = copyArea(data.area);
                data.area2.setpos(p_array[1].x, p_array[1].y,
                        p_array[3].x, p_array[2].x, p_array[2].y, p_array[3].y);
            } else {
                data.area.setpos(p.x, p.y, centerX, centerY);
            }
            data.point.x = p.x;
            data.point.y = p.y;
            data.point.color = data.area.areaColor;
        }
    }

    /**
     * Builds an arrow head for a hand pointing straight along +y from the center, then rotates
     * each vertex about the center by the hand angle. For thickness 3: barbs sit 15 px back and 8
     * px to each side, and the notch is 10 px back from the tip.
     */
    private Point[] setArrowCoord(double scale, double height, int lineThick) {
        int d = Math.abs(lineThick);
        int wd = (int) (d * 8 / 3.0);
        int height2 = d * 5;
        int ht = (int) (d * 10 / 3.0);
        int signHeight = (int) (height + d / 2);
        int yvalues[] = {signHeight, (signHeight - height2),
            (signHeight - ht), (signHeight - height2)};
        int xvalues[] = {centerX, (centerX + wd),
            centerX, (centerX - wd)};
        Point result[] = new Point[4];
        for (int i = 0; i < 4; i++) {
            // Each vertex's own angle from +y is atan(base/perp); subtracting it from the hand
            // angle and reapplying sin/cos with the distance hyp rotates the vertex. The tip has
            // base 0, so it lands exactly on the hand angle.
            double base = (centerX - xvalues[i]);
            double perp = (yvalues[i] - centerY);
            double hyp = Math.sqrt(Math.pow(base, 2) + Math.pow(perp, 2));
            double theta = toRadian(scale) - Math.atan(base / perp);
            int x = centerX + (int) (Math.sin(theta) * hyp);
            int y = centerY + (int) (Math.cos(theta) * hyp);
            result[i] = new Point(x, y);
        }
        return result;
    }

    /*
     * It returns the coordinates (x,y) of point.
     */
    public Point interpolatePixel(StepSize step, double v0, double hL) {
        // Hand tip distance is span times the hand fraction, e.g. 150 px * 0.6 = 90 px from
        // center.
        double temp = (step.newMaxPixel - step.newMinPixel);

        double scale = convertScaleToDegree(step, v0);
        int x = centerX + (int) (Math.sin(toRadian(scale)) * (temp * hL));
        int y = centerY + (int) (Math.cos(toRadian(scale)) * (temp * hL));
        return new Point(x, y);
    }

    private double toRadian(double degree) {
        return ((degree * Math.PI) / 180);
    }

    /**
     * Maps a value linearly onto the sweep: min 0, max 100, start 270, end 450 gives 1.8 degrees
     * per unit, so 50 maps to 360. A full-circle sweep spreads the range over 360 degrees.
     */
    private double convertScaleToDegree(StepSize step, double v0) {

        double part = (step.maxvalue - step.minvalue);
        double degree = (endingAngle - startingAngle) % 360.0;
        double interval = (degree / part);
        if (interval == 0.0) {
            interval = 360 / part;
        }
        double scale = ((v0 - step.minvalue) * interval) + startingAngle;

        return scale;
    }

    /**
     * Brings negative angles up by 360 and rounds after the mod, e.g. -30 gives 330, while 359.6
     * rounds to 360.
     */
    private int toAbsDegree(double sweepAngle) {
        while (sweepAngle < 0) {
            sweepAngle += 360;
        }
        return ((int) Math.rint(sweepAngle % 360));
    }

    /**
     * Tests run in a fixed order and the first hit wins, setting targetName; the center disc,
     * painted after the hands, is tested before them.
     */
    public Object insideSelect(CGraphics g, int mx, int my, Object c,
            int selected, String[] ITEMS) {

        Object result = null;

        if ((result = selectCenterPoint(g, axis[1], mx, my)) != null) {
            targetName = "Center";
            return result;
            
        }else if ((result = selectArea(g, mData, mx, my)) != null) {
            targetName = getInformation((MultiDimData) result);
            return result;
        } else if (axis[1].ticker != null && axis[1].ticker.showline && axis[1].ticker.showText
                && axis[1].ticker.select(g, mx, my)) {
            targetName = "ticker";
            return ((Object) axis[1].ticker);

        } else if ((result = selectControlRange(g, axis[1], mx, my)) != null) {
            ControlRange cp = (ControlRange) result;
            targetName = cp.getTitle() + " " + cp.getStartScale() + " to " + cp.getEndScale();
            return result;
        } else if (selectClockArea(g, axis[1], mx, my)) {
            targetName = "clock area";
            return ((Object) axis[1]);
        } else if (border.drawBorder && border.borderSelect(g, mx, my)) {
            targetName = "chart border";
            return ((Object) border);
        } else if (background.drawArea && background.select(g, mx, my)) {
            targetName = "chart background";
            return ((Object) background);
        } else {
            return null;
        }
    }

    /**
     * Uses the same center and extent as the face painted in drawAxisCircle, with y flipped for
     * the mouse.
     */
    private boolean selectClockArea(CGraphics g, Axis a, int mx, int my) {

        int x = a.startp.x;
        int y = g.height - a.startp.y;
        int radius = a.endp.y;
        int diameter = (radius - a.startp.y) * 2;
        return mData.insideArc(x, y, diameter, diameter, 0, 360, mx, my);
    }

    private ControlRange selectControlRange(CGraphics g, Axis a, int mx, int my) {
        int x = a.startp.x;
        int y = g.height - a.startp.y;
        int radius = a.endp.y - a.startp.y;

        Vector v = getControlRangeList();
        // Walks the list backwards because drawColorSection paints in list order, so a later range
        // lies on top and should win.
        for (int i = v.size() - 1; i >= 0; i--) {
            ControlRange cp = (ControlRange) v.elementAt(i);

            // Thickness, offset and center are percentages of the radius: radius 100, offset 10,
            // thickness 20 gives a band from 70 to 90 px out.
            int thickness = (int) ((double) cp.getThickness() * (double) radius / 100);
            int offset = (int) ((double) cp.getOffset() * (double) radius / 100);
            int offsetThicknessSum = thickness + offset;

            if ((offsetThicknessSum) > radius) {
                offsetThicknessSum = radius;
            }
            Point cen = cp.getCenter();
            int cx = x + (int) ((double) cen.x * (double) radius / 100);
            // y is subtracted here but added when painting, because this y has already been
            // flipped.
            int cy = y - (int) ((double) cen.y * (double) radius / 100);

            double dStartAngle = convertScaleToDegree(a.stepsize, cp.getStartScale());
            double dEndAngle = convertScaleToDegree(a.stepsize, cp.getEndScale());

            if (dStartAngle == dEndAngle) {
                continue;
            }

            // Start and sweep are computed exactly as in drawColorSection, so the hit region
            // matches the painted wedge; a zero sweep means a full ring.
            int angleStart = toAbsDegree(90 - dEndAngle);
            int sweepAngle = toAbsDegree(dEndAngle - dStartAngle);

            if (sweepAngle == 0) {
                angleStart = 0;
                sweepAngle = 360;
            }

            // A point inside the band's inner edge moves on to earlier ranges instead of ending
            // the search.
            if (mData.insideArc(cx, cy, (radius - offsetThicknessSum) * 2, (radius - offsetThicknessSum)
                    * 2, 0, 360, mx, my)) {
                continue;
            }

            if (mData.insideArc(cx, cy, (radius - offset) * 2, (radius - offset)
                    * 2, angleStart, sweepAngle, mx, my)) {
                return cp;
            }

        }

        return null;
    }

    private ControlRange selectCenterPoint(CGraphics g, Axis a, int mx, int my) {

        if (centerPt == null) {
            return null;
        }

        // The disc size is getRadiusForInternalDial times the face extent, e.g. 0.1 * 150 = 15,
        // passed doubled just as in drawCenterPoint.
        int radius = a.endp.y;
        int diameter = (radius - a.startp.y);
        int diameterForCenterPoint = (int) (getRadiusForInternalDial() *
                (double) diameter);
        if (diameterForCenterPoint <= 0) {
            return null;
        }

        int xcenter = a.startp.x;
        int ycenter = g.height - a.startp.y;
        // Hit test against the inner center circle.
        if (mData.insideArc(xcenter, ycenter, diameterForCenterPoint * 2, diameterForCenterPoint * 2,
                0, 360, mx, my)) {
            return centerPt;
        }

        return null;
    }

    private void drawAxisCircle(CGraphics g, Axis a) {

        int startp_x = a.startp.x;
        int startp_y = a.startp.y;
        int radius = a.endp.y - a.startp.y;
        // r2 is the tick length and r3 the inward label inset, e.g. font height 14 gives r3 = 10.
        int r2 = 3; // Ticker line
        int h = g.getFontMetrics(a_y.ticker.font).getHeight();
        int r3 = (h / 2) + r2; // Ticker line + Half of Label Height
        if (a.isLabelOutsidePlotArea()) {
            /*
             * Ticker lines are stored inside the current Axis Area. The properties
             * of current Axis is being used for these lines. When Labels are chosen
             * to be drawn outside the Plot Area, an additional space has to be
             * provide for these labels.
             */
            if (r2 != radius) {
                // Making r3 negative puts labels beyond the rim: with r3 = 10 and r2 = 3 this
                // gives -10, so labels sit at radius + 10.
                r3 = (r3 - r2 + 3) * -1;
            } else {
                r3 = (r3 - r2) * -1;
            }
        }

        if (a.bshow) {
            g.setColor(a.color);
            g.fillArc(startp_x, startp_y, (radius) * 2, (radius) * 2, 0, 360,
                    null, drawDataBorder, false);

        }

        // Bands are painted over the face and under the ticks, labels and hands.
        drawColorSection(g, a);

        // count and interval must match setAxisGrid so that i indexes the ticker point and label
        // arrays correctly.
        double degree = (endingAngle - startingAngle) % 360.0;
        double interval = (degree / a.stepsize.totalstep);
        int count = a.stepsize.totalstep + 1;
        if (interval == 0) {
            count = a.stepsize.totalstep;
            interval = 360.0 / a.stepsize.totalstep;
        }

        for (int i = 0; i < count; i++) {
            double angle = startingAngle + i * interval;
            angle = angle % 360.0;

            // Tick lines run from r2 inside the rim out to the rim point stored by setAxisGrid;
            // ticks and labels each thin out by their own spacing.
            if (i % a.columnField.tickerSepSize == 0) {
                int x1 = startp_x + (int) (Math.sin(toRadian(angle)) * (radius - r2));
                int y1 = startp_y + (int) (Math.cos(toRadian(angle)) * (radius - r2));
                a.ticker.drawLine(g, x1, y1, a.ticker.point[i].x, a.ticker.point[i].y);
            }

            if (a.showTicker && i % (a.columnField.sepSize) == (0)) {

                Dimension d = getLabelOffset(i);

	        int x2 = startp_x + (int) (Math.sin(toRadian(angle)) * (radius - r3)) + d.width;
                int y2 = startp_y + (int) (Math.cos(toRadian(angle)) * (radius - r3)) - d.height;

                a.ticker.label[i].setpos(new Point3D(x2,
                        y2));

                a.ticker.drawLabel(g, i, a.ticker.maxp, a.ticker.minp);
            }
        }
    }

    private void drawColorSection(CGraphics g, Axis a) {

        int startp_x = a.startp.x;
        int startp_y = a.startp.y;
        int radius = a.endp.y - a.startp.y;

        Vector v = getControlRangeList();
        // Each range fills a wedge out to radius - offset, then refills its inner part up to
        // radius - offset - thickness with the face color, leaving a band. The refill also covers
        // any earlier range inside that wedge.
        for (int i = 0; i < v.size(); i++) {
            ControlRange cp = (ControlRange) v.elementAt(i);

            int thickness = (int) ((double) cp.getThickness() * (double) radius / 100);
            int offset = (int) ((double) cp.getOffset() * ((double) radius) / 100);
            int offsetThicknessSum = thickness + offset;

            // Capping the sum at the radius keeps the refill diameter from going negative.
            if ((offset + thickness) > radius) {
                offsetThicknessSum = radius;
            }

            double dStartAngle = convertScaleToDegree(a.stepsize, cp.getStartScale());
            double dEndAngle = convertScaleToDegree(a.stepsize, cp.getEndScale());

            if (dStartAngle == dEndAngle) {
                continue;
            }

            Point cen = cp.getCenter();

            int x = startp_x + (int) ((double) cen.x * (double) radius / 100);
            int y = startp_y + (int) ((double) cen.y * (double) radius / 100);
            g.setColor(cp.getColor());
            int angleStart = toAbsDegree(90 - dEndAngle);
            int sweepAngle = toAbsDegree(dEndAngle - dStartAngle);

            if (sweepAngle == 0) {
                sweepAngle = 360;
            }

            g.fillArc(x, y, (radius - offset) * 2, (radius - offset) * 2,
                    angleStart, sweepAngle, null, cp.isDrawBorder(), false);
            g.setColor(a.color);

            // Redraw the inner background circle replacing hand stuff area.
            g.fillArc(x, y, (radius - offsetThicknessSum) * 2, (radius - offsetThicknessSum) * 2,
                    angleStart, sweepAngle, null, false, false);

        }
        if (drawDataBorder) {
            g.setColor(java.awt.Color.black);
            g.drawArc(startp_x, startp_y, (radius) * 2, (radius) * 2, 0, 360);
        }

    }

    /**
     * Painted after the hands so the disc covers where they meet at the center.
     */
    private void drawCenterPoint(CGraphics g, Axis a) {
        

        int radius = a.endp.y;
	int diameter = (radius - a.startp.y);
        int diameterForCenterPoint = (int)( getRadiusForInternalDial() *
            (double) diameter);
        if (diameterForCenterPoint <= 0) {
            return;
        }                

        int xcenter = a.startp.x;
	int ycenter = a.startp.y;

	// Created here only when no color was set earlier, so a color chosen before the first draw is
	// kept.
	if(centerPt == null ) {
	    centerPt = createCenterPoint();
	}
        g.setColor(centerPt.getColor());
        g.fillArc(xcenter, ycenter, diameterForCenterPoint * 2,
            diameterForCenterPoint * 2, 0, 360, null, false, false);
    }

    private void drawArea(CGraphics g, MultiDimData data) {

        // Visits every leaf; each one draws its hand line from tip to center with its own
        // thickness and color.
        if (data.level < dataDim) {
            for (int i = 0; i < data.multiData.length; i++) {
                drawArea(g, data.multiData[i]);         //Recurse for multidims
            }
        } else {

            Color fill = data.area.areaColor;

            int y1 = g.height - data.area.p1.y;
            int y2 = g.height - data.area.p2.y;

            Line.drawLine(g, data.area.p1.x, y1,
                    data.area.p2.x, y2,
                    data.getLineThickness(), fill, data);
            // The arrow polygon is drawn only when arrows are on and setAreaCoord has stored
            // area2.
            if (!showArrow || data.area2 == null) {
                return;
            }
            int xcoord[] = {data.area.p1.z,
                data.area2.p1.x,
                data.area2.p2.x,
                (data.area2.p1.z)};
            int ycoord[] = {data.area.p2.z,
                data.area2.p1.y,
                data.area2.p2.y,
                data.area2.p2.z};

            g.setColor(fill);
            g.fillPolygon(new Polygon(xcoord, ycoord, 4), data);
        }
    }

    /**
     * Returns the direct child whose subtree contains the hit; with one dimension that child is
     * the hand's leaf.
     */
    private MultiDimData selectArea(CGraphics g, MultiDimData data, int mx, int my) {

        if (data.level < dataDim) {
            for (int i = 0; i < data.multiData.length; i++) {
                if (selectArea(g, data.multiData[i], mx, my) != null) {
                    return data.multiData[i];
                }
            }
        } else {

            int y1 = g.height - data.area.p1.y;
            int y2 = g.height - data.area.p2.y;

            // Picks against the same flipped line that drawArea paints.
            if (Line.pickLine(data.area.p1.x, y1,
                    data.area.p2.x, y2,
                    mx, my)) {
                return data;
            }
        }
        return null;
    }

    public void drawAxis(CGraphics g, Axis axis) {
        drawAxisCircle(g, axis);

        drawArea(g, mData);
        drawCenterPoint(g, axis);
        if(showPoint) {
	    mData.drawPoint(g);
        }
    }

    /**
     * Background and border go first, then the dial, labels, title and legend, so later items
     * paint on top.
     */
    public void draw(CGraphics g) {
        background.draw(g);
        border.draw(g);

        drawAxis(g, a_y);
        dataLineSet.drawDataLineList();
        drawLabel(g);
        mainTitle.draw(g);
        legend.draw(g);

    }
    
    /**
     * Creates the default black center first so the color is stored even before the first draw.
     */
    public void setCenterColorForDial( Color c ) {
	
	if ( centerPt == null ) { 
            centerPt = createCenterPoint();
	}    
	centerPt.setColor(c);
    }
    
    public Color getCenterColorForDial( ) {
	if ( centerPt == null ) { 
            centerPt = createCenterPoint();
	}  
	return centerPt.getColor();
    }
    
    private ControlRange createCenterPoint() {
	return new ControlRange(0.0,0.0,Color.black,"Center", 0, 0, new Point(0,0), false, false);    
    }
    
    /**
     * Returns the largest offset percentage among the control ranges, or 0 when the list is empty.
     */
    private int getControlRangeOffset()
    {
        int result = 0;
        
        Vector v = getControlRangeList();
        
        for(int i=0;i<v.size();i++)
        {
            
            int offset = ((ControlRange)v.elementAt(i)).getOffset();

            if ( offset > result )
            {
                result = offset;
            }
             
        }
        
        return result;
    }
}
