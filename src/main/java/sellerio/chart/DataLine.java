/*
 * Base type for a line drawn over a chart, such as a trend, horizontal, vertical or control line.
 * It holds the settings that all such lines share: series, type, coefficient, value column, color,
 * thickness, axis choice and annotations. It turns the chart's data into x and y arrays and offers
 * moving-average helpers. It also clips segments to a band, then draws them or tests them for a
 * hit. Subclasses supply computation, drawing, validity, naming and per-type stream data. `chart`
 * must be set through `setChart` before `setThickness`, drawing or picking, since all of them
 * dereference it.
 */
package sellerio.chart;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IAnnotation;
import sellerio.util.IDataLine;

/**
 * Holds the information for a data line (trend, horizontal/vertical or
 * control line) that can be shown on top of a chart.
 *
 * @see FunctionLine
 */
public abstract class DataLine
    implements IDataLine {

  public DataLine() {}

  public abstract Object clone();

  /**
   * Overloads rather than overrides `equals(Object)`. It compares only type, coefficient, series,
   * value column, stack sign, line value and axis flag. Lines that differ only in title, color,
   * thickness, style or annotations count as equal, so `DataLineSet` lookups treat them as the
   * same line.
   */
  public boolean equals(DataLine td) {
    return (td != null &&
            td.linetype == linetype &&
            td.coeff == coeff &&
            td.series.equals(series) &&
            td.hlco_value == hlco_value &&
            td.positive_line == positive_line &&
            td.line_value == line_value &&
            td.useSubvalue == useSubvalue)
        ;
  }

  /**
   *  @serial
   */
  protected Chart chart;

  /**
   * The chart is also pushed into every `CAnnotation` in `annoVector`, so they draw against the
   * same chart. Other `IAnnotation` kinds are left untouched.
   */
  public void setChart(Chart c) {
    chart = c;
    if (annoVector == null) {
      return;
    }
    int k = annoVector.size();
    for (int i = 0; i < k; i++) {
      Object obj = annoVector.elementAt(i);
      if (obj instanceof CAnnotation) {
        ( (CAnnotation) obj).setChart(c);
      }
    }
  }

  /**
   * @serial
   */
  protected String series = "";

  /**
   * @serial
   */
  protected int linetype;

  /**
   * @serial
   */
  protected double c[];

  /**
   * @serial
   */
  protected int coeff;

  public abstract void setCoeff(int i);

  /**
   * Retrieves the coefficient setting of this line.
   */
  public final int getCoeff() {
    return coeff;
  }

  /**
   * @serial
   */
  protected String title = "";

  public final void setTitle(String s) {
    title = s;
  }

  public final String getTitle() {
    return title;
  }

  /**
   * @serial
   */
  protected int hlco_value = 2;

  /**
   * @serial
   */
  protected Color color = Color.black;

  /**
   * @serial
   */
  protected boolean positive_line = true;

  /**
   * @serial
   */
  protected double x[] = null;

  /**
   * @serial
   */
  protected double y[] = null;

  /**
   * Set to true by `logTransform` when it meets a non-positive value. Nothing in this class resets
   * it.
   */
  protected boolean error_data;

  /**
   * @serial
   */
  protected int thickness = 1;

  /**
   * True only while `pick` runs. It makes `drawLimitLine` hit-test segments instead of filling
   * them.
   */
  protected boolean selectmode;

  /**
   * Result of the current pick. Once a segment hits, later segments are no longer tested.
   */
  protected boolean isObjSelect;

  /**
   * @serial
   */
  protected String valueHint = "";

  /**
   * @serial
   */
  protected boolean showValue = false;

  /**
   * Pick point in drawing coordinates. `pick` stores `ypick` as `cg.height - j`.
   */
  protected int xpick;

  protected int ypick;

  /**
   * @serial
   */
  protected boolean hideTitle;

  /**
   * A flag to indicate whether horizontal and vertical lines are placed
   * against the secondary value axis.
   * @serial
   */
  protected boolean useSubvalue = false;

  /**
   * Sets whether the secondary value axis is used for horizontal and
   * vertical lines.
   */
  public void useSecondaryValue(boolean b) {
    useSubvalue = b;
  }

  /**
   * Return true only if the secondary value axis is used for horizontal and
   * vertical lines.
   */
  public final boolean isSecondaryValueUsed() {
    return useSubvalue;
  }

  public final void setValueColumn(int vc) {
    hlco_value = vc;
  }

  public final int getValueColumn() {
    return hlco_value;
  }

  /**
   * Sets the series title to use when the DataLine is associated to a data
   * series.
   */
  public final void setSeries(String v) {
    series = v;
  }

  public final String getSeries() {
    return series;
  }

  /**
   * The value at which a horizontal or vertical line is drawn.  The line is
   * clipped to the graph viewport.
   * @serial
   */
  protected double line_value;

  public final void setShowHintValue(boolean f) {
    showValue = f;
  }

  public final boolean getShowHintValue() {
    return showValue;
  }

  public final String getValueHint() {
    return valueHint;
  }

  public final void setValueHint(String s) {
    valueHint = s;
  }

  public abstract void setLineType(int i);

  public final int getLineType() {
    return linetype;
  }

  public final Color getColor() {
    return color;
  }

  public final void setLineValue(double v) {
    line_value = v;
  }

  public final double getLineValue() {
    return line_value;
  }

  /**
   * Affects visibility in the legend.  By default this flag is on.  Turn it
   * off, so that the line is not identified in the legend.
   */
  public final void setTitleVisibleInLegend(boolean f) {
    // Stored inverted, so the default of false means the title shows in the legend.
    hideTitle = !f;
  }

  public final boolean isTitleVisibleInLegend() {
    return !hideTitle;
  }

  /**
   * Selects whether positive (true) or negative (false) values are summed
   * for stack chart lines.
   */
  public final void setStackChartLine(boolean layer0) {
    positive_line = layer0;
  }

  public final boolean getStackChartLine() {
    return positive_line;
  }

  public final int getThickness() {
    return thickness;
  }

  public final void setThickness(int i) {
    thickness = i;
    // Non-2D charts rebuild their surface so the new thickness takes effect. This throws if
    // `chart` has not been set.
    if (!chart.is2DChart) {
      chart.newSurface();
    }
  }

  public int getLineStyle() {
    return lineStyle;
  }

  public void setLineStyle(int newLineStyle) {
    lineStyle = newLineStyle;
  }

  /**
   * @serial
   */
  protected BSpline bspline;

  /**
   * @serial
   */
  protected int lineStyle = 0;

  /**
   * @serial
   */
  protected Vector annoVector;

  /**
   * Retrieves the vector of annotations.
   */
  public Vector getAnnotations() {
    return annoVector;
  }

  /**
   * Adds an annotation to the data line.
   */
  public void addAnnotation(IAnnotation anno) {
    // The vector is created lazily on the first add. Until then `getAnnotations` returns null.
    if (annoVector == null) {
      annoVector = new Vector();
    }
    annoVector.addElement(anno);
  }

  /**
   * Lets user remove an annotation.
   */
  public boolean removeAnnotation(IAnnotation anno) {
    if (annoVector == null) {
      return false;
    }
    return annoVector.removeElement(anno);
  }

  /**
   * Returns the interpolation coefficients for the line plot.
   */
  public double[] getInterpolateCoeffs() {
    return c;
  }

  /**
   * Fills `x` and `y` from the entries of `mdata`, visited in `mdata.order`, and skips empty
   * entries. A `Coordinate` gives both x and y. Any other entry gets x = its 1-based position
   * among non-empty entries, and y = either a `HiLowData` column chosen by `hlco_value` (0 high, 1
   * low, 2 close, otherwise open) or `getValue()`. Under a log scale, any non-positive value sets
   * both arrays to null and returns at once.
   */
  protected final void getArray(boolean log_x, double log_base_x, boolean log_y,
                                double log_base_y, MultiDimData mdata) {
    x = new double[mdata.multiData.length];
    y = new double[x.length];
    int k = 0, n;
    for (n = 0; n < x.length; ) {
      PlotData pd = mdata.multiData[mdata.order[n++]].plotData;
      if (pd.isEmpty()) {
        continue;
      }
      double v;
      if (pd.element instanceof Coordinate) {
        v = ( (Coordinate) pd.element).y;
        double t = ( (Coordinate) pd.element).x;
        if (log_x) {
          if (t <= 0) {
            x = null;
            y = null;
            return;
          }
          else {
            // Dividing natural logs converts to the requested base, e.g. t = 100 with base 10
            // gives 2.
            x[k] = Math.log(t) / Math.log(log_base_x);
          }
        }
        else {
          x[k] = t;
        }
      }
      else {
        // The ordinal is `k` rather than `n`, so skipped empty entries leave no gaps in x.
        x[k] = k + 1;
        if (pd.element instanceof HiLowData) {
          HiLowData hl = (HiLowData) pd.element;
          switch (hlco_value) {
            case 2:
              v = hl.vclose;
              break;
            case 1:
              v = hl.vlow;
              break;
            case 0:
              v = hl.vhi;
              break;
            default:
              v = hl.vopen;
          }
        }
        else {
          v = pd.getValue();
        }
      }
      if (log_y) {
        if (v <= 0) {
          x = null;
          y = null;
          return;
        }
        else {
          y[k++] = Math.log(v) / Math.log(log_base_y);
        }
      }
      else {
        y[k++] = v;
      }
    }
    // `n` equals the array length here, so any skipped entry shrinks the arrays. For example, 5
    // entries with 2 empty give k = 3 and `copyArray(3)`.
    if (n != k) {
      copyArray(k);
    }
  }

  /**
   * Truncates both `x` and `y` to their first k values. Both arrays must hold at least k values.
   */
  final void copyArray(int k) {
    double t[] = new double[k];
    System.arraycopy(x, 0, t, 0, k);
    x = t;
    t = new double[k];
    System.arraycopy(y, 0, t, 0, k);
    y = t;
  }

  /**
   * Each group in `mdata.multiData` becomes one point. If `positive_line` is true the point sums
   * only the group's positive values, otherwise only its negative values. For example, 3, -2 and 5
   * give 8 or -2. Groups whose entries are all empty are dropped, and x is the 1-based ordinal of
   * the kept groups.
   */
  protected final void getSumArray(boolean log_y, MultiDimData mdata) {
    y = new double[mdata.multiData.length];
    x = new double[y.length];
    int n = 0;
    int i;
    for (i = 0; i < x.length; i++) {
      boolean a = true;
      double v = 0;
      MultiDimData l2 = mdata.multiData[i];
      for (int j = 0; j < l2.multiData.length; j++) {
        PlotData pd = l2.multiData[j].plotData;
        if (pd.isEmpty()) {
          continue;
        }
        a = false;
        double t = pd.getValue();
        if (positive_line) {
          if (t > 0) {
            v += t;
          }
        }
        else if (t < 0) {
          v += t;
        }
      }
      if (a) {
        continue;
      }
      x[n] = n + 1;
      y[n++] = v;
    }
    if (n != i) {
      copyArray(n);
    }
  }

  /**
   * Looks up the index of the field name equal to `str` in the first mapped column. A null or
   * unmatched name resolves to 0, the first series.
   */
  protected final int findSeriesNo(String str) {
    if (str != null) {
      Object[] a = chart.colData[chart.mDataMap[0]].getFieldName();
      for (int i = 0; i < a.length; i++) {
        if (a[i].toString().equals(str)) {
          return i;
        }
      }
      return 0;
    }
    return 0;
  }

  public abstract void compute();

  public abstract void prepare3DLine();

  /**
   * Triangular average, built as two simple moving averages with window round((k+1)/2). For
   * example, k = 5 gives 3, and k = 4 also gives 3 because `Math.round` rounds 2.5 up.
   */
  protected static final double[] compute_tri_avg(double[] x, int k) {
    k = (int) Math.round( (1 + k) / 2.0);
    double[] y = compute_avg(x, k);
    double[] z = compute_avg(y, k);
    return z;
  }

  /**
   * Exponential average done in place with weight d = 2/(k+1) on the new value. For example, k = 3
   * gives d = 0.5, so x[1] becomes the mean of x[1] and the already smoothed x[0]. x[0] is left
   * unchanged.
   */
  protected static final void compute_exp_avg(double[] x, int k) {
    double d = 2.0 / (k + 1);
    double d1 = 1 - d;
    for (int i = 1; i < x.length; i++) {
      x[i] = x[i] * d + x[i - 1] * d1;
    }
  }

  /**
   * Trailing moving average over window k, which needs 1 <= k <= x.length. The first k-1 outputs
   * stay 0. For example, {1,2,3,4} with k = 2 gives {0,1.5,2.5,3.5}: the running sum 3 becomes 5,
   * then 7.
   */
  protected static final double[] compute_avg(double[] x, int k) {
    double v = 0;
    int i;
    for (i = 0; i < k; i++) {
      v += x[i];
    }
    double y[] = new double[x.length];
    for (i = k - 1, y[i] = v / k; i + 1 < x.length; i++) {
      v += x[i + 1] - x[i - k + 1];
      y[i + 1] = v / k;
    }
    return y;
  }

  /**
   * Takes natural logs in place and stops at the first value <= 0. Earlier entries are then
   * already transformed, `error_data` is set, and the method returns false.
   */
  protected final boolean logTransform(double x[]) {
    for (int i = 0; i < x.length; i++) {
      if (x[i] <= 0) {
        error_data = true;
        return false;
      }
      else {
        x[i] = Math.log(x[i]);
      }
    }
    return true;
  }

  /**
   * Reuses the drawing path for hit-testing: the flags make `drawLimitLine` compare segments with
   * the pick point instead of painting. j is flipped against `cg.height` to match drawing
   * coordinates.
   */
  final boolean pick(CGraphics cg, int i, int j) {
    selectmode = true;
    xpick = i;
    ypick = cg.height - j;
    isObjSelect = false;
    draw(cg);
    selectmode = false;
    return isObjSelect;
  }

  /**
   * Nothing is drawn while `invalidchart` reports the line as invalid.
   */
  void draw(CGraphics cg) {
    if (invalidchart()) {
      return;
    }
    drawLine(cg);
  }

  /**
   * Marks every `CAnnotation` attached to this line as invalid. A null vector is treated as empty.
   */
  void invalidateAnno() {
    int k = annoVector == null ? 0 : annoVector.size();
    for (int i = 0; i < k; i++) {
      Object obj = annoVector.elementAt(i);
      if (obj instanceof CAnnotation) {
        CAnnotation cat = (CAnnotation) obj;
        cat.invalidate();
      }
    }
  }

  void drawAnnotation(CGraphics cg) {
    int k = annoVector == null ? 0 : annoVector.size();
    for (int i = 0; i < k; i++) {
      Object obj = annoVector.elementAt(i);
      if (obj instanceof CAnnotation) {
        CAnnotation cat = (CAnnotation) obj;
        cat.draw(cg);
      }
    }
  }

  protected abstract void drawLine(CGraphics g);

  /**
   * Maps `line_value` to a pixel through the secondary value axis when `useSubvalue` is set,
   * otherwise through the y axis.
   */
  protected int getHortLineYPixel() {
    if (useSubvalue) {
      return chart.a_s.stepsize.interpolatePixel2(line_value);
    }
    else {
      return chart.a_y.stepsize.interpolatePixel2(line_value);
    }
  }

  /**
   * Same mapping as above, but falls back to the x axis.
   */
  protected int getVertLineXPixel() {
    if (useSubvalue) {
      return chart.a_s.stepsize.interpolatePixel2(line_value);
    }
    else {
      return chart.a_x.stepsize.interpolatePixel2(line_value);
    }
  }

  /**
   * Interpolates linearly between the first and last tick points, treating `line_value` as a
   * category position centred on ticks at 0.5, 1.5 and so on. For example, ticks at y 100, 140 and
   * 180 with `line_value` 1.5 give 100 + 1.0*80/2 = 140. This needs at least two ticks.
   */
  protected int getHortLineYPixel2() {
    Point3D[] a = chart.a_y.ticker.point;
    int k = a.length;
    return (int) Math.round(a[0].y + (line_value - 0.5) * (a[k - 1].y - a[0].y) /
                            (k - 1));
  }

  protected int getVertLineXPixel2() {
    Point3D[] a = chart.a_x.ticker.point;
    int k = a.length;
    return (int) Math.round(a[0].x + (line_value - 0.5) * (a[k - 1].x - a[0].x) /
                            (k - 1));
  }

  /**
   * Draws one segment from (x, y) to (i, j) with the given thickness.
   */
  abstract void fillLine(CGraphics cg, int x, int y, int i, int j, int k);

  /**
   * Clips the segment to the range between j1 (lower) and i1 (upper) before
   * drawing or picking it.
   */
  protected void drawLimitLine(CGraphics cg, int j1, int i1, int x1, int y1,
                               int x2, int y2) {
    // Endpoints are swapped so that y1 <= y2, which lets each bound be handled once.
    if (y1 > y2) {
      int k = y1;
      y1 = y2;
      y2 = k;
      k = x1;
      x1 = x2;
      x2 = k;
    }
    // For example, with j1 = 0 and i1 = 100, the segment (0,-50)-(100,50) is cut at y = 0 to
    // (50,0)-(100,50). Segments lying wholly at or below j1, or at or above i1, are dropped.
    if (y1 <= j1) {
      if (y2 <= j1) {
        return;
      }
      if (y2 > i1) {
        x2 = cut(x1, y1, x2, y2, i1);
        y2 = i1;
      }
      x1 = cut(x1, y1, x2, y2, j1);
      y1 = j1;
    }
    else {
      if (y1 >= i1) {
        return;
      }
      if (y2 > i1) {
        x2 = cut(x1, y1, x2, y2, i1);
        y2 = i1;
      }
    }
    if (!selectmode) {
      fillLine(cg, x1, y1, x2, y2, thickness);
    }
    else if (!isObjSelect) {
      isObjSelect = Line.pickLine(x1, y1, x2, y2, xpick, ypick);
    }
  }

  /**
   * Integer x where the segment crosses y = i, truncated by integer division. `drawLimitLine`
   * calls it only when the endpoints straddle the bound, so y2 != y1.
   */
  int cut(int x1, int y1, int x2, int y2, int i) {
    return x1 + (i - y1) * (x2 - x1) / (y2 - y1);
  }

  public boolean isVisible() {
    return !invalidchart();
  }

  /**
   *
   * @return boolean
   */
  public abstract boolean invalidchart();

  /**
   * True for a fixed set of chart type and layout combinations, tested against the chart's own
   * fields only.
   */
  public final static boolean bartype(Chart chart) {
    return (chart.chartType == 1 ||
            chart.chartType == 5 ||
            (chart.chartType == 15 && chart.getLayout() == 0) ||
            (chart.is2DChart && chart.chartType == 3 && chart.getLayout() == 1) ||
            chart.chartType == 18);
  }

  protected abstract String getShortName(int i);

  /**
   * Builds a default title only when none is set. It uses the series name, or the value column
   * name when the series is empty (the first coordinate column when `chartType` is 2), followed by
   * the subclass short name of `linetype` in parentheses.
   */
  protected final void makeTitle() {
    if (title == null || title.equals("")) {
      title =
          ( ( (series.equals("")) ? chart.colData[ (chart.chartType != 2) ?
                                    chart.valueCol : chart.coordCol[0]].getName() : series) +
           " (" + getShortName(linetype) + ")");
    }
  }

  /**
   * Writes the line-specific data to the stream.
   */
  abstract void write(DataOutput out) throws IOException;

  /**
   * Update the serialized DataLine from stream.
   */
  abstract void read(DataInput in, int version) throws IOException;

  /**
   * Prints the same fields that `equals` compares to standard output.
   */
  private void printInfo() {
    System.out.println("DataLine");
    System.out.println(linetype);
    System.out.println(coeff);
    System.out.println(series);
    System.out.println(hlco_value);
    System.out.println(positive_line);
    System.out.println(line_value);
    System.out.println(useSubvalue);
  }

  /**
   * Annotation text is appended directly after the line's fields, with no separator.
   */
  public String toString() {
    StringBuffer strbuf = new StringBuffer();

    strbuf.append("<< DataLine >>\n");
    strbuf.append("linetype\t= " + linetype + "\n");
    strbuf.append("coeff\t\t= " + coeff + "\n");
    strbuf.append("title\t\t= " + title + "\n");
    strbuf.append("thickness\t= " + thickness + "\n");
    strbuf.append("hlco_value\t= " + hlco_value + "\n");
    strbuf.append("positive_line\t= " + positive_line + "\n");
    strbuf.append("series\t\t= " + series + "\n");
    strbuf.append("color\t\t= " + color + "\n");
    strbuf.append("hideTitle\t= " + hideTitle + "\n");
    strbuf.append("useSubvalue\t= " + useSubvalue + "\n");
    strbuf.append("line_value\t= " + line_value + "\n");
    strbuf.append("showValue\t= " + showValue + "\n");
    strbuf.append("valueHint\t= " + valueHint + "\n");

    int k = annoVector == null ? 0 : annoVector.size();
    for (int i = 0; i < k; i++) {
      Object obj = annoVector.elementAt(i);
      if (obj instanceof CAnnotation) {
        CAnnotation cat = (CAnnotation) obj;
        strbuf.append(cat);
      }
    }

    return strbuf.toString();
  }

}
