/*
 * Computes a reference line's position from the chart's data: the mean, the mean plus line_value
 * standard deviations, the minimum or the maximum, chosen by linetype 10 to 13. compute caches
 * that number in calculatedValue, and getPixelValue later maps the cached value to a pixel on the
 * y, x or secondary axis depending on chart type, so compute has to run first for the pixel to be
 * current. Each statistic calls setupArray first to load y from the primary or secondary data.
 */
package sellerio.chart;

import sellerio.util.IControlLine;

/**
 *  The properties of a ControlLine.
 */
public abstract class ControlLine extends HorzVertLine   implements IControlLine   {
	double calculatedValue;  //cached result of the last calculation


	/**
	 * Indexes line up with defaultNames and shortName, so linetypeMap[i] is the type whose short
	 * name is shortName[i].
	 */
	public static int[] linetypeMap={
		10,
		11,
		12,
		13,
	};

	public static final String[] defaultNames = 
    {"Average","Standard Deviation", "Minimum", "Maximum"	};

    protected  static final String shortName[] = 
		{"Control-Avg","Std-Dev","Min", "Max"};
		
	protected ControlLine(Chart ch, ControlLine line) {
		super(ch, line);
		series = line.series;
		useSubvalue = line.useSubvalue;
	}

	/**
	 * The copy is made by the chart's dataLineSet; its annotations are then repointed to the copy
	 * so they no longer reference this line.
	 */
	public Object clone() {
		ControlLine result = chart.dataLineSet.newControlLine(this);
		if (result.annoVector != null) {
			int n = result.annoVector.size();
			for (int i=0;i<n;i++) {
				((CAnnotation)result.annoVector.elementAt(i)).setReferenceObject(result);
			}
		}
		return result;
	}

	public static boolean isControlLine(int t) {
		int n = linetypeMap.length;
		int type = t;
		int i=0;
		boolean found = false;
		while (i<n) {
			if (linetypeMap[i++] == type) {found=true; break;}
		}
		return found;
	}

	/**
	 * Returns an empty string when t is not in linetypeMap.
	 */
	protected String getShortName(int t) {
		int n = linetypeMap.length;
		int type = t;
		int i=0;
		String str="";
		while (i<n) {
			if (linetypeMap[i] == type) {str = shortName[i]; break;}
			else i++;
		}
		return str;
	}

	/**
	Create a control line.
	@param ch the chart model
	*/
	public ControlLine(Chart ch) {
		super(ch);
		this.linetype = 10;
		this.coeff = 1;
    	chart = ch;
	}
	
	public ControlLine(Chart ch, int linetype,String title) {
		super(ch,linetype,title);
		this.linetype = linetype;
		this.title = title;
		this.coeff = 1;
    	chart = ch;
	}

	/**
	Sets whether the control line is calculated from the secondary data set
	instead of the primary one.
	*/
	public void useSecondaryValue(boolean use2) { 
		useSubvalue = use2;
	}
	/**
	 * Falls back to the primary data when there is no secondary set, does nothing for stacked
	 * chart types, and for dataDim other than 1 uses only the data of this line's series.
	 */
	private void setupArray() {	
		if (chart.mData2 == null) useSubvalue = false; //we cannot use secondary if no data
		boolean isXLOG = chart.a_x.logScale;
		boolean isYLOG = chart.a_y.logScale;
		MultiDimData md = useSubvalue ? chart.mData2 : chart.mData;
		if (!chart.stackType()) {
			if (chart.dataDim == 1) 
				getArray(isXLOG,chart.a_x.getBaseForLog(),
					isYLOG,chart.a_y.getBaseForLog(),md);
			else  
				getArray(isXLOG,chart.a_x.getBaseForLog(),
					isYLOG,chart.a_y.getBaseForLog(),md.multiData[findSeriesNo(series)]);
		} 
	}
	
	public double getAverage() {
		setupArray();
		double result = 0;
		for (int i =0;i<y.length;i++) 
			result += y[i];
		result /= y.length;
		return result;
	}
	/**
	 * Sample standard deviation, dividing by len - 1: for y = {2, 4, 6} the mean is 4, the squared
	 * deviations sum to 8, 8 / 2 = 4 and the result is 2.
	 */
	public double getStandardDev() {
	 	setupArray();
		double sum=0;
		int len = y.length;
		double result = 0;
		for (int i =0;i<len;i++) {
		 	sum += y[i];
		}
		double avg = sum/len;
		for (int i =0;i<len;i++) {
			result +=Math.pow((y[i]-avg),2);
		}
		return Math.sqrt(result/(len-1));	
	}	
	public double getMin() {
		setupArray();
		double result = y[0];
		for (int i =1;i<y.length;i++) {
			if (y[i] < result) result = y[i];
		}
		return result;
	}
	public double getMax() {
		setupArray();
		double result = y[0];
		for (int i =1;i<y.length;i++) {
			if (y[i] > result) result = y[i];
		}
		return result;
	}
	public double getCalculatedValue() {
		switch (linetype) {
			case 10: return getAverage();
			// With a mean of 4, a standard deviation of 2 and line_value 1.5 this gives 4 + 1.5 ×
			// 2 = 7.
			case 11: return getAverage()+line_value*getStandardDev();
			case 12: return getMin();
			case 13: return getMax();
			default: return 0;
		}
	}
	/**
	@see #getCalculatedValue
	*/
	public int getPixelValue() {
		if (chart.mData2 == null) useSubvalue = false; //we cannot use secondary if no data
		int result =0;
		// The horizontal test runs first, so a chart type matching both tests gets a y pixel; one
		// matching neither gives 0.
		if (showHorzLine()) result = getHortLineYPixel();
		else if (showVertLine()) result = getVertLineXPixel();
		return result;
	}
	public boolean invalidchart() {
		int type = chart.chartType;	
		 return type == 6 
			 || type == 17
			 || type == 16
			 || type == 4
			 || type == 5
			 || type == 15
			 || type == 8
			 || type == 11;
	}
	public final void compute() {
		// For these chart types calculatedValue keeps whatever it held before.
		if (invalidchart()) return;
		makeTitle();
		calculatedValue = getCalculatedValue();
	}
	public boolean showHorzLine() {
		int type = chart.chartType;	
		return type == 0
		 	|| type == 2 
			|| type == 12
			|| (type == 3 && chart.getLayout() == 0) //bar chart in vertical layout
			|| (type == 3 && !chart.is2DChart) 
			|| type == 7 
			|| type == 14
			|| type == 8 
			|| type == 4 
			|| type == 9 
			|| type == 10;
	}
	
	public boolean showVertLine() {
		int type = chart.chartType;	
		return 	type == 1
			 || (type == 3 && chart.is2DChart && chart.getLayout() == 1) 
			 || type == 5 
			 || type == 15
			 || type == 18;
	}
	
	protected int getHortLineYPixel() {
		// When based on the secondary data, the value is placed on the secondary axis a_s rather
		// than the y axis.
		if (useSubvalue) {
			return chart.a_s.stepsize.interpolatePixel2(calculatedValue);
		} else {
			return chart.a_y.stepsize.interpolatePixel2(calculatedValue);
		}
	}
	protected int getVertLineXPixel() {
		if (useSubvalue) {
			return chart.a_s.stepsize.interpolatePixel2(calculatedValue);
		} else {
			return chart.a_x.stepsize.interpolatePixel2(calculatedValue);
		}
	}
}
