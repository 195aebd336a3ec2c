/*
 * A node in a grouping tree. Rows passed to addRow descend through the non-leaf levels, and each
 * level picks a child using the row's rounded id column, until a leaf folds the row into its
 * aggregators. Nodes and aggregators are created through static factories, and the aggregator
 * factory must be set before any leaf is built. Subclasses supply child lookup, counting and
 * ordering.
 */
package sellerio.queryproc;

import java.util.Enumeration;

import sellerio.util.IRow;

abstract public class ATreeNode 
{
	/**
	 * These factories are shared by all nodes. The constructor calls aggrFactory for leaf levels,
	 * so it has to be set first.
	 */
	protected static ITreeNodeFactory nodeFactory = null;
	protected static IAggregatorFactory aggrFactory = null;

	ICollationKey    	key;
	TreeLevelInfo 	 	info;
	Aggregator []  		aggregator;
	IRoundingFunc		childRoundingFunc;
	int				    childColId;

	public ATreeNode(TreeLevelInfo info, ICollationKey key) throws Exception
	{	
		if (info == null || key == null)
			throw new IllegalArgumentException("Null tree node information");
			
		this.info = info;
		this.key = key;
									
		// Only leaves hold aggregators, one per aggregate column of the level. Non-leaf nodes
		// leave aggregator null and instead cache the child level's id column and rounding
		// function for addRow.
		if (this.info.isLeaf()) {
			aggregator = new Aggregator [this.info.getAggregateCount()];
			
			for (int i = 0; i < aggregator.length; ++i) {
				int col = this.info.getAggregateCol(i);
					
				aggregator[i] = aggrFactory.createAggregator(this.info.getAggregateOp(i), 
																this.info.getColType(col));
			}
		} else {
			
			TreeLevelInfo childInfo = this.info.getChildInfo();
			childColId = childInfo.getIdCol();
			childRoundingFunc = childInfo.getRoundingFunc();
		}		
	}		

	public ICollationKey getKey()
	{
		return key;
	}
	
	public Object getId()
	{
		return key.getSourceObject();
	}
	
	public TreeLevelInfo getInfo()
	{
		return info;
	}
				
	public void addRow(IRow row) throws Exception
	{		
		if (info.isLeaf()) {
			performAggregate(row);
		} else {
			ATreeNode child;			
			Object childIdVal = row.getObject(childColId);
			
			// A row is dropped and reaches no leaf if its child id is null, or if that id rounds
			// to null, for example when it falls outside the rounding range.
			if (childIdVal == null) 
				return;
			if (childRoundingFunc != null) 
				childIdVal	= childRoundingFunc.roundOff(childIdVal);
																	 				
			if (childIdVal == null) 			
				return;
				
			child = getChild(childIdVal);
			// getChild may return null, and then the row is ignored.
			if (child != null)
				child.addRow(row);
		}
	}

	protected void performAggregate(IRow row) throws Exception
	{		
		for (int i = 0; i < aggregator.length; ++i) 
			aggregator[i].aggregate(row.getObject(info.getAggregateCol(i)));
	}
	
	public Object getAggregateResult(int ndx)
	{
		// The index runs from 0 to the level's aggregate count minus one, in the order given by
		// the level info.
		if (ndx >= 0 && ndx < aggregator.length)
			return aggregator[ndx].getResult();
		else throw new IllegalArgumentException("No aggregate at index :" + ndx);
	}
	
	public static synchronized void setNodeFactory(ITreeNodeFactory nodeFactory)
	{
		ATreeNode.nodeFactory = nodeFactory;
	}
	
	protected static ITreeNodeFactory getNodeFactory()
	{
		return nodeFactory;
	}

	public static synchronized void setAggrFactory(IAggregatorFactory factory)
	{
		ATreeNode.aggrFactory = factory;
	}
	
	protected static IAggregatorFactory getAggrFactory()
	{
		return aggrFactory;
	}
		
	abstract protected ATreeNode 	getChild(Object childIdVal) throws Exception;
	abstract public int 			getChildCount();
	abstract public int				getSubTreeCount();
	abstract public ATreeNode 		getSmallestChild();
	abstract public ATreeNode 		getLargestChild();
	abstract public Enumeration		sortedChildren(); 
}
