package sellerio.queryproc;

import java.util.Enumeration;
import java.util.Vector;

public class VecTreeNode extends ATreeNode {
	static final int DEFAULT_SIZE = 10;

	static final int DEFAULT_INCR = 10;

	Vector childNodes;

	// collator of the child level, used to build the keys of the children
	ICollator collator;

	public VecTreeNode(TreeLevelInfo info, ICollationKey key) throws Exception {
		super(info, key);
		if (!this.info.isLeaf()) {
			childNodes = new Vector(DEFAULT_SIZE, DEFAULT_INCR);
			collator = this.info.getChildInfo().getCollator();
		}
	}

	public int getChildCount() {
		return childNodes.size();
	}

	public int getSubTreeCount() {
		if (info.isLeaf())
			return 0;

		int size = childNodes.size();
		Enumeration e = childNodes.elements();
		while (e.hasMoreElements()) {
			ATreeNode node = (ATreeNode) e.nextElement();
			size += node.getSubTreeCount();
		}
		return size;
	}

	/**
	 * @param obj
	 *            Object for which the child is looked up.
	 * @return Child whose key equals the key of obj; otherwise a newly
	 *         inserted child, or null if the maximum number of children is
	 *         reached
	 */
	protected ATreeNode getChild(Object obj) throws Exception {
		ATreeNode node;
		ICollationKey key;
		key = collator.getCollationKey(obj);
		// index position of closest smallest child
		int index = binarySearch(key);
		if ((index < childNodes.size())) {
			node = (ATreeNode) childNodes.elementAt(index);
			// key of closest smallest child matches input key, return this child
			if (node.getKey().equals(key)) {
				return node;
			}
		}

		TreeLevelInfo childInfo = info.getChildInfo();
		// if max children exceeded we cannot add new child
		if (childInfo.getMaxChildren() <= childNodes.size())
			return null;
		// add new child
		node = ATreeNode.getNodeFactory().createATreeNode(childInfo, key);
		if (index < childNodes.size())
			childNodes.insertElementAt(node, index);
		else
			childNodes.addElement(node);
		return node;
	}

	/**
	 * @return index into vector where key belongs in ascending order of Child
	 *         key's
	 */
	protected int binarySearch(ICollationKey key) {
		int low = 0;
		int high = childNodes.size() - 1;
		int mid;
		while (low <= high) {
			mid = (low + high) / 2;
			ATreeNode conNode = (ATreeNode) childNodes.elementAt(mid);
			int compare = conNode.getKey().compareTo(key);
			if (compare == 0) // object exact match found
				return mid;
			else if (compare > 0) {
				high = mid - 1;
				continue;
			} else {
				low = mid + 1;
				continue;
			}

		}
		return low;
	}

	public Enumeration sortedChildren() {
		return childNodes.elements();
	}

	public ATreeNode getSmallestChild() {
		if (childNodes.isEmpty())
			return null;
		return (ATreeNode) childNodes.firstElement();
	}

	public ATreeNode getLargestChild() {
		if (childNodes.isEmpty())
			return null;
		return (ATreeNode) childNodes.lastElement();
	}

}
