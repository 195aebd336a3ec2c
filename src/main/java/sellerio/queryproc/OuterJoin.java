/*
 * Merges an ascending result set with an ascending enumeration of join-column values. It yields
 * every result row plus a placeholder row for each enumerated value that has no match. next
 * advances one or both sources depending on which supplied the previous row, then emits the
 * smaller current key. getObject answers from the source chosen by the last next. The constructor
 * reads the first enumerated value ahead.
 */
package sellerio.queryproc;

import java.util.Enumeration;

import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

/**
 * Enumeration Outer Join algorithm
 */
public class OuterJoin implements IResultSet {
    IResultSet irs;
    Enumeration enumeration;
    /**
     * True when the current row is a placeholder built from an enumerated value.
     */
    boolean isDataFromEnum;
    int joinCol, numCols;
    Object enumVal = null, rsVal = null;
    ICollationKey enumKey, rsKey;
    ICollator cmp;
    public OuterJoin(IResultSet rs,
        Enumeration enumeration,
        int joinCol,
        ICollator cmp)
        throws Exception {
        
        this.irs = rs;
        this.enumeration = enumeration;
        this.joinCol = joinCol;
        this.cmp = cmp;
        
		numCols = irs.getMetaData().getColumnCount();
		if(joinCol <=0 || joinCol > numCols) 
			throw new IllegalArgumentException("Invalid column index :" + joinCol);
		if(enumeration.hasMoreElements()){
		    enumVal = enumeration.nextElement();
		    enumKey = this.cmp.getCollationKey(enumVal);
		}
		isDataFromEnum = false;
    }
	/**
	 * Set on equal keys, so the next call advances both sources and the matched enumerated value
	 * is never emitted.
	 */
	boolean fetchEnumAgain = false;
    public boolean next() throws Exception{
        // Retrieve next from both sources if needed
        if(isDataFromEnum || fetchEnumAgain){
	        if(enumeration.hasMoreElements()){
	            enumVal = enumeration.nextElement();
	            enumKey = cmp.getCollationKey(enumVal);
	        }else{
	            enumVal = null;
	        }
        }
        // The result set is advanced only after its own row was emitted, so once exhausted it is
        // not read again.
        if((! isDataFromEnum) || fetchEnumAgain){
	        if(irs.next()){
	            rsVal   = irs.getObject(joinCol);
	            rsKey = cmp.getCollationKey(rsVal);
	        }else{
	            rsVal = null;
	        }
        }
		fetchEnumAgain = false;
        // first, is either of the resultsets exhausted?
        if(enumVal == null && rsVal == null) return false;
        // An exhausted enumeration leaves enumKey stale, so these checks must precede the
        // comparison.
        if(enumVal == null){ isDataFromEnum = false; return true;}
        if(rsVal == null) { isDataFromEnum = true; return true;}
        // now do the comparision job
        int ret = enumKey.compareTo(rsKey);
        if(ret == 0) fetchEnumAgain = true;
        // Ties favour the result row. For example, enumeration 1, 2, 3 against rows 2 and 3 yields
        // placeholder 1, then rows 2 and 3.
        if(ret >= 0)
            isDataFromEnum = false;
        else
            isDataFromEnum = true;
        return true; // since both are non NULL
    }
    // reassign getXXX methods here
    public Object getObject(int col) throws Exception{
        if(isDataFromEnum){
            if(col == this.joinCol) return enumKey.getSourceObject();
            if(col <= 0 || col > numCols)
                throw new IllegalArgumentException("Invalid column index :" + col);
            // Placeholder rows carry only the join value.
            return null; // all other columns
        }else{
            return irs.getObject(col);
        }
    }
    public void close() throws Exception {
        irs.close();
        irs = null;
        enumeration = null;
        isDataFromEnum = false;
    }
    public IRSMetaData getMetaData() throws Exception{
        // Placeholder rows use the underlying column layout.
        return irs.getMetaData();
    }

}
