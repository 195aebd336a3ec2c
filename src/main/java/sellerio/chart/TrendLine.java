package sellerio.chart;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.ITrendLine;
import sellerio.util.Point_2D;
import sellerio.util.Position;

abstract public class TrendLine extends DataLine implements ITrendLine {
	public static int[] lineTypeMap={ 0	,
								1	,
								2	,
								3		,
								4			,
								5			,
								6			,
								7	,
								8	,
								9		,
								17		};

	/** Default names for all legal trendline types.
	 */
	public static final String[] defaultNames = {
								"Polynomial",
								"Exponential" ,
								"Logarithmic", 
								"Power",
								"Simple Moving Average",
								"Exponential Moving Average",
								"Triangular Moving Average",
								"Horizontal line",
								"Vertical line",
								"Cubic B-Spline",
								"Normal Curve"
								};
	
	
	 /** Short names of all legal trendline types, in the order of lineTypeMap. */
	protected final static String[] shortName = {
		"Poly" ,
		"Exp" ,
		"Log" ,
		"Pow" ,
		"Avg" ,
		"Exp-Avg" ,
		"Tri-Avg" ,
		"Horz" ,
		"Vert" ,
		"B-Spline" ,
		"Norm"
		};

	public static boolean isTrendLine(int iType)
	{
		boolean retval = false;

		for( int i = 0; i < lineTypeMap.length; i++ )
			if( lineTypeMap[ i ] == iType )
			{
				retval = true;
				break;
			}
		return retval;
	}

	/** Returns a short alphabetic name of a trend line in shorthand notation.
	 */
	protected String getShortName(int trendLineType)
	{
		String	label = "";
		
		for( int i = 0; i < lineTypeMap.length; i++ )
			if( lineTypeMap[ i ] == trendLineType )
			{
				label = shortName[ i ];
				break;
			}
		return label;
	}

	/*******************************************************************************/
	/********************************MEMBER VARIABLES*******************************/
	/*******************************************************************************/
	
	protected int chartMaxX;
	protected int chartMaxY;
	protected int absPosX = 0;
	protected int absPosY = 0;
	
	protected transient boolean calculatemode = false; // used in case of position request

  /*******************************************************************************/
  /********************************CONSTRUCTORS***********************************/
  /*******************************************************************************/

	/** Place holder constructor for deserialization
	 */
	public TrendLine(Chart pc){
		this.chart = pc;
	}
	
	protected TrendLine( Chart pc, TrendLine templine)
	{
		this.chart = pc;

		linetype = templine.linetype;
		title = templine.title;
		setCoeff(templine.coeff);
		thickness = templine.thickness; 
		hlco_value = templine.hlco_value;
		positive_line = templine.positive_line;
		series = templine.series;
		color = templine.color;

		hideTitle = templine.hideTitle;
		useSubvalue = templine.useSubvalue;
		line_value = templine.line_value;
		showValue = templine.showValue;
		valueHint = templine.valueHint;
		
		lineStyle = templine.lineStyle;
		
		Vector another = templine.annoVector;
	 	int size = (another==null) ? 0 : another.size();
	 	
	  if( size > 0 ) {
	 	  annoVector = new Vector();
	 	  CAnnotation ac;
	 	  for(int i=0; i < size; i++) {
	 	    ac = ((CAnnotation)(another.elementAt(i))).copy(chart);
	 	    ac.setReferenceObject(this);
	 	    annoVector.addElement(ac);
	 	  }
	  }
	}
	
	
	public Object clone() {
		TrendLine tl= chart.dataLineSet.newTrendLine( this );
		if ( tl.annoVector != null )	{
			int l= tl.annoVector.size();
			for ( int i=0; i < l; i++ )
				((CAnnotation)(tl.annoVector.elementAt(i))).setReferenceObject( tl );
		}
		return tl;
	}
	
	public TrendLine( Chart p_chart, int linetype, int n, String title ) 
	{
		this.chart =p_chart;
		this.linetype = linetype;
		this.title = title;
		setCoeff(n);
	}

	public final void setCoeff(int n)
	{
		if( linetype>=1 && linetype <= 3 )
		{
			// non adjustable
			coeff = 1;
		}
		else if ( linetype >= 4 )
		{
			// moving average and later types: at least 1
			coeff = (n <=1 )? 1: n;
		}
		else
		{
			// >=0 always
			coeff = (n < 0) ? 0 : n;
		}
	}
	
	public final void setLineType(int t)
	{
		linetype = (t>=0 && t<= 17)? t: 0;
		setCoeff(coeff);	
	}

	/**
	 * Return the average series value for the Normal or Horizontal trend line.
	 */
	public double getMean()
	{
		return 0.0;
	}
	
