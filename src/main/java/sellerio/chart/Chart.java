/*
 * Holds the shared state of a chart: its data columns and their type breakdown, axes, legends,
 * layout proportions, label, line and point options, zoom state, drill-down settings, data-source
 * settings and the look of a parameter input page. Almost all of it lives in public fields with
 * preset defaults that callers read and set directly. The only methods are plain getters and
 * setters that store a value with no checks. Field initializers run in declaration order, and two
 * of them pass this to helper objects while later fields still hold 0 or null. The data range
 * starts inverted, with minvalue at Double.MAX_VALUE and maxvalue at -Double.MAX_VALUE, the most
 * negative finite double rather than Double.MIN_VALUE, so any finite value is at or below the
 * first and at or above the second.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Vector;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.ColorSpectrum;
import sellerio.util.IChartGraphics;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IDataLabelInfo;
import sellerio.util.IReferenceObj;
import sellerio.util.IStringCustomizer;
import sellerio.util.PickData;
import sellerio.util.internal.ImageData;

/**
 * Abstract, so only subclasses can be instantiated. Any method that the two implemented interfaces
 * declare and this body lacks must come from a subclass.
 */
public abstract class Chart implements IChartTypeConstants, IReferenceObj
{
    public static final int PRECISION = 1000;

    // sort orders used by sortValue
    public static final int NONE = 0;
    /**
     * The sort codes are distinct ints from 0 to 4, so sortValue != NONE holds for each of the
     * four sorting codes.
     */
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;
    public static final int SEC_ASCENDING = 3;
    public static final int SEC_DESCENDING = 4;

    /**
     * Nineteen display names in fixed order, from index 0 "Column" to 18 "Gantt". A lookup by
     * index must stay within 0..18, and inserting a name shifts every later index. Only the array
     * reference is final, so any caller can still overwrite its elements.
     */
    public static final String[] stypeName =
    {
        "Column","Bar","Scatter","Line","Stack Column","Stack Bar",
        "Pie","Area","Stack Area","High Low","HLCO","100% Column",
        "Surface","Bubble","Overlay","Box","Radar","Dial","Gantt"
    };


    /**
     * Built once when the class initializes and shared by every chart. Each throw reuses the same
     * object, so its message is fixed and its stack trace is the one filled in when it was
     * constructed.
     */
    protected static final IllegalArgumentException nocategoryError =
        new IllegalArgumentException("No category data to plot.");
    protected static final IllegalArgumentException nonumericError =
        new IllegalArgumentException("No numeric data to plot.");
    protected static final IllegalArgumentException notenoughError =
        new IllegalArgumentException("Not enough data column to plot.");


    /**
     * Package-private, so only classes in this package can read or reset it; every new chart
     * starts with it false.
     */
    boolean isComputed=false;
    /**
     * Static, so one value is shared by all charts loaded by the same class loader, unlike the
     * per-instance fields around it.
     */
    private static boolean forExportOnly=false;

    /** Component the chart is drawn on. */
    public Component component;


    /** Main Title of the chart. */
    public CString mainTitle;


    /** Axis List. An array of Axis object. */
    public Axis[] axis;
    /** Reference to the x-Axis Object. */
    public Axis a_x;
    /** Reference to the y-Axis Object. */
    public Axis a_y;
    /** Reference to the z-Axis Object. */
    public Axis a_z;
    /** Secondary y Axis that has a different scale from the primary y Axis. */
    public Axis a_s;

    /** Legend Object. */
    public Legend legend;
    /** The second legend.*/
    public Legend legend2;


    // chart info
    /** The Chart type definition. */
    public int chartType;


    /** Main background/border Area. */
    public Area background;
    /** Chart frame Area. */
    public Area border;

    // data
    /** Column data of the chart. */
    public ColData[] colData;

    // Columns to be used from colData array.
    public boolean[] usedColumns = null;

    /**
     * Starts null and is a reference separate from colData, so reassigning colData leaves this
     * array untouched.
     */
    public ColData[] originalColDataFromMemSource = null;

    /**
     * A raw Vector, so elements come back as Object and need a cast. It is null until set, unlike
     * topLabels and lineList, which start as empty vectors.
     */
    public Vector drillDownVector = null;

    public int drillNumber = 0;

    public boolean isDynamicDrillDown=false;

    public String  drillTemplateName = null; /* it is the xml template file name */

    /**
     * Ends in a slash, so a file name appended directly forms a path inside that directory. A
     * value set without the trailing slash would run the directory and file names together.
     */
    public String  drillTemplatePath = "drilltemplates/"; /* the drill template path should point to a directory */

    /** primary aggregate value (-1 indicates no aggregate.)*/
    public int primaryAggregate=-1;
    /** secondary aggregate value (-1 indicates no aggregate.)*/
    public int secondaryAggregate=-1;

    /**
     * Starts at -1, like the two aggregate fields above; a count is zero or more, so -1 can be
     * told apart from a computed value.
     */
    public int countUnusedCol=-1;


