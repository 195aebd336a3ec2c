/*
 * Holds the shared state and settings of a chart (data, axes, legends, title and per-type options)
 * that concrete subclasses lay out in ComputeCoord and paint in draw. Value ranges are found in
 * three steps: reset the bounds to sentinels, let mData or mData2 scan the values, then collapse
 * the bounds to zero if nothing was seen. Axis accessors address four fixed axes by index 0 to 3,
 * and extra axes from index 4 up through colDataAxis. Legend and title positions are kept as
 * fractions of the window and turned into pixels against winWidth and winHeight each time an
 * offset is set, so the window size should be current first. resizeFont scales every font the
 * chart holds by one factor derived from fontResizeRatio.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.IAnnotation;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IDataLine;
import sellerio.util.IReferenceObj;

/**
 * Base for all chart types; subclasses supply coordinate computation and drawing, while this class
 * keeps data, axes, legends and display options and exposes them through accessors.
 */
public abstract class Chart implements IChartTypeConstants, IReferenceObj {
	// component for all the chart
	public java.awt.Component component;
	// main title
	public CString mainTitle;
	// different axes
	public Axis a_x, a_y;
	// legends
	public Legend legend;
	/**
	 * Second legend, positioned by legend2_XProp and legend2_YProp; the legend2 accessors
	 * dereference it without a null check.
	 */
	public Legend legend2;
	// chart type;
	public int chartType;
	// background area;
	public Area background;
	// data array;
	public ColData[] colData;
	// multi-dimensional data
	public MultiDimData mData;
	/**
	 * Data for the second value dimension; rebuilt through reCreateMultiDimData2 whenever the
	 * combo type or combo series changes.
	 */
	public MultiDimData mData2 = null;
	public boolean is2DChart = true;
	// if applied, display by week
	public boolean displayByWeek = false;
	
	/**
	 * Bounds start inverted (min at the largest double, max at the most negative) so the first
	 * scanned value replaces both; checkMinMaxValue treats a max still at the sentinel as an empty
	 * data set.
	 */
	public double minvalue = Double.MAX_VALUE;
	public double maxvalue = -Double.MAX_VALUE;
	public double minvalue2 = Double.MAX_VALUE;
	public double maxvalue2 = -Double.MAX_VALUE;
	
	// minimal and maximal coordinate for data...
	public Coordinate minCoord, maxCoord;
	// size for the window
	public int winWidth, winHeight;
	// option for adding scroll bar
	protected int scrollBarOption = 0;
	// desktop area
	public Area desktopArea;
	
	/**
	 * Primary axes addressed by index 0 to 3; resizeFont touches exactly these four, so the array
	 * must hold at least four entries.
	 */
	public Axis[] axis;
	/**
	 * Legend anchor as a fraction of the window: with winWidth 400 and winHeight 300, 0.9 and 0.5
	 * place it at pixel (360, 150).
	 */
	public float legend_XProp = 0.9f;
	public float legend_YProp = 0.5f;
	public float legend2_XProp = 0.9f;
	public float legend2_YProp = 0.3f;
	/**
	 * Title anchor as a fraction of the window; 0.5 centres it horizontally.
	 */
	public float title_XProp = 0.5f;
	public float title_YProp = 0.85f;
	/**
	 * Zero disables resizeFont; setFontResizeRatio accepts only values from 0 to 3 inclusive.
	 */
	private float fontResizeRatio = 0;  // 0 not applied
	// whether use value to determine the radius of bubbles
	public boolean bubbleAreaRelativeToValue = false;
	// whether paint bubbles in 3D
	public boolean bubble3D = false;
	// light parameter for 3D bubbles
	public int bubble3DLight = 66;
	
	// whether the x axis labels of the Gantt Chart are displayed as date/time
	public boolean ganttDateTime = true;
	// used for storing the coordinate of point for gantt chart
	private Point3D ganttEndPoint = null;
	// whether arrows are drawn for Gantt Chart
	private boolean isGanttArrows = false;
	
	// a set of data lines
	public DataLineSet dataLineSet = null;
	// a set of annotations for every cell
	public AnnotationSet annotationSet = new AnnotationSet(this);

	public boolean drawDataBorder = true;
	// whether the x axis is drawn at the top
	public boolean xAxisAtTop = false;
	// connect line to keep the same order
	// as the data put in. 
	public boolean connectLineOrder = false;
	
