/*
 * Tracks a stack of chart drill-down selections and re-fetches the chart data filtered by every
 * selection still on the stack. Each pick becomes a OneDrill that resolves the picked category,
 * series and sum-by column names to 1-based column positions and typed values. nextDrill,
 * previousDrill and currentDrill all rebuild a FilterInfo from the whole stack and pass it, with a
 * caller-supplied PreprocInfo, to whichever data source the parent chart uses. createPreprocInfo
 * and setChartType translate between the chart's zero-based dimension list and the 1-based column
 * indexes that PreprocInfo carries.
 */
package sellerio.chart;

import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

import sellerio.util.PickData;

public class DrillHistory{
	Chart parentChart=null;
	/**
	 * ColMetaData entries in column order; OneDrill stores 1-based positions into it, so lookups
	 * subtract 1.
	 */
	Vector originalMetaData=null;
	/**
	 * Drill stack, oldest pick first; the filter is built from every entry, not just the top one.
	 */
	Vector drillVector=null;
	/**
	 * Running sum of each stacked OneDrill's dim, kept in step by every push and pop so it equals
	 * the number of filter entries createFilterInfo needs.
	 */
	int numElements=0;

	public DrillHistory(Chart parentChart,Vector origininalMetaData){
		this.parentChart=parentChart;
		this.originalMetaData=origininalMetaData;
		drillVector=new Vector(10);
		numElements=0;
	};

	/**
	 * Returns a zero-based column from dimensionList: for a stack type, numDim 2 picks element 0
	 * and any other count picks element 1; otherwise numDim 1 picks element 0 and larger counts
	 * pick element 1.
	 */
	public int getCategoryIndex(int[] dimensionList,int numDim,int chartType,
			boolean stackable){
		int result;
		if (Chart.stackType(stackable,chartType)){
			if (numDim==2)
				result=dimensionList[0];
			else
				result=dimensionList[1];
		}else{
			if (numDim==1)
				result=dimensionList[0];
			else
				result=dimensionList[1];
		}
		return result;
	}

	/**
	 * Returns -1 when there is no series dimension (stack type with numDim 2, or non-stack with
	 * numDim 1); otherwise element 0.
	 */
	public int getSeriesIndex(int[] dimensionList,int numDim,int chartType,
			boolean stackable){
		int result;

		if (Chart.stackType(stackable,chartType)){
			if (numDim==2)
				result=-1;
			else
				result=dimensionList[0];
		}else{
			if (numDim==1)
				result=-1;
			else
				result=dimensionList[0];
		}
		return result;
	}

	/**
	 * Only stack types have a sum-by column: element 1 when numDim is 2, else element 2; non-stack
	 * charts get -1.
	 */
	public int getSumByIndex(int[] dimensionList,int numDim,int chartType,
			boolean stackable){
		int result;

		if (Chart.stackType(stackable,chartType)){
			if (numDim==2)
				result=dimensionList[1];
			else
				result=dimensionList[2];
		}else{
			result=-1;
		}
		return result;
	}


	/**
	 * Builds PreprocInfo with 1-based column indexes, keeping -1 for absent roles. Example:
	 * non-stack, numDim 2, dimensionList {3,5}: category 5 gives selectColIndex 6, series 3 gives
	 * groupColIndex[0] 4, sum-by stays -1.
	 */
	public PreprocInfo createPreprocInfo(int[] dimensionList,int numDim,
					     int sumIndex1,int sumIndex2,int chartType,
					     boolean stackable,int aggrOp1,int aggrOp2){

		int aggrColIndex1=-1,aggrColIndex2=-1;

		// Shift to 1-based; a negative sum index leaves the aggregate column at -1.
		if (sumIndex1>=0)
			aggrColIndex1=sumIndex1+1;
		if (sumIndex2>=0)
			aggrColIndex2=sumIndex2+1;


		int categoryIndex=getCategoryIndex(dimensionList,numDim,chartType,stackable);

		// categoryIndex is still zero-based here, so it indexes the metadata directly.
		int selectColType=((ColMetaData)(originalMetaData.elementAt(categoryIndex))).getSqlType();

		PreprocInfo preprocInfo=
			new PreprocInfo(selectColType);

		preprocInfo.selectColIndex=categoryIndex+1;
		preprocInfo.aggrColIndex[0]=aggrColIndex1;
		preprocInfo.aggrColIndex[1]=aggrColIndex2;

		int seriesIndex=getSeriesIndex(dimensionList,numDim,chartType,stackable);
		if (seriesIndex>=0)
			seriesIndex++;
		preprocInfo.groupColIndex[0]=seriesIndex;

		int sumByIndex=getSumByIndex(dimensionList,numDim,chartType,stackable);
		if (sumByIndex>=0)
		   sumByIndex++;
		preprocInfo.groupColIndex[1]=sumByIndex;

		preprocInfo.aggrOp[0]=aggrOp1;
		preprocInfo.aggrOp[1]=aggrOp2;

		return preprocInfo;

	}

