/*
 * Base of a filter graph whose nodes each test one column of a row with their IFilter. A row
 * passes a node when that test holds and, unless the node is a leaf, at least one child passes as
 * well.
 */
package sellerio.queryproc.filter;

import java.util.Vector;

import sellerio.util.IRow;

public abstract class AFilterNode {

	IFilter filter;
	int col;

	public AFilterNode(IFilter filter) {
		this.filter = filter;
		col = filter.getColumnIndex();
	}

	public IFilter getFilter() {
		return filter;
	}

	public boolean pass(IRow inputRow) throws Exception {
		Object o = inputRow.getObject(col);
		boolean leftRes = getFilter().pass(o);
		if (!leftRes)
			return false;
		if (isLeaf())
			return true;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChild(i).pass(inputRow))
				return true;
		}
		return false;
	}

	abstract public boolean isLeaf();

	abstract public int getChildCount();

	abstract public AFilterNode getChild(int i);

	/**
	 * Appends all descendants' columns before this node's own, unsorted, so a column may appear
	 * more than once.
	 */
	protected Vector getColumnVector(Vector v) {
		if (!isLeaf()) {
			for (int i = 0; i < getChildCount(); i++) {
				v = getChild(i).getColumnVector(v);
			}
		}
		Integer intCol = new Integer(col);
		v.addElement(intCol);
		// correct ordering has to be established when column vector is used.
		return v;
	}

}