	// candlestick chart
	public boolean candleStick = false;
	public float candleWidth = 0.30f;
	public Color candleUpColor = Color.green;
	public Color candleDownColor = Color.red;
	
	/**
	 * Changing either combo value through its setter also rebuilds mData2.
	 */
	public int comboType = 0;
	public int comboSeries = -1;
	
	/**
	 * Returned and replaced as is by the XML query accessors; this class does not read it.
	 */
	public sellerio.common.util.internal.XMLFileQueryInfo xmlFileQueryInfo; // xml file query info

	// x axis shift
	public int x_shift=0;
	public int xlabelrow=1;
	public boolean showNulldataLine=true;
	public boolean applyLineStyleToNullData = false;
	public boolean zeroAsNullData = false;
	public boolean nullDataAsZero = false;
	/**
	 * Additional axes: index 4 maps to colDataAxis[0], index 5 to colDataAxis[1], and so on.
	 */
	public boolean formatHint = true;
	// additional axes, addressed by axis index 4 and up
	public Axis[] colDataAxis = null;
	
	/**
	 * Menu and layout flags; each is only stored and read back through its accessor here.
	 */
	protected boolean enablePopupMenu = true;
	protected boolean enableTypeMenu = true;
	protected boolean enableDimMenu = true;
	protected boolean autoRotate = false;  
	protected boolean isReferenceAtTop = false;
	/** For data table */
	public GraphicsTable gt = null;
		
	// --------------------------------------------------------------
	// abstract functions and variables
	// compute: will calculate everything involves drawing the chart.
	// but that's all we need to compute, draw will just be drawing
	// everything computed exists in the data.
	public abstract void ComputeCoord(CGraphics g, int x, int y, int w,
			int h);

	// drawAllAxis: draw all the axis in a chart.
	public abstract void drawAllAxis(CGraphics g);

	// does nothing by default
	public void drawChart(CGraphics g) {
	}

	// draw: draw the Chart.
	public abstract void draw(CGraphics g);

	/**
	 * sticks_num is passed through to the subclass; its meaning is defined there.
	 */
	public abstract void draw2D(CGraphics g, int sticks_num);
	

	// find min/max values for current (mData) and last (mData2) dimensions of the colData.
	public void findMinMaxVal() {
		// Reset to sentinels first; otherwise bounds from an earlier scan would survive if the new
		// data is narrower.
		setDefaultMinMaxValue(true);
		mData.findMinMaxVal(this, true);
		checkMinMaxValue(true);
	}
	
	/**
	 * Unlike findMinMaxCumSum2, a null mData2 is tolerated here: the bounds stay at the sentinels
	 * and then collapse to zero.
	 */
	public void findMinMaxVal2() {
		setDefaultMinMaxValue(false);
		if (mData2 != null) mData2.findMinMaxVal(this, false);
		checkMinMaxValue(false);
	}
	
	/**
	 * minCoord and maxCoord must already be set by setDefaultMinMaxCoord before mData scans, since
	 * the scan updates them in place.
	 */
	public final void findMinMaxCoord() {
		setDefaultMinMaxCoord();
		mData.findMinMaxCoord();
		// A max x still at the sentinel means no coordinate was recorded, so all six components
		// are zeroed to give a degenerate but finite box.
		if (maxCoord.x == -Double.MAX_VALUE) {
			maxCoord.x = maxCoord.y = maxCoord.z = 0.0;
			minCoord.x = minCoord.y = minCoord.z = 0.0;
		}
	}

	/**
	 * mainCDim selects the pair: true checks minvalue/maxvalue, false checks minvalue2/maxvalue2.
	 * Only the max is tested, because a scan that sees any value moves both bounds.
	 */
	public final void checkMinMaxValue(boolean mainCDim) {
		if (mainCDim) {
			if (maxvalue == -Double.MAX_VALUE) minvalue = maxvalue = 0.0;
		} else	if (maxvalue2 == -Double.MAX_VALUE) minvalue2 = maxvalue2 = 0.0;
	}

	/**
	 * Same reset, scan and check sequence as findMinMaxVal, but mData scans sums rather than
	 * single values.
	 */
	public final void findMinMaxSum() {
		setDefaultMinMaxValue(true);
		mData.findMinMaxSum();
		checkMinMaxValue(true);
	}
	
