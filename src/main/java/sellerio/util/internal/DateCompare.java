/*
 * Wraps a Date so it can be ordered through ICompareObject.
 */
package sellerio.util.internal;

import java.util.Date;

public class DateCompare implements ICompareObject{
	Date value;
	public DateCompare(Date date){ value= date;}
	/**
	 * true tests whether this date is after the other, false tests the reverse; equal dates give
	 * false both ways.
	 */
	public boolean greaterThan(boolean greaterThan,ICompareObject other) {
		if(greaterThan) return value.after((Date)other.getValue());
		else return ((Date)other.getValue()).after(value);
	}
	public Object getValue(){return value;}
}
