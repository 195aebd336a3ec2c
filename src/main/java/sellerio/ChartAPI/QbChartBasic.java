/*
 * Abstract AWT panel that holds a Chart, builds it from column data or reads it from a stream or
 * file, and shows it through a Viewer3DPanel whose inner ViewPanel reports clicks back to this
 * object. createChart and the readChart path both reset the drill-down root and point the chart's
 * currentNode at it. initPanel then rebuilds the viewer and re-attaches the stored mouse
 * listeners, so they survive a chart swap. Any failure while building or loading is kept in
 * errorMessage, and while it is set initPanel shows that text instead of a viewer. The many check
 * helpers turn loosely typed Object values into checked types or throw IllegalArgumentException.
 */
package sellerio.ChartAPI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.DrillDownNode;
import sellerio.chart.LoadChart;
import sellerio.chart.PropCString;
import sellerio.chart.ReadDataFile;
import sellerio.chart.TrendLine;
import sellerio.chartviewer.IChartHolder;
import sellerio.chartviewer.ViewPanel;
import sellerio.chartviewer.Viewer3DPanel;
import sellerio.common.util.internal.DataType;
import sellerio.util.HyperLink;
import sellerio.util.IColumnMap;
import sellerio.util.IFormat;
import sellerio.util.IMapConstants;
import sellerio.util.IRow;
import sellerio.util.ISpreadSheetModel;
import sellerio.util.ISpreadSheetModelListener;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.NumericFormat;
import sellerio.util.PickData;
import sellerio.util.Point_3D;
import sellerio.util.internal.IOUtil;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Date;
import sellerio.chart.Area;
import sellerio.chart.DBAccess;
import sellerio.chart.DataFileInput;
import sellerio.chart.GraphicsTable;
import sellerio.chart.HiLowMap;
import sellerio.chart.IPieChart;
import sellerio.chart.Legend;
import sellerio.chartviewer.AxisRuler;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.ColorSpectrum;
import sellerio.util.ControlRange;
import sellerio.util.I3DControlPanel;
import sellerio.util.I3DPropertySet;
import sellerio.util.IAnnotation;
import sellerio.util.IAnnotationSet;
import sellerio.util.IAxis;
import sellerio.util.IAxisRuler;
import sellerio.util.IBoxPropertySet;
import sellerio.util.IBubblePropertySet;
import sellerio.util.ICanvas;
import sellerio.util.IControlLine;
import sellerio.util.IControlRangeSet;
import sellerio.util.IDataLabelInfo;
import sellerio.util.IDataLine;
import sellerio.util.IDataLineSet;
import sellerio.util.IDataPointSet;
import sellerio.util.IDatabaseInfo;
import sellerio.util.IDialPropertySet;
import sellerio.util.IDrillDown;
import sellerio.util.IDropBarSet;
import sellerio.util.IFloatingLineSet;
import sellerio.util.IFloatingTextSet;
import sellerio.util.IFunction;
import sellerio.util.IFunctionLine;
import sellerio.util.IGanttPropertySet;
import sellerio.util.IHint;
import sellerio.util.IHintBoxInfo;
import sellerio.util.IHistogramInfo;
import sellerio.util.IHorzVertLine;
import sellerio.util.IHyperLinkSet;
import sellerio.util.IInputData;
import sellerio.util.ILabel;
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
import sellerio.util.IReferenceObj;
import sellerio.util.IResultSet;
import sellerio.util.ISecondaryChart;
import sellerio.util.ISurfacePropertySet;
import sellerio.util.ITable;
import sellerio.util.IText;
import sellerio.util.ITextString;
import sellerio.util.ITrendLine;
import sellerio.util.ITrendLineSet;
import sellerio.util.IZoomInfo;
import sellerio.util.PolyLine;
import sellerio.util.Position;
import sellerio.util.SpreadSheetModelEvent;
import sellerio.util.internal.BooleanCompare;
import sellerio.util.internal.DateCompare;
import sellerio.util.internal.ImageData;
import sellerio.util.internal.NumberCompare;
import sellerio.util.internal.QbUtil;
import sellerio.util.internal.StringCompare;
import sellerio.util.internal.TransposeRS;

/**
 * Define the primary chart implementation. It's a panel that contains all
 * UI components for charting.
 */
