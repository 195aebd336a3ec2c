package sellerio.ChartAPI;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.DBAccess;
import sellerio.chart.DataFileInput;
import sellerio.chart.DrillDownNode;
import sellerio.chart.DrillHistory;
import sellerio.chart.EJBAccess;
import sellerio.chart.GraphicsTable;
import sellerio.chart.LoadChart;
import sellerio.chart.PreprocInfo;
import sellerio.chart.ReadDataFile;
import sellerio.chart.ReloadChart;
import sellerio.chart.SaveChart;
import sellerio.chart.ValueTable;
import sellerio.common.client.ServerMessage;
import sellerio.common.paramquery.QueryClassFileInfo;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.util.internal.ClassFileUtil;
import sellerio.common.util.internal.CopyFile;
import sellerio.common.util.internal.EJBInfo;
import sellerio.common.util.internal.IChart;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.I3DControlPanel;
import sellerio.util.I3DPropertySet;
import sellerio.util.IAnnotationSet;
import sellerio.util.IAxis;
import sellerio.util.IAxisRuler;
import sellerio.util.IBoxPropertySet;
import sellerio.util.IBubblePropertySet;
import sellerio.util.ICanvas;
import sellerio.util.IChartGraphics;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IColumnMap;
import sellerio.util.IControlRangeSet;
import sellerio.util.IDataLineSet;
import sellerio.util.IDataPointSet;
import sellerio.util.IDatabaseInfo;
import sellerio.util.IDialPropertySet;
import sellerio.util.IDrillDown;
import sellerio.util.IDropBarSet;
import sellerio.util.IFloatingLineSet;
import sellerio.util.IFloatingTextSet;
import sellerio.util.IGanttPropertySet;
import sellerio.util.IHistogramInfo;
import sellerio.util.IHyperLinkSet;
import sellerio.util.IInputData;
import sellerio.util.ILegend;
import sellerio.util.ILinePropertySet;
import sellerio.util.IMouseEventSet;
import sellerio.util.INoDataToPlotMessage;
import sellerio.util.IOverlayPropertySet;
import sellerio.util.IPiePropertySet;
import sellerio.util.IPlot;
import sellerio.util.IPopupMenu;
import sellerio.util.IQueryFileInfo;
import sellerio.util.IRadarPropertySet;
import sellerio.util.IResultSet;
import sellerio.util.ISecondaryChart;
import sellerio.util.ISpreadSheetModel;
import sellerio.util.IStringCustomizer;
import sellerio.util.ISurfacePropertySet;
import sellerio.util.ITable;
import sellerio.util.ITextString;
import sellerio.util.ITrendLineSet;
import sellerio.util.IZoomInfo;
import sellerio.util.PickData;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.TransposeRS;

/**
 * This class is the main API for creating chart in EspressChart Java
 */