	/**
	 * Derives the chart layout from which group columns are set; the parameter shadows the
	 * parentChart field. With only groupColIndex[0]: dimensionIndex {1,0}, numDim 2; with both:
	 * {1,0,2}, numDim 3; with only groupColIndex[1]: {0,1}, numDim 2; with neither: {0}, numDim 1.
	 */
	public void setChartType(Chart parentChart,PreprocInfo preprocInfo){

		int numDim=1,stackType=-1,
			plotDimension=1;

		boolean thirdDim=false,secondDim=false;

		if (preprocInfo.groupColIndex[0]>=0){
			secondDim=true;
			plotDimension++;
		}
		if (preprocInfo.groupColIndex[1]>=0){
			thirdDim=true;
			plotDimension++;
		}

		int[] dimensionIndex=new int[plotDimension];

		if (secondDim){
			dimensionIndex[0]=1;
			dimensionIndex[1]=0;
			if (plotDimension==2){
				numDim++;
				// A second aggregate column (index 1 or more) turns on stacking; stackType stays
				// -1 without it.
				if (preprocInfo.aggrColIndex[1]>=1){
					stackType=3;
				}
			}else{
				dimensionIndex[2]=2;
				numDim=3;
				if (preprocInfo.aggrColIndex[1]>=1){
				   stackType=4;
				}
			}
		}else if (thirdDim){
			dimensionIndex[0]=0;
			dimensionIndex[1]=1;
			numDim++;
			if (preprocInfo.aggrColIndex[1]>=1){
				stackType=3;
			}
		}else{
			dimensionIndex[0]=0;
			numDim=1;
			if (preprocInfo.aggrColIndex[1]>=1){
				stackType=2;
			}
		}
		parentChart.setChartType(dimensionIndex,plotDimension,numDim,stackType);

	};

	/**
	 * Pushes the pick and returns data filtered by all picks so far.
	 */
	public ColData[] nextDrill(PickData pickData,PreprocInfo preprocInfo){
		OneDrill oneDrill=new OneDrill(pickData);
		drillVector.addElement(oneDrill);
		numElements+=oneDrill.dim;
		return getNewData(preprocInfo);

	};

	/**
	 * Pops the newest pick and re-fetches; Vector.lastElement throws NoSuchElementException on an
	 * empty stack.
	 */
	public ColData[] previousDrill(PreprocInfo preprocInfo){
		OneDrill oneDrill=(OneDrill)drillVector.lastElement();
		drillVector.removeElement(oneDrill);
		numElements-=oneDrill.dim;
		return getNewData(preprocInfo);
	}

	public ColData[] currentDrill(PreprocInfo preprocInfo){
		return getNewData(preprocInfo);
	}

	/**
	 * Same pop as previousDrill but without fetching data.
	 */
	public void removeLastDrill(PreprocInfo preprocInfo){
		OneDrill oneDrill=(OneDrill)drillVector.lastElement();
		drillVector.removeElement(oneDrill);
		numElements-=oneDrill.dim;
	}

