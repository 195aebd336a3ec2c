/*
 * An abstract chart panel that exposes the chart API through small inner adapter classes. Each
 * adapter turns an interface call into field writes and method calls on the shared protected chart
 * object. Many setters then call setrepaint, passing true or false, to flag a redraw. The table
 * adapter hides the table and shows it again around layout changes. The drill-down adapter also
 * updates the view panel's flag and calls refresh. Both chart and vpanel must be assigned before
 * any adapter method runs, because every adapter dereferences them without a null check.
 */
package sellerio.ChartAPI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import java.io.IOException;
import java.sql.SQLException;
import sellerio.chart.Chart;
import sellerio.chartviewer.IChartHolder;
import sellerio.chartviewer.ViewPanel;
import sellerio.util.IAxis;
import sellerio.util.IAxisRuler;
import sellerio.util.IDrillDown;
import sellerio.util.IHistogramInfo;
import sellerio.util.ILegend;
import sellerio.util.IMapConstants;
import sellerio.util.ISecondaryChart;
import sellerio.util.ITable;
import sellerio.util.Position;

/**
 * Contains API layer interface implementation
 */
public abstract class QbChartBasic extends QbChartPanel implements
		ActionListener,IMiscConstants,IMapConstants,Externalizable,IChartHolder {
	/**
	 * Shared by every inner adapter; all reads and writes go straight through this reference, so
	 * it must be non-null before any adapter method is called.
	 */
	protected Chart chart;
	/**
	 * Starts null; the drill-down methods set its isDrillDownDefined flag, so it must be assigned
	 * before those methods are used.
	 */
	ViewPanel vpanel = null;

	int width = 500;

	
	/**
	 * Adapter for the secondary series; nearly every member forwards to the Chart accessor whose
	 * name ends in 2.
	 */
	class CSecondaryChart implements ISecondaryChart
	{
		public final int getCombinationType()	{return chart.getComboType();	}
		public final void setCombinationType(int comboType){chart.setComboType(comboType);
		// The true argument to setrepaint is passed only when the chart is not two-dimensional; a
		// two-dimensional chart gets no setrepaint call here.
		if (!chart.is2DimChart()) setrepaint(true);}
		
		/**
		 * Builds a fresh CLegend on every call rather than caching one, so callers should not rely
		 * on identity between calls.
		 */
		public final ILegend gethLegend()		{return new CLegend(false);	}
		public final IAxis gethAxis(){return new CAxis(3,chart.getSecondaryIndex());}
		public final int[] getLineStyles(){return chart.getLineStyle2();}
		public final void setLineStyles(int [] style){chart.setLineStyle2(style);setrepaint(false);}
		public final int[] getDataLineThickness(){return chart.getDataLineThickness2();}
		public final void setDataLineThickness(int [] thickness){chart.setDataLineThickness2(thickness);setrepaint(false);}
		public final boolean arePointsVisible(){return chart.getPointState2();}
		public final void setPointsVisible(boolean b){chart.setPointState2(b);}
		public final boolean isPointBorderVisible(){return chart.isDrawPointBorder2();}
		public final void setPointBorderVisible(boolean b){chart.setDrawPointBorder2(b);}
		
		public final void setConnectLinesVisible(boolean b){chart.setLineState2(b);}
		public final boolean areConnectLinesVisible(){return chart.getLineState2();}
		public final boolean isStepLineDrawn(){return chart.getStepLineState2();}
		public final double getStepLineRatio(){return chart.getStepLineRatio2();}
		public final void setStepLineRatio(double ratio){chart.setStepLineRatio2(ratio);}
		/**
		 * Forwards with a ratio of 1, so turning step lines on or off also resets any ratio set
		 * earlier.
		 */
		public final void setStepLineDrawn(boolean b){setStepLineDrawn(b,1d);}
		public final void setSelectiveStepLineDrawn(boolean[] b){chart.setSelectiveStepLineState2(b);}
		public final boolean[] getSelectiveStepLineDrawn(){return chart.getSelectiveStepLineState2();}
		public final boolean isSelectiveStepLineUsed(){return chart.isSelectiveStepLineUsed2();}
		/**
		 * Writes both the state and the ratio but does not call setrepaint.
		 */
		public final void setStepLineDrawn(boolean b,double ratio){
			chart.setStepLineState2(b);
			chart.setStepLineRatio2(ratio);
		}
		public final void setValueSortOrder(int type)
		{
			// 0 sorts ascending (sortValue 3), anything else descending (sortValue 4)
			if (type==0) chart.sortValue=3;
			else chart.sortValue=4;
			// The second argument is true only for type 0, matching the ascending choice above;
			// the first argument is always false here.
			chart.setValueOrder(false, type == 0);
			setrepaint(true);
		}
		public final int[] getPointShapes(){return chart.getDataShape2();}	
		public final void setPointShapes(int [] shape){ chart.setDataShape2(shape);   setrepaint(false);}
		public final int[] getPointSizes(){return chart.getDataSize2();}	
		public final void setPointSizes(int [] size){ chart.setDataSize2(size);   setrepaint(false);}
		public final Color[] getColors(){return chart.getDataColor2();		}
		public final void setColors(Color [] color){ chart.setDataColor2(color); setrepaint(false);}
				
		public final IAxisRuler gethAxisRuler(){return new CAxisRuler(3); }
		public final void setSwapAxis(boolean state){ chart.setSwapAxis(state);}
		public final boolean isSwapAxis(){ return chart.isSwapAxis(); }
		
		public final void setAlignAxisScale(boolean state){ chart.setJoinAxis(state); }
		public final boolean isAlignAxisScale(){ return chart.isJoinAxis(); }
		
		/**
		 * The primary-axis flag is stored in the chart's show-double-value-for-line setting; both
		 * accessors use that same field.
		 */
		public final void setUsingPrimaryAxis(boolean state){ chart.setShowDoubleValueForLine(state);}
		public final boolean isUsingPrimaryAxis(){ return chart.isShowDoubleValueForLine(); }
	}

	/**
	 * Adapter over chart.gt; most getters return fixed fallback values (0, -1, false or the
	 * origin) when the table is not shown.
	 */
	class CTable implements ITable
	{
		public final void update(){}
		public final void setVisible(boolean show)
		{
			chart.gt.setVisible(chart,show);			setrepaint(true);
		}
		public final boolean isVisible(){ return chart.showTable();}
		public final void setPosition(Position position)
		{
			// Stores relative coordinates in relX and relY, while moveTable below writes the
			// absolute x and y fields.
			chart.gt.relX=position.getX();
			chart.gt.relY=position.getY();
		}
		public final void moveTable(int x,int y)
		{
			chart.gt.x=x;
			chart.gt.y=y;
		}
		public final void refreshTable(){}
		
		/**
		 * Visibility, whether the value changes, and the position are all read before anything
		 * changes. The position must be read first because getTablePosition returns (0,0) once the
		 * table is hidden. Example: a visible horizontal table at (40,300) with setTranspose(true)
		 * is hidden, flipped to isHorizontal false, cleared, shown again and moved back to
		 * (40,300). If the table is hidden, only the flag changes.
		 */
		public final void setTranspose(boolean isTranspose)
		{
			boolean isVisible=chart.showTable();			
			boolean isDifferent = getTranspose()!=isTranspose;
			Point pos= getTablePosition();
			if (isVisible && isDifferent)
			{
				setVisible(false);
				setrepaint(true);
			}
			chart.gt.isHorizontal = !isTranspose;
			if (isVisible && isDifferent)
			{
				chart.gt.clearNoSave();
				setVisible(true);
				moveTable(pos.x,pos.y);
				setrepaint(true);
			}
			
		}	
			
		public final boolean getTranspose()
		{
			// A hidden table reports false whatever isHorizontal holds.
			if (chart.showTable()) return !chart.gt.isHorizontal;
			return false;		
		}	
		/**
		 * Follows the same hide, change, clear and show sequence as setTranspose, but does not
		 * restore the earlier x/y position.
		 */
		public final void setRelativePosition(int direction)
		{
			boolean isVisible=chart.showTable();			
			boolean isDifferent = getRelativePosition()!=direction;
			if (isVisible && isDifferent)
			{
				setVisible(false);
				setrepaint(true);
			}
			chart.gt.direction = direction;
			if (isVisible && isDifferent)
			{
				chart.gt.clearNoSave();
				setVisible(true);
				setrepaint(true);
			}			
		}	
		
		public final int getRelativePosition()
		{
			// Returns -1 when the table is hidden, so a hidden table always counts as different
			// from any real direction.
			if (chart.showTable())
				return chart.gt.direction;
			else
				return -1;
		}
		
		public final Point getTablePosition()
		{
			if (chart.showTable())
				return new Point(chart.gt.x,chart.gt.y);
			else
				return new Point(0,0);
		}
				
		public final int getTableWidth()
		{
			if (chart.showTable())
				return chart.gt.getWidth();
			else
				return 0;
		}	
		
		public final int getColumnCount()
		{
			if (!chart.showTable()) return 0;
			// cBorder holds one width per column, so its length is the column count.
			return chart.gt.cBorder.length;		
		}
			
		/**
		 * Splits the total evenly with rounding, so the sum can differ from the request. Example:
		 * width 500 over 3 columns gives 166.67, rounded to 167 each, for 501 in all. With zero
		 * columns the loop does not run.
		 */
		public final void setTableWidth(int width)
		{
			if (!chart.showTable()) return;
			int ct = getColumnCount();
			int cWidth = (int) Math.rint((double)width/(double)ct);
			for (int i=0;i<ct;i++) setColumnWidth(i,cWidth);
		}	
			
		/**
		 * columnIndex must lie in 0 to getColumnCount()-1, or the array access throws; a hidden
		 * table silently ignores the call.
		 */
		public final void setColumnWidth(int columnIndex,int width)
		{
			if (!chart.showTable()) return;
			chart.gt.cBorder[columnIndex]=width;			
		}	
			
		public final int getColumnWidth(int columnIndex)
		{
			// Returns -1 when the table is hidden, unlike the width and height getters, which
			// return 0.
			if (!chart.showTable())	return -1;
			return chart.gt.cBorder[columnIndex];		
		}			
			
		public final int getTableHeight()
		{
			if (chart.showTable()) return chart.gt.getHeight();
			else return 0;
		}	
		public final boolean isTableDrawn()			{ return isVisible();		}
		public final void setTableDrawn(boolean drawn)	{setVisible(drawn);}

		public final boolean hasTabPanel(){
			if (chart.showTable())return chart.gt.tabPanel;
			else return false;
		}	
		
		/**
		 * The colour and font setters below write gt fields directly, whatever the visibility, and
		 * do not call setrepaint.
		 */
		public void setHeaderBackgroundColor(Color headerColor){
			chart.gt.headColor=headerColor;
		}
		public final Color getHeaderBackgroundColor(){
			return chart.gt.headColor;
		}
		
		public final void setCellBackgroundColor(Color cellColor){
			chart.gt.cellColor=cellColor;
		}
		public final Color getCellBackgroundColor(){
			return chart.gt.cellColor;
		}
		
		
		
		public void setHeaderTextColor(Color headerTextColor){
			chart.gt.headTextColor=headerTextColor;
		}
		public final Color getHeaderTextColor(){
			return chart.gt.headTextColor;
		}
		
		public void setCellTextColor(Color cellTextColor){
			chart.gt.cellTextColor=cellTextColor;
		}
		public final Color getCellTextColor(){
			return chart.gt.cellTextColor;
		}
		
				
		public final void setHeaderFont(Font headerFont){
			chart.gt.headFont=headerFont;
		}
		public final Font getHeaderFont(){
			return chart.gt.headFont;
		}		
		
		public final void setCellFont(Font cellFont){
			chart.gt.cellFont=cellFont;
		}
		public final Font getCellFont(){
			return chart.gt.cellFont;
		}

									
	}	
	
	/**
	 * Adapter for drill-down settings; changes go to chart fields and the view panel flag,
	 * followed by refresh where the chart's mode changes.
	 */
	class CDrillDown implements IDrillDown
	{
		public final void setDrillName(String drillName)	{chart.drillTemplateName=drillName;}
		public final String getDrillName()					{return chart.drillTemplateName;}		
		/**
		 * Clears every piece of drill state, including preset levels, history and the time-chart
		 * flag, before refreshing; refresh may throw the declared exceptions.
		 */
		public final void resetDrillDown() throws IOException, SQLException, ClassNotFoundException{
			vpanel.isDrillDownDefined = false;
			chart.drillDownVector = null;
			chart.usedColumns = null;
			chart.summaryChart = false;
			chart.drillNumber = 0;
			chart.valueTable.setDrillHistory(null);
			chart.setTimeChart(false);
			chart.isDynamicDrillDown = false;
			refresh();
		}
		public final void setDynamicDrillDown(boolean b) throws IOException, SQLException, ClassNotFoundException
		{
			if (b)
			{ 
				chart.isDynamicDrillDown = true;
				chart.summaryChart = true;
				refresh();			
			}
			else resetDrillDown();
		}
		public final boolean isPreSetDrillDown()
		{
			// False for both a null and an empty vector, whereas countDrillDownLevel returns -1
			// for null and 0 for empty.
			if (chart.drillDownVector == null || chart.drillDownVector.size() <= 0) return false;
			return true;
		}
		
		public final int countDrillDownLevel()
		{
			if (chart.drillDownVector == null) return -1;
			return chart.drillDownVector.size();
		}

		public final boolean isDynamicDrillDown(){	return chart.isDynamicDrillDown;}

		public final void setAggregateOperator(int aggOp){chart.primaryAggregate =aggOp; }
		public final int getAggregateOperator(){return chart.primaryAggregate ; }
		public final void setSecondaryAggregateOperator(int aggOp){chart.secondaryAggregate =aggOp; }
		public final int getSecondaryAggregateOperator(int aggOp){return chart.secondaryAggregate ; }

		public final void addDrillDown(int cType,int categoryIndex,int seriesIndex,int sumbyIndex, boolean isDrill2D)
			throws IOException, SQLException, ClassNotFoundException
		{
			// Builds the column map in the order series, category, sumby, leaving out negative
			// series or sumby indexes. Example: category 2, series -1, sumby 4 gives dim 2 and map
			// [2,4]. The category is always written, so callers pass a non-negative categoryIndex.
			int dim=0;			
			if (seriesIndex >= 0) dim++;
			if (sumbyIndex >= 0) dim++;
			if (categoryIndex >= 0) dim++;			
			int[] map = new int[dim];			
			
			int i=0;
			if (seriesIndex >= 0) 
			{
				map[i]=seriesIndex;
				i++;
			}			
			map[i]=categoryIndex;
			i++;
			if (sumbyIndex >= 0)
			{
				map[i]=sumbyIndex;
				i++;
			}
			
		 	chart.addDrillDown(cType, map, dim,isDrill2D); 
			vpanel.isDrillDownDefined = true;
			// Only the first level added switches the chart to summary mode and refreshes; later
			// levels just extend the vector.
			if (chart.drillDownVector!=null && chart.drillDownVector.size() ==1)
			{
				chart.summaryChart=true;
				refresh();			
			}
		}		
		
		/**
		 * Builds the same column map as addDrillDown; number gives the position handed to
		 * chart.insertDrillDownAt.
		 */
		public final void insertDrillDownAt(int number,int cType,int categoryIndex,int seriesIndex,int sumbyIndex, boolean isDrill2D)
			throws IOException, SQLException, ClassNotFoundException
		{
			int dim=0;			
			if (seriesIndex >= 0) dim++;
			if (sumbyIndex >= 0) dim++;
			if (categoryIndex >= 0) dim++;			
			int[] map = new int[dim];			
			
			int i=0;
			if (seriesIndex >= 0) 
			{
				map[i]=seriesIndex;
				i++;
			}			
			map[i]=categoryIndex;
			i++;
			if (sumbyIndex >= 0)
			{
				map[i]=sumbyIndex;
				i++;
			}
			
		 	chart.insertDrillDownAt(number,cType, map, dim,isDrill2D); 
			vpanel.isDrillDownDefined = true;
			if (chart.drillDownVector!=null && chart.drillDownVector.size() ==1)
			{
				chart.summaryChart=true;
				refresh();			
				
			}
		}

		public final void removeDrillDown(int number) throws IOException, SQLException, ClassNotFoundException
		{
		 	chart.removeDrillDown(number);
			// Removing the last level falls back to a full reset, which clears the summary and
			// dynamic flags as well.
			if (chart.drillDownVector ==null || chart.drillDownVector.size() == 0)
			{
				resetDrillDown();
			}
		}
	
		
	}	
	
	/**
	 * Adapter over the histogram settings; apart from the histogram flag, members read and write
	 * fields of chart.getPreprocInfo() directly and never call setrepaint.
	 */
	class CHistogramInfo implements IHistogramInfo{
		public final boolean isHistogram()	{return chart.isHistogram();	}	
		public final void setHistogram(boolean histState) {
			int categoryType = chart.getCategoryType();
			// Checks the category's SQL type before any state changes, so a rejected call leaves
			// the histogram flag as it was.
			if(categoryType == java.sql.Types.TIME || 
			   categoryType == java.sql.Types.DATE || 
			   categoryType == java.sql.Types.TIMESTAMP)
			{
				throw new IllegalArgumentException("Can't set histogram for Time\tDate\tTimestamp");
			}
			chart.setHistogram(histState);
		}	
		public final boolean isLinearScale(){
			return (chart.getPreprocInfo().isLinear);
		}		
		public void setLinearScale(boolean isLinear)
		{
			chart.getPreprocInfo().isLinear = isLinear;
		}
		public final Object getLowerBound()	{ return chart.getPreprocInfo().lBound;	}
		public void setLowerBound(Object lowerBound)
		{
				chart.getPreprocInfo().lBound= lowerBound;
		}
		public final Object getUpperBound()	{ return chart.getPreprocInfo().uBound;	}
		public void setUpperBound(Object upperBound)
		{
				chart.getPreprocInfo().uBound= upperBound;
		}
		public final boolean isRounded()	{return (chart.getPreprocInfo().bRounded);	}
		public final void setRounded(boolean rounded)	{chart.getPreprocInfo().bRounded=rounded;	}
		/**
		 * The scale is the interval number stored in the preprocessing info.
		 */
		public final Number getScale()		{return chart.getPreprocInfo().intervalNum;	}
		public final void setScale(Number value){chart.getPreprocInfo().intervalNum = value;	}			
		
	}
	
}
