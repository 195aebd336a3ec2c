/*
 * Builds a chart viewer applet entirely from applet parameters and shows it in a Viewer3DPanel.
 * init configures ServerMessage, takes data from the first of inline sourceData, sourceFile or
 * sourceDB that is present, and otherwise loads a saved chart from ChartData or filename; it then
 * builds the Chart and applies panel, hint, menu and 3D control options. The parse helpers
 * getChartType and getDataBaseInfo write fields (ctype, is2DChart, dburl and the rest) that init
 * reads right after calling them. start opens the optional parameter-server socket and starts the
 * reload and parameter threads, and stop tears all of that down and clears binit so the next start
 * runs init again.
 */
package sellerio.chartviewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.DBAccess;
import sellerio.chart.DataFileInput;
import sellerio.chart.IOUtil2;
import sellerio.chart.LoadChart;
import sellerio.chart.ReadDataFile;
import sellerio.common.client.ServerMessage;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.TransposeRS;

public class Viewer extends OurApplet
{
	/**
	 * Index into Chart.stypeName, set by getChartType and passed to Chart.createChart together
	 * with is2DChart.
	 */
	int ctype;
	boolean is2DChart;
	/**
	 * dburl, username, driver, password and query are filled only by getDataBaseInfo and then
	 * wrapped in a DBInfoBasic.
	 */
	String dburl;
	String username;
	String driver;
	String password;
	String query;
	/**
	 * 0 for inline sourceData, 1 for database and 2 for file, or copied from a loaded chart; start
	 * runs the reload thread only when this is not 0.
	 */
	int source = 0;
	boolean loading = false;
	
	ReloadThread rThread = null;
	public Viewer3DPanel v3DPanel = null;
	/**
	 * Refresh period in seconds, with -1 meaning unset; start multiplies it by 1000 for the reload
	 * thread.
	 */
	long reloadTime = -1;
	
	/**
	 * Cleared again by stop, so after a stop the next start re-runs init.
	 */
	boolean binit = false;//whether the init functin has been called
	String filename = null;
	Socket serverSocket = null;
	int serverportno;
	InetAddress paramserver = null;
	ParamThread pThread = null;
	String sourceFile;

	public Viewer()
	{}
	
