/*
 * Builds an AND chain of filters and wraps a result set so only rows passing all of them remain;
 * with no conditions the input is returned unchanged.
 */
package sellerio.queryproc.filter;

import sellerio.util.IResultSet;
import sellerio.util.internal.ICompareConstants;

/**
 * Collects filter conditions with andCondition and applies them to an
 * IResultSet with run.
 */

public class RunSimpleFilter implements ICompareConstants {

	SimpleFilterNode root;
	
	public RunSimpleFilter() {
	}

	/**
	 * Each new condition becomes the head, with the earlier chain as its child.
	 */
	public void andCondition(IFilter filter) {
		SimpleFilterNode node = new SimpleFilterNode(filter);
		if (root != null)
			node.setChild(root);
		root = node;
	}

	public IResultSet run(IResultSet inputRS) {
		if (root == null){
			return inputRS;
		}
		return new FilterResultSet(inputRS, root);
	}
	
	public IFilter getBinaryFilter(int col, int oper, Object value) {
		switch (oper) {
		case 0:
			return new EqFilter(col, value);
		}
		return null;
	}

}
