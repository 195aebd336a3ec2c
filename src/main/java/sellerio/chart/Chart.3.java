/*
 * Abstract base that holds the configuration state a chart is drawn from: the two main axes,
 * per-column data and formats, the chart type code, the data dimensionality, and many display
 * options. These include step lines, drop bars, translucency, zoom, control ranges, dial angles,
 * locale and time zone. Several setters and queries read chartType, dataDim, mDataLen and orient
 * to size arrays or decide whether an option applies, so those fields must be set before calling
 * them. Locale and time zone changes are pushed into every colData entry's format. Changing the
 * layout swaps axis titles and ticker styling between a_x and a_y unless the caller suppresses it.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import sellerio.util.ControlRange;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IFormat;
import sellerio.util.IReferenceObj;
import sellerio.util.LocaleDateTimeFormat;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.internal.IOUtil;

public abstract class Chart implements IChartTypeConstants, IReferenceObj
{

public Axis a_x, a_y;

public boolean is2DChart = true; // used for setLayout

/** Hold ColData */
public ColData[] colData;

/** Specify the chart is 2-dim or 3-dim. */
public int dataDim = 1;

/** The chart's type. */
public int chartType;

/**
 * Lengths per data dimension; the step-line setters read index dataDim-1 or index 0 to size
 * selectStep, so the array must hold at least dataDim entries.
 */
public int[] mDataLen;

/** Column of the secondary values, negative if there is none. */
public int subvalueCol;

 	public boolean showPoint2 = false;

/** Specify whether a line series should be showed or not. */
    public boolean       
        showLine = false;

public boolean showStepLine = false;

public boolean showSeriesInTopLabel;

public boolean isShowSeriesInTopLabel()
	{ return showSeriesInTopLabel; }
public void showSeriesInTopLabel(boolean show)
	{ showSeriesInTopLabel = show; }

public boolean getStepLineState()
	{ return showStepLine; }
public boolean isSelectiveStepLineUsed()
	{ return isSelectiveStep; }


 	/**
 	 * Fills selectStep with the same flag for every slot. For type codes 8, 5 and 4 the length is
 	 * mDataLen[dataDim-1]; otherwise it is 1 when dataDim is at most 1, else mDataLen[0]. Example:
 	 * dataDim 2, mDataLen {3,5} gives 5 slots for type 8 and 3 for type 3. isSelectiveStep is left
 	 * unchanged.
 	 */
 	public void setStepLineState(boolean show)
	{
	showStepLine = show;
	int thisLen = 20;
	if((chartType == 8)
		||(chartType == 5)
	   ||(chartType == 4)) 
		thisLen = mDataLen[dataDim-1];
	else
		if(dataDim <= 1)
		thisLen = 1;
		else
		thisLen = mDataLen[0];
        
	selectStep = new boolean[thisLen];
	for(int i=0; i < thisLen; i++)
		selectStep[i] = showStepLine;
	}
public void setSelectiveStepLineState(boolean[] stepLineState)
	{ setSelectiveStepLineState(stepLineState, false);}

/**
 * Turns step lines on and copies the caller's flags into a new selectStep array, sized by the same
 * type-code rule as setStepLineState. Without doCroping, stepLineState must be at least that long
 * or the copy loop runs past its end. With doCroping, the copy stops at the shorter length, so
 * {true,false} against a computed 5 yields 2 slots.
 */
public void setSelectiveStepLineState(boolean[] stepLineState, boolean doCroping)
	{	
	isSelectiveStep = true;
	showStepLine = true;
	int thisLen = 20;
	if((chartType == 8)
		||(chartType == 5)
	||(chartType == 4)) 
		thisLen = mDataLen[dataDim-1];
	else
		if(dataDim <= 1)
		thisLen = 1;
		else
		thisLen = mDataLen[0];
	if(doCroping)
	    thisLen = Math.min(thisLen, stepLineState.length);
	selectStep = new boolean[thisLen];
	for(int i = 0; i < thisLen; i++)
		selectStep[i] = stepLineState[i];
	}
/**
 * Returns the held array itself, so writes into it change the chart's flags directly.
 */
public boolean[] getSelectiveStepLineState()
	{ return selectStep; }
 	
     	
public double stepRatio = 0.5; // 0 -> 1     		
public double getStepLineRatio()
	{ return stepRatio; }
/**
 * Clamps into [0.0105, 0.999999]; 1.5 becomes 0.999999 and 0 becomes 0.0105, so the ratio never
 * reaches either end.
 */
