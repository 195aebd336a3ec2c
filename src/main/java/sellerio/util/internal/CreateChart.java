/*
 * Builds a concrete chart object from a numeric chart type and a 2D/3D flag, either from raw
 * column data or by copying an existing chart. The arguments are checked first, then a switch
 * picks the class. In each case the data constructor is used when sourceChart is null and the copy
 * constructor otherwise. Types 0 to 11 have both 2D and 3D classes, while for types 12 to 18 the
 * switch ignores is2D and always builds the same class.
 */
package sellerio.util.internal;

import java.awt.Component;

import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.chart2d.types2d.general2d.AreaChart2D;
import sellerio.chart.chart2d.types2d.general2d.BarChart2D;
import sellerio.chart.chart2d.types2d.general2d.BoxChart2D;
import sellerio.chart.chart2d.types2d.general2d.BubbleChart2D;
import sellerio.chart.chart2d.types2d.general2d.ColChart2D;
import sellerio.chart.chart2d.types2d.general2d.DialChart2D;
import sellerio.chart.chart2d.types2d.general2d.GanttChart2D;
import sellerio.chart.chart2d.types2d.general2d.LineChart2D;
import sellerio.chart.chart2d.types2d.general2d.OverlayChart2D;
import sellerio.chart.chart2d.types2d.general2d.PieChart2D;
import sellerio.chart.chart2d.types2d.general2d.RadarChart2D;
import sellerio.chart.chart2d.types2d.general2d.ScatterChart2D;
import sellerio.chart.chart2d.types2d.hilow2d.HLCOChart2D;
import sellerio.chart.chart2d.types2d.hilow2d.HiLowChart2D;
import sellerio.chart.chart2d.types2d.stack2d.PercentColChart2D;
import sellerio.chart.chart2d.types2d.stack2d.StackAreaChart2D;
import sellerio.chart.chart2d.types2d.stack2d.StackBarChart2D;
import sellerio.chart.chart2d.types2d.stack2d.StackColChart2D;
import sellerio.chart.chart3d.types3d.general3d.AreaChart3D;
import sellerio.chart.chart3d.types3d.general3d.BarChart3D;
import sellerio.chart.chart3d.types3d.general3d.ColChart3D;
import sellerio.chart.chart3d.types3d.general3d.LineChart3D;
import sellerio.chart.chart3d.types3d.general3d.PieChart3D;
import sellerio.chart.chart3d.types3d.general3d.ScatterChart3D;
import sellerio.chart.chart3d.types3d.general3d.SurfaceChart3D;
import sellerio.chart.chart3d.types3d.hilow3d.HLCOChart3D;
import sellerio.chart.chart3d.types3d.hilow3d.HiLowChart3D;
import sellerio.chart.chart3d.types3d.stack3d.PercentColChart3D;
import sellerio.chart.chart3d.types3d.stack3d.StackAreaChart3D;
import sellerio.chart.chart3d.types3d.stack3d.StackBarChart3D;
import sellerio.chart.chart3d.types3d.stack3d.StackColChart3D;

/**
 * @suppress
 */
