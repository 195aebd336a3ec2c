/*
 * Keeps a chart's ordered list of data lines. It finds members with `DataLine.equals`, which lets
 * it replace, remove, filter by kind, draw and serialize them. Each method that changes the list
 * first invalidates both legends so they are rebuilt. `write` emits a count, then per line a
 * common header, optional annotations and the subclass data. `read` mirrors this with version
 * checks and passes each line through `updateDataLine`, so a read line equal to an existing one
 * replaces it. Concrete subclasses provide the factories that build each kind of line.
 */
package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IDataLine;
import sellerio.util.IFunction;
import sellerio.util.internal.IOUtil;

/**
 * DataLineSet holds a collection of DataLine objects for a chart.
 */
public abstract class DataLineSet {

  /**
   * The chart that this DataLineSet belongs to.
   * @serial
   */
  protected Chart chart;

  /**
   * Elements are cast to `DataLine` by lookup, drawing and serialization, so only `DataLine`
   * instances may be stored.
   */
  protected Vector dataLineList;

  public DataLineSet(Chart c) {
    chart = c;
    dataLineList = new Vector();
  }

  void invalidateLegend() {
    chart.legend.invalidate();
    chart.legend2.invalidate();
  }

  /**
   * Adopts the given vector itself, so later changes made by the caller show through.
   */
  public void setDataLineList(Vector v) {
    invalidateLegend();
    dataLineList = v;
  }

  /**
   * the vector size of data line list.
   */
  public int getSize() {
    return dataLineList.size();
  }

  public DataLine elementAt(int index) {
    return (DataLine) dataLineList.elementAt(index);
  }

  /**
   * Returns DataLine object for the input parameter.  Returns null if not
   * found.
   */
  public final IDataLine findDataLineObj(IDataLine td) {
    int i = findDataLine(td);
    if (i >= 0) {
      return (IDataLine) dataLineList.elementAt(i);
    }
    else {
      return null;
    }
  }