	/**
	 * Every failure calls error and returns early, so v3DPanel may stay null; stop and start test
	 * for that before using it.
	 */
	public void init()
	{
		// start also calls init when it has not run, so this guard stops the parameters being
		// processed twice.
		if(binit == true)
			return;

		binit = true;
		
		String ChartServerUsed = getParameter("ChartServerUsed");
		if(ChartServerUsed != null)
			ServerMessage.useServer = getboolean(ChartServerUsed);

        // Read after ChartServerUsed, so when both are given this value decides
        // ServerMessage.useServer.
        String EspressManagerUsed = getParameter("EspressManagerUsed"); 
        if(EspressManagerUsed != null)
        {
            ServerMessage.useServer = getboolean(EspressManagerUsed); 
        }
        
        String c_proto = getParameter("comm_protocol");
        if(c_proto != null && c_proto.equalsIgnoreCase("http"))
        {
            ServerMessage.useHttp();            
        }
        String comm_url = getParameter("comm_url");
        if(comm_url != null)
        {
            try
            {
                // A malformed comm_url aborts init before any data is read, because later loading
                // may go through ServerMessage.
                ServerMessage.setConnectURL(comm_url);
            }
            catch(IllegalArgumentException e)
            {
                error(e.getMessage());
                return;
            }
        }
        ServerMessage.setApplet(this);
        
		setBorderLayout();

		String url = getParameter("filename");
		String chartData=getParameter("ChartData");
		
		filename = url;
		String navpanel = getParameter("navpanel");
		String xRuler = getParameter("xAxisRuler");
		String yRuler = getParameter("yAxisRuler");
		String sRuler = getParameter("sAxisRuler");
		// The rulers default to "f", which getboolean treats as false, whereas an absent navpanel
		// yields true.
		if( xRuler == null)
			xRuler = "f";
		if( yRuler == null)
			yRuler = "f";
		if( sRuler == null)
			sRuler = "f";			

		//check the data source, stringData or source file
		String sourceData = getParameter("sourceData");
		sourceFile = getParameter("sourceFile");
		String sourceDB = getParameter("sourceDB");
		String dataMap = getParameter("dataMap");
		String chartType = getParameter("chartType");
		String mainTitle = getParameter("mainTitle");
		String xTitle = getParameter("xTitle");
		String yTitle = getParameter("yTitle");
		String zTitle = getParameter("zTitle");
		String reloadstr = getParameter("RefreshInterval");
		String serverPortnoStr = getParameter("ParameterServer");	
		String transposeData = getParameter("transposeData");
		if(transposeData == null)
			transposeData = "f";

		String dataHint = getParameter("ShowDataHint");

		boolean showpanel = getboolean(navpanel);
		boolean showXRuler = getboolean(xRuler);
		boolean showYRuler = getboolean(yRuler);
		boolean showSRuler = getboolean(sRuler);
		boolean doTranspose = getboolean(transposeData);
		
		boolean[] transposeCol = null;
		try
		{
			transposeCol = getTransposeColumn(getParameter("transposedColumn"));
		}
		catch(Exception e)
		{
			error("Invalid value for transposedColumn !\n" + IOUtil.getStackTrace(e));
			return;
		}
		// Naming any transposed columns turns on transposing even when transposeData is absent or
		// false.
		if(transposeCol != null)
			doTranspose = true;
		
		ColData[] colData = null;
		int[] map = null;
		DBInfoBasic dbInfo = null;

		// Format is "host:port", split at the last colon; an empty host part such as ":5000"
		// resolves to the host the applet was loaded from.
		if(serverPortnoStr != null)
		{
			int idx = serverPortnoStr.lastIndexOf(':');
			if(idx < 0)
			{
				error("No port no specify for the server !");
				return;
			}
			try
			{
				serverportno = Integer.parseInt(serverPortnoStr.substring(idx+1));
				if(serverportno <= 0)
					throw new Exception("");
			}
			catch(Exception e)
			{
				error("Invalid value for ServerPortno. It must be an interger > 0.");
				return;
			}
			String s = serverPortnoStr.substring(0, idx).trim();
			try
			{
				if(s.equals(""))
					paramserver = InetAddress.getByName(getCodeBase().getHost());
				else
					paramserver = InetAddress.getByName(s);
			}
			catch(Exception hostEx)
			{
				error("Invalid parameter server name. \n" + IOUtil.getStackTrace(hostEx));
				return;
			}
		}
		
		try
		{
			if(reloadstr != null)
			{
				// The value is in seconds and must be positive; when absent, the chart's own
				// interval may be used at the end of init.
				reloadTime = Long.parseLong(reloadstr);
				if(reloadTime <= 0)
					throw new Exception("");
			}
		}
		catch(Exception e)
		{
			error("Invalid value for RefreshInterval. It must be an integer > 0.");
			return;
		}
	
	    // Only the first data source present is used, in the order sourceData, sourceFile,
	    // sourceDB.
	    if(sourceData != null)
	    {
			try
			{
				colData = IOUtil2.getColData(sourceData);
				if(doTranspose)
					colData = ColData.getColData(TransposeRS.doTranspose(
						ColData.getResultSet(colData), transposeCol));
			}
			catch(Exception e)
			{
				error("Failed to read data from parameter sourceData !\n" + IOUtil.getStackTrace(e));				
				return;
			}			
	    }
	    else if(sourceFile != null)
	    {
			try
			{
				colData = (new DataFileInput()).readProcessedData(sourceFile, doTranspose,
					transposeCol, null);
				source = 2;
			}
			catch(Exception e)
			{
				error("Failed to read data from source data file !\n" + IOUtil.getStackTrace(e));				
				return;
			}
	    }
	    else if(sourceDB != null)	
	    { 
			try
			{
				// Fills the connection fields by splitting on commas before they are wrapped in
				// DBInfoBasic.
				getDataBaseInfo(sourceDB);
			}
			catch(Exception e)
			{
				error("Failed to get database connection information !\n" + IOUtil.getStackTrace(e));
				return;
			}
			try
			{
				dbInfo = new DBInfoBasic(dburl, driver, username, password, query);
				colData = DBAccess.RetrieveResult(null, dbInfo, true, doTranspose, transposeCol, null, null);
				source = 1;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				error("Failed to retrieve data from database !\n" + IOUtil.getStackTrace(e));
				return;					
			}
	    }

	    // Data read from parameters needs both a column map and a chart type to build a chart; a
	    // chart loaded from a file carries its own.
	    if(colData != null) 
	    {   
			if(dataMap  == null)
			{
				error("Missing parameter dataMap !");
				return;
			}
			try
			{
				map = getDataMap(dataMap);
			}
			catch(Exception e)
			{
				error("Incorrect dataMap parameters !\n" + IOUtil.getStackTrace(e));
				return;
			}
			if(chartType == null)
			{
				error("Missing parameter chartType !");
				return;
			}
			try
			{
				getChartType(chartType);
			}
			catch(Exception e)
			{
				error("Invalid chart Type !\n" + IOUtil.getStackTrace(e));
				return;
			}
	    }

	    Chart chart = null;
	    ReadDataFile readFile = new ReadDataFile();
	    
		try
		{
			if(colData == null)
			{
				try
				{
					// Inline ChartData takes precedence over the filename; url ending in ".tpl" is
					// passed as the template flag to LoadChart.
					if(chartData != null)
					{
						chart=(new LoadChart()).load( this,  new DataInputStream(new ByteArrayInputStream(convertStringToByteArray(chartData))) ,false,null);
					}
					else if(IOUtil.isXMLFormat(url))
						chart = readFile.createXMLChart(url, this);
					else
						chart = (new LoadChart()).load(this, readFile.getInputStream(url), url.endsWith(".tpl"), null);
				}
				catch(Exception e)
				{
					error("Failed to load data from file " + url + ".\n" + IOUtil.getStackTrace(e));
					return;
				}
				source = chart.sourceData;
			}
			else
			{
				chart = Chart.createChart(this, ctype, is2DChart, null, colData);
				// The map slots used depend on the chart kind: coordinate charts read map[0..4],
				// hi-low charts map[0..7], and all others map[0..5]; slots the input left out stay
				// -1.
				if(Chart.isCoordinateType(ctype))
					chart.setDataColumn(map[0], -1, -1, -1, map[1], map[2], map[3], map[4], -1);
				else if(chart.isHiLow())
					chart.setDataColumn(map[0], map[1], -1, map[2], map[3], map[4], map[5], map[6], map[7]);
				else
					chart.setDataColumn(map[0], map[1], map[2], map[3], -1, -1, -1, map[4], map[5]);
					
				// When a filename is given together with parameter data, it is applied as a
				// template to the new chart.
				if(url != null)
					chart = chart.loadTemplate(url);

				chart.sourceData = source;
				chart.sourceFile = sourceFile;
				chart.dbInfo = dbInfo;
			}

			//set title, XLabel,  etc.
			if(mainTitle != null)
				chart.setTitle(mainTitle);
			// Axis indexes 0, 1 and 2 are the X, Y and Z titles.
			if(xTitle != null)
				chart.setAxisTitle(xTitle, 0);
			if(yTitle != null)
				chart.setAxisTitle(yTitle, 1);
			if(zTitle != null)
				chart.setAxisTitle(zTitle, 2);

			boolean showDataHint;
			// Without ShowDataHint the chart keeps its stored data-hint state.
			if(dataHint == null)
				showDataHint = chart.getShowDataState();
			else
			{
				showDataHint = getboolean(dataHint); 				
				chart.setShowDataState(showDataHint);
			}
			
			/////////draw mode////////////////////
			String drawmode = getParameter("drawmode");
			// Only 3D charts take a draw mode; names are matched ignoring case, and an unknown
			// name leaves the chart's setting as it is.
			if(drawmode != null && !chart.is2DChart)
			{
				if(drawmode.equalsIgnoreCase("flat"))
					chart.set3DDrawType(1);
				else if(drawmode.equalsIgnoreCase("wireframe"))
					chart.set3DDrawType(0);
				else if(drawmode.equalsIgnoreCase("flat border"))
					chart.set3DDrawType(2);
				else if(drawmode.equalsIgnoreCase("gouraud"))
					chart.set3DDrawType(3);
				else if(drawmode.equalsIgnoreCase("gouraud border"))
					chart.set3DDrawType(4);
			}
		}
		catch(Exception e)
		{
			error("Failed to create chart.\n " + IOUtil.getStackTrace(e));
			return;
		}
		finally
		{
			try
			{
				// Runs on every exit from the block, including the early returns after an error.
				readFile.close();
			}
			catch(Exception e){}
		}

		v3DPanel = new Viewer3DPanel(chart);
		v3DPanel.filename = filename;
		
		//navpanel
		v3DPanel.setNavControl(showpanel);
		
		//axes rulers
		AxisRuler ruler = v3DPanel.getRuler();
		ruler.setVisibleXRuler(showXRuler);
		ruler.setVisibleYRuler(showYRuler);
		ruler.setVisibleSRuler(showSRuler);
		v3DPanel.setRuler(ruler);
		
		//for viewPanel
		v3DPanel.hidepanel = !showpanel;
		ViewPanel vpanel = v3DPanel.viewPanel;
		// Each of these flags reads through getDragVal, so a missing parameter enables the
		// feature.
		vpanel.btogglepanel = getDragVal("Toggle3DPanel");
		vpanel.resizeChart = getDragVal("resizeChart");
		vpanel.resizeCanvas = getDragVal("resizeCanvas");
		vpanel.dragChart = getDragVal("dragChart");
		vpanel.showLink = getDragVal("ShowLinkHint");
		vpanel.dataBgColor = getColor("DataHintBgColor", vpanel.dataBgColor);
		vpanel.dataFontColor = getColor("DataHintFontColor", vpanel.dataFontColor);
		vpanel.linkBgColor = getColor("LinkHintBgColor", vpanel.linkBgColor);
		vpanel.linkFontColor = getColor("LinkHintFontColor", vpanel.linkFontColor);
		vpanel.dataFont = getFont("DataHintFont", CString.defaultfont);
		vpanel.linkFont = getFont("LinkHintFont", CString.defaultfont);
		
		String hintX = getParameter("DataHintOffsetX");
		String hintY = getParameter("DataHintOffsetY");
		// An offset is applied only when both its X and Y parameters are present; each is parsed
		// as a decimal integer.
		if(hintX != null && hintY != null)
			vpanel.setHintBoxOffset(new Dimension(Integer.parseInt(hintX), Integer.parseInt(hintY)));
		
		hintX = getParameter("LinkHintOffsetX");
		hintY = getParameter("LinkHintOffsetY");
		if(hintX != null && hintY != null)
			vpanel.setHyperLinkOffset(new Dimension(Integer.parseInt(hintX), Integer.parseInt(hintY)));
		vpanel.printing = getDragVal("Printing");
		vpanel.refreshData = getDragVal("RefreshData");
		
		//for popupMenu
		chart.setPopupMenuEnabled(getPopupOption("PopupMenu", chart.isPopupMenuEnabled()));
		chart.setTypeMenuEnabled(getPopupOption("TypeMenu", chart.isTypeMenuEnabled()));
		chart.setDimMenuEnabled(getPopupOption("DimensionMenu", chart.isDimMenuEnabled()));

      String drillTplPath = getParameter("DrillDownTemplatePath");
      if(drillTplPath != null)
         chart.drillTemplatePath = drillTplPath;

		if(!chart.is2DChart)
		{
			//for control3DPanel
			v3DPanel.getControlPanel().setBackground(getColor("NavColor", Color.lightGray));			
			v3DPanel.getControlPanel().setGouraudButton(getDragVal("GouraudButton"));
			v3DPanel.getControlPanel().setAnimateButton(getDragVal("AnimateButton"));
			v3DPanel.getControlPanel().setSpeedControl(getDragVal("SpeedControl"));
			v3DPanel.getControlPanel().setToolTipEnabled(getDragVal("ShowToolTip"));
			if(chart.isAutoRotate())
				v3DPanel.getControlPanel().setAnimationButtonOn(true);
		}
		add("Center", v3DPanel);
		// Falls back to the chart's interval only when RefreshInterval was not given; dividing by
		// 1000 turns a stored 30000 into 30 seconds.
		if(reloadTime <= 0 && !chart.disableSchedule)
			reloadTime = chart.refreshInterval / 1000;
		
		//no thread start here, thread is started in start function
	}

