/*
 * Reads a binary chart or template stream and builds a Chart from it. The stream must start with
 * the int 22071. A version int follows, and every later field is gated by that version: an
 * optional drill-down tree, a data-source header, preprocessing info and then the display
 * settings. The public load methods all end in LoadData. LoadData calls loadTree and
 * loadDataHeader to fill this object's source fields, fetches column data from the recorded
 * source, creates or reuses a Chart, copies the source fields onto it and reads the appearance
 * settings in a fixed order. Every field is read by position, so any read here must match the
 * stored order and version checks exactly.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import sellerio.common.client.FileInfo;
import sellerio.common.client.ServerMessage;
import sellerio.common.paramquery.QueryClassFileInfo;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.paramquery.QueryInParam;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.EJBInfo;
import sellerio.common.util.internal.EJBUtil;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.ControlRange;
import sellerio.util.HyperLink;
import sellerio.util.IFormat;
import sellerio.util.LogicalFormat;
import sellerio.util.PolyLine;
import sellerio.util.internal.Coder;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.TransposeRS;

/**
 * Fields below are filled while a stream is read and are never reset between loads. Values from an
 * earlier load on the same instance stay until a later read overwrites them.
 */
public class LoadChart {
	/**
	 * Holds either the DBInfoBasic of a sourceData 1 header or a QueryClassFileInfo for a flagged
	 * file source. It is replaced by a QueryFileInfo when inline parameters or a query file are
	 * present.
	 */
	DBInfoBasic dbInfo;
	Connection connection;
	String filename = null;
	/**
	 * Version of the stream being read. It gates almost every optional field, and LoadData rejects
	 * anything above 255.
	 */
	int version;
	Vector parameters;
	
	/**
	 * Source kind code read first in the header. 1 reads a DBInfoBasic, 2, 4 and 6 a source file
	 * name, 7 an XMLFileQueryInfo, 5 an EJB call description, 3 a list of sources and 0 optional
	 * embedded columns.
	 */
	int sourceData;
	String sourceFile;
	XMLFileQueryInfo xmlFileQueryInfo;
	/**
	 * The EJB call for sourceData 5: lookup, home and remote names, the method name, its argument
	 * values and optional environment entries.
	 */
	String jndiName;
	String homeName;
	String remoteName;
	String selectedMethodName;
	Object [] selectedMethodParamVal;
	Hashtable environment;
	/**
	 * Embedded column data for sourceData 0. It is present only from version 144 and when the
	 * stored flag is true.
	 */
	ColData [] originalColDataFromMemSource;
	/**
	 * Per-source arrays for sourceData 3, all sized to the stored source count and indexed
	 * together: source object, type code, transpose flag and column transpose mask.
	 */
	Object [] sourceList;
	int [] sourceType;
	boolean [] doTranspose;
	Object [] transposeColList;
	
	/**
	 * Read by load from the stream. When true, the header holds a query file name instead of
	 * inline parameters, and no embedded column data precede LoadData.
	 */
	boolean hasQueryFilename;
	String queryFilename;
	/**
	 * Query file loaded from queryFilename, or the inline QueryFileInfo adopted in LoadData. When
	 * non-null, LoadData fetches data with parameters and hands the query to the chart.
	 */
	QueryFileInfo queryFileInfo;
	
	/**
	 * Set only by loadTemplate and never cleared. A template load keeps the target chart's data
	 * mapping, drill-down and query settings while still reading every byte of the stream.
	 */
	protected boolean istemplate = false;
	/**
	 * Passed to string and font reads. The load paths set it to true before any string is read.
	 */
	boolean isUTFString;
	/**
	 * Overall transposition and its per-column mask, read after the source block. Non-null
	 * modTranspose or modTransposeCol values replace them.
	 */
	boolean isTransposed;
	boolean [] transposeCol;
	
	/**
	 * Drill-down settings read at the end of loadDataHeader. The aggregates keep their previous
	 * values (initially -1) when no drill-down is stored.
	 */
	boolean drillDownPresent = false;
	boolean isDynamicDrillDown = false;
	int primaryAggregate = -1;
	int secondaryAggregate = -1;
	String drillTemplateName = null;
	Vector  drillVector = null;
	
	// modify data source data
	Boolean modTranspose;
	/**
	 * Overrides installed by modifyDataSource; each non-null value replaces what the stream says.
	 * The array overrides are indexed by source position, so for sourceData 3 they need an entry
	 * for every stored source.
	 */
	boolean[] modTransposeCol;

	boolean []modTransposeArr;
	String []modDataSourceArr;
	Object[]modTransposeColArr;
	/**
	 * Set by loadChartFromReport when column data are supplied. Together with isTransposed it
	 * makes LoadData transpose the supplied data instead of fetching them. It also lets
	 * setTransposed run for a template.
	 */
	private boolean forReport = false;
	
	/**
	 * Root of the tree read by loadTree. It is null when the stream says there is no drill-down.
	 * Before version 230 LoadData sets it to a childless node named ROOT.
	 */
	protected DrillDownNode drillDownNode = null;
	/**
	 * Child nodes read by readDrillDownNodes near the end of LoadData. They are attached under a
	 * new ROOT node when the chart has no current node.
	 */
	protected Vector childDrillDownNodes = null;
	/**
	 * Caller-supplied query parameters. Element 0 is either a QueryInParamSet or an Object[] of
	 * values matched by index to the query's parameters.
	 */
	protected Vector preSetParams = null;
	/**
	 * When true, default parameter values are used even though a drill-down tree was read; this
	 * applies only when no preset parameters exist.
	 */
	protected boolean useDefaults = false;
	protected Color axisColor = null;
	
	public LoadChart(){	    
	}

	/**
	 * Load a chart template into an existing chart
	 * @param chart    The chart that receives the template settings
	 * @param in       The data input stream where the template will be loaded from
	 */
	public Chart loadTemplate(Chart chart,DataInput in) throws IOException {
	   // Any other leading int is rejected before istemplate or any other field changes.
	   if(in.readInt() != 22071){
	        throw new IOException("Not a valid chart file format !\n");
	   }
	   // From here on istemplate stays true for this instance, so any later load through the same
	   // object also behaves as a template.
	   istemplate = true;
	   // Passes the target chart and its own column data, so LoadData reuses that chart instead of
	   // creating one. The version int is read right after the magic number, with no query-file
	   // flag or embedded data in between.
	   return LoadData(chart.component,in,chart.colData,chart);
	}

	/**
	 * Create a default Chart and Load data from DataInput
	 *
	 * @param component The container which the created Chart will be added in
	 * @param in        The data input stream where chart file will be loaded from
	 *
	 *
	 */
	public Chart load(Component component, DataInput in) throws IOException
	{
	    // Full chart file layout: the header with version, query-file flag and possibly embedded
	    // data is expected after the magic number.
	    return load(component,in,false,null);	
	}

    /**
     * Template-style call with isChartData false. Data are fetched only when a query file or a
     * QueryFileInfo source turns up in the header.
     */
    Chart LoadData(Component component,DataInput in,ColData[] colData, Chart newChart) throws IOException{
        return LoadData(component,in,colData,newChart, false);
    }
    /**
     * With supplied colData, the stream is read as a headerless stream whose data come from the
     * caller. With null, it is read as a full chart file and the data come from the file itself.
     * In both cases an off-screen component hosts the chart and parameters are loaded as from a
     * server.
     */
    public Chart loadChartFromReport(DataInput in,ColData[] colData) throws IOException{
        if (colData != null)
        	forReport = true;
        return load(IOUtil.getOffScreenComponent(),in,colData != null,colData, true);
    }

	public Chart load(Component component, DataInput in, boolean isChartData, ColData[] colData) throws IOException
	{
		// Delegates with isLoadDataFromServer false.
		return load(component, in, isChartData, colData, false);
	}
	/**
	 * Create a default Chart and Load data from DataInput
	 *
	 * @param component   The container which the created Chart will be added in
	 * @param in          The data input stream where chart file will be loaded from
	 * @param isChartData When true, no data source info will be read
	 * @return the loaded chart
	 */	
	public Chart load(Component component, DataInput in, boolean isChartData, ColData[] colData,
			boolean isLoadDataFromServer) throws IOException
	{
		if (in.readInt() != 22071)
			throw new IOException("Not a valid chart file!");
		
		if(isChartData == false){
			// A full chart file stores a version here and LoadData reads a second version int
			// later. Only this first one decides whether the file is too old (below 79) to load.
			version = in.readInt();
			if( version < 79) {
			    throw new IOException("Load: EspressChart 1.4 file is not suppoted!");
			}
			hasQueryFilename = false;
			hasQueryFilename = in.readBoolean();
			// Without a query file, the column data are embedded right here. isUTFString is set
			// first so that string reads which follow use it.
			if(!hasQueryFilename){
			    isUTFString = true;
			    colData = createColData(in,version);
			}
			return LoadData(component,in,colData,null,false,isLoadDataFromServer);
		}else{		    
		    // Headerless stream: LoadData reads its version directly after the magic number. The
		    // passed colData is used as is, or fetched when null.
		    return LoadData(component,in,colData,null,true,isLoadDataFromServer);
		}		
	}	
	public Chart loadChartFromFile(Component c, String fileName, Vector params) throws Exception{
	    // Delegates with isLoadDataFromServer false.
	    return loadChartFromFile(c,fileName,params,false);
	}
	
	/**
	 * Stores the parameters used by the next LoadData whose dbInfo is a QueryFileInfo.
	 * loadChartFromFile overwrites this value with its own argument.
	 */
	public void setParameterField(Vector params){
		this.preSetParams = params;
	}
	
