/*
 * Integer codes for the eight operators an XMLConditionNode applies; isExecutable treats EQUAL (0)
 * and BETWEEN (7) as the lowest and highest valid codes, so the values must stay contiguous.
 */
package sellerio.common.util.internal;

public interface XMLConditionType
{
    public static final int EQUAL                   = 0;
    public static final int NOTEQUAL                = 1;
    public static final int GREATERTHAN             = 2;
    public static final int GREATERTHANOREQUAL      = 3;
    public static final int LESSTHAN                = 4;
    public static final int LESSTHANOREQUAL         = 5;
    public static final int IN                      = 6;
    public static final int BETWEEN                 = 7;
}
