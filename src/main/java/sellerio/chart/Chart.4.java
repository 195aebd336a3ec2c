/*
 * Holds the state shared by every chart kind as public fields that drawing code reads directly:
 * axes, titles, legends, column mappings, drill-down settings, layout proportions and display
 * flags. CopyChartAttributes moves that state from another chart into this one. Along the way it
 * swaps axis titles and resets type-specific flags where the two chart type codes differ, and it
 * copies column mappings only when both charts have matching column data types. loadTemplate reads
 * a saved chart through either an XML path or a stream loader, depending on the file's format.
 * setMultiDimData2 builds the secondary data set for an overlay combo through a helper chart, and
 * mapMultiDimData fills the primary and, when needed, the secondary multi-dimensional data row by
 * row; subclasses supply setMultiDimData.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.InputStream;
import java.util.Vector;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IReferenceObj;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.ImageData;

/**
 * <B>Chart </B>is the basic super class for all different types of chart.
 */
public abstract class Chart implements IChartTypeConstants, IReferenceObj {

    /**
     * The swing/awt component on which this chart has to be rendered.
     */
    public Component component;

    /**
     * The main title of the chart.
     */
    public CString mainTitle;

    /**
     * The axes for rendering
     */
    public Axis[] axis;
    /**
     * Aliases into the axis array, not separate axes; whenever axis[0..3] are replaced, these must
     * be reassigned or they keep pointing at the old objects.
     */
    public Axis a_x, a_y, a_z, a_s;// x/y/z and sub axis references

    /**
     * The legend of the chart to be displayed on chart.
     */
    public Legend legend;
    /**
     * Secondary legend; attributes are copied into it only when both charts already have one, so
     * it is never created here.
     */
    public Legend legend2;
    /**
     * Numeric type code; CopyChartAttributes compares it with literal codes to decide title swaps
     * and which show flags are kept or reset.
     */
    public int chartType;

    /**
     * The background of the chart.
     */
    public Area background;

    /**
     * The border of the chart.
     */
    public Area border;

    /**
     * This stores the column of data for plotting.
     */
    public ColData[] colData;

    /**
     * used columns by data label
     */
    public boolean[] usedColumns = null;

    /**
     * original columns from MemorySource
     */
    public ColData[] originalColDataFromMemSource = null;

    /**
     * Holds the list of drill-down facts for the current drill-down level.
     */
    public Vector drillDownVector = null;

    /**
     * The number of drill downs currently used in the chart.
     */
    public int drillNumber = 0;

    /**
	 * Is drill down dynamic.
	 */
	public boolean isDynamicDrillDown = false;

    /**
     * The drill name template of the chart.
     */
    public String drillTemplateName = null;

    /**
     * The sub drill chart path.
     */
    public String drillTemplatePath = "drilltemplates/";

    /**
     * The default scroll bar aggregate setting for summary chart primary
     * scroll bar
     */
    public int primaryAggregate = -1;

    /**
     * The default scroll bar aggregate setting for summary chart secondary
     * scroll bar
     */
    public int secondaryAggregate = -1;

    /**
     * The getting column data based on field set by user
     */
    public MultiDimData mData; // multi-dimensional data

    /**
     * Thess column use to draw the chart.
     */
    public int[] mDataLen;
    public boolean histogram = false;
    public boolean summaryChart = false;
    public int nCol;
    /**
     * Together with subvalueCol, copied from another chart only when the column types match;
     * otherwise subvalueCol drops to -1.
     */
    public int valueCol;
    public int subvalueCol;
    /**
     * Only the first three entries are copied between charts, in step with bcoordCol, so both
     * arrays need at least three slots.
     */
    public int[] coordCol;
    /**
     * Maps each data dimension to an index in colData; mapMultiDimData reads
     * colData[mDataMap[dimNo]] for every dimNo below dataDim, so those entries must be valid
     * column indexes.
     */
    public int[] mDataMap;
    /**
     * CopyChartAttributes copies exactly five entries, so both charts need arrays of length five
     * or more.
     */
    public int[] originalMap;
    public boolean processedChart = false;
    public HiLowMap hilowCol;
    public boolean displayByWeek = false;

