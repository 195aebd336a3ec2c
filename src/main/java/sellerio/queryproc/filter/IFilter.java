/*
 * Tests one column value; getColumnIndex names the column read.
 */
package sellerio.queryproc.filter;

public interface IFilter {
	public   boolean pass(Object x);
	public   int getColumnIndex();
}