    /**
     * Rebuilds bytes from whitespace-separated decimal numbers, casting each to byte, so "1 2 255"
     * becomes {1, 2, -1}.
     */
    private byte[] convertStringToByteArray(String the_string) throws Exception
    {
        StringTokenizer st= new StringTokenizer(the_string);
        int count=st.countTokens();
        byte[] byte_array=new byte[count];
        int i=0;
        while(st.hasMoreTokens())
        {
            byte_array[i]=(byte)Integer.parseInt(st.nextToken());
            i++;
        }
        return byte_array;
    }

	// parameter format: "name, style, size"
	private final Font getFont(String str, Font def)
	{
		try
		{
			// A missing parameter makes indexOf throw on null and the default is returned; "Serif,
			// 1, 12" gives style 1 and size 12, with the style taken from between the first and
			// last commas.
			str = getParameter(str);
			int idx1 = str.indexOf(',');
			int idx2 = str.lastIndexOf(',');
			String fName = str.substring(0, idx1).trim();
			int style = Integer.parseInt(str.substring(idx1+1, idx2).trim());
			int size = Integer.parseInt(str.substring(idx2+1).trim());
			return new Font(fName, style, size);
		}
		catch(Exception e)
		{
			return def;
		}
	}

	private final Color getColor(String str, Color def)
	{
		try
		{
			// The parameter is read as hexadecimal RGB, so "ff0000" is red; a missing or
			// unparsable value returns def.
			return new Color(Integer.parseInt(getParameter(str),16));
		}
		catch(Exception e)
		{
			return def;
		}
	}
	
