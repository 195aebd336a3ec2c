/*
 * A QbChart subclass that refuses every export overload: each one throws IllegalArgumentException
 * at once, writes nothing, and never reads its arguments. Both constructors pass straight through
 * to QbChart.
 */
package sellerio.ChartAPI;

import java.io.IOException;
import java.io.OutputStream;

import sellerio.chart.Chart;
import sellerio.util.PickData;

/** Creates a drill-down chart object.
*/

public class DrillDownChart extends QbChart
{

/** Creates a DrillDownChart object.
*/
	protected DrillDownChart() 
	{ 
		// All construction is left to QbChart's no-argument constructor.
		super();
	}

	protected DrillDownChart(Chart r) 
	{ 
		// The given Chart is handed unchanged to QbChart's constructor.
		super(r);
	}

	// ************** Drill down chart does not support export functions *********************
	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	@throws IOException IO error
	*/
	public void export(int format, String filename) throws IOException{
		// The throw happens before format or filename is read, so even an unknown format code gets
		// this same message. The declared IOException is never raised.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	@throws IOException IO error
	*/
	public void export(int format, String filename, int w, 
		int h) throws IOException {
		// The width and height are ignored, because the call fails before any size is applied.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	@throws IOException IO error
	*/
	public void export(int format, String filename, String subFilename) throws IOException {
		// No sub-file is created.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	@throws IOException IO error
	*/
	public void export(int format, String filename, String subFilename, int w,
		int h) throws IOException {
		// This is an unchecked exception, so callers that catch only IOException will not catch
		// it.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	@throws IOException IO error
	*/
	public void export(int format, String filename, String subFilename, int w,
		int h, boolean generateSubFile) throws IOException {
		// generateSubFile has no effect, because the method always throws first.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	@throws IOException IO error
	*/
	public void export(int format, String filename, int w, 
		int h, int option) throws IOException {
		// option is never inspected, so no value of it lets the export go ahead.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}
	
	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	@throws IOException IO error
	*/
	public void export(int format, String filename, String subFilename, int w,
		int h, boolean generateSubFile, int option) throws IOException {
		// This overload takes every flag at once and still ends in the same exception.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	*/
	public void export(int format, String filename, String drillDownChartName, 
		String servletLoc) throws Exception {
		// The servlet location and drill-down chart name are unused, and no link output is
		// produced.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	*/
	public void export(int format, String filename, String drillDownChartName, 
		int w, int h, String servletLoc) throws Exception {
		// Sized servlet exports are refused in the same way.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	*/
	public void export(int format, String filename, String drillDownChartName, 
		int w, int h, String servletLoc, String[] argv) throws Exception {
		// argv is never read.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	*/
	public void export(int format, String filename, String drillDownChartName, 
		String servletLoc, PickData[] pickData) throws Exception {
		// pickData is never read or checked, so even a null array reaches only this throw.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}
		
	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	*/
	public void export(int format, String filename, String drillDownChartName, 
		int w, int h, String servletLoc, PickData[] pickData) throws Exception {
		// This has the same outcome as the unsized pick-data overload above.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	*/
	public void export(int format, String filename, String drillDownChartName, 
		int w, int h, String servletLoc, PickData[] pickData, String[] argv) 
		throws Exception {
		// Adding argv does not change the result.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}
		
	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	*/
	public void export(int format, String filename, String chartLocation, 
		int w, int h, String servletLoc, PickData[] pickData, 
		String[] argv, int option) throws Exception {
		// chartLocation and option are ignored along with the rest.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

	/** 
	Does not support Export.
	@throws IllegalArgumentException Export not supported for drill-down charts.
	*/
	public void export(int format, OutputStream image, OutputStream subFile, 
			String filename, String chartLocation, int w, int h, 
			String servletLoc, PickData[] pickData, String[] argv, int option)
			throws Exception {
		// Neither stream is written to or closed, so closing them stays the caller's job.
		throw new IllegalArgumentException("Export not supported for drill-down charts.");
	}

}