    /**
     * Load chart from file name
     *  
     * @param c             The container which the loaded Chart will be added in
     * @param fileName      The chart file name 
     * @param params        The preset parameter list used for the chart's query
     * @param isLoadDataFromServer   Passed on when retrieving the query parameters
     * @return  the loaded chart
     */	
	public Chart loadChartFromFile(Component c,
			String fileName,
			Vector params,
			boolean isLoadDataFromServer) throws Exception{
	    // A name ending in .TPL in any letter case loads as a headerless template-style stream;
	    // any other name loads as a full chart file. The file is closed in the finally block even
	    // when parsing throws.
	    ReadDataFile file = new ReadDataFile();
        DataInputStream in = file.getInputStream(fileName);
        try {
            this.preSetParams = params;
            return load(c,in,fileName.toUpperCase().endsWith(".TPL"),null,isLoadDataFromServer);
        } finally {
            file.close();
        }
	}
	
	/**
	 * Records overrides that loadDataHeader applies as it reads. modDataSourceArr[0] replaces a
	 * single source's query or file name, and entry i replaces source i of a multi-source chart.
	 * The transpose arrays replace per-source flags and masks, and modTranspose with
	 * modTransposeCol replace the overall transposition. Call it before a load; the overrides stay
	 * in force for later loads on this instance.
	 */
	public void modifyDataSource(Boolean modTranspose,boolean[]modTransposeCol,
			boolean []modTransposeArr,
			Object[] modTransposeColArr,
			String [] modDataSourceArr){
		this.modTranspose = modTranspose;
		this.modTransposeCol = modTransposeCol;
		this.modTransposeArr = modTransposeArr;
		this.modDataSourceArr = modDataSourceArr;
		this.modTransposeColArr = modTransposeColArr;
		
	}
	
	/**
	 * Reads only the magic number, version, drill-down tree and data-source header, leaving the
	 * results in fields for getSourceDataType, getDBInfo and getDrillDownNode. It reads one
	 * version int and no query-file flag, which is the layout LoadData reads after the magic
	 * number. hasQueryFilename is not read, so it keeps its prior value.
	 */
	public void loadDataHeaderOnly(String fileName)throws Exception {
		ReadDataFile file = new ReadDataFile();
		DataInput in = file.getInputStream(fileName);
		try {
			if (in.readInt() != 22071)
				throw new IOException("Not a valid chart file!");
			version = in.readInt();
			isUTFString = true;
			if (version >= 230)
			    loadTree(in);
			loadDataHeader(in);
		} finally {
			file.close();
		}
	}
	
	/**
	 * Reads the data-source description selected by sourceData, applying modifyDataSource
	 * overrides as each piece is read. The overall transpose settings and the drill-down block
	 * follow. An unknown sourceData, or 3 or 0 in a version too old for them, reads nothing in the
	 * source part.
	 */
	void loadDataHeader(DataInput in)throws IOException{
		int sourceCount;
		int v;
		sourceData = in.readInt();
		if (sourceData == 1) {
			// Versions after 91 store a DBInfoBasic block. Older ones store five encoded strings,
			// of which the fourth is the query.
			if(version>91) {
				dbInfo = DBInfoBasic.read(in,version);
				if (modDataSourceArr != null)
					dbInfo.setQuery(this.modDataSourceArr[0]);
	        } else {
				String dbField1 = Coder.decode(IOUtil.readString(in,isUTFString),version);
				String dbField2 = Coder.decode(IOUtil.readString(in,isUTFString),version);
				String dbField3 = Coder.decode(IOUtil.readString(in,isUTFString),version);
				String query = Coder.decode(IOUtil.readString(in,isUTFString),version);
				String dbField4 = Coder.decode(IOUtil.readString(in,isUTFString),version);
				if (modDataSourceArr != null)
					query = this.modDataSourceArr[0];
				dbInfo = new DBInfoBasic(dbField1, dbField2, dbField3, dbField4, query);
				}
			// A stored query file name takes precedence. Otherwise, from version 208, an inline
			// parameter count and list follow. At least one parameter wraps dbInfo in a
			// QueryFileInfo with an empty name, so LoadData treats it as a parameterised query.
			// With zero parameters dbInfo is left unchanged.
			if(hasQueryFilename){
			    queryFilename = Coder.decode(IOUtil.readString
		    						    (in, isUTFString),version);
			}else if (version > 207){ 
		         int l = in.readInt() ;
		    	 QueryInParam[] param = new QueryInParam[l];
		    	 if(l> 0)	{
		    	    for(int i=0; i < l; i++)
		    	        param[i] = QueryInParam.read(in, 0);	    	    					
		    				     				    
		    	    if(Chart.isForExportOnly()){
		    	        dbInfo =  new QueryFileInfo("",0, dbInfo, new QueryInParamSet(param));
		    	    }else{
		    	        dbInfo =  new QueryFileInfo("",0, dbInfo, new QueryInParamSet(param));
		    	    }
		         }
		    	// Clears any query file left from an earlier load, so the check below does not
		    	// reload it.
		    	queryFileInfo = null;
		    	queryFilename = null;
			}
			// In export-only mode the query file only replaces dbInfo. Otherwise it is also kept
			// in queryFileInfo, which later makes LoadData obtain parameters through
			// QueryFileInfo.getParameter.
			if(queryFilename != null &&! queryFilename.equals("")){
				if(Chart.isForExportOnly()){
				    dbInfo = QueryFileInfo.readFile(queryFilename);
				}else{
				    queryFileInfo = QueryFileInfo.readFile(queryFilename);
				    dbInfo = queryFileInfo;
				}
			}
		} else if (sourceData == 2 || sourceData == 6 || sourceData == 4) {
			// File sources store only an encoded file name. A non-null override replaces it after
			// it is read, so the stream position stays correct.
			sourceFile = Coder.decode(IOUtil.readString(in,
						isUTFString),version);
			if (modDataSourceArr != null)
				sourceFile = modDataSourceArr[0];	
			// a stored flag tells whether the source file is a query class file,
			// which is then passed on as dbinfo.
			dbInfo = null;
			if(version >= 233 && in.readBoolean()){
				dbInfo = new QueryClassFileInfo(sourceFile);
			}
		 }else if (sourceData == 7) {
			// The XML query info carries its own file name, which becomes sourceFile.
			xmlFileQueryInfo = XMLFileQueryInfo.read(in);
			sourceFile = xmlFileQueryInfo.getFileName();			
		} else if (sourceData == 5) {
			// ver is the EJB block's own sub-version. Each argument is stored as a type name and a
			// value string, which EJBUtil.getRuntimeInputValue converts. From sub-version 2,
			// environment pairs follow the arguments.
			int ver = in.readInt();
			jndiName = Coder.decode(IOUtil.readString(in,isUTFString),version); 
			homeName = Coder.decode(IOUtil.readString(in,isUTFString),version);
			remoteName = Coder.decode
							(IOUtil.readString(in,isUTFString),version);
			selectedMethodName = Coder.decode(IOUtil.readString(in,isUTFString),version); 
			int nParams = in.readInt();
			selectedMethodParamVal = new Object[nParams];
			for ( int i = 0; i < nParams; i++ ) {
					String tn = Coder.decode(IOUtil.readString(in,isUTFString),version);
					selectedMethodParamVal[i] = EJBUtil.getRuntimeInputValue(tn,
							Coder.decode(IOUtil.readString(in,isUTFString),version));
			}
			
			if (ver >= 2) {
				int lth = in.readInt();
				if (lth > 0) {					
					// The table is created once and reused. Entries from an earlier load remain,
					// and repeated keys are overwritten.
					if (environment == null)
						environment = new Hashtable();
					String key, val;
					for (int i=0; i<lth; i++) {
						key = Coder.decode(IOUtil.readString(in, isUTFString),version);
						val = Coder.decode(IOUtil.readString(in, isUTFString),version);
						environment.put(key, val);											
					}
				}	
			}					
		} else if (sourceData == 3 && version >= 146) {
			// Each source is stored as a type code and the same block a single source of that type
			// would have. Its transpose flag follows and, from version 186, its column mask. An
			// unknown type code leaves the list entry null and reads nothing before the flag.
			sourceCount = in.readInt();
			sourceList = new Object[sourceCount];
			sourceType = new int [sourceCount];
			doTranspose = new boolean[sourceCount];
			transposeColList = new Object[sourceCount];
			for (int i=0; i<sourceCount; i++) {
				v = in.readInt();
				sourceType[i] = v;
				switch (v) {
					case 1:
						sourceList[i] = DBInfoBasic.read(in, version);
						// Overrides are indexed by source position, so modDataSourceArr needs an
						// entry for every source.
						if (modDataSourceArr != null)
							((DBInfoBasic)sourceList[i]).setQuery(modDataSourceArr[i]);
						break;
					case 2:
					case 6:
					case 4:
						sourceList[i] = Coder.decode(IOUtil.readString
																				(in,isUTFString),version);
						if (modDataSourceArr != null)
							sourceList[i] = modDataSourceArr[i];
						break;
					case 7:
						sourceList[i] =  XMLFileQueryInfo.read(in);
						break;
					case 5:
						// Same layout as the single EJB source above, but each source gets its own
						// new environment table, null when none is stored.
						int ver = in.readInt();
						String jndiName1 = Coder.decode(IOUtil.readString(in,isUTFString),version); 
						String homeName1 = Coder.decode(IOUtil.readString(in,isUTFString),version);
						String remoteName1 = Coder.decode
										(IOUtil.readString(in,isUTFString),version);
						String selectedMethodName1 = Coder.decode(IOUtil.readString(in,isUTFString),version); 
						int nParams = in.readInt();
						Object[] selectedMethodParamVal1 = new Object[nParams];
						for ( int i1 = 0; i1 < nParams; i1++ ) {
								String tn = Coder.decode(IOUtil.readString(in,isUTFString),version);
								selectedMethodParamVal1[i1] = EJBUtil.getRuntimeInputValue(tn, Coder.decode(IOUtil.readString(in,isUTFString),version));
						}
						Hashtable url = null;
						if (ver >= 2) {
							int lth = in.readInt();
							if (lth > 0) {					
								url = new Hashtable();
								String key1, val1;
								for (int i2=0; i2<lth; i2++) {
									key1 = Coder.decode(IOUtil.readString(in, isUTFString),version);
									val1 = Coder.decode(IOUtil.readString(in, isUTFString),version);
									url.put(key1, val1);											
								}
							}	
						}
						sourceList[i] = new EJBInfo(jndiName1, homeName1, remoteName1, selectedMethodName1, selectedMethodParamVal1, url);
						break;
				}
				doTranspose[i] = in.readBoolean();
				if (version >= 186)
					transposeColList[i] = IOUtil.readBooleans(in);
				// Overrides are applied after the stored values are read, so the stream position
				// matches what was written.
				if(modTransposeArr != null)
					doTranspose[i] = modTransposeArr[i];
				if(modTransposeColArr != null)
					transposeColList[i] = modTransposeColArr[i];		
			}
		} else if (sourceData == 0 && version >= 144) {
			// The embedded copy is read only when this flag is true. Otherwise
			// originalColDataFromMemSource keeps whatever it held before.
			if (in.readBoolean()) {
				originalColDataFromMemSource = createColData( in, version);
			}
		}
		
		
		// These transpose and drill-down fields follow every source kind.
		isTransposed = in.readBoolean();
		// modTranspose is a Boolean so that null can mean "no override"; it is unboxed here.
		if (this.modTranspose != null)
			isTransposed = this.modTranspose;
		if (version >= 186)
			transposeCol = IOUtil.readBooleans(in);
		if (modTransposeCol != null)
			transposeCol = this.modTransposeCol;
		// The aggregates and template name are stored only when drill-down is present. The dynamic
		// flag exists only from version 89.
		drillDownPresent = in.readBoolean();
		if (drillDownPresent) {
		    if (version >= 89)
		      isDynamicDrillDown = in.readBoolean();
			primaryAggregate = in.readInt();
			secondaryAggregate = in.readInt();
			drillTemplateName = Coder.decode
							(IOUtil.readString(in, this.isUTFString),version);
            // A static drill-down stores its step list. A dynamic one stores none, so nothing is
            // read for it.
            if ((version < 89) || (isDynamicDrillDown == false)) {
			  drillVector = DrillDownInfo.read(in, version);
            }
		}
	}
	
