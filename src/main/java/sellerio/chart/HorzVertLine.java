/*
 * Abstract DataLine for horizontal (linetype 14) and vertical (linetype 15) reference lines, with
 * optional colors for the areas above and below the line. getPixelValue chooses a pixel routine
 * from the orientation and whether the chart is bar type, and first forces the axis coordinates to
 * be computed when tickers are missing. getReferencePosition turns the subclass's absolute
 * position into window fractions clamped to [0,1]. write and read store the two optional colors.
 */
package sellerio.chart;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IHorzVertLine;
import sellerio.util.Point_2D;
import sellerio.util.Position;
import sellerio.util.internal.IOUtil;

/**
 * 수직선, 수평선을 지원하는 상속클래스
 */
public abstract class HorzVertLine extends DataLine implements IHorzVertLine {

	Color colorBelowLine;
	Color colorAboveLine;
	/**
	 * Entry j here pairs with defaultNames[j] and shortName[j], so the three arrays must stay
	 * aligned.
	 */
	public static int linetypeMap[] = {
			14,
			15
	};
	public static final String defaultNames[] = {
			"Horizontal line",
			"Vertical line"
	};
	protected static final String shortName[] = {
			"Horz",
			"Vert"
	};

	/**
	 * Example: 15 matches the second entry and gives true; 16 matches nothing and gives false.
	 */
	public static boolean isHorzVertLine(int i) {
		boolean flag = false;
		for (int j = 0; j < linetypeMap.length; j++)
			if (linetypeMap[j] == i) {
				flag = true;
				break;
			}

		return flag;
	}

	/**
	 * Returns an empty string when i is not in linetypeMap.
	 */
	protected String getShortName(int i) {
		StringBuffer buf = new StringBuffer();
		for (int j = 0; j < linetypeMap.length; j++)
			if (linetypeMap[j] == i) {
				buf.append(shortName[j]);
				break;
			}

		return buf.toString();
	}

	public HorzVertLine(Chart chart1) {
		colorBelowLine = null;
		colorAboveLine = null;
		chart = chart1;
		linetype = 14;
		coeff = 1;
	}