public class QbChart extends QbChartBasic
    implements IChartTypeConstants, IExportConstants, IChart
{
    public static final int VIEW2D=0;
    public static final int VIEW3D=1;

    private static final String []deftype={"string", "int"};
    private static final String []defname={"", ""};
    private static final String [][]defdata=new String [][]{};

    /**
     * Constructor of the chart
     */
    public QbChart()
    {
        this((Applet)null, 0, 0, new DbData(deftype, defname, defdata),
             new ColInfo(-1, 0, -1, 1));
    }

    /**
     * Create a QbChart from Chart object.
     * @param chart the Chart object to be used
     */
    public QbChart(Chart chart)
    {
        this.chart=chart;

        initDrillDownTree(chart, null);
    }

    /**
     * Restore a saved chart at "fileName".
     * This file has to be an EspressChart Template if useServer is false
     */
    public QbChart(Applet applet, String fileName)
    {
        this(applet, fileName, false);
    }

    /**
     * This is the same as QbChart(fileName).  For queries and data files that were
     * parameterized when they were saved as a chart template,
     * parameter values can be passed into this constructor.
     * @param fileName Name of chart file, query file (for enterprise version).
     * @params Parameter(s) to use for the query
     */
    public QbChart(Applet applet, String fileName, Object []params)
    {
        ServerMessage.setApplet(applet);

        try
        {
            Vector vparam = new Vector();
            vparam.addElement(params);
            chart = loadChartFromFile(fileName, vparam);
        }
        catch(Exception e)
        {
            errorMessage = IOUtil.getStackTrace(e);
            throw new IllegalArgumentException(errorMessage);
        }
        finally
        {
            if(!forExportOnly && errorMessage == null)
            {
                initPanel();
                vpanel3d.filename = fileName;
            }
        }

        if(chart == null)
            throw new IllegalArgumentException("Cannot Create Chart");
    }

    /**
     * Restore a saved chart at "fileName"
     * @param fileName name of file containing chart.  If
     * useServer is false, this file has to be an EspressChart Template.
     * Otherwise, it may be an EspressChart Template or an EspressChart Query.
     * @param isEnterpriseServer true if using an Enterprise server and false
     * if using standard (v2) server.
     */
    public QbChart(Applet applet, String fileName, boolean isEnterpriseServer)
    {
        ServerMessage.setApplet(applet);

        try
        {
            chart = loadChartFromFile(fileName, isEnterpriseServer);
        }
        catch(Exception e)
        {
            errorMessage = IOUtil.getStackTrace(e);
            throw new IllegalArgumentException(errorMessage);
        }
        finally
        {
            if(!forExportOnly && errorMessage == null)
            {
                initPanel();
                vpanel3d.filename = fileName;
            }
        }

        if(chart == null)
            throw new IllegalArgumentException("Cannot Create Chart");
    }

    /**
     * Same as QbChart(Applet, String)
     * @deprecated  Use the constructor which takes an Applet instead
     */
    public QbChart(Frame frame, String fileName)
    {
       this((Applet)null, fileName);
    }

    /**
     * Create a chart using the given IDatabaseInfo, chart type
     * chart dimension (2D or 3D), column mapping
     * <p>
     * The application flow is determined by useServer
     * If it equals true, this connection is executed on the EspressChart
     * Manager server; otherwise, the connection is executed locally.
     */
    public QbChart(Applet applet, int dimension, int type,
                   IDatabaseInfo dbinfo, IColumnMap cmap)
    {
        this(applet, dimension, type, dbinfo, cmap, null);
    }

    /**
     * Same as QbChart(Applet, int, int, IDatabaseInfo, IColumnMap)
     * @deprecated  Use the constructor which takes an Applet instead
     */
     public QbChart(Frame frame, int dimension, int type,
                   IDatabaseInfo dbinfo, IColumnMap cmap)
     {
        this((Applet)null, dimension, type, dbinfo, cmap, null);
     }


    /**
     * All the information needs to draw a chart is packed in a IDatabaseInfo
     * object. The constructor will create a connection using these information
     * to fetch data and then plot them.
     * <p>
     * The chart will use
     * graphics properties defined in the template file.
     * <p>
     * This
     * is a convenient constructor since it only requires one string as the
     * template file name. If this string is null or the file name is invalid,
     * a default template included the JavaJAR file will be used.
     * <p>
     * The application flow is determined by useServer
     * If it equals true, this connection is executed on the EspressServer;
     * otherwise, the connection is executed locally.
     */
    public QbChart(Applet applet, int dimension, int type,
                   IDatabaseInfo dbinfo, IColumnMap cmap, String ctemplate)
    {
        this(applet, dimension, type, dbinfo, false, cmap, ctemplate);
    }

    /**
     * Same as QbChart(Applet, int, int, IDatabaseInfo, IColumnMap, String)
     */
    public QbChart(Applet applet, int dimension, int type,
                   IDatabaseInfo dbinfo, boolean doTransposeData,
                   IColumnMap cmap, String ctemplate)
    {
        this(applet, dimension, type, dbinfo, doTransposeData, null, cmap, ctemplate);
    }

    /**
     * Same as QbChart(Applet, int, int, IDatabaseInfo, IColumnMap, String)
     */
    public QbChart(Applet applet, int dimension, int type,
                   IDatabaseInfo dbinfo, boolean doTransposeData,
                   int []transposeCol, IColumnMap cmap, String ctemplate)
    {
        try
        {
            createFromIDatabaseInfo(applet, dimension, type, dbinfo,
                                    doTransposeData, TransposeRS.getTransposeColumn(transposeCol),
                                    cmap, ctemplate);
        }
        catch(Exception e)
        {
            errorMessage = IOUtil.getStackTrace(e);
            throw new IllegalArgumentException(errorMessage);
        }

        if(chart == null)
            throw new IllegalArgumentException("Cannot Create Chart");
    }


    /**
     * Same as QbChart(Applet, int, int, IDatabaseInfo, IColumnMap, String)
     * @deprecated  Use the constructor which takes an Applet instead
     */
    public QbChart(Frame frame, int dimension, int type,
                   IDatabaseInfo dbinfo, IColumnMap cmap, String ctemplate)
    {
        this((Applet)null, dimension, type, dbinfo, cmap, ctemplate);
    }

    /**
     * The difference between this constructor and
     * QbChart(IDatabaseInfo, IColumnMap) is that this constructor
     * reads data from a data and use them to plot.
     * <p>
     * Refer to QbChart(IDatabaseInfo, IColumnMap) for
     * additional explanations.
     * @param dataFile Name of a file containing data to be displayed.
     * See section 5.2 for file format definition
     */
    public QbChart(Applet applet,
            int dimension, int type, String dataFile, IColumnMap cmap)
    {
        this(applet, dimension, type, dataFile, cmap, null);
    }

    /**
     * Same as QbChart(Applet, int, int, String, IColumnMap)
     * @deprecated  Use the constructor which takes an Applet instead
     */
    public QbChart(Frame frame,
            int dimension, int type, String dataFile, IColumnMap cmap)
    {
        this((Applet)null, dimension, type, dataFile, cmap, null);
    }

    /**
     * Create a chart using the given EJBInfo, chart type,
     * chart dimension (2D or 3D), column mapping
     * and file name of the chart template.
     */
     public QbChart(Applet applet, int dim, int type,
                    EJBInfo ejbInfo, IColumnMap cmap, String chartTemplate)
     {
        this(applet, dim, type,
             ejbInfo.getJNDIName(), ejbInfo.getHomeName(),
             ejbInfo.getRemoteName(), ejbInfo.getSelectedMethodName(),
             ejbInfo.getSelectedMethodParamVal(), ejbInfo.getEnvironment(),
             cmap, chartTemplate, false, null);
     }

    /**
     * Same as QbChart(Applet, int, int, EJBInfo, IColumnMap, String)
     * @deprecated  Use the constructor which takes an Applet instead
     */
     public QbChart(Frame frame, int dim, int type,
                    EJBInfo ejbInfo, IColumnMap cmap, String chartTemplate)
     {
        this((Applet)null, dim, type, ejbInfo, cmap, chartTemplate);
     }

    /**
     * Create a chart using the given information needed to call the EJB,
     * chart type, chart dimension (2D or 3D),
     * column mapping and file name of the chart template.
     */
    public QbChart(Applet applet, int dimension, int type,
                   String jndiName, String homeName, String remoteName,
                   String selectedMethodName, Object []selectedMethodParamVal,
                   IColumnMap cmap, String ctemplate)
    {
        this( applet, dimension, type, jndiName, homeName, remoteName,
                selectedMethodName, selectedMethodParamVal, null, cmap,
                ctemplate, false, null);
    }

    /**
     * Same as QbChart(Applet, int, int, String, String, String, String, Object[], IColumnMap, String)
     * @deprecated  Use the constructor which takes an Applet instead
     */
    public QbChart(Frame frame, int dimension, int type,
                   String jndiName, String homeName, String remoteName,
                   String selectedMethodName, Object []selectedMethodParamVal,
                   IColumnMap cmap, String ctemplate)
    {
        this( (Applet)null, dimension, type, jndiName, homeName, remoteName,
                selectedMethodName, selectedMethodParamVal, null, cmap,
                ctemplate, false, null);
    }

    /**
     * Same as QbChart(Applet, int, int, String, String, String, String, Object[], IColumnMap, String),
     * plus the JNDI environment and the transpose settings
     */
    public QbChart(Applet applet, int dimension, int type,
                   String jndiName, String homeName, String remoteName,
                   String selectedMethodName, Object []selectedMethodParamVal,
                   Hashtable environment, IColumnMap cmap, String ctemplate,
                   boolean doTransposeData, boolean []transposeCol)
    {
        ServerMessage.setApplet(applet);

        ColData []colData = null;

        try
        {
            colData = EJBAccess.RetrieveResult(jndiName, homeName, remoteName,
                    selectedMethodName, selectedMethodParamVal, environment,
                    doTransposeData, transposeCol, null, null);
        }
        catch(Exception e)
        {
            errorMessage = IOUtil.getStackTrace(e);
            throw new IllegalArgumentException(errorMessage);
        }

        if (colData != null)
        {
            createChart(dimension, type, colData, cmap, ctemplate);
            chart.sourceData = SaveChart.SOURCEEJB;
            chart.jndiName = jndiName;
            chart.homeName = homeName;
            chart.remoteName = remoteName;
            chart.selectedMethodName = selectedMethodName;
            chart.selectedMethodParamVal = selectedMethodParamVal;
            chart.environment = environment;
            chart.setTransposed(doTransposeData, transposeCol);
        }
        else
            throw new IllegalArgumentException(
                "Invalid argument(s).  Cannot create the chart");
    }

    /**
     * Create a chart using the given data file, chart type,
     * chart dimension (2D or 3D), column mapping
     * and file name of the chart template.
     */
   public QbChart(Applet applet, int dimension, int type, String dataFile,
                   IColumnMap cmap, String ctemplate)
    {
        this(applet, dimension, type, dataFile, false, cmap, ctemplate);
    }

    /**
     * Same as QbChart(String, int, int, IColumnMap, String), but dataFile
     * doesn't have to be of certain format
     * @deprecated  Use the constructor which takes int []transposeCol instead.
     */
    public QbChart(Applet applet,
            int dimension, int type, String dataFile, boolean doTransposeData,
            IColumnMap cmap, String ctemplate)
    {
        this(applet, dimension, type, dataFile, doTransposeData, null, cmap, ctemplate);
    }

    /**
     * Same as QbChart(String, boolean, IColumnMap, String)
     */
    public QbChart(Applet applet,
            int dimension, int type, String dataFile, boolean doTransposeData,
            int []transposeCol, IColumnMap cmap, String ctemplate)
    {
         try
         {
            createFromDataFile(applet, dimension, type, dataFile,
                         doTransposeData, TransposeRS.getTransposeColumn(transposeCol),
                         cmap, ctemplate, 2);

         }
         catch (Exception e)
         {
            errorMessage = IOUtil.getStackTrace(e);
            throw new IllegalArgumentException(errorMessage);
         }

        if(chart == null)
            throw new IllegalArgumentException("Cannot Create Chart");
    }

    /**
     * Create a chart from a query file or a data file
     * @param fileType 1 for a query file; 0, 2 or 3 for a data file
     */
    public QbChart(Applet applet, int dimension, int type, int fileType,
                   String filename, boolean doTransposeData,
                   IColumnMap cmap, String ctemplate) throws Exception
    {
        this(applet, dimension, type, fileType, filename, doTransposeData, null, cmap, ctemplate);
    }

    /**
     * Same as QbChart(Applet, int, int, int, String, boolean, IColumnMap, String)
     */
    public QbChart(Applet applet, int dimension, int type, int fileType,
                   String filename, boolean doTransposeData,
                   int []transposeCol, IColumnMap cmap, String ctemplate) throws Exception
    {
        if(fileType == 1)
        {
            QueryFileInfo info = QueryFileInfo.readFile(filename);
            createFromIDatabaseInfo(applet, dimension, type, sellerio.util.internal.QbUtil.cast(info),
                                    doTransposeData, TransposeRS.getTransposeColumn(transposeCol),
                                    cmap, ctemplate);
            chart.queryFilename = filename;
        }
        else
        {
            if(fileType != 0 && fileType != 2 && fileType != 3)
                throw new IllegalArgumentException("Illegal fileType");

            // map the file type onto the data file type used by the reader
            int dataFileType = 2;
            if(fileType == 3)
                dataFileType = 6;
            else if(fileType == 2)
                dataFileType = 4;

            createFromDataFile(applet, dimension, type, filename,
                         doTransposeData, TransposeRS.getTransposeColumn(transposeCol),
                         cmap, ctemplate, dataFileType);
        }

        if(chart == null)
            throw new IllegalArgumentException("Cannot Create Chart");
    }

    /**
     * Create a chart using the given XML file query information
     */
    public QbChart(Applet applet, int dimension, int type,
                   XMLFileQueryInfo xmlInfo, boolean doTransposeData,
                   int []transposeCol, IColumnMap cmap, String ctemplate) throws Exception
    {
        int dataFileType = 7;
        createFromDataFile(applet, dimension, type, xmlInfo.getFileName(), xmlInfo,
                     doTransposeData, TransposeRS.getTransposeColumn(transposeCol),
                     cmap, ctemplate, dataFileType);

        if(chart == null)
            throw new IllegalArgumentException("Cannot Create Chart");
    }

    /**
     * Same as QbChart(Applet, int, int, XMLFileQueryInfo, boolean, int[], IColumnMap, String)
     * @deprecated  Use the constructor which takes an Applet instead
     */
    public QbChart(Frame frame, int dimension, int type,
                   XMLFileQueryInfo xmlInfo, boolean doTransposeData,
                   int []transposeCol, IColumnMap cmap, String ctemplate) throws Exception
    {
        this((Applet)null, dimension, type, xmlInfo, doTransposeData, transposeCol, cmap, ctemplate);
    }

    private void createFromIDatabaseInfo(Applet applet, int dimension, int type,
                   sellerio.common.util.IDatabaseInfo dbinfo, boolean doTransposeData,
                   boolean []transposeCol, IColumnMap cmap, String ctemplate) throws Exception
    {
        createFromIDatabaseInfo(applet, dimension, type, dbinfo, doTransposeData,
                                transposeCol, cmap, ctemplate, false);
    }

    private void createFromIDatabaseInfo(Applet applet, int dimension, int type,
                   sellerio.common.util.IDatabaseInfo dbinfo, boolean doTransposeData,
                   boolean []transposeCol, IColumnMap cmap, String ctemplate,
                   boolean disableParamDialog) throws Exception
    {
        ServerMessage.setApplet(applet);

        ColData []colData = null;
        QueryFileInfo queryFileInfo = null;

        if(dbinfo instanceof IQueryFileInfo)
        {
            queryFileInfo = new QueryFileInfo("EspressChart", 255, (IQueryFileInfo)dbinfo);
            if(!disableParamDialog)
            {
                colData = DBAccess.RetrieveResult(QueryFileInfo.getDBAccessParameter(queryFileInfo),
                        queryFileInfo, true, doTransposeData, transposeCol, null, null);
            }
            else
            {
                QueryFileInfo.verify(queryFileInfo);
                colData = DBAccess.RetrieveResult(QueryFileInfo.getParameter(queryFileInfo, false,
                        disableParamDialog, true), queryFileInfo, true, doTransposeData,
                        transposeCol, null, null);
            }
        }
        else
            colData = DBInfo.getColData(dbinfo, doTransposeData, transposeCol);

        createChart(dimension, type, colData, cmap, ctemplate);

        if(chart == null)
            throw new IllegalArgumentException(
                "Invalid argument(s).  Cannot create the chart");

        chart.setTransposed(doTransposeData, transposeCol);
        chart.sourceData = 1;

        if(queryFileInfo != null)
            chart.dbInfo = queryFileInfo;
        else
            chart.dbInfo = new DBInfo(dbinfo);

        if(dbinfo instanceof IQueryFileInfo)
        {
            chart.queryFilename = null;
            chart.setQueryFileInfo(queryFileInfo);
        }
        else
        {
            chart.queryFilename = null;
            chart.setQueryFileInfo(null);
        }
    }

    private void createFromDataFile(Applet applet, int dimension, int type,
                   String dataFile, boolean doTransposeData, boolean []transposeCol,
                   IColumnMap cmap, String ctemplate, int dataFileType) throws Exception
    {
        createFromDataFile(applet, dimension, type, dataFile, null, doTransposeData,
                           transposeCol, cmap, ctemplate, dataFileType);
    }

    private void createFromDataFile(Applet applet, int dimension, int type,
                   String dataFile, XMLFileQueryInfo xmlFileQueryInfo,
                   boolean doTransposeData, boolean []transposeCol,
                   IColumnMap cmap, String ctemplate, int dataFileType) throws Exception
    {
        ServerMessage.setApplet(applet);

        ColData []colData = null;
        QueryClassFileInfo classInfo = null;

        if(dataFileType == 6 && ClassFileUtil.isParameterized(dataFile))
        {
            // parameterized class file: obtain the parameter values first
            classInfo = new QueryClassFileInfo(dataFile);
            Vector paramV = QueryFileInfo.getParameter(classInfo, false, false, true);
            colData = (new DataFileInput()).readProcessedData(dataFile, doTransposeData,
                        transposeCol, null, null, paramV.size() > 0 ? (QueryInParamSet)paramV.elementAt(0) : null);
        }
        else
        {
            colData = (new DataFileInput()).readProcessedData(dataFile, doTransposeData,
                        transposeCol, null, null, xmlFileQueryInfo, dataFileType);
        }

        createChart(dimension, type, colData, cmap, ctemplate);

        if(chart == null)
            throw new IllegalArgumentException(
                "Invalid argument(s).  Cannot create the chart");

        chart.sourceData = dataFileType;
        chart.xmlFileQueryInfo = xmlFileQueryInfo;
        chart.sourceFile = dataFile;
        if(classInfo != null)
            chart.dbInfo = classInfo; // its parameter values serve a reload and a saved chart
        chart.setTransposed(doTransposeData, transposeCol);
    }

    /**
     * Same as QbChart(String, String, int, int, String, IColumnMap, String)
     * @deprecated  Use the constructor which takes an Applet instead
     */
    public QbChart(Frame frame,
            int dimension, int type, String dataFile, IColumnMap cmap,
            String ctemplate)
    {
       this((Applet)null, dimension, type, dataFile, cmap, ctemplate);
    }

    /**
     * Create a chart using the given data and charting information
     * @param data data to be displayed
     * @param dimension dimension of the chart (2D or 3D)
     * @param type type of the chart
     * @param cmap column mapping of the chart
     * @see   IColumnMap
     * @deprecated This method should be used only for data in a file.
     */
    public QbChart(Applet applet, int dimension, int type,
                   IResultSet data, IColumnMap cmap)
    {
        this(applet, dimension, type, data, cmap, null);
    }

    /**
     * Same as QbChart(Applet, int, int, IResultSet, IColumnMap)
     * @deprecated  Use the constructor which takes an Applet instead
     */
    public QbChart(Frame frame, int dimension, int type,
                   IResultSet data, IColumnMap cmap)
    {
        this((Applet)null, dimension, type, data, cmap, null);
    }

    /**
     * Create a chart using the given ResultSet, chart type,
     * chart dimension (2D or 3D), column mapping
     * and file name of the chart template.
     */
    public QbChart(Applet applet, int dimension, int type,
                   IResultSet data, IColumnMap cmap, String ctemplate)
    {
        this(applet, dimension, type, data, false, cmap, ctemplate);
    }

    /**
     * Same as QbChart(Applet, int, int, IResultSet, IColumnMap, String)
     * @deprecated  Use the constructor which takes an Applet instead
     */
    public QbChart(Frame frame, int dimension, int type,
                   IResultSet data, IColumnMap cmap, String ctemplate)
    {
       this((Applet)null, dimension, type, data, cmap, ctemplate);
    }

    /**
     * Same as QbChart(Applet, int, int, IResultSet, IColumnMap, String, boolean, boolean[])
     * @deprecated  Use the constructor which takes int []transposeCol instead.
     */
    public QbChart(Applet applet, int dimension, int type,
                   IResultSet data, boolean doTransposeData,
                   IColumnMap cmap, String ctemplate)
    {
         this(applet, dimension, type, data, doTransposeData, null, cmap, ctemplate);
    }

    /**
     * Same as QbChart(Applet, int, int, IResultSet, IColumnMap, String)
     */
    public QbChart(Applet applet, int dimension, int type,
                   IResultSet data, boolean doTransposeData,
                   int []transposeCol, IColumnMap cmap, String ctemplate)
    {
        ServerMessage.setApplet(applet);

        ColData []colData;

        try
        {
            if(doTransposeData)
            {
                data = TransposeRS.doTranspose(data, TransposeRS.getTransposeColumn(transposeCol));
            }
            if(data instanceof DbData)
                colData = ((DbData)data).getColData();
            else
                colData = ColData.getColData(data);
        }
        catch(Exception e)
        {
            throw new IllegalArgumentException(e.getMessage());
        }

        createChart(dimension, type, colData, cmap, ctemplate);

        if(chart != null)
        {
            chart.sourceData=0;
        }
        else
            throw new IllegalArgumentException("Cannot Create Chart");
    }

    /**
     * Create a chart using the given ISpreadSheetModel
     */
    public QbChart(Applet applet, int dimension, int type,
                   ISpreadSheetModel sheet, IColumnMap cmap, String ctemplate)
    {
        ServerMessage.setApplet(applet);

        spreadSheet = sheet;
        ColData []colData = ColData.getColData(sheet);
        createChart(dimension, type, colData, cmap, ctemplate);
        if(chart != null)
        {
          chart.sourceData=0;
          spreadSheetListener = new CSpreadSheetListener();
          sheet.addSpreadSheetModelListener(spreadSheetListener);
        }
        else
            throw new IllegalArgumentException("Cannot Create Chart");
    }

    /**
     * Same as QbChart(Applet, int, int, IResultSet, boolean, IColumnMap, String)
     * @deprecated  Use the constructor which takes int []transposeCol instead.
     */
    public QbChart(Applet applet, int dimension, int type, DataSheet []dataSheet,
                    boolean doTransposeData, IColumnMap cmap, String ctemplate)
    {
        this(applet, dimension, type, dataSheet, doTransposeData, null, cmap, ctemplate);
    }

    /**
     * Same as QbChart(Applet, int, int, IResultSet, boolean[], IColumnMap, String)
     */
    public QbChart(Applet applet, int dimension, int type,
                   DataSheet []dataSheet, boolean doTransposeData,
                   int []transposeCol, IColumnMap cmap, String ctemplate)
     {
         try
         {
             ServerMessage.setApplet(applet);

             if(dataSheet != null && dataSheet.length > 0)
             {
                 Vector colList = new Vector();
                 Object []source = new Object[dataSheet.length];
                 int []sourceType = new int[dataSheet.length];
                 boolean []doTranspose = new boolean[dataSheet.length];
                 Object []transposeColList = new Object[dataSheet.length];

                 for (int i = 0; i < dataSheet.length; i++)
                 {
                    colList.addElement(dataSheet[i].getColData());
                    if (source != null)
                    {
                        if (dataSheet[i].getSource() == null)
                        {
                            source = null;
                            sourceType = null;
                            doTranspose = null;
                            transposeColList = null;
                        }
                        else
                        {
                            source[i] = dataSheet[i].getSource();
                            sourceType[i] = dataSheet[i].getSourceType();
                            doTranspose[i] = dataSheet[i].isTranspose();
                            transposeColList[i] = dataSheet[i].transposeCol;
                        }
                     }
                 }

                 ColData []colData = ColData.merge(colList, true);

                 boolean []transposeColSet = TransposeRS.getTransposeColumn(transposeCol);

                 if (doTransposeData)
                 {
                     IResultSet rs = TransposeRS.doTranspose(colData, transposeColSet);
                     if (rs != null)
                         colData = ColData.getColData(rs);
                 }
                 createChart(dimension, type, colData, cmap, ctemplate);

                 if (chart != null)
                 {
                     if (source != null)
                     {
                         chart.sourceData = 3;
                         chart.sourceList = source;
                         chart.sourceType = sourceType;
                         chart.transposeColList = transposeColList;
                         chart.doTranspose = doTranspose;
                         chart.setTransposed(doTransposeData, transposeColSet);
                     }
                     else
                     {
                         chart.sourceData=0;
                     }
                 }
                 else
                    throw new IllegalArgumentException("Cannot Create Chart");
             }
             else
             {
                 throw new IllegalArgumentException("DataSheet is null");
             }
         }
         catch( Exception e )
         {
             throw new IllegalArgumentException( e.toString() );
         }

     }

    /**
     * Create a clone of the given QbChart
     */
    public QbChart(QbChart qbchart)
    {
        if(qbchart == null)
            throw new IllegalArgumentException("Null chart object");

        try
        {
            chart = Chart.createChart(this, qbchart.chart.chartType,
                            qbchart.chart.is2DimChart(), qbchart.chart,
                            null);
        }
        catch(Exception e)
        {
            errorMessage = IOUtil.getStackTrace(e);
            throw new IllegalArgumentException(errorMessage);
        }
        finally
        {
            if(!forExportOnly && errorMessage == null)
            {
                initPanel();
                vpanel3d.filename = qbchart.vpanel3d.filename;
            }

            ctemplate = qbchart.ctemplate;
        }

        if(chart == null)
            throw new IllegalArgumentException("Cannot Create Chart");
    }

    /**
     * Create a chart from the given chart data bytes
     */
    public QbChart(Applet applet, byte []chartData)
    {
        ServerMessage.setApplet(applet);

        if(chartData == null)
            throw new IllegalArgumentException("Null chart object");

        try
        {
            chart = (new LoadChart()).load(this, new DataInputStream(
                        new ByteArrayInputStream(chartData)), false, null,false);
        }
        catch(Exception e)
        {
            errorMessage = IOUtil.getStackTrace(e);
            throw new IllegalArgumentException(errorMessage);
        }
        finally
        {
            if(!forExportOnly && errorMessage == null)
            {
                initPanel();
            }
        }

        if(chart == null)
            throw new IllegalArgumentException("Cannot Create Chart");
    }

    protected QbChart(boolean dummy)
    {
    }

    /**
     * Returns true if the background color is transparent.
     */
    public final boolean isBackgroundTransparent()
    {
        return chart.isBackgroundTransparent();
    }

    /**
     * Set the flag for the background color to be transparent
     */
    public final void setBackgroundTransparent(boolean b)
    {
        chart.setBackgroundTransparent(b);
    }

    /**
     * Returns true if a border is drawn when exporting the chart to a windows
     * metafile.
     */
    public final boolean isDrawBorderForWMF()
    {
        return chart.isDrawBorderForWMF();
    }

    /**
     * Set the flag to set a border when exporting the chart to a windows
     * metafile.
     */
    public final void setDrawBorderForWMF(boolean b)
    {
        chart.setDrawBorderForWMF(b);
    }

    /**
     * Call this method to make the chart display use values from the chartGraphics instead of default values
     */
    public final void setChartGraphics(IChartGraphics chartGraphics)
    {
        chart.setChartGraphics(chartGraphics);
    }

    /**
     * Call this method to make the chart customize the string legend instead of using default values
     */
    public final void setStringCustomizer(IStringCustomizer stringCustomizer)
    {
        chart.setStringCustomizer(stringCustomizer);
    }

    /**
     * Call this method to specify the given key=value setting in the
     * Graphics2D instance.  This is used for specifying things like antialiasing
     * and text anti-aliasing.  See java.awt.RenderingHints for details on what
     * values can be passed as hintKey and hintValue (these are based upon the java
     * version used).
     */
    public void setRenderingHint(Object hintKey, Object hintValue)
    {
        chart.setRenderingHint(hintKey, hintValue);
    }

    /**
     * Obtain the current IChartGraphics for this chart.
     */
    public final IChartGraphics getChartGraphics()
    {
        return chart.getChartGraphics();
    }

    /**
     * Use the size of chart panel as the size of output image. This method
     * is used to export gif/wmf/emf/internal format.
     */
    public final Image export()
    {
        return chart.exportImageObject(chart.winWidth, chart.winHeight);
    }

    /**
     * Export the current chart into byte array and return it
     * to the caller.
     * This byte array can be saved to a file using the
     * DataOutputStream method
     */

    public byte[] exportChartToByteArray() throws Exception
    {
        SaveChart saveChart = new SaveChart(chart);

        ByteArrayOutputStream fstream = new ByteArrayOutputStream(2048);

        DataOutputStream out = new DataOutputStream(fstream);
        saveChart.saveToDataOutput(out, false);

        //close file
        out.close();
        fstream.close();

        return fstream.toByteArray();
    }


    /**
     * Export the current chart into a string and return it
     * to the caller.
     * This returned string can be saved to a file though
     * a method of native classes
     */

    public String exportChartToString() throws Exception
    {

      byte[] byte_array = exportChartToByteArray();

      StringBuffer temp = new StringBuffer( byte_array.length);

      for (int i=0; i< byte_array.length; i++)
      {
          temp = temp.append("" + byte_array[i] + " ");
      }

      return temp.toString();
    }


    /**
     * Export the current chart into specified format and store to specified file.
     * Parameter 'file' must be on the machine running the applet.
     * See section 7.1 for details
     */
    public void export(int exportType, String file) throws IOException
    {
        export(exportType, file, file, 0, 0, false);
    }

    /**
     * Same as above. Plus, it allows for specification of width and
     * height of the output image in pixels.
     */
    public void export(int exportType, String file, int wid, int hgt) throws IOException
    {
        export(exportType, file, file, wid, hgt, false);
    }

    /**
     * Same as above
     * @param exportType type of the exported file.
     * ENUM_JAVA_INTERNAL(default)
     * ENUM_SVG, ENUM_GIF, ENUM_JPEG, ENUM_WMF, ENUM_EMF, ENUM_PACKAGE,
     * ENUM_PDF, ENUM_PSD
     * @param file name of the file that stores the exported file. If exportType is
     * ENUM_JAVA_INTERNAL, this parameter can be a URL or file depending on which
     * constructor is used to create this object. Otherwise, it will store the
     * exported image into this parameter as a file.
     * @param drillDownFile is valid only when exportType is ENUM_JAVA_INTERNAL
     * or ENUM_EXO; otherwise, it has no valid value and it has no effect on
     * exported file.  When exportType is ENUM_JAVA_INTERNAL, this parameter can be
     * a URL or file depending on which constructor is used to create this object.
     * When exportType is ENUM_EXO, it specifies the template file that represents
     * the current drill level of the current chart template
     */
    public void export(int exportType, String file, String drillDownFile) throws IOException
    {
        if((exportType == 0 || exportType == 5) && drillDownFile != null)
            export(exportType, file, drillDownFile, 0, 0, true);
        else
            export(exportType, file, drillDownFile, 0, 0, false);
    }

    private Dimension getExportSize(int wid, int hgt)
    {
        if(wid <= 0)
            wid = chart.getSize().width;

        if(hgt <= 0)
            hgt = chart.getSize().height;

        if(wid <= 0)
            wid = 400;

        if(hgt <= 0)
            hgt = 500;

        return new Dimension(wid, hgt);
    }

    /**
     * Same as above
     */
    public void export(int exportType, String file, String drillDownFile, int wid, int hgt)
    throws IOException
    {
        if((exportType == 0 ||
           exportType == 5) && drillDownFile != null)
            export(exportType, file, drillDownFile, wid, hgt, true);
        else
            export(exportType, file, drillDownFile, wid, hgt, false);
    }

    /**
     * Same as above
     * @param generate drill down file or not(wid and hgt are same as above)
     */
    public void export(int exportType, String file, String drillDownFile,
                        int wid, int hgt, boolean generate) throws IOException
    {
        export(exportType, file, drillDownFile, wid, hgt, generate, 99);
    }

    /**
     * Export the current chart into specified format and store to specified file.
     * Parameter 'file' must be on the machine running the applet.
     * See section 7.1 for details
     */
    public void export(int exportType, String file, int wid, int hgt, int render_option) throws IOException
    {
        //cannot generate a file when export size is specified
        export(exportType, file, file, wid, hgt, false, render_option);
    }

    /**
     * Same as above
     * @param render_option render option
     * QbChart.RENDER_AUTO
     * QbChart.RENDER_BUFFER
     * QbChart.RENDER_DRAW
     * QbChart.RENDER_PRINT
     * QbChart.RENDER_BUFFER_SCALE
     */
    public void export(int exportType, String file, String drillDownFile,
                        int wid, int hgt, boolean generate, int render_option) throws IOException
    {
        if(file == null)
            throw new IOException("No filename specified");

        Dimension s = getExportSize(wid, hgt);

        try
        {
            chart.get_directExport(file, drillDownFile,
                    exportType, s.width, s.height, this, generate, render_option);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new IOException(e.toString());
        }
    }

    /**
     * Export the current chart into specified format and store to specified file.
     * Parameter 'file' must be on the machine or NFS accessible to the server
     * running the applet.
     * See section 7.1 for details
     * @param file Name of file to create exported images in.
     * @param chartLocation If ENUM_JAVA_INTERNAL or ENUM_EXO are used as the
     * export format, must be a direct URL to the base path of where this chart's
     * drill-down files will be saved.  If the details to the template
     * representing this chart, i.e. the file parameter, is passed, then
     * everything is parsed up to the last '/' character and that is used as the
     * path for saving drill-down charts.
     * @param servletLocation URL of the server programs (i.e. SaveDrillDownServlet).
     * You can either use a direct URL (e.g. http://[server]/[servlet_path]) or use
     * an <i>internal</i> URL in the form of server://[servlet_name] (e.g. server://SaveDrillDownServlet).
     * If this parameter is null, chartLocation is used as the final location of all
     * drill-down charts (reports) and no copying takes place.
     */
    public void export(int exportType, String file, String chartLocation,
                       String servletLocation) throws Exception
    {
        export(exportType, file, chartLocation, 0, 0, servletLocation, null, null, 99);
    }

    /**
     * Same as for multiple drill-down chart
     */
    public void export(int exportType, String file, String chartLocation,
                       int wid, int ht, String servletLocation) throws Exception
    {
        export(exportType, file, chartLocation, wid, ht, servletLocation, null, null, 99);
    }

    /**
     * Same as for multiple drill-down chart
     */
    public void export(int exportType, String file, String chartLocation,
                       int wid, int ht, String servletLocation, String[] argv) throws Exception
    {
        export(exportType, file, chartLocation, wid, ht, servletLocation, null, argv, 99);
    }

    /**
     * Export the view of drill-down level specified in PickData[] into specified
     * format and store to specified file.
     * Parameter 'file' must be on the machine or NFS accessible to the server
     * running the applet.
     * See section 7.1 for details
     * @param file Name of file to create exported images in.
     * @param chartLocation If ENUM_JAVA_INTERNAL or ENUM_EXO are used as the
     * export format, must be a direct URL to the base path of where this chart's
     * drill-down files will be saved.  If the details to the template
     * representing this chart, i.e. the file parameter, is passed, then
     * everything is parsed up to the last '/' character and that is used as the
     * path for saving drill-down charts.
     * @param servletLocation URL of the server programs (i.e. SaveDrillDownServlet).
     * You can either use a direct URL (e.g. http://[server]/[servlet_path]) or use
     * an <i>internal</i> URL in the form of server://[servlet_name] (e.g. server://SaveDrillDownServlet).
     * If this parameter is null, chartLocation is used as the final location of all
     * drill-down charts (reports) and no copying takes place.
     * @param pickData PickData[] to specify the drill-down path of a drill-down chart(Reports only)
     */
    public void export(int exportType, String file, String chartLocation,
                       String servletLocation, PickData[] pickData) throws Exception
    {
        export(exportType, file, chartLocation, 0, 0, servletLocation, pickData, null, 99);
    }

    /**
     * Same as for multiple drill-down chart
     */
    public void export(int exportType, String file, String chartLocation,
                       int wid, int ht, String servletLocation,
                       PickData[] pickData) throws Exception
    {
        export(exportType, file, chartLocation, wid, ht, servletLocation, pickData, null, 99);
    }

    /**
     * Same as for multiple drill-down chart
     */
    public void export(int exportType, String file, String chartLocation,
                       int wid, int ht, String servletLocation, PickData[] pickData,
                       String[] argv) throws Exception
    {
        export(exportType, file, chartLocation, wid, ht, servletLocation, pickData, argv, 99);
    }

    /**
     * Same as for multiple drill-down chart
     * @param render_option render option
     * QbChart.RENDER_AUTO
     * QbChart.RENDER_BUFFER
     * QbChart.RENDER_DRAW
     * QbChart.RENDER_PRINT
     * QbChart.RENDER_BUFFER_SCALE
     */
    public void export(int exportType, String file, String chartLocation,
                       int wid, int ht, String servletLocation, PickData[] pickData,
                       String[] argv, int render_option) throws Exception
    {
        if(file == null)
            throw new IOException("No filename specified");

        Dimension s = getExportSize(wid, ht);

        if(chart.isFieldDrillDownEnabled())
        {
            chart.get_directExport(file, chartLocation, exportType,
                                   s.width, s.height, this, servletLocation,
                                   null, argv, render_option);

        }
        else
        if(chart.drillDownVector == null || chart.drillDownVector.size() <= 0)
            chart.get_directExport(file, file, exportType, s.width, s.height,
                                   this, true, render_option);
        else
        {
            if(pickData == null || pickData.length == 0)
                chart.get_directExport(file, chartLocation, exportType, s.width, s.height,
                                        this, servletLocation, null, argv, render_option);
            else
            {
                Chart sChart;
                sChart = getDrillDownLevelChart(chart, pickData);

                sChart.setBackgroundTransparent(chart.isBackgroundTransparent());
                if(chart.drillDownVector.size() > pickData.length)   //save drill down gif
                    sChart.get_directExport(file, chartLocation, exportType, s.width, s.height,
                                            this, servletLocation, pickData, argv, render_option);
                else
                    sChart.get_directExport(file, file, exportType, s.width, s.height,
                                                this, true, render_option);
            }
        }
    }

    /**
     * Same as for multiple drill-down chart
     * @param render_option render option
     * QbChart.RENDER_AUTO
     * QbChart.RENDER_BUFFER
     * QbChart.RENDER_DRAW
     * QbChart.RENDER_PRINT
     * QbChart.RENDER_BUFFER_SCALE
     */
    public void export(int exportType, OutputStream imageOut, OutputStream subFileOut,
                       String file, String chartLocation,
                       int wid, int ht, String servletLocation, PickData[] pickData,
                       String[] argv, int render_option) throws Exception
    {
        Dimension s = getExportSize(wid, ht);

        if(chart.drillDownVector == null || chart.drillDownVector.size() <= 0)
            chart.get_directExport(imageOut, subFileOut, file, exportType,
                            s.width, s.height, this, true, render_option);
        else
        {
            if(pickData == null || pickData.length == 0)
                chart.get_directExport(imageOut, subFileOut, file,
                            chartLocation, exportType, s.width, s.height,
                            this, servletLocation, null, argv, render_option);
            else
            {
                Chart sChart;
                sChart = getDrillDownLevelChart(chart, pickData);

                sChart.setBackgroundTransparent(chart.isBackgroundTransparent());
                if(chart.drillDownVector.size() > pickData.length)   //save drill down gif
                    sChart.get_directExport(imageOut, subFileOut, file,
                                chartLocation, exportType, s.width, s.height,
                                this, servletLocation, pickData, argv, render_option);
                else
                    sChart.get_directExport(imageOut, subFileOut, file, exportType,
                                            s.width, s.height, this, true, render_option);
            }
        }
    }

    /**
     * Sets the drill down file path to the given value
     */
    public void setDrillDownPath(String drillDownPath)
    {
        chart.setDrillDownPath(drillDownPath);
    }

    /**
     * Returns true if the field drill down feature on chart is enabled
     */
    public boolean isFieldDrillDownEnabled()
    {
        return chart.isFieldDrillDownEnabled();
    }

    /**
     * True if created by field drill down
     */
	public boolean isFieldDrillDownChart() {
		return chart.isFieldDrillDownChart();
	}

    /**
     * Private method to get the drill down data:
     * the chart object and the
     * column map that will be used to plot the chart.
     * This is an encapsulated method used by the drill-down export methods.
     * @return the chart at the drill-down level given by pickData
     */
    private Chart getDrillDownLevelChart(Chart chart, PickData[] pickData)
    throws Exception
    {
                Chart sChart;

                Chart rChart;
                int i;

                 sChart = rChart = chart;

                int level = pickData.length - 1;

                    rChart.resetDrillNumber();
                    //set current drill number to be 0
            //      add the original information for next drill use!!
                    Vector originalMetaData
                            = ReloadChart.getMetaDataInfo(rChart);
                    DrillHistory drillHistory = new DrillHistory(rChart,
                                                        originalMetaData);
                    sChart.valueTable.setDrillHistory(drillHistory);

                    while(rChart.getDrillNumber() < level)
                        rChart.incrementDrillNumber();

                    //now, this is the right level
                    int[] map = rChart.getDrillDownMap();
                    int dim = rChart.getDrillDownDimension();
                    int cType = rChart.getDrillDownType();
                    boolean dType = rChart.isDrillDown2D();
                    int valCol = rChart.getValueMap();
                    int subvalCol = rChart.getSubValueMap();
            //      make sure the original map is right!
                    if(rChart.summaryChart)
                    {
                        valCol = rChart.originalMap[valCol];
                        if(subvalCol >= 0)
                            subvalCol = rChart.originalMap[subvalCol];
                    }
                    PreprocInfo tsInfo = drillHistory.createPreprocInfo(map,
                                dim, valCol, subvalCol, cType, dType,
                                rChart.primaryAggregate,
                                rChart.secondaryAggregate);
                    ValueTable valueTableSave = sChart.valueTable;

                    ColData[] colData = null;

                    for(i = 0; i < pickData.length; i++)
                    {
                        colData = drillHistory.nextDrill(pickData[i],tsInfo);
                    }

                    Chart tempChart = Chart.createChart(
                                    this, cType, dType, null, colData, null);
                    if(tempChart.notEnoughData())
                    {
                        rChart.usedColumns = null;
                        rChart.valueTable.setDrillHistory(null);
                        rChart.resetDrillNumber();
                        throw new Exception(
                                    "DrillDown:  Not enough data available to plot");
                    }
                    sChart = tempChart;
                    drillHistory.setChartType(sChart, tsInfo);

                    rChart.incrementDrillNumber();

                    if(valueTableSave != null)
                    {
                        sChart.valueTable = new ValueTable(sChart,
                                    valueTableSave);
                        valueTableSave = null;
                    }

                int num;
                String tplName = null;

                    num = rChart.getDrillNumber() - 1;
                    if(num < 0)
                        num = 0;
                    if(rChart.drillTemplateName != null &&
                       !rChart.drillTemplateName.trim().equals(""))
                    {
                        int index = rChart.drillTemplateName.indexOf(':');
                        if(index < 0)
                            tplName = rChart.drillTemplatePath + rChart.drillTemplateName + num + ".tpl";
                        else
                            tplName = rChart.drillTemplateName + num + ".tpl";
                    }

                if(tplName != null)
                {
                    ReadDataFile readfile = new ReadDataFile();
                    DataInputStream din = null;
                    try
                    {
                        din = readfile.getInputStream(tplName);
                        sChart = (new LoadChart()).loadTemplate(sChart, din);
                    }
                    catch (Exception e)
                    {
                        try
                        {
                            readfile.close();
                        }
                        catch (Exception e1) {}
                    }
                }

                if(sChart.showTable())
                   GraphicsTable.recoverTableSize(sChart);

                rChart.usedColumns = null;
                rChart.valueTable.setDrillHistory(null);
                rChart.resetDrillNumber();

                return sChart;
    }

    public static int getPickDataCount(String sCount)
    {
        String delim = "$_$";

        int delimitLen = delim.length();

        String sTmp = sCount.substring(0, sCount.indexOf(delim));

        return new Integer(sTmp).intValue();
    }

    /**
     * Returns the PickData[] represent by the given string parameter,
     * see getPickDataCount(String)
     */
    public static PickData[] toPickData(String param)
    {
        String delim = "$_$";

        int delimitLen = delim.length();

        String sTmp = param.substring(0, param.indexOf(delim));

        //cut the len param
        param = param.substring(param.indexOf(delim) + delimitLen);

        int level = new Integer(sTmp).intValue();
        if(level < 1)
            return null;

        PickData[] pickData = new PickData[level];

        for(int i = 0; i < level; i++)
        {
            pickData[i] = new PickData();

            pickData[i].categoryName = new String(param.substring(0, param.indexOf(delim)));
            if(pickData[i].categoryName.equals("null"))
                pickData[i].categoryName = null;

            param = param.substring(param.indexOf(delim) + delimitLen);

            pickData[i].category = new String(param.substring(0, param.indexOf(delim)));
            if(pickData[i].category.equals("null"))
                pickData[i].category = null;

            param = param.substring(param.indexOf(delim) + delimitLen);

            pickData[i].seriesName = new String(param.substring(0, param.indexOf(delim)));
            if(pickData[i].seriesName.equals("null"))
                pickData[i].seriesName = null;

            param = param.substring(param.indexOf(delim) + delimitLen);

            pickData[i].series = new String(param.substring(0, param.indexOf(delim)));
            if(pickData[i].series.equals("null"))
                pickData[i].series = null;

            param = param.substring(param.indexOf(delim) + delimitLen);

            pickData[i].sumByName = new String(param.substring(0, param.indexOf(delim)));
            if(pickData[i].sumByName.equals("null"))
                pickData[i].sumByName = null;

            param = param.substring(param.indexOf(delim) + delimitLen);

            pickData[i].sumBy = new String(param.substring(0, param.indexOf(delim)));
            if(pickData[i].sumBy.equals("null"))
                pickData[i].sumBy = null;

            param = param.substring(param.indexOf(delim) + delimitLen);
        }
        return pickData;
    }

     /**
      * Export the current chart into specified format and store to specified io stream.
      */
    public void export(int exportType, OutputStream outputStream) throws IOException
    {
        export(exportType, outputStream, 0, 0);
    }

    /**
     * Same as above. Plus, it allows for specification of width and
     * height of the output image in pixels.
     */
    public void export(int exportType, OutputStream outputStream, int wid, int hgt) throws IOException
    {
        export(exportType, outputStream, wid, hgt, 99);
    }

    /**
     * Same as export(int, OutputStream) and export(int, OutputStream, int, int)
     * @param render_option render option
     * QbChart.RENDER_AUTO - default value, it is determined automatically and
     * may be either RENDER_BUFFER_SCALE or RENDER_BUFFER
     * QbChart.RENDER_BUFFER - create buffered image with specified size
     * QbChart.RENDER_DRAW - draw chart directly to OuputStream
     * QbChart.RENDER_PRINT - directly draw chart to printer
     * QbChart.RENDER_BUFFER_SCALE - create buffered image with default size then scale the image
     */
    public void export(int exportType, OutputStream outputStream, int wid, int hgt, int render_option)
    throws IOException
    {
      export(exportType, outputStream, null, null, wid, hgt, false, render_option );
    }

    /**
      * Same as above
      * @param render_option render option
      * QbChart.RENDER_AUTO - default value, it is determined automatically and
      * may be either RENDER_BUFFER_SCALE or RENDER_BUFFER
      * QbChart.RENDER_BUFFER - create buffered image with specified size
      * QbChart.RENDER_DRAW - draw chart directly to OuputStream
      * QbChart.RENDER_PRINT - directly draw chart to printer
      * QbChart.RENDER_BUFFER_SCALE - create buffered image with default size then scale the image
      */
     public void export(int exportType, OutputStream outputStream, OutputStream drillDownStream, String fileName,
                         int wid, int hgt, boolean generate, int render_option)
         throws IOException
     {
         Dimension s = getExportSize(wid, hgt);

         try
         {
             chart.get_directExport(outputStream, drillDownStream, fileName,
                 exportType, s.width, s.height, this, generate, render_option );
         }
         catch(Exception e)
         {
             e.printStackTrace();
             throw new IOException(e.toString());
         }
     }


    /**
     * Export the data of a chart into the specified file
     */
    public void exportDataFile(String file, int delimChar,
                int exportOption) throws Exception
    {
        if(file == null)
            throw new IOException("No filename specified");

        chart.exportDataFile(file, delimChar, exportOption);
    }

    /**
     * Export the data of a chart into the specified PrintStream,
     */
    public void exportDataFile(PrintStream out, int delimChar,
                int exportOption) throws Exception
    {
        chart.exportDataFile(out, delimChar, exportOption);
    }

    private boolean isJimiIncluded()
    {
        boolean isJimiIncluded = false;
        try
        {
            Class objClass = Class.forName("com.sun.jimi.core.Jimi");
            if (objClass != null)
                isJimiIncluded = true;
        }
        catch (Exception e)
        {
            isJimiIncluded = false;
        }
        return isJimiIncluded;
    }

    /**
     * Refresh the data of the chart
     *
     * @exception java.lang.ClassNotFoundException a driver can't be found
     * @exception java.sql.SQLException connection ot query error
     * @exception java.io.IOException read data file error
     * @see #setNewData
     */
     public final synchronized void refresh()
     throws IOException, SQLException,
            ClassNotFoundException
     {
        if(this.chart.sourceData==0 &&
           spreadSheet != null)
        {
            ColData [] data = ColData.getColData(spreadSheet);
            this.chart = this.chart.setNewData(data);
        }
        else{
            this.chart = ReloadChart.reloadData(this.chart, false);

            if((this.chart.drillDownVector != null &&
                this.chart.drillDownVector.size() > 0) || chart.isDynamicDrillDown)
            {
                vpanel3d.parentChart = this.chart;
                vpanel3d.parentChart.summaryChart = true;
            }
        }
        setrepaint(true);
    }

    /**
     * Applies the given data to the chart and returns the chart made from it
     */
     public Chart setNewData(ColData [] data) throws Exception
     {
        chart = chart.setNewData(data);
        setrepaint(true);
        return chart;
     }

    /**
     * Repaints the QbChart.
     */
    public void repaintPanel()
    {
        if(vpanel != null)
            vpanel.repaint();
    }
    /**
     * This method draws the current chart into the specified graphics.
     * The dimension of the drawn chart is specified by width and height.
     * It must be called on a running QbChart
     * i.e., this QbChart is not null.
     */
    public void draw(Graphics g, Component component, int width, int height)
    {
        chart.draw(g, component, width, height);
    }

    /**
     * Set applet associated with this chart.
     */
    public final void setApplet(Applet applet)
    {
        ServerMessage.setApplet(applet);
    }

    /**
     * Get the applet associated with this chart.
     */
    public final Applet getApplet()
    {
        return ServerMessage.getApplet();
    }

    /**
     * Get the error message when QbChart is null
     */
    public final String getErrorMessage()
    {
        return errorMessage;
    }

    protected void finalize() throws Throwable
    {
        ServerMessage.setComponent(null);
        sellerio.common.util.internal.IOUtil.setComponent(null);
    }

    public int getDrillDownChartCount()
    {
        if(chart != null && chart.currentNode != null)
            return chart.currentNode.getChildCount();
        else
            return 0;
    }

    public DrillDownChart getDrillDownChartAt(int num) throws Exception
    {
        if(chart != null && chart.currentNode != null)
        {
            DrillDownNode node = chart.currentNode.getChildAt(num);
            if(node.getDrillDownChart() != null)
                return (DrillDownChart)node.getDrillDownChart();
            else
            {
                Chart temp = (new LoadChart()).loadChartFromFile(this, node.getFileName(), null);
                temp.currentNode = node;
                DrillDownChart ret = new DrillDownChart(temp);
                node.setDrillDownChart(ret);
                return ret;
            }
        }
        else
            return null;
    }

    public DrillDownChart getDrillDownChart(String name) throws Exception
    {
        if(chart != null && chart.currentNode != null)
        {
            for(int i = 0; i < chart.currentNode.getChildCount(); i++)
            {
                DrillDownNode node = chart.currentNode.getChildAt(i);
                if(node.getName().equals(name))
                {
                    if(node.getDrillDownChart() != null)
                        return (DrillDownChart)node.getDrillDownChart();
                    else
                    {
                        Chart temp = (new LoadChart()).loadChartFromFile(this, node.getFileName(), null);
                        temp.currentNode = node;
                        DrillDownChart ret = new DrillDownChart(temp);
                        node.setDrillDownChart(ret);
                        return ret;
                    }
                }
            }
            return null;
        }
        else
            return null;
    }

    public DrillDownChart createDrillDownChart(String name, int dim, int type, IDatabaseInfo dbinfo,
                                           boolean doTransposeData, int []transposeCol,
                                           IColumnMap cmap, String ctemplate,
                                           int []columnMapping) throws Exception
    {
        if(!(dbinfo instanceof IQueryFileInfo))
            throw new IllegalArgumentException("Drill-down charts must use a parameterized query.");

        if(columnMapping.length != ((IQueryFileInfo)dbinfo).getInParam().length)
            throw new IllegalArgumentException("The number of column mapping indices does not match the number of parameters in the query.");

        for(int i = 0; i < chart.currentNode.getChildCount(); i++)
        {
            if(chart.currentNode.getChildAt(i).getName().equals(name))
                throw new IllegalArgumentException("A drill-down chart already exists with the given name.");
        }

        DrillDownNode node = chart.currentNode.createNewChild(name);
        node.setColumnMapping(columnMapping);
        node.setSaved(false);

        try
        {
            DrillDownChart ret = new DrillDownChart();

            ((QbChart)ret).createFromIDatabaseInfo(ServerMessage.getApplet(), dim,
                        type, dbinfo, doTransposeData, TransposeRS.getTransposeColumn(transposeCol),
                        cmap, ctemplate, true);
            ret.chart.currentNode = node;
            node.setDrillDownChart(ret);

            return ret;
        }
        catch(Exception e)
        {
            chart.currentNode.remove(node);
            throw e;
        }
    }

    public void updateDrillDownCharts() throws Exception
    {
        saveDrillDownCharts(chart.currentNode, false);
    }

    private void saveDrillDownCharts(DrillDownNode parent, boolean updateFileName) throws Exception
    {
        if(parent == null)
            return;

        Vector children = new Vector();

        for(int i = 0; i < parent.getChildCount(); i++)
            children.addElement(parent.getChildAt(i));

        parent.removeAllChildren();

        for(int i = 0; i < children.size(); i++)
        {
            DrillDownNode newChild = null;
            DrillDownNode oldChild = (DrillDownNode)children.elementAt(i);
            if(updateFileName || !oldChild.isSaved())
            {
                newChild = parent.createNewChild(oldChild.getName());
                newChild.setColumnMapping(oldChild.getColumnMapping());
                newChild.setDrillDownChart(oldChild.getDrillDownChart());
                newChild.setSaved(oldChild.isSaved());
                for(int j = 0; j < oldChild.getChildCount(); j++)
                    newChild.add(oldChild.getChildAt(j));
            }
            else
            {
                newChild = oldChild;
                parent.add(newChild);
            }

            Chart temp = null;
            if(newChild.getDrillDownChart() != null)
            {
                temp = ((QbChart)newChild.getDrillDownChart()).chart;
                Dimension dim = temp.getSize();
                String fName = newChild.getFileName();
                fName = fName.substring(0, fName.length() - 4);
                if(!ServerMessage.useServer)
                    new File(fName).getParentFile().mkdirs();
                temp.get_directExport(fName, null, 5,
                                dim.width, dim.height, this, false, 99);
                newChild.setSaved(true);
            }
            else if(updateFileName)
            {
                new CopyFile();
                CopyFile.copy(oldChild.getFileName(), newChild.getFileName());
            }
        }
    }

    /**
     * Returns the size of the QbChart
     */
    public final Dimension getPreferredSize()
    {
        return new Dimension(width, height);
    }

    /**
     * Sets the size of the QbChart
     */
    public final void setPreferredSize(Dimension d)
    {
        width = d.width;
        height = d.height;
    }

    /**
     * Returns the last pressed mouse modifier
     */
    //     It can be used to see if Shift, Alt or Ctrl key is pressed.
    //     See InputEvent.SHIFT_MASK, InputEvent.ALT_MASK and InputEvent.CTRL_MASK

    public final int getModifier()
    {
        return vpanel.getModifier();
    }

    /**
     * Get the last argument of an event, see ICanvas.ON_XXXCLICK
     */
    public Object getArgument()
    {
        return eventArg;
    }

    /**
     * Read chart data from an ObjectInput
     */
    public final void readExternal(ObjectInput in)
    throws java.io.IOException, java.lang.ClassNotFoundException
    {
        setChart((new LoadChart()).load(this, in, false, null));
    }

    /**
     * Write the chart data to an ObjectOutput
     */
    public final void writeExternal(ObjectOutput out) throws java.io.IOException
    {
        (new SaveChart(chart)).saveToDataOutput(out, false);
    }

    /**
     * No implementation
     */
    void writeObject(ObjectOutputStream stream) throws
        java.io.IOException
    {
        throw new NotSerializableException(
            "EspressChart only implements the java.io.Externalizable interface. Please use writeExternal()");
    }

    /**
     * Returns version of the QbChart package.
     */

    public static String getVersion()
    {
        return "ESPRESSCHART 4.R, BUILD 1 (VERSION 255)";
    }

    public static boolean isChartServerUsed()
    {
        return ServerMessage.useServer;
    }

    public static void setChartServerUsed(boolean ifServerUsed)
    {
        ServerMessage.useServer = ifServerUsed;
    }

    public static void setChartServerUsed(int ifServerUsed)
    {
        ServerMessage.useServer = (ifServerUsed != 0);
    }

    public static void setChartServerUsed(String ifServerUsed)
    {
        ServerMessage.useServer = ifServerUsed.equalsIgnoreCase("true");
    }

    /**
     * Same as isChartServerUsed
     * @deprecated  Please use isChartServerUsed instead
     */
    public static boolean isEspressManagerUsed()
    {
        return ServerMessage.useServer;
    }

    /**
     * Same as setChartServerUsed(boolean)
     * @deprecated  Please use setChartServerUsed instead
     */
    public static void setEspressManagerUsed(boolean ifServerUsed)
    {
        ServerMessage.useServer = ifServerUsed;
    }

    /**
     * Same as setChartServerUsed(int)
     * @deprecated  Please use setChartServerUsed instead
     */
    public static void setEspressManagerUsed(int ifServerUsed)
    {
        ServerMessage.useServer = (ifServerUsed != 0);
    }

    /**
     * Same as setChartServerUsed(String)
     * @deprecated  Please use setChartServerUsed instead
     */
    public static void setEspressManagerUsed(String ifServerUsed)
    {
        ServerMessage.useServer = ifServerUsed.equalsIgnoreCase("true");
    }

    /**
     * Sets the connection URL to ChartServer
     * @param comm_url connection URL
     */
    public static void setConnectURLForServer(String comm_url)
    {
        ServerMessage.setConnectURL(comm_url);
    }

    /**
     * Sets to use HTTP communication to connect with EspressChart server.
     * The default is use socket
     * communication. If your applet is running in a browser and
     * you cannot use socket to communicate with the server,
     * call this method with true before you create
     * QbChart instance.
     */
    public static void useHttp(boolean yes)
    {
        if(yes)
            ServerMessage.useHttp();
        else
            ServerMessage.useSocket();
    }

    /**
     * Returns true if in "for export only mode".
     *
     */
    public static boolean isForExportOnly()
    {
        return forExportOnly;
    }

    /**
     * Set the mode to be "for export only mode".
     * You can specify this is or not here
     * or using <param> tag in HTML page
     *
     * Please call this method before any instance of QbChart is created.
     */
    public static void setForExportOnly(boolean state)
    {
        Chart.setForExportOnly(state);
        forExportOnly = state;
    }

	//No longer used; does nothing
    public static void setGIFEnable(String user, String password) throws Exception
    {
    }

    /**
     * Use BufferedImage if this flag is true
     */
    public void setBufferedImageUsed(boolean isUsed)
    {
        chart.setBufferedImageUsed(isUsed);
    }

    /**
     * Returns true if using BufferedImage
     */
    public boolean isBufferedImageUsed()
    {
        return chart.isBufferedImageUsed();
    }

    /**
     * Specify BufferedImage type
     */
    public void setBufferedImageType(int type)
    {
        chart.setBufferedImageType(type);
    }

    /**
     * Get BufferedImage Type
     */
    public int getBufferedImageType()
    {
        return chart.getBufferedImageType();
    }

    /**
     * Returns the template file currently been used
     */
    public final String getTemplateFile()
    {
        return ctemplate;
    }

    /**
     * Re-apply the given template file onto this chart
     * @param fileName name of template file
     */
    public final void applyTemplateFile(String fileName) throws IOException
    {
        try
        {
            chart = loadTemplate(fileName);
        }
        catch(Exception e)
        {
            throw new IOException("Failed to apply template " + e.toString());
        }
        ctemplate = fileName;
        setrepaint(true);
    }

    public void setLocale(Locale locale)
    {
        super.setLocale(locale);
        if(chart != null)
            chart.setLocale(locale);
    }

    /**
     * Set the border of chart to the border of object set here.
     * If border is not of type Border, nothing is done.
     */
    public void setPanelBorder(Object border)
    {
        super.setPanelBorder(border);
        if(vpanel != null)
            vpanel.setPanelBorder(border);
        if(vpanel3d != null)
            vpanel3d.setPanelBorder(border);
    }

    /**
     * Overrides Component.setOpaque
     */
    public void setOpaque(boolean isOpaque)
    {
        super.setOpaque(isOpaque);
        if(vpanel != null)
            vpanel.setOpaque(isOpaque);
        if(vpanel3d != null)
            vpanel3d.setOpaque(isOpaque);
    }

    /**
     * Return the locale of the chart
     * @see Chart#setLocale
     */
    public Locale getLocale() throws IllegalComponentStateException
    {
        if(chart.getLocale() != null)
            return chart.getLocale();
        else
            return super.getLocale();
    }

    /**
     * Returns the time zone of this QbChart
     */
    public TimeZone getTimeZone()
    {
        return chart.getTimeZone();
    }

    /**
     * Sets the time zone to zone
     */
    public void setTimeZone(TimeZone zone)
    {
        chart.setTimeZone(zone);
    }

    /**
     * Returns the name of the loaded chart file, the file is load
     * using constructor QbChart(String)
     */
    public final String getFile()
    {
        return vpanel3d.filename;
    }

    /**
     * Re-apply the given chart file onto this chart
     * @param fileName name of chart file
     * @exception java.io.IOException on error
     */
    public final void loadFile(String fileName) throws IOException
    {
        try
        {
            chart = loadChartFromFile(fileName);
        }
        catch(Exception e)
        {
            throw new IOException("Failed to load chart file " + fileName + " " + e.toString());
        }
        setrepaint(true);
        vpanel3d.filename = fileName;
        ctemplate = null;
    }

    /**
     * Returns dimension of this QbChart
     * @see #setDimension
     */
    public final int getDimension()
    {
		return chart.is2DimChart() ? VIEW2D : VIEW3D;
    }

    /**
     * Sets dimension of this QbChart to d
     * Dimension can be VIEW2D or VIEW3D
     * @see #getDimension
     */
    public final void setDimension(int d)
    {
        chart = Chart.createChart(this, chart.getChartType(),
                        d == VIEW2D, chart, null);
        setrepaint(true);
    }

    /**
     * Returns type of the QbChart
     * @see #setType
     */
    public final int getType()
    {
        return chart.getChartType();
    }

    /**
     * Sets type of this QbChart
     * @see #getType
     */
    public final void setType(int t)
    {
        chart = Chart.createChart(this, t, chart.is2DimChart(),
                        chart, null);
        setrepaint(true);
    }

    /**
     * Returns true if key 'P' on the
     * keyboard can be used to print the currently viewed chart.
     */
    public boolean isPrintKeyEnabled()
    {
        return vpanel.printing;
    }

    /**
     * Allows the key 'P' on the keyboard to be used to print
     * the currently viewed chart.
     */
    public void setPrintKeyEnabled(boolean enable)
    {
        vpanel.printing = enable;
    }

    /**
     * Returns true if key 'R' on the
     * keyboard can be used to refresh data of the chart.
     */
    public boolean isRefreshEnabled()
    {
        return vpanel.refreshData;
    }

    /**
     * Enable or disable ability to use
     * the key 'R' on the keyboard to refresh data of the chart.
     */
    public void setRefreshEnabled(boolean enable)
    {
        vpanel.refreshData = enable;
    }

    /**
     * Returns true if HILOW chart is shown as candle stick chart
     */
    public final boolean isHiLowAsCandleStick()
    {
        return chart.getCandleStick();
    }

    /**
     * Set HILOW chart to be shown as candle stick chart
     */
    public final void setHiLowAsCandleStick(boolean b)
    {
      chart.setCandleStick(b);
      setrepaint(true);
    }

    /**
     * @deprecated
     * Please see sellerio.util.ICanvas.setScrollBarOption
     */
    public static void setScrollBarOption(int option)
    {
        System.out.println("This method is no longer existed!");
        System.out.println("Please see sellerio.util.ICanvas.setScrollBarOption");
    }

    public final I3DControlPanel geth3DControlPanel(){return (new ControlPanel());}
    public final I3DPropertySet geth3DProperties(){return new C3DPropertySet();}
    public final ITextString gethMainTitle(){return new CMainTitle();}
    public final ILegend gethLegend(){return new CLegend(true);}
    public final IAxis gethXAxis(){return new CAxis(0, chart.getCategoryIndex());}
    public final IAxis gethYAxis(){return new CAxis(1, chart.getPrimaryIndex());}
    public final IAxis gethZAxis(){return new CAxis(2, chart.getSumByIndex());}
    public final ICanvas gethCanvas(){return new CCanvas();}
    public final IHyperLinkSet gethHyperLinks(){return new CHyperLinkSet();}
    public final ITrendLineSet gethTrendLines(){return new CTrendLineSet();}
    public final IDataLineSet gethDataLines(){return new CDataLineSet();}
    public final IControlRangeSet gethControlRanges() {return new CControlRangeSet(); }
    public final IDropBarSet gethDropBars() {return new CDropBarSet(); }
    public final IAnnotationSet gethAnnotations() {return new CAnnotationSet(); }
    public final IFloatingLineSet gethFloatingLines() {return new CFloatingLineSet(); }
    public final IFloatingTextSet gethFloatingText() {return new CFloatingTextSet(); }
    public final IPlot gethChartPlot() {return new CPlot(); }
    public final IInputData gethInputData() {return new CInputData(); }
    public final IDataPointSet gethDataPoints() {return new CDataPointSet(); }
    public final IBubblePropertySet gethBubbleProperties() {return new CBubblePropertySet(); }
    public final IPiePropertySet gethPieProperties() {return new CPiePropertySet(); }
    public final ISurfacePropertySet gethSurfaceProperties() {return new CSurfacePropertySet(); }
    public final IOverlayPropertySet gethOverlayProperties() {return new COverlayPropertySet(); }
    public final IRadarPropertySet gethRadarProperties() {return new CRadarPropertySet(); }
    public final ILinePropertySet gethLineProperties() {return new CLinePropertySet(); }
    public final IGanttPropertySet gethGanttProperties() {return new CGanttPropertySet(); }
    public final IDialPropertySet gethDialProperties() {return new CDialPropertySet(); }
    public final IBoxPropertySet gethBoxProperties() {return new CBoxPropertySet(); }
    public final ISecondaryChart gethSecondaryChart(){return new CSecondaryChart();}
    public final IAxisRuler gethXRuler(){return new CAxisRuler(0);}
    public final IAxisRuler gethYRuler(){return new CAxisRuler(1);}
    public final IZoomInfo gethZoomInfo(){return new CZoomInfo();}
    public final IDrillDown gethDrillDown(){return new CDrillDown();}
    public final ITable gethTable(){return new CTable();}
    public final IHistogramInfo gethHistogramInfo(){return new CHistogramInfo();}
    public final IMouseEventSet gethMouseEvents(){return new CMouseEventSet();}
    public final IPopupMenu gethPopupMenu(){return new CPopupMenu();}
    public final INoDataToPlotMessage gethNoDataToPlotMessage(){return new CNoDataToPlotMessage();}
}
