package sellerio.queryproc;

import java.util.Enumeration;

/**
 * This class helps transform an incoming key into its
 * corresponding roll-up category when dealing with 
 * string-based columns.
 */
class StringRECProvider implements IRECProvider, IRoundingFunc, ICollator {
	String lbVal, ubVal;
	public StringRECProvider(Object lval, Object uval) {
		if(lval!=null)
			lbVal = lval.toString();
		if(uval!=null)
			ubVal = uval.toString();
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRECProvider#getCollator()
	 */
	public ICollator getCollator() {
		return this;
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRECProvider#isRangeOnly()
	 */
	public boolean isRangeOnly() {
		return true;
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRECProvider#setRangeOnly(boolean)
	 */
	public void setRangeOnly(boolean b) {
		// always true
		if(! b) throw new IllegalArgumentException("Rounding disallowed for strings.");
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRoundingFunc#roundOff(java.lang.Object)
	 */
	public Object roundOff(Object orig) {
		String origVal = orig.toString();
		if( (lbVal!=null && lbVal.compareTo(origVal) > 0) ||
			(ubVal!=null && ubVal.compareTo(origVal) <= 0)){
			return null;
		}else{
			return orig;
		}
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRECProvider#getRoundingFunc()
	 */
	public IRoundingFunc getRoundingFunc() {
		return this;
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.IRECProvider#getEnumeration(java.lang.Object, java.lang.Object)
	 */
	public Enumeration getEnumeration(Object from, Object to) {
        throw new IllegalArgumentException("Enumerations disallowed for strings.");
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.ICollator#getCollationKey(java.lang.Object)
	 */
	public ICollationKey getCollationKey(Object keyObj) {
		return new StringCollationKey(keyObj);
	}

}
