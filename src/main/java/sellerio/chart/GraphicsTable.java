package sellerio.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import sellerio.util.internal.IOUtil;
import sellerio.util.internal.IQbGraphics;

/**
 * Keeps layout state and drawing settings in mutable fields that every show_ method reads and
 * overwrites, so each paint pass replaces the previous layout of this instance.
 */
public class GraphicsTable
{
	/**
	 * show_tab reads this flag: while it is false, the tab widths are recomputed on every paint as
	 * an even split of totalLength. clear() sets it back to false.
	 */
	public boolean dragged = false; // 는 Table이 한번도끌려지지않았음을 의미한다.
	/**
	 * When false, layout still runs but drawTable, setHeading, setContent, setHiLowRow and
	 * drawArea skip all drawing. calculatePosition, addTable and the shift methods turn it off for
	 * measuring passes.
	 */
	public boolean draw = true;
	/**
	 * When false, paint(Chart, ...) sets isCenter, and drawTable then moves the table to the
	 * centre of the bottom or right edge instead of keeping x and y.
	 */
	public boolean keepPosition = true;
	/**
	 * Space last reserved for the table in the chart window, used by the shift methods as the
	 * previous size. clear() fills only one of the two values, depending on direction.
	 */
	public int tableWidth = 0;
	public int tableHeight = 0;
	public boolean shift = true;
	/**
	 * Caps the shown column count when direction is not 2, and the shown row count when direction
	 * is not 3; in the other case the window width or height sets the limit.
	 */
	int maxColumn = 31;
	int maxRow = 31;
	public Graphics g;
	/**
	 * A value of -1 in both x and y marks a table with no position yet; addTable then turns
	 * keepPosition off.
	 */
	public int x = -1;
	public int y = -1;
	/**
	 * A non-negative value is turned into a pixel position once by draw, then reset to -1. relY
	 * counts from the bottom, so y = height - height * relY.
	 */
	public float relX = -1.0F;
	public float relY = -1.0F;
	/**
	 * A copy of the table origin. paint updates it unless Rect is set, and setLocation and
	 * drawTable's centering also write it.
	 */
	public int ox;
	public int oy;
	public int width;
	public int height;
	/**
	 * Default column width and row height in pixels. wpc is also the upper bound for a measured
	 * column width in autoAdjustPrepare.
	 */
	public int wpc = 80, hpc = 20;
	static final String headstr = "HEADING";
	/**
	 * paint switches this to chart.mData or chart.mData2 to match select_axis before rendering it.
	 */
	MultiDimData rootData;
	Chart chart;
	/**
	 * column and row are the data counts of the current layout. Rcolumn and Rrow count the drawn
	 * columns and rows including the header column and header row, so Rcolumn - 1 data columns fit
	 * in shown.
	 */
	public int column, row, Rcolumn, Rrow, maxChar = 13;
	/**
	 * wc is the horizontal text inset inside a cell and the unit of padding in width measurements.
	 * hc is added to the fixed baseline offset of 10 when text is drawn.
	 */
	public int wc = 5, hc = 4;
	/**
	 * tab_width is the starting width of each tab before show_tab splits them evenly. tab_height
	 * is the strip height that pushes the grid down while tabPanel is set.
	 */
	public int tab_width = 10, tab_height = 25;
	public int select_tab = 0;
	/**
	 * Width of each of the two axis tabs drawn by show_Ctab; atAxisTab tests clicks against the
	 * same width.
	 */
	public int axisTabWidth = 95;
	/**
	 * Indices of the data columns that get a slot on screen, length Rcolumn - 1. RowShown does the
	 * same for rows, with length Rrow - 1, or 0 when fewer than two rows are shown.
	 */
	int[] shown;
	int[] RowShown;
	final static String[] axisName =
	{
		"X", "Y", "Z"
	};
	/**
	 * Margin added to the table's size in getWidth, getHeight and the reserved sizes.
	 */
	public int tInterval = 40;
	/**
	 * Vertical extent of the last layout. getHeight and several show_ methods write it;
	 * show_sum_series_category adds it to y after setting it to 0.
	 */
	int HeightOffset = 0;
	/**
	 * 2 puts the table along the bottom of the window and reserves height; 3 puts it along the
	 * right and reserves width. drawTable also centres horizontally for 1.
	 */
	public int direction = 2;
	/**
	 * Counts rows already drawn in the layouts that do not use the data index as the row:
	 * direction 3, and transposed direction 2 in setHiLowRow. It starts at -1 so the first
	 * increment gives row 0, and each show_ method resets it.
	 */
	int rowOffset = -1;
	/**
	 * headColor also fills the frame area behind the table, and a lighter shade of it marks
	 * inactive tabs.
	 */
	public Color headColor, cellColor;
	/**
	 * Null until a setter, loadTable or setProperty supplies a font; setProperty fills in only the
	 * fonts that are still null.
	 */
	public Font headFont = null;
	public Font cellFont = null;
	public Color headTextColor, cellTextColor;
	/**
	 * Written by SelectItem with the codes noted there; an earlier value stays when a click falls
	 * outside the measured ranges.
	 */
	public int select;
	boolean isShownHead = true;
	/**
	 * When true, drawTable repositions the table at the middle of its edge, unless keepPosition
	 * overrides the computed coordinates.
	 */
	public boolean isCenter = false;
	/**
	 * Set by the layouts that draw a strip of tabs above the grid; the grid, the cell text and the
	 * hit tests then shift down by tab_height.
	 */
	public boolean tabPanel = false;
	/**
	 * Kinds passed to autoAdjustPrepare: HEAD measures with headFont and any other value with
	 * cellFont.
	 */
	public static final int HEAD = 0;
	public static final int CELL = 1;
	public static final int HEADTEXT = 2;
	public static final int CELLTEXT = 3;
	/**
	 * Pixel width of each table column. Index 0 is the header column and index i + 1 is data
	 * column i; a hidden column has width 0, so summing the array gives the drawn width. eWidth
	 * holds the preferred width measured for the same indices.
	 */
	public int cBorder[] = null, eWidth[] = null;
	/**
	 * Pixel width of each tab in the tab strip, indexed like the tabs.
	 */
	public int tBorder[] = null;
	/**
	 * Measured text width per cell, indexed [column][row] with index 0 for the header row and
	 * header column. It is capped at wpc - 3 * wc and used by SelectItem for hit tests.
	 */
	public int cellMatrix[][] = null;
	/**
	 * totalLength is the sum of the cBorder widths of the drawn columns, which is the table's
	 * pixel width. tab_num is the tab count of the last show_tab call.
	 */
	public int totalLength, tab_num = 0;
	/**
	 * True lays data categories across the columns; false transposes them down the rows, and
	 * isTransposed reports the negation.
	 */
	public boolean isHorizontal = true;
	public Area area;
	/**
	 * Background area drawn behind the table through drawArea; its depth, capped at 8, also
	 * shortens inactive tabs.
	 */
	public Area framearea;
	public int tmplen;
	/**
	 * True while no layout is built: getWidth and getHeight return 0, and the next paint discards
	 * every layout array so it is rebuilt from scratch.
	 */
	public boolean clear = true;
	/**
	 * While true, paint calls autoAdjust and paints again after the pass, then clears it.
	 */
	public boolean firstShown = true;
	/**
	 * Wrapper handed to framearea.draw; the cells themselves are painted on g.
	 */
	public CGraphics cg;
	/**
	 * When true, paint leaves ox and oy untouched.
	 */
	public boolean Rect = false;
	/**
	 * 0 shows the primary data (chart.mData) and 1 the secondary (chart.mData2).
	 */
	public int select_axis = 0;
	/**
	 * Number of extra columns drawTable found room for. While it is non-zero every drawing step is
	 * skipped, and paint runs again with the widened layout.
	 */
	public int change = 0;
	private FontMetrics fm = null;
	/**
	 * omitNumber and omitRowNumber count the data columns and rows that do not fit; the intervals
	 * are the step between kept indices. The counters are used up during sampling.
	 */
	int omitNumber;
	int omitInterval;
	int omitRowNumber;
	int omitRowInterval;

	public void setGraphics(CGraphics g2)
	{
		cg = g2;
	}

	void setProperty()
	{
		// Large windows (at least 700 by 600) get 13-point fonts and maxChar 11; smaller ones get
		// 11-point fonts and maxChar 13. The other cell metrics are the same in both cases.
		if (width >= 700 && height >= 600)
		{
			wpc = 80;
			hpc = 20;
			maxChar = 11;
			wc = 5;
			hc = 4;
			tInterval = 40;
			if (headFont == null)
				headFont = new Font("SansSerif", 0, 13);
			if (cellFont == null)
				cellFont = new Font("SansSerif", 0, 13);
		}
		else
		{
			wpc = 80;
			hpc = 20;
			maxChar = 13;
			wc = 5;
			hc = 4;
			tInterval = 40;
			if (headFont == null)
				headFont = new Font("SansSerif", 0, 11);
			if (cellFont == null)
				cellFont = new Font("SansSerif", 0, 11);
		}
	}

	public void setData(Chart chart, MultiDimData rootData)
	{
		this.chart = chart;
		this.rootData = rootData;
	}

	/**
	 * Leaves chart null. setData or paint(Chart, ...) must supply a chart before paint(int, int,
	 * int, int, Graphics), which reads chart.mData at once.
	 */
	public GraphicsTable()
	{
		cBorder = null;
		tBorder = null;
		tabPanel = false;
		headColor = new Color(200, 200, 200);
		cellColor = new Color(255, 255, 255);
		headTextColor = Color.black;
		cellTextColor = Color.black;
	}

	/**
	 * Builds a table at a fixed position without drawing. Because column and row are still 0 here,
	 * init sizes the arrays for the header column alone and marks the table as built.
	 */
	public GraphicsTable(Chart chart, MultiDimData rootData, int x, int y, int width, int height, int direction, boolean isHorizontal, Area frame)
	{
		this.rootData = rootData;
		this.chart = chart;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.direction = direction;
		this.isHorizontal = isHorizontal;
		this.isCenter = false;
		framearea = frame;
		cBorder = null;
		tBorder = null;
		tabPanel = false;
		headColor = new Color(200, 200, 200);
		cellColor = new Color(255, 255, 255);
		headTextColor = Color.black;
		cellTextColor = Color.black;
		ox = x;
		oy = y;
		init();
	}

	/**
	 * Stores every argument and paints at once, so chart must be non-null and the graphics ready.
	 */
	public GraphicsTable(Chart chart, MultiDimData rootData, Graphics g, int x, int y, int width, int height, int direction, boolean isHorizontal,
			Area frame,
			CGraphics g2)
	{
		this.g = g;
		this.x = x;
		this.y = y;
		this.direction = direction;
		this.isHorizontal = isHorizontal;
		this.width = width;
		this.height = height;
		this.chart = chart;
		isCenter = false;
		framearea = frame;
		this.rootData = rootData;
		cBorder = null;
		tBorder = null;
		tabPanel = false;
		headColor = new Color(200, 200, 200);
		cellColor = new Color(255, 255, 255);
		headTextColor = Color.black;
		cellTextColor = Color.black;
		cg = g2;
		paint(x, y, width, height, g);
	}

	/**
	 * Stores rows × hpc + tInterval in HeightOffset as a side effect and adds tab_height when a
	 * tab strip is shown. Example: Rrow 5, hpc 20 and tInterval 40 give 140, or 165 with tabs.
	 */
	public int getHeight()
	{
		if (clear)
			return 0;
		HeightOffset = (hpc * Rrow + tInterval);
		if (tabPanel)
			return HeightOffset + tab_height;
		return HeightOffset;
	}

	/**
	 * Example: totalLength 400 with tInterval 40 gives 440. Returns 0 before any layout exists.
	 */
	public int getWidth()
	{
		if (clear)
			return 0;
		return totalLength + tInterval;
	}

