/*
 * Abstract base for charts that turns table columns (ColData) into a nested MultiDimData tree with
 * legends, and lets callers choose which columns act as series, category, sum-by, value,
 * sub-value, hi/low or x/y/z. setDataColumn validates column indices and types, then dispatches to
 * a setChartType overload, which fills mDataMap/bmDataMap plus the value, coordinate or hi-low
 * fields and ends with the subclass's reCreateTable and doTypeMapping. makeTable and copyTable
 * build mData and the optional mData2 from that mapping and rebuild both legends. setNewData
 * builds a fresh chart over new columns and carries over mapping, field orders, data attributes,
 * sorting and colors. originalMap keeps, per role slot, the source column for processed charts.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IReferenceObj;

public abstract class Chart implements IChartTypeConstants, IReferenceObj
{ 
  public Component component;

  /**
   * copyAxisAttributes reads the columnField of the first four entries.
   */
  public Axis[] axis;

  public Legend legend;
  public Legend legend2;

  public int chartType;
  /**
   * Indexed by column number; mDataMap entries, valueCol, subvalueCol and coordCol all hold
   * indices into this array.
   */
  public ColData colData[];
  public boolean[] usedColumns = null;

  /**
   * a Multi-Dimensional Data class
   */
  public MultiDimData mData;
  /**
   * Built only when a sub-value column is set, the chart type is not 6, 16 or 17 and is not a
   * coordinate type; null otherwise.
   */
  public MultiDimData mData2 = null;
  /**
   * Per dimension, the number of distinct field values of the mapped column, filled by makeTable
   * and copyTable.
   */
  public int mDataLen[];
  public boolean is2DChart = true;
  public boolean histogram = false;
  /**
   * Number of leading mDataMap entries in use; bmDataMap is true for exactly those entries.
   */
  public int dataDim = 1;

  /**
   * Number of columns in the data table
   */
  public int nCol;

  /**
   * Column which consists of Numeric values
   */
  public int valueCol; 		
  /**
   * -1 means no sub-value column; the value overloads of setChartType reset it to -1 when it is
   * out of range or not numeric.
   */
  public int subvalueCol;		
  /**
   * Slots 0 and 1 hold x/y or high/low; slot 2 holds z and counts only when bcoordCol[2] is true.
   */
  public int coordCol[]; 		
  public int mDataMap[];			

  /**
   * Five role slots addressed through getSeriesIndex, getCategoryIndex, getSumByIndex,
   * getPrimaryIndex and getSecondaryIndex; -1 marks a role with no column.
   */
  public int originalMap[];

  /**
   * saveOriginalMap acts only when this is true, reMapColumns only when it is false.
   */
  public boolean processedChart = false;

  public HiLowMap     hilowCol;
  public boolean bvalueCol;
  public boolean bcoordCol[];
  public boolean bmDataMap[];

  private Color[] dataColors;

  /**
   * Read by setNewData: 0 skips sorting, 1 sorts mData ascending, 2 mData descending, 3 mData2
   * ascending, any other value mData2 descending.
   */
  public int sortValue = 0;

  /**
   * Loads field values and a hash table for each mapped column and records its size in mDataLen
   * before the trees are built, since building them depends on those sizes.
   */
  public void makeTable() 
  {
    int i;
    for (i = 0; i < dataDim; i++) 
    {
      bmDataMap[i] = true;
      int fieldNum = mDataMap[i];
      colData[fieldNum].retrieveField();
      colData[fieldNum].creatHashTable();
      mDataLen[i] = colData[fieldNum].getNumField();
    }
    for (; i < bmDataMap.length; i++)
      bmDataMap[i] = false;

    // Both trees must exist before mapMultiDimData and setMultiDimData2 run, which is why mData2
    // is decided first.
    mData = setMultiDimData(0, this, null);
    if (subvalueCol >= 0 && chartType != 6 && chartType != 16 && 
        chartType != 17 && isCoordinateType(chartType) == false)
      mData2 = setMultiDimData(0, this, null);
    else
      mData2 = null;
    mapMultiDimData();
    setMultiDimData2();
    setMultiDimDataShape(mData);
    if (showLegend2() == true)
      setMultiDimDataShape(mData2);

    // The old legend is kept only to copy its attributes onto the legend for the new tree;
    // reversal is applied only when there was no earlier legend.
    Legend temp = legend;
    legend = new Legend(mData, this);
    legend.copyAttrib(temp);

    if (temp == null && stackType(is2DChart, chartType) == true)
      legend.reverse = true;

    temp = legend2;
    // legend2 is rebuilt even when mData2 is null.
    legend2 = new Legend(mData2, this);
    legend2.copyAttrib(temp);
  }

  /**
   * makeTable runs first because it replaces mData and mData2; attributes loaded earlier would be
   * lost. data2's attributes are applied only when the second legend shows and data2 is non-null.
   */
  public void makeTable(MultiDimData data1, MultiDimData data2)
  {
    makeTable();
    DataAttribute dataA1 = new DataAttribute(data1, is2DChart, chartType);
    dataA1.LoadAttribute(mData, is2DChart, chartType);

    if (showLegend2() == true && data2 != null)
    {
      DataAttribute dataA2 = new DataAttribute(data2,
        data2.chart.is2DChart, data2.chart.chartType);
      dataA2.LoadAttribute(mData2, mData2.chart.is2DChart, mData2.chart.chartType);
    }
  }

  public abstract void reCreateTable();

  /**
   * Rebuilds only two-dimension charts with a secondary tree: for overlay combos unless the
   * secondary chart is type 14 already bound to getComboSeries(); otherwise when a sub-value
   * exists, the combo type is not 3, and only the secondary chart is type 14.
   */
  public void reCreateMultiDimData2() 
  {
    if (is2DimChart() == true && mData2 != null) 
    {
      if (isOverlayCombo() == true) 
      {
        if (mData2.chart.getChartType() != 14)
          reCreateTable();
        else if (mData2.chart.getSeriesIndex() != getComboSeries())
          reCreateTable();
      } 
      else 
      {
        if (subvalueCol >= 0 &&
            getComboType() != 3 &&
            getChartType() != 14 && mData2.chart.getChartType() == 14) 
        {
          reCreateTable();
        }
      }
    }
  }

  /**
   * Same tree build as makeTable, but bmDataMap and shapes are left alone, and data and legend
   * attributes come from the given chart rather than this chart's previous state.
   */
  public void copyTable(Chart chart) 
  {
    int i;
    for (i = 0; i < dataDim; i++) 
    {
      int fieldNum = mDataMap[i];
      colData[fieldNum].retrieveField();
      colData[fieldNum].creatHashTable();
      mDataLen[i] = colData[fieldNum].getNumField();
    }

    mData = setMultiDimData(0, this, null);
    if (subvalueCol >= 0 && chartType != 6 && chartType != 16 && 
        chartType != 17 && isCoordinateType(chartType) == false)
      mData2 = setMultiDimData(0, this, null);
    else
      mData2 = null;
    mapMultiDimData();
    setMultiDimData2();

    DataAttribute dataA1 = new DataAttribute(chart.mData, chart.is2DChart, chart.chartType);
    dataA1.LoadAttribute(mData, is2DChart, chartType);

    // Secondary attributes are copied only when both charts have a secondary tree.
    if (chart.mData2 != null && mData2 != null) 
    {
      DataAttribute dataA2 = new DataAttribute(chart.mData2,
          chart.mData2.chart.is2DChart, chart.mData2.chart.chartType);
      dataA2.LoadAttribute(mData2, mData2.chart.is2DChart, mData2.chart.chartType);
    }

    legend = new Legend(mData, this);
    legend.copyAttrib(chart.legend);
    legend2 = new Legend(mData2, chart);
    legend2.copyAttrib(chart.legend2);
  }

  /**
   * The open and close columns are optional and are range-checked only when non-negative.
   */
  public void setChartType(int[] series, int nseries, HiLowMap map,
      int subValue) 
  {
    checkMapRange(series, true);
    checkMapRange(map.hi, true);
    checkMapRange(map.low, true);
    if (map.close >= 0)
      checkMapRange(map.close, true);
    if (map.open >= 0)
      checkMapRange(map.open, true);

    hilowCol = map;
    // The value column is close when present, else high: hi=3, low=4, close=-1 gives valueCol 3.
    valueCol = (map.close < 0) ? map.hi : map.close;
    coordCol[0] = map.hi;
    coordCol[1] = map.low;
    bcoordCol[1] = bcoordCol[0] = true;
    subvalueCol = subValue;
    setChartType(series, nseries);
  }

  /**
   * Series are checked with bTrue false, so a series index equal to nCol passes for coordinate
   * charts; setDataColumn relies on this when it appends nColumn.
   */
  public void setChartType(int[] series, int nseries, int[] coords) 
  {
    checkMapRange(series, false);
    checkMapRange(coords[0], true);
    checkMapRange(coords[1], true);
    coordCol[0] = coords[0];
    coordCol[1] = coords[1];
    bcoordCol[1] = bcoordCol[0] = true;

    // The third coordinate is read only for non-2D charts or type 13; a negative value clears
    // bcoordCol[2].
    if (is2DChart == false || chartType == 13) 
    {
      if (coords[2] < 0)
        bcoordCol[2] = false;
      else 
      {
        checkMapRange(coords[2], true);
        coordCol[2] = coords[2];
        bcoordCol[2] = true;
      }
    }
    setChartType(series, nseries);
  }

  public void setChartType(int[] series, int nseries, int value,
      int subValue)
  {
    checkMapRange(series, true);
    checkMapRange(value, true);

    // Keeps subValue only when it is below nCol and either negative or numeric; subValue 2 on a
    // text column becomes -1.
    subvalueCol = (subValue < nCol && (subValue < 0 || colData[subValue].isNumeric())) ? subValue : -1;

    if (colData[value].isNumeric() == false)
      throw new IllegalArgumentException("Column " + value +
          " does not contain numeric values.");
    valueCol = value;
    bvalueCol = true;

    setChartType(series, nseries);
  }

  /**
   * Unlike the other overloads, the value column is not range- or type-checked, and the
   * three-argument overload it calls does not rebuild the table.
   */
  public void setChartType(int[] series, int nseries, int value, int subValue,
      boolean histogram) 
  {
    checkMapRange(series, true);
    subvalueCol = (subValue < nCol && (subValue < 0 || colData[subValue].isNumeric())) ?
                  subValue : -1;
    valueCol = value;
    bvalueCol = true;
    setChartType(series, nseries, histogram);
  }

  /**
   * A first pass sizes the array from seriesExists and sumByExists, a second fills it in series,
   * category, sum-by order; a stacked chart with a series yields three entries. valueCol and
   * subvalueCol are restored from originalMap as a side effect.
   */
  public int[] createOriginalMap() {
        int dataIndex = 1;
        int dataCols[] = null;
        if (seriesExists() == true) {
              dataIndex++;
        }
        if (sumByExists() == true) {
              dataIndex++;
        }
        dataCols = new int[dataIndex];
        dataIndex = 0;
        if (seriesExists() == true) {
              dataCols[dataIndex] = originalMap[getSeriesIndex()];
              dataIndex++;
        }
        dataCols[dataIndex] = originalMap[getCategoryIndex()];
        dataIndex++;
        if (sumByExists() == true) {
              dataCols[dataIndex] = originalMap[getSumByIndex()];
        }
        valueCol = originalMap[getPrimaryIndex()];
        if(getSecondaryIndex() >= 0) {
          subvalueCol = originalMap[getSecondaryIndex()];
        }
        return dataCols;
  }

  /**
   * Inverse of createOriginalMap: reads mDataMap entries in the same series, category, sum-by
   * order. The parameters shadow the fields, so the passed-in values are what get stored.
   */
  public void saveOriginalMap(int[] mDataMap, int dataDim, int valueCol, 
                              int subvalueCol) {
        if (processedChart == false) {
              return;
        }
        int dataIndex = 0;

        // Clearing all five slots first keeps roles that no longer exist from holding stale
        // columns.
        for (int i = 0; i < 5; i++) {
              originalMap[i] = -1;
        }
        if (getSeriesIndex() >= 0) {
          originalMap[getSeriesIndex()] = mDataMap[dataIndex];
          dataIndex++;
        }
        originalMap[getCategoryIndex()] = mDataMap[dataIndex];
        dataIndex++;
        if(getSumByIndex() >= 0) {
          originalMap[getSumByIndex()] = mDataMap[dataIndex];
          dataIndex++;
        }
        originalMap[getPrimaryIndex()] = valueCol;
        if(getSecondaryIndex() >= 0) {
          originalMap[getSecondaryIndex()] = subvalueCol;
        }
  }

  /**
   * offset 1 means dataCols starts with a series column. Example: stacked chart with dataDim 3
   * gives slot 1 = dataCols[0], slot 0 = dataCols[1], slot 2 = dataCols[2].
   */
  public void reMapColumns(int[] dataCols, int nDim) {
        int offset = 0;
        boolean seriesStack = false;
        if (stackType(is2DChart, chartType) == true) {
              seriesStack = true;
              if (dataDim != 2) {
                      offset += 1;
              }
        } else if (dataDim != 1) {
              offset += 1;
        }
        if (processedChart == false) {
              if (offset == 0) {
                      originalMap[0] = dataCols[0];
                      if (seriesStack == true) {
                              originalMap[2] = dataCols[1];
                      }
              } else {
                      originalMap[1] = dataCols[0];
                      originalMap[0] = dataCols[1];
                      if (seriesStack == true) {
                              originalMap[2] = dataCols[2];
                      }
              }
              originalMap[3] = valueCol;
              originalMap[4] = subvalueCol;
        }
  }

  /**
   * Stacked charts reserve one dimension for sum-by, so two dimensions mean category plus sum-by
   * with no series; other charts have no series when they have one dimension. This matches the
   * column arrays setDataColumn builds.
   */
  public boolean seriesExists() {
        boolean seriesExists = true;
        if (stackType(is2DChart, chartType) == true) {
                if (dataDim == 2)
                        seriesExists = false;
        } else if (dataDim == 1) 
                seriesExists = false;
           return seriesExists;
    }

    public boolean sumByExists() {
        boolean sumByExists = false;
        if (stackType(is2DChart, chartType) == true) {
                sumByExists = true;
        }
        return sumByExists;
    }

  /**
   * series must hold at least nseries entries, and mDataMap and bmDataMap must be at least that
   * long; the subclass rebuild runs only after the mapping is complete.
   */
  public void setChartType(int[] series, int nseries) 
  {
    dataDim = nseries;
    int i;
    for (i = 0; i < nseries; i++) 
    {
      mDataMap[i] = series[i];
      bmDataMap[i] = true;
    }
    for (; i < bmDataMap.length; i++)
      bmDataMap[i] = false;
    reCreateTable();
    doTypeMapping();
  }

  /**
   * Records the mapping and histogram flag only; no rebuild or type mapping follows.
   */
  public void setChartType(int[] series, int nseries, boolean histogram) 
  {
    dataDim = nseries;
    this.histogram = histogram;
    int i;
    for (i = 0; i < nseries; i++) 
    {
      mDataMap[i] = series[i];
      bmDataMap[i] = true;
    }
    for (; i < bmDataMap.length; i++)
      bmDataMap[i] = false;
  }

  /**
   * Rejects negative indices as well as indices at or past endCol, then checks numeric or discrete
   * type according to bValueType.
   */
  void checkValidRange(int col, String msg, boolean bValueType, 
      int startCol, int endCol) throws IllegalArgumentException 
  {
    if (col < endCol && col >= startCol) 
    {
      if (bValueType == true) 
      {
        if (isValueCol(col) == false)
          throw new IllegalArgumentException(msg + " column type must be of numeric value");
      } 
      else 
      {
        if (isStringCol(col) == false)
          throw new IllegalArgumentException(msg + " column type must be of discrete value");
      }
    } 
    else
      throw new IllegalArgumentException(msg + " column must be >= 0 and < " + endCol);
  }

  /**
   * Negative columns pass, since they mean the role is unused; only the upper bound is enforced,
   * and type is checked only for columns at or above startCol.
   */
  void checkValidRange2(int col, String msg, boolean bValueType, 
      int startCol, int endCol) throws IllegalArgumentException 
  {
    if (col >= endCol)
      throw new IllegalArgumentException(msg + " column must be <= " + endCol);
    if (bValueType == true) 
    {
      if (col >= startCol) 
      {
        if (isValueCol(col) == false)
          throw new IllegalArgumentException(msg +
              " column type must be of numeric value");
      }
    } 
    else 
    {
      if (col >= startCol) 
      {
        if (isStringCol(col) == false)
          throw new IllegalArgumentException(msg +
              " column type must be of discrete value");
      }
    }
  }

  void checkMapRange(int[] col, boolean bTrue) 
  {
    for (int i = 0; i < col.length; i++)
      checkMapRange(col[i], bTrue);
  }

  /**
   * Negative indices are not rejected here. An index equal to nCol is tolerated only when bTrue is
   * false and the chart is a coordinate type: with nCol 5, column 5 passes for that case and
   * throws otherwise.
   */
  void checkMapRange(int col, boolean bTrue) 
  {
    if (col < nCol)
      return;
    else if (bTrue == true || col != nCol || isCoordinateType(chartType) == false)
      throw new IllegalArgumentException("Column must be >= 0 and < " + nCol);
  }

  /**
   * nColumn comes from getDataColumnNo. For coordinate charts lowOrY is X, closeOrZ is Y and
   * openOrZ an optional Z; elsewhere hiOrx is the primary value and value is the optional
   * sub-value.
   */
  public void setDataColumn(int series, int category, int sumby, int hiOrx,
      int lowOrY, int closeOrZ, int openOrZ, int value, int series2)
    throws IllegalArgumentException
  {
    int nColumn = getDataColumnNo();

    checkValidRange2(series, "Series", false, 0, nColumn);
    // The sub-series is validated and applied only when a secondary overlay is available.
    if(isSecOverlayAvailable() == true) {
    checkValidRange2(series2, "Sub series", false, 0, nColumn);
       setComboSeries(series2);
    }
    checkValidRange2(sumby, "SumBy", false, 0, nColumn);
    if (isCoordinateType(chartType) == true) 
    {
      checkValidRange(lowOrY, "X axis", true, 0, nColumn);
      checkValidRange(closeOrZ, "Y axis", true, 0, nColumn);
      checkValidRange2(openOrZ, "Z axis", true, 0, nColumn);
      int[] zColumn = new int[3];
      zColumn[0] = lowOrY;
      zColumn[1] = closeOrZ;
      zColumn[2] = openOrZ;
      int[] columns;
      if (series < 0) 
      {
        columns = new int[1];
        // The series list ends with nColumn, an index equal to the column count, which
        // checkMapRange permits for coordinate charts.
        columns[0] = nColumn;
        setChartType(columns, 1, zColumn);
      } 
      else 
      {
        columns = new int[2];
        columns[0] = series;
        columns[1] = nColumn;
        setChartType(columns, 2, zColumn);
      }
    } 
    else 
    {
      if (value >= 0)
        checkValidRange(value, "Sub value", true, 0, nColumn);
      if (isHiLow() == true) 
      {
        checkValidRange(hiOrx, "High", true, 0, nColumn);
        checkValidRange(lowOrY, "Low", true, 0, nColumn);
        checkValidRange2(closeOrZ, "Close", true, 0, nColumn);
        checkValidRange2(openOrZ, "Open", true, 0, nColumn);
        int[] columns;
        if (series < 0) 
        {
          columns = new int[1];
          columns[0] = category;
        } 
        else 
        {
          columns = new int[2];
          columns[0] = series;
          columns[1] = category;
        }
        setChartType(columns, series >= 0 ? 2 : 1,
            new HiLowMap(hiOrx, lowOrY, openOrZ, closeOrZ), value);
      } 
      else 
      {
        checkValidRange(hiOrx, "Value", true, 0, nColumn);
        int[] columns;
        // Stacked charts need a sum-by column; type 8 in 2D drops the series and uses only
        // category and sum-by.
        if (stackType() == true) 
        {
          if (sumby < 0)
            throw new IllegalArgumentException("SumBy column must be >= 0");
          if (series < 0 || (chartType == 8 &&
                is2DChart == true)) 
          {
            columns = new int[2];
            columns[0] = category;
            columns[1] = sumby;
            setChartType(columns, 2, hiOrx, value);
          } 
          else 
          {
            columns = new int[3];
            columns[0] = series;
            columns[1] = category;
            columns[2] = sumby;
            setChartType(columns, 3, hiOrx, value);
          }
        } 
        else if (series < 0) 
        {
          columns = new int[1];
          columns[0] = category;
          setChartType(columns, 1, hiOrx, value);
        } 
        else 
        {
          // Type 17 keeps only the category even when a series is given.
          if (chartType == 17) 
          {
            columns = new int[1];
            columns[0] = category;
            setChartType(columns, 1, hiOrx, value);
          } 
          else 
          {
            columns = new int[2];
            columns[0] = series;
            columns[1] = category;
            setChartType(columns, 2, hiOrx, value);
          }
        }
      }
    }
  }

  /**
   * Replaces mDataMap with a new array of exactly dataDim entries; bmDataMap must be at least
   * dataDim long.
   */
  public Chart setNewData(ColData[] colData, int[] script, int dataDim) 
  {
    this.dataDim = dataDim;
    mDataMap = new int[dataDim];
    for (int i = 0; i < dataDim; i++) 
    {
      mDataMap[i] = script[i];
      bmDataMap[i] = true;
    }
    for (int i = dataDim; i < bmDataMap.length; i++)
      bmDataMap[i] = false;
    return setNewData(colData);
  }

  /**
   * Builds a replacement chart of the same type over the new columns and reapplies this chart's
   * column mapping through the overload that fits its kind. Mapping failures are printed, not
   * thrown; then order stays null, this.colData keeps the old columns and field orders are
   * skipped.
   */
  public Chart setNewData(ColData[] colData) 
  {
    ColData cData0;
    ColData cData1;
    int order[][] = null;
    Chart newChart = createChart(component, chartType, is2DChart, null,
        colData, usedColumns);
    newChart.CopyChartAttributes(this);

    if (chartType == 6)
      ((IPieChart) newChart).copyAttributes((IPieChart) this);
    try 
    {
      if (isCoordinateType(chartType) == true) 
      {
        // Setting -1 makes the coordinate overload clear bcoordCol[2] on the new chart.
        if (bcoordCol[2] == false)
          coordCol[2] = -1;
        newChart.setChartType(mDataMap, dataDim, coordCol);
      } 
      else if (isHiLow() == true) 
      {
        newChart.setChartType(mDataMap, dataDim, hilowCol, subvalueCol);
      } 
      else
      {
        newChart.setChartType(mDataMap, dataDim, valueCol, subvalueCol);
      }
      order = new int[colData.length][];
      for (int i = 0; i < colData.length; i++) 
      {
        // Old and new columns are matched by data type and name; the first match supplies data
        // format, and attributes are copied only when the old field names can be placed in the new
        // column's order.
        for (int j = 0; j < this.colData.length; j++) 
        {
          cData1 = colData[i];
          cData0 = this.colData[j];
          if (cData1.dataType == cData0.dataType &&
              cData1.getName().equals(cData0.getName()) == true) 
          {
            cData1.copyDataFormat(cData0);
            if (cData0.fieldName != null && cData1.fieldName != null)
              order[i] = cData1.getNewOrder(cData0.fieldName);
            if (order[i] != null)
              cData1.copyAttributes(cData0);
            break;
          }
        }
      }
      this.colData = colData;
    } 
    catch (IllegalArgumentException exp) 
    {
      System.out.println(exp.toString());
      exp.printStackTrace();
    }

    for (int i = 0; i < dataDim; i++) 
    {
      // Guards against dimensions whose column has no matched order.
      if (order != null && i < mDataMap.length && mDataMap[i] < order.length &&
          order[mDataMap[i]] != null)
        newChart.setFieldOrder(i, order[mDataMap[i]]);
    }

    // Attributes flow from this chart's trees onto the new chart's freshly built trees.
    DataAttribute dataA1 = new DataAttribute(mData, is2DChart, chartType);
    dataA1.LoadAttribute(newChart.mData, newChart.is2DChart, newChart.chartType);
    if (mData2 != null && newChart.mData2 != null) 
    {
      DataAttribute dataA2 = new DataAttribute(mData2,
          mData2.chart.is2DChart, mData2.chart.chartType);
      dataA2.LoadAttribute(newChart.mData2,
          newChart.mData2.chart.is2DChart, newChart.mData2.chart.chartType);
    }

    if (newChart.sortValue != 0) {
      if (newChart.sortValue == 1)
        newChart.setValueOrder(true, true);
      else if (newChart.sortValue == 2)
        newChart.setValueOrder(true, false);
      else if (newChart.sortValue == 3)
        newChart.setValueOrder(false, true);
      else
        newChart.setValueOrder(false, false);
    }
    if (dataColors != null)
      newChart.setDataColor(getDataColor());
    return newChart;
  }

  /**
   * For each of the first four axes with a column field, copies its attributes to the first
   * same-named entry among all but the last entry of colData.
   */
  private void copyAxisAttributes(ColData[] colData)
  {
    ColData cData1, cData0;
    for (int j = 0; j < 4; j++)
    {
      cData0 = axis[j].columnField;
      if (cData0 != null)
      {
        for (int i = 0; i < colData.length - 1; i++)
        {
          cData1 = colData[i];
          if (cData0.getName().equals(cData1.getName()) == true)
          {
            cData1.copyAttributes(cData0);
            break;
          }
        }
      }
    }
  }

  /**
   * Returns the string form of each field value of the column mapped to the given dimension, or
   * null for an index outside mDataMap.
   */
  public String[] getFieldOrder(int index) 
  {
    if (index >= mDataMap.length || index < 0)
      return null;
    ColData cData = colData[mDataMap[index]];
    Object fieldstr[] = cData.getFieldName();
    String fieldName[] = new String[fieldstr.length];
    for (int i = 0; i < fieldName.length; i++)
      fieldName[i] = fieldstr[i].toString();
    return fieldName;
  }

  /**
   * setSortOrder returns null when there is no order to apply; the order is applied with reCreate
   * false.
   */
  public void setFieldOrder(int index, boolean ascending) 
  {
    int order[];
    if (index >= dataDim || index < 0)
      return;
    else 
    {
      order = colData[mDataMap[index]].setSortOrder(ascending);
      if (order == null)
        return;
      setFieldOrder(index, order, false);
    }
  }

  /**
   * Translates field names into an index order; a null order leaves the chart unchanged, otherwise
   * it is applied with reCreate true.
   */
  public void setFieldOrder(int index, Object[] fieldName) 
  {
    int newOrder[];
    if (index >= dataDim || index < 0)
      return;
    newOrder = colData[mDataMap[index]].getNewOrder(fieldName);
    if (newOrder == null)
      return;
    setFieldOrder(index, newOrder);
  }

  public void setFieldOrder(int index, int[] order) 
  {
    setFieldOrder(index, order, true);
  }

  public abstract void setFieldOrder(int index, int order[], boolean reCreate);

  /**
   * Sorts the last dimension by its values in the first branch of the tree: every earlier index
   * stays 0. With dataDim 2 and three fields, it reads elements [0,0], [0,1] and [0,2].
   */
  public void setValueOrder(boolean symbolic, boolean ascending) 
  {
    // Sorting by the secondary tree needs a sub-value column; without one nothing happens.
    if (symbolic == false && subvalueCol < 0)
      return;

    // Sort on the last symbolic variable
    MultiDimData mData = (symbolic) ? this.mData : this.mData2;
    int symCol = mDataMap[dataDim - 1];
    Number value[] = new Number[colData[symCol].getNumField()];
    int di[] = new int[dataDim];
    int j;
    for (j = 0; j < di.length; j++)
      di[j] = 0;
    for (j = 0; j < value.length; j++) 
    {
      di[dataDim - 1] = j;
      value[j] = (Number) mData.getElement(di);
    }

    int order[] = sortIndex(value, ascending);
    setFieldOrder(dataDim - 1, order);
  }

  /**
   * Exchange sort on a copy that returns a permutation: entry k is the original position of the
   * k-th value. Nulls count as 0, so {5, null, 2} ascending gives {1, 2, 0}.
   */
  int[] sortIndex(Number value[], boolean ascending) 
  {
    int maxSize = value.length;
    double arr[] = new double[maxSize];
    int index[] = new int[maxSize];
    int i, j;
    for (i = 0; i < maxSize; i++) 
    {
      arr[i] = (value[i] != null) ? value[i].doubleValue() : 0;
      index[i] = i;
    }
    for (i = 0; i < maxSize; i++) 
    {
      for (j = i + 1; j < maxSize; j++) 
      {
        if (ascending == true && arr[i] > arr[j] ||
            ascending == false && arr[i] < arr[j]) 
        {
          double tmp = arr[i];
          arr[i] = arr[j];
          arr[j] = tmp;
          int tmpIndex = index[i];
          index[i] = index[j];
          index[j] = tmpIndex;
        }
      }
    }
    return index;
  }

  /**
   * The bsecond request is ignored for overlay combos; only the first two tree levels are touched.
   */
  public void setAutomatic(boolean bsecond) 
  {
    if (bsecond == true && isOverlayCombo() == true)
      bsecond = false;
    if (dataDim == 1) 
    {
      for (int i = 0; i < mDataLen[0]; i++) 
      {
        MultiDimData element = mData.multiData[i];
        boolean bAtxtx = false;
        // In one dimension, area is automatic except for types 0, 1, 15 and 17, and the point
        // except for type 17; secondary entries are always fully automatic.
        if (chartType == 0 || chartType == 1 ||
            chartType == 15 || chartType == 17)
          bAtxtx = false;
        else
          bAtxtx = true;
        element.area.automatic = bAtxtx;

        bAtxtx = true;
        if (chartType == 17)
          bAtxtx = false;
        element.point.automatic = bAtxtx;

        if (bsecond == true) 
        {
          element = mData2.multiData[i];
          bAtxtx = true;
          element.area.automatic = bAtxtx;
          element.point.automatic = bAtxtx;
        }
      }
    } 
    else 
    {
      // With more dimensions, top-level entries are never automatic and their children always are,
      // in both trees.
      MultiDimData element2 = null;
      for (int i = 0; i < mDataLen[0]; i++) 
      {
        MultiDimData element1 = mData.multiData[i];
        Point3D point1 = element1.point;
        element1.area.automatic = false;
        point1.automatic = false;

        if (bsecond == true) 
        {
          element2 = mData2.multiData[i];
          Point3D point2 = element2.point;
          element2.area.automatic = false;
          point2.automatic = false;
        }

        for (int j = 0; j < mDataLen[1]; j++) 
        {
          MultiDimData element12 = element1.multiData[j];
          Point3D point12 = element12.point;
          element12.area.automatic = true;
          point12.automatic = true;

          if (bsecond == true) 
          {
            MultiDimData element22 = element2.multiData[j];
            Point3D point22 = element22.point;
            element22.area.automatic = true;
            point22.automatic = true;
          }
        }
      }
    }
  }

  public abstract void setRandomColor3D(Color bgColor);
}
