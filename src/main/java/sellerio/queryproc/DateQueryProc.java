/*
 * A query processor for a date, time or timestamp selection column, with rounding on by default.
 * It groups values into steps of a chosen unit and size.
 */
package sellerio.queryproc;

import java.sql.Timestamp;
import java.sql.Types;

public class DateQueryProc extends QueryProc 
{
	int mainColType;
	int intervalUnit;
	int	numUnits;

	public DateQueryProc(boolean sameThread)
	{
		super(sameThread);
		setRounded(true);
	}

	public int getRoundingIntervalUnit()
	{
		return intervalUnit;
	}
		
	public Number getRoundingIntervalSize()
	{
		return new Integer(numUnits);
	}

	public void setRoundingIntervalUnit(int unit)
	{
		intervalUnit = unit;
		// Units 0 to 6 are accepted, the same range that DateRECProvider checks.
		if (intervalUnit < 0 || intervalUnit >= 7)
			throw new IllegalArgumentException(
					"Invalid date/time interval unit :" + intervalUnit);
	}
	
	public void setRoundingIntervalSize(Number size)
	{
		numUnits = size.intValue();
	}

	void verifyInput() throws Exception
	{
		super.verifyInput();
		
		mainColType = md.getColumnType(mainCol);
		
		// The column type is kept for the provider, which builds its rounded values as that SQL
		// type.
		if (mainColType != Types.DATE &&
			mainColType != Types.TIME &&
			mainColType != Types.TIMESTAMP)
			throw new IllegalArgumentException(
				"Invalid date/time column :" + mainCol);
	}
	
	IRECProvider newRECProvider()
	{
		// The bounds must be Timestamp or null, because they are cast before the provider is
		// built.
		return 	new DateRECProvider((Timestamp)lBoundVal, 
									(Timestamp)uBoundVal,  
									intervalUnit, 
								 	numUnits,
								 	mainColType);
	}
}