	/**
	 * Dispatches on parentChart.sourceData: 2, 4, 6 and 7 read a file, 5 calls an EJB, 1 queries a
	 * database, 3 processes the in-memory source list, and any other value reprocesses
	 * originalColDataFromMemSource. Any failure is printed and yields null.
	 */
	private ColData[] getNewData(PreprocInfo preprocInfo){
		ColData[] colData=null;
		FilterInfo filterInfo=createFilterInfo();
		try{
			// file based sources
			if (parentChart.sourceData==2
			    ||parentChart.sourceData==6
			    ||parentChart.sourceData==4
			    ||parentChart.sourceData==7){
				try{
					ColData[] retVal=new DataFileInput().readProcessedData(parentChart.sourceFile,
							   parentChart.isTransposed(),parentChart.getTransposeColumn(),
		   					   filterInfo,
							   preprocInfo,
							   parentChart.xmlFileQueryInfo,
							   parentChart.sourceData);
					return retVal;
				}catch(Exception ex){
					// This IOException is caught by the outer catch, so callers see null rather
					// than an exception.
					throw new IOException("Failed to load data "+ex.getMessage());
				}

			}else if (parentChart.sourceData==5){
				// EJB source
				try{
					ColData[] retVal=EJBAccess.RetrieveResult(parentChart.jndiName,
							parentChart.homeName,
							parentChart.remoteName,
							parentChart.selectedMethodName,
							parentChart.selectedMethodParamVal,
							parentChart.environment,
							parentChart.isTransposed(),
							parentChart.getTransposeColumn(),
							filterInfo,
							preprocInfo);
					return retVal;
				}catch(Exception ex){
					throw new IOException("Failed to load data "+ex.getMessage());
				}
			}else if (parentChart.sourceData==1)
				// database source
				colData=
					DBAccess.RetrieveResult(
								((parentChart.getQueryFileInfo()==null)?null:parentChart.getQueryFileInfo().makeVector()),
								parentChart.dbInfo,
								true,
								parentChart.isTransposed(),
							        parentChart.getTransposeColumn(),
								filterInfo,
								preprocInfo);
			else if (parentChart.sourceData==3){
				// in-memory source list
				ColData data[]=ColData.getColData(parentChart.sourceList,parentChart.sourceType,
					parentChart.doTranspose,parentChart.transposeColList,false,null,false);
				colData=
					ColData.getColData(DBAccess.processResultSet(ColData.getResultSet(data),
							false,
							parentChart.isTransposed(),
							parentChart.getTransposeColumn(),
							filterInfo,
							preprocInfo));
			}
			else{
				colData=ColData.getColData(DBAccess.processResultSet(
							ColData.getResultSet(parentChart.originalColDataFromMemSource),
							false,
							parentChart.isTransposed(),
							parentChart.getTransposeColumn(),
							filterInfo,
							preprocInfo));

			}
			return  (colData);
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Flattens the stack into parallel filter arrays, in stack order and category, series, sum-by
	 * within each drill; every operator is 0.
	 */
	private FilterInfo createFilterInfo(){

		OneDrill oneDrill=null;

		int[] filterColType=new int[numElements];
		int[] filterColOperator=new int[numElements];
		int[] filterColIndex=new int[numElements];
		Object[] filterColValue=new Object[numElements];
		int entryIndex=0;

		for (int i=0;i<numElements;i++)
			filterColOperator[i]=0;

		for (int i=0;i<drillVector.size();i++){
			oneDrill=(OneDrill)drillVector.elementAt(i);
			// Unpicked roles hold -1 and are skipped, so entryIndex stops at numElements.
			if (oneDrill.categoryIndex>0){
				filterColType[entryIndex]=oneDrill.categoryType;
				filterColIndex[entryIndex]=oneDrill.categoryIndex;
				filterColValue[entryIndex]=oneDrill.categoryValue;
				entryIndex++;
			}

			if (oneDrill.seriesIndex>0){
				filterColType[entryIndex]=oneDrill.seriesType;
				filterColIndex[entryIndex]=oneDrill.seriesIndex;
				filterColValue[entryIndex]=oneDrill.seriesValue;
				entryIndex++;
			}

			if (oneDrill.sumByIndex>0){
				filterColType[entryIndex]=oneDrill.sumByType;
				filterColIndex[entryIndex]=oneDrill.sumByIndex;
				filterColValue[entryIndex]=oneDrill.sumByValue;
				entryIndex++;
			}
		}

		return new FilterInfo(filterColType,
			filterColOperator,
			filterColIndex,
			filterColValue);
	}

	/**
	 * drillLevel is the zero-based stack position; returns null when that drill had no category
	 * pick.
	 */
	public String getCategoryColumnName(int drillLevel){
		OneDrill oneDrill=(OneDrill)drillVector.elementAt(drillLevel);
		if (oneDrill.categoryIndex==-1)
			return null;
		else
			return ((ColMetaData)originalMetaData.elementAt(oneDrill.categoryIndex-1)).columnName;
	}

	public Object getCategoryValue(int drillLevel){
		OneDrill oneDrill=(OneDrill)drillVector.elementAt(drillLevel);
		if (oneDrill.categoryIndex==-1)
			return null;
		else
			return oneDrill.categoryValue;
	}

	public String getSeriesColumnName(int drillLevel){
		OneDrill oneDrill=(OneDrill)drillVector.elementAt(drillLevel);
		if (oneDrill.seriesIndex==-1)
			return null;
		else
			return ((ColMetaData)originalMetaData.elementAt(oneDrill.seriesIndex-1)).columnName;
	}

	public Object getSeriesValue(int drillLevel){
		OneDrill oneDrill=(OneDrill)drillVector.elementAt(drillLevel);
		if (oneDrill.seriesIndex==-1)
			return null;
		else
			return oneDrill.seriesValue;
	}

	public String getSumByColumnName(int drillLevel){
		OneDrill oneDrill=(OneDrill)drillVector.elementAt(drillLevel);
		if (oneDrill.sumByIndex==-1)
			return null;
		else
			return ((ColMetaData)originalMetaData.elementAt(oneDrill.sumByIndex-1)).columnName;
	}

	public Object getSumByValue(int drillLevel){
		OneDrill oneDrill=(OneDrill)drillVector.elementAt(drillLevel);
		if (oneDrill.sumByIndex==-1)
			return null;
		else
			return oneDrill.sumByValue;
	}


	// inner class to store drill-down data
	private class OneDrill{
		/**
		 * -1 marks a role that was not picked; otherwise the 1-based column position from
		 * findIndex.
		 */
		int categoryIndex=-1;
		int seriesIndex=-1;
		int sumByIndex=-1;
		int categoryType;
		int seriesType;
		int sumByType;
		Object 	categoryValue;
		Object 	seriesValue;
		Object 	sumByValue;

		/**
		 * Number of roles picked (0 to 3), added to and subtracted from numElements.
		 */
		int dim=0;

		/**
		 * For each non-null pick part, resolves its column by name, reads the column's SQL type
		 * and converts the picked text to that type.
		 */
		OneDrill(PickData pickData){
			if (pickData.category!=null){
				categoryIndex=findIndex(pickData.categoryName);
				categoryType=((ColMetaData)originalMetaData.elementAt(
								categoryIndex-1)).getSqlType();
				categoryValue=convertString(pickData.category,categoryType);
				dim++;
			}
			if (pickData.series!=null){
				seriesIndex=findIndex(pickData.seriesName);
				seriesType=((ColMetaData)originalMetaData.elementAt(
								seriesIndex-1)).getSqlType();
				seriesValue=convertString(pickData.series,seriesType);
				dim++;
			}
			if (pickData.sumBy!=null){
				sumByIndex=findIndex(pickData.sumByName);
				sumByType=((ColMetaData)originalMetaData.elementAt(
								sumByIndex-1)).getSqlType();
				sumByValue=convertString(pickData.sumBy,sumByType);
				dim++;
			}
		}

		// returns the 1-based column position, or 0 if not found
		int findIndex(String colName){
			int result=0;
			for (int i=0;i<originalMetaData.size();i++)
				if (colName.equals(((ColMetaData)originalMetaData.elementAt(i)).getColumnName())){
					result=i+1;
					break;
				}
			return result;
		}

		/**
		 * Parses picked text into the Java type matching the column's java.sql.Types code;
		 * unlisted types give null, and text that does not parse throws from the valueOf call.
		 */
		Object convertString(String value,int sqlType){
			switch (sqlType){
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				return new String(value);
			case Types.BIT:
				// Boolean.valueOf yields true only for "true" in any letter case.
				return Boolean.valueOf(value);
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
				return Integer.valueOf(value);
			case Types.BIGINT:
				return Long.valueOf(value);
			case Types.REAL:
			case Types.FLOAT:
				return Float.valueOf(value);
			case Types.DOUBLE:
			case Types.NUMERIC:
			case Types.DECIMAL:
				return Double.valueOf(value);
			case Types.DATE:
				// These valueOf methods require JDBC escape formats such as yyyy-mm-dd, hh:mm:ss
				// and yyyy-mm-dd hh:mm:ss.
				return Date.valueOf(value);
			case Types.TIME:
				return Time.valueOf(value);
			case Types.TIMESTAMP:
				return Timestamp.valueOf(value);
			default:
				return null;
			}
		}
	}

}
