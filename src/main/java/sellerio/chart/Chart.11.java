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
package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IDataLabelInfo;
import sellerio.util.IFormat;
import sellerio.util.IReferenceObj;
import sellerio.util.PickData;
import sellerio.util.Point_2D;
import sellerio.util.PolyLine;
import sellerio.util.internal.CreateChart;
import sellerio.util.internal.IOUtil;

abstract public class Chart implements IChartTypeConstants, IReferenceObj {
	/**
	 * Indexed by chart type number, as TypeName shows, so type 6 is the "Pie" entry, 15 "Box" and
	 * 18 "Gantt"; the type numbers tested throughout this class follow this order.
	 */
	final public static String[] stypeName = { "Column", "Bar", "Scatter", "Line", "Stack Column", "Stack Bar", "Pie",
			"Area", "Stack Area", "High Low", "HLCO", "100% Column", "Surface", "Bubble", "Overlay", "Box", "Radar",
			"Dial", "Gantt"};

	// Shared Exception Error
	final protected static IllegalArgumentException nocategoryError = new IllegalArgumentException(
			"No category data to plot.");
	/**
	 * These three messages are also matched as text in createChart, which rethrows these shared
	 * instances.
	 */
	final protected static IllegalArgumentException nonumericError = new IllegalArgumentException(
			"No numeric data to plot.");
	final protected static IllegalArgumentException notenoughError = new IllegalArgumentException(
			"Not enough data column to plot.");

	public Axis a_x, a_y, a_z, a_s; // a_s is the secondary axis.
	public int chartType; // the chartType
	/**
	 * The entry at index nCol is the group column: addRecord appends one Integer to it per row,
	 * counting up from 0.
	 */
	public ColData[] colData;
	public MultiDimData mData;

	public boolean is2DChart = true; // chart is 2D or 3D ?
	public int dataDim = 1;
	public int nCol, nRow; // number of column and row in the chart
	public int valueCol; // the column index of the value column.
	public int subvalueCol;
	/**
	 * Entry 0 is the top level of the tree; together with dataDim it picks the category, series
	 * and sum-by columns below.
	 */
	public int[] mDataMap; // maps the levels of the multiDimData structure to columns
	public HiLowMap hilowCol; //the columns of the high low chart.
	/**
	 * Entry 2 says whether a z column exists; a 3D scatter without it is formatted as (x, y) only.
	 */
	public boolean[] bcoordCol;

	public int winWidth, winHeight; // the size of the windows
	public boolean isBackgroundTransparent=false; // the background is transparent or not

	public int xboundmin, xboundmax; // the bounding box left and right side of the chart
	public float chart_XProp = 0.2f; // chart position on the paper along X
	public DataLineSet dataLineSet = null; // the data lines of the chart, may be null
	/**
	 * Used by isEmpty together with nRow.
	 */
	public int sourceData; //the source data: 0 if it is an empty chart

	/* This variable flags whether the chart data is in the transposed orientation or not. */
	public boolean isTransposed = false;
		
	/* Holder of the picked data values: */
	public PickData pickdata = new PickData();

	/** 
	 * Dirty flag, set when records are added, removed or changed and the table has to be remade.
	 */
	public boolean remakeTable = false;

	/** 
	 * This flag shows whether the chart should be formatting the values or not. 
	 * When false, the plain numbers are shown.
	 */
	public boolean formatHint = true;
	
	private IDataLabelInfo primaryDataLabelInfo = null;
	private IDataLabelInfo secondaryDataLabelInfo = null;
	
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
	
	/**
	 * The starting palette and position are picked at random once per class load and are shared by
	 * all charts.
	 */
	private static int colorSet = (int) (Math.random() *10);
	private static int colorIndex = (int) (Math.random() *20);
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

}
