package sellerio.chart.chart3d.lib3d;

public class DList {
	ListNode headNode;
	ListNode lastNode;
	private int size=0;

	/**
	 * Construct an empty DList.
	 */
	public DList() {
		lastNode=new ListNode(null);
		headNode=lastNode;
	}

	public ListNode getHeadNode() {
		return headNode;
	}

	/**
	 * Insert an element at the end of the DList.
	 * Cost: O(1).
	 * @param obj the element to insert.
	 */
	public final void add(Object obj) {
		lastNode.next=new ListNode(obj);
	    lastNode=lastNode.next;
		size++;
	}

	/**
	 * Remove the node following <code>n</code> from the DList.
	 * @param n the node before the node to remove.
	 */
	public final void remove(ListNode n) {
		ListNode m=n.next;
		n.next=m.next;
		if(m==lastNode) lastNode=n;
		size--;
	}

	public final void remove(int index) {
		ListNode p=headNode.next;
		ListNode pre=headNode;
		for(int i=0;p!=null;p=p.next,i++) {
			if(i==index) {
				pre.next=p.next;
				if(p==lastNode) lastNode=pre;
				size--;
				return;
			}
			pre=p;
		}
	}

	public final int remove(Object obj) {
		ListNode p=headNode.next;
		ListNode pre=headNode;
		int i=0;
		for(;p!=null;p=p.next,i++) {
			if(p.getElement()==obj) {
				pre.next=p.next;
				if(p==lastNode) lastNode=pre;
				size--;
				return i;
			}
			pre=p;
		}
		return -1;
	}

	/**
	 * Return whether this DList is empty.
	 * Cost: O(1).
	 * @return true if the DList is empty; false otherwise.
	 */
	public final boolean isEmpty() {
		return headNode.next==null;
	}

	public final int size() {
		return size;
	}
}