public abstract class QbChartBasic extends QbChartPanel implements ActionListener,
IMiscConstants,IMapConstants,Externalizable, IChartHolder
{
	/**
	 * Shared by every instance; when true, initPanel adds no components and setrepaint only calls
	 * chart.newSurface without touching any viewer.
	 */
	static protected boolean forExportOnly = false;
	
	/** 	
		Constant of 2D view mode
	*/
	static final int VIEW2D = 0;
	
	/** 	
		Constant of 3D view mode
	*/
	static final int VIEW3D = 1;
	
	/* chart to be displayed */
	protected Chart chart;
	
	/* error message if error during initialising of chart */
	String errorMessage=null;
	
	/* Frame where this chart is running in */
	Frame frame = null;
	
	/* holds template name for 2D chart */
	String ctemplate = null;
	
	/* 3D panel which used to display 2D panel with checkbox for 3D view */
	Viewer3DPanel vpanel3d = null;
		
	/* 2D chart panel */
	ViewPanel vpanel = null;
	
	/* 
		Object that holds the returned value of most recent event. 
	*/
	Object eventArg;
	
	/* hold the new data column information */
	IColumnMap newColInfo;
	
	/* hold a reference of model */
	ISpreadSheetModel spreadSheet;
	
	/* hold a reference of model listener */
	ISpreadSheetModelListener spreadSheetListener;
	
	/* store all the mouse Listeners */
	Vector mouseListenerList = new Vector();
	
	/* store all the mouse Motion Listeners */
	Vector mouseMotionListenerList = new Vector();
	
	/* store all the key Listeners */
	Vector keyListenerList = new Vector();
	
	/* default chart width */
	int width = 500;
	
	/* default chart height */
	int height = 375;
	
	/* root of the drill-down tree */
	protected DrillDownNode root = null;
	
	/* set the chart object */
	void setChart(Chart chart)
	{
		// The chart must be assigned first because initPanel builds the new Viewer3DPanel from it;
		// removeAll drops the old viewer or error TextArea so only one component sits in the
		// center.
		this.chart = chart;
		removeAll();
		initPanel();
		setrepaint(true);
		invalidate();
	}
	
	/* 
		Set the chart instance held by this panel
		@param chart chart instance to be displayed
	*/
	public void setChartHolder(Chart chart)
	{
		// Unlike setChart this only swaps the reference; no viewer is rebuilt and nothing is
		// repainted.
		this.chart = chart;
	}
	
	/* set 2D panel */	
	public void setViewPanel(ViewPanel vpanel)
	{
		this.vpanel = vpanel;
		// Registering this panel makes actionPerformed run for the panel's actions; the argument
		// must not be null.
		this.vpanel.addActionListener(this);
	}
		
	/** 
		Set the column mapping.
		@param c column mapping object can be ColPINT instance or ColInfo instance
		@exception IllegalArgumentException if type mismatch occurrs 
	*/
	void setDataMap(IColumnMap c) throws IllegalArgumentException
	{
		// A ColInfo applies itself to the chart; any other map is read positionally through
		// getColumn below.
		if(c instanceof ColInfo) {
			((ColInfo) c).setDataColumn(chart);
			return;
		}
		int category = c.getColumn(0);
		int series = c.getColumn(1);
		int subvalue = c.getColumn(4);
		int subseries = c.getColumn(12);

		// For chart types 9, 18 and 10 the third slot is -1 and columns 8, 9, 11, 10 fill the next
		// four, in that order; other types pass columns 2, 3, 5, 6, 7. Series goes before
		// category, so getColumn(0)=2 and getColumn(1)=3 give setDataColumn(3, 2, ...).
		if(chart.getChartType()==9 || chart.getChartType() == 18 || chart.getChartType() == 10)			
			chart.setDataColumn(series, category, -1,
			c.getColumn(8),c.getColumn(9),c.getColumn(11),c.getColumn(10), subvalue, subseries);
		else
			chart.setDataColumn(series, category, c.getColumn(2),c.getColumn(3), c.getColumn(5),c.getColumn(6),c.getColumn(7), subvalue, subseries);
	}
	
	/** 
		Create a Chart instance
		@param dimension integer flag for dimension. It can be (VIEW2D, VIEW3D). 
		@param chartType integer chart type. Please refer Chart class or online documentation for 
			proper values
		@param data array of ColData instance 
		@param cinfo column map object. Can be a ColPINT instance or a ColInfo 
			instance or a null (for no mapping)
		@param templatename template file name. If null, no template will be applied.
	*/
	protected void createChart(int dimension, int chartType ,ColData[] data, IColumnMap cinfo, String templatename)
	{
		/*
			If five parameters passed are inappropriate then draw error message
		*/
		if(errorMessage==null)
		{
			// errorMessage is only tested here, so once an error is recorded no new chart is built
			// and initPanel keeps showing the old message.
			try
			{	
				// With data a new chart is made from it; without data the current chart is handed
				// to createChart instead. If both are null the exception below is caught and
				// stored.
				if( data != null ) {    
					chart = Chart.createChart(this, chartType, dimension == VIEW2D,
						null, data);
				} else {
					if(chart==null)
						throw new IllegalArgumentException("Null data argument");

					chart = Chart.createChart(this, chartType, dimension == VIEW2D,
						chart, null);	
				}

				if(cinfo != null) 
					this.setDataMap(cinfo);		//sets data for which chart is to be drawn.
				
			} catch(Exception ex)
			{	
				// The full stack trace is kept for display; execution still goes on to template
				// loading.
				errorMessage = IOUtil.getStackTrace(ex);
			}
			
			// The template is applied through the current chart, whose result replaces it;
			// ctemplate records the name even when loading fails, and the failure text replaces
			// any earlier errorMessage.
			if(templatename!=null) {
		 		try
		 		{
		 			chart=loadTemplate(templatename);
		 		} catch(Exception ex)
		 		{
		 			errorMessage="Failed to load template "+ex.toString();
		 		}
		 		ctemplate = templatename;
		 	}
		}
		
		// This runs even after an error, so root always becomes a fresh "ROOT" node with no
		// children; a null chart just skips the currentNode link.
		initDrillDownTree(chart, null);
	 	initPanel();
	}
	
	/* 
		Read chart from an external file (in proprietary or template format)
		@param din chart object flow(already opened) to be read from
		@param btemplate a temple or a proprietary chart
		@return new Chart instance
	*/
	Chart readChart(DataInputStream din, boolean btemplate) 
	{
		// Defaults to a non-enterprise load with no result set.
		return readChart( din, btemplate, false);
	}
	
	Chart readChart(DataInputStream din, boolean btemplate,boolean isEnterprise) 
	{
		return readChart(din,btemplate,isEnterprise,null);
	}
	
	Chart readChart(DataInputStream din, boolean btemplate,boolean isEnterprise, Vector resultSet) 
	{
		Chart newchart = null;
		try
		{
			// The result set must reach the loader before load is called. A drill-down node from
			// the loader becomes the root; otherwise a new ROOT receives the loader's child nodes.
			LoadChart lc = new LoadChart();
			lc.setParameterField(resultSet);
			newchart = lc.load(this, din, btemplate, null,isEnterprise);	
			Vector childNodes = lc.getChildNodes();
			initDrillDownTree(newchart, lc.getDrillDownNode(),childNodes);

		} catch(Exception ex)
		{	
			// Failures are not thrown: the caller gets null and errorMessage holds the stack
			// trace.
			errorMessage = IOUtil.getStackTrace( ex );
		} finally {
			// The stream is closed on every path, so callers must not reuse din; close errors are
			// ignored.
			if(din != null) {
				try {
					din.close();
				} catch(Exception ex) {
				}
			}
		}
		
		return newchart;
	}
	
	void initDrillDownTree(Chart r, DrillDownNode node) 
	{
		initDrillDownTree( r, node, null);
	}
	
	/**
	 * When a node is given it becomes the root as is and childNodes are ignored; the child list is
	 * only attached to a newly made ROOT. A null chart leaves only root updated.
	 */
	void initDrillDownTree(Chart r, DrillDownNode node, Vector childNodes) 
	{
		/*For adding child nodes to roots.*/
		if( node != null ) {
			root = node;
		} else {
			root = new DrillDownNode("ROOT");
			if(childNodes != null) {
				for(int i = 0; i < childNodes.size(); i++ ) {
					root.add( (DrillDownNode) childNodes.elementAt(i));	
				}
			}
		}
		if( r != null)
		{
			r.currentNode = root;
		}
	}
	
	
	/* Build the viewer panel and register the stored listeners */
	void initPanel()
	{
		// In export mode no layout or components are set up, so vpanel3d and vpanel stay as they
		// were.
		if(forExportOnly)
			return;
		// createChart calls this without removeAll, while setChart clears the panel first.
		setLayout(new BorderLayout());
		/* When there is no error message i.e. chart is already created */
		if(errorMessage==null)
		{
			
			// The file name held by the previous viewer is carried over to the new one.
			String currFile = null;
			if(vpanel3d!=null)
				currFile = vpanel3d.filename;
			
			vpanel3d = new Viewer3DPanel(chart, this);
			vpanel3d.filename = currFile;
			
			// vpanel is replaced by the viewer's own inner panel, so a panel set earlier through
			// setViewPanel is dropped here.
			vpanel = vpanel3d.viewPanel;
		
			add("Center", vpanel3d);
			
			// Stored listeners are attached to the new inner panel each rebuild, which is how they
			// carry over when the chart changes.
			vpanel.addActionListener(this);
			
			Enumeration e = mouseListenerList.elements();
			while(e.hasMoreElements())
				vpanel.addMouseListener((MouseListener)e.nextElement());
				
			Enumeration e1 = mouseMotionListenerList.elements();
			while(e1.hasMoreElements())
				vpanel.addMouseMotionListener((MouseMotionListener)e1.nextElement());
		}else
		{
			// Shows the stored error text (usually a stack trace) in a 20-row, 8-column TextArea
			// in place of the chart.
			add("Center", new TextArea(errorMessage, 20, 8));
		}
	}
	
	/**
	 * A column map left in newColInfo is applied lazily on the next paint. It is cleared on both
	 * success and failure, so a bad map is tried once and its error printed to standard output;
	 * the surface is reset either way.
	 */
	public final void paint(Graphics g)
	{
		/*
			call the setDataMap() to change the data spec.
		*/
		if(newColInfo != null) {
			try {
				setDataMap(newColInfo);
				newColInfo = null;
			} catch(Exception ex) {
				newColInfo = null;
				System.out.println(ex);
			}
			this.setrepaint(true);
		}
		super.paint(g);
	}
	
	public final void paintAll(Graphics g)
	{
		paint(g);
		// Also paints the navigation control panel for non-2D charts that have one; vpanel3d must
		// exist, so this needs a successful initPanel outside export mode.
		if(!vpanel3d.chart.is2DimChart() && vpanel3d.navexist)
			vpanel3d.getControlPanel().paintAll(g);
	}
	
	public final void printAll(Graphics g)
	{
		// Declared final so subclasses cannot change printing; it only delegates.
		super.printAll(g);
	}
	
	public final void print(Graphics g)
	{
		super.print(g);
	}
	
	public abstract void refresh()throws IOException, SQLException, ClassNotFoundException;
    
	/** 
		Callback for the most recent mouse click
		@param e ActionEvent object
	*/
	public void actionPerformed(ActionEvent e)
	{
		// PickData values are wrapped in a PickObj and any other value is kept as is. eventArg is
		// set before fireEvent, which is given id 0 and the viewer's modifier.
		Object obj = vpanel3d.getValue();
		eventArg = obj instanceof PickData?new PickObj((PickData)obj) : obj;
		fireEvent(this, 0, vpanel3d.getModifier());
	}


	/*
		Load a template file from file system
		@param templatename template file name
		@return a loaded Chart object
	*/
	Chart loadTemplate(String templatename) throws Exception
	{
		// Delegates to the current chart, so a chart must already exist.
		return chart.loadTemplate(templatename);
	}
	
	
	/*
		Load a charting file. The file name can either a template or a
		full chart specification file
		@param urlName file name (full path)
		@return a new chart object
		@exception IOException if file not exists or other file IO troubles occur
	*/
	Chart loadChartFromFile(String urlname) throws IOException
	{
		// Defaults to a non-enterprise load with no result set.
		return loadChartFromFile(urlname, false);
	}
	
	Chart loadChartFromFile(String urlname, boolean isEnterpriseServer) throws IOException
	{
		return loadChartFromFile(urlname,isEnterpriseServer,null);
	}
	
	Chart loadChartFromFile(String urlname, Vector resultSet) throws IOException
	{
		return loadChartFromFile(urlname, false,resultSet);
	}
	
	Chart loadChartFromFile(String urlname, boolean isEnterpriseServer, Vector resultSet) throws IOException
	{		
		// XML input is read by ReadDataFile directly; other input goes through readChart as a
		// binary stream, treated as a template when the name ends with ".tpl". readChart returns
		// null rather than throwing, so a failed binary load gives null with errorMessage set.
		// Exceptions here become an IOException carrying only the message, and the reader is
		// closed on both paths.
		ReadDataFile readfile = new ReadDataFile();
		try
		{
			if(IOUtil.isXMLFormat(urlname)) {
				return readfile.createXMLChart(urlname, this,isEnterpriseServer);
			} else {
				DataInputStream din = readfile.getInputStream(urlname);
				Chart newchart = readChart(din, urlname.endsWith(".tpl"), isEnterpriseServer, resultSet);
				readfile.close();
				return newchart;
			}
		} catch(Exception ex)
		{
			try{readfile.close();}catch(Exception e){}
			throw new IOException(ex.toString());
		}
	}
	
	/*
		Get a row from IRow, validate its type
		@param r
		@return values of the row
		@exception IllegalArgumentException fail to read the row or type mismatch
	*/
	Object[] getValidRow(IRow r)
	{
		try
		{
			// The last ColData entry is not read from the row; IRow is read from index 1, so with
			// 4 ColData entries l=3 and getObject(1..3) fill rec[0..2]. Read and validation
			// failures are both rethrown as "Failed to read row".
			int l = chart.getColData().length - 1;
			Object[] rec = new Object[l];
			for(int i = 1; i <= l; i ++)
				rec[i-1] = r.getObject(i);
			return getValidRecord(rec);
		}catch(Exception ex)
		{
			throw new IllegalArgumentException("Failed to read row : " + ex);
		}
	}
	
	/* 
		validate a record, type check
		@param rec record values(with categroy filed)
		@return exception IllegalArgumentException type or size mismatch
		@return validated record 
	*/
	Object[] getValidRecord(Object rec)
	{
		// A String[] is also an Object[], so both pass this test; null is rejected.
		if(rec == null || !(rec instanceof Object[]))
			throw new IllegalArgumentException("Record must be instance of " +
				"String array or Object array");
		
		ColData[] colData = chart.getColData();
		// Field i is checked against colData[i], so the expected record length is the ColData
		// count minus one.
		int len = colData.length - 1;
		
		Object[] newRecord;
		// Only string records are size-checked; each string is converted to its column's
		// getDataType().
		if(rec instanceof String[])  // check data size only if it is string array
		{
			String[] sarray = (String[]) rec;
			if(sarray.length != len)
				throw new IllegalArgumentException("Record size must be equal to "+len);
			newRecord = new Object[len];
			for(int i = 0 ; i < len ; i ++)
				newRecord[i] = DataType.createObject(sarray[i], colData[i].getDataType());
		}
		else
		{
			// Object records are returned as the same array after checking each value against
			// getOriginalDataType rather than getDataType.
			newRecord = (Object[]) rec;
			for(int i = 0; i < len; i ++)
			{
				if(!DataType.match(colData[i].getOriginalDataType(), newRecord[i]))
				{
					throw new IllegalArgumentException("Record type mismatch in field " + i +
							". Data Type must be " + DataType.getTypeName(
							colData[i].getOriginalDataType()));
				}
			}
		}
		return newRecord;		
	}
	
	/*
		Search a record. value matching(toString()) will be applied. if multiple match
		was found, the maximum index will be returned.
		@param sarray string array data
		@return -1 if not found; otherwise index number
		@exception IllegalArgumentException if type or size mismatch
	*/
	int searchRecord(ColData[] cdata, String[] sarray) throws IllegalArgumentException
	{
		// Validation runs first, so a wrong-size or wrongly typed record throws before any search.
		// Rows are compared by toString over the same fields.
		Object[] newRecord = getValidRecord(sarray);
		
		int size = cdata[0].getSize();
		// Walking from the last row means the highest matching index wins: if rows 2 and 5 both
		// match, 5 is returned; no rows gives -1. The row count is taken from cdata[0].
		for(int i = size-1; i >= 0;i --)	// search in reverse order
		{
			boolean bfind = true;
			for(int j = 0; j < cdata.length-1; j++)
			{
				if(!(cdata[j].getData(i).toString()).equals(newRecord[j].toString())) {
					bfind = false;
					break;
				}
			}
				
			if(bfind)
			{
				return i;
			}
		}
		return -1;
	}
	
	void setrepaint(boolean reset)
	{
		// newSurface runs even in export mode, so chart must not be null when reset is true.
		if(reset)
			chart.newSurface();
		
		if(!forExportOnly) {	
			if(vpanel3d != null)
				vpanel3d.setChart(chart);
			if(vpanel != null)
				vpanel.setrepaint(chart);
		}
	}
	
	/*
		Check that the value is a Vector of Point_3D
		@param value possible line object
		@return Vector of Point_3D
		@exception IllegalArgumentException for type mismatch
	*/
	Vector checkLine(Object value) throws IllegalArgumentException
	{
		// Any element that is not a Point_3D rejects the whole Vector; an empty Vector is
		// accepted.
		if(!(value instanceof Vector))
			throw new IllegalArgumentException("value must be instance of Vector");
		Vector vec = (Vector) value;
		for(int i = 0; i < vec.size(); i ++)
		{
			if(!(vec.elementAt(i) instanceof Point_3D))
				throw new IllegalArgumentException("Element of vector must be instance of Point_3D");
		}
		return vec;
	}
	
	/*
		Check that the value is a HyperLink
		@param value possible HyperLink object
		@return HyperLink
		@exception IllegalArgumentException for type mismatch
	*/
	HyperLink checkHyperLink(Object value) throws IllegalArgumentException
	{
		// Like the other check helpers, the instanceof test also rejects null, and a mismatch
		// always becomes IllegalArgumentException.
		if(!(value instanceof HyperLink))
			throw new IllegalArgumentException("value must be instance of HyperLink");
		return (HyperLink) value;
	}
		
	/*
		Check that the value is a Vector of HyperLink. Null series, category
		and sumBy fields are replaced by empty strings.
		@param value possible HyperLink list
		@return Vector of HyperLink
		@exception IllegalArgumentException for type mismatch
	*/
	Vector checkHyperLinkList(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof Vector))
			throw new IllegalArgumentException("value must be instance of Vector");
		Vector vec = (Vector) value;
		for(int i = 0; i < vec.size(); i ++)
		{
			if(!(vec.elementAt(i) instanceof HyperLink))
				throw new IllegalArgumentException("value must be instanceof HyperLink in element "+i);
			HyperLink hlink = (HyperLink) vec.elementAt(i);
			// The HyperLink objects inside the caller's Vector are changed in place; null fields
			// become empty strings.
			if(hlink.series == null)
				hlink.series = "";
			if(hlink.category == null)
				hlink.category = "";
			if(hlink.sumBy == null)
				hlink.sumBy = "";
		}
		return vec;
	}
	
	/*
		Check that the value is a Vector; its elements are not checked
		@param value possible FaceHyperLink list
		@return Vector
		@exception IllegalArgumentException for type mismatch
	*/
	Vector checkFaceHyperLinkList(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof Vector))
			throw new IllegalArgumentException("value must be instance of Vector");
		// Only the container type is checked; elements pass through unchecked.
		Vector vec = (Vector) value;
		return vec;
	}
	
	/*
		Check that the value is a TextString
		@param value possible TextString object
		@result TextString instance
		@exception IllegalArgumentException for type mismatch
	*/
	TextString checkTextString(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof TextString))
			throw new IllegalArgumentException("value must be instance of TextString");
		return (TextString) value;
	}
	
	/* convert the values into the user scale(OBJ) values	*/
	Float[]  toUserScale(Float[] values) 
	{
		// Divides by 1000 into a new array, so 2500.0 becomes 2.5; the input is left alone.
		Float[] v = new Float[values.length];
		for(int i = 0; i < values.length; i ++){
		    v[i] = new Float(values[i].floatValue() / 1000.0f);
		}
		return v;
	}
	
	/* convert the values into the space scale(OBJ) values	*/
	float[] toSpaceScale(float[] values) 
	{
		// Multiplies by 1000 in place and returns the same array, so 2.5 becomes 2500.0 and the
		// caller's array is changed.
		for(int i = 0; i < values.length; i ++){
		    values[i] = values[i] * 1000.0f;
		}
		return values;
	}
	
	
	
	
	/*
		Convert Object to string array. if the object is array of any object, 
		toString will be called for converting
		@param value possible string array instance
		@return string array instance
		@exception IllegalArgumentException if type mismatch
	*/
	String[] checkStrArr(Object value) throws IllegalArgumentException
	{
		String[] sarray;
		if(!(value instanceof String[]))
		{
			// Object arrays are converted element by element with toString into a new array; a
			// String[] is returned without copying.
			if(!(value instanceof Object[]))
				throw new IllegalArgumentException("Value must be instance of String array " +
				"or Object array");
			Object[] objarr = (Object[]) value;
			sarray = new String[objarr.length];
			for(int i = 0 ; i < sarray.length; i ++)
				sarray[i] = objarr[i].toString();
			return sarray;
		}
		sarray = (String[]) value;
		return sarray;
	}
	
	/*
		Check the value is instance of NumericFormat or LocaleNumericFormat class
		@param value possible NumericFormat instance
		@return format instance
		@exception IllegalArgumentException if type mismatch
	*/
	IFormat checkNumericFormat(Object value) throws IllegalArgumentException
	{
		// Both format classes are accepted and returned through the common IFormat type.
		if(!(value instanceof NumericFormat) && !(value instanceof LocaleNumericFormat))
			throw new IllegalArgumentException(
				"Value must be instance of NumericFormat or LocaleNumericFormat");
		return (IFormat) value;
	}
	
	/*
		Check the value is instance of Integer class
		@param value possible Integer instance
		@return corresponding integer 
		@exception IllegalArgumentException if type mismatch
	*/
	int checkInt(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof Integer))
			throw new IllegalArgumentException("Value must be instance of Integer");
		return ((Integer)value).intValue();	
	}
	
	/*
		Check the value is instance of String
		@param value possible String object
		@return String object
		@exception IllegalArgumentException if type mismatch	
	*/
	String checkString(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof String))
			throw new IllegalArgumentException("Value must be instance of String");
		return	(String) value;
	}
	
	/*
		Check the value is instance of String array
		@param value possible String array
		@return String array
		@exception IllegalArgumentException if type mismatch	
	*/
	String[] checkStringArray(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof String[]))
			throw new IllegalArgumentException("Value must be instance of String array");
		return	(String[]) value;
	}
	
	/*
		Check the value is instance of Color class
		@param value possible Color object
		@return Color object
		@exception IllegalArgumentException if type mismatch
	*/
	Color checkColor(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof Color))
			throw new IllegalArgumentException("Value must be instance of Color");
		return (Color) value;
	}
	
	/*
		Check the value is instance of Boolean class
		@param value possible Boolean object
		@return corresponding boolean
		@exception IllegalArgumentException if type mismatch
	*/
	boolean checkBoolean(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof Boolean))
			throw new IllegalArgumentException("Value must be instance of Boolean");
		return ((Boolean) value).booleanValue();
	}
	
	/*
		Check the value is instance of boolean array
		@param value possible boolean array
		@return boolean[] object
		@exception IllegalArgumentException if type mismatch	
	*/
	boolean[] checkbooleans(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof boolean[]))
			throw new IllegalArgumentException("Value must be instance of boolean[]");
		return	(boolean[]) value;
	}
	
	/*
		Check the value is instance of Font class
		@param value possible Font object
		@return Font instance
		@exception IllegalArgumentException if type mismatch
	*/
	Font checkFont(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof Font))
			throw new IllegalArgumentException("Value must be instance of Font");
		return (Font)value;
	}
	
	/*
		Check the value is instance of Double class
		@param value possible Double object
		@return corresponding double
		@exception IllegalArgumentException if type mismatch
	*/
	double checkDouble(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof Double))
			throw new IllegalArgumentException("Value must be instance of Double");
		return ((Double) value).doubleValue();
	}
	
	/*
		Check the value is instance of Number class
		@param value possible Number object
		@return corresponding double
		@exception IllegalArgumentException if type mismatch
	*/
	double checkNumber(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof Number))
			throw new IllegalArgumentException("Value must be a number");
		// Any Number subtype is accepted and widened to double, unlike checkDouble, which needs a
		// Double.
		return ((Number) value).doubleValue();
	}
	
	/*
		Check the value is instance of float percentage type
		@param value possible Float object
		@param range if true, the return value might be adjusted to 0 to 1.0 range
		@return corresponding float
		@exception IllegalArgumentException if type mismatch
	*/
	float checkFloat(Object value, boolean range) throws IllegalArgumentException
	{
		if(!(value instanceof Float))
			throw new IllegalArgumentException("Value must be instance of Float");
		float v = ((Float) value).floatValue();
		// With range set the value is clamped: 1.5 gives 1.0 and -0.2 gives 0.0. NaN fails both
		// comparisons and passes unchanged.
		if(range)
		{
			if(v > 1.0f)
				v = 1.0f;
			else if(v < 0.0f)
				v = 0.0f;
		}
		return v;
	}
	
	/*
		Check the value is instance of Float array
		@param value possible Float array object
		@return Float array
		@exception IllegalArgumentException if type mismatch
	*/
	Float[] checkFloatArray(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof Float[]))
			throw new IllegalArgumentException("Value must be instance of Float array");
		return (Float[]) value;
	}
	
	/*
		Check the value is instance of AxisScale class 
		@param value possible AxisScale object
		@return AxisScale instance
		@exception IllegalArgumentException if type mismatch
	*/
	AxisScale checkAxisScale(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof AxisScale))
			throw new IllegalArgumentException("Value must be instance of AxisScale");
		return (AxisScale) value;
	}

	
	/*
		Check the value is instance of Integer array
		@param value possible Integer array object
		@return converted int array
		@exception IllegalArgumentException if type mismatch
	*/
	int[] integerToIntArray(Object value) 
	{
		if(!(value instanceof Integer[]))
			throw new IllegalArgumentException("Value must be instance of Integer array");
		Integer[] input = (Integer[]) value;
		int []result = new int[input.length];
		for(int i=0;i<result.length;i++) {
			// Each Integer is unboxed into a new int array of the same length.
			result[i] = input[i].intValue();
		}
		return result;
	}
	
	/*
		Check the value is instance of Float array of the given length
		@param value possible Float array object
		@return converted float array
		@exception IllegalArgumentException if type mismatch
	*/
	float[] checkFloats(Object value, int len) throws IllegalArgumentException
	{
		if(!(value instanceof Float[]))
			throw new IllegalArgumentException("Value must be instance of Float array of length" +len);
		Float[] farray = (Float[]) value;
		
		// The length is checked after the type, so a Float array of 4 where len is 3 throws here.
		if(farray.length != len)
			throw new IllegalArgumentException("Array must be of length " + len);
		
		float[] f = new float[len];
		for(int i = 0; i < len; i ++)
			f[i] = farray[i].floatValue();
		return f;
	}
	
	/*
		Convert a float array to Float array
		@param farray original float array
		@return corresponding Float array
	*/
	Float[] getFloats(float[] farray)
	{
		Float[] f = new Float[farray.length];
		// Boxes each float into a new Float array of the same length.
		for(int i = 0; i < f.length; i ++)
			f[i] = new Float(farray[i]);
		return f;
	}
	
	/*
		Convert a Vector of PropCString to a TextString array
		@param vec vector list
		@return corresponding array
	*/
	TextString[] getTextList(Vector vec)
	{
		// A null Vector yields null rather than an empty array; every element must be a
		// PropCString.
		if(vec == null)
			return null;
		TextString[] sarray = new TextString[vec.size()];
		for(int i = 0; i < sarray.length; i ++)
			sarray[i] = new TextString((PropCString) vec.elementAt(i));
		return sarray;
	}
	
	/*
		Check is TrendLine instance or not
		@param value possible TrendLine instance
		@return TrendLine instance
		@exception IllegalArgumentException if type mismatch
	*/
	TrendLine checkTrendLine(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof TrendLine))
			throw new IllegalArgumentException("value must be instance of TrendLine");
		return (TrendLine)value;
	}
	
	/*
		Check the value is a Vector of TrendLine
		@param value possible vector list
		@return TrendLine vector
		@exception IllegalArgumentException if type mismatch
	*/
	Vector checkTrendLineList(Object value) throws IllegalArgumentException
	{
		if(!(value instanceof Vector))
			throw new IllegalArgumentException("value must be instance of TrendLine");
		Vector vec = (Vector) value;
		// Every element must be a TrendLine; the first bad index is reported in the message.
		for(int i = 0; i < vec.size(); i ++)
		{
			if(!(vec.elementAt(i) instanceof TrendLine))
				throw new IllegalArgumentException("vlaue must be instanceof TrendLine " +
					"in element "+i);
		}
		return vec;
	}
	
	
	/*
		Add a key listener
		@param l listener object
	*/
	public synchronized void addKeyListener(KeyListener l)
	{
		// The listener is stored and also attached to the current inner panel, so vpanel must
		// already exist; the method is synchronized on this panel.
		keyListenerList.addElement(l);
		vpanel.addKeyListener(l);
	}
	
	
	/*
		Remove a key listener 
		@param l listener object
	*/
	public synchronized void removeKeyListener(KeyListener l)
	{
		// Removal mirrors addKeyListener: the listener leaves the stored list and the current
		// inner panel.
		keyListenerList.removeElement(l);
		vpanel.removeKeyListener(l);
	}	

    /*
     * Exposes a chart component's settings through small inner adapter classes, each implementing one
     * property interface by passing every get and set straight to the shared Chart instance or to the
     * 2D and 3D view panels. Mouse listeners are both recorded locally and forwarded to the 2D view
     * panel. The 3D adapters convert between public integer scales and the chart's internal values,
     * reject out-of-range input with IllegalArgumentException, and, after some writes, call back into
     * the 3D control panel so its widgets show the new value. The chart and panel fields must be
     * assigned before any adapter or listener method runs.
     */

   // Listeners are remembered here and also forwarded to the view panel.
   public synchronized void addMouseListener(MouseListener l){
	   // vpanel starts as null, so this throws NullPointerException unless the view panel has been
	   // assigned first; the element is added to the list before that call, so a failure still
	   // leaves it recorded.
	   mouseListenerList.addElement(l);
	   vpanel.addMouseListener(l);
   }
    public synchronized void removeMouseListener(MouseListener l){
	   mouseListenerList.removeElement(l);
	   vpanel.removeMouseListener(l);
   }
    public synchronized void addMouseMotionListener(MouseMotionListener l){
	   mouseMotionListenerList.addElement(l);
	   vpanel.addMouseMotionListener(l);
   }
    public synchronized void removeMouseMotionListener(MouseMotionListener l){
	   mouseMotionListenerList.removeElement(l);
	   vpanel.removeMouseMotionListener(l);
   }
   //-----------------------------------------------------------------------------
   // No Data to Plot option

   // The following properties provide information about the message
   // that is shown when the chart has no data to plot.

	protected class CNoDataToPlotMessage implements INoDataToPlotMessage {
		public final Color getColor(){
			return chart.getNoDataToPlotMessageColor();
		}
		public final void setColor(Color c){
			chart.setNoDataToPlotMessageColor(c);
		}
		public final Font getFont(){
			return chart.getNoDataToPlotMessageFont();
		}
		public final void setFont(Font f){
			chart.setNoDataToPlotMessageFont(f);
		}
		public final int getAngle(){
			return chart.getNoDataToPlotMessageAngle();
		}
		public final void setAngle(int angle){
			chart.setNoDataToPlotMessageAngle(angle);
		}
		public final String getMessage(){
			return chart.getNoDataToPlotMessage();
		}
		public final void setMessage(String msg){
			chart.setNoDataToPlotMessage(msg);
		}
		public final boolean isVisible() {
			return chart.isNoDataToPlotMessageVisible();
		}
		public final void setVisible(boolean b){
			chart.setNoDataToPlotMessageVisible(b);
		}
	}
    //-----------------------------------------------------------------------------
   // MainTitle options

   // The following properties provide information about the font and color
   // of the Main Title.

   protected final class CMainTitle implements ITextString {
	   public final String getValue(){
		   return chart.getTitle();
	   }

	   public final void setValue(String value){
           chart.setTitle(value);
	   }

	   public final Color getColor(){
		   return chart.getMainTitleColor();
	   }

	   public final void setColor(Color c){
		   chart.setMainTitleColor(c);
	   }

	   public final Font getFont(){
		   return chart.getMainTitleFont();
	   }

	   public final void setFont(Font f){
		   chart.setMainTitleFont(f);
	   }

	   public final int getAngle(){
		   return chart.getMainTitleAngle();
	   }

	   public final void setAngle(int angle){
		   chart.setMainTitleAngle(angle);
	   }

       /**
        * Builds the position from the chart's title X and Y offsets; setPosition writes the same
        * two values back, so position, not offset, is the way to move the title.
        */
       public Position getPosition(){
           return new Position(chart.getTitleXOffset(), chart.getTitleYOffset());
	   }

	   public final void setPosition(Position pos){
           chart.setTitleXOffset(pos.getX());
           chart.setTitleYOffset(pos.getY());
       }

	   /**
	    * Always reports a zero offset, and setOffset always throws, because the title's placement
	    * lives only in its position.
	    */
	   public final Dimension getOffset(){
		   return new Dimension(0, 0);
       }

	   public final void setOffset(Dimension offset){
		   throw new IllegalArgumentException("Offsets not supported for chart title.");
       }
   }
   // The following properties provide information about the font, color,
   // angle and offset of the data top labels.

	protected class CDataTopLabel implements ILabel{
		public final Color getColor(){
			return chart.getTopValueColor();
		}

		public final void setColor(Color c){
			chart.setTopValueColor(c);
		}

		public final Font getFont(){
			return chart.getTopValueFont();
		}

		/**
		 * The chart stores font and angle together, so the current angle is passed back unchanged;
		 * setAngle does the reverse and keeps the current font.
		 */
		public final void setFont(Font f){
			chart.setTopValueFont(f, chart.getTopValueAngle());
		}

		public final int getAngle(){
			return chart.getTopValueAngle();
		}

		public final void setAngle(int angle){
 		   chart.setTopValueFont(chart.getTopValueFont(), angle);
		}

		public final boolean isVisible() {
			return chart.getTopValueState();
		}

		public final void setVisible(boolean b){
			chart.setTopValueState(b);
		}

		public final Dimension getOffset(){
			return chart.getTopValueOffset();
		}

		/**
		 * Width becomes the horizontal offset and height the vertical one, and setrepaint(true) is
		 * then called, which the color, font and visibility setters do not do.
		 */
		public final void setOffset(Dimension offset){
 		   chart.setTopValueOffset(offset.width,offset.height);
		   setrepaint(true);
		}

		/**
		 * Top labels take no format: both the getter and the setter always throw
		 * IllegalArgumentException.
		 */
		public IFormat getFormat(){
			throw new IllegalArgumentException("Format not supported for data top labels.");
		}

		public void setFormat(IFormat f){
			throw new IllegalArgumentException("Format not supported for data top labels.");
		}
   }
	/**
	 * Same delegation as CDataTopLabel, but bound to the chart's second set of top-value
	 * properties, the ones whose names end in 2.
	 */
	protected class CDataTopLabel2 implements ILabel{

		public final Color getColor(){
			return chart.getTopValueColor2();
		}

		public final void setColor(Color c){
			chart.setTopValueColor2(c);
		}

		public final Font getFont(){
			return chart.getTopValueFont2();
		}

		/**
		 * As with the first label set, font and angle are written together, each setter keeping
		 * the other value at its current setting.
		 */
		public final void setFont(Font f){
			chart.setTopValueFont2(f, chart.getTopValueAngle2());
		}

		public final int getAngle(){
			return chart.getTopValueAngle2();
		}

		public final void setAngle(int angle){
 		   chart.setTopValueFont2(chart.getTopValueFont2(), angle);
		}

		public final boolean isVisible() {
			return chart.getTopValueState2();
		}

		public final void setVisible(boolean b){
			chart.setTopValueState2(b);
		}

		public final Dimension getOffset(){
			return chart.getTopValueOffset2();
		}

		public final void setOffset(Dimension offset){
 		   chart.setTopValueOffset2(offset.width,offset.height);
		   setrepaint(true);
		}

		public IFormat getFormat(){
			throw new IllegalArgumentException("Format not supported for data top labels.");
		}

		public void setFormat(IFormat f){
			throw new IllegalArgumentException("Format not supported for data top labels.");
		}
	}
	//-----------------------------------------------------------------------------
   // 3D control options

   protected final class ControlPanel implements I3DControlPanel {
   	public final boolean isVisible(){
   		return vpanel3d.navexist;
   	}
   	public final void setVisible(boolean b){
   		vpanel3d.setNavControl(b);
   	}
   	/**
   	 * Falls back to light gray while no 3D panel exists, so the color can be read before one is
   	 * created.
   	 */
   	public final Color getColor(){
   		return vpanel3d==null ?
   					Color.lightGray : vpanel3d.getControlPanel().getBackground();
   	}
   	public final void setColor(Color c){
   		if(vpanel3d.getControlPanel() != null)
            vpanel3d.getControlPanel().setBackground(c);
   	}
		public boolean isGouraudButtonVisible(){
      	return vpanel3d.getControlPanel().getGouraudButton();
    }
    public void setGouraudButtonVisible(boolean b){
      vpanel3d.getControlPanel().setGouraudButton(b);
    }
    public boolean isAnimationButtonVisible(){
      return vpanel3d.getControlPanel().getAnimateButton();
    }
    public void setAnimationButtonVisible(boolean b){
      vpanel3d.getControlPanel().setAnimateButton(b);
    }
    public void setAnimationButtonOn(boolean b){
      vpanel3d.getControlPanel().setAnimationButtonOn(b);
    }
    public boolean isSpeedControlVisible(){
      return vpanel3d.getControlPanel().getSpeedControl();
    }
    public void setSpeedControlVisible(boolean b){
      vpanel3d.getControlPanel().setSpeedControl(b);
    }
    
   	/**
   	 * The toggle flag is kept on the 2D view panel, unlike the other control settings, which go
   	 * through the 3D panel's control panel.
   	 */
   	public final void setToggleEnabled(boolean b){
   		vpanel.btogglepanel = b;
   	}
   	public final boolean isToggleEnabled(){
   		return vpanel.btogglepanel;
   	}
   	public void setToolTipEnabled(boolean b){
   		vpanel3d.getControlPanel().setToolTipEnabled(b);
   		
   	}
   	public boolean isToolTipEnabled(){
		return vpanel3d.getControlPanel().isToolTipEnabled();
	}
   }
   // The following properties provide information about the 3D properties
   // of this chart.
   class C3DPropertySet implements I3DPropertySet{

    /**
     * Inverts the setter's scaling and truncates to an int: a stored speed of Math.PI gives 50,
     * and Math.PI/2 gives 25.
     */
    public int getAnimationSpeed(){
	    return (int)(chart.getAnimateSpeed()*50.0/Math.PI);
	}

	/**
	 * Maps the integer linearly so that 50 stores Math.PI; negative values throw and leave the
	 * speed unchanged.
	 */
	public void setAnimationSpeed(int value){
	   if(value >= 0)	
	   chart.setAnimateSpeed((double)value*Math.PI/50.0);
	   else
	   	throw new IllegalArgumentException("Value must be >= 0");	
	}
	  
	public final int getRenderMode(){
		return chart.get3DDrawType();
	}

	public final void setRenderMode(int mode){
		  chart.set3DDrawType(mode);
	}

	public final void setViewDirection(Point_3D[] view){
		chart.setViewDirection(view);
	}

	public final Point_3D[] getViewDirection(){
		return chart.getViewDirection();
	}

	public final void setViewTranslation(Point_3D p){
		chart.setViewTranslation(p);
	}

	public final Point_3D getViewTranslation(){
		return chart.getViewTranslation();
	}

	/**
	 * Drives the 3D control panel's navigate method, so a move goes through the same path as the
	 * on-screen navigation controls.
	 */
	public final void move(boolean rotateMode, int step, int direction){
	   vpanel3d.getControlPanel().navigate(rotateMode, step, direction);
	}

	public final void setLightPosition(Point_3D p){
		chart.setLightPosition(p);
	}

	public final Point_3D getLightPosition(){
		return chart.getLightPosition();
	}

	public final Color getAmbientLight(){
		return chart.getAmbientLight();
	}

	public final void setAmbientLight(Color c){
		chart.setAmbientLight(c);
	}

	public final Color getLight(){
		return chart.getLightIntensity();
	}

	public final void setLight(Color light){
		chart.setLightIntensity(light);
	}

	/**
	 * Inverts setZoomFactor: a stored 3000 gives 100*(1-0.75) = 25, and 4000 gives 0.
	 */
	public int getZoomFactor(){
		return (int)(100.0f*(1-chart.getZoomfactor()/4000.0f));
	}

	/**
	 * Only 0 to 99 is accepted: zoom 0 stores 4000, 25 stores 3000 and 99 stores 40, so a higher
	 * zoom means a smaller stored value; the zoom meter is then refreshed to match.
	 */
	public final void setZoomFactor(int zoom){	   
	   if(zoom >= 0 && zoom < 100){
          chart.setZoomfactor(((float)(1.0-zoom/100.0))*4*1000.0f);
	      vpanel3d.getControlPanel().setZoomMeter();
	   }else
	   	throw new IllegalArgumentException("The zoom factor must be an integer between 0 and 99");
	}

	public final float getXScale(){
		return chart.getX_scale();
	}

	/**
	 * ScaleSpace takes all three axis scales at once, so the current Y and Z scales are passed
	 * back unchanged and the control panel's X scale display is refreshed.
	 */
	public final void setXScale(float scale){
		chart.ScaleSpace(scale, chart.getY_scale(), chart.getZ_scale());
		vpanel3d.getControlPanel().setXScale();
	}

	public final float getYScale(){
		return chart.getY_scale();
	}

	/**
	 * Keeps the current X and Z scales and refreshes only the control panel's Y scale display.
	 */
	public final void setYScale(float scale){
		chart.ScaleSpace(chart.getX_scale(),scale, chart.getZ_scale());
		vpanel3d.getControlPanel().setYScale();
	}

	public final float getZScale(){
		return chart.getZ_scale();
	}

	/**
	 * Keeps the current X and Y scales and refreshes only the control panel's Z scale display.
	 */
	public final void setZScale(float scale){
		chart.ScaleSpace(chart.getX_scale(),chart.getY_scale(),scale);
		vpanel3d.getControlPanel().setZScale();
	}

	public final float getBarWidthToThicknessRatio(){
		return (float)chart.getThickRatio();
	}

	/**
	 * Writes the ratio to the chart and then updates the control panel's thickness scale to match.
	 */
	public final void setBarWidthToThicknessRatio(float d){
		chart.setThickRatio(d);
		vpanel3d.getControlPanel().setThickScale();
	}

	public final boolean isWallFrameVisible(){
		return chart.getWallFrameState();
	}

	public final void setWallFrameVisible(boolean b){
		chart.setWallFrame(b);
	}

	public final Color getWallColor(){
		return chart.getWallBackground().areaColor;
	}

	/**
	 * Assigns the color directly to the areaColor field of the object returned by
	 * getWallBackground, so that object must not be null.
	 */
	public final void setWallColor(Color c){
		chart.getWallBackground().areaColor = c;
	}

	public final ColorSpectrum getColorSpectrum(){
		return chart.getColorSpectrum();
	}

	public void setColorSpectrum(ColorSpectrum colorSpectrum){
		chart.setColorSpectrum(colorSpectrum);
	}
	
	public boolean is3DApproximationUsed(){
		return chart.is3DApproximationUsed;
	}

   /**
    * The one-argument form also resets the threshold to 100 data points, replacing any threshold
    * set before.
    */
   public void set3DApproximationUsed(boolean state){
		set3DApproximationUsed(state, 100);
	}

	
	/**
	 * Both values are written straight to public fields of the chart, with no range check on
	 * nDataPoint.
	 */
	public void set3DApproximationUsed(boolean state, int nDataPoint){
		chart.is3DApproximationUsed = state;
		chart.approximationThreshold = nDataPoint;
	}
   
    public int getApproximationThreshold(){
		return chart.approximationThreshold;
	}
    
    public boolean isDrawSeriesOnCategoryAxis(){
		return chart.isDrawSeriesOnCategoryAxis();
	}
    
    public void setDrawSeriesOnCategoryAxis(boolean b){
		chart.setDrawSeriesOnCategoryAxis(b);
	}
}

    /*
     * Adapts one shared Chart, held in the chart field, to the ILegend and IAxis interfaces through
     * the inner classes CLegend and CAxis. Every getter reads the chart and every setter writes to it
     * directly, so the adapters hold no copies of chart settings. A CLegend picks the primary or
     * secondary legend on each call from its isPrimary flag. A CAxis passes its axisId to per-axis
     * chart calls and uses columnIndex only to pick a data format. CAxis setters that change scale,
     * origin, log or date display then call setrepaint(true), and a per-axis flag ties setOffset to
     * later setMinScale and setMaxScale calls.
     */

	// The implementation of the interface ILegend

	class CLegend implements ILegend {
		/**
		 * When true, methods use chart.legend and the unsuffixed legend calls; when false, they
		 * use chart.legend2 and the calls ending in 2.
		 */
		boolean isPrimary;

		CLegend(boolean primary) {
			isPrimary = primary;
		}

		public final IText gethText() {
			// The legend is resolved once here and captured, so the returned IText keeps editing
			// this Legend object even if chart.legend or chart.legend2 is later replaced.
			final Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return new IText() {
				// The legend text color
				public final Color getColor() {
					return l.getfontColor();
				}

				public final void setColor(Color c) {
					l.setfontColor(c);
				}

				// The legend text font
				public final Font getFont() {
					return l.getFont();
				}

				public final void setFont(Font f) {
					// Passes the legend's current angle back in, so changing the font leaves the
					// rotation as it was.
					l.setFont(f, l.getAngle());
				}

				// The legend text angle in degree
				public final int getAngle() {
					return l.getAngle();
				}

				public final void setAngle(int angle) {
					l.setAngle(angle);
				}

			};
		}

		// Whether the legend is visible or not
		public boolean isVisible() {
			return (isPrimary) ? chart.getLegendState() : chart
					.getLegendState2();
		}

		public final void setVisible(boolean b) {
			if (isPrimary) {
				chart.setLegendState(b);
			} else {
				chart.setLegendState2(b);
			}
		}

		// The appearance (Background style of the legend)
		public final int getAppearance() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBackground().getAppearance();
		}

		public final void setAppearance(int x) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBackground().setAppearance(x);
		}

		// The position of the legend
		public final Position getPosition() {
			if (isPrimary) {
				// Builds a new Position on each call, so changing the returned object does not
				// move the legend; call setPosition to apply a change.
				return new Position(chart.getLegendXOffset(), chart
						.getLegendYOffset());
			} else {
				return new Position(chart.getLegendXOffset2(), chart
						.getLegendYOffset2());
			}
		}

		public final void setPosition(Position p) {
			if (isPrimary) {
				chart.setLegendXOffset(p.getX());
				chart.setLegendYOffset(p.getY());
			} else {
				chart.setLegendXOffset2(p.getX());
				chart.setLegendYOffset2(p.getY());
			}
		}

		// The depth of the legend background
		public final int getDepth() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBackground().depth;
		}

		public final void setDepth(int x) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBackground().depth = x;
		}

		// The layout of the legend (1 when the legend layout flag is set, else 0)
		public final int getLayout() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			// Turns the boolean layout flag into an int: true gives 1 and false gives 0.
			return (l.getLayout()) ? 1 : 0;
		}

		public final void setLayout(int x) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			// Only the value 1 sets the flag; 0, 2 or -1 all clear it, so a value read from
			// getLayout round-trips but other ints collapse to false.
			l.setLayout(x == 1);
		}

		// Whether the background of the legend is visible
		public final boolean isBackgroundVisible() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBackground().drawArea;
		}

		public final void setBackgroundVisible(boolean b) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBackground().drawArea = b;
		}

		// It sets/gets the background color that is visible
		public final Color getBackgroundColor() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBackground().areaColor;
		}

		public final void setBackgroundColor(Color c) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBackground().areaColor = c;
		}

		// It sets/gets the border color
		public final Color getBorderColor() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBorder().areaColor;
		}

		public final void setBorderColor(Color c) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBorder().areaColor = c;
		}

		// Whether the border is visible or not
		public final boolean isBorderVisible() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBorder().drawBorder;
		}

		public final void setBorderVisible(boolean b) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBorder().drawBorder = b;
		}

		// The border thickness is not supported: always 0, setting is ignored
		public final int getBorderThickness() {
			return 0;
		}

		public final void setBorderThickness(int x) {

		}

		// Whether the labels for the legend are reversed

		public final boolean areLabelsReversed() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getReverse();
		}

		public final void setLabelsReversed(boolean b) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.setReverse(b);
		}

		// It sets/gets the legend items that are turned on or off for the
		// series

		public final boolean[] areItemsHidden(int colIndex) {
			// Ignores isPrimary: both legends read and write the same per-column item flags
			// through colIndex.
			return chart.getLegendItems(colIndex);
		}

		public final void setItemsHidden(int colIndex, boolean[] b) {
			chart.setLegendItems(colIndex, b);
		}

		// Relative width in terms of the full chart
		public final float getRelativeWidth() {
			Area area = chart.legend.area;
			// The double cast makes this a floating division, and Math.abs allows p2 to lie left
			// of p1; for example p1.x = 100, p2.x = 300 and winWidth = 500 give 200 / 500 = 0.4.
			// Only chart.legend's area is measured.
			return (float) (Math.abs((double) (area.p2.x - area.p1.x)) / chart.winWidth);
		}

		public final void setRelativeWidth(float width) {
			// Always throws, whatever the value, so callers can read the legend's relative size
			// but never set it.
			throw new IllegalArgumentException(
					"Resizing not enabled for legend.");
		}

		// Relative height in terms of the full chart
		public final float getRelativeHeight() {
			Area area = chart.legend.area;
			return (float) (Math.abs((double) (area.p2.y - area.p1.y)) / chart.winHeight);
		}

		public final void setDrawSymbols(boolean drawSym) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.drawSymbols(drawSym);
		}

		public final boolean areSymbolsDrawn() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.areSymbolsDrawn();
		}

		public final void setRelativeHeight(float height) {
			throw new IllegalArgumentException(
					"Resizing not enabled for legend.");
		}

	}
	// The implementation of the interface IAxis

	class CAxis implements IAxis {
		/**
		 * Passed to every per-axis chart call; the checks below treat 0 as the X axis and 1 as the
		 * Y axis.
		 */
		int axisId;
		/**
		 * Used only by the label format lookup, to choose between secondary data, extra axis data
		 * and column data.
		 */
		int columnIndex;
		/**
		 * Set once setOffset has run and never cleared, after which min and max scale changes stop
		 * turning automatic origin back on.
		 */
		boolean isOffsetCalled = false;

		CAxis(int axisId, int columnIndex) {
			this.axisId = axisId;
			this.columnIndex = columnIndex;
		}

		// The axis color
		public final Color getColor() {
			// Color, arrowhead and thickness take no axisId, so setting them through any CAxis
			// changes them for every axis.
			return chart.getAxisColor();
		}

		public final void setColor(Color c) {
			chart.setAxisColor(c);
		}

		// Whether the axis has Arrow Head
		public final boolean hasArrowhead() {
			return chart.getArrowState();
		}

		public final void setArrowhead(boolean b) {
			chart.setArrowState(b);
		}

		// Thickness of the axis
		public final int getThickness() {
			return chart.getAxisThickness();
		}

		public final void setThickness(int t) {
			chart.setAxisThickness(t);
		}

		// Whether the axis is visible or not.
		public final boolean isVisible() {
			return chart.getAxisState(axisId);
		}

		public final void setVisible(boolean b) {
			chart.setAxisState(axisId, b);
		}

		// Whether to autoscale the axis or not.
		public final boolean isScaleAutomatic() {
			return chart.getAxisAutoScale(axisId);
		}

		public final void setScaleAutomatic(boolean b) {
			chart.setAxisAutoScale(axisId, b);
			// Scale-related setters call setrepaint(true) after the chart update; the style
			// setters above do not.
			setrepaint(true);
		}

		// Whether the axis labels are displayed as dates.
		public final boolean isDisplayLabelAsDate() {
			return chart.getAxisDisplayLabelAsDate(axisId);
		}

		public final void setDisplayLabelAsDate(boolean b) {
			chart.setAxisDisplayLabelAsDate(axisId, b);
			setrepaint(true);
		}

		// Whether the autoscaling is to be applied to the origin as well or
		// not.
		public final boolean isOriginAutomatic() {
			return chart.getAxisAutoOrigin(axisId);
		}

		public final void setOriginAutomatic(boolean b) {
			chart.setAxisAutoOrigin(axisId, b);
			setrepaint(true);
		}

		// Whether the axis is represented by the Logarithmic scale
		public final boolean isLogScale() {
			return chart.getAxisLogScale(axisId);
		}

		public final void setLogScale(boolean b) {
			chart.setAxisLogScale(axisId, b);
			setrepaint(true);
		}

		public final boolean isShowLogValue() {
			return chart.isShowLogValue(axisId);
		}

		public final void setShowLogValue(boolean b) {
			chart.setShowLogValue(axisId, b);
			setrepaint(true);
		}

		public final double getBaseForLog() {
			return chart.getBaseForLog(axisId);
		}

		public final void setBaseForLog(double b) {
			chart.setBaseForLog(axisId, b);
			setrepaint(true);
		}

		public final ITextString gethTitle() {

			return new ITextString() {
				// The axis title string
				public final String getValue() {
					return chart.getAxisTitle(axisId);
				}

				public final void setValue(String value) {
					chart.setAxisTitle(value, axisId);
				}

				// The axis title color
				public final Color getColor() {
					return chart.getAxisTitleColor(axisId);
				}

				public final void setColor(Color c) {
					chart.setAxisTitleColor(c, axisId);
				}

				// The axis title font
				public final Font getFont() {
					return chart.getAxisTitleFont(axisId);
				}

				public final void setFont(Font f) {
					// Reuses this title's current angle so only the font changes.
					chart.setAxisTitleFont(axisId, f, getAngle());
				}

				// The axis title angle in degree
				public final int getAngle() {
					return chart.getAxisTitleAngle(axisId);
				}

				public void setAngle(int angle) {
					// Mirrors setFont: the font is reread and passed back so only the angle
					// changes, since the chart stores both in one call.
					chart.setAxisTitleFont(axisId, getFont(), angle);
				}

				// Horizontal and vertical offsets of the axis title
				public final Dimension getOffset() {
					return new Dimension(chart.getAxisTitle_HOffset(axisId),
							chart.getAxisTitle_VOffset(axisId));
				}

				public final void setOffset(Dimension offset) {
					// The Dimension carries two offsets: width becomes the horizontal offset and
					// height the vertical one.
					chart.setAxisTitle_HOffset(axisId, offset.width);
					chart.setAxisTitle_VOffset(axisId, offset.height);
				}

				public final Position getPosition() {

					// Axis titles are placed only by offsets, so both position methods always
					// throw.
					throw new IllegalArgumentException(
							"Get position not supported for axis title.");
				}

				public final void setPosition(Position pos) {
					throw new IllegalArgumentException(
							"Set position not supported for axis title.");
				}

			};

		}

		// Axis labels or ticker labels

		public final ILabel gethLabel() {

			return new ILabel() {

				public final Color getColor() {
					return chart.getLabelColor(axisId);
				}

				public final void setColor(Color c) {
					chart.setLabelColor(axisId, c);
				}

				public final Font getFont() {
					return chart.getTickerFont(axisId);
				}

				public void setFont(Font f) {
					// The ticker font and angle are set together, so the current angle is read and
					// passed back.
					chart.setTickerFont(axisId, f, chart.getTickerAngle(axisId));
				}

				public final int getAngle() {
					return chart.getTickerAngle(axisId);
				}

				public void setAngle(int angle) {
					chart
							.setTickerFont(axisId,
									chart.getTickerFont(axisId), angle);
				}

				public final boolean isVisible() {
					return chart.getTickerLabelState(axisId);
				}

				public final void setVisible(boolean b) {
					chart.setTickerLabelState(axisId, b);
				}

				public final Dimension getOffset() {
					// Width carries the ticker displacement and height the ticker width; setOffset
					// splits them the same way.
					return new Dimension(
							chart.getTickerDisplacement(axisId), chart
									.getTickerWidth(axisId));
				}

				public final void setOffset(Dimension offset) {
					chart.setTickerDisplacement(axisId, offset.width);
					chart.setTickerWidth(axisId, offset.height);
				}

				// Column -1 is the secondary data, columns above 3 map to the
				// extra axis data, the rest to the column data
				public final IFormat getFormat() {
					// For example, columnIndex 5 with axisData present reads axisData[1]. Indexes
					// 0 to 3, or any index when the matching secondary or axis data is null, fall
					// through to colData[columnIndex].
					if (columnIndex == -1 && chart.secData != null)
						return chart.secData.dataFormat;
					if (columnIndex > 3 && chart.axisData != null)
						return chart.axisData[columnIndex - 4].dataFormat;
					return chart.colData[columnIndex].dataFormat;
				}

				public final void setFormat(IFormat f) {
					// Uses the same branch order as getFormat, so a format set here is the one
					// getFormat later returns.
					if (columnIndex == -1 && chart.secData != null)
						chart.secData.dataFormat = f;
					else if (columnIndex > 3 && chart.axisData != null)
						chart.axisData[columnIndex - 4].dataFormat = f;
					else
						chart.colData[columnIndex].dataFormat = f;
				}

			};
		}

		// Gets/Sets the number of rows used to represent axis labels. It
		// applies to the X axis only.
		
		public final int getLabelRowCount() {
			if (axisId == 0)
				return chart.get_xlabelrow();
			// For any axis other than X, -1 is returned instead of a row count, while the setter
			// throws for the same axes.
			return -1;
		}

		public final void setLabelRowCount(int numRows) {
			if (axisId == 0)
				chart.set_xlabelrow(numRows);
			else
				throw new IllegalArgumentException(
						"Rows applicable only to X axis.");
		}

		// Whether to draw the axis labels outside the plot area for
		// X and Y axes only.
		public final boolean isLabelOutsidePlotArea() {
			if (axisId == 0 || axisId == 1)
				return chart.isLabelOutsidePlotArea(axisId);
			// Axes other than 0 and 1 always report false, and the setter below silently ignores
			// them.
			return false;
		}

		public final void setLabelOutsidePlotArea(boolean b) {
			if (axisId == 0 || axisId == 1)
				chart.setLabelOutsidePlotArea(axisId, b);
		}

		// Whether the axis tickers are visible or not
		public final boolean areTickersVisible() {
			return chart.getTickerLineState(axisId);
		}

		public final void setTickersVisible(boolean b) {
			chart.setTickerLineState(axisId, b);
		}

		// The axis ticker color
		public final Color getTickerColor() {
			return chart.getTickerColor(axisId);
		}

		public final void setTickerColor(Color c) {
			chart.setTickerColor(axisId, c);
		}

		// The axis grid color
		public final Color getGridColor() {
			return chart.getGridColor(axisId);
		}

		public final void setGridColor(Color c) {
			chart.setGridColor(axisId, c);
		}

		// Thickness of the grid
		public final int getGridThickness() {
			return chart.getGridThickness(axisId);
		}

		public final void setGridThickness(int t) {
			chart.setGridThickness(axisId, t);
		}

		// Whether the grid is visible or not
		public final boolean isGridVisible() {
			return chart.getGridState(axisId);
		}

		public final void setGridVisible(boolean b) {
			chart.setGridState(axisId, b);
		}

		// Whether the grid is aligned with the tickers
		public final boolean isGridAlignedWithTicker() {
			// Grid alignment and front drawing take no axisId, so they are chart-wide like the
			// axis color.
			return chart.isGridAlignedWithTicker();
		}

		public final void setGridAlignedWithTicker(boolean b) {
			chart.setGridAlignedWithTicker(b);
		}

		// Whether the grid is drawn in front of the plot
		public final boolean isGridInFront() {
			return chart.isGridInFront();
		}

		public final void setGridInFront(boolean b) {
			chart.setGridInFront(b);
		}

		// Gets/Sets the minimum scale
		public final Number getMinScale() {
			return new Double(chart.getAxisMinScale(axisId));
		}

		public final void setMinScale(Number minScale) {
			chart.setAxisMinScale(axisId, minScale.doubleValue());
			// Until setOffset has run, giving an explicit minimum also turns automatic origin on;
			// that inner setter repaints too, so setrepaint(true) can be called twice.
			if (!isOffsetCalled && !isOriginAutomatic())
				setOriginAutomatic(true);
			setrepaint(true);
		}

		// Gets/Sets the maximum scale
		public final Number getMaxScale() {
			return new Double(chart.getAxisMaxScale(axisId));
		}

		public final void setMaxScale(Number maxScale) {
			chart.setAxisMaxScale(axisId, maxScale.doubleValue());
			// Same rule as setMinScale: after setOffset, the user origin stays in force when the
			// maximum changes.
			if (!isOffsetCalled && !isOriginAutomatic())
				setOriginAutomatic(true);
			setrepaint(true);
		}

		// Gets/Sets the scale step size
		public final Number getScaleStep() {
			return new Double(chart.getAxisStepSize(axisId));
		}

		public final void setScaleStep(Number step) {
			chart.setAxisStepSize(axisId, step.doubleValue());
			setrepaint(true);
		}

		// The user defined origin of the axis. It is applicable for the X
		// and Y axes only.
		public final Number getOffset() {
			if (axisId == 0)
				return new Double(chart.getUserOriginX());
			if (axisId == 1)
				return new Double(chart.getUserOriginY());
			return new Double(0);
		}

		public final void setOffset(Number num) {
			// Set before the axis check, so a call on an axis other than X or Y still marks the
			// flag and turns automatic origin off before it throws.
			isOffsetCalled = true;
			if (isOriginAutomatic())
				setOriginAutomatic(false);
			if (axisId == 0)
				chart.setUserOriginX(num.doubleValue());
			else if (axisId == 1)
				chart.setUserOriginY(num.doubleValue());
			else
				throw new IllegalArgumentException(
						"Offset applicable only to X and Y axes.");
			setrepaint(true);
		}

		// Gets the original Ticker labels, or the formatted labels if
		// requested.

		public final Object[] getOriginalTickerLabels(boolean formatedLabel) {
			if (!chart.isComputed()) {
				// Validates first if the chart is not computed yet, so ticker labels exist before
				// they are read.
				chart.validatePosition();
			}
			return chart.getOriginalTickerLabels(axisId, formatedLabel);

		}

		// Gets the count of original Ticker labels.

		public final int getTickerLabelsCount() {
			// Skips the isComputed and validatePosition step, so it counts whatever labels the
			// chart holds at the time of the call.
			return chart.getOriginalTickerLabels(axisId, false).length;
		}

		// Set the Ticker labels
		public final void setTickerLabels(String[] label) {
			chart.setTickerLabels(axisId, label);
		}

	}

    /*
     * Exposes the settings of one chart through small adapter classes, each implementing a public
     * interface by forwarding to the shared chart field and, for rulers and scrolling, to vpanel3d.
     * The adapters hold no state of their own, except the ruler's axis id. They read chart and the
     * panels each time a method is called, so those fields must be assigned before any adapter is
     * used, or the call throws NullPointerException. Mutators of rulers and data lines end with
     * setrepaint to request a redraw. Canvas resizing goes to vpanel unless forExportOnly is set.
     */

    // =======================================================================
    // Internal classes
    // =======================================================================
    public class CAxisRuler implements IAxisRuler {
        int axisId;
        CAxisRuler(int ax){axisId=ax;}
        /**
         * The ruler is fetched from vpanel3d on every call rather than cached, so a replaced ruler
         * is picked up.
         */
        public final boolean isVisible(){
            AxisRuler ruler = vpanel3d.getRuler();
            switch(axisId){
            case 0: return ruler.isVisibleXRuler();
            case 1: return ruler.isVisibleYRuler();
            case 3: return ruler.isVisibleSRuler();
            default: return false;
            }
        }
        public final void setVisible(boolean b){
            AxisRuler ruler = vpanel3d.getRuler();
            switch(axisId){
            case 0: ruler.setVisibleXRuler(b); break;
            case 1: ruler.setVisibleYRuler(b); break;
            case 3: ruler.setVisibleSRuler(b); break;
            default: break;
            }
            // Runs even for an unrecognised axis id, so a repaint is requested although nothing
            // changed.
            setrepaint(true);
        }
        
        /**
         * Uses the same id mapping as isVisible, but reads label visibility instead of the ruler
         * line.
         */
        public final boolean isLabelVisible(){
            AxisRuler ruler = vpanel3d.getRuler();
            switch(axisId){
            case 0: return ruler.isVisibleXLabel();
            case 1: return ruler.isVisibleYLabel();
            case 3: return ruler.isVisibleSLabel();
            default: return false;
            }
        }
        public final void setLabelVisible(boolean b){
            AxisRuler ruler = vpanel3d.getRuler();
            switch(axisId){
            case 0: ruler.setVisibleXLabel(b); break;
            case 1: ruler.setVisibleYLabel(b); break;
            case 3: ruler.setVisibleSLabel(b); break;
            default: break;
            }
            setrepaint(true);
        }
    }
    /**
     * Reads and writes canvas size, scroll, fit and background settings on chart and on its
     * desktop area and background image.
     */
    class CCanvas implements ICanvas{
        // Composite object settings
        public final Dimension getSize(){return new Dimension(chart.getSize());}
        /**
         * The order matters: invalid sizes are rejected first, then the table is repositioned and
         * the font ratio is computed from the old size, and only then is the new size applied.
         */
        public final void setSize(Dimension d){
            if(d.width<=0 || d.height<=0) throw new IllegalArgumentException("Size must be greater than zero");
            if(chart.showTable()){
                GraphicsTable gt = chart.gt;
                // The table offset scales with the new size relative to winWidth and winHeight.
                // For example, gt.x 100 with winWidth 500 and a new width of 750 gives 150.
                gt.x = (int)(gt.x * (((double)d.width)/chart.winWidth));
                GraphicsTable gt1 = chart.gt;
                gt1.y = (int)(gt1.y * (((double)d.height)/chart.winHeight));
            }
            Dimension od = chart.getSize();
            // Averages the relative changes in width and height. Going from 500x375 to 750x375
            // gives (250/500 + 0/375)/2 = 0.25, which is passed to resizeFont.
            float ratio = ((float)(d.width-od.width)/od.width + (float)(d.height-od.height)/od.height)/2;
            chart.resizeFont(ratio);
            
            // With forExportOnly the chart is resized directly; otherwise vpanel is resized
            // instead.
            if(forExportOnly) chart.setSize(d);
            else vpanel.setSize(d);
        }
        public final float getFontResizeRatio(){return chart.getFontResizeRatio();}
        public final void setFontResizeRatio(float ratio){chart.setFontResizeRatio(ratio);}
        public final int getScrollBarOption(){return chart.getScrollBarOption();}
        public final void setScrollBarOption(int option){
            chart.setScrollBarOption(option);
            // The chart is passed to vpanel3d again after the option changes.
            vpanel3d.setViewPanel(chart);
        }
        public final Component getCanvasArea(){return vpanel;}
        
        public final boolean isFitOnCanvas(){return chart.isFitOnCanvas();}
        public final void setFitOnCanvas(boolean state){
            chart.setFitOnCanvas(state);            
        }
        public final boolean isChartVisible(){return chart.isChartVisible();}
        public final void setChartVisible(boolean b){chart.setChartVisible(b);}
        // Canvas settings
        public final boolean isBackgroundVisible(){return chart.getDesktopArea().drawArea;}
        public final void setBackgroundVisible(boolean b){chart.getDesktopArea().drawArea=b;}
        public final Color getBackgroundColor(){return chart.getDesktopArea().areaColor;}
        public final void setBackgroundColor(Color c){chart.getDesktopArea().areaColor=c;}
        public final URL getBackgroundImageURL(){return chart.getBackgroundImage().getUrl();}
        public final void setBackgroundImageURL(URL url){
            // The URL is stored with option argument 0 first. The image is then loaded through
            // ImageData.retrieveImage, with this outer panel as the second argument, and attached
            // to the same background image object.
            chart.setBackgroundImage(url,0);
            chart.getBackgroundImage().setImage(ImageData.retrieveImage(url,QbChartBasic.this));
            
        }
        public final int getImageMode(){
            return chart.getBackgroundImage().getOption();
        }
        public final void setImageMode(int x){
            chart.getBackgroundImage().setOption(x);
        }
        public final boolean isReferenceAtTop(){return chart.isReferenceAtTop();}
        public final void setReferenceAtTop(boolean b){chart.setReferenceAtTop(b);}
    }
    /**
     * Forwards floating-text operations to the chart's text list. elements() enumerates that live
     * list rather than a snapshot.
     */
    class CFloatingTextSet implements IFloatingTextSet{
        public final void add(ITextString t){
            chart.addText(t);
        }
        public final void remove(ITextString t){
            chart.removeText(t);
        }
        public final void removeAll(){
            chart.getTextList().removeAllElements();
        }
        public final Enumeration elements(){
            return chart.getTextList().elements();
        }
        /**
         * Clears the existing list before adding, so the enumeration replaces the texts rather
         * than appending to them.
         */
        public final void set(Enumeration e){
            chart.getTextList().removeAllElements();
            while(e.hasMoreElements()){
                ITextString t=(ITextString)e.nextElement();
                // TextString wrappers are unwrapped, so the chart list receives their pstring
                // rather than the wrapper.
                if(t instanceof TextString){
                    chart.addText(((TextString)t).pstring);
                }else chart.addText(t);
            }
        }
    }
    /**
     * Each operation branches on chartType 12. That type keeps links in a separate surface-link
     * store keyed by x and z values. Every other type uses the hyperlink list.
     */
    class CHyperLinkSet implements IHyperLinkSet{
        public final void add(HyperLink l){
            if(chart.chartType==12) { // 3-d surface chart
                    String hint="";
                    // A null hint becomes an empty string before the surface link is added.
                    if (l.hint!=null) hint=l.hint;
        	        chart.addNewSurfaceLink(l.link, l.target, hint, l.xValue, l.zValue);
            } else {
        	    chart.updateHyperLink(l);
            }
        }
        public final HyperLink match(HyperLink l){
            if(chart.chartType==12) { // 3-d surface chart
        		return chart.closestMatch(l);
        	} else {
        		return l.findNewLink(chart.getHyperLinkList());
        	}
        }
        public final void remove(HyperLink l){
            if(chart.chartType==12) { // 3-d surface chart
        		chart.removeSurfaceLink(chart.findSurfaceLink(l));
        	}
        	else chart.removeHyperLink(chart.findLink(l));
        }
        public final void removeAll(){
            if(chart.chartType==12){ // 3-d surface chart
        		chart.removeAllSurfaceLink();
        	}else chart.getHyperLinkList().removeAllElements();
        }
        public final Enumeration elements(){
            if(chart.chartType==12) { // 3-d surface chart
        		throw new IllegalArgumentException("elements() not supported for surface chart!");
        	}
        	return (chart.getHyperLinkList()).elements();            
        }
        public final void set(Enumeration e){
            // The enumeration is drained into a Vector before the chart type is checked, so for
            // type 12 it is consumed and then the exception is thrown.
            Vector v=new Vector();
            while(e.hasMoreElements()) v.addElement(e.nextElement());
            
            if(chart.chartType==12) { // 3-d surface chart
                throw new IllegalArgumentException("Surface chart does not support set(Enumeration e)");
            }else {
                chart.setHyperLinkList(checkHyperLinkList(v));
            }
        }
        /**
         * Returns a fresh CHyperLinkHint on every call.
         */
        public final IHint gethHint(){return new CHyperLinkHint();}
    }
    /**
     * Trend lines share the chart's data line list with the other data line kinds. add casts to
     * TrendLine, so any other ITrendLine implementation throws ClassCastException.
     */
    class CTrendLineSet implements ITrendLineSet {
        public ITrendLine newInstance(){
            return chart.dataLineSet.newTrendLine(chart);
        }
        public final void add(ITrendLine l){
            // Unlike remove, removeAll and set, add requests no repaint.
            chart.dataLineSet.updateDataLine((TrendLine)l);
        }
        public final void remove(ITrendLine l){
            chart.dataLineSet.removeDataLine((TrendLine)l);
            // Passes true only when the chart is not two-dimensional.
            setrepaint(!chart.is2DimChart());
        }
        public final void removeAll(){
            chart.dataLineSet.getDataLineList().removeAllElements();
            setrepaint(!chart.is2DimChart());
        }
        public final Enumeration elements(){
            return chart.dataLineSet.getDataLineList().elements();
        }
        public final void set(Enumeration e){
            Vector v = new Vector();
            while(e.hasMoreElements()) v.addElement(e.nextElement());
            // The list is replaced wholesale, and its elements are not type-checked here.
            chart.dataLineSet.setDataLineList(v);
            setrepaint(!chart.is2DimChart());
        }
    }
    /**
     * Creates data lines through the chart's dataLineSet factories and manages the same list as
     * CTrendLineSet, with the same repaint rule on removal and replacement.
     */
    class CDataLineSet implements IDataLineSet {
        public ITrendLine newTrendLine(int linetype, int coeff, String title){
            return chart.dataLineSet.newTrendLine(linetype,coeff,title);
        }
        public IHorzVertLine newHorzVertLine(int linetype, String label){
            return chart.dataLineSet.newHorzVertLine(linetype, label);
        }
        public IControlLine newControlLine(int linetype, String label){
            return chart.dataLineSet.newControlLine(linetype,label);
        }
        public IFunctionLine newFunctionLine(IFunction function, String label){
            return chart.dataLineSet.newFunctionLine(function, label);
        }
        public final void add(IDataLine l){
            chart.dataLineSet.updateDataLine(l);
        }
        public final void remove(IDataLine l){
            chart.dataLineSet.removeDataLine(l);
            setrepaint(!chart.is2DimChart());
        }
        public final void removeAll(){
            chart.dataLineSet.getDataLineList().removeAllElements();
            setrepaint(!chart.is2DimChart());
        }
        public final Enumeration elements(){
            return chart.dataLineSet.getDataLineList().elements();
        }
        public final void set(Enumeration e){
            Vector v = new Vector();
            while(e.hasMoreElements()) v.addElement(e.nextElement());
            chart.dataLineSet.setDataLineList(v);
            setrepaint(!chart.is2DimChart());
        }
    }
    /**
     * Vector-style view over the chart's control range list. Index arguments go straight to
     * Vector, so an out-of-range index throws ArrayIndexOutOfBoundsException.
     */
    class CControlRangeSet implements IControlRangeSet {
        public int size(){return chart.getControlRangeList().size();}
        public int indexOf(ControlRange c){return chart.getControlRangeList().indexOf(c);}
        public void addElement(ControlRange c){chart.getControlRangeList().addElement(c);}
        public void insertElementAt(ControlRange c, int i){chart.getControlRangeList().insertElementAt(c,i);}
        public void removeAllElements(){chart.getControlRangeList().removeAllElements();}
        public void removeElement(ControlRange c){chart.getControlRangeList().removeElement(c);}
        public void removeElementAt(int i){chart.getControlRangeList().removeElementAt(i);}
        public int getThickness() {return chart.getControlRangeThickness();}
        public void setThickness(int t) {chart.setControlRangeThickness(t);}
    }
    /**
     * Drop bar settings stored on the chart: visibility, border, up and down colours, and the pair
     * of series compared.
     */
    class CDropBarSet implements IDropBarSet {
        public int getSeriesCount(){
            // Below two data dimensions the count is 0; otherwise it is mDataLen[0].
            if(chart.dataDim>=2){
                return chart.mDataLen[0];
            }else return 0;
        }
        public boolean isVisible(){return chart.isShowDropBarForLine();}
        public void setVisible(boolean b){chart.setShowDropBarForLine(b);}
        
        public boolean isBorderVisible(){return chart.getDropBarBorderState();}
        public void setBorderVisible(boolean b){chart.setDropBarBorderState(b);}
        
        public Color getUpBarColor(){return chart.getDropBarColor();}
        public void setUpBarColor(Color c){chart.setDropBarColor(c);}

        public Color getDownBarColor(){return chart.getDropBarColor2();}
        public void setDownBarColor(Color c){chart.setDropBarColor2(c);}
        
        /**
         * Builds a new two-element array on each call. For example, series 0 and 2 yield {0, 2}.
         */
        public int[] getSeriesSet(){
            int[] range = new int[2];
            range[0]=chart.getDropBarSeries1();
            range[1]=chart.getDropBarSeries2();
            return range;
        }
        /**
         * Stores both series indexes as given, without checking them against getSeriesCount.
         */
        public void setSeriesSet(int seriesA, int seriesB){chart.setDropBarSeries1(seriesA);chart.setDropBarSeries2(seriesB);}
    }
    /**
     * Every call is forwarded to chart.annotationSet, which creates, stores and removes the
     * annotations.
     */
    class CAnnotationSet implements IAnnotationSet {
        
        public Vector getAnnotationList(){
            return chart.annotationSet.getAnnotationList();
        }
        public IAnnotation newAnnotation(String text){
            return chart.annotationSet.newAnnotation(text);
        }
        public IAnnotation newAnnotation(String[] text){
            return chart.annotationSet.newAnnotation(text);
        }
        public IAnnotation newAnnotation(String[] text, int[] shape, Color[] color){
            return chart.annotationSet.newAnnotation(text, shape, color);
        }
        public IAnnotation newAnnotation(String text, IReferenceObj refObj){
            return chart.annotationSet.newAnnotation(text, refObj);
        }
        public IAnnotation newAnnotation(String[] text, IReferenceObj refObj){
            return chart.annotationSet.newAnnotation(text, refObj);
        }
        public IAnnotation newAnnotation(String[] text, int[] shape, Color[] color, IReferenceObj refObj){
            return chart.annotationSet.newAnnotation(text, shape, color, refObj);
        }
        public void addAnnotation(IAnnotation anno){
            chart.annotationSet.addAnnotation(anno);
        }
        public boolean removeAnnotation(IAnnotation anno){
            return chart.annotationSet.removeAnnotation(anno);
        }
    }
    /**
     * Manages the chart's poly-line list. elements() enumerates it live, and set replaces it as a
     * whole.
     */
    class CFloatingLineSet implements IFloatingLineSet{
        public final void add(PolyLine t){
            chart.addLine(t);
        }
        public final void remove(PolyLine t){
            chart.removeLine(t);
        }
        public final void removeAll(){
            chart.removeAllLine();
        }
        public final Enumeration elements(){
            return chart.getLineList().elements();
        }
        /**
         * Every element is checked before the chart is touched, so a non-PolyLine throws
         * IllegalArgumentException and leaves the existing lines unchanged.
         */
        public final void set(Enumeration e){
            Vector lines = new Vector();
            while(e.hasMoreElements()){
                Object x=e.nextElement();
                if( !(x instanceof PolyLine)){
                    throw new IllegalArgumentException("Invalid object type:" +x);
                }else lines.addElement((PolyLine)x);
            }
            // The collected lines replace the whole list in one call.
            chart.setPolyLines(lines);
        }
    }

    /*
     * Connects a Chart object to the chart API through an abstract panel whose inner classes
     * CInputData, CPlot, CDataHint and CHyperLinkHint implement the data, plot and hint interfaces by
     * reading and writing the shared chart, vpanel and vpanel3d fields. Data setters load columns from
     * a file, class, database, result set or spreadsheet model and pass them through setNewData, which
     * applies any pending column map. They then replace the chart reference with the returned Chart,
     * record the source kind in chart.sourceData and call preparePaint to request a redraw. Most hint
     * methods use vpanel without a null check, so the view panel must exist before they are called.
     */

   /**
    * Contains methods to support data update and retrieval.
     */
   class CInputData implements IInputData {
      /**
       * Runs at the end of every full data load. It clears the 3D panel's file name, applies a
       * pending column map and sets the repaint flag.
       */
      private void preparePaint() {
         if (! forExportOnly )
            vpanel3d.filename = null;
         // If setDataMap throws, the exception is swallowed and newColInfo is not reset, so the
         // same map stays pending for the next load.
         if (newColInfo != null) {
            try {
               setDataMap(newColInfo);
            newColInfo = null;
            }
            catch (Exception e) {
               // ignore
         }
         }
         setrepaint(true);
      }

      /**
       * With no pending map, the chart picks its own column layout. Otherwise the map's entries
       * are copied into the chart's column fields before the data is installed.
       */
      private Chart setNewData(ColData[] colData) {
         if (newColInfo == null)
            return chart.setNewData(colData);
         else {
            // Builds the dimension map in the order column 1, column 0, column 2, skipping
            // negative entries. For example, getColumn(1)=3, getColumn(0)=-1 and getColumn(2)=5
            // give map {3,5,0} with dim 2.
            int dim = 0;
            int[] map = new int[ 3 ] ;
            if (newColInfo.getColumn(1) >= 0) {
               map[dim] = newColInfo.getColumn(1);
               dim++;
         }
            if (newColInfo.getColumn(0) >= 0) {
               map[dim] = newColInfo.getColumn(0);
               dim++;
         }
            if (newColInfo.getColumn(2) >= 0) {
               map[dim] = newColInfo.getColumn(2);
               dim++;
         }
            // Map entries 5 to 7 become the coordinate columns, but only for chart types
            // Chart.isCoordinateType accepts.
            if (Chart.isCoordinateType(chart.getChartType())) {
               int[] val = new int[ 3 ] ;
               val[ 0 ] = newColInfo.getColumn(5);
               val[ 1 ] = newColInfo.getColumn(6);
               val[ 2 ] = newColInfo.getColumn(7);
               chart.coordCol = val;
         }
            // For these three chart types, map entries 8 to 11 are packed into a HiLowMap in that
            // order.
            if (chart.getChartType() == 9
                  || chart.getChartType() == 10
                  || chart.getChartType() == 18) {
               chart.hilowCol = new HiLowMap(newColInfo.getColumn(
                     8), newColInfo.getColumn(
                     9), newColInfo.getColumn(
                     10), newColInfo.getColumn(
                     11));
         }
            // Entries 3 and 4 are always copied, even when negative.
            chart.valueCol = newColInfo.getColumn(3);
            chart.subvalueCol = newColInfo.getColumn(4);
            return chart.setNewData(colData, map, dim);
      }
      }

      public final IColumnMap getColumnMap() {
         // return a copy so that client will not
         // be able to change the information.
         return new ColInfo(chart);
      }

      /**
       * The map is also used by setNewData at the next load, so call this before setting data for
       * the map to affect column selection.
       */
      public final void setColumnMap(IColumnMap map) {
         // The map is applied later, in preparePaint().
      newColInfo = map;
      }
      /**
       * Source code 2 is what setDataFile stores, so this returns a name only while the data came
       * from a file.
       */
      public final String getDataFile() {
         if (chart.sourceData == 2)
            return chart.sourceFile;
         else
            return null;
      }

      public final void setDataFile(String fileName) throws IOException {
         // If reading fails, the cause is rethrown as an IOException carrying its toString text.
         // The chart and its source fields stay unchanged because they are only assigned after a
         // successful read.
         try {
            chart = setNewData(new DataFileInput().readProcessedData(
                  fileName, chart.isTransposed(), chart.transposeCol, null));
         }
         catch (Exception e) {
            throw new IOException(e.toString());
         }
         chart.sourceData = 2;
         chart.sourceFile = fileName;
         preparePaint();
      }
      public final String getClassFile() {
         if (chart.sourceData == 6)
            return chart.sourceFile;
         else
            return null;
      }

      /**
       * The read passes an extra argument 6 and hands the result straight to chart.setNewData, so
       * a pending column map is not consulted during this call. preparePaint may still apply it
       * afterwards.
       */
      public final void setClassFile(String className) throws IOException {
         try {
            chart = chart.setNewData(new DataFileInput().readProcessedData(
                  className, chart.isTransposed(), chart.transposeCol, null,
                  6));
         }
         catch (Exception e) {
            throw new IOException(e.toString());
         }
         chart.sourceData = 6;
         chart.sourceFile = className;
         preparePaint();
      }
      public final XMLFileQueryInfo getXMLFileQueryInfo() {
         return chart.getXMLFileQueryInfo();
      }

      public final void setXMLFileQueryInfo(XMLFileQueryInfo xmlInfo) {
         chart.setXMLFileQueryInfo(xmlInfo);
      }

      /**
       * Returns null when the chart holds no XML query info.
       */
      public final String getXMLFile() {
         XMLFileQueryInfo xmlInfo = getXMLFileQueryInfo();
         if (xmlInfo != null) {
            return getXMLFileQueryInfo().getFileName();
         }
         else {
            return null;
         }
      }

      /**
       * Only renames the file in existing XML query info and does not reload data; with no info
       * present, it fails with an IOException.
       */
      public final void setXMLFile(String xmlFile) throws IOException {
         XMLFileQueryInfo xmlInfo = getXMLFileQueryInfo();
         if (xmlInfo != null) {
            xmlInfo.setFileName(xmlFile);
            chart.setXMLFileQueryInfo(xmlInfo);
         }
         else {
            throw new IOException("Failed to set the xml data file");
         }
      }

      public final String getDTDFile() {
         XMLFileQueryInfo xmlInfo = getXMLFileQueryInfo();
         if (xmlInfo != null) {
            return getXMLFileQueryInfo().getDTDName();
         }
         else {
            return null;
         }
      }

      public final boolean isSpreadSheetFormat() {
         return chart.isTransposed;
      }

      /**
       * Converts the chart's transpose column into an index array through TransposeRS;
       * setTransposedColumn does the reverse conversion.
       */
      public int[] getTransposedColumn() {
         return TransposeRS.getTransposeIndex(chart.getTransposeColumn());
      }

      /**
       * Always switches transposed mode on, whatever the array holds.
       */
      public void  setTransposedColumn(int[] cols) {
         chart.setTransposed(true , TransposeRS.getTransposeColumn(cols));
      }

      /**
       * A null column list is passed through TransposeRS.getTransposeColumn unchanged in meaning,
       * leaving that helper to choose the default.
       */
      public final void setSpreadSheetFormat(boolean b) {
         setSpreadSheetFormat(b , null);
      }

      public final void setSpreadSheetFormat(boolean b , int[] transposeCol) {
      chart.setTransposed(b , TransposeRS.getTransposeColumn(transposeCol));
      }


      /**
       * Source code 1 marks database data. Query-file info takes precedence over plain dbInfo when
       * both are set.
       */
      public final IDatabaseInfo getDatabaseInfo() {
         if (chart.sourceData == 1) {
            if (chart.getQueryFileInfo() == null) {
               return
                     QbUtil.cast(
                     chart.dbInfo);
            }
            else {
               return
                     QbUtil.cast(
                     chart.getQueryFileInfo());
            }
      }
      else {
         return null;
      }
      }

      public final void setDatabaseInfo(IDatabaseInfo dbinfo) throws
            Exception {
         ColData[] data = null;
         // Query-file info is wrapped in a QueryFileInfo and run through DBAccess; other info is
         // read through DBInfo. Both paths clear queryFilename, and only the second also clears
         // the stored query-file info.
         if (dbinfo instanceof IQueryFileInfo) {
            QueryFileInfo queryFileInfo =
                  new QueryFileInfo("EspressChart", 255, (IQueryFileInfo)dbinfo);
            data = DBAccess.RetrieveResult(QueryFileInfo.
                  getDBAccessParameter(queryFileInfo), queryFileInfo, true ,
                  chart.isTransposed,
                  chart.transposeCol, null, null);
            chart.queryFilename = null;
            chart.setQueryFileInfo(queryFileInfo);
         }
         else {
            data = DBInfo.getColData(dbinfo, chart.isTransposed,
                  chart.transposeCol);
            chart.queryFilename = null;
            chart.setQueryFileInfo(null);
         }

         // If retrieval throws, the exception propagates before this point, so the previous chart
         // and source fields are kept.
         chart = setNewData(data);
         chart.sourceData = 1;
         chart.dbInfo = new DBInfo(dbinfo);
         preparePaint();
      }

      public final String getQueryFilename() {
         if (chart.sourceData == 1)
            return chart.queryFilename;
         else
            return null;
      }

      /**
       * Sets the query filename and caches it.
       * @param filename The query File Name. 
       */
      public final void setQueryFilename(String filename) throws Exception {
         // queryFilename is assigned after setDatabaseInfo because setDatabaseInfo resets it to
         // null.
         QueryFileInfo temp = QueryFileInfo.readFile(filename);

         setDatabaseInfo(QbUtil.cast(temp));
         chart.queryFilename = filename;
      }

      public IQueryFileInfo readQueryFile(String filename) throws Exception {
         return QbUtil.cast(QueryFileInfo.readFile(filename));
      }

      /**
       * Converts the row through getValidRow and only sets the repaint flag. Unlike a full load,
       * it does not call preparePaint, so a pending column map is not applied.
       */
      public final void addRow(IRow r) {
         Object[] records = getValidRow(r);
         chart.addRecord(records);
         setrepaint(true);
      }

      /**
       * Only the upper bound is checked here. With 4 rows, rowId 4 throws with the message "Row ID
       * must be less than 4".
       */
      public final void deleteRow(int rowId) {
         if (rowId >= chart.getDataRowSize()) {
            throw new IllegalArgumentException("Row ID must be less than " +
                  chart.getDataRowSize());
         }
         chart.removeRecord(rowId);
         setrepaint(true);
      }

      public final void updateRow(int rowId, IRow r) {
         Object[] newrec = getValidRow(r);
         chart.setRecord(newrec, rowId);
         setrepaint(true);
      }

      /**
       * The record array is fetched once, when the IRow is created, not on each getObject call.
       */
      public final IRow getRow(final int rowId) {
         return new IRow() {
            Object[] row = chart.getRecord(rowId);

            public Object getObject(int i) {
               // Indexes are 1-based. For a 3-element row, i=1 returns row[0] and i=3 returns
               // row[2], while i=0 or i=4 throws.
               if (i > 0 && i <= row.length) {
            return row[ i - 1 ] ;
               } else {
                  throw new IllegalArgumentException("Invalid index :" + i);
               }
            }
         };
      }

      public final int getRowCount() {
         return chart.getDataRowSize();
      }

      /**
       * Normalizes the row with getValidRow and checkStrArr, then returns whatever searchRecord
       * finds in the chart's current column data.
       */
      public final int matchRecord(IRow r) {
         Object[] newrec = getValidRow(r);
         return
               searchRecord(chart.getColData(),
                  checkStrArr(newrec
         ));
      }

      //  ************* Setting a Result Set
      public final IResultSet getData() {
         // Builds a result set from the chart's current column data on each call.
         return
               ColData.
               getResultSet(chart.getColData());
      }

      public final void setData(IResultSet rs) throws Exception {
         // A DbData already holds column data and is used directly; any other result set is
         // converted by ColData.getColData.
         if (rs instanceof DbData) {
            chart = setNewData(((DbData) rs).getColData());
         }
         else {
            chart = setNewData(ColData.getColData(rs));
         }
         // Source code 0 marks in-memory data, and the stored original in-memory columns are
         // dropped.
         chart.originalColDataFromMemSource = null;
         chart.sourceData = 0;
         preparePaint();
      }

      public final ISpreadSheetModel getSpreadSheetModel() {
         return spreadSheet;
      }

      public final void setSpreadSheetModel(ISpreadSheetModel sheet) {
         int[] map = null;
         ColData[] colDataArray = null;
         int dim;

         // Chart type 17 uses one dimension from column 0. Every other type uses column 1 then
         // column 0 over two dimensions.
         if (chart.getChartType() == 17) {
            dim = 1;
            map = new int[1];
            map[ 0 ] = 0;
      }
      else {
            dim = 2;
            map = new int[2];
            map[ 0 ] = 1;
            map[ 1 ] = 0;
      }

      // Default this value back
         chart.valueCol = 2;
      chart.subvalueCol = -1;

      // The model is stored even when null, which removes it from getSpreadSheetModel.
      spreadSheet = sheet;
         if (sheet == null)
            return;
         // A single listener instance is created lazily and reused for every model passed in
         // later.
         if (spreadSheetListener == null) {
            spreadSheetListener = new CSpreadSheetListener();
      }

      sheet.addSpreadSheetModelListener(spreadSheetListener);
         colDataArray = ColData.getColData(sheet);
         // On conversion failure, the model is already stored and the listener is already
         // attached, but the chart data is left as it was.
         if (colDataArray == null) {
            System.out.println("Error converting spreadsheet model");
            return;
      }

      // Uses the fixed map built above directly and ignores any pending newColInfo, which
      // preparePaint may still apply afterwards.
      chart = chart.setNewData(colDataArray, map, dim);
         chart.originalColDataFromMemSource = null;
         chart.sourceData = 0;
         preparePaint();

      } // setSpreadSheetModel

   } // CInputData

   /**
    * Contains get/set access to plot attributes.
    */
   class CPlot implements IPlot {

      /**
       * Width, height and position are read and written as proportions held by the chart.
       */
      public final float getRelativeWidth() {
         return chart.getChartWidthProp();
      }

      public final void setRelativeWidth(float width) {
         chart.setChartWidthProp(width);
      }

      public final float getRelativeHeight() {
         return chart.getChartHeightProp();
      }

      public final void setRelativeHeight(float height) {
         chart.setChartHeightProp(height);
      }

      /**
       * Returns a new Position each call, so changing it has no effect until it is passed to
       * setPosition.
       */
      public Position getPosition() {
         return new Position(chart.getChart_XProp(), chart.getChart_YProp());
      }
      public final void setPosition(Position p) {
         chart.setChart_XProp(p.getX());
         chart.setChart_YProp(p.getY());
      }

      public final boolean isBorderVisible() {
         return chart.getBorderState();
      }

      public final void setBorderVisible(boolean b) {
         chart.setBorderState(b);
      }

      /**
       * Changes the color field of the chart's border object in place. setBorderColor works the
       * same way.
       */
      public final Color getBorderColor() {

         return chart.getBorder().areaColor;
      }

      public final void setBorderColor(Color c) {

         chart.getBorder().areaColor = c;
      }

      public final int getBorderThickness() {
         return chart.getBorderThickness();
      }

      public final void setBorderThickness(int x) {
         chart.setBorderThickness(x);
      }

      public final boolean isBackgroundVisible() {
         return chart.getBackgroundState();
      }

      public final void setBackgroundVisible(boolean b) {
         chart.setBackgroundState(b);
      }

      public final Color getBackgroundColor() {

         return chart.getBackground().areaColor;
      }

      /**
       * For charts that are not two-dimensional, the axis object a_x is also given the new color.
       */
      public final void setBackgroundColor(Color c) {

         chart.getBackground().areaColor = c;
         if(!chart.is2DimChart()){
            chart.a_x.setColor(c);
      }
      }

      /**
       * Appearance and depth are plain fields on the chart's background object, stored without
       * range checks.
       */
      public final int getAppearance() {
         return chart.getBackground().appearance;
      }

      public final void setAppearance(int x) {
         chart.getBackground().appearance = x;
      }

      public final int getDepth() {
         return chart.getBackground().depth;
      }
      public final void setDepth(int x) {
         chart.getBackground().depth = x;
      }
   } // CPlot

   /**
    * Contains get/set access to data hint attributes.
    */
   class CDataHint implements IHint {
      public final void setEnabled(boolean b) {
         chart.setShowDataState(b);
      }

      public final boolean isEnabled() {
         return chart.getShowDataState();
      }

      /**
       * Reads the data-hint background color from the view panel.
       */
      public final Color getBackgroundColor() {
         return vpanel.dataBgColor;
      }

      /**
       * Also overwrites the link-hint background. To give links their own color, set it through
       * CHyperLinkHint after this call.
       */
      public final void setBackgroundColor(Color c) {
         vpanel.linkBgColor = c;
         vpanel.dataBgColor = c;

      }

      /**
       * Has an effect only when a 3D panel exists; otherwise the call is ignored.
       */
      public final void setHintBoxInfo(IHintBoxInfo hintBoxInfo) {
         if (vpanel3d != null) {
            vpanel3d.setHintBoxInfo(hintBoxInfo);
      }
      }

      /**
       * Returns null when no view panel exists.
       */
      public final PickData getPickData(int x,int y)
      {
         if ( vpanel != null )
            return vpanel.getPickData(x,y) ;

         return null;
      }

      /**
       * Unlike getPickData, this uses vpanel without a null check.
       */
      public final Dimension getOffset(){
         return vpanel.getHintBoxOffset();
      }

      public final void setOffset(Dimension offset){
         vpanel.setHintBoxOffset(offset);
      }

      /**
       * Returns a view onto the panel's data-hint font and color fields, so setters take effect
       * directly.
       */
      public final IText gethText() {

         return new IText() {

            public final Color getColor() {

               return vpanel.dataFontColor;
            }

            // Setting the data-hint color or font also overwrites the link-hint values, in the
            // same way as the background color.
            public final void setColor(Color c) {

               vpanel.linkFontColor = c;
               vpanel.dataFontColor = c;

            }
            public final Font getFont() {
               return vpanel.dataFont;
            }

            public final void setFont(Font f) {
               vpanel.linkFont = f;
               vpanel.dataFont = f;
            }

            public final int getAngle() {
               return 0;
            }

            // Hint text is never rotated, so getAngle always returns 0 and any attempt to set an
            // angle throws.
            public final void setAngle(int angle) {
               throw
                     new IllegalArgumentException(
                     "Cannot set angle for hint");
            }
         };
      }

   } // CDataHint
   /**
    * Contains get/set access to link hint attributes.
    */
   class CHyperLinkHint implements IHint {
      /**
       * Link hints are switched on or off by the panel's showLink flag, separate from the chart's
       * data-hint state.
       */
      public final void setEnabled(boolean b) {
         vpanel.showLink = b;
      }

      public final boolean isEnabled() {
         return vpanel.showLink;
      }

      public final Color getBackgroundColor() {
         return vpanel.linkBgColor;
      }

      /**
       * Changes only the link colors, unlike the data-hint setter, which writes both.
       */
      public final void setBackgroundColor(Color c) {
         vpanel.linkBgColor = c;

      }

      /**
       * Passes the info to the same 3D panel setter as CDataHint, so the two hint kinds share it.
       */
      public final void setHintBoxInfo(IHintBoxInfo hintBoxInfo) {
         if (vpanel3d != null) {
            vpanel3d.setHintBoxInfo(hintBoxInfo);
      }
      }

      /**
       * Uses the same pick lookup as the data hint, returning null when no view panel exists.
       */
      public final PickData getPickData(int x,int y)
      {
         if ( vpanel != null )
            return vpanel.getPickData(x,y) ;

         return null;
      }

      public final Dimension getOffset(){
      return vpanel.getHyperLinkOffset();
      }

      public final void setOffset(Dimension offset){
         vpanel.setHyperLinkOffset(offset);
      }

      /**
       * The returned object reads and writes only the link font and color fields of the panel.
       */
      public final IText gethText() {

         return new IText() {

            public final Color getColor() {

               return vpanel.linkFontColor;
            }

            public final void setColor(Color c) {
               vpanel.linkFontColor = c;

            }
            public final Font getFont() {

               return vpanel.linkFont;
            }

            public final void setFont(Font f) {
               vpanel.linkFont = f;
            }

            public final int getAngle() {
               return 0;
            }

            // As with data hints, link text cannot be rotated.
            public final void setAngle(int angle) {
               throw
                     new IllegalArgumentException(
                     "Cannot set angle for hint");
            }
         };
      }

   }

    /*
     * Defines an abstract chart panel that holds one Chart and exposes groups of chart settings
     * through two inner property-set classes. CBubblePropertySet and CPiePropertySet are non-static
     * inner classes, so every method reads the enclosing panel's chart field at the moment it runs and
     * forwards the call there, or to the IPieChart view returned by getPieChart(). No settings are
     * stored in the property sets themselves, so reassigning chart changes what an existing
     * property-set object controls. Every pie method checks instanceof IPieChart on each call and
     * throws IllegalArgumentException when the chart is not a pie chart. Some pie setters then call
     * setrepaint(true) to request a redraw.
     */

    /**
     * Forwards bubble settings to the chart with no chart-type check, unlike the pie set, so these
     * calls go through even on a chart that is not a bubble chart, and none of them requests a
     * repaint.
     */
    class CBubblePropertySet implements IBubblePropertySet {

        public final int getDrawMode() {
            // Reads the chart's bubbleDrawMode field directly, so the value is whatever the last
            // setDrawMode or other writer stored, with no translation.
            return chart.bubbleDrawMode;
        }

        public final void setDrawMode(int drawMode) {
            chart.bubbleDrawMode = drawMode;
        }

        public final void setBlackBorderVisible(boolean b) {
            chart.setDataBorder(b);
        }

        public final boolean isBlackBorderVisible() {
            return chart.getDataBorder();
        }

        public final double getAxisUnitToRadiusRatio() {
            return chart.axisUnitToRadiusRatio;
        }

        /**
         * Stores the ratio as given: zero, negative or NaN values are not rejected here.
         */
        public void setAxisUnitToRadiusRatio(double axisUnit) {
            chart.axisUnitToRadiusRatio = axisUnit;
        }

        public final void setAreaProportionalToValue(boolean b) {
            chart.setBubbleAreaToValue(b);
        }

        public final boolean isAreaProportionalToValue() {
            return chart.getBubbleAreaToValue();
        }

        /**
         * Passes a fixed intensity of 66 and skips the clamp in the overload below; 66 already
         * lies inside the 1 to 100 range that overload enforces.
         */
        public final void set3DShading(boolean b) {
            chart.set3DBubblesDrawn(b, 66);
        }

        /**
         * Clamps intensity to 1..100 before forwarding, upper bound first and then lower: 150
         * becomes 100, 0 and -5 become 1, and 50 passes unchanged.
         */
        public final void set3DShading(boolean b, int intensity) {
            intensity = (intensity > 100 ? 100 : intensity); 
            intensity = (intensity < 1 ? 1 : intensity);
            chart.set3DBubblesDrawn(b, intensity);
        }

        /**
         * Reports only the on/off flag; read the intensity separately through get3DLightIntensity.
         */
        public final boolean is3DShading() {
            return chart.is3DBubblesDrawn();
        }

        public final int get3DLightIntensity() {
            return chart.get3DBubblesLight();
        }

    }
    /**
     * Pie-only settings, split between the generic chart (sector counts, legend symbol, border,
     * states) and the pie helper from getPieChart() (angle, explosion, label styles and offsets);
     * every method repeats the same instanceof IPieChart guard before touching either.
     */
    class CPiePropertySet implements IPiePropertySet {

        public final int getRotationAngle() {
            // The check runs on every call because chart may be replaced after this object is
            // created.
            if(chart instanceof IPieChart) {
                return ((IPieChart)chart).getPieChart().getRotateAngle();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        public final void setRotationAngle(int angle) {
            if(chart instanceof IPieChart) {
                ((IPieChart)chart).getPieChart().setRotateAngle(angle);
                // A new rotation changes the whole layout, so a redraw is requested right after
                // the angle is stored.
                setrepaint(true);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * valId selects the slice; the returned flag says whether that slice is drawn pulled out
         * of the pie.
         */
        public final boolean isExploded(int valId) {
            if(chart instanceof IPieChart) {
                return ((IPieChart)chart).getPieChart().getPieSlice(valId);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * Changes one slice's exploded flag and asks for a redraw so the slice moves at once.
         */
        public final void setExploded(int valId, boolean b) {
            if(chart instanceof IPieChart) {
                ((IPieChart)chart).getPieChart().setPieSlice(valId,b);
                setrepaint(true);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        public final boolean isExplodeUsingSectorGap() {
            if(chart instanceof IPieChart) {
                return ((IPieChart)chart).getPieChart().isSectorGapEnabled();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        public final void setExplodeUsingSectorGap(boolean b) {
            if(chart instanceof IPieChart) {
                ((IPieChart)chart).getPieChart().setSectorGapEnabled(b);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * The helper's distance is narrowed to float by the cast, so any extra precision it holds
         * is dropped.
         */
        public final float getExplodeRadialPos() {
            if(chart instanceof IPieChart) {
                return (float)((IPieChart)chart).getPieChart().getSliceDistance();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * Distance is clamped to 0..2 before storing: -0.3 is stored as 0, 2.5 as 2, and 1.2
         * unchanged.
         */
        public final void setExplodeRadialPos(float distance) {
            if(chart instanceof IPieChart) {
                if(distance < 0) {
                    distance = 0;
                } else if(distance > 2) {
                    distance = 2;
                }
                ((IPieChart)chart).getPieChart().setSliceDistance(distance);
                setrepaint(true);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        public final float getLabelRadialPos() {
            if(chart instanceof IPieChart) {
                return (float)((IPieChart)chart).getPieChart().getFontDistance();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * Unlike setExplodeRadialPos, this value is passed through with no clamping.
         */
        public final void setLabelRadialPos(float distance) {
            if(chart instanceof IPieChart) {
                ((IPieChart)chart).getPieChart().setFontDistance(distance);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }           
        }

        /**
         * Shorthand for the first pie: pieId is fixed at 0.
         */
        public final ILabel gethLabel(int valId) {
            return gethLabel(0,valId);
        }

        /**
         * Builds a fresh handle per call; pieId and valId are captured as finals and only affect
         * the offset methods. The instanceof check runs once, here: each later call on the handle
         * casts chart again without checking, so if chart is replaced by a non-pie chart a
         * ClassCastException follows.
         */
        public final ILabel gethLabel(final int pieId, final int valId) {

            if(chart instanceof IPieChart) {

                return new ILabel() {

                    // Color, font and angle take no pieId or valId, so they are shared by every
                    // pie label; changing them through one handle changes them for all.
                    public Color getColor() {
                        return ((IPieChart)chart).getPieChart().getLabelColor();
                    }
            
                    public void setColor(Color c) {
                        ((IPieChart)chart).getPieChart().setLabelColor(c);
                    }
        
                    public Font getFont() {
                        return ((IPieChart)chart).getPieChart().getLabelFont();
                    }
        
                    public void setFont(Font f) {
                        ((IPieChart)chart).getPieChart().setLabelFont(f);
                    }
        
                    public int getAngle() {
                        return ((IPieChart)chart).getPieChart().getLabelAngle();
                    }
        
                    public void setAngle(int a) {
                        ((IPieChart)chart).getPieChart().setLabelAngle(a);
                    }
            
                    // Visibility is a single chart-wide flag, not per slice.
                    public final boolean isVisible() {
                        return chart.getLabelState();
                    }
            
                    public final void setVisible(boolean b) {
                        chart.setLabelState(b);
                    }
        
                    // The first argument 0 is the selector every label handle passes (value
                    // handles use 1, percent 2, category 3); true asks for the horizontal part and
                    // false for the vertical part, each truncated to int.
                    public final Dimension getOffset() {
                        return new Dimension((int)((IPieChart)chart).getPieChart().getOffset(0,true,pieId,valId),
                                             (int)((IPieChart)chart).getPieChart().getOffset(0,false,pieId,valId));
                    }

                    // Width goes to the horizontal offset and height to the vertical one in two
                    // separate calls; a null Dimension throws NullPointerException at p.width
                    // before anything is stored.
                    public final void setOffset(Dimension p) {
                        ((IPieChart)chart).getPieChart().setOffset(0,true,p.width,pieId,valId);
                        ((IPieChart)chart).getPieChart().setOffset(0,false,p.height,pieId,valId);
                    }

                    // Pie labels have no number format, so both format methods always throw.
                    public final IFormat getFormat() {
                        throw new IllegalArgumentException("Format not supported for pie labels.");
                    }
            
                    public final void setFormat(IFormat f) {
                        throw new IllegalArgumentException("Format not supported for pie labels.");
                    }
                };
                
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * Same pieId 0 shorthand as gethLabel(int).
         */
        public final ILabel gethValueLabel(int valId) {
            return gethValueLabel(0,valId);
        }

        /**
         * Same handle pattern as gethLabel, but every style call goes to the value-specific
         * getters and setters, and offsets use selector 1.
         */
        public final ILabel gethValueLabel(final int pieId, final int valId) {
            if(chart instanceof IPieChart) {

                return new ILabel() {

                    // As with labels, value color, font and angle are shared by all pies and
                    // slices.
                    public Color getColor() {
                        return ((IPieChart)chart).getPieChart().getValueColor();
                    }
            
                    public void setColor(Color c) {
                        ((IPieChart)chart).getPieChart().setValueColor(c);
                    }
        
                    public Font getFont() {
                        return ((IPieChart)chart).getPieChart().getValueFont();
                    }
        
                    public void setFont(Font f) {
                        ((IPieChart)chart).getPieChart().setValueFont(f);
                    }
        
                    public int getAngle() {
                        return ((IPieChart)chart).getPieChart().getValueAngle();
                    }
        
                    public void setAngle(int a) {
                        ((IPieChart)chart).getPieChart().setValueAngle(a);
                    }
            
                    // Chart-wide value visibility flag, not per slice.
                    public final boolean isVisible() {
                        return chart.getValueState();
                    }
            
                    public final void setVisible(boolean b) {
                        chart.setValueState(b);
                    }
        
                    public final Dimension getOffset() {
                        return new Dimension((int)((IPieChart)chart).getPieChart().getOffset(1,true,pieId,valId),
                                             (int)((IPieChart)chart).getPieChart().getOffset(1,false,pieId,valId));
                    }

                    public final void setOffset(Dimension p) {
                        ((IPieChart)chart).getPieChart().setOffset(1,true,p.width,pieId,valId);
                        ((IPieChart)chart).getPieChart().setOffset(1,false,p.height,pieId,valId);
                    }

                    // Value labels also reject formats in both directions.
                    public final IFormat getFormat() {
                        throw new IllegalArgumentException("Format not supported for pie values.");
                    }
            
                    public final void setFormat(IFormat f) {
                        throw new IllegalArgumentException("Format not supported for pie values.");
                    }
                };                
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * Same pieId 0 shorthand as the other single-argument handle getters.
         */
        public final ILabel gethPercentLabel(int valId) {
            return gethPercentLabel(0,valId);
        }

        /**
         * Percent handle: offsets use selector 2, and it is the only pie handle whose format
         * methods work.
         */
        public final ILabel gethPercentLabel(final int pieId, final int valId) {
            if(chart instanceof IPieChart) {

                return new ILabel() {

                    public Color getColor() {
                        // Percent color, font and angle are shared across all pies, like the other
                        // styles.
                        return ((IPieChart)chart).getPieChart().getPercentColor();
                    }
            
                    public void setColor(Color c) {
                        ((IPieChart)chart).getPieChart().setPercentColor(c);
                    }
        
                    public Font getFont() {
                        return ((IPieChart)chart).getPieChart().getPercentFont();
                    }
        
                    public void setFont(Font f) {
                        ((IPieChart)chart).getPieChart().setPercentFont(f);
                    }
        
                    public int getAngle() {
                        return ((IPieChart)chart).getPieChart().getPercentAngle();
                    }
        
                    public void setAngle(int a) {
                        ((IPieChart)chart).getPieChart().setPercentAngle(a);
                    }
            
                    // Chart-wide percent visibility flag, not per slice.
                    public final boolean isVisible() {
                        return chart.getPercentState();
                    }
            
                    public final void setVisible(boolean b) {
                        chart.setPercentState(b);
                    }
        
                    public final Dimension getOffset() {
                        return new Dimension((int)((IPieChart)chart).getPieChart().getOffset(2,true,pieId,valId),
                                             (int)((IPieChart)chart).getPieChart().getOffset(2,false,pieId,valId));
                    }

                    public final void setOffset(Dimension p) {
                        ((IPieChart)chart).getPieChart().setOffset(2,true,p.width,pieId,valId);
                        ((IPieChart)chart).getPieChart().setOffset(2,false,p.height,pieId,valId);
                    }

                    // Returns the chart's shared spec numeric format, so every percent handle sees
                    // the same object.
                    public final IFormat getFormat() {
                        return chart.getSpecNumericFormat();
                    }
            
                    // The format is first passed through checkNumericFormat and only its result is
                    // stored on the chart.
                    public void setFormat(IFormat f) {
                        chart.setSpecNumericFormat(checkNumericFormat(f));
                    }
                };                
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * One handle per pie: the slice index passed to the offset calls is always 0, and the
         * selector is 3.
         */
        public final ILabel gethCategoryLabel(final int pieId) {
            if(chart instanceof IPieChart) {

                return new ILabel() {

                    public Color getColor() {
                        // Category label styles go through the CatLabel getters and setters and
                        // are shared by every pie.
                        return ((IPieChart)chart).getPieChart().getCatLabelColor();
                    }
            
                    public void setColor(Color c) {
                        ((IPieChart)chart).getPieChart().setCatLabelColor(c);
                    }
        
                    public Font getFont() {
                        return ((IPieChart)chart).getPieChart().getCatLabelFont();
                    }
        
                    public void setFont(Font f) {
                        ((IPieChart)chart).getPieChart().setCatLabelFont(f);
                    }
        
                    public int getAngle() {
                        return ((IPieChart)chart).getPieChart().getCatLabelAngle();
                    }
        
                    public void setAngle(int a) {
                        ((IPieChart)chart).getPieChart().setCatLabelAngle(a);
                    }
            
                    // Chart-wide category label visibility flag.
                    public final boolean isVisible() {
                        return chart.getCatLabelState();
                    }
            
                    public final void setVisible(boolean b) {
                        chart.setCatLabelState(b);
                    }
        
                    public final Dimension getOffset() {
                        return new Dimension((int)((IPieChart)chart).getPieChart().getOffset(3,true,pieId,0),
                                             (int)((IPieChart)chart).getPieChart().getOffset(3,false,pieId,0));
                    }

                    public final void setOffset(Dimension p) {
                        ((IPieChart)chart).getPieChart().setOffset(3,true,p.width,pieId,0);
                        ((IPieChart)chart).getPieChart().setOffset(3,false,p.height,pieId,0);
                    }

                    // Category labels reject formats in both directions, like label and value
                    // handles.
                    public final IFormat getFormat() {
                        throw new IllegalArgumentException("Format not supported for pie values.");
                    }
            
                    public final void setFormat(IFormat f) {
                        throw new IllegalArgumentException("Format not supported for pie values.");
                    }
                };
                
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * Read from the generic chart rather than the getPieChart() helper, though the pie-type
         * guard still applies.
         */
        public final int getSectorCount() {
            if(chart instanceof IPieChart) {
                return chart.getPieSectors();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * The count is stored on the chart in every case, but setrepaint(true) is called only when
         * is2DimChart() returns false.
         */
        public final void setSectorCount(int numSectors) {
            if(chart instanceof IPieChart) {
                chart.setPieSectors(numSectors);
                if(!chart.is2DimChart()) 
                    setrepaint(true);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        public final int getRepeatArcCount() {
            if(chart instanceof IPieChart) {
                return chart.getPieRepeatArc();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * Same pattern as setSectorCount: the value is always stored, and a repaint is requested
         * only for charts that are not 2-dim.
         */
        public final void setRepeatArcCount(int numRep) {
            if(chart instanceof IPieChart) {
                chart.setPieRepeatArc(numRep);
                if(!chart.is2DimChart())                         
                    setrepaint(true);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * The percent-in-legend setting maps to the chart's smart state flag, so both methods here
         * read and write that one flag.
         */
        public final void setPercentVisibleInLegend(boolean b) {
            if(chart instanceof IPieChart) {
                chart.setSmartState(b);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        public final boolean isPercentVisibleInLegend() {
            if(chart instanceof IPieChart) {
                return chart.getSmartState();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * Maps to the chart's radial border state flag; the getter below reads the same flag.
         */
        public final void setRadialBorderDrawnForZero(boolean b) {
            if(chart instanceof IPieChart) {
                chart.setRadialBorderState(b);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        public final boolean isRadialBorderDrawnForZero() {
            if(chart instanceof IPieChart) {
                return chart.getRadialBorderState();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        /**
         * Forwards to the chart's zero-labels-visible state; the getter below returns that same
         * state.
         */
        public final void setZeroLabelsVisible(boolean b) {
            if(chart instanceof IPieChart) {
                chart.setZeroLabelsVisibleState(b);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        public final boolean isZeroLabelsVisible() {
            if(chart instanceof IPieChart) {
                return chart.getZeroLabelsVisibleState();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }             
        }

        /**
         * The separator lives on the chart's legend object, so a null legend would throw
         * NullPointerException even on a pie chart.
         */
        public final char getSepSymbol() {
            if(chart instanceof IPieChart) {
                return chart.legend.getPieSepSymbol();
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }

        public final void setSepSymbol(char c) {
            if(chart instanceof IPieChart) {
                chart.legend.setPieSepSymbol(c);
            } else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }

        /**
         * Border color is passed to the chart as given; the getter returns what the chart holds.
         */
        public final void setBorderColor(Color newColor) {

            if(chart instanceof IPieChart) {
                chart.setPieBorderColor(newColor);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }
    
        public final Color getBorderColor() {

            if(chart instanceof IPieChart) {
                return chart.getPieBorderColor();        
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }
        }
    
        /**
         * Toggles the chart's pie extend-line setting; isExtendLineDrawn reads it back.
         */
        public final void setExtendLineDrawn(boolean drawn){

            if(chart instanceof IPieChart) {
                chart.setPieExtendLineDrawn(drawn);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }            
        }
    
        public final boolean isExtendLineDrawn(){

            if(chart instanceof IPieChart) {
                return chart.isPieExtendLineDrawn();            
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }                        
        }

        /**
         * Rows are laid out by the chart; the value is forwarded with no range check, so zero or
         * negative counts reach the chart unchanged.
         */
        public void setPiePerRow(int val) {

            if(chart instanceof IPieChart) {
                chart.setPiePerRow(val);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }             
        }

        public int getPiePerRow() {

            if(chart instanceof IPieChart) {
                return chart.getPiePerRow();            
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }                         
        }

        /**
         * Forwards the flag to the chart's pie-specific linear drawing setting; isDrawLinearly
         * below reads it back.
         */
        public void setDrawLinearly(boolean b)
        {
            if(chart instanceof IPieChart) {
                chart.setDrawLinearlyForPies(b);
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }             
        }

        public boolean isDrawLinearly()
        {
            if(chart instanceof IPieChart) {
                return chart.isDrawLinearlyForPies();            
            }
            else {
                throw new IllegalArgumentException("Not a pie chart!");
            }                         
        }
    

      public void setBestFit(boolean b){
         if(chart instanceof sellerio.chart.IPieChart)
            chart.setBestFitForPies(b);
         else
            throw new IllegalArgumentException("Not a pie chart!");
      }

      /**
       * The boolean argument is not read; the result comes only from the chart.
       */
      public boolean isBestFit(boolean b){
         if(chart instanceof sellerio.chart.IPieChart)
            return chart.isBestFitForPies();
         else
            throw new IllegalArgumentException("Not a pie chart!");
      }

      public void setGapRatioBetweenPies(double ratio){
         if(chart instanceof sellerio.chart.IPieChart)
            chart.setGapRatioBetweenPies(ratio);
         else
            throw new IllegalArgumentException("Not a pie chart!");
      }

      public double getGapRatioBetweenPies(){
         if(chart instanceof sellerio.chart.IPieChart)
            return chart.getGapRatioBetweenPies();
         else
            throw new IllegalArgumentException("Not a pie chart!");
      }
   }

    /*
     * Exposes chart-type-specific settings (pie, surface, overlay, radar, line, Gantt, box and dial)
     * through small inner adapter classes that each implement one property-set interface and forward
     * every call to the shared chart object. The adapters keep no state of their own: each call reads
     * the outer chart field at that moment, so replacing that field redirects every adapter to the new
     * chart. Array-backed settings such as layer types, axis positions and needle lengths are handled
     * the same way: the current array is fetched, one slot is changed and the whole array is handed
     * back to the chart.
     */

   /**
    * Forwards directly with no type check, so it works on whatever chart is currently held.
    */
   class CSurfacePropertySet implements ISurfacePropertySet{

      public final Color getSurfaceColor(){
         return chart.get3DSurfaceColor();
      }

      public final void setSurfaceColor(Color color){
         chart.set3DSurfaceColor(color);
      }   	
   }
    class COverlayPropertySet implements IOverlayPropertySet{
   
	   /**
	    * The layer count is the length of the chart's series-type array, and a missing array
	    * counts as zero layers.
	    */
	   public int getLayerCount(){
		   if(chart.getSeriesType() != null)
			   return chart.getSeriesType().length;
		   return 0;
	   }
	   
	
		 /**
		  * Returns -1 when there is no series-type array or i is at or past its end; only the
		  * upper bound is checked, so a negative i reaches the array access and throws
		  * ArrayIndexOutOfBoundsException.
		  */
		 public final int getLayerType(int i){
			 if(chart.getSeriesType() != null){
				 if(i < chart.getSeriesType().length)
					 return chart.getSeriesType()[i];				 
			 }
			 return -1;
		   }
	   
    // only -1 (unset), 7, 3 and 0 are accepted as layer types
    public final void setLayerType(int i, int type){
    	if(type != -1 && type != 7 && type != 3 && type != 0)
    		return;
    	// The array is changed in place and then passed back through setSeriesType so the chart
    	// receives the new value; a null array or an index past the end makes the call a silent
    	// no-op, so layers cannot be added here.
    	int [] series_type = chart.getSeriesType();
    	if(series_type != null){
    		if(i < series_type.length){
    			series_type[i] = type;
    			chart.setSeriesType(series_type);
    		}
    	}
    }

	   
    // -2 marks a series drawn on the secondary axis, -1 the primary one
    public final boolean getAxisPosition(int i){
    	// Both this getter and getAxis read the same axis-position array, so a slot holding -2
    	// reports true here and -2 from getAxis.
    	if(chart.getAxisPosition() != null){
    		if(i < chart.getAxisPosition().length)
    			return (chart.getAxisPosition()[i] == -2);
    	}
    	return false;
    }

    /**
     * Writing false stores -1, which overwrites any explicit axis index that setAxis may have
     * placed in the same slot.
     */
    public final void setAxisPosition(int i, boolean pos){
       	int [] axis_position = chart.getAxisPosition();
    	if(axis_position != null){
    		if(i < axis_position.length){
    			axis_position[i] = (pos)? -2 : -1;
    			chart.setAxisPosition(axis_position);
    		}
    	}
    }
    
    // Axis assigned to a series; -3 stands for the series' own axis
    public final int getAxis(int i){
        // A slot equal to its own index is reported as -3; for example, with positions {-1, 1, 0},
        // getAxis(1) gives -3, getAxis(2) gives 0 and getAxis(0) gives -1, and an absent array or
        // an index past the end gives -1.
        if(chart.getAxisPosition() != null){
           if(i < chart.getAxisPosition().length) 
              return (chart.getAxisPosition()[i] == i)? -3 : chart.getAxisPosition()[i];
        } 
        return -1;
    }

    /**
     * The reverse mapping of getAxis: setAxis(2, -3) stores 2 in slot 2, and any other value,
     * including -1 or -2, is stored unchanged, so setAxis(i, -2) has the same effect as
     * setAxisPosition(i, true).
     */
    public final void setAxis(int i, int pos){
       	int [] axis_position = chart.getAxisPosition();
    	if(axis_position != null){
    		if(i < axis_position.length){
    			axis_position[i] = (pos == -3)? i : pos;
    			chart.setAxisPosition(axis_position);
    		}
    	}
    }
    
    public final boolean isAutoAxisPosition(){
    	return chart.isAutoAxisPosition();
    }
    
    public final void setAutoAxisPosition(boolean autoPos){
       	chart.setAutoAxisPosition(autoPos);
    }
    
    public final int getAxisGapOffset(){
    	return chart.getAxisGapOffset();
    }
    
    public final void setAxisGapOffset(int gap){
       	chart.setAxisGapOffset(gap);
    }
    
    /**
     * Overlay transparency and Gantt translucency are the same chart setting, so changing one also
     * changes the other.
     */
    public final boolean isOverlayTransparent(){
    	return chart.isTranslucent();	
    }
    
    public final void setOverlayTransparent(boolean isTransp){
    	chart.setTranslucent(isTransp);
    }
    

   }
   /**
    * Label offsets are stored per series on the chart, and the dial adapter forwards to the same
    * storage, so both adapters see the same offsets.
    */
   class CRadarPropertySet implements IRadarPropertySet {

      public final Dimension getLabelOffset(int series){
         return chart.getLabelOffset(series);
      }

      public final void setLabelOffset(int series, Dimension xOffY ){
         chart.setLabelOffset(series, xOffY);
      }

      public final void setLabelOffset(Dimension[] labelOffset){
         chart.setLabelOffset(labelOffset);
      }

      public final int countLabelOffset(){
         return chart.countLabelOffset();
      }
   }
    class CLinePropertySet implements ILinePropertySet {

      public final boolean isStepLineDrawn(){
         return chart.getStepLineState();
      }

      public final double getStepLineRatio(){
         return chart.getStepLineRatio();
      }

      public final void setStepLineRatio(double ratio){
         chart.setStepLineRatio(ratio);
      }
      /**
       * sets the step lines for the entire chart, with a ratio of 1.0
       * @param bSet true to draw step lines between points
       */
      public final void setStepLineDrawn(boolean bSet){
         // Because this goes through the two-argument form, it also resets any ratio set earlier
         // with setStepLineRatio to 1.0.
         setStepLineDrawn(bSet, 1.0);
      }

      /**
       * Sets the step line states one by one
       * @param stepLines boolean array of step line states
       */
      public final void setSelectiveStepLineDrawn(boolean[] stepLines){
         // Per-series step states are passed to the chart as given, separately from the global
         // state set by setStepLineDrawn.
         chart.setSelectiveStepLineState(stepLines);
      }

      /**
       * Gets the step line states one by one
       * @return boolean array of step line states
       */
      public final boolean[] getSelectiveStepLineDrawn(){
         return chart.getSelectiveStepLineState();
      }

      /**
       *
       * @return true if selective step lines have been used
       */
      public final boolean isSelectiveStepLineUsed(){
         return chart.isSelectiveStepLineUsed();
      }

      /**
       * The state is set before the ratio, and the ratio is written even when bSet is false.
       */
      public final void setStepLineDrawn(boolean bSet, double dbRatio){
         chart.setStepLineState( bSet);
         chart.setStepLineRatio( dbRatio);
      }

      /**
       * @param layout
       */
      public final void setLayout(int layout){
         // Layout is one chart-wide value shared with the box adapter's setLayout.
         chart.setLayout(layout);
      }

      /**
       * @return layout
       */
      public final int getLayout(){
         return chart.getLayout();
      }

      /**
       * Area under the line
       * @param state true to fill the area under the line
       */
      public final void setAreaVisible(boolean state){
         chart.setAreaUnderLineVisible(state);
      }

      /**
       * Area under the line
       * @return true if the area under the line is filled
       */
      public final boolean isAreaVisible(){
         return chart.isAreaUnderLineVisible();
      }

      /**
       * Colors to be used for area under the line
       * @param colorAbove color to be used for areas above origin
       * @param colorBelow color to be used for areas below origin
       */
      public final void setAreaColors(java.awt.Color colorAbove,
                                      java.awt.Color colorBelow){
         // Both colors are always set together, so changing one needs the current value of the
         // other, read back through the getters below.
         chart.setAreaUnderLineColors(colorAbove, colorBelow);
      }

      /**
       * Color to be used for area under the line above origin
       */
      public final java.awt.Color getAreaColorAbove(){
         return chart.getAreaUnderLineColorAbove();
      }

      /**
       * Color to be used for area under the line below origin
       */
      public final java.awt.Color getAreaColorBelow(){
         return chart.getAreaUnderLineColorBelow();
      }

      public final void setDataDrawnOnTop(boolean drawOnTop){
         chart.setDataDrawnOnTop(drawOnTop);
      }

      public final boolean isDataDrawnOnTop(){
         return chart.isDataDrawnOnTop();
      }
   }
   /**
    * Every scale setting here works on axis index 0, which this adapter treats as the Gantt time
    * axis.
    */
   class CGanttPropertySet implements IGanttPropertySet {

      public final boolean isTranslucent(){
         return chart.isTranslucent();
      }

      public final void setTranslucent(boolean bSet){
         chart.setTranslucent(bSet);
      }

      public final boolean isDateTimeDisplay(){
         return chart.isGanttDateTimeDisplay();
      }

      public final void setDateTimeDisplay(boolean bSet){
         chart.setGanttDateTimeDisplay(bSet);
      }

      public final sellerio.util.IFormat getAxisLabelFormat(){
         return chart.getGanttLabelFormat();
      }

      /**
       * Label format, origin, scale and step changes each call setrepaint(true) after updating the
       * chart; the translucency, week-display and arrow setters do not.
       */
      public final void setAxisLabelFormat(sellerio.util.IFormat labelformat){

         chart.setGanttLabelFormat(labelformat);
         setrepaint(true);
      }

      public final boolean isOriginAutomatic(){
         return chart.getAxisAutoOrigin(0);
      }

      public final void setOriginAutomatic(boolean bSet){
         chart.setAxisAutoOrigin(0, bSet);
         setrepaint(true);
      }

      public final boolean isScaleAutomatic(){
         return chart.getAxisAutoScale(0);
      }

      public final void setScaleAutomatic(boolean bSet){
         chart.setAxisAutoScale(0, bSet);
         setrepaint(true);
      }

      public final long getMinScale(){
         // The chart's axis value is cast to long, so any fractional part is dropped; the value
         // matches the millisecond time written by setMinScale.
         return((long)chart.getAxisMinScale(0));
      }

      /**
       * The Date is stored as its getTime() millisecond count, and a null Date throws
       * NullPointerException before the chart changes; automatic origin is then switched on if it
       * was off, which also triggers its own repaint request.
       */
      public final void setMinScale(java.util.Date minScale){
         chart.setAxisMinScale(0, minScale.getTime());
         if(!isOriginAutomatic())
            setOriginAutomatic(true);
         setrepaint(true);
      }

      public final long getMaxScale(){
         return((long)chart.getAxisMaxScale(0));
      }

      /**
       * Same sequence as setMinScale: store the milliseconds, switch on the automatic origin if
       * needed, then request a repaint.
       */
      public final void setMaxScale(java.util.Date maxScale){
         chart.setAxisMaxScale(0, maxScale.getTime());
         if(!isOriginAutomatic())
            setOriginAutomatic(true);
         setrepaint(true);
      }

      public final long getScaleStep(){
         return((long)chart.getAxisStepSize(0));
      }

      public final void setScaleStep(java.util.Date step){
         // The step is taken as the Date's millisecond count, so a Date one hour after the epoch
         // gives a step of 3600000.
         chart.setAxisStepSize(0, step.getTime());
         setrepaint(true);
      }

      public final boolean isDisplayByWeek(){
         return chart.isDisplayByWeek();
      }

      public final void setDisplayByWeek(boolean state){
         chart.setDisplayByWeek(state);
      }

      public final boolean isArrowsDrawn(){
         return chart.isGanttArrowsDrawn();
      }

      public final void setArrowsDrawn(boolean bSet){
         chart.setGanttArrowsDrawn(bSet);
      }
   }
   /**
    * Shares the single chart layout value with the line adapter, so a layout set through either
    * adapter is seen by both.
    */
   class CBoxPropertySet implements IBoxPropertySet {

      /**
       * @param layout
       */
      public final void setLayout(int layout){
         chart.setLayout(layout);
      }

      /**
       * @return layout
       */
      public final int getLayout(){
         return chart.getLayout();
      }
   }
    class CDialPropertySet implements IDialPropertySet{

      /**
       * number of needles
       */
      public int getNeedleCount(){
         // The needle count comes only from the hand-length array, so a missing array counts as
         // zero needles.
         if(chart.getHandLength() != null)
            return chart.getHandLength().length;
         return 0;
      }

      /**
       *
       * @param needle is the number of the needle
       * @return needle length, or -1 if there is no such needle
       */
      public final double getNeedleLength(int needle){
         if(chart.getHandLength() != null){
            if(needle < chart.getHandLength().length)
               return chart.getHandLength()[needle];
         }
         return -1;
      }

      /**
       *
       * @param needle is the number of the needle
       * @param length is the needle length
       */
      public final void setNeedleLength(int needle, double length){
         // The chart's array is updated in one slot and passed back through setHandLength; a null
         // array or an out-of-range needle makes this a silent no-op, so no needles are added
         // here.
         double [] handLength = chart.getHandLength();
         if(handLength != null){
            if(needle < handLength.length){
               handLength[needle] = length;
               chart.setHandLength(handLength);
            }
         }

      }

      /**
       * get the center point radius
       * @return radius of the center point
       */
      public final double getCenterPointRadius(){
         // The center point is drawn from the chart's internal-dial radius and center color
         // settings.
         return chart.getRadiusForInternalDial();
      }

      /**
       * set the center point radius
       * @param center is the radius of the center point
       */
      public final void setCenterPointRadius(double center){
         chart.setRadiusForInternalDial(center);
      }

      /**
       * get the center point color
       * @return color of the point in the center
       */
      public final Color getCenterPointColor(){
         return chart.getCenterColorForDial();
      }

      /**
       * set the center point color
       * @param color to be used for center point
       */
      public final void setCenterPointColor(Color color){
         chart.setCenterColorForDial(color);
      }

      /**
       * get the start angle
       * @return start angle
       */
      public final double getStartAngle(){
         return chart.getStartAngleForDial();
      }


      /**
       * set the start angle
       * @param angle set dial's start angle
       */
      public final void setStartAngle(double angle){
         // Start and end angles are stored independently, and neither setter checks one against
         // the other.
         chart.setStartAngleForDial(angle);
      }

      /**
       * get the end angle
       * @return end angle
       */
      public final double getEndAngle(){
         return chart.getEndAngleForDial();
      }

      /**
       * set the end angle
       * @param angle set dial's end angle
       */
      public final void setEndAngle(double angle){
         chart.setEndAngleForDial(angle);
      }

      /**
       * These four label-offset methods forward to the same chart storage as the radar adapter.
       */
      public final Dimension getLabelOffset(int series){
         return chart.getLabelOffset(series);
      }

      public final void setLabelOffset(int series, Dimension xOffY ){
         chart.setLabelOffset(series, xOffY);
      }

      public final void setLabelOffset(Dimension[] labelOffset){
         chart.setLabelOffset(labelOffset);
      }

      public final int countLabelOffset(){
         return chart.countLabelOffset();
      }

      /*
       * Hand methods are aliases of the needle methods
       */
      public int getHandCount(){
         // Delegates through getNeedleCount, so a hand count is always the same as the needle
         // count.
         return this.getNeedleCount();
      }

      public final double getHandLength(int hand){
         return this.getNeedleLength(hand);
      }

      public final void setHandLength(int hand, double length){
         // Same silent no-op as setNeedleLength when the array is missing or the index is past its
         // end.
         setNeedleLength(hand, length);
      }
   }

    /*
     * Exposes the data-point settings of the shared `chart` field (ordering, sorting, colors, labels,
     * lines, points, candlesticks and value-based color bands) through the inner `CDataPointSet`
     * class. Most methods forward straight to a `Chart` method; some then call `setrepaint`. Order-,
     * step- and format-changing setters pass `true` to `setrepaint`, while color, shape, size, style
     * and thickness setters pass `false`. Every method dereferences `chart`, so the outer class must
     * have assigned it before any `CDataPointSet` call. `reverseOrder` and `setColorSeparators` chain
     * other methods of the same class, so changes to `setOrder`, `getOrder` or `setColors` also change
     * them.
     */

    /**
     * 
    * <p>
    * Defines basic chart element and element property manipulations for chart
    * </p>
    */
    class CDataPointSet implements IDataPointSet
    {
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getOrder(int)
         */
        public final String[] getOrder(int seriesType)
        {
            // Series types 0, 1 and 2 select the category, series and sum-by dimension of a fresh
            // `ColInfo` built from the chart on each call, so the index follows the chart's
            // current state; any other value throws.
            switch(seriesType)
            {
            case 0 : 
                return chart.getFieldOrder(new ColInfo(chart).categoryDim);
            case 1 : 
                return chart.getFieldOrder(new ColInfo(chart).seriesDim);
            case 2 : 
                return chart.getFieldOrder(new ColInfo(chart).sumByDim);
            default:
                throw new IllegalArgumentException("Unsupported map type :"+seriesType);
            }
        }
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setOrder(int, java.lang.String[])
         */
        public final void setOrder(int seriesType, String[] data)
        {
            // Uses the same 0/1/2 dimension mapping as `getOrder`; an invalid type throws before
            // `setrepaint` is reached, so nothing is changed or repainted.
            switch(seriesType)
            {
            case 0 : 
                chart.setFieldOrder(new ColInfo(chart).categoryDim, data);
                break;
            case 1 : 
                chart.setFieldOrder(new ColInfo(chart).seriesDim, data);
                break;
            case 2 : 
                chart.setFieldOrder(new ColInfo(chart).sumByDim, data);
                break;
            default:
                throw new IllegalArgumentException("Invalid series type :"+seriesType);
            }
            // Reached only after a valid type has stored the new order.
            setrepaint(true);
        }
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#reverseOrder(int)
         */
        public final void reverseOrder(int seriesType)
        {
            // Reads the current order so it can be written back reversed, for example
            // ["A","B","C"] becomes ["C","B","A"]; `getOrder` and `setOrder` both reject an
            // unsupported type.
            String[] origArr = getOrder(seriesType);
            String[] replArr = new String[origArr.length];
            for(int i=0; i<origArr.length;i++)
            replArr[i] = origArr[origArr.length -1 -i].toString();
            // Goes through `setOrder` so the reversed array is stored and a repaint is requested.
            setOrder(seriesType, replArr);
            // Flips the legend's reverse flag on each call, so the legend follows the data;
            // calling twice restores both the data order and the legend.
            if(chart.legend.getReverse()) 
                chart.legend.setReverse(false);
            else
                chart.legend.setReverse(true);
        }
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setSortOrder(int, int)
         */
        public final void setSortOrder(int seriesType, int type)
        {
            // Uses the same dimension mapping as `getOrder`, but calls the boolean overload of
            // `setFieldOrder`: `type` 0 passes `true` and any other value passes `false`.
            switch(seriesType)
            {
            case 0 : 
                chart.setFieldOrder(new ColInfo(chart).categoryDim, type==0);
                break;
            case 1 : 
                chart.setFieldOrder(new ColInfo(chart).seriesDim, type==0);
                break;
            case 2 : 
                chart.setFieldOrder(new ColInfo(chart).sumByDim, type==0);
                break;
            default:
                throw new IllegalArgumentException("Invalid series type :"+seriesType);
            }
            setrepaint(true);
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setValueSortOrder(int)
         */
        public final void setValueSortOrder(int type)
        {
            // Stores 1 for `type` 0 and 2 for any other type, even when no reordering follows.
            if(type == 0)
                chart.sortValue = 1;
            else
                chart.sortValue = 2;
            // Value ordering and repaint happen only when the last `mDataLen` entry exceeds 1;
            // otherwise only `sortValue` changes. An empty `mDataLen` would throw.
            if(chart.mDataLen[chart.mDataLen.length-1] > 1)
            {
                // `type` 0 passes `true` as the second flag, matching the convention of
                // `setSortOrder`.
                chart.setValueOrder(true, type==0);
                setrepaint(true);
            }
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#gethLabel()
         */
        public final ILabel gethLabel()
        { return new CDataTopLabel();}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#gethSecondaryLabel()
         */
        public final ILabel gethSecondaryLabel()
        { return new CDataTopLabel2();}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setStackSectionLabelVisible(boolean)
         */
        public final void setStackSectionLabelVisible(boolean b)
        {
            // Forwards the flag only; unlike the label-side setters, no repaint is requested here.
            chart.setStackLabelState(b);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isStackSectionLabelVisible()
         */
        public final boolean isStackSectionLabelVisible()
        {
            // Returns the state stored by `setStackSectionLabelVisible`.
            return chart.getStackLabelState();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setDataLabelInfo(sellerio.util.IDataLabelInfo)
         */
        public void setDataLabelInfo(IDataLabelInfo data)
        {
            // Passes the label info object to the chart unchanged, with no repaint.
            chart.setPrimaryDataLabelInfo(data);
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setSecondaryDataLabelInfo(sellerio.util.IDataLabelInfo)
         */
        public void setSecondaryDataLabelInfo(IDataLabelInfo data)
        {
            // Counterpart of `setDataLabelInfo` for the secondary labels; it also requests no
            // repaint.
            chart.setSecondaryDataLabelInfo(data);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isLabelOnPositiveSide()
         */
        public boolean isLabelOnPositiveSide()
        {
            // Reads the flag written by `setLabelOnPositiveSide`.
            return chart.isLabelOnPositiveSide();
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLabelOnPositiveSide(boolean)
         */
        public void setLabelOnPositiveSide(boolean state)
        {
            // The side flag is stored first so the repaint requested next sees it.
            chart.setLabelOnPositiveSide(state);
            setrepaint(true);
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isLabelOnNegativeSide()
         */
        public boolean isLabelOnNegativeSide()
        {
            // Reads the flag written by `setLabelOnNegativeSide`.
            return chart.isLabelOnNegativeSide();
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLabelOnNegativeSide(boolean)
         */
        public void setLabelOnNegativeSide(boolean state)
        {
            // Stores the negative-side flag before repainting, as the positive-side setter does.
            chart.setLabelOnNegativeSide(state);
            setrepaint(true);
        }   
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isShowSeriesInTopLabel()
         */
        public boolean isShowSeriesInTopLabel()
        {
        	// Reads the flag written by `showSeriesInTopLabel`.
        	return chart.isShowSeriesInTopLabel();
        }
        
        /**
         * Stores the flag without requesting a repaint.
         */
        public void showSeriesInTopLabel(boolean b)
        {
        	chart.showSeriesInTopLabel(b);
        }
        
        /**
         * Maps to the chart's J2D rotate setting; `setJava2DRotateTextEnabled` writes the same
         * setting.
         */
        public boolean isJava2DRotateTextEnabled()
        {
            return chart.isJ2DRotateEnabled();
        }
        
        /**
         * Stores the rotate flag without requesting a repaint.
         */
        public void setJava2DRotateTextEnabled(boolean b)
        {
        	chart.setJ2DRotateEnabled(b);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getColors()
         */
        public final Color[] getColors()
        { return chart.getDataColor();}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setColors(java.awt.Color[])
         */
        public final void setColors(Color[] color)
        { 
            // Uses the first color as the root color, so a null array throws
            // `NullPointerException` and an empty one throws `ArrayIndexOutOfBoundsException`.
            setColors(color, color[0]);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setColors(java.awt.Color[], java.awt.Color)
         */
        public final void setColors(Color[] color, Color rootColor)
        {
            // Both `setColors` overloads end here, and `setColorSeparators` also finishes through
            // this path.
            chart.setDataColor(color, rootColor);
            // Color changes request a repaint with `false`, unlike order changes, which pass
            // `true`.
            setrepaint(false);
        }
    
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#gethHint()
         */
        public final IHint gethHint()
        { return new CDataHint();} 

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getReplacedText(java.lang.String)
         */
        public String getReplacedText(String originalText)
        {
            // Looks up the replacement stored for this text in the chart's `valueTable`; `replace`
            // adds entries to the same table.
            return chart.valueTable.findUniqueKeyValue(originalText);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#replace(java.lang.String, java.lang.String)
         */
        public final void replace(String originalText, String replacedText)
        { chart.valueTable.addUniqueKeyValue(originalText, replacedText);}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getOriginalTextList()
         */
        public Enumeration getOriginalTextList()
        {
            // Keys of `valueTable`, which are the original texts given to `replace`.
            return chart.valueTable.getUniqueKeyList();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getReplacedTextList()
         */
        public Enumeration getReplacedTextList()
        {
            // Elements of `valueTable`, which are the replacement texts given to `replace`.
            return chart.valueTable.getUniqueElementList();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getBarGapToWidthRatio()
         */
        public final float getBarGapToWidthRatio()
        { return (float)chart.getBarwidthRatio(); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setBarGapToWidthRatio(float)
         */
        public final void setBarGapToWidthRatio(float x)
        { chart.setBarwidthRatio(x); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isEndToEnd()
         */
        public final boolean isEndToEnd()
        { return !chart.showOffsetTicker(); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setEndToEnd(boolean)
         */
        public final void setEndToEnd(boolean b)
        { chart.setOffsetTicker(!b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isBorderVisible()
         */
        public final boolean isBorderVisible()
        { return chart.getDataBorder();}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setBorderVisible(boolean)
         */
        public final void setBorderVisible(boolean b)
        { chart.setDataBorder(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#areConnectLinesVisible()
         */
        public final boolean areConnectLinesVisible()
        { return chart.getLineState(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setConnectLinesVisible(boolean)
         */
        public final void setConnectLinesVisible(boolean b)
        { chart.setLineState(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isShowShadowOnLine()
         */
        public final boolean isShowShadowOnLine()
        { return chart.isShowShadowOnLine(); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setShowShadowOnLine(boolean)
         */
        public final void setShowShadowOnLine(boolean b)
        { chart.setShowShadowOnLine(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isShowShadowOnPoint()
         */
        public final boolean isShowShadowOnPoint()
        { return chart.isShowShadowOnPoint(); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setShowShadowOnPoint(boolean)
         */
        public final void setShowShadowOnPoint(boolean b)
        { chart.setShowShadowOnPoint(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getLineThickness()
         */
        public final int getLineThickness() 
        {
            // Reports only the first entry of the per-series thickness array; an empty array would
            // throw.
            return chart.getDataLineThickness()[0];
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLineThickness(int)
         */
        public final void setLineThickness(int thickness)
        {
            // Single-value overload of `setDataLineThickness`; unlike the array setter, it
            // requests no repaint.
            chart.setDataLineThickness(thickness);
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getLineXOffset()
         */
        public final int getLineXOffset() 
        {
            // The line X offset is stored in the chart as `xshift`; `setLineXOffset` writes the
            // same value.
            return chart.get_xshift();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLineXOffset(int)
         */
        public final void setLineXOffset(int offset)
        {
            // Stores the offset without requesting a repaint.
            chart.set_xshift(offset);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isDottedLineForNull()
         */
        public final boolean isDottedLineForNull() 
        {
            // Reads the null-line flag shared with `setDataLineForNull`.
            return chart.getNullDataLine();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setDottedLineForNull(boolean)
         */
        public final void setDottedLineForNull(boolean b)
        {
            // Sets the flag that controls drawing lines across null data.
            chart.setNullDataLine(b);
            // `false` keeps the dotted style, so this call behaves like `setDataLineForNull(b,
            // true)`.
            chart.applyLineStyleToNullData(false);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setDataLineForNull(boolean, boolean)
         */
        public final void setDataLineForNull(boolean b, boolean drawDottedLine)
        {
            // Shares the null-line flag with `setDottedLineForNull`.
            chart.setNullDataLine(b);
            // Inverted: `drawDottedLine` true passes `false` (dotted), and false passes `true`, so
            // the series' own line style is used across nulls.
            chart.applyLineStyleToNullData(!drawDottedLine);
        }

        /**
         * Reads the zero-as-null flag; it is stored apart from the null-as-zero flag.
         */
        public final boolean isZeroAsNullData()
        {
            // Returns the chart's stored value directly.
            return chart.isZeroAsNullData();
        }
        
        /**
         * Sets zero-as-null without clearing null-as-zero, so both flags can be true at once.
         */
        public final void setZeroAsNullData(boolean b)
        {
            // No repaint is requested after this change.
            chart.setZeroAsNullData(b);
        }
        
        /**
         * Reads the null-as-zero flag, the mirror of `isZeroAsNullData`.
         */
        public final boolean isNullDataAsZero()
        {
            // Returns the chart's stored value directly.
            return chart.isNullDataAsZero();
        }
        
        /**
         * Sets null-as-zero without changing the zero-as-null flag.
         */
        public final void setNullDataAsZero(boolean b)
        {
            // No repaint is requested after this change.
            chart.setNullDataAsZero(b);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isAreaVisible()
         */
        public final boolean isAreaVisible()
        { return chart.getAreaState(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setAreaVisible(boolean)
         */
        public final void setAreaVisible(boolean b)
        { chart.setAreaState(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#arePointsVisible()
         */
        public final boolean arePointsVisible()
        { return chart.getPointState(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPointsVisible(boolean)
         */
        public final void setPointsVisible(boolean b)
        { chart.setPointState(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#arePointsUniformForLine()
         */
        public final boolean arePointsUniformForLine()
        { return chart.isSyncPointColorForLine(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPointsUniformForLine(boolean)
         */
        public final void setPointsUniformForLine(boolean b)
        { chart.setSyncPointColorForLine(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isPointBorderVisible()
         */
        public final boolean isPointBorderVisible()
        { return chart.isDrawPointBorder(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPointBorderVisible(boolean)
         */
        public final void setPointBorderVisible(boolean b)
        { chart.setDrawPointBorder(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getPointShapes()
         */
        public final int[] getPointShapes()
        { return chart.getDataShape(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPointShapes(int[])
         */
        public final void setPointShapes(int[] shapes)
        {
            // The shape codes are handed to the chart as given, before the repaint request.
            chart.setDataShape(shapes);
            // Passes `false`, like the other per-series appearance setters.
            setrepaint(false); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getPointSizes()
         */
        public final int[] getPointSizes()
        { return chart.getDataSize(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPointSizes(int[])
         */
        public final void setPointSizes(int[] size)
        { 
            // The sizes array is passed through without any range check.
            chart.setDataSize(size);
            // Passes `false`, like the shape and style setters.
            setrepaint(false); 
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getLineStyles()
         */
        public final int[] getLineStyles()
        { return chart.getLineStyle(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLineStyles(int[])
         */
        public final void setLineStyles(int[] style)
        {
            // The line style codes are stored as given.
            chart.setLineStyle(style);
            // Passes `false`, like the other per-series appearance setters.
            setrepaint(false); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getDataLineThickness()
         */
        public final int[] getDataLineThickness()
        { return chart.getDataLineThickness(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setDataLineThickness(int[])
         */
        public final void setDataLineThickness(int[] thickness)
        {
            // Array overload; unlike the single-int `setLineThickness`, it is followed by a
            // repaint.
            chart.setDataLineThickness(thickness);
            // Passes `false`, like the other appearance setters.
            setrepaint(false); 
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#areHidden(int)
         */
        public final boolean[] areHidden(int colIndex)
        { return chart.getHideDataItems(colIndex);}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setHidden(int, boolean[])
         */
        public final void setHidden(int colIndex, boolean[] b)
        {chart.setHideDataItems(colIndex, b);}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getGridStep(int)
         */
        public final int getGridStep(int colIndex)
        { return getTickerStep( colIndex); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setGridStep(int, int)
         */
        public final void setGridStep(int colIndex, int stepSize)
        { setTickerStep( colIndex, stepSize);}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getTickerStep(int)
         */
        public final int getTickerStep(int colIndex)
        { return chart.getTickerStepSize( colIndex);}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setTickerStep(int, int)
         */
        public final void setTickerStep(int colIndex, int stepSize)
        { chart.setTickerStepSize( colIndex, stepSize);
            // `setGridStep` also ends here, because grid step and ticker step are one per-column
            // setting.
            setrepaint(true); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getLabelFormat(int)
         */
        public IFormat getLabelFormat(int colIndex)
        { return chart.getLabelFormat( colIndex); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLabelFormat(int, sellerio.util.IFormat)
         */
        public final void setLabelFormat(int colIndex, IFormat format)
        { chart.setLabelFormat( colIndex, format );
            // Changing a column's label format changes its text, so a repaint with `true` follows.
            setrepaint(true); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getLabelStep(int)
         */
        public final int getLabelStep(int colIndex)
        { return chart.getLabelStepSize(colIndex); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLabelStep(int, int)
         */
        public final void setLabelStep(int colIndex, int size)
        {
            // Plain step setter; unit, ordering and starting date are left as they were.
            chart.setLabelStepSize(colIndex, size);
            // Passes `true`, as for the ticker step.
            setrepaint(true);
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLabelStep(int, int, int, boolean, java.util.Date)
         */
        public final void setLabelStep(int colIndex, int size, int unit, boolean isAscending, Date startingDate)
        {
            // The step size is stored for every column type, before the type check.
            chart.setLabelStepSize(colIndex, size);
            // Reads the column's type before it was converted, to decide whether the date-related
            // settings apply.
            int type = chart.colData[colIndex].getOriginalDataType();
            // date and time column types
            if(type == 92 || type == 91 || type == 93)
            {
                // Repeats the store from above, so it has no extra effect; the unit, ordering and
                // starting date follow only for these types.
                chart.setLabelStepSize(colIndex, size);
                chart.setLabelStepUnit(colIndex, unit);
                chart.setLabelOrdering(colIndex, isAscending);
                // The starting date is stored together with the same ascending flag given to
                // `setLabelOrdering`.
                chart.setLabelStartingDate(colIndex, isAscending, startingDate);
            }
            // Repaints for every type, including columns that only received the step size.
            setrepaint(true);
        }
        

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLimitAtAxisScale(boolean)
         */
        public final void setLimitAtAxisScale(boolean b)
        { chart.setDataLimitAtAxisScale(b); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isLimitAtAxisScale()
         */
        public final boolean isLimitAtAxisScale()
        { return chart.isDataLimitAtAxisScale(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isTranslucent()
         */
        public final boolean isTranslucent() 
        {
            // Reads the chart's translucency flag.
            return chart.isTranslucent(); 
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setTranslucent(boolean)
         */
        public final void setTranslucent(boolean b) 
        {
            // Stores the flag without requesting a repaint.
            chart.setTranslucent(b); 
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPositionFromOrigin(float)
         */
        public final void setPositionFromOrigin(float midPoint)
        {
            // The value is passed through unclamped, unlike the candlestick width.
            chart.setPositionFromOrigin(midPoint);
        }

        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setCandleStickWidth(float)
         */
        public final void setCandleStickWidth(float cWidth)
        {
            // Caps the width at 1, so 1.5 becomes 1.0.
            cWidth = ((cWidth>1)?1:cWidth);
            // Raises the width to at least 0.1, so 0.05 becomes 0.1 and 0.4 stays as it is; NaN
            // fails both comparisons and passes through.
            cWidth = (float)((cWidth<0.1)?0.1:cWidth);
            // Stores the clamped width, which `getCandleStickWidth` returns.
            chart.setCandleWidth(cWidth);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getCandleStickWidth()
         */
        public final float getCandleStickWidth()
        {
            // Returns the clamped width that was stored.
            return chart.getCandleWidth();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setCandleStickColors(java.awt.Color, java.awt.Color)
         */
        public final void setCandleStickColors(Color upTickColor, Color downTickColor)
        {
            // Both colors are stored in one call; there is no setter for only one of them.
            chart.setCandleColors(upTickColor, downTickColor);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getCandleStickUpColor()
         */
        public final Color getCandleStickUpColor()
        {
            // Returns the up-tick color set by `setCandleStickColors`.
            return chart.getCandleUpColor();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getCandleStickDownColor()
         */
        public final Color getCandleStickDownColor()
        {
            // Returns the down-tick color set by `setCandleStickColors`.
            return chart.getCandleDownColor();
        }


        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setXAxisDrawnAtTop(boolean)
         */
        public final void setXAxisDrawnAtTop(boolean bTop)
        { chart.setXAxisAtTop( bTop ); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isXAxisDrawnAtTop()
         */
        public final boolean isXAxisDrawnAtTop()
        { return chart.isXAxisAtTop(); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setConnectLinesInOriginalOrder(boolean)
         */
        public final void setConnectLinesInOriginalOrder(boolean origOrder)
        {
            // Stores the flag without requesting a repaint.
            chart.setLineInOriginalOrder(origOrder);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isConnectLinesInOriginalOrder()
         */
        public final boolean isConnectLinesInOriginalOrder()
        {
            // Reads the flag written by `setConnectLinesInOriginalOrder`.
            return chart.isLineInOriginalOrder();
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setColorSeparators(java.awt.Color[], java.lang.Object[], int)
         */
        public final void setColorSeparators(Color[] color, Object[] value, int type)
        {
            // A null threshold array or color array leaves the chart untouched, with no reorder
            // and no repaint.
            if((value==null)||(color==null))
                return;
            // `count` is the number of thresholds tested. If there are not more colors than
            // thresholds, one color is held back as the fallback: 3 values with 3 colors gives
            // count 2 and fallback `color[2]`. With 2 values and 4 colors, count stays 2, the
            // fallback is `color[2]` and `color[3]` is never used.
            int count = value.length;
            if(color.length <= value.length)
                count = color.length - 1;
            // Sets the order of field 0 with the same `type` flag used by the comparisons below,
            // before the field names are read.
            chart.setFieldOrder(0, type == 0);
            setrepaint(true);
            // Field names come from the column that `mDataMap[0]` points to, and one color is
            // produced per name.
            Object fieldName[] = chart.colData[chart.mDataMap[0]].getFieldName();
            Color newColor[] = new Color[fieldName.length];
            // Each field name is tested against the thresholds in order, and the first success
            // decides its color.
            for(int i=0; i<fieldName.length;i++)
            {
                // Only thresholds 0 to `count`-1 are tested; index `count` is kept for the
                // fallback.
                for(int j=0; j<count; j++)
                {
                    // A threshold is compared only when it has the same kind as the field name
                    // (number, date, string or boolean); mixed kinds never match and fall through.
                    if(fieldName[i] instanceof Number && value[j] instanceof Number)
                    {
                        NumberCompare f = new NumberCompare(((Number)fieldName[i]));
                        NumberCompare v = new NumberCompare(((Number)value[j]));
                        // The `type==0` flag passed to `greaterThan` is the same flag used for the
                        // sort at the top.
                        if(v.greaterThan(type==0, f))
                        {
                            newColor[i] = color[j];
                            // `break` ends the search, so with thresholds [10,20] and colors
                            // [red,green,blue], a name matched first at j=0 gets red even if j=1
                            // would also match.
                            break;
                        }
                    }
                    else if(fieldName[i] instanceof Date && value[j] instanceof Date)
                    {
                        DateCompare f = new DateCompare((Date)fieldName[i]);
                        DateCompare v = new DateCompare((Date)value[j]);
                        if(v.greaterThan(type==0, f))
                        {
                            newColor[i] = color[j];
                            break;
                        }
                    }
                    // A separate `if`, not `else if`, but it can only match when both values are
                    // strings, so it never duplicates the number or date branches.
                    if(fieldName[i] instanceof String && value[j] instanceof String)
                    {
                        StringCompare f = new StringCompare((String)fieldName[i]);
                        StringCompare v = new StringCompare((String)value[j]);
                        if(v.greaterThan(type==0, f))
                        {
                            newColor[i] = color[j];
                            break;
                        }
                    }
                    // Boolean thresholds are compared the same way, through `BooleanCompare`.
                    if(fieldName[i] instanceof Boolean && value[j] instanceof Boolean)
                    {
                        BooleanCompare f = new BooleanCompare((Boolean)fieldName[i]);
                        BooleanCompare v = new BooleanCompare((Boolean)value[j]);
                        if(v.greaterThan(type==0, f))
                        {
                            newColor[i] = color[j];
                            break;
                        }
                    }
                }
                // A name that passed no threshold gets the held-back color, which is blue in the
                // example above.
                if(newColor[i] == null)
                    newColor[i] = color[count];
            }
            // Goes through the single-argument `setColors`, so `newColor[0]` becomes the root
            // color and a second repaint request follows, this time with `false`.
            setColors(newColor);
        }
    }

    /*
     * An abstract chart panel that exposes the chart API through small inner adapter classes. Each
     * adapter turns an interface call into field writes and method calls on the shared protected chart
     * object. Many setters then call setrepaint, passing true or false, to flag a redraw. The table
     * adapter hides the table and shows it again around layout changes. The drill-down adapter also
     * updates the view panel's flag and calls refresh. Both chart and vpanel must be assigned before
     * any adapter method runs, because every adapter dereferences them without a null check.
     */

	/**
	 * Adapter for the secondary series; nearly every member forwards to the Chart accessor whose
	 * name ends in 2.
	 */
	class CSecondaryChart implements ISecondaryChart
	{
		public final int getCombinationType()	{return chart.getComboType();	}
		public final void setCombinationType(int comboType){chart.setComboType(comboType);
		// The true argument to setrepaint is passed only when the chart is not two-dimensional; a
		// two-dimensional chart gets no setrepaint call here.
		if (!chart.is2DimChart()) setrepaint(true);}
		
		/**
		 * Builds a fresh CLegend on every call rather than caching one, so callers should not rely
		 * on identity between calls.
		 */
		public final ILegend gethLegend()		{return new CLegend(false);	}
		public final IAxis gethAxis(){return new CAxis(3,chart.getSecondaryIndex());}
		public final int[] getLineStyles(){return chart.getLineStyle2();}
		public final void setLineStyles(int [] style){chart.setLineStyle2(style);setrepaint(false);}
		public final int[] getDataLineThickness(){return chart.getDataLineThickness2();}
		public final void setDataLineThickness(int [] thickness){chart.setDataLineThickness2(thickness);setrepaint(false);}
		public final boolean arePointsVisible(){return chart.getPointState2();}
		public final void setPointsVisible(boolean b){chart.setPointState2(b);}
		public final boolean isPointBorderVisible(){return chart.isDrawPointBorder2();}
		public final void setPointBorderVisible(boolean b){chart.setDrawPointBorder2(b);}
		
		public final void setConnectLinesVisible(boolean b){chart.setLineState2(b);}
		public final boolean areConnectLinesVisible(){return chart.getLineState2();}
		public final boolean isStepLineDrawn(){return chart.getStepLineState2();}
		public final double getStepLineRatio(){return chart.getStepLineRatio2();}
		public final void setStepLineRatio(double ratio){chart.setStepLineRatio2(ratio);}
		/**
		 * Forwards with a ratio of 1, so turning step lines on or off also resets any ratio set
		 * earlier.
		 */
		public final void setStepLineDrawn(boolean b){setStepLineDrawn(b,1d);}
		public final void setSelectiveStepLineDrawn(boolean[] b){chart.setSelectiveStepLineState2(b);}
		public final boolean[] getSelectiveStepLineDrawn(){return chart.getSelectiveStepLineState2();}
		public final boolean isSelectiveStepLineUsed(){return chart.isSelectiveStepLineUsed2();}
		/**
		 * Writes both the state and the ratio but does not call setrepaint.
		 */
		public final void setStepLineDrawn(boolean b,double ratio){
			chart.setStepLineState2(b);
			chart.setStepLineRatio2(ratio);
		}
		public final void setValueSortOrder(int type)
		{
			// 0 sorts ascending (sortValue 3), anything else descending (sortValue 4)
			if (type==0) chart.sortValue=3;
			else chart.sortValue=4;
			// The second argument is true only for type 0, matching the ascending choice above;
			// the first argument is always false here.
			chart.setValueOrder(false, type == 0);
			setrepaint(true);
		}
		public final int[] getPointShapes(){return chart.getDataShape2();}	
		public final void setPointShapes(int [] shape){ chart.setDataShape2(shape);   setrepaint(false);}
		public final int[] getPointSizes(){return chart.getDataSize2();}	
		public final void setPointSizes(int [] size){ chart.setDataSize2(size);   setrepaint(false);}
		public final Color[] getColors(){return chart.getDataColor2();		}
		public final void setColors(Color [] color){ chart.setDataColor2(color); setrepaint(false);}
				
		public final IAxisRuler gethAxisRuler(){return new CAxisRuler(3); }
		public final void setSwapAxis(boolean state){ chart.setSwapAxis(state);}
		public final boolean isSwapAxis(){ return chart.isSwapAxis(); }
		
		public final void setAlignAxisScale(boolean state){ chart.setJoinAxis(state); }
		public final boolean isAlignAxisScale(){ return chart.isJoinAxis(); }
		
		/**
		 * The primary-axis flag is stored in the chart's show-double-value-for-line setting; both
		 * accessors use that same field.
		 */
		public final void setUsingPrimaryAxis(boolean state){ chart.setShowDoubleValueForLine(state);}
		public final boolean isUsingPrimaryAxis(){ return chart.isShowDoubleValueForLine(); }
	}
	/**
	 * Adapter over chart.gt; most getters return fixed fallback values (0, -1, false or the
	 * origin) when the table is not shown.
	 */
	class CTable implements ITable
	{
		public final void update(){}
		public final void setVisible(boolean show)
		{
			chart.gt.setVisible(chart,show);			setrepaint(true);
		}
		public final boolean isVisible(){ return chart.showTable();}
		public final void setPosition(Position position)
		{
			// Stores relative coordinates in relX and relY, while moveTable below writes the
			// absolute x and y fields.
			chart.gt.relX=position.getX();
			chart.gt.relY=position.getY();
		}
		public final void moveTable(int x,int y)
		{
			chart.gt.x=x;
			chart.gt.y=y;
		}
		public final void refreshTable(){}
		
		/**
		 * Visibility, whether the value changes, and the position are all read before anything
		 * changes. The position must be read first because getTablePosition returns (0,0) once the
		 * table is hidden. Example: a visible horizontal table at (40,300) with setTranspose(true)
		 * is hidden, flipped to isHorizontal false, cleared, shown again and moved back to
		 * (40,300). If the table is hidden, only the flag changes.
		 */
		public final void setTranspose(boolean isTranspose)
		{
			boolean isVisible=chart.showTable();			
			boolean isDifferent = getTranspose()!=isTranspose;
			Point pos= getTablePosition();
			if (isVisible && isDifferent)
			{
				setVisible(false);
				setrepaint(true);
			}
			chart.gt.isHorizontal = !isTranspose;
			if (isVisible && isDifferent)
			{
				chart.gt.clearNoSave();
				setVisible(true);
				moveTable(pos.x,pos.y);
				setrepaint(true);
			}
			
		}	
			
		public final boolean getTranspose()
		{
			// A hidden table reports false whatever isHorizontal holds.
			if (chart.showTable()) return !chart.gt.isHorizontal;
			return false;		
		}	
		/**
		 * Follows the same hide, change, clear and show sequence as setTranspose, but does not
		 * restore the earlier x/y position.
		 */
		public final void setRelativePosition(int direction)
		{
			boolean isVisible=chart.showTable();			
			boolean isDifferent = getRelativePosition()!=direction;
			if (isVisible && isDifferent)
			{
				setVisible(false);
				setrepaint(true);
			}
			chart.gt.direction = direction;
			if (isVisible && isDifferent)
			{
				chart.gt.clearNoSave();
				setVisible(true);
				setrepaint(true);
			}			
		}	
		
		public final int getRelativePosition()
		{
			// Returns -1 when the table is hidden, so a hidden table always counts as different
			// from any real direction.
			if (chart.showTable())
				return chart.gt.direction;
			else
				return -1;
		}
		
		public final Point getTablePosition()
		{
			if (chart.showTable())
				return new Point(chart.gt.x,chart.gt.y);
			else
				return new Point(0,0);
		}
				
		public final int getTableWidth()
		{
			if (chart.showTable())
				return chart.gt.getWidth();
			else
				return 0;
		}	
		
		public final int getColumnCount()
		{
			if (!chart.showTable()) return 0;
			// cBorder holds one width per column, so its length is the column count.
			return chart.gt.cBorder.length;		
		}
			
		/**
		 * Splits the total evenly with rounding, so the sum can differ from the request. Example:
		 * width 500 over 3 columns gives 166.67, rounded to 167 each, for 501 in all. With zero
		 * columns the loop does not run.
		 */
		public final void setTableWidth(int width)
		{
			if (!chart.showTable()) return;
			int ct = getColumnCount();
			int cWidth = (int) Math.rint((double)width/(double)ct);
			for (int i=0;i<ct;i++) setColumnWidth(i,cWidth);
		}	
			
		/**
		 * columnIndex must lie in 0 to getColumnCount()-1, or the array access throws; a hidden
		 * table silently ignores the call.
		 */
		public final void setColumnWidth(int columnIndex,int width)
		{
			if (!chart.showTable()) return;
			chart.gt.cBorder[columnIndex]=width;			
		}	
			
		public final int getColumnWidth(int columnIndex)
		{
			// Returns -1 when the table is hidden, unlike the width and height getters, which
			// return 0.
			if (!chart.showTable())	return -1;
			return chart.gt.cBorder[columnIndex];		
		}			
			
		public final int getTableHeight()
		{
			if (chart.showTable()) return chart.gt.getHeight();
			else return 0;
		}	
		public final boolean isTableDrawn()			{ return isVisible();		}
		public final void setTableDrawn(boolean drawn)	{setVisible(drawn);}

		public final boolean hasTabPanel(){
			if (chart.showTable())return chart.gt.tabPanel;
			else return false;
		}	
		
		/**
		 * The colour and font setters below write gt fields directly, whatever the visibility, and
		 * do not call setrepaint.
		 */
		public void setHeaderBackgroundColor(Color headerColor){
			chart.gt.headColor=headerColor;
		}
		public final Color getHeaderBackgroundColor(){
			return chart.gt.headColor;
		}
		
		public final void setCellBackgroundColor(Color cellColor){
			chart.gt.cellColor=cellColor;
		}
		public final Color getCellBackgroundColor(){
			return chart.gt.cellColor;
		}
		
		
		
		public void setHeaderTextColor(Color headerTextColor){
			chart.gt.headTextColor=headerTextColor;
		}
		public final Color getHeaderTextColor(){
			return chart.gt.headTextColor;
		}
		
		public void setCellTextColor(Color cellTextColor){
			chart.gt.cellTextColor=cellTextColor;
		}
		public final Color getCellTextColor(){
			return chart.gt.cellTextColor;
		}
		
				
		public final void setHeaderFont(Font headerFont){
			chart.gt.headFont=headerFont;
		}
		public final Font getHeaderFont(){
			return chart.gt.headFont;
		}		
		
		public final void setCellFont(Font cellFont){
			chart.gt.cellFont=cellFont;
		}
		public final Font getCellFont(){
			return chart.gt.cellFont;
		}

									
	}
	/**
	 * Adapter for drill-down settings; changes go to chart fields and the view panel flag,
	 * followed by refresh where the chart's mode changes.
	 */
	class CDrillDown implements IDrillDown
	{
		public final void setDrillName(String drillName)	{chart.drillTemplateName=drillName;}
		public final String getDrillName()					{return chart.drillTemplateName;}		
		/**
		 * Clears every piece of drill state, including preset levels, history and the time-chart
		 * flag, before refreshing; refresh may throw the declared exceptions.
		 */
		public final void resetDrillDown() throws IOException, SQLException, ClassNotFoundException{
			vpanel.isDrillDownDefined = false;
			chart.drillDownVector = null;
			chart.usedColumns = null;
			chart.summaryChart = false;
			chart.drillNumber = 0;
			chart.valueTable.setDrillHistory(null);
			chart.setTimeChart(false);
			chart.isDynamicDrillDown = false;
			refresh();
		}
		public final void setDynamicDrillDown(boolean b) throws IOException, SQLException, ClassNotFoundException
		{
			if (b)
			{ 
				chart.isDynamicDrillDown = true;
				chart.summaryChart = true;
				refresh();			
			}
			else resetDrillDown();
		}
		public final boolean isPreSetDrillDown()
		{
			// False for both a null and an empty vector, whereas countDrillDownLevel returns -1
			// for null and 0 for empty.
			if (chart.drillDownVector == null || chart.drillDownVector.size() <= 0) return false;
			return true;
		}
		
		public final int countDrillDownLevel()
		{
			if (chart.drillDownVector == null) return -1;
			return chart.drillDownVector.size();
		}

		public final boolean isDynamicDrillDown(){	return chart.isDynamicDrillDown;}

		public final void setAggregateOperator(int aggOp){chart.primaryAggregate =aggOp; }
		public final int getAggregateOperator(){return chart.primaryAggregate ; }
		public final void setSecondaryAggregateOperator(int aggOp){chart.secondaryAggregate =aggOp; }
		public final int getSecondaryAggregateOperator(int aggOp){return chart.secondaryAggregate ; }

		public final void addDrillDown(int cType,int categoryIndex,int seriesIndex,int sumbyIndex, boolean isDrill2D)
			throws IOException, SQLException, ClassNotFoundException
		{
			// Builds the column map in the order series, category, sumby, leaving out negative
			// series or sumby indexes. Example: category 2, series -1, sumby 4 gives dim 2 and map
			// [2,4]. The category is always written, so callers pass a non-negative categoryIndex.
			int dim=0;			
			if (seriesIndex >= 0) dim++;
			if (sumbyIndex >= 0) dim++;
			if (categoryIndex >= 0) dim++;			
			int[] map = new int[dim];			
			
			int i=0;
			if (seriesIndex >= 0) 
			{
				map[i]=seriesIndex;
				i++;
			}			
			map[i]=categoryIndex;
			i++;
			if (sumbyIndex >= 0)
			{
				map[i]=sumbyIndex;
				i++;
			}
			
		 	chart.addDrillDown(cType, map, dim,isDrill2D); 
			vpanel.isDrillDownDefined = true;
			// Only the first level added switches the chart to summary mode and refreshes; later
			// levels just extend the vector.
			if (chart.drillDownVector!=null && chart.drillDownVector.size() ==1)
			{
				chart.summaryChart=true;
				refresh();			
			}
		}		
		
		/**
		 * Builds the same column map as addDrillDown; number gives the position handed to
		 * chart.insertDrillDownAt.
		 */
		public final void insertDrillDownAt(int number,int cType,int categoryIndex,int seriesIndex,int sumbyIndex, boolean isDrill2D)
			throws IOException, SQLException, ClassNotFoundException
		{
			int dim=0;			
			if (seriesIndex >= 0) dim++;
			if (sumbyIndex >= 0) dim++;
			if (categoryIndex >= 0) dim++;			
			int[] map = new int[dim];			
			
			int i=0;
			if (seriesIndex >= 0) 
			{
				map[i]=seriesIndex;
				i++;
			}			
			map[i]=categoryIndex;
			i++;
			if (sumbyIndex >= 0)
			{
				map[i]=sumbyIndex;
				i++;
			}
			
		 	chart.insertDrillDownAt(number,cType, map, dim,isDrill2D); 
			vpanel.isDrillDownDefined = true;
			if (chart.drillDownVector!=null && chart.drillDownVector.size() ==1)
			{
				chart.summaryChart=true;
				refresh();			
				
			}
		}

		public final void removeDrillDown(int number) throws IOException, SQLException, ClassNotFoundException
		{
		 	chart.removeDrillDown(number);
			// Removing the last level falls back to a full reset, which clears the summary and
			// dynamic flags as well.
			if (chart.drillDownVector ==null || chart.drillDownVector.size() == 0)
			{
				resetDrillDown();
			}
		}
	
		
	}
	/**
	 * Adapter over the histogram settings; apart from the histogram flag, members read and write
	 * fields of chart.getPreprocInfo() directly and never call setrepaint.
	 */
	class CHistogramInfo implements IHistogramInfo{
		public final boolean isHistogram()	{return chart.isHistogram();	}	
		public final void setHistogram(boolean histState) {
			int categoryType = chart.getCategoryType();
			// Checks the category's SQL type before any state changes, so a rejected call leaves
			// the histogram flag as it was.
			if(categoryType == java.sql.Types.TIME || 
			   categoryType == java.sql.Types.DATE || 
			   categoryType == java.sql.Types.TIMESTAMP)
			{
				throw new IllegalArgumentException("Can't set histogram for Time\tDate\tTimestamp");
			}
			chart.setHistogram(histState);
		}	
		public final boolean isLinearScale(){
			return (chart.getPreprocInfo().isLinear);
		}		
		public void setLinearScale(boolean isLinear)
		{
			chart.getPreprocInfo().isLinear = isLinear;
		}
		public final Object getLowerBound()	{ return chart.getPreprocInfo().lBound;	}
		public void setLowerBound(Object lowerBound)
		{
				chart.getPreprocInfo().lBound= lowerBound;
		}
		public final Object getUpperBound()	{ return chart.getPreprocInfo().uBound;	}
		public void setUpperBound(Object upperBound)
		{
				chart.getPreprocInfo().uBound= upperBound;
		}
		public final boolean isRounded()	{return (chart.getPreprocInfo().bRounded);	}
		public final void setRounded(boolean rounded)	{chart.getPreprocInfo().bRounded=rounded;	}
		/**
		 * The scale is the interval number stored in the preprocessing info.
		 */
		public final Number getScale()		{return chart.getPreprocInfo().intervalNum;	}
		public final void setScale(Number value){chart.getPreprocInfo().intervalNum = value;	}			
		
	}

    /*
     * An abstract chart panel that wraps a Chart and exposes its settings through small inner adapter
     * classes. CMouseEventSet forwards mouse-gesture settings to the ViewPanel in vpanel. CPopupMenu
     * and CZoomInfo read and write state on the chart and on the object returned by its
     * getPreprocInfo. CSpreadSheetListener copies edits from a spreadsheet model back into the chart.
     * The inner classes keep no state of their own and read the outer fields on every call, so vpanel,
     * chart and spreadSheet must be assigned before their methods run, and a replaced chart is seen by
     * every adapter at once.
     */

	/**
	 * Forwards each call straight to vpanel, so the settings live in the view panel and survive
	 * any change to chart; each gesture is described by an enabled flag, a mouse modifier and a
	 * click count.
	 */
	class CMouseEventSet implements IMouseEventSet {
		/**
		 * checks if drag is enabled.
		 * 
		 * @return true if drag is enabled, false otherwise
		 */
		public final boolean isDragEnabled() {
			return vpanel.isDragEnabled();
		}

		/**
		 * sets if drag is enabled
		 * 
		 * @param b
		 *            true if drag is enabled, otherwise false
		 */
		public final void setDragEnabled(boolean b) {
			vpanel.setDragEnabled(b);
		}

		/**
		 * gets the drag modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getDragModifier() {
			return vpanel.getDragModifier();
		}

		/**
		 * sets the drag's mouse modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setDragModifier(int m) {
			vpanel.setDragModifier(m);
		}

		/**
		 * gets the drag mouse's click count
		 * 
		 * @return number of times to click mouse
		 */
		public final int getDragClickCount() {
			return vpanel.getDragClickCount();
		}

		/**
		 * sets the number of times to click mouse
		 * 
		 * @param c
		 *            click count
		 */
		public final void setDragClickCount(int c) {
			vpanel.setDragClickCount(c);
		}

		/**
		 * checks whether resize is enabled
		 * 
		 * @return resize enabled
		 */
		public final boolean isResizeEnabled() {
			return vpanel.isResizeEnabled();
		}

		/**
		 * sets if resize is enabled
		 * 
		 * @param b
		 *            true if resize is enabled
		 */
		public final void setResizeEnabled(boolean b) {
			vpanel.setResizeEnabled(b);
		}

		/**
		 * get the resize modifer
		 * 
		 * @return mouse modifier
		 */
		public final int getResizeModifier() {
			return vpanel.getResizeModifier();
		}

		/**
		 * set the resize modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setResizeModifier(int m) {
			vpanel.setResizeModifier(m);
		}

		/**
		 * get resize click count
		 * 
		 * @return number of mouse clicks
		 */
		public final int getResizeClickCount() {
			return vpanel.getResizeClickCount();
		}

		/**
		 * set resize click count
		 * 
		 * @param c
		 *            number of mouse clicks
		 */
		public final void setResizeClickCount(int c) {
			vpanel.setResizeClickCount(c);
		}

		/**
		 * check if canvas resize is enabled
		 * 
		 * @return true if canvas resize is enabled
		 */
		public final boolean isResizeCanvasEnabled() {
			return vpanel.isResizeCanvasEnabled();
		}

		/**
		 * set canvas resize enabled
		 * 
		 * @param b
		 *            true if canvas resize is enabled
		 */
		public final void setResizeCanvasEnabled(boolean b) {
			vpanel.setResizeCanvasEnabled(b);
		}

		/**
		 * get canvas resize modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getResizeCanvasModifier() {
			return vpanel.getResizeCanvasModifier();
		}

		/**
		 * set canvas resize modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setResizeCanvasModifier(int m) {
			vpanel.setResizeCanvasModifier(m);
		}

		/**
		 * get click count
		 * 
		 * @return click count
		 */
		public final int getResizeCanvasClickCount() {
			return vpanel.getResizeCanvasClickCount();
		}

		/**
		 * sets the canvas click count
		 * 
		 * @param c
		 *            click count
		 */
		public final void setResizeCanvasClickCount(int c) {
			vpanel.setResizeCanvasClickCount(c);
		}

		/**
		 * checks if forward linking is enabled
		 * 
		 * @return true if forward linking is enabled
		 */
		public final boolean isForwardLinkEnabled() {
			return vpanel.isForwardLinkEnabled();
		}

		/**
		 * set forward linking enabled
		 * 
		 * @param b
		 *            true if forward linking is enabled
		 */
		public final void setForwardLinkEnabled(boolean b) {
			vpanel.setForwardLinkEnabled(b);
		}

		/**
		 * get forward linking modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getForwardLinkModifier() {
			return vpanel.getForwardLinkModifier();
		}

		/**
		 * sets the forward linking modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setForwardLinkModifier(int m) {
			vpanel.setForwardLinkModifier(m);
		}

		/**
		 * get the forward link click count
		 * 
		 * @return click count
		 */
		public final int getForwardLinkClickCount() {
			return vpanel.getForwardLinkClickCount();
		}

		/**
		 * sets forward link click count
		 * 
		 * @param c
		 *            click count
		 */
		public final void setForwardLinkClickCount(int c) {
			vpanel.setForwardLinkClickCount(c);
		}

		/**
		 * get back link modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getBackLinkModifier() {
			// Back link has the same three settings as forward link, only declared in a different
			// order here.
			return vpanel.getBackLinkModifier();
		}

		/**
		 * set back link modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setBackLinkModifier(int m) {
			vpanel.setBackLinkModifier(m);
		}

		/**
		 * checks if back link is enabled
		 * 
		 * @return true if back link is enabled, false otherwise
		 */
		public final boolean isBackLinkEnabled() {
			return vpanel.isBackLinkEnabled();
		}

		/**
		 * sets if the back link is enabled
		 * 
		 * @param b
		 *            true if enabled
		 */
		public final void setBackLinkEnabled(boolean b) {
			vpanel.setBackLinkEnabled(b);
		}

		/**
		 * get back link click count
		 * 
		 * @return click count
		 */
		public final int getBackLinkClickCount() {
			return vpanel.getBackLinkClickCount();
		}

		/**
		 * set back link click count
		 * 
		 * @param c
		 *            click count
		 */
		public final void setBackLinkClickCount(int c) {
			vpanel.setBackLinkClickCount(c);
		}

		/**
		 * check if zoom event is enabled
		 * 
		 * @return true if zoom event is enabled
		 */
		public final boolean areZoomEventsEnabled() {
			return vpanel.areZoomEventsEnabled();
		}

		/**
		 * set zoom events enabled
		 * 
		 * @param b
		 *            true if zoom events enabled
		 */
		public final void setZoomEventsEnabled(boolean b) {
			vpanel.setZoomEventsEnabled(b);
		}

		/**
		 * get zoom modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getZoomModifier() {
			return vpanel.getZoomModifier();
		}

		/**
		 * set zoom modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setZoomModifier(int m) {
			vpanel.setZoomModifier(m);
		}

		/**
		 * get zoom click count
		 * 
		 * @return click count
		 */
		public final int getZoomClickCount() {
			return vpanel.getZoomClickCount();
		}

		/**
		 * set zoom click count
		 * 
		 * @param c
		 *            click count
		 */
		public final void setZoomClickCount(int c) {
			vpanel.setZoomClickCount(c);
		}

		/**
		 * get undo zoom modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getUndoZoomModifier() {
			// Undo zoom has only a modifier and a click count here; its enabling is not set
			// through this adapter.
			return vpanel.getUndoZoomModifier();
		}

		/**
		 * set undo zoom modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setUndoZoomModifier(int m) {
			vpanel.setUndoZoomModifier(m);
		}

		/**
		 * get undo zoom click count
		 * 
		 * @return number of clicks
		 */
		public final int getUndoZoomClickCount() {
			return vpanel.getUndoZoomClickCount();
		}

		/**
		 * set undo zoom click count
		 * 
		 * @param c
		 *            number of clicks
		 */
		public final void setUndoZoomClickCount(int c) {
			vpanel.setUndoZoomClickCount(c);
		}

	}
	/**
	 * Unlike the mouse settings, these flags are stored on chart, so they belong to whichever
	 * chart object the field holds when the call is made.
	 */
	class CPopupMenu implements IPopupMenu {
		/**
		 * check if popup menu is enabled
		 * 
		 * @return true if popup menu is enabled
		 */
		public final boolean isPopupMenuEnabled() {
			return chart.isPopupMenuEnabled();
		}

		/**
		 * set popup menu enabled
		 * 
		 * @param b
		 *            true if enabled
		 */
		public final void setPopupMenuEnabled(boolean b) {
			chart.setPopupMenuEnabled(b);
		}

		/**
		 * check if dimension popup menu is enabled
		 * 
		 * @return true if dimension popup menu is enabled
		 */
		public final boolean isDimMenuEnabled() {
			return chart.isDimMenuEnabled();
		}

		/**
		 * set dimension popup menu enabled
		 * 
		 * @param b
		 *            true of enabled, false otherwise
		 */
		public final void setDimMenuEnabled(boolean b) {
			chart.setDimMenuEnabled(b);
		}

		/**
		 * check if type popup menu is enabled
		 * 
		 * @return true if type popup menu is enabled
		 */
		public final boolean isTypeMenuEnabled() {
			return chart.isTypeMenuEnabled();
		}

		/**
		 * set type popup menu enabled
		 * 
		 * @param b
		 *            true if enabled
		 */
		public final void setTypeMenuEnabled(boolean b) {
			chart.setTypeMenuEnabled(b);
		}
	}
	/**
	 * Zoom on/off is the chart's time-chart flag, while every other setting is a field of
	 * chart.getPreprocInfo(), fetched again on each call so a replaced chart is always used.
	 */
	class CZoomInfo implements IZoomInfo {
		/**
		 * Check whether the zoom feature is enabled on the chart
		 * 
		 * @return true if enabled, false otherwise.
		 */
		public final boolean isZoomEnabled() {
			// Reports the time-chart flag directly, so a chart that was made a time chart by other
			// means reads as zoom enabled.
			return chart.isTimeChart();
		}

		/**
		 * Calling this with a parameter of true will enable the zoom feature.
		 * This feature is applicable only for data of category type : time
		 * series.
		 * 
		 * @throws IllegalArgumentException
		 *             if used in combination with category data that is not of
		 *             type time series.
		 * @param isZoomEnabled
		 *            Set to true to enable zoom and false to disable.
		 */
		public final void setZoomEnabled(boolean isZoomEnabled) {
			// The category type is checked before the flag changes; for any other type the flag is
			// left as it was and an exception is thrown, even when the argument is false.
			int cat = chart.getCategoryType();
			// 92, 91 and 93 are the time series category types
			if (cat == 92 || cat == 91
					|| cat == 93)
				chart.setTimeChart(isZoomEnabled);
			else
				throw new IllegalArgumentException(
						"Zoom can only be done on: time series data");
		}

		/**
		 * Gets the function that is used to group Category dimension values
		 * that are close enough.
		 * 
		 * @return One of the following:
		 * <br>
		 *         AGGR_SUM,AGGR_AVG,AGGR_COUNT,AGGR_MAX,AGGR_MIN
		 */
		public final int getAggregateOperator() {
			// Index 0 of aggrOp holds the primary operator and index 1 the secondary one.
			return chart.getPreprocInfo().aggrOp[0];
		}

		/**
		 * Sets the function that is used to group Category dimension values
		 * that are close enough.
		 * 
		 * @param op
		 *            must be one of the following:
		 *            <li>AGGR_SUM</li>
		 *            <li>AGGR_AVG</li>
		 *            <li>AGGR_COUNT</li>
		 *            <li>AGGR_MAX</li>
		 *            <li>AGGR_MIN</li>
		 */
		public final void setAggregateOperator(int op) {
			// Accepts only the five values 0 to 4; for example op 5 or -1 throws and leaves both
			// stored copies unchanged.
			if (op >= 0 && op < 5) {
				// The operator is written to both the preprocessing array and the chart's
				// primaryAggregate field so the two copies stay equal; setting only one would let
				// them disagree.
				chart.getPreprocInfo().aggrOp[0] = op;
				chart.primaryAggregate = op;
			} else
				throw new IllegalArgumentException("Invalid aggregate type:"
						+ op);
		}

		/**
		 * Gets function used to aggregate the secondary category dimension. The
		 * secondary dimension is one which is used inside the multi-level map.
		 * The aggregation is done on values in the level below the one being
		 * drilled down to.
		 * 
		 * @return The aggregate operator that is set.
		 */
		public final int getSecondaryAggregateOperator() {
			return chart.getPreprocInfo().aggrOp[1];
		}

		/**
		 * Sets the function used to aggregate the secondary category dimension.
		 * The secondary dimension is one which is used inside the multi-level
		 * map. The aggregation is done on values in the level below the one
		 * being drilled down to.
		 * 
		 * @param op
		 *            the operator to use.
		 */
		public final void setSecondaryAggregateOperator(int op) {
			// Same 0 to 4 range and same double write as the primary operator, here into aggrOp[1]
			// and secondaryAggregate.
			if (op >= 0 && op < 5) {
				chart.getPreprocInfo().aggrOp[1] = op;
				chart.secondaryAggregate = op;
			} else
				throw new IllegalArgumentException("Invalid aggregate type:"
						+ op);
		}

		/**
		 * Calling this with true will set the time axis scale to be linear.
		 */
		public void setLinearScale(boolean isLinear) {
			// The flag is stored first; turning it on also resets the field order of the category
			// dimension taken from a fresh ColInfo of the chart, while turning it off only clears
			// the flag and leaves the field order as it is.
			chart.getPreprocInfo().isLinear = isLinear;
			if (isLinear){
				chart.setFieldOrder(new ColInfo(chart).categoryDim, true);
			}
		}

		/**
		 * Checks whether a linear time axis scale is used
		 * 
		 * @return the state.
		 */
		public final boolean isLinearScale() {
			return chart.getPreprocInfo().isLinear;
		}

		/**
		 * Gets the lower bound - applicable only for zoom charts
		 * 
		 * @return the lower bounds of the zoom.
		 */
		public Date getLowerBound() {
			// The setter stores null or a Timestamp, which is a Date, so the cast holds for values
			// set through this class; the stored object itself is returned.
			return (Date) chart.getPreprocInfo().lBound;
		}

		/**
		 * Sets the lower bound - applicable only for zoom charts
		 * 
		 * @param lb
		 *            the lower bound of the dates
		 */
		public final void setLowerBound(Date lb) {
			Timestamp lt;
			// Null passes through and clears the bound, a Timestamp is stored as given, and any
			// other Date becomes a new Timestamp with the same millisecond time, for example a
			// Date at 1000 ms becomes a Timestamp at 1000 ms.
			if (lb == null || lb instanceof Timestamp)
				lt = (Timestamp) lb;
			else
				lt = new Timestamp(lb.getTime());
			chart.getPreprocInfo().lBound = lt;
		}

		/**
		 * Gets the upper bound for zoom charts
		 * 
		 * @return the upper bound of the zoom.
		 */
		public Date getUpperBound() {
			return (Date) chart.getPreprocInfo().uBound;
		}

		/**
		 * Sets the upper bound for zoom charts
		 * 
		 * @param ub
		 *            the upper bound of the dates
		 */
		public final void setUpperBound(Date ub) {
			Timestamp ut;
			// Follows the same conversion rule as the lower bound; there is no check that the
			// upper bound lies after the lower one.
			if (ub == null || ub instanceof Timestamp)
				ut = (Timestamp) ub;
			else
				ut = new Timestamp(ub.getTime());

			chart.getPreprocInfo().uBound = ut;
		}

		/**
		 * Get the unit of the zoom scale.
		 * 
		 * @return can be one of: IScaleConstants.SCALE_DAY
		 *         IScaleConstants.SCALE_HOUR IScaleConstants.SCALE_MILLISEC
		 *         IScaleConstants.SCALE_SECOND IScaleConstants.SCALE_MINUTE
		 *         IScaleConstants.SCALE_MONTH IScaleConstants.SCALE_WEEK
		 *         IScaleConstants.SCALE_YEAR
		 */
		public final int getScaleUnit() {
			return chart.getPreprocInfo().unit;
		}

		/**
		 * Get the interval of the scaling units
		 * 
		 * @return the interval of the unit of zoom
		 */
		public final int getScaleValue() {
			// intervalNum is held as an Integer and unboxed here, so if it is null this call
			// throws a NullPointerException.
			return chart.getPreprocInfo().intervalNum.intValue();
		}

		/**
		 * Set the scale of the days on the screen. It requires the interval and
		 * the unit eg. the equivalent to 70 Days is setScale(10, SCALE_WEEK)
		 * 
		 * @param value
		 *            the interval of the unit.
		 * @param unit
		 *            can be one of:
		 *            <li> IScaleConstants.SCALE_DAY
		 *            <li> IScaleConstants.SCALE_HOUR
		 *            <li> IScaleConstants.SCALE_MILLISEC
		 *            <li> IScaleConstants.SCALE_SECOND
		 *            <li> IScaleConstants.SCALE_MINUTE
		 *            <li> IScaleConstants.SCALE_MONTH
		 *            <li> IScaleConstants.SCALE_WEEK
		 *            <li> IScaleConstants.SCALE_YEAR
		 */
		public final void setScale(int value, int unit) {
			// Unit and value are stored without checks; for example setScale(10, SCALE_WEEK)
			// stores the unit SCALE_WEEK and an Integer of 10.
			chart.getPreprocInfo().unit = unit;
			chart.getPreprocInfo().intervalNum = new Integer(value);
		}

		/**
		 * Get the minimum unit to scale to.
		 * 
		 * @return can be one of: IScaleConstants.SCALE_DAY
		 *         IScaleConstants.SCALE_HOUR IScaleConstants.SCALE_MILLISEC
		 *         IScaleConstants.SCALE_SECOND IScaleConstants.SCALE_MINUTE
		 *         IScaleConstants.SCALE_MONTH IScaleConstants.SCALE_WEEK
		 *         IScaleConstants.SCALE_YEAR
		 */
		public final int getMinScaleUnit() {
			return chart.getPreprocInfo().lUnit;
		}

		/**
		 * Get the minimum interval of the units to scale to.
		 * 
		 * @return the minimum interval of the unit of zoom
		 */
		public final int getMinScaleValue() {
			return chart.getPreprocInfo().lInterval;
		}

		/**
		 * Set the minimum scale of the unit time on the screen. It requires the
		 * interval (unit), and the unit to scale to, eg. the equivalent to 1
		 * Hour as the minimum is setMinScale(1, SCALE_HOUR)
		 * 
		 * @param value
		 *            the interval of the unit.
		 * @param unit
		 *            can be one of:
		 *            <li> IScaleConstants.SCALE_DAY
		 *            <li> IScaleConstants.SCALE_HOUR
		 *            <li> IScaleConstants.SCALE_MILLISEC
		 *            <li> IScaleConstants.SCALE_SECOND
		 *            <li> IScaleConstants.SCALE_MINUTE
		 *            <li> IScaleConstants.SCALE_MONTH
		 *            <li> IScaleConstants.SCALE_WEEK
		 *            <li> IScaleConstants.SCALE_YEAR
		 */
		public final void setMinScale(int value, int unit) {
			// The minimum is kept as plain ints in lUnit and lInterval and is not compared with
			// the maximum or the current scale.
			chart.getPreprocInfo().lUnit = unit;
			chart.getPreprocInfo().lInterval = value;
		}

		/**
		 * Get the maxmimum unit to scale to.
		 * 
		 * @return can be one of:
		 *          IScaleConstants.SCALE_DAY
		 *          IScaleConstants.SCALE_HOUR
		 *          IScaleConstants.SCALE_MILLISEC
		 *          IScaleConstants.SCALE_SECOND
		 *          IScaleConstants.SCALE_MINUTE
		 *          IScaleConstants.SCALE_MONTH
		 *          IScaleConstants.SCALE_WEEK
		 *          IScaleConstants.SCALE_YEAR
		 */
		public final int getMaxScaleUnit() {
			return chart.getPreprocInfo().uUnit;
		}

		/**
		 * Get the maxmimum interval of the units to scale to.
		 * 
		 * @return the maximum interval of the unit of zoom
		 */
		public final int getMaxScaleValue() {
			return chart.getPreprocInfo().uInterval;
		}

		/**
		 * Set the maximum scale of the unit time on the screen. It requires the
		 * interval (unit), and the unit to scale to, eg. the equivalent to 1
		 * Day as the maximum is setMaxScale(1, SCALE_DAY)
		 * 
		 * @param value
		 *            the interval of the unit.
		 * @param unit
		 *            can be one of:
		 *            <li> IScaleConstants.SCALE_DAY
		 *            <li> IScaleConstants.SCALE_HOUR
		 *            <li> IScaleConstants.SCALE_MILLISEC
		 *            <li> IScaleConstants.SCALE_SECOND
		 *            <li> IScaleConstants.SCALE_MINUTE
		 *            <li> IScaleConstants.SCALE_MONTH
		 *            <li> IScaleConstants.SCALE_WEEK
		 *            <li> IScaleConstants.SCALE_YEAR
		 */
		public final void setMaxScale(int value, int unit) {
			// The maximum goes into uUnit and uInterval with no checks against the minimum or the
			// current scale.
			chart.getPreprocInfo().uUnit = unit;
			chart.getPreprocInfo().uInterval = value;
		}

	}
	/**
	 * Keeps the chart in step with spreadSheet: an interior cell edit updates one record, and any
	 * other change rebuilds the chart data from the whole model.
	 */
	class CSpreadSheetListener implements ISpreadSheetModelListener {
		/**
		 * event handler for any changes to the spreadsheet
		 * 
		 * @param e
		 *            the spreadsheet event
		 */
		public void spreadSheetChanged(SpreadSheetModelEvent e) {
			// Events from any other model are ignored, so only the model currently held in
			// spreadSheet can change the chart.
			if (e.getSource() != spreadSheet)
				return;
			int row = e.getRow();
			int col = e.getColumn();
			// Row 0 and column 0 are skipped for single-record updates; an event whose row or
			// column is zero or less takes the full rebuild path instead.
			if (row > 0 && col > 0) {
				// Cells map to records row by row, minus the first row and column; with a column
				// count of 4, an edit at row 3, column 2 gives (3 - 1) * 4 + (2 - 1) = 9.
				int rowId = (row - 1) * spreadSheet.getColumnCount()
						+ (col - 1);
				// Only slot 2 of the record receives the new cell value, the other slots keep what
				// they held, and the record is written back at the same index through setRecord.
				Object[] rec = chart.getRecord(rowId);
				rec[2] = spreadSheet.getValueAt(row, col);
				chart.setRecord(rec, rowId);
			} else
				chart = chart.setNewData(ColData.getColData(spreadSheet));
			// Cleared on both paths, after the chart data has changed.
			chart.originalColDataFromMemSource = null;
			// The repaint flag is set before the repaint request so that the paint which follows
			// sees it.
			setrepaint(true);
			repaint();
		}
	}
}
