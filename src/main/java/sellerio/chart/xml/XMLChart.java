/*
 * Builds a Chart from an XML chart description that is parsed into a DOM document when the object
 * is constructed. createChart searches the tree depth-first for the first EspressChartAttr
 * element. parseChart then loads a base chart from the ChartLocation text, optionally with
 * data-source overrides, and may rebuild it for another chart type. It then applies optional
 * settings section by section. Every section is read through the inner XMLNode cursor and through
 * small readers that turn element text, or a "state" attribute, into numbers, booleans, colors,
 * fonts and points. The fields isEntServer and defaultLineThickness carry state from one call to
 * later calls on the same instance.
 */
package sellerio.chart.xml;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sellerio.chart.Area;
import sellerio.chart.CAnnotation;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.DataAttribute;
import sellerio.chart.GraphicsTable;
import sellerio.chart.IPieChart;
import sellerio.chart.Legend;
import sellerio.chart.LoadChart;
import sellerio.chart.PieChart;
import sellerio.chart.Point3D;
import sellerio.chart.ReadDataFile;
import sellerio.chart.Ticker;
import sellerio.chart.ValueTable;
import sellerio.util.ColorSpectrum;
import sellerio.util.ControlRange;
import sellerio.util.DateTimeFormat;
import sellerio.util.HyperLink;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IFormat;
import sellerio.util.LocaleDateTimeFormat;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.LogicalFormat;
import sellerio.util.NumericFormat;
import sellerio.util.Point_2D;
import sellerio.util.Point_3D;
import sellerio.util.PolyLine;

public class XMLChart 
{
	/**
	 * These codes equal the standard DOM node type numbers returned by Node.getNodeType, so
	 * comparisons such as type==ELEMENT_TYPE in createChart, getData and XMLNode work directly on
	 * parsed nodes.
	 */
	final int ELEMENT_TYPE=1;
	final int ATTR_TYPE=2;
	final int TEXT_TYPE=3;
	final int CDATA_TYPE=4;
	final int ENTITYREF_TYPE=5;
	final int ENTITY_TYPE=6;
	final int PROCINSTR_TYPE=7;
	final int COMMENT_TYPE=8;
	final int DOCUMENT_TYPE=9;
	final int DOCTYPE_TYPE=10;
	final int DOCFRAG_TYPE=11;
	final int NOTATION_TYPE=12;

	/**
	 * Parsed once by a constructor and read again by every no-node createChart overload, so one
	 * instance can build several charts from the same description.
	 */
	Document document;
	/**
	 * Handed unchanged to LoadChart.load and Chart.createChart when a chart is loaded or rebuilt
	 * for a new type.
	 */
	Component component;
//------------------------------------------

	public XMLChart(String path,Component component) throws Exception
	{
		// Parsing is eager: a malformed or unreadable source makes the constructor throw, and no
		// partly built instance is returned.
		this.component=component;
		document = createFactory().newDocumentBuilder().parse(path);
	}

	/**
	 * Same as the path constructor, but the builder reads the given file.
	 */
	public XMLChart(File file,Component component) throws Exception
	{
		this.component=component;
		document = createFactory().newDocumentBuilder().parse(file);
	}

	/**
	 * Same as the path constructor, but the builder reads the stream; closing it is left to the
	 * caller.
	 */
	public XMLChart(InputStream is,Component component) throws Exception
	{
		this.component=component;
		document = createFactory().newDocumentBuilder().parse(is);
	}

	/**
	 * Each constructor gets a fresh factory, so settings never leak between instances. The two
	 * features are set before newDocumentBuilder is called, because a builder takes its settings
	 * from the factory at the moment it is created.
	 */
	private static DocumentBuilderFactory createFactory() throws Exception
	{
		DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
		// external entities are never resolved from chart files
		factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
		return factory;
	}
//-------------------------------------------
	public Chart createChart() throws Exception
	{
		// Uses whatever isEntServer value an earlier overload left on this instance; it is false
		// if none was called.
		return createChart(document);
	}

	/**
	 * Passed to LoadChart.load as its last argument. Because it is a field, it stays set after
	 * createChart(boolean) returns and affects later createChart() calls.
	 */
	private boolean isEntServer=false;

	public Chart createChart(Boolean entServer) throws Exception
	{
		// Unboxing a null Boolean here throws NullPointerException before any parsing starts.
		isEntServer=entServer.booleanValue();
		return createChart(document);
	}
	public Chart createChart(boolean entServer) throws Exception
	{
		isEntServer=entServer;
		return createChart(document);
	}
	/**
	 * Passing a non-null chart makes parseChart apply display settings to that chart. Data-source
	 * loading, chart-type change and the DataAttribute sections are then skipped.
	 */
	public Chart createChart(Chart chart) throws Exception
	{
		return createChart(document,chart);
	}

//-------------------------------------------

	Chart createChart(Node node) throws Exception
	{
		// A null chart tells parseChart to load a new chart from the ChartLocation.
		return createChart(node, null);
	}

	/**
	 * Depth-first, document-order search. Each child is first tested as the target element. Only
	 * if it is not the target is its subtree searched, so the first EspressChartAttr in document
	 * order wins.
	 */
	Chart createChart(Node node,Chart chart) throws Exception
	{
   		Chart chart2 = null;
		NodeList childList = node.getChildNodes();
		for(int i=0;i<childList.getLength();i++)
		{
			Node childNode = childList.item(i);
			// The element name is matched case-insensitively, so "espresschartattr" is accepted
			// too.
			if(childNode.getNodeType()==ELEMENT_TYPE && childNode.getNodeName().equalsIgnoreCase("EspressChartAttr"))
				return parseChart(childNode,chart);

			// Text and comment children return null at once from the recursion, because they have
			// no children.
			chart2=createChart(childNode,chart);

			if(chart2!=null)
				return chart2;
		}
		// Reached when no descendant matches; the public createChart overloads then return null to
		// their callers.
		return null;
	}
//-------------------------------------------
	
	int findChartType(String str,int defaultValue)	{
		// Only the first 19 entries of CHARTTYPENAME are searched. A null or unknown name returns
		// defaultValue, because equalsIgnoreCase(null) is false.
		for (int i = 0; i<19; i++)	{
			if (IChartTypeConstants.CHARTTYPENAME[i].equalsIgnoreCase(str))
				return i;
		}
		return defaultValue;
	}

    /**
     * Unlike findChartType, this scans the whole COMBOTYPENAME array. It returns defaultValue when
     * nothing matches.
     */
    int findComboType(String str,int defaultValue)  {
        int size = IChartTypeConstants.COMBOTYPENAME.length;
        for (int i = 0; i < size; i++)  {
            if (IChartTypeConstants.COMBOTYPENAME[i].equalsIgnoreCase(str))
                return i;
        }
        return defaultValue;
    }

	/**
	 * Set from the LineThickness element in parseChart and used by getDataAttribute whenever a
	 * thickness is absent. parseChart reads LineThickness before DataAttribute, which is why that
	 * order matters. The value persists for later charts built by this instance.
	 */
	private int defaultLineThickness = 2;

	/**
	 * Reads the DataSourceList overrides and loads the chart through the six-argument
	 * loadChartFromFile. It returns null when the count is zero or less, and parseChart then falls
	 * back to a plain load.
	 */
	Chart initChart(String location, Node node) throws Exception
	{
		// Three-state value: null when the attribute is absent or empty. Further down, null means
		// "take the first data source's flag".
		String transposeStr=getAttribute(node,"transpose");
		Boolean transpose=null;
		if(transposeStr!=null && !transposeStr.equals(""))
			transpose=new Boolean(transposeStr);

		// Becomes a boolean mask of column indices, or null if the attribute is absent or
		// malformed; see getTransposeColumn.
		boolean[] usedColumns=getTransposeColumn(getAttribute(node,"transposedColumn"));

		// checkCount bounds the count by the number of child nodes before the arrays below are
		// sized from it. A missing count attribute makes Integer.parseInt throw.
		int dataSourceCount=checkCount(Integer.parseInt(getAttribute(node,"count")),node);
		XMLNode xmlDataSource=new XMLNode(node);
		// The negative and zero cases return here, before the arrays below would be created with
		// that size.
		if(dataSourceCount <= 0) {
			return null;
		}
		boolean[] mdataTranspose=new boolean[dataSourceCount];
		String[] dataTexts=new String[dataSourceCount];
		Object[] dataTransposedColumns=new Object[dataSourceCount];

		// Each DataSource element fills slot i in document order. If fewer elements exist than the
		// count, the XMLNode cursor wraps around and returns earlier elements again.
		for(int i=0;i<dataSourceCount;i++)
		{
			Node dataSourceElement=xmlDataSource.getNextElement("DataSource");
			if(dataSourceElement!=null)
			{
				mdataTranspose[i]=new Boolean(getAttribute(dataSourceElement,"transpose")).booleanValue();
			
				dataTransposedColumns[i]=getTransposeColumn(getAttribute(dataSourceElement,"transposedColumn"));

				dataTexts[i]=getData(dataSourceElement);
			}
		}

		// Example: with no transpose attribute on the list and transpose="true" on the first
		// DataSource, the whole chart is loaded transposed.
		if (transpose==null)
			transpose=new Boolean(mdataTranspose[0]);

		return loadChartFromFile(location,transpose,usedColumns,mdataTranspose,dataTransposedColumns,dataTexts);
	}