    public boolean[] bcoordCol;
    public boolean[] bmDataMap;

    private boolean isDataLimitAtAxisScale = false;

    /**
     * chart height and width properties
     */
    public int winWidth; // initial requested image width
    public int winHeight; // initial requested image height
    protected int scrollBarOption = 0; // option to set/add/remove scroll bars,
                                        // 0 default,

    /**
     * show and fill option of the plot
     */
    public boolean showChart = true;
    public boolean showArea = true;
    public boolean showPoint = false;
    public boolean showPoint2 = false;
    public boolean drawPointBorder = false;
    public boolean drawPointBorder2 = false;
    public boolean showLine = false;
    public boolean showLine2 = true;
    public boolean showArrow = true;
    public boolean showTopValue = false;
    private boolean showTopValue2 = false;
    public boolean showStackLabel = false;
    public boolean showWallFrame = false;

    /**
     * show data values on the top of the bars
     */
    public boolean showData = true;
    public boolean showStepLine = false;
    public double stepRatio = 0.5;
    public boolean showStepLine2 = false;
    public double stepRatio2 = 0.5;
    /**
     * Handed over by reference when copying, so two charts can end up sharing and changing the
     * same array.
     */
    public boolean[] selectStep;
    public boolean isSelectiveStep = false;
    public boolean dataDrawnOnTop = false;
    public Area desktopArea;

    public boolean isBackgroundTransparent = false;
    public double barwidthRatio = 1.0; // ratio to adjust histogram and time
    // series bar
    public double thickRatio = 1.0;
    private boolean showOffsetTicker = false;

    protected Area wallbackground; // no default, so you can set it to
                                    // different one
    private Vector renderingKey = new Vector();
    private Vector renderingValue = new Vector();

    /**
     * porpotion ratio of chart x,y location from edges proportion to total
     * screen width and height for the chart to fit it.
     */

    public float legend_XProp = 0.9f, /* right location */
            legend_YProp = 0.5F; // top locations
    public float legend2_XProp = 0.9f, /* right location */
            legend2_YProp = 0.3F; // top locations
    public float title_XProp = 0.5f, /* center location */
            title_YProp = 0.85F; // top locations
    public float chart_XProp = 0.2F; // left location
    public float chart_YProp = 0.2F; // bottom location
    // the ratio respect to real size of chart should be less than 1.0
    public float chart_widthProp = 0.6F, chart_heightProp = 0.6F;
    /**
     * Private but still carried over by CopyChartAttributes, together with fontResizeRatio.
     */
    private float xGap = -1f;
    private float fontResizeRatio = 0f;

    /**
     * new props for 2D rotated text
     */
    public boolean j2DRotateText = true;

    // BubbleChart props
    public boolean bubbleAreaRelativeToValue = false;
    public boolean bubble3D = false;
    public int bubble3DLight = 66;
    public boolean ganttDateTime = true;
    public int ganttOrigLabelsLength;
    private Point3D ganttEndPoint = null;
    private boolean isGanttArrows = false;

    // Dashboad props
    public long refreshInterval = 0;
    public boolean disableSchedule = true;// disable refresh interval

    /**
     * one additional properties for top label font and color
     */
    public Font topvalueLabel_font = CString.defaultfont;
    public Color topvalueLabel_color = Color.black;
    public int topvalueLabel_angle = 0;
    public int toplabel_offset_up = 10;
    public int toplabel_offset_side = 0;
    public int toplabel_offset3D_up = 50;
    public int toplabel_offset3D_side = 0;
    public boolean isLabelOnPositiveSide;
    private boolean isLabelOnNegativeSide = false;

    public Font topvalueLabel2_font = CString.defaultfont;
    public Color topvalueLabel2_color = Color.black;
    public int topvalueLabel2_angle = 0;
    public int toplabel2_offset_up = 10;
    public int toplabel2_offset_side = 0;
    public int toplabel2_offset3D_up = 50;
    public int toplabel2_offset3D_side = 0;

