/*
 * Filter passing an object only when it equals the non-null value given at construction.
 */
package sellerio.queryproc.filter;

//Equal filter

public class EqFilter implements IFilter {
    
    private Object value;
    private int col;
    
    public EqFilter(int col, Object value) {
        this.col = col;
        this.value = value;
        if (value == null)
            throw new IllegalArgumentException("Value is null");
    }
    
    public final Object getValue() {
        return value;
    }
    
    public final int getColumnIndex() {
        return col;
    }
    
    /**
     * Since value is never null, a null x fails.
     */
    public final boolean pass(Object x) {
        return value.equals(x);
    }
    
}
