package sellerio.queryproc.filter;

import java.util.Vector;

import sellerio.queryproc.IQueryProc;
import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

/**
 * Use this class for straight filtering, i.e., the same tuple of objects get returned
 * from the getObject() method for the calls to next() on the inputRS.
 */
public class FilterResultSet implements IResultSet {
	
	AFilterNode filterGraph;
	IResultSet inputRS;
	IQueryProc queryProc;
	int[] indexMap;
	
	/**
	 * @param filterGraph May not be null
	 */
	public FilterResultSet(IResultSet inputRS, AFilterNode filterGraph) {
		this.inputRS = inputRS;
		if (filterGraph == null)
			throw new IllegalArgumentException("Filter graph may not be null");
		this.filterGraph = filterGraph;
	}

	public boolean next() throws Exception {
		while (true) {
			// are we done ?
			if (inputRS.next() == false) {
				indexMap = null;
				return false;
			}
			
			// with a query processor set, read the needed columns in ascending order first
			if (queryProc != null){
				makeObjectBuffer();
			}
			
			if (filterGraph.pass(inputRS)) {
				return true;
			}
		}
	}

	public void close() throws Exception {
		inputRS.close();
	}

	public IRSMetaData getMetaData() throws Exception {
		return inputRS.getMetaData();
	}

	/**
	 * Pass through to inputRS, i.e., no column remapping happens
	 */
	public Object getObject(int col) throws Exception {
		return inputRS.getObject(col);
	}
	
	public void setIQueryProc(IQueryProc iq) {
		this.queryProc = iq;
	}

	private void makeIndexMap() {

		int[] baseColIndex = queryProc.getSortedColIndex();
		Vector filterColIndex = filterGraph.getColumnVector(new Vector());
		//make an index map of the form [...base...][...filter...]

		int numBaseCols = baseColIndex.length;
		int numFilterCols = filterColIndex.size();

		indexMap = new int[baseColIndex.length + numFilterCols];

		for(int i = 0; i < numBaseCols; i++){
			indexMap[i] = baseColIndex[i];
		}
		for(int i = 0; i < numFilterCols; i++){
			indexMap[i+numBaseCols] = ((Integer)filterColIndex.elementAt(i)).intValue();
		}

		//now sort the index map into monotonic order
		int indexMapSize = indexMap.length;

		for(int i = 0; i < indexMapSize-1; i++){
			for(int j = i+1; j < indexMapSize; j++){
				int a = indexMap[i];
				int b = indexMap[j];
				if(a > b){
					int temp = a;
					indexMap[i] = b;
					indexMap[j] = temp;
				}
			}
		}
	}


	private void makeObjectBuffer() throws Exception {

		if(indexMap == null)
			makeIndexMap();

		int numCol = indexMap.length;

		int col = indexMap[0];
		int previousCol = col;

		// touch each column to force reading
		inputRS.getObject(col);

		for (int i = 1; i < numCol; i++){ 
			col = indexMap[i];
			if(col > previousCol){ //If it's the same as the previous, we already have it in buffer
				inputRS.getObject(col);
				previousCol = col;
			}
		}
	}
}
