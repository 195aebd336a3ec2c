/*
 * Holds the shared state of one chart axis: its end points, scale range, log base, tick settings,
 * grid, ticker and title, while subclasses supply face, wall, ticker and drawing behavior through
 * the abstract methods. setAxisGridX or setAxisGridY takes a StepSize and builds evenly spaced
 * tick points and numeric labels. It then calls set to place the axis line and rebuild the ticker,
 * picks the arrow type from where zero falls, and passes the same points to the grid. formating
 * turns scale values into label text, using the column's format for date and time columns, and
 * draw hands off to the grid in 3D and to drawAxis.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Polygon;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import sellerio.common.util.internal.DataType;

public abstract class Axis
{
    public static final int X = 0;
    public static final int Y = 1;
    public static final int Z = 2;
    public static final int S = 3;
    /**
     * Arrow styles stored in arrowType; the grid setters pick REVERSE_ARROW when zero sits at the
     * max pixel, FORWARD_ARROW when it sits at the min pixel, and DOUBLE_ARROW otherwise.
     */
    public static final int FORWARD_ARROW = 0;
    public static final int REVERSE_ARROW = 1;
    public static final int DOUBLE_ARROW = 2;
    protected static final int DELTA = 5;
    protected static final float DELTA2 = 0.5F;
    public Point startp;
    public Point endp;
    public int thickness;
    public int gridThickness;
    public int orient;
    public int xorigin;
    public int yorigin;
    public double axisShift;
    public Color color;
    public Grid grid;
    public Ticker ticker;
    public CString title;
    public boolean bshow;
    public boolean is3D;
    public int arrowType;
    public boolean showTicker;
    public boolean xyzchart;
    public boolean reversexlabel;
    public boolean xAtTop;
    public Font font;
    public boolean showTitleTicker;
    public int titleoffset;
    public int titlevoffset;
    public boolean autoscale;
    public boolean autoOrigin;
    /**
     * Package-visible rather than public, but it has public accessors and is carried over by copy.
     */
    boolean isLabelOutsidePlotArea;
    public double maxScale;
    public double minScale;
    public double stepScale;
    /**
     * Last StepSize handed to setAxisGridX or setAxisGridY; getAxisShift and setAxisShift widen
     * its range, so it stays null until one of those setters runs.
     */
    public StepSize stepsize;
    public boolean logScale;
    private boolean isShowLogValue;
    /**
     * Default is Math.E; log and exp compare against this exact value to choose natural log and
     * exp over the change-of-base path.
     */
    private double logBase;
    public ColData columnField;
    public boolean displayLabelAsDate;

    public Axis(int orient, CString title, boolean threeD)
    {
        bshow = true;
        gridThickness = 1;
        is3D = false;
        showTicker = true;
        xyzchart = false;
        reversexlabel = false;
        xAtTop = false;
        font = CString.defaultfont;
        showTitleTicker = true;
        titleoffset = 5;
        titlevoffset = 0;
        autoscale = true;
        autoOrigin = false;
        isLabelOutsidePlotArea = false;
        maxScale = 0.0D;
        minScale = 0.0D;
        stepScale = 1.0D;
        logScale = false;
        isShowLogValue = true;
        logBase = 2.718281828459045D;
        columnField = null;
        displayLabelAsDate = false;
        startp = new Point(0, 0);
        endp = new Point(0, 0);
        color = new Color(108, 100, 100);
        this.orient = orient;
        this.title = title;
    }

    public abstract Object getFaceList();

    public abstract Object getFaceList(int index);

    /**
     * Copies this axis's settings into the given axis and returns it; grid and ticker are copied
     * into the supplied targets, so grid and ticker must be non-null. Start and end points, title,
     * bshow, arrowType, reversexlabel, showTitleTicker and stepsize are not copied, and color,
     * font and columnField are shared by reference.
     */
    public Axis copy(Axis axis, Grid targetGrid, Ticker targetTicker)
    {
        axis.thickness = thickness;
        axis.orient = orient;
        axis.xorigin = xorigin;
        axis.yorigin = yorigin;
        axis.color = color;
        axis.grid = grid.copy(targetGrid);
        axis.ticker = ticker.copy(targetTicker);
        axis.is3D = is3D;
        axis.font = font;
        axis.showTicker = showTicker;
        axis.xyzchart = xyzchart;
        axis.titleoffset = titleoffset;
        axis.titlevoffset = titlevoffset;
        axis.maxScale = maxScale;
        axis.minScale = minScale;
        axis.stepScale = stepScale;
        axis.logScale = logScale;
        axis.isShowLogValue = isShowLogValue;
        axis.logBase = logBase;
        axis.autoscale = autoscale;
        axis.autoOrigin = autoOrigin;
        axis.isLabelOutsidePlotArea = isLabelOutsidePlotArea;
        axis.columnField = columnField;
        axis.gridThickness = gridThickness;
        axis.axisShift = axisShift;
        axis.displayLabelAsDate = displayLabelAsDate;
        axis.xAtTop = xAtTop;
        return axis;
    }

    public final boolean isShowLogValue()
    {
        return isShowLogValue;
    }

    public final void setShowLogValue(boolean showLogValue)
    {
        isShowLogValue = showLogValue;
    }

    public final double getBaseForLog()
    {
        return logBase;
    }

    public final void setBaseForLog(double base)
    {
        logBase = base;
    }

    public final double getMinScale()
    {
        return minScale;
    }

    public final double getMaxScale()
    {
        return maxScale;
    }

    public final double getScaleStep()
    {
        return stepScale;
    }

    public final void setMinScale(double value)
    {
        minScale = value;
    }

    public final void setMaxScale(double value)
    {
        maxScale = value;
    }

    public final void setScaleStep(double value)
    {
        stepScale = value;
    }

    public final boolean isLabelOutsidePlotArea()
    {
        return isLabelOutsidePlotArea;
    }

    public final void setLabelOutsidePlotArea(boolean outside)
    {
        isLabelOutsidePlotArea = outside;
    }

    /**
     * Widens the current step range so the shift lies inside it, checking only the bound it
     * exceeds; for example, with min 0 and max 10, a shift of 15 raises maxvalue to 15 and the min
     * is left alone.
     */
    public double getAxisShift()
    {
        if(stepsize != null)
            if(axisShift > stepsize.maxvalue)
                stepsize.maxvalue = axisShift;
            else
            if(axisShift < stepsize.minvalue)
                stepsize.minvalue = axisShift;
        return axisShift;
    }

    public void setAxisShift(double shift)
    {
        if(stepsize != null)
            if(shift > stepsize.maxvalue)
                stepsize.maxvalue = shift;
            else
            if(shift < stepsize.minvalue)
                stepsize.minvalue = shift;
        axisShift = shift;
    }

    public Point getStart()
    {
        return startp;
    }

    public Point getEnd()
    {
        return endp;
    }

    /**
     * Moves both end points to the same y, which lays the axis flat at that height.
     */
    public void setY(int y)
    {
        startp.y = y;
        endp.y = y;
    }

    public void setGridThickness(int thickness)
    {
        gridThickness = thickness;
    }

    public int getGridThickness()
    {
        return gridThickness;
    }

    /**
     * Hit test in chart coordinates: y is flipped against the graphics height, so with height 400
     * a click at y 100 is tested as 300. Orient 0 is treated as a horizontal line with a band of 7
     * pixels above and below and 4 pixels beyond each end; any other orient uses the same
     * tolerances turned on their side.
     */
    public boolean select(CGraphics graphics, int x, int y)
    {
        if(!bshow)
            return false;
        int flippedY = graphics.height - y;
        if(orient == 0)
            return flippedY <= startp.y + 7 && flippedY >= startp.y - 7 && x <= Math.max(startp.x, endp.x) + 4 && x >= Math.min(startp.x, endp.x) - 4;
        else
            return x <= startp.x + 7 && x >= startp.x - 7 && flippedY <= Math.max(startp.y, endp.y) + 4 && flippedY >= Math.min(startp.y, endp.y) - 4;
    }

    public void setColor(Color newColor)
    {
        color = newColor;
    }

    public abstract void setWallColor(Object face, Color wallColor);

    public void setorigin(int xorigin, int yorigin)
    {
        this.xorigin = xorigin;
        this.yorigin = yorigin;
    }

    /**
     * Places the axis between the two points and rebuilds the ticker from the labels and points.
     * The ticker's color, label color, font and angle are read before modify and applied again
     * afterwards, so the rebuilt ticks keep the styling that was set before this call. The method
     * also clears is3D.
     */
    public void set(int startX, int startY, int endX, int endY, int axisThickness, Object labels[], Point3D points[], boolean atEnd, ColData coldata)
    {
        startp.x = startX;
        startp.y = startY;
        endp.x = endX;
        endp.y = endY;
        thickness = axisThickness;
        is3D = false;
        Color tickerColor = ticker.color;
        Color labelColor = ticker.label_color;
        Font tickerFont = ticker.font;
        int angle = ticker.angle;
        columnField = coldata;
        ticker.modify(labels, points, atEnd);
        ticker.setTickerColor(tickerColor);
        ticker.setLabelColor(labelColor);
        ticker.setFont(tickerFont, angle);
    }

    public abstract void setTicker(Object target, Object labels[], Point3D points[], boolean atEnd, ColData coldata);

    public abstract void setTicker(Object target, int first, int second);

    public abstract void setVertex(Object first, Object second);

    /**
     * Builds totalstep + 1 tick points on the vertical line at x = pos, spread evenly from
     * newMinPixel. For example, width 200, totalstep 4 and newMinPixel 50 give y = 50, 100, 150,
     * 200, 250. Labels come from setNumericLabel. The ticker is put at the end when pos equals
     * gridTo.
     */
    public void setAxisGridY(StepSize stepSize, int pos, int gridFrom, int gridTo, ColData coldata, int axisThickness)
    {
        Point3D points[] = new Point3D[stepSize.totalstep + 1];
        String labels[] = new String[stepSize.totalstep + 1];
        stepsize = stepSize;
        columnField = coldata;
        for(int step = 0; step <= stepSize.totalstep; step++)
        {
            points[step] = new Point3D(pos, (step * stepSize.width) / stepSize.totalstep + stepSize.newMinPixel);
            setNumericLabel(labels, stepSize, step);
        }

        set(pos, stepSize.newMinPixel, pos, stepSize.newMaxPixel, axisThickness, labels, points, pos == gridTo, coldata);
        // Zero at the top pixel points the arrow backward, zero at the bottom points it forward,
        // and zero anywhere between gets arrows at both ends.
        if(stepSize.zeroAxis == stepSize.newMaxPixel)
            arrowType = 1;
        else
        if(stepSize.zeroAxis == stepSize.newMinPixel)
            arrowType = 0;
        else
            arrowType = 2;
        // The grid receives the same point array as the ticker, so grid lines line up with the
        // tick marks.
        grid.set(points, gridFrom, gridTo);
    }

    public abstract void setAxisGridY(Object target, StepSize stepSize, int pos, int gridFrom, int gridTo, ColData coldata);

    public abstract void setAxisGridY(Object target, StepSize stepSize, int pos, int gridFrom, int gridTo, ColData coldata, int first, int second);

    public abstract void setAxisGridX(Object target, StepSize stepSize, int pos, int gridFrom, int gridTo, ColData coldata);

    public abstract void setAxisGridX(Object target, StepSize stepSize, int pos, int gridFrom, int gridTo, ColData coldata, int first, int second);

    /**
     * Horizontal counterpart of setAxisGridY: the tick points run along y = pos from newMinPixel
     * to newMaxPixel, and the same arrow and grid rules apply.
     */
    public void setAxisGridX(StepSize stepSize, int pos, int gridFrom, int gridTo, ColData coldata, int axisThickness)
    {
        stepsize = stepSize;
        columnField = coldata;
        Point3D points[] = new Point3D[stepSize.totalstep + 1];
        String labels[] = new String[stepSize.totalstep + 1];
        for(int step = 0; step <= stepSize.totalstep; step++)
        {
            points[step] = new Point3D((step * stepSize.width) / stepSize.totalstep + stepSize.newMinPixel, pos);
            setNumericLabel(labels, stepSize, step);
        }

        set(stepSize.newMinPixel, pos, stepSize.newMaxPixel, pos, axisThickness, labels, points, pos == gridTo, coldata);
        if(stepSize.zeroAxis == stepSize.newMaxPixel)
            arrowType = 1;
        else
        if(stepSize.zeroAxis == stepSize.newMinPixel)
            arrowType = 0;
        else
            arrowType = 2;
        grid.set(points, gridFrom, gridTo);
    }

    public abstract void setAxisGridZ(Object target, StepSize stepSize, int pos, int gridFrom, int gridTo, ColData coldata);

    public abstract void setXWall(Object target, int first, int second, int third, Color wallColor);

    public abstract void setYWall(Object target, int first, int second, int third, Color wallColor);

    public abstract void setSWall(Object target, int first, int second, int third, Color wallColor);

    public abstract void setZWall(Object target, int first, int second, int third, Color wallColor);

    public abstract void setFaceState();

    public String getTitle()
    {
        return title.getString();
    }

    public void setTitle(String s)
    {
        title.setString(s);
    }

    public void draw(CGraphics graphics)
    {
        draw(graphics, true);
    }

    /**
     * When the column has a separator unit (anything but -1), the grid is drawn as date intervals
     * starting from the column's starting date if ascending, or its ending date if not. Otherwise
     * it gets the column's ticker separation, or 1 when no column is set.
     */
    public void drawGrid(CGraphics graphics)
    {
        if(grid != null)
        {
            if(columnField != null && columnField.sepUnit != -1)
            {
                Object unused = null;
                Date date;
                if(columnField.isAscending)
                    date = new Date(columnField.getStartingDate().getTime());
                else
                    date = new Date(columnField.getEndingDate().getTime());
                grid.draw(graphics, gridThickness, columnField.sepSize, columnField.sepUnit, columnField.isAscending, date, columnField.dataType, columnField.fieldName);
            } else
            {
                grid.draw(graphics, gridThickness, columnField != null ? columnField.tickerSepSize : 1);
            }
        }
    }

    public abstract void drawTicker(CGraphics graphics);

    // Draws the axis line from start to end with an arrow head at the end point.
    protected void drawAxisPart(CGraphics graphics, Point start, Point end, boolean reverse)
    {
        boolean vertical = true;
        int width = Math.abs(thickness);
        int headHalfWidth = (int)((double)(width * 8) / 3D);
        int headLength = width * 5;
        int headNotch = (int)((double)(width * 10) / 3D);
        int halfWidth = width / 2;
        boolean skipLine = false;
        int ys[];
        int xs[];
        // Only equal y values count as horizontal; any other pair is drawn as a vertical axis
        // using end.x for both edges.
        if(start.y == end.y)
            vertical = false;
        if(!vertical)
        {
            int startSign;
            int dir;
            if(start.x < end.x)
            {
                dir = 1;
                // With reverse on a forward-running axis, the line is stretched half a width past
                // the start instead of starting half a width inside it.
                if(reverse)
                    startSign = -1;
                else
                    startSign = 1;
            } else
            {
                dir = -1;
                if(reverse)
                    startSign = 1;
                else
                    startSign = 1;
                // A reversed axis whose start lies past its end draws only the arrow head, with no
                // line.
                if(reverse)
                    skipLine = true;
            }
            if(!skipLine)
                graphics.fillArea(start.x - startSign * halfWidth, start.y - halfWidth, end.x - dir * halfWidth, start.y + halfWidth, 1);
            int tip = end.x + dir * halfWidth;
            // Four polygon points in order: the tip, one barb, the notch between the barbs, and
            // the other barb, which gives the head a concave back.
            xs = new int[] {
                tip, tip - dir * headLength, tip - dir * headNotch, tip - dir * headLength
            };
            ys = new int[] {
                end.y, end.y + headHalfWidth, end.y, end.y - headHalfWidth
            };
        } else
        {
            int startSign;
            int dir;
            if(start.y < end.y)
            {
                dir = 1;
                if(reverse)
                    startSign = -1;
                else
                    startSign = 1;
            } else
            {
                dir = -1;
                if(reverse)
                    startSign = 1;
                else
                    startSign = 1;
                if(reverse)
                    skipLine = true;
            }
            if(!skipLine)
                graphics.fillArea(end.x - halfWidth, end.y - dir * halfWidth, end.x + halfWidth, start.y - startSign * halfWidth, 1);
            int tip = end.y + dir * halfWidth;
            ys = new int[] {
                tip, tip - dir * headLength, tip - dir * headNotch, tip - dir * headLength
            };
            xs = new int[] {
                end.x, end.x + headHalfWidth, end.x, end.x - headHalfWidth
            };
        }
        graphics.fillPolygon(new Polygon(xs, ys, 4));
    }

    public abstract void drawAxis(CGraphics graphics);

    /**
     * In 3D the grid is drawn first, so the axis line painted by drawAxis lies on top of it;
     * passing false draws only that 3D grid.
     */
    public void draw(CGraphics graphics, boolean drawAxisLine)
    {
        if(is3D && grid != null)
            grid.draw(graphics, drawAxisLine, columnField != null ? columnField.tickerSepSize : 1);
        if(!drawAxisLine)
            return;
        drawAxis(graphics);
    }

    /**
     * Also records the step's max, min and step size as this axis's scale on every call. When the
     * range spans zero and autoscale is on, a label is (index - stepBelow) * step, so zero falls
     * at index stepBelow; with step 10 and stepBelow 2, indexes 0, 2 and 4 read -20, 0 and 20.
     * Otherwise a label counts up from the minimum. When the max is not positive, labels count
     * from the max, offset by stepBelow.
     */
    public void setNumericLabel(String labels[], StepSize stepSize, int index)
    {
        maxScale = stepSize.maxvalue;
        minScale = stepSize.minvalue;
        stepScale = stepSize.stepsize;
        if(stepSize.maxvalue > 0.0D)
            if(stepSize.minvalue < 0.0D)
            {
                if(!autoscale)
                    labels[index] = formating((double)index * stepSize.stepsize + stepSize.minvalue);
                else
                    labels[index] = formating((double)(index - stepSize.stepBelow) * stepSize.stepsize);
            } else
            {
                labels[index] = formating((double)index * stepSize.stepsize + stepSize.minvalue);
            }
        else
            labels[index] = formating((double)(index - stepSize.stepBelow) * stepSize.stepsize + stepSize.maxvalue);
    }

    /**
     * On a log scale with log values hidden, the value is turned back into its linear form first,
     * so with base 10 a value of 2 prints as 100. Plain numbers print in Double's default text
     * form, so 20 prints as "20.0".
     */
    public final String formating(double value)
    {
        if(logScale && !isShowLogValue())
            value = exp(value);
        if(value == Double.NEGATIVE_INFINITY)
            return new StringBuffer()
                    .append(value).append("").toString();
        // Date and time columns use the column's dataFormat. When displayLabelAsDate is set, the
        // value is cut to a long millisecond count and wrapped as Time for type 9, java.sql.Date
        // for type 8 and Timestamp for the rest.
        if(columnField != null && (columnField.axisType == 99 || DataType.isDateTime(columnField.axisType)))
        {
            if(displayLabelAsDate)
            {
                if(columnField.axisType == 9)
                    return columnField.dataFormat.format(new Time((new Double(value)).longValue()));
                if(columnField.axisType == 8)
                    return columnField.dataFormat.format(new java.sql.Date((new Double(value)).longValue()));
                else
                    return columnField.dataFormat.format(new Timestamp((new Double(value)).longValue()));
            } else
            {
                return columnField.dataFormat.format(new Double(value));
            }
        } else
        {
            return new StringBuffer()
                    .append(value).append("").toString();
        }
    }

    public abstract void drawAxisTitle(CGraphics graphics);

    public abstract void drawFrameWall(CGraphics graphics);

    /**
     * Change of base for any base other than the default; with base 10, log(100) = ln 100 / ln 10
     * = 2.
     */
    public double log(double value)
    {
        if(logBase == 2.718281828459045D)
            return Math.log(value);
        else
            return Math.log(value) / Math.log(logBase);
    }

    /**
     * Inverse of log under the same base rule; with base 10, exp(2) = 100.
     */
    public double exp(double value)
    {
        if(logBase == 2.718281828459045D)
            return Math.exp(value);
        else
            return Math.pow(logBase, value);
    }
}
