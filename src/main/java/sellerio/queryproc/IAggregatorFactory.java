/*
 * Creates an aggregator from an operation code and a column's SQL type.
 */
package sellerio.queryproc;

public interface IAggregatorFactory
{
	Aggregator createAggregator(int operation, int sqlType);
}
