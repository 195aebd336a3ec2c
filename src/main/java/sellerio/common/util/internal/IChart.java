/*
 * Declares one operation that yields a Chart from an array of column data.
 */
package sellerio.common.util.internal;

import sellerio.chart.Chart;
import sellerio.chart.ColData;

public interface IChart {
	public Chart    setNewData(ColData data[]) throws Exception;
}
