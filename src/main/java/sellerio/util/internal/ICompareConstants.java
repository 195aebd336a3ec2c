/*
 * Ordering codes from less-than at -2 to greater-than at 2, with equal at 0.
 */
package sellerio.util.internal;

/** @suppress 
 */
public interface ICompareConstants {
	    int LT = -2;
	    int LE = -1;
			int	EQ = 0;
      int	GE = 1;
      int	GT = 2;
}
