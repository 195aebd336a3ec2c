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
package sellerio.chart;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;
import sellerio.common.util.internal.DataType;
import sellerio.util.HyperLink;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IReferenceObj;
import sellerio.util.ITextString;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.NumericFormat;
import sellerio.util.PolyLine;
import sellerio.util.internal.IOUtil;

/**
 * Base type for all chart kinds; most state is held in public fields that other chart classes read
 * and write directly.
 */
public abstract class Chart implements IChartTypeConstants, IReferenceObj
{
	public int chartType;

	public Axis[] axis;
	public Axis a_x; //x - axis
	public Axis a_y; //y - axis
	public CString mainTitle;
	public Legend legend;
	public Legend legend2;

	public ColData colData[];
	/**
	 * The value -1 means no aggregate is chosen; checkPreprocInfo copies both aggregate codes into
	 * tsInfo.aggrOp unless the chart is a time chart.
	 */
	public int primaryAggregate = -1;
	public int secondaryAggregate = -1;
	public MultiDimData mData;
	public MultiDimData mData2 = null;
	public boolean is2DChart = true;
	public boolean histogram = false;
	public int dataDim = 1;

	public int nCol, nRow;

	public int valueCol;

	public int subvalueCol;

	public int[] mDataMap; //Display column index to mData index map
	public int[] originalMap; // helper field that has values for different fields
	//for display map preprocessing

	/**
	 * Indicates whether the data has already been preprocessed.
	 */
	public boolean processedChart = false;

	/**
	 * Minimums start at Double.MAX_VALUE and maximums at -Double.MAX_VALUE, so the first value
	 * compared always replaces them.
	 */
	public double minvalue = Double.MAX_VALUE;
	public double maxvalue = -Double.MAX_VALUE;
	public double minvalue2 = Double.MAX_VALUE;
	public double maxvalue2 = -Double.MAX_VALUE;

	public int chartxorigin; //The x-origin of the drawing area
	public int chartyorigin; //The y-origin on the drawn area
	public int chartwidth; //The width of the drawing area
	public int chartheight; //The height of the draw area

	public Coordinate minCoord;
	public Coordinate maxCoord;

	/**
	 * select subtracts chartyorigin from winHeight to turn the drawing origin into screen
	 * coordinates for the scrollbar hit areas.
	 */
	public int winHeight;

	public Area desktopArea;
	public Vector topLabels = new Vector();
	public Vector topLabels2 = new Vector();

	public Vector stringList;
	public Vector lineList = new Vector();
	public DataLineSet dataLineSet = null;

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
		int[] una = getLineStyle2();
		Integer[] ret = new Integer[una.length];
		for (int i = 0; i < una.length; ++i)
			ret[i] = new Integer(una[i]);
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
				dLine = (DataLine) dataLineSet.elementAt(i);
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

	public boolean isXZoomed = false;
	public boolean isYZoomed = false;

	//TS
	public boolean isTSChart = false;
	public PreprocInfo tsInfo;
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
				DataLine tempdataline = (DataLine) dataLineSet.elementAt(i);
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
				DataLine tempdataline = (DataLine) dataLineSet.elementAt(i);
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

	public String targetName;

	public Vector hyperlinkList;

	public Vector surfaceHyperLinkList;

	public Axis[] colDataAxis = null;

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

}
