/*
 * The query processor factory the chart uses for preprocessing (time series, histogram,
 * drill-down): DBAccess.processResultSet loads it by name and asks for a processor matching the
 * java.sql.Types code of the selection column. Date, time and timestamp columns get a
 * DateQueryProc, numeric columns a NumberQueryProc and every other type a StringQueryProc;
 * sameThread is handed on as the processor's row-preloading flag.
 */
package sellerio.queryproc;

import java.sql.Types;

public class ChartDelegate implements IQueryProcFactory
{
	public IQueryProc createQueryProc(int type, boolean sameThread)
	{
		switch (type) {
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				return new DateQueryProc(sameThread);
			case Types.INTEGER:
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.BIGINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
			case Types.DECIMAL:
			case Types.NUMERIC:
				return new NumberQueryProc(sameThread);
			default:
				return new StringQueryProc(sameThread);
		}
	}
}
