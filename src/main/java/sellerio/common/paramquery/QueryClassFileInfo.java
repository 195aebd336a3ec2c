/*
 * QueryFileInfo whose in-parameter set is read from a class file through ClassFileUtil on the
 * first getInSet call and then cached in the inherited inSet field. A load failure prints the
 * stack trace and is rethrown as IllegalArgumentException. getInParam loads the set first so the
 * superclass sees it.
 */
package sellerio.common.paramquery;

import sellerio.common.util.IQueryInParam;
import sellerio.common.util.internal.ClassFileUtil;
import sellerio.common.util.internal.DBInfoBasic;

public class QueryClassFileInfo extends QueryFileInfo {

	
	private String classFile = null;
	
	public QueryClassFileInfo(final String classFile) {
		super(null, -1, new DBInfoBasic("", "", "", "", ""), null);
		this.classFile = classFile;
	}
	
	public String getClassFile()
	{
		return classFile;
	}


	public QueryInParamSet getInSet() {

		if (inSet != null)
		return inSet;

		try 
		{
			inSet = ClassFileUtil.getInSet(this.classFile);
			return inSet;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e.getMessage());
		}

	}
	
	
	public IQueryInParam[] getInParam() {  
		
		getInSet();
		return super.getInParam();
	}
	

}