	/**
	 * Unlike getboolean, a missing value keeps the chart's current setting instead of becoming
	 * true.
	 */
	private boolean getPopupOption(String str, boolean def)
	{
		str = getParameter(str);
		if(str == null)
			return def;
		return str.equalsIgnoreCase("true");
	}
	
	/**
	 * Applies getboolean to a parameter, so absent means true.
	 */
	final boolean getDragVal(String str)
	{
		return getboolean(getParameter(str));
	}
	
	static final boolean getboolean(String str)
	//return true if str is null or equals "true" ignoring case, else false
	{
		return (str==null||str.equalsIgnoreCase("true"));
	}
	
	/**
	 * Parses whitespace-separated column indexes into a flag array sized by the largest index; "0
	 * 2" gives {true, false, true}. An empty string, or input with no index above -1, yields null,
	 * and any other parse or index failure turns into the IllegalArgumentException below.
	 */
	private boolean[] getTransposeColumn(String colStr)
	{
		try
		{
			if(colStr == null || colStr.equals(""))
				return null;

			Vector v = new Vector();
			int val;
			int i = 0;
			int max = -1;
			StreamTokenizer st = new StreamTokenizer(new StringReader(colStr));
			// StreamTokenizer does not report line ends by default, so in practice the loop stops
			// at end of input.
			while((val = st.nextToken()) != StreamTokenizer.TT_EOL &&
 				val != StreamTokenizer.TT_EOF)
			{
				if(val != StreamTokenizer.TT_NUMBER)
					throw new IllegalArgumentException("Format shall be \"n1 n2 n3 n4 ...\""
						+ " where n1, n2..  . are integers");
				if(st.nval > max)
					max = (int)st.nval;
				v.addElement(new Integer((int)st.nval));
			}
			if(max < 0)
				return null;
 				
 			boolean[] tmp = new boolean[max + 1];
 			for(int j = 0; j < v.size(); j++)
 				tmp[((Integer)v.elementAt(j)).intValue()] = true;
			return tmp;			
		}
		catch(Exception e)
		{
			throw new IllegalArgumentException("Format shall be \"n1 n2 n3 n4 ...\""
				+ " where n1, n2... are non-negative integers");
		}
	}	
	