  /**
   * Returns the DataLine index if the specified data line can be found in this
   * list.  Otherwise, return -1.
   */
  public final int findDataLine(IDataLine td) {
    for (int i = 0; i < dataLineList.size(); i++) {
      // Uses the `DataLine` overload of `equals`, so `td` must be a `DataLine`. The first match
      // wins.
      if ( ( (DataLine) dataLineList.elementAt(i)).equals( (DataLine) td)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Returns the first index whose element equals `td`, or -1 if there is none.
   */
  public final static int findDataLine(Vector v, IDataLine td) {
    for (int i = 0; i < v.size(); i++) {
      if ( ( (IDataLine) v.elementAt(i)).equals(td)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * An equal line is replaced in place and keeps its position in drawing order. Otherwise the line
   * is appended.
   */
  public void updateDataLine(IDataLine dline) {
    invalidateLegend();
    int i = findDataLine(dline);
    if (i >= 0) {
      dataLineList.setElementAt(dline, i);
    }
    else {
      dataLineList.addElement(dline);
    }
  }

  /**
   * Removes the first equal line after invalidating the legends. This does nothing if no line
   * matches.
   */
  public void removeWithoutSurface(IDataLine dline) {
    invalidateLegend();
    int i = findDataLine(dline);
    if (i >= 0) {
      dataLineList.removeElementAt(i);
    }
  }

  /**
   * Removes the first line equal to `dline`. It does nothing when there is none, though the
   * legends are invalidated anyway.
   */
  public void removeDataLine(IDataLine dline) {
    invalidateLegend();
    int i = findDataLine(dline);
    if (i >= 0) {
      dataLineList.removeElementAt(i);
    }
  }

  public final Vector getDataLineList() {
    return dataLineList;
  }

  /**
   * Returns a fresh vector on each call. The line objects are shared with the list.
   */
  public final Vector getTrendLineList() {
    Vector v2 = new Vector();
    for (int i = 0; i < dataLineList.size(); i++) {
      Object obj = dataLineList.elementAt(i);
      if (obj instanceof TrendLine) {
        v2.addElement( (TrendLine) obj);
      }
    }
    return v2;
  }

  public final Vector getHorzVertLineList() {
    Vector v2 = new Vector();
    for (int i = 0; i < dataLineList.size(); i++) {
      Object obj = dataLineList.elementAt(i);
      // `ControlLine`s are excluded so that they appear only in `getControlLineList`.
      if (obj instanceof HorzVertLine && ! (obj instanceof ControlLine)) {
        v2.addElement( (HorzVertLine) obj);
      }
    }
    return v2;
  }

  public final Vector getControlLineList() {
    Vector v2 = new Vector();
    for (int i = 0; i < dataLineList.size(); i++) {
      Object obj = dataLineList.elementAt(i);
      if (obj instanceof ControlLine) {
        v2.addElement( (ControlLine) obj);
      }
    }
    return v2;
  }

  public void setdataLineList(Vector adataLineList) {
    invalidateLegend();
    dataLineList = adataLineList;
  }

  public abstract void computeDataLines(boolean recompute);

  public abstract TrendLine newTrendLine(Chart c);

  public abstract TrendLine newTrendLine(int type, int i, String s);

  protected abstract TrendLine newTrendLine(TrendLine source);

  public abstract HorzVertLine newHorzVertLine(int type, String s);

  protected abstract HorzVertLine newHorzVertLine(HorzVertLine source);

  public abstract ControlLine newControlLine(int type, String s);

  protected abstract ControlLine newControlLine(ControlLine source);

  public abstract FunctionLine newFunctionLine(IFunction ifunc, String s);

  protected abstract FunctionLine newFunctionLine(FunctionLine source);

  /**
   * Lines draw in list order on the chart's graphics, so later lines paint over earlier ones.
   */
  public final void drawDataLineList() {
    for (int i = 0; i < dataLineList.size(); i++) {
      DataLine dataLine = (DataLine) dataLineList.elementAt(i);
      dataLine.draw(chart.cgraphics);
    }
  }

  /**
   * Returns the selected CAnnotation object if the cursor is currently over
   * an CAnnotation. Otherwise, return null.
   */
  CAnnotation selectAnnotation(CGraphics cg, int i, int j) {
    // Returns the first annotation, in line order then annotation order, whose `selectPart`
    // returns non-null. Every annotation is cast to `CAnnotation`.
    int k = dataLineList.size();
    for (int l = 0; l < k; l++) {
      DataLine dataLine = (DataLine) dataLineList.elementAt(l);
      Vector v2 = dataLine.getAnnotations();
      if (v2 != null) {
        int i1 = v2.size();
        for (int j1 = 0; j1 < i1; j1++) {
          CAnnotation anno = (CAnnotation) v2.elementAt(j1);
          if (anno.selectPart(cg, i, j) != null) {
            return anno;
          }
        }
      }
    }
    return null;
  }

  /**
   * Serialize this object to an output stream.
   */
  public void write(DataOutput dataoutputstream) throws IOException {
    // First pass counts the lines that are not type 16, so the count written matches the records
    // that follow.
    int k = dataLineList.size();
    // Lines of type 16 are not serialized.
    int dl_length = k;
    for (int i = 0; i < k; i++) {
      DataLine dataLine = (DataLine) dataLineList.elementAt(i);
      if (dataLine.linetype == 16) {
        dl_length--;
      }
    }
    dataoutputstream.writeInt(dl_length);
    for (int j = 0; j < k; j++) {
      DataLine dataLine = (DataLine) dataLineList.elementAt(j);
      if (dataLine.linetype != 16) {
        writeSingle(dataoutputstream, dataLine);
      }
    }
  }

  /**
   * To update the DataLineSet from a serialized source.
   */
  public void read(DataInput in, int version) throws IOException {
    // Streams older than version 37 carry no lines and leave the list unchanged.
    if (version >= 37) {
      int k = in.readInt();
      for (int i = 0; i < k; i++) {
        DataLine dataLine = readSingle(in, version);
        updateDataLine(dataLine);
      }
    }
  }

  /**
   * Field order here must match `readSingle`: type, coefficient, title, series, value column,
   * color, thickness, the flags, line value, hint fields, style, then annotations and subclass
   * data.
   */
  void writeSingle(DataOutput out, DataLine dataLine) throws IOException {
    out.writeInt(dataLine.linetype);
    out.writeInt(dataLine.coeff);
    IOUtil.writeString(out, dataLine.title);
    IOUtil.writeString(out, dataLine.series);
    out.writeInt(dataLine.hlco_value);
    IOUtil.writeColor(out, dataLine.color);

    out.writeInt(dataLine.thickness);
    out.writeBoolean(dataLine.positive_line);
    out.writeBoolean(dataLine.hideTitle);
    out.writeBoolean(dataLine.useSubvalue);
    out.writeDouble(dataLine.line_value);
    out.writeBoolean(dataLine.showValue);
    IOUtil.writeString(out, dataLine.valueHint);
    out.writeInt(dataLine.lineStyle);
    // annotations
    boolean flag = dataLine.annoVector != null && dataLine.annoVector.size() > 0;
    out.writeBoolean(flag);
    if (flag) {
      int k = dataLine.annoVector.size();
      out.writeInt(k);
      for (int j = 0; j < k; j++) {
        CAnnotation anno = (CAnnotation) dataLine.annoVector.elementAt(j);
        anno.write(out);
      }
    }
    // line-specific data
    dataLine.write(out);
  }

  DataLine readSingle(DataInput in, int version) throws IOException {
    // From version 50 on, strings are read in the newer string format.
    boolean flag = version >= 50;

    int int1 = in.readInt();
    int int2 = in.readInt();
    String str = IOUtil.readString(in, flag);
    DataLine dataLine = null;
    // The type code picks the factory. Coefficient and title go to trend lines, and only the title
    // goes to control and horizontal/vertical lines.
    if (isTrendLine(int1)) {
      dataLine = newTrendLine(int1, int2, str);
    }
    else if (isControlLine(int1)) {
      dataLine = newControlLine(int1, str);
    }
    else if (isHorzVertLine(int1)) {
      dataLine = newHorzVertLine(int1, str);
    }
    dataLine.series = IOUtil.readString(in, flag);
    dataLine.hlco_value = in.readInt();
    dataLine.color = IOUtil.readColor(in);
    dataLine.thickness = in.readInt();
    dataLine.positive_line = in.readBoolean();
    // Fields missing from older versions keep whatever the factory set.
    if (version >= 40) {
      dataLine.hideTitle = in.readBoolean();
    }
    if (version >= 47) {
      dataLine.useSubvalue = in.readBoolean();
    }
    if (version >= 51) {
      dataLine.line_value = in.readDouble();
    }
    if (version >= 54) {
      dataLine.showValue = in.readBoolean();
      dataLine.valueHint = IOUtil.readString(in, true);
    }
    // Line style appears only after version 72, although annotations start after version 70.
    if (version > 72) {
      dataLine.lineStyle = in.readInt();
    }
    // annotations
    if (version > 70) {
      // `flag` is reused here to mark whether annotations follow.
      flag = in.readBoolean();
      if (flag) {
        int k = in.readInt();
        for (int l = 0; l < k; l++) {
          // Annotations are read against `dataLine.chart`, so they depend on the factory having
          // set the chart.
          CAnnotation anno = (CAnnotation) CAnnotation.read(in, version, dataLine.chart, dataLine);
          dataLine.addAnnotation(anno);
        }
      }
    }
    // Subclass data comes last, matching `writeSingle`.
    dataLine.read(in, version);
    return dataLine;
  }

  /**
   * Return true if the line type is a trend line type.
   */
  private static boolean isTrendLine(int i) {
    return TrendLine.isTrendLine(i);
  }

  private static boolean isControlLine(int i) {
    return ControlLine.isControlLine(i);
  }

  private static boolean isHorzVertLine(int i) {
    return HorzVertLine.isHorzVertLine(i);
  }

  /**
   * Lists the size and then each line's own `toString` in order.
   */
  public String toString() {
    StringBuffer strbuf = new StringBuffer();

    strbuf.append("<< DataLineSet >>\n");
    int k = dataLineList.size();
    strbuf.append("size\t\t= " + k + "\n");

    for (int i = 0; i < k; i++) {
      strbuf.append(dataLineList.elementAt(i));
    }

    return strbuf.toString();
  }

}
