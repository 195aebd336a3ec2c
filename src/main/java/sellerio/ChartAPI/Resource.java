/*
 * Keeps parallel vectors of integer keys, values and extra arguments, where index i of all three
 * describes one entry. add appends without checking for duplicate keys. get returns the value of
 * the first matching entry, so a later add with the same key never shows. clear empties all three
 * vectors together.
 */
package sellerio.ChartAPI;

import java.util.Vector;

/** Stores the parameter names and values of a chart object.
*/
public class Resource {
	Vector vec_name= new Vector();
	Vector vec_value= new Vector();
	Vector vec_arg= new Vector();
	public void clear() {
		vec_name.removeAllElements();
		vec_value.removeAllElements();
		vec_arg.removeAllElements();
	}
	public void add(int name, Object value) {
		add(name, value, null);
	}
	/**
	 * All three vectors are appended together so their indexes stay aligned.
	 */
	public void add(int name, Object value, Object arg) {
		vec_name.addElement(new Integer(name));
		vec_value.addElement(value);
		vec_arg.addElement(arg);
	}
	public Object get(int name) {
		int i= findName(name);
		if (i<0) return null;
		return vec_value.elementAt(i);
	}
	/**
	 * A linear scan in insertion order that returns -1 when the key is absent, which makes get
	 * return null.
	 */
	int findName(int name) {
		for (int i= 0; i < vec_name.size(); i++)
			if (name == ((Integer)vec_name.elementAt(i)).intValue())
				return i;
		return -1;
	}
}
