/*
 * Turns a tree of ATreeNode levels into a row cursor: each row is one root-to-leaf path, with one
 * id column per level below the root followed by the leaf's aggregate results. next advances the
 * deepest level with children left and restarts the deeper levels, and MetaData maps output
 * columns back to input columns for names and types.
 */
package sellerio.queryproc;

import java.util.Enumeration;

import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

class TreeResultSet implements IResultSet {

	ATreeNode root;
	ATreeNode node[];
	/**
	 * One enumeration per level; enums[i] walks the sorted children of node[i-1], and enums[0]
	 * walks those of root.
	 */
	Enumeration enums[];
	int numLevels = 0;
	int currLevel = 0;
	int aggrCount;
	/**
	 * Cleared once every level is exhausted, so later next calls return false without touching the
	 * enumerations.
	 */
	boolean cursorValid = true;
	IRSMetaData inputMD;

	TreeResultSet(IRSMetaData inputMD, ATreeNode root) throws Exception {
		this.root = root;
		TreeLevelInfo info = root.getInfo();
		while (!info.isLeaf()) {
			info = info.getChildInfo();
			numLevels++;
		}
		aggrCount = info.getAggregateCount();
		enums = new Enumeration[numLevels];
		node = new ATreeNode[numLevels];
		enums[0] = root.sortedChildren();
		this.inputMD = inputMD;
	}

	public boolean next() {
		if (!cursorValid)
			return false;
		// Step back from the deepest level to the nearest one with an unread child. Example: root
		// children A,B and A children a1,a2 give rows (A,a1) and (A,a2), then level 1 is exhausted
		// and level 0 yields B.
		int level = numLevels - 1;
		while (level >= 0) {
			if ((enums[level] != null) && enums[level].hasMoreElements()) {
				node[level] = (ATreeNode) enums[level].nextElement();
				break;
			} else
				level--;
		}

		if (level < 0) {
			cursorValid = false;
			return false;
		}

		// Every deeper level restarts at the first child of its new parent; a parent without
		// children leaves null nodes below it, which getObject returns as null.
		for (int i = level + 1; i < numLevels; i++) {
			if (node[i - 1] == null) {
				enums[i] = null;
				node[i] = null;
			} else {
				enums[i] = node[i - 1].sortedChildren();
				if (enums[i].hasMoreElements())
					node[i] = (ATreeNode) enums[i].nextElement();
				else
					node[i] = null;
			}
		}
		return true;
	}

	public void close() {
		for (int i = 0; i < numLevels; i++) {
			node[i] = null;
			enums[i] = null;
		}
	}

	public IRSMetaData getMetaData() throws Exception {
		return new MetaData(root.getInfo());
	}

	/**
	 * Columns are 1-based: 1..numLevels give node ids, the rest give aggregates of the leaf node.
	 * Example: numLevels 2 and aggrCount 3 make column 4 read aggregate index 1.
	 */
	public Object getObject(int i) {
		if ((i <= 0) || (i > numLevels + aggrCount))
			throw new IllegalArgumentException("Invalid column index :" + i);

		if (i <= numLevels) {
			if (node[i - 1] == null)
				return null;
			return node[i - 1].getId();
		} else {
			if (node[numLevels - 1] == null)
				return null;
			return node[numLevels - 1].getAggregateResult(i - 1 - numLevels);
		}
	}

	void printStatistics() {
		System.out.println("Tree root enumeration :");
		ATreeNode root = this.root;
		Enumeration rootEnum;
		while (!root.getInfo().isLeaf()) {
			rootEnum = root.sortedChildren();
			while (rootEnum.hasMoreElements()) {
				root = (ATreeNode) rootEnum.nextElement();
				System.out.print(root.getId() + "\t");
			}
			System.out.println("]");
		}
	}

	class MetaData implements IRSMetaData {
		int[] colMap;
		int[] sqlType;
		TreeLevelInfo leafInfo;

		/**
		 * The parameter is stepped down a level before getIdCol is read, so the root's own info
		 * adds no column.
		 */
		public MetaData(TreeLevelInfo leafInfo) throws Exception {
			sqlType = new int[numLevels + aggrCount];
			colMap = new int[numLevels + aggrCount];
			int index = 0;
			while (!leafInfo.isLeaf()) {
				leafInfo = leafInfo.getChildInfo();
				colMap[index] = leafInfo.getIdCol();
				sqlType[index] = inputMD.getColumnType(colMap[index]);
				index++;
			}
			this.leafInfo = leafInfo;
			for (int i = 0; i < aggrCount; i++) {
				colMap[index] = this.leafInfo.getAggregateCol(i);
				sqlType[index] = Aggregator.getResultType(this.leafInfo
						.getAggregateOp(i), inputMD.getColumnType(colMap[index]));
				index++;
			}
		}

		public int getColumnCount() {
			return sqlType.length;
		}

		public String getColumnName(int i) throws Exception {
			if ((i <= 0) || (i > sqlType.length))
				throw new IllegalArgumentException("Invalid column index :" + i);
			// Aggregate columns get the operator name and an underscore before the input column
			// name.
			String s = inputMD.getColumnName(colMap[i - 1]);
			if (i <= numLevels)
				return s;
			else
				return Aggregator.getName(leafInfo.getAggregateOp(i - numLevels
						- 1))
						+ "_" + s;
		}

		public String getTableName(int i) throws Exception {
			if ((i <= 0) || (i > sqlType.length))
				throw new IllegalArgumentException("Invalid column index :" + i);

			String s = inputMD.getTableName(colMap[i - 1]);
			if (i <= numLevels)
				return s;
			else
				return Aggregator.getName(leafInfo
						.getAggregateOp(i - numLevels - 1))
						+ "_" + s;
		}

		public int getColumnType(int i) throws Exception {
			if ((i <= 0) || (i > sqlType.length))
				throw new IllegalArgumentException("Invalid column index :" + i);

			return sqlType[i - 1];
		}
	}

}