	Chart LoadData(Component component,
	               DataInput in,
	               ColData[] colData,
	               Chart newChart,
	               boolean isChartData) throws IOException{
	   // Delegates with isLoadDataFromServer false.
	   return 	LoadData(component,in,colData,newChart,isChartData, false);
	}
	/**
	 * Reads everything from the version int onward. When newChart is null, a chart of the stored
	 * type is created from the fetched colData and given all the source fields. A passed chart
	 * keeps its own source fields and only receives the settings read afterwards.
	 */
	Chart LoadData(Component component,
	               DataInput in,
	               ColData[] colData,
	               Chart newChart,
	               boolean isChartData,
	               boolean isLoadDataFromServer) throws IOException{
		PreprocInfo tsInfo = null;
		boolean isTimeSeries, histogram;
		boolean processedChart = false;
		int chartType, comboType;
		boolean is2DChart;
		version = in.readInt();
		if(version > 255)
			throw new IOException("The template is created in a newer version than current Chart Designer");
    	isUTFString = true;
        // Before version 230 no tree is stored, so a childless node named ROOT is used.
        if (version >= 230)
      	  loadTree(in);
        else
          this.drillDownNode = new DrillDownNode("ROOT");
		loadDataHeader(in);
		isTimeSeries = in.readBoolean();
		histogram = in.readBoolean();


	    // Preprocessing info exists only for time-series, histogram or drill-down charts. It is
	    // then passed to each data fetch below.
	    if (isTimeSeries || histogram || this.drillDownPresent){
	       tsInfo = new PreprocInfo(0);
		   tsInfo.readAsStream(in, version, true);
        }        
 		 
		Vector parameter = null;
		// A query file asks QueryFileInfo.getParameter. An inline QueryFileInfo uses, in order of
		// preference, the preset list, the default values or getParameter.
		if(queryFileInfo != null) {
			parameter = QueryFileInfo.getParameter(queryFileInfo, false, isLoadDataFromServer, true);
		}else if(dbInfo instanceof QueryFileInfo){
		    if (this.preSetParams == null || this.preSetParams.size() < 1) {
		    	 // With no preset parameters and either no drill-down tree or useDefaults set,
		    	 // every parameter takes its default value. If that throws, parameter stays null
		    	 // and getParameter is asked instead.
		    	 if (drillDownNode == null || useDefaults) {
				      try {
				    	  QueryInParam[] p = 	((QueryFileInfo)dbInfo).getInSet().getParameter();
				    	  for (int i=0; i<p.length; i++)
				    		  p[i].setValue(p[i].getDefaultValue());
				    	  parameter = new Vector();
				    	  parameter.addElement(((QueryFileInfo)dbInfo).getInSet());
				      }catch(Exception e) {}
		    	 }
			     if (parameter == null)
				      parameter = QueryFileInfo.getParameter((QueryFileInfo )dbInfo, false, isLoadDataFromServer, true);
		    } else if (!(preSetParams.elementAt(0) instanceof QueryInParamSet)) {
		    		// Element 0 as Object[] holds plain values assigned by index. It needs at
		    		// least as many entries as the query has parameters.
		    		Object [] userInput = (Object[])preSetParams.elementAt(0);
		    		QueryInParam[] p = 	((QueryFileInfo)dbInfo).getInSet().getParameter();
			    	for (int i=0; i<p.length; i++)
			    		p[i].setValue(userInput[i]);
			    	parameter = new Vector();
			    	parameter.addElement(((QueryFileInfo)dbInfo).getInSet()); 
		    } else {
		    	// A QueryInParamSet replaces the query's set, and the preset vector is passed on
		    	// unchanged as the parameter list.
		    	if (preSetParams.size() > 0 )
		    		((QueryFileInfo)dbInfo).setInSet((QueryInParamSet)preSetParams.elementAt(0));	
		    	parameter = preSetParams;
		    }
			// From here the inline QueryFileInfo is also treated as queryFileInfo, so it is handed
			// to the new chart below.
			queryFileInfo =(QueryFileInfo) dbInfo;
		}
		
		// Any failure while getting data, including a missing source, is rethrown as an
		// IOException whose message carries the cause's text.
		try{
			// forReport and isTransposed: isTransposed is for HA template and colData is original data.
			if (this.forReport && isTransposed) {
				colData = ColData.getColData(TransposeRS.doTranspose(colData, transposeCol));
			} else if (queryFileInfo != null || dbInfo instanceof QueryFileInfo
	            	|| (isChartData && colData == null)) {
				  // Reached only for query sources, or for a headerless stream without data;
				  // otherwise the supplied or embedded colData is used as is. A database source
				  // passes the parameters, transpose settings and tsInfo to DBAccess.
				  if (sourceData == 1) {			  			     
				     colData = DBAccess.RetrieveResult
				     	(parameter,dbInfo,
							true,isTransposed, transposeCol, null, tsInfo);
				  } else if (sourceData == 2 || 
						       sourceData == 7 ||
						       sourceData == 6 || 
						       sourceData == 4 ) {				  	
							 // File and XML sources get the preprocessing info only when it
							 // exists. A sourceData 6 file flagged as a query class file is read
							 // with that file's parameter set; other files are read with the XML
							 // query info and the source kind.
							 PreprocInfo onDemandInfo = null;
							 if (isTimeSeries || histogram || this.drillDownPresent)
								onDemandInfo = tsInfo;							
								if(sourceData == 6 && this.dbInfo != null && this.dbInfo instanceof QueryClassFileInfo)	
									colData = new DataFileInput().readProcessedData(sourceFile,
															    isTransposed,
															    transposeCol,
															    null,
															    onDemandInfo, ((QueryClassFileInfo)this.dbInfo).getInSet());
								else colData = new DataFileInput().readProcessedData(sourceFile,
															    isTransposed,
															    transposeCol,
															    null,
															    onDemandInfo,
															    xmlFileQueryInfo,sourceData);				     
				 } else if (sourceData == 5) {
					 // The two calls differ only in the last argument, which is null when no
					 // preprocessing info was read.
					 if (isTimeSeries || histogram || this.drillDownPresent)
					 	colData = EJBAccess.RetrieveResult(jndiName, homeName, 
					 									remoteName, selectedMethodName,
					     								selectedMethodParamVal, environment,
					     								isTransposed, transposeCol, null, tsInfo);				     
					 else colData = EJBAccess.RetrieveResult(jndiName, homeName, 
					 									remoteName, selectedMethodName,
					     								selectedMethodParamVal, environment, isTransposed, transposeCol, null, null);				     
				 } else if (sourceData == 3) {
					 // With preprocessing, the sources are first merged without transposition,
					 // turned into a result set and then processed with the overall transpose
					 // settings and tsInfo. Without preprocessing, ColData.getColData merges and
					 // transposes in one step.
					 if (isTimeSeries || histogram || this.drillDownPresent)
					 	colData = ColData.getColData(DBAccess.processResultSet(
					 			ColData.getResultSet(ColData.getColData(sourceList, sourceType, doTranspose, transposeColList, false, null, false))
					 	, false, isTransposed, transposeCol, null, tsInfo)); 
					 else colData = ColData.getColData(sourceList, sourceType, doTranspose, transposeColList, isTransposed, transposeCol, false); 
				 } else if (sourceData == 0) {
					 // In-memory data are reprocessed from the embedded copy. When no copy was
					 // stored, colData stays as passed.
					 if (originalColDataFromMemSource != null)	 {
					 	if (!isTimeSeries && !histogram && !this.drillDownPresent)
					 		colData = ColData.getColData(DBAccess.processResultSet(ColData.getResultSet(originalColDataFromMemSource), false, isTransposed, transposeCol, null, null));
					 	else colData = ColData.getColData(DBAccess.processResultSet(ColData.getResultSet(originalColDataFromMemSource), false, isTransposed, transposeCol, null, tsInfo));
					 }
				 } else {
					 // Any other sourceData with no data to plot ends the load.
					 throw new IOException("No plotting data and no data source available !");
				 }
			} // forReport
		}catch(Exception e){
		    throw new IOException("Failed to get data :"+e.toString());
		}
		// The stored chart type drives both chart creation and the type-specific block below.
		// comboType stays 0 unless a version-55 field sets it later.
		chartType = in.readInt();
		comboType = 0;
		is2DChart = in.readBoolean();
		
		// A new chart receives every source field read above, so it can fetch its data again
		// later. tsInfo is kept only for time-series and histogram charts, not for drill-down
		// alone.
		if( newChart == null) {
			newChart = Chart.createChart(component, chartType,
							is2DChart,null, colData);
			newChart.isTSChart = isTimeSeries;
			if (isTimeSeries || histogram)
				newChart.tsInfo = tsInfo;
			newChart.sourceData = sourceData;
			newChart.dbInfo = dbInfo;
			newChart.sourceFile = sourceFile;
			newChart.xmlFileQueryInfo = xmlFileQueryInfo;
			
			newChart.jndiName = jndiName;
			newChart.homeName = homeName;
			newChart.remoteName = remoteName;
			newChart.selectedMethodName = selectedMethodName;
			newChart.selectedMethodParamVal = selectedMethodParamVal;
			newChart.environment = environment;
			
			newChart.originalColDataFromMemSource = originalColDataFromMemSource;
			newChart.sourceList = sourceList;
			newChart.sourceType = sourceType;
			newChart.doTranspose = doTranspose;
			newChart.transposeColList = transposeColList;
			
			newChart.queryFilename = queryFilename;
			newChart.parameters = parameters;	
		}	

		// Templates leave the target chart's drill-down node, query file and parameters untouched.
		// isSubFieldDrillDownChart is true exactly when no tree was read.
		if(!istemplate){
			 newChart.currentNode = this.drillDownNode;
			 newChart.isSubFieldDrillDownChart = this.drillDownNode==null;
			 newChart.setQueryFileInfo(queryFileInfo);
			 if (queryFileInfo != null) {
				// for the drill down inside report
				 newChart.getQueryFileInfo().setParameter(parameter);
			 }
		 }
       

		 // Drill-down summary settings are copied only for non-templates.
		 if(!istemplate){
			newChart.summaryChart = drillDownPresent;
			newChart.isDynamicDrillDown = isDynamicDrillDown;
		         newChart.primaryAggregate = primaryAggregate;
		     if(!istemplate)
		         newChart.secondaryAggregate = secondaryAggregate;

			newChart.drillTemplateName = drillTemplateName;
			newChart.drillDownVector = drillVector;
		 }
		
		 // Transposition is applied from version 65, and for a template only when it is loaded for
		 // a report.
		 if(version >= 65 && (!istemplate || this.forReport)){
		     newChart.setTransposed(isTransposed, transposeCol);
		 }
		 // Size, scroll bar, rotation and popup menu flags follow; the menu detail flags are
		 // stored only when the popup menu is enabled.
		 if(version >= 60){
			 int w = in.readInt();
			 int h = in.readInt();
			 newChart.setSize(w, h);
		 }
		 if(version >= 81){
		     newChart.setScrollBarOption(in.readInt());
		 }
		 if(version >= 94){
		     newChart.setAutoRotate(in.readBoolean());
		 }
		 if(version >= 87){
			 newChart.setPopupMenuEnabled(in.readBoolean());
			 if(newChart.isPopupMenuEnabled()){
				 newChart.setDimMenuEnabled(in.readBoolean());
				 newChart.setTypeMenuEnabled(in.readBoolean());
			 }
		 }

		// axis
		Axis axis;
		int n;
		// Chart type 6 stores no axis block. Other types store an axis color and then three axes,
		// or four from version 31, read in order into newChart.axis.
		if (chartType != 6) {
			axisColor = IOUtil.readColor(in); 
			n = (version>=31)? 4 : 3;
			for (int i=0; i<n; i++) {
				axis = newChart.axis[i]; 
				readAxis(axis,version,in);
			}
			// The stored color is applied only after all axes are read.
			newChart.setAxisColor(axisColor);	
			if (version > 77)
				newChart.setSwapAxis(in.readBoolean());
			if (version > 112)
				newChart.setJoinAxis(in.readBoolean());
			if (version >= 166) {
				newChart.setGridAlignedWithTicker(in.readBoolean());
				newChart.setGridInFront(in.readBoolean());
			}
		}

		// Type-specific settings follow; types without a case store nothing here.
		switch (chartType) {
			case 3:
				// Type 3 settings come in this order, each with its own version gate: selective
				// step-line flags, step-line state and ratio, double-value, point-color sync and
				// drop bars.
				if (version >= 191) {
					boolean[] elements = IOUtil.readBooleans(in);
					if (elements != null)
						newChart.setSelectiveStepLineState(elements, true);
				}
				if (version >= 187) {
					newChart.setStepLineState(in.readBoolean());
					newChart.setStepLineRatio(in.readDouble());
				}
				if (version >= 114)
					newChart.setShowDoubleValueForLine(in.readBoolean());
				if (version >= 171)
					newChart.setSyncPointColorForLine(in.readBoolean());
				if (version >= 164) {
					boolean dropBar = in.readBoolean();
					newChart.setShowDropBarForLine(dropBar);
					// Drop-bar details are stored only when drop bars are shown. The second color
					// exists from version 167.
					if (dropBar) {
						newChart.setDropBarBorderState(in.readBoolean());
						newChart.setDropBarColor(IOUtil.readColor(in));
						if (version >= 167)
							newChart.setDropBarColor2(IOUtil.readColor(in));
						newChart.setDropBarSeries1(in.readInt());
						newChart.setDropBarSeries2(in.readInt());
					}
				}
				if (version >= 188)
					newChart.setLayout(in.readInt());
				break;
			// Values go into the PieChart behind the chart. If the chart is not an IPieChart, a
			// separate pie chart is created to receive them, so the bytes are still consumed.
			case 6: {
					IPieChart p3d;
					if (newChart instanceof IPieChart)
						p3d = ((IPieChart) newChart);
					else p3d = (IPieChart) Chart.createChart
										(component, 6,
					            		true, null, newChart.colData);
					PieChart p = p3d.getPieChart();
					if (version >= 57)
						p.pieSectors = in.readInt();
					p.fontdistance = in.readDouble();
					p.sliceDistance = in.readDouble();
					p.initangle = in.readInt();
					p.pieLabelFont = IOUtil.readFont(in, isUTFString);
					p.pieValueFont = IOUtil.readFont(in, isUTFString);
					p.piePercentFont = IOUtil.readFont(in, isUTFString);
					p.pieLabelColor = IOUtil.readColor(in);
					p.pieValueColor = IOUtil.readColor(in);
					p.piePercentColor = IOUtil.readColor(in);
					p.pieLabelAngle = in.readDouble();
					p.pieValueAngle = in.readDouble();
					p.piePercentAngle = in.readDouble();
					p.showLabel = in.readBoolean();
					p.showPercent = in.readBoolean();
					p.showValue = in.readBoolean();
					if (version >= 36)
						p.smartlabel = in.readBoolean();
					if (version >= 161)
						p.setSectorGapEnabled(in.readBoolean());
					// This flag exists in versions 198 to 204 and from 209 on; files of versions
					// 205 to 208 lack it.
					if ((version >= 198 && version < 205) || (version >= 209))
						p.pieExtendLine = in.readBoolean();
					boolean isReading = false;
					// isReading comes from the version-231 block and decides whether each label
					// column below carries an extra pair of category-label floats.
					if (version >= 231) {
						isReading = in.readBoolean();
						p.catLabelDistance = in.readDouble();
						p.catLabelFont = IOUtil.readFont(in, isUTFString);
						p.catLabelColor = IOUtil.readColor(in);
						p.catLabelAngle = in.readDouble();
						p.showCategory = in.readBoolean();
						p.setBestFit(in.readBoolean());
						p.setDrawLinearly(in.readBoolean());
						p.piePerRow = in.readInt();
						p.setGapRatioBetweenPies(in.readDouble());
					}
					// From version 231 a column count precedes the row count; older files have one
					// column. Each row stores six floats for label, value and percent offsets,
					// then two more per column if isReading is true. Example: cols 2, rows 3 and
					// isReading true read 2 × (3 × 6 + 2) = 40 floats.
					if (version>=8) {
						int cols = 1, rows;
						if (version >= 231)
							cols = in.readInt();
						rows = in.readInt();
						p.AllocateLabel(cols, rows);
						for (int i=0; i<cols; i++) {
							for (int j=0; j<rows; j++) {
								p.pieLabel[i][j].xoffset = in.readFloat();
								p.pieLabel[i][j].yoffset = in.readFloat();
								p.pieValue[i][j].xoffset = in.readFloat();
								p.pieValue[i][j].yoffset = in.readFloat();
								p.piePercent[i][j].xoffset = in.readFloat();
								p.piePercent[i][j].yoffset = in.readFloat();												
							}
							if (isReading) {
								p.catLabel[i].xoffset = in.readFloat();
								p.catLabel[i].yoffset = in.readFloat();
							}
						}
					}
				}
				break;
            case 12:
	            	// From version 103 the surface color and hyperlinks are stored here. Older
	            	// files store them near the end of the stream.
	            	if (version >= 103) {
	            		newChart.set3DSurfaceColor(IOUtil.readColor(in));
	            		newChart.readSurfaceHyperLinkList(in, isUTFString);
	            	}
	             break;
			case 13:
			   if(version >= 103){
					 newChart.bubbleDrawMode = in.readInt();
					 newChart.axisUnitToRadiusRatio = in.readDouble();
			   }
			   if (version >= 192) {
					 newChart.bubble3D = in.readBoolean();
					 newChart.bubble3DLight = in.readInt();
			   }
				break;
            case 14: 
                 // Type 14 stores translucency here only in versions 128 to 142. From 143 it is
                 // read with the general settings further down.
                 if (version < 143) {
                	if (version >= 128)
                		newChart.setTranslucent(in.readBoolean());
                 }
                 break;
            case 15: 
            	if (version >= 168) {
            		newChart.setLayout(in.readInt(), true);
            	} 
                break;    
            case 16:
            	// Label offsets are stored here from version 145, before the dial angles of type
            	// 17.
            	if (version >= 145) {
            		readLabelOffset(in, newChart);
            	}
            	break;
            case 17:
            	if (version >= 142) {
            		if (version >= 145) {
                		readLabelOffset(in, newChart);
                	}
            		newChart.setStartAngleForDial(in.readDouble());
            		newChart.setEndAngleForDial(in.readDouble());
            		if (version >= 162) {
            			newChart.setRadiusForInternalDial(in.readDouble());
            			newChart.setCenterColorForDial(IOUtil.readColor(in));
            		}
            	}
            	break;
            case 18:
            	// Gantt display flags are stored from version 193, and the arrow flag from 234.
            	if (version >= 193) {
            		newChart.setGanttDateTimeDisplay(in.readBoolean());
            		newChart.setDisplayByWeek(in.readBoolean());
            	}
            	if (version >= 234) {
            		newChart.setGanttArrowsDrawn(in.readBoolean());
            	}
            	break;
                        
		}
		

		// Settings common to all chart types start here, in this order: title, font resize ratio,
		// both legends and top-value labels.
		newChart.mainTitle = IOUtil2.readCString(in, isUTFString);
		if (version >= 210)
			newChart.setFontResizeRatio(in.readFloat());
		loadLegend(in,newChart.legend,version,newChart);
		if(version >= 31){
			loadLegend(in,newChart.legend2, version,newChart);
		}
		if(version>=7){
			newChart.setTopValueState(in.readBoolean());
			if (version >= 195)
				newChart.setStackLabelState(in.readBoolean());
			// Top-value label details are stored only when the state is on. 2D charts read the
			// flat offsets, 3D charts the 3D offsets.
			if(newChart.getTopValueState()){
				newChart.topvalueLabel_font = IOUtil.readFont(in, isUTFString);
				newChart.topvalueLabel_color = IOUtil.readColor(in);
				newChart.topvalueLabel_angle = in.readInt();
				if( is2DChart ){
					newChart.toplabel_offset_up = in.readInt();
					newChart.toplabel_offset_side = in.readInt();
				}else{
					newChart.toplabel_offset3D_up = in.readInt();
					newChart.toplabel_offset3D_side = in.readInt();
				}
				if(version >= 117){
					newChart.setTopValueState2(in.readBoolean());
					if(newChart.getTopValueState2()){
						newChart.topvalueLabel2_font = IOUtil.readFont(in, isUTFString);
						newChart.topvalueLabel2_color = IOUtil.readColor(in);
						newChart.topvalueLabel2_angle = in.readInt();
						if( is2DChart ){
							newChart.toplabel2_offset_up = in.readInt();
							newChart.toplabel2_offset_side = in.readInt();
						}else{
							newChart.toplabel2_offset3D_up = in.readInt();
							newChart.toplabel2_offset3D_side = in.readInt();
						}
					}
				}
				
				// The positive-side flag is stored from version 93 and also in versions 83 to 86.
				// Other older files derive it, placing labels on the positive side only for 3D
				// charts. Example: version 85 reads the flag, while version 90 uses !is2DChart.
				if ((version < 93) && (version < 83 || version > 86))
					newChart.setLabelOnPositiveSide(!is2DChart);
				else newChart.setLabelOnPositiveSide(in.readBoolean());
				if (version >= 130)
					newChart.setLabelOnNegativeSide(in.readBoolean());

				if (version >= 110)
					newChart.showSeriesInTopLabel(in.readBoolean());
			}
		}
		
		if (version >= 66 && !istemplate)
			newChart.histogram = histogram;
			
		// Apply combo and subvalue
		int processedCols[] = null;
		int processNum=0,processX=-1,processY=-1;
		
		// A processed chart stores its processed column list, x and y columns and a five-entry
		// original map. Templates read the flag but do not record it on the chart.
		if (version >= 62) {
			if (!istemplate) {
				processedChart = in.readBoolean();
				newChart.processedChart = processedChart;
			} else processedChart = in.readBoolean();
			if (processedChart) {
				processNum = in.readInt();
				processedCols = IOUtil.readInts(in,processNum);
				processX = in.readInt();
				processY = in.readInt();
				newChart.originalMap = IOUtil.readInts(in, 5);		
			}				
		}

		// userX is the number of user series columns. It also sizes the field-order block and the
		// data attribute blocks further on.
		int userX = in.readInt();
		int [] userSeries = IOUtil.readInts(in, userX);
		if (version >= 31) {
			if (!istemplate)
				newChart.subvalueCol = in.readInt();
			else in.readInt();
		}
		if (version >= 149) {
			newChart.setComboSeries(in.readInt());
		}
		// The mapping depends on the chart family: coordinate types store three ints, types 9, 10
		// and 18 a HiLowMap, and all others one final type. Templates read the mapping but keep
		// the target chart's own.
		if (Chart.isCoordinateType(chartType)) {
			int [] finalType = IOUtil.readInts(in, 3);
			if (!istemplate)
				newChart.setChartType(userSeries, userX, finalType);
		} else if (chartType == 10 || chartType == 9 || chartType == 18) {
			HiLowMap newMap = HiLowMap.read(in, version);
			if (!istemplate)
				newChart.setChartType(userSeries, userX, newMap, newChart.subvalueCol);
		} else {
			int finalType;
			if (!istemplate) {
				// Before version 62, no final type is stored for these charts and none is read. A
				// processed chart is mapped by its processed columns instead of the user series.
				if (version >= 62) {
					finalType = in.readInt();
					if (!newChart.processedChart)
						newChart.setChartType(userSeries, userX, finalType, newChart.subvalueCol);
					else newChart.setChartType(processedCols, processNum, processY, processX);
				}
			}else{
				finalType = in.readInt();
			}
		}
		
		// Legend
		newChart.legend_XProp = in.readFloat();
		newChart.legend_YProp = in.readFloat();
		if (version >= 31) {
			newChart.legend2_XProp = in.readFloat();
			newChart.legend2_YProp = in.readFloat();
		}
		
		// Title
		newChart.title_XProp = in.readFloat();
		newChart.title_YProp = in.readFloat();

		// Plot region
		newChart.chart_XProp = in.readFloat();
		newChart.chart_YProp = in.readFloat();
		newChart.chart_widthProp = in.readFloat();
		newChart.chart_heightProp = in.readFloat();
		// stepping defaults to 2 and is stored only in versions 25 to 172. It is passed on to
		// DataAttribute.
		int stepping = 2;
		Area a = IOUtil2.readArea(in,version,newChart);
		if (version >= 25) {
			a.appearance = in.readInt();
			a.depth = in.readInt();
			if (version < 173)
				stepping = in.readInt();
			newChart.axisThickness = in.readInt();
		}
		newChart.setBackground(a);
		newChart.setBorder(IOUtil2.readArea(in,version,newChart));
		if (version >= 26)
			newChart.setBorderThickness(in.readInt());
		if (version >= 147)
			newChart.setAreaState(in.readBoolean());
		// The point state is always read. It is not applied to a type-2 target, and templates skip
		// it for a type-13 target. A type-12 target is rebuilt with newSurface when the state
		// changes.
		boolean pstate = in.readBoolean();

			if (newChart.chartType != 2 && (!istemplate || newChart.chartType != 13)){
				if (newChart.chartType == 12 )
					if (newChart.getPointState()!=pstate )
						newChart.newSurface();
				newChart.setPointState(pstate);
			}
			if (version >= 163)
				newChart.setDrawPointBorder(in.readBoolean());
			// Templates keep the line state of a type-3 target chart.
			boolean lstate = in.readBoolean();
			if(!istemplate || newChart.chartType != 3)
				newChart.setLineState(lstate);
			if (version >= 32) {
				newChart.setPointState2(in.readBoolean());
				if (version >= 163)
					newChart.setDrawPointBorder2(in.readBoolean());
				newChart.setLineState2(in.readBoolean());
				newChart.setArrowState(in.readBoolean());
			}
			if (version >= 194)
				newChart.setXAxisAtTop(in.readBoolean());
			// Anti-aliasing is stored from version 196, except in version 206.
			if (version >= 196 && version != 206)
				newChart.setAntiAliasEnabled(in.readBoolean());
			if (version >= 116)
				newChart.setShowShadowOnLine(in.readBoolean());
			    
			if (version >= 191) {
				boolean[] elements = IOUtil.readBooleans(in);
				if (elements != null)
					newChart.setSelectiveStepLineState2(elements, true);
				newChart.setStepLineState2(in.readBoolean());
				newChart.setStepLineRatio2(in.readDouble());
			}
			
			newChart.setTopValueState(in.readBoolean());	
			
	        if(version>=2){
	          newChart.setWallFrame(in.readBoolean());
	          newChart.setAnimateSpeed(in.readDouble());          
	        }
	        
			newChart.setDesktopArea(IOUtil2.readArea(in,version, newChart));
			if (version >= 111)
				newChart.setBackgroundTransparent(in.readBoolean());
			if (version >= 143)
				newChart.setTranslucent(in.readBoolean());
			if (version >= 189)
				newChart.setJ2DRotateEnabled(in.readBoolean());
					
			// xshift
			if(version>=38 ) {
				newChart.set_xshift( in.readInt());
				if (version >= 39){
					newChart.setDataBorder( in.readBoolean() );
					// barWidth 
					if (version >= 44){
						newChart.setBarwidthRatio( in.readDouble());
						if (version >= 104)
							newChart.setOffsetTicker(in.readBoolean());
						if (version >= 45){
							newChart.set_xlabelrow( in.readInt() );						
							if (version >= 49){
									newChart.setNullDataLine (in.readBoolean() );
									if (version >= 132)
										newChart.applyLineStyleToNullData (in.readBoolean() );
									if (version >= 53){
										boolean state = in.readBoolean () ;
										newChart.setFormatHint (state);
										if (version >= 55) {
											comboType = in.readInt ();
											// The combo type is applied only when the stored type
											// equals the chart's current type. It is still kept in
											// comboType for the secondary attributes below.
											if (chartType == newChart.chartType )
												newChart.setComboType (comboType);
											if (version >= 56)
												newChart.setCandleStick(in.readBoolean());
										}
									}
							}
						}
					}
				}
	      	}
	      	// 3D view settings are stored only for charts saved as 3D. They are applied only if
	      	// the resulting chart is 3D, so a 2D target still consumes them. The eye vector holds
	      	// six floats and the other vectors three each.
	      	if(!is2DChart){
					newChart.setThickRatio(in.readDouble());
			newChart.setWallBackground(IOUtil2.readArea(in,version,newChart));

				//View
				int drawMode = in.readInt(); 
				float[] eye = IOUtil.readFloats(in, 6) ;
				float[] trans = IOUtil.readFloats(in, 3) ;
				float[] light = IOUtil.readFloats(in, 3) ;
				float[] lightLevel = IOUtil.readFloats(in, 3) ;
				float[] intn = IOUtil.readFloats(in, 3) ;
				
				// Zoom factor
				float factor = in.readFloat();
				if (!newChart.is2DChart) {
					newChart.set3DDrawType(drawMode);
					newChart.setViewPoint(eye);
					newChart.setViewTranslate(trans);
					newChart.setLightPos(light);
					newChart.setAmbient(lightLevel);
					newChart.setIntensity(intn);
					newChart.setZoomfactor(factor);
				}
				if (version >= 6) {
					float sx = in.readFloat() ;
					float sy = in.readFloat() ;
					float sz = in.readFloat() ;
					if (!newChart.is2DChart)
						newChart.ScaleSpace(sx,sy,sz);
				}
				if (version >= 19)
					newChart.thickRatio = in.readFloat();	
			}

		// The chart's free strings are replaced by the stored ones, each given placement 6. A
		// template therefore replaces its target's strings as well.
		int temp1 = in.readInt();
		newChart.stringList.removeAllElements();
		PropCString ss;
		for( int i =0; i<temp1; i++){
			ss = IOUtil2.readPropCString(in,isUTFString);
			ss.setPlacement(6);
			newChart.stringList.addElement( ss);
		}
		// Field orders for each of the userX series follow. From version 30 they sit in a
		// length-prefixed block decoded with IOUtil.decode, so the main stream advances past the
		// whole block at once. Templates read the orders without applying them.
		if(version>=3){
			DataInput inTemp;
			if (version>=30) {
				int length = in.readInt();
				byte byteArray[] = new byte[length];
				in.readFully(byteArray, 0, length);
				inTemp = new DataInputStream(new ByteArrayInputStream(
						IOUtil.decode(byteArray, version)));
			}else inTemp = in;
			for (int i = 0; i < userX; i++) {
				int temp = inTemp.readInt();
				String eles[] = new String[temp];
				for (int j = 0; j < temp; j++) {
					eles[j] = IOUtil.readString(inTemp, isUTFString);
				}
				if (!istemplate)
					newChart.setFieldOrder(i, eles);
			}
		}
		
		
		// Attributes for the main series are parsed with the stored type and series count, then
		// applied to mData using the chart's current type.
		new DataAttribute(in, is2DChart, chartType, userX, version, stepping)
			.LoadAttribute(newChart.mData, newChart.is2DChart,
										 newChart.chartType);
		// A second attribute block for the secondary data, parsed as type 14 with two series when
		// comboType is 3. It is read whenever flagged, but applied only when a sub-value map and
		// mData2 exist.
		if (version >= 31 && in.readBoolean()) {
			int oriCombo = chartType, oriCount = userX;
			if (comboType == 3) {
				oriCombo = 14;
				oriCount = 2;
			}
			DataAttribute attr = new DataAttribute(in, is2DChart, oriCombo, oriCount, version, stepping);
			if (newChart.getSubValueMap() >= 0 && newChart.mData2 != null)
				attr.LoadAttribute(newChart.mData2, newChart.mData2.chart.is2DChart, newChart.mData2.chart.chartType);
		}

		// RefreshInterval
		newChart.refreshInterval = in.readLong();
		newChart.disableSchedule = in.readBoolean();

		ServerMessage.getApplet();

		// A bad URL or image error is ignored and leaves no background image. The stream has
		// already moved past both fields either way.
		if (version>=10 && in.readBoolean()) {
			String imgLoc = IOUtil.readString(in, isUTFString);
			int imgStyle = in.readInt();
			try {
				newChart.setBackgroundImage( new URL(imgLoc),imgStyle );
			} catch (Exception e){}
		}

		if (version>=11) {
			// Existing lines are removed first, so the stored lines replace them.
			newChart.lineList.removeAllElements();
			int lines = in.readInt();
			for (int i=0; i<lines; i++)
				newChart.addLine( PolyLine.read(in, version));
		}


		// remainSize per-column entries follow. Each entry is read completely into the temporary
		// arrays first and applied to colData only afterwards, so entries beyond colData's length
		// are consumed but dropped.
		if (version >= 23 ) {
			int remainSize = in.readInt();
			int sepSize[][] = new int[remainSize][];
			long sepUnitDate[][] = new long[remainSize][];
			IFormat[] colFormats = new IFormat[remainSize]; 
			boolean isHidenLegend[][] = new boolean[remainSize][];
			boolean isHidenData[][] = new boolean[remainSize][];
			int []fieldTypes[] = new int[remainSize][];
			int []axisPosition[]= new int[remainSize][];
			double [] handLengthArray[] = new double [remainSize][];
			boolean[] ascdesc = new boolean[remainSize];
			for (int i = 0; i < remainSize; i++) {
				// After version 104 an entry has four separator ints, start and end dates (-1 when
				// the flag says absent) and an ascending flag. The second int is stored only from
				// version 41.
				if (version > 104) {
					sepSize[i] = new int[4];
					sepUnitDate[i] = new long[2];
				} else sepSize[i] = new int[3];
				sepSize[i][0] = in.readInt();
				if (version >= 41) {
					sepSize[i][1] = in.readInt();
				}
				sepSize[i][2] = in.readInt();
				if (version > 104) {
					sepSize[i][3] = in.readInt();
					if (in.readBoolean())
						sepUnitDate[i][0] = in.readLong();
					else sepUnitDate[i][0] = -1;
					if (in.readBoolean())
						sepUnitDate[i][1] = in.readLong();
					else sepUnitDate[i][1] = -1;
					ascdesc[i] = in.readBoolean();
				}

				// Versions up to 87, except 82 to 86, choose the format from the axis type code in
				// sepSize[i][2]. Codes without a case leave it null and read nothing more. Other
				// versions store an explicit format type, read by readDataFormat.
				if (version <= 87 && (version < 82 || version > 86)) {
					switch (sepSize[i][2]) {
					case 99:
						// read numDecimals and numDigits
						colFormats[i] = IOUtil.readNumericFormat(in);
						break;
					case 0: {
							colFormats[i] = new LogicalFormat(in.readInt());
						}
						break;
					case 8:
					case 9:
					case 10:
						colFormats[i] = IOUtil.readDateTimeFormat(in, version);
						break;
					}
				} else
					colFormats[i] = readDataFormat(in, version);

				// All cnt flags are read, but only as many as the column's current hide-legend
				// array holds are kept. With len 0 the flags are discarded and the entry stays
				// null. Data flags exist from version 55.
				if (version >= 52) {
					int cnt = in.readInt();	
					int len = 0;
					if (i < colData.length)
						len = (colData[i].getHideLegend() == null)?0 : colData[i].getHideLegend().length;
					if (cnt > 0) {
						if (len > 0) {
							isHidenLegend[i] = new boolean[len];
							isHidenData[i] = new boolean[len];
						}
						for (int j = 0; j < cnt; j++) {
							boolean temp = in.readBoolean();
							if (j < len)
								isHidenLegend[i][j] = temp;
							if (version >= 55) {
								temp = in.readBoolean();
								if (j < len)
									isHidenData[i][j] = temp;
							}
						}
					}
				}
				// Slots not covered by the stream keep initFieldType's defaults and an axis
				// position of -1. The axis value is a boolean mapped to -2 or -1 in versions 141
				// to 231, and an int from 232. Before 141 every position is -1.
				if (version >= 107) {
				int axisStatus = -1, len=0, cnt;
				if (i < colData.length)
					len = (colData[i].getFieldType() == null)? 0: colData[i].getFieldType().length;
					cnt = in.readInt();	
					if (len > 0) {
						fieldTypes[i] = new int [len];
						fieldTypes[i] = initFieldType(fieldTypes[i]);						
						axisPosition[i] = new int [len];
						for (int j=0; j<len; j++) {				
							axisPosition[i][j] = -1;
						} 
					}
					for (int j = 0; j < cnt; j++) {
						int temp = in.readInt();	
						if (version >= 141 && version < 232)
							axisStatus = in.readBoolean()? -2: -1;
						else if (version >= 232)
							axisStatus = in.readInt();
						if (j < len) {
							fieldTypes[i][j] = temp;
							axisPosition[i][j]=axisStatus;
						}
					}					
				}				
				// Hand lengths follow the same pattern: stored values overwrite the initHandLength
				// defaults, and only up to the column's current length.
				if (version >= 142) {
					int len = 0;
					if (i < colData.length)					
						len = (colData[i].getHandLength() == null)?0 :colData[i].getHandLength().length;
					int cnt = in.readInt();
					if (len > 0) {
						handLengthArray[i] = new double [len];
						handLengthArray[i] = initHandLength(handLengthArray[i]);
					} 
					for (int j = 0; j < cnt; j++) {
						double temp = in.readDouble();						
						if (j < len)
							handLengthArray[i][j]=temp;
					}
				}				
			}
			// Only the first min(colData.length, remainSize) columns are updated. A column whose
			// axis type differs from the stored code keeps its own format.
			for (int i = 0; i < colData.length && i < remainSize; i++) {
				colData[i].sepSize = sepSize[i][0];
				if (version >= 41) {
					colData[i].tickerSepSize = sepSize[i][1];
				}
		    // Only assign the format if the axis type does not change
				if (colData[i].axisType == sepSize[i][2])
					colData[i].dataFormat = colFormats[i];
				if (version > 104) {
					colData[i].sepUnit = sepSize[i][3];
					colData[i].isAscending = ascdesc[i];
					if (sepUnitDate[i][0] != -1)
						colData[i].setStartingDate(new Date(sepUnitDate[i][0]));
					if (sepUnitDate[i][1] != -1)
						colData[i].setEndingDate(new Date(sepUnitDate[i][1]));
				}
				if (version >= 52)
					colData[i].setHideLegend(isHidenLegend[i]);
				if (version >= 55)
					colData[i].setHideData(isHidenData[i]);
				if (version >= 107)
					colData[i].setFieldType(fieldTypes[i]);	
				if (version >= 141)
					colData[i].setAxisPosition(axisPosition[i]);				
				if (version >= 142)
					colData[i].setHandLength(handLengthArray[i]);
			}
		}
			
		// Secondary axis
		if (version >= 133 && in.readBoolean()) {
			newChart.secData = new ColData(colData[newChart.valueCol].getName(), 
											colData[newChart.valueCol].getOriginalDataType());
			newChart.secData.copyAttributes(colData[newChart.valueCol]);
			newChart.secData.sepSize = in.readInt();						
			newChart.secData.tickerSepSize = in.readInt();
			IFormat iFormat = readDataFormat(in, version);
			if (newChart.secData.dataFormat.getFormatType() < 3)
				newChart.secData.dataFormat = iFormat;
		}
		// From version 232 an optional list of extra axes follows. Each present slot gets a copy
		// of the value column's data, a format applied under the same rule as the secondary axis,
		// and a new axis read with readAxis. colDataAxis is reused when its length already
		// matches.
		if (version >= 232) {
			if (in.readBoolean()) {
				int cnt = in.readInt();
				newChart.axisData = new ColData[cnt];
				Font f = new Font("Courier", Font.BOLD, 12);
				if (newChart.colDataAxis == null || newChart.colDataAxis.length != cnt)
					newChart.colDataAxis = new Axis[cnt];
				for (int i=0; i<cnt; i++) {
					if (in.readBoolean()) {
						newChart.axisData[i] = new ColData(colData[newChart.valueCol].getName(), 
																	colData[newChart.valueCol].getOriginalDataType());
								newChart.axisData[i].copyAttributes(colData[newChart.valueCol]);
								newChart.axisData[i].sepSize = in.readInt();						
								newChart.axisData[i].tickerSepSize = in.readInt();
								IFormat iFormat = readDataFormat(in, version);
								if (newChart.axisData[i].dataFormat.getFormatType() < 3)
									newChart.axisData[i].dataFormat = iFormat;
								newChart.colDataAxis[i] = newChart.setAxis(1, new CString("",f,4), false);
								readAxis(newChart.colDataAxis[i],version,in);
					}
				}
			}
			newChart.setAutoAxisPosition(in.readBoolean());
			newChart.setAxisGapOffset(in.readInt());
		}
		// Each link may be null. From version 64 a non-null link is followed by its hint.
		if (version >= 27) {
			int cnt = in.readInt();	
			HyperLink hl;
			for (int i=0; i<cnt; i++) {
				hl = HyperLink.read(in, version>=34, isUTFString);
				if (version >= 64 && hl!=null)
					hl.readHint(in, isUTFString);
				newChart.updateHyperLink(hl); 
			}						
		}
				
		// This flag is stored in versions 174 to 185 and from 190 on.
		if (version >= 190 || (version >= 174 && version <= 185)) 
			newChart.setShowDataState(in.readBoolean());
		// Thickness is stored only in versions 147 to 161. Null control ranges returned by the
		// reader are left out of the list.
		if (version >= 147) {
		  if (version < 162)
			newChart.setControlRangeThickness(in.readInt());
		  Vector controlRangeList = new Vector();
		  int  cnt = in.readInt();
		  ControlRange cr;
		  for (int i=0; i<cnt; i++) {
			  cr = ControlRange.read(in, version);
			  if (cr != null)
				  controlRangeList.addElement(cr);
		  }
		  newChart.setControlRangeList(controlRangeList);
		} 
  		// These three sets read their own version-aware blocks unconditionally.
  		newChart.dataLineSet.read(in, version);
  		newChart.annotationSet.read(in, version);
  		newChart.valueTable.read(in, version);
  		// Non-coordinate charts store a table-in-panel flag and then a table only if the chart
  		// shows one. Coordinate charts store a flag and, if it is set, a table that is read with
  		// loadDummyTable.
  		if (version > 86) {
		  if (!Chart.isCoordinateType(newChart.chartType)) {
			newChart.tableInPanel = in.readBoolean();
  		    if (newChart.showTable())
			  GraphicsTable.loadTable(in, newChart.gt, version, newChart, isUTFString, istemplate);
		  } else {
			  if (in.readBoolean()) 
				GraphicsTable.loadDummyTable(in, newChart.gt, version, newChart, isUTFString);
		  }
		}

		// Type 12 files older than version 103 keep their surface color and hyperlinks here rather
		// than in the type block.
		if (version < 103 && chartType == 12) {
			if (version >= 90)
				newChart.set3DSurfaceColor(IOUtil.readColor(in));
			if (version >= 96)
				newChart.readSurfaceHyperLinkList(in, isUTFString);
		}
		newChart.colorSpectrum = IOUtil.readColorSpectrum( in, version );	

		if (version >= 108) {
			newChart.is3DApproximationUsed = in.readBoolean();
			if (version > 108)
				newChart.approximationThreshold = in.readInt();
		}

		if (version >= 129) {
			newChart.setDrawSeriesOnCategoryAxis(in.readBoolean());
		}
		
		if (version >= 148)
			newChart.setXMLChartLocation(IOUtil.readString(in, isUTFString));
		
		// The trailing drill-down children are read here. A chart with no current node gets a new
		// ROOT node holding them. Any exception while building it leaves currentNode null.
		if (version >= 230) {
			this.readDrillDownNodes(in);

		
		    // create new drillDownNode now.		
			if (newChart.currentNode == null) {
				try {
					DrillDownNode node = new DrillDownNode("ROOT");
					if (childDrillDownNodes != null) {
						for (int i=0; i<this.childDrillDownNodes.size(); i++)
								node.add((DrillDownNode)this.childDrillDownNodes.elementAt(i));
					}
					newChart.currentNode = node;
				} catch (Exception e){}
			}
		}
		return newChart;
	}
	