	public final void findMinMaxCumSum() {
		setDefaultMinMaxValue(true);
		mData.findMinMaxCumSum(true);
		checkMinMaxValue(true);
	}
	
	/**
	 * Expects mData2 to be set; the call is made without a null check.
	 */
	public final void findMinMaxCumSum2() {
		setDefaultMinMaxValue(false);
		mData2.findMinMaxCumSum(false);
		checkMinMaxValue(false);
	}

	/**
	 * The size is handed to calculatePosition along with the chart's component; getSize reads
	 * winWidth and winHeight, not the arguments passed here.
	 */
	public void setSize(int winWidth, int winHeight) {
		calculatePosition(null, component, winWidth, winHeight);
	}

	public void setSize(Dimension dim) {
		setSize(dim.width, dim.height);
	}

	public Dimension getSize() {
		return new Dimension(winWidth, winHeight);
	}

	public int getScrollBarOption() {
		return scrollBarOption;
	}

	// valid options are 0, 1 and 2.
	public void setScrollBarOption(int option) {
		// An option other than 0, 1 or 2 prints a message and leaves the current option unchanged.
		if (option != 0 && option != 1 && option != 2) {
			System.out.println("ERROR:  not a valid scroll bar option!");
		} else {
			scrollBarOption = option;
		}
	}

	public XMLFileQueryInfo getXMLFileQueryInfo() {
		return xmlFileQueryInfo;
	}

	public void setXMLFileQueryInfo(XMLFileQueryInfo xmlFileQueryInfo) {
		this.xmlFileQueryInfo = xmlFileQueryInfo;
	}
	
	public boolean isAutoRotate() {
		return autoRotate;
	}

	public void setAutoRotate (boolean rotated) {
		this.autoRotate = rotated;
	}
	
	public boolean isReferenceAtTop() {
		return isReferenceAtTop;
	}

	public void setReferenceAtTop (boolean top) {
		this.isReferenceAtTop = top;
	}

	public boolean isPopupMenuEnabled() {
		return enablePopupMenu;
	}

	public void setPopupMenuEnabled (boolean enabled) {
		this.enablePopupMenu = enabled;
	}

	public boolean isTypeMenuEnabled() {
		return enableTypeMenu;
	}

	public void setTypeMenuEnabled (boolean enabled) {
		this.enableTypeMenu = enabled;
	}

	public boolean isDimMenuEnabled() {
		return enableDimMenu;
	}

	public void setDimMenuEnabled (boolean enabled) {
		this.enableDimMenu = enabled;
	}

	/**
	 * Takes a snapshot of mData together with the 2D flag and chart type; setDataAttribute loads
	 * one back into the same three parts.
	 */
	DataAttribute getDataAttribute() {
		return new DataAttribute(mData, is2DChart, chartType);
	}

	void setDataAttribute(DataAttribute ca) {
		ca.LoadAttribute(mData, is2DChart, chartType);
	}

	public final String getTitle() {
		return mainTitle.getString();
	}

	public final void setTitle(String mtitle) {
		mainTitle.setString(mtitle);
	}
	// null data line
	public final boolean getNullDataLine() {
		return showNulldataLine;
	}
	public final void setNullDataLine(boolean showNull) {
		showNulldataLine = showNull;
	}
	// using certain line style for null data
	public final boolean isApplyLineStyleToNullData() {
		return applyLineStyleToNullData;
	}
	
	public final void applyLineStyleToNullData(boolean applyLineStyleToNullData) {
		this.applyLineStyleToNullData = applyLineStyleToNullData;
	}
	// treat zero as null
	public final boolean isZeroAsNullData(){
		return this.zeroAsNullData;
	}
	public final void setZeroAsNullData(boolean zeroAsNullData){
		this.zeroAsNullData = zeroAsNullData;
	}
	public final boolean isNullDataAsZero(){
		return this.nullDataAsZero;
	}
	public final void setNullDataAsZero(boolean nullAsZero){
		this.nullDataAsZero = nullAsZero;
	}
	
	public final boolean getFormatHint(){
		return this.formatHint;
	}
	public final void setFormatHint(boolean formatHint){
		this.formatHint = formatHint;
	}

	// for the combo chart
	public int getComboType() {
		return comboType;
	}

