package sellerio.queryproc;

import java.io.PrintStream;
import java.sql.Types;
import java.util.Enumeration;

import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;
import sellerio.util.internal.IQueryProcInfo;

/**
 * This is the base class
 * using which a new tree-based query processor is
 * built. Classes derived from this class need
 * to define the following methods:
 * 1. The setRoundingIntervalUnit & 
 *    setRoundingIntervalSize method for setting the 
 *    rounding categeory 
 * 2. The newRECProvider method for creating the
 *    Round-Enhanced Category Provider. 
 */
public abstract class QueryProc 
implements IQueryProc,
			ITreeNodeFactory,
			IAggregatorFactory{
	static final String NO_METADATA = "Input metadata not yet available";
	//If we use a single node as the parent of the whole
	//tree, then we can't do a size-1 tree. Get around that
	//by creating a root node which serves a different purpose
	//than all the other nodes. It's necessary because of the
	//way addrow is implemented in TreeNodes
	static final int MAX_CHILDREN = 500;
	//Set once the node and aggregate factories are registered
	static boolean init = false;
	//Initialized in the constructor
	boolean useObjectBuffer;
	IRSMetaData md;
	IResultSet rs;
	int groupCols[];
	int aggrColNo[];
	int aggrOp[];
	int mainCol = -1;
	Object lBoundVal, uBoundVal;
	boolean isLinear = false;
	boolean isCatRounded;
	TreeLevelInfo rootInfo;
	ATreeNode tree;
	IRECProvider rec;
	int indexMap[];
	/**
	 * This constructor allows specifying if an object buffer
	 * is to be used to store pre-fetched rows obtained from 
	 * the source resultset.
	 * @param doPreload true if an internal objects buffer is 
	 *  used to preload rows.
	 */
	public QueryProc(boolean doPreload){
		this.useObjectBuffer = doPreload;
		if(!init) {
			ATreeNode.setNodeFactory(this);
			ATreeNode.setAggrFactory(this);
			init = true;
		}
	}
	/**
	 * This method sets the input resultset.
	 */
    public void setInputResultSet(IResultSet rs){
    	this.rs = rs;
    }
	/**
	 * Set the main column used for categorical 
	 * aggregation. This cannot be null.
	 */
    public void setSelectionCol(int mainCol){
    	this.mainCol = mainCol;
    }
	/**
	 * Set the columns to be used for inner categories 
	 */
    public void setGroupColList(int groupCols[]){
    	this.groupCols = groupCols;
    }
    /**
     * Simple accessor methods for aggregates.
     */
    public void setAggregateList(int aggrColNo[],int aggrOp[]){
    	this.aggrColNo = aggrColNo;
    	this.aggrOp = aggrOp;
    }
    /**
     * Allows user to specify if ordered Enumerations are 
     * to be returned as part of the incoming result set. 
     * This applies only to numerical columns.
     */
    public void setLinearOutput(boolean linear){ this.isLinear=linear;}
    public boolean isLinearOutput(){ return this.isLinear;}
    /**
     * Sets the inclusive left and right
     * bounds of the category set 
     */
    public void setSelectionRange(Object lval, Object uval) {
    	this.lBoundVal = lval; this.uBoundVal = uval;
    }
    public Object getSelectionLBound(){ return this.lBoundVal;}
    public Object getSelectionUBound(){ return this.uBoundVal;}
    /**
     * Allows setting the rounding property of
     * the main group.
     */
    public void setRounded(boolean isRounded) { 
    	this.isCatRounded = isRounded; 
    }
    /**
     * True if roundoff is ON
     */
    public boolean isRounded() {
    	return this.isCatRounded; 
    }
    /**
     * Returns the result rows; with linear output they are
     * outer-joined with the enumeration of all categories.
     */
	public IResultSet getOutputRows() throws Exception{
		if(tree==null) throw new IllegalArgumentException("Result not ready");
		IResultSet inputRS = new TreeResultSet(this.md,this.tree);
		if(isLinear){
			Object to,from;
			if(this.lBoundVal!=null)
				to = this.lBoundVal;
			else
				to = tree.getSmallestChild().getId();
			if(this.uBoundVal!=null)
				from  = this.uBoundVal;
			else
				from = tree.getLargestChild().getId();
			Enumeration enums = rec.getEnumeration(to, from);
			return new OuterJoin(inputRS,enums,1,rec.getCollator());
		}else{
			return inputRS;
		}
	}
	/**
	 * First verifies the output columns
	 *  & aggregates
	 */
    void verifyInput() throws Exception {
    	this.md = this.rs.getMetaData();
    	if(md == null) throw new IllegalArgumentException(NO_METADATA);
    	int ncols = this.md.getColumnCount();
    	//Check for valid column params
    	if(this.mainCol <=0 || this.mainCol > ncols) 
    		throw new IllegalArgumentException("Invalid category column :" + this.mainCol);
    	if(this.groupCols!=null){
    		for(int i=0;i<this.groupCols.length;i++)
    			if(this.groupCols[i] <=0 || this.groupCols[i] > ncols) 
    				throw new IllegalArgumentException("Invalid group column :" + this.groupCols[i]);
    	}
    	if(this.aggrColNo==null || this.aggrOp==null)
    		throw new IllegalArgumentException("Aggregates not specified!");
    	for(int i=0;i<this.aggrColNo.length;i++){
    		if(this.aggrColNo[i] <=0 || this.aggrColNo[i] > ncols){
    			int badCol = this.aggrColNo[i];
    			this.aggrColNo = this.aggrOp = null;
    			throw new IllegalArgumentException("Invalid aggregate column :" + badCol);
    		}
    	}
    	for(int i=0;i<this.aggrOp.length;i++){
    		if(this.aggrOp[i] < 0 || this.aggrOp[i] > 4){
    			int badOp = this.aggrOp[i];
    			this.aggrColNo=this.aggrOp=null;
    			throw new IllegalArgumentException("Invalid aggregate operator :" + badOp);
    		}
    		// Count is an exception to the rule. It doesn't need to be numeric
			if ((this.aggrOp[i] != 0)) {
				if ((!isNumeric(md.getColumnType(this.aggrColNo[i])))
					&& (!isDateTime(md.getColumnType(this.aggrColNo[i])))) {
					throw new IllegalArgumentException("Non-numeric aggregate column :"
							+ this.aggrColNo[i]);
				}
			}
    	}
    }
    /**
     * True if Numeric column
     */
    boolean isNumeric(int sqlType){
    	return ((sqlType == Types.INTEGER) ||
    	(sqlType == Types.FLOAT) ||
    			(sqlType == Types.DOUBLE) ||
    			(sqlType == Types.REAL) ||
    			(sqlType == Types.NUMERIC) ||
    			(sqlType == Types.DECIMAL) ||
    			(sqlType == Types.TINYINT) ||
    			(sqlType == Types.SMALLINT) ||
    				(sqlType == Types.BIGINT));
    }
    /**
     * True if DateTime column.
     */
    
    boolean isDateTime(int sqlType){
    	return ((sqlType==Types.DATE) ||
    	(sqlType==Types.TIME) ||
    	(sqlType==Types.TIMESTAMP));
    }
	/**
     * Sets input parameters from specified QueryProcInfo
     */
    public void setInputInfo(IQueryProcInfo qpInfo){
    	setSelectionCol(qpInfo.getSelectionCol());
    	setGroupColList(qpInfo.getGroupCols());
    	setAggregateList(qpInfo.getAggrCols(),qpInfo.getAggrOps());
    	setLinearOutput(qpInfo.isLinearOutput());
    	setSelectionRange(qpInfo.getSelectionLBound(),qpInfo.getSelectionUBound());
    	setRounded(qpInfo.isRounded());
    	if(isRounded()){
    		setRoundingIntervalUnit(qpInfo.getRoundingIntervalUnit());
    		setRoundingIntervalSize(qpInfo.getRoundingIntervalSize());
    	}
    }
    /**
     * run is called to build the tree
     * using the rows from the source resultset.
     */
	public void run() throws Exception {
		verifyInput();
		rec = newRECProvider();
		//Setup tree & related info (levels etc.)
		rootInfo = new TreeLevelInfo(md,1);
		rootInfo.setMaxChildren(MAX_CHILDREN);
		TreeLevelInfo levelInfo = rootInfo;
		levelInfo.setChildCol(this.mainCol);
		levelInfo = levelInfo.getChildInfo();
		rec.getRoundingFunc().setRangeOnly(! isRounded());
		levelInfo.setRoundingFunc(rec.getRoundingFunc());
		levelInfo.setCollator((ICollator)rec);
		levelInfo.setMaxChildren(MAX_CHILDREN);
		if(this.groupCols!=null){
			for(int i=0;i<this.groupCols.length;i++){
				levelInfo.setChildCol(this.groupCols[i]);
				levelInfo = levelInfo.getChildInfo();
				levelInfo.setMaxChildren(MAX_CHILDREN);
			}
		}
		levelInfo.setAggregateList(this.aggrColNo,this.aggrOp);
		tree = ATreeNode.getNodeFactory().createATreeNode(rootInfo,rootInfo.getCollator().getCollationKey("ROOT"));
		//Go thru the source resultset and pass each row on to
		//the addRow method of the tree.
		this.indexMap = null; // reset
		while(this.rs.next()){
			if(this.useObjectBuffer) makeObjectBuffer(this.rs);
			tree.addRow(this.rs);
		}
		this.indexMap = null;
	}
  /**
   * Simple debugging method.
   */
  public void printResultSet(PrintStream out) throws Exception{
    IResultSet rs = getOutputRows();
    IRSMetaData md = rs.getMetaData();
    int cols = md.getColumnCount();
    for(int i=1;i<=cols;i++){
      out.print(md.getColumnName(i) + "(" + md.getColumnType(i) + ")\t");
    }
    out.println("");
    while(rs.next()){
      for(int i=1;i<=cols;i++){
        out.print(rs.getObject(i) + "\t");
      }
      out.println("");
    }
    rs.close();
  }
  /**
   * For creating new ATreeNode objects.
   */
  public ATreeNode createATreeNode(TreeLevelInfo tli,
                                   ICollationKey id) throws Exception{
    return new VecTreeNode(tli,id);
  }
  /**
   * For creating new aggregate objects.
   */
  public Aggregator createAggregator(int aggrType, int aggrColNo){
    switch(aggrType) {
      case 0: // count
        return new AggrCount();
      case 1:
      case 2: // min / max
        return new AggrMinMax(aggrColNo,aggrType);
      case 3: // sum
        return new AggrSum(aggrColNo);
      case 4: // average
        return new AggrAvg(aggrColNo);
      default:
        throw new IllegalArgumentException("Invalid aggregate type :" + aggrType);
    }
  }

  abstract IRECProvider newRECProvider();
  /**
   * Reads the used columns of the current row once each,
   * in ascending column order, so they get buffered.
   */
  void makeObjectBuffer(IResultSet rs) throws Exception{
      if(indexMap==null) sortColIndex();
      int last = indexMap[0];
      rs.getObject(last);
      for(int i=1;i<indexMap.length;i++){
        if(indexMap[i]> last){
          last = indexMap[i];
          rs.getObject(last);
        }
      }
    }
  public int[] getSortedColIndex(){
    if(indexMap==null) sortColIndex();
    return indexMap;
  }
  private void sortColIndex(){
    int aLen = (aggrColNo==null ? 0 : aggrColNo.length);
    int gLen = (groupCols==null ? 0 : groupCols.length);
    int sLen = aLen + gLen + 1;
    indexMap = new int[sLen];
    for(int i=0;i<aLen;i++) indexMap[i]=aggrColNo[i];
    for(int i=0;i<gLen;i++) indexMap[i+aLen]=groupCols[i];
    indexMap[sLen-1]=mainCol;
    for(int i=0;i<sLen-1;i++){
      for(int j=i+1;j<sLen;j++){
        int src = indexMap[i];
        int dest = indexMap[j];
        if(src > dest){
          int temp = src;
          indexMap[i] = dest;
          indexMap[j] = temp;
        }
      }
    }
  }
}