    // =============================================================
    // data for multi dimensional.
    public MultiDimData mData;
    /**
     * Explicitly null, though a reference field is null anyway; mData above is likewise null until
     * assigned, so readers of either must handle null.
     */
    public MultiDimData mData2=null;

    public int[] mDataLen;

    /**
     * A new chart starts as 2D with one data dimension, not as a histogram and not as a summary
     * chart.
     */
    public boolean is2DChart = true;
    public boolean histogram = false;
    public boolean summaryChart = false;
    public int dataDim = 1;

    /** The number of columns to be plotted. */
    public int nCol;

    /** The number of rows to be plotted. */
    public int nRow;

    /**
     * Ints default to 0, so valueCol and subvalueCol point at column 0 until they are set. Column
     * 0 is a real index, not an unset marker.
     */
    public int valueCol;

    public int subvalueCol;

    public int[] coordCol; // for determining which columns contain coordinate data

    /**
     * coordCol, mDataMap and originalMap are all null until assigned. The boolean arrays bcoordCol
     * and bmDataMap below are separate objects, and nothing here keeps their lengths in step with
     * these int arrays.
     */
    public int[] mDataMap;

    public int[] originalMap;

    public boolean processedChart = false;

    public HiLowMap hilowCol;

    public boolean displayByWeek = false;

    public boolean bvalueCol;

    public boolean[] bcoordCol;

    public boolean[] bmDataMap;

    // =============================================================


    /** Minimum data value any data column can take on this chart. */
    public double minvalue = Double.MAX_VALUE;

    /** Maximum data value any data column can take on this chart. */
    public double maxvalue = -Double.MAX_VALUE;

    /** The minimum value of the secondary data. */
    public double minvalue2 = Double.MAX_VALUE;

    /** The maximum value of the secondary data. */
    public double maxvalue2 = -Double.MAX_VALUE;

    /**
     * Private and false by default. The min and max fields above are plain public doubles that any
     * caller can overwrite regardless of this flag.
     */
    private boolean isDataLimitAtAxisScale = false;


    // size, scrolling related fields
    /** X start point of the drawing. */
    public int chartxorigin;

    /** Y start point of the drawing. */
    public int chartyorigin;

    /** Width of the chart. */
    public int chartwidth;

    /** Height of the chart. */
    public int chartheight;


    /** Coordinate of the minimum point the chart can draw. */
    public Coordinate minCoord;

    /** Coordinate of the maximum point the chart can draw. */
    public Coordinate maxCoord;


    /** Display width of the window holding the chart. */
    public int winWidth;

    /** Display height of the window holding the chart. */
    public int winHeight;

    /**
     * Protected and 0 by default, so subclasses and classes in this package can read or change it
     * directly.
     */
    protected int scrollBarOption=0;

    // =============================================================
    // other miscellanous data
    public Random random;

    /** Defines whether or not the chart draws a line across null data. */
    public boolean showNulldataLine = true;


    /** Defines whether to show the chart. */
    public boolean showChart = true;

    public boolean showArea = true;

    /**
     * Each primary option has a secondary twin with its own default: showPoint and showPoint2 both
     * start false, while showLine starts false and showLine2 starts true.
     */
    public boolean showPoint = false;
    public boolean showPoint2 = false;

    public boolean drawPointBorder = false;

    public boolean drawPointBorder2 = false;

    /** Used for LineChart to control to display the line. */
    public boolean showLine = false;

    /**
     * Starts true, the opposite of showLine, so on a fresh chart the two line flags disagree until
     * one of them is set.
     */
    public boolean showLine2 = true;

    public boolean showArrow = true;

    public boolean showTopValue = false;

    /**
     * Public showTopValue has a private twin here, so only code in this class can change the
     * second flag.
     */
    private boolean showTopValue2 = false;

    public boolean showStackLabel = false;

    public boolean showWallFrame = false;

    public boolean showData = true;

    public boolean showStepLine = false;

    /**
     * stepRatio and stepRatio2 each default to 0.5 and are stored separately, so changing one
     * leaves the other as it was.
     */
    public double stepRatio = 0.5;

    public boolean showStepLine2 = false;

    public double stepRatio2 = 0.5;

    /**
     * Null until assigned, even if isSelectiveStep is later set true; nothing here keeps the two
     * in step.
     */
    public boolean[] selectStep;

    public boolean isSelectiveStep = false;

    /** x1 value to show horizontal line.*/
    public int hLineX1;

    /** x2 value to show horizontal line.*/
    public int hLineX2;

    /** y value to show horizonal line. */
    public int hLineY;

    public boolean drawAreaUnderLine = false;

    /**
     * Package-private colors with defaults pink and green; only classes in this package can change
     * them.
     */
    Color upAreaColor = Color.pink;

    Color downAreaColor = Color.green;

    public boolean dataDrawnOnTop=false;