	/**
	 * Storing the type alone is not enough; mData2 is rebuilt so the second dimension reflects the
	 * new combination.
	 */
	public void setComboType(int type) {
		comboType = type;
		reCreateMultiDimData2();
	}

	public int getComboSeries() {
		return comboSeries;
	}

	public void setComboSeries(int series) {
		comboSeries = series;
		reCreateMultiDimData2();
	}
	
	// x axis shift
	public final int get_xshift() {
		return x_shift;
	}

	public final void set_xshift(int shift) {
	    x_shift=shift;
	}
	
	public final int get_xlabelrow() {
		return xlabelrow;
	}
	/**
	 * Indices above 3 are routed to colDataAxis[index - 4] only when colDataAxis exists; otherwise
	 * the index goes to axis directly.
	 */
	public final boolean isLabelOutsidePlotArea(int axisIdx) {
		if(axisIdx>3&&this.colDataAxis!=null)
			return colDataAxis[axisIdx-4].isLabelOutsidePlotArea();
		return axis[axisIdx].isLabelOutsidePlotArea();
	}
	public final void setLabelOutsidePlotArea(int axisIdx, boolean flag) {
		if(axisIdx>3&&this.colDataAxis!=null)
			colDataAxis[axisIdx-4].setLabelOutsidePlotArea(flag);
		else
			axis[axisIdx].setLabelOutsidePlotArea(flag);
	}
	public final void set_xlabelrow(int num) {
		xlabelrow=num;
	}
	
	/**
	 * Sets explicit min, max and step, then turns autoscale off so the fixed values are used. Only
	 * the primary axis array is addressed here.
	 */
	public final void setAxisScale(int index, double min, double max, double step) {
		Axis axis = this.axis[index];
		axis.setMinScale(min);
		axis.setMaxScale(max);
		axis.setScaleStep(step);
		axis.autoscale=false;
	}

	/**
	 * Title colour and text accessors use only the primary axis array, so indices above 3 are not
	 * routed to colDataAxis.
	 */
	public final Color getAxisTitleColor(int index) {
		return axis[index].title.getColor();
	}

	public final void setAxisTitleColor(Color c, int index) {
		axis[index].title.setColor(c);
	}

	public final String getAxisTitle(int index) {
		return axis[index].getTitle();
	}

	public final void setAxisTitle(String atitle, int index) {
		axis[index].setTitle(atitle);
	}

	public final ColData[] getColData() {
		return colData;
	}

	public final Font getMainTitleFont() {
		return mainTitle.getFont();
	}

	public final void setMainTitleFont(Font f) {
		mainTitle.setFont(f);
	}

	public final int getMainTitleAngle() {
		return mainTitle.getAngle();
	}

	public final void setMainTitleAngle(int a) {
		mainTitle.setAngle(a);
	}

	public final Color getMainTitleColor() {
		return mainTitle.getColor();
	}

	public final void setMainTitleColor(Color c) {
		mainTitle.setColor(c);
	}

	/**
	 * Same index routing as isLabelOutsidePlotArea: index 6 with colDataAxis present reads
	 * colDataAxis[2].
	 */
	public final Font getAxisTitleFont(int index) {
		if(index>3 && this.colDataAxis!=null){
			return this.colDataAxis[index-4].title.getFont();
		}
		return axis[index].title.getFont();
	}

	/**
	 * The angle a is passed to the title's setFont with the font; resizeFont passes the current
	 * angle so that only the size changes.
	 */
	public final void setAxisTitleFont(int index, Font f, double a) {
		if(index>3 && this.colDataAxis!=null){
			this.colDataAxis[index-4].title.setFont(f, a);
		}else{
			axis[index].title.setFont(f, a);
		}
	}

	public final int getAxisTitleAngle(int index) {
		if(index>3 && this.colDataAxis!=null){
			return this.colDataAxis[index-4].title.getAngle();
		}
		return axis[index].title.getAngle();
	}

	public void setFontResizeRatio(float ratio) {
    	// Out-of-range ratios are ignored silently and the previous ratio is kept.
    	if (ratio >= 0 && ratio <= 3) {
    		fontResizeRatio = ratio;
    	}
    }
    
    public float getFontResizeRatio() {
    	return fontResizeRatio;
    }
    
