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
package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.RenderingHints;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Random;
import java.util.Vector;
import sellerio.common.paramquery.QueryParser;
import sellerio.common.util.IQueryFileInfo;
import sellerio.common.util.IQueryMultiValueInParam;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.DataType;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IQueryInParam;
import sellerio.util.IQueryParamValuesProvider;
import sellerio.util.IReferenceObj;
import sellerio.util.PickData;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.QbUtil;

public abstract class Chart implements IChartTypeConstants, IReferenceObj {
    /* array of axis */
    public Axis[] axis;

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
            originalMap[1] = -1;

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

    public Object getPluginObject(String className, Class[] paraTypes, Object[] agrs) throws Exception {
        // With null paraTypes, getConstructor selects the public no-argument constructor, and
        // newInstance with null args calls it with no arguments.
        return Class.forName(className).getConstructor(paraTypes).
                newInstance(agrs);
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

    /**
     * The static export-only flag is shared by every chart, unlike the per-instance fields that
     * follow.
     */
    private static boolean forExportOnly = false;
    public Component component;

    /** main title */
    public CString mainTitle;

    public Axis a_x, a_y, a_z, a_s;

    /** chart type */
    public int chartType;

    public Area background, border;

    /** original column data */
    public ColData[] colData;

    /** original column data from the memory source */
    public ColData[] originalColDataFromMemSource = null;

    public int[] mDataLen;

    /** whether this is a 2D chart */
    public boolean is2DChart = true;

    /** number of data columns */
    public int nCol;
    /** number of rows - row is element within a column */
    public int nRow;

    /** subValue column, valid if not negative */
    public int subvalueCol;

    /** column numbers for the coordinate axes */
    public int[] coordCol;

    /** data column mapping */
    public int[] mDataMap;

    /**
     * A 5-entry column map that a derived chart shares by reference with the chart it was built
     * from.
     */
    public int[] originalMap;

    /**
     * whether the chart data has been processed
     */
    public boolean processedChart = false;

    /** contain column numbers for hilow values */
    public HiLowMap hilowCol;

    /** flag to indicate chart has value column or not */
    public boolean bvalueCol;

    /** Boolean that indicates whether x, y, and z are real values. */
    public boolean[] bcoordCol;

    public boolean[] bmDataMap;
    /** Coordinate that indicates the minimum real values of X, Y, and Z. */
    public Coordinate minCoord;
    /** Coordinate that indicates the maximum real values of X, Y, and Z. */
    public Coordinate maxCoord;
    /*
         * define winWidth
     */
    public int winWidth, winHeight;
    /*
         * random number variables
     */

    public Random random;
    /*
         * field for the statistics of each dimension data
     */

    protected int nreal, nint, nstring, ntime;
    /**
     * Index lists filled by the first constructor; only the first nreal, nint, nstring or ntime
     * entries are meaningful.
     */
    protected int[] nrealcol, nintcol, nstringcol, ntimecol;

    public Area desktopArea, farea;

    protected Area wallbackground;

    /**
     * The parallel rendering-hint lists are fed by the constructor and kept per chart.
     */
    private Vector renderingKey = new Vector(), renderingValue = new Vector();

    /**
     * Layout positions are fractions of the window size; changeCanvasSize rescales them, treating
     * the legend Y values as distances from the bottom.
     */
    public float legend_XProp = 0.9f, legend_YProp = 0.5f,
            legend2_XProp = 0.9f, legend2_YProp = 0.3f,
            title_XProp = 0.5f,
            chart_XProp = 0.2f, chart_YProp = 0.2f,
            chart_widthProp = 0.6f, chart_heightProp = 0.6f;

    public boolean j2DRotateText = true;

    public Vector stringList;

    /** data line set */
    public DataLineSet dataLineSet = null;

    public DBInfoBasic dbInfo;

    /** hyperlink list */
    public Vector hyperlinkList;

    /**
     * Marks a time-series chart; tsInfo holds its preprocessing settings.
     */
    public boolean isTSChart = false;
    public PreprocInfo tsInfo;

    /*
         * graphics table related field
     */

    public boolean tableInPanel = false;
    public GraphicsTable gt = null;

    /** surface hyperlink list */
    public Vector surfaceHyperLinkList;

    /**
         * flag indictating use of BufferedImage
     */
    private boolean useBufferedImage = true;

    /**
         * buffered image type
     */
    private int imageType = 1;

    private String paramPageHeader = "";

    private String paramPageFooter = "";

    private String paramPageTitle = "";

    private String paramPageTitleFontName = "Dialog";

    private int paramPageTitleFontSize = 5;

    private int paramPageTitleFontStyle = Font.BOLD;

    private String paramPageTitleFontColor = "#000000";

    private String paramPageTextFontName = "Dialog";

    private int paramPageTextFontSize = 3;

    private int paramPageTextFontStyle = Font.PLAIN;

    private String paramPageTextFontColor = "#000000";

    private String paramPageBorderColor = "#CCCCCC";

    private int paramPageBorderThickness = 1;

    private String extraFormContent = "";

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


}
