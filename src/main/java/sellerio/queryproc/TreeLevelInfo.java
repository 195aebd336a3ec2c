package sellerio.queryproc;

import sellerio.util.IRSMetaData;

/**
 * Holds a single level of information to be used
 * by other parts of the QueryProc.
 */
public class TreeLevelInfo implements ICollator {
	static final int MAX_CHILDREN = 50;
	IRSMetaData md;
	int colNo;
	TreeLevelInfo childInfo;
	IRoundingFunc rndFunc;
	ICollator collator;
	int aggrColNo[];
	int aggrOp[];
	int maxChildren;
	public TreeLevelInfo(IRSMetaData md,int colNo){
		this.md = md;
		this.colNo = colNo;
		// The following setting may get overridden later
		this.collator = this;
		this.maxChildren = MAX_CHILDREN;
	}
	/**
	 * Index into input ResultSet forming the 
	 * identity column
	 */
	public int getIdCol(){ return this.colNo;}
	public boolean isLeaf(){return this.childInfo==null;}
	/**
	 * @return Level info object for
	 * children/ next level
	 */
	public TreeLevelInfo getChildInfo(){
		return childInfo;
	}
	/**
	 * Returns index of child column
	 * into input ResultSet.
	 */
	public int getChildCol(){ return this.childInfo.colNo;}
	public void setChildCol(int col){
		this.childInfo = new TreeLevelInfo(this.md,col);
	}
	public void setAggregateList(int aggrColNo[],int aggrOp[]){
		if(aggrColNo.length!=aggrOp.length)
			throw new IllegalArgumentException("Number of aggregate columns don't match operators.");
		this.aggrColNo = aggrColNo;
		this.aggrOp = aggrOp;
	}
	public int getAggregateCount(){return this.aggrColNo.length;}
	public int getAggregateCol(int ind){return this.aggrColNo[ind];}
	public int getAggregateOp(int ind){return this.aggrOp[ind];}
	public String getColName(int ind) throws Exception{
		return this.md.getColumnName(ind);
	}
	/**
	 * Returns SQL type
	 */
	public int getColType(int ind) throws Exception{
		return this.md.getColumnType(ind);
	}
	/**
	 * Sets rounding function for this level
	 */
	public void setRoundingFunc(IRoundingFunc rnd){
		this.rndFunc = rnd;
	}
	/**
	 * Gets rounding function for this level
	 */
	public IRoundingFunc getRoundingFunc(){
		return this.rndFunc;
	}
	/**
	 * Sets collator for this level
	 * @param coll
	 */
	public void setCollator(ICollator coll){
		this.collator = coll;
	}
	/**
	 * Returns collator for this level
	 */
	public ICollator getCollator(){
		return this.collator;
	}
	/**
	 * Returns the maximum number of children to allow for
	 * the nodes in this level
	 */
	public int getMaxChildren(){
		return this.maxChildren;
	}
	public void setMaxChildren(int max){
		this.maxChildren = max;
	}
	/**
	 * Default mechanism for generating collation keys 
	 * for this level of the tree. The default code assumes
	 * the underlying column is text based. Using a structure like
	 * this allows for the roll-up/ categorization to be done on
	 * a non-text/numeric column.
	 */
	public ICollationKey getCollationKey(Object o) {
		return new StringCollationKey(o);
	}

}
