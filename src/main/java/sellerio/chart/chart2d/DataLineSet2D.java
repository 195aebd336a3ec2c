/*
 * Holds a chart's data lines in their 2D forms and keeps their computed values current: updating
 * one line or replacing the list recomputes the affected lines. The factory methods return 2D
 * subclasses, so lines created through the base DataLineSet also come out in 2D form. The copying
 * constructor converts an existing set line by line.
 */
package sellerio.chart.chart2d;

import java.util.Vector;

import sellerio.chart.Chart;
import sellerio.chart.ControlLine;
import sellerio.chart.DataLine;
import sellerio.chart.DataLineSet;
import sellerio.chart.FunctionLine;
import sellerio.chart.HorzVertLine;
import sellerio.chart.TrendLine;
import sellerio.util.IDataLine;
import sellerio.util.IFunction;

public class DataLineSet2D extends DataLineSet {
	public DataLineSet2D(Chart chart) {
		super(chart);
	}

	public DataLineSet2D(Chart chart, DataLineSet iDataLineSet) {
		super(chart);
		Vector v = iDataLineSet.getDataLineList();
		int size = v.size();
		for (int i = 0; i < size; i++) {
			DataLine dataLine = (DataLine) v.elementAt(i);
			DataLine iDataLine = null;

			// Types are tested in this order and the first match wins; each copy is then bound to
			// the new chart.
			if (dataLine instanceof TrendLine)
				iDataLine = new TrendLine2D(chart, (TrendLine) dataLine);
			else if (dataLine instanceof ControlLine)
				iDataLine = new ControlLine2D(chart, (ControlLine) dataLine);
			else if (dataLine instanceof HorzVertLine)
				iDataLine = new HorzVertLine2D(chart, (HorzVertLine) dataLine);
			else if (dataLine instanceof FunctionLine)
				iDataLine = new FunctionLine2D(chart, (FunctionLine) dataLine);
			else
				System.out.println("DataLineSet2D: Should not happen");
			iDataLine.setChart(chart);
			this.dataLineList.addElement(iDataLine);
		}
	}

	public final void updateDataLine(IDataLine dataLine) {
		// Recomputes after the base update so the line's values reflect its new settings.
		super.updateDataLine(dataLine);
		((DataLine) dataLine).compute();
	}

	public final void setdataLineList(Vector data) {
		super.setdataLineList(data);
		computeDataLines(false);
	}

	/**
	 * Recomputes every line in list order.
	 */
	public void computeDataLines(boolean setColFlag) {
		for (int i = 0; i < dataLineList.size(); i++)
			((DataLine) dataLineList.elementAt(i)).compute();
	}

	/**
	 * Each factory builds the 2D subclass; those without a chart argument bind to this set's
	 * chart.
	 */
	public TrendLine newTrendLine(Chart iChart) {
		return new TrendLine2D(iChart);
	}

	public TrendLine newTrendLine(int iType, int iStart, String iDesc) {
		return new TrendLine2D(chart, iType, iStart, iDesc);
	}

	public TrendLine newTrendLine(TrendLine iDataLine) {
		return new TrendLine2D(chart, iDataLine);
	}

	public HorzVertLine newHorzVertLine(int iType, String iDesc) {
		return new HorzVertLine2D(chart, iType, iDesc);
	}

	protected HorzVertLine newHorzVertLine(HorzVertLine iDataLine) {
		return new HorzVertLine2D(chart, iDataLine);
	}

	public ControlLine newControlLine(int iType, String iDesc) {
		return new ControlLine2D(chart, iType, iDesc);
	}

	protected ControlLine newControlLine(ControlLine iDataLine) {
		return new ControlLine2D(chart, iDataLine);
	}

	public FunctionLine newFunctionLine(IFunction iFunction, String iDesc) {
		return new FunctionLine2D(chart, iFunction, iDesc);
	}

	protected FunctionLine newFunctionLine(FunctionLine iDataLine) {
		return new FunctionLine2D(chart, iDataLine);
	}
}
