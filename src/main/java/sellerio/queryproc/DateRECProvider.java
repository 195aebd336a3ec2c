/*
 * Buckets date and time values into steps of a time unit measured from a reference instant. The
 * same object acts as the collator, the rounding function and the step enumerator. The constructor
 * fixes the accepted range [ltVal, utVal) and the reference refVal from the optional bounds.
 * roundOff snaps in-range values to the step grid, and getEnumeration with nextElement walks the
 * grid between two bounds. The walk's state lives in the instance, so calling getEnumeration again
 * restarts it.
 */
package sellerio.queryproc;

import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

import sellerio.util.internal.DateTime;

class DateRECProvider 
	implements IRECProvider, ICollator, IRoundingFunc, Enumeration
{
	static final int MAX_ELEMENTS = 100;
    int sqlType;
    /**
     * The accepted range is ltVal inclusive to utVal exclusive, and it is open on either side when
     * that bound is missing.
     */
    long ltVal = Long.MIN_VALUE;
	long utVal = Long.MAX_VALUE;
	/**
	 * This is the origin, in epoch ms, from which roundOff counts whole steps.
	 */
	long refVal = 0;
	Date refTS;
	int  timeUnit;
	int  increment;
	boolean bRangeOnly;
	
	Date	nextTS;
	long 	eutVal;
	boolean complete = false;
	long 	
		unitMS;
	int 	count = 0;
						
	public DateRECProvider(Date lBound, Date uBound, 
						 int dateUnit, int dateUnitStep, int sqlType)
	{
		if (! (dateUnit >= 0 && dateUnit < 7))
			throw new IllegalArgumentException
				("Invalid time units " + dateUnit);
					 
		if (dateUnitStep <= 0) 
			dateUnitStep = 1;		
		
		if (lBound != null && uBound != null && lBound.after(uBound))
			throw new IllegalArgumentException("Date/time interval is empty");
 			 
   		this.timeUnit = dateUnit;
        this.increment = dateUnitStep;
    	this.sqlType = sqlType;
    	
    	unitMS = DateTime.getMilliseconds(timeUnit);
    	
    	// With no lower bound, the grid starts at the epoch shifted by the negated raw offset of
    	// the default time zone.
    	refVal = -1 * 
				TimeZone.getDefault().getRawOffset();
			
		if (lBound != null) { 
			ltVal = DateTime.approxDate(lBound, dateUnit).getTime();
			ltVal = getSQLDate(ltVal).getTime();
			refVal = ltVal;
		}
		
		refTS = new Timestamp(refVal);
		if (uBound != null )	
		{
 			utVal = DateTime.getDateVal(DateTime.approxDate(uBound, dateUnit), dateUnit, dateUnitStep);
			Date tTS = getSQLDate(utVal);
			utVal = tTS.getTime();
			if (lBound != null) {
				// The +1 lets roundOff accept tTS, whose time equals utVal and would otherwise
				// fail the exclusive upper check. utVal is then snapped to the grid that is
				// anchored at the lower bound.
				utVal += 1;
				utVal = ((Date)roundOff(tTS)).getTime();
			} else {
				// With only an upper bound, the grid is anchored at that bound instead.
				refVal = utVal;
				refTS = new Timestamp(refVal);
			}
		}
	}
	
	protected long getTSValue(Object value)
	{
		// Timestamp, java.sql.Date and Time are tested before java.util.Date because they extend
		// it. A java.sql.Date is rebuilt from its year, month and day, so its time of day is
		// dropped.
		if (value instanceof java.sql.Timestamp) {
			java.sql.Timestamp ts  = (java.sql.Timestamp)value;
			return ts.getTime();
		} else if (value instanceof java.sql.Date) {
			java.sql.Date sDate = (java.sql.Date)value;
			return new java.sql.Date(sDate.getYear(), sDate.getMonth(), 
									 sDate.getDate()).getTime();
		} else if (value instanceof java.sql.Time) {
			return ((java.sql.Time)value).getTime();					
		} else if (value instanceof java.util.Date) {
			return ((java.util.Date)value).getTime();
		} else {
			throw new IllegalArgumentException
				("Object " + value + " " + value.getClass() +  
				 " not an instance" + " of date/time");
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

	// Units up to 4 are rounded by fixed millisecond length, 5 by months, 6 by years
	public Object roundOff(Object val)
	{
		long roundedVal, 
			 tVal = getTSValue(val);
				
		if (tVal >= ltVal && tVal < utVal) 
		{			
			// In range-only mode the method checks membership but returns the value unrounded.
			if (bRangeOnly)
				return val;
			long units;
						
			if (timeUnit <= 4) {
			   	// floor keeps values before refVal in the earlier step. With a step of 5000 ms, a
			   	// value 12000 ms after refVal gives 2, and one 1000 ms before gives -1.
			   	units = (long)
			   		Math.floor(((double)(tVal - refVal)) / 
			   			(increment * unitMS));
			} else {
				Timestamp ts = new Timestamp(tVal);
				int modMonth, modYear;
					
				switch (timeUnit) {
					
				case 6:
					modYear = ts.getYear() - refTS.getYear(); 
					units = (long)
						Math.floor(
							((float)modYear) / increment);
					break;
					
				case 5:
					modYear = ts.getYear() - refTS.getYear();
					
					// This counts months since the reference. With a reference in March (month 2)
					// and a value in January of the next year, the result is 12 + 0 - 2 = 10, so a
					// 3-month step gives 3 units.
					modMonth = (12 * modYear) + ts.getMonth();
					modMonth -= refTS.getMonth(); 
					
					units = (long)
						Math.floor(
							((float)modMonth) / increment);
					break;
					
				default:
					return null;
				}
			}
						    
			roundedVal = 
				DateTime.getDateVal(refVal, timeUnit, increment * units);
													
			// The result takes the column's SQL type through getSQLDate.
			return getSQLDate(roundedVal);
		} 
		
		return null;  
	}
	
	Date getSQLDate(long dateMS)
	{
		switch (sqlType) {
		
		// DATE and TIME get their own classes, and every other type becomes a Timestamp.
		case Types.DATE:
			return new java.sql.Date(dateMS);
		case Types.TIME:
			return new Time(dateMS);					
		default:
			return new java.sql.Timestamp(dateMS);
		}
	}
	
	public ICollationKey getCollationKey(Object val)
	{
		return new DateCollationKey(val);
	}
	
	public class DateCollationKey
		implements ICollationKey
	{
		Date source;
		long value;
		
		public DateCollationKey(Object val)
		{
			value = getTSValue(val);
			source = (Date)val;
		}
		
		public int compareTo(ICollationKey other)
		{
			long oValue = ((DateCollationKey)other).value;
				
			return (value > oValue) ? 1 : 
					((value == oValue) ? 0 : -1);
		}

		public boolean equals(Object other)
		{
			long oValue = ((DateCollationKey)other).value;
				
			return (value == oValue);			
		}

		public int hashCode()
		{
			// Folds the 64-bit millisecond value into an int the same way Long.hashCode does, so
			// keys that are equal also hash alike.
			return (int)(value ^ (value >>> 32));			
		}
		
		public Object getSourceObject()
		{
			return source;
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

		long lbRefVal = getTSValue(
				DateTime.approxDate((Date)lbVal, timeUnit));
				
		eutVal = getTSValue(
				DateTime.approxDate((Date)ubVal,timeUnit));
			 			 
 		// Both bounds are approximated to the unit and passed through the column type before they
 		// are compared.
 		nextTS = getSQLDate(lbRefVal);
				  		
		long nVal = getTSValue(nextTS);
 		eutVal = getTSValue(getSQLDate(eutVal));
		
		complete = false;
		count = 0;
		// If the upper bound is at or before the start, the walk yields no elements.
		if (nVal >= eutVal)
			complete = true;
			                   	    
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
					
		Date tNext = nextTS;
		long tVal = 	
				DateTime.getDateVal(
					nextTS, timeUnit, increment);
		nextTS = getSQLDate(tVal);
			
		// The end bound is exclusive: the walk stops once the next value reaches eutVal.
		complete = tVal >= eutVal;
		// count caps the walk, so at most MAX_ELEMENTS + 1 = 101 values are returned.
		if (++count > MAX_ELEMENTS)
			complete = true;
			
		return tNext;
	}
}