	/**
	 * Return the standard deviation of the series value for the Normal or Horizontal trend line.
	 * @return calculated standard deviation
	 */
	public double getStandardDev()
	{
		return 0.0;
	}
	/**
	 * Draws standard deviation line; not supported by this class.
	 * @param color line color
	 * @param stdv standard score value
	 * @param lineTit line title
	 */
	public void drawStandardDevLine( Color color, double stdv, String lineTit)
	{
		System.out.println("Standard Deviation Line is not supported!");
	}
	/**
	 * Find the smallest data value for the Normal distribution or Horizontal line
	 * @return smallest data value
	 */
	public double getMin() { return 0.0; }
	
	/**
	 * Find the largest data value for the Normal distribution or Horizontal line
	 * @return largest data value
	 */
	public double getMax() { return 0.0; }
	
	/**
	 * Return the cumulative probability of the standard Normal distribution at Z,
	 * using a rational approximation. Values of |Z| above 12.7 return 0 or 1.
	 */
	public double getProbability(double Z)
	{
		double rez = 0;

		double Z1, expterm, term1, term2;
		
		// List of constants:

		double constants1[] = { 0.5, 0.398942280444, 0.399903438504, 5.75885480458, 
	    29.8213557808, 2.62433121679, 48.6959930692, 5.92885724438 };
		double constants2[] = { 0.398942280385, 0.000000038052, 1.00000615302,
	    0.000398064794, 1.98615381364, 0.151679116635, 5.29330324926, 
	    4.8385912808, 15.1508972451, 0.742380924027, 30.789933034, 
	    3.99019417011 };
																						  
		double x = Math.abs( Z );

		Z1 = constants1[ 0 ] * x * x;

		expterm = Math.exp( -Z1 );

		term1 = constants2[ 0 ] * expterm;

		if( x > 12.7 )
		{
			rez = (Z > 0) ? 1.0 : 0.0;
		}
		else if( x > 1.28 )
		{
		 	rez = term1 / ( x - constants2[ 1 ] + constants2[ 2 ] / 
		    ( x + constants2[ 3 ] + constants2[ 4 ] /
		      ( x - constants2[ 5 ] + constants2[ 6 ] /
		        ( x + constants2[ 7 ] - constants2[ 8 ] /
		          ( x + constants2[ 9 ] + constants2[ 10 ] /
		            ( x + constants2[ 11 ] ) ) ) ) ) );
		      
		 	if( Z > 0 )
		    rez = 1 - rez;
  
		}
		else
		{
			term2 = constants1[ 0 ] - x * ( constants1[ 1 ] - 
				constants1[ 2 ] * Z1 / ( Z1 + constants1[ 3 ] - constants1[ 4 ] / ( Z1 + 
	                      constants1[ 5 ] + constants1[ 6 ] / ( Z1 + constants1[ 7 ] ) ) ) );

			rez = Z >0.0 ? 1.0-term2 : term2;
		}	
		return rez;

	}
	
	// Inverse normal distribution (a.k.a. probit function)
	// That is, given the probability, return the Z-score.
	// Note: 0 < p < 1
	public double getInverseNorm( double p )
	{
		double rez = 0;

		boolean notValid = false;

		if( p <= 0 )
		{
			notValid = true;	
		}
		else if( p >= 1 )
		{
			notValid = true;
		}

		if( notValid )
		{
			System.out.println( p+" is not a valid probability value!" );
			System.out.println( "Value needs to be between 0 and 1, exclusive." );
		}
		else
		{
			// Rational approximation of the inverse normal distribution function.

			double[] a = {
  			-3.969683028665376e+01,
  			 2.209460984245205e+02,
  			-2.759285104469687e+02,
  			 1.383577518672690e+02,
  			-3.066479806614716e+01,
  			 2.506628277459239e+00
  		};

 			double[] b = {
  			-5.447609879822406e+01,
  			 1.615858368580409e+02,
  			-1.556989798598866e+02,
  			 6.680131188771972e+01,
  			-1.328068155288572e+01
  		};

  		double[] c = {
  			-7.784894002430293e-03,
  			-3.223964580411365e-01,
  			-2.400758277161838e+00,
  			-2.549732539343734e+00,
  			 4.374664141464968e+00,
  			 2.938163982698783e+00
  		};

  		double[] d = {
  			7.784695709041462e-03,
  			3.224671290700398e-01,
  			2.445134137142996e+00,
  			3.754408661907416e+00
  		};

  		double pLow = 0.02425, pHigh = 1 - pLow;
  		double q, t;

  		if( p < pLow )
			{
			  // Rational approximation for lower region.
			  q = Math.sqrt( -2 * Math.log( p ) );
			  rez = ( ( ( ( ( c[ 0 ] * q + c[ 1 ] ) * q + c[ 2 ] ) * q + c[ 3 ] ) * q + c[ 4 ] ) * q + c[ 5 ] ) /
			          ( ( ( ( d[ 0 ] * q + d[ 1 ] ) * q + d[ 2 ] ) * q + d[ 3 ] ) * q + 1 );
   		}
   		else if( p <= pHigh )
   		{
		  	// Rational approximation for central region.
		    q = p - 0.5;
		    t = q * q;
		    rez = ( ( ( ( ( a[ 0 ] * t + a[ 1 ] ) * t + a[ 2 ] ) * t + a[ 3 ] ) * t + a[ 4 ] ) * t + a[ 5 ] ) * q / 
		         ( ( ( ( ( b[ 0 ] * t + b[ 1 ] ) * t + b[ 2 ] ) * t + b[ 3 ] ) * t + b[ 4 ] ) * t + 1 );
			}
		  else
		  {
		    // Rational approximation for upper region.
				q = Math.sqrt( -2 * Math.log( 1 - p ) );
		    rez = -( ( ( ( ( c[ 0 ] * q + c[ 1 ] ) * q + c[ 2 ] ) * q + c[ 3 ] ) * q + c[ 4 ] ) * q + c[ 5 ] ) / 
		           ( ( ( ( d[ 0 ] * q + d[ 1 ] ) * q + d[ 2 ] ) * q + d[ 3 ] ) * q + 1 );
		  }
	  }

		return rez;
	}