    /**
     * background image on the chart
     */
    public ImageData backgroundImage;
    public boolean showbackgroundImage = false;
    private boolean showNoDataToPlotMsg = true;
    private String noDataToPlotMsg = "EspressChart";
    private Font noDataToPlotMsgFont = new Font("TimesRoman", Font.BOLD | Font.ITALIC,
            34);
    private Color noDataToPlotMsgColor = Color.blue;
    private int noDataToPlotMsgAngle = 0;

    /**
     * multi line text string for embeded drawing inside chart
     */
    public Vector stringList;
    public Vector lineList = new Vector();

    public DataLineSet dataLineSet = null;
    /**
     * Built against this chart while its fields are initialised; CopyChartAttributes replaces it
     * with a new set constructed from the source chart's set.
     */
    public AnnotationSet annotationSet = new AnnotationSet((Chart) this);

    public int axisThickness = 2;
    public boolean drawDataBorder = true;
    public boolean xAxisAtTop = false;
    public boolean connectLineOrder = false;
    public boolean candleStick = false;
    public float candleWidth = 0.3F;
    public Color candleUpColor = Color.green;
    public Color candleDownColor = Color.red;

    public String homeName;

    /**
     * @param chart : The chart object.
     *
     * This Function copies some of the property of the chart as per the
     * chart type and sets othe properties as per its usage
     */
    void CopyChartAttributes(Chart chart) {

        // only copies some basic menmbers

        component = chart.component;

        // Axes are deep-copied through copyAxis, and each axis's visibility is re-applied through
        // setAxisState; axes past index 3 keep this chart's own settings, and both charts need at
        // least four axes.
        int i;
        for (i = 0; i < 4; i++) { // only set first four( 2D x, 2D y, 2D
                                    // z,sub
            // axis visibilty)
            axis[i] = copyAxis(chart.axis[i]);
            setAxisState(i, chart.axis[i].bshow); // Copy the state to the new
                                                    // object.
        }

        // Swaps titles when exactly one side is vertical, counting type codes 15, 14 and
        // stackType() specially, or for the type pairs 0/7 and 1/5. Example: this chart not
        // vertical, source vertical, so the third clause holds and the new x title takes the
        // source's y title and angle.
        if (chartType == 15 && isVertical()
                || (chart.chartType == 15 && chart.isVertical() && isVertical())
                || ((!isVertical() || stackType() || chartType == 14) && chart.isVertical())
                || isVertical()
                && ((!chart.isVertical() && chart.chartType != 15) || chart
                .stackType() || chart.chartType == 14)
                || (chartType == 0 && chart.chartType == 7)
                || (chartType == 7 && chart.chartType == 0)
                || (chartType == 1 && chart.chartType == 5)
                || (chartType == 5 && chart.chartType == 1)) {
            // swap the x- and y-axis titles so they follow the data
            axis[0].title.setText(chart.axis[1].title.str);
            axis[0].title.setAngle(chart.axis[1].title.angle);
            axis[1].title.setText(chart.axis[0].title.str);
            axis[1].title.setAngle(chart.axis[0].title.angle);
        }

        // Reassigned because the loop above replaced the axis objects; without this, a_x and the
        // others would still refer to the discarded axes.
        a_x = axis[0];
        a_y = axis[1];
        a_z = axis[2];
        a_s = axis[3];

        // Axis properties are swapped only when DataLine.bartype places the two charts in
        // different classes; this runs after the aliases are refreshed.
        if (DataLine.bartype(chart) != DataLine.bartype(this)) {
            swapAxisProperties();
        }
        // Set to 0 when the column counts differ or any column's dataType differs; then column
        // attributes, maps and value columns are not copied and subvalueCol becomes -1.
        int subSame = 1; // whether the column data types match

        summaryChart = chart.summaryChart;
        isDynamicDrillDown = chart.isDynamicDrillDown;
        drillNumber = chart.drillNumber;
        // Drill-down state is shared by reference, so both charts see the same fact list.
        drillDownVector = chart.drillDownVector;
        drillTemplateName = chart.drillTemplateName;
        drillTemplatePath = chart.drillTemplatePath;
        primaryAggregate = chart.primaryAggregate;
        secondaryAggregate = chart.secondaryAggregate;
        usedColumns = chart.usedColumns;

        // Exactly five entries, regardless of nCol.
        for (int j = 0; j < 5; j++) {
            originalMap[j] = chart.originalMap[j];
        }
        processedChart = chart.processedChart;
        histogram = chart.histogram;
        originalColDataFromMemSource = chart.originalColDataFromMemSource;

        if (chart.colData.length == colData.length)
        {
            for (i = 0; i < colData.length; i++)
                if (colData[i].dataType != chart.colData[i].dataType) {
                    subSame = 0;
                    break;
                }
        } else
            subSame = 0;
        if (subSame != 0) {
            for (i = 0; i < 3; i++) {
                coordCol[i] = chart.coordCol[i];
                bcoordCol[i] = chart.bcoordCol[i];
            }
            hilowCol.copy(chart.hilowCol);
            // Runs up to nCol inclusive, so both colData arrays need nCol + 1 entries; equal
            // lengths alone do not ensure that.
            for (i = 0; i <= nCol; i++) // ColData() up number is 0 to nCol
                colData[i].copyAttributes(chart.colData[i]);

            // These references are shared rather than copied.
            secData = chart.secData;
            axisData = chart.axisData;
            colDataAxis = chart.colDataAxis;
        }
        mainTitle = chart.mainTitle.copy();
        if (subSame != 0) {
            // Copies the source's full length, so this chart's bmDataMap must be at least as long
            // as the source's.
            System.arraycopy(chart.bmDataMap, 0, bmDataMap, 0,
                    chart.bmDataMap.length);
            parameters = chart.parameters;
            // Copies the smaller of nCol and the source length. Example: nCol 7 and a source map
            // of length 5 gives 5 entries; nCol 3 gives 3.
            System
                    .arraycopy(chart.mDataMap, 0, mDataMap, 0, nCol > chart.mDataMap.length ? chart.mDataMap.length
                            : nCol);
            valueCol = chart.valueCol;
            subvalueCol = chart.subvalueCol;
            // Copies nCol entries, so both mDataLen arrays must hold at least nCol values.
            System.arraycopy(chart.mDataLen, 0, mDataLen, 0, nCol);
        } else {
            // -1 leaves this chart without a sub-value column when the data layout cannot be
            // matched.
            subvalueCol = -1;
        }
        background = copyArea(chart.background);
        border = copyArea(chart.border);
        // Leaving type 2 or 13 turns points off, entering one of them turns points on, and moving
        // within or outside that pair keeps the source setting. Example: source 2 to this 13 keeps
        // chart.showPoint.
        if ((chart.chartType == 2 || chart.chartType == 13)
                && chartType != 2 && chartType != 13)
            showPoint = false;
        else if ((chart.chartType != 2 && chart.chartType != 13)
                && (chartType == 2 || chartType == 13))
            showPoint = true;
        else
            showPoint = chart.showPoint;

        // Lines are switched off when leaving type 3 or 14; otherwise the source's setting is
        // kept.
        if ((chart.chartType == 3 && chartType != 3)
                || (chart.chartType == 14 && chartType != 14))
            showLine = false;
        else
            showLine = chart.showLine;

        // Step-line settings are cleared when leaving type 3.
        if (chart.chartType == 3 && chartType != 3) {
            showStepLine = false;
            isSelectiveStep = false;
            selectStep = null;
        } else {
            showStepLine = chart.showStepLine;
            isSelectiveStep = chart.isSelectiveStep;
            selectStep = chart.selectStep;
        }
        // Runs after the block above and assigns isSelectiveStep and selectStep again, so the
        // final values of those two follow the combo-type comparison here.
        if (chart.getComboType() == 0
                && getComboType() != 0) {
            showStepLine2 = false;
            isSelectiveStep = false;
            selectStep = null;
        } else {
            showStepLine2 = chart.showStepLine2;
            isSelectiveStep = chart.isSelectiveStep;
            selectStep = chart.selectStep;
        }

        useBufferedImage = chart.useBufferedImage;
        imageType = chart.imageType;

        showChart = chart.showChart;
        showArea = chart.showArea;
        showPoint2 = chart.showPoint2;
        drawPointBorder = chart.drawPointBorder;
        drawPointBorder2 = chart.drawPointBorder2;
        stepRatio = chart.stepRatio;
        stepRatio2 = chart.stepRatio2;
        showLine2 = chart.showLine2;
        showData = chart.showData;
        showTopValue = chart.showTopValue;
        showTopValue2 = chart.showTopValue2;
        showStackLabel = chart.showStackLabel;

        showArrow = chart.showArrow;
        showWallFrame = chart.showWallFrame;

        thickRatio = chart.thickRatio;
        barwidthRatio = chart.barwidthRatio;

        j2DRotateText = chart.j2DRotateText;
        showOffsetTicker = chart.showOffsetTicker;

        wallbackground = copyArea(chart.wallbackground);
        desktopArea = copyArea(chart.desktopArea);
        isBackgroundTransparent = chart.isBackgroundTransparent;

        isTransposed = chart.isTransposed;
        transposeCol = chart.transposeCol;
        isDataLimitAtAxisScale = chart.isDataLimitAtAxisScale;

        // 3D-specific settings are handled by CopyChartAttributes3D.
        CopyChartAttributes3D(chart);

        setChartGraphics(chart.getChartGraphics()); /* copy graphics as well */

        // Shared by reference, so later changes through either chart affect both.
        renderingKey = chart.renderingKey;
        renderingValue = chart.renderingValue;

        if (chart.legend != null && legend != null)
            legend.copyAttrib(chart.legend);
        if (chart.legend2 != null && legend2 != null)
            legend2.copyAttrib(chart.legend2);

        legend_XProp = chart.legend_XProp;
        legend_YProp = chart.legend_YProp;
        legend2_XProp = chart.legend2_XProp;
        legend2_YProp = chart.legend2_YProp;

        title_XProp = chart.title_XProp;
        title_YProp = chart.title_YProp;

        chart_XProp = chart.chart_XProp;
        chart_YProp = chart.chart_YProp;
        chart_widthProp = chart.chart_widthProp;
        chart_heightProp = chart.chart_heightProp;

        xGap = chart.xGap;
        fontResizeRatio = chart.fontResizeRatio;
        stringList = chart.stringList;
        hyperlinkList = chart.hyperlinkList;

        // The data line set is rebuilt from the source's, while lineList and stringList stay
        // shared.
        dataLineSet = newDataLineSet(chart.dataLineSet);
        annotationSet = new AnnotationSet(this, chart.annotationSet);
        lineList = chart.lineList;

        refreshInterval = chart.refreshInterval;
        disableSchedule = chart.disableSchedule;
        topvalueLabel_font = chart.topvalueLabel_font;
        topvalueLabel_color = chart.topvalueLabel_color;
        topvalueLabel_angle = chart.topvalueLabel_angle;
        toplabel_offset_up = chart.toplabel_offset_up;
        toplabel_offset3D_up = chart.toplabel_offset3D_up;
        toplabel_offset_side = chart.toplabel_offset_side;
        toplabel_offset3D_side = chart.toplabel_offset3D_side;
        topvalueLabel2_font = chart.topvalueLabel2_font;
        topvalueLabel2_color = chart.topvalueLabel2_color;
        topvalueLabel2_angle = chart.topvalueLabel2_angle;
        toplabel2_offset_up = chart.toplabel2_offset_up;
        toplabel2_offset3D_up = chart.toplabel2_offset3D_up;
        toplabel2_offset_side = chart.toplabel2_offset_side;
        toplabel2_offset3D_side = chart.toplabel2_offset3D_side;
        isLabelOnPositiveSide = chart.isLabelOnPositiveSide;
        isLabelOnNegativeSide = chart.isLabelOnNegativeSide;
        dataDrawnOnTop = chart.dataDrawnOnTop;

        backgroundImage = chart.backgroundImage;
        showbackgroundImage = chart.showbackgroundImage;
        showNoDataToPlotMsg = chart.showNoDataToPlotMsg;
        noDataToPlotMsg = chart.noDataToPlotMsg;
        noDataToPlotMsgFont = chart.noDataToPlotMsgFont;
        noDataToPlotMsgColor = chart.noDataToPlotMsgColor;
        noDataToPlotMsgAngle = chart.noDataToPlotMsgAngle;

        // Data source settings are shared references, so both charts describe the same source and
        // query.
        dbInfo = chart.dbInfo;
        sourceFile = chart.sourceFile;
        xmlFileQueryInfo = chart.xmlFileQueryInfo;
        jndiName = chart.jndiName;
        homeName = chart.homeName;
        remoteName = chart.remoteName;
        selectedMethodName = chart.selectedMethodName;
        selectedMethodParamVal = chart.selectedMethodParamVal;
        environment = chart.environment;
        sourceList = chart.sourceList;
        sourceType = chart.sourceType;
        doTranspose = chart.doTranspose;
        transposeColList = chart.transposeColList;

        sourceData = chart.sourceData;

        /* xml chart properties */
        xmlChartLocation = chart.xmlChartLocation;

        axisThickness = chart.axisThickness;

        x_shift = chart.x_shift;
        xlabelrow = chart.xlabelrow;

        drawDataBorder = chart.drawDataBorder;
        xAxisAtTop = chart.xAxisAtTop;
        connectLineOrder = chart.connectLineOrder;
        candleStick = chart.candleStick;
        candleWidth = chart.candleWidth;
        candleUpColor = chart.candleUpColor;
        candleDownColor = chart.candleDownColor;
        displayByWeek = chart.displayByWeek;
        showNulldataLine = chart.showNulldataLine;
        applyLineStyleToNullData = chart.applyLineStyleToNullData;
        zeroAsNullData = chart.zeroAsNullData;
        nullDataAsZero = chart.nullDataAsZero;

        formatHint = chart.formatHint;

        // comboType is inherited only between charts of the same type; the value 3 is applied
        // through setComboType, and only when both charts have the same is2DimChart result.
        if (chartType == chart.chartType) {
            if (chart.comboType != 3)
                comboType = chart.comboType;
            else
                // only when both charts have the same dimension
                if (is2DimChart() == chart.is2DimChart()) {
                setComboType(chart.getComboType());
            }
        }

        // The combo series is copied whatever the chart types.
        setComboSeries(chart.getComboSeries());

        winWidth = chart.winWidth;
        winHeight = chart.winHeight;
        scrollBarOption = chart.scrollBarOption;

        enablePopupMenu = chart.enablePopupMenu;
        enableTypeMenu = chart.enableTypeMenu;
        enableDimMenu = chart.enableDimMenu;
        autoRotate = chart.autoRotate;
        isReferenceAtTop = chart.isReferenceAtTop;

        /* Time series columns */
        isTSChart = chart.isTSChart;
        // Gets its own PreprocInfo built from the source's instead of sharing the object.
        tsInfo = new PreprocInfo(chart.tsInfo);

        /* Query File parameters */
        queryFilename = chart.queryFilename;
        queryFileInfo = chart.queryFileInfo;

        /* Zoom chart parameters */
        vAxisScale = chart.vAxisScale;
        zoomOption = chart.zoomOption;
        xmin = chart.xmin;
        ymin = chart.ymin;
        xratio = chart.xratio;
        yratio = chart.yratio;
        isXZoomed = chart.isXZoomed;
        isYZoomed = chart.isYZoomed;

        firstvminFlt = chart.firstvminFlt;
        firstvstepFlt = chart.firstvstepFlt;
        firstvmaxFlt = chart.firstvmaxFlt;
        lastvminFlt = chart.lastvminFlt;
        lastvstepFlt = chart.lastvstepFlt;
        lastvmaxFlt = chart.lastvmaxFlt;

        isVerticalChart = chart.isVerticalChart;
        // A new ValueTable is bound to this chart and built from the source's table.
        valueTable = new ValueTable(this, chart.valueTable);

        setSwapAxis(chart.isSwapAxis());
        isJoinAxis = chart.isJoinAxis;
        isGridAlignedWithTicker = chart.isGridAlignedWithTicker;
        isGridInFront = chart.isGridInFront;

        tableInPanel = chart.tableInPanel;

        // The source's gt object itself is taken over, not copied; clear and shift are reset, and
        // setData binds it to the source chart and the source's mData.
        if (chart.gt != null) {
            gt = chart.gt;
            gt.clear = true;
            gt.shift = false;
            gt.keepPosition = chart.gt.keepPosition;
            gt.setData(chart, chart.mData);
            gt.x = chart.gt.x;
            gt.y = chart.gt.y;
            gt.cellColor = chart.gt.cellColor;
            gt.headColor = chart.gt.headColor;
            gt.cellTextColor = chart.gt.cellTextColor;
            gt.headTextColor = chart.gt.headTextColor;
            gt.direction = chart.gt.direction;
            gt.select_axis = chart.gt.select_axis;
            gt.isHorizontal = chart.gt.isHorizontal;
        }

        aTCX = chart.aTCX;
        aTCY = chart.aTCY;

        farea = chart.farea;

        showShadowOnLine = chart.showShadowOnLine;
        showShadowOnPoint = chart.showShadowOnPoint;
        showDoubleValueForLine = chart.showDoubleValueForLine;
        syncPointColor = chart.syncPointColor;
        showDropBarForLine = chart.showDropBarForLine;
        dropBarSeries1 = chart.dropBarSeries1;
        dropBarSeries2 = chart.dropBarSeries2;
        dropBarColor = chart.dropBarColor;
        dropBarColor2 = chart.dropBarColor2;
        dropBarBorder = chart.dropBarBorder;
        showSeriesInTopLabel = chart.showSeriesInTopLabel;

        doTranslucent = chart.doTranslucent;

        // Dial, layout and surface settings go through their setters rather than direct field
        // access.
        setStartAngleForDial(chart.getStartAngleForDial());
        setEndAngleForDial(chart.getEndAngleForDial());
        setControlRangeList(chart.getControlRangeList());
        setRadiusForInternalDial(chart.getRadiusForInternalDial());
        setCenterColorForDial(chart.getCenterColorForDial());
        setLayout(chart.getLayout());
        set3DSurfaceColor(chart.get3DSurfaceColor());
        surfaceHyperLinkList = chart.surfaceHyperLinkList;

        bubbleDrawMode = chart.bubbleDrawMode;
        axisUnitToRadiusRatio = chart.axisUnitToRadiusRatio;
        bubbleAreaRelativeToValue = chart.bubbleAreaRelativeToValue;
        bubble3D = chart.bubble3D;
        bubble3DLight = chart.bubble3DLight;

        ganttDateTime = chart.ganttDateTime;
        ganttOrigLabelsLength = chart.ganttOrigLabelsLength;
        ganttEndPoint = chart.ganttEndPoint;
        isGanttArrows = chart.isGanttArrows;

        is3DApproximationUsed = chart.is3DApproximationUsed;
        approximationThreshold = chart.approximationThreshold;
        drawSeriesOnCategoryAxis = chart.drawSeriesOnCategoryAxis;
        // Locale, time zone and data label info are applied through setters, like the dial
        // settings above.
        setLocale(chart.getLocale());
        setTimeZone(chart.getTimeZone());
        setPrimaryDataLabelInfo(chart.getPrimaryDataLabelInfo());
        setSecondaryDataLabelInfo(chart.getSecondaryDataLabelInfo());
        stringCustomizer = chart.getStringCustomizer();
        dataColors = chart.dataColors;
        sortValue = chart.sortValue;
        currentNode = chart.currentNode;
        isSubFieldDrillDownChart = chart.isSubFieldDrillDownChart;
        chart.colorSet = this.colorSet;
        chart.colorIndex = this.colorIndex;

        autoAxisPosition = chart.autoAxisPosition;
        axisGapOffset = chart.axisGapOffset;
    }