    /** how many real data column.*/
    protected int nreal;
    /** how many int data column.*/
    protected int nint;
    /** how many string data column.*/
    protected int nstring;
    /** how many date/time data column.*/
    protected int ntime;
    /** columns that contain real data. */
    protected int[] nrealcol;
    /** columns that contain int data.*/
    protected int[] nintcol;
    /** columns that contain string data.*/
    protected int[] nstringcol;
    /** columns that contain date/time data.*/
    protected int[] ntimecol;


    public Area desktopArea;

    public boolean isBackgroundTransparent=false;

    public double barwidthRatio=1;
    public double thickRatio=1;

    private boolean showOffsetTicker=false;

    /**
     * Protected, unlike the public background and border Areas, so outside this package only
     * subclasses can reach it.
     */
    protected Area wallbackground;

    /** Boundary of the area where the chart data is allowed to be drawn. */
    public int xboundmin;

    /**
     * All four bounds default to 0 until computed, so min equals max on both axes and the box has
     * zero span.
     */
    public int xboundmax;

    public int yboundmin;

    public int yboundmax;


    public CGraphics cgraphics;

    /**
     * Private, unlike the public cgraphics above; the two graphics references are set
     * independently.
     */
    private IChartGraphics chartGraphics;

    /**
     * Each chart gets its own pair of empty vectors. Both are private, so only code in this class
     * can fill them.
     */
    private java.util.Vector renderingKey= new java.util.Vector();

    private java.util.Vector renderingValue= new java.util.Vector();


    // proportions used to position the legends, the title and the chart.
    public float legend_XProp=(float) 0.9;

    /**
     * All the proportions are floats. The (float) cast on each literal is needed because a bare
     * 0.9 is a double and would not compile as a float initializer.
     */
    public float legend_YProp=(float) 0.5;

    public float legend2_XProp=(float) 0.9;

    public float legend2_YProp=(float) 0.3;

    public float title_XProp=(float) 0.5;

    public float title_YProp=(float) 0.85;

    public float chart_XProp=(float) 0.2;

    public float chart_YProp=(float) 0.2;

    /**
     * With the defaults the chart box starts at 0.2 and, adding chart_widthProp 0.6, ends at 0.8
     * of the width. The same holds for the height, leaving 0.2 on each side if both fractions are
     * measured from the same edge.
     */
    public float chart_widthProp=(float) 0.6;

    public float chart_heightProp=(float) 0.6;


    private boolean redrawToFitCanvas=false;

    private float xGap=-1;

    private float fontResizeRatio=0;

    public boolean j2DRotateText=true;


    // bubble chart
    public boolean bubbleAreaRelativeToValue=false;

    /** 3D vs. 2D flag. */
    public boolean bubble3D=false;

    public int bubble3DLight=66;


    // gantt chart
    public boolean ganttDateTime=true;

    public int ganttOrigLabelsLength;

    /**
     * Null until set, and private, so only this class assigns it.
     */
    private Point3D ganttEndPoint=null;

    private boolean isGanttArrows = false;


    /** If non-zero, refresh the chart at every interval. */
    public long refreshInterval=0;

    /**
     * Starts true, while refreshInterval above starts at 0; the two fields are set independently.
     */
    public boolean disableSchedule=true;


    // top labels of the chart
    /** This font is used for drawing the top label value. */
    public java.awt.Font topvalueLabel_font=CString.defaultfont;

    /** Color of the topvalueLabel. */
    public Color topvalueLabel_color=Color.black;

    /** The rotation angle in degrees for the top label. */
    public int topvalueLabel_angle;

    /**
     * Primary label offsets default to 10 up and 0 sideways in 2D, and 50 up and 0 sideways in 3D.
     * The side offsets and toplabel_count take Java's int default of 0.
     */
    public int toplabel_offset_up=10;
    public int toplabel_offset_side;

    public int toplabel_offset3D_up=50;
    public int toplabel_offset3D_side;

    public int toplabel_count;

    /**
     * Java's default leaves this false, the same as the explicitly set private
     * isLabelOnNegativeSide, so neither side is selected on a new chart.
     */
    public boolean isLabelOnPositiveSide;

    private boolean isLabelOnNegativeSide=false;

    /**
     * Two separate vectors, empty at first, one for each label set. They are raw, so callers can
     * add any Object and must cast when reading.
     */
    public Vector topLabels=new Vector();
    public Vector topLabels2=new Vector();

    /**
     * Starts as the same Font object as topvalueLabel_font. Font objects are immutable, so the
     * shared value changes only when one of the fields is reassigned.
     */
    public java.awt.Font topvalueLabel2_font=CString.defaultfont;

    public Color topvalueLabel2_color=Color.black;

    public int topvalueLabel2_angle;

    /**
     * The secondary label offsets repeat the primary defaults: 10 and 50 up, and 0 sideways.
     */
    public int toplabel2_offset_up=10;
    public int toplabel2_offset_side;

    public int toplabel2_offset3D_up=50;

    public int toplabel2_offset3D_side;