	/**
	 * Reads one legend block: font together with an int passed with it, font color, background and
	 * border areas, version-gated appearance and depth, and then the orientation, visibility,
	 * reverse and symbol flags. LoadData calls it for legend and, from version 31, again for
	 * legend2.
	 */
	void loadLegend(DataInput in,Legend legend,int version,Chart newChart) throws IOException{	

		legend.setFont(IOUtil.readFont(in, isUTFString),in.readInt());
		legend.setfontColor(IOUtil.readColor(in));
		legend.setBackground(IOUtil2.readArea(in,version,newChart));
		legend.setBorder(IOUtil2.readArea(in,version,newChart));

		// version 7 for appearance
		if (version >= 7)
			legend.area.appearance = in.readInt();
		if (version >= 25)
			legend.area.depth = in.readInt();

		legend.isVertical = in.readBoolean();
		legend.showLegend = in.readBoolean();
		if (version >= 9)
			legend.reverse = in.readBoolean();
		if (version >= 74)
			legend.drawSymbols = in.readBoolean();
	}

	private ColData[] createColData(DataInput in, int version) throws IOException
	{
		// Always reads strings as UTF, whatever isUTFString holds.
		return createColData(in, version, true);
	}
	
	/**
	 * From version 30 the block is length-prefixed and decoded with IOUtil.decode before parsing.
	 * Each column stores a name, a type code and rowCount values. A final extra column named
	 * Count, of type 4, numbers the rows. Example: 2 columns and 3 rows give 3 entries, the last
	 * holding 0, 1, 2.
	 */
	static ColData[] createColData(DataInput in, int version, boolean isUTFString) throws IOException
	{
		int colCount, rowCount ;
		// newer files store the data block encoded
		if(version >= 30) {
			byte byteArray[] = new byte[in.readInt()];
			in.readFully(byteArray, 0, byteArray.length);
			in = new DataInputStream(
									new ByteArrayInputStream(
									  IOUtil.decode(byteArray, version)));
		}

		colCount = in.readInt();
		rowCount = in.readInt();
		ColData[] rs = new ColData[colCount + 1];
		for (int col = 0; col < colCount; col++) {
			int columnType;
			rs[col] = new ColData(IOUtil.readString(in, isUTFString), columnType = in.readInt(), rowCount);
			for (int row = 0; row < rowCount; row++) {
				rs[col].add(DataType.read(in, columnType, version, isUTFString));
			}
		}
		rs[colCount] = new ColData("Count", 4);
		for (int j = 0; j < rowCount; j++)
			rs[colCount].add(new Integer(j));
		return rs;
	}
	