    /**
     * @param tmp
     *            : The file from which the chart has to be loaded as a
     *            template.
     * @return Chart : Chart used as template to load the properties.
     * @throws Exception
     *             : If the file is not found or is not a valid template .
     *
     *             This function is invoked, if user loads the properties of the
     *             previous chart for a new chart.
     */
    public Chart loadTemplate(String tmp) throws Exception {
        // Returns whatever chart the loader produces, which may be null or a chart other than this
        // one.
        Chart tc = null;
        ReadDataFile rdf = new ReadDataFile();
        InputStream is;
        try {
            // IOUtil.isXMLFormat selects the path: XML files go to applyXMLTemplate together with
            // the component, and any other file is opened as a stream and passed to LoadChart with
            // this chart.
            if(!IOUtil.isXMLFormat(tmp)){
        		LoadChart ldc = new LoadChart();
                is = rdf.getInputStream(tmp);
        		tc = ldc.loadTemplate(this, is);
            }else{
               tc = rdf.applyXMLTemplate(tmp,component,this);
            }
        } catch (Exception e) {
            // Rethrows unchanged; the catch exists only so the finally block runs and closes the
            // reader.
            throw e;
        } finally {
            try {
                // Errors from close are ignored, so the load result or the original exception is
                // what reaches the caller.
                rdf.close();
            } catch (Exception e0) {
            }
        }
        return tc;
    }