    public int toplabel2_count;


    /** Background image. */
    public ImageData backgroundImage;

    /** Used to show the background image.*/
    public boolean showbackgroundImage = false;


    /**
     * Controls whether to show the message when there is no data to plot.
     */
    private boolean showNoDataToPlotMsg=true;

    /**
     * Message displayed when there is no data to plot.
     */
    private String noDataToPlotMsg="EspressChart";


    /**
     * The style Font.BOLD+Font.ITALIC is 1 + 2 = 3, the same as BOLD|ITALIC because the two flags
     * are separate bits; the font is 34-point TimesRoman.
     */
    private java.awt.Font noDataToPlotMsgFont= new java.awt.Font("TimesRoman",java.awt.Font.BOLD+java.awt.Font.ITALIC,34);

    /** Color used for noDataToPlotMsg.  */
    private Color noDataToPlotMsgColor = Color.blue;

    private int noDataToPlotMsgAngle=0;


    /**
     * Null until assigned, unlike lineList just below, which starts empty; showStringList is true
     * even while there is no list.
     */
    public Vector stringList;

    public boolean showStringList=true;

    public Vector lineList=new Vector();

    public DataLineSet dataLineSet=null;

    /**
     * Field initializers run in declaration order. Passing this here gives AnnotationSet a chart
     * whose later fields, such as pickdata and valueTable, are still null, and whose subclass
     * fields are not yet set. Its constructor must not rely on them.
     */
    public AnnotationSet annotationSet = new AnnotationSet(this);


    /**
     * A public int defaulting to 2; nothing in this class checks that it stays positive.
     */
    public int axisThickness=2;

    public boolean drawDataBorder=true;

    public boolean xAxisAtTop=false;

    public boolean connectLineOrder=false;

    /**
     * Off by default. The candle width ratio below is a float literal with a cast, as with the
     * layout proportions.
     */
    public boolean candleStick=false;

    /** The width ratio of the candle stick.*/
    public float candleWidth=(float)0.3;

    /** The fill color when the stock goes up.*/
    public Color candleUpColor=Color.green;

    /** The fill color when the stock goes down.*/
    public Color candleDownColor=Color.red;


    public int yAxisCenter;


    private boolean isJoinAxis = false;

    private boolean isGridAlignedWithTicker=false;

    /** plots the grid in front of the drawn object */
    private boolean isGridInFront=false;


    /**
     * comboSeries starts at -1, which no array index can be, while comboType starts at 0.
     */
    public int comboType=0;
    public int comboSeries=-1;

    /**
     * Both are null until set, and parameters is a raw Vector whose elements need casts.
     */
    public DBInfoBasic dbInfo;
    public java.util.Vector parameters;


	/**
	 * The source fields default to null, and sourceData below defaults to 0. sourceList,
	 * sourceType, doTranspose and transposeColList are separate arrays, and nothing here requires
	 * their lengths to match.
	 */
	public String sourceFile;
	public Object[] sourceList;
	public int[] sourceType;
	public boolean[] doTranspose;
	public Object[] transposeColList;

	/**
	 * Package-private, unlike the public source fields around it.
	 */
	String xmlChartLocation;
	public XMLFileQueryInfo xmlFileQueryInfo;

    public String jndiName;
    public String homeName;
    public String remoteName;

    /**
     * The method name and its argument array are stored separately; nothing here checks that the
     * array matches that method's parameters.
     */
    public String selectedMethodName;

    public Object[] selectedMethodParamVal;

    /**
     * A raw Hashtable, which throws on null keys or values, unlike HashMap.
     */
    public Hashtable environment;


    public int sourceData;

    /**
     * isTransposed starts false and transposeCol starts null; both are kept apart from doTranspose
     * above.
     */
    public boolean isTransposed=false;

    public boolean[] transposeCol;

    /** Data Struct for picking up the coordinate selected by the user.*/
    public PickData pickdata=new PickData();

    public OffsetCString targetstr;

    public String targetName;

    /**
     * imagemap starts false and hyperlinkList null, so code that adds links must create the list
     * first or it will throw NullPointerException.
     */
    public boolean imagemap=false;

    public Vector hyperlinkList;

    public boolean remakeTable=false;

    public int x_shift=0;

    public int xlabelrow=1;

    public boolean applyLineStyleToNullData = false;

    /** If true, change all the zero data to null data. */
    public boolean zeroAsNullData=false;

    /** If true, change all the null data to zero. */
    public boolean nullDataAsZero=false;

    /**
     * Starts true. zeroAsNullData and nullDataAsZero above both start false, so data values are
     * left as they are by default.
     */
    public boolean formatHint=true;

    /**
     * A public Graphics reference, distinct from cgraphics and chartGraphics, and null until
     * assigned.
     */
    public Graphics g;

    /**
     * All three menu switches are protected and default to true.
     */
    protected boolean enablePopupMenu=true;

    protected boolean enableTypeMenu=true;