	/**
	 * Reads a format type code and then the matching format. An unknown code reads nothing more
	 * and returns null.
	 */
	private IFormat readDataFormat(DataInput in, int version)throws IOException {
		int fty = in.readInt();
		IFormat iFormat=null;
		switch (fty) {
			case 0: // Logical format
				iFormat = new LogicalFormat(in.readInt());
				break;
			case 1: // Numeric format
				iFormat= IOUtil.readNumericFormat(in);
				break;
			case 2: // Locale numeric format
				iFormat= IOUtil.readLocaleNumericFormat(in, version);
				break;
			case 3: // DateTime format
				iFormat= IOUtil.readDateTimeFormat(in, version);
				break;
			case 4: // locale date time format
				iFormat= IOUtil.readLocaleDateTimeFormat(in, version);
				break;
		}
		return iFormat;
	}
	/**
	 * With two or more slots, the first gets 7, the second 0 and the rest 3. Example: length 4
	 * gives 7, 0, 3, 3. A single slot stays 0, and null is returned unchanged.
	 */
	private int[] initFieldType(int[] ft) {
		if (ft  == null) 
			return ft;		
		if (ft.length > 1) {					
			for (int i=0; i< ft.length; i++) {
				if (i == 0)
					ft[i] = 7;				
				else if (i == 1)
					ft[i] = 0;
				else ft[i] = 3;				
			}
		} 
		return ft;
	}
	/**
	 * Defaults shrink linearly from 0.9: slot i of n gets 0.9 / n × (n − i). Example: n 3 gives
	 * 0.9, 0.6, 0.3. Null or empty arrays are returned unchanged.
	 */
	private double[] initHandLength(double[] hl) {
		if (hl != null && hl.length > 0) {					
			double defv = 0.9 / hl.length;
			for (int i=0; i< hl.length; i++) {
				hl[i] = defv*(hl.length-i);				
			}
		} 
		return hl;
	}
	private void readLabelOffset(DataInput in, Chart newChart) throws IOException {
		// A count is followed by that many width and height int pairs, passed to the chart as
		// Dimensions.
		int size = in.readInt();
		Dimension[] d = new Dimension[size];
		for (int i=0; i<size; i++)
			d[i] = new Dimension(in.readInt(), in.readInt());
		newChart.setLabelOffset(d);
	}

