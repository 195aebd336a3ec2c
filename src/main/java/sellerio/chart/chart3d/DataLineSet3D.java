/*
 * Holds a 3D chart's extra lines, such as trend, control, horizontal/vertical and function lines,
 * and makes sure they are the 3D kinds. The copy constructor converts each line of an existing set
 * to its 3D counterpart and rebinds it to this chart. The factory methods return 3D subclasses for
 * the same purpose. The list mutators call chart.newSurface after the base change so the chart
 * rebuilds its surface. computeDataLines computes every line, and can also build the 3D geometry.
 */
package sellerio.chart.chart3d;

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

public class DataLineSet3D extends DataLineSet
{
	public DataLineSet3D(Chart chart)
	{
		super(chart);
	}

	public DataLineSet3D(Chart chart, DataLineSet dataLineSet)
	{
		super(chart);
		Vector itemv = dataLineSet.getDataLineList();
		int size = itemv.size();
		for (int i=0; i<size; ++i)
		{
			DataLine dataLine = (DataLine) itemv.elementAt(i);
			DataLine dataLine3D = null;
			// The first matching type wins. FunctionLine has no 3D subclass and is copied as a
			// plain FunctionLine.
			if (dataLine instanceof TrendLine)
				dataLine3D = new TrendLine3D(chart, (TrendLine) dataLine);
			else if (dataLine instanceof ControlLine)
				dataLine3D = new ControlLine3D(chart, (ControlLine) dataLine);
			else if (dataLine instanceof HorzVertLine)
				dataLine3D = new HorzVertLine3D(chart, (HorzVertLine) dataLine);
			else if (dataLine instanceof FunctionLine)
				dataLine3D = new FunctionLine(chart, (FunctionLine) dataLine);
			else
			{
				// A line of any other type is reported on stdout and left out of the copy.
				System.out.println("Should not happen");
				continue;
			}
			// The copy is bound to the new chart before it joins the list.
			dataLine3D.setChart(chart);
			dataLineList.addElement(dataLine3D);
		}
	}

 	public final void updateDataLine(IDataLine dl)
	{
		super.updateDataLine(dl);
		chart.newSurface(); //refresh containing Chart
	}
	
 	public final void removeDataLine(IDataLine dl)
	{
		super.removeDataLine(dl);
		chart.newSurface(); //refresh containing Chart
	}

 	public final void setdataLineList(Vector list)
	{
		super.setdataLineList(list);
		chart.newSurface(); //refresh containing Chart
	}
	
	public void computeDataLines(boolean prepare3DLine)
	{
		for (int k = 0; k<dataLineList.size(); k++)
		{
			DataLine dataLine = (DataLine) dataLineList.elementAt(k);
			dataLine.compute();
			// 3D geometry is built only when asked for, and only for lines whose chart check
			// passes, so drawLine finds faces only on those lines.
			if (prepare3DLine && !dataLine.invalidchart()) dataLine.prepare3DLine();
		}
	}
	
	public TrendLine newTrendLine(Chart chart)
	{
		return new TrendLine3D(chart);
	}

	public TrendLine newTrendLine(int trendtype, int limit, String trenddate)
	{
		return new TrendLine3D(chart, trendtype, limit, trenddate);
	}

	public TrendLine newTrendLine(TrendLine trendLine)
	{
		return new TrendLine3D(chart, trendLine);
	}

	public HorzVertLine newHorzVertLine(int pos, String date)
	{
		return new HorzVertLine3D(chart, pos, date);
	}

	protected HorzVertLine newHorzVertLine(HorzVertLine horzLine)
	{
		return new HorzVertLine3D(chart, horzLine);
	}

	public ControlLine newControlLine(int pos, String date)
	{
		return new ControlLine3D(chart, pos, date);
	}

	protected ControlLine newControlLine(ControlLine ctrlLine)
	{
		return new ControlLine3D(chart, ctrlLine);
	}

	public FunctionLine newFunctionLine(IFunction f, String name)
	{
		return new FunctionLine(chart, f, name);
	}

	protected FunctionLine newFunctionLine(FunctionLine fl)
	{
		return new FunctionLine(chart, fl);
	}
}