    protected boolean enableDimMenu=true;


    protected boolean autoRotate=false;

        /**
         * Each chart gets its own three-element array, with every entry 0.0f by Java's array
         * default.
         */
        public float[] vAxisScale = new float[3];

    /**
     * The constants 0, 1 and 2 name x only, y only and both. zoomOption below starts at -1, which
     * is none of the three.
     */
    public static final int XAXIS=0;
    public static final int YAXIS=1;
    public static final int BOTH=2;

    /**
     * The zoom history vectors are private and start empty for each chart.
     */
    private Vector xZoomList=new Vector();
    private Vector yZoomList=new Vector();
    private int zoomOption=-1;
    /**
     * xmin and ymin start at 0 and both ratios at 1.0, while isXZoomed and isYZoomed start false.
     * The (float) casts are needed because 1.0 alone is a double.
     */
    public float xmin=0;
    public float ymin=0;
    public float xratio=(float)1.0;
    public float yratio=(float)1.0;
    public boolean isXZoomed=false;
    public boolean isYZoomed=false;

    /**
     * Six private floats, all 0.0f until assigned.
     */
    private float firstvminFlt;
    private float firstvmaxFlt;
    private float firstvstepFlt;

    private float lastvminFlt;
    private float lastvmaxFlt;
    private float lastvstepFlt;

    private boolean isVerticalChart = false;

    protected boolean isReferenceAtTop = false;

    public boolean isTSChart=false;
    public PreprocInfo tsInfo;

    /** filename of the query file. */
    public String queryFilename;

    /**
     * Protected, while queryFilename above is public; the two are set independently.
     */
    protected QueryFileInfo queryFileInfo;

    /**
     * transient, so Java serialization skips this field.
     */
    public transient boolean doDrawAnnotation=true;


    /**
     * The same ordering rule applies as for annotationSet. ValueTable receives this while fields
     * declared after it are still unset; for example, axisUnitToRadiusRatio reads 0.0, not 1.0,
     * during that constructor.
     */
    public ValueTable valueTable = new ValueTable(this);


    public FontMetrics fm=null;


    public int aTCX=0;
    public int aTCY=0;

    public boolean tableInPanel=false;

    public GraphicsTable gt=null;

    public Area farea;

    public boolean drillshift=false;


    protected java.awt.Color surfaceColor = java.awt.Color.red;


    public Vector surfaceHyperLinkList;


    /**
     * All the drop-bar options are private and off by default, with orange and yellow as the two
     * colors.
     */
    private boolean showDoubleValueForLine=false;

    private boolean syncPointColor=true;

    private boolean showDropBarForLine=false;

    private boolean dropBarBorder=false;

    private Color dropBarColor=Color.orange;
    private Color dropBarColor2 = Color.yellow;

    /**
     * The default series pair is indices 0 and 1; nothing here prevents both from being set to the
     * same index.
     */
    private int dropBarSeries1=0;
    private int dropBarSeries2=1;


    public boolean showSeriesInTopLabel;


        private boolean doTranslucent = false;


    private boolean autoAxisPosition = true;
    private int axisGapOffset = 0;


    public ColData secData = null;

    public ColData[] axisData=null;

    public Axis[] colDataAxis=null;


    /**
     * The dial angles default to 0.0 and 360.0, a span of 360.0, and radiusForInternalDial starts
     * at 0.0.
     */
    private double startingAngleForDial=0.0;
    private double endingAngleForDial=360.0;

    private Vector controlRangeList=new Vector();

    private double radiusForInternalDial=0.0;


    /** Horizontal orientation */
    public static final int HORIZONTAL=0;

    /** Vertical orientation */
    public static final int VERTICAL=1;

    /**
     * Starts at HORIZONTAL, which is 0; it is a plain int, and nothing here limits it to 0 or 1.
     */
    private int orient=HORIZONTAL; // default.

    protected ColorSpectrum colorSpectrum;


    public int bubbleDrawMode=0;

    public double axisUnitToRadiusRatio=1.0;

    public boolean is3DApproximationUsed=true;

    public int approximationThreshold=100;


    private boolean drawSeriesOnCategoryAxis=false;


    private int minX;
    private int minY;
    private int maxX;
    private int maxY;


    private boolean useBufferedImage = true;
    /**
     * TYPE_INT_RGB packs 8-bit red, green and blue into each int with no alpha channel, so an
     * image of this type holds no transparency.
     */
    private int imageType = BufferedImage.TYPE_INT_RGB;
    public boolean showShadowOnLine = true;
    private boolean showShadowOnPoint = true;
    public boolean drawBorderForWMF = true;


    /**
     * Both are null until set; nothing here falls back to a default locale or time zone.
     */
    private Locale locale;
    private TimeZone timeZone;


    /** information for making label for the primary data. */
    private IDataLabelInfo primaryDataLabelInfo = null;

    /** information for making label for the secondary data. */
    private IDataLabelInfo secondaryDataLabelInfo = null;