	/**
	* Returns the source data source type.	 
	* @return int 
	* @see Chart
	*/
	public int getSourceDataType(){
		return  this.sourceData;
	} 
	
	/**
	 * Reflects the last header read on this instance. It may be a DBInfoBasic, a QueryFileInfo, a
	 * QueryClassFileInfo, or null after a file source without the query-class flag.
	 */
	public DBInfoBasic getDBInfo(){
		return this.dbInfo;
	}
	
	/**
	 * Names already ending in .cht, .tpl or .xml, in any case, are returned unchanged. Otherwise
	 * an existing .xml is preferred, then .tpl, and .cht is used when neither exists or the check
	 * throws. Example: "report" with report.tpl present and no report.xml gives report.tpl.
	 */
	public static String generateFullName(String name) {
		if (name.toLowerCase().endsWith(".cht")
		        || name.toLowerCase().endsWith(".tpl")
				|| name.toLowerCase().endsWith(".xml"))
			return name;
		else {
			FileInfo fcht = new FileInfo(name + ".xml");
			try {
				if (fcht.exists())
					return name + ".xml";
				FileInfo ftpl = new FileInfo(name + ".tpl");
				if (ftpl.exists())
					return name + ".tpl";
			} catch (Exception e) {
			} 
			return name + ".cht";
		}
	}
	
