/*
 * A float range provider for DECIMAL and NUMERIC columns. Rounded values come back as Double, and
 * any other type is rejected.
 */
package sellerio.queryproc;

import java.sql.Types;

class BigDecRECProvider extends FloatRECProvider
{
	public BigDecRECProvider(Number lBound, Number uBound, 
							 double discreteVal, int sqlType) 
	{
		super(lBound, uBound, discreteVal, sqlType);
	}
	
	Number getNumericValue(double value)
	{
		switch (sqlType) {
		case Types.DECIMAL:
		case Types.NUMERIC:
			return new Double(value);
			
		default:
			throw new IllegalArgumentException(
					"Invalid SQL type: " + sqlType);
		}			
	}
}