	/**
	 * Repaints with the stored position, size and graphics; the shift methods and show_tab use it
	 * for measuring passes.
	 */
	public void paint()
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		paint(x, y, width, height, g);
	}

	/**
	 * Overwrites all drawing context, then paints. isCenter follows !keepPosition, so a table
	 * without a fixed position is re-centred during layout.
	 */
	public void paint(Chart chart, MultiDimData rootData, Graphics g, int x, int y, int width, int height, int direction, boolean isHorizontal, Area frame,
			CGraphics g2)
	{
		this.g = g;
		this.x = x;
		this.y = y;
		this.direction = direction;
		this.isHorizontal = isHorizontal;
		this.width = width;
		this.height = height;
		this.chart = chart;
		this.rootData = rootData;
		isCenter = !keepPosition;
		framearea = frame;
		cg = g2;
		paint(x, y, width, height, g);
	}

	/**
	 * The size is read before clear is set, because getWidth and getHeight return 0 once it is
	 * true. Only the axis the table occupies is kept: height for direction 2, width otherwise.
	 */
	public void clear()
	{
		tableWidth = direction == 2 ? 0 : getWidth();
		tableHeight = direction == 2 ? getHeight() : 0;
		firstShown = true;
		tabPanel = false;
		HeightOffset = 0;
		select_tab = 0;
		dragged = false;
		clear = true;
	}

	/**
	 * Same as clear() but also forgets the reserved size, so the next shift treats the table as
	 * occupying no space.
	 */
	public void clearNoSave()
	{
		clear();
		tableWidth = 0;
		tableHeight = 0;
	}

	/**
	 * The single paint pass that all other entry points reach. It re-syncs the data source, sets
	 * up fonts, lets one show_ method lay out and draw, then repeats itself when the column count
	 * changed or on the first showing.
	 */
	public void paint(int x, int y, int width, int height, Graphics g)
	{
		// Falls back to an off-screen graphics so font metrics and layout still work when no
		// screen graphics is set.
		if (g == null)
			g = IOUtil.getOffScreenGraphics();
		// Reset here; only show_tab sets it again, so tables without tabs report 0.
		tab_num = 0;
		// When the chart's data object for the selected axis has changed, rootData follows it and
		// cBorder is dropped, which makes drawTable build a fresh layout.
		if (select_axis == 0 && chart.mData != rootData)
		{
			rootData = chart.mData;
			cBorder = null;
		}
		if (select_axis == 1 && chart.mData2 != rootData)
		{
			rootData = chart.mData2;
			cBorder = null;
		}
		// With no data at all, falls back to the primary axis.
		if (rootData == null)
		{
			select_axis = 0;
			rootData = chart.mData;
			cBorder = null;
		}
		// Discards every layout array so drawTable and show_tab rebuild them from the current
		// counts.
		if (clear)
		{
			cBorder = null;
			tBorder = null;
			tabPanel = false;
			eWidth = null;
			cellMatrix = null;
		}
		this.x = x;
		this.y = y;
		if (!this.Rect)
		{
			this.ox = x;
			this.oy = y;
		}
		this.width = width;
		this.height = height;
		this.g = g;
		HeightOffset = 0;
		// Runs on every pass so that fonts exist before any text is measured.
		setProperty();
		// Coordinate-type charts get no table: the current size is recorded by clear() and nothing
		// is drawn.
		if (Chart.isCoordinateType(chart.chartType))
		{
			clear();
			return;
		}
		// Hi-low and type-15 box charts get their own layouts only for the primary data.
		// Everything else is chosen by the data dimension of the chart that owns rootData: 1 for a
		// single row, 2 for categories by series, 3 for tabbed categories.
		if (chart.isHiLow() && rootData == chart.mData)
		{
			if (chart.dataDim == 1)
				show_hilow(chart);
			else
				show_series_hilow(chart);
		}
		else if (chart.getChartType() == 15 && rootData == chart.mData)
			show_boxData(chart);
		else
			switch (rootData.chart.dataDim)
			{
			case 1:
				show_category(rootData.chart);
				break;
			case 2:
				if (chart.stackType())
					show_series_category2(rootData.chart);
				else
					show_series_category(rootData.chart);
				break;
			case 3:
				show_sum_series_category(rootData.chart);
				break;
			}
		// Marks the layout as built, so later passes reuse cBorder and take the widening branch of
		// drawTable.
		clear = false;
		// drawTable skipped all drawing because the column count grew, so a second pass draws with
		// the new count; that pass finds no further growth unless the width changed.
		if (change != 0)
			paint();
		// The first showing narrows every column to its measured width through autoAdjust, then
		// repaints so totalLength and the drawing follow the new widths.
		if (firstShown)
		{
			autoAdjust();
			firstShown = false;
			paint();
		}
	}

	/**
	 * Runs a layout without drawing when none exists, then resizes the chart area for the table.
	 * Data comes from the secondary axis only when the second legend is shown and that axis is
	 * selected.
	 */
	void calculatePosition(Chart chart, CGraphics g)
	{
		draw = false;
		if (clear)
		{
			Object headVector = null;
			MultiDimData mData;
			if (chart.showLegend2())
				if (select_axis == 0)
					mData = chart.mData;
				else
					mData = chart.mData2;
			else
				mData = chart.mData;
			int x, y;
			if (keepPosition)
			{
				x = this.x;
				y = this.y;
			}
			else
			{
				// Without a fixed position the table is placed so that its reserved size ends at
				// the window's right and bottom edges.
				x = chart.winWidth - tableWidth;
				y = chart.winHeight - tableHeight;
			}
			paint(chart, mData, g.g, x, y, chart.winWidth, chart.winHeight, direction, isHorizontal, chart.farea, g);
		}
		// Rescales the chart to make room for the table; draw is restored only afterwards, so the
		// measuring paint inside also skips drawing.
		shiftWithTable(chart);
		draw = true;
	}

	/**
	 * Places the table for a chart redraw. A fresh layout goes to a default edge position, an
	 * existing one keeps x and y and records its offset in aTCX and aTCY, and the axis tabs are
	 * added when the second legend is shown.
	 */
	void draw(Chart chart, CGraphics g)
	{
		int windowWidth = chart.winWidth;
		int windowHeight = chart.winHeight;
		// Applies a pending relative position once, with relY measured from the bottom; resetting
		// to -1 stops it overriding later drags.
		if (relX >= 0)
		{
			x = (int) (windowWidth * relX);
			relX = -1;
		}
		if (relY >= 0)
		{
			y = (int) (windowHeight - windowHeight * relY);
			relY = -1;
		}
		// Lets an IQbGraphics target bracket everything drawn here; setEndTab closes the bracket
		// at the end of the method.
		if (g.g instanceof IQbGraphics)
			((IQbGraphics) g.g).setTableTab();
		if (clear && direction == 2)
		{
			if (chart.showLegend2())
			{
				// For direction 2 the table starts 25 pixels below the window bottom, because
				// show_Ctab draws its 25-pixel axis tabs just above y.
				int y = windowHeight + 25;
				if (select_axis == 0)
				{
					paint(chart, chart.mData, g.g, 0, y, windowWidth, windowHeight, direction, isHorizontal, chart.farea, g);
				}
				else
				{
					paint(chart, chart.mData2, g.g, 0, y, windowWidth, windowHeight, direction, isHorizontal, chart.farea, g);
				}
				show_Ctab();
			}
			else
				paint(chart, chart.mData, g.g, 0, windowHeight, windowWidth, windowHeight, direction, isHorizontal, chart.farea, g);
		}
		else if (clear && direction == 3)
		{
			if (chart.showLegend2())
			{
				// The right-hand layout leaves the same 25-pixel strip above the table for the
				// axis tabs.
				int y = 25;
				if (select_axis == 0)
				{
					paint(chart, chart.mData, g.g, windowWidth, y, windowWidth, windowHeight, direction, isHorizontal, chart.farea, g);
				}
				else
				{
					paint(chart, chart.mData2, g.g, windowWidth, y, windowWidth, windowHeight, direction, isHorizontal, chart.farea, g);
				}
				show_Ctab();
			}
			else
				paint(chart, chart.mData, g.g, windowWidth, 0, windowWidth, windowHeight, direction, isHorizontal, chart.farea, g);
		}
		else
		{
			if (direction == 2)
			{
				int x = this.x;
				int y = this.y;
				// The offset of the table from a point derived from the chart's proportional
				// bounds; saveTable writes the same offset for direction 2.
				chart.aTCX = this.x - (int) (windowWidth * chart.chart_XProp);
				chart.aTCY = this.y - (int) (windowHeight * (chart.chart_YProp + chart.chart_heightProp));
				setGraphics(g);
				paint(x, y, windowWidth, windowHeight, g.g);
				if (chart.showLegend2())
					show_Ctab();
			}
			else if (direction == 3)
			{
				int x = this.x;
				int y = this.y;
				// For direction 3 the reference point is the chart's right edge, matching the
				// direction 3 offset in saveTable.
				chart.aTCX = this.x - (int) (windowWidth * (chart.chart_XProp + chart.chart_widthProp));
				chart.aTCY = this.y - (int) (windowHeight * chart.chart_YProp);
				setGraphics(g);
				paint(x, y, windowWidth, windowHeight, g.g);
				if (chart.showLegend2())
					show_Ctab();
			}
		}
		if (g.g instanceof IQbGraphics)
			((IQbGraphics) g.g).setEndTab();
	}

	/**
	 * Turns both y values into distances from the bottom (height - y) before handing them to the
	 * frame area, and fills the area with headColor.
	 */
	public void drawArea(int x1, int y1, int x2, int y2)
	{
		if (!draw)
			return;
		framearea.areaColor = headColor;
		y1 = height - y1;
		y2 = height - y2;
		framearea.setpos(x1, y1, x2, y2);
		framearea.draw(cg);
	}

	/**
	 * Returns the index of the first 'E' after position 0 when the parts before and after it both
	 * parse as doubles, otherwise -1. Example: "1.5E-3" gives 3. The first 'E' decides: if either
	 * part fails to parse, later ones are not tried.
	 */
	int containE(String str)
	{
		for (int i = 1; i < str.length(); ++i)
			if (str.substring(i).startsWith("E"))
			{
				try
				{
					Double.parseDouble(str.substring(0, i));
					Double.parseDouble(str.substring(i + 1));
					return i;
				}
				catch (Exception e)
				{
					return -1;
				}
			}
		return -1;
	}

	String fitSize(String tmpStr, int column)
	{
		return fitSize(tmpStr, column, cellFont);
	}

	/**
	 * Estimates how many characters fit by assuming an average glyph width of half the font size:
	 * max(1, (columnWidth - wc) × 2 / size). A hidden column counts as wpc wide. Example: width
	 * 80, wc 5, size 11 gives 13, so strings of 13 or more characters are cut to 12.
	 */
	String fitSize(String tmpStr, int column, Font font)
	{
		Font tmpFont = font;
		// Indices above the current column count are clamped, so the Sum column and any larger
		// index use the last cBorder entry.
		if (column > this.column)
			column = this.column;
		int maxNumber = Math.max(1, ((cBorder[column] == 0 ? wpc : cBorder[column]) - wc) * 2 / tmpFont.getSize());
		if (tmpStr.length() < maxNumber)
			return tmpStr;
		int i = containE(tmpStr);
		if (i == -1)
			return tmpStr.substring(0, maxNumber - 1);
		else
		{
			// Scientific notation keeps the whole exponent and shortens only the mantissa.
			// Example: "1.23456789012E+20" (length 17, E at 13) with a limit of 13 gives len 8 and
			// returns "1.234567E+20".
			int len = maxNumber - (tmpStr.length() - i) - 1;
			if (len < 1)
				len = 1;
			return (new StringBuffer().append(tmpStr.substring(0, len))).append(tmpStr.substring(i)).toString();
		}
	}

	/**
	 * Decides which data columns and rows get a slot, sets each column's width, totalLength,
	 * Rcolumn and Rrow, optionally re-centres the table, and then draws the empty grid. The
	 * drawing is skipped while change is non-zero, draw is false or no graphics is set.
	 */
	void drawTable(int x, int y, int row, int column, boolean seriesColumn)
	{
		// First layout: every shown column starts at wpc and the arrays are sized for the header
		// plus column data columns.
		if (cBorder == null)
		{
			cBorder = new int[column + 1];
			eWidth = new int[column + 1];
			cellMatrix = new int[column + 1][row + 1];
			for (int i = 0; i < eWidth.length; ++i)
			{
				cBorder[i] = 0;
				eWidth[i] = 0;
				for (int k = 0; k < row + 1; k++)
					cellMatrix[i][k] = 0;
			}
			// Direction 2 fits as many wpc-wide columns as the width allows; other directions cap
			// the count at maxColumn.
			Rcolumn = direction == 2 ? Math.min(column + 1, width / wpc) : Math.min(maxColumn, column + 1);
			shown = new int[Rcolumn - 1];
			for (int i = 0; i < Rcolumn - 1; ++i)
				shown[i] = 0;
			// Keeps evenly spaced columns. omitInterval is the ceiling of hidden ÷ free slots.
			// Example: 10 columns with Rcolumn 5 gives 6 to hide and a step of 2; the loop keeps
			// indices 0, 3, 6 and 9, skipping two after each kept one while hidden columns remain.
			omitNumber = Math.max(0, column - Rcolumn + 1);
			if (Rcolumn > 1)
			{
				if (omitNumber % (Rcolumn - 1) == 0)
					omitInterval = omitNumber / (Rcolumn - 1);
				else
					omitInterval = omitNumber / (Rcolumn - 1) + 1;
			}
			else
				omitInterval = 10000;
			int iy = 0;
			if (Rcolumn > 1)
				for (int i = 0; i < column; i++)
				{
					shown[iy] = i;
					if (omitNumber > 0)
						i += omitInterval;
					omitNumber -= omitInterval;
					iy++;
				}
			// Series tables reserve their last slot for the final column, the Sum column, whatever
			// sampling chose.
			if (isHorizontal && seriesColumn)
				shown[Rcolumn - 2] = column - 1;
			// Example: with the four shown columns above and wpc 80, cBorder holds 80 at 0, 1, 4,
			// 7 and 10 and 0 elsewhere, so totalLength is 400.
			int totalWidth = wpc;
			cBorder[0] = wpc;
			for (int i = 0; i < column; ++i)
				if (isShown(i))
				{
					cBorder[i + 1] = wpc;
					totalWidth += wpc;
				}
				else
					cBorder[i + 1] = 0;
			totalLength = totalWidth;
		}
		else
		{
			// Counts the extra wpc-wide columns that fit in the free width. Example: width 600,
			// totalLength 400 and wpc 80 give change 2. When the table is already as wide as the
			// window the result is negative and is clamped to 0, so this branch only ever adds
			// columns.
			if (width > totalLength)
				change = (width - totalLength) / wpc;
			else
				change = (width - totalLength) / wpc - 1;
			if (change < 0)
				change = 0;
			// Growth stops at column + 1 slots; when nothing grows, change drops back to 0 so
			// paint does not loop.
			int tmpRcolumn = Math.min(column + 1, Rcolumn + change);
			if (tmpRcolumn == Rcolumn)
				change = 0;
			else
				Rcolumn = tmpRcolumn;
			// Re-centring happens only when the layout grew or on the first showing, and never
			// while keepPosition is set.
			if (!firstShown && change == 0 || keepPosition)
				isCenter = false;
			else
				isCenter = true;
			// The existing shown array is reused when the slot count did not change, and sampling
			// below overwrites it.
			if (change != 0)
				shown = new int[Rcolumn - 1];
			omitNumber = Math.max(0, column - Rcolumn + 1);
			if (Rcolumn > 1)
			{
				if (omitNumber % (Rcolumn - 1) == 0)
					omitInterval = omitNumber / (Rcolumn - 1);
				else
					omitInterval = omitNumber / (Rcolumn - 1) + 1;
			}
			else
				omitInterval = 10000;
			int iy = 0;
			if (Rcolumn > 1)
			{
				for (int i = 0; i < column; i++)
				{
					shown[iy] = i;
					if (omitNumber > 0)
						i += omitInterval;
					omitNumber -= omitInterval;
					iy++;
				}
				// When sampling filled fewer slots than exist, the rest are filled with indices
				// stepping back from the last sample by omitInterval + 1 each.
				int tmpCount = iy;
				if (tmpCount <= Rcolumn - 2 && omitInterval > 0)
				{
					for (int i = 0; i < Rcolumn - 1 - tmpCount; ++i)
						shown[iy++] = shown[tmpCount - 1] - i * omitInterval - 1;
				}
			}
			if (isHorizontal && seriesColumn)
				shown[Rcolumn - 2] = column - 1;
			// Keeps any width already set for a shown column, including an autoAdjust result or a
			// user setting; a column that just became visible takes its measured width from
			// eWidth.
			int totalWidth = cBorder[0];
			for (int i = 0; i < column; ++i)
				if (isShown(i))
				{
					if (cBorder[i + 1] == 0)
						cBorder[i + 1] = eWidth[i + 1];
					totalWidth += cBorder[i + 1];
				}
				else
					cBorder[i + 1] = 0;
			totalLength = totalWidth;
		}
		// Rows are sampled the same way: direction 3 limits them by height / hpc, other directions
		// by maxRow.
		Rrow = direction == 3 ? Math.min(row + 1, height / hpc) : Math.min(maxRow, row + 1);
		RowShown = new int[Math.max(0, Rrow - 1)];
		for (int i = 0; i < Rrow - 1; ++i)
			RowShown[i] = 0;
		omitRowNumber = Math.max(0, row - Rrow + 1);
		if (Rrow > 1)
		{
			if (omitRowNumber % (Rrow - 1) == 0)
				omitRowInterval = omitRowNumber / (Rrow - 1);
			else
				omitRowInterval = omitRowNumber / (Rrow - 1) + 1;
		}
		else
			omitRowInterval = 10000;
		int iy = 0;
		if (Rrow > 1)
			for (int i = 0; i < row; i++)
			{
				RowShown[iy] = i;
				if (omitRowNumber > 0)
					i += omitRowInterval;
				omitRowNumber -= omitRowInterval;
				iy++;
			}
		// Unfilled row slots get indices half a step past the earlier samples: RowShown[i] +
		// omitRowInterval / 2 + 1.
		if (iy < Rrow - 1)
		{
			int tmpCount = iy;
			for (int i = 0; i < Rrow - tmpCount - 1; i++)
				RowShown[iy++] = RowShown[i] + (omitRowInterval / 2 + 1);
		}
		// Transposed series tables put the last row, the Sum row, into the last row slot.
		if (!isHorizontal && seriesColumn)
			RowShown[Rrow - 2] = row - 1;
		if (iy >= Rrow - 1)
			iy = Rrow - 2;
		if (!isHorizontal && seriesColumn)
			RowShown[iy] = row - 1;
		// Centring along the bottom: with width 600 and totalLength 400 the table goes to x = 100,
		// and y is set to the window height.
		if (isCenter && (direction == 2 || direction == 1))
		{
			x = keepPosition ? this.x : (width - totalLength) / 2;
			this.x = x;
			ox = x;
			y = keepPosition ? this.y : height;
			this.y = y;
			oy = y;
		}
		else if (isCenter && direction == 3)
		{
			// Centring along the right edge subtracts the tab strip from the free height when tabs
			// are shown.
			if (!tabPanel)
				y = keepPosition ? this.y : (height - Rrow * hpc) / 2;
			else
				y = keepPosition ? this.y : (height - Rrow * hpc - tab_height) / 2;
			this.y = y;
			oy = y;
			x = keepPosition ? this.x : width;
			this.x = x;
			ox = x;
		}
		// The grid always starts below the tab strip when there is one.
		if (tabPanel)
			y += tab_height;
		if (g == null)
			return;
		// No drawing while the column count is changing, since paint will run again, or during a
		// measuring pass.
		if (change != 0 || !draw)
			return;
		drawArea(x, y, x + totalLength, y + Rrow * hpc);
		g.setColor(headColor);
		g.fillRect(x, y, totalLength, hpc);
		g.fillRect(x, y + hpc, cBorder[0], (Rrow - 1) * hpc);
		g.setColor(cellColor);
		g.fillRect(x + cBorder[0], y + hpc, totalLength - cBorder[0], (Rrow - 1) * hpc);
		g.setColor(headColor);
		g.setColor(Color.black);
		g.drawRect(x, y, totalLength, (Rrow) * hpc);
		// One vertical line per column boundary; hidden columns add 0, so their lines fall on the
		// previous boundary.
		int tmp = cBorder[0];
		for (int i = 0; i < column; ++i)
		{
			g.drawLine(x + tmp, y, x + tmp, y + hpc * Rrow);
			tmp += cBorder[i + 1];
		}
		for (int i = 1; i < Rrow + 1; ++i)
			g.drawLine(x, y + hpc * i, x + totalLength, y + hpc * i);
	}

	/**
	 * Builds an initial layout from the current column, row and size without drawing and marks the
	 * table as built. The column sampling repeats the first-layout branch of drawTable; the row
	 * sampling is left to drawTable.
	 */
	public void init()
	{
		cBorder = new int[column + 1];
		eWidth = new int[column + 1];
		cellMatrix = new int[column + 1][row + 1];
		for (int i = 0; i < eWidth.length; ++i)
			eWidth[i] = 0;
		Rcolumn = direction == 2 ? Math.min(column + 1, width / wpc) : Math.min(maxColumn, column + 1);
		shown = new int[Rcolumn - 1];
		for (int i = 0; i < Rcolumn - 1; ++i)
			shown[i] = 0;
		// Provisional width; it is recomputed from the per-column widths below.
		int totalWidth = wpc * Rcolumn;
		totalLength = totalWidth;
		omitNumber = Math.max(0, column - Rcolumn + 1);
		if (Rcolumn > 1)
		{
			if (omitNumber % (Rcolumn - 1) == 0)
				omitInterval = omitNumber / (Rcolumn - 1);
			else
				omitInterval = omitNumber / (Rcolumn - 1) + 1;
		}
		else
			omitInterval = 10000;
		int iy = 0;
		if (Rcolumn > 1)
			for (int i = 0; i < column; i++)
			{
				shown[iy] = i;
				if (omitNumber > 0)
					i += omitInterval;
				omitNumber -= omitInterval;
				iy++;
			}
		totalWidth = wpc;
		cBorder[0] = wpc;
		for (int i = 0; i < column; ++i)
			if (isShown(i))
			{
				cBorder[i + 1] = wpc;
				totalWidth += wpc;
			}
			else
				cBorder[i + 1] = 0;
		totalLength = totalWidth;
		clear = false;
		Rrow = direction == 3 ? Math.min(row + 1, height / hpc) : Math.min(maxRow, row + 1);
	}

	/**
	 * Redraws the grid lines over the filled cells at the current origin, shifted down by the tab
	 * strip when there is one, and skips the drawing while the column count is changing.
	 */
	void drawGrid()
	{
		if (change != 0)
			return;
		int y = this.y;
		if (tabPanel)
			y += tab_height;
		g.setColor(Color.black);
		g.drawRect(x, y, totalLength, Rrow * hpc);
		int tmp = cBorder[0];
		for (int i = 0; i < column; ++i)
		{
			g.drawLine(x + tmp, y, x + tmp, y + hpc * Rrow);
			tmp += cBorder[i + 1];
		}
		for (int i = 0; i < Rrow; ++i)
			g.drawLine(x, y + hpc * i, x + totalLength, y + hpc * i);
	}

	/**
	 * Fewer than two drawn rows means only the header row is visible, so no data row counts as
	 * shown.
	 */
	boolean isRowShown(int ySelect)
	{
		if (Rrow < 2)
			return false;
		for (int i = 0; i < RowShown.length; ++i)
			if (RowShown[i] == ySelect)
				return true;
		return false;
	}

	/**
	 * Linear search of the sampled indices; with fewer than two drawn columns, no data column
	 * counts as shown.
	 */
	boolean isShown(int xSelect)
	{
		if (Rcolumn < 2)
			return false;
		for (int i = 0; i < shown.length; ++i)
			if (shown[i] == xSelect)
				return true;
		return false;
	}

	/**
	 * Returns the longest prefix whose summed glyph widths plus 2 × wc still fit the column. k is
	 * the data column in the normal layout and the header column when transposed. Example: width
	 * 80 and wc 5 stop at the first character that pushes the total past 70; a hidden column
	 * yields an empty string.
	 */
	String fitHeader(String heading, int i, FontMetrics fm)
	{
		int size = 0;
		int totalWidth = 0;
		int k;
		if (isHorizontal)
			k = i;
		else
			k = 0;
		for (size = 0; size < heading.length(); ++size)
		{
			totalWidth += fm.charWidth(heading.charAt(size));
			if (cBorder[k] < totalWidth + 2 * wc)
				break;
		}
		return heading.substring(0, size);
	}

	/**
	 * Draws the header cells: the title in the corner and one label per shown column (or per shown
	 * row when transposed), plus a Sum label for series tables. Every label is measured even when
	 * it is not drawn, so autoAdjust sees all widths.
	 */
	void setHeading(int x, int y, String title, Object[] zero, int z, boolean series)
	{
		g.setFont(headFont);
		fm = g.getFontMetrics(headFont);
		// Text is drawn at a baseline of cell top + 10 + hc; the fills below go back up by 10 to
		// reach the cell top.
		y = y + 10;
		if (tabPanel)
			y = y + tab_height;
		if (title != null)
		{
			int pos = 0;
			String tmpStr = fitHeader(title, 0, fm);
			if (change == 0 && draw)
			{
				g.setColor(headColor);
				g.fillRect(x + 1, y - 10 + 1, cBorder[0] - 2, hpc - 2);
				g.setColor(headTextColor);
				drawString(g, tmpStr, x + wc, y + hc);
			}
			// Measured on every pass, drawn or not, so the header column's preferred width always
			// includes the title.
			autoAdjustPrepare(tmpStr, 0, 0, HEAD);
		}
		else if (change == 0 && draw)
		{
			g.setColor(headColor);
			g.fillRect(x + 1, y - 10 + 1, cBorder[0] - 2, hpc - 2);
			g.setColor(headTextColor);
			String tmpStr = fitHeader("null", 0, fm);
			drawString(g, tmpStr, x + wc, y + hc);
		}
		int length = zero.length + 1;
		if (isHorizontal)
		{
			// Limits the number of header slots to fill, keeping the last slot free for the Sum
			// label in series tables.
			int num = series ? Rcolumn - 2 : Rcolumn - 1;
			int z2 = 1;
			int pos = cBorder[0] + x;
			for (int i = 1; i < length; ++i)
			{
				// A null label is skipped without taking a slot or advancing the x position.
				if (zero[i - 1] == null)
					continue;
				String tmpStr = zero[i - 1].toString().trim();
				autoAdjustPrepare(tmpStr, i, 0, HEAD);
				if (isShown(i - 1) && num > 0)
				{
					int halfSize = 0;
					String tmpStr2 = fitHeader(tmpStr, i, fm);
					if (change == 0 && draw)
					{
						g.setColor(headColor);
						g.fillRect(pos + 1, y - 10 + 1, cBorder[i] - 2, hpc - 2);
						g.setColor(Color.black);
						g.setColor(headTextColor);
						drawString(g, tmpStr2, pos + wc, y + hc);
					}
					// Only shown columns advance the x position, so the labels stay packed left to
					// right.
					pos += cBorder[i];
					++z2;
					--num;
				}
			}
			// The Sum label goes into the slot after the last drawn label and is measured against
			// the last column index.
			if (series)
			{
				autoAdjustPrepare("Sum", column, 0, HEAD);
				if (change == 0 && draw)
				{
					g.setColor(headColor);
					g.fillRect(pos + 1, y - 10 + 1, cBorder[column] - 2, hpc - 2);
					g.setColor(headTextColor);
					String tmpStr = fitHeader("Sum", cBorder.length - 1, fm);
					drawString(g, tmpStr, pos + wc, y + hc);
				}
			}
		}
		else
		{
			// Transposed layout: labels run down the header column, and z2 counts the rows filled
			// so far, starting below the corner cell.
			int num = series ? Rrow - 2 : Rrow - 1;
			int z2 = 1;
			for (int i = 1; i < length; ++i)
			{
				if (zero[i - 1] == null)
					continue;
				String tmpStr = zero[i - 1].toString().trim();
				autoAdjustPrepare(tmpStr, 0, i, HEAD);
				String tmpStr2 = fitHeader(tmpStr, i, fm);
				if (isRowShown(i - 1) && num > 0)
				{
					if (change == 0 && draw)
					{
						g.setColor(headColor);
						g.fillRect(x + 1, y - 10 + 1 + hpc * z2, cBorder[0] - 2, hpc - 2);
						g.setColor(headTextColor);
						drawString(g, tmpStr2, x + wc, y + hc + hpc * z2);
					}
					--num;
					++z2;
				}
			}
			if (series)
			{
				autoAdjustPrepare("Sum", 0, row, HEAD);
				if (change == 0 && draw)
				{
					g.setColor(headColor);
					g.fillRect(x + 1, y - 10 + 1 + hpc * z2, cBorder[0] - 2, hpc - 2);
					g.setColor(headTextColor);
					String tmpStr = fitHeader("Sum", row, fm);
					drawString(g, tmpStr, x + wc, y + hc + hpc * z2);
				}
			}
		}
	}

	/**
	 * Shows each child's main value (PlotData.VAL).
	 */
	void setContent(int x, int y, String heading, MultiDimData[] child, int z, boolean series, int num)
	{
		setContent(x, y, heading, child, z, series, num, PlotData.VAL);
	}

	/**
	 * Draws one data series z: its heading as a row header (or a column header when transposed),
	 * then one cell per child showing the chosen property, then a Sum cell for series tables.
	 * Every value is measured whether or not it is drawn.
	 */
	void setContent(int x, int y, String heading, MultiDimData[] child, int z, boolean series, int num, int property)
	{
		if (g == null)
			return;
		int posY = 0;
		y = y + 10;
		if (tabPanel)
			y = y + tab_height;
		g.setFont(headFont);
		if (heading != null)
		{
			heading = heading.trim();
			String tmpStr = null;
			if (isHorizontal)
			{
				tmpStr = fitSize(heading, 0, headFont);
				autoAdjustPrepare(tmpStr, 0, z + 1, HEAD);
			}
			else
			{
				tmpStr = fitSize(heading, z + 1, headFont);
				autoAdjustPrepare(tmpStr, z + 1, 0, HEAD);
			}
			// In direction 3, rowOffset counts the rows already drawn, so sampled rows stack
			// without gaps; otherwise the row follows the series index z.
			if (isHorizontal && isRowShown(z))
			{
				if (direction == 3)
				{
					rowOffset++;
					if (change == 0 && draw)
					{
						g.setColor(headColor);
						g.fillRect(x + 1, y - 10 + hpc + hpc * rowOffset + 1, cBorder[0] - 2, hpc - 2);
						g.setColor(headTextColor);
						drawString(g, tmpStr, x + wc, y + hpc + hpc * rowOffset + hc);
					}
				}
				else if (change == 0 && draw)
				{
					g.setColor(headColor);
					g.fillRect(x + 1, y - 10 + hpc + hpc * z + 1, cBorder[0] - 2, hpc - 2);
					g.setColor(headTextColor);
					drawString(g, tmpStr, x + wc, y + hpc + hpc * z + hc);
				}
			}
			else if (!isHorizontal && isShown(z))
			{
				if (direction == 3)
				{
					posY = 0;
					for (int i = 0; i < z + 1; ++i)
						posY += cBorder[i];
					if (change == 0 && draw)
					{
						g.setColor(headColor);
						g.fillRect(x + posY + 1, y - 10 + 1, cBorder[z + 1] - 2, hpc - 2);
						g.setColor(headTextColor);
						drawString(g, tmpStr, x + posY + wc, y + hc);
					}
				}
				else if (direction == 2)
				{
					posY = 0;
					for (int i = 0; i < z + 1; ++i)
						posY += cBorder[i];
					rowOffset++;
					if (change == 0 && draw)
					{
						g.setColor(headColor);
						g.fillRect(x + posY + 1, y - 10 + 1, cBorder[z + 1] - 2, hpc - 2);
						g.setColor(headTextColor);
						drawString(g, tmpStr, x + posY + wc, y + hc);
					}
				}
			}
		}
		g.setFont(cellFont);
		g.setColor(cellTextColor);
		// Adds every non-empty value, shown or not, so the Sum cell covers the whole series.
		double total = 0;
		// Cap on cells per series, keeping one slot for Sum when series is true.
		int trow = series ? Rcolumn - 2 : Rcolumn - 1;
		if (!isHorizontal)
			trow = series ? Rrow - 2 : Rrow - 1;
		int count = 0;
		int tmpPosY = 0;
		int pos2 = x + cBorder[0];
		for (int j = 0; j < child.length; ++j)
		{
			MultiDimData cellData = child[j];
			PlotData pData = cellData.plotData;
			// Empty data is shown as "null" and measured like a value.
			if (pData.isEmpty() && tmpPosY < trow)
			{
				if (isHorizontal)
				{
					autoAdjustPrepare("null", j + 1, z + 1, CELL);
					if (isShown(j) && isRowShown(z))
					{
						if (change == 0 && draw)
						{
							g.setColor(cellColor);
							g.fillRect(pos2 + 1, y - 10 + hpc + hpc * z + 1, cBorder[j + 1] - 2, hpc - 2);
							g.setColor(cellTextColor);
							drawString(g, "null", pos2 + wc, y + hpc + hpc * z + hc);
						}
						pos2 += cBorder[j + 1];
						++count;
						++tmpPosY;
					}
				}
				else
				{
					autoAdjustPrepare("null", z + 1, j + 1, CELL);
					if (isShown(z) && isRowShown(j))
					{
						if (change == 0 && draw)
						{
							g.setColor(cellColor);
							g.fillRect(x + posY + 1, y - 10 + hpc + hpc * tmpPosY + 1, cBorder[z + 1] - 2, hpc - 2);
							g.setColor(cellTextColor);
							drawString(g, "null", x + posY + wc, y + hpc + hpc * tmpPosY + hc);
						}
						++count;
						++tmpPosY;
					}
				}
			}
			else
			{
				double tmpValue = pData.getValue(property);
				total += tmpValue;
				String tmpStr;
				// Pie charts (type 6) use the pie's own formatter, bar-type charts the x axis
				// formatter, and all others the y axis formatter.
				if (chart.getChartType() == 6)
					tmpStr = ((IPieChart) chart).getPieChart().formatingValue(tmpValue);
				else if (DataLine.bartype(chart))
					tmpStr = chart.a_x.formating(tmpValue);
				else
					tmpStr = chart.a_y.formating(tmpValue);
				if (isHorizontal)
					tmpStr = fitSize(tmpStr, j + 1);
				else
					tmpStr = fitSize(tmpStr, z + 1);
				if (isHorizontal)
					autoAdjustPrepare(tmpStr, j + 1, z + 1, CELL);
				else
					autoAdjustPrepare(tmpStr, z + 1, j + 1, CELL);
				if (isHorizontal)
				{
					if (tmpPosY < trow && isShown(j) && isRowShown(z))
					{
						if (direction == 3)
						{
							if (change == 0 && draw)
							{
								g.setColor(cellColor);
								g.fillRect(pos2 + 1, y - 10 + hpc + hpc * rowOffset + 1, cBorder[j + 1] - 2, hpc - 2);
								g.setColor(cellTextColor);
								drawString(g, tmpStr, pos2 + wc, y + hpc + hpc * rowOffset + hc);
							}
							// pos2 advances only for drawn cells, so cells stay packed left to
							// right across the shown columns.
							pos2 += cBorder[j + 1];
							++tmpPosY;
						}
						else
						{
							if (change == 0 && draw)
							{
								g.setColor(cellColor);
								g.fillRect(pos2 + 1, y - 10 + hpc + hpc * z + 1, cBorder[j + 1] - 2, hpc - 2);
								g.setColor(cellTextColor);
								drawString(g, tmpStr, pos2 + wc, y + hpc + hpc * z + hc);
							}
							pos2 += cBorder[j + 1];
							++tmpPosY;
						}
						++count;
					}
				}
				else if (!isHorizontal)
				{
					if (tmpPosY < trow && isShown(z) && isRowShown(j))
					{
						if (change == 0 && draw)
						{
							g.setColor(cellColor);
							if (direction == 2)
								g.fillRect(x + posY + 1, y - 10 + hpc + hpc * tmpPosY + 1, cBorder[z + 1] - 2, hpc - 2);
							else
								g.fillRect(x + posY + 1, y - 10 + hpc + hpc * tmpPosY + 1, cBorder[z + 1] - 2, hpc - 2);
							g.setColor(cellTextColor);
							drawString(g, tmpStr, x + posY + wc, y + hpc + hpc * tmpPosY + hc);
						}
						++tmpPosY;
					}
				}
			}
		}
		// Formats the total with the bar or y-axis formatter; the Sum cell follows the last drawn
		// cell horizontally, or the last filled row when transposed.
		if (series)
		{
			String tmpStr = "";
			if (DataLine.bartype(chart))
				tmpStr = chart.a_x.formating(total);
			else
				tmpStr = chart.a_y.formating(total);
			if (isHorizontal)
			{
				if (change == 0 && draw)
				{
					g.setColor(cellColor);
					g.fillRect(pos2 + 1, y - 10 + hpc + hpc * z + 1, cBorder[child.length + 1] - 2, hpc - 2);
					g.setColor(cellTextColor);
				}
				tmpStr = fitSize(tmpStr, column);
				autoAdjustPrepare(tmpStr, column, z + 1, CELL);
				if (change == 0 && draw)
					drawString(g, tmpStr, pos2 + wc, y + hpc + hpc * z + hc);
			}
			else if (isShown(z))
			{
				if (change == 0 && draw)
				{
					g.setColor(cellColor);
					g.fillRect(x + posY + 1, y - 10 + hpc + hpc * tmpPosY + 1, cBorder[z + 1] - 2, hpc - 2);
					g.setColor(cellTextColor);
				}
				autoAdjustPrepare(fitSize(tmpStr, z + 1), z + 1, row, CELL);
				if (change == 0 && draw)
					drawString(g, fitSize(tmpStr, z + 1), x + posY + wc, y + hpc + hpc * tmpPosY + hc);
			}
		}
		// Grid lines are drawn last so they sit on top of the cell fills.
		drawGrid();
	}

	/**
	 * A one-dimensional chart gives one data row (or column when transposed) of category values,
	 * headed by the category column and labelled with the value column's name.
	 */
	void show_category(Chart chart)
	{
		tabPanel = false;
		rowOffset = -1;
		ColData cData = chart.colData[chart.mDataMap[0]];
		if (isHorizontal)
		{
			row = 1;
			column = chart.mDataLen[0];
			drawTable(x, y, row, column, false);
			String name = cData.getName();
			setHeading(x, y, name, cData.fieldName, Rcolumn, false);
			setContent(x, y, chart.colData[chart.valueCol].getName(), rootData.multiData, 0, false, 0);
		}
		else
		{
			column = 1;
			row = chart.mDataLen[0];
			drawTable(x, y, row, column, false);
			String name = cData.getName();
			setHeading(x, y, name, cData.fieldName, Rrow, false);
			setContent(x, y, chart.colData[chart.valueCol].getName(), rootData.multiData, 0, false, 0);
		}
		HeightOffset = (hpc * Rrow + tInterval);
	}

	/**
	 * Stacked two-dimensional charts: one row per category, one column per series and an extra Sum
	 * column, so column is the series count + 1 (swapped when transposed). The corner title reads
	 * "category\series".
	 */
	void show_series_category2(Chart chart)
	{
		tabPanel = false;
		rowOffset = -1;
		ColData ser = chart.colData[chart.mDataMap[1]];
		ColData cat = chart.colData[chart.mDataMap[0]];
		row = chart.mDataLen[0];
		column = chart.mDataLen[1] + 1;
		if (!isHorizontal)
		{
			column = chart.mDataLen[0];
			row = chart.mDataLen[1] + 1;
		}
		String name = new StringBuffer().append(cat.getName()).append("\\").append(ser.getName()).toString();
		drawTable(x, y, row, column, true);
		if (isHorizontal)
			setHeading(x, y, name, ser.fieldName, Rcolumn, true);
		else
			setHeading(x, y, name, ser.fieldName, Rrow, true);
		// Loops over the category count, which is row in the normal layout and column when
		// transposed.
		int len = isHorizontal ? row : column;
		for (int i = 0; i < len; ++i)
			setContent(x, y, cat.fieldName[i].toString(), rootData.multiData[i].multiData, i, true, 0);
		HeightOffset = (hpc * Rrow + tInterval);
	}

	/**
	 * Unstacked two-dimensional charts use the same grid as the stacked version but without the
	 * Sum column.
	 */
	void show_series_category(Chart chart)
	{
		tabPanel = false;
		rowOffset = -1;
		if (isHorizontal)
		{
			row = chart.mDataLen[0];
			column = chart.mDataLen[1];
		}
		else
		{
			row = chart.mDataLen[1];
			column = chart.mDataLen[0];
		}
		ColData ser = chart.colData[chart.mDataMap[1]];
		ColData cat = chart.colData[chart.mDataMap[0]];
		String name = new StringBuffer().append(cat.getName()).append("\\").append(ser.getName()).toString();
		drawTable(x, y, row, column, false);
		if (isHorizontal)
			setHeading(x, y, name, ser.fieldName, Rcolumn, false);
		else
			setHeading(x, y, name, ser.fieldName, Rrow, false);
		for (int i = 0; i < chart.mDataLen[0]; ++i)
			setContent(x, y, cat.fieldName[i].toString(), rootData.multiData[i].multiData, i, false, 0);
	}

	/**
	 * Box charts get five fixed statistic rows (MIN, 25%, 50%, 75%, MAX), each read from a
	 * different PlotData property of the same children.
	 */
	void show_boxData(Chart chart)
	{
		tabPanel = false;
		rowOffset = -1;
		ColData cData = chart.colData[chart.mDataMap[0]];
		if (isHorizontal)
		{
			row = 5;
			column = chart.mDataLen[0];
			drawTable(x, y, row, column, false);
			String name = cData.getName();
			setHeading(x, y, name, cData.fieldName, Rcolumn, false);
		}
		else
		{
			column = 5;
			row = chart.mDataLen[0];
			drawTable(x, y, row, column, false);
			String name = cData.getName();
			setHeading(x, y, name, cData.fieldName, Rrow, false);
		}
		// z from 0 to 4 puts each statistic in its own row (or column when transposed).
		setContent(x, y, "MIN", rootData.multiData, 0, false, 0, PlotData.VALMIN);
		setContent(x, y, "25%", rootData.multiData, 1, false, 0, PlotData.VAL25);
		setContent(x, y, "50%", rootData.multiData, 2, false, 0, PlotData.VAL50);
		setContent(x, y, "75%", rootData.multiData, 3, false, 0, PlotData.VAL75);
		setContent(x, y, "MAX", rootData.multiData, 4, false, 0, PlotData.VALMAX);
		HeightOffset = (hpc * Rrow + tInterval);
	}

	/**
	 * Measures text after resolving it through valueTable, as drawString does, and stores the
	 * width capped at wpc - 3 × wc. The column's preferred width only grows, up to wpc. Example:
	 * wpc 80, wc 5 and a 50-pixel text give 50 and 65; a 100-pixel text gives 65 and 80.
	 */
	void autoAdjustPrepare(String st, int nColumn, int nRow, int type)
	{
		FontMetrics metrics;
		if (type == HEAD)
			metrics = g.getFontMetrics(headFont);
		else
			metrics = g.getFontMetrics(cellFont);
		st = chart.valueTable.getRunTimeValue(st);
		int expectedCell = metrics.stringWidth(st);
		cellMatrix[nColumn][nRow] = Math.min(wpc - 3 * wc, expectedCell);
		if (eWidth[nColumn] < cellMatrix[nColumn][nRow] + 3 * wc)
			eWidth[nColumn] = Math.min(wpc, cellMatrix[nColumn][nRow] + 3 * wc);
	}

	/**
	 * Copies the measured widths into cBorder for the header and shown columns and zeroes the
	 * rest. totalLength is not updated here; the repaint that follows sums the new widths in
	 * drawTable.
	 */
	void autoAdjust()
	{
		cBorder[0] = eWidth[0];
		for (int i = 1; i < cBorder.length; ++i)
		{
			if (isShown(i - 1))
				cBorder[i] = eWidth[i];
			else
				cBorder[i] = 0;
		}
	}

	/**
	 * Draws the two axis tabs in the 25-pixel strip above the table. The selected tab is full
	 * height in headColor; the other is 20 lighter per channel (capped at 255) and shorter by the
	 * frame depth, capped at 8. Example: head grey 200 gives 220.
	 */
	public void show_Ctab()
	{
		int x = this.x, y = this.y;
		if (change != 0)
			return;
		Color tmp = headColor;
		Color nc = new Color(Math.min(255, tmp.getRed() + 20), Math.min(255, tmp.getGreen() + 20), Math.min(255, tmp.getBlue() + 20));
		drawArea(x, y - 25, x + axisTabWidth * 2, y - Math.min(framearea.depth, 8));
		g.setFont(new Font("SansSerif", Font.BOLD, 11));
		if (select_axis == 0)
		{
			g.setColor(headColor);
			g.fillRect(x, y - 25, axisTabWidth, 25);
			g.setColor(headTextColor);
			drawString(g, "Primary Axis", x + wc, y - 15 + hc);
			g.setColor(nc);
			g.fillRect(x + axisTabWidth, y - 25, axisTabWidth, 25 - Math.min(framearea.depth, 8));
			g.setColor(Color.black);
			drawString(g, "Secondary Axis", x + axisTabWidth + wc, y - 15 + hc);
			g.setColor(Color.black);
			g.drawRect(x, y - 25, axisTabWidth, 25);
			g.drawRect(x + axisTabWidth, y - 25, axisTabWidth, 25 - Math.min(framearea.depth, 8));
		}
		else
		{
			g.setColor(nc);
			g.fillRect(x, y - 25, axisTabWidth, 25 - Math.min(framearea.depth, 8));
			g.setColor(Color.black);
			drawString(g, "Primary Axis", x + wc, y - 15 + hc);
			g.setColor(headColor);
			g.fillRect(x + axisTabWidth, y - 25, axisTabWidth, 25);
			g.setColor(headTextColor);
			drawString(g, "Secondary Axis", x + axisTabWidth + wc, y - 15 + hc);
			g.setColor(Color.black);
			g.drawRect(x, y - 25, axisTabWidth, 25 - Math.min(framearea.depth, 8));
			g.drawRect(x + axisTabWidth, y - 25, axisTabWidth, 25);
		}
	}

	/**
	 * Draws one tab per entry of heads above the grid and highlights select_tab. It returns before
	 * drawing while the column count is changing, but after recording tab_num.
	 */
	void show_tab(int num, ColData heads)
	{
		Color tmpColor = g.getColor();
		tab_num = num;
		if (change != 0)
			return;
		// Tab widths are reset when the tab count changes, which drops widths set by dragging.
		if (tBorder == null || tBorder.length != num)
		{
			tBorder = new int[num];
			for (int i = 0; i < num; ++i)
				tBorder[i] = tab_width;
		}
		if (!dragged)
		{
			// Even split with the remainder in the last tab. Example: totalLength 400 and 3 tabs
			// give 133, 133 and 134.
			int n = (int) ((float) totalLength / num);
			if (n == 0)
			{
				// A zero share means the layout width is not known yet, so a non-drawing paint
				// pass runs first; draw is restored afterwards.
				boolean saveVal = draw;
				draw = false;
				paint();
				draw = saveVal;
			}
			for (int i = 0; i < num - 1; ++i)
				tBorder[i] = n;
			tBorder[num - 1] = totalLength - n * (num - 1);
		}
		FontMetrics fm = g.getFontMetrics(headFont);
		int totalLen = 0;
		for (int i = 0; i < num; ++i)
			totalLen += tBorder[i];
		drawArea(x, y, totalLen + x, y + tab_height - Math.min(8, framearea.depth));
		int pos = x;
		for (int i = 0; i < num; ++i)
		{
			if (i == select_tab)
			{
				g.setColor(headColor);
				g.fillRect(pos, y, tBorder[i], tab_height);
			}
			else
			{
				Color tmp = headColor;
				Color nc = new Color(Math.min(255, tmp.getRed() + 20), Math.min(255, tmp.getGreen() + 20), Math.min(255,
						tmp.getBlue() + 20));
				g.setColor(nc);
				g.fillRect(pos, y, tBorder[i], tab_height - Math.min(8, framearea.depth));
			}
			g.setColor(Color.black);
			if (i == select_tab)
				g.drawRect(pos, y, tBorder[i], tab_height);
			else
				g.drawRect(pos, y, tBorder[i], tab_height - Math.min(8, framearea.depth));
			int width = 0;
			String item = heads.fieldName[i].toString();
			int k;
			// Cuts each tab label at the first character whose glyph reaches tBorder - wc.
			for (k = 0; k < item.length(); ++k)
			{
				width += fm.charWidth(item.charAt(k));
				if (width >= tBorder[i] - wc)
					break;
			}
			item = item.substring(0, k);
			g.setColor(headTextColor);
			g.setFont(headFont);
			drawString(g, item, pos + wc, y + 15);
			pos += tBorder[i];
		}
		g.setColor(tmpColor);
	}

	/**
	 * Three-dimensional charts: one tab per top-level category, and a table of series rows by
	 * subcategory columns plus Sum for the category in select_tab.
	 */
	void show_sum_series_category(Chart chart)
	{
		tabPanel = true;
		rowOffset = -1;
		HeightOffset = 0;
		ColData cat = chart.colData[chart.mDataMap[0]];
		int numberOfcat = rootData.multiData.length;
		if (isHorizontal)
		{
			row = chart.mDataLen[1];
			column = chart.mDataLen[2] + 1;
		}
		else
		{
			column = chart.mDataLen[1];
			row = chart.mDataLen[2] + 1;
		}
		ColData subcat = chart.colData[chart.mDataMap[2]];
		ColData ser = chart.colData[chart.mDataMap[1]];
		// The grid is laid out first, because show_tab splits its strip across totalLength.
		drawTable(x, y + HeightOffset, row, column, true);
		drawArea(x, y + tab_height, x + totalLength, y + Rrow * hpc + tab_height);
		show_tab(numberOfcat, cat);
		drawGrid();
		String name = new StringBuffer().append(ser.getName()).append("\\").append(subcat.getName()).toString();
		Object[] fields = subcat.fieldName;
		if (isHorizontal)
			setHeading(x, y + HeightOffset, name, fields, Rcolumn, true);
		else
			setHeading(x, y, name, fields, Rrow, true);
		// Only the selected tab's children are rendered.
		for (int i = 0; i < chart.mDataLen[1]; ++i)
			setContent(x, y + HeightOffset, ser.fieldName[i].toString(), rootData.multiData[select_tab].multiData[i].multiData,
					i, true, select_tab);
		HeightOffset = Rrow * hpc + tInterval;
	}

	/**
	 * Hi-low charts: one row per data point and one column per mapped value, which is always low
	 * and high plus close and open when their column index is non-negative, so 2 to 4 columns.
	 */
	void show_hilow(Chart chart)
	{
		tabPanel = false;
		rowOffset = -1;
		int hilowData = rootData.multiData.length;
		int hilowMapData = 2;
		HiLowMap hilowCol = chart.hilowCol;
		if (hilowCol.close >= 0)
			hilowMapData++;
		if (hilowCol.open >= 0)
			hilowMapData++;
		if (isHorizontal)
		{
			column = hilowMapData;
			row = hilowData;
			drawTable(x, y, hilowData, hilowMapData, false);
		}
		else
		{
			column = hilowData;
			row = hilowMapData;
			drawTable(x, y, hilowMapData, hilowData, false);
		}
		// Chart type 18 labels the first two columns Start and End instead of Low and High.
		String[] subcat = new String[hilowMapData];
		subcat[0] = new StringBuffer().append(chart.colData[hilowCol.low].getName()).append(
				chart.chartType == 18 ? " (Start)" : " (Low)")
				.toString();
		subcat[1] = new StringBuffer().append(chart.colData[hilowCol.hi].getName()).append(
				chart.chartType == 18 ? " (End)" : " (High)").toString();
		int index = 2;
		if (hilowCol.close >= 0)
			subcat[index++] = new StringBuffer().append(chart.colData[hilowCol.close].getName()).append(" (Close)").toString();
		if (hilowCol.open >= 0)
			subcat[index] = new StringBuffer().append(chart.colData[hilowCol.open].getName()).append(" (Open)").toString();
		setHeading(x, y, "No. / Value", subcat, 0, false);
		for (int i = 0; i < hilowData; i++)
		{
			setHiLowRow(x, y, i, rootData.multiData[i].plotData, 0, hilowMapData);
		}
		drawGrid();
	}

	/**
	 * Draws one data point of a hi-low table: a label taken from the axis-1 ticker labels at index
	 * no, then low, high and, when mapped, close and open. Low and high use the x axis formatter
	 * for chart type 18 and the y axis otherwise; close and open always use the y axis.
	 */
	void setHiLowRow(int x, int y, int no, PlotData pData, int b, int hilowMapData)
	{
		int posY = 0;
		y = y + 10;
		if (tabPanel)
			y = y + tab_height;
		// The ticker labels are indexed by the data-point number, so callers must keep no within
		// that label array.
		String tmpStr = chart.axis[1].ticker.getOriginalTickerLabels(true)[no].toString();
		g.setColor(headTextColor);
		if (isHorizontal)
		{
			if (direction == 2)
			{
				autoAdjustPrepare(tmpStr, 0, no + 1, HEAD);
				if (change == 0 && draw)
				{
					g.setColor(headColor);
					g.fillRect(x + 1, y - 10 + hpc * no + hpc + 1, cBorder[0] - 2, hpc - 2);
					g.setColor(headTextColor);
				}
				if (change == 0 && draw)
				{
					g.setFont(headFont);
					drawString(g, tmpStr, x + wc, y + hpc * no + hpc + hc);
				}
			}
			else
			{
				if (change == 0 && draw)
				{
					g.setColor(headColor);
					g.fillRect(x + 1, y - 10 + hpc * (rowOffset + 1) + hpc + 1, cBorder[0] - 2, hpc - 2);
					g.setColor(headTextColor);
				}
				autoAdjustPrepare(tmpStr, 0, no + 1, HEAD);
				if (change == 0 && draw && isRowShown(no))
				{
					g.setFont(headFont);
					drawString(g, tmpStr, x + wc, y + hpc * (rowOffset + 1) + hpc + hc);
				}
			}
		}
		else
		{
			autoAdjustPrepare(tmpStr, no + 1, 0, HEAD);
			if (change == 0 && draw)
				if (direction == 2 && isShown(no))
				{
					posY = 0;
					for (int i = 0; i < no + 1; ++i)
						posY += cBorder[i];
					g.setColor(headColor);
					g.fillRect(x + posY + 1, y - 10 + 1, cBorder[no + 1] - 2, hpc - 2);
					g.setColor(headTextColor);
					g.setFont(headFont);
					drawString(g, tmpStr, x + posY + wc, y + hc);
				}
				else if (direction == 3)
				{
					posY = 0;
					for (int i = 0; i < no + 1; ++i)
						posY += cBorder[i];
					g.setColor(headColor);
					g.fillRect(x + posY + 1, y - 10 + 1, cBorder[no + 1] - 2, hpc - 2);
					g.setColor(headTextColor);
					g.setFont(headFont);
					drawString(g, tmpStr, x + posY + wc, y + hc);
				}
		}
		// Running x offset of the next value cell, starting after the header column.
		int column = cBorder[0];
		String vStr;
		int k = 0;
		// An empty point fills all its mapped cells with "null".
		if (pData.isEmpty())
		{
			for (int i = 0; i < hilowMapData; ++i)
			{
				if (isHorizontal)
					autoAdjustPrepare("null", i + 1, no + 1, CELL);
				else
					autoAdjustPrepare("null", no + 1, i + 1, CELL);
				if (change == 0 && draw && direction == 2)
				{
					if (isHorizontal && isShown(i) && isRowShown(no))
					{
						g.setColor(cellColor);
						g.fillRect(x + column + 1, y - 10 + hpc * no + hpc + 1, cBorder[i + 1] - 2, hpc - 2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						drawString(g, fitSize("null", i + 1), x + column + wc, y + hpc * no + hpc + hc);
						column += cBorder[i + 1];
					}
					else if (!isHorizontal && isShown(no) && isRowShown(i))
					{
						g.setColor(cellColor);
						g.fillRect(x + posY + 1, y - 10 + hpc * i + hpc + 1, cBorder[no + 1] - 2, hpc - 2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						drawString(g, fitSize("null", no + 1), x + posY + wc, y + hc + hpc * i + hpc);
						column += cBorder[no + 1];
					}
				}
				else if (change == 0 && draw && direction == 3)
				{
					if (isHorizontal && isRowShown(no) && isShown(i))
					{
						g.setColor(cellColor);
						g.fillRect(x + column + 1, y - 10 + hpc * (rowOffset + 1) + hpc + 1, cBorder[i + 1] - 2, hpc - 2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						drawString(g, fitSize("null", i + 1), x + column + wc, y + hpc * (rowOffset + 1) + hpc + hc);
						column += cBorder[i + 1];
					}
					else if (!isHorizontal && isRowShown(i) && isRowShown(no))
					{
						g.setColor(cellColor);
						g.fillRect(x + posY + 1, y - 10 + hpc * k + hpc + 1, cBorder[no + 1] - 2, hpc - 2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						drawString(g, fitSize("null", no + 1), x + posY + wc, y + hc + hpc * (rowOffset + 1) + hpc);
						column += cBorder[no + 1];
					}
				}
			}
		}
		else if (pData.element instanceof HiLowData)
		{
			HiLowData hiLowData = (HiLowData) pData.element;
			int i = 0;
			// Each value is measured at its fixed column (1 to 4) before the visibility test
			// decides whether to draw it.
			vStr = chart.chartType != 18 ? chart.a_y.formating(hiLowData.vlow) :
					chart.a_x.formating(hiLowData.vlow);
			if (isHorizontal)
				autoAdjustPrepare(vStr, 1, no + 1, CELL);
			else
				autoAdjustPrepare(vStr, no + 1, 1, CELL);
			if (change == 0 && draw && direction == 2)
			{
				if (isHorizontal && isShown(0) && isRowShown(no))
				{
					g.setColor(cellColor);
					g.fillRect(x + column + 1, y - 10 + hpc * no + hpc + 1, cBorder[1] - 2, hpc - 2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					drawString(g, fitSize(vStr, 1), x + column + wc, y + hpc * no + hpc + hc);
					column += cBorder[1];
					i++;
				}
				else if (!isHorizontal && isShown(no) && isRowShown(0))
				{
					g.setColor(cellColor);
					g.fillRect(x + posY + 1, y - 10 + hpc + 1, cBorder[no + 1] - 2, hpc - 2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					drawString(g, fitSize(vStr, no + 1), x + posY + wc, y + hpc + hc);
					i++;
				}
			}
			else if (change == 0 && draw && direction == 3)
			{
				if (isHorizontal && isRowShown(no) && isShown(0))
				{
					g.setColor(cellColor);
					g.fillRect(x + column + 1, y - 10 + hpc * (rowOffset + 1) + hpc + 1, cBorder[1] - 2, hpc - 2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					drawString(g, fitSize(vStr, 1), x + column + wc, y + hpc * (rowOffset + 1) + hpc + hc);
					column += cBorder[1];
				}
				else if (!isHorizontal && isRowShown(0) && isShown(no))
				{
					g.setColor(cellColor);
					g.fillRect(x + posY + 1, y - 10 + hpc + 1, cBorder[no + 1] - 2, hpc - 2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					drawString(g, fitSize(vStr, no + 1), x + posY + wc, y + i * hpc + hpc + hc);
					i++;
				}
			}
			vStr = chart.chartType != 18 ? chart.a_y.formating(hiLowData.vhi) : chart.a_x.formating(hiLowData.vhi);
			if (isHorizontal)
				autoAdjustPrepare(vStr, 2, no + 1, CELL);
			else
				autoAdjustPrepare(vStr, no + 1, 2, CELL);
			if (change == 0 && draw && direction == 2)
			{
				if (isHorizontal && isShown(1) && isRowShown(no))
				{
					g.setColor(cellColor);
					g.fillRect(x + column + 1, y - 10 + hpc * no + hpc + 1, cBorder[2] - 2, hpc - 2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					drawString(g, fitSize(vStr, 2), x + column + wc, y + hpc * no + hpc + hc);
					column += cBorder[2];
					i++;
				}
				else if (!isHorizontal && isShown(no) && isRowShown(1))
				{
					g.setColor(cellColor);
					g.fillRect(x + posY + 1, y - 10 + 2 * hpc + 1, cBorder[no + 1] - 2, hpc - 2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					drawString(g, fitSize(vStr, no + 1), x + posY + wc, y + hpc + hpc + hc);
					i++;
				}
			}
			else if (change == 0 && draw && direction == 3)
			{
				if (isHorizontal && isRowShown(no) && isShown(1))
				{
					g.setColor(cellColor);
					g.fillRect(x + column + 1, y - 10 + hpc * (rowOffset + 1) + hpc + 1, cBorder[2] - 2, hpc - 2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					drawString(g, fitSize(vStr, 2), x + column + wc, y + hpc * (rowOffset + 1) + hpc + hc);
					column += cBorder[2];
					i++;
				}
				else if (!isHorizontal && isRowShown(1) && isShown(no))
				{
					g.setColor(cellColor);
					g.fillRect(x + posY + 1, y - 10 + 2 * hpc + 1, cBorder[no + 1] - 2, hpc - 2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					drawString(g, fitSize(vStr, no + 1), x + posY + wc, y + hpc * i + hpc + hc);
					i++;
				}
			}
			if (hilowMapData >= 3)
			{
				vStr = chart.a_y.formating(hiLowData.vclose);
				if (isHorizontal)
					autoAdjustPrepare(vStr, 3, no + 1, CELL);
				else
					autoAdjustPrepare(vStr, no + 1, 3, CELL);
				if (change == 0 && draw && direction == 2)
				{
					if (isHorizontal && isShown(2) && isRowShown(no))
					{
						g.setColor(cellColor);
						g.fillRect(x + column + 1, y - 10 + hpc * no + hpc + 1, cBorder[3] - 2, hpc - 2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						drawString(g, fitSize(vStr, 3), x + column + wc, y + hpc * no + hpc + hc);
						column += cBorder[3];
						i++;
					}
					else if (!isHorizontal && isShown(no) && isRowShown(2))
					{
						g.setColor(cellColor);
						g.fillRect(x + posY + 1, y - 10 + 3 * hpc + 1, cBorder[no + 1] - 2, hpc - 2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						drawString(g, fitSize(vStr, no + 1), x + posY + wc, y + 2 * hpc + hpc + hc);
						i++;
					}
				}
				else if (change == 0 && draw && direction == 3)
				{
					if (isHorizontal && isRowShown(no) && isShown(2))
					{
						g.setColor(cellColor);
						g.fillRect(x + column + 1, y - 10 + hpc * (rowOffset + 1) + hpc + 1, cBorder[3] - 2, hpc - 2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						drawString(g, fitSize(vStr, 3), x + column + wc, y + hpc * (rowOffset + 1) + hpc + hc);
						i++;
						column += cBorder[3];
					}
					else if (!isHorizontal && isRowShown(2) && isShown(no))
					{
						g.setColor(cellColor);
						g.fillRect(x + posY + 1, y - 10 + 3 * hpc + 1, cBorder[no + 1] - 2, hpc - 2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						drawString(g, fitSize(vStr, no + 1), x + posY + wc, y + hpc * i + hpc + hc);
						i++;
					}
				}
				if (hilowMapData >= 4)
				{
					vStr = chart.a_y.formating(hiLowData.vopen);
					if (isHorizontal)
						autoAdjustPrepare(vStr, 4, no + 1, CELL);
					else
						autoAdjustPrepare(vStr, no + 1, 4, CELL);
					if (change == 0 && draw && direction == 2)
					{
						if (isHorizontal && isShown(3) && isRowShown(no))
						{
							g.setColor(cellColor);
							g.fillRect(x + column + 1, y - 10 + hpc * no + hpc + 1, cBorder[4] - 2, hpc - 2);
							g.setColor(cellTextColor);
							g.setFont(cellFont);
							drawString(g, fitSize(vStr, 4), x + column + wc, y + hpc * no + hpc + hc);
						}
						else if (!isHorizontal && isShown(no) && isRowShown(3))
						{
							g.setColor(cellColor);
							g.fillRect(x + posY + 1, y - 10 + 4 * hpc + 1, cBorder[no + 1] - 2, hpc - 2);
							g.setColor(cellTextColor);
							g.setFont(cellFont);
							drawString(g, fitSize(vStr, no + 1), x + posY + wc, y + 3 * hpc + hpc + hc);
						}
					}
					else if (change == 0 && draw && direction == 3)
					{
						if (isHorizontal && isRowShown(no) && isShown(3))
						{
							g.setColor(cellColor);
							g.fillRect(x + column + 1, y - 10 + hpc * (rowOffset + 1) + hpc + 1, cBorder[4] - 2, hpc - 2);
							g.setColor(cellTextColor);
							g.setFont(cellFont);
							drawString(g, fitSize(vStr, 4), x + column + wc, y + hpc * (rowOffset + 1) + hpc + hc);
						}
						else if (!isHorizontal && isRowShown(3) && isShown(no))
						{
							g.setColor(cellColor);
							g.fillRect(x + posY + 1, y - 10 + hpc * 4 + 1, cBorder[no + 1] - 2, hpc - 2);
							g.setColor(cellTextColor);
							g.setFont(cellFont);
							drawString(g, fitSize(vStr, no + 1), x + posY + wc, y + hpc * i + hpc + hc);
						}
					}
				}
			}
		}
		// Advances the packed row counter only for data points that were actually given a row, or
		// a column when transposed.
		if (direction == 2 && !isHorizontal && isShown(no))
			rowOffset++;
		if (direction == 3 && isHorizontal && isRowShown(no))
			rowOffset++;
	}

	/**
	 * Hi-low charts with a series dimension: one tab per category, and the table shows the
	 * selected category's points.
	 */
	void show_series_hilow(Chart chart)
	{
		tabPanel = true;
		rowOffset = -1;
		int hilowData = rootData.multiData.length;
		int hilowMapData = 2;
		HiLowMap hilowCol = chart.hilowCol;
		if (hilowCol.close >= 0)
			hilowMapData++;
		if (hilowCol.open >= 0)
			hilowMapData++;
		ColData cat = chart.colData[chart.mDataMap[0]];
		String[] subcat = new String[hilowMapData];
		subcat[0] = new StringBuffer().append(chart.colData[hilowCol.low].getName()).append(
				chart.chartType == 18 ? " (Start)" : " (Low)")
				.toString();
		subcat[1] = new StringBuffer().append(chart.colData[hilowCol.hi].getName()).append(
				chart.chartType == 18 ? " (End)" : " (High)").toString();
		int index = 2;
		if (hilowCol.close >= 0)
			subcat[index++] = new StringBuffer().append(chart.colData[hilowCol.close].getName()).append(" (Close)").toString();
		if (hilowCol.open >= 0)
			subcat[index] = new StringBuffer().append(chart.colData[hilowCol.open].getName()).append(" (Open)").toString();
		// The row count is capped at the number of axis-1 ticker labels, because setHiLowRow reads
		// its row label from that array.
		int hiLowDataValidate = rootData.multiData[select_tab].multiData.length;
		int axis1 = chart.axis[1].ticker.getOriginalTickerLabels(true).length;
		if (axis1 < hiLowDataValidate)
			hiLowDataValidate = axis1;
		if (isHorizontal)
		{
			this.column = hilowMapData;
			row = hiLowDataValidate;
		}
		else
		{
			this.row = hilowMapData;
			column = hiLowDataValidate;
		}
		if (isHorizontal)
			drawTable(x, y, hiLowDataValidate, hilowMapData, false);
		else
			drawTable(x, y, hilowMapData, hiLowDataValidate, false);
		drawArea(x, y + tab_height, x + totalLength, y + Rrow * hpc + tab_height);
		show_tab(hilowData, cat);
		if (isHorizontal)
			setHeading(x, y, "No. / Values", subcat, select_tab, false);
		else
			setHeading(x, y, "Values / No.", subcat, select_tab, false);
		for (int i = 0; i < hiLowDataValidate; i++)
			setHiLowRow(x, y, i, rootData.multiData[select_tab].multiData[i].plotData, select_tab, hilowMapData);
		drawGrid();
	}

	/**
	 * Returns the index of the column whose right edge lies within 2 pixels of X, in the band
	 * below the header row and above the table bottom taken from getHeight() - tInterval. Example:
	 * x 100 and widths 80 and 80 put the edges at 180 and 260, so X = 181 gives 0.
	 */
	public int atCBorder(int X, int Y)
	{
		if (cBorder == null)
			return -1;
		int x = this.x;
		int y = this.y;
		if (tabPanel)
			y += tab_height;
		for (int i = 0; i < column + 1; ++i)
		{
			x = x + cBorder[i];
			if (Math.abs(x - X) < 2 && Y > y + hpc && Y < y + getHeight() - tInterval)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the index of the tab whose right edge lies within 2 pixels of X inside the tab
	 * strip, or -1 without a tab strip.
	 */
	public int atTBorder(int X, int Y)
	{
		if (!tabPanel || tBorder == null)
			return -1;
		int x = this.x;
		int y = this.y;
		for (int i = 0; i < tab_num; ++i)
		{
			x += tBorder[i];
			if (Math.abs(x - X) < 2 && y < Y && Y < y + tab_height)
				return i;
		}
		return -1;
	}

	/**
	 * True for a point inside the header row across the table's full width, or inside the header
	 * column over all drawn rows.
	 */
	public boolean atHead(int X, int Y)
	{
		int x = this.x;
		int y = this.y;
		if (tabPanel)
			y += tab_height;
		if (X > x && X < x + getWidth() && Y > y && Y < y + hpc || X > x && X < x + cBorder[0] && Y > y && Y < y + Rrow * hpc)
			return true;
		return false;
	}

	/**
	 * 0 for the primary-axis tab, 1 for the secondary, -1 outside the 25-pixel strip above y; the
	 * bounds match show_Ctab.
	 */
	public int atAxisTab(int X, int Y)
	{
		int x = this.x;
		int y = this.y;
		if (X > x && X < x + axisTabWidth && Y < y && Y > y - 25)
			return 0;
		if (X > x + axisTabWidth && X < x + axisTabWidth * 2 && Y < y && Y > y - 25)
			return 1;
		return -1;
	}

	/**
	 * Returns the index of the tab containing the point, walking tab widths from x.
	 */
	public int atSeriesTab(int X, int Y)
	{
		if (tBorder == null)
			return -1;
		int x = this.x;
		int y = this.y;
		int pos = x;
		for (int i = 0; i < tab_num; ++i)
		{
			if (X > pos && X < pos + tBorder[i] && Y > y && Y < y + tab_height)
				return i;
			pos += tBorder[i];
		}
		return -1;
	}

	/**
	 * Classifies a click using the same layout that drawing uses. Inside the data area a hit on a
	 * cell's measured text gives 3, elsewhere in that column 1; a hit on header text gives 2,
	 * elsewhere in the header row or column 0.
	 */
	public void SelectItem(int X, int Y)
	{
		int y = this.y;
		if (tabPanel)
			y += tab_height;
		if (X > x + cBorder[0] && Y > y + hpc)
		{
			int pos = cBorder[0] + x;
			int k = 0;
			int h = g.getFontMetrics(cellFont).getHeight();
			int i;
			// Hidden columns have width 0, so the loop stops on a shown column; i equals column
			// when X lies past the table.
			for (i = 0; i < column; ++i)
			{
				pos += cBorder[i + 1];
				if (X < pos)
				{
					pos -= cBorder[i + 1];
					break;
				}
			}
			// Row 0 is the header row, so k is 1 for the first data row, matching cellMatrix's row
			// index. It is capped below maxRow.
			k = Math.min((Y - y) / hpc, maxRow - 1);
			if (i >= column || k >= cellMatrix[i + 1].length)
				return;
			// The text box runs from pos + wc to pos + wc + text width, and from the baseline
			// minus the font height up to the baseline at y + hpc × k + 10 + hc.
			int textWidth = cellMatrix[i + 1][k];
			if (X > pos + wc && X < pos + wc + textWidth && Y > y + hpc * k + 10 + hc - h && Y < y + hpc * k + 10 + hc)
				select = 3; // The cell is selected
			else
				select = 1; // The column is selected
		}
		else
		{
			int h = g.getFontMetrics(headFont).getHeight();
			if (Y < y + hpc)
			{
				int pos = x;
				int i;
				for (i = 0; i < column + 1; ++i)
				{
					pos += cBorder[i];
					if (X < pos)
					{
						pos -= cBorder[i];
						break;
					}
				}
				if (i > column)
					return;
				int textWidth = cellMatrix[i][0];
				if (X > pos + wc && X < pos + wc + textWidth && Y > y + 10 + hc - h && Y < y + 10 + hc)
				{
					select = 2; // The head is selected
				}
				else
				{
					select = 0;
				}
			}
			else
			{
				// A click in the header column below the header row tests the row label text
				// stored in cellMatrix[0].
				int k = (Y - y) / hpc;
				if (k >= cellMatrix[0].length)
					return;
				int width = cellMatrix[0][k];
				if (X > x && X < x + width + wc && Y > y + k * hpc + 10 + hc - h && Y < y + k * hpc + 10 + hc)
					select = 2;
				else
					select = 0;
			}
		}
	}

	/**
	 * Writes nothing unless the chart shows a table. The record must be read back in this exact
	 * order by loadTable and loadDummyTable. The position is stored relative to the chart's
	 * proportional bounds, so it survives a window of a different size.
	 */
	public static void saveTable(Chart chart, DataOutput os, GraphicsTable gt) throws IOException
	{
		if (!chart.showTable())
			return;
		os.writeInt(chart.gt.direction);
		os.writeBoolean(chart.gt.isHorizontal);
		IOUtil2.writeArea(os, chart.gt.framearea);
		os.writeInt(chart.gt.framearea.appearance);
		os.writeInt(chart.gt.framearea.depth);
		int tmpX, tmpY;
		// The reference point is the right edge for direction 3 and a point from the bottom edge
		// otherwise, matching the offsets recorded in draw.
		if (chart.gt.direction == 3)
		{
			tmpX = chart.gt.x - (int) (chart.winWidth * (chart.chart_XProp + chart.chart_widthProp));
			tmpY = chart.gt.y - (int) (chart.winHeight * chart.chart_YProp);
		}
		else
		{
			tmpX = chart.gt.x - (int) (chart.winWidth * chart.chart_XProp);
			tmpY = chart.gt.y - (int) (chart.winHeight * (chart.chart_YProp + chart.chart_heightProp));
		}
		os.writeInt(tmpX);
		os.writeInt(tmpY);
		os.writeInt(chart.gt.select_axis);
		os.writeInt(chart.gt.totalLength);
		os.writeInt(chart.gt.Rrow * chart.gt.hpc); // row*hpc
		os.writeInt(chart.gt.wpc); // wpc
		os.writeInt(chart.gt.hpc); // hpc
		os.writeInt(chart.gt.wc); // wc
		os.writeInt(chart.gt.hc); // hc
		os.writeInt(chart.gt.tab_width); // tab_width
		os.writeInt(chart.gt.tab_height); // tab_height
		os.writeInt(chart.gt.select_tab); // select_tab
		os.writeInt(chart.gt.tInterval);// tInterval
		os.writeInt(chart.gt.tab_num);// tab_num
		os.writeInt(chart.gt.tmplen);
		IOUtil.writeColor(os, chart.gt.headColor);
		IOUtil.writeColor(os, chart.gt.cellColor);
		IOUtil.writeColor(os, chart.gt.headTextColor);
		IOUtil.writeColor(os, chart.gt.cellTextColor);
		IOUtil.writeFont(os, chart.gt.headFont);
		IOUtil.writeFont(os, chart.gt.cellFont);
		// Stored as the cBorder length, which loadTable turns back into column = length - 1.
		os.writeInt(chart.gt.cBorder == null ? 0 : chart.gt.cBorder.length);
		os.writeInt(chart.gt.row);
		os.writeInt(chart.gt.Rrow);
		os.writeInt(chart.aTCX);
		os.writeInt(chart.aTCY);
		// The widths follow aTCX and aTCY, then a flag and the tab widths when a tab strip exists,
		// then (column + 1) × (row + 1) measured text widths.
		if (chart.gt.cBorder != null)
			for (int i = 0; i < chart.gt.cBorder.length; ++i)
				os.writeInt(chart.gt.cBorder[i]);
		boolean bPanel = chart.gt.tabPanel;
		os.writeBoolean(bPanel);
		if (bPanel)
		{
			os.writeInt(chart.gt.tBorder.length);
			for (int i = 0; i < chart.gt.tBorder.length; ++i)
				os.writeInt(chart.gt.tBorder[i]);
		}
		for (int i = 0; i < chart.gt.column + 1; ++i)
		{
			for (int z = 0; z < chart.gt.row + 1; ++z)
				os.writeInt(chart.gt.cellMatrix[i][z]);
		}
	}

	/**
	 * Reads one record written by saveTable and replaces chart.gt with a table built at the
	 * restored position. With dummy set, all array data is skipped and the table starts cleared
	 * with only its reserved size kept.
	 */
	public static void loadTable(DataInput is, GraphicsTable gt, int version, Chart chart,
			boolean from31,
			boolean dummy) throws IOException
	{
		chart.gt.direction = is.readInt();
		chart.gt.isHorizontal = is.readBoolean();
		chart.farea = IOUtil2.readArea(is, version, chart);
		chart.farea.appearance = is.readInt();
		chart.farea.depth = is.readInt();
		int tmpX = is.readInt();
		int tmpY = is.readInt();
		// Adds back the chart's proportional reference point that saveTable subtracted, using the
		// current window size.
		if (chart.gt.direction == 2)
		{
			tmpX += (int) (chart.winWidth * chart.chart_XProp);
			tmpY += (int) (chart.winHeight * (chart.chart_YProp + chart.chart_heightProp));
		}
		else
		{
			tmpX += (int) (chart.winWidth * (chart.chart_XProp + chart.chart_widthProp));
			tmpY += (int) (chart.winHeight * chart.chart_YProp);
		}
		int select_axis = is.readInt();
		chart.gt.totalLength = is.readInt();
		// These sizes go onto the old table, before replacement, using its tInterval; pWidth and
		// pHeight keep them for the dummy path, the only path that copies them onto the new table.
		chart.gt.tableWidth = chart.gt.totalLength + chart.gt.tInterval;
		chart.gt.tableHeight = is.readInt() + chart.gt.tInterval;
		int pWidth = chart.gt.tableWidth;
		int pHeight = chart.gt.tableHeight;
		MultiDimData mData = chart.showLegend2() && select_axis != 0 ? chart.mData2 : chart.mData;
		// The new table's constructor runs init with zero counts; the fields read below then
		// overwrite that layout.
		chart.gt = new GraphicsTable(chart, mData, tmpX, tmpY, chart.winWidth, chart.winHeight, chart.gt.direction, chart.gt.isHorizontal, chart.farea);
		chart.gt.select_axis = select_axis;
		chart.gt.wpc = is.readInt();
		chart.gt.hpc = is.readInt();
		chart.gt.wc = is.readInt();
		chart.gt.hc = is.readInt();
		chart.gt.tab_width = is.readInt();
		chart.gt.tab_height = is.readInt();
		chart.gt.select_tab = is.readInt();
		chart.gt.tInterval = is.readInt(); // tInterval
		chart.gt.tab_num = is.readInt();// tab_num
		chart.gt.tmplen = is.readInt();
		// Records older than version 115 hold three ints and a boolean here that are read and
		// dropped.
		if (version < 115)
		{
			is.readInt();
			is.readInt();
			is.readInt();
			is.readBoolean();
		}
		chart.gt.headColor = IOUtil.readColor(is); // headColor
		chart.gt.cellColor = IOUtil.readColor(is); // cellColor
		chart.gt.headTextColor = IOUtil.readColor(is); // headTextColor
		chart.gt.cellTextColor = IOUtil.readColor(is); // cellTextColor
		chart.gt.headFont = IOUtil.readFont(is, from31);
		chart.gt.cellFont = IOUtil.readFont(is, from31);
		int len = is.readInt();
		chart.gt.column = len - 1;
		chart.gt.row = is.readInt();
		chart.gt.Rrow = is.readInt();
		// Widths and measured text sizes are restored, and eWidth starts at zeros.
		if (!dummy)
		{
			chart.aTCX = is.readInt();
			chart.aTCY = is.readInt();
			chart.gt.cBorder = readIntArray(is, len);
			chart.gt.eWidth = new int[len];
			chart.gt.cellMatrix = new int[len][];
			chart.gt.tabPanel = is.readBoolean();
			if (chart.gt.tabPanel)
			{
				int tLen = is.readInt();
				chart.gt.tBorder = readIntArray(is, tLen);
			}
			for (int i = 0; i < chart.gt.column + 1; ++i)
				chart.gt.cellMatrix[i] = readIntArray(is, chart.gt.row + 1);
		}
		else
		{
			is.readInt();
			is.readInt();
			for (int i = 0; i < len; ++i)
				is.readInt();
			if (is.readBoolean())
			{
				int tLen = is.readInt();
				for (int i = 0; i < tLen; ++i)
					is.readInt();
			}
			for (int i = 0; i < chart.gt.column + 1; ++i)
				for (int k = 0; k < chart.gt.row + 1; ++k)
					is.readInt();
			chart.gt.cBorder = null;
		}
		// A dummy load leaves the table cleared so it is rebuilt on the next paint, keeping only
		// the reserved size along its own axis.
		if (dummy)
		{
			chart.gt.clear();
			if (chart.gt.direction == 2)
			{
				chart.gt.tableHeight = pHeight;
			}
			else
			{
				chart.gt.tableWidth = pWidth;
			}
			chart.gt.shift = false;
		}
		else
		{
			// A full load uses the stored widths as they are: clearing firstShown stops autoAdjust
			// from re-measuring on the first paint.
			chart.gt.firstShown = false;
			chart.gt.clear = false;
		}
	}

	/**
	 * Reads count ints without allocating the full count up front: the buffer starts at no more
	 * than 1024 entries and doubles only as values keep arriving. Example: count 3000 grows 1024,
	 * 2048, then 3000. A negative count is rejected.
	 */
	private static int[] readIntArray(DataInput is, int count) throws IOException
	{
		if (count < 0)
			throw new IOException("Invalid table size: " + count);
		int[] values = new int[Math.min(count, 1024)];
		for (int i = 0; i < count; ++i)
		{
			if (i == values.length)
				values = Arrays.copyOf(values, (int) Math.min(count, 2L * values.length));
			values[i] = is.readInt();
		}
		return values;
	}

	/**
	 * Skips one saveTable record without changing any state; the reads must match saveTable field
	 * for field.
	 */
	public static void loadDummyTable(DataInput is, GraphicsTable gt, int version, Chart chart, boolean from31) throws IOException
	{
		is.readInt();
		is.readBoolean();
		IOUtil2.readArea(is, version, chart);
		// The 17 fixed ints after the area, from appearance through tmplen.
		for (int i = 0; i < 17; ++i)
			is.readInt();
		if (version < 115)
		{
			is.readInt();
			is.readInt();
			is.readInt();
			is.readBoolean();
		}
		IOUtil.readColor(is); // headColor
		IOUtil.readColor(is); // cellColor
		IOUtil.readColor(is); // headTextColor
		IOUtil.readColor(is); // cellTextColor
		IOUtil.readFont(is, from31);
		IOUtil.readFont(is, from31);
		// len is column + 1, so the final loop reads the same (column + 1) × (row + 1) block
		// saveTable wrote.
		int len = is.readInt();
		int row = is.readInt();
		// Rrow, aTCX and aTCY.
		is.readInt();
		is.readInt();
		is.readInt();
		for (int i = 0; i < len; ++i)
			is.readInt();
		if (is.readBoolean())
		{
			int tLen = is.readInt();
			for (int i = 0; i < tLen; ++i)
				is.readInt();
		}
		for (int i = 0; i < len; ++i)
			for (int k = 0; k < row + 1; ++k)
				is.readInt();
	}

	public void setVisible(Chart chart, boolean b)
	{
		if (b)
			addTable(chart);
		else
			removeTable();
	}

	private void addTable(Chart chart)
	{
		this.chart = chart;
		// Does nothing when the chart already shows a table.
		if (chart.showTable())
			return;
		// Without a layout, runs a non-drawing pass to size the table; a table with no position
		// yet (both coordinates -1) is placed automatically.
		if (clear)
		{
			MultiDimData mData = chart.showLegend2() && select_axis != 0 ? chart.mData2 : chart.mData;
			draw = false;
			if (this.x == -1 && this.y == -1)
				this.keepPosition = false;
			// A chart never sized takes its window size from its component, so layout has a width
			// to work with.
			if (chart.winWidth == 0 && chart.winHeight == 0)
			{
				chart.winWidth = chart.component.getSize().width;
				chart.winHeight = chart.component.getSize().height;
			}
			paint(chart, mData, chart.g, x, y, chart.winWidth, chart.winHeight, direction, isHorizontal, chart.farea, chart.cgraphics);
			draw = true;
		}
		// Marks the table as shown before shifting, because shiftWithTable treats a hidden table
		// as occupying no space.
		chart.tableInPanel = true;
		GraphicsTable.shiftWithTable(chart);
	}

	/**
	 * Acts only while the table is shown: gives its space back to the chart, then forgets the
	 * reserved size.
	 */
	private void removeTable()
	{
		if (chart.showTable())
		{
			GraphicsTable.shiftWithoutTable(chart);
			chart.tableInPanel = false;
			this.tableHeight = 0;
			this.tableWidth = 0;
		}
	}

	/**
	 * Measures the table with a non-drawing pass, then grows the window from the previously
	 * reserved size to the new one and rescales every proportional position so the chart parts
	 * keep their pixel places. Direction 2 reserves only height and 3 only width.
	 */
	public static void shiftWithTable(Chart chart)
	{
		chart.gt.draw = false;
		chart.gt.firstShown = true;
		chart.gt.paint();
		chart.gt.draw = true;
		int table_width = chart.gt.direction == 2 ? 0 : chart.gt.getWidth();
		int table_height = chart.gt.direction == 3 ? 0 : chart.gt.getHeight();
		if (!chart.showTable())
		{
			table_width = table_height = 0;
		}
		int p_width = chart.gt.tableWidth;
		int p_height = chart.gt.tableHeight;
		// Each proportion is multiplied by old size ÷ new size. Example: height 500, nothing
		// reserved and a 140-pixel table give 500/640, so a chart_YProp of 0.1 becomes 0.078 and
		// still covers 50 pixels.
		chart.chart_XProp = chart.chart_XProp * chart.winWidth / (chart.winWidth - p_width + table_width);
		chart.chart_YProp = chart.chart_YProp * chart.winHeight / (chart.winHeight - p_height + table_height);
		chart.chart_widthProp = chart.chart_widthProp * chart.winWidth / (chart.winWidth - p_width + table_width);
		chart.chart_heightProp = chart.chart_heightProp * chart.winHeight / (chart.winHeight - p_height + table_height);
		chart.legend_XProp = (chart.legend_XProp * chart.winWidth) / (chart.winWidth - p_width + table_width);
		// Legend Y positions keep (1 - prop) × height constant instead of prop × height, so their
		// distance from the other edge stays fixed.
		chart.legend_YProp = 1 - (1 - chart.legend_YProp) * chart.winHeight / (chart.winHeight - p_height + table_height);
		chart.legend2_XProp = (chart.legend2_XProp * chart.winWidth) / (chart.winWidth - p_width + table_width);
		chart.legend2_YProp = 1 - (1 - chart.legend2_YProp) * chart.winHeight / (chart.winHeight - p_height + table_height);
		PropCString tmp;
		// Each string's proportions are rescaled, and the element is put back at the same index.
		for (int i = 0; i < chart.stringList.size(); ++i)
		{
			tmp = (PropCString) chart.stringList.elementAt(i);
			tmp.xprop = (tmp.xprop * chart.winWidth / (chart.winWidth - p_width + table_width));
			tmp.yprop = (tmp.yprop * chart.winHeight / (chart.winHeight - p_height + table_height));
			chart.stringList.removeElementAt(i);
			chart.stringList.insertElementAt(tmp, i);
		}
		Vector v = chart.getAnnotations();
		if (v != null)
			for (int i = 0; i < v.size(); ++i)
			{
				CAnnotation ca = (CAnnotation) v.elementAt(i);
				ca.relativePos.x *= ((float) chart.winWidth / (chart.winWidth - p_width + table_width));
				ca.relativePos.y *= ((float) chart.winHeight / (chart.winHeight - p_height + table_height));
				ca.pos.x *= ((float) chart.winWidth / (chart.winWidth - p_width + table_width));
				ca.pos.y *= ((float) chart.winHeight / (chart.winHeight - p_height + table_height));
			}
		chart.title_XProp *= (float) chart.winWidth / (chart.winWidth - p_width + table_width);
		// The new window size is applied last, after every ratio has used the old one.
		chart.winWidth = (chart.winWidth + table_width - p_width);
		chart.winHeight = (chart.winHeight + table_height - p_height);
		if (chart.component instanceof Panel)
			((Panel) chart.component).setSize(chart.winWidth, chart.winHeight);
		chart.gt.width = chart.winWidth;
		chart.gt.height = chart.winHeight;
		chart.gt.shift = true;
	}

	/**
	 * Inverse of shiftWithTable: shrinks the window by the reserved size and scales proportions by
	 * size ÷ (size - reserved). Example: width 800 with 200 reserved scales by 800/600 and leaves
	 * a 600-pixel window. The reserved size must be smaller than the window.
	 */
	public static void shiftWithoutTable(Chart chart)
	{
		int p_width = chart.gt.tableWidth;
		int p_height = chart.gt.tableHeight;
		// A shown table with no recorded size is measured first, so there is something to remove.
		if (p_width == 0 && p_height == 0 && chart.showTable())
		{
			chart.gt.draw = false;
			chart.gt.firstShown = true;
			chart.gt.paint();
			chart.gt.draw = true;
			recoverTableSize(chart);
			p_width = chart.gt.tableWidth;
			p_height = chart.gt.tableHeight;
		}
		chart.chart_XProp = chart.chart_XProp * chart.winWidth / (chart.winWidth - p_width);
		chart.chart_YProp = chart.chart_YProp * chart.winHeight / (chart.winHeight - p_height);
		chart.chart_widthProp = chart.chart_widthProp * chart.winWidth / (chart.winWidth - p_width);
		chart.chart_heightProp = chart.chart_heightProp * chart.winHeight / (chart.winHeight - p_height);
		chart.legend_XProp = (chart.legend_XProp * chart.winWidth) / (chart.winWidth - p_width);
		chart.legend_YProp = 1 - (1 - chart.legend_YProp) * chart.winHeight / (chart.winHeight - p_height);
		chart.legend2_XProp = (chart.legend2_XProp * chart.winWidth) / (chart.winWidth - p_width);
		chart.legend2_YProp = 1 - (1 - chart.legend2_YProp) * chart.winHeight / (chart.winHeight - p_height);
		PropCString tmp;
		for (int i = 0; i < chart.stringList.size(); ++i)
		{
			tmp = (PropCString) chart.stringList.elementAt(i);
			tmp.xprop = (tmp.xprop * chart.winWidth / (chart.winWidth - p_width));
			tmp.yprop = (tmp.yprop * chart.winHeight / (chart.winHeight - p_height));
			chart.stringList.removeElementAt(i);
			chart.stringList.insertElementAt(tmp, i);
		}
		Vector v = chart.getAnnotations();
		if (v != null)
			for (int i = 0; i < v.size(); ++i)
			{
				CAnnotation ca = (CAnnotation) v.elementAt(i);
				ca.relativePos.x *= ((float) chart.winWidth / (chart.winWidth - p_width));
				ca.relativePos.y *= ((float) chart.winHeight / (chart.winHeight - p_height));
				ca.pos.x *= ((float) chart.winWidth / (chart.winWidth - p_width));
				ca.pos.y *= ((float) chart.winHeight / (chart.winHeight - p_height));
			}
		chart.title_XProp *= (float) chart.winWidth / (chart.winWidth - p_width);
		chart.winWidth = chart.winWidth - p_width;
		chart.winHeight = chart.winHeight - p_height;
		if (chart.component instanceof Panel)
			((Panel) chart.component).setSize(chart.winWidth, chart.winHeight);
		chart.gt.width = chart.winWidth;
		chart.gt.height = chart.winHeight;
		chart.gt.shift = true;
	}

	/**
	 * Derives the reserved size from the current layout along the table's axis: height from rows
	 * for direction 2, width from totalLength otherwise.
	 */
	public static void recoverTableSize(Chart chart)
	{
		if (!chart.showTable())
			return;
		if (chart.gt.direction == 2)
		{
			chart.gt.tableHeight = chart.gt.Rrow * chart.gt.hpc + chart.gt.tInterval;
			chart.gt.tableWidth = 0;
		}
		else
		{
			chart.gt.tableWidth = chart.gt.totalLength + chart.gt.tInterval;
			chart.gt.tableHeight = 0;
		}
	}

	/**
	 * Resolves runtime values and draws only the first token that CString.tokenizer returns.
	 * Legend-text mode is switched on for the tokenizer and off afterwards.
	 */
	private void drawString(Graphics g, String text, int posX, int posY)
	{
		CString.setLegendText(true);
		g.drawString(CString.tokenizer(chart.valueTable.getRunTimeValue(text))[0], posX, posY);
		CString.setLegendText(false);
	}

	public void setDirection(int direction)
	{
		this.direction = direction;
	}

	public int getDirection()
	{
		return direction;
	}

	public void setTableData(Chart chart, MultiDimData data)
	{
		this.chart = chart;
		rootData = data;
	}

	public void setDefaultCellWidth(int width)
	{
		wpc = width;
	}

	public int getDefaultCellWidth()
	{
		return wpc;
	}

	public void setDefaultCellHeight(int height)
	{
		hpc = height;
	}

	public int getDefaultCellHeight()
	{
		return hpc;
	}

	/**
	 * Moves both the current and the saved origin.
	 */
	public void setLocation(int x, int y)
	{
		this.ox = this.x = x;
		this.oy = this.y = y;
	}

	public Point getLocation()
	{
		return new Point(this.x, this.y);
	}

	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public Dimension getSize()
	{
		return new Dimension(this.width, this.height);
	}

	public void setShownHead(boolean shownHead)
	{
		this.isShownHead = shownHead;
	}

	public boolean getShownHead()
	{
		return this.isShownHead;
	}

	public void setHeadBackgroundColor(Color color)
	{
		this.headColor = color;
	}

	public Color getHeadBackgroundColor()
	{
		return this.headColor;
	}

	public void setCellBackgroundColor(Color color)
	{
		this.cellColor = color;
	}

	public Color getCellBackgroundColor()
	{
		return this.cellColor;
	}

	public void setHeadTextColor(Color color)
	{
		this.headTextColor = color;
	}

	public Color getHeadTextColor()
	{
		return this.headTextColor;
	}

	public void setCellTextColor(Color color)
	{
		this.cellTextColor = color;
	}

	public Color getCellTextColor()
	{
		return this.cellTextColor;
	}

	public void setHeadFont(Font font)
	{
		this.headFont = font;
	}

	public Font getHeadFont()
	{
		return this.headFont;
	}

	public void setCellFont(Font font)
	{
		this.cellFont = font;
	}

	public Font getCellFont()
	{
		return this.cellFont;
	}

	public int getColumnNumber()
	{
		return this.column;
	}

	public int getRowNumber()
	{
		return this.row;
	}

	public int getShownColumnNumber()
	{
		return this.Rcolumn;
	}

	public int getShownRowNumber()
	{
		return this.Rrow;
	}

	public int getDefaultWidthInterval()
	{
		return this.wc;
	}

	public void setDefaultWidthInterval(int interval)
	{
		wc = interval;
	}

	public int getDefaultHeightInterval()
	{
		return this.hc;
	}

	public void setDefaultHeightInterval(int interval)
	{
		hc = interval;
	}

	/**
	 * Index 0 is the header column and i + 1 is data column i; hidden columns report 0.
	 */
	public int getColumnWidth(int columnNo)
	{
		return this.cBorder[columnNo];
	}

	/**
	 * totalLength is not updated here; the next drawTable pass sums the widths again.
	 */
	public void setColumnWidth(int width, int columnNo)
	{
		this.cBorder[columnNo] = width;
	}

	/**
	 * The width measured for the column by autoAdjustPrepare, capped at wpc.
	 */
	public int getPreferredColumnWidth(int columnNo)
	{
		return this.eWidth[columnNo];
	}

	public int getTextWidth(int columnNo, int rowNo)
	{
		return this.cellMatrix[columnNo][rowNo];
	}

	/**
	 * Returns the live sampling array, which the next layout may overwrite or replace.
	 */
	public int[] getShownColumn()
	{
		return this.shown;
	}

	public int[] getShownRow()
	{
		return this.RowShown;
	}

	public boolean hasTabPanel()
	{
		return this.tabPanel;
	}

	public boolean isTransposed()
	{
		return !this.isHorizontal;
	}

	/**
	 * The argument is stored as isHorizontal, so passing true makes isTransposed return false.
	 */
	public void setTransposed(boolean isHorizontal)
	{
		this.isHorizontal = isHorizontal;
	}

}