public void setStepLineRatio(double ratio)
	{ 
	if(ratio > 0.999999)
	  stepRatio = 0.999999d;
	else if(ratio < 0.0105)
	  stepRatio = 0.0105d;
	else
	  stepRatio = ratio; 
	 }

 	public boolean showStepLine2 = false;
 	public double stepRatio2 = 0.5; // 0 -> 1
  	public boolean getStepLineState2()
	{ return showStepLine2; }
  	public boolean isSelectiveStepLineUsed2()
	{ return isSelectiveStep; }
   	/**
   	 * Uses the same sizing rule as setStepLineState but writes the shared selectStep array.
   	 * Whichever of the primary or secondary setters runs last decides the stored per-series flags.
   	 */
   	public void setStepLineState2(boolean show)
	{
	showStepLine2 = show;
	int thisLen = 20;
	if((chartType == 8)
		||(chartType == 5)
	||(chartType == 4)) 
		thisLen = mDataLen[dataDim-1];
	else
		if(dataDim <= 1)
		thisLen = 1;
		else
		thisLen = mDataLen[0];
        
	selectStep = new boolean[thisLen];
	for(int i=0; i < thisLen; i++)
		selectStep[i] = showStepLine2;
	}
public void setSelectiveStepLineState2(boolean[] stepLineState)
	{ setSelectiveStepLineState2(stepLineState, false);}
/**
 * Also sets the shared isSelectiveStep flag and replaces selectStep, so the secondary and primary
 * selective getters return the same array.
 */
public void setSelectiveStepLineState2(boolean[] stepLineState, boolean doCroping)
	{	
	isSelectiveStep = true;
	showStepLine2 = true;
	int thisLen = 20;
	if((chartType == 8)
		||(chartType == 5)
	||(chartType == 4)) 
		thisLen = mDataLen[dataDim-1];
	else
		if(dataDim <= 1)
		thisLen = 1;
		else
		thisLen = mDataLen[0];
	if(doCroping)
	    thisLen = Math.min(thisLen, stepLineState.length);
	selectStep = new boolean[thisLen];
	for(int i = 0; i < thisLen; i++)
		selectStep[i] = stepLineState[i];
	}
public boolean[] getSelectiveStepLineState2()
	{ return selectStep; }
   	public double getStepLineRatio2()
	{ return stepRatio2; }
   	public void setStepLineRatio2(double ratio)
	{ 
	if(ratio > 0.999999)
	  stepRatio2 = 0.999999d;
	else if(ratio < 0.0105)
	  stepRatio2 = 0.0105d;
	else
	  stepRatio2 = ratio; 
	 }  	
 	

     	
/**
 * Per-series step line flags.
 */
    public boolean[] selectStep;
    /**
     * Set to true by both selective setters; the plain setStepLineState methods do not clear it.
     */
    public boolean isSelectiveStep = false;
    
    public boolean drawAreaUnderLine = false;
    	Color
        upAreaColor = Color.pink,
        downAreaColor = Color.green;
        
	/** Specify whether the area under line will be visible or not.<br>
	 * In default, it is invisible.<br>
	 * @param visible if true, show the area beneath a line.
	 */
	public void setAreaUnderLineVisible(boolean visible)
		{ drawAreaUnderLine = visible;}
	public boolean isAreaUnderLineVisible()
		{ return drawAreaUnderLine; }
	public void setAreaUnderLineColors(Color upper, Color lower)
	{ 
	upAreaColor = upper;
	downAreaColor = lower;
	}
    public Color getAreaUnderLineColorAbove()
		{ return upAreaColor; }
    public Color getAreaUnderLineColorBelow()
		{ return downAreaColor; }

public boolean dataDrawnOnTop = false;
	public void setDataDrawnOnTop(boolean data2D3DOnTop)
		{ dataDrawnOnTop = data2D3DOnTop; }
	public boolean isDataDrawnOnTop()
		{ return dataDrawnOnTop; }

public boolean bubble3D = false;

public DataLineSet dataLineSet = null;

private int zoomOption = -1;
/**
 * Zoom and scroll are refused for non-2D charts, time charts, charts with data lines, and charts
 * with a secondary value column. They are also refused for type codes 13, 6, 17, 18, 12 and 16.
 * Type 14 returns true at once when colDataAxis is null, skipping the later checks. Type 14 is
 * refused if any extra axis is set.
 */
