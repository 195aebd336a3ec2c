/*
 * Rebuilds a chart's column data from the source selected by the integer `chart.sourceData`. Files
 * are read through `DataFileInput` (values 2, 4, 6, 7), an EJB through `EJBAccess` (5), a query
 * through `DBAccess` (1), and a list of mixed sources through `ColData.getColData` (3); any other
 * value uses column data held in memory. `getMetaDataInfo` and `getOriginalColData` read column
 * metadata or raw columns from the same sources. `reloadData` refetches, passing preprocessing
 * only for time-series, histogram or drill-down charts, then hands the columns to `doReload`,
 * which builds the column map and calls `chart.setNewData`. Most failures are printed and turned
 * into a null result.
 */
package sellerio.chart;

import java.io.IOException;
import java.util.Vector;

import sellerio.common.paramquery.QueryClassFileInfo;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.EJBInfo;

public class ReloadChart {
		
	/** Get a chart's column types and format patterns
	 */
	public static Vector getMetaDataInfo(Chart chart) {
		// Any exception in any branch is printed and null is returned, so callers must be ready
		// for a null vector.
		try {
			if (chart.sourceData == 2) {
				return ColMetaData.getVector(chart.sourceFile, chart.isTransposed(), chart.getTransposeColumn());
			}
			else if (chart.sourceData == 4) {
				return ColMetaData.getVector(chart.sourceFile, chart.isTransposed(), chart.getTransposeColumn(), DataFileInput.XMLFILE);
			}
			else if (chart.sourceData == 7) {
				return ColMetaData.getVector(chart.getXMLFileQueryInfo().getFieldInfo(), chart.isTransposed(),
					chart.getTransposeColumn());
			}            
			else if (chart.sourceData == 6) {
				// For value 6, a `QueryClassFileInfo` in `dbInfo` adds its input set from
				// `getInSet`; any other `dbInfo` reads the class file without it.
				if (chart.dbInfo != null && chart.dbInfo instanceof QueryClassFileInfo) {
					return ColMetaData.getVector(chart.sourceFile, chart.isTransposed(),
						chart.getTransposeColumn(), DataFileInput.CLASSFILE, ((QueryFileInfo) chart.dbInfo).getInSet());
				}
				else {
					return ColMetaData.getVector(chart.sourceFile, chart.isTransposed(),
						chart.getTransposeColumn(), DataFileInput.CLASSFILE);
				}
			}
			else if (chart.sourceData == 5) {				
				return ColMetaData.getEJBVector(
					chart.remoteName, chart.isTransposed(), chart.getTransposeColumn());
			}
			else if (chart.sourceData == 1) {
				// A missing query file info passes a null query vector; `dbInfo` is passed in
				// either case.
				return ColMetaData.getVector(chart.getQueryFileInfo() == null ? null : chart.getQueryFileInfo().makeVector(),
					chart.dbInfo, chart.isTransposed(), chart.getTransposeColumn());
			}
			else if (chart.sourceData == 3) {
				// Each entry of `sourceList` is dispatched by its runtime type: `DBInfoBasic`,
				// `EJBInfo`, or else a file path string read with its own `sourceType[k]`.
				// `doTranspose`, `transposeColList` and `sourceType` are indexed in parallel with
				// `sourceList`.
				Vector result = new Vector();
				
				for (int k = 0; k < chart.sourceList.length; k++) {
					Vector v = null;
					if (chart.sourceList[k] instanceof DBInfoBasic) {
						v = ColMetaData.getVector(null,
							(DBInfoBasic) chart.sourceList[k], chart.doTranspose[k], (boolean []) chart.transposeColList[k]);
					} else if (chart.sourceList[k] instanceof EJBInfo){
						v = ColMetaData.getEJBVector(
							((EJBInfo) chart.sourceList[k]).getRemoteName(), chart.doTranspose[k], (boolean []) chart.transposeColList[k]);
					} else {
						v = ColMetaData.getVector((String) chart.sourceList[k], chart.doTranspose[k], (boolean []) chart.transposeColList[k],
							chart.sourceType[k]);
					}
					// A source that yields null metadata is skipped, so the merged vector just
					// lacks its columns; entries keep source order.
					if (v != null) {
						for (int i = 0; i < v.size(); i++) {
							result.addElement(v.elementAt(i));
						}
					}
				}
				// The chart-level transpose is applied once, to the merged vector, after each
				// source's own transpose.
				if (chart.isTransposed()) {				
					result = ColMetaData.transposeVector(result, chart.getTransposeColumn());
				}
				return result;
			}
			// For any other value the in-memory columns are used; when they are absent, the
			// exception thrown here is caught below and null is returned.
			if (chart.originalColDataFromMemSource == null)
				throw new IllegalArgumentException("Internal Error: original coldata is null");
			return ColMetaData.getVector(chart.originalColDataFromMemSource);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/** Get a chart's original coldata
	 */
	public static ColData[] getOriginalColData(Chart chart, boolean multipleTry) {
		ColData colData[] = null;
		// Unlike `getMetaDataInfo`, failures here are rethrown as `IllegalArgumentException`
		// carrying the cause's message, so a null result comes only from a source that returned
		// null or from missing in-memory data.
		try {
			if (chart.sourceData == 2) {
				DataFileInput fi = new DataFileInput();
				colData = fi.readProcessedData(chart.sourceFile, chart.isTransposed(), chart.getTransposeColumn(), null);
			}
			else if (chart.sourceData == 4) {
				DataFileInput fi = new DataFileInput();
				colData = fi.readProcessedData(chart.sourceFile, chart.isTransposed(), chart.getTransposeColumn(), null, DataFileInput.XMLFILE);
			}
			else if (chart.sourceData == 7) {
				DataFileInput fi = new DataFileInput();
				// No `PreprocInfo` is passed in any branch, so the columns come back
				// unpreprocessed. Value 7 also passes the XML query info with the `XMLFILEQUERY`
				// type.
				colData = fi.readProcessedData(chart.sourceFile, chart.isTransposed(), chart.getTransposeColumn(), null, (PreprocInfo) null,
					chart.getXMLFileQueryInfo(), DataFileInput.XMLFILEQUERY);
			}
			else if (chart.sourceData == 6) {
				if (chart.sourceData == 6 &&
							chart.dbInfo != null && chart.dbInfo instanceof QueryClassFileInfo) {
					DataFileInput fi = new DataFileInput();
					colData = fi.readProcessedData(chart.sourceFile, chart.isTransposed(), chart.getTransposeColumn(), null, (PreprocInfo) null,
						((QueryFileInfo) chart.dbInfo).getInSet());
				}
				else {
					DataFileInput fi = new DataFileInput();
					colData = fi.readProcessedData(chart.sourceFile, chart.isTransposed(), chart.getTransposeColumn(), null,
						6);
				}
			}
			else if (chart.sourceData == 5) {
				colData = EJBAccess.RetrieveResult(
					chart.jndiName, chart.homeName, chart.remoteName, chart.selectedMethodName,
						chart.selectedMethodParamVal, chart.environment, chart.isTransposed(),
						chart.getTransposeColumn(), null, (PreprocInfo) null);
			}
			else if (chart.sourceData == 1) {
				// `multipleTry` reaches only the database branch and the multi-source branch.
				colData = DBAccess.RetrieveResult(chart.getQueryFileInfo() == null ? null : chart.getQueryFileInfo().makeVector(),
					chart.dbInfo, multipleTry, chart.isTransposed(), chart.getTransposeColumn(), null, (PreprocInfo) null);
			}
			else if (chart.sourceData == 3) {
				colData = ColData.getColData(
						chart.sourceList, chart.sourceType, chart.doTranspose,
						chart.transposeColList, chart.isTransposed(), chart.getTransposeColumn(),
						multipleTry);
			}
			else {
				// The stored array itself is returned, not a copy.
				colData = chart.originalColDataFromMemSource;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Failed to load data " + e.getMessage());
		}
		return colData;
	}
	
	/**
	 * Stores `srcColData` as the in-memory source and reloads with `multipleTry` true. Only the
	 * in-memory branch of the other `reloadData` reads the stored array.
	 */
	public static Chart reloadData(Chart chart, ColData[] srcColData) {
		chart.originalColDataFromMemSource = srcColData;
		return reloadData(chart, true);
	}
	
	/**
	 * Refetches the chart's data and returns the chart built by `setNewData`; returns null if any
	 * step throws.
	 */
	public static Chart reloadData(Chart chart, boolean multipleTry) {
		Chart chart0 = null;
		ColData[] newColData = null;
		boolean valueColContainText = false;
		// Captured before `clearPreprocInfo` may run below. It is passed on only when the chart is
		// in a preprocessing mode.
		PreprocInfo preprocInfo = chart.getPreprocInfo();
		
		try {
			// Time-series, histogram and drill-down charts need preprocessed data, so their
			// preprocessing info is checked and the chart is flagged as processed.
			if (chart.isTSChart || chart.histogram || chart.isDynamicDrillDown ||
					(chart.drillDownVector != null && chart.drillDownVector.size() > 0)) {
				chart.checkPreprocInfo();
				chart.processedChart = true;
			}
			else {
				// A chart flagged as processed but no longer in one of those modes is put back on
				// its plain layout. Each mapped index is translated through `originalMap` to the
				// original column.
				if (chart.processedChart) {
					int[] colList;
					int index;
					int k;
					chart.processedChart = false;
					chart.clearPreprocInfo();
					// `k` counts the mapped dimensions: optional series, required category and
					// optional sum-by. For example, with a series and a sum-by present, `k` is 3
					// and `colList` is {series, category, sumBy}.
					if (chart.seriesExists()) {
						k = 1;
					}
					else {
						k = 0;
					}
					if (chart.sumByExists())
						k++;
					// Categories must exist
					k++;
					colList = new int[k];
					index = 0;
					if (chart.seriesExists()) {
						colList[index] = chart.originalMap[chart.getSeriesIndex()];
						index++;
					}
					colList[index] = chart.originalMap[chart.getCategoryIndex()];
					index++;
					if (chart.sumByExists())
						colList[index] = chart.originalMap[chart.getSumByIndex()];
					chart.valueCol = chart.originalMap[chart.getPrimaryIndex()];
					// Set so the value column's type is rechecked once the new data is fetched,
					// since the remapped column may hold text.
					valueColContainText = true;
					// `subvalueCol` is remapped only when it is non-negative.
					if (chart.subvalueCol >= 0)
						chart.subvalueCol = chart.originalMap[chart.getSecondaryIndex()];
					chart.dataDim = k;
					chart.mDataMap = colList.clone();
				}
			}
			// Values 2, 4, 6 and 7 read files; `preprocInfo0` stays null unless the chart is in a
			// preprocessing mode, so plain charts get raw rows.
			if (chart.sourceData == 2 || chart.sourceData == 6 ||
			    chart.sourceData == 7 || chart.sourceData == 4) {
			    try {
				    PreprocInfo preprocInfo0 = null;
				    if (chart.isTimeChart() || chart.isHistogram() || chart.isDynamicDrillDown ||
						(chart.drillDownVector != null && chart.drillDownVector.size() > 0)) {
					    preprocInfo0 = chart.getPreprocInfo();
				    }
					if (chart.sourceData == 6 &&
								chart.dbInfo != null && chart.dbInfo instanceof QueryClassFileInfo) {
						DataFileInput fi = new DataFileInput();
						newColData = fi.readProcessedData(chart.sourceFile, chart.isTransposed(), chart.getTransposeColumn(), null,
							preprocInfo0, ((QueryFileInfo) chart.dbInfo).getInSet());
					}
					else {
						DataFileInput fi = new DataFileInput();
						// `chart.sourceData` itself is passed as the file type argument to
						// `readProcessedData`.
						newColData = fi.readProcessedData(chart.sourceFile, chart.isTransposed(), chart.getTransposeColumn(), null,
							preprocInfo0, chart.getXMLFileQueryInfo(), chart.sourceData);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					// Rethrown as `IOException`; the outer handler prints it and returns null.
					throw new IOException("Failed to load data " + e.getMessage());
				}
			}
			else if (chart.sourceData == 5) {
				try {
					PreprocInfo preprocInfo0 = null;
					if (!chart.isTimeChart() && !chart.isHistogram()&& !chart.isDynamicDrillDown &&
							(chart.drillDownVector == null || chart.drillDownVector.size() <= 0))
						preprocInfo0 = null;
					else
						preprocInfo0 = chart.getPreprocInfo();
					newColData = EJBAccess.RetrieveResult(
						chart.jndiName, chart.homeName, chart.remoteName, chart.selectedMethodName,
						chart.selectedMethodParamVal, chart.environment, chart.isTransposed(),
						chart.getTransposeColumn(), null, preprocInfo0);
				}
				catch (Exception e) {
					throw new IOException("Failed to load data from EJB component " + e.getMessage());
				}
			}
			else if (chart.sourceData == 1) {
				PreprocInfo preprocInfo0 = null;
				if (!chart.isTimeChart() && !chart.isHistogram() && !chart.isDynamicDrillDown &&
						(chart.drillDownVector == null || chart.drillDownVector.size() <= 0))
					preprocInfo0 = null;
				else
					preprocInfo0 = preprocInfo;
				newColData = DBAccess.RetrieveResult(
					chart.getQueryFileInfo() == null ? null : chart.getQueryFileInfo().makeVector(),
						chart.dbInfo, multipleTry, chart.isTransposed(), chart.getTransposeColumn(),
						null, preprocInfo0);
			}
			else if (chart.sourceData == 3) {
				// Sources are merged untransposed first. The chart-level transpose and
				// preprocessing are then applied once, by `processResultSet`, over the combined
				// result set.
				ColData[] colData0 = ColData.getColData(
					chart.sourceList, chart.sourceType, chart.doTranspose,
					chart.transposeColList, false, null, multipleTry);
					
				PreprocInfo preprocInfo0 = null;
				if (!chart.isTimeChart() && !chart.isHistogram() && !chart.isDynamicDrillDown &&
						(chart.drillDownVector == null || chart.drillDownVector.size() <= 0))
					preprocInfo0 = null;
				else
					preprocInfo0 = preprocInfo;
				newColData = ColData.getColData(DBAccess.processResultSet(
					ColData.getResultSet(colData0),
					false, chart.isTransposed(), chart.getTransposeColumn(), null,
					preprocInfo0));
			}
			else {
				// On the first reload of an in-memory chart, its current `colData` is kept as the
				// original. Later reloads then reprocess those same columns rather than columns
				// already processed.
				if (chart.originalColDataFromMemSource == null)
					chart.originalColDataFromMemSource = chart.colData;
				PreprocInfo preprocInfo0 = null;
				if (!chart.isTimeChart() && !chart.isHistogram() && !chart.isDynamicDrillDown &&
						(chart.drillDownVector == null || chart.drillDownVector.size() <= 0))
					preprocInfo0 = null;
				else
					preprocInfo0 = preprocInfo;
				newColData = ColData.getColData(DBAccess.processResultSet(
					ColData.getResultSet(chart.originalColDataFromMemSource),
					false, chart.isTransposed(), chart.getTransposeColumn(), null,
					preprocInfo0));
			}
			
			// After leaving a processed mode, the remapped value column may be text. The first
			// numeric column becomes the value column; for example, with columns {text, text,
			// number}, `valueCol` becomes 2. If no column is numeric, a message is printed and
			// `valueCol` is left as it was.
			if (valueColContainText && !newColData[chart.valueCol].isNumeric()) {
				// Current value column is not numeric any more, try to find a numeric column among "newColData"
				for (int k = 0; k < newColData.length; k++){
					if (newColData[k].isNumeric()) {
						chart.valueCol = k;
						valueColContainText = false;
						break;
					}
				}
			   if (valueColContainText) {
					System.out.println("The data set contains no numeric columns");
			   }
			}
			chart0 = doReload(newColData, chart);
		}
		catch (Exception e) {
			e.printStackTrace();
			chart0 = null;
		}

		return chart0;
	}

	/**
	 * Builds the dimension map for freshly fetched columns and applies it through `setNewData`;
	 * returns null on any failure.
	 */
	private static Chart doReload(ColData[] colData, Chart chart) {
		Chart chart0 = null;
		try {
			// In these modes the preprocessed columns come in a fixed order: any group columns,
			// then the category column, then value, then subvalue.
			if (chart.isTSChart || chart.histogram || chart.isDynamicDrillDown ||
					(chart.drillDownVector != null && chart.drillDownVector.size() > 0)) {
				boolean index = false;
				boolean byCol = false;
				int k0;
				int dim;

				int[] mDataMap0;

				chart.processedChart = true;
				// `k0` counts the category column plus one for each group column set in
				// `tsInfo.groupColIndex` (index >= 0).
				k0 = 1;
				if (chart.tsInfo.groupColIndex[0] >= 0) {
					index = true;
					k0++;
				}
				if (chart.tsInfo.groupColIndex[1] >= 0) {
					byCol = true;
					k0++;
				}
				mDataMap0 = new int[k0];
				// With the index group, dimension 0 maps to column 1 and dimension 1 to column 0.
				// With both groups, `k0` is 3, the map is {1, 0, 2}, `valueCol` is 3 and
				// `subvalueCol` is 4.
				if (index) {
					mDataMap0[0] = 1;
					mDataMap0[1] = 0;
					if (k0 == 2) {
						chart.valueCol = 2;
						if (!chart.histogram && chart.subvalueCol >= 0)
							chart.subvalueCol = 3;
					}
					else {
						mDataMap0[2] = 2;
						chart.valueCol = 3;
						if (!chart.histogram && chart.subvalueCol >= 0)
							chart.subvalueCol = 4;
					}
				} else if (byCol) {
					mDataMap0[0] = 0;
					mDataMap0[1] = 1;
					chart.valueCol = 2;
					if (!chart.histogram && chart.subvalueCol >= 0)
						chart.subvalueCol = 3;
				}
				else {
					// With no groups, the map is {0}, `valueCol` is 1 and `subvalueCol` is 2.
					mDataMap0[0] = 0;
					chart.valueCol = 1;
					if (!chart.histogram && chart.subvalueCol >= 0)
						chart.subvalueCol = 2;
				}

				// A histogram never keeps a subvalue column, whatever was set above.
				if (chart.histogram)
					chart.subvalueCol = -1;

				dim = k0;
				chart0 = chart.setNewData(colData, mDataMap0, dim);
			} else {
				// Charts outside the preprocessing modes keep the column mapping already set on
				// the chart.
				chart0 = chart.setNewData(colData);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			chart0 = null;
		}
		return chart0;
	}
}
