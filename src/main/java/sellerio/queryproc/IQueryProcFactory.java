/*
 * Creates a query processor from a type code and a sameThread flag.
 */
package sellerio.queryproc;

public interface IQueryProcFactory
{
	public IQueryProc createQueryProc(int type, boolean sameThread);
}