public boolean isZoomScrollEnabled()
	{ 
	if(!is2DChart)
	  return false;
	if(isTimeChart())
	  return false;
	if((dataLineSet != null)
	&&(dataLineSet.getDataLineList() != null))
	if(dataLineSet.getDataLineList().size() > 0)
	   return false;
	if(subvalueCol >= 0)
	  return false;
	if(chartType == 13)
	  return false;
	if(chartType == 6)
	  return false;
	if(chartType == 17)
	  return false;
	if(chartType == 18)
	  return false;
	if(chartType == 12)
	  return false;
	if(chartType == 16)
	  return false;
	if(chartType == 14)
	   {
	   if(colDataAxis == null)
	     return true;
	   for(int i = 0; i < colDataAxis.length; i++)
	     if(colDataAxis[i] != null)
	       return false;
	   }		  
	if(chartType == 15)
	   {
	   if(orient == 1)
	    return false;
	   }	  
	
	// Type 3 is refused when orient is 1, drop bars are stored as on, or step lines are on. Any
	// other type except 2 is refused when showLine is set. Example: type 5 with showLine true
	// returns false.
	if(chartType == 3)
	   {
	   if(orient == 1)
	     return false;
	   if(showDropBarForLine)
	     return false;
	   if(showStepLine)
	     return false;
	   }
	else
	     if((chartType != 2) && showLine)
	     return false;
	
	return true;
	}
public int getZoomOption()
	{ return zoomOption; }
public void setZoomOption(int option)
	{ zoomOption = option; }	
	
/**
 * False for type codes 1, 18 and 5, and for type 15 while orient is 0; every other combination
 * counts as vertical.
 */
public boolean isVertical()
	{
	return((chartType != 1)
		&&((chartType != 15) || (orient != 0))
		&&(chartType != 18)
		&&(chartType != 5)
		);
	}



/*********  DIAL CHART  *********/

/** Specify the angle, used by DialChartBean, in degree, which the
 * dial shape begins to be drawn.
 */
private double startingAngleForDial = 0;
public double getStartAngleForDial()
	{ return startingAngleForDial; }
public void setStartAngleForDial(double startingAngle)
	{ startingAngleForDial = startingAngle; }

/** Specify the angle, used by DialChartBean, in degree, which the
 * dial shape stops drawing.
 */
private double endingAngleForDial = 360;
public double getEndAngleForDial()
	{ return endingAngleForDial; }
public void setEndAngleForDial(double endingAngle)
	{ endingAngleForDial = endingAngle; }

/**
 * Elements are cast to ControlRange by the thickness methods, so anything else placed in the list
 * causes a ClassCastException there.
 */
private Vector
	controlRangeList = new Vector<>(); // Vector<ControlRange>

public boolean isControlRangeEnabled()
	{
	return ((chartType != 6)
		&&(chartType != 16) && is2DimChart()); 
	}


public Vector getControlRangeList()
	{ return controlRangeList; }
public void setControlRangeList(Vector theControlRangeList)
	{ controlRangeList = theControlRangeList; }	

// the largest thickness among the control ranges
public int getControlRangeThickness()
	{
	// Starts at 0, so an empty list, or one with only non-positive thicknesses, yields 0.
	// Thicknesses 2, 5, 3 yield 5.
	int maxThickness = 0;
	for(int i = 0; i < controlRangeList.size(); i++)
		{
		int thickness = ((ControlRange)controlRangeList.elementAt(i)).getThickness();
		if(thickness > maxThickness)
			maxThickness = thickness;
		}
	return maxThickness;
	}
public void setControlRangeThickness(int thickness)
	{
	for(int i = 0; i < controlRangeList.size(); i++)
		((ControlRange)controlRangeList.elementAt(i)).setThickness(thickness);
	}

private double	radiusForInternalDial = 0;
public double getRadiusForInternalDial()
	{ return radiusForInternalDial; }
public void setRadiusForInternalDial(double radius)
	{ radiusForInternalDial = radius;}

/**
 * The setter stores nothing, so getCenterColorForDial always reports black.
 */
public void setCenterColorForDial(Color color)
	{ }
public Color getCenterColorForDial()
	{ return Color.black; }
 
private int orient = 0;

public void setLayout(int layout)
	{ setLayout(layout, false);}
/**
 * Swaps axis properties only when the new layout differs from the stored one and noSwap is false;
 * orient is stored in every case. Example: from 0, setLayout(1) swaps once, and a second
 * setLayout(1) changes nothing.
 */
public void setLayout(int layout, boolean noSwap)
	{
	if(!noSwap)
	  if(orient != layout)// swap values of the two xy-axes
	    swapAxisProperties();
	orient = layout;
	 } 

