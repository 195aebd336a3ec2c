/*
 * Lays out and paints a chart in a window: proportional settings (chart_XProp, legend_XProp and
 * the rest) are turned into pixel positions, and the chart is then drawn through a CGraphics
 * wrapper. calculatePosition must run before the subclass drawing hooks. It sets isComputed, and
 * draw(Graphics) calls it on demand. Painting also fills the desktop and background image, draws
 * labels, annotations and the no-data message, and records the drawn pixel extent in minX..maxY.
 * When fit-on-canvas is on, an overflow adjusts the proportions and the chart is redrawn. Color
 * and shape helpers give stacked series matching looks across their MultiDimData slices.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.util.Vector;

import sellerio.common.client.ServerMessage;
import sellerio.util.IChartGraphics;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IReferenceObj;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.IQbGraphics;
import sellerio.util.internal.ImageData;
import sellerio.util.internal.RenderingChart;

public abstract class Chart implements IChartTypeConstants, IReferenceObj {
    /**
     * One shared instance is thrown by checkSpecialColumn every time, so its stack trace always
     * points at class initialization, not at the failing call.
     */
    protected static final IllegalArgumentException nocategoryError =
        new IllegalArgumentException("No category data to plot.");
    /**
     * Set only at the end of calculatePosition and cleared by redrawChartToFitCanvas;
     * draw(Graphics) recomputes the layout while it is false.
     */
    boolean isComputed = false;
    public Component component;
    public CString mainTitle;
    public Axis[] axis;
    public Axis a_x;
    public Axis a_y;
    public Legend legend;
    public Legend legend2;
    public int chartType;
    public Area background;
    public Area border;
    public MultiDimData mData;
    public MultiDimData mData2 = null;
    public boolean is2DChart = true;
    public int dataDim = 1;
    public int nCol;
    /**
     * Column index used for each data dimension; checkSpecialColumn treats an entry equal to nCol
     * as unusable and rewrites this array and dataDim.
     */
    public int[] mDataMap;
    public boolean[] bmDataMap;
    public int chartxorigin;
    public int chartyorigin;
    public int chartwidth;
    public int chartheight;
    public int winWidth;
    public int winHeight;
    public boolean showTopValue = false;
    protected int nreal;
    protected int nint;
    protected int nstring;
    protected int[] nrealcol;
    protected int[] nintcol;
    protected int[] nstringcol;
    public Area desktopArea;
    public int xboundmin;
    public int xboundmax;
    public int yboundmin;
    public int yboundmax;
    public CGraphics cgraphics;
    private IChartGraphics chartGraphics;
    /**
     * Extra rendering-hint keys and values applied together in draw; the antialiasing value is
     * kept at index 0 of renderingValue rather than appended.
     */
    private Vector renderingKey = new Vector();
    private Vector renderingValue = new Vector();
    public float legend_XProp = 0.9F;
    public float legend_YProp = 0.5F;
    public float legend2_XProp = 0.9F;
    public float legend2_YProp = 0.3F;
    public float title_XProp = 0.5F;
    public float title_YProp = 0.85F;
    public float chart_XProp = 0.2F;
    public float chart_YProp = 0.2F;
    public float chart_widthProp = 0.6F;
    public float chart_heightProp = 0.6F;
    private boolean redrawToFitCanvas = false;
    /**
     * -1 means not yet captured; redrawChartToFitCanvas caches the original legend-to-plot gap
     * here once and later uses it to restore chart_widthProp.
     */
    private float xGap = -1F;
    public Vector topLabels = new Vector();
    public Vector topLabels2 = new Vector();
    public ImageData backgroundImage;
    public boolean showbackgroundImage = false;
    private boolean showNoDataToPlotMsg = true;
    private String noDataToPlotMsg = "EspressChart";
    private Font noDataToPlotMsgFont = new Font("TimesRoman", 3, 34);
    private Color noDataToPlotMsgColor = Color.blue;
    private int noDataToPlotMsgAngle = 0;
    public Vector stringList;
    public boolean showStringList = true;
    public AnnotationSet annotationSet = new AnnotationSet(this);
    public boolean imagemap = false;
    public boolean remakeTable = false;
    public Graphics g;
    public GraphicsTable gt = null;
    /**
     * Pixel extent of the last drawing, padded by a margin; reset to zero at the start of every
     * draw and left at zero when the bounding-box step is skipped.
     */
    private int minX;
    private int minY;
    private int maxX;
    private int maxY;
    /**
     * Static, so every Chart instance shares and advances the same palette state; it starts at a
     * random set 0..9 and index 0..19.
     */
    private static int colorSet = (int) (Math.random() * 10);
    private static int colorIndex = (int) (Math.random() * 20);
    
    /**
     * colorSet cycles 0..9 (9 wraps to 0), and colorIndex is redrawn at random before the data is
     * recolored. Stacked charts then copy each series' template colors across its slices, while
     * chart type 6 instead sets face colors from the area.
     */
    public void setRandomColor() {
        colorSet++;
        colorSet %= 10;
        colorIndex = (int) (Math.random() * 20);
        mData.randomColor(mData.area);
        if (showLegend2())
            mData2.randomColor(mData.area);
        setRandomColor3D(Chart.getRandomColor());
        if (stackType(is2DChart, chartType))
            syncColor(mData);
        else if (chartType == 6)
            mData.setFaceColor(mData.area);
    }
    
    /**
     * Runs through mData.chart rather than this, so a chart whose data belongs to another chart
     * syncs with that chart's settings; mData2 is synced only when the second legend shows and the
     * chart is not an overlay combo.
     */
    public void syncColor() {
        mData.chart.syncColor(mData);
        if (showLegend2() && !isOverlayCombo())
            mData.chart.syncColor(mData2);
    }
    
    public abstract void mddSetColor(MultiDimData target,
                                     MultiDimData source);
    
    /**
     * Makes each stacked series look uniform: one element per series is the template, and every
     * other slice gets its colors, face color, shape and size. Automatic flags are cleared so
     * later automatic coloring leaves these values alone.
     */
    public void syncColor(MultiDimData data) {
        if (data.chart.dataDim == 2) {
            for (int i = 0; i < data.chart.mDataLen[1]; i++) {
                MultiDimData first = data.multiData[0].multiData[i];
                first.area.automatic = false;
                // Shape and size are read before mddSetColor runs on the template, so the copies
                // below use the template's values from before that call.
                int shape = first.point.shape;
                int size = first.point.size;
                first.point.automatic = false;
                first.point.color = first.area.areaColor;
                data.chart.mddSetColor(first, first);
                first.setFaceColor(first.area.areaColor);
                for (int j = 1; j < data.chart.mDataLen[0]; j++) {
                    MultiDimData next = data.multiData[j].multiData[i];
                    data.chart.mddSetColor(next, first);
                    next.setFaceColor(first.area.areaColor);
                    next.area.automatic = false;
                    next.point.automatic = false;
                    next.point.setShape(shape);
                    next.point.setSize(size);
                    next.point.setColor(first.point.color);
                }
                
            }
            
        }
        else if (data.chart.dataDim == 3) {
            // In three dimensions, the template for each (i, j) pair is the element at index 0 of
            // the middle dimension, and it is copied to indexes 1 and up.
            for (int i = 0; i < data.chart.mDataLen[0]; i++) {
                for (int j = 0; j < data.chart.mDataLen[2]; j++) {
                    MultiDimData first = data.multiData[i].multiData[0].multiData[j];
                    first.area.automatic = false;
                    int shape = first.point.shape;
                    int size = first.point.size;
                    first.point.automatic = false;
                    data.chart.mddSetColor(first, first);
                    first.setFaceColor(first.area.areaColor);
                    for (int k = 1; k < data.chart.mDataLen[1]; k++) {
                        MultiDimData next = data.multiData[i].multiData[k].multiData[j];
                        data.chart.mddSetColor(next, first);
                        next.setFaceColor(first.point.color);
                        next.area.automatic = false;
                        next.point.automatic = false;
                        next.point.setShape(shape);
                        next.point.setSize(size);
                        next.point.setColor(first.point.color);
                    }
                    
                }
                
            }
            
        }
    }
    
    /**
     * Shapes repeat every eight series, so series 9 gets shape 1. For stacked charts only the
     * first slice is assigned shapes; syncColor later copies them across.
     */
    void setMultiDimDataShape(MultiDimData data) {
        if (!data.chart.stackType())
            for (int i = 0; i < data.chart.mDataLen[0]; i++)
                data.multiData[i].point.setShape(i % 8);
            
        else if (data.chart.dataDim == 2) {
            MultiDimData first = data.multiData[0];
            for (int j = 0; j < data.chart.mDataLen[1]; j++)
                first.multiData[j].point.setShape(j % 8);
            
        }
        else {
            // Shapes are offset by the outer index, so outer index 2 with inner index 7 gets shape
            // (2 + 7) % 8 = 1.
            for (int k = 0; k < data.chart.mDataLen[0]; k++) {
                MultiDimData first = data.multiData[k].multiData[0];
                for (int l = 0; l < data.chart.mDataLen[2]; l++)
                    first.multiData[l].point.setShape((k + l) % 8);
            }
            
        }
    }
    
    public final void prepareLabel() {
        prepareLabel(true);
    }
    
    public abstract void prepareLabel(boolean flag);
    
    /**
     * Sets axes 0 to 2 back to autoscaled, linear, unshifted scales that show log values; the axis
     * array must hold at least three entries.
     */
    public void setDefault() {
        Axis axis1 = axis[0];
        Axis axis2 = axis[1];
        axis[2].autoscale = true;
        axis2.autoscale = true;
        axis1.autoscale = true;
        axis[2].logScale = false;
        axis2.logScale = false;
        axis1.logScale = false;
        axis[2].axisShift = 0.0D;
        axis2.axisShift = 0.0D;
        axis1.axisShift = 0.0D;
        axis[0].setShowLogValue(true);
        axis[1].setShowLogValue(true);
        axis[2].setShowLogValue(true);
    }
    
    /**
     * First drops any dimension mapped to the column nCol and shifts the later mappings down. For
     * example {nCol, 4, 5} with dataDim 3 becomes {4, 5, 5} with dataDim 2 and bmDataMap[2] false.
     * If fewer dimensions than required remain, category columns are picked, string columns first,
     * then integer, then real.
     */
    protected void checkSpecialColumn(int requiredDim) throws IllegalArgumentException {
        if (mDataMap[0] == nCol) {
            if (dataDim >= 2) {
                mDataMap[0] = mDataMap[1];
                if (dataDim == 3)
                    mDataMap[1] = mDataMap[2];
            }
            dataDim--;
            bmDataMap[dataDim] = false;
        }
        else if (dataDim >= 2 && mDataMap[1] == nCol)
            if (dataDim == 3) {
                mDataMap[1] = mDataMap[2];
                dataDim = 2;
                bmDataMap[2] = false;
            }
            else {
                dataDim = 1;
                bmDataMap[1] = false;
            }
            
        // Throws nocategoryError when there are not enough numeric columns to fill the missing
        // dimensions and no string column can serve as a category.
        if (dataDim < requiredDim) {
            if (nstring == 0) {
                if (nint + nreal < requiredDim)
                    throw nocategoryError;
                // With no string columns, the second dimension avoids the column already in use.
                // For nintcol {1, 3} and mDataMap[0] = 1, the final branch picks nintcol[1] = 3.
                if (requiredDim == 1)
                    mDataMap[0] = nint > 0 ? nintcol[0] : nrealcol[0];
                else if (nint == 0)
                    mDataMap[1] = nrealcol[0];
                else if (nint == 1 && nintcol[0] != mDataMap[0])
                    mDataMap[1] = nintcol[0];
                else
                    mDataMap[1] = nintcol[0] != mDataMap[0] ? nintcol[0] : nintcol[1];
            }
            else if (nstring == 1) {
                if (requiredDim == 1)
                    mDataMap[0] = nstringcol[0];
                else {
                    if (nint + nreal < 1)
                        throw nocategoryError;
                    if (nint >= 1)
                        mDataMap[1] = nstringcol[0] != mDataMap[0] ? nstringcol[0] : nintcol[0];
                    else
                        mDataMap[1] = nstringcol[0] != mDataMap[0] ? nstringcol[0] : nrealcol[0];
                }
            }
            else if (requiredDim == 1)
                mDataMap[0] = nstringcol[0];
            else
                mDataMap[1] = mDataMap[0] != nstringcol[0] ? nstringcol[0]
                                                           : nstringcol[1];
            // Only the first two flags are set here, since requiredDim is at most 2 on this path.
            dataDim = requiredDim;
            bmDataMap[0] = true;
            if (requiredDim == 2)
                bmDataMap[1] = true;
            
        }
    }
    
    public void setChartGraphics(IChartGraphics chartGraphics) {
        this.chartGraphics = chartGraphics;
    }
    
    public IChartGraphics getChartGraphics() {
        return chartGraphics;
    }
    
    /**
     * Only has an effect under Java2D. Hints other than antialiasing are appended to the key and
     * value lists. Antialiasing replaces element 0 in place, so renderingValue must already hold
     * an entry there.
     */
    public void setRenderingHint(Object key, Object value) {
        if (!IOUtil.isJava2D())
            return;
        if (key != RenderingHints.KEY_ANTIALIASING) {
            renderingKey.addElement(key);
            renderingValue.addElement(value);
        }
        else
            renderingValue.setElementAt(value, 0);
    }
    
    /**
     * Compares element 0 against VALUE_ANTIALIAS_ON by identity, so any other value counts as
     * disabled.
     */
    public boolean isAntiAliasEnabled() {
        if (!IOUtil.isJava2D())
            return false;
        return renderingValue.elementAt(0) == RenderingHints.VALUE_ANTIALIAS_ON;
    }
    
    public void setAntiAliasEnabled(boolean enabled) {
        if (!IOUtil.isJava2D())
            return;
        if (enabled)
            renderingValue.setElementAt(RenderingHints.VALUE_ANTIALIAS_ON, 0);
        else
            renderingValue.setElementAt(RenderingHints.VALUE_ANTIALIAS_OFF, 0);
    }
    
    /**
     * Antialiasing is turned on for 2D chart types 6, 13 and 17, for the listed 3D types, and off
     * for all others.
     */
    public void setAntiAlias() {
        boolean enabled = false;
        if (is2DChart) {
            if (chartType == 6 || chartType == 13 || chartType == 17)
                enabled = true;
        }
        else if (chartType == 0 || chartType == 1 || chartType == 3 || chartType == 4 || chartType == 5 || chartType == 7 || chartType == 8 || chartType == 9 || chartType == 10 || chartType == 11)
            enabled = true;
        setAntiAliasEnabled(enabled);
    }
    
    public abstract void calcForDraw(int i);
    
    public abstract void doNewSurface();
    
    public abstract void doComputeDataLines();
    
    /**
     * Turns proportions into pixels. For example, width 500 with chart_XProp 0.2 and
     * chart_widthProp 0.6 gives origin 100 and width 300. The steps then run in order: the
     * subclass draw setup, titles and axes, the surface, coordinates, data lines, and finally the
     * legends.
     */
    protected void calculatePosition(Graphics graphics, Component component,
                                     int width, int height) {
        // Tables and secondary data are rebuilt first, so the layout below works on current data.
        if (remakeTable)
            reCreateTable();
        reCreateMultiDimData2();
        winWidth = width;
        winHeight = height;
        this.component = component;
        chartxorigin = (int) ((float) width * chart_XProp);
        chartyorigin = (int) ((float) height * chart_YProp);
        chartwidth = (int) ((float) width * chart_widthProp);
        chartheight = (int) ((float) height * chart_heightProp);
        // A secondary data set owned by a different chart gets the same window and plot rectangle,
        // so both plots overlay exactly.
        if (mData2 != null && this != mData2.chart) {
            mData2.chart.winWidth = winWidth;
            mData2.chart.winHeight = winHeight;
            mData2.chart.component = component;
            mData2.chart.chartxorigin = chartxorigin;
            mData2.chart.chartyorigin = chartyorigin;
            mData2.chart.chartwidth = chartwidth;
            mData2.chart.chartheight = chartheight;
        }
        calcForDraw(height);
        mainTitle.setpos(new Point3D((int) ((float) width * title_XProp), (int) ((float) height * title_YProp)));
        mainTitle.setPlacement(1);
        a_x.title.setpos(new Point3D(width / 2, chartheight - 10));
        a_x.title.setPlacement(3);
        a_y.title.setpos(new Point3D(chartxorigin - 10, height / 2));
        // Sets the origin of four axes, so the axis array must have at least four entries.
        for (int k = 0; k < 4; k++)
            axis[k].setorigin(chartxorigin, chartyorigin);
            
        background.setpos(chartxorigin, chartyorigin, chartxorigin + chartwidth, chartyorigin + chartheight);
        border.setpos(chartxorigin, chartyorigin, chartxorigin + chartwidth, chartyorigin + chartheight);
        doNewSurface();
        // Coordinates are computed with a fresh CGraphics for this call; draw(Graphics) later
        // builds its own CGraphics.
        ComputeCoord(new CGraphics(graphics, component, height, width, this), chartxorigin, chartxorigin + chartwidth, chartyorigin, chartheight + chartyorigin);
        doComputeDataLines();
        legend.setpos((int) ((float) width * legend_XProp), (int) ((float) height * legend_YProp));
        legend2.setpos((int) ((float) width * legend2_XProp), (int) ((float) height * legend2_YProp));
        // Annotations are invalidated after the layout changes so their positions are worked out
        // again.
        annotationSet.invalidate();
        isComputed = true;
    }
    
    public Component getComponent() {
        return component;
    }
    
    public void setComponent(Component component) {
        this.component = component;
    }
    
    /**
     * Synchronized entry point that always recomputes the layout for the given size before
     * painting, unlike draw(Graphics), which reuses it.
     */
    public final synchronized void draw(Graphics graphics, Component component,
                                        int width, int height) {
        calculatePosition(graphics, component, width, height);
        draw(graphics);
    }
    
    public void resetXY() {
        maxY = 0;
        minY = 0;
        maxX = 0;
        minX = 0;
    }
    
    public int getMinX() {
        return minX;
    }
    
    public int getMaxX() {
        return maxX;
    }
    
    public int getMinY() {
        return minY;
    }
    
    public int getMaxY() {
        return maxY;
    }
    
    /**
     * Paints in layers: desktop fill, background image, then the chart or the no-data message.
     * Line list, string list and annotations are drawn in either case, before the fit check and
     * the extent recording.
     */
    public void draw(Graphics g) {
        resetXY();
        cgraphics = new CGraphics(g, component, winHeight, winWidth, this);
        // The table is positioned before the component check, so this still runs when painting
        // returns early below.
        if (showTable() && !gt.shift)
            gt.calculatePosition(this, cgraphics);
        this.g = g;
        // With no component, the method stops after storing g; nothing is painted and the extent
        // stays zero.
        if (component == null)
            return;
        if (imagemap)
            cgraphics.enableImageMap();
        if (IOUtil.isJava2D())
            RenderingChart.setRenderingHint(g, renderingKey, renderingValue);
        if (desktopArea.drawArea) {
            g.setColor(desktopArea.areaColor);
            g.fillRect(0, 0, winWidth, winHeight);
        }
        drawBackgroundImage(g, component);
        if (chartGraphics != null && g != null)
            chartGraphics.initializeGraphics(g, winWidth, winHeight);
        if (!notEnoughData()) {
            if (!isComputed)
                calculatePosition(g, component, winWidth, winHeight);
            if (isChartVisible()) {
                // IQbGraphics targets get tab markers around the chart body, so the chart part can
                // be told apart from the rest.
                if (g instanceof IQbGraphics)
                    ((IQbGraphics) g).setChartTab();
                draw(cgraphics);
                if (g instanceof IQbGraphics)
                    ((IQbGraphics) g).setEndTab();
            }
            if (showTable())
                gt.draw(this, cgraphics);
        }
        else if (showNoDataToPlotMsg && noDataToPlotMsg != null
                && !noDataToPlotMsg.trim().equals("")) {
            CString message = new CString(noDataToPlotMsg, noDataToPlotMsgFont, new Point3D(winWidth / 2, winHeight / 2), noDataToPlotMsgColor, 0, noDataToPlotMsgAngle);
            message.draw(cgraphics);
        }
        drawLineList(cgraphics);
        drawStringList(cgraphics);
        annotationSet.draw(cgraphics);
        // A fit correction redraws the whole chart recursively, and that inner call records the
        // extent and finalizes the graphics, so this call stops here.
        if (redrawChartToFitCanvas(cgraphics, g))
            return;
        // The extent is recorded only without a table, outside chart types 13 and 2-dimensional 6,
        // and without a shown background image; otherwise minX..maxY stay zero.
        if (!showTable() && chartType != 13 && (chartType != 6 || !is2DimChart()) && (backgroundImage == null || !showbackgroundImage)) {
            computeBoundingBox();
            // The bounding-box corners are passed to cgraphics before its minX, maxX, minY and
            // maxY are read below.
            cgraphics.setX(xboundmin);
            cgraphics.setX(xboundmax);
            cgraphics.setY(yboundmin);
            cgraphics.setY(yboundmax);
            // The margin grows with window height: 400 pixels gives 400 / 100 + 2 = 6.
            int margin = winHeight / 100 + 2;
            minX = Math.max(cgraphics.minX - margin, 0);
            maxX = Math.min(cgraphics.maxX + margin, winWidth);
            // 2D extents are flipped against the window height. With winHeight 400, cgraphics.minY
            // 30 and maxY 300, this gives minY 100 and maxY 370, then 94 and 376 after the margin.
            if (is2DimChart()) {
                maxY = winHeight - cgraphics.minY;
                minY = winHeight - cgraphics.maxY;
            }
            else {
                minY = cgraphics.minY;
                maxY = cgraphics.maxY;
            }
            minY = Math.max(minY - margin, 0);
            maxY = Math.min(maxY + margin, winHeight);
        }
        if (chartGraphics != null && g != null)
            chartGraphics.finalizeGraphics(g, winWidth, winHeight);
        // When ServerMessage.isDownloadVersion(0) is true, a string is drawn at the top-right
        // corner of the plot. The text is white on a desktop whose red, green and blue are all
        // below 120, and black otherwise. A second string with the opposite color is drawn only
        // when chartGraphics is set.
        if (ServerMessage.isDownloadVersion(0)) {
            double d = is2DChart ? 0.18D : 0.0D;
            CString cstring = new CString("",
                                          new Font("TimesRoman", 1, 12),
                                          new Point3D((int) ((chart_XProp + chart_widthProp) * (float) winWidth), (int) ((1.0F - chart_YProp - chart_heightProp) * (float) winHeight)),
                                          desktopArea.areaColor.getRed() < 120 && desktopArea.areaColor.getGreen() < 120 && desktopArea.areaColor.getBlue() < 120 ? Color.white : Color.black,
                                          8);
            cstring.draw(cgraphics);
            if (chartGraphics != null) {
                cstring = new CString("",
                                      new Font("TimesRoman", 1, 12),
                                      new Point3D((int) ((chart_XProp + chart_widthProp) * (float) winWidth), (int) ((1.0F - chart_YProp - chart_heightProp - d + 0.03D) * (float) winHeight)),
                                      desktopArea.areaColor.getRed() < 120 && desktopArea.areaColor.getGreen() < 120 && desktopArea.areaColor.getBlue() < 120 ? Color.black : Color.white,
                                      8);
                cstring.draw(cgraphics);
            }
        }
    }
    
    /**
     * Moves or shrinks the plot when the drawn extent leaves the window. For example, with
     * winHeight 400, minY -20 and maxY 300, the extent spans 320 pixels and fits, so chart_YProp
     * moves by -20 / 400 to 0.15. With maxY 390 the span is 410, so chart_heightProp shrinks to
     * (0.6 * 400 - 20) / 400 = 0.55.
     */
    private boolean redrawChartToFitCanvas(CGraphics cgraphics, Graphics g) {
        if (!isFitOnCanvas())
            return false;
        computeBoundingBox();
        cgraphics.setX(xboundmin);
        cgraphics.setX(xboundmax);
        cgraphics.setY(yboundmin);
        cgraphics.setY(yboundmax);
        int yDirection = 1;
        int xDirection = -1;
        // With the defaults, the cached gap is 0.9 - 0.6 - 0.2 = 0.1.
        if (xGap == -1F)
            xGap = legend_XProp - chart_widthProp - chart_XProp;
        if (winWidth <= 0 || winHeight <= 0)
            return false;
        int yOverflow = 0;
        if (cgraphics.minY < 0) {
            yOverflow -= cgraphics.minY;
            yDirection = -1;
        }
        if (cgraphics.maxY > winHeight)
            yOverflow += cgraphics.maxY - winHeight;
        int xOverflow = 0;
        if (cgraphics.minX < 0) {
            // For chart type 18 the left overflow is clamped to zero, so only the right edge
            // counts, but xDirection stays 1.
            if (chartType == 18)
                cgraphics.minX = 0;
            xOverflow -= cgraphics.minX;
            xDirection = 1;
        }
        if (cgraphics.maxX > winWidth)
            xOverflow += cgraphics.maxX - winWidth;
        if (yOverflow > 0 || xOverflow > 0) {
            if (yOverflow > 0)
                if (winHeight > cgraphics.maxY - cgraphics.minY)
                    chart_YProp = (chart_YProp * winHeight + yDirection * yOverflow) / winHeight;
                else
                    chart_heightProp = (chart_heightProp * winHeight - yOverflow) / winHeight;
            if (xOverflow > 0) {
                chart_XProp = (chart_XProp * winWidth + xDirection * xOverflow) / winWidth;
                chart_widthProp = (chart_widthProp * winWidth - xOverflow) / winWidth;
            }
            // A size outside 0.3 to 1.0 is reset and fitting is switched off, so the next
            // recursive draw stops adjusting. The width is restored so the gap to the legend
            // matches the cached xGap.
            if (chart_heightProp < 0.3F || chart_heightProp > 1.0F) {
                chart_heightProp = 0.3F;
                setFitOnCanvas(false);
            }
            if (chart_widthProp < 0.3F || chart_widthProp > 1.0F) {
                chart_widthProp = legend_XProp - xGap - chart_XProp;
                setFitOnCanvas(false);
            }
            if (chart_YProp < 0.0F || chart_YProp > 1.0F)
                chart_YProp = 0.2F;
            if (chart_XProp < 0.0F || chart_XProp > 1.0F)
                chart_XProp = 0.2F;
            // Clearing isComputed makes the recursive draw recompute the layout with the new
            // proportions.
            isComputed = false;
            draw(g);
            return true;
        }
        // Without overflow, the width is restored from xGap relative to the possibly shifted
        // origin, and fitting is turned off, so each setFitOnCanvas(true) fits only once.
        chart_widthProp = legend_XProp - xGap - chart_XProp;
        setFitOnCanvas(false);
        return false;
    }
    
    public void setFitOnCanvas(boolean redrawToFitCanvas) {
        this.redrawToFitCanvas = redrawToFitCanvas;
    }
    
    public boolean isFitOnCanvas() {
        return redrawToFitCanvas;
    }
    
    public void setNoDataToPlotMessageVisible(boolean showNoDataToPlotMsg) {
        this.showNoDataToPlotMsg = showNoDataToPlotMsg;
    }
    
    public void setNoDataToPlotMessage(String noDataToPlotMsg) {
        this.noDataToPlotMsg = noDataToPlotMsg;
    }
    
    /**
     * A null font or color is ignored and the previous value is kept.
     */
    public void setNoDataToPlotMessageFont(Font font) {
        if (font != null)
            noDataToPlotMsgFont = font;
    }
    
    public void setNoDataToPlotMessageColor(Color color) {
        if (color != null)
            noDataToPlotMsgColor = color;
    }
    
    public void setNoDataToPlotMessageAngle(int angle) {
        noDataToPlotMsgAngle = angle;
    }
    
    public boolean isNoDataToPlotMessageVisible() {
        return showNoDataToPlotMsg;
    }
    
    public String getNoDataToPlotMessage() {
        return noDataToPlotMsg;
    }
    
    public Font getNoDataToPlotMessageFont() {
        return noDataToPlotMsgFont;
    }
    
    public Color getNoDataToPlotMessageColor() {
        return noDataToPlotMsgColor;
    }
    
    public int getNoDataToPlotMessageAngle() {
        return noDataToPlotMsgAngle;
    }
    
    /**
     * Stretches the image over the whole window. Any exception from drawing it is ignored, so
     * painting continues without the image.
     */
    public final void drawBackgroundImage(Graphics graphics, Component component) {
        if (backgroundImage == null || !showbackgroundImage)
            return;
        try {
            backgroundImage.draw(graphics, 0, 0, winWidth, winHeight,
                                 component);
        }
        catch (Exception exception) {
        }
    }
    
    public final void drawStringList(CGraphics cgraphics) {
        if (showStringList)
            CString.drawCStrings(cgraphics, stringList);
    }
    
    /**
     * 3D charts hand off to drawLabel3D. 2D charts draw the top-value labels for the primary data
     * when showTopValue is set, and for the secondary data when getTopValueState2 is true.
     */
    public void drawLabel(CGraphics cgraphics) {
        if (!is2DChart) {
            drawLabel3D(cgraphics);
            return;
        }
        if (showTopValue)
            CString.drawCStrings(cgraphics, topLabels);
        if (getTopValueState2())
            CString.drawCStrings(cgraphics, topLabels2);
    }
    
    public abstract void drawLabel3D(CGraphics cgraphics);
    
    protected abstract void drawLineList(CGraphics cgraphics);
    
    public abstract void draw3D(CGraphics cgraphics, int i);
    
}
