package sellerio.chart.chart3d.lib3d;

/** A list node holding an element, with links to the next and the
  * previous node.
  */
public class ListNode
{

	/* the held element */
	private Object element;

	/* the pre node */
	ListNode prev;

	/* the next node */
	ListNode next;


	public ListNode(Object X){
		this.element=X;
	}


	/*!<P>Return value: the hold object.</p> */
	public final Object getElement(){
		return this.element;
	}


	/*!<P>Sets the previous node.</p> */
	public final void setPrev(ListNode p){
		this.prev=p;
	}


	/*!<P>Returns the previous node.</p> */
	public final ListNode getPrev(){
		return this.prev;
	}


	/*!<P>Sets the next node.</p> */
	public final void setNext(ListNode p){
		this.next=p;
	}

	/* include this function for the access of next.
	@return: the pointer to its next node
	*/
	public final ListNode getNext(){
		return this.next;
	}

} // ListNode
