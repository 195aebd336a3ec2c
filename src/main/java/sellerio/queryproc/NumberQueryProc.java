package sellerio.queryproc;

import java.sql.Types;

/**
 * The QueryProc implementation for handling integer-based
 * columns. Note that this implementation also handles all
 * other numeric types- float, double, BigDecimal.
 */
public class NumberQueryProc extends QueryProc {
	Number incrNum;
	int mainColType;
	public NumberQueryProc(boolean doPreload){
		super(doPreload);
	}
	/* (non-Javadoc)
	 * @see sellerio.queryproc.QueryProc#setRoundingIntervalSize(java.lang.Number)
	 */
	public void setRoundingIntervalSize(Number incrNum) {
		this.incrNum = incrNum;
		if(this.incrNum.doubleValue() <=0)
			throw new IllegalArgumentException("Rounding interval must be positive");
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.QueryProc#getRoundingIntervalSize()
	 */
	public Number getRoundingIntervalSize() {
		return this.incrNum;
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
		if(isRounded()){
			if(incrNum == null) 
				throw new IllegalArgumentException("Rounding interval not specified.");
		}
		if(! isNumeric(mainColType))
			throw new IllegalArgumentException("Invalid numeric column :" + this.mainCol);
	}

	/* (non-Javadoc)
	 * @see sellerio.queryproc.QueryProc#newRECProvider()
	 */
	IRECProvider newRECProvider() {
		switch(mainColType){
			case Types.INTEGER : case Types.TINYINT : case Types.SMALLINT :
			case Types.BIGINT :
				return new IntRECProvider((Number)lBoundVal, (Number)uBoundVal,
					(isRounded() ? this.incrNum.longValue() : 0), mainColType);
			case Types.FLOAT : case Types.REAL : case Types.DOUBLE :
				return new FloatRECProvider((Number)lBoundVal, (Number)uBoundVal,
					(isRounded() ? this.incrNum.doubleValue() : 0), mainColType);
			case Types.DECIMAL : case Types.NUMERIC :
				return new BigDecRECProvider((Number)lBoundVal, (Number)uBoundVal,
					(isRounded() ? this.incrNum.doubleValue() : 0), mainColType);
			default :
				throw new IllegalArgumentException("Invalid SQL type: " + this.mainColType);
		}
	}
}
