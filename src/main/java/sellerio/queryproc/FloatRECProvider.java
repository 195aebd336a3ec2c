/*
 * Buckets numeric values into fixed-width steps measured from a reference value. The same object
 * acts as the collator, the rounding function and the step enumerator. The constructor sets the
 * accepted range [lbVal, ubVal) and the origin refVal from the optional bounds. roundOff snaps
 * in-range values to the grid, and getEnumeration with nextElement walks upward from the lower
 * bound. The walk's state lives in the instance, so a new getEnumeration call restarts it.
 */
package sellerio.queryproc;

import java.sql.Types;
import java.util.Enumeration;

class FloatRECProvider 
	implements IRECProvider, ICollator, IRoundingFunc, Enumeration
{
    int sqlType;
    double lbVal = -Double.MAX_VALUE;
	double ubVal = Double.MAX_VALUE;
	double refVal;
	double increment;
	double nextVal;
	Number nextObj;
	double eubVal;
	boolean bRangeOnly;
	
	boolean complete = false;
	int count = 0;
		
	public FloatRECProvider(Number lBound, Number uBound, 
							double discreteVal, int sqlType)
	{
		// A non-positive step becomes 0, which turns rounding off and leaves roundOff as a range
		// check only.
		increment = (discreteVal > 0) ? discreteVal : 0;
		this.sqlType = sqlType;

		if (lBound != null) {
			lbVal = lBound.doubleValue();
			refVal = lbVal;			
		}

		if (uBound != null) {
			ubVal = uBound.doubleValue();

			if (lBound != null) {
				// Raising ubVal first lets roundOff accept uBound itself, and that snapped value
				// plus one step then closes the range. With bounds 0 and 10 and a step of 3, 10
				// rounds to 9.0 and ubVal becomes 12.
				ubVal += 1;
				ubVal = ((Number)roundOff(uBound)).doubleValue();
				ubVal += increment;
			} else {
				// With only an upper bound, the grid is anchored at that bound. With no bounds at
				// all, refVal stays 0.
				refVal = ubVal;
			}
		}
	}

	public boolean isRangeOnly()
	{
		return bRangeOnly;
	}

	public void setRangeOnly(boolean bRangeOnly)
	{
		this.bRangeOnly = bRangeOnly;
	}
		
	public Object roundOff(Object value)
	{
		double dVal = ((Number)value).doubleValue();
		
		if (dVal < lbVal || dVal >= ubVal) 
			return null;
		
		if (!bRangeOnly && increment != 0.0) {			
			// floor rounds toward negative infinity, so with refVal 0 and a step of 2, 7.5 becomes
			// 6.0 and -1 becomes -2.0.
			long units = (long)Math.floor((dVal - refVal) / increment);
		
			dVal = refVal + (units * increment);
			value = getNumericValue(dVal);
		}
		
		return value;  
	}
	
	Number getNumericValue(double value)
	{		
		// BigDecRECProvider overrides this method to accept DECIMAL and NUMERIC instead.
		switch (sqlType) {
		case Types.FLOAT:
		case Types.DOUBLE:
			return new Double(value);
		
		case Types.REAL:
 			return new Float((float)value);
		
		default:
			throw new IllegalArgumentException(
					"Invalid SQL type: " + sqlType);
		}			
	}
 	
    public ICollator getCollator()
    {
    	return this;			
    }
    
    public IRoundingFunc getRoundingFunc()
    {
    	return this;
    }
    
	public Enumeration getEnumeration(Object lbVal, Object ubVal)
	{
		if (lbVal == null || ubVal == null)
			throw new IllegalArgumentException(
				"Bounds for enumeration may not be null!");
				
 		if (!(lbVal instanceof Number) || !(ubVal instanceof Number))
 			throw new IllegalArgumentException(
				"Non-numeric bounds specified!");

		Number nLb = (Number)lbVal, nUb = (Number)ubVal;
		
		complete = false;
		count = 0;
				
 		// The first element is the lower bound object itself; later elements are built by
 		// getNumericValue.
 		nextObj = nLb;
		nextVal = nLb.doubleValue();
 		eubVal = nUb.doubleValue();
  				  	    
    	return this;		
	}

	public boolean hasMoreElements()
	{
		return !complete;
	}
	
	public Object nextElement()
	{
		if (complete) 
			return null;
					
		Number tNext = nextObj;
		nextVal += increment;
		nextObj = getNumericValue(nextVal);
		// The end bound is exclusive. The MAX_ELEMENTS cap inherited from IRECProvider also ends a
		// walk whose step is 0, since nextVal never advances then.
		complete = nextVal >= eubVal;
		
		if (++count > MAX_ELEMENTS)
			complete = true;
			
		return tNext;
	}

	public class FloatCollationKey
		implements ICollationKey
	{
		Number source;
		double value;
		
		/**
		 * Values closer together than this absolute tolerance compare as equal and test as equal.
		 */
		double DIFF = 1.0e-13;
		
		public FloatCollationKey(Object val)
		{			
			source = (Number)val;
			value = source.doubleValue();
		}
		
		public int compareTo(ICollationKey other)
		{
			double oValue = ((FloatCollationKey)other).value;
			double valDiff = value - oValue;
			
			if (Math.abs(valDiff) < DIFF) 
				return 0;
			else return valDiff > 0 ? 1 : -1;
		}

		public boolean equals(Object other)
		{
			double oValue = ((FloatCollationKey)other).value;

			return (Math.abs(oValue - value) < DIFF);
		}

		public int hashCode()
		{
			// equals() compares within a tolerance, so every key shares one hash
			return 0;			
		}
		
		public Object getSourceObject()
		{
			return source;
		}
	}
	
	public ICollationKey getCollationKey(Object val)
	{
		return new FloatCollationKey(val);
	}
}
