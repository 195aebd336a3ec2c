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
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Date;
import sellerio.common.client.ServerMessage;
import sellerio.common.paramquery.QueryParser;
import sellerio.common.util.IQueryFileInfo;
import sellerio.common.util.IQueryMultiValueInParam;
import sellerio.common.util.internal.DataType;
import sellerio.util.ControlRange;
import sellerio.util.HyperLink;
import sellerio.util.IAnnotation;
import sellerio.util.IDataLine;
import sellerio.util.IFormat;
import sellerio.util.IQueryInParam;
import sellerio.util.IQueryParamValuesProvider;
import sellerio.util.ITextString;
import sellerio.util.LocaleDateTimeFormat;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.NumericFormat;
import sellerio.util.Point_2D;
import sellerio.util.Point_3D;
import sellerio.util.PolyLine;
import sellerio.util.Position;
import sellerio.util.internal.CreateChart;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.IQbGraphics;
import sellerio.util.internal.QbUtil;
import sellerio.util.internal.RenderingChart;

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
    public double stepRatio = 0.5; // 0 -> 1

    public boolean showStepLine2 = false;

    public double stepRatio2 = 0.5; // 0 -> 1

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

    private Vector controlRangeList=new Vector(); // Vector<ControlRange>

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


    /*
     * Builds the shared state for a chart from column data: the first constructor sorts the data
     * columns by type into real, integer, string and time index lists, then creates four axes, default
     * areas, a title, rendering hints and a reflectively loaded graphics table. Subclasses supply
     * areas, axes, data line sets, exports and 3D view values through the abstract methods, and the
     * base constructors call these during construction. A second constructor derives a chart of
     * another type from an existing one and shares its column data and column statistics. The class
     * also renders an HTML parameter form from the query parameters in dbInfo, rescales proportional
     * layout positions when the canvas is resized, and forwards image and data exports. Most fields
     * are public and are read and written directly, as the static helpers here do.
     */

    public Chart(Component component, int chartType, boolean is2DChart,
                 ColData[] _colData) throws Exception {
        // Passing null real flags means every data column is classified by its own data type.
        this(component, chartType, is2DChart, _colData, null);

    }
    public Chart(Component component, int chartType, boolean is2DChart,
                 ColData[] _colData, boolean[] real) throws Exception {
        // Java2D text rotation is turned off on Mac runtimes older than Java 1.4;
        // setJ2DRotateEnabled can still change it later.
        if (IOUtil.isMac() && !IOUtil.isJava14()) {
            j2DRotateText = false;
        }

        // newArea is abstract, so the subclass picks the concrete Area; farea is drawn filled and
        // outlined with depth 5.
        farea = newArea();
        farea.drawArea = true;
        farea.drawBorder = true;
        farea.depth = 5;
        this.component = component;
        this.chartType = chartType;
        this.is2DChart = is2DChart;
        colData = _colData;
        subvalueCol = -1;
        // The last colData entry is not counted as a data column: an array of 4 gives nCol 3. Each
        // index array is sized nCol so that every column could fall into one category.
        nCol = colData.length - 1;
        nrealcol = new int[nCol];
        nintcol = new int[nCol];
        nstringcol = new int[nCol];
        ntimecol = new int[nCol];

        boolean hasReal = false;
        // A real flag that is true for a column excludes that column from the type counting below;
        // the real array must have at least nCol entries.
        if (real != null) {
            hasReal = true;
        }

        originalMap = new int[5];
        for (int i = 0; i < 5; i++)
            originalMap[i] = -1;

        int ncolumn = 0;
        // ncolumn records the column index, and each counter is incremented as its index list is
        // filled, so nint and nintcol[0..nint-1] stay in step.
        for (int i = 0; i < nCol; i++) {
            if (!hasReal || !real[i]) {
                int type = colData[i].dataType;
                // Date/time columns are listed both as time and as string columns; columns [date,
                // text, int] give ntime 1, nstring 2, nint 1.
                if (DataType.isDateTime(type)) {
                    ntimecol[ntime++] = (ncolumn = i);
                    nstringcol[nstring++] = ncolumn;
                } else if (!DataType.isNumeric(type)) {
                    nstringcol[nstring++] = (ncolumn = i);
                } else if (DataType.isInt(type) || type == 5) {
                    nintcol[nint++] = (ncolumn = i);
                } else {
                    nrealcol[nreal++] = (ncolumn = i);
                }
            }
        }

        // When real flags are passed, nreal goes up by one however many flags are true, and
        // nrealcol gets no entry for it.
        if (hasReal)
            nreal++;
        // colData must not be empty: with zero entries nCol is -1, and the array allocations above
        // already throw.
        nRow = colData[0].getSize();

        // Slots 0 to 3 are filled below as x, y, z and s, and a_x to a_s refer to the same Axis
        // objects, so a change made through either name is seen by both.
        axis = new Axis[4];
        minCoord = new Coordinate();
        maxCoord = new Coordinate();
        coordCol = new int[3];
        bcoordCol = new boolean[3];
        /*
             * set default attributes
             */
        background = newArea(new Color(247, 247, 219));
        // By default the border and background draw neither a fill nor an outline, and the wall
        // background draws only its fill.
        border = newArea(Color.black);
        border.drawBorder = false;
        border.drawArea = false;
        wallbackground = newArea(new Color(188, 188, 184));
        background.drawBorder = false;
        background.drawArea = false;
        wallbackground.drawBorder = false;
        wallbackground.drawArea = true;
        desktopArea = newArea(new Color(255, 255, 255));
        desktopArea.drawArea = true;
        bcoordCol[0] = bcoordCol[1] = bcoordCol[2] = false;

        mainTitle = new CString("", new Font("TimesRoman", Font.BOLD, 22),
                                3);
        Font sfont = new Font("Courier", Font.BOLD, 12);
        // Axes are created as shown only for non-2D charts, and the s axis is then hidden in every
        // case.
        a_x = axis[0] = setAxis(0, new CString("", sfont, 0),
                                !is2DChart);
        a_y = axis[1] = setAxis(1, new CString("", sfont, 4),
                                !is2DChart);
        a_y.title.setDirection(2);
        a_z = axis[2] = setAxis(2, new CString("", sfont, 0),
                                !is2DChart);
        a_s = axis[3] = setAxis(3, new CString("", sfont, 0),
                                !is2DChart);
        a_s.bshow = false;
        mDataMap = new int[nCol];
        mDataLen = new int[nCol];
        // bmDataMap has at least 3 entries even when nCol is smaller, while mDataMap and mDataLen
        // have exactly nCol.
        bmDataMap = new boolean[ (nCol > 3) ? nCol : 3];

        bvalueCol = false;
        for (int i = 0; i < bmDataMap.length; i++) {
            bmDataMap[i] = false;
        }
        // Seeding from the current time makes the random sequence differ from one run to the next.
        random = new Random(System.currentTimeMillis());
        hilowCol = new HiLowMap();
        stringList = new Vector();
        hyperlinkList = new Vector();
        surfaceHyperLinkList = new Vector();
        isTSChart = false;
        tsInfo = new PreprocInfo(93);

        dataLineSet = newDataLineSet();

        Object plugingObj = null;
        // The table is built by reflection through its public no-argument constructor; if the
        // class cannot be loaded or constructed, the exception propagates out of this constructor.
        if ( (plugingObj = getPluginObject("sellerio.chart.GraphicsTable", null, null)) != null) {
            gt = (GraphicsTable) plugingObj;
        } else {
            gt = null;
            tableInPanel = false;
        }
        // Labels are placed on the positive side only for 3D charts.
        setLabelOnPositiveSide(!is2DChart);
        if (IOUtil.isJava2D()) {
            // renderingKey and renderingValue are parallel vectors: index i of one pairs with
            // index i of the other, so they must be added to and removed from together.
            renderingKey.addElement(RenderingHints.KEY_ANTIALIASING);
            renderingValue.addElement(RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        setAntiAlias();
    }
    public Object getPluginObject(String className, Class[] paraTypes, Object[] args) throws Exception {
        // With null paraTypes, getConstructor selects the public no-argument constructor, and
        // newInstance with null args calls it with no arguments.
        return Class.forName(className).getConstructor(paraTypes).
                newInstance(args);
    }
    /**
     * flag to show table or not
     * @return is table shown
     * @link sellerio.chart.GraphicsTable
     */
    public boolean showTable() {
        // A table is reported as shown only when one exists and tableInPanel is set.
        return (gt != null && tableInPanel);
    }
    /**
     * get graphics table
     * @return the graphics table object, or null if there is none
     * @link sellerio.chart.GraphicsTable
     */
    public GraphicsTable getTable() {
        return gt;
    }
    public static boolean isForExportOnly() {
        // The flag is static, so it applies to every Chart in the JVM at once.
        return Chart.forExportOnly;
    }
    public static void setForExportOnly(boolean forExportOnly) {
        Chart.forExportOnly = forExportOnly;
    }
    public String getHTMLParamPage(String submitServeletURL) {
        // A null path and a display type of -1 make the body leave out both hidden inputs.
        return getHTMLParamPage(null, -1, submitServeletURL);
    }
    public String getHTMLParamPage(String chartPath, int displayType,
                                   String submitServeletURL) {
        // The page consists of fixed BODY tags wrapped around paramPageHeader, the form body and
        // paramPageFooter, in that order.
        String result = "";

        result += "<HTML><HEAD></HEAD>\n";
        result +=
                "<BODY BGCOLOR=\"#ffffff\" TEXT=\"#000000\" LINK=\"#0000ff\" VLINK=\"#0000ff\" ALINK=\"#ff0000\">\n";
        result += paramPageHeader;
        result += getHTMLParamPageBody(chartPath, displayType,
                                       submitServeletURL);
        result += paramPageFooter;
        result += "</BODY></HTML>\n";
        return result;
    }
    public String getHTMLParamPageBody(String submitServeletURL) {
        return getHTMLParamPageBody(null, -1, submitServeletURL);
    }
    public String getHTMLParamPageBody(String chartPath, int displayType,
                                       String submitServeletURL) {
        String result = "";

        // The title block is written only when paramPageTitle has text other than whitespace.
        if (!paramPageTitle.trim().equals("")) {
            result += "<BR><CENTER>" + openFont(paramPageTitleFontName,
                    paramPageTitleFontStyle, paramPageTitleFontSize,
                    paramPageTitleFontColor) + paramPageTitle + closeFont(
                    paramPageTitleFontStyle) + "</CENTER><BR>\n";

        }
        result += "<CENTER>\n";
        // The form submits by GET to the escaped URL, so the parameter values travel in the query
        // string.
        result +=
                "<FORM action = \"" + escapeHtml(submitServeletURL) +
                "\" method = GET><BR><BR>\n";
        // The parameter table is placed inside the FORM element so that its inputs are sent on
        // submit.
        result += getParamInput();

        if (chartPath != null) {
            result +=
                    "\n<INPUT TYPE=\"hidden\" NAME=\"ChartPath\" VALUE=\"" +
                    escapeHtml(chartPath) + "\">";
        }
        // A display type of -1 means no DisplayType field is added.
        if (displayType != -1) {
            result +=
                    "\n<INPUT TYPE=\"hidden\" NAME=\"DisplayType\" VALUE=\"" +
                    displayType + "\">";
        }
        result +=
                "<BR><BR>\n<INPUT TYPE=\"submit\" VALUE=\"Submit\">\n<INPUT TYPE=\"reset\"><BR><BR>\n";

        result += "</FORM>";
        result += "</CENTER>";

        return result;
    }
    private String getParamInput() {
        String result = "";
        String openFont = openFont(paramPageTextFontName,
                                   paramPageTextFontStyle,
                                   paramPageTextFontSize,
                                   paramPageTextFontColor);
        String closeFont = closeFont(paramPageTextFontStyle);

        int size = 0;
        IQueryInParam[] params = null;
        // Parameters are read only when dbInfo is an IQueryFileInfo; otherwise size stays 0, and
        // the table has no rows but still carries paramSetSize 0.
        if (dbInfo != null && dbInfo instanceof IQueryFileInfo) {
            params = QbUtil.getInParam( (IQueryFileInfo) dbInfo);
        }
        if (params != null) {
            size = params.length;
        }
        String[] names = new String[size];
        String[] values = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = params[i].getPromptName();
            // A null current value becomes a single space, so both the text input and the
            // selection match below get a non-null string.
            if (params[i].getValue() == null) {
                values[i] = " ";
            } else {
                values[i] = params[i].getValue().toString();
            }
        }

        result +=
                "<TABLE  align=\"CENTER\" valign=\"MIDDLE\" ";
        result += " border=\"" + paramPageBorderThickness + "\" ";
        result += " bordercolor=\"" + paramPageBorderColor +
                "\" cellpadding=\"0\">\n";
        for (int i = 0; i < names.length; i++) {

            result += "<TR>\n\t<TD align=\"RIGHT\">" + openFont + names[i] +
                    closeFont + "</TD>";

            Vector selChoices = null;
            boolean isMulti = false;
            if (params != null && params.length > i) {
                isMulti = (params[i] instanceof IQueryMultiValueInParam);
                // Parameters mapped to a column offer that column's distinct values, and
                // parameters that provide their own choices offer those. All others get a plain
                // text box.
                if (params[i].isMapToColumn()) {
                    selChoices = QueryParser.getDistinctValues(
                            (IQueryFileInfo) dbInfo,
                            params[i].getTableName(), params[i].getColumnName());
                } else if (params[i] instanceof IQueryParamValuesProvider) {
                    selChoices = ( (sellerio.common.util.IQueryParamValuesProvider)
                                  params[i]).getSelectionChoices();
                }
            }
            if (selChoices != null) {
                String multiAttr = "";
                // Multi-value parameters get a MULTIPLE select, so several choices can be
                // submitted under the same paramValue_i name.
                if (isMulti) {
                    multiAttr = " MULTIPLE";
                }

                // Field names use the parameter's index, so three parameters produce paramValue_0
                // to paramValue_2, which the receiver reads using paramSetSize.
                result +=
                        "\n\t<TD><SELECT NAME = \"paramValue_" + i + "\"" +
                        multiAttr + ">\n";
                for (int j = 0; j < selChoices.size(); j++) {
                    String selChoice = selChoices.elementAt(j).toString();
                    String option = openFont +
                            escapeHtml(selChoices.elementAt(j).toString()) + closeFont;
                    // The preselected option is found by comparing the raw choice text, before
                    // escaping, with the current value string.
                    if (values[i].equals(selChoice)) {
                        result += "\t\t<OPTION SELECTED>" + option + "\n";
                    } else {
                        result += "\t\t<OPTION>" + option + "\n";
                    }
                }
                result += "\t</SELECT></TD></TR>\n";
            } else {
                result += "\n\t<TD>" + openFont +
                        "<INPUT TYPE=\"text\"" +
                        " NAME=\"paramValue_" + i + "\" VALUE=\"" +
                        escapeHtml(values[i]) + "\" SIZE=20>" +
                        closeFont + "</TD></TR>\n";
            }
        }
        // paramSetSize and extraFormContent are emitted after the last row, inside the TABLE
        // element, so they are still part of the form.
        result +=
                "<INPUT TYPE=\"hidden\" NAME=\"paramSetSize\" VALUE=\""
                + names.length + "\">";
        result += extraFormContent;
        result += "\n</TABLE>";
        result += closeFont(paramPageTextFontStyle);
        return result;
    }
    /** escapes text for use inside HTML content or a quoted attribute */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // The ampersand is replaced first so that the entities produced by the later replacements
        // are not escaped again; "<a&b>" becomes "&lt;a&amp;b&gt;". A null input returns null.
        return text.replace("&", "&amp;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }
    private String openFont(String fontFace, int style, int size, String color) {
        String result =
                "<FONT COLOR=\"" + color + "\" FACE=\"" + fontFace +
                "\" SIZE = \"" + size + "\">";
        if ( (style & Font.BOLD) != 0) {
            result += "<B>";
        }
        if ( (style & Font.ITALIC) != 0) {
            result += "<I>";
        }
        return result;
    }
    private String closeFont(int style) {
        String result = "</FONT>";
        // Closing tags are prepended in the reverse order, so BOLD|ITALIC gives </I></B></FONT>
        // and matches the nesting that openFont produces.
        if ( (style & Font.BOLD) != 0) {
            result = "</B>" + result;
        }
        if ( (style & Font.ITALIC) != 0) {
            result = "</I>" + result;
        }
        return result;
    }
    /**
     * Returns the chart size without the area taken by the graphics table.
     */
    public static Dimension getSizeWithoutTable(Chart tc) {
        if (tc.showTable()) {
            int w, h;
            // When gt.direction is 2, the table's height (Rrow times hpc, plus the tInterval gap)
            // is subtracted from the window height: winHeight 400, Rrow 5, hpc 20, tInterval 10
            // leave 290. Otherwise totalLength plus the gap is subtracted from the width.
            if (tc.gt.direction == 2) {
                w = tc.winWidth;
                h = tc.winHeight - (tc.gt.Rrow * tc.gt.hpc) - tc.gt.tInterval;
            } else {
                w = tc.winWidth - tc.gt.totalLength - tc.gt.tInterval;
                h = tc.winHeight;
            }
            return new Dimension(w, h);
        }
        return tc.getSize();
    }
    /**
     * Rescales the chart's proportional positions when the canvas size changes.
     * Internal use
     * @param c Chart object
     * @param newsize new canvas size
     * @param oldsize old canvas size
     */
    public static void changeCanvasSize(Chart c, Dimension newsize,
                                        Dimension oldsize) {
        // Casting to float before dividing avoids integer division: a width change from 400 to 800
        // turns chart_XProp 0.2 into 0.4. A zero old size produces infinite or NaN proportions.
        c.chart_XProp *= (float) newsize.width / oldsize.width;
        c.chart_YProp *= (float) newsize.height / oldsize.height;
        c.chart_widthProp *= (float) newsize.width / oldsize.width;
        c.chart_heightProp *= (float) newsize.height / oldsize.height;

        // The legend Y position is scaled as its distance from the bottom (1 - prop): with prop
        // 0.5 and a height change from 400 to 800, the result is 1 - 800*0.5/400 = 0.
        c.legend_XProp = newsize.width * c.legend_XProp / oldsize.width;
        c.legend_YProp = 1 -
                (newsize.height * (1 - c.legend_YProp)) / oldsize.height;

        c.legend2_XProp = newsize.width * c.legend2_XProp / oldsize.width;
        c.legend2_YProp = 1 -
                (newsize.height * (1 - c.legend2_YProp)) / oldsize.height;

        // Every stringList element must be a PropCString, or the cast throws ClassCastException;
        // each position is scaled in place by the width and height ratios.
        for (int i = 0; i < c.stringList.size(); i++) {
            PropCString pcs = (PropCString) c.stringList.elementAt(i);
            pcs.xprop *= (float) newsize.width / oldsize.width;
            pcs.yprop *= (float) newsize.height / oldsize.height;
            c.stringList.removeElementAt(i);
            c.stringList.insertElementAt(pcs, i);
        }
        // Annotations get both their relative and absolute positions scaled by the same ratios as
        // the chart area.
        Vector annotations = c.getAnnotations();
        if (annotations != null) {
            for (int i = 0; i < annotations.size(); i++) {
                CAnnotation ca = (CAnnotation) annotations.elementAt(i);

                ca.relativePos.x *= (float) newsize.width / oldsize.width;
                ca.relativePos.y *= (float) newsize.height / oldsize.height;

                ca.pos.x *= (float) newsize.width / oldsize.width;
                ca.pos.y *= (float) newsize.height / oldsize.height;

            }
        }
        // Only the title's X proportion is rescaled; this class keeps no Y proportion for the
        // title.
        c.title_XProp *= (float) newsize.width / oldsize.width;

    }
    public abstract Image exportImageObject(int width, int height);
    public abstract ExportChart createExportChart();
    public void get_directExport(String s, String s1, int i, int i1, int i2,
                                 Component component, boolean z, int i3) throws Exception {
        // Each export overload builds a fresh ExportChart through the subclass and forwards its
        // arguments, so no export state carries over between calls.
        createExportChart().do_directExport(s, s1, i, i1, i2, component, z, i3);
    }
    public void get_directExport(String s, String s1, int i, int i1, int i2,
                                 Component component, String s2, PickData[] datas,
                                 String[] ss, int i3) throws Exception {
        createExportChart().do_directExport(s, s1, i, i1, i2, component, s2, datas, ss, i3);
    }
    public void get_directExport(OutputStream stream, OutputStream stream1, String s,
                                 int i, int i1, int i2, Component component, boolean z,
                                 int i3) throws Exception {
        // The stream variants pass s for two parameters in a row and pass null or true for the
        // arguments they do not take.
        createExportChart().do_directExport(stream, stream1, s, s, null, i, i1, i2,
                                            component, null, null, null, z, i3);
    }
    public void get_directExport(OutputStream stream, OutputStream stream1, String s,
                                 String s1, int i, int i1, int i2, Component component,
                                 String s2, PickData[] datas, String[] ss, int i3) throws Exception {
        createExportChart().do_directExport(stream, stream1, s, s, s1, i, i1, i2,
                                            component, s2, datas, ss, true, i3);
    }
    public void exportDataFile(String fileName, int i, int format) throws Exception {
        // Data is first printed into an in-memory buffer and then written out as a whole: fileName
        // "sales" becomes "sales.xml" for XMLFORMAT and "sales.txt" for every other format. The
        // buffer is closed even if writing fails.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
        new PrintStream(stream);
        try {
            exportDataFile(new PrintStream(stream), i, format);
            if (format == ColData.XMLFORMAT) {
                new WriteDataFile().output(stream.toByteArray(), fileName + ".xml");
            } else {
                new WriteDataFile().output(stream.toByteArray(), fileName + ".txt");
            }
        } finally {
            stream.close();
        }
    }
    public void exportDataFile(PrintStream stream, int i, int format) throws Exception {
        // Once the chart has been processed, the original column data obtained from ReloadChart is
        // exported instead of the current colData.
        if (!processedChart) {
            ColData.print(stream, colData, i, format);
        } else {
            ColData.print(stream, ReloadChart.getOriginalColData(this, true), i, format);
        }
    }
    public boolean isBufferedImageUsed() {
        // A buffered image is used only when the flag is set (true by default) and Java2D is
        // available.
        return useBufferedImage && IOUtil.isJava2D();
    }
    public void setBufferedImageUsed(boolean useBufferedImage) {
        this.useBufferedImage = useBufferedImage;
    }
    public void setBufferedImageType(int imageType) {
        this.imageType = imageType;
    }
    public int getBufferedImageType() {
        return imageType;
    }
    public boolean isJ2DRotateEnabled() {
        return j2DRotateText;
    }
    public void setJ2DRotateEnabled(boolean j2DRotateText) {
        this.j2DRotateText = j2DRotateText;
    }
    public Vector getQueryParameters() {
        // A new Vector is returned on each call, and it stays empty unless dbInfo is an
        // IQueryFileInfo.
        Vector list = new Vector();
        if (dbInfo != null && dbInfo instanceof IQueryFileInfo) {
            IQueryInParam[] list1 = QbUtil.getInParam(dbInfo);
            for (int i = 0; i < list1.length; i++) {
                list.addElement(list1[i]);
            }
        }
        return list;
    }
    /**
     * The column data, index lists, counts and originalMap are shared by reference with oldChart,
     * so changes made through one chart are seen by the other. The remaining attributes come from
     * CopyChartAttributes.
     */
    public Chart(int ct, boolean is2DChart, Chart oldChart) {
        if (IOUtil.isMac() && !IOUtil.isJava14()) {
            j2DRotateText = false;
        }
        chartType = ct;
        this.is2DChart = is2DChart;
        originalMap = new int[5];
        originalMap = oldChart.originalMap;

        colData = oldChart.colData;
        originalColDataFromMemSource = oldChart.originalColDataFromMemSource;
        // nCol is recomputed from the shared colData with the same last-entry rule the first
        // constructor uses.
        nCol = colData.length - 1;
        nreal = oldChart.nreal;
        nint = oldChart.nint;
        nstring = oldChart.nstring;
        ntime = oldChart.ntime;
        nrealcol = oldChart.nrealcol;
        nintcol = oldChart.nintcol;
        nstringcol = oldChart.nstringcol;
        ntimecol = oldChart.ntimecol;
        nRow = oldChart.nRow;

        axis = new Axis[4];
        minCoord = new Coordinate();
        maxCoord = new Coordinate();
        coordCol = new int[3];
        mDataMap = new int[nCol];
        mDataLen = new int[nCol];
        random = new Random(System.currentTimeMillis());
        // bvalueCol is copied, while bcoordCol and bmDataMap start out as fresh arrays with every
        // entry false.
        bvalueCol = oldChart.bvalueCol;
        bcoordCol = new boolean[3];
        bmDataMap = new boolean[ (nCol > 3) ? nCol : 3];

        hilowCol = new HiLowMap();
        CopyChartAttributes(oldChart);
        // The graphics table object is shared only when the old chart is actually showing it.
        if (oldChart.showTable()) {
            gt = oldChart.gt;
        }
        setAntiAlias();
    }
    public abstract Object getSpace();
    public abstract Object gethiddenSurface();
    /** set lookfrom x */
    public abstract void setlookfrom_x(float eye_x);
    /** getX for lookfrom */
    public abstract float getlookfrom_x();
    /** getX for lookto */
    public abstract float getlookto_x();
    /** getX for lightpos in x direction */
    public abstract float getlightpos_x();
    /** set lookfrom y */
    public abstract void setlookfrom_y(float eye_y);
    /** getY for lookfrom */
    public abstract float getlookfrom_y();
    /** getY for lookto */
    public abstract float getlookto_y();
    /** getY for lightpos in y direction */
    public abstract float getlightpos_y();
    /** set lookfrom z */
    public abstract void setlookfrom_z(float eye_z);
    /** getZ for lookfrom */
    public abstract float getlookfrom_z();
    /** getZ for lookto */
    public abstract float getlookto_z();
    /** getZ for lightpos in z direction */
    public abstract float getlightpos_z();
    /** copy old chart's 3D attributes only */
    public abstract void CopyChartAttributes3D(Chart oldChart);
    /** create a new area */
    public abstract Area newArea();
    /** create a new area with color */
    public abstract Area newArea(Color color);
    /** create a new area from oldarea */
    public abstract Area copyArea(Area oldarea);
    /** create the axis for the given dimension */
    public abstract Axis setAxis(int axDim, CString title, boolean show);
    /** copy an Axis */
    protected abstract Axis copyAxis(Axis oldAxis);
    /** create a new DataLineSet */
    protected abstract DataLineSet newDataLineSet();
    /** create a new DataLineSet from old set */
    protected abstract DataLineSet newDataLineSet(DataLineSet oldSet);

    /*
     * Abstract base that holds the configuration state a chart is drawn from: the two main axes,
     * per-column data and formats, the chart type code, the data dimensionality, and many display
     * options. These include step lines, drop bars, translucency, zoom, control ranges, dial angles,
     * locale and time zone. Several setters and queries read chartType, dataDim, mDataLen and orient
     * to size arrays or decide whether an option applies, so those fields must be set before calling
     * them. Locale and time zone changes are pushed into every colData entry's format. Changing the
     * layout swaps axis titles and ticker styling between a_x and a_y unless the caller suppresses it.
     */

    public boolean isShowSeriesInTopLabel()
	{ return showSeriesInTopLabel; }
    public void showSeriesInTopLabel(boolean show)
	{ showSeriesInTopLabel = show; }
    public boolean getStepLineState()
	{ return showStepLine; }
    public boolean isSelectiveStepLineUsed()
	{ return isSelectiveStep; }
 	/**
 	 * Fills selectStep with the same flag for every slot. For type codes 8, 5 and 4 the length is
 	 * mDataLen[dataDim-1]; otherwise it is 1 when dataDim is at most 1, else mDataLen[0]. Example:
 	 * dataDim 2, mDataLen {3,5} gives 5 slots for type 8 and 3 for type 3. isSelectiveStep is left
 	 * unchanged.
 	 */
 	public void setStepLineState(boolean show)
	{
	showStepLine = show;
	int thisLen = 20;
	if((chartType == 8)
		||(chartType == 5)
	   ||(chartType == 4)) 
		thisLen = mDataLen[dataDim-1];
	else
		if(dataDim <= 1)
		thisLen = 1;
		else
		thisLen = mDataLen[0];
        
	selectStep = new boolean[thisLen];
	for(int i=0; i < thisLen; i++)
		selectStep[i] = showStepLine;
	}
    public void setSelectiveStepLineState(boolean[] stepLineState)
	{ setSelectiveStepLineState(stepLineState, false);}
/**
 * Turns step lines on and copies the caller's flags into a new selectStep array, sized by the same
 * type-code rule as setStepLineState. Without doCroping, stepLineState must be at least that long
 * or the copy loop runs past its end. With doCroping, the copy stops at the shorter length, so
 * {true,false} against a computed 5 yields 2 slots.
 */
public void setSelectiveStepLineState(boolean[] stepLineState, boolean doCroping)
	{	
	isSelectiveStep = true;
	showStepLine = true;
	int thisLen = 20;
	if((chartType == 8)
		||(chartType == 5)
	||(chartType == 4)) 
		thisLen = mDataLen[dataDim-1];
	else
		if(dataDim <= 1)
		thisLen = 1;
		else
		thisLen = mDataLen[0];
	if(doCroping)
	    thisLen = Math.min(thisLen, stepLineState.length);
	selectStep = new boolean[thisLen];
	for(int i = 0; i < thisLen; i++)
		selectStep[i] = stepLineState[i];
	}
/**
 * Returns the held array itself, so writes into it change the chart's flags directly.
 */
public boolean[] getSelectiveStepLineState()
	{ return selectStep; }
public double getStepLineRatio()
	{ return stepRatio; }
/**
 * Clamps into [0.0105, 0.999999]; 1.5 becomes 0.999999 and 0 becomes 0.0105, so the ratio never
 * reaches either end.
 */
public void setStepLineRatio(double ratio)
	{ 
	if(ratio > 0.999999)
	  stepRatio = 0.999999d;
	else if(ratio < 0.0105)
	  stepRatio = 0.0105d;
	else
	  stepRatio = ratio; 
	 }
  	public boolean getStepLineState2()
	{ return showStepLine2; }
    public boolean isSelectiveStepLineUsed2()
	{ return isSelectiveStep; }
   	/**
   	 * Uses the same sizing rule as setStepLineState but writes the shared selectStep array.
   	 * Whichever of the primary or secondary setters runs last decides the stored per-series flags.
   	 */
   	public void setStepLineState2(boolean show)
	{
	showStepLine2 = show;
	int thisLen = 20;
	if((chartType == 8)
		||(chartType == 5)
	||(chartType == 4)) 
		thisLen = mDataLen[dataDim-1];
	else
		if(dataDim <= 1)
		thisLen = 1;
		else
		thisLen = mDataLen[0];
        
	selectStep = new boolean[thisLen];
	for(int i=0; i < thisLen; i++)
		selectStep[i] = showStepLine2;
	}
    public void setSelectiveStepLineState2(boolean[] stepLineState)
	{ setSelectiveStepLineState2(stepLineState, false);}
/**
 * Also sets the shared isSelectiveStep flag and replaces selectStep, so the secondary and primary
 * selective getters return the same array.
 */
public void setSelectiveStepLineState2(boolean[] stepLineState, boolean doCroping)
	{	
	isSelectiveStep = true;
	showStepLine2 = true;
	int thisLen = 20;
	if((chartType == 8)
		||(chartType == 5)
	||(chartType == 4)) 
		thisLen = mDataLen[dataDim-1];
	else
		if(dataDim <= 1)
		thisLen = 1;
		else
		thisLen = mDataLen[0];
	if(doCroping)
	    thisLen = Math.min(thisLen, stepLineState.length);
	selectStep = new boolean[thisLen];
	for(int i = 0; i < thisLen; i++)
		selectStep[i] = stepLineState[i];
	}
    public boolean[] getSelectiveStepLineState2()
	{ return selectStep; }
    public double getStepLineRatio2()
	{ return stepRatio2; }
    public void setStepLineRatio2(double ratio)
	{ 
	if(ratio > 0.999999)
	  stepRatio2 = 0.999999d;
	else if(ratio < 0.0105)
	  stepRatio2 = 0.0105d;
	else
	  stepRatio2 = ratio; 
	 }
	/** Specify whether the area under line will be visible or not.<br>
	 * In default, it is invisible.<br>
	 * @param visible if true, show the area beneath a line.
	 */
	public void setAreaUnderLineVisible(boolean visible)
		{ drawAreaUnderLine = visible;}
    public boolean isAreaUnderLineVisible()
		{ return drawAreaUnderLine; }
    public void setAreaUnderLineColors(Color upper, Color lower)
	{ 
	upAreaColor = upper;
	downAreaColor = lower;
	}
    public Color getAreaUnderLineColorAbove()
		{ return upAreaColor; }
    public Color getAreaUnderLineColorBelow()
		{ return downAreaColor; }
    public void setDataDrawnOnTop(boolean data2D3DOnTop)
		{ dataDrawnOnTop = data2D3DOnTop; }
    public boolean isDataDrawnOnTop()
		{ return dataDrawnOnTop; }
/**
 * Zoom and scroll are refused for non-2D charts, time charts, charts with data lines, and charts
 * with a secondary value column. They are also refused for type codes 13, 6, 17, 18, 12 and 16.
 * Type 14 returns true at once when colDataAxis is null, skipping the later checks. Type 14 is
 * refused if any extra axis is set.
 */
public boolean isZoomScrollEnabled()
	{ 
	if(!is2DChart)
	  return false;
	if(isTimeChart())
	  return false;
	if((dataLineSet != null)
	&&(dataLineSet.getDataLineList() != null))
	if(dataLineSet.getDataLineList().size() > 0)
	   return false;
	if(subvalueCol >= 0)
	  return false;
	if(chartType == 13)
	  return false;
	if(chartType == 6)
	  return false;
	if(chartType == 17)
	  return false;
	if(chartType == 18)
	  return false;
	if(chartType == 12)
	  return false;
	if(chartType == 16)
	  return false;
	if(chartType == 14)
	   {
	   if(colDataAxis == null)
	     return true;
	   for(int i = 0; i < colDataAxis.length; i++)
	     if(colDataAxis[i] != null)
	       return false;
	   }		  
	if(chartType == 15)
	   {
	   if(orient == 1)
	    return false;
	   }	  
	
	// Type 3 is refused when orient is 1, drop bars are stored as on, or step lines are on. Any
	// other type except 2 is refused when showLine is set. Example: type 5 with showLine true
	// returns false.
	if(chartType == 3)
	   {
	   if(orient == 1)
	     return false;
	   if(showDropBarForLine)
	     return false;
	   if(showStepLine)
	     return false;
	   }
	else
	     if((chartType != 2) && showLine)
	     return false;
	
	return true;
	}
    public int getZoomOption()
	{ return zoomOption; }
    public void setZoomOption(int option)
	{ zoomOption = option; }
/**
 * False for type codes 1, 18 and 5, and for type 15 while orient is 0; every other combination
 * counts as vertical.
 */
public boolean isVertical()
	{
	return((chartType != 1)
		&&((chartType != 15) || (orient != 0))
		&&(chartType != 18)
		&&(chartType != 5)
		);
	}
    public double getStartAngleForDial()
	{ return startingAngleForDial; }
    public void setStartAngleForDial(double startingAngle)
	{ startingAngleForDial = startingAngle; }
    public double getEndAngleForDial()
	{ return endingAngleForDial; }
    public void setEndAngleForDial(double endingAngle)
	{ endingAngleForDial = endingAngle; }

public boolean isControlRangeEnabled()
	{
	return ((chartType != 6)
		&&(chartType != 16) && is2DimChart()); 
	}
    public Vector getControlRangeList()
	{ return controlRangeList; }
    public void setControlRangeList(Vector theControlRangeList)
	{ controlRangeList = theControlRangeList; }
// the largest thickness among the control ranges
public int getControlRangeThickness()
	{
	// Starts at 0, so an empty list, or one with only non-positive thicknesses, yields 0.
	// Thicknesses 2, 5, 3 yield 5.
	int maxThickness = 0;
	for(int i = 0; i < controlRangeList.size(); i++)
		{
		int thickness = ((ControlRange)controlRangeList.elementAt(i)).getThickness();
		if(thickness > maxThickness)
			maxThickness = thickness;
		}
	return maxThickness;
	}
    public void setControlRangeThickness(int thickness)
	{
	for(int i = 0; i < controlRangeList.size(); i++)
		((ControlRange)controlRangeList.elementAt(i)).setThickness(thickness);
	}
    public double getRadiusForInternalDial()
	{ return radiusForInternalDial; }
    public void setRadiusForInternalDial(double radius)
	{ radiusForInternalDial = radius;}
/**
 * The setter stores nothing, so getCenterColorForDial always reports black.
 */
public void setCenterColorForDial(Color color)
	{ }
    public Color getCenterColorForDial()
	{ return Color.black; }
    public void setLayout(int layout)
	{ setLayout(layout, false);}
/**
 * Swaps axis properties only when the new layout differs from the stored one and noSwap is false;
 * orient is stored in every case. Example: from 0, setLayout(1) swaps once, and a second
 * setLayout(1) changes nothing.
 */
public void setLayout(int layout, boolean noSwap)
	{
	if(!noSwap)
	  if(orient != layout)// swap values of the two xy-axes
	    swapAxisProperties();
	orient = layout;
	 }
    public int getLayout()
	{ return orient; }
  /**
   * Requires a_x, a_y and both titles to be non-null. The title objects themselves are exchanged,
   * then automatic titles get direction 2 on the y axis and 0 on the x axis.
   */
  void swapAxisProperties()
   	{
   	CString temp1 = a_x.title;
	a_x.title = a_y.title;
	a_y.title= temp1;
    if(a_y.title.automatic)
	a_y.title.setDirection(2);
	if(a_x.title.automatic)
	a_x.title.setDirection(0);
	
   	// Both ticker colors and fonts are read before any setter runs, so the values are exchanged
   	// rather than one overwriting the other.
   	Color tmp4Details = getTickerColor(0);
   	Color tmp4Details1 = getTickerColor(1);
	Font  tmp4Fonts = getTickerFont(0);
	Font  tmp4Fonts1 = getTickerFont(1);
	setTickerColor(0, tmp4Details1);
	setTickerColor(1, tmp4Details);
	setTickerFont(0, tmp4Fonts1);
	setTickerFont(1, tmp4Fonts);
   	}
	
/**
* Returns the 3d Surface color of the chart.
*/
public Color get3DSurfaceColor()
	{ return surfaceColor; }
/**
* Setter method as above.
*/
public void set3DSurfaceColor(Color theColor)
	{ surfaceColor = theColor; }
   /**
    * Label offsets are not kept at this level: the count is always 0, setters discard input, and
    * the getter returns a new zero Dimension.
    */
   public int countLabelOffset()
   {
   return 0;
   }
    public void setLabelOffset(int i, Dimension d)
    	{ }
    public void setLabelOffset(Dimension[] d)
    	{ }
    public Dimension getLabelOffset(int i)
    	{ return new Dimension(0,0);}
    public void drawAxis(CGraphics g, Axis a)
   { }
	/**
	 * The stored flag counts only for type 3 with a secondary value column on a two-dimensional
	 * chart.
	 */
	public boolean isShowDoubleValueForLine()
	   { 
	   return (showDoubleValueForLine
	   		&&(chartType == 3) 
	   		&&(subvalueCol >= 0)
	   		&& is2DimChart()); 
	   }
	/**
	 * When eligible, second-series points are shown if show is true or were already shown, and
	 * hidden only when both are false. The flag itself is stored even when the chart is not
	 * eligible.
	 */
	public void setShowDoubleValueForLine(boolean show)
	{
	if((chartType == 3) 
   		&&(subvalueCol >= 0)
   		&& is2DimChart())
    if(show)
    	setPointState2(true);
    else if(showPoint2)
		setPointState2(true);
	else
		 setPointState2(false);
	showDoubleValueForLine = show;
	}
    public boolean isSyncPointColorForLine()
	        { return syncPointColor; }
    public void setSyncPointColorForLine(boolean sync)
	        {syncPointColor = sync;}
		/**
		 * Needs type 3, at least two dimensions, a two-dimensional chart, and mDataLen[0] of at
		 * least 2; otherwise it reports false whatever was stored.
		 */
		public boolean isShowDropBarForLine()
	   { 
	   return (showDropBarForLine 
	   	&& (chartType == 3) 
	   	&&(dataDim >= 2) 
	   	&& is2DimChart()
	   	&& (mDataLen[0] >= 2)); 
	   }
		/**
		 * setOffsetTicker is called only under the same eligibility test, while the flag is always
		 * stored.
		 */
		public void setShowDropBarForLine(boolean show)
	{
	if((chartType == 3) 
	   	&&(dataDim >= 2) 
	   	&& is2DimChart()
	   	&& (mDataLen[0] >= 2))
  		setOffsetTicker(show);
	showDropBarForLine = show;
	}
    public int getDropBarSeries1()
	 { return dropBarSeries1; }
    public void setDropBarSeries1(int series)
	 { dropBarSeries1 = series; }
    public int getDropBarSeries2()
	 { return dropBarSeries2; }
    public void setDropBarSeries2(int series)
	 { dropBarSeries2 = series; }
    public Color getDropBarColor()
	  {  return dropBarColor; }
    public void setDropBarColor(Color color)
	   { dropBarColor = color; }
    public Color getDropBarColor2()
	  {  return dropBarColor2; }
    public void setDropBarColor2(Color color)
	   { dropBarColor2 = color; }
    public boolean getDropBarBorderState()
	  { return dropBarBorder;  }
    public void setDropBarBorderState(boolean border)
	   { dropBarBorder = border; }
	/**
	 * Reports the stored flag only when IOUtil.isJava2D() is true, whereas isTranslucent returns
	 * the raw flag.
	 */
	public boolean isTranslucentSupport()
	  {
	  if(!IOUtil.isJava2D())
	   return false;
	return doTranslucent;  
	}
    public boolean isTranslucent()
	   {
	   return doTranslucent;
	   }
	/**
	 * Type 13 with bubble3D forces the flag off, so bubble3D must be set before this call for that
	 * rule to apply.
	 */
	public void setTranslucent(boolean isTranslucent)
	{ 
	if((chartType == 13) && (bubble3D))
	  doTranslucent = false;
	else
	   doTranslucent = isTranslucent; 
	}
    public boolean isDrawSeriesOnCategoryAxis()
    {
    return drawSeriesOnCategoryAxis;
    }
   /**
    * Specify whether to draw the series on the category axis.
    */
    public void setDrawSeriesOnCategoryAxis(boolean isDrawSeriesOnCategory)
   	{
   	// For charts that are not two-dimensional, newSurface() runs after the flag changes.
   	drawSeriesOnCategoryAxis = isDrawSeriesOnCategory;
   	if(!is2DimChart())
    	{
    	newSurface();
    	}
   	}
    public boolean isShowShadowOnLine() { return showShadowOnLine; }
	public void setShowShadowOnLine(boolean flag) { showShadowOnLine = flag; }
    public boolean isShowShadowOnPoint() { return showShadowOnPoint; }
	public void setShowShadowOnPoint(boolean flag) { showShadowOnPoint = flag; }
    public boolean isDrawBorderForWMF()
	{ return drawBorderForWMF; }
    public void setDrawBorderForWMF(boolean drawBorder)
	{ drawBorderForWMF = drawBorder;  }
    public Locale getLocale()
	  {  return locale; }
	/**
	 * colData must be non-null. The locale is stored as given, but a null locale leaves every
	 * format unchanged because the static helper returns early.
	 */
	public void setLocale(Locale locale)
	   { 
       this.locale = locale;
       for(int i = 0; i < colData.length; i++)
	      setLocale(colData[i].dataFormat, this.locale);
       if(legend != null)
       {   legend.invalidate();
           legend2.invalidate();
       }
	   }
	/**
	 * Only LocaleNumericFormat and LocaleDateTimeFormat take the locale; any other IFormat, or a
	 * null argument, is ignored.
	 */
	public static void setLocale(IFormat format, Locale locale)
	  {
	  if((locale == null)||(format == null))
	    return;
	  if(format instanceof LocaleNumericFormat)
	    ((LocaleNumericFormat)format).setLocale(locale);
	  else if(format instanceof LocaleDateTimeFormat)
	    ((LocaleDateTimeFormat)format).setLocale(locale);
	  }
    public TimeZone getTimeZone()
	  {  return timeZone; }
	/**
	 * colData must be non-null; each entry's format receives the zone through the static helper
	 * below.
	 */
	public void setTimeZone(TimeZone zone)
	   { 
       this.timeZone = zone;
       for(int i = 0; i < colData.length; i++)
	      setTimeZone(colData[i].dataFormat, this.timeZone);
	   }
	/**
	 * Only LocaleDateTimeFormat takes a time zone; numeric and other formats are skipped, as are
	 * null arguments.
	 */
	public static void setTimeZone(IFormat format, TimeZone zone)
	  {
	  if((zone == null)||(format == null))
	    return;
	  if(format instanceof LocaleDateTimeFormat)
	    ((LocaleDateTimeFormat)format).setTimeZone(zone);
	  }
/**
 * Does nothing at this level.
 */
public void doTypeMapping()
	{}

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
        		tc = ldc.loadTemplate(this, new DataInputStream(is));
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
                        this, null);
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

    /*
     * Abstract base for charts that turns table columns (ColData) into a nested MultiDimData tree with
     * legends, and lets callers choose which columns act as series, category, sum-by, value,
     * sub-value, hi/low or x/y/z. setDataColumn validates column indices and types, then dispatches to
     * a setChartType overload, which fills mDataMap/bmDataMap plus the value, coordinate or hi-low
     * fields and ends with the subclass's reCreateTable and doTypeMapping. makeTable and copyTable
     * build mData and the optional mData2 from that mapping and rebuild both legends. setNewData
     * builds a fresh chart over new columns and carries over mapping, field orders, data attributes,
     * sorting and colors. originalMap keeps, per role slot, the source column for processed charts.
     */

  /**
   * Loads field values and a hash table for each mapped column and records its size in mDataLen
   * before the trees are built, since building them depends on those sizes.
   */
  public void makeTable() 
  {
    int i;
    for (i = 0; i < dataDim; i++) 
    {
      bmDataMap[i] = true;
      int fieldNum = mDataMap[i];
      colData[fieldNum].retrieveField();
      colData[fieldNum].creatHashTable();
      mDataLen[i] = colData[fieldNum].getNumField();
    }
    for (; i < bmDataMap.length; i++)
      bmDataMap[i] = false;

    // Both trees must exist before mapMultiDimData and setMultiDimData2 run, which is why mData2
    // is decided first.
    mData = setMultiDimData(0, this, null);
    if (subvalueCol >= 0 && chartType != 6 && chartType != 16 && 
        chartType != 17 && isCoordinateType(chartType) == false)
      mData2 = setMultiDimData(0, this, null);
    else
      mData2 = null;
    mapMultiDimData();
    setMultiDimData2();
    setMultiDimDataShape(mData);
    if (showLegend2() == true)
      setMultiDimDataShape(mData2);

    // The old legend is kept only to copy its attributes onto the legend for the new tree;
    // reversal is applied only when there was no earlier legend.
    Legend temp = legend;
    legend = new Legend(mData, this);
    legend.copyAttrib(temp);

    if (temp == null && stackType(is2DChart, chartType) == true)
      legend.reverse = true;

    temp = legend2;
    // legend2 is rebuilt even when mData2 is null.
    legend2 = new Legend(mData2, this);
    legend2.copyAttrib(temp);
  }
  /**
   * makeTable runs first because it replaces mData and mData2; attributes loaded earlier would be
   * lost. data2's attributes are applied only when the second legend shows and data2 is non-null.
   */
  public void makeTable(MultiDimData data1, MultiDimData data2)
  {
    makeTable();
    DataAttribute dataA1 = new DataAttribute(data1, is2DChart, chartType);
    dataA1.LoadAttribute(mData, is2DChart, chartType);

    if (showLegend2() == true && data2 != null)
    {
      DataAttribute dataA2 = new DataAttribute(data2,
        data2.chart.is2DChart, data2.chart.chartType);
      dataA2.LoadAttribute(mData2, mData2.chart.is2DChart, mData2.chart.chartType);
    }
  }
    public abstract void reCreateTable();
  /**
   * Rebuilds only two-dimension charts with a secondary tree: for overlay combos unless the
   * secondary chart is type 14 already bound to getComboSeries(); otherwise when a sub-value
   * exists, the combo type is not 3, and only the secondary chart is type 14.
   */
  public void reCreateMultiDimData2() 
  {
    if (is2DimChart() == true && mData2 != null) 
    {
      if (isOverlayCombo() == true) 
      {
        if (mData2.chart.getChartType() != 14)
          reCreateTable();
        else if (mData2.chart.getSeriesIndex() != getComboSeries())
          reCreateTable();
      } 
      else 
      {
        if (subvalueCol >= 0 &&
            getComboType() != 3 &&
            getChartType() != 14 && mData2.chart.getChartType() == 14) 
        {
          reCreateTable();
        }
      }
    }
  }
  /**
   * Same tree build as makeTable, but bmDataMap and shapes are left alone, and data and legend
   * attributes come from the given chart rather than this chart's previous state.
   */
  public void copyTable(Chart chart) 
  {
    int i;
    for (i = 0; i < dataDim; i++) 
    {
      int fieldNum = mDataMap[i];
      colData[fieldNum].retrieveField();
      colData[fieldNum].creatHashTable();
      mDataLen[i] = colData[fieldNum].getNumField();
    }

    mData = setMultiDimData(0, this, null);
    if (subvalueCol >= 0 && chartType != 6 && chartType != 16 && 
        chartType != 17 && isCoordinateType(chartType) == false)
      mData2 = setMultiDimData(0, this, null);
    else
      mData2 = null;
    mapMultiDimData();
    setMultiDimData2();

    DataAttribute dataA1 = new DataAttribute(chart.mData, chart.is2DChart, chart.chartType);
    dataA1.LoadAttribute(mData, is2DChart, chartType);

    // Secondary attributes are copied only when both charts have a secondary tree.
    if (chart.mData2 != null && mData2 != null) 
    {
      DataAttribute dataA2 = new DataAttribute(chart.mData2,
          chart.mData2.chart.is2DChart, chart.mData2.chart.chartType);
      dataA2.LoadAttribute(mData2, mData2.chart.is2DChart, mData2.chart.chartType);
    }

    legend = new Legend(mData, this);
    legend.copyAttrib(chart.legend);
    legend2 = new Legend(mData2, this);
    legend2.copyAttrib(chart.legend2);
  }
  /**
   * The open and close columns are optional and are range-checked only when non-negative.
   */
  public void setChartType(int[] series, int nseries, HiLowMap map,
      int subValue) 
  {
    checkMapRange(series, true);
    checkMapRange(map.hi, true);
    checkMapRange(map.low, true);
    if (map.close >= 0)
      checkMapRange(map.close, true);
    if (map.open >= 0)
      checkMapRange(map.open, true);

    hilowCol = map;
    // The value column is close when present, else high: hi=3, low=4, close=-1 gives valueCol 3.
    valueCol = (map.close < 0) ? map.hi : map.close;
    coordCol[0] = map.hi;
    coordCol[1] = map.low;
    bcoordCol[1] = bcoordCol[0] = true;
    subvalueCol = subValue;
    setChartType(series, nseries);
  }
  /**
   * Series are checked with bTrue false, so a series index equal to nCol passes for coordinate
   * charts; setDataColumn relies on this when it appends nColumn.
   */
  public void setChartType(int[] series, int nseries, int[] coords) 
  {
    checkMapRange(series, false);
    checkMapRange(coords[0], true);
    checkMapRange(coords[1], true);
    coordCol[0] = coords[0];
    coordCol[1] = coords[1];
    bcoordCol[1] = bcoordCol[0] = true;

    // The third coordinate is read only for non-2D charts or type 13; a negative value clears
    // bcoordCol[2].
    if (is2DChart == false || chartType == 13) 
    {
      if (coords[2] < 0)
        bcoordCol[2] = false;
      else 
      {
        checkMapRange(coords[2], true);
        coordCol[2] = coords[2];
        bcoordCol[2] = true;
      }
    }
    setChartType(series, nseries);
  }
    public void setChartType(int[] series, int nseries, int value,
      int subValue)
  {
    checkMapRange(series, true);
    checkMapRange(value, true);

    // Keeps subValue only when it is below nCol and either negative or numeric; subValue 2 on a
    // text column becomes -1.
    subvalueCol = (subValue < nCol && (subValue < 0 || colData[subValue].isNumeric())) ? subValue : -1;

    if (colData[value].isNumeric() == false)
      throw new IllegalArgumentException("Column " + value +
          " does not contain numeric values.");
    valueCol = value;
    bvalueCol = true;

    setChartType(series, nseries);
  }
  /**
   * Unlike the other overloads, the value column is not range- or type-checked, and the
   * three-argument overload it calls does not rebuild the table.
   */
  public void setChartType(int[] series, int nseries, int value, int subValue,
      boolean histogram) 
  {
    checkMapRange(series, true);
    subvalueCol = (subValue < nCol && (subValue < 0 || colData[subValue].isNumeric())) ?
                  subValue : -1;
    valueCol = value;
    bvalueCol = true;
    setChartType(series, nseries, histogram);
  }
  /**
   * A first pass sizes the array from seriesExists and sumByExists, a second fills it in series,
   * category, sum-by order; a stacked chart with a series yields three entries. valueCol and
   * subvalueCol are restored from originalMap as a side effect.
   */
  public int[] createOriginalMap() {
        int dataIndex = 1;
        int dataCols[] = null;
        if (seriesExists() == true) {
              dataIndex++;
        }
        if (sumByExists() == true) {
              dataIndex++;
        }
        dataCols = new int[dataIndex];
        dataIndex = 0;
        if (seriesExists() == true) {
              dataCols[dataIndex] = originalMap[getSeriesIndex()];
              dataIndex++;
        }
        dataCols[dataIndex] = originalMap[getCategoryIndex()];
        dataIndex++;
        if (sumByExists() == true) {
              dataCols[dataIndex] = originalMap[getSumByIndex()];
        }
        valueCol = originalMap[getPrimaryIndex()];
        if(getSecondaryIndex() >= 0) {
          subvalueCol = originalMap[getSecondaryIndex()];
        }
        return dataCols;
  }
  /**
   * Inverse of createOriginalMap: reads mDataMap entries in the same series, category, sum-by
   * order. The parameters shadow the fields, so the passed-in values are what get stored.
   */
  public void saveOriginalMap(int[] mDataMap, int dataDim, int valueCol, 
                              int subvalueCol) {
        if (processedChart == false) {
              return;
        }
        int dataIndex = 0;

        // Clearing all five slots first keeps roles that no longer exist from holding stale
        // columns.
        for (int i = 0; i < 5; i++) {
              originalMap[i] = -1;
        }
        if (getSeriesIndex() >= 0) {
          originalMap[getSeriesIndex()] = mDataMap[dataIndex];
          dataIndex++;
        }
        originalMap[getCategoryIndex()] = mDataMap[dataIndex];
        dataIndex++;
        if(getSumByIndex() >= 0) {
          originalMap[getSumByIndex()] = mDataMap[dataIndex];
          dataIndex++;
        }
        originalMap[getPrimaryIndex()] = valueCol;
        if(getSecondaryIndex() >= 0) {
          originalMap[getSecondaryIndex()] = subvalueCol;
        }
  }
  /**
   * offset 1 means dataCols starts with a series column. Example: stacked chart with dataDim 3
   * gives slot 1 = dataCols[0], slot 0 = dataCols[1], slot 2 = dataCols[2].
   */
  public void reMapColumns(int[] dataCols, int nDim) {
        int offset = 0;
        boolean seriesStack = false;
        if (stackType(is2DChart, chartType) == true) {
              seriesStack = true;
              if (dataDim != 2) {
                      offset += 1;
              }
        } else if (dataDim != 1) {
              offset += 1;
        }
        if (processedChart == false) {
              if (offset == 0) {
                      originalMap[0] = dataCols[0];
                      if (seriesStack == true) {
                              originalMap[2] = dataCols[1];
                      }
              } else {
                      originalMap[1] = dataCols[0];
                      originalMap[0] = dataCols[1];
                      if (seriesStack == true) {
                              originalMap[2] = dataCols[2];
                      }
              }
              originalMap[3] = valueCol;
              originalMap[4] = subvalueCol;
        }
  }
  /**
   * Stacked charts reserve one dimension for sum-by, so two dimensions mean category plus sum-by
   * with no series; other charts have no series when they have one dimension. This matches the
   * column arrays setDataColumn builds.
   */
  public boolean seriesExists() {
        boolean seriesExists = true;
        if (stackType(is2DChart, chartType) == true) {
                if (dataDim == 2)
                        seriesExists = false;
        } else if (dataDim == 1) 
                seriesExists = false;
           return seriesExists;
    }
    public boolean sumByExists() {
        boolean sumByExists = false;
        if (stackType(is2DChart, chartType) == true) {
                sumByExists = true;
        }
        return sumByExists;
    }
  /**
   * series must hold at least nseries entries, and mDataMap and bmDataMap must be at least that
   * long; the subclass rebuild runs only after the mapping is complete.
   */
  public void setChartType(int[] series, int nseries) 
  {
    dataDim = nseries;
    int i;
    for (i = 0; i < nseries; i++) 
    {
      mDataMap[i] = series[i];
      bmDataMap[i] = true;
    }
    for (; i < bmDataMap.length; i++)
      bmDataMap[i] = false;
    reCreateTable();
    doTypeMapping();
  }
  /**
   * Records the mapping and histogram flag only; no rebuild or type mapping follows.
   */
  public void setChartType(int[] series, int nseries, boolean histogram) 
  {
    dataDim = nseries;
    this.histogram = histogram;
    int i;
    for (i = 0; i < nseries; i++) 
    {
      mDataMap[i] = series[i];
      bmDataMap[i] = true;
    }
    for (; i < bmDataMap.length; i++)
      bmDataMap[i] = false;
  }
  /**
   * Rejects negative indices as well as indices at or past endCol, then checks numeric or discrete
   * type according to bValueType.
   */
  void checkValidRange(int col, String msg, boolean bValueType, 
      int startCol, int endCol) throws IllegalArgumentException 
  {
    if (col < endCol && col >= startCol) 
    {
      if (bValueType == true) 
      {
        if (isValueCol(col) == false)
          throw new IllegalArgumentException(msg + " column type must be of numeric value");
      } 
      else 
      {
        if (isStringCol(col) == false)
          throw new IllegalArgumentException(msg + " column type must be of discrete value");
      }
    } 
    else
      throw new IllegalArgumentException(msg + " column must be >= 0 and < " + endCol);
  }
  /**
   * Negative columns pass, since they mean the role is unused; only the upper bound is enforced,
   * and type is checked only for columns at or above startCol.
   */
  void checkValidRange2(int col, String msg, boolean bValueType, 
      int startCol, int endCol) throws IllegalArgumentException 
  {
    if (col >= endCol)
      throw new IllegalArgumentException(msg + " column must be <= " + endCol);
    if (bValueType == true) 
    {
      if (col >= startCol) 
      {
        if (isValueCol(col) == false)
          throw new IllegalArgumentException(msg +
              " column type must be of numeric value");
      }
    } 
    else 
    {
      if (col >= startCol) 
      {
        if (isStringCol(col) == false)
          throw new IllegalArgumentException(msg +
              " column type must be of discrete value");
      }
    }
  }
    void checkMapRange(int[] col, boolean bTrue) 
  {
    for (int i = 0; i < col.length; i++)
      checkMapRange(col[i], bTrue);
  }
  /**
   * Negative indices are not rejected here. An index equal to nCol is tolerated only when bTrue is
   * false and the chart is a coordinate type: with nCol 5, column 5 passes for that case and
   * throws otherwise.
   */
  void checkMapRange(int col, boolean bTrue) 
  {
    if (col < nCol)
      return;
    else if (bTrue == true || col != nCol || isCoordinateType(chartType) == false)
      throw new IllegalArgumentException("Column must be >= 0 and < " + nCol);
  }
  /**
   * nColumn comes from getDataColumnNo. For coordinate charts lowOrY is X, closeOrZ is Y and
   * openOrZ an optional Z; elsewhere hiOrx is the primary value and value is the optional
   * sub-value.
   */
  public void setDataColumn(int series, int category, int sumby, int hiOrx,
      int lowOrY, int closeOrZ, int openOrZ, int value, int series2)
    throws IllegalArgumentException
  {
    int nColumn = getDataColumnNo();

    checkValidRange2(series, "Series", false, 0, nColumn);
    // The sub-series is validated and applied only when a secondary overlay is available.
    if(isSecOverlayAvailable() == true) {
    checkValidRange2(series2, "Sub series", false, 0, nColumn);
       setComboSeries(series2);
    }
    checkValidRange2(sumby, "SumBy", false, 0, nColumn);
    if (isCoordinateType(chartType) == true) 
    {
      checkValidRange(lowOrY, "X axis", true, 0, nColumn);
      checkValidRange(closeOrZ, "Y axis", true, 0, nColumn);
      checkValidRange2(openOrZ, "Z axis", true, 0, nColumn);
      int[] zColumn = new int[3];
      zColumn[0] = lowOrY;
      zColumn[1] = closeOrZ;
      zColumn[2] = openOrZ;
      int[] columns;
      if (series < 0) 
      {
        columns = new int[1];
        // The series list ends with nColumn, an index equal to the column count, which
        // checkMapRange permits for coordinate charts.
        columns[0] = nColumn;
        setChartType(columns, 1, zColumn);
      } 
      else 
      {
        columns = new int[2];
        columns[0] = series;
        columns[1] = nColumn;
        setChartType(columns, 2, zColumn);
      }
    } 
    else 
    {
      if (value >= 0)
        checkValidRange(value, "Sub value", true, 0, nColumn);
      if (isHiLow() == true) 
      {
        checkValidRange(hiOrx, "High", true, 0, nColumn);
        checkValidRange(lowOrY, "Low", true, 0, nColumn);
        checkValidRange2(closeOrZ, "Close", true, 0, nColumn);
        checkValidRange2(openOrZ, "Open", true, 0, nColumn);
        int[] columns;
        if (series < 0) 
        {
          columns = new int[1];
          columns[0] = category;
        } 
        else 
        {
          columns = new int[2];
          columns[0] = series;
          columns[1] = category;
        }
        setChartType(columns, series >= 0 ? 2 : 1,
            new HiLowMap(hiOrx, lowOrY, openOrZ, closeOrZ), value);
      } 
      else 
      {
        checkValidRange(hiOrx, "Value", true, 0, nColumn);
        int[] columns;
        // Stacked charts need a sum-by column; type 8 in 2D drops the series and uses only
        // category and sum-by.
        if (stackType() == true) 
        {
          if (sumby < 0)
            throw new IllegalArgumentException("SumBy column must be >= 0");
          if (series < 0 || (chartType == 8 &&
                is2DChart == true)) 
          {
            columns = new int[2];
            columns[0] = category;
            columns[1] = sumby;
            setChartType(columns, 2, hiOrx, value);
          } 
          else 
          {
            columns = new int[3];
            columns[0] = series;
            columns[1] = category;
            columns[2] = sumby;
            setChartType(columns, 3, hiOrx, value);
          }
        } 
        else if (series < 0) 
        {
          columns = new int[1];
          columns[0] = category;
          setChartType(columns, 1, hiOrx, value);
        } 
        else 
        {
          // Type 17 keeps only the category even when a series is given.
          if (chartType == 17) 
          {
            columns = new int[1];
            columns[0] = category;
            setChartType(columns, 1, hiOrx, value);
          } 
          else 
          {
            columns = new int[2];
            columns[0] = series;
            columns[1] = category;
            setChartType(columns, 2, hiOrx, value);
          }
        }
      }
    }
  }
  /**
   * Replaces mDataMap with a new array of exactly dataDim entries; bmDataMap must be at least
   * dataDim long.
   */
  public Chart setNewData(ColData[] colData, int[] script, int dataDim) 
  {
    this.dataDim = dataDim;
    mDataMap = new int[dataDim];
    for (int i = 0; i < dataDim; i++) 
    {
      mDataMap[i] = script[i];
      bmDataMap[i] = true;
    }
    for (int i = dataDim; i < bmDataMap.length; i++)
      bmDataMap[i] = false;
    return setNewData(colData);
  }
  /**
   * Builds a replacement chart of the same type over the new columns and reapplies this chart's
   * column mapping through the overload that fits its kind. Mapping failures are printed, not
   * thrown; then order stays null, this.colData keeps the old columns and field orders are
   * skipped.
   */
  public Chart setNewData(ColData[] colData) 
  {
    ColData cData0;
    ColData cData1;
    int order[][] = null;
    Chart newChart = createChart(component, chartType, is2DChart, null,
        colData, usedColumns);
    newChart.CopyChartAttributes(this);

    if (chartType == 6)
      ((IPieChart) newChart).copyAttributes((IPieChart) this);
    try 
    {
      if (isCoordinateType(chartType) == true) 
      {
        // Setting -1 makes the coordinate overload clear bcoordCol[2] on the new chart.
        if (bcoordCol[2] == false)
          coordCol[2] = -1;
        newChart.setChartType(mDataMap, dataDim, coordCol);
      } 
      else if (isHiLow() == true) 
      {
        newChart.setChartType(mDataMap, dataDim, hilowCol, subvalueCol);
      } 
      else
      {
        newChart.setChartType(mDataMap, dataDim, valueCol, subvalueCol);
      }
      order = new int[colData.length][];
      for (int i = 0; i < colData.length; i++) 
      {
        // Old and new columns are matched by data type and name; the first match supplies data
        // format, and attributes are copied only when the old field names can be placed in the new
        // column's order.
        for (int j = 0; j < this.colData.length; j++) 
        {
          cData1 = colData[i];
          cData0 = this.colData[j];
          if (cData1.dataType == cData0.dataType &&
              cData1.getName().equals(cData0.getName()) == true) 
          {
            cData1.copyDataFormat(cData0);
            if (cData0.fieldName != null && cData1.fieldName != null)
              order[i] = cData1.getNewOrder(cData0.fieldName);
            if (order[i] != null)
              cData1.copyAttributes(cData0);
            break;
          }
        }
      }
      this.colData = colData;
    } 
    catch (IllegalArgumentException exp) 
    {
      System.out.println(exp.toString());
      exp.printStackTrace();
    }

    for (int i = 0; i < dataDim; i++) 
    {
      // Guards against dimensions whose column has no matched order.
      if (order != null && i < mDataMap.length && mDataMap[i] < order.length &&
          order[mDataMap[i]] != null)
        newChart.setFieldOrder(i, order[mDataMap[i]]);
    }

    // Attributes flow from this chart's trees onto the new chart's freshly built trees.
    DataAttribute dataA1 = new DataAttribute(mData, is2DChart, chartType);
    dataA1.LoadAttribute(newChart.mData, newChart.is2DChart, newChart.chartType);
    if (mData2 != null && newChart.mData2 != null) 
    {
      DataAttribute dataA2 = new DataAttribute(mData2,
          mData2.chart.is2DChart, mData2.chart.chartType);
      dataA2.LoadAttribute(newChart.mData2,
          newChart.mData2.chart.is2DChart, newChart.mData2.chart.chartType);
    }

    if (newChart.sortValue != 0) {
      if (newChart.sortValue == 1)
        newChart.setValueOrder(true, true);
      else if (newChart.sortValue == 2)
        newChart.setValueOrder(true, false);
      else if (newChart.sortValue == 3)
        newChart.setValueOrder(false, true);
      else
        newChart.setValueOrder(false, false);
    }
    if (dataColors != null)
      newChart.setDataColor(getDataColor());
    return newChart;
  }
  /**
   * For each of the first four axes with a column field, copies its attributes to the first
   * same-named entry among all but the last entry of colData.
   */
  private void copyAxisAttributes(ColData[] colData)
  {
    ColData cData1, cData0;
    for (int j = 0; j < 4; j++)
    {
      cData0 = axis[j].columnField;
      if (cData0 != null)
      {
        for (int i = 0; i < colData.length - 1; i++)
        {
          cData1 = colData[i];
          if (cData0.getName().equals(cData1.getName()) == true)
          {
            cData1.copyAttributes(cData0);
            break;
          }
        }
      }
    }
  }
  /**
   * Returns the string form of each field value of the column mapped to the given dimension, or
   * null for an index outside mDataMap.
   */
  public String[] getFieldOrder(int index) 
  {
    if (index >= mDataMap.length || index < 0)
      return null;
    ColData cData = colData[mDataMap[index]];
    Object fieldstr[] = cData.getFieldName();
    String fieldName[] = new String[fieldstr.length];
    for (int i = 0; i < fieldName.length; i++)
      fieldName[i] = fieldstr[i].toString();
    return fieldName;
  }
  /**
   * setSortOrder returns null when there is no order to apply; the order is applied with reCreate
   * false.
   */
  public void setFieldOrder(int index, boolean ascending) 
  {
    int order[];
    if (index >= dataDim || index < 0)
      return;
    else 
    {
      order = colData[mDataMap[index]].setSortOrder(ascending);
      if (order == null)
        return;
      setFieldOrder(index, order, false);
    }
  }
  /**
   * Translates field names into an index order; a null order leaves the chart unchanged, otherwise
   * it is applied with reCreate true.
   */
  public void setFieldOrder(int index, Object[] fieldName) 
  {
    int newOrder[];
    if (index >= dataDim || index < 0)
      return;
    newOrder = colData[mDataMap[index]].getNewOrder(fieldName);
    if (newOrder == null)
      return;
    setFieldOrder(index, newOrder);
  }
    public void setFieldOrder(int index, int[] order) 
  {
    setFieldOrder(index, order, true);
  }
    public abstract void setFieldOrder(int index, int order[], boolean reCreate);
  /**
   * Sorts the last dimension by its values in the first branch of the tree: every earlier index
   * stays 0. With dataDim 2 and three fields, it reads elements [0,0], [0,1] and [0,2].
   */
  public void setValueOrder(boolean symbolic, boolean ascending) 
  {
    // Sorting by the secondary tree needs a sub-value column; without one nothing happens.
    if (symbolic == false && subvalueCol < 0)
      return;

    // Sort on the last symbolic variable
    MultiDimData mData = (symbolic) ? this.mData : this.mData2;
    if (mData == null)
      return;
    int symCol = mDataMap[dataDim - 1];
    Number value[] = new Number[colData[symCol].getNumField()];
    int di[] = new int[dataDim];
    int j;
    for (j = 0; j < di.length; j++)
      di[j] = 0;
    for (j = 0; j < value.length; j++) 
    {
      di[dataDim - 1] = j;
      value[j] = (Number) mData.getElement(di);
    }

    int order[] = sortIndex(value, ascending);
    setFieldOrder(dataDim - 1, order);
  }
  /**
   * Exchange sort on a copy that returns a permutation: entry k is the original position of the
   * k-th value. Nulls count as 0, so {5, null, 2} ascending gives {1, 2, 0}.
   */
  int[] sortIndex(Number value[], boolean ascending) 
  {
    int maxSize = value.length;
    double arr[] = new double[maxSize];
    int index[] = new int[maxSize];
    int i, j;
    for (i = 0; i < maxSize; i++) 
    {
      arr[i] = (value[i] != null) ? value[i].doubleValue() : 0;
      index[i] = i;
    }
    for (i = 0; i < maxSize; i++) 
    {
      for (j = i + 1; j < maxSize; j++) 
      {
        if (ascending == true && arr[i] > arr[j] ||
            ascending == false && arr[i] < arr[j]) 
        {
          double tmp = arr[i];
          arr[i] = arr[j];
          arr[j] = tmp;
          int tmpIndex = index[i];
          index[i] = index[j];
          index[j] = tmpIndex;
        }
      }
    }
    return index;
  }
  /**
   * The bsecond request is ignored for overlay combos; only the first two tree levels are touched.
   */
  public void setAutomatic(boolean bsecond) 
  {
    if (bsecond == true && isOverlayCombo() == true)
      bsecond = false;
    if (dataDim == 1) 
    {
      for (int i = 0; i < mDataLen[0]; i++) 
      {
        MultiDimData element = mData.multiData[i];
        boolean bAtxtx = false;
        // In one dimension, area is automatic except for types 0, 1, 15 and 17, and the point
        // except for type 17; secondary entries are always fully automatic.
        if (chartType == 0 || chartType == 1 ||
            chartType == 15 || chartType == 17)
          bAtxtx = false;
        else
          bAtxtx = true;
        element.area.automatic = bAtxtx;

        bAtxtx = true;
        if (chartType == 17)
          bAtxtx = false;
        element.point.automatic = bAtxtx;

        if (bsecond == true) 
        {
          element = mData2.multiData[i];
          bAtxtx = true;
          element.area.automatic = bAtxtx;
          element.point.automatic = bAtxtx;
        }
      }
    } 
    else 
    {
      // With more dimensions, top-level entries are never automatic and their children always are,
      // in both trees.
      MultiDimData element2 = null;
      for (int i = 0; i < mDataLen[0]; i++) 
      {
        MultiDimData element1 = mData.multiData[i];
        Point3D point1 = element1.point;
        element1.area.automatic = false;
        point1.automatic = false;

        if (bsecond == true) 
        {
          element2 = mData2.multiData[i];
          Point3D point2 = element2.point;
          element2.area.automatic = false;
          point2.automatic = false;
        }

        for (int j = 0; j < mDataLen[1]; j++) 
        {
          MultiDimData element12 = element1.multiData[j];
          Point3D point12 = element12.point;
          element12.area.automatic = true;
          point12.automatic = true;

          if (bsecond == true) 
          {
            MultiDimData element22 = element2.multiData[j];
            Point3D point22 = element22.point;
            element22.area.automatic = true;
            point22.automatic = true;
          }
        }
      }
    }
  }
    public abstract void setRandomColor3D(Color bgColor);

    /*
     * Lays out and paints a chart in a window: proportional settings (chart_XProp, legend_XProp and
     * the rest) are turned into pixel positions, and the chart is then drawn through a CGraphics
     * wrapper. calculatePosition must run before the subclass drawing hooks. It sets isComputed, and
     * draw(Graphics) calls it on demand. Painting also fills the desktop and background image, draws
     * labels, annotations and the no-data message, and records the drawn pixel extent in minX..maxY.
     * When fit-on-canvas is on, an overflow adjusts the proportions and the chart is redrawn. Color
     * and shape helpers give stacked series matching looks across their MultiDimData slices.
     */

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
                else if (nint == 1)
                    mDataMap[1] = nintcol[0] != mDataMap[0] ? nintcol[0] : nrealcol[0];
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

    /*
     * Holds the shared state and settings of a chart (data, axes, legends, title and per-type options)
     * that concrete subclasses lay out in ComputeCoord and paint in draw. Value ranges are found in
     * three steps: reset the bounds to sentinels, let mData or mData2 scan the values, then collapse
     * the bounds to zero if nothing was seen. Axis accessors address four fixed axes by index 0 to 3,
     * and extra axes from index 4 up through colDataAxis. Legend and title positions are kept as
     * fractions of the window and turned into pixels against winWidth and winHeight each time an
     * offset is set, so the window size should be current first. resizeFont scales every font the
     * chart holds by one factor derived from fontResizeRatio.
     */

	// --------------------------------------------------------------
	// abstract functions and variables
	// compute: will calculate everything involves drawing the chart.
	// but that's all we need to compute, draw will just be drawing
	// everything computed exists in the data.
	public abstract void ComputeCoord(CGraphics g, int x, int y, int w,
			int h);
	// drawAllAxis: draw all the axis in a chart.
	public abstract void drawAllAxis(CGraphics g);
	// does nothing by default
	public void drawChart(CGraphics g) {
	}
	// draw: draw the Chart.
	public abstract void draw(CGraphics g);
	/**
	 * sticks_num is passed through to the subclass; its meaning is defined there.
	 */
	public abstract void draw2D(CGraphics g, int sticks_num);
	// find min/max values for current (mData) and last (mData2) dimensions of the colData.
	public void findMinMaxVal() {
		// Reset to sentinels first; otherwise bounds from an earlier scan would survive if the new
		// data is narrower.
		setDefaultMinMaxValue(true);
		mData.findMinMaxVal(this, true);
		checkMinMaxValue(true);
	}
	/**
	 * Unlike findMinMaxCumSum2, a null mData2 is tolerated here: the bounds stay at the sentinels
	 * and then collapse to zero.
	 */
	public void findMinMaxVal2() {
		setDefaultMinMaxValue(false);
		if (mData2 != null) mData2.findMinMaxVal(this, false);
		checkMinMaxValue(false);
	}
	/**
	 * minCoord and maxCoord must already be set by setDefaultMinMaxCoord before mData scans, since
	 * the scan updates them in place.
	 */
	public final void findMinMaxCoord() {
		setDefaultMinMaxCoord();
		mData.findMinMaxCoord();
		// A max x still at the sentinel means no coordinate was recorded, so all six components
		// are zeroed to give a degenerate but finite box.
		if (maxCoord.x == -Double.MAX_VALUE) {
			maxCoord.x = maxCoord.y = maxCoord.z = 0.0;
			minCoord.x = minCoord.y = minCoord.z = 0.0;
		}
	}
	/**
	 * mainCDim selects the pair: true checks minvalue/maxvalue, false checks minvalue2/maxvalue2.
	 * Only the max is tested, because a scan that sees any value moves both bounds.
	 */
	public final void checkMinMaxValue(boolean mainCDim) {
		if (mainCDim) {
			if (maxvalue == -Double.MAX_VALUE) minvalue = maxvalue = 0.0;
		} else	if (maxvalue2 == -Double.MAX_VALUE) minvalue2 = maxvalue2 = 0.0;
	}
	/**
	 * Same reset, scan and check sequence as findMinMaxVal, but mData scans sums rather than
	 * single values.
	 */
	public final void findMinMaxSum() {
		setDefaultMinMaxValue(true);
		mData.findMinMaxSum();
		checkMinMaxValue(true);
	}
    public final void findMinMaxCumSum() {
		setDefaultMinMaxValue(true);
		mData.findMinMaxCumSum(true);
		checkMinMaxValue(true);
	}
	/**
	 * Expects mData2 to be set; the call is made without a null check.
	 */
	public final void findMinMaxCumSum2() {
		setDefaultMinMaxValue(false);
		mData2.findMinMaxCumSum(false);
		checkMinMaxValue(false);
	}
	/**
	 * The size is handed to calculatePosition along with the chart's component; getSize reads
	 * winWidth and winHeight, not the arguments passed here.
	 */
	public void setSize(int winWidth, int winHeight) {
		calculatePosition(null, component, winWidth, winHeight);
	}
    public void setSize(Dimension dim) {
		setSize(dim.width, dim.height);
	}
    public Dimension getSize() {
		return new Dimension(winWidth, winHeight);
	}
    public int getScrollBarOption() {
		return scrollBarOption;
	}
	// valid options are 0, 1 and 2.
	public void setScrollBarOption(int option) {
		// An option other than 0, 1 or 2 prints a message and leaves the current option unchanged.
		if (option != 0 && option != 1 && option != 2) {
			System.out.println("ERROR:  not a valid scroll bar option!");
		} else {
			scrollBarOption = option;
		}
	}
    public XMLFileQueryInfo getXMLFileQueryInfo() {
		return xmlFileQueryInfo;
	}
    public void setXMLFileQueryInfo(XMLFileQueryInfo xmlFileQueryInfo) {
		this.xmlFileQueryInfo = xmlFileQueryInfo;
	}
    public boolean isAutoRotate() {
		return autoRotate;
	}
    public void setAutoRotate (boolean rotated) {
		this.autoRotate = rotated;
	}
    public boolean isReferenceAtTop() {
		return isReferenceAtTop;
	}
    public void setReferenceAtTop (boolean top) {
		this.isReferenceAtTop = top;
	}
    public boolean isPopupMenuEnabled() {
		return enablePopupMenu;
	}
    public void setPopupMenuEnabled (boolean enabled) {
		this.enablePopupMenu = enabled;
	}
    public boolean isTypeMenuEnabled() {
		return enableTypeMenu;
	}
    public void setTypeMenuEnabled (boolean enabled) {
		this.enableTypeMenu = enabled;
	}
    public boolean isDimMenuEnabled() {
		return enableDimMenu;
	}
    public void setDimMenuEnabled (boolean enabled) {
		this.enableDimMenu = enabled;
	}
	/**
	 * Takes a snapshot of mData together with the 2D flag and chart type; setDataAttribute loads
	 * one back into the same three parts.
	 */
	DataAttribute getDataAttribute() {
		return new DataAttribute(mData, is2DChart, chartType);
	}
    void setDataAttribute(DataAttribute ca) {
		ca.LoadAttribute(mData, is2DChart, chartType);
	}
    public final String getTitle() {
		return mainTitle.getString();
	}
    public final void setTitle(String mtitle) {
		mainTitle.setString(mtitle);
	}
	// null data line
	public final boolean getNullDataLine() {
		return showNulldataLine;
	}
    public final void setNullDataLine(boolean showNull) {
		showNulldataLine = showNull;
	}
	// using certain line style for null data
	public final boolean isApplyLineStyleToNullData() {
		return applyLineStyleToNullData;
	}
    public final void applyLineStyleToNullData(boolean applyLineStyleToNullData) {
		this.applyLineStyleToNullData = applyLineStyleToNullData;
	}
	// treat zero as null
	public final boolean isZeroAsNullData(){
		return this.zeroAsNullData;
	}
    public final void setZeroAsNullData(boolean zeroAsNullData){
		this.zeroAsNullData = zeroAsNullData;
	}
    public final boolean isNullDataAsZero(){
		return this.nullDataAsZero;
	}
    public final void setNullDataAsZero(boolean nullAsZero){
		this.nullDataAsZero = nullAsZero;
	}
    public final boolean getFormatHint(){
		return this.formatHint;
	}
    public final void setFormatHint(boolean formatHint){
		this.formatHint = formatHint;
	}
	// for the combo chart
	public int getComboType() {
		return comboType;
	}
	/**
	 * Storing the type alone is not enough; mData2 is rebuilt so the second dimension reflects the
	 * new combination.
	 */
	public void setComboType(int type) {
		comboType = type;
		reCreateMultiDimData2();
	}
    public int getComboSeries() {
		return comboSeries;
	}
    public void setComboSeries(int series) {
		comboSeries = series;
		reCreateMultiDimData2();
	}
	// x axis shift
	public final int get_xshift() {
		return x_shift;
	}
    public final void set_xshift(int shift) {
	    x_shift=shift;
	}
    public final int get_xlabelrow() {
		return xlabelrow;
	}
	/**
	 * Indices above 3 are routed to colDataAxis[index - 4] only when colDataAxis exists; otherwise
	 * the index goes to axis directly.
	 */
	public final boolean isLabelOutsidePlotArea(int axisIdx) {
		if(axisIdx>3&&this.colDataAxis!=null)
			return colDataAxis[axisIdx-4].isLabelOutsidePlotArea();
		return axis[axisIdx].isLabelOutsidePlotArea();
	}
    public final void setLabelOutsidePlotArea(int axisIdx, boolean flag) {
		if(axisIdx>3&&this.colDataAxis!=null)
			colDataAxis[axisIdx-4].setLabelOutsidePlotArea(flag);
		else
			axis[axisIdx].setLabelOutsidePlotArea(flag);
	}
    public final void set_xlabelrow(int num) {
		xlabelrow=num;
	}
	/**
	 * Sets explicit min, max and step, then turns autoscale off so the fixed values are used. Only
	 * the primary axis array is addressed here.
	 */
	public final void setAxisScale(int index, double min, double max, double step) {
		Axis axis = this.axis[index];
		axis.setMinScale(min);
		axis.setMaxScale(max);
		axis.setScaleStep(step);
		axis.autoscale=false;
	}
	/**
	 * Title colour and text accessors use only the primary axis array, so indices above 3 are not
	 * routed to colDataAxis.
	 */
	public final Color getAxisTitleColor(int index) {
		return axis[index].title.getColor();
	}
    public final void setAxisTitleColor(Color c, int index) {
		axis[index].title.setColor(c);
	}
    public final String getAxisTitle(int index) {
		return axis[index].getTitle();
	}
    public final void setAxisTitle(String atitle, int index) {
		axis[index].setTitle(atitle);
	}
    public final ColData[] getColData() {
		return colData;
	}
    public final Font getMainTitleFont() {
		return mainTitle.getFont();
	}
    public final void setMainTitleFont(Font f) {
		mainTitle.setFont(f);
	}
    public final int getMainTitleAngle() {
		return mainTitle.getAngle();
	}
    public final void setMainTitleAngle(int a) {
		mainTitle.setAngle(a);
	}
    public final Color getMainTitleColor() {
		return mainTitle.getColor();
	}
    public final void setMainTitleColor(Color c) {
		mainTitle.setColor(c);
	}
	/**
	 * Same index routing as isLabelOutsidePlotArea: index 6 with colDataAxis present reads
	 * colDataAxis[2].
	 */
	public final Font getAxisTitleFont(int index) {
		if(index>3 && this.colDataAxis!=null){
			return this.colDataAxis[index-4].title.getFont();
		}
		return axis[index].title.getFont();
	}
	/**
	 * The angle a is passed to the title's setFont with the font; resizeFont passes the current
	 * angle so that only the size changes.
	 */
	public final void setAxisTitleFont(int index, Font f, double a) {
		if(index>3 && this.colDataAxis!=null){
			this.colDataAxis[index-4].title.setFont(f, a);
		}else{
			axis[index].title.setFont(f, a);
		}
	}
    public final int getAxisTitleAngle(int index) {
		if(index>3 && this.colDataAxis!=null){
			return this.colDataAxis[index-4].title.getAngle();
		}
		return axis[index].title.getAngle();
	}
    public void setFontResizeRatio(float ratio) {
    	// Out-of-range ratios are ignored silently and the previous ratio is kept.
    	if (ratio >= 0 && ratio <= 3) {
    		fontResizeRatio = ratio;
    	}
    }
    public float getFontResizeRatio() {
    	return fontResizeRatio;
    }
    // scale > 0 increase, scale < 0 decrease
    public void resizeFont(float scale) {
    	// With no ratio configured, no font is touched.
    	if (fontResizeRatio == 0) return;
    	
    	// The factor grows linearly with scale: ratio 0.5 and scale 1 give 1.5; scale -1 gives
    	// 0.5, so a 12-point font becomes 18 or 6.
    	float widthRatio = 1.0f + scale*fontResizeRatio;
		setMainTitleFont(adjustFontSize(getMainTitleFont(), widthRatio));

		// The four primary axes are always scaled, both their titles and their ticker labels,
		// keeping each current angle.
		setAxisTitleFont(0, adjustFontSize(getAxisTitleFont(0), widthRatio),
				getAxisTitleAngle(0));
		setAxisTitleFont(1, adjustFontSize(getAxisTitleFont(1), widthRatio),
				getAxisTitleAngle(1));
		setAxisTitleFont(2, adjustFontSize(getAxisTitleFont(2), widthRatio),
				getAxisTitleAngle(2));
		setAxisTitleFont(3, adjustFontSize(getAxisTitleFont(3), widthRatio),
				getAxisTitleAngle(3));
		setTickerFont(0, adjustFontSize(getTickerFont(0), widthRatio),
				getTickerAngle(0));
		setTickerFont(1, adjustFontSize(getTickerFont(1), widthRatio),
				getTickerAngle(1));
		setTickerFont(2, adjustFontSize(getTickerFont(2), widthRatio),
				getTickerAngle(2));
		setTickerFont(3, adjustFontSize(getTickerFont(3), widthRatio),
				getTickerAngle(3));

		// Extra axes are visited by array position; entry i is addressed as axis index i + 4 so
		// that the getters and setters route it to colDataAxis, and null entries are skipped.
		if (this.colDataAxis != null) {
			for (int i = 0; i < colDataAxis.length; i++) {
				if (colDataAxis[i] != null) {
					setAxisTitleFont(i + 4, adjustFontSize(
							getAxisTitleFont(i + 4), widthRatio),
							getAxisTitleAngle(i + 4));
					setTickerFont(i + 4, adjustFontSize(getTickerFont(i + 4),
							widthRatio), getTickerAngle(i + 4));
				}
			}
		}

		// Legends are optional, so each is checked for null and keeps its current angle.
		if (legend != null)
			legend.setFont(adjustFontSize(legend.getFont(), widthRatio),
					legend.getAngle());
		if (legend2 != null)
			legend2.setFont(adjustFontSize(legend2.getFont(), widthRatio),
					legend2.getAngle());

		// scale the top value fonts
		setTopValueFont(adjustFontSize(getTopValueFont(), widthRatio),
				getTopValueAngle());
		// Second top-value font, scaled with the same factor as the first.
		setTopValueFont2(adjustFontSize(getTopValueFont2(), widthRatio),
				getTopValueAngle2());

		// pie chart fonts
		if (this.chartType == 6) {
			((sellerio.chart.IPieChart) this).getPieChart().setLabelFont(
					adjustFontSize(((sellerio.chart.IPieChart) this)
							.getPieChart().getLabelFont(), widthRatio));
			((sellerio.chart.IPieChart) this).getPieChart().setValueFont(
					adjustFontSize(((sellerio.chart.IPieChart) this)
							.getPieChart().getValueFont(), widthRatio));
			((sellerio.chart.IPieChart) this).getPieChart().setPercentFont(
					adjustFontSize(((sellerio.chart.IPieChart) this)
							.getPieChart().getPercentFont(), widthRatio));
		}

		// Annotation fonts are scaled one by one through the IAnnotation interface; a null list
		// returns from the method at that point.
		if (annotationSet != null) {
			Vector annotationList = annotationSet.getAnnotationList();
			if (annotationList == null)
				return;
			annotationList.trimToSize();
			for (int i = 0; i < annotationList.size(); i++) {
				((sellerio.util.IAnnotation) annotationList.elementAt(i))
						.setFont(adjustFontSize(
								((sellerio.util.IAnnotation) annotationList
										.elementAt(i)).getFont(), widthRatio));
			}
		}

		// Data table head and cell fonts are scaled only when a table is attached.
		if (gt != null) {
			gt.headFont = adjustFontSize(gt.headFont, widthRatio);
			gt.cellFont = adjustFontSize(gt.cellFont, widthRatio);
		}

		// Annotations attached to each data line are scaled too; a null data line list, or a null
		// annotation list on any line, returns from the method at that point.
		if (this.dataLineSet != null) {
			Vector datalineList = dataLineSet.getDataLineList();
			if (datalineList == null)
				return;
			datalineList.trimToSize();
			for (int i = 0; i < datalineList.size(); i++) {
				Vector annotations = ((sellerio.util.IDataLine) datalineList
						.elementAt(i)).getAnnotations();
				if (annotations == null)
					return;
				annotations.trimToSize();
				for (int j = 0; j < annotations.size(); j++) {
					((sellerio.util.IAnnotation) annotations.elementAt(j))
							.setFont(adjustFontSize(
									((sellerio.util.IAnnotation) annotations
											.elementAt(j)).getFont(),
									widthRatio));
				}
			}
		}
    }
    /**
     * Builds a new font from the old name and style with the size multiplied and truncated toward
     * zero: 12 times 1.25 is 15, and 11 times 1.5 (16.5) becomes 16.
     */
    public Font adjustFontSize(Font f, float ratio) {
		int size = (int) (f.getSize() * ratio);
		String name = f.getFontName();
		int style = f.getStyle();
		return new Font(name, style, size);
	}
	/**
	 * Legend visibility accessors dereference legend and legend2 directly, so those legends must
	 * exist when these are called.
	 */
	public final boolean getLegendState() {
		return legend.showLegend;
	}
    public final void setLegendState(boolean state) {
		legend.showLegend = state;
	}
    public final boolean getLegendState2() {
		return legend2.showLegend;
	}
    public final void setLegendState2(boolean state) {
		legend2.showLegend = state;
	}
    public final float getLegendXOffset() {
		return legend_XProp;
	}
	// the position of the legend is taken as winWidth*p and winHeight*p.
	public final void setLegendXOffset(float p) {
		legend_XProp = p;
		legend.setpos((int)(winWidth*legend_XProp),(int)(winHeight*legend_YProp));
	}
    public final float getLegendYOffset() {
		return legend_YProp;
	}
	/**
	 * Changes only the vertical fraction, then repositions from both fractions: winHeight 300 and
	 * 0.3 give y = 90.
	 */
	public final void setLegendYOffset(float p) {
		legend_YProp = p;
		legend.setpos((int)(winWidth*legend_XProp),(int)(winHeight*legend_YProp));
	}
    public final float getLegendXOffset2() {
		return legend2_XProp;
	}
	/**
	 * Same conversion for the second legend using legend2's own fractions.
	 */
	public final void setLegendXOffset2(float p) {
		legend2_XProp = p;
		legend2.setpos((int)(winWidth*legend2_XProp),(int)(winHeight*legend2_YProp));
	}
    public final float getLegendYOffset2() {
		return legend2_YProp;
	}
    public final void setLegendYOffset2(float p) {
		legend2_YProp = p;
		legend2.setpos((int)(winWidth*legend2_XProp),(int)(winHeight*legend2_YProp));
	}
    public final float getTitleXOffset() {
		return title_XProp;
	}
	/**
	 * Casting to int truncates: winWidth 401 times 0.5 gives 200.
	 */
	public final void setTitleXOffset(float p) {
		title_XProp = p;
		mainTitle.setpos(new Point3D((int)(winWidth*title_XProp),(int)(winHeight*title_YProp)));
	}
    public final float getTitleYOffset() {
		return title_YProp;
	}
    public final void setTitleYOffset(float p) {
		title_YProp = p;
		mainTitle.setpos(new Point3D((int)(winWidth*title_XProp),(int)(winHeight*title_YProp)));
	}
	/**
	 * A missing ticker reads as width 0, and setting a width on an axis without a ticker does
	 * nothing.
	 */
	public final int getTickerWidth(int index) {
		Ticker t = axis[index].ticker;
		return (t == null) ? 0 : t.twidth;
	}
    public final void setTickerWidth(int index, int width) {
		Ticker t = axis[index].ticker;
		if (t != null) {
			t.twidth = width;
		}
	}
	/**
	 * Same null handling as the width: no ticker reads as displacement 0 and the setter does
	 * nothing.
	 */
	public final int getTickerDisplacement(int index) {
		Ticker t = axis[index].ticker;
		return (t == null) ? 0 : t.displacement;
	}
    public final void setTickerDisplacement(int index, int disp) {
		Ticker t = axis[index].ticker;
		if (t != null) {
			t.displacement = disp;
		}
	}
	/**
	 * Toggles whether the background area is drawn, by flipping the area's own drawArea flag.
	 */
	public final boolean getBackgroundState() {
		return background.drawArea;
	}
    public final void setBackgroundState(boolean state) {
		background.drawArea = state;
	}
    public final Area getDesktopArea() {
		return desktopArea;
	}
    public final void setDesktopArea(Area da) {
		desktopArea = da;
	}
	/*
	 * --------------------- candle stick chart
	 */

	public void setCandleStick(boolean flag) {
		candleStick = flag;
	}
    public boolean getCandleStick() {
		return candleStick;
	}
	/**
	 * The width is stored unchecked; its default is 0.30.
	 */
	public void setCandleWidth(float width) {
		candleWidth = width;
	}
    public float getCandleWidth() {
		return candleWidth;
	}
    public void setCandleColors(Color upColor, Color downColor) {
		candleUpColor = upColor;
		candleDownColor = downColor;
	}
    public Color getCandleUpColor() {
		return candleUpColor;
	}
    public Color getCandleDownColor() {
		return candleDownColor;
	}
    public void setXAxisAtTop(boolean flag) {
		// x axis at top is not supported for these chart types
		if ((!is2DimChart()) 
				|| stackType(is2DimChart(), chartType) 
				|| chartType==15 
				|| chartType==3
				|| chartType==17
				|| chartType==16
				|| chartType==14
				|| chartType==7) flag = false;
		
		// The flag is copied onto both axes and the x ticker so they all agree on where the x axis
		// sits.
		this.xAxisAtTop = flag;
		this.a_x.xAtTop = flag;
		this.a_y.xAtTop = flag;
		this.a_x.ticker.onTop = flag;
	}
    public boolean isXAxisAtTop() {
		return xAxisAtTop;
	}
	/**
	 * When set, lines join points in the order the data was supplied rather than re-sorted.
	 */
	public void setLineInOriginalOrder(boolean flag) {
		connectLineOrder = flag;
	}
    public boolean isLineInOriginalOrder() {
		return connectLineOrder;
	}
    public final boolean getDataBorder() {
		return drawDataBorder;
	}
    public final void setDataBorder(boolean draw) {
		drawDataBorder = draw;
	}
	// For Bubble Chart
	public final boolean getBubbleAreaToValue() {
		return bubbleAreaRelativeToValue;
	}
    public final void setBubbleAreaToValue(boolean relative) {
		bubbleAreaRelativeToValue = relative;
	}
    public final boolean is3DBubblesDrawn() {
		return bubble3D;
	}
    public final int get3DBubblesLight() {
		return bubble3DLight;
	}
	/**
	 * Turning 3D bubbles on also turns translucency off; turning them off leaves translucency as
	 * it was. brightness is stored whether or not 3D is enabled.
	 */
	public final void set3DBubblesDrawn(boolean draw3D, int brightness) {
		bubble3D = draw3D;
		bubble3DLight = brightness;
		if (bubble3D) {
			this.setTranslucent(false);
		}
	}
    public final Point3D getGanttEndPoint() {
		return ganttEndPoint;
	}
	/**
	 * Holds a point for Gantt drawing; stored and returned as is.
	 */
	public final void setGanttEndPoint(Point3D endPoint) {
		ganttEndPoint = endPoint;
	}
    public final boolean isGanttArrowsDrawn() {
		return isGanttArrows;
	}
	/**
	 * Despite the parameter name, this sets only the Gantt arrow flag.
	 */
	public final void setGanttArrowsDrawn(boolean gantt3D) {
		isGanttArrows = gantt3D;
	}
    public final boolean isGanttDateTimeDisplay() {
		return ganttDateTime;
	}
    public final void setGanttDateTimeDisplay(boolean flag) {
		// The flag is mirrored into the x axis label format when that axis exists, then newSurface
		// is called so the change is drawn.
		ganttDateTime = flag;
		if (a_x!=null)
			a_x.displayLabelAsDate = flag;
		newSurface();
	}
	/**
	 * Only a getter is present here; displayByWeek keeps its default of false unless assigned
	 * directly.
	 */
	public final boolean isDisplayByWeek() {
		return displayByWeek;
	}

    /*
     * Holds the state shared by every chart type: the axes, the per-column data descriptors, the
     * background and border areas, and a set of visibility and color flags. Small getters and setters
     * expose this state, and most axis accessors take an integer index and route it. Indexes above 3
     * go to colDataAxis at index minus 4 when that array exists, and every other index goes to the
     * axis array. Pie options are reached by casting this object to IPieChart, so they work only on
     * subclasses that implement it. setDisplayByWeek is the one compound operation: it rescales axis 0
     * to whole days with weekday labels, and turning it off restores autoscale and blank labels.
     */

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
                if((long)(maxS - minS) % (long)dayMillis != 0)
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

    /*
     * Holds the definition shared by every chart: axes, column-to-data mapping, main and secondary
     * data trees, and layout and label settings, while view, lighting and draw-type handling is left
     * abstract for subclasses. Plain properties are read and written straight through fields.
     * Per-series colors, shapes, sizes and line thicknesses are handled differently: each call builds
     * a DataAttribute over a MultiDimData tree (mData or mData2), edits its arrays, then pushes them
     * back with LoadAttribute, so nothing is kept between calls except the dataColors cache. Axis ids
     * 0 to 3 address axis, ids above 3 address colDataAxis, and many results switch on is2DChart,
     * chartType and dataDim.
     */

  
  public final int getTopValueAngle(){
    return topvalueLabel_angle;
  }
    public final Font getTopValueFont(){
    return topvalueLabel_font;
  }
  /**
   * Stores the font and angle first, then pushes both to every label already held, so labels
   * created earlier pick up the change too.
   */
  public final void setTopValueFont(Font topfont,int topfontAngle){
    topvalueLabel_font=topfont;
    topvalueLabel_angle=topfontAngle;
    CString.setStringsFont(topLabels,topvalueLabel_font,topvalueLabel_angle);
  }
    public final int getTopValueAngle2(){
    return topvalueLabel2_angle;
  }
    public final Font getTopValueFont2(){
    return topvalueLabel2_font;
  }
  /**
   * Same as setTopValueFont, but for the secondary labels in topLabels2.
   */
  public final void setTopValueFont2(Font topfont,int topfontAngle){
    topvalueLabel2_font=topfont;
    topvalueLabel2_angle=topfontAngle;
    CString.setStringsFont(topLabels2,topvalueLabel2_font,topvalueLabel2_angle);
  }
  //For the offset of 2D and 3D charts
  public final Dimension getTopValueOffset(){
    // The Dimension carries "up" as width and "side" as height, while setTopValueOffset takes side
    // first; a round trip therefore needs the two arguments swapped, for example
    // getTopValueOffset().width is passed as offset_up.
    if(is2DChart)
      return new Dimension(toplabel_offset_up,toplabel_offset_side);
    else
      return new Dimension(toplabel_offset3D_up,toplabel_offset3D_side);
  }
    public final void setTopValueOffset(int offset_side,int offset_up){
    // Only the pair that matches the current is2DChart flag is written; the other pair keeps its
    // value and becomes active again if the flag changes.
    if(is2DChart){
      toplabel_offset_up=offset_up;
      toplabel_offset_side=offset_side;
    }
    else{
      toplabel_offset3D_up=offset_up;
      toplabel_offset3D_side=offset_side;
    }
  }
  //For the offset of 2D and 3D charts
  public final Dimension getTopValueOffset2(){
    // Same layout as getTopValueOffset: up in width, side in height, taken from the secondary
    // label pair.
    if(is2DChart)
      return new Dimension(toplabel2_offset_up,toplabel2_offset_side);
    else
      return new Dimension(toplabel2_offset3D_up,toplabel2_offset3D_side);
  }
    public final void setTopValueOffset2(int offset_side,int offset_up){
    // Writes only the secondary pair that matches the current is2DChart value.
    if(is2DChart){
      toplabel2_offset_up=offset_up;
      toplabel2_offset_side=offset_side;
    }
    else{
      toplabel2_offset3D_up=offset_up;
      toplabel2_offset3D_side=offset_side;
    }
  }
    public final int getDataDimension(){
    return dataDim;
  }
    public final int[] getDataMap(){
    // Returns the field array itself, so changes made by the caller change the chart's mapping.
    return mDataMap;
  }
    public final int getValueMap(){
    return valueCol;
  }
    public final int getSubValueMap(){
    return subvalueCol;
  }
    public final int[] getCoordMap(){
    // With the third coordinate in use, the field array itself is returned. Otherwise a new
    // three-element copy holds -1 in the third slot, so callers always get three entries, for
    // example {2,3,-1}.
    if(bcoordCol[2])
      return coordCol;
    else{
      int[] cord={coordCol[0],coordCol[1],-1};
      return cord;
    }
      
  }
    public final int getChartType(){
    return chartType;
  }
  /** Get the thickness of the pie,doughnut or ring chart
   * @return the value of thickness ratio
   */ 
  public final double getThickRatio(){
    return thickRatio;
  }
  /** Set the thickness ratio of the pie, doughnut or ring chart
   * @param val the value of thickness ratio.
   */
  public final void setThickRatio(double val){
    thickRatio=val;
  }
  /** Get the barwidth ratio of the bar, column and 3D bar chart
   * @return The FillRatio of the bar or column
   */ 
  public final double getBarwidthRatio(){
    return barwidthRatio;
  }
  /** Set the barwidth ratio of the bar, column and 3D bar chart
   * @param val The Ratio of the fill width
   */
  public final void setBarwidthRatio(double val){
    barwidthRatio=val;
  }
  /** Whether to draw the ticker off the grid or data point of the chart
   * @return true or false 
   */
  public boolean showOffsetTicker(){
    return showOffsetTicker;
  }
  /** To draw the ticker off the grid or data point of the chart
   * @param v= true or false 
   */
  public void setOffsetTicker(boolean v){
    showOffsetTicker=v;
  }
  /**This is for almost 3D chart only
   * @return the Background object
   */
  public final Area getWallBackground(){
    return wallbackground;
  }
  /**This is for almost 3D chart only
   * @param wb the Background object
   */
  public final void setWallBackground(Area wb){
    wallbackground=wb;
  }
  /**To get the color spectrum
   * @return the color spectrum
   */
  public final ColorSpectrum getColorSpectrum(){
    return colorSpectrum;
  }
  /**To set the color spectrum
   * @param c the new color spectrum
   */
  public final void setColorSpectrum(ColorSpectrum c){
    colorSpectrum=c;
  }
  /**To get the draw type of a 3D bar chart
   * @return draw type
   */
  public abstract int get3DDrawType();
  /**To set the draw type of a 3D bar chart --normal,stack,stackfull
   * @param drawtype the type
   */
  public abstract void set3DDrawType(int drawtype);
  /**Get the title Horizontal offset of an axis
   * @param axisX the axis index
   * @return the X offset value 
   */
  public final int getAxisTitle_HOffset(final int axisX){
    // axisX indexes the main axis array directly; unlike the color and grid methods, ids above 3
    // are not redirected to colDataAxis.
    return axis[axisX].titleoffset;
  }
  /**Set the title Horizontal offset of an axis
   * @param axisX the axis index
   * @param offset, the X offset value 
   */
  public final void setAxisTitle_HOffset(final int axisX,final int offset){
    axis[axisX].titleoffset=offset;
  }
  /**Get the title Vertical offset of an axis
   * @param axisX the axis index
   * @return the Y offset value 
   */
  public final int getAxisTitle_VOffset(final int axisX){
    return axis[axisX].titlevoffset;
  }
  /**Set the title Vertical offset of an axis
   * @param axisX the axis index
   * @param offset, the Y offset value 
   */
  public final void setAxisTitle_VOffset(final int axisX,final int offset){
    axis[axisX].titlevoffset=offset;
  }
  /**To get the view point of an almost 3D chart
   * @return float x,y,z view point
   */
  public abstract float[] getViewPoint();
  /**To set the view point of an almost 3D chart
   * @param viewpoint float x,y,z view point
   */
  public abstract void setViewPoint(final float[] viewpoint);
  /**To get the view direction of an almost 3D chart
   * @return Point_3D x,y,z view direction matrix
   */
  public abstract Point_3D[] getViewDirection();
  /**To set the view direction of an almost 3D chart
   * @param viewdirection Point_3D x,y,z view direction matrix
   */
  public abstract void setViewDirection(final Point_3D[] viewdirection);
  /**To get the view translation of an almost 3D chart
   * @return float x,y,z view translation
   */
  public abstract float[] getViewTranslate();
  /**To set the view translation of an almost 3D chart
   * @param viewtranslate float x,y,z view translate
   */
  public abstract void setViewTranslate(final float[] viewtranslate);
  /**To get the view translation of an almost 3D chart
   * @return Point_3D x,y,z view translate
   */
  public abstract Point_3D getViewTranslation();
  /**To set the view translation of an almost 3D chart
   * @param pos Point_3D x,y,z view translation
   */
  public abstract void setViewTranslation(final Point_3D pos);
  /**To get the light position of an almost 3D chart
   * @return float x,y,z light position
   */
  public abstract float[] getLightPos();
  /**To set the light position of an almost 3D chart
   * @param pos float x,y,z light position
   */
  public abstract void setLightPos(final float[] pos);
  /**To get the light position of an almost 3D chart
   * @return Point_3D x,y,z light position
   */
  public abstract Point_3D getLightPosition();
  /**To set the light position of an almost 3D chart
   * @param pos Point_3D x,y,z light position
   */
  public abstract void setLightPosition(final Point_3D pos);
  /**To set the ambient light of a 3D chart
   * @param color the ambient light of the chart
   */
  public abstract void setAmbientLight(final Color color);
  /**To get the ambient light of a 3D chart
   * @return the ambient light of the chart
   */
  public abstract Color getAmbientLight();
  /**To get the ambient light of a 3D chart
   * @return the ambient light of the chart
   */
  public abstract float[] getAmbient();
  /**To set the ambient light of a 3D chart
   * @param ambient=r,g,b
   */
  public abstract void setAmbient(final float[] ambient);
  /**To get the light source intensity of a 3D chart
   * @return the light souce of the chart
   */
  public abstract float[] getIntensity();
  /**To set the light source intensity of a 3D chart
   * @param intensity=r,g,b
   */
  public abstract void setIntensity(final float[] intensity);
  /**To get the light intensity of a 3D chart
   * @return the light intensity of the chart
   */
  public abstract Color getLightIntensity();
  /**To set the light source intensity of a 3D chart
   * @param color intensity
   */
  public abstract void setLightIntensity(final Color color);
  /**To get the zoomfactor of an almost 3D chart
   * @return float zoom_factor
   */
  public abstract float getZoomfactor();
  /**To set the zoomfactor of an almost 3D chart
   * @param zoomfactor the zoom factor of the chart
   */
  public abstract void setZoomfactor(float zoomfactor);
  /** Get the scale of X-axis of 3D chart
   * @return the X scale factor
   */
  public abstract float getX_scale();
  /** Get the scale of Y-axis of 3D chart
   * @return the Y scale factor
   */
  public abstract float getY_scale();
  /** Get the scale of Z-axis of 3D chart
   * @return the Z scale factor
   */
  public abstract float getZ_scale();
  /** Set the data whether to be swap in column.
   * @param isSwap boolean value
   */
  public abstract void setSwapAxis(boolean isSwap);
  /**Whether the data is swapped
   * @return the swap state
   */
  public abstract boolean isSwapAxis();
  /**Set the value of the join axis.
   * @param v boolean value
   * if set to be true, the value ranges of the left and right axis join each other.
   */
  public void setJoinAxis(boolean v){
    isJoinAxis=v;
  }
  /**Identify whether to join the value ranges of the chart's left axis and right axis.
   * @return true if the axes are joined
   */
  public boolean isJoinAxis(){
    // The stored flag has effect only when a sub-value column is mapped (subvalueCol >= 0).
    // isShowDoubleValueForLine() alone also makes the result true, even when the flag is false.
    return (isJoinAxis && subvalueCol>=0)||isShowDoubleValueForLine();
  }
  /**Whether to align the grid with the ticker.
   * @param v boolean value
   */
  public void setGridAlignedWithTicker(boolean v){
    isGridAlignedWithTicker=v;
  }
  /**Whether to align the grid with the ticker.
   */
  public boolean isGridAlignedWithTicker(){
    return isGridAlignedWithTicker;
  }
  /**Whether to draw the grid in front of the data
   * @param v boolean value
   */
  public void setGridInFront(boolean v){
    isGridInFront=v;
  }
  /**Whether to draw the grid in front of the data
   */
  public boolean isGridInFront(){
    return isGridInFront;
  }
  /**Gets the width of the chart.
   * @return the width property of the chart.
   */
  public float getChartWidthProp(){
    return chart_widthProp;
  }
  /**Sets the chart width proportional.
   * @param wd The chart width proportional
   */
  public void setChartWidthProp(float wd){
    chart_widthProp=wd;
  }
  /**Gets the height of the chart.
   * @return the height property of the chart.
   */
  public float getChartHeightProp(){
    return chart_heightProp;
  }
  /**Sets the chart height proportional.
   * @param hg The chart height proportional
   */
  public void setChartHeightProp(float hg){
    chart_heightProp=hg;
  }
  /**Gets the X coordinate position of the chart.
   * @return The X coordinate property
   */
  public float getChart_XProp(){
    return chart_XProp;
  }
  /**Sets the X coordinate proportional to specify the chart position.
   * @param x The X coordinate proportional
   */
  public void setChart_XProp(float x){
    chart_XProp=x;
  }
  /**Gets the Y coordinate position of the chart.
   * @return The Y coordinate property
   */
  public float getChart_YProp(){
    return chart_YProp;
  }
  /**Sets the Y coordinate proportional to specify the chart position.
   * @param y The Y coordinate proportional
   */
  public void setChart_YProp(float y){
    chart_YProp=y;
  }
  /** Get the axis color; the wall color for a 3D chart.
   * @return the axis color
   */
  public Color getAxisColor(){
    // A 2D chart reports the color of the first axis, and any other chart reports the wall
    // background color, so wallbackground must be set for non-2D charts.
    if(is2DChart)
      return axis[0].color;
    else
      return wallbackground.areaColor;
  }
  /** Get the axis color.
   * @param axisId: the axis index; above 3 for a column data axis
   * @return the axis color
   */
  public Color getAxisColor(final int axisId){
    // Ids above 3 select a column-data axis, where id 4 is colDataAxis[0] and id 5 is
    // colDataAxis[1]. Any other id, or a missing colDataAxis, falls back to the chart-wide color
    // and ignores the id.
    if(axisId>3 && colDataAxis!=null)
      return colDataAxis[axisId-4].color;
    else
      return getAxisColor();
  }
  /**Set the axis color
   * @param c The axis color
   */
  public abstract void setAxisColor(Color c);
  /**Set the axis color
   * @param color The axis color
   * @param axisItem: The axis object 
   */
  public void setAxisColor(Color color,Axis axisItem){
    // The match is by reference: a main axis routes through the abstract chart-wide setter, so
    // subclasses can apply the color to all axes or the walls. Any other axis object only gets its
    // own color.
    for(int i=0;i<axis.length;i++)
      if(axisItem==axis[i]){
        setAxisColor(color);
        return;
      }
    axisItem.setColor(color);
  }
  /**Set the axis color
   * @param color The axis color
   * @param nAxis: The axis index 
   */
  public void setAxisColor(Color color,int nAxis){
    // Same id rule as getAxisColor(int): ids above 3 change just one column-data axis, and the
    // rest apply the color chart-wide.
    if(nAxis>3 && colDataAxis!=null)
      colDataAxis[nAxis-4].setColor(color);
    else
      setAxisColor(color);
  }
  /**Get the data color
   * @param dataItem: The data object 
   */
  public Color getDataColor(final MultiDimData dataItem){
    // The type is taken from the chart that owns the item, which may differ from this chart's
    // chartType.
    final int ntype=dataItem.chart.getChartType();
    // For the listed cases the color is read from the parent node. These are types 0 and 1 when
    // the data has more than one dimension or the item sits directly under the secondary root,
    // type 7, hi-low charts, type 2 outside 2D, and type 14. Every other case uses the item's own
    // area color.
    if(((ntype==0||ntype==1)&&
      (dataDim>1||dataItem.parent==mData2))||ntype==7||isHiLow()||
      (ntype==2&&!is2DChart)||ntype==14)
      return dataItem.parent.area.areaColor;
    else
      return dataItem.area.areaColor;
  }
  /**Set the data color
   * @param color The data color
   * @param dataItem: The data object 
   */
  public void setDataColor(final MultiDimData dataItem,Color color){
    // The type comes from the owning chart, matching getDataColor(MultiDimData), so that color
    // reads and writes hit the same node.
    final int ntype=dataItem.chart.getChartType();
    // Branches are tried in order, so a type listed in more than one branch takes the first. For
    // example, type 16 always colors only the item, and type 3 colors the item in 2D but the
    // parent in 3D.
    if((ntype==3&&is2DChart) 
      ||(ntype==2&&is2DChart) 
      ||ntype==13
      ||ntype==15||ntype==17||ntype==16
      ||((ntype==0||ntype==1||ntype==6)&&dataDim==1&&dataItem.parent!=mData2)){
      dataItem.setColor(color);
    }
    else if(ntype==0||ntype==1||ntype==7||ntype==14||isHiLow()||ntype==3||ntype==6
    ||(ntype==2&&!is2DChart)||ntype==16||(ntype==12&&!is2DChart))
      dataItem.parent.setColor(color);
    else if(ntype==4||ntype==5||ntype==11||ntype==8){
      //Get the index of the value item
      MultiDimData tmpData=dataItem.parent;
      // Finds the position i of the item among its siblings by reference comparison.
      int i=0;
      while(i<tmpData.multiData.length){
        if(tmpData.multiData[i]==dataItem) break;
        i++;
      }
      // Steps up to the grandparent so that every group under it gets its i-th item recolored; for
      // example, item 1 of group 0 recolors item 1 of groups 0, 1 and 2.
      tmpData=tmpData.parent;
      for(int j=0;j<tmpData.multiData.length;j++)
        tmpData.multiData[j].multiData[i].setColor(color);
    }
  }
  /** Get the numeric data direct.
   * @return the numeric format
   */
  public final IFormat getSpecNumericFormat(){
    // Reads the extra column slot at index nCol, which holds a format outside the nCol data
    // columns.
    return colData[nCol].dataFormat;
  }
  /** Set the numeric data direct.
   * @param info the numeric format
   */
  public final void setSpecNumericFormat(final IFormat info){
    colData[nCol].dataFormat=info;
  }
  /**Get the size of the grid line.
   * @param axisID the ID of the axis
   * @return the grid line size
   */
  public final int getGridThickness(final int axisID){
    // Ids above 3 go to colDataAxis when it exists. Otherwise the id indexes the main axes
    // directly, so without column-data axes only ids 0 to 3 are usable.
    if(axisID>3 && colDataAxis!=null)
      return colDataAxis[axisID-4].gridThickness;
    else
      return axis[axisID].gridThickness;
  }
  /**Set the size of the grid line.
   * @param axisID the ID of the axis
   * @param gsize the grid line size
   */
  public final void setGridThickness(final int axisID, final int gsize){
    // Writes to the same axis that getGridThickness reads, using the same id rule.
    if(axisID>3 && colDataAxis!=null)
      colDataAxis[axisID-4].gridThickness=gsize;
    else
      axis[axisID].gridThickness=gsize;
  }
  /**Get the size of the border.
   * @return the border size
   */
  public final int getBorderThickness(){
    // The border thickness is kept as the depth of the background Area.
    return border.depth;
  }
  /**Set the size of the border.
   * @param val the border size
   */
  public final void setBorderThickness(final int val){
    border.depth=val;
  }
  /** Get the series types of the chart.
   * @return the series types
   */
  public final int[] getSeriesType(){
    // Type 14 and the default case both read the first mapped data column; an overlay combo reads
    // the combo series column instead.
    if(getChartType()==14){
      return colData[mDataMap[0]].getFieldType();
    }
    else if(isOverlayCombo()){
      return colData[getComboSeries()].getFieldType();
    }
    else{
      return colData[mDataMap[0]].getFieldType();
    }
  }
  /** Set the series types of the chart.
   * @param lType the series types
   */
  public final void setSeriesType(final int[] lType) {
    // Only type 14 or an overlay combo stores the types; for any other chart the call has no
    // effect.
    if(getChartType()==14)
      colData[mDataMap[0]].setFieldType(lType);
    else if(isOverlayCombo())
      colData[getComboSeries()].setFieldType(lType);
  }
  /** Get the axis position ID of the chart.
   * @return the axis ID
   */
  public final int[] getAxisPosition(){
    // Column selection is the same as in getSeriesType.
    if(getChartType()==14)
      return colData[mDataMap[0]].getAxisPosition();
    else if(isOverlayCombo())
      return colData[getComboSeries()].getAxisPosition();
    else
      return colData[mDataMap[0]].getAxisPosition();
  }
  /** Set the axis ID of the chart.
   * @param axisID the axis ID
   */
  public final void setAxisPosition(final int[] axisID){
    // Like setSeriesType, this does nothing unless the chart is type 14 or an overlay combo.
    if(getChartType()==14)
      colData[mDataMap[0]].setAxisPosition(axisID);
    else if(isOverlayCombo())
      colData[getComboSeries()].setAxisPosition(axisID);
  }
  /**Whether any series is placed on the secondary axis (position -2)
   * @return boolean
   */
  public boolean drawSecAxisForOverlay(){
    // Position -2 marks a series placed on the secondary axis; the first match returns true, and
    // other chart kinds always give false.
    if(chartType==14||isOverlayCombo()){
      int posit[]=getAxisPosition();
      for(int i=0;i<posit.length;i++)
        if(posit[i]==-2)
          return true;
    }
    return false;
  }
  /**Check whether it is Overlay Combination
   * @return boolean
   */
  public boolean isOverlayCombo(){
    // True only when all of these hold: the chart is not yet processed, a sub-value column is
    // mapped, is2DimChart() holds, getComboType() returns 3, and getComboSeries() is non-negative.
    // If any one fails the result is false, and once processedChart is set it stays false.
    return !(processedChart||(subvalueCol<0||!is2DimChart())||getComboType()!=3||getComboSeries()<0);
  }
  /**To check whether use auto axis position. 
   * @return true or false, true by default
   */
  public boolean isAutoAxisPosition(){
    return autoAxisPosition;
  }
  /**To enable or disbale the auto axis position feature 
   * @param val true or false. 
   */
  public void setAutoAxisPosition(boolean val){
    autoAxisPosition=val;
  }
  /**Get the axis gap offset.
   * @return the axis gap offset
   */
  public int getAxisGapOffset() {
    return axisGapOffset;
  }
  /**Set the axis gap offset.
   * @param val The axis gap offset to be set
   */
  public void setAxisGapOffset(int val) {
    this.axisGapOffset = val;
  }
  /** Get the hand length of the Dial Chart.
   * @return the hand length value
   */
  public final double[] getHandLength(){
      // The hand lengths are stored on the first mapped data column.
      return colData[mDataMap[0]].getHandLength();
  }
  /**Set the hand length of the Dial Chart.
   * @param dHL the hand length to be set
   */
  public final void setHandLength(final double[] dHL){
      colData[mDataMap[0]].setHandLength(dHL);
  }
  /** Gets the hide status of the data items of a column.
   * @param i the column index
   * @return the hide flags, or null for an invalid index
   */
  public final boolean[] getHideDataItems(final int i){
    // Indices outside 0 to nCol-1 return null instead of throwing, so callers must handle null.
    if(i<nCol&&i>=0)
      return colData[i].getHideData();
    else
      return null;
  }
  /**Sets the hide status of the data items of a column.
   * @param i the column index
   * @param dataItemValid The hide flags of the data items
   */
  public final void setHideDataItems(final int i, final boolean[] dataItemValid){
    // An index outside 0 to nCol-1 is ignored without error.
    if(i<nCol&&i>=0)
      colData[i].setHideData(dataItemValid);
  }
  /**Gets the hide status of the data items of a column in legend.
   * @param i the column index
   * @return the hide flags in legend, or null for an invalid index
   */
  public final boolean[] getLegendItems(final int i){
    // Same bounds rule as getHideDataItems, but for the legend flags.
    if(i<nCol&&i>=0)
      return colData[i].getHideLegend();
    else
      return null;
  }
  /**Sets the hide status of the data items of a column in legend.
   * @param i the column index
   * @param dataItemValid The hide flags of data items in legend
   */
  public final void setLegendItems(final int i, final boolean[] dataItemValid){
    // An out-of-range index is ignored.
    if(i<nCol&&i>=0)
      colData[i].setHideLegend(dataItemValid);
  }
  /**
   * Once any four-argument setDataColor call has run (setDataColor2 included), that cached array
   * is returned as given. Before that, the colors are derived fresh from the primary data tree on
   * every call.
   */
  public Color[] getDataColor(){
    if(dataColors!=null) return dataColors;
    DataAttribute dap= new DataAttribute(mData,is2DChart,chartType);
    return dap.dataColor;
  }
  /**Set the series data colors of the chart.
   * @param color the color vector
   */
  public void setDataColor(final Color color[]){
    // The first color also becomes the root color, so the array must hold at least one entry.
    setDataColor(color,color[0],mData);
  }
    public void setDataColor(final Color color[],Color modelC){
    // modelC becomes the root point color, and the array supplies the per-item colors.
    setDataColor(color,modelC,mData);
  }
  /**Set the series data colors of the given data.
   * @param color the color vector
   * @param mdata The root element of the chart that we will process
   */
  public void setDataColor(final Color color[],final MultiDimData mdata){
    // Uses the first color as the root color, as the one-argument form does.
    setDataColor(color,color[0],mdata);
  }
    public void setDataColor(final Color color[],Color modelC,final MultiDimData mdata){
    // The cache is updated before the null check, so a call for missing secondary data still
    // replaces the colors that getDataColor() returns.
    dataColors=color;
    
    if(mdata==null) return;
    // The attribute view is built with the owning chart's flags so that its dataColor length
    // matches the tree.
    DataAttribute dap= new DataAttribute(mdata, mdata.chart.is2DChart, mdata.chart.chartType);
    dap.rootPointColor=modelC;
    // The given colors repeat when there are fewer of them than items; for example, 5 items with
    // {red, blue} get red, blue, red, blue, red.
    for(int i=0;i<dap.dataColor.length;i++)
      dap.dataColor[i]=color[i%color.length];
    
    // Writes the edited colors back into the tree; without this the edits would stay in the
    // temporary DataAttribute.
    dap.LoadAttribute(mdata, mdata.chart.is2DChart, mdata.chart.chartType);
  }
  /**Get the series data colors of the secondary data.
   * @return the colors of data items, or null without secondary data
   */
  public Color[] getDataColor2(){
    if(mData2!=null){
      DataAttribute dap= new DataAttribute(mData2,mData2.chart.is2DChart,mData2.chart.chartType);
      return dap.dataColor;
    }
    else
      return null;
  }
  /**Set the series data colors of the secondary data.
   * @param color the color vector
   */
  public void setDataColor2(final Color color[]){
    setDataColor(color,color[0],mData2);
  }
  /**Get the series data shapes.
   * @return the shapes of data items
   */
  public final Integer[] getDataShapeInt(){
    // Boxes the primary point shapes one by one into a new Integer array.
    int[] ds=getDataShape();
    Integer[] ids=new Integer[ds.length];
    for(int i=0;i<ds.length;i++)
      ids[i]=new Integer(ds[i]);
    return ids;
  }
    public final int[] getDataShape(){
    // true selects the point-shape part of each packed value.
    return getDataShape(mData,true);
  }
    public final void setDataShape(final int[] dataShapes){
    // Writes the given point shapes into the primary tree through the general setter.
    setDataShape(dataShapes,mData,true);
  }
    public final void setDataShape(final Integer[] dataShapes){
    // Unboxes the array and then applies it as point shapes to the primary data.
    int dm[]=new int[dataShapes.length];
    for(int i=0;i<dm.length;i++)
      dm[i]=dataShapes[i].intValue();
    setDataShape(dm,mData,true);
  }
  /**Get the series datas shape of the specific series.
   * @param mdata The root element of the chart that we will process
   * @param pointyle true for shape, or the line style
   * @return the shape array of the data items
   */
  public int[] getDataShape(final MultiDimData mdata,boolean pointyle) {
    if(mdata==null) return null;
    // Each entry packs two values: the remainder modulo 256 is the point shape, and the quotient
    // by 256 is the line style.
    int[] aShape=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType).dataShape;
    int[] ashp = new int[aShape.length];
    for (int i = 0; i < ashp.length; i++){
      // For example, 515 gives shape 515 % 256 = 3 and style 515 / 256 = 2.
      ashp[i]=pointyle?aShape[i]%256:aShape[i]/256;
    }
    return ashp;
  }
  /**Set the series datas shape of the specific series.
   * @param shapes the new shape vector of data items
   * @param mdata The root element of the chart that we will process
   * @param pointyle true for shape, or the line style
   */
  public void setDataShape(final int[] shapes, final MultiDimData mdata, boolean pointyle) {
    if(mdata==null) return;
    DataAttribute dap=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    // Only the first min(shapes.length, item count) entries change, so a short array leaves the
    // later items as they were. Point3D.shapefn or Line.stylefn merges the new part into the
    // existing packed value, so the other part is kept.
    for(int i = 0; i < Math.min(shapes.length, dap.dataShape.length); i++)
    	dap.dataShape[i] = pointyle?Point3D.shapefn(dap.dataShape[i],shapes[i]):Line.stylefn(dap.dataShape[i],shapes[i]);
    // The root shape follows the first item, so the shapes array must hold at least one entry.
    dap.rootPointShape=dap.dataShape[0];
    // Pushes the merged shapes back into the tree; this is what makes the change take effect.
    dap.LoadAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
  }
  /**Get the series data shapes of the secondary data.
   * @return the shapes of data items
   */
  public final int[] getDataShape2(){
      // Returns null when there is no secondary data.
      return getDataShape(mData2,true);
  }
  /**Get the series data shapes of the secondary data.
   * @return the shapes of data items
   */
  public final Integer[] getDataShapeInt2(){
    // The result of getDataShape2 is used without a null check, so this call needs mData2 to be
    // present.
    int[] ds=getDataShape2();
    Integer[] ids=new Integer[ds.length];
    for(int i=0;i<ds.length;i++)
      ids[i]=new Integer(ds[i]);
    return ids;
  }
  /**Set the series data shapes of the secondary data.
   * @param dataShapes the new shape vector of data items
   */
  public final void setDataShape2(final int[] dataShapes){
    // Does nothing when there is no secondary data.
    setDataShape(dataShapes,mData2,true);
  }
    public final void setDataShape2(final Integer[] dataShapes){
    // Unboxes the array and then applies it as secondary point shapes.
    int dm[]=new int[dataShapes.length];
    for(int i=0;i<dm.length;i++)
      dm[i]=dataShapes[i].intValue();
    setDataShape(dm,mData2,true);
  }
  /**Get the series data sizes.
   * @return the size of data items
   */
  public Integer[] getDataSizeInt(){
    // Boxes the primary sizes one by one into a new Integer array.
    int[] ds=getDataSize(mData);
    Integer[] ids=new Integer[ds.length];
    for(int i=0;i<ds.length;i++)
      ids[i]=new Integer(ds[i]);
    return ids;
  }
    public int[] getDataSize(){
    // Reads the sizes of the primary tree.
    return getDataSize(mData);    
  }
  /**Get the series data sizes of the given data.
   * @param mdata The root element of the chart that we will process
   * @return the size of data items
   */
  public int[] getDataSize(MultiDimData mdata){
    // Returns null for a missing tree; otherwise the sizes are read from a fresh attribute view.
    if(mdata==null) return null;
    DataAttribute dap=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    return dap.dataSize;
  }
  /**Set the series data sizes.
   * @param dataSize the new size vector of data items
   */
  public final void setDataSize(final Integer[] dataSize){
    // Unboxes the array, then sends it through the range check in setDataSize(int[],
    // MultiDimData).
    int[] dsz=new int[dataSize.length];
    for(int i=0;i<dsz.length;i++)
      dsz[i]=dataSize[i].intValue();
    setDataSize(dsz);
  }
    public final void setDataSize(final int[] dataSize){
    // Applies the sizes to the primary tree.
    setDataSize(dataSize,mData);
  }
  /**Set the series data sizes of the given data.
   * @param dataSize the new size vector of data items
   * @param mdata The root element of the chart that we will process
   */
  public void setDataSize(final int[] dataSize,MultiDimData mdata){
    // Missing data makes the whole call a no-op, and the caller's array is then left unchanged.
    if(mdata==null) return;
    // Limits each size in the caller's own array: values above 20 become 20, and negatives become
    // -1. For example, {25, -3, 5} becomes {20, -1, 5}.
    for (int i=0;i<dataSize.length;i++){
      if(dataSize[i]>20) dataSize[i]=20;
      else if(dataSize[i]<0) dataSize[i]=-1;
    }
    DataAttribute dap=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    // The caller's array is used directly, not copied, and its first entry also sets the root
    // size, so it must not be empty.
    dap.dataSize=dataSize;
    dap.rootPointSize=dap.dataSize[0];
    // Writes the sizes back into the tree.
    dap.LoadAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
  }
  /**Get the series data sizes of the secondary data.
   * @return the size of data items
   */
  public final int[] getDataSize2(){
      // Returns null when there is no secondary data.
      return getDataSize(mData2);
  }
  /**Get the series data sizes of the secondary data.
   * @return the size of data items
   */
  public final Integer[] getDataSizeInt2(){
      // Uses the result without a null check, so mData2 must exist.
      int[] ds=getDataSize(mData2);
    Integer[] ids=new Integer[ds.length];
    for(int i=0;i<ds.length;i++)
      ids[i]=new Integer(ds[i]);
    return ids;
  }
  /**Set the series data sizes of the secondary data.
   * @param dataSize the new size vector of data items
   */
  public final void setDataSize2(final int[] dataSize){
    // Does nothing when there is no secondary data.
    setDataSize(dataSize,mData2);
  }
    public final void setDataSize2(final Integer[] dataSize){
    // Unboxes the array, then applies it through the clamping setter for the secondary data.
    int[] dsz=new int[dataSize.length];
    for(int i=0;i<dsz.length;i++)
      dsz[i]=dataSize[i].intValue();
    setDataSize2(dsz);
  }
  /**Get the series data line thickness.
   * @return the line thickness vector of data items
   */
  public int[] getDataLineThickness(){
    // Reads the primary tree.
    return getDataLineThickness(mData);
  }
  /**Get the series data line thickness of the given data.
   * @param mdata The root element of the chart that we will process
   * @return the line thickness vector of data items
   */
  public int[] getDataLineThickness(MultiDimData mdata){
    // Returns null for a missing tree; otherwise the values come from a fresh attribute view.
    if(mdata==null) return null;
    DataAttribute dshape=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    return dshape.lineThickness;
  }
  /**Set the series data line thickness.
   * @param datthickness the new line thickness vector of the data points
   */
  public final void setDataLineThickness(final int[] datthickness){
    // The caller's array is clamped in place before it is applied.
    setDataLineThickness(datthickness,mData);
  }
  /**Set the line thickness for all the data points.
   * @param datthickness the new line thickness
   */
  public final void setDataLineThickness(final int datthickness){
    // Applies one thickness to every item of the primary data.
    setDataLineThickness(datthickness,mData);
  }
  /**Set the line thickness for all the data points of the given data.
   * @param datthickness the new line thickness for all the data points
   * @param mdata The root element of the chart that we will process
   */
  public void setDataLineThickness(final int datthickness,MultiDimData mdata){
    if(mdata==null) return;
    // Works on a local copy, so the caller's value is untouched; the range is 1 to 30, for example
    // 0 gives 1 and 45 gives 30.
    int dval=datthickness;
    if(dval>30)dval=30;
    else if(dval<1) dval=1;
    DataAttribute dap=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    // Every item and the root get the same clamped value.
    for(int i=0;i<dap.lineThickness.length;i++)
      dap.lineThickness[i]=dval;
    dap.rootLineThickness=dval;
    // Writes the thicknesses back into the tree.
    dap.LoadAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
  }
  /**The new line thickness vector of the data points. 
   * @param mdata The root element of the chart that we will process
   * @param datthickness The line thickness of the data points
   */
  public void setDataLineThickness(final int[] datthickness,MultiDimData mdata){
    if(mdata==null) return;
    // Limits each entry of the caller's array to 1 to 30, in place; for example, {0, 12, 40}
    // becomes {1, 12, 30}.
    for(int i=0;i<datthickness.length;i++)
      if(datthickness[i]>30) datthickness[i]=30;
      else if(datthickness[i]<1) datthickness[i]=1;
    DataAttribute dap=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    // The array is stored without copying, and its first entry sets the root thickness, so it must
    // not be empty.
    dap.lineThickness=datthickness;
    dap.rootLineThickness=dap.lineThickness[0];
    // Writes the thicknesses back into the tree.
    dap.LoadAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
  }
  /**Get the series data line thickness of the secondary data.
   * @return the line thickness vector of data items
   */
  public final int[] getDataLineThickness2(){
      // Returns null when there is no secondary data.
      return getDataLineThickness(mData2);
  }
  /**Set the series data line thickness of the secondary data.
   * @param datthickness the new line thickness vector data items
   */
  public final void setDataLineThickness2(final int[] datthickness){
    // Does nothing when there is no secondary data.
    setDataLineThickness(datthickness,mData2);
  }
  /**Set the line thickness for all the data points of the secondary data.
   * @param datthickness the new line thickness
   */
  public final void setDataLineThickness2(final int datthickness){
      // Applies one clamped thickness to every secondary item.
      setDataLineThickness(datthickness,mData2);
  }
  /**Get the series data line styles.
   * @return the line styles of the data points
   */
  public final int[] getLineStyle(){
    // false selects the line-style part, the packed value divided by 256, instead of the point
    // shape.
    return getDataShape(mData,false);
  }
    public final Integer[] getLineStyleInt(){
    // Boxes the primary line styles one by one into a new Integer array.
    int[] ds=getLineStyle();
    Integer[] ids=new Integer[ds.length];
    for(int i=0;i<ds.length;i++)
      ids[i]=new Integer(ds[i]);
    return ids;
  }

    /*
     * Defines the shared state and behaviour of every chart: the axes, titles, legends, column data
     * and aggregated data sets, the plot rectangle, and the lists of free text, polylines and
     * hyperlinks. Subclasses supply hit testing through inside and insideSelect, and select decides
     * which element gets a mouse click by trying them in a fixed order. checkPreprocInfo turns the
     * chart's column indexes into the one-based indexes held in a PreprocInfo, and records the
     * original indexes in originalMap on the first pass so later passes can map back through it.
     * setDefaultMinMaxValue and setDefaultMinMaxCoord take value and coordinate ranges from the
     * constant lines in dataLineSet.
     */

	/**
	 * Unboxes each Integer and passes the result to the int[] form; a null element raises a
	 * NullPointerException.
	 */
	public final void setLineStyle(Integer[] arrObj)
	{
		int[] ret = new int[arrObj.length];
		for (int i = 0; i < ret.length; ++i)
			ret[i] = arrObj[i].intValue();
		setLineStyle(ret);
	}
    public final void setLineStyle(int[] a)
	{
	setDataShape(a, mData, false);
}
	/**
	 * Reads the shapes from mData2, the secondary data set, where setLineStyle reads and writes
	 * mData.
	 */
	public final int[] getLineStyle2()
	{
		return getDataShape(mData2, false);
	}
    public final Integer[] getLineStyleInt2()
	{
		int[] styles = getLineStyle2();
		Integer[] ret = new Integer[styles.length];
		for (int i = 0; i < styles.length; ++i)
			ret[i] = new Integer(styles[i]);
		return ret;
	}
    public final void setLineStyle2(int[] a)
	{
	setDataShape(a, mData2, false);
}
    public final void setLineStyle2(Integer[] arrObj)
	{
		int[] ret = new int[arrObj.length];
		for (int i = 0; i < ret.length; ++i)
			ret[i] = arrObj[i].intValue();
		setLineStyle2(ret);
	}
    public final int getDataColumnNo()
	{
		return nCol;
	}
    public final int getDataRowSize()
	{
		return nRow;
	}
    public final boolean is2DimChart()
	{
		return is2DChart;
	}
    public final boolean isHiLow()
	{
		return isHiLowChart(chartType);
	}
	/**
	 * A secondary overlay needs a 2D chart of type 0, 4, 8, 9, 10 or 11; any other type, or a
	 * non-2D chart, returns false.
	 */
	public final boolean isSecOverlayAvailable()
	{
		if (!is2DimChart())
			return false;
		return (chartType == 0 || chartType == 4 ||
				chartType == 8 || chartType == 9 ||
				chartType == 10 || chartType == 11);
	}
    public static boolean isCoordinateType(int chartType)
	{
		return (chartType == 2 || chartType == 12 || chartType == 13);
	}
	/**
	 * Throws for a column outside 0..nCol-1. Only chart type 18 also accepts date-time columns as
	 * value columns; every other type needs a numeric column.
	 */
	public final boolean isValueCol(int col) throws IllegalArgumentException
	{
		if (col < 0 || col >= nCol)
			throw new IllegalArgumentException("Invalid input, must be < " +
				nCol);
		if(chartType != 18)
		return DataType.isNumeric(colData[col].getDataType());
		else
		{
			return DataType.isNumeric(colData[col].getDataType())||DataType.isDateTime(colData[col].getDataType());
		}
	}
	/**
	 * True for non-numeric columns, integer columns and columns of data type 5, so an integer
	 * column counts as both a string column and a value column.
	 */
	public final boolean isStringCol(int col) throws IllegalArgumentException
	{
		if (col < 0 || col >= nCol)
			throw new IllegalArgumentException("Invalid input, must be < " +
				nCol);
		return !DataType.isNumeric(colData[col].getDataType()) || DataType.isInt(
			colData[col].getDataType()) || (colData[col].getDataType() ==
											5);
	}
    public final boolean stackType()
	{
		return stackType(is2DChart, chartType);
	}
	/**
	 * The second legend is shown only when a sub-value column is set and the secondary data set
	 * exists.
	 */
	public final boolean showLegend2()
	{
		return (subvalueCol >= 0 && mData2 != null);
	}
	/**
	 * Whether a secondary axis is needed for a normal distribution line.
	 */
	public boolean drawSecAxisForNormalDistribution()
	{
		// Chart types 6, 16 and 17 never get this axis. Otherwise the chart must have one data
		// dimension, no sub-value column and a category type other than 12, -1 or 1, and at least
		// one data line must be of type 17. dataLineSet has to be non-null when those checks pass.
		if (chartType == 6 || chartType == 16 || chartType == 17)
			return false;
		if (dataDim == 1 && subvalueCol < 0)
		{
			int type = getCategoryType();
			if (type == 12 ||
				type == -1 || type ==
				1)
				return false;

			DataLine dLine;
			int size = dataLineSet.getSize();
			for (int i = 0; i < size; i++)
			{
				dLine = dataLineSet.elementAt(i);
				if (dLine.getLineType() == 17)
					return true;
			}
		}
		return false;
	}
	/**
	 * The secondary axis is shown if any one of three checks asks for it: a second legend, an
	 * overlay or a normal-distribution line.
	 */
	public final boolean showSecAxis()
	{
		return (showLegend2() || drawSecAxisForOverlay() ||
				drawSecAxisForNormalDistribution());
	}
	/**
	 * Decimals come either from NumericFormat.decimal or from the minimum fraction digits of the
	 * number format held by a LocaleNumericFormat.
	 */
	protected final int getCoorddec(int col)
	{
		// if col data format is not set, fall back to 0 decimals
		if (colData[col].dataFormat instanceof NumericFormat)
			return (((NumericFormat) colData[col].dataFormat).decimal);
		else if (colData[col].dataFormat instanceof LocaleNumericFormat)
			return (((LocaleNumericFormat) colData[col].
					 dataFormat).getNumberFormat().getMinimumFractionDigits());
		return 0;
	}
    public final int getVdec()
	{
		return getCoorddec(valueCol);
	}
    protected final int getSubVdec()
	{
		return getCoorddec(subvalueCol);
	}
	/**
	 * The user origin is stored as the axis shift, so these four accessors read and write a_x and
	 * a_y directly and need both axes to be set.
	 */
	public final double getUserOriginX()
	{
		return a_x.getAxisShift();
	}
    public final double getUserOriginY()
	{
		return a_y.getAxisShift();
	}
    public final void setUserOriginX(double origin)
	{
		a_x.setAxisShift(origin);
	}
    public final void setUserOriginY(double origin)
	{
		a_y.setAxisShift(origin);
	}
    public final boolean isTimeChart()
	{
		return isTSChart;
	}
    public final void setTimeChart(boolean isTimeChart)
	{
		isTSChart = isTimeChart;
	}
	/**
	 * Method to set histogram mode
	 *
	 * @param isHistogram boolean value to be set.
	 */
	public final void setHistogram(boolean isHistogram)
	{
		histogram = isHistogram;
	}
	/**
	 * Method to get histogram mode
	 *
	 * @return boolean value of histogram.
	 */
	public final boolean isHistogram()
	{
		return histogram;
	}
    public final PreprocInfo getPreprocInfo()
	{
		return tsInfo;
	}
    public final void setPreprocInfo(PreprocInfo pInfo)
	{
		tsInfo = pInfo;
	}
	/**
	 * Fills the preprocessing information from the chart's column indexes.
	 *
	 * @return whether the chart is a time chart
	 */
	public boolean checkPreprocInfo()
	{
		// Without a tsInfo nothing is filled in and the chart is marked as not a time chart.
		int iDataType = getCategoryType();
		int catIndex = -1, grpIndex1 = -1, grpIndex2 = -1, aggrIndex1 = -1, aggrIndex2 = -1;
		int index = 0;
		if (tsInfo == null)
		{
			setTimeChart(false);
			return false;
		}

		// A category type other than 91, 92 or 93 always clears the time-chart flag, so only those
		// three category types can keep it; a time chart also gets rounded bounds.
		if (iDataType != 91 &&
			iDataType != 92 &&
			iDataType != 93)
			setTimeChart(false);
		if (isTSChart)
			tsInfo.bRounded = true;

		// On the first pass, originalMap takes the original column indexes in the order category,
		// series, sum-by, primary, secondary, skipping any that are absent, and each PreprocInfo
		// index is the original plus one. For example, category 2, no series, sum-by 4, primary 1
		// and no secondary give originalMap [2, 4, 1], catIndex 3, grpIndex2 5 and aggrIndex1 2.
		// originalMap needs room for up to five entries.
		if (!processedChart)
		{
			catIndex = originalMap[index] = getCategoryIndex();
			if (catIndex >= 0)
				catIndex++;
			index++;
			if (getSeriesIndex() >= 0)
			{
				grpIndex1 = originalMap[index] = getSeriesIndex();
				grpIndex1++;
				index++;
			}
			if (getSumByIndex() >= 0)
			{
				grpIndex2 = originalMap[index] = getSumByIndex();
				grpIndex2++;
				index++;
			}
			if (!histogram)
			{
				if (getPrimaryIndex() >= 0)
				{
					aggrIndex1 = originalMap[index] = getPrimaryIndex();
					aggrIndex1++;
					index++;
				}
				if (getSecondaryIndex() >= 0)
				{
					aggrIndex2 = originalMap[index] = getSecondaryIndex();
					aggrIndex2++;
					index++;
				}
			}
			else
			{
				originalMap[index] = getPrimaryIndex();
				aggrIndex1 = getCategoryIndex();
				aggrIndex1++;
				index++;
			}
		}
		else
		{
			// If already processed these are the values set earlier.
			if (getSeriesIndex() >= 0)
				grpIndex1 = originalMap[getSeriesIndex()] + 1;
			// After processing, each getter returns a position in the processed layout, which is
			// looked up in originalMap to recover the original column, then shifted to one-based.
			if (getCategoryIndex() >= 0)
				catIndex = originalMap[getCategoryIndex()] + 1;
			if (getSumByIndex() >= 0)
				grpIndex2 = originalMap[getSumByIndex()] + 1;
			if (!histogram)
			{
				if (getPrimaryIndex() >= 0)
					aggrIndex1 = originalMap[getPrimaryIndex()] + 1;
				if (getSecondaryIndex() >= 0)
					aggrIndex2 = originalMap[getSecondaryIndex()] + 1;
			}
			else
			{
				aggrIndex1 = catIndex;
			}
		}

		// In histogram mode the category column itself is aggregated with operation 0, so
		// aggrIndex1 ends up equal to catIndex and any secondary aggregate is ignored.
		if (!histogram)
		{
			tsInfo.aggrColIndex[0] = aggrIndex1;
			tsInfo.aggrColIndex[1] = aggrIndex2;
			if (isTSChart == false) // Set only if not time series
			{
				tsInfo.aggrOp[0] = primaryAggregate;
				tsInfo.aggrOp[1] = secondaryAggregate;
			}
		}
		else
		{
			tsInfo.aggrColIndex[0] = catIndex;
			tsInfo.aggrOp[0] = 0;
		}

		tsInfo.selectColIndex = catIndex;

		tsInfo.groupColIndex[0] = grpIndex1;
		tsInfo.groupColIndex[1] = grpIndex2;
		tsInfo.selectColType = getCategoryType();
		// A unit of -1 means none has been chosen yet, so the user-given unit and interval are
		// copied in; clearPreprocInfo resets unit to -1, which makes the next call copy them
		// again.
		if (tsInfo.unit == -1 && !histogram)
		{
			tsInfo.unit = tsInfo.uUnit;
			tsInfo.intervalNum = new Integer(tsInfo.uInterval);
		}

		return isTimeChart();
	}
	/**
	 * Clears any preprocessing that has been set...
	 */
	public void clearPreprocInfo()
	{
		// Resets the bounds, unit and interval fields of tsInfo and leaves the column indexes as
		// they are; tsInfo must be non-null.
		tsInfo.isLinear = false;
		tsInfo.bRounded = false;
		tsInfo.lBound = null;
		tsInfo.uBound = null;
		tsInfo.unit = -1;
		tsInfo.intervalNum = new Integer(0);
	}
    public final void updateHyperLink(HyperLink hl)
	{
		HyperLink ret = null;

		// Because of short-circuit evaluation a blank link is never looked up or added, and it
		// never changes an existing entry. A non-blank link that equals an existing entry has its
		// link, target and hint copied into that entry, and any other link is appended.
		if (hl.link.trim().equals("") || (ret = findLink(hl)) != null)
		{
			if (ret != null)
			{
				ret.link = hl.link;
				ret.target = hl.target;
				ret.hint = hl.hint;
			}
		}
		else
			hyperlinkList.addElement(hl);
	}
    public final void removeHyperLink(HyperLink hl)
	{
		hyperlinkList.removeElement(hl);
	}
    public final Vector getHyperLinkList()
	{
		return hyperlinkList;
	}
    public final void setHyperLinkList(Vector hyperlinks)
	{
		this.hyperlinkList = hyperlinks;
	}
    public final HyperLink findLink(HyperLink hl)
	{
		HyperLink tmpLink;

		// Matching uses HyperLink.equals, and the first equal entry in list order is returned.
		for (int i = 0; i < hyperlinkList.size(); i++)
		{
			tmpLink = (HyperLink) hyperlinkList.elementAt(i);
			if (tmpLink.equals(hl))
				return tmpLink;
		}
		return null;
	}
    public Vector getSurfaceHyperLinkList()
	{
		return surfaceHyperLinkList;
	}
    public void setSurfaceHyperLinkList(Vector surfaceHyperLinks)
	{
		this.surfaceHyperLinkList = surfaceHyperLinks;
	}
	/**
	 * In this class the surface-link methods do nothing and return their input or null. Both
	 * shorter setSurfaceLink forms call the eight-argument form with positions -1, -1, so
	 * overriding that one form covers all three entry points.
	 */
	public Object addNewSurfaceLink(String linkName,
									 String linkURL,
									 String linkHint, String target,
									 String surfaceData)
	{
		return setSurfaceLink(null, linkName, linkURL, linkHint, target,
							  surfaceData, -1, -1);
	}
    public Object setSurfaceLink(Object slData, String linkName, String linkURL,
								  String linkHint,
								  String target, String surfaceData)
	{
		return setSurfaceLink(slData, linkName, linkURL, linkHint,
							  target, surfaceData, -1, -1);
	}
    public Object setSurfaceLink(Object slData, String linkName, String linkURL,
								  String linkHint,
								  String target, String surfaceData,
								  int surfxPos, int surfzPos)
	{
		return slData;
	}
    public void removeSurfaceLink(Object slData)
	{
	}
    public void removeAllSurfaceLink()
	{
	}
    public Object findSurfaceLink(HyperLink hint)
	{
		return null;
	}
    public HyperLink closestMatch(HyperLink in)
	{
		return null;
	}
    public void writeSurfaceHyperLinkList(DataOutput d) throws IOException
	{
	}
    public String[] getSurfaceHyperLinkInString(int i)
	{
		return null;
	}
	// Reads past the stored surface links; their contents are discarded here.
	public void readSurfaceHyperLinkList(DataInput d, boolean compat) throws
		IOException
	{
		// The stream holds a count followed by five strings for each entry, and all of them must
		// be read so that later reads stay aligned.
		int n = d.readInt();

		for (int i = 0; i < n; i++)
		{
			IOUtil.readString(d, compat);
			IOUtil.readString(d, compat);
			IOUtil.readString(d, compat);
			IOUtil.readString(d, compat);
			IOUtil.readString(d, compat);
		}
	}
    public void addLine(PolyLine pl)
	{
		lineList.addElement(pl);
	}
    public void addLine(Vector vect)
	{
		// Builds a PolyLine from the vector's elements and draws it in black.
		PolyLine pl = new PolyLine();
		pl.set(vect.elements(), Color.black);
		lineList.addElement(pl);
	}
    public void addText(ITextString str)
	{
		// Every entry stored in stringList is a PropCString, because other text types are wrapped;
		// removeText(String) relies on this when it casts.
		if (str instanceof PropCString)
			stringList.addElement(str);
		else
			stringList.addElement(new PropCString(str));
	}
    public void removeText(ITextString str)
	{
		stringList.removeElement(str);
	}
    public void removeText(String str)
	{
		for (int i = 0; i < stringList.size(); i++)
			if (((PropCString) stringList.elementAt(i)).getString().
				equals(str))
			{
				stringList.removeElementAt(i);
				// Stepping the index back rechecks the element that moved into the removed slot,
				// so every matching entry is removed, not only the first.
				i--;
			}
	}
    public Vector getTextList()
	{
		return stringList;
	}
    public void removeAllLine()
	{
		lineList.removeAllElements();
	}
    public Vector getLineList()
	{
		return lineList;
	}
    public void setPolyLines(Vector lineList)
	{
		// The current list is emptied before it is replaced, so any caller still holding the old
		// Vector sees it empty.
		removeAllLine();
		this.lineList = lineList;
	}
    public void removeLine(PolyLine pl)
	{
		int index = -1;

		// Only the first element equal to pl is removed.
		for (int i = 0; i < lineList.size(); i++)
			if (lineList.elementAt(i).equals(pl))
			{
				index = i;
				break;
			}
		if (index >= 0)
			lineList.removeElementAt(index);
	}
    public void setDefaultMinMaxValue(boolean excel_chart)
	{
		double temp2dMax = -Double.MAX_VALUE;
		double temp2dMin = Double.MAX_VALUE;
		// Chart type 6 and an empty line set both leave the range at its sentinels, so maxvalue
		// ends up -Double.MAX_VALUE and minvalue ends up Double.MAX_VALUE.
		int line_size = dataLineSet.getSize();
		if (chartType != 6 && line_size != 0)
		{
			for (int i = 0; i < line_size; i++)
			{
				DataLine tempdataline = dataLineSet.elementAt(i);
				// When excel_chart is true, only lines that do not use the secondary value are
				// counted and the result goes to minvalue/maxvalue. When it is false, only
				// secondary lines are counted and the result goes to minvalue2/maxvalue2. Trend
				// lines of type 7 and constant lines of type 14 count on non-bar charts, while
				// types 8 and 15 count on bar charts.
				if (tempdataline.isSecondaryValueUsed() != excel_chart)
				{
					if (tempdataline instanceof TrendLine)
					{
						int type = tempdataline.getLineType();
						if ( (type == 7 && ! (DataLine.bartype(this))) ||
							(type == 8 &&
							 (DataLine.bartype(this))))
						{
							double value = tempdataline.getLineValue();
							if (value > temp2dMax)
								temp2dMax = value;
							if (value < temp2dMin)
								temp2dMin = value;
						}
					} else if (tempdataline instanceof HorzVertLine)
					{
						if (tempdataline.invalidchart() == false)
						{
							if ( (tempdataline.getLineType() ==
								  14 &&
								  ! (DataLine.bartype(this))) ||
								(tempdataline.getLineType() ==
								 15 &&
								 (DataLine.bartype(this))))
							{
								double value = tempdataline.getLineValue();
								if (value > temp2dMax)
									temp2dMax = value;
								if (value < temp2dMin)
									temp2dMin = value;
							}
						}
					}
				}

			}
		}

		if (excel_chart == true)
		{
			maxvalue = temp2dMax;
			minvalue = temp2dMin;
		}
		else
		{
			maxvalue2 = temp2dMax;
			minvalue2 = temp2dMin;
		}
	}
	//Set max and min coordinate from the constant lines.
	public void setDefaultMinMaxCoord()
	{
		double maxva = -Double.MAX_VALUE;
		double minva = Double.MAX_VALUE;
		double maxha = -Double.MAX_VALUE;
		double minha = Double.MAX_VALUE;
		// Both coordinates are reset to their sentinels first; with no data lines they stay there,
		// and z is never set from the lines.
		maxCoord.z = maxCoord.y = maxCoord.x = -Double.MAX_VALUE;
		minCoord.z = minCoord.y = minCoord.x = Double.MAX_VALUE;
		int line_size = dataLineSet.getSize();
		if (line_size != 0)
		{
			for (int i = 0; i < line_size; i++)
			{
				DataLine tempdataline = dataLineSet.elementAt(i);
				if (tempdataline instanceof TrendLine)
				{
					int type = tempdataline.getLineType();
					double value = tempdataline.getLineValue();
					if (type == 7)
					{
						if (value > maxva)
							maxva = value;
						if (value < minva)
							minva = value;
					} else if (type == 8)
					{
						if (value > maxha)
							maxha = value;
						if (value < minha)
							minha = value;
					}
				}
				if (tempdataline instanceof HorzVertLine)
				{
					if (tempdataline.invalidchart() == false)
					{
						int type = tempdataline.getLineType();
						double value = tempdataline.getLineValue();
						// A valid constant line of type 14 goes to the y range, and any other type
						// goes to the x range. Trend lines of type 7 go to y and type 8 to x, so
						// two lines of type 14 with values 3 and 9 give a y range from 3 to 9.
						if (type == 14)
						{
							if (value > maxva)
								maxva = value;
							if (value < minva)
								minva = value;
						} else
						{
							if (value > maxha)
								maxha = value;
							if (value < minha)
								minha = value;
						}
					}
				}

			}
			maxCoord.y = maxva;
			minCoord.y = minva;
			maxCoord.x = maxha;
			minCoord.x = minha;
		}
	}
    public abstract boolean inside(int xpos, int ypos);
