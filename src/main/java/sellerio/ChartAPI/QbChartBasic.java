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
}