    public DrillDownNode currentNode;


    boolean isSubFieldDrillDownChart=false;


    /**
     * Like drillTemplatePath, this ends with a slash, so a name appended directly falls inside the
     * directory.
     */
    private String servletDirectory="servlet/";


    /** Message displayed at the header of the parameter input page. Set by
     * setParamPageHeader method.
     */
    private String paramPageHeader="";
    /**
     * Stores the value as given; null is accepted and replaces the empty-string default, and the
     * getter below returns exactly what was last stored.
     */
    public void setParamPageHeader(String paramPageHeader){
        this.paramPageHeader=paramPageHeader;
    }
    public String getParamPageHeader(){
        return paramPageHeader;
    }


    /** Message displayed at the footer of the parameter input page. Set by
     * setParamPageFooter method.
     */
    private String paramPageFooter="";
    public void setParamPageFooter(String paramPageFooter){
        this.paramPageFooter=paramPageFooter;
    }
    public String getParamPageFooter(){
        return paramPageFooter;
    }

    /** Title of the parameter input page. Set by
     * setParamPageTitle method.
     */
    private String paramPageTitle="";
    public void setParamPageTitle(String paramPageTitle){
        this.paramPageTitle=paramPageTitle;
    }
    public String getParamPageTitle(){
        return paramPageTitle;
    }


    /** Font family for the paramPageTitle.
     * Example, the value can be Dialog, TimesRoman, Garamond, Ariel, etc.
     */
    private String paramPageTitleFontName="Dialog";
    /**
     * The family name is kept as a string and is not checked against installed fonts here.
     */
    public void setParamPageTitleFontName(String paramPageTitleFontName){
        this.paramPageTitleFontName=paramPageTitleFontName;
    }
    public String getParamPageTitleFontName(){
        return paramPageTitleFontName;
    }

    /** size of the font used on the paramPageTitle.
     */
    private int paramPageTitleFontSize=5;
    /**
     * Any int is stored without a range check; the title default is 5 and the text default below
     * is 3.
     */
    public void setParamPageTitleFontSize(int paramPageTitleFontSize){
        this.paramPageTitleFontSize=paramPageTitleFontSize;
    }
    public int getParamPageTitleFontSize(){
        return paramPageTitleFontSize;
    }


    /** fontStyle = PLAIN, BOLD, or ITALIC for paramPageTitleFontName.
     * default is Font.BOLD.
     */
    private int paramPageTitleFontStyle=Font.BOLD;
    /**
     * Any int is accepted. Font defines PLAIN 0, BOLD 1 and ITALIC 2, and BOLD plus ITALIC gives
     * 3.
     */
    public void setParamPageTitleFontStyle(int paramPageTitleFontStyle){
        this.paramPageTitleFontStyle=paramPageTitleFontStyle;
    }
    public int getParamPageTitleFontStyle(){
        return paramPageTitleFontStyle;
    }


    /** hexstring value for the font color used for paramPageTitle.
     * Default to #000000 (black).
     */
    private String paramPageTitleFontColor="#000000";
    /**
     * The string is kept as given; nothing here checks that it has the #RRGGBB form of the
     * default.
     */
    public void setParamPageTitleFontColor(String paramPageTitleFontColor){
        this.paramPageTitleFontColor=paramPageTitleFontColor;
    }
    public String getParamPageTitleFontColor(){
        return paramPageTitleFontColor;
    }


    /** Font family for the text message on the parameter page.
     * Example, the value can be Dialog, TimesRoman, Garamond, Ariel, etc.
     */
    private String paramPageTextFontName="Dialog";
    public void setParamPageTextFontName(String paramPageTextFontName){
        this.paramPageTextFontName=paramPageTextFontName;
    }
    public String getParamPageTextFontName(){
        return paramPageTextFontName;
    }

    /** size of the font used for the text message on the parameter page.
     */
    private int paramPageTextFontSize=3;
    public void setParamPageTextFontSize(int paramPageTextFontSize){
        this.paramPageTextFontSize=paramPageTextFontSize;
    }
    public int getParamPageTextFontSize(){
        return paramPageTextFontSize;
    }


    /** fontStyle = PLAIN, BOLD, or ITALIC for paramPageTextFontName.
     * default is Font.PLAIN.
     */
    private int paramPageTextFontStyle=Font.PLAIN;
    /**
     * Takes the same unchecked int as the title style setter; the default is Font.PLAIN, which is
     * 0.
     */
    public void setParamPageTextFontStyle(int paramPageTextFontStyle){
        this.paramPageTextFontStyle=paramPageTextFontStyle;
    }
    public int getParamPageTextFontStyle(){
        return paramPageTextFontStyle;
    }


    /** hexstring value for the font color used for the text message on the parameter page.
     * Default to #000000 (black).
     */
    private String paramPageTextFontColor="#000000";
    public void setParamPageTextFontColor(String paramPageTextFontColor){
        this.paramPageTextFontColor=paramPageTextFontColor;
    }
    public String getParamPageTextFontColor(){
        return paramPageTextFontColor;
    }