    // scale > 0 increase, scale < 0 decrease
    public void resizeFont(float scale) {
    	// With no ratio configured, no font is touched.
    	if (fontResizeRatio == 0) return;
    	
    	// The factor grows linearly with scale: ratio 0.5 and scale 1 give 1.5; scale -1 gives
    	// 0.5, so a 12-point font becomes 18 or 6.
    	float widthRatio = 1.0f + scale*fontResizeRatio;
		setMainTitleFont(adjustFontSize(getMainTitleFont(), widthRatio));

		// The four primary axes are always scaled, both their titles and their ticker labels,
		// keeping each current angle.
		setAxisTitleFont(0, adjustFontSize(getAxisTitleFont(0), widthRatio),
				getAxisTitleAngle(0));
		setAxisTitleFont(1, adjustFontSize(getAxisTitleFont(1), widthRatio),
				getAxisTitleAngle(1));
		setAxisTitleFont(2, adjustFontSize(getAxisTitleFont(2), widthRatio),
				getAxisTitleAngle(2));
		setAxisTitleFont(3, adjustFontSize(getAxisTitleFont(3), widthRatio),
				getAxisTitleAngle(3));
		setTickerFont(0, adjustFontSize(getTickerFont(0), widthRatio),
				getTickerAngle(0));
		setTickerFont(1, adjustFontSize(getTickerFont(1), widthRatio),
				getTickerAngle(1));
		setTickerFont(2, adjustFontSize(getTickerFont(2), widthRatio),
				getTickerAngle(2));
		setTickerFont(3, adjustFontSize(getTickerFont(3), widthRatio),
				getTickerAngle(3));

		// Extra axes are visited by array position; entry i is addressed as axis index i + 4 so
		// that the getters and setters route it to colDataAxis, and null entries are skipped.
		if (this.colDataAxis != null) {
			for (int i = 0; i < colDataAxis.length; i++) {
				if (colDataAxis[i] != null) {
					setAxisTitleFont(i + 4, adjustFontSize(
							getAxisTitleFont(i + 4), widthRatio),
							getAxisTitleAngle(i + 4));
					setTickerFont(i + 4, adjustFontSize(getTickerFont(i + 4),
							widthRatio), getTickerAngle(i + 4));
				}
			}
		}

		// Legends are optional, so each is checked for null and keeps its current angle.
		if (legend != null)
			legend.setFont(adjustFontSize(legend.getFont(), widthRatio),
					legend.getAngle());
		if (legend2 != null)
			legend2.setFont(adjustFontSize(legend2.getFont(), widthRatio),
					legend2.getAngle());

		// scale the top value fonts
		setTopValueFont(adjustFontSize(getTopValueFont(), widthRatio),
				getTopValueAngle());
		// Second top-value font, scaled with the same factor as the first.
		setTopValueFont2(adjustFontSize(getTopValueFont2(), widthRatio),
				getTopValueAngle2());

		// pie chart fonts
		if (this.chartType == 6) {
			((sellerio.chart.IPieChart) this).getPieChart().setLabelFont(
					adjustFontSize(((sellerio.chart.IPieChart) this)
							.getPieChart().getLabelFont(), widthRatio));
			((sellerio.chart.IPieChart) this).getPieChart().setValueFont(
					adjustFontSize(((sellerio.chart.IPieChart) this)
							.getPieChart().getValueFont(), widthRatio));
			((sellerio.chart.IPieChart) this).getPieChart().setPercentFont(
					adjustFontSize(((sellerio.chart.IPieChart) this)
							.getPieChart().getPercentFont(), widthRatio));
		}

		// Annotation fonts are scaled one by one through the IAnnotation interface; a null list
		// returns from the method at that point.
		if (annotationSet != null) {
			Vector annotationList = annotationSet.getAnnotationList();
			if (annotationList == null)
				return;
			annotationList.trimToSize();
			for (int i = 0; i < annotationList.size(); i++) {
				((sellerio.util.IAnnotation) annotationList.elementAt(i))
						.setFont(adjustFontSize(
								((sellerio.util.IAnnotation) annotationList
										.elementAt(i)).getFont(), widthRatio));
			}
		}

		// Data table head and cell fonts are scaled only when a table is attached.
		if (gt != null) {
			gt.headFont = adjustFontSize(gt.headFont, widthRatio);
			gt.cellFont = adjustFontSize(gt.cellFont, widthRatio);
		}

		// Annotations attached to each data line are scaled too; a null data line list, or a null
		// annotation list on any line, returns from the method at that point.
		if (this.dataLineSet != null) {
			Vector datalineList = dataLineSet.getDataLineList();
			if (datalineList == null)
				return;
			datalineList.trimToSize();
			for (int i = 0; i < datalineList.size(); i++) {
				Vector annotations = ((sellerio.util.IDataLine) datalineList
						.elementAt(i)).getAnnotations();
				if (annotations == null)
					return;
				annotations.trimToSize();
				for (int j = 0; j < annotations.size(); j++) {
					((sellerio.util.IAnnotation) annotations.elementAt(j))
							.setFont(adjustFontSize(
									((sellerio.util.IAnnotation) annotations
											.elementAt(j)).getFont(),
									widthRatio));
				}
			}
		}
    }
    
