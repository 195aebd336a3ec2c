package sellerio.util.internal;

import java.math.BigDecimal;

/**
 * The class invoke the compareTo method if the Compare object is
 * of type BigDecimal. In other cases,
 * it compares the float values of the numbers.
 */

public class NumberCompare implements ICompareObject {
    Number val;
    boolean big_decimal;

    public NumberCompare(Number vl)
    {
        val=vl;
        big_decimal=(vl instanceof BigDecimal);
    }

    public boolean greaterThan(boolean order, ICompareObject ob)
    {
        if (big_decimal) {//if big decimal type
            return (order)?((BigDecimal)val).compareTo((BigDecimal)ob.getValue())>0
                :((BigDecimal)ob.getValue()).compareTo((BigDecimal)val)>0;
        }

        return (order)?val.floatValue()>((Number)ob.getValue()).floatValue()
            :((Number)ob.getValue()).floatValue() > val.floatValue();
    }

    public Object getValue()
    {
        return val;
    }
}