	/** for drill down */
	protected void loadTree(DataInput in) throws IOException {
		// A false flag means there is no tree and clears drillDownNode. Otherwise the whole tree
		// is read recursively from its root.
		boolean  isDrillDown = in.readBoolean ();

        if (isDrillDown == false) {
        	drillDownNode = null;
        	return;
        }
		this.drillDownNode = loadTreeNode(in, true);
	}
	
	/**
	 * Reads the node's name, file name and int column mapping as a count followed by the values.
	 * When hasChildren is true, a child count and each child follow, depth first. Strings are
	 * always read as UTF.
	 */
	private DrillDownNode loadTreeNode(DataInput in, boolean hasChildren) throws IOException {
		String nodeName = IOUtil.readString(in, true);
		DrillDownNode node = new DrillDownNode(nodeName);
		node.setFileName(IOUtil.readString(in, true));
		int l = in.readInt();
		int []mapList = new int[l];
		for (int i=0; i<l; i++)
			mapList[i] = in.readInt();
		node.setColumnMapping(mapList);
		if (hasChildren) {
			int m = in.readInt();
			for (int i=0; i<m; i++)
				node.add(loadTreeNode(in, true));
		}
		return node;
	}
	
	/**
	 * Each trailing node is read with hasChildren false, so no child count is stored for it. A
	 * false flag sets the list to null.
	 */
	private void readDrillDownNodes(DataInput in) throws IOException {
		if (in.readBoolean()) {
			childDrillDownNodes = new Vector();
			int size = in.readInt();
			for (int i=0; i<size; i++)
				childDrillDownNodes.addElement(loadTreeNode(in, false));
		} else
			childDrillDownNodes = null;
	}
	