    /**
     * Builds a new font from the old name and style with the size multiplied and truncated toward
     * zero: 12 times 1.25 is 15, and 11 times 1.5 (16.5) becomes 16.
     */
    public Font adjustFontSize(Font f, float ratio) {
		int size = (int) (f.getSize() * ratio);
		String name = f.getFontName();
		int style = f.getStyle();
		return new Font(name, style, size);
	}
    

	/**
	 * Legend visibility accessors dereference legend and legend2 directly, so those legends must
	 * exist when these are called.
	 */
	public final boolean getLegendState() {
		return legend.showLegend;
	}

	public final void setLegendState(boolean state) {
		legend.showLegend = state;
	}

	public final boolean getLegendState2() {
		return legend2.showLegend;
	}

	public final void setLegendState2(boolean state) {
		legend2.showLegend = state;
	}

	public final float getLegendXOffset() {
		return legend_XProp;
	}

	// the position of the legend is taken as winWidth*p and winHeight*p.
	public final void setLegendXOffset(float p) {
		legend_XProp = p;
		legend.setpos((int)(winWidth*legend_XProp),(int)(winHeight*legend_YProp));
	}

	public final float getLegendYOffset() {
		return legend_YProp;
	}

	/**
	 * Changes only the vertical fraction, then repositions from both fractions: winHeight 300 and
	 * 0.3 give y = 90.
	 */
	public final void setLegendYOffset(float p) {
		legend_YProp = p;
		legend.setpos((int)(winWidth*legend_XProp),(int)(winHeight*legend_YProp));
	}

	public final float getLegendXOffset2() {
		return legend2_XProp;
	}

	/**
	 * Same conversion for the second legend using legend2's own fractions.
	 */
	public final void setLegendXOffset2(float p) {
		legend2_XProp = p;
		legend2.setpos((int)(winWidth*legend2_XProp),(int)(winHeight*legend2_YProp));
	}

	public final float getLegendYOffset2() {
		return legend2_YProp;
	}

	public final void setLegendYOffset2(float p) {
		legend2_YProp = p;
		legend2.setpos((int)(winWidth*legend2_XProp),(int)(winHeight*legend2_YProp));
	}

	public final float getTitleXOffset() {
		return title_XProp;
	}

	/**
	 * Casting to int truncates: winWidth 401 times 0.5 gives 200.
	 */
	public final void setTitleXOffset(float p) {
		title_XProp = p;
		mainTitle.setpos(new Point3D((int)(winWidth*title_XProp),(int)(winHeight*title_YProp)));
	}

	public final float getTitleYOffset() {
		return title_YProp;
	}

	public final void setTitleYOffset(float p) {
		title_YProp = p;
		mainTitle.setpos(new Point3D((int)(winWidth*title_XProp),(int)(winHeight*title_YProp)));
	}

	/**
	 * A missing ticker reads as width 0, and setting a width on an axis without a ticker does
	 * nothing.
	 */
	public final int getTickerWidth(int index) {
		Ticker t = axis[index].ticker;
		return (t == null) ? 0 : t.twidth;
	}

	public final void setTickerWidth(int index, int width) {
		Ticker t = axis[index].ticker;
		if (t != null) {
			t.twidth = width;
		}
	}

	/**
	 * Same null handling as the width: no ticker reads as displacement 0 and the setter does
	 * nothing.
	 */
	public final int getTickerDisplacement(int index) {
		Ticker t = axis[index].ticker;
		return (t == null) ? 0 : t.displacement;
	}