	/**
	 * Copies the value, style and color settings but always resets coeff to 1. Annotations are
	 * duplicated against chart1 and bound to this new line.
	 */
	protected HorzVertLine(Chart chart1, HorzVertLine hvclass) {
		colorBelowLine = null;
		colorAboveLine = null;
		chart = chart1;
		linetype = hvclass.linetype;
		coeff = 1;
		title = hvclass.title;
		thickness = hvclass.thickness;
		hlco_value = hvclass.hlco_value;
		color = hvclass.color;
		hideTitle = hvclass.hideTitle;
		useSubvalue = hvclass.useSubvalue;
		line_value = hvclass.line_value;
		showValue = hvclass.showValue;
		valueHint = hvclass.valueHint;
		lineStyle = hvclass.lineStyle;
		colorBelowLine = hvclass.colorBelowLine;
		colorAboveLine = hvclass.colorAboveLine;
		Vector vector = hvclass.annoVector;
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
	 * The new line comes from chart.dataLineSet.newHorzVertLine. Its annotations are then bound to
	 * it, so they reference the returned line rather than this one.
	 */
	public Object clone() {
		HorzVertLine hvline = chart.dataLineSet.newHorzVertLine(this);
		if (hvline.annoVector != null) {
			int i = hvline.annoVector.size();
			for (int j = 0; j < i; j++)
				((CAnnotation) hvline.annoVector.elementAt(j)).setReferenceObject(hvline);

		}
		return hvline;
	}

	public HorzVertLine(Chart chart1, int linetype, String title) {
		colorBelowLine = null;
		colorAboveLine = null;
		chart = chart1;
		this.linetype = linetype;
		this.title = title;
		coeff = 1;
	}

	/**
	 * Ignored: coeff stays at the 1 that every constructor sets.
	 */
	public final void setCoeff(int i) {
	}

	/**
	 * Any int is accepted, but only 14 and 15 make showHorzLine or showVertLine true. Any other
	 * value makes getPixelValue return 0.
	 */
	public final void setLineType(int i) {
		linetype = i;
	}

	public final void setColorAboveLine(Color color) {
		colorAboveLine = color;
	}

	public final Color getColorAboveLine() {
		return colorAboveLine;
	}

	public final void setColorBelowLine(Color color) {
		colorBelowLine = color;
	}

	public final Color getColorBelowLine() {
		return colorBelowLine;
	}

	/**
	 * Chart types 6, 16 and 17 reject these lines, and compute then skips makeTitle.
	 */
	public static boolean invalidchart(Chart chart1) {
		return (chart1.chartType == 6 || chart1.chartType == 16 || chart1.chartType == 17);
	}

	public boolean invalidchart() {
		return (chart.chartType == 6 || chart.chartType == 16 || chart.chartType == 17);
	}

	public void compute() {
		if (invalidchart())
			return;
		makeTitle();
	}

	/**
	 * The "2" pixel routines need axis tickers. When either ticker is missing, this runs a full
	 * coordinate computation over the plot area and creates chart.cgraphics first if it is null.
	 */
	private void setTickerPosition() {
		if (chart.a_y.ticker == null || chart.a_x.ticker == null) {
			if (chart.cgraphics == null)
				chart.cgraphics = new CGraphics(null, chart.component, chart.winHeight, chart.winWidth, chart);
			chart.ComputeCoord(chart.cgraphics, chart.chartxorigin, chart.chartxorigin + chart.chartwidth,
					chart.chartyorigin, chart.chartheight + chart.chartyorigin);
		}
	}

	/**
	 * A chart without mData2 turns useSubvalue off permanently, as a side effect. A horizontal
	 * line uses the ticker-based routine only on bar-type charts other than types 2, 12 and 13. A
	 * vertical line uses it only on charts that are not bar type, outside those same types.
	 * Neither orientation returns 0.
	 */
	public int getPixelValue() {
		if (chart.mData2 == null)
			useSubvalue = false;
		int i = 0;
		if (showHorzLine()) {
			if (DataLine.bartype(chart) && chart.chartType != 2 && chart.chartType != 12 && chart.chartType != 13) {
				setTickerPosition();
				i = getHortLineYPixel2();
			} else {
				i = getHortLineYPixel();
			}
		} else if (showVertLine())
			if (!DataLine.bartype(chart) && chart.chartType != 2 && chart.chartType != 12 && chart.chartType != 13) {
				setTickerPosition();
				i = getVertLineXPixel2();
			} else {
				i = getVertLineXPixel();
			}
		return i;
	}

	/**
	 * When the segment is horizontal (j == l), its endpoints and y are also saved on the chart in
	 * hLineX1, hLineX2 and hLineY.
	 */
	void fillLine(CGraphics cgraphics, int i, int j, int k, int l, int i1) {
		cgraphics.fillLine(i, j, k, l, i1, lineStyle);
		if (j == l) {
			chart.hLineX1 = i;
			chart.hLineX2 = k;
			chart.hLineY = j;
		}
	}

	public boolean showHorzLine() {
		return linetype == 14;
	}

	public boolean showVertLine() {
		return linetype == 15;
	}

	protected abstract Point_2D getAbsPosition();

	/**
	 * getPixelValue runs before getAbsPosition and its result is discarded. Example: x=300 in a
	 * 600-pixel window gives 0.5, and x=-20 clamps to 0.
	 */
	public Position getReferencePosition() {
		int i = 0;
		int j = 0;
		getPixelValue();
		Point_2D point_2d = getAbsPosition();
		int l = (int) point_2d.getX();
		int i1 = (int) point_2d.getY();
		float f = (float) l / chart.winWidth;
		float f1 = (float) i1 / chart.winHeight;
		if (f < 0.0F)
			f = 0.0F;
		else if (f > 1.0F)
			f = 1.0F;
		if (f1 < 0.0F)
			f1 = 0.0F;
		else if (f1 > 1.0F)
			f1 = 1.0F;
		return new Position(f, f1);
	}

	/**
	 * Each color is written as a presence boolean followed by the color only when present; read
	 * must consume the same sequence.
	 */
	protected void write(DataOutput dataoutput) throws IOException {
		boolean flag = colorBelowLine != null;
		dataoutput.writeBoolean(flag);
		if (flag)
			IOUtil.writeColor(dataoutput, colorBelowLine);
		flag = colorAboveLine != null;
		dataoutput.writeBoolean(flag);
		if (flag)
			IOUtil.writeColor(dataoutput, colorAboveLine);
	}

	/**
	 * For versions below 91 nothing is read, and both colors keep their current values (null from
	 * the constructors).
	 */
	protected void read(DataInput datainput, int i) throws IOException {
		if (i >= 91) {
			boolean flag = datainput.readBoolean();
			if (flag)
				colorBelowLine = IOUtil.readColor(datainput);
			flag = datainput.readBoolean();
			if (flag)
				colorAboveLine = IOUtil.readColor(datainput);
		}
	}
}