	public Vector getChildNodes() {
		return childDrillDownNodes;
	}
	
	public DrillDownNode getDrillDownNode(){
		return drillDownNode;
	}
	/**
	 * Reads one axis block in stored order: visibility, title, offsets, color, grid, log scale,
	 * scaling, label placement and axis shift, then an optional ticker block behind a flag. From
	 * version 12 the scale bounds are always stored; older files store them only when autoscale is
	 * off.
	 */
	public void readAxis(Axis axis,int version,DataInput in) throws IOException {
	      axis.bshow = in.readBoolean();
	      axis.title =  IOUtil2.readCString(in, isUTFString);
	      axis.titleoffset = in.readInt();
	      if (version >= 5)
	          axis.titlevoffset = in.readInt();
	      if (version >= 232)
	          axis.color = IOUtil.readColor(in);
	      axis.grid.color = IOUtil.readColor(in);
	      axis.grid.bshow = in.readBoolean();
	      if (version >= 25)
	          axis.gridThickness = in.readInt();
	
	      axis.logScale = in.readBoolean();
	      if (version >= 131) {
			axis.setShowLogValue(in.readBoolean());
			axis.setBaseForLog(in.readDouble());
	      }
	      axis.autoscale = in.readBoolean();
	      if (version >= 80)
	        axis.autoOrigin = in.readBoolean();
	      if (version >= 112)
	        axis.setLabelOutsidePlotArea(in.readBoolean());
	      if( !axis.autoscale || (version >=12)){        
	          axis.maxScale = in.readDouble();
	          axis.minScale = in.readDouble();
	          axis.stepScale = in.readDouble();
	      }
	      if (version >= 59) // offset of axis
	      	axis.setAxisShift(in.readDouble());

			// A stored ticker block switches the ticker to manual. Before version 75 the label
			// color equals the ticker color. From version 170 custom labels replace the array only
			// when their count is positive.
			if( in.readBoolean() ){ 
		
		    axis.showTicker = in.readBoolean();
		    	Color tempcolor = IOUtil.readColor(in);
		    	axis.ticker.color = tempcolor;
				if (version >= 75)
					axis.ticker.label_color = IOUtil.readColor(in);
				else axis.ticker.label_color = tempcolor;
		    	axis.ticker.font = IOUtil.readFont(in, isUTFString);
		    	axis.ticker.angle = in.readInt();
				axis.ticker.automatic = false;
				axis.ticker.twidth = in.readInt();			
				if (version >= 5)
					axis.ticker.displacement = in.readInt();
				if(version >= 46){
		    		axis.ticker.showline = in.readBoolean();
				}
				if(version >= 170){
					int cnt = in.readInt();
					if(cnt > 0) {
						axis.ticker.tickerLabel = new String[cnt];
						for(int i = 0; i<cnt; i++){
							axis.ticker.tickerLabel[i] = IOUtil.readString(in,isUTFString);
						}
					}
				}
			}	
	 }
}