	public final void setTickerDisplacement(int index, int disp) {
		Ticker t = axis[index].ticker;
		if (t != null) {
			t.displacement = disp;
		}
	}

	/**
	 * Toggles whether the background area is drawn, by flipping the area's own drawArea flag.
	 */
	public final boolean getBackgroundState() {
		return background.drawArea;
	}

	public final void setBackgroundState(boolean state) {
		background.drawArea = state;
	}

	public final Area getDesktopArea() {
		return desktopArea;
	}

	public final void setDesktopArea(Area da) {
		desktopArea = da;
	}

	/*
	 * --------------------- candle stick chart
	 */

	public void setCandleStick(boolean flag) {
		candleStick = flag;
	}

	public boolean getCandleStick() {
		return candleStick;
	}

	/**
	 * The width is stored unchecked; its default is 0.30.
	 */
	public void setCandleWidth(float width) {
		candleWidth = width;
	}

	public float getCandleWidth() {
		return candleWidth;
	}

	public void setCandleColors(Color upColor, Color downColor) {
		candleUpColor = upColor;
		candleDownColor = downColor;
	}

	public Color getCandleUpColor() {
		return candleUpColor;
	}

	public Color getCandleDownColor() {
		return candleDownColor;
	}

	public void setXAxisAtTop(boolean flag) {
		// x axis at top is not supported for these chart types
		if ((!is2DimChart()) 
				|| stackType(is2DimChart(), chartType) 
				|| chartType==15 
				|| chartType==3
				|| chartType==17
				|| chartType==16
				|| chartType==14
				|| chartType==7) flag = false;
		
		// The flag is copied onto both axes and the x ticker so they all agree on where the x axis
		// sits.
		this.xAxisAtTop = flag;
		this.a_x.xAtTop = flag;
		this.a_y.xAtTop = flag;
		this.a_x.ticker.onTop = flag;
	}

	public boolean isXAxisAtTop() {
		return xAxisAtTop;
	}

	/**
	 * When set, lines join points in the order the data was supplied rather than re-sorted.
	 */
	public void setLineInOriginalOrder(boolean flag) {
		connectLineOrder = flag;
	}

	public boolean isLineInOriginalOrder() {
		return connectLineOrder;
	}

	public final boolean getDataBorder() {
		return drawDataBorder;
	}

	public final void setDataBorder(boolean draw) {
		drawDataBorder = draw;
	}

	// For Bubble Chart
	public final boolean getBubbleAreaToValue() {
		return bubbleAreaRelativeToValue;
	}

	public final void setBubbleAreaToValue(boolean relative) {
		bubbleAreaRelativeToValue = relative;
	}

	public final boolean is3DBubblesDrawn() {
		return bubble3D;
	}

	public final int get3DBubblesLight() {
		return bubble3DLight;
	}

	/**
	 * Turning 3D bubbles on also turns translucency off; turning them off leaves translucency as
	 * it was. brightness is stored whether or not 3D is enabled.
	 */
	public final void set3DBubblesDrawn(boolean draw3D, int brightness) {
		bubble3D = draw3D;
		bubble3DLight = brightness;
		if (bubble3D) {
			this.setTranslucent(false);
		}
	}

	public final Point3D getGanttEndPoint() {
		return ganttEndPoint;
	}

	/**
	 * Holds a point for Gantt drawing; stored and returned as is.
	 */
	public final void setGanttEndPoint(Point3D endPoint) {
		ganttEndPoint = endPoint;
	}

	public final boolean isGanttArrowsDrawn() {
		return isGanttArrows;
	}

	/**
	 * Despite the parameter name, this sets only the Gantt arrow flag.
	 */
	public final void setGanttArrowsDrawn(boolean gantt3D) {
		isGanttArrows = gantt3D;
	}

	public final boolean isGanttDateTimeDisplay() {
		return ganttDateTime;
	}

	public final void setGanttDateTimeDisplay(boolean flag) {
		// The flag is mirrored into the x axis label format when that axis exists, then newSurface
		// is called so the change is drawn.
		ganttDateTime = flag;
		if (a_x!=null)
			a_x.displayLabelAsDate = flag;
		newSurface();
	}
	
	/**
	 * Only a getter is present here; displayByWeek keeps its default of false unless assigned
	 * directly.
	 */
	public final boolean isDisplayByWeek() {
		return displayByWeek;
	}
	
};