public class CreateChart{
	  /**
	   * parent and numericValueArray are passed only to constructors that take them; a non-null
	   * sourceChart takes precedence, and colArray is then not used.
	   */
	  public static final Chart createChart(
						Component parent,
						int chartType, 
						boolean is2D,
						Chart sourceChart,
						ColData[] colArray,
						boolean[] numericValueArray) throws Exception {
        Chart chart = null;
			
				// Fails only when both inputs are null; a null colArray with a sourceChart is
				// allowed because the copy constructor is used then. A message is printed to
				// standard output before the exception.
				if (colArray == null && sourceChart == null){
					System.out.println("Chart.java - 4220: ColData is null!");
					throw new IllegalArgumentException("Null argument !");
				}	
				// Validation is delegated to Chart, so a type that passes here must still be
				// listed in the switch below, or the default case throws.
				if (!Chart.isValidChartType(is2D, chartType)){
					System.out.println("Chart.java - 4224: Invalid Chart Type!");
					throw new IllegalArgumentException("Unknown chart Type "+chartType+" !");	
				}	
				// For example, chartType 3 with is2D false and no sourceChart builds
				// LineChart3D(parent, colArray, numericValueArray).
				switch (chartType) {
					case 0 : // column
						// In the two-dimensional cases, is2D first picks the class family, and
						// then sourceChart picks the constructor.
						if(is2D){
							// The copy constructors take no parent, so parent is ignored whenever
							// sourceChart is given.
							if (sourceChart==null)
								chart = new ColChart2D(parent,colArray,numericValueArray);
							else 
								chart = new ColChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
								chart = new ColChart3D(parent,colArray,numericValueArray);
							else 
								chart = new ColChart3D(sourceChart);
						}
						break;
					case 1 : // bar
						if(is2D){
							if (sourceChart==null)
								chart = new BarChart2D(parent,colArray,numericValueArray);
							else 
								chart = new BarChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
									chart = new BarChart3D(parent,colArray,numericValueArray);
							else 
								chart = new BarChart3D(sourceChart);
						}
						break;
					// The scatter constructors take no numericValueArray, so that argument is
					// dropped here. The same holds for stacked area, hi-low, HLCO, percent column,
					// surface, bubble, box and gantt.
					case 2 : // scatter
						if(is2D){
							if (sourceChart==null)
								chart = new ScatterChart2D(parent,colArray);
							else 
								chart = new ScatterChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
								chart = new ScatterChart3D(parent,colArray);
							else 
								chart = new ScatterChart3D(sourceChart);
						}
						break;
					case 3 : // line
						if(is2D){
							if (sourceChart==null)
								chart = new LineChart2D(parent,colArray,numericValueArray);
							else 
								chart = new LineChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
								chart = new LineChart3D(parent,colArray,numericValueArray);
							else 
								chart = new LineChart3D(sourceChart);
						}
						break;
					case 4 : // stacked column
						if(is2D){
							if (sourceChart==null)
								chart = new StackColChart2D(parent,colArray,numericValueArray);
							else 
								chart = new StackColChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
								chart = new StackColChart3D(parent,colArray,numericValueArray);
							else 
								chart = new StackColChart3D(sourceChart);
						}
						break;
					case 5 : // stacked bar
						if(is2D){
							if (sourceChart==null)
								chart = new StackBarChart2D(parent,colArray,numericValueArray);
							else 
								chart = new StackBarChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
								chart = new StackBarChart3D(parent,colArray,numericValueArray);
							else 
								chart = new StackBarChart3D(sourceChart);
						}
						break;
					case 6 : // pie
						if(is2D){
							if (sourceChart==null)
								chart = new PieChart2D(parent,colArray,numericValueArray);
							else 
								chart = new PieChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
								chart = new PieChart3D(parent,colArray,numericValueArray);
							else 
								chart = new PieChart3D(sourceChart);
						}
						break;
					case 7 : // area
						if(is2D){
							if (sourceChart==null)
								chart = new AreaChart2D(parent,colArray,numericValueArray);
							else 
								chart = new AreaChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
								chart = new AreaChart3D(parent,colArray,numericValueArray);
							else 
								chart = new AreaChart3D(sourceChart);
						}
						break;
					case 8 : // stacked area
						if (is2D){
							if (sourceChart==null)
								chart = new StackAreaChart2D(parent,colArray);
							else 
								chart = new StackAreaChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
								chart = new StackAreaChart3D(parent,colArray);
							else 
								chart = new StackAreaChart3D(sourceChart);
						}
						break;
					case 9: // hi-low
						if(is2D){
							if (sourceChart==null)
								chart = new HiLowChart2D(parent,colArray);
							else 
								chart = new HiLowChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
								chart = new HiLowChart3D(parent,colArray);
							else 
								chart = new HiLowChart3D(sourceChart);
						}
						break;
					case 10: // HLCO
						if(is2D){
							if (sourceChart==null)
								chart = new HLCOChart2D(parent,colArray);
							else 
								chart = new HLCOChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
								chart = new HLCOChart3D(parent,colArray);
							else 
								chart = new HLCOChart3D(sourceChart);
						}
						break;
					case 11 : // percent stacked column
						if (is2D){
							if (sourceChart==null)
								chart = new PercentColChart2D(parent,colArray);
							else 
								chart = new PercentColChart2D(sourceChart);
						}
						else{
							if (sourceChart==null)
								chart = new PercentColChart3D(parent,colArray);
							else 
								chart = new PercentColChart3D(sourceChart);
						}
						break;
					// Only a 3D class exists for surface, so is2D is not consulted. Cases 13 to 18
					// likewise always build their single 2D class.
					case 12: // surface
						if (sourceChart==null)
							chart = new SurfaceChart3D(parent,colArray);
						else 
							chart = new SurfaceChart3D(sourceChart);
						break;
					case 13: // bubble
						if (sourceChart==null)
							chart = new BubbleChart2D(parent,colArray);
						else 
							chart = new BubbleChart2D(sourceChart);
						break;
					case 14: // overlay
						// Overlay, radar and dial are the only single-class types that pass
						// numericValueArray on.
						if (sourceChart==null)
							chart = new OverlayChart2D(parent,colArray,numericValueArray);
						else 
							chart = new OverlayChart2D(sourceChart);
						break;
					case 15: // box
						if (sourceChart==null)
							chart = new BoxChart2D(parent,colArray);
						else 
							chart = new BoxChart2D(sourceChart);
						break;
					case 16: // radar
						if (sourceChart==null)
							chart = new RadarChart2D(parent,colArray,numericValueArray);
						else 
							chart = new RadarChart2D(sourceChart);
						break;
					case 17: // dial
						if (sourceChart==null)
							chart = new DialChart2D(parent,colArray,numericValueArray);
						else 
							chart = new DialChart2D(sourceChart);
						break;
					case 18: // gantt
						if (sourceChart==null)
							chart = new GanttChart2D(parent,colArray);
						else 
							chart = new GanttChart2D(sourceChart);
						break;
					// Reached only if Chart.isValidChartType accepts a number that the switch does
					// not list.
					default:
						throw new IllegalArgumentException("Unknown chart Type "+chartType+" !");
			}
		// Never null here, because every case assigns chart or the method throws.
		return chart;
	}
}