/**
 * Searches the chart area for a selectable target not found by select.
 *   @param baseobject  search targetin the object
 *   @param xpos  x value at screen to search
 *   @param ypos  y value at screen to search
 *   @return the found target
 */

	public abstract Object insideSelect(CGraphics g2d, int xpos, int ypos,
										 Object baseobject, int axisnum,
										 String[] strName);
	/**
	 *
	 * @param g2d CGraphics
	 * @param xpos absolute x position in mouse event
	 * @param ypos absolute y position in mouse event
	 * @return the found target
	 */
	public Object select(CGraphics g2d, int xpos, int ypos)
	{
		Object baseobject = null;

		// An invisible chart selects nothing and leaves targetName unchanged.
		if (!isChartVisible())
			return null;

		int axisnum = 0;
		String[] strName =
			{
			"X", "Y", "Z", "2nd "};

		Object obj = null;

		// Elements are tried from the top of the stack down: legends, scrollbars, main title, axis
		// labels and titles, value labels, polylines, annotations, the subclass hit test,
		// per-column axis titles, and free text. The first hit wins, and targetName is set as a
		// side effect.
		if ( (obj = (legend.select(g2d, xpos, ypos))) != null)
		{
			if (obj == legend.framearea)
				targetName = "legend border";
			else if (obj == legend.area)
				targetName = "legend background";
			else
				targetName = "legend label";
			return obj;
		}

		if ( (obj = (legend2.select(g2d, xpos, ypos))) != null)
		{
			if (obj == legend2.framearea)
				targetName = "2nd legend border";
			else if (obj == legend2.area)
				targetName = "2nd legend background";
			else
				targetName = "2nd legend label";
			return obj;
		}

		// check if it is in scrollbar region (before other chart elements!)
		if (isXZoomed && checkZoomStatus() &&
			(new Rectangle(chartxorigin, winHeight - chartyorigin,
						   chartwidth, 9)).contains(xpos, ypos))
			return "XSCROLLBAR";

		// Each scrollbar is a 9-pixel strip counted only while that axis is zoomed and
		// checkZoomStatus holds. With winHeight 400, chartyorigin 50 and chartheight 300, the X
		// strip starts at screen y 350 below the plot. The Y strip runs from y 50 to 350, starting
		// 11 pixels left of chartxorigin.
		if (isYZoomed && checkZoomStatus() &&
			(new Rectangle(chartxorigin - 11,
						   winHeight - chartyorigin - chartheight,
						   9, chartheight)).contains(xpos, ypos))
			return "YSCROLLBAR";

		if (mainTitle.bshow && mainTitle.select(g2d, xpos, ypos))
		{
			targetName = "main title";
			return mainTitle;
		}

		// Chart type 6 is handled through IPieChart, and type 17 tests only the labels of axis 1.
		// Neither path checks axis titles in this loop.
		if (chartType == 6)
		{
			if ( (obj = (((IPieChart) this).getPieChart().selectPieLabel(g2d,
					xpos, ypos))) != null)
			{
				String strName1 = " = \"" +
					(((IPieChart) this).getPieChart().getSelectedPieLabel(g2d,
					xpos, ypos)) + "\"";
				if (obj == ( (IPieChart) this).getPieChart().pieLabel)
					targetName = "name label" + strName1;
				else if (obj == ( (IPieChart) this).getPieChart().pieValue)
					targetName = "value label" + strName1;
				else if (obj == ( (IPieChart) this).getPieChart().piePercent)
					targetName = "percentage label" + strName1;
				else
					targetName = "category label" + strName1;
				return obj;
			}
		}
		else if (chartType == 17)
		{
		//for the clock case, we can only process clock ticker
			if (axis[1].ticker != null && axis[1].ticker.showText &&
				axis[1].showTicker &&
				axis[1].ticker.selectLabel(g2d, xpos, ypos))
			{
				targetName = "clock axis label = \"" +
					(axis[1].ticker.getSelectedLabel(g2d, xpos, ypos)) + "\"";

				return axis[1].ticker;
			}
		}
		else
		{
			// Three axes are searched, or four when the secondary axis is shown; strName gives
			// each index its display name, with index 3 named as the second axis.
			axisnum = 3;
			if (showSecAxis())
				axisnum = 4;

			for (int i = 0; i < axisnum; i++)
			{
				if (axis[i].ticker != null && axis[i].ticker.showText &&
					axis[i].showTicker &&
					axis[i].ticker.selectLabel(g2d, xpos, ypos))
				{
					// On a 2D chart a hit on a z-axis label is ignored, but the z-axis title is
					// still tested just below.
					if (!(i == 2 && is2DChart)) // Donot display the z-axis label
					{
						targetName = "" + strName[i] + " axis label" + " = \"" +
							(axis[i].ticker.getSelectedLabel(g2d, xpos, ypos)) +
							"\"";

						return axis[i].ticker;
					}
				}
				if (axis[i].title.bshow && axis[i].title.select(g2d, xpos, ypos))
				{
					targetName = "" + strName[i] + " axis title";
					return axis[i].title;
				}
			}
		}

		// For chart type 14, colDataAxis holds one axis per field of the first mapped column, and
		// the field name at the same index labels the hit. The axis count handed to insideSelect
		// then becomes the number of these axes.
		if (chartType == 14 && colDataAxis != null) //Per-column axis labels
		{
			for (int i = 0; i < colDataAxis.length; i++)
			{
				if (colDataAxis[i] != null && colDataAxis[i].ticker != null &&
					colDataAxis[i].ticker.showText && colDataAxis[i].showTicker
					&&
					colDataAxis[i].ticker.selectLabel(g2d, xpos, ypos))
				{
					targetName =
						colData[mDataMap[0]].getFieldName()[i] + " axis label" +
						" = \"" +
						(colDataAxis[i].ticker.getSelectedLabel(g2d, xpos, ypos)) +
						"\"";

					return colDataAxis[i].ticker;
				}
			}
			axisnum = colDataAxis.length;
		}

		// When selectLabel is passed to insideSelect below it is always null, because any non-null
		// top label has already been returned.
		CString selectLabel = null;
		if ( (selectLabel = selectTopLabel(g2d, xpos, ypos)) != null)
		{
			targetName = " value label " + selectLabel.str;
			return topLabels;
		}

		if (showLegend2())
		{
			if ( (selectLabel = selectTopLabel2(g2d, xpos, ypos)) != null)
			{
				targetName = " value label " + selectLabel.str;
				return topLabels2;
			}
		}

		PolyLine pl = null;
		if ( (pl = selectLineList(xpos, ypos)) != null)
		{
			targetName = "line";
			return pl;
		}

		CAnnotation ann = null;
		if ( (ann = CAnnotation.select(g2d, xpos, ypos)) != null)
			return ann;

		if ( (baseobject = insideSelect(g2d, xpos, ypos, selectLabel, axisnum, strName)) != null)
			return baseobject;

		if (chartType == 14 && colDataAxis != null) //Per-column axis titles
		{
			for (int i = 0; i < colDataAxis.length; i++)
			{
				if (colDataAxis[i] != null && colDataAxis[i].title.bshow &&
					colDataAxis[i].title.select(g2d, xpos, ypos))
				{
					targetName = colData[mDataMap[0]].getFieldName()[i] +
						" axis title";
					return colDataAxis[i].title;
				}
			}
		}

		// Free text is tested after everything else, so a text string drawn over another element
		// is only selected where nothing else hits.
		if ( (obj = CString.selectStrings(g2d, xpos, ypos, stringList)) != null)
		{
			targetName = "text - " + ( (CString) obj).getString();
			return obj;
		}

		// A click that hits nothing selects the desktop area, so a visible chart never returns
		// null from this point.
		targetName = "Desktop Area";
		return desktopArea;
	}

    /*
     * Abstract base of every chart: it holds the column data, axes, tree of grouped values and window
     * geometry, and turns a picked data point into labelled text. Concrete 2D and 3D types are loaded
     * by reflection in createChart from the chart type number, and are either built from columns or
     * copied from an existing chart. When a point is picked, getInformation walks the MultiDimData
     * tree upward to fill the shared pickdata holder with the value, category, series and sum-by. The
     * getFormatValue overloads then format the value through the matching axis and pass it to an
     * optional data label hook. Record edits change every column in place, keep the group column
     * numbered, and set remakeTable so the table gets rebuilt.
     */

	/* Returns the first data line picked at the given point, or null. */
	protected DataLine selectDataLine(CGraphics g, int x, int y) {
		// Lines are tried in set order, so where lines overlap the earliest one in the set wins.
		int size = dataLineSet.getSize();
		for(int i = 0; i < size; i++) {
			DataLine line = dataLineSet.elementAt(i);
			if(line.pick(g, x, y)) return line;
		}
		return null;
	}
    abstract protected PolyLine selectLineList(int x, int y);
    abstract public CString selectTopLabel(CGraphics g, int x, int y);
    abstract public CString selectTopLabel2(CGraphics g, int x, int y);
    public void setPrimaryDataLabelInfo(IDataLabelInfo info) {
		this.primaryDataLabelInfo = info;
	}
    public void setSecondaryDataLabelInfo(IDataLabelInfo info) {
		this.secondaryDataLabelInfo = info;
	}
    public IDataLabelInfo getPrimaryDataLabelInfo() {
		return primaryDataLabelInfo;
	}
    public IDataLabelInfo getSecondaryDataLabelInfo() {
		return secondaryDataLabelInfo;
	}
    public boolean isPrimaryDataLabelInfoNull() {
		return primaryDataLabelInfo == null;
	}
    public boolean isSecondaryDataLabelInfoNull() {
		return secondaryDataLabelInfo == null;
	}
	/** 
	 * @param md MultiDimData containing the selected info 
	 * Sets the current pick data value field with the data supplied and returns the picked info.
	 */
	public String getInformation(MultiDimData md) {
		// pickdata is one shared holder, so every getInformation or getFormatValue call overwrites
		// what the last one stored.
		pickdata.clear(); // reset it first
		// represented value col name for general 2D, 3D, Stack chart.
		MultiDimData head = md;
		// total ends as the number of ancestors minus one: a node right under the root gives 0,
		// one a level deeper gives 1, and the root itself gives -1; it indexes mDataMap and picks
		// the switch case below.
		int total = -1;
		while (head.parent != null) {
			head = head.parent;
			total++;
		}
		// Only a tree rooted at mData is primary; any other root takes its value name from the sub
		// value column.
		if(head != mData) {
			//using the sub value column's name
			pickdata.valueName = colData[subvalueCol].getName();
		} else {
			//using the value column's name
			pickdata.valueName = colData[valueCol].getName();
		}
		// get Format value
		if (md.plotData != null && !md.plotData.isEmpty()) {
			// High-low data fills pickdata itself using the hi column's format; the last flag is
			// true only for type 18.
			if (md.plotData.element instanceof HiLowData) {
				if (chartType != 18) {
					((HiLowData) md.plotData.element).setpick(pickdata,
							colData[hilowCol.hi].dataFormat, colData, hilowCol, false);
				} else {
					((HiLowData) md.plotData.element).setpick(pickdata,
							colData[hilowCol.hi].dataFormat, colData, hilowCol, true);
				}
			} else {
				getDefaultFormatValue(md.plotData, head == mData);
				// Types 11 and 6 (100% Column and Pie) also report a percentage.
				if (chartType == 11 || chartType == 6) {
					getFormatPercent(md.plotData);
				}
			}
		}
		String[] dataitem = new String[3], disItem = new String[3];
		int level = -1; // how deep we are.
		// Second upward walk; level 0 is the picked node itself, so each step records which child
		// of its parent the current node is.
		while (md.parent != null) {
			level++;
			MultiDimData parentMD = md.parent;
			for(int i = 0; i < parentMD.multiData.length; i++) {
				if(parentMD.multiData[i] == md) {
					// Levels count from the leaf up, so the map is read in reverse: with total 1,
					// level 0 reads mDataMap[1] and level 1 reads mDataMap[0], leaving the deepest
					// value in dataitem[0].
					int itemcol = md.chart.mDataMap[total - level];
					ColData item = colData[itemcol];
					// The child's position i in its parent doubles as the index into that column's
					// field values; dataitem keeps the raw text and disItem the formatted label.
					Object oitem = item.getFieldName()[i]; 
					dataitem[level] = oitem.toString();
					disItem[level] = formatLabel(oitem, item.dataFormat);
					break;
				}
			}
			md = parentMD;
		}
		// After the loop md is the root, so this is the name of the top-level column.
		String name = colData[md.chart.mDataMap[0]].getName();
		// A single-level pie reports only a category.
		if(chartType == 6 && md.chart.dataDim == 1) { //only one chart
			pickdata.category = dataitem[0]; //zero based
			pickdata.s_category = disItem[0];
			pickdata.categoryName = name;
		} else {
			// dataitem holds three levels. The default branch covers total 2: dataitem[2] comes
			// from mDataMap[0] (series), dataitem[1] from mDataMap[1] (category), dataitem[0] from
			// mDataMap[2] (sum-by). A root node with total -1 sets no names.
			switch(total) {
			default:
				if(total >= 0) {
					pickdata.series = dataitem[2]; //zero based
		            pickdata.sumBy = dataitem[0];
		            pickdata.category = dataitem[1];
		            pickdata.s_series = disItem[2]; // zero based display items
		            pickdata.s_sumBy = disItem[0];
		            pickdata.s_category = disItem[1];
		            pickdata.seriesName = name;
		            pickdata.categoryName = colData[md.chart.mDataMap[1]].getName();
		            pickdata.sumByName = colData[md.chart.mDataMap[2]].getName();
				}
	            break;
			case 1:
				// In a two-level stack chart the top column is the category and the leaf is the
				// sum-by; otherwise the top column is the series and the leaf is the category.
				if(stackType()) { 
					pickdata.sumBy = dataitem[0]; //zero based
					pickdata.category = dataitem[1]; //zero based
					pickdata.s_sumBy = disItem[0]; // zero based display items
					pickdata.s_category = disItem[1];
		            pickdata.categoryName = name;
		            pickdata.sumByName = colData[md.chart.mDataMap[1]].getName();
				} else {
					pickdata.series = dataitem[1]; //zero based
					pickdata.s_series = disItem[1]; // zero based display items
					pickdata.category = dataitem[0]; //zero based
					pickdata.s_category = disItem[0];
		            pickdata.seriesName = name;
		            pickdata.categoryName = colData[md.chart.mDataMap[1]].getName();
				}
				break;			
			case 0:
				// With one level, coordinate types treat the top column as the series, the other
				// types as the category.
				if(isCoordinateType(chartType)) { 
					pickdata.series = dataitem[0]; //zero based
					pickdata.s_series = disItem[0]; // zero based display items
		            pickdata.seriesName = name;
				} else {
					pickdata.category = dataitem[0]; //zero based
					pickdata.s_category = disItem[0];
		            pickdata.categoryName = name;
				}
				break;			
			}
		}
		return pickdata.toString();
	}
    public static final Color getRandomColor(){
		Color rtc = rndColorArr[colorSet][colorIndex];
		// The first index can be 0 to 19, after which the index cycles through 0 to 18 within the
		// same palette.
		colorIndex = ++colorIndex % 19;
		return rtc;
	}
	/**
	 * A null format falls back to the object's own toString text.
	 */
	protected static String formatLabel(Object o, IFormat format) {
		if(format != null) {
			return format.format(o);
		} else {
			return o.toString();
		}
	}
	// this portion contains general routine used for
	// both 2D or 3D program
	public String getFormatPercent(PlotData pData) {
		pickdata.percent = pData.percentage;
        // The percentage is formatted with the format of the column at index nCol.
        pickdata.s_percent = colData[nCol].dataFormat.format(new Double(pData.percentage));
        return pickdata.s_percent;
    }
    public String getFormatValue(MultiDimData md, PlotData pData) {
		return getFormatValue(md, pData, true);
    }
    public String getFormatValue(MultiDimData md, PlotData pData, boolean isPrimary) {
    	// getInformation runs first so the label hook sees a filled pickdata; isPrimary picks the
    	// axis for the default text, while md.isPrimary() picks which hook is applied.
    	getInformation(md);
    	return modifyFormatValue(pickdata, getDefaultFormatValue(pData, isPrimary), md.isPrimary());
    }
    /**
     * Formats the value of the plot data, using the primary or the secondary axis.
     */
    private String getDefaultFormatValue(PlotData pData, boolean isPrimary) { 
		// Coordinate points format each component on its own axis, mapping it through the axis log
		// first when that axis is logarithmic.
		if(pData.element instanceof Coordinate) { 
			Coordinate c = (Coordinate) pData.element;
			double xvalue = c.x; 
			if(a_x.logScale) xvalue = a_x.log(xvalue);
			
			double yvalue = c.y; 
			if(a_y.logScale) yvalue = a_y.log(yvalue);
			
			pickdata.xvalue = xvalue;
			pickdata.s_xvalue = a_x.formating(xvalue);
			pickdata.yvalue = yvalue;
			pickdata.s_yvalue = a_y.formating(yvalue);
			
			// A scatter chart without z data shows only (x, y)
			if (chartType == 2 && (is2DChart || !bcoordCol[2])) {
				return("(" + pickdata.s_xvalue + ", " + pickdata.s_yvalue + ")");
			}
			
			double zvalue = c.z;
			if(a_z.logScale) zvalue = a_z.log(zvalue);
			
			pickdata.zvalue = zvalue;
			pickdata.s_zvalue = a_z.formating(zvalue);
			return("(" + pickdata.s_xvalue + ", " +
					pickdata.s_yvalue + ", " + pickdata.s_zvalue + ")");
		} else if(chartType == 15) {
			// Box charts (type 15) keep five statistics on the x axis; the text lists them low,
			// 25%, median, 75%, high.
			pickdata.vhigh = pData.getValue(PlotData.VALMAX); 
			if(a_x.logScale) pickdata.vhigh = a_x.log(pickdata.vhigh);
			pickdata.s_vhigh = a_x.formating(pickdata.vhigh);
			
			pickdata.vlow = pData.getValue(PlotData.VALMIN); 
			if(a_x.logScale) pickdata.vlow = a_x.log(pickdata.vlow);
			pickdata.s_vlow = a_x.formating(pickdata.vlow);

			pickdata.vQuart = pData.getValue(PlotData.VAL25); 
			if(a_x.logScale) pickdata.vQuart = a_x.log(pickdata.vQuart);
			pickdata.s_vQuart = a_x.formating(pickdata.vQuart);

			pickdata.v2Quart = pData.getValue(PlotData.VAL50); 
			if(a_x.logScale) pickdata.v2Quart = a_x.log(pickdata.v2Quart);
			pickdata.s_v2Quart = a_x.formating(pickdata.v2Quart);

			pickdata.v3Quart = pData.getValue(PlotData.VAL75); 
			if(a_x.logScale) pickdata.v3Quart = a_x.log(pickdata.v3Quart);
			pickdata.s_v3Quart = a_x.formating(pickdata.v3Quart);

			pickdata.s_value = "(" + pickdata.s_vlow + ", " +
				pickdata.s_vQuart + ", " + pickdata.s_v2Quart + ", " +
				pickdata.s_v3Quart + ", " + pickdata.s_vhigh + ")";
			return pickdata.s_value;
		} else { // ordinary		
			// Depending the axes, use the appropriate data
			double val = pData.getValue();
			// Bar types 1 and 5 carry their value on the x axis and the pie has no value axis, so
			// only the other types use y; secondary values always use a_s.
			if(isPrimary) {
				switch(chartType) {
				case 1:
				case 5:
					if(a_x.logScale) val = a_x.log(val);
					break;
				case 6:
					break;
				default:
					if(a_y.logScale) val = a_y.log(val);
					break;
				}
			} else {
				if(a_s.logScale) val = a_s.log(val);
			}

			// Set the pickdata contents
			pickdata.value = val;
			// The string is built from the raw value, because the double overload applies the axis
			// log itself; pickdata.value holds the already mapped number.
			pickdata.s_value = getDefaultFormatValue(pData.getValue(), isPrimary);
			return pickdata.s_value;
		}
    }
    public final String getFormatValue(MultiDimData md, double d) {
		return getFormatValue(md, d, true);
    }
    /**
     * Same flow as the PlotData overload, but the caller supplies the number instead of a plot
     * element.
     */
    public final String getFormatValue(MultiDimData md, double d, boolean isPrimary) {
    	getInformation(md);
    	return modifyFormatValue(pickdata, getDefaultFormatValue(d, isPrimary), md.isPrimary());
    }
	/**
     * Formats the value, using the primary or the secondary axis.
     */
    private String getDefaultFormatValue(double d, boolean isPrimary) {
    	// Type 18 joins the horizontal bar types on the x axis here. When formatHint is false
    	// every branch returns the plain number, e.g. "12.5".
    	if(isPrimary) { 
    		switch(chartType) {
    		case 1:
    		case 5:
    		case 18:
    			if (a_x.logScale) d = a_x.log(d);
    			return formatHint? a_x.formating(d) : "" + d;
			case 6:
				// Pie values are formatted by the pie chart itself, so this branch needs this to
				// implement IPieChart.
				return formatHint? ((IPieChart)this).getPieChart().formatingValue(d) : "" + d;
			case 11:
				// 100% Column formats with the value column's own format and falls back to plain
				// text when that column has no format.
				IFormat f = colData[valueCol].dataFormat;
				if(a_y.logScale) d = a_y.log(d);
				return (formatHint && (f != null))? f.format(new Double(d)) : d + "";
			default:
				if(a_y.logScale) d = a_y.log(d);
				return formatHint? a_y.formating(d) : "" + d;
    		}
    	} else {
			if(a_s.logScale) d = a_s.log(d);
    		return formatHint? a_s.formating(d) : "" + d;
    	}
    }
    private String modifyFormatValue(PickData pickData, String currentFormat, boolean isPrimary) {
    	// Without a registered IDataLabelInfo the default text passes through unchanged; otherwise
    	// the hook may rewrite it using the filled pickdata.
    	if(isPrimary) {
    		if(primaryDataLabelInfo != null) {
    			return primaryDataLabelInfo.getDataLabel(pickData, currentFormat);
    		} else {
    			return currentFormat;
    		}
    	} else {
    		if(secondaryDataLabelInfo != null) {
    			return secondaryDataLabelInfo.getDataLabel(pickData, currentFormat);
    		} else {
    			return currentFormat;
    		}
    	}
    }
    final public int[] getRecordDataType() {
		// colData.length - 1 leaves out the last column, which holds group data, as getRecord
		// notes.
		int[] dataType = new int[colData.length - 1];
		for(int i = 0; i < dataType.length; i++) {
			dataType[i] = colData[i].getOriginalDataType();
		}
		return dataType;
	}
    public Object[] getRecord(int recNo) {
    	// Row numbers at or beyond nRow return null.
    	if(recNo >= nRow) return null;
    	Object[] ans = new Object[colData.length - 1]; // not including group data.
    	for(int i = 0; i < ans.length; i++) {
    		ans[i] = colData[i].getVec().elementAt(recNo);
    	}
    	return ans;
    }
    public void addRecord(Object[] data) {
		// Each change turns off unique-name generation and clears the column's hash table, so any
		// lookup built from the old values is dropped.
		for(int i = 0; i < data.length; i++) {
			colData[i].add(data[i]);
			colData[i].bGenUniqueName = false;
			colData[i].clearHashTable();
		}
		// Coordinate types also reset the group column's name and hash state.
		if(isCoordinateType(chartType)) {
			colData[nCol].bGenUniqueName = false;
			colData[nCol].clearHashTable();
		}
		// New group numbers continue from the last one: if the last group value is 4 the new row
		// gets 5, and an empty chart starts at 0.
		int lastInt = nRow == 0? -1 : ((Integer) colData[nCol].getVec().lastElement()).intValue();
		nRow++;
		colData[nCol].add(new Integer(lastInt + 1)); // group info
		remakeTable = true;
	}
	/* This function removes only one record and returns if it is successful or not. */
	public boolean removeRecord(int recNo) { 
		if(recNo >= nRow || nRow == 0) return false;
		// The bound is inclusive, so the group column at nCol loses its entry too: with nCol 3,
		// four columns shrink by one.
		for(int i = 0; i <= nCol; i++) {
			colData[i].getVec().removeElementAt(recNo);
			colData[i].bGenUniqueName = false;
			colData[i].clearHashTable();
		}
		nRow--;
		remakeTable = true;
		return true;
	}
	/* This function sets the value of only one record and returns nothing. */
    public void setRecord(Object[] data, int recNo) throws IllegalArgumentException {
    	// The bound comes from the length of the first column, not from nRow.
    	if(recNo >= colData[0].getSize()) throw
    		new IllegalArgumentException("Record no must be less than " + colData[0].getSize());
    	try {
	    	for(int i = 0; i < data.length; i++) {
	    		colData[i].getVec().setElementAt(data[i], recNo);
    			colData[i].bGenUniqueName = false;
    			colData[i].clearHashTable();
	    	}
    	} catch(Exception e) {}
    	remakeTable = true;
    }
	// Abstract methods, which will be implemented by 2D/3D chart.
	abstract public void computeBoundingBox();
	/**
	 * This method sets the left position of the whole set of the Chart and Axes.
	 */
	public void setPositionFromOrigin(float pos) {
		// The bounding box must be current before its center can be measured.
		computeBoundingBox();
		
		float graphCenter = pos;
		float chartCenter = ((float) xboundmin) + ((float) (xboundmax - xboundmin)) / 2.0f;
		// pos and chart_XProp are fractions of the window width. With winWidth 400 and a box from
		// 100 to 300, the center is 200 and curr is 0.5; a pos of 0.4 lowers chart_XProp by 0.1,
		// e.g. from 0.2 to 0.1.
		float curr = chartCenter / winWidth;
		chart_XProp += graphCenter - curr;
	}
	/** This function sets the space of the chart.
	 * @param (x1, y1) is the left top point of the space.  
	 * @param (x2, y2) is the right bottom point of the space.
	 * @param aspectRatio is the aspect ratio applied to the given space. 
	 */
	abstract public void CreateSpace(int x1, int y1, int x2, int y2, float aspectRatio);
    abstract public void newSurface();
    protected Point transformCoord(Point_2D pt) {
		// Converts window fractions to pixels, truncating: (0.5, 0.25) in a 400 by 200 window
		// gives (200, 50).
		return new Point((int) (pt.getX() * winWidth), (int)(pt.getY() * winHeight));
	}
    abstract public void zoomSpace(float ratio);
    abstract public void TranslateSpace(float x, float y, float z);
    abstract public void ScaleSpace(float x, float y, float z);
    abstract public void setLighting();
	/* true if there is no row. */
	public boolean notEnoughData() { return nRow <= 0; }
	/* empty chart : true if there is no source data and at most one row. */
	public boolean isEmpty() { return (sourceData == 0 && nRow <= 1); }
	/* Checks whether the passed chart type is valid or not. */
	public static boolean isValidChartType(boolean is2Ddim, int chartType) {
		// 2D accepts 0 to 11 and 13 to 18, leaving out 12 (Surface); 3D accepts 0 to 12 only.
		if(is2Ddim) {
			return chartType >= 0 && (chartType < 12 || 
					chartType == 13 || chartType == 14
					|| chartType == 15 || chartType == 16 || chartType == 17
					|| chartType == 18);
		} else {
			return chartType >= 0 && chartType <= 12;
		}		
	}
	/** This function creates a chart and returns a reference to the chart instance.
	 */
	public static final Chart createChart(Component parent, int chartType, boolean is2DChart, 
		Chart baseChart, ColData[] data) throws IllegalArgumentException {
		return createChart(parent, chartType, is2DChart, baseChart, data, null);
	}
    public static final Chart createChart(Component parent, int chartType, boolean is2DChart, 
		Chart baseChart, ColData[] data, boolean[] isHeader)
			throws IllegalArgumentException {
		Chart chart = null;
		String upperclass = null, lowerclass = null;

		// Either columns to build from or a base chart to copy is required.
		if(data == null && baseChart == null) throw new IllegalArgumentException("Null argument !");
		/* Check if the chart type is valid before attempting to create: */
		if (!isValidChartType(is2DChart, chartType))
			throw new IllegalArgumentException("Unknown chart Type " + chartType + " !");
		
		// Types 9 and 10 are in the hilow package, types 4, 5, 8 and 11 in the stack package,
		// other types are general.

		if(chartType == 10 || chartType == 9) upperclass = "hilow";
		else if(chartType == 11 || chartType == 8 || chartType == 5 || chartType == 4) upperclass = "stack";
		else upperclass = "general";

		// The class name comes from the package group and the type name, e.g. type 4 in 2D gives
		// "sellerio.chart.chart2d.types2d.stack2d." plus CHARTTYPENAME[4] plus "2D".
		lowerclass = IChartTypeConstants.CHARTTYPENAME[chartType];
		if(is2DChart) {
			lowerclass = "sellerio.chart.chart2d.types2d." + upperclass + "2d." + lowerclass + "2D";
		} else if(!is2DChart){
			lowerclass = "sellerio.chart.chart3d.types3d." + upperclass + "3d." + lowerclass + "3D";
		}

		try {
			Class chartClass = Class.forName(lowerclass);
			// Drill-down types take the isHeader flags as a third constructor argument; every type
			// built from a base chart uses the copy constructor.
			if(!DrillDownInfo.checkDrillDownType(chartType))  {
				if(baseChart == null) {	
					Constructor c = chartClass.getConstructor(new Class[] {Component.class,
							Array.newInstance(ColData.class, 1).getClass()});
					chart = (Chart) c.newInstance(new Object[] {parent, data});
				} else {
					Constructor c = chartClass.getConstructor(new Class[] {Chart.class});
					chart = (Chart) c.newInstance(new Object[] {baseChart});
				}
			} else {
				if(baseChart == null) {	
					Constructor c = chartClass.getConstructor(new Class[] {Component.class,
							Array.newInstance(ColData.class, 1).getClass(), 
							Array.newInstance(Boolean.TYPE, 1).getClass()});
					chart = (Chart) c.newInstance(new Object[] {parent, data, isHeader});
				} else {
					Constructor c = chartClass.getConstructor(new Class[] {Chart.class});
					chart = (Chart) c.newInstance(new Object[] {baseChart});
				}
			}
		} catch(Exception e) {
			// rethrow the known data errors, otherwise fall back to CreateChart.
			String err = IOUtil.getStackTrace(e);
			// Reflection wraps constructor failures in InvocationTargetException, so the messages
			// are looked for anywhere in the stack trace text rather than in the top exception.
			if(err.indexOf("No category data to plot") >= 0) {
				throw nocategoryError;
			} else if(err.indexOf("No numeric data to plot") >= 0) {
				throw nonumericError;
			} else if(err.indexOf("Not enough data column to plot") >= 0) { 
				throw notenoughError;
			} else {
				try {
					// Any other failure is retried through CreateChart with the same arguments.
					chart = CreateChart.createChart(parent, chartType, is2DChart, baseChart, data, isHeader);
				} catch (Exception ee) {
					// When the retry also fails, the first exception's text is what gets reported.
					throw new IllegalArgumentException(e.toString());
				}
			}
		}

		// Attributes are copied after construction, whichever path built the chart.
		if(baseChart != null) chart.CopyChartAttributes3D(baseChart);
		return chart; 
	}
	/**
	* This method returns the name of the chart type specified by the parameter. 
	 * @param chartType Chart Type parameter
	* @param is2D  If true, the 2D chart type is returned; otherwize, the 3D chart type is returned
	* @return String
	**/
	public static String TypeName(int chartType, boolean is2D) {
		if(is2D) {
			return "2D " + stypeName[chartType] + " Chart";
		} else {
			// In 3D the Scatter type is called the XYZ chart.
			if(chartType == 2) return "3D XYZ Chart";
			return "3D " + stypeName[chartType] + " Chart";
		}	
	}
    public static final boolean stackType(boolean is2D, int chartType2) {
		// Only the type number matters here; is2D takes no part in the result.
		return (chartType2 == 4 || chartType2 == 5 || chartType2 == 8 || chartType2 == 11);
	}
    public static final boolean isHiLowChart(int chartType2) {
		// Gantt (18) counts as hi-low, which matches the hi-low handling in getInformation.
		return (chartType2 == 9 || chartType2 == 10 || chartType2 == 18);
	}
	// return the category col index depend on chart type and the existence of second dimension.
	public int getCategoryIndex() {
		// Stack charts have their category one level deeper: with dataDim 2, a stack chart uses
		// mDataMap[0], a non-stack chart mDataMap[1].
		return (stackType(is2DChart, chartType) ? 
				(dataDim == 2? mDataMap[0] : mDataMap[1]) :
				(dataDim == 1? mDataMap[0] : mDataMap[1]));
	}
    public int getSeriesIndex() {
		// Returns -1 when the chart has no series level, i.e. a stack chart with dataDim 2 or
		// another chart with dataDim 1.
		return (stackType(is2DChart, chartType) ? 
				(dataDim == 2? - 1 : mDataMap[0]) :
				(dataDim == 1? - 1 : mDataMap[0])
				);
	}
    public int getSumByIndex() {
		// Only stack charts have a sum-by column; all other types return -1.
		return (stackType(is2DChart, chartType)? (dataDim == 2? mDataMap[1] : mDataMap[2]) : -1);
	}
    public int getPrimaryIndex() { return valueCol; }
    public int getSecondaryIndex() { return subvalueCol; }
	/**
	 * Returns the original data type of the category column.
	 */
	public int getCategoryType() {
		// Returns the type the column had before any change; getModifiedCategoryType returns the
		// current one.
		int col = getCategoryIndex();
		return colData[col].getOriginalDataType();
	}
    public String getCategoryName() {
		int col = getCategoryIndex();
		return colData[col].getName();		
	}
	/**
	 * Returns the modified data type of the category column.
	 */
	public int getModifiedCategoryType() {
		int col = getCategoryIndex();
		return colData[col].getDataType();
	}
	/* A method to get what background option is currently set. 
	 */
	public boolean isBackgroundTransparent() { return isBackgroundTransparent; }
	/* Sets the background option. */
	public void setBackgroundTransparent(boolean flag) { isBackgroundTransparent = flag; }
	/* Returns whether this data is in transposed or not. */
	public boolean isTransposed() { return isTransposed; }

    /*
     * Abstract chart base that holds column metadata, the indexes of the dimension and value columns,
     * drill-down levels, annotations and zoom state. Drill-down levels are DrillDownInfo entries in
     * drillDownVector, and drillNumber selects the active one; the getters return null or -1 once
     * drillNumber runs past the end. The fillUsedColumns variants mark which column indexes feed the
     * chart, count the leftover columns that are non-numeric or integer-typed, and return true when
     * any remain. setXZoom and setYZoom keep a stack of earlier (min, ratio) windows for each axis and
     * pass the new window to setValueZoom, which turns it into an axis scale and applies it through
     * setAxisAutoOrigin and setAxisScale.
     */

	/**
	 * Stores the caller's array reference as given.
	 */
	public void	setTransposed(boolean value, boolean[] transposeCol) {
		isTransposed = value;
		this.transposeCol = transposeCol;
	}
    public boolean[]  getTransposeColumn(){
		return this.transposeCol;
	}
    public String getXMLChartLocation() {
		return xmlChartLocation;
	}
    public void setXMLChartLocation(String s) {
		this.xmlChartLocation=s;
	}
    public void fillAggregators(int aggregatorType, int weightbyAggregator)
	{
		this.primaryAggregate = aggregatorType;
		this.secondaryAggregate = weightbyAggregator;
	}
	/**
	 * Allocates usedColumns only on the first call, so later calls add to the existing marks. When
	 * drill levels exist only the dimension columns are marked, through originalMap; otherwise the
	 * dimension, value and optional subvalue columns are marked. Example: 4 columns, dimension
	 * {0}, value 2, column 1 non-numeric, column 3 numeric but neither integer nor type 5, gives a
	 * count of 1 and returns true.
	 */
	public boolean fillUsedColumns() 
	{
		boolean retval = false ;
		countUnusedCol = 0;
		if (usedColumns== null)
		{
			// The array is one shorter than colData, so the last colData entry never gets a flag,
			// and a mapping to that index would throw.
			usedColumns = new boolean[colData.length -1 ];
			for (int j= 0; j< usedColumns.length;j++) usedColumns[j] = false;
		}	

		if (drillDownVector != null && drillDownVector.size()>0)
		{
			for(int i = 0; i< dataDim;i++){
				usedColumns[originalMap[mDataMap[i]]] = true;
			}
		}
		else
		{
			for(int i = 0; i< dataDim;i++){
				usedColumns[mDataMap[i]] = true;
			}
			usedColumns[valueCol] = true;
			if (subvalueCol >= 0)
				usedColumns[subvalueCol] = true;
		}

		for (int i=0;i < usedColumns.length; i++)
		{
			if (!usedColumns[i] && colData[i] != null)
			{
				int jdbctype = colData[i].dataType;
				if (!DataType.isNumeric(jdbctype))
				{
					countUnusedCol ++ ;
				}
				else
				{
					// A numeric column is counted only if it is integer-typed or has type code 5;
					// other numeric columns are left out of the count.
					if (DataType.isInt(jdbctype) || (jdbctype == 5)) countUnusedCol ++; 
				}
			}
		}

		if (countUnusedCol > 0) retval = true;

		return retval;
	}
	/**
	 * Marks the first dim entries of array, allocating the array the same way fillUsedColumns
	 * does, but does no counting.
	 */
	public void fillUsedColumns(int[] array, int dim)
	{
		if (usedColumns== null)
		{
			usedColumns = new boolean[colData.length -1 ];
			for (int j= 0; j< usedColumns.length;j++) usedColumns[j] = false;
		}	

		for(int i = 0; i< dim;i++)
			usedColumns[array[i]] = true;

	}
    public boolean fillUsedColumns2(Vector metaVector)
	{
		// The drill level defaults to the full vector size, or 0 when no vector exists.
		return fillUsedColumns2(metaVector, drillDownVector == null ? 0 : drillDownVector.size());
	}
       /**
        * Unlike fillUsedColumns, this rebuilds the flags from scratch on every call, sized to
        * metaVector, so earlier marks are dropped. It marks the dimensions of the first
        * drilldownlevel levels and then the current dimension, value and subvalue columns, going
        * through originalMap when any level exists or when isDynamicDrillDown is set.
        */
       public boolean fillUsedColumns2(Vector metaVector, int drilldownlevel) 
	{
		boolean retval = false ;
		usedColumns = null;
		countUnusedCol = 0;
		usedColumns = new boolean[metaVector.size()];

		

		for (int j= 0; j< usedColumns.length;j++) usedColumns[j] = false;
		//check drill down data
		DrillDownInfo d;
		// drilldownlevel must not exceed the vector size; with a null vector only 0 works.
		for(int i = 0; i< drilldownlevel;i++)
		{
			d = (DrillDownInfo) drillDownVector.elementAt(i);
			for(int k=0;k<d.datadim;k++)
				usedColumns[d.mDataMap[k]]=true;
		}
		if ((drillDownVector != null && drillDownVector.size()>0)||isDynamicDrillDown)
		{
			for(int i = 0; i< dataDim;i++)
				usedColumns[originalMap[mDataMap[i]]] = true;
			
			usedColumns[originalMap[valueCol]] = true;
			if (subvalueCol >= 0)
				usedColumns[originalMap[subvalueCol]] = true;
			
		}
		else
		{
			for(int i = 0; i< dataDim;i++)
				usedColumns[mDataMap[i]] = true;
			
			usedColumns[valueCol] = true;
			if (subvalueCol >= 0)
				usedColumns[subvalueCol] = true;			
		}

		for (int i=0;i < usedColumns.length; i++)
		{
			if (!usedColumns[i] )
			{
				ColMetaData cmd = (ColMetaData)metaVector.elementAt(i);
				if (cmd != null)
				{
					// sqlType is mapped through DataType.mapType and then given the same numeric
					// and integer test as in fillUsedColumns.
					int jdbctype = DataType.mapType(cmd.sqlType);
	
					if (!DataType.isNumeric(jdbctype))
					{
						countUnusedCol ++ ;
					}
					else
					{
						if (DataType.isInt(jdbctype) || (jdbctype == 5)) countUnusedCol ++; 
					}
				}
			}
		}

		if (countUnusedCol > 0) retval = true;
		return retval;
	}
	/**
	 * Cuts each of the first drillLevel levels' mDataMap down to its first datadim entries when
	 * the lengths differ.
	 */
	public void reAssignDrillDownMap(Vector metaData, int drillLevel)
	{
		DrillDownInfo d;
		for(int i = 0; i< drillLevel;i++)
		{
			d = (DrillDownInfo) drillDownVector.elementAt(i);
			if (d.datadim != d.mDataMap.length) {
			       int[] temp = new int[d.datadim];
			       for (int k=0;k < d.datadim;k++) { 
					temp[k] = d.mDataMap[k];
			       }
			       d.mDataMap = temp;
			}	       
		}
	}
	/**
	 * Turns backslashes into slashes and adds a trailing slash, so "a\b" becomes "a/b/". It then
	 * rewrites the file names of every descendant of currentNode, but not of currentNode itself.
	 */
	public void setDrillDownPath(String newpath)
	{					
		String slash = "/";
		newpath = newpath.replace('\\', '/');
		if (!newpath.endsWith(slash))
			newpath = newpath + slash;
		
		drillTemplatePath = new String(newpath);
		if (currentNode!=null)
		{
			for(int i=0;i<currentNode.getChildCount();i++)
				setDrillDownPathHelper(currentNode.getChildAt(i), newpath); 
		}
		return;
	}
	/**
	 * Keeps only the file-name part from QbUtil.getFileName and puts the new path in front; nodes
	 * with blank names are left unchanged, but their children are still visited.
	 */
	private void setDrillDownPathHelper(DrillDownNode node, String path)
	{
		String slash = "/";
		if (node==null || path==null) return;

		String fileName = node.getFileName();
		if (fileName != null && !fileName.trim().equals(""))
		{
			fileName = fileName.replace('\\', '/');
			path = path.replace('\\', '/');
			if (!path.endsWith(slash)) path = path + slash;
			String oldFileName = QbUtil.getFileName(fileName);
			node.setFileName(path+oldFileName);
		}
		for(int i=0;i<node.getChildCount();i++)
			setDrillDownPathHelper(node.getChildAt(i), path); 
	}
	/**
	 * True only when currentNode exists and has at least one child.
	 */
	public boolean  isFieldDrillDownEnabled() 
	{
		if (currentNode==null || currentNode.getChildCount()<1)
		{
		    return false;		    
		}
		else
		{
		    return true;
		}
	}
    public boolean  isFieldDrillDownChart() {
		boolean result = false;
		if (isFieldDrillDownEnabled() || this.isSubFieldDrillDownChart ) {
			result = true;
		} 
		return result;
	}
    public void setServletDirectory(String rootpath) {		
		servletDirectory = rootpath;
	}
    public String getServletDirectory() {
		return this.servletDirectory;
	}
	/**
	 * Appends the new level at the end, creating the vector on first use.
	 */
	public void addDrillDown(int ctype, int[] mdmap, int datadim, boolean isDrill2D)
	{
		if (this.drillDownVector == null)
			drillDownVector = new Vector(10);

		DrillDownInfo d = new DrillDownInfo(ctype, mdmap, datadim, isDrill2D);
		drillDownVector.addElement(d);

	}
    public void insertDrillDownAt(int drillLevel, int ctype, int[] mdmap, int datadim, boolean isDrill2D){
		if (this.drillDownVector == null)
			drillDownVector = new Vector(10);

		DrillDownInfo d = new DrillDownInfo(ctype, mdmap, datadim, isDrill2D);
		
		// A drillLevel at or past the end appends; otherwise the new level is inserted and later
		// levels shift up by one.
		if(drillDownVector.size()==0 || drillLevel >= drillDownVector.size()) // no drilldowns yet, or level past the end
			drillDownVector.addElement(d);
		else
			drillDownVector.insertElementAt(d,drillLevel);
	}
	/**
	 * Updates the level's fields in place and keeps the mdmap reference. An out-of-range index or
	 * a null entry appends a new level instead, so it can end up at a different index than
	 * drillLevel.
	 */
	public void modifyDrillDown(int drillLevel, int ctype, int[] mdmap,int datadim, boolean isDrill2D)
	{
		if (drillDownVector == null || drillDownVector.size()==0 || 
			drillLevel >= drillDownVector.size())	
		{
			addDrillDown(ctype, mdmap,datadim, isDrill2D);
			return;
		}
		DrillDownInfo d = (DrillDownInfo)drillDownVector.elementAt(drillLevel);
	
		if (d == null)
			addDrillDown(ctype, mdmap, datadim, isDrill2D);
		else
		{
			d.chartType = ctype;
			d.datadim = datadim;
			d.mDataMap= mdmap;
			d.isDrill2D = isDrill2D;
			drillDownVector.setElementAt(d,drillLevel );
		}
	}
    public int getDrillNumber() 
	{
		 return drillNumber;
	}
	/**
	 * Has no upper bound; once drillNumber reaches the vector size, isDrillDownDefined turns false
	 * and the getters return null or -1.
	 */
	public void incrementDrillNumber() 
	{
		 this.drillNumber ++ ;
	}
    public void decrementDrillNumber() 
	{
		 if (this.drillNumber> 0) 
			this.drillNumber -- ;
	}
    public void resetDrillNumber() 
	{
		 this.drillNumber = 0 ;
	}
	/**
	 * Clears the usedColumns flags of that level's dimensions before removing it; later levels
	 * shift down by one.
	 */
	public void removeDrillDown(int drillLevel)
	{		
		if (drillDownVector == null || drillDownVector.size()<=drillLevel) 
			return;

		DrillDownInfo d = (DrillDownInfo)drillDownVector.elementAt(drillLevel);
		freeUsedColumns(d.mDataMap , d.datadim);
		drillDownVector.removeElementAt(drillLevel);
	}
    public boolean isDrillDownDefined() 
	{
		if (this.drillDownVector == null)
			return false;
		return (this.drillNumber< drillDownVector.size()) ? true : false ;
	}
    public int[] getDrillDownMap() 
	{
		if (!isDrillDownDefined())
			return null;
		
		return (((DrillDownInfo)drillDownVector.elementAt(this.drillNumber)).mDataMap);
	}
    public int getDrillDownDimension() 
	{
		if (!isDrillDownDefined())
			return -1;
		return (((DrillDownInfo)drillDownVector.elementAt(this.drillNumber)).datadim);
	}
    public int getDrillDownType() 
	{
		if (!isDrillDownDefined())
			return -1;
		return (((DrillDownInfo)drillDownVector.elementAt(this.drillNumber)).chartType);
	}
    public boolean isDrillDown2D() 
	{
		// Unlike the other getters this has no guard, so the caller must check isDrillDownDefined
		// first or the element lookup throws.
		return (((DrillDownInfo)drillDownVector.elementAt(this.drillNumber)).isDrill2D); 
	}
    public void freeUsedColumns(int[] mdmap, int dim)
	{
		if (usedColumns== null || mdmap==null) return;
			
		for(int i = 0; i< dim;i++)
		{
			usedColumns[mdmap[i]] = false;
		}
		
	}
	/**
	 * An explicitly set queryFileInfo comes first; otherwise dbInfo is used if it is a
	 * QueryFileInfo; otherwise null.
	 */
	public QueryFileInfo getQueryFileInfo(){
		if(queryFileInfo!=null) return queryFileInfo;
		else{
			if(dbInfo instanceof QueryFileInfo)
				return (QueryFileInfo)dbInfo;
		}
		return null;
	}
    public void setQueryFileInfo(QueryFileInfo dbinfo){
		queryFileInfo=dbinfo;
		// Passes the same object to valueTable, so both refer to one query description.
		valueTable.setQueryFileInfo(dbinfo);
	}
    public void  validatePosition() 
	{
		// Recomputes layout from the stored component and window size, with null as the first
		// argument.
		calculatePosition(null, this.component, this.winWidth, this.winHeight);
	}
    public boolean isComputed() {
		return isComputed;
	}
    public boolean isVisible() {
		return true;
	}
    public Vector getAnnotations() {
		return annotationSet.getAnnotationList();
	}
    public void addAnnotation(IAnnotation theLabel) {
		annotationSet.addAnnotation(theLabel);
	}
    public boolean removeAnnotation(IAnnotation theLabel) {
		return annotationSet.removeAnnotation(theLabel);
	}
	/**
	 * Gives the plot origin as fractions of the window, clamped to [0,1]; winWidth and winHeight
	 * must be nonzero. Example: chartxorigin 80 and winWidth 640 give 0.125.
	 */
	public Position getReferencePosition() {
	    float pos1 = (float) chartxorigin/winWidth;
        if(pos1<0)
            pos1 = 0.0f;
        else if(pos1>1)
            pos1 = 1.0f;
        
        int yorg;
        if (is2DChart) {
        	yorg = this.chartyorigin; // canvas pixel    
        } else {
        	// For non-2D charts y is measured from the bottom: winHeight 400, chartyorigin 50,
        	// chartheight 300 give yorg 50, so pos2 is 0.125.
        	yorg = winHeight- this.chartyorigin- this.chartheight;
        }
        
        float pos2 = (float) yorg/ winHeight; // canvas pixel
        if(pos2<0)
            pos2 = 0.0f;
        else if(pos2>1)
            pos2 = 1.0f;
        
        return new Position(pos1, pos2);
	}
    /**
     * A category axis is zoomed when y is zoomed on a non-vertical chart or x on a vertical one;
     * chartType 2 never counts.
     */
    public boolean isCatZoom() {
        if(chartType == 2)
            return false;
        
        boolean isVerticalChart = isVertical();
        
        if(!isVerticalChart && isYZoomed )
            return true;
        if(isVerticalChart && isXZoomed )
            return true; 
        
        return false;
    }
    /**
     * A value zoom is either axis zoomed under chartType 2, x zoomed on a non-vertical chart, or y
     * zoomed on a vertical chart.
     */
    public boolean isValueZoom() {
        if(isXValueZoom() || isYValueZoom())
            return true;
        
        boolean isVerticalChart = isVertical();
        
        if(!isVerticalChart && isXZoomed )
            return true;
        if(isVerticalChart && isYZoomed )
            return true;
        
        return false;
    }
    public boolean isXValueZoom() {
        if (chartType == 2)
            return isXZoomed;
        return false;
    }
    public boolean isYValueZoom() {
        if (chartType == 2)
            return isYZoomed;
        return false;
    }
    /**
     * ax is an offset inside the current window and rx a scale factor. Example: xmin 0, xratio 1,
     * ax 0.25, rx 0.5 give xmin 0.25 and xratio 0.5; a second step with ax 0.5 and rx 0.5 gives
     * xmin 0.5 and xratio 0.25. Zooming out with rx other than 1 pops one stacked window; rx equal
     * to 1 or an empty stack resets to the full view.
     */
    public void setXZoom(float ax, float rx, boolean isZooming) {
        isVerticalChart = isVertical();
        
        if (isZooming) {
            float[] obj = new float[2];
            isXZoomed = true;
            
            obj[0] = xmin;
            obj[1] = xratio;


            xZoomList.addElement(obj);

            xmin += (ax*xratio);
            xratio *= rx;

            // xmin is clamped to between 0.005 and 1-xratio, then xratio to between 0.1 and
            // 1-xmin, which keeps the window inside [0,1].
            xmin = limit(xmin, 5/1000f, 1-xratio);
            xratio = limit(xratio, 1/10f, 1-xmin); 
            // The value-axis scale changes for x only on non-vertical charts or chartType 2;
            // otherwise only the fractions used by calculateZoomedX change.
            if (!isVerticalChart || chartType == 2) {
                setValueZoom(obj[0], obj[1], xmin, xratio, true,  false, 0);
            }
        } else {
            if (rx != 1.0f && xZoomList.size() > 0) {
                float[] obj = (float[])xZoomList.lastElement();
                xmin = obj[0]; 
                xratio = obj[1];

                if (!isVerticalChart || chartType == 2)
                    setValueZoom(xmin, xratio, xmin, xratio, false, false, 0);
                xZoomList.removeElement(obj);
            } else {
                isXZoomed = false;
                xmin = 0f;
                xratio = 1f;
                if (!isVerticalChart || chartType == 2)
                setValueZoom(xmin, xratio, xmin, xratio, false, true, 0);
            }       
        }

    }
    /**
     * Mirrors setXZoom for y, but the lower limit of ymin is 0, and the scale update uses axis 1
     * on vertical charts or chartType 2.
     */
    public void setYZoom(float ay, float ry, boolean isZooming) {
        isVerticalChart = isVertical();
        
        if (isZooming) {
            float[] obj = new float[2];
            isYZoomed = true;
            
            obj[0] = ymin;
            obj[1] = yratio;

            yZoomList.addElement(obj);   

            ymin += (ay*yratio);
            yratio *= ry;

            ymin = limit(ymin, 0/1000f, 1-yratio);
            yratio = limit(yratio, 1/10f, 1-ymin); 
            if (isVerticalChart || chartType == 2)
                setValueZoom(obj[0], obj[1], ymin, yratio, true,  false, 1);
        } else {
            if (ry != 1.0f && yZoomList.size() > 0) {
                float obj[] = (float[])yZoomList.lastElement();
                ymin = obj[0];
                yratio = obj[1]; 

                if (isVerticalChart || chartType == 2)
                   setValueZoom(ymin, yratio, ymin, yratio, false, false, 1);
                yZoomList.removeElement(obj);
            } else {  
                isYZoomed = false;
                ymin = 0f;
                yratio = 1f;
                if (isVerticalChart || chartType == 2)
                    setValueZoom(ymin, yratio, ymin, yratio, false, true, 1);
            }       
        } 
    }
    public void setValueZoom(float origmin, float origratio, float ymin, float yratio, boolean isZooming, boolean isFirstInit) {
        setValueZoom(origmin, origratio, ymin, yratio, isZooming, isFirstInit, -1);
    }
    /*
     * axisNumber is reverse for vertical chart
     */
    public void setValueZoom(float origmin, float origratio, float ymin, float yratio, boolean isZooming, boolean isFirstInit, int axisNumberIn) {
        // An explicit axisNumberIn wins; otherwise the axis is 1 for vertical charts and 0 for the
        // rest.
        int axisNumber = 0;
        if (axisNumberIn > -1) {
            axisNumber = axisNumberIn;
        } else {
            if (isVertical())
                axisNumber = 1;            
        }
        boolean isValue = false;
        // isValue means the column is integer-typed; for chartType 2 with axisNumberIn -1 it stays
        // false.
        if (chartType == 2) {
            if (axisNumberIn == 0) { //x 
                isValue = DataType.isInt(colData[coordCol[0]].getDataType());
            }
            else{
                if (axisNumberIn == 1){
                   isValue = DataType.isInt(colData[coordCol[1]].getDataType());
                }                  
            } //y
        } else {
            isValue = DataType.isInt(colData[valueCol].getDataType());
        }
        vAxisScale[0] = (float) axis[axisNumber].getMinScale();
        vAxisScale[1] = (float) axis[axisNumber].getMaxScale();
        vAxisScale[2] = (float) axis[axisNumber].getScaleStep();
        if (isZooming) {
            // First* values are captured only when zooming from the full view, and last* values
            // are recorded before each overwrite.
            if (origmin == 0.0f && origratio == 1.0f) {
                firstvminFlt = vAxisScale[0];
                firstvmaxFlt = vAxisScale[1];
                firstvstepFlt = vAxisScale[2];
            }
            lastvminFlt = vAxisScale[0];
            lastvmaxFlt = vAxisScale[1];
            lastvstepFlt = vAxisScale[2];
            
            // ymin and yratio are fractions of the full axis, so the scale comes from first*.
            // Example: first values 0, 100 and 10 with ymin 0.25 and yratio 0.5 give min 25, step
            // 5, and a ceiling of 75; the loop walks 25, 30 and so on up to 75, so the max lands
            // on a tick.
            if (isValue) {                

                vAxisScale[0] = (float) Math.floor(firstvminFlt + ymin * (firstvmaxFlt-firstvminFlt));
                
                vAxisScale[2] = Math.round(firstvstepFlt * yratio);
                // A step rounded down to 0 becomes 1 so that the tick loop below ends.
                if (vAxisScale[2] == 0) vAxisScale[2] = 1;
                vAxisScale[1] = (float) Math.ceil(firstvminFlt + ((ymin+yratio) * (firstvmaxFlt-firstvminFlt)));
                int n;
                for (n = (int) vAxisScale[0]; n < vAxisScale[1]; n+=(int) vAxisScale[2]) ;
                vAxisScale[1] = n;
            } else {
                // A linear mapping; the step shrinks by the same ratio.
                vAxisScale[0] = (firstvminFlt + ymin * (firstvmaxFlt-firstvminFlt));
                vAxisScale[1] = (firstvminFlt+ (ymin+yratio) * (firstvmaxFlt-firstvminFlt));
                vAxisScale[2] = firstvstepFlt * yratio;
            }                       
        } else {
            // Restores either the full-view scale or the scale from before the last step; a saved
            // min equal to its max means nothing was captured, so the current scale is kept.
            if (isFirstInit) {
                if (firstvminFlt != firstvmaxFlt) {
                    vAxisScale[0] = firstvminFlt;
                    vAxisScale[1] = firstvmaxFlt;
                    vAxisScale[2] = firstvstepFlt;
                }
            } else {
                if (lastvminFlt != lastvmaxFlt) {
                    vAxisScale[0] = lastvminFlt;
                    vAxisScale[1] = lastvmaxFlt;
                    vAxisScale[2] = lastvstepFlt;                    
                }                
            }
        }
        
        // Auto origin is turned off so the shift and scale set next are kept.
        this.setAxisAutoOrigin(axisNumber, false);
        axis[axisNumber].setAxisShift(vAxisScale[0]);
        this.setAxisScale(axisNumber, vAxisScale[0], vAxisScale[1], vAxisScale[2]);
    }
    public boolean checkZoomStatus() {
        // Zoom is allowed only on 2D charts whose chartType is not one of the listed codes.
        return (is2DimChart() && chartType != 16 && chartType != 6 
                && chartType != 17 && chartType != 2
                && chartType != 18 && chartType != 8       
                && chartType != 13);          
    }
    /**
     * Checks min before max.
     */
    public float limit(float val, float min, float max) {
        if (val < min) return min;
        if (val > max) return max;   
        return val;  
    }
    /**
     * Maps a pixel of the unzoomed plot into the zoomed one. Example: origin 100, width 400, xmin
     * 0.25, xratio 0.5: pos 300 stays 300, and pos 200 maps to 100. The int cast truncates toward
     * zero.
     */
    public int calculateZoomedX(int pos){     
        float ax = (float) (pos - chartxorigin)/chartwidth;
        float x = (ax - xmin)/xratio;
        return chartxorigin + (int)(x*chartwidth);
    }
    public int calculateZoomedY(int pos){
        float ay = (float) (pos - chartyorigin)/chartheight;
        float y = (ay - ymin)/yratio;
        return chartyorigin + (int)(y*chartheight);
    }
}