	/**
	 * Shows the message in the applet's center area and also prints it to standard output.
	 */
	void error(String str)
	{
		add("Center", new Label(str));
		System.out.println(str);
	}

	public void start()
	{
		if(!binit)
			init();

		// paramserver is set in init only when ParameterServer parsed fully, so the socket is
		// opened only in that case.
		if(paramserver != null)
		{			
			try
			{
				serverSocket = new Socket(paramserver, serverportno);
			}
			catch(Exception ex)
			{
				error("Failed to open socket for parameter server ! \n" + IOUtil.getStackTrace(ex));
				return;
			}
		}
		
			//start the reload thread
		if(reloadTime > 0 && source != 0)
		{
			rThread = new ReloadThread(this);
			rThread.setTime(reloadTime * 1000);
			rThread.start();
		}

		//start the connection thread
		if(serverSocket != null)
		{
			pThread = new ParamThread(serverSocket, v3DPanel);
			pThread.start();
		}
	}//end of function

	public void destroy()
	{
		if(serverSocket != null)
		{
			try
			{
				serverSocket.close();
			}
			catch(Exception e) {}
		}
	}
	
	/**
	 * The order is reload thread, animation, chart images, parameter thread, then the socket, and
	 * finally binit is cleared so that a restart rebuilds everything.
	 */
	public void stop()
	{
		if(rThread != null)
			rThread.pleaseStop();
		if(v3DPanel!=null)
		{
			v3DPanel.stopAnimation();
			ViewPanel vpanel = v3DPanel.viewPanel;
			// Clearing the view's chart reference before flushing lets its images be released
			// while the panel object stays alive.
			vpanel.chart = null;
			vpanel.flushImage();
			vpanel.flushImage2();
			vpanel = null;
		}
		if(pThread != null)
		{
			// The stop flag is set before the thread is stopped, so a loop that checks it can also
			// end on its own.
			pThread.pleasestop = true;
			pThread.stop();
			pThread = null;
		}
		if(serverSocket != null)
		{
			try
			{
				serverSocket.close();
			}
			catch(Exception e) {}
			serverSocket = null;
		}
			
		binit=false;
	}//end of function
	