public int getLayout()
	{ return orient; }
	
  /**
   * Requires a_x, a_y and both titles to be non-null. The title objects themselves are exchanged,
   * then automatic titles get direction 2 on the y axis and 0 on the x axis.
   */
  void swapAxisProperties()
   	{
   	CString temp1 = a_x.title;
	a_x.title = a_y.title;
	a_y.title= temp1;
    if(a_y.title.automatic)
	a_y.title.setDirection(2);
	if(a_x.title.automatic)
	a_x.title.setDirection(0);
	
   	// Both ticker colors and fonts are read before any setter runs, so the values are exchanged
   	// rather than one overwriting the other.
   	Color tmp4Details = getTickerColor(0);
   	Color tmp4Details1 = getTickerColor(1);
	Font  tmp4Fonts = getTickerFont(0);
	Font  tmp4Fonts1 = getTickerFont(1);
	setTickerColor(0, tmp4Details1);
	setTickerColor(1, tmp4Details);
	setTickerFont(0, tmp4Fonts1);
	setTickerFont(1, tmp4Fonts);
   	}
   
protected Color surfaceColor = Color.red; // 3d
	
/**
* Returns the 3d Surface color of the chart.
*/
public Color get3DSurfaceColor()
	{ return surfaceColor; }


/**
* Setter method as above.
*/
public void set3DSurfaceColor(Color theColor)
	{ surfaceColor = theColor; }


 private boolean showDoubleValueForLine = false;
   /**
    * Label offsets are not kept at this level: the count is always 0, setters discard input, and
    * the getter returns a new zero Dimension.
    */
   public int countLabelOffset()
   {
   return 0;
   }
    public void setLabelOffset(int i, Dimension d)
    	{ }
    public void setLabelOffset(Dimension[] d)
    	{ }
	public Dimension getLabelOffset(int i)
    	{ return new Dimension(0,0);}

public void drawAxis(CGraphics g, Axis a)
   { }
	/**
	 * The stored flag counts only for type 3 with a secondary value column on a two-dimensional
	 * chart.
	 */
	public boolean isShowDoubleValueForLine()
	   { 
	   return (showDoubleValueForLine
	   		&&(chartType == 3) 
	   		&&(subvalueCol >= 0)
	   		&& is2DimChart()); 
	   }
	
	/**
	 * When eligible, second-series points are shown if show is true or were already shown, and
	 * hidden only when both are false. The flag itself is stored even when the chart is not
	 * eligible.
	 */
	public void setShowDoubleValueForLine(boolean show)
	{
	if((chartType == 3) 
   		&&(subvalueCol >= 0)
   		&& is2DimChart())
    if(show)
    	setPointState2(true);
    else if(showPoint2)
		setPointState2(true);
	else
		 setPointState2(false);
	showDoubleValueForLine = show;
	}
		private  boolean 
	    syncPointColor = true;
		public boolean isSyncPointColorForLine()
	        { return syncPointColor; }
		public void setSyncPointColorForLine(boolean sync)
	        {syncPointColor = sync;} 
		
	private boolean showDropBarForLine = false;
		/**
		 * Needs type 3, at least two dimensions, a two-dimensional chart, and mDataLen[0] of at
		 * least 2; otherwise it reports false whatever was stored.
		 */
		public boolean isShowDropBarForLine()
	   { 
	   return (showDropBarForLine 
	   	&& (chartType == 3) 
	   	&&(dataDim >= 2) 
	   	&& is2DimChart()
	   	&& (mDataLen[0] >= 2)); 
	   }
		/**
		 * setOffsetTicker is called only under the same eligibility test, while the flag is always
		 * stored.
		 */
		public void setShowDropBarForLine(boolean show)
	{
	if((chartType == 3) 
	   	&&(dataDim >= 2) 
	   	&& is2DimChart()
	   	&& (mDataLen[0] >= 2))
  		setOffsetTicker(show);
	showDropBarForLine = show;
	}
	
	private int dropBarSeries1 = 0;
	public int getDropBarSeries1()
	 { return dropBarSeries1; }
	 public void setDropBarSeries1(int series)
	 { dropBarSeries1 = series; }
	private int dropBarSeries2 = 1;
	public int getDropBarSeries2()
	 { return dropBarSeries2; }
	 public void setDropBarSeries2(int series)
	 { dropBarSeries2 = series; }
	private Color dropBarColor = Color.orange;
	public Color getDropBarColor()
	  {  return dropBarColor; }
	
	public void setDropBarColor(Color color)
	   { dropBarColor = color; } 
	
	private Color dropBarColor2 = Color.yellow;
	public Color getDropBarColor2()
	  {  return dropBarColor2; }
	
	public void setDropBarColor2(Color color)
	   { dropBarColor2 = color; } 

	private boolean dropBarBorder = false;
	public boolean getDropBarBorderState()
	  { return dropBarBorder;  }
	public void setDropBarBorderState(boolean border)
	   { dropBarBorder = border; }
	
	private boolean
	doTranslucent = false;
	
	/**
	 * Reports the stored flag only when IOUtil.isJava2D() is true, whereas isTranslucent returns
	 * the raw flag.
	 */
	public boolean isTranslucentSupport()
	  {
	  if(!IOUtil.isJava2D())
	   return false;
	return doTranslucent;  
	}
	public boolean isTranslucent()
	   {
	   return doTranslucent;
	   }
	/**
	 * Type 13 with bubble3D forces the flag off, so bubble3D must be set before this call for that
	 * rule to apply.
	 */
	public void setTranslucent(boolean isTranslucent)
	{ 
	if((chartType == 13) && (bubble3D))
	  doTranslucent = false;
	else
	   doTranslucent = isTranslucent; 
	}

