/*
 * Supplies the collator, the rounding function and the step enumeration for one value domain.
 */
package sellerio.queryproc;

import java.util.Enumeration;

public interface IRECProvider
{
	static final int MAX_ELEMENTS = 100;
		
    public ICollator getCollator();
    public IRoundingFunc getRoundingFunc(); 
    public Enumeration getEnumeration(Object lbVal, Object ubVal);
}