	/**
	 * Reads up to eight integers into a map whose unfilled slots stay -1; "1 2 3" gives {1, 2, 3,
	 * -1, -1, -1, -1, -1}, and any numbers past the eighth are ignored.
	 */
	int[] getDataMap(String inStr) throws Exception
	{
		int[] val = new int[8];
		int i=0;
		for(; i<8; i++)
			val[i] = -1;
		i=0;
		int tt;
		StreamTokenizer st = new StreamTokenizer(new StringReader(inStr));
		// Since line ends are not reported, input normally ends through the TT_EOF return inside
		// the loop.
		while ( (tt = st.nextToken()) != StreamTokenizer.TT_EOL)
		{
			if (tt == StreamTokenizer.TT_EOF)
				return val;
			else if (tt != StreamTokenizer.TT_NUMBER)
				throw new IllegalArgumentException("Format shall be \"n1 " +
					"n2 n3 n4 ...\" where n1, n2... are integers");
			else
			{
				if (i<8)
					val[i++] = (int)st.nval;
			}
		}
		return val;
	}

	/**
	 * Expects "2D" or "3D", one separating character, then a name matched against the first 19
	 * entries of Chart.stypeName ignoring case; input shorter than 6 characters is rejected.
	 */
	void getChartType(String str) throws Exception
	{
		str = str.trim();
		if(str.length() < 6)
			throw new IllegalArgumentException("No such type " + str);

		String dim = str.substring(0,2);
		if(dim.equalsIgnoreCase("2d"))
			is2DChart = true;
		else if(dim.equalsIgnoreCase("3d"))
			is2DChart = false;
		else
			throw new IllegalArgumentException("Chart type must start with '2D'" + 
				"or '3D'" );
		// Skips the two-letter dimension and the character after it, and trim then removes any
		// extra spaces.
		str = str.substring(3);
		str = str.trim();
		for(int i=0; i<19; i++)
		{
			if(str.equalsIgnoreCase(Chart.stypeName[i]))
			{
				ctype = i;
				return;
			}
		}//end forloop

		throw new IllegalArgumentException("No such type " + str);
	}//end func
	
	/**
	 * Expects "url, driver, user, password, query" split at the first four commas; the query keeps
	 * everything after the fourth comma, so it may itself contain commas.
	 */
	void getDataBaseInfo(String dbStr) throws IllegalArgumentException
	{
		int idx1 = dbStr.indexOf(',');
		if(idx1 < 0)
			throw new IllegalArgumentException("url name not find");
		dburl = dbStr.substring(0, idx1).trim();
		int idx2 = dbStr.indexOf(',', idx1+1);
		if(idx2 < 0)
			throw new IllegalArgumentException("driver name not find");
		driver = dbStr.substring(idx1+1, idx2).trim();
		idx1 = dbStr.indexOf(',', idx2+1);
		if(idx1 < 0)
			throw new IllegalArgumentException("user name not find");
		username = dbStr.substring(idx2+1, idx1).trim();
		idx2 = dbStr.indexOf(',', idx1+1);
		if(idx2 < 0)
			throw new IllegalArgumentException("password not find");
		password = dbStr.substring(idx1+1, idx2).trim();
		query = dbStr.substring(idx2+1).trim();
	}//end func
	
	/**
		creates and starts the parameter thread on the existing socket,
		if no thread is running yet
	*/
	void startThread()
	{
		// start also creates this thread, and stop clears pThread, so a new thread is made only
		// after stop or when none was started.
		if(pThread == null && serverSocket != null)
		{
			pThread = new ParamThread(serverSocket, v3DPanel);
			pThread.start();
		}
	}
	
	/**
	 * Four distinct click codes from 0 to 3, combining mouse button and click count.
	 */
	public static final int LEFT_SINGLECLICK = 0;
	public static final int RIGHT_SINGLECLICK = 1;
	public static final int LEFT_DOUBLECLICK = 2;
	public static final int RIGHT_DOUBLECLICK = 3;
}//end class