    /**
     * Applies one EspressChartAttr element to a chart. Sections are looked up by name with an
     * XMLNode cursor that wraps around, so the order of elements in the XML does not matter. The
     * order of the calls below does matter, because later steps depend on values set earlier.
     */
    Chart parseChart(Node node,Chart chart) throws Exception
	{
		// With an input chart, loading, type change and both DataAttribute sections are skipped.
		// Everything else is applied to the given chart.
		boolean useInputChart=(chart!=null);		

		XMLNode xmlNode=new XMLNode(node);
		Chart chart2=null;
		// A missing ChartLocation element yields an empty string from getData, not null.
		String location = getData(xmlNode.getNextElement("ChartLocation"));
		if (!useInputChart)
		{
			// Data-source overrides are used only when initChart returns a chart. Otherwise the
			// location is loaded as is.
			Node dataSourceListElement=xmlNode.getNextElement("DataSourceList");
			if(dataSourceListElement!=null)
				chart2 = initChart(location, dataSourceListElement);

			if (chart2==null)
				chart2 = loadChartFromFile(location);
			
			chart2.setXMLChartLocation(location);

			Node chartTypeElement=xmlNode.getNextElement("ChartType");
			if(chartTypeElement!=null)
			{
				// An unknown or missing type keeps the loaded chart's own type, so no rebuild
				// happens for that reason.
				int ctype = findChartType(getAttribute(chartTypeElement,"type"),chart2.getChartType());								
				boolean is2Dim = new Boolean(getAttribute(chartTypeElement,"is2DimChart")).booleanValue();
				// changeChartType builds a new Chart object. Every setting below is therefore
				// applied to the rebuilt chart, not to the one that was loaded.
				if (ctype!=chart2.getChartType() ||	is2Dim!=chart2.is2DimChart())
					chart2=changeChartType(chart2,ctype,is2Dim);
                
                // Runs after any type change, so the combo type lands on the chart that is finally
                // returned.
                int comboTypeInt = findComboType(getAttribute(chartTypeElement,"comboType"),chart2.getComboType());
		        chart2.setComboType(comboTypeInt);
               }
		}
		else
			chart2=chart;

		Node chartCanvasElement=xmlNode.getNextElement("ChartCanvas");
		if(chartCanvasElement!=null)
		{
			// The table offset is scaled by the ratio of new size to old size, using winWidth and
			// winHeight as they stand before setSize. Example: winWidth 400 and a new width of 600
			// multiply gt.x by 1.5.
			Dimension newsize=getDimension(chartCanvasElement);
			if (chart2.showTable())	{
				chart2.gt.x *= (double)newsize.width/chart2.winWidth;
				chart2.gt.y *= (double)newsize.height/chart2.winHeight;
			}
			chart2.setSize(newsize);
		}

		Node elementNode=null;

		elementNode=xmlNode.getNextElement("ScrollBarOption");
		if(elementNode!=null)	{
			// The "state" attribute is matched against SCROLLOPTION names. An unknown name keeps
			// the current scroll option.
			int index = getIndex(elementNode,SaveChartToXML.SCROLLOPTION,chart2.getScrollBarOption());
			chart2.setScrollBarOption(index);
		}

		elementNode=xmlNode.getNextElement("PopupMenuEnabled");
		if(elementNode!=null)	{
			chart2.setPopupMenuEnabled(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("DimMenuEnabled");
		if(elementNode!=null)	{
			chart2.setDimMenuEnabled(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("TypeMenuEnabled");
		if(elementNode!=null)	{
			chart2.setTypeMenuEnabled(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("Title");
		if(elementNode!=null)	{
			getCString(elementNode,chart2.mainTitle);
		}

		// Only the type codes listed here have a type-specific attribute block. For any other
		// code, the block is not read.
		switch(chart2.getChartType())
		{
			case 3:
				elementNode=xmlNode.getNextElement("LineAttr");
				if(elementNode!=null)
					getLineAttr(elementNode,chart2);
			break;
	 		case 6:	
				elementNode=xmlNode.getNextElement("PieAttr");
				if(elementNode!=null)
					getPieAttr(elementNode,chart2);
			break;
	 		case 12:	
				elementNode=xmlNode.getNextElement("SurfaceAttr");
				if(elementNode!=null)
					getSurfaceAttr(elementNode,chart2);
			break;
	 		case 13:	
				elementNode=xmlNode.getNextElement("BubbleAttr");
				if(elementNode!=null)
					getBubbleAttr(elementNode,chart2);
			break;
			case 15:
				elementNode=xmlNode.getNextElement("BoxAttr");
				if(elementNode!=null)
					getBoxAttr(elementNode,chart2);
				break;
			case 16:
				elementNode=xmlNode.getNextElement("RadarAttr");
				if(elementNode!=null)
					getRadarAttr(elementNode,chart2);
			break;
			case 17:
				elementNode=xmlNode.getNextElement("DialAttr");
				if(elementNode!=null)
					getDialAttr(elementNode,chart2);
			break;
			case 18:
				elementNode=xmlNode.getNextElement("GanttAttr");
				if(elementNode!=null)
					getGanttAttr(elementNode,chart2);
			break;
		}

		// Axis settings are applied after the type-specific block, so they are set on whatever the
		// rebuilt chart holds.
		elementNode=xmlNode.getNextElement("AxisAttr");
		if(elementNode!=null)	
			getAxisAttr(elementNode,chart2);
	
		elementNode=xmlNode.getNextElement("Legend");
		if(elementNode!=null)	{
			getLegend(elementNode,chart2.legend);
		}
		
		elementNode=xmlNode.getNextElement("SecLegend");
		if(elementNode!=null)	{
			getLegend(elementNode,chart2.legend2);
		}

		elementNode=xmlNode.getNextElement("TopLabel");
		if(elementNode!=null)	{
			getTopLabelAttr(elementNode,chart2);
		}

		elementNode=xmlNode.getNextElement("Position");
		if(elementNode!=null)	{
			getPosition(elementNode,chart2);
		}

		elementNode=xmlNode.getNextElement("PlotAreaBackground");
		if(elementNode!=null)	{
			getArea(elementNode,chart2.getBackground());
		}

		elementNode=xmlNode.getNextElement("PlotAreaBorder");
		if(elementNode!=null)	{
			getArea(elementNode,chart2.getBorder());
		}

		elementNode=xmlNode.getNextElement("DeskTopArea");
		if(elementNode!=null)	{
			getArea(elementNode,chart2.getDesktopArea());
		}

		// Stored on this instance rather than the chart, only so that getDataAttribute can use it
		// as the default line thickness further down.
		elementNode=xmlNode.getNextElement("LineThickness");
		if(elementNode!=null)	{
			defaultLineThickness=readInt(elementNode);
		}

		elementNode=xmlNode.getNextElement("BorderThickness");
		if(elementNode!=null)	{
			chart2.setBorderThickness(readInt(elementNode));
		}

		elementNode=xmlNode.getNextElement("ShowArea");
		if(elementNode!=null)	{
			chart2.setAreaState(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("ShowPoint");
		if(elementNode!=null)	{
			chart2.setPointState(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("ShowPointBorder");
		if(elementNode!=null)	{
			chart2.setDrawPointBorder(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("ShowLine");
		if(elementNode!=null)	{
			chart2.setLineState(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("ShowSecPoint");
		if(elementNode!=null)	{
			chart2.setPointState2(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("ShowSecPointBorder");
		if(elementNode!=null)	{
			chart2.setDrawPointBorder2(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("ShowSecLine");
		if(elementNode!=null) {
			chart2.setLineState2(readBoolean(elementNode));
		}

        elementNode=xmlNode.getNextElement("ShowShadowOnLine");
        if(elementNode!=null) {
            chart2.setShowShadowOnLine(readBoolean(elementNode));
        }

		elementNode=xmlNode.getNextElement("Translucent");
		if(elementNode!=null)	{
			chart2.setTranslucent(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("Java2DRotateText");
		if(elementNode!=null)	{
			chart2.setJ2DRotateEnabled(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("GIFBackgroundTransparent");
		if(elementNode!=null)	{
			chart2.setBackgroundTransparent(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("DrawDataBorder");
		if(elementNode!=null)	{
			chart2.setDataBorder(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("BarWidthRatio");
		if(elementNode!=null)	{
			chart2.setBarwidthRatio(readDouble(elementNode));
		}

		elementNode=xmlNode.getNextElement("ShowNullDataLine");
		if(elementNode!=null)	{
			chart2.setNullDataLine(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("ApplyLineStyleToNullData");
		if(elementNode!=null)	{
			chart2.applyLineStyleToNullData(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("CandleStick");
		if(elementNode!=null)	{
			chart2.setCandleStick(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("LineXOffset");
		if(elementNode!=null)	{
			chart2.set_xshift(readInt(elementNode));
		}

		elementNode=xmlNode.getNextElement("EndToEnd");
		if(elementNode!=null)	{
			chart2.setOffsetTicker(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("FormatHintData");
		if(elementNode!=null)	{
			chart2.setFormatHint(readBoolean(elementNode));
		}

		// 3D settings are read only for charts that are not 2-dimensional; for 2D charts a
		// Set3DAttr element is ignored.
		if(!chart2.is2DimChart())
		{
			elementNode=xmlNode.getNextElement("Set3DAttr");
			if(elementNode!=null)	
				get3DAttr(elementNode,chart2);
		}

		if (!useInputChart)
		{
			// The attribute set is built for the chart's final type and dimension and then loaded
			// into mData.
			elementNode=xmlNode.getNextElement("DataAttribute");
			if(elementNode!=null)	{
				DataAttribute data = getDataAttribute(elementNode,chart2.is2DimChart(),chart2.getChartType(),chart2.dataDim);
				data.LoadAttribute(chart2.mData,chart2.is2DimChart(),chart2.getChartType());
			}
			// A negative sub-value map means the chart has no secondary data, so SecDataAttribute
			// is skipped.
			if(chart2.getSubValueMap()>=0)	{
				elementNode=xmlNode.getNextElement("SecDataAttribute");
				if(elementNode!=null)	{
					int charttype = chart2.getChartType();
					int dim = chart2.dataDim;
					// When the combo type code is 3, the attributes are built as chart type 14
					// with dimension 2, not with the chart's own type and dimension.
					if (chart2.getComboType()==3) {
						charttype = 14;
						dim = 2;
					}
					DataAttribute data2 = getDataAttribute(elementNode,chart2.is2DimChart(),charttype,dim);
					// Loaded with the 2D flag and type of the chart that owns mData2, which can
					// differ from the values used to build data2.
					data2.LoadAttribute(chart2.mData2,chart2.mData2.chart.is2DimChart(),chart2.mData2.chart.getChartType());
				}
			}
		}

		elementNode=xmlNode.getNextElement("RefreshInterval");
		if(elementNode!=null)	{
			chart2.refreshInterval=readLong(elementNode);
		}

		elementNode=xmlNode.getNextElement("DisableSchedule");
		if(elementNode!=null)	{
			chart2.disableSchedule=readBoolean(elementNode);
		}

		elementNode=xmlNode.getNextElement("BackgroundImage");
		if(elementNode!=null)	{
			getBackgroundImage(elementNode,chart2);
		}

		elementNode=xmlNode.getNextElement("FloatingLineList");
		if(elementNode!=null)	{
			getFloatingLineList(elementNode,chart2);
		}

		elementNode=xmlNode.getNextElement("ColDataList");
		if(elementNode!=null)	{
			getColDataList(elementNode,chart2);
		}

		elementNode=xmlNode.getNextElement("SecondaryAxisFormat");
		if(elementNode!=null)	{
			getSecondaryAxisFormat(elementNode,chart2);
		}

		elementNode=xmlNode.getNextElement("HyperLinkList");
		if(elementNode!=null)	{
			getHyperLinkList(elementNode,chart2);
		}

		elementNode=xmlNode.getNextElement("ControlRangeList");
		if(elementNode!=null)	{
			getControlRangeList(elementNode,chart2);
		}

		elementNode=xmlNode.getNextElement("AnnotationList");
		if(elementNode!=null)	{
			getAnnotationList(elementNode,chart2);
		}

		elementNode=xmlNode.getNextElement("ValueSubstitutionList");
		if(elementNode!=null)	{
			getValueSubstitutionList(elementNode,chart2);
		}

		elementNode=xmlNode.getNextElement("ColorSpectrum");
		if(elementNode!=null)	
			chart2.setColorSpectrum(getColorSpectrum(elementNode));

		// Also returned unchanged when no optional sections are present, so the caller always gets
		// a usable chart.
		return chart2;
    }

	/**
	 * Each layout value is a float proportion stored straight into a chart field. Absent elements
	 * keep the chart's current value.
	 */
	void getPosition(Node node,Chart chart2) throws Exception
	{
		Node elementNode=null;
		XMLNode xmlNode=new XMLNode(node);

		elementNode=xmlNode.getNextElement("Legend_X");
		if(elementNode!=null)	{
			chart2.legend_XProp=readFloat(elementNode);
		}

		elementNode=xmlNode.getNextElement("Legend_Y");
		if(elementNode!=null)	{
			chart2.legend_YProp=readFloat(elementNode);
		}

		elementNode=xmlNode.getNextElement("SecLegend_X");
		if(elementNode!=null)	{
			chart2.legend2_XProp=readFloat(elementNode);
		}

		elementNode=xmlNode.getNextElement("SecLegend_Y");
		if(elementNode!=null)	{
			chart2.legend2_YProp=readFloat(elementNode);
		}

		elementNode=xmlNode.getNextElement("Title_X");
		if(elementNode!=null)	{
			chart2.title_XProp=readFloat(elementNode);
		}

		elementNode=xmlNode.getNextElement("Title_Y");
		if(elementNode!=null)	{
			chart2.title_YProp=readFloat(elementNode);
		}

		elementNode=xmlNode.getNextElement("Chart_X");
		if(elementNode!=null)	{
			chart2.chart_XProp=readFloat(elementNode);
		}

		elementNode=xmlNode.getNextElement("Chart_Y");
		if(elementNode!=null)	{
			chart2.chart_YProp=readFloat(elementNode);
		}

		elementNode=xmlNode.getNextElement("Chart_Width");
		if(elementNode!=null)	{
			chart2.chart_widthProp=readFloat(elementNode);
		}

		elementNode=xmlNode.getNextElement("Chart_Height");
		if(elementNode!=null)	{
			chart2.chart_heightProp=readFloat(elementNode);
		}

	}
		
	/**
	 * Both children are required. A missing Url gives an empty string, which makes new URL throw
	 * MalformedURLException, and a missing Option makes readInt throw.
	 */
	void getBackgroundImage(Node node,Chart chart) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);

		String url = getData(xmlNode.getNextElement("Url"));

		int option = readInt(xmlNode.getNextElement("Option"));

		chart.setBackgroundImage(new URL(url),option);
	}

	/**
	 * Replaces the chart's annotations: the existing list is emptied first, then each Annotation
	 * element is read and added.
	 */
	void getAnnotationList(Node node,Chart chart) throws Exception
	{
		int annotationCount=Integer.parseInt(getAttribute(node,"count"));
		XMLNode xmlAnnotation=new XMLNode(node);

		// A null list is left alone, and addAnnotation is still called for each element.
		Vector annos = chart.annotationSet.getAnnotationList();
		if (annos != null) {
            annos.removeAllElements();
		}
		for(int i=0;i<annotationCount;i++)
		{
			Node annotationElement=xmlAnnotation.getNextElement("Annotation");
			if(annotationElement!=null)
			{
				CAnnotation anno=readCAnnotation(annotationElement,chart);
				chart.annotationSet.addAnnotation(anno);
			}
		}
	}

	/**
	 * Pairs the i-th ColData element with chart.colData[i]. Extra elements beyond the chart's
	 * column count are ignored.
	 */
	void getColDataList(Node node,Chart chart) throws Exception
	{
		Node elementNode=null;
		int colDataCount=Integer.parseInt(getAttribute(node,"count"));
		XMLNode xmlColData=new XMLNode(node);

		// Bounded by both the declared count and the array length. Example: count 5 with 3 columns
		// reads only 3 elements.
		for(int i=0;i<colDataCount && i<chart.colData.length;i++)
		{
			elementNode=xmlColData.getNextElement("ColData");
			if(elementNode!=null)
			{
				getColData(elementNode,chart.colData[i]);
			}
		}
	}

	/**
	 * Fills one column's label, grid, date, ordering, format and per-series flags. Elements absent
	 * from the XML keep the column's current values.
	 */
	void getColData(Node node,ColData colData) throws Exception
	{
		Node elementNode=null;
		XMLNode xmlColData=new XMLNode(node);
		
		elementNode=xmlColData.getNextElement("LabelStepInterval");
		if(elementNode!=null)
		{	
			colData.sepSize=readInt(elementNode);
		}

		elementNode=xmlColData.getNextElement("GridStepInterval");
		if(elementNode!=null)
		{	
			colData.tickerSepSize=readInt(elementNode);
		}

		elementNode=xmlColData.getNextElement("LabelIntervalUnit");
		if(elementNode!=null)
		{	
			colData.sepUnit=readInt(elementNode);
		}

		elementNode=xmlColData.getNextElement("StartDate");
		if(elementNode!=null)
		{	
			// The element text is a millisecond value that is turned into a Date.
			colData.setStartingDate(new Date(readLong(elementNode)));
		}

		elementNode=xmlColData.getNextElement("EndDate");
		if(elementNode!=null)
		{	
			colData.setEndingDate(new Date(readLong(elementNode)));
		}

		elementNode=xmlColData.getNextElement("Ascending");
		if(elementNode!=null)
		{	
			colData.isAscending=readBoolean(elementNode);
		}

		// Shares this column's XMLNode cursor. The format is applied only if it matches the
		// column's data type, otherwise the existing format stays.
		IFormat df=getDataFormat(xmlColData,colData.getDataType());
	
		if(df!=null)
			colData.dataFormat=df;


		elementNode=xmlColData.getNextElement("DataAttrList");
		if(elementNode!=null)
		{	
			int dataAttrCount=Integer.parseInt(getAttribute(elementNode,"count"));
			XMLNode xmlDataAttr=new XMLNode(elementNode);
			// The arrays are edited in place and set back afterwards. Nothing happens when the
			// column has no hide-legend array.
			boolean[] hideLegend=colData.getHideLegend();
			boolean[] hideData=colData.getHideData();
			if(hideLegend!=null)
			{
				// Index i is bounded by hideLegend's length only; the same index also writes
				// hideData.
				for(int i=0;i<dataAttrCount && i<hideLegend.length;i++)
				{
					elementNode=xmlDataAttr.getNextElement("DataAttr");
					if(elementNode!=null)
					{
						XMLNode dataAttr=new XMLNode(elementNode);
						Node dataAttrElement=null;
						dataAttrElement=dataAttr.getNextElement("HideLegend");
						if(dataAttrElement!=null)
							hideLegend[i]=readBoolean(dataAttrElement);
						dataAttrElement=dataAttr.getNextElement("HideData");
						if(dataAttrElement!=null)
							hideData[i]=readBoolean(dataAttrElement);
					}
				}
				colData.setHideLegend(hideLegend);
				colData.setHideData(hideData);
			}
		}

		elementNode=xmlColData.getNextElement("OverlayDataAttrList");
		if(elementNode!=null)
		{	
			int dataAttrCount=Integer.parseInt(getAttribute(elementNode,"count"));
			XMLNode xmlDataAttr=new XMLNode(elementNode);
			
			// Layer type and axis position are updated per series, with the same
			// read-edit-set-back pattern as the hide flags above.
			int[] overlay=colData.getFieldType();
			int[] overlayAxis=colData.getAxisPosition();
			if(overlay!=null)
			{
				for(int i=0;i<dataAttrCount && i<overlay.length;i++)
				{
					elementNode=xmlDataAttr.getNextElement("OverlayDataAttr");
					if(elementNode!=null)
					{
						XMLNode dataAttr=new XMLNode(elementNode);
						Node dataAttrElement=null;
						dataAttrElement=dataAttr.getNextElement("LayerType");
						if(dataAttrElement!=null)
							overlay[i]=getIndex(dataAttrElement,IChartTypeConstants.CHARTTYPENAME,-1);
						dataAttrElement=dataAttr.getNextElement("AxisPosition");
						if(dataAttrElement!=null)
							overlayAxis[i]=readInt(dataAttrElement);	
					}
				}			
				colData.setFieldType(overlay);
				colData.setAxisPosition(overlayAxis);
			}
		}

		elementNode=xmlColData.getNextElement("DialDataAttrList");
		if(elementNode!=null)
		{	
			int dataAttrCount=Integer.parseInt(getAttribute(elementNode,"count"));
			XMLNode xmlDataAttr=new XMLNode(elementNode);
			
			// Per-series needle lengths are kept only when the column already has a hand-length
			// array.
			double[] need=colData.getHandLength();
			if(need!=null)
			{
				for(int i=0;i<dataAttrCount && i<need.length;i++)
				{
					elementNode=xmlDataAttr.getNextElement("DialDataAttr");
					if(elementNode!=null)
					{
						XMLNode dataAttr=new XMLNode(elementNode);
						Node dataAttrElement=null;
						dataAttrElement=dataAttr.getNextElement("NeedleLength");
						if(dataAttrElement!=null)
							need[i]=readDouble(dataAttrElement);
					}
				}			
				colData.setHandLength(need);
			}
		}
	}

	/**
	 * Tries the format elements in a fixed priority order. The first one present wins, even if a
	 * later one is also present. The result is returned only if its format type suits the column
	 * data type; otherwise the result is null.
	 */
	IFormat getDataFormat(XMLNode xmlNode,int type) throws Exception
	{
		IFormat df=null;
		Node elementNode=null;
		
		elementNode=xmlNode.getNextElement("NumericFormat");
		if(elementNode!=null)
		{
			df=getNumericFormat(elementNode);	
		}
		else 
		{
			elementNode=xmlNode.getNextElement("DateTimeFormat");
			if(elementNode!=null)
			{
				df=getDateTimeFormat(elementNode);
			}
			else
			{
				elementNode=xmlNode.getNextElement("LogicalFormat");
				if(elementNode!=null)
				{
					df=getLogicalFormat(elementNode);
				}
				else
				{
					elementNode=xmlNode.getNextElement("LocaleNumericFormat");
					if(elementNode!=null)
					{
						df=getLocaleNumericFormat(elementNode);
					}
					else
					{
						elementNode=xmlNode.getNextElement("LocaleDateTimeFormat");
						if(elementNode!=null)
						{
							df=getLocaleDateTimeFormat(elementNode);
						}
					}
				}
			}
		}
		
		if(df==null) 
			return null;
		
		// The accepted pairs are: data type 0 needs format type 0; data types 1 to 5 and 11 to 13
		// accept format type 1 or 2; data types 8, 9 and 10 accept format type 3 or a type-4
		// format.
		int form=df.getFormatType();

		//compare the read in format and the data type, see that if they match
		switch(type)
		{
			case 0:
				if(form==0)
					return df;
			break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 11:
			case 12:
			case 13:
				if(form==1||form==2)
					return df;
			break;
			// A type-4 format is cast to LocaleDateTimeFormat, and its instance type must match.
			// Example: data type 9 accepts a type-4 format only when getInstanceType is TIME.
			case 8:
				if(form==3||(form==4 &&
					((LocaleDateTimeFormat)df).getInstanceType()==LocaleDateTimeFormat.DATE))
					return df;
			break;
			case 9:
				if(form==3||(form==4 &&
					((LocaleDateTimeFormat)df).getInstanceType()==LocaleDateTimeFormat.TIME))
					return df;
			break;
			case 10:
				if(form==3||(form==4 &&
					((LocaleDateTimeFormat)df).getInstanceType()==LocaleDateTimeFormat.DATETIME))
					return df;
			break;
			default:
			break;
		}
		
		return null;
		
	}

	/**
	 * Starts from a default NumericFormat and overwrites only the fields whose elements are
	 * present.
	 */
	NumericFormat getNumericFormat(Node node) throws Exception
	{
		NumericFormat nf=new NumericFormat();
		Node elementNode=null;
		XMLNode xmlNode=new XMLNode(node);

		elementNode=xmlNode.getNextElement("CurrencySymbol");
		if(elementNode!=null)
		{
			// Character settings are stored as integer character codes in the XML and cast to char
			// here.
			nf.currencySymbol=(char)readInt(elementNode);
		}	
		
		elementNode=xmlNode.getNextElement("OneSymPerPage");
		if(elementNode!=null)
		{
			nf.oneSymPerPage=readBoolean(elementNode);
		}	
		
		elementNode=xmlNode.getNextElement("CurrencyPosition");
		if(elementNode!=null)
		{
			nf.currencyPos=getIndex(elementNode,SaveChartToXML.CURRENCYPOS);
		}	
		
		elementNode=xmlNode.getNextElement("Decimal");
		if(elementNode!=null)
		{
			nf.decimal=readInt(elementNode);
		}	
		
		elementNode=xmlNode.getNextElement("Rounding");
		if(elementNode!=null)
		{
			nf.rounding=readInt(elementNode);
		}	
		
		elementNode=xmlNode.getNextElement("NegativePosition");
		if(elementNode!=null)
		{
			nf.negative=getIndex(elementNode,SaveChartToXML.NEGATIVEPOS);
		}	
		
		elementNode=xmlNode.getNextElement("DecimalSeparator");
		if(elementNode!=null)
		{
			nf.decimalSep=(char)readInt(elementNode);
		}	
		
		elementNode=xmlNode.getNextElement("ThousandSeparator");
		if(elementNode!=null)
		{
			nf.thousandSep=(char)readInt(elementNode);
		}	
		
		elementNode=xmlNode.getNextElement("LeadingZero");
		if(elementNode!=null)
		{
			nf.leadingZero=readBoolean(elementNode);
		}	
			
		// Must run after Decimal is read, because the scientific form takes its decimal count from
		// nf.decimal. Example: Decimal 2 with SciExp state="true" calls setScientifExp(2).
		elementNode=xmlNode.getNextElement("SciExp");
		if(elementNode!=null)
		{
			boolean sciexp=readBoolean(elementNode);
			if(sciexp)	{
				int  sciDec = nf.decimal;
				nf.setScientifExp(sciDec);
			}
		}
	
		return nf;
	}

	/**
	 * Copies each present element into the matching DateTimeFormat field. Symbol, month and order
	 * settings are names looked up in SaveChartToXML arrays, and separators are raw text.
	 */
	DateTimeFormat getDateTimeFormat(Node node) throws Exception
	{
		DateTimeFormat df=new DateTimeFormat();
		Node elementNode=null;
		XMLNode xmlNode=new XMLNode(node);

		elementNode=xmlNode.getNextElement("YearSymbol");
		if(elementNode!=null)
		{
			// An unknown name gives index 0, because getIndex(Node,String[]) defaults to 0.
			df.yearSymbol=(short)getIndex(elementNode,SaveChartToXML.YEARSYMBOL);
		}
		
		elementNode=xmlNode.getNextElement("MonthSymbol");
		if(elementNode!=null)
		{
			df.monthSymbol=(short)getIndex(elementNode,SaveChartToXML.MONTHSYMBOL);
		}

		elementNode=xmlNode.getNextElement("OrderSymbol");
		if(elementNode!=null)
		{
			df.orderSymbol=(short)getIndex(elementNode,SaveChartToXML.ORDERSYMBOL);
		}

		elementNode=xmlNode.getNextElement("DateSeparator1");
		if(elementNode!=null)
		{
			df.separator1=getData(elementNode);
		}

		elementNode=xmlNode.getNextElement("DateSeparator2");
		if(elementNode!=null)
		{
			df.separator2=getData(elementNode);
		}

		elementNode=xmlNode.getNextElement("Hour24");
		if(elementNode!=null)
		{
			df.hour24=readBoolean(elementNode);
		}

		elementNode=xmlNode.getNextElement("ShowMinute");
		if(elementNode!=null)
		{
			df.showMinute=readBoolean(elementNode);
		}

		elementNode=xmlNode.getNextElement("ShowSecond");
		if(elementNode!=null)
		{
			df.showSecond=readBoolean(elementNode);
		}

		elementNode=xmlNode.getNextElement("HourMinuteSeparator");
		if(elementNode!=null)
		{
			df.hourMinuteSep=getData(elementNode);
		}

		elementNode=xmlNode.getNextElement("MinuteSecondSeparator");
		if(elementNode!=null)
		{
			df.minuteSecondSep=getData(elementNode);
		}

		elementNode=xmlNode.getNextElement("NanoDecimal");
		if(elementNode!=null)
		{
			df.nanoDecimal=(short)readInt(elementNode);
		}
		
		elementNode=xmlNode.getNextElement("TimeBeforeDate");
		if(elementNode!=null)
		{
			df.timeBeforeDate=readBoolean(elementNode);
		}
		
		elementNode=xmlNode.getNextElement("TimeDateSeparator");
		if(elementNode!=null)
		{
			df.timeDateSep=getData(elementNode);
		}
		
		elementNode=xmlNode.getNextElement("HideDate");
		if(elementNode!=null)
		{
			df.hidedate=readBoolean(elementNode);
		}
		
		elementNode=xmlNode.getNextElement("HideMonth");
		if(elementNode!=null)
		{
			df.hidemonth=readBoolean(elementNode);
		}
		
		elementNode=xmlNode.getNextElement("HideYear");
		if(elementNode!=null)
		{
			df.hideyear=readBoolean(elementNode);
		}
		
		elementNode=xmlNode.getNextElement("HideTimestampTime");
		if(elementNode!=null)
		{
			df.hideTimestampTime=readBoolean(elementNode);
		}
		
		elementNode=xmlNode.getNextElement("FixDigitLength");
		if(elementNode!=null)
		{
			df.fixDigitLen=readBoolean(elementNode);
		}

		return df;
	}

	/**
	 * Builds the logical format from the index of the LogicalType state name. An unknown name
	 * gives index 0.
	 */
	LogicalFormat getLogicalFormat(Node node) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		elementNode=xmlNode.getNextElement("LogicalType");
		
		int index=getIndex(elementNode,SaveChartToXML.LOGICALFORMAT);
		
		LogicalFormat lf=new LogicalFormat(index);
		return lf;
	}

	/**
	 * Picks the currency, number or percent instance from the LocaleNumericType name, then changes
	 * its NumberFormat for each digit or flag element present.
	 */
	LocaleNumericFormat getLocaleNumericFormat(Node node) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;
		
		elementNode=xmlNode.getNextElement("LocaleNumericType");
		int index=getIndex(elementNode,SaveChartToXML.LOCALENUMERICFORMAT);
		
		LocaleNumericFormat lf=null;

		// Any index other than the three supported kinds throws, and parseChart passes that
		// exception on to createChart's caller.
		if(index==LocaleNumericFormat.CURRENCY)	{
			lf=LocaleNumericFormat.getCurrencyInstance();
		}
		else if(index==LocaleNumericFormat.NUMBER)	{
			lf=LocaleNumericFormat.getNumberInstance();
		}
		else if(index==LocaleNumericFormat.PERCENT)	{
			lf=LocaleNumericFormat.getPercentInstance();	
		}
		else	{
			throw new IOException("Illegal LocaleNumericFormat: "+index);
		}

		// The NumberFormat is changed in place and the wrapping LocaleNumericFormat is returned,
		// so the settings below are expected to affect lf.
		NumberFormat nf=lf.getNumberFormat();
		
		elementNode=xmlNode.getNextElement("MaximumFractionDigits");
		if(elementNode!=null)
		{
			int max=readInt(elementNode);
			nf.setMaximumFractionDigits(max);
		}
		elementNode=xmlNode.getNextElement("MaximumIntegerDigits");
		if(elementNode!=null)
		{
			int max=readInt(elementNode);
			nf.setMaximumIntegerDigits(max);
		}
		elementNode=xmlNode.getNextElement("MinimumFractionDigits");
		if(elementNode!=null)
		{
			int min=readInt(elementNode);
			nf.setMinimumFractionDigits(min);
		}
		elementNode=xmlNode.getNextElement("MinimumIntegerDigits");
		if(elementNode!=null)
		{
			int min=readInt(elementNode);
			nf.setMinimumIntegerDigits(min);
		}
		elementNode=xmlNode.getNextElement("GroupingUsed");
		if(elementNode!=null)
		{
			boolean b=readBoolean(elementNode);
			nf.setGroupingUsed(b);
		}
		elementNode=xmlNode.getNextElement("ParseIntegerOnly");
		if(elementNode!=null)
		{
			boolean b=readBoolean(elementNode);
			nf.setParseIntegerOnly(b);
		}
				
		return lf;
	}

	/**
	 * Builds a date, time or date-time locale format. Both styles default to 2 when their elements
	 * are absent.
	 */
	LocaleDateTimeFormat getLocaleDateTimeFormat(Node node) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;
		
		elementNode=xmlNode.getNextElement("LocaleDateTimeType");	
		int index=getIndex(elementNode,SaveChartToXML.LOCALEDATETIMEFORMAT);
		
		LocaleDateTimeFormat ld=null;

		// The style that does not apply is read but not used: TimeStyle for DATE, DateStyle for
		// TIME.
		int first=2;
		int second=2;
		elementNode=xmlNode.getNextElement("DateStyle");
		if(elementNode!=null)
		{
			first=readInt(elementNode);
		}
		elementNode=xmlNode.getNextElement("TimeStyle");
		if(elementNode!=null)
		{
			second=readInt(elementNode);
		}

		if(index==LocaleDateTimeFormat.DATE)	{
			ld=LocaleDateTimeFormat.getDateInstance(first);
		}
		else if(index==LocaleDateTimeFormat.TIME)	{
			ld=LocaleDateTimeFormat.getTimeInstance(second);
		}
		else if(index==LocaleDateTimeFormat.DATETIME)	{
			ld=LocaleDateTimeFormat.getDateTimeInstance(first,second);
		}
		else	{
			throw new IOException("Illegal LocaleDateTimeFormat: "+index);
		}
		
		
		return ld;
	}

	/**
	 * Reads label step, grid step and format for the secondary axis column, creating that column
	 * first when the chart does not have one.
	 */
	void getSecondaryAxisFormat(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		// A new secondary column copies the name, original type and attributes of the value
		// column, so a format check below uses that column's type.
		if(chart2.secData==null)
		{	
			chart2.secData=new ColData(chart2.colData[chart2.valueCol].getName(),chart2.colData[chart2.valueCol].getOriginalDataType());	
			chart2.secData.copyAttributes(chart2.colData[chart2.valueCol]);
		}

		elementNode=xmlNode.getNextElement("LabelStepInterval");
		if(elementNode!=null)
		{	
			chart2.secData.sepSize=(readInt(elementNode));	
		}

		elementNode=xmlNode.getNextElement("GridStepInterval");
		if(elementNode!=null)
		{	
			chart2.secData.tickerSepSize=(readInt(elementNode));	
		}

		// Uses the same type check as getColData; a format that does not match leaves the
		// secondary format unchanged.
		IFormat df=getDataFormat(xmlNode,chart2.secData.getDataType());

		if(df!=null)
			chart2.secData.dataFormat=df;
	}
	
	/**
	 * Appends each floating line to the chart. Unlike the annotation and hyperlink lists, existing
	 * lines are not cleared first.
	 */
	void getFloatingLineList(Node node,Chart chart2) throws Exception
	{
		int lineCount = Integer.parseInt(getAttribute(node,"count"));
		XMLNode xmlLine=new XMLNode(node);

		for(int i=0;i<lineCount;i++)
		{
			Node lineElement=xmlLine.getNextElement("FloatingLine");
			if(lineElement!=null)
			{
				PolyLine line=readPolyLine(lineElement);
				chart2.addLine(line); 
			}
		}
	}

	/**
	 * Collects up to count Point_3D elements. The count is not bounded by checkCount, and past the
	 * last element the cursor wraps around and re-reads earlier points.
	 */
	Vector getPoint_3DList(Node node) throws Exception	{
		int n=Integer.parseInt(getAttribute(node,"count"));
		XMLNode xmlPoint=new XMLNode(node);
		Vector list=new Vector();

		for(int i=0;i<n;i++)
		{
			Node pointElement=xmlPoint.getNextElement("Point_3D");
			if(pointElement!=null)
			{
				Point_3D p=getPoint_3D(pointElement);
				list.addElement(p);
			}
		}
		return list;
	}
	
	Vector getPoint_2DList(Node node) throws Exception	{
		int n=Integer.parseInt(getAttribute(node,"count"));
		XMLNode xmlPoint=new XMLNode(node);
		Vector list=new Vector();

		for(int i=0;i<n;i++)
		{
			Node pointElement=xmlPoint.getNextElement("Point_2D");
			if(pointElement!=null)
			{
				Point_2D p=getPoint_2D(pointElement);
				list.addElement(p);
			}
		}
		return list;
	}

	/**
	 * The array always has the checked count of slots. A slot whose element cannot be found stays
	 * null.
	 */
	Dimension[] getDimensionArray(Node node,String s) throws Exception	{
		int n=checkCount(Integer.parseInt(getAttribute(node,"count")),node);
		XMLNode xmlPoint=new XMLNode(node);
		Dimension[] d=new Dimension[n];
		for(int i=0;i<n;i++)	{
			Node pointElement=xmlPoint.getNextElement(s);
			if(pointElement!=null)	{
				d[i]=getDimension(pointElement);
			}
		}
		return d;
	}
	
	/**
	 * Each pair maps a raw value to the text shown instead; both are raw element text, and a
	 * missing element gives an empty string.
	 */
	void getValueSubstitutionList(Node node,Chart chart2) throws Exception
	{
		int substitutionCount=Integer.parseInt(getAttribute(node,"count"));
		XMLNode xmlValueSubstitution=new XMLNode(node);

		for(int i=0;i<substitutionCount;i++)
		{
			Node subElement=xmlValueSubstitution.getNextElement("ValueSubstitution");
			if(subElement!=null)
			{
				XMLNode subst=new XMLNode(subElement);
				String oldValue=getData(subst.getNextElement("OriginalValue"));
				String newValue=getData(subst.getNextElement("SubstitutedValue"));
				chart2.valueTable.addUniqueKeyValue(oldValue,newValue);
			}
		}
	}

	/**
	 * Replaces the axis ticker labels with an array of exactly the checked count. Zero or less
	 * leaves the ticker untouched.
	 */
	void getLabelSubstitutionList(Node node,Ticker ticker) throws Exception
	{
		int labelSubCount=checkCount(Integer.parseInt(getAttribute(node,"count")),node);
		XMLNode xmlLabelSubstitution=new XMLNode(node);
		if(labelSubCount<=0) {
			return;
		}
		// A slot whose LabelSubstitution element cannot be found stays null in the array passed to
		// setTickerLabels.
		String tickerLabels[] = new String[labelSubCount];
		for(int i=0;i<labelSubCount;i++)
		{
			Node labelSubElement=xmlLabelSubstitution.getNextElement("LabelSubstitution");
			if(labelSubElement!=null)
			{
				tickerLabels[i] = getData(labelSubElement);
			}
		}
		ticker.setTickerLabels(tickerLabels);
	}

	/**
	 * Unlike the annotation list, the control ranges are replaced with a new Vector rather than
	 * cleared and refilled.
	 */
	void getControlRangeList(Node node,Chart chart2) throws Exception
	{
		int controlRangeCount=Integer.parseInt(getAttribute(node,"count"));
		XMLNode xmlControlRange=new XMLNode(node);
		
        Vector controlList=new Vector();
		for(int i=0;i<controlRangeCount;i++)
		{
			Node controlRangeElement=xmlControlRange.getNextElement("ControlRange");
			if(controlRangeElement!=null)
			{
				ControlRange ctRange=readControlRange(controlRangeElement);
				controlList.addElement(ctRange);
			}
		}
		chart2.setControlRangeList(controlList);
	}

	/**
	 * Empties the chart's hyperlink list, then hands each parsed link to updateHyperLink.
	 */
	void getHyperLinkList(Node node,Chart chart2) throws Exception
	{
		int hyperLinkCount=Integer.parseInt(getAttribute(node,"count"));
		XMLNode xmlHyperLink=new XMLNode(node);

		Vector linkList = chart2.getHyperLinkList();
		if (linkList != null) {
            linkList.removeAllElements();
		}
		for(int i=0;i<hyperLinkCount;i++)
		{
			Node linkElement=xmlHyperLink.getNextElement("HyperLink");
			if(linkElement!=null)
				chart2.updateHyperLink(readHyperLink(linkElement));
		}
	}

	/**
	 * Clears the surface hyperlinks and adds one per SurfaceHyperLink element through
	 * getSurfaceHyperLink.
	 */
	void getSurfaceHyperLinkList(Node node,Chart chart2) throws Exception
	{
		int count=Integer.parseInt(getAttribute(node,"count"));
		XMLNode xmlLink=new XMLNode(node);

		Vector linkList = chart2.getSurfaceHyperLinkList();
		if (linkList != null) {
            linkList.removeAllElements();
		}
		for(int i=0;i<count;i++)
		{
			Node linkElement=xmlLink.getNextElement("SurfaceHyperLink");
			if(linkElement!=null)
			{
				getSurfaceHyperLink(linkElement,chart2);
			}
		}
	}

	/**
	 * Every part is optional text; missing parts become empty strings. The order of the arguments
	 * to addNewSurfaceLink differs from the order of the elements.
	 */
	void getSurfaceHyperLink(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlLink=new XMLNode(node);

		String x = getData(xmlLink.getNextElement("ValueX"));
		String z = getData(xmlLink.getNextElement("ValueZ"));
		String link = getData(xmlLink.getNextElement("Link"));
		String target = getData(xmlLink.getNextElement("Target"));
		String hint = getData(xmlLink.getNextElement("Hint"));
		chart2.addNewSurfaceLink(link,target,hint,x,z);
	}

	/**
	 * Reads a pie-by-label grid of offsets. Labels are read in pie-major order: with pieCount 2
	 * and count 3, the fourth PieLabel element goes to pie 1, label 0.
	 */
	void getPieLabelList(Node node,PieChart pieChart) throws Exception
	{
		// An absent or non-numeric pieCount falls back to one pie.
		int pieCount = 1;
		String str = getAttribute(node, "pieCount");
		if (str != null)
		{
			try
			{
				pieCount = Integer.parseInt(str);
			}
			catch (Exception e)
			{
				pieCount = 1;
			}
		}

		int pieLabelCount=checkCount(Integer.parseInt(getAttribute(node,"count")),node);
		// Multiplying as long keeps a large pieCount times count from overflowing int before it is
		// compared with the number of child nodes.
		if((long)pieCount*pieLabelCount>node.getChildNodes().getLength())
			throw new IOException("Illegal count: "+pieCount+"x"+pieLabelCount);
		XMLNode xmlPieLabel=new XMLNode(node);

		// Label storage is allocated before any offsets are written, so getPieLabel can index
		// pieLabel, pieValue and piePercent directly.
		pieChart.AllocateLabel(pieCount, pieLabelCount);
		for (int pie=0; pie<pieCount; pie++)
		 for(int i=0;i<pieLabelCount;i++)
		 {
			Node pielabelElement=xmlPieLabel.getNextElement("PieLabel");
			if(pielabelElement!=null)
				getPieLabel(pielabelElement,pieChart,pie,i);
		}
	}

	/**
	 * Writes the x and y offsets of the label, value and percent text of one pie slice. Absent
	 * elements keep the allocated defaults.
	 */
	void getPieLabel(Node node,PieChart pieChart,int pieNo,int labelNo) throws Exception
	{
		Node elementNode=null;
		XMLNode pieLabelNode=new XMLNode(node);
		
		elementNode=pieLabelNode.getNextElement("LabelX");
		if(elementNode!=null)
		{
			pieChart.pieLabel[pieNo][labelNo].xoffset=(readFloat(elementNode));	
		}

		elementNode=pieLabelNode.getNextElement("LabelY");
		if(elementNode!=null)
		{
			pieChart.pieLabel[pieNo][labelNo].yoffset=(readFloat(elementNode));	
		}

		elementNode=pieLabelNode.getNextElement("ValueX");
		if(elementNode!=null)
		{
			pieChart.pieValue[pieNo][labelNo].xoffset=(readFloat(elementNode));	
		}

		elementNode=pieLabelNode.getNextElement("ValueY");
		if(elementNode!=null)
		{
			pieChart.pieValue[pieNo][labelNo].yoffset=(readFloat(elementNode));	
		}

		elementNode=pieLabelNode.getNextElement("PercentX");
		if(elementNode!=null)
		{
			pieChart.piePercent[pieNo][labelNo].xoffset=(readFloat(elementNode));	
		}

		elementNode=pieLabelNode.getNextElement("PercentY");
		if(elementNode!=null)
		{
			pieChart.piePercent[pieNo][labelNo].yoffset=(readFloat(elementNode));	
		}
	}

	/**
	 * Applies 3D rendering settings. parseChart calls it only for charts that are not
	 * 2-dimensional.
	 */
	void get3DAttr(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		elementNode=xmlNode.getNextElement("AutoRotate");
		if(elementNode!=null)
		{
			chart2.setAutoRotate(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("ThickRatio");
		if(elementNode!=null)
		{
			chart2.setThickRatio(readDouble(elementNode));
		}

		elementNode=xmlNode.getNextElement("WallBackground");
		if(elementNode!=null)
		{
			getArea(elementNode,chart2.getWallBackground());
		}

		elementNode=xmlNode.getNextElement("ShowWallFrame");
		if(elementNode!=null)
		{
			chart2.setWallFrame(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("Set3DDrawType");
		if(elementNode!=null)
		{
			chart2.set3DDrawType(readInt(elementNode));
		}

		elementNode=xmlNode.getNextElement("ZoomFactor");
		if(elementNode!=null)
		{
			chart2.setZoomfactor(readFloat(elementNode));
		}

		elementNode=xmlNode.getNextElement("AnimateSpeed");
		if(elementNode!=null)
		{
			chart2.setAnimateSpeed(readDouble(elementNode));
		}

		elementNode=xmlNode.getNextElement("Is3DApproximationUsed");
		if(elementNode!=null)
		{
			chart2.is3DApproximationUsed=(readBoolean(elementNode));
		}
		elementNode=xmlNode.getNextElement("ApproximationThreshold");
		if(elementNode!=null)
		{
			chart2.approximationThreshold = readInt(elementNode);
		}

		elementNode=xmlNode.getNextElement("DrawSeriesOnCategoryAxis");
		if(elementNode!=null)
		{
			chart2.setDrawSeriesOnCategoryAxis(readBoolean(elementNode));
		}


		elementNode=xmlNode.getNextElement("ViewDirection");
		if(elementNode!=null)
		{
			// Six floats: the From point's x, y, z followed by the To point's x, y, z.
			float []data=getViewDirection(elementNode);
			chart2.setViewPoint(data);
		}

		elementNode=xmlNode.getNextElement("ViewTranslation");
		if(elementNode!=null)
		{
			float []data=getFloatArray(elementNode);
			chart2.setViewTranslate(data);
		}

		elementNode=xmlNode.getNextElement("LightPosition");
		if(elementNode!=null)
		{
			float []data=getFloatArray(elementNode);
			chart2.setLightPos(data);
		}

		elementNode=xmlNode.getNextElement("Ambient");
		if(elementNode!=null)
		{
			float []data=getFloatArray(elementNode);
			chart2.setAmbient(data);	
		}

		elementNode=xmlNode.getNextElement("Intensity");
		if(elementNode!=null)
		{
			float[] data=getFloatArray(elementNode);
			chart2.setIntensity(data);
		}

		elementNode=xmlNode.getNextElement("Scale3D");
		if(elementNode!=null)
		{
			float[] data=getFloatArray(elementNode);
			// Scales the 3D space by the three components read from ValueX, ValueY and ValueZ.
			chart2.ScaleSpace(data[0],data[1],data[2]);		
		}
	}

	/**
	 * From and To are both required, and so are their three value elements; a missing value gives
	 * empty text, which makes readFloat throw.
	 */
	float[] getViewDirection(Node node) throws Exception
	{
		float[] data=new float[6];
		XMLNode axis=new XMLNode(node);
		
		Node dataElement=axis.getNextElement("From");
		XMLNode from=new XMLNode(dataElement);

		data[0]=readFloat(from.getNextElement("ValueX"));
		data[1]=readFloat(from.getNextElement("ValueY"));
		data[2]=readFloat(from.getNextElement("ValueZ"));

		dataElement=axis.getNextElement("To");
		XMLNode to=new XMLNode(dataElement);
		data[3]=readFloat(to.getNextElement("ValueX"));
		data[4]=readFloat(to.getNextElement("ValueY"));
		data[5]=readFloat(to.getNextElement("ValueZ"));
		return data;
	}

	/**
	 * Reads an x, y, z triple. It is used for view translation, light position, ambient light,
	 * intensity and scale.
	 */
	float[] getFloatArray(Node node) throws Exception
	{
		float[] data=new float[3];
		XMLNode axis=new XMLNode(node);
		
		data[0]=readFloat(axis.getNextElement("ValueX"));
		data[1]=readFloat(axis.getNextElement("ValueY"));
		data[2]=readFloat(axis.getNextElement("ValueZ"));
		
		return data;
	}

	/**
	 * Reads count separators, each with the color used below it and the value where it sits, then
	 * one last color used above the top separator. Example: count 2 gives colors [c0, c1, after]
	 * and ranges [r0, r1].
	 */
	ColorSpectrum getColorSpectrum(Node node) throws Exception
	{
		double[] range;
		Color[] color;
		XMLNode axis=new XMLNode(node);
		
		Node dataElement=null;
		int count=checkCount(readInt(axis.getNextElement("CountSpectrumSeparator")),node);

		range=new double[count];
		// There is one more color than ranges, for the band above the last separator.
		color=new Color[count+1];

		for (int i=0; i<count; i++)	{
			dataElement=axis.getNextElement("SpectrumSeparator");
			if (dataElement!=null)	{
				XMLNode sep=new XMLNode(dataElement);
				color[i]=readColor(sep.getNextElement("ColorBefore"));
				range[i]=readDouble(sep.getNextElement("SeparatorValue"));
				}
			else	{
				// A separator that cannot be found repeats the previous one. If the first is
				// missing, it gets yellow at value 0.
				if (i>0)	{
					color[i] = color[i-1];
					range[i] = range[i-1];
				}
				else	{
					color[i] = Color.yellow;
					range[i] = 0;
				}
			}
		}

		color[count]=readColor(axis.getNextElement("ColorAfter"));
		return new ColorSpectrum(color,range);
	}

	/**
	 * Reads the primary and secondary top-label blocks and then the side and series flags.
	 */
	void getTopLabelAttr(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		elementNode=xmlNode.getNextElement("PrimaryTopLabel");
		if(elementNode!=null)
		{
			getPrimaryTopLabel(elementNode,chart2);
		}
		elementNode=xmlNode.getNextElement("SecondaryTopLabel");
		if(elementNode!=null)
		{
			getSecondaryTopLabel(elementNode,chart2);
		}
		elementNode=xmlNode.getNextElement("LabelOnPositiveSide");
		if(elementNode!=null)
		{
			chart2.setLabelOnPositiveSide(readBoolean(elementNode));
		}
		elementNode=xmlNode.getNextElement("LabelOnNegativeSide");
		if(elementNode!=null)
		{
			chart2.setLabelOnNegativeSide(readBoolean(elementNode));
		}
		elementNode=xmlNode.getNextElement("ShowSeriesInTopLabel");
		if(elementNode!=null)
		{
			chart2.showSeriesInTopLabel(readBoolean(elementNode));
		}
	}

	/**
	 * Sets visibility, font, color and angle of the primary top value labels.
	 */
	void getPrimaryTopLabel(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		elementNode=xmlNode.getNextElement("Visible");
		if(elementNode!=null)
		{
			chart2.setTopValueState(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("Font");
		if(elementNode!=null)
		{
			chart2.topvalueLabel_font=readFont(elementNode);
		}

		elementNode=xmlNode.getNextElement("Color");
		if(elementNode!=null)
		{
			chart2.topvalueLabel_color=readColor(elementNode);
		}
			
		elementNode=xmlNode.getNextElement("Angle");
		if(elementNode!=null)
		{
			chart2.topvalueLabel_angle=readInt(elementNode);
		}
	}

	/**
	 * Same as getPrimaryTopLabel but for the secondary top value labels.
	 */
	void getSecondaryTopLabel(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		elementNode=xmlNode.getNextElement("Visible");
		if(elementNode!=null)
		{
			chart2.setTopValueState2(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("Font");
		if(elementNode!=null)
		{
			chart2.topvalueLabel2_font=readFont(elementNode);
		}

		elementNode=xmlNode.getNextElement("Color");
		if(elementNode!=null)
		{
			chart2.topvalueLabel2_color=readColor(elementNode);
		}
			
		elementNode=xmlNode.getNextElement("Angle");
		if(elementNode!=null)
		{
			chart2.topvalueLabel2_angle=readInt(elementNode);
		}
	}

	/**
	 * Reads the series-wide defaults and the optional per-column overrides, and packs each line
	 * style into the shape value as shape + 256 * lineStyle.
	 */
	DataAttribute getDataAttribute(Node node,boolean mis2dim,int itstype, int dimension)	throws Exception
	{
		Node elementNode=null;
		
		Color color=Color.black;
		int shape=0;
		int size=0;
		int lineStyle=0;
		// Without a RootDataAttr element, the root attributes are black, shape 0, size 0, line
		// style 0, and the instance default thickness.
		int lineThickness = defaultLineThickness;

		Color[] colorArray=null;
		int[] shapeArray=null;
		int[] sizeArray=null;
		int[] lineThicknessArray=null;
		boolean[] sliceExplodeArray=null;

		XMLNode xmlDataAttribute=new XMLNode(node);
		// Inside RootDataAttr, Color, Shape, LineStyle and Size are all required: missing numeric
		// text makes readInt throw.
		elementNode=xmlDataAttribute.getNextElement("RootDataAttr");
		
		if(elementNode!=null)
		{
			XMLNode rootDataAttr=new XMLNode(elementNode);
			color=readColor(rootDataAttr.getNextElement("Color"));
			shape=getIndex(rootDataAttr.getNextElement("Shape"),SaveChartToXML.SHAPE);
			lineStyle=readInt(rootDataAttr.getNextElement("LineStyle"));
			size=readInt(rootDataAttr.getNextElement("Size"));
			elementNode=rootDataAttr.getNextElement("LineThickness");
			lineThickness = elementNode!=null?readInt(elementNode):defaultLineThickness;
     	}

		elementNode=xmlDataAttribute.getNextElement("DataColumnAttrList");
		if(elementNode!=null)
		{
			// All per-column arrays share this checked count. A column whose element cannot be
			// found keeps null color and zero values.
			int arrayColorCount=checkCount(Integer.parseInt(getAttribute(elementNode,"count")),elementNode);
			colorArray=new Color[arrayColorCount];
			shapeArray=new int[arrayColorCount];
			sizeArray=new int[arrayColorCount];
			lineThicknessArray=new int[arrayColorCount];
			XMLNode xmlColumnAttr=new XMLNode(elementNode);

			for(int j=0;j<arrayColorCount;j++)
			{
				elementNode=xmlColumnAttr.getNextElement("DataColumnAttr");
				if(elementNode!=null)
				{
					XMLNode elementNextNode=new XMLNode(elementNode);
					colorArray[j]=readColor(elementNextNode.getNextElement("Color"));
					shapeArray[j]=getIndex(elementNextNode.getNextElement("Shape"),SaveChartToXML.SHAPE);
					// Packs the line style into the shape code. Example: shape index 3 with
					// LineStyle 2 stores 3 + 512 = 515.
					shapeArray[j]+=256*readInt(elementNextNode.getNextElement("LineStyle"));
					sizeArray[j]=readInt(elementNextNode.getNextElement("Size"));
					elementNode=elementNextNode.getNextElement("LineThickness");
					if(elementNode!=null)
						lineThicknessArray[j]=readInt(elementNode);
					else lineThicknessArray[j] = defaultLineThickness;
					elementNode=elementNextNode.getNextElement("SliceExplode");
					if(elementNode!=null) { 
						// The explode array is created only when the first SliceExplode element
						// appears, so it stays null if no column has one.
						if(sliceExplodeArray==null) 
							sliceExplodeArray=new boolean[arrayColorCount];
						sliceExplodeArray[j]=readBoolean(elementNode);
					}
				}
			}
		}

		// The root shape is packed the same way as the per-column shapes.
		return new DataAttribute(mis2dim,itstype,dimension,color, shape+256*lineStyle,size,lineThickness,colorArray,shapeArray,sizeArray,lineThicknessArray,sliceExplodeArray);
	}

	/**
	 * Applies legend font, colors, areas and flags. Absent elements keep the legend's current
	 * values.
	 */
	void getLegend(Node node,Legend legend) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		// The font and angle start from the current values so that either can be given alone; both
		// are then set together through setFont.
		Font font=legend.getFont();
		int angle=legend.getAngle();
	
		elementNode=xmlNode.getNextElement("Font");
		if(elementNode!=null)
		{
			font=readFont(elementNode);
		}
		elementNode=xmlNode.getNextElement("Angle");
		if(elementNode!=null)
		{
			angle=readInt(elementNode);
		}
		legend.setFont(font,angle);

		elementNode=xmlNode.getNextElement("FontColor");
		if(elementNode!=null)
		{
			legend.setfontColor(readColor(elementNode));
		}

		elementNode=xmlNode.getNextElement("Background");
		if(elementNode!=null)
		{
			getArea(elementNode,legend.getBackground());
		}

		elementNode=xmlNode.getNextElement("Border");
		if(elementNode!=null)
		{
			getArea(elementNode,legend.getBorder());
		}

		elementNode=xmlNode.getNextElement("Appearance");
		if(elementNode!=null)
		{
			legend.area.appearance=readInt(elementNode);
		}

		elementNode=xmlNode.getNextElement("Depth");
		if(elementNode!=null)
		{
			legend.area.depth=readInt(elementNode);
		}

		elementNode=xmlNode.getNextElement("Vertical");
		if(elementNode!=null)	{
			legend.isVertical=readBoolean(elementNode);
		}

		elementNode=xmlNode.getNextElement("Visible");
		if(elementNode!=null)
		{
			legend.showLegend=readBoolean(elementNode);
		}

		elementNode=xmlNode.getNextElement("Reverse");
		if(elementNode!=null)
		{
			legend.reverse=readBoolean(elementNode);
		}

		elementNode=xmlNode.getNextElement("DrawSymbol");
		if(elementNode!=null)
		{
			legend.drawSymbols(readBoolean(elementNode));
		}
	}

	void getPieAttr(Node node,Chart chart2) throws Exception
	{
		Node elementNode=null;
		
		// The cast requires a chart that implements IPieChart; parseChart calls this method only
		// for chart type code 6.
		PieChart pieChart=((IPieChart)chart2).getPieChart();

		XMLNode xmlPieAttr=new XMLNode(node);

		elementNode=xmlPieAttr.getNextElement("PieSectors");
		if(elementNode!=null)
		{
			pieChart.pieSectors=(readInt(elementNode));
		}

		elementNode=xmlPieAttr.getNextElement("FontDistance");
		if(elementNode!=null)
		{
			pieChart.fontdistance=(readDouble(elementNode));
		}

		elementNode=xmlPieAttr.getNextElement("SliceDistance");
		if(elementNode!=null)
		{
			pieChart.sliceDistance=(readDouble(elementNode));
		}

		elementNode=xmlPieAttr.getNextElement("InitAngle");
		if(elementNode!=null)
		{
			pieChart.initangle=(readInt(elementNode));
		}

		elementNode=xmlPieAttr.getNextElement("LabelFont");
		if(elementNode!=null)
		{
			pieChart.pieLabelFont=readFont(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("ValueFont");
		if(elementNode!=null)
		{
			pieChart.pieValueFont=readFont(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("PercentFont");
		if(elementNode!=null)
		{
			pieChart.piePercentFont=readFont(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("LabelColor");
		if(elementNode!=null)
		{
			pieChart.pieLabelColor=readColor(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("ValueColor");
		if(elementNode!=null)
		{
			pieChart.pieValueColor=readColor(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("PercentColor");
		if(elementNode!=null)
		{
			pieChart.piePercentColor=readColor(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("LabelAngle");
		if(elementNode!=null)
		{
			pieChart.pieLabelAngle=readDouble(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("ValueAngle");
		if(elementNode!=null)
		{
			pieChart.pieValueAngle=readDouble(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("PercentAngle");
		if(elementNode!=null)
		{
			pieChart.piePercentAngle=readDouble(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("ShowLabel");
		if(elementNode!=null)
		{
			pieChart.showLabel=readBoolean(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("ShowValue");
		if(elementNode!=null)
		{
			pieChart.showValue=readBoolean(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("ShowPercent");
		if(elementNode!=null)
		{
			pieChart.showPercent=readBoolean(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("ShowPercentInLegend");
		if(elementNode!=null)
		{
			pieChart.smartlabel=readBoolean(elementNode);
		}

		elementNode=xmlPieAttr.getNextElement("SectorGapEnabled");
		if(elementNode!=null)
		{
			pieChart.setSectorGapEnabled(readBoolean(elementNode));
		}
		
		elementNode=xmlPieAttr.getNextElement("PieExtendLine");
		if(elementNode!=null)
		{
			pieChart.pieExtendLine=readBoolean(elementNode);
		}

        elementNode=xmlPieAttr.getNextElement("CategoryLabelDistance");
        if(elementNode!=null)
        {
            pieChart.catLabelDistance=readDouble(elementNode);
        }		

        elementNode=xmlPieAttr.getNextElement("CategoryLabelFont");
        if(elementNode!=null)
        {
            pieChart.catLabelFont=readFont(elementNode);
        }		

        elementNode=xmlPieAttr.getNextElement("CategoryLabelColor");
        if(elementNode!=null)
        {
            pieChart.catLabelColor=readColor(elementNode);
        }		

        elementNode=xmlPieAttr.getNextElement("CategoryLabelAngle");
        if(elementNode!=null)
        {
            pieChart.catLabelAngle=readDouble(elementNode);
        }		

        elementNode=xmlPieAttr.getNextElement("CategoryLabelState");
        if(elementNode!=null)
        {
            pieChart.showCategory=readBoolean(elementNode);
        }		
		
		elementNode=xmlPieAttr.getNextElement("BestFit");
        if(elementNode!=null)
        {
            pieChart.setBestFit(readBoolean(elementNode));
        }

        
        elementNode=xmlPieAttr.getNextElement("DrawLinearly");
        if(elementNode!=null)
        {
            pieChart.setDrawLinearly(readBoolean(elementNode));
        }

		elementNode=xmlPieAttr.getNextElement("PiePerRow");
		if(elementNode!=null)
		{
			pieChart.piePerRow =readInt(elementNode);
		}
		
		elementNode=xmlPieAttr.getNextElement("GapRatioBetweenPies");
		if(elementNode!=null)
		{
			pieChart.setGapRatioBetweenPies(readDouble(elementNode));
		}

		// Label offsets are read last, after all other pie settings have been applied.
		elementNode=xmlPieAttr.getNextElement("PieLabelList");
		if(elementNode!=null)
		{
	   		getPieLabelList(elementNode,pieChart);
		}
	}

	/**
	 * Reads the surface color and the surface hyperlinks.
	 */
	void getSurfaceAttr(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		elementNode=xmlNode.getNextElement("Color");
		if(elementNode!=null)
		{
			chart2.set3DSurfaceColor(readColor(elementNode));
		}

		elementNode=xmlNode.getNextElement("SurfaceHyperLinkList");
		if(elementNode!=null)
			getSurfaceHyperLinkList(elementNode,chart2);
	}

	/**
	 * The draw mode is a name looked up in BUBBLEDRAWMODE; an unknown name gives index 0.
	 */
	void getBubbleAttr(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		elementNode=xmlNode.getNextElement("BubbleDrawMode");
		if(elementNode!=null)
		{
			chart2.bubbleDrawMode=(getIndex(elementNode,SaveChartToXML.BUBBLEDRAWMODE));
		}

		elementNode=xmlNode.getNextElement("AxisUnitToRadiusRatio");
		if(elementNode!=null)
		{
			chart2.axisUnitToRadiusRatio=(readDouble(elementNode));
		}
	}

	/**
	 * Reads step-line, secondary-data, point and drop-bar settings and the layout direction for
	 * line charts.
	 */
	void getLineAttr(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		elementNode=xmlNode.getNextElement("StepLineState");
		if(elementNode!=null)
		{
			chart2.setStepLineState(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("StepLineRatio");
		if(elementNode!=null)
		{
			chart2.setStepLineRatio(readDouble(elementNode));
		}

		elementNode=xmlNode.getNextElement("PlotSecDataWithPriAxis");
		if(elementNode!=null)
		{
			chart2.setShowDoubleValueForLine(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("SetPointsUniform");
		if(elementNode!=null)
		{
			chart2.setSyncPointColorForLine(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("DropBar");
		if(elementNode!=null)
		{
			getDropBar(elementNode,chart2);
		}

		elementNode=xmlNode.getNextElement("Vertical");
		if(elementNode!=null)
		{
			// A true Vertical state selects layout 1, false selects layout 0.
			chart2.setLayout(readBoolean(elementNode)?1:0);
		}
	}

	/**
	 * The offsets are read as an array of Dimension values, each with a Width and a Height.
	 */
	void getRadarAttr(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=xmlNode.getNextElement("LabelOffsetList");
		if(elementNode!=null)
		{
			chart2.setLabelOffset(getDimensionArray(elementNode,"LabelOffset"));
		}
	}

	/**
	 * The box layout uses the same Vertical-to-layout mapping as getLineAttr.
	 */
	void getBoxAttr(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=xmlNode.getNextElement("Vertical");
		if(elementNode!=null)	{
			chart2.setLayout(readBoolean(elementNode)?1:0);
		}
	}

	/**
	 * Two display flags for Gantt charts, each applied only when its element is present.
	 */
	void getGanttAttr(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		elementNode=xmlNode.getNextElement("DisplayInTime");
		if(elementNode!=null)
		{
			chart2.setGanttDateTimeDisplay(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("DisplayByWeek");
		if(elementNode!=null)
		{
			chart2.setDisplayByWeek(readBoolean(elementNode));
		}
	}

	/**
	 * Reads label offsets, the start and end angles, the inner radius and the center color for
	 * dial charts.
	 */
	void getDialAttr(Node node,Chart chart2) throws Exception
	{
		Node elementNode=null;
		XMLNode xmlNode=new XMLNode(node);

		elementNode=xmlNode.getNextElement("LabelOffsetList");
		if(elementNode!=null)
		{
			chart2.setLabelOffset(getDimensionArray(elementNode,"LabelOffset"));
		}

		elementNode=xmlNode.getNextElement("StartAngle");
		if(elementNode!=null)
		{
			chart2.setStartAngleForDial(readDouble(elementNode));
		}

		elementNode=xmlNode.getNextElement("EndAngle");
		if(elementNode!=null)
		{
			chart2.setEndAngleForDial(readDouble(elementNode));
		}

		elementNode=xmlNode.getNextElement("RadiusForInternalDial");
		if(elementNode!=null)
		{
			chart2.setRadiusForInternalDial(readDouble(elementNode));
		}

		elementNode=xmlNode.getNextElement("CenterColor");
		if(elementNode!=null)
		{
			chart2.setCenterColorForDial(readColor(elementNode));
		}
	}

	/**
	 * Visibility, border, the two bar colors and the two series numbers are each applied only when
	 * present.
	 */
	void getDropBar(Node node,Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		elementNode=xmlNode.getNextElement("Visible");
		if(elementNode!=null)
		{
			chart2.setShowDropBarForLine(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("DrawBorder");
		if(elementNode!=null)
		{
			chart2.setDropBarBorderState(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("UpBarColor");
		if(elementNode!=null)
		{
			chart2.setDropBarColor(readColor(elementNode));
		}

		elementNode=xmlNode.getNextElement("DownBarColor");
		if(elementNode!=null)
		{
			chart2.setDropBarColor2(readColor(elementNode));
		}

		elementNode=xmlNode.getNextElement("SeriesA");
		if(elementNode!=null)
		{
			chart2.setDropBarSeries1(readInt(elementNode));
		}

		elementNode=xmlNode.getNextElement("SeriesB");
		if(elementNode!=null)
		{
			chart2.setDropBarSeries2(readInt(elementNode));
		}
	}

	/**
	 * Applies chart-wide axis settings and then each axis block, found by its suffix.
	 */
	void getAxisAttr(Node node, Chart chart2) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;
		elementNode=xmlNode.getNextElement("Color");
		if(elementNode!=null) {
			chart2.setAxisColor(readColor(elementNode));
		}

		elementNode=xmlNode.getNextElement("Thickness");
		if(elementNode!=null)
		{
			chart2.axisThickness = readInt(elementNode);
		}

		elementNode=xmlNode.getNextElement("ShowArrow");
		if(elementNode!=null)
		{
			chart2.setArrowState(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("XAxisLabelRow");
		if(elementNode!=null)
		{
			chart2.set_xlabelrow(readInt(elementNode));
		}					

		elementNode=xmlNode.getNextElement("SwapAxis");
		if(elementNode!=null)
		{
			chart2.setSwapAxis(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("JoinAxis");
		if(elementNode!=null)
		{
			chart2.setJoinAxis(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("AlignGridWithTicker");
		if(elementNode!=null) {
			chart2.setGridAlignedWithTicker(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("GridInFront");
		if(elementNode!=null) {
			chart2.setGridInFront(readBoolean(elementNode));
		}

		// Position i in this array is the axis number used by getAxis: 0 for X, 1 for Y, 2 for Z,
		// 3 for S.
		String[] s = {"X", "Y", "Z","S"};
		for (int i=0; i<4; i++){
			elementNode=xmlNode.getNextElement("Axis_"+s[i]);
			if(elementNode!=null)
			{
				getAxis(elementNode,chart2,i);
			}
		}
	}

	/**
	 * Applies visibility, title, grid, log, scale and ticker settings to axis number axisNo.
	 * chart2.axis must have an entry at that index.
	 */
	void getAxis(Node node,Chart chart2, int axisNo) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;
		
		elementNode=xmlNode.getNextElement("Visible");
		if(elementNode!=null)
		{	
			chart2.setAxisState(axisNo,readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("Title");
		if(elementNode!=null)
		{	
			getCString(elementNode, chart2.axis[axisNo].title); 
		}

		elementNode=xmlNode.getNextElement("Grid");
		if(elementNode!=null)
		{	
			getGrid(elementNode,chart2,axisNo);
		}

		elementNode=xmlNode.getNextElement("LogScale");
		if(elementNode!=null)
		{	
			chart2.axis[axisNo].logScale=readBoolean(elementNode);
		}

		elementNode=xmlNode.getNextElement("ShowLogValue");
		if(elementNode!=null)
		{	
			chart2.axis[axisNo].setShowLogValue(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("LogBase");
		if(elementNode!=null)
		{	
			chart2.axis[axisNo].setBaseForLog(readDouble(elementNode));
		}

		elementNode=xmlNode.getNextElement("AutoScale");
		if(elementNode!=null)
		{	
			chart2.axis[axisNo].autoscale=readBoolean(elementNode);
		}

		elementNode=xmlNode.getNextElement("AutoOrigin");
		if(elementNode!=null)
		{	
			chart2.axis[axisNo].autoOrigin=readBoolean(elementNode);
		}

		elementNode=xmlNode.getNextElement("LabelOutsidePlotArea");
		if(elementNode!=null)
		{	
			chart2.axis[axisNo].setLabelOutsidePlotArea(readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("MaxScale");
		if(elementNode!=null)
		{	
			chart2.axis[axisNo].maxScale=readDouble(elementNode);
		}

		elementNode=xmlNode.getNextElement("MinScale");
		if(elementNode!=null)
		{	
			chart2.axis[axisNo].minScale=readDouble(elementNode);
		}

		elementNode=xmlNode.getNextElement("StepScale");
		if(elementNode!=null)
		{	
			chart2.axis[axisNo].stepScale=readDouble(elementNode);
		}

		elementNode=xmlNode.getNextElement("Ticker");
		if(elementNode!=null)
		{	
			getTicker(elementNode,chart2,axisNo);
		}
	}

	/**
	 * Grid visibility, color and thickness go through chart setters that take the axis number.
	 */
	void getGrid(Node node,Chart chart2, int axisNo) throws Exception
	{
		XMLNode grid=new XMLNode(node);
		Node elementNode=null;
		
		elementNode=grid.getNextElement("Visible");
		 if(elementNode!=null)
		{	
			chart2.setGridState(axisNo,readBoolean(elementNode));
		}

		elementNode=grid.getNextElement("Color");
		 if(elementNode!=null)
		{	
			chart2.setGridColor(axisNo,readColor(elementNode));
		}

		elementNode=grid.getNextElement("Thickness");
		 if(elementNode!=null)
		{	
			chart2.setGridThickness(axisNo,readInt(elementNode));
		}
	}

	/**
	 * Applies ticker label state, colors, font, angle, line visibility and label substitutions for
	 * one axis.
	 */
	void getTicker(Node node,Chart chart2, int axisNo) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		Node elementNode=null;

		elementNode=xmlNode.getNextElement("ShowLabel");
		if(elementNode!=null)
		{	
			chart2.setTickerLabelState(axisNo,readBoolean(elementNode));
		}

		elementNode=xmlNode.getNextElement("Color");
		if(elementNode!=null)
		{	
			chart2.setTickerColor(axisNo,readColor(elementNode));
		}

		elementNode=xmlNode.getNextElement("LabelColor");
		if(elementNode!=null)
		{	
			chart2.setLabelColor(axisNo,readColor(elementNode));
		}

		// Starts from the current font and angle so that either element can be given alone; both
		// are applied together by setTickerFont.
		Font font=chart2.getTickerFont(axisNo);
		int angle=chart2.getTickerAngle(axisNo);
		elementNode=xmlNode.getNextElement("Font");
		if(elementNode!=null)
		{	
			font=readFont(elementNode);
		}
		elementNode=xmlNode.getNextElement("Angle");
		if(elementNode!=null)
		{	
			angle=readInt(elementNode);
		}

		chart2.setTickerFont(axisNo, font,angle);

		elementNode=xmlNode.getNextElement("Visible");
		if(elementNode!=null)
		{	
			chart2.axis[axisNo].ticker.showline=readBoolean(elementNode);
		}
		// Substituted labels replace the ticker labels on this axis; see getLabelSubstitutionList.
		elementNode=xmlNode.getNextElement("LabelSubstitutionList");
		if(elementNode!=null)
		{	
			getLabelSubstitutionList(elementNode,(chart2.axis[axisNo].ticker));
		}
	}

	/**
	 * Applies text, font, position, color, direction, angle and flags to an existing CString.
	 * Absent elements keep the current values.
	 */
	void getCString(Node node,CString str) throws Exception
	{
		XMLNode cstring=new XMLNode(node);
		Node elementNode=null;

		elementNode=cstring.getNextElement("Text");
		if(elementNode!=null)
		{	
			str.setText(getData(elementNode));
		}

		elementNode=cstring.getNextElement("Font");
		if(elementNode!=null)
		{	
			str.setFont(readFont(elementNode));
		}

		// Position and direction are set through one call, so each starts from the current value.
		// setpos runs only when at least one of them was present.
		Point3D p=str.pos;
		int dir=str.direction;
		boolean change=false;

		elementNode=cstring.getNextElement("Point3D");
		if(elementNode!=null)
		{	
			p=getPoint3D(elementNode);
			change=true;
		}

		elementNode=cstring.getNextElement("Color");
		if(elementNode!=null)
		{	
			str.setColor(readColor(elementNode));
		}

		elementNode=cstring.getNextElement("Direction");
		if(elementNode!=null)
		{	
			dir=getIndex(elementNode,SaveChartToXML.DIRECTION);
			change=true;
		}
		
		if(change)
			str.setpos(p,dir);

		elementNode=cstring.getNextElement("Angle");
		if(elementNode!=null)
		{	
			str.setAngle(readDouble(elementNode));
		}

		elementNode=cstring.getNextElement("Visible");
		if(elementNode!=null)
		{	
			str.bshow=(readBoolean(elementNode));
		}

		elementNode=cstring.getNextElement("Placement");
		if(elementNode!=null)
		{	
			str.placement=getIndex(elementNode,SaveChartToXML.PLACEMENT);
		}

		elementNode=cstring.getNextElement("Automatic");
		if(elementNode!=null)
		{	
			str.automatic=(readBoolean(elementNode));
		}
	}

	/**
	 * Turns a space-separated list of column numbers into a mask. Example: "0 2" gives [true,
	 * false, true]. Empty input, a non-numeric token or any parsing error returns null.
	 */
	private boolean[] getTransposeColumn(String str)
	{
		try
		{
			if(str!=null&&!str.equals(""))
			{
				int token;
				int maxno=-1;
				// StreamTokenizer reports every number as TT_NUMBER with a double value in nval;
				// fractions are truncated by the int cast.
				int type=StreamTokenizer.TT_NUMBER;
				Vector v=new Vector();
				StreamTokenizer st=new StreamTokenizer(new StringReader(str));
				// End of line is not made significant on this tokenizer, so in practice the loop
				// stops at end of input.
				while( (token=st.nextToken())!=StreamTokenizer.TT_EOL && token!=StreamTokenizer.TT_EOF)
				{
					if(token!=type)
						throw new IllegalArgumentException("Format shall be \"n1 n2 n3 n4 ...\" where n1, n2..  . are integers");
					if(st.nval>maxno)
						maxno=(int)st.nval;
					v.addElement(new Integer((int)st.nval));
				}
					
				// No non-negative number was seen, for example "-1", so no mask is built.
				if(maxno<0)
					return null;	
			
				// The mask is sized by the largest index. A negative index in a list that also has
				// positive ones throws an array index exception, which the catch turns into null.
				boolean[] result=new boolean[maxno+1];
				for(int i=0;i<v.size();i++)
				{
					int index=((Integer)v.elementAt(i)).intValue();
					result[index]=true;
				}
			
				return result;
			}
		}	
		catch(Exception e)
		{
			return null;
		}
		return null;
	}

	Chart loadChartFromFile(String location) throws IOException
	{
		return loadChartFromFile(location, null, null, null, null, null);
	}

	/**
	 * Reads the chart from the location through ReadDataFile and LoadChart, passing the
	 * data-source overrides on first. Any exception is rethrown as an IOException carrying the
	 * original text.
	 */
	Chart loadChartFromFile(	String location,
					Boolean transpose,
					boolean[] usedColumns,
					boolean[] mdataTranspose, 
					Object[] dataTransposedColumns, 
					String[] dataTexts) throws IOException
	{
		try
		{
			Chart chart=null;
			ReadDataFile rf=new ReadDataFile();
			// Opened outside the inner try, so a failure to open skips the finally block and goes
			// straight to the outer catch.
			DataInputStream dis = rf.getInputStream(location);
			try
			{
			LoadChart q=new LoadChart();

			q.modifyDataSource(transpose,
								usedColumns,
								mdataTranspose, 
								dataTransposedColumns, 
								dataTexts);
			// A location ending in ".tpl" sets the loader's third argument.
			chart=q.load(
						component, 
						dis, 
						location.endsWith(".tpl"), 
						null, 
						isEntServer);
			
			}
			finally
			{
			// Errors on close are ignored so that they cannot replace the load result or the
			// exception from the load.
			try
			{
				dis.close();
				rf.close();
			}
			catch(IOException e){}
			}
			return chart;
		}
		catch(Exception e)
		{
			// Wrapping keeps the declared IOException signature; only the toString text of the
			// cause is kept.
			throw new IOException(e.toString());
		}

	}

	/**
	 * Builds a new chart of the requested type and dimension from the old one as template, then
	 * copies the value table and checks positions for non-2D charts.
	 */
	Chart changeChartType(Chart chart, int type, boolean is2DimChart) throws Exception
	{
		Chart tempchart=chart;
		ValueTable vt=chart.valueTable;
		// The table size is restored on the old chart before it serves as the template for the new
		// one.
		GraphicsTable.recoverTableSize(chart);
		tempchart.gt.tableWidth=chart.gt.tableWidth;	
		tempchart.gt.tableHeight=chart.gt.tableHeight;

		chart=Chart.createChart(component,type, 
				is2DimChart, tempchart, null, tempchart.usedColumns);
		// The new chart gets its own value table built from the old chart's table.
		if(vt!=null)	
			chart.valueTable = new ValueTable(chart,vt);
		if(!chart.is2DimChart())						
			chart.validatePosition();		
		return chart;
	}
//-------------------------------------------
	String getAttribute(Node node,String key)
	{
		// Returns null when the attribute is absent. Callers such as findChartType and getIndex
		// rely on that null to fall back to their defaults.
		Node attNode=node.getAttributes().getNamedItem(key);
		if(attNode!=null)
			return attNode.getNodeValue();
		else
			return null;
	}

	/**
	 * Width and Height are both required integers.
	 */
	Dimension getDimension(Node dim) throws Exception
	{
		XMLNode xmlNode=new XMLNode(dim);
		int width=readInt(xmlNode.getNextElement("Width"));
		int height=readInt(xmlNode.getNextElement("Height"));
		return new Dimension(width,height);
	}

	/**
	 * Unknown or absent names map to index 0.
	 */
	int getIndex(Node lnode,String[] s)
	{
		return getIndex(lnode,s,0);
	}

	/**
	 * Rejects a declared count larger than the number of child nodes. Child nodes include
	 * whitespace text, so this is only an upper bound on the number of elements. Callers allocate
	 * arrays from the returned value.
	 */
	private int checkCount(int count,Node node) throws IOException
	{
		if(count>node.getChildNodes().getLength())
			throw new IOException("Illegal count: "+count);
		return count;
	}

	/**
	 * Matches the node's "state" attribute case-insensitively against the names and returns the
	 * first matching position. A null or unknown state returns def.
	 */
	int getIndex(Node lnode,String[] s,int def)
	{
		String charttype=getAttribute(lnode,"state");
		for(int i=0;i<s.length;i++)
		{
			if(s[i].equalsIgnoreCase(charttype))
				return i;
		}
		return def;
	}
//------------------------------------------------
	int readInt(Node node) throws Exception
	{
		// The text must be an exact integer: getData returns all text, including whitespace, and
		// Integer.parseInt rejects surrounding spaces. A missing element gives "" and throws
		// NumberFormatException.
		return Integer.parseInt(getData(node));
	}

	double readDouble(Node node) throws Exception
	{	
		// Double conversion trims surrounding whitespace; readInt and readLong do not.
		return new Double(getData(node)).doubleValue();
	}

	float readFloat(Node node) throws Exception
	{
		return new Float(getData(node)).floatValue();
	}

	long readLong(Node node) throws Exception
	{
		return Long.parseLong(getData(node));
	}

	boolean readBoolean(Node node)
	{
		// Booleans are stored in the "state" attribute, not in the text. Only "true" in any case
		// gives true; an absent attribute gives false.
		return new Boolean(getAttribute(node,"state")).booleanValue();
	}

	Color readColor(Node node) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		// The R, G and B children are integer components. java.awt.Color throws
		// IllegalArgumentException for values outside 0 to 255.
		return new Color(readInt(xmlNode.getNextElement("R")),
						readInt(xmlNode.getNextElement("G")),
						readInt(xmlNode.getNextElement("B")));
	}

	/**
	 * Every child element is read in sequence. Numeric, font, color and area parts must be
	 * present, or the readers throw.
	 */
	CAnnotation readCAnnotation(Node node, Chart chart) throws Exception
	{
		XMLNode xmlNode = new XMLNode(node);
		// A true ReferenceToChart passes the chart again as the second constructor argument; false
		// passes null.
		boolean inUse = readBoolean(xmlNode.getNextElement("ReferenceToChart"));
		CAnnotation anno = new CAnnotation(chart, inUse?chart:null, getData(xmlNode.getNextElement("Text")));
		anno.setVisible(readBoolean(xmlNode.getNextElement("Visible")));
		float xPos = readFloat(xmlNode.getNextElement("X_Pos"));
		float yPos = readFloat(xmlNode.getNextElement("Y_Pos"));
		anno.setRelativePosition(new Point_2D(xPos, yPos));
		anno.setFont(readFont(xmlNode.getNextElement("Font")));
		anno.setAngle(readInt(xmlNode.getNextElement("Angle")));
		anno.setColor(readColor(xmlNode.getNextElement("Color")));
		getArea(xmlNode.getNextElement("Background"), anno.getBackground());
		getArea(xmlNode.getNextElement("Border"), anno.getBorder());
		// Appearance and depth are set on the annotation's area after the background and border
		// areas have been filled.
		anno.area.appearance = readInt(xmlNode.getNextElement("Appearance"));
		anno.area.depth = readInt(xmlNode.getNextElement("Depth"));
		return anno;
	}

	/**
	 * A 2D point list is used when one is present, otherwise a 3D list. If neither is present, the
	 * line has no points.
	 */
	PolyLine readPolyLine(Node node) throws Exception
	{
		XMLNode xmlNode = new XMLNode(node);

		Vector list = new Vector();
		Node poly = xmlNode.getNextElement("Point_2DList");
		if (poly != null)	{
			list = getPoint_2DList(poly);
		}
		else	{
			poly = xmlNode.getNextElement("Point_3DList");
			if (poly != null)
				list = getPoint_3DList(poly);
		}
		
		// Color, thickness and line style are required. The three flags default to false when
		// their state attribute is absent.
		PolyLine line = new PolyLine();
		line.set(list.elements(),	
				readColor(xmlNode.getNextElement("Color")),
				readInt(xmlNode.getNextElement("Thickness")),
				readInt(xmlNode.getNextElement("LineStyle")),
				readBoolean(xmlNode.getNextElement("FillArea")),
				readBoolean(xmlNode.getNextElement("DrawStartArrow")),
				readBoolean(xmlNode.getNextElement("DrawEndArrow")));
		return line;
	}

	/**
	 * All parts are raw text. A missing element becomes an empty string, and the hint is set after
	 * construction.
	 */
	HyperLink readHyperLink(Node node) throws Exception
	{
		XMLNode link=new XMLNode(node);
		String snumber = getData(link.getNextElement("Series"));
		String pnumber = getData(link.getNextElement("Category"));
		String sumby = getData(link.getNextElement("Sumby"));
		String link2 = getData(link.getNextElement("Link"));
		String target = getData(link.getNextElement("Target"));	
		HyperLink l = new HyperLink(snumber, pnumber, sumby, link2, target);
		String hint = getData(link.getNextElement("Hint"));	
		l.setHintValue(hint);
		return l;
	}

	/**
	 * Start, end, color, legend title and legend flag are required. The rest are optional and
	 * applied through setters.
	 */
	ControlRange readControlRange(Node node) throws Exception
	{
		XMLNode ctNode=new XMLNode(node);
		Node elementNode=null;

		ControlRange range=new ControlRange(readDouble(ctNode.getNextElement("StartScale")),
		readDouble(ctNode.getNextElement("EndScale")),
		readColor(ctNode.getNextElement("Color")),
		getData(ctNode.getNextElement("TitleInLegend")),
		readBoolean(ctNode.getNextElement("ShowTitleInLegend")));

		elementNode=ctNode.getNextElement("Thickness");
		if(elementNode!=null)
		{	
			range.setThickness(readInt(elementNode));
		}

		elementNode=ctNode.getNextElement("Offset");
		if(elementNode!=null)
		{	
			range.setOffset(readInt(elementNode));
		}

		// Both coordinates must be present for a center point to be set; if only one is present,
		// it is ignored.
		Node ctNode2=ctNode.getNextElement("CenterX");
		Node ctNode3=ctNode.getNextElement("CenterY");
		if(ctNode2!=null&&ctNode3!=null)
		{
			int x=readInt(ctNode2);
			int y=readInt(ctNode3);
			Point p=new Point(x,y);
			range.setCenter(p);
		}
		
		elementNode=ctNode.getNextElement("DrawBorder");
		if(elementNode!=null)
		{	
			range.setDrawBorder(readBoolean(elementNode));
		}

		elementNode=ctNode.getNextElement("Appearance");
		if(elementNode!=null)
		{	
			range.setAppearance(readInt(elementNode));
		}

		elementNode=ctNode.getNextElement("Depth");
		if(elementNode!=null)
		{	
			range.setDepth(readInt(elementNode));
		}

		elementNode=ctNode.getNextElement("Vertical");
		if(elementNode!=null)	{
			// A true Vertical state gives direction 1, false gives 0.
			range.setDirection(readBoolean(elementNode)?1:0);	
		}
		
		return range;
	}

	/**
	 * Builds an AWT font from its name, numeric style and size.
	 */
	Font readFont(Node node) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
	
		String fontname=getData(xmlNode.getNextElement("Name"));
	
		int fontStyle=readInt(xmlNode.getNextElement("Style"));
		int fontsize=readInt(xmlNode.getNextElement("Size"));

		return new Font(fontname,fontStyle,fontsize);
	}

	/**
	 * Coordinates are integers here, unlike getPoint_3D; shape, color and the automatic flag are
	 * attached to the point after it is created.
	 */
	Point3D getPoint3D(Node node) throws Exception
	{
		Point3D p = null;
		XMLNode xmlNode=new XMLNode(node);

		int xpos=readInt(xmlNode.getNextElement("X_Coord"));
		int ypos=readInt(xmlNode.getNextElement("Y_Coord"));
		int zpos=readInt(xmlNode.getNextElement("Z_Coord"));

		p = new Point3D(xpos,ypos,zpos);
		p.shape=(getIndex(xmlNode.getNextElement("Shape"),SaveChartToXML.SHAPE));
		p.color = readColor(xmlNode.getNextElement("Color"));

		p.automatic=(readBoolean(xmlNode.getNextElement("Automatic")));

		return p;
	}

	/**
	 * Float coordinates for floating-line points, with no shape or color.
	 */
	Point_3D getPoint_3D(Node node) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
	
		float xpos=readFloat(xmlNode.getNextElement("X_Coord"));	
		float ypos=readFloat(xmlNode.getNextElement("Y_Coord"));
		float zpos=readFloat(xmlNode.getNextElement("Z_Coord"));

		return new Point_3D(xpos,ypos,zpos);
	}

	/**
	 * Same as getPoint_3D without the Z coordinate.
	 */
	Point_2D getPoint_2D(Node node) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
	
		float xpos=readFloat(xmlNode.getNextElement("X_Coord"));	
		float ypos=readFloat(xmlNode.getNextElement("Y_Coord"));

		return new Point_2D(xpos,ypos);
	}

	/**
	 * Each area property is applied only when its element is present. The two corner points are
	 * read with getPoint3D.
	 */
	void getArea(Node node,Area area) throws Exception
	{
		XMLNode xmlNode=new XMLNode(node);
		
		Node areaNode=null;
		
		areaNode=xmlNode.getNextElement("Color");
		if(areaNode!=null)
			area.areaColor=readColor(areaNode);

		areaNode=xmlNode.getNextElement("DrawBorder");
		if(areaNode!=null)
			area.drawBorder=readBoolean(areaNode);

		areaNode=xmlNode.getNextElement("DrawArea");
		if(areaNode!=null)
			area.drawArea=readBoolean(areaNode);	
	
		areaNode=xmlNode.getNextElement("Automatic");
		if(areaNode!=null)
			area.automatic=readBoolean(areaNode);	

		areaNode=xmlNode.getNextElement("PointA");
		if(areaNode!=null)
			area.p1=getPoint3D(areaNode);

		areaNode=xmlNode.getNextElement("PointB");
		if(areaNode!=null)
			area.p2=getPoint3D(areaNode);
	}

	/**
	 * Concatenates text and CDATA content in document order, descending into child elements and
	 * entity references. Example: <A>1<B>2</B></A> gives "12". Comments and processing
	 * instructions are skipped.
	 */
	String getData(Node node)
	{
		// A null node yields "" rather than throwing, so optional lookups can be passed straight
		// in.
		if (node==null)
			return "";
		NodeList nodeList=node.getChildNodes();
		String str="";

		for (int count = 0; count < nodeList.getLength(); count++) 
		{
			Node tempNode = nodeList.item(count);
			short type=tempNode.getNodeType();

			if (type == ELEMENT_TYPE) 
				str+=getData(tempNode);
			else if (type == TEXT_TYPE)
				str+=tempNode.getNodeValue();
			else if (type== ENTITYREF_TYPE)
				str+=getData(tempNode);
			else if(type== CDATA_TYPE)
				str+=tempNode.getNodeValue();
		}
		return str;
	}

//-------------------------------------------

	class XMLNode
	{
		/**
		 * The element whose children are searched; it may be null, and every lookup then returns
		 * null.
		 */
		Node domNode;
		/**
		 * Position of the next child to test. It is shared by all lookups on this cursor and moves
		 * past each match.
		 */
		int idx=0;

		XMLNode(Node node)
		{
			domNode=node;
		}

		/**
		 * Returns the next child element with the given name, compared case-insensitively,
		 * starting at the cursor. Repeated calls with one name return successive matches and wrap
		 * to the first after the last, so order in the XML does not matter.
		 */
		Node getNextElement(String name) throws Exception
		{
			if(domNode==null)
				return null;
			NodeList currnodes=domNode.getChildNodes();
			// Two passes: first from the cursor to the end, then once from the start. Example:
			// after Title was found at index 5, a lookup for an element at index 2 is still found
			// on the second pass.
			for (int count = 0; count < 2; count++) 
			{
				while(idx<currnodes.getLength())
				{
					Node curnode=currnodes.item(idx);
					short type=curnode.getNodeType();
					if(type==ELEMENT_TYPE&&curnode.getNodeName().equalsIgnoreCase(name))
					{
						idx++;		
						return curnode;
					}
					idx++;
				}	
				// After an unsuccessful lookup the cursor is left at 0, so the next search starts
				// from the first child.
				idx=0;
			}
			return null;
		}
	}
}
