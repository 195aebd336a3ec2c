/*
 * Maps integer column values onto fixed-width buckets within an optional range and enumerates
 * bucket starts. The constructor fixes the range and the bucket origin. roundOff floors a value to
 * its bucket start, or returns null outside the range. getEnumeration and nextElement step from a
 * start value by the increment. One instance serves as rounding function, collator and
 * enumeration, so enumeration state is shared and reset by each getEnumeration call.
 */
package sellerio.queryproc;

import java.sql.Types;
import java.util.Enumeration;

/**
 * This class helps transform an incoming key into its
 * corresponding roll-up category when dealing with 
 * integer-based columns.
 */
class IntRECProvider implements IRECProvider, ICollator, IRoundingFunc, Enumeration{
	long lbVal   = Long.MIN_VALUE;
	long ubVal   = Long.MAX_VALUE;
	/**
	 * Buckets are aligned to this value: the lower bound when given, else the upper bound, else
	 * zero.
	 */
	long refVal; // reference for rounding categories
	long increment; // increment
	long nextVal , eubVal; // for enumerator
	int  sqlType;
	Number nextObj; // for enumerator
	boolean bRangeOnly;
	boolean complete = false;
	int count=0;
	/**
	 * @param lbVal inclusive lower bound
	 * @param ubVal upper bound
	 * @param incr rounding interval amount
	 * @param sqlType SQL type of column.
	 */
	public IntRECProvider(
		Number lbVal,
		Number ubVal,
		long incr,
		int sqlType) {
		// A non-positive increment becomes 0, which makes roundOff return values unchanged.
		this.increment = (incr > 0) ? incr : 0;
		this.sqlType = sqlType;
		if(lbVal!=null){
			this.lbVal  = lbVal.longValue();
			this.refVal = this.lbVal;
		}
		if(ubVal!=null){
			this.ubVal = ubVal.longValue();
			if(lbVal!=null){
				// Widening by one lets roundOff accept the upper bound itself; the bound then
				// moves to the end of that value's bucket. For example lb 0, ub 25 and incr 10
				// give 26, then a bucket start of 20, then an exclusive bound of 30.
				this.ubVal +=1;
				// fit the roundOff function 
				this.ubVal = ((Number)roundOff(ubVal)).longValue() + 
								this.increment;
			}else{
				// With only an upper bound, buckets end exactly at it and it stays exclusive.
				this.refVal = this.ubVal;
			}
		}
	}
	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRECProvider#isRangeOnly()
	 */
	public boolean isRangeOnly() {
		return bRangeOnly;
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRECProvider#setRangeOnly(boolean)
	 */
	public void setRangeOnly(boolean b) {
		this.bRangeOnly = b;
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRoundingFunc#roundOff(java.lang.Object)
	 */
	public Object roundOff(Object orig) {
		long origVal = ((Number)orig).longValue();
		if(origVal >= lbVal && origVal < ubVal){
			if(this.bRangeOnly || this.increment==0){
				return orig;
			}else{
				long n = (origVal-refVal)/increment;
				// Java division truncates toward zero, so a negative remainder steps n down to get
				// a floor. With refVal 0 and increment 10, -3 gives n 0 and remainder -3, so n
				// becomes -1 and the bucket starts at -10.
				if((origVal-refVal)%increment < 0) n--;
				long roundOff = refVal + increment * n;
				return getNumericValue(roundOff);
			}
		}else{
			return null;
		}
	}
	/**
	 * Boxes into the wrapper matching the column's SQL type, narrowing by plain cast.
	 */
	Number getNumericValue(long value){
		switch(sqlType){
			case Types.BIGINT :
				return new Long(value);
			case Types.INTEGER :
				return new Integer((int)value);
			case Types.TINYINT :
				return new Byte((byte)value);
			case Types.SMALLINT :
				return new Short((short)value);
			default :
				throw new IllegalArgumentException("Invalid SQL type: " + this.sqlType);
		}		
	}
	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRECProvider#getRoundingFunc()
	 */
	public IRoundingFunc getRoundingFunc() {
		return this;
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRECProvider#getCollator()
	 */
	public ICollator getCollator() {
		return this;
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRECProvider#getEnumeration(java.lang.Object, java.lang.Object)
	 */
	public Enumeration getEnumeration(Object from, Object to) {
		if(from == null || to == null) 
			throw new IllegalArgumentException("Bounds for enumeration may not be null!");
		if(! (from instanceof Number) || ! (to instanceof Number))
			throw new IllegalArgumentException("Non-numeric bounds specified!");
		Number val1 = (Number)from;
		Number val2 = (Number)to;
		// The first element is the caller's own from object; later ones come from getNumericValue.
		nextObj = val1;
		nextVal = val1.longValue();
		eubVal = val2.longValue();
		// Reset because this instance is its own enumeration, so a second call restarts it.
		complete = false;
		count = 0;
		return this;
	}

	/* (non-Javadoc)
	 * @see java.util.Enumeration#hasMoreElements()
	 */
	public boolean hasMoreElements() {
		return ! complete;
	}

	/* (non-Javadoc)
	 * @see java.util.Enumeration#nextElement()
	 */
	public Object nextElement() {
		if(complete) return null;
		Number retVal = nextObj;
		nextVal += increment;
		nextObj = getNumericValue(nextVal);
		// The end value is exclusive: from 0 to 30 by 10 yields 0, 10 and 20. One element is
		// returned even when from is not below to.
		complete = nextVal >= eubVal;
		count++;
		// This cap also ends an increment of 0, which never advances; at most 101 elements come
		// out.
		if(count > 100) 
			complete = true; // prevent runaway iteration
		return retVal;
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.ICollator#getCollationKey(java.lang.Object)
	 */
	public ICollationKey getCollationKey(Object keyObj) {
		return new IntCollationKey(keyObj);
	}
	public class IntCollationKey implements ICollationKey{
		Number source;
		long value;
		public IntCollationKey(Object source){
			this.source = (Number)source;
			value = this.source.longValue();
		}
		public int compareTo(ICollationKey other){
			// Ordering uses the long value, so keys boxed as different wrapper types can compare
			// equal.
			long otherValue = ((IntCollationKey)other).value;
			return (value < otherValue) ? -1 : ((value == otherValue) ? 0 : 1);
		}
		public boolean equals(Object other){
			return ((IntCollationKey)other).value == value;
		}
		public int hashCode(){
			// Folds both halves of the long, consistent with equals on value.
			return (int)(value ^ (value >>> 32));
		}
		public Object getSourceObject(){
			return source;
		}
	}
}