public Axis[]
	colDataAxis = null;// axes other than (a_x, a_y)

	private boolean drawSeriesOnCategoryAxis = false;
               
    public boolean isDrawSeriesOnCategoryAxis()
    {
    return drawSeriesOnCategoryAxis;
    }
    
   /**
    * Specify whether to draw the series on the category axis.
    */
    public void setDrawSeriesOnCategoryAxis(boolean isDrawSeriesOnCategory)
   	{
   	// For charts that are not two-dimensional, newSurface() runs after the flag changes.
   	drawSeriesOnCategoryAxis = isDrawSeriesOnCategory;
   	if(!is2DimChart())
    	{
    	newSurface();
    	}
   	}
   
    public boolean showShadowOnLine = true;

	public boolean isShowShadowOnLine() { return showShadowOnLine; };
	public void setShowShadowOnLine(boolean flag) { showShadowOnLine = flag; };
	
	/** Same as above, but used for the points or markers.
	 */

	private boolean showShadowOnPoint = true;
	
	public boolean isShowShadowOnPoint() { return showShadowOnPoint; };
	public void setShowShadowOnPoint(boolean flag) { showShadowOnPoint = flag; };

public boolean drawBorderForWMF = true;
	public boolean isDrawBorderForWMF()
	{ return drawBorderForWMF; }
	public void setDrawBorderForWMF(boolean drawBorder)
	{ drawBorderForWMF = drawBorder;  }

	private Locale locale;
	public Locale getLocale()
	  {  return locale; }
	
	/**
	 * colData must be non-null. The locale is stored as given, but a null locale leaves every
	 * format unchanged because the static helper returns early.
	 */
	public void setLocale(Locale locale)
	   { 
       this.locale = locale;
       for(int i = 0; i < colData.length; i++)
	      setLocale(colData[i].dataFormat, this.locale);
	   }

	/**
	 * Only LocaleNumericFormat and LocaleDateTimeFormat take the locale; any other IFormat, or a
	 * null argument, is ignored.
	 */
	public static void setLocale(IFormat format, Locale locale)
	  {
	  if((locale == null)||(format == null))
	    return;
	  if(format instanceof LocaleNumericFormat)
	    ((LocaleNumericFormat)format).setLocale(locale);
	  else if(format instanceof LocaleDateTimeFormat)
	    ((LocaleDateTimeFormat)format).setLocale(locale);
	  }  

	private TimeZone timeZone;
	public TimeZone getTimeZone()
	  {  return timeZone; }
	
	/**
	 * colData must be non-null; each entry's format receives the zone through the static helper
	 * below.
	 */
	public void setTimeZone(TimeZone zone)
	   { 
       this.timeZone = zone;
       for(int i = 0; i < colData.length; i++)
	      setTimeZone(colData[i].dataFormat, this.timeZone);
	   }
	
	/**
	 * Only LocaleDateTimeFormat takes a time zone; numeric and other formats are skipped, as are
	 * null arguments.
	 */
	public static void setTimeZone(IFormat format, TimeZone zone)
	  {
	  if((zone == null)||(format == null))
	    return;
	  if(format instanceof LocaleDateTimeFormat)
	    ((LocaleDateTimeFormat)format).setTimeZone(zone);
	  } 
	
/**
 * Does nothing at this level.
 */
public void doTypeMapping()
	{}
}