    /** Color of the parameter page border. */
    private String paramPageBorderColor="#CCCCCC";
    /**
     * The border color is the same unchecked hex string form as the font colors.
     */
    public void setParamPageBorderColor(String paramPageBorderColor){
        this.paramPageBorderColor=paramPageBorderColor;
    }
    public String getParamPageBorderColor(){
        return paramPageBorderColor;
    }

    /** thickness of the page border. default is 1.
    */
    private int paramPageBorderThickness=1;
    /**
     * Any int is stored as given, including zero or a negative number.
     */
    public void setParamPageBorderThickness(int paramPageBorderThickness){
        this.paramPageBorderThickness=paramPageBorderThickness;
    }
    public int getParamPageBorderThickness(){
        return paramPageBorderThickness;
    }


    /** String object that contains extra html contents the user would add to the
     * parameter page.
     */
    private String extraFormContent="";
    /**
     * The content is stored verbatim, with no checks here.
     */
    public void setExtraFormContent(String extraFormContent){
        this.extraFormContent=extraFormContent;
    }
    public String getExtraFormContent(){
        return extraFormContent;
    }


// --------------------------------------------
// related to randomColors (start)
// --------------------------------------------
    // randomly chosen color set.
    private static int colorSet=(int)(Math.random()*10);

    /** index to indicate where to begin utilizing the random color array.
     */
    private static int colorIndex=(int)(Math.random()*20);

