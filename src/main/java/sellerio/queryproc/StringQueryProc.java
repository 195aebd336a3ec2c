package sellerio.queryproc;

/**
 * The string QueryProc implementation.
 */
public class StringQueryProc extends QueryProc {
	int mainColType;
	/**
	 * @param doPreload true if an internal objects buffer is 
	 *  used to preload rows.
	 */
	public StringQueryProc(boolean doPreload){
		super(doPreload);
	}
	/* (non-Javadoc)
	 * @see sellerio.queryproc.QueryProc#setRoundingIntervalSize(java.lang.Number)
	 */
	public void setRoundingIntervalSize(Number incrNum) {
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.QueryProc#getRoundingIntervalSize()
	 */
	public Number getRoundingIntervalSize() {
		return new Integer(0);
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.QueryProc#getRoundingIntervalUnit()
	 */
	public int getRoundingIntervalUnit() {
		// not used
		return -1;
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.QueryProc#setRoundingIntervalUnit(int)
	 */
	public void setRoundingIntervalUnit(int unit) {
		// not used
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.QueryProc#verifyInput()
	 */
	void verifyInput() throws Exception{
		super.verifyInput(); // some generic verification

		mainColType = md.getColumnType(this.mainCol);
		//Make sure we have the proper type to match this query proc
		if(this.isRounded())
			throw new IllegalArgumentException("Rounding not allowed for strings.");
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.QueryProc#newRECProvider()
	 */
	IRECProvider newRECProvider() {
		return new StringRECProvider(this.lBoundVal,this.uBoundVal);
	}
}
