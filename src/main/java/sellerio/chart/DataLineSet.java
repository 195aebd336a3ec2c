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

  protected Vector dataLineList;

  public DataLineSet(Chart c) {
    chart = c;
    dataLineList = new Vector();
  }

  void invalidateLegend() {
    chart.legend.invalidate();
    chart.legend2.invalidate();
  }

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
      if ( ( (DataLine) dataLineList.elementAt(i)).equals( (DataLine) td)) {
        return i;
      }
    }
    return -1;
  }

  public final static int findDataLine(Vector v, IDataLine td) {
    for (int i = 0; i < v.size(); i++) {
      if ( ( (IDataLine) v.elementAt(i)).equals(td)) {
        return i;
      }
    }
    return -1;
  }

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

  public void removeWithoutSurface(IDataLine dline) {
    invalidateLegend();
    int i = findDataLine(dline);
    if (i >= 0) {
      dataLineList.removeElementAt(i);
    }
  }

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

  public final void drawDataLineList() {
    for (int i = 0; i < dataLineList.size(); i++) {
      DataLine dub = (DataLine) dataLineList.elementAt(i);
      dub.draw(chart.cgraphics);
    }
  }

  /**
   * Returns the selected CAnnotation object if the cursor is currently over
   * an CAnnotation. Otherwise, return null.
   */
  CAnnotation selectAnnotation(CGraphics cg, int i, int j) {
    int k = dataLineList.size();
    for (int l = 0; l < k; l++) {
      DataLine dub = (DataLine) dataLineList.elementAt(l);
      Vector v2 = dub.getAnnotations();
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
    int k = dataLineList.size();
    // Lines of type 16 are not serialized.
    int dl_length = k;
    for (int i = 0; i < k; i++) {
      DataLine dub = (DataLine) dataLineList.elementAt(i);
      if (dub.linetype == 16) {
        dl_length--;
      }
    }
    dataoutputstream.writeInt(dl_length);
    for (int j = 0; j < k; j++) {
      DataLine dub1 = (DataLine) dataLineList.elementAt(j);
      if (dub1.linetype != 16) {
        writeSingle(dataoutputstream, dub1);
      }
    }
  }

  /**
   * To update the DataLineSet from a serialized source.
   */
  public void read(DataInput in, int version) throws IOException {
    if (version >= 37) {
      int k = in.readInt();
      for (int i = 0; i < k; i++) {
        DataLine dub = readSingle(in, version);
        updateDataLine(dub);
      }
    }
  }

  void writeSingle(DataOutput out, DataLine dub) throws IOException {
    out.writeInt(dub.linetype);
    out.writeInt(dub.coeff);
    IOUtil.writeString(out, dub.title);
    IOUtil.writeString(out, dub.series);
    out.writeInt(dub.hlco_value);
    IOUtil.writeColor(out, dub.color);

    out.writeInt(dub.thickness);
    out.writeBoolean(dub.positive_line);
    out.writeBoolean(dub.hideTitle);
    out.writeBoolean(dub.useSubvalue);
    out.writeDouble(dub.line_value);
    out.writeBoolean(dub.showValue);
    IOUtil.writeString(out, dub.valueHint);
    out.writeInt(dub.lineStyle);
    // annotations
    boolean flag = dub.annoVector != null && dub.annoVector.size() > 0;
    out.writeBoolean(flag);
    if (flag) {
      int k = dub.annoVector.size();
      out.writeInt(k);
      for (int j = 0; j < k; j++) {
        CAnnotation anno = (CAnnotation) dub.annoVector.elementAt(j);
        anno.write(out);
      }
    }
    // line-specific data
    dub.write(out);
  }

  DataLine readSingle(DataInput in, int version) throws IOException {
    boolean flag = version >= 50;

    int int1 = in.readInt();
    int int2 = in.readInt();
    String str = IOUtil.readString(in, flag);
    DataLine dub = null;
    if (isTrendLine(int1)) {
      dub = newTrendLine(int1, int2, str);
    }
    else if (isControlLine(int1)) {
      dub = newControlLine(int1, str);
    }
    else if (isHorzVertLine(int1)) {
      dub = newHorzVertLine(int1, str);
    }
    dub.series = IOUtil.readString(in, flag);
    dub.hlco_value = in.readInt();
    dub.color = IOUtil.readColor(in);
    dub.thickness = in.readInt();
    dub.positive_line = in.readBoolean();
    if (version >= 40) {
      dub.hideTitle = in.readBoolean();
    }
    if (version >= 47) {
      dub.useSubvalue = in.readBoolean();
    }
    if (version >= 51) {
      dub.line_value = in.readDouble();
    }
    if (version >= 54) {
      dub.showValue = in.readBoolean();
      dub.valueHint = IOUtil.readString(in, true);
    }
    if (version > 72) {
      dub.lineStyle = in.readInt();
    }
    // annotations
    if (version > 70) {
      flag = in.readBoolean();
      if (flag) {
        int k = in.readInt();
        for (int l = 0; l < k; l++) {
          CAnnotation anno = (CAnnotation) CAnnotation.read(in, version, dub.chart, dub);
          dub.addAnnotation(anno);
        }
      }
    }
    dub.read(in, version);
    return dub;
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