    /** all the colors to be used to look random.*/
    private static Color[][] rndColorArr =
    {
        // Set 1
        {new Color( 192, 159, 248 ),
new Color( 164, 89 , 131 ),
new Color( 93 , 232, 168 ),
new Color( 163, 172, 117 ),
new Color( 46 , 150, 214 ),
new Color( 128, 73 , 191 ),
new Color( 214, 150, 112 ),
new Color( 52 , 149, 118 ),
new Color( 55 , 92 , 167 ),
new Color( 149, 116, 128 ),
new Color( 180, 191, 152 ),
new Color( 14 , 108, 149 ),
new Color( 202, 201, 193 ),
new Color( 207, 158, 177 ),
new Color( 184, 206, 234 ),
new Color( 224, 172, 137 ),
new Color( 104, 206, 115 ),
new Color( 214, 213, 123 ),
new Color( 134, 99 , 154 ),
new Color( 106, 133, 154 )},

        // Set 2
{new Color(199,	39	,73	 ),
new Color(38	,129,	25 ),
new Color(145	,42	,207 ),
new Color(27	,166,	202 ),
new Color(137	,226,	137 ),
new Color(227	,165,	109 ),
new Color(82	,73	,221 ),
new Color(216	,210,	82 ),
new Color(204	,110,	73	 ),
new Color(26	,164,	12	 ),
new Color(210	,110,	140 ),
new Color(71	,208,	255 ),
new Color(182	,45	,209 ),
new Color(188	,34	,66	 ),
new Color(46	,214,	151 ),
new Color(46	,135,	164 ),
new Color(139	,116,	83	 ),
new Color(129	,124,	225 ),
new Color(239	,223,	159 ),
new Color(43	,165,	151 )},


        // Set 3
{new Color( 195,88	,62	),
new Color( 48	,12	,114),
new Color( 197,163,58 ),
new Color( 16	,93	,96	),
new Color( 87	,109,38	),
new Color( 173,166,75	),
new Color( 129,49	,99),
new Color( 110,92	,74	),
new Color( 66	,153,113),
new Color( 18	,64	,165),
new Color( 239,204,92	),
new Color( 124,0	,43	),
new Color( 98	,133,178 ),
new Color( 131,98	,69	),
new Color( 181,124,156),
new Color( 198,200,175),
new Color( 40	,154,52	),
new Color( 44	,90	,139),
new Color( 77	,51	,26	),
new Color( 146,39	,80	)},


        // Set 4
{new Color( 194,114,119),
new Color( 113,146,190),
new Color( 209,109,79 ),
new Color( 124,176,129),
new Color( 209,163,141),
new Color( 67	,88	,104),
new Color( 226,222,167),
new Color( 111,85	,144),
new Color( 157,162,142),
new Color( 116,158,181),
new Color( 195,196,197),
new Color( 200,114,90 ),
new Color( 52	,117,92	),
new Color( 135,146,197),
new Color( 59	,140,139),
new Color( 226,173,156),
new Color( 85	,152,196),
new Color( 82	,121,81	),
new Color( 179,165,183),
new Color( 209,207,125)},

        // Set 5
{new Color( 228,237,168),
new Color( 255,200,119),
new Color( 78	,113,210),
new Color( 235,88	,252),
new Color( 139,217,105),
new Color( 147,101,212),
new Color( 248,255,126),
new Color( 104,188,194),
new Color( 122,211,148),
new Color( 224,133,153),
new Color( 237,186,112),
new Color( 139,112,148),
new Color( 150,168,213),
new Color( 220,218,166),
new Color( 226,125,248),
new Color( 143,217,130),
new Color( 204,199,179),
new Color( 83	,89	,183),
new Color( 255,119,129),
new Color( 118,203,169)},

    // Set 6
{ new Color(252,172,81	 ),
  new Color(69	,107,	245 ),
  new Color(25	,212,	108 ),
  new Color(227,56	,64	 ),
  new Color(166,	102,	206 ),
  new Color(229,	224,	52	 ),
  new Color(218,	33	,123 ),
  new Color(141,	213,	247 ),
  new Color(88	,205,	131 ),
  new Color(255,	121,	4	 ),
  new Color(216,	204,	216 ),
  new Color(61	,41	,208 ),
  new Color(130,	116,	101 ),
  new Color(95	,221,	97	 ),
  new Color(236,	0	,0	 ),
  new Color(255,	248,	120 ),
  new Color(49	,100,	217 ),
  new Color(221,	117,	158 ),
  new Color(36	,142,	126 ),
  new Color(195,	154,	227 )},


  {
      new Color(90, 40 , 71 ),
new Color(54 , 99 , 66 ),
new Color(73 , 101, 127),
new Color(174, 174, 121),
new Color(123, 27 , 52 ),
new Color(107, 106, 107),
new Color(16 , 92 , 106),
new Color(109, 69 , 34 ),
new Color(147, 94 , 109),
new Color(54 , 119, 57 ),
new Color(151, 149, 97 ),
new Color(77 , 34 , 88 ),
new Color(0  , 58 , 98 ),
new Color(135, 162, 136),
new Color(89 , 75 , 27 ),
new Color(160, 88 , 39 ),
new Color(144, 142, 142),
new Color(96, 114, 137 ),
new Color(82 , 159, 102),
new Color(55 , 55 , 69 )
},
        {


new Color( 104,108,211),
new Color( 219,117,110),
new Color( 23	,164,89	),
new Color( 201,201,136),
new Color( 158,98	,174),
new Color( 191,231,149),
new Color( 235,178,156),
new Color( 86	,145,209),
new Color( 220,114,156),
new Color( 155,202,170),
new Color( 154,120,213),
new Color( 108,132,147),
new Color( 182,162,120),
new Color( 92	,162,98	),
new Color( 197,181,221),
new Color( 226,226,186),
new Color( 148,156,165),
new Color( 0	,205,105),
new Color( 127,118,192),
new Color( 199,143,82	)
        },
                {
new Color( 162,90	,99	),
new Color( 34	,127,51	),
new Color( 160,152,149),
new Color( 120,111,144),
new Color( 162,134,66	),
new Color( 0	,124,85	),
new Color( 229,223,109),
new Color( 87	,153,237),
new Color( 217,146,188),
new Color( 220,146,96	),
new Color( 132,205,166),
new Color( 130,90	,171),
new Color( 88	,142,211),
new Color( 195,135,128),
new Color( 134,110,65	),
new Color( 222,228,141),
new Color( 130,182,94	),
new Color( 191,190,179),
new Color( 135,124,241),
new Color( 231,182,73	)
                },

                {


  new Color(210,250,114 ),
new Color(19	,96	,231),
new Color(97	,213,153),
new Color(255,129,51	 ),
new Color(159,102,207 ),
new Color(244,234,119),
new Color(157,121,74	 ),
new Color(205,151,197),
new Color(229,9	,42	 ),
new Color(47	,172,41	 ),
new Color(49	,68	,204 ),
new Color(211,210,165),
new Color(199,152,34	 ),
new Color(240,136,135),
new Color(28	,177,250 ),
new Color(151,232,161),
new Color(112,112,195),
new Color(193,137,94	 ),
new Color(194,0	,21	 ),
new Color(193,190,188)}
        };


    /**
     * Null per chart until filled. The palette table, colorSet and colorIndex above are static and
     * fixed once per class load, so all charts share them. Every row of the table lists twenty
     * colors, and colorIndex, (int)(Math.random()*20), is an integer from 0 to 19, a valid
     * position in any row.
     */
    private Color[] dataColors=null;


// --------------------------------------------
// related to randomColors (end)
// --------------------------------------------


    /** sort order of the data; one of NONE, ASCENDING, DESCENDING, SEC_ASCENDING, SEC_DESCENDING.*/
    public int sortValue=NONE; // default.


    /**
     * Null until setStringCustomizer is called, and getStringCustomizer returns null in that case.
     */
    private IStringCustomizer stringCustomizer=null;
    /**
     * sets the implementation of the IStringCustomizer for the chart.
     */

    public void setStringCustomizer(IStringCustomizer stringCustomizer) {
        // Replaces any previous customizer; passing null clears it.
        this.stringCustomizer=stringCustomizer;
    }

    public IStringCustomizer getStringCustomizer() {
        return stringCustomizer;
    }

}
