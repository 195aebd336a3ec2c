/*
 * Filter node with at most one child, forming a linked chain; getChild ignores its index and
 * returns that child.
 */
package sellerio.queryproc.filter;

public final class SimpleFilterNode extends AFilterNode {
	private AFilterNode next;

	public SimpleFilterNode(IFilter filter) {
		super(filter);
	}

	public final boolean isLeaf() {
		return next == null;
	}

	public final int getChildCount() {
		return isLeaf() ? 0 : 1;
	}

	public final AFilterNode getChild(int i) {
		return next;
	}
        
        public final void setChild(AFilterNode child) {
            next = child;
        }
}