    /**
	 * @param dataCol : data column number
	 * @param chart : the reference object
	 * @param data1 : The multidimensional data.
	 * @return MultiDimData : The multidimensional data for a specific column of
	 * data.
	 *
	 *  This function constructs the Mulit-dimential data for a particular
	 *         data column.
	 */
    public abstract MultiDimData setMultiDimData(int dataCol, Chart chart,
			MultiDimData data1);

    /**
     * Builds mData2 only when isSecOverlayAvailable and isOverlayCombo both hold. A helper chart
     * of type code 14 is created from this chart and given the combo series, category and
     * secondary index as its columns; its mData becomes mData2. Exceptions are printed and
     * swallowed, which can leave mData2 unchanged.
     */
    void setMultiDimData2() {
        int n;
        Chart chart;
        int[] dim;
        try {
            if (isSecOverlayAvailable())
            if (isOverlayCombo())
            {
                // The combo series column is loaded and hashed before the helper chart is created
                // and reads it.
                colData[getComboSeries()].retrieveField();
                colData[getComboSeries()].creatHashTable();

                chart = createChart(component, 14, true,
                        (Chart) this, null);
                chart.setDataColumn(getComboSeries(), getCategoryIndex(),
                        -1, getSecondaryIndex(), -1, -1, -1, -1, -1);
                mData2 = chart.mData;
                // This chart takes the helper chart's column object for the combo series.
                colData[getComboSeries()] = chart.colData[getComboSeries()];

                // The helper chart uses this chart's x axis object, so both data sets work on the
                // same x axis.
                chart.a_x = chart.axis[0] = a_x;
                topLabels2 = chart.topLabels2;

                // One slot per field of the combo series, each set to -2, passed to
                // setAxisPosition.
                dim = new int[colData[getComboSeries()].getNumField()];
                for (n = 0; n < dim.length; n++)
                    dim[n] = -2;
                setAxisPosition(dim);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds every row to the multi-dimensional data; a row with an unmapped
    // value (-999) in any dimension is skipped.
    void mapMultiDimData() {
        // Requires mData, and mData2 whenever showLegend2() is true, to exist before the call.
        // Example: dataDim 2 and row 4 maps to (3, -999), so the loop breaks at dimension 1 and
        // the row is skipped; a mapping of (3, 1) is added to mData with true and, when
        // showLegend2() holds, to mData2 with false.
        boolean success;
        int n, dimNo;
        // One array is reused for every row, refilled slot by slot before each add.
        int[] dim = new int[dataDim];

        for (n = 0; n < nRow; n++) {
            success = true;
            for (dimNo = 0; dimNo < dataDim; dimNo++)
                if ((dim[dimNo] = colData[mDataMap[dimNo]].mapHashTable(n)) == -999) {
                    success = false;
                    break;
                }

            if (success) {
                mData.add(dim, n, true);
                if (showLegend2())
                    mData2.add(dim, n, false);
            }
        }
    }

}
