/*
 * Represents a chart line defined by an IFunction rather than by data points, as a DataLine with
 * linetype 16. A line is built either fresh from a function and title, or as a copy of another
 * FunctionLine bound to a given chart; clone takes the copy path with the current chart. The
 * positioning, drawing, fill and stream overrides here do no work, and getReferencePosition
 * returns null, so callers must cope with a null position. Whether the line can be shown depends
 * only on the owning chart being 2D and of a coordinate type.
 */
package sellerio.chart;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IFunction;
import sellerio.util.IFunctionLine;
import sellerio.util.Point_2D;
import sellerio.util.Position;

public class FunctionLine extends DataLine implements IFunctionLine {
	protected IFunction function;

	public FunctionLine(Chart chart, IFunction function, String title) {
		this.chart = chart;
		linetype = 16;
		this.function = function;
		this.title = title;
	}

	/**
	 * The copy shares the source's IFunction and Color references. Only annotations are
	 * duplicated: each goes through CAnnotation.copy(chart) and is then bound to this line, so it
	 * follows the copy and not the source. A null or empty source vector leaves annoVector
	 * unassigned here.
	 */
	public FunctionLine(Chart chart, FunctionLine datalineclass) {
		this.chart = chart;
		function = datalineclass.function;
		linetype = datalineclass.linetype;
		title = datalineclass.title;
		thickness = datalineclass.thickness;
		color = datalineclass.color;
		hideTitle = datalineclass.hideTitle;
		showValue = datalineclass.showValue;
		valueHint = datalineclass.valueHint;
		Vector vector = datalineclass.annoVector;
		int i = vector == null ? 0 : vector.size();
		if (i > 0) {
			annoVector = new Vector();
			for (int j = 0; j < i; j++) {
				CAnnotation cannotation = ((CAnnotation) vector.elementAt(j)).copy(chart);
				cannotation.setReferenceObject(this);
				annoVector.addElement(cannotation);
			}

		}
	}

	/**
	 * The copy stays on this line's own chart; use the two-argument constructor to place it on
	 * another chart.
	 */
	public Object clone() {
		return new FunctionLine(chart, this);
	}

	protected String getShortName(int i) {
		return "Function Line";
	}

	public final void setColor(Color color) {
		this.color = color;
	}

	public final void setFunction(IFunction function) {
		this.function = function;
	}

	public final IFunction getFunction() {
		return function;
	}

	public void compute() {
	}

	protected void setAbsPosition(int i, int j) {
	}

	protected Point_2D getAbsPosition() {
		return null;
	}

	protected void drawLine(CGraphics cgraphics) {
	}

	protected void fillLine(CGraphics cgraphics, int i, int j, int k, int l, int i1) {
	}

	public void prepare3DLine() {
	}

	public void setLineType(int i) {
	}

	public void setCoeff(int i) {
	}

	/**
	 * True means the line cannot be shown, because the chart is not 2D or its type is not a
	 * coordinate type. The static overload runs the same test before any line exists.
	 */
	public boolean invalidchart() {
		return (!chart.is2DChart || !Chart.isCoordinateType(chart.chartType));
	}

	public static boolean invalidchart(Chart chart) {
		return (!chart.is2DChart || !Chart.isCoordinateType(chart.chartType));
	}

	public Position getReferencePosition() {
		return null;
	}

	protected void write(DataOutput dataoutput) throws IOException {
	}

	protected void read(DataInput datainput, int i) throws IOException {
	}
}