	/*******************************************************************************/
	/**********************************DRAW LINE************************************/
	/*******************************************************************************/
	
	/**
	 * Checks whether line is valid under given circumstances
	 * @return if TrendLine is invalid given the current chart type
	 */

	public boolean invalidchart(){
		if((!chart.is2DChart) && (!horzVertType(linetype)) || 
		   chart.chartType == 6 ||
		   chart.chartType == 16||
		   chart.chartType == 17 ||
		   chart.chartType == 15 ||
		   (chart.chartType == 3 && chart.getLayout() == 1))
		  return true;
		else
			return false;
	}

	/**
	 * Checks whether line is valid based on the static method
	 * which accepts a chart as a parameter(usually when there is no instance of
	 * TrendLine
	 * @return if TrendLine is invalid given the current chart type
	 */

	public static boolean invalidchart(Chart ch){
			if((!ch.is2DChart) ||
			   ch.chartType == 6 ||
			   ch.chartType == 15||
			   ch.chartType == 16 ||
			   ch.chartType == 17 ||
			   (ch.chartType == 3 && ch.getLayout() == 1))
			  return true;
			 else
			 	return false;
		 }
		
	
	protected void fillLine( CGraphics g, int xs, int ys, int xe, int ye, int pointnum )
	{
		g.fillLine( xs,ys,xe,ye,pointnum, lineStyle );
	}

	
	protected static boolean averageType( int ltype ){
		return ltype >= 4 && ltype <= 6;
	}
	
	protected static boolean horzVertType( int ltype ){
		return ltype == 7 || ltype == 8; 
	}
	
	
	protected void setAbsPosition( int xPixel, int yPixel){
		if( xPixel > chartMaxX || yPixel > chartMaxY )
			return;
		absPosX = xPixel;
		absPosY = yPixel;
	}
	
	abstract protected Point_2D getAbsPosition();
	
	/** Returns the position of this line as a fraction of the window width/height,
	  clamped to the range 0..1 */
	public Position getReferencePosition()
	{
		if ( linetype == 7 || linetype == 8 ) {
			if ( chart.cgraphics == null )
				  chart.cgraphics= new CGraphics( null, chart.component, chart.winHeight, chart.winWidth, chart);
			// recalculate chart data area for scaling purposes
			chart.ComputeCoord(chart.cgraphics, chart.chartxorigin, 
				chart.chartxorigin + chart.chartwidth,
				chart.chartyorigin, chart.chartheight + chart.chartyorigin);

		}
		
		int x1=0,y1=0;
		
		calculatemode = true;
		drawLine(null);
		calculatemode = false;
		Point_2D p2 = getAbsPosition();
		int x= (int)p2.getX();
		int y= (int)p2.getY();
		float wx= (float)x / chart.winWidth;
		float wy= (float)y / chart.winHeight;
		
		if ( wx < 0 ) wx = 0;
		else if ( wx > 1 ) wx = 1;
		if ( wy < 0 ) wy = 0;
		else if ( wy > 1 ) wy = 1;
		
		return new Position( wx, wy );
	}
	
	protected void drawLimitLine( CGraphics g, int x1, int y1, int pt, int category, int value, int type) {
			if(calculatemode)
			    return;
			super.drawLimitLine(g,x1,y1,pt,category,value, type);
	}
/** Serialize the class
 */
	 
	protected void write(DataOutput dataOut) throws IOException{
	}

/** Deserialize the class
 */
	protected void read(DataInput dataIn, int version) throws IOException{
	}	
}
