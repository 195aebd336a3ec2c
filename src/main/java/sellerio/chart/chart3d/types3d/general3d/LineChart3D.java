/*
 * Lays out and draws a 3-D line chart, and offers a static helper for the same spacing on a flat
 * strip. The constructors pick columns as the column chart does and also switch line drawing on.
 * ComputeCoord scales values through StepSize and places one point per cell. Points go either on a
 * single depth line or on one depth plane per series, and walls, tickers and grids are built
 * before the 3-D lines and labels are prepared. LineData applies the same x spacing for a given
 * StepSize and returns one marker per row.
 */
package sellerio.chart.chart3d.types3d.general3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.Grid3D;

public class LineChart3D extends Chart3D {
  
  /**
   * Without string columns, the first integer column (else the first real one) is the category,
   * and the value is the first real column, else the next integer one. With string columns, the
   * first is the category, a second adds a series dimension, and one numeric column is required
   * for the value.
   */
  public LineChart3D(Component owner, ColData[] colData,
      boolean[] noNullCol) throws Exception {
    super(owner, 3, colData, noNullCol);
    if (nstring == 0) {
      if (nint + nreal == 0)
        throw nocategoryError;
      else if (nint + nreal < 2)
        throw nonumericError;
      // data 값을 가진 column을 설정한다.
      int int_index = 0, real_index = 0;
      mDataMap[0] = nint > 0 ? nintcol[int_index++] : nrealcol[real_index++];
      dataDim = 1;
      valueCol = nreal > 0 ? nrealcol[real_index++] : nintcol[int_index++];
    } else {
      mDataMap[0] = nstringcol[0];
      if (nstring == 1) // 1차원임.
        dataDim = 1;
      else {
        // 2차원임.
        mDataMap[1] = nstringcol[1];
        dataDim = 2;
      }

      if (nint + nreal < 1)
        throw nonumericError;
      // data 값을 가진 column을 설정한다.
      valueCol = nreal > 0 ? nrealcol[0] : nintcol[0]; // 값을 가진 column이 있으면
    }
    showLine = true;
    bvalueCol = true;
    makeTable();
  }
  
  /**
   * A LineChart3D source keeps the showLine value the base constructor gave; any other kind of
   * source has lines switched on.
   */
  public LineChart3D(Chart chart) {
    super(3, chart);
    if (!(chart instanceof LineChart3D)) {
      showLine = true;
    }
    if (!bvalueCol) {
      valueCol = chart.coordCol[0];
      bvalueCol = true;
    }
    // A two-dimensional stacked source has its dimension maps swapped, so its series become this
    // chart's rows.
    if (stackType(chart.is2DChart, chart.chartType)
        && chart.dataDim == 2) {
      mDataMap[0] = chart.mDataMap[1];
      mDataMap[1] = chart.mDataMap[0];
      dataDim = 2;
    } else {
      dataDim = (chart.dataDim < 2 && !bmDataMap[1]) ? 1 : 2;
    }
    checkSpecialColumn(1);
    copyTable(chart);
  }
  
  public void ComputeCoord(CGraphics g, int left, int top, int right,
      int bottom) {
    // With a hidden-surface tree already built, only the space is refitted and the point layout is
    // kept.
    if (hiddenSurface.treeRoot != null) {
      space.resize(left, top, right, bottom);
      return;
    }
    Point3D[] LineMarker = null;

    int top_h = left, 
      bottom_h = top, 
      left_h = right, 
      right_h = bottom, 
      isgap_v = 0, 
      isgap_h = 0;
    float aspect_ratio = (float) (bottom_h - top_h)
        / (right_h - left_h);
    int y_length = 1000;
    wall_xlength = 1000;
    int x_length;
    // wall_xlength stays 1000, while x_length and the y wall take 1000 times the aspect ratio. The
    // main walls and the x ticker use x_length; the secondary axis uses wall_xlength.
    wall_ylength = x_length = (int) (y_length * aspect_ratio);
    FontMetrics fm = g.getFontMetrics(this.a_y.font);
    int str_height = fm.getMaxAscent() + fm.getMaxDescent();
    int maxsteps = (int) ((right_h - left_h) / (3.0 * str_height));
    findMinMaxVal();
    if (subvalueCol >= 0)
      findMinMaxVal2();
    // Joined axes share one range made of the larger maximum and the smaller minimum.
    if (isJoinAxis()) {
      if (maxvalue > maxvalue2)
        maxvalue2 = maxvalue;
      else
        maxvalue = maxvalue2;
      if (minvalue < minvalue2)
        minvalue2 = minvalue;
      else
        minvalue = minvalue2;
    }
    StepSize stepSizeY = new StepSize(a_y, y_length, isgap_v,
        maxvalue, minvalue, maxsteps, getVdec());
    StepSize stepSizeY_S = null;
    if (subvalueCol >= 0) {
      stepSizeY_S = new StepSize(a_s, y_length, isgap_v,
          maxvalue2, minvalue2, maxsteps, getSubVdec());
      a_s.setAxisGridY(stepSizeY_S, x_length, isgap_h, x_length, 
          colData[subvalueCol], axisThickness);
    }
    CreateSpace(top_h, bottom_h, left_h, right_h, aspect_ratio);
    int nRows = mDataLen[dataDim - 1];
    int[] index = new int[dataDim];

    Point3D [] xtitle;
    double middle, j;
    int bottomY;
    xtitle = new Point3D[nRows];
    // Points run from x = 0 to x_length with nRows − 1 equal gaps; e.g. x_length 1500 with 4 rows
    // gives middle 500 and points at 0, 500, 1000 and 1500.
    middle = x_length / (nRows - 1.0);
    if (dataDim == 1) {
      j = 0.0;
      // A single series lies at depth middle, the centre of a wall 2·middle deep.
      wall_zlength = (int) (2.0 * middle);
      for (int i = 0; i < nRows; i++) {
        index[0] = i;
        double value;
        if (isDataLimitAtAxisScale())
          value = mData.getValue(index, a_y);
        else
          value = mData.getValue(index);
        bottomY = stepSizeY.interpolatePixel(value);
        mData.setPointCoord((int)j, bottomY, (int)middle, index);
        if (stepSizeY_S != null) {
          if (isDataLimitAtAxisScale())
            value = mData2.getValue(index, a_s);
          else
            value = mData2.getValue(index);
          int subMiddle = stepSizeY_S.interpolatePixel(value);
          mData2.setPointCoord((int)j, subMiddle, (int)middle, index);
        }
        xtitle[i] = new Point3D((int) (j),
            0, wall_zlength);
        j += middle;
      }
    } else { // Subdata Case.
      int n = mDataLen[0];
      LineMarker = new Point3D[n];
      // Series sit at depths bw_mid, 2.5·bw_mid, 4·bw_mid and so on, leaving bw_mid before the
      // back wall, so the wall needs (1.5n + 0.5)·bw_mid.
      wall_zlength = (int) (n * 1.5 * middle + 0.5 * middle);
      double bw_mid;
      // shrink the series spacing when the depth would exceed the x length
      if (wall_zlength > x_length) {
        // E.g. 3 series with middle 500 and x_length 1500 would need 2500, so bw_mid becomes 300,
        // the series sit at 300, 750 and 1200, and the depth is 1500.
        bw_mid = x_length / (n * 1.5 + 0.5);
        wall_zlength = x_length;
      } else {
        bw_mid = middle;
      }
      j = 0.0;
      for (int i = 0; i < nRows; i++) {
        index[1] = i;
        double zpos = bw_mid;
        for (int s = 0; s < n; s++) {
          index[0] = s;
          double value;
          if (isDataLimitAtAxisScale())
            value = mData.getValue(index, a_y);
          else
            value = mData.getValue(index);
          bottomY = stepSizeY.interpolatePixel(value);
          mData.setPointCoord((int)j, bottomY, (int) zpos, index);
          if (stepSizeY_S != null) {
            if (isDataLimitAtAxisScale())
              value = mData2.getValue(index, a_s);
            else
              value = mData2.getValue(index);
            int subBottomY = stepSizeY_S.interpolatePixel(value);
            mData2.setPointCoord((int)j, subBottomY, (int)zpos, index);
          }
          // Depth markers come from the first row only, as every row uses the same depths.
          if (i == 0) {
            LineMarker[s] = new Point3D(x_length,
                0, (int) zpos);
          }
          zpos += 1.5 * bw_mid;
        }
        xtitle[i] = new Point3D((int) j, 0, wall_zlength);
        j += middle;
      }
      // From here on, middle holds the series spacing, which sets the line thickness in
      // prepare3DLine below.
      middle = bw_mid;
      // Series-level points are marked non-automatic and every cell point automatic, in the
      // primary data and, when present, in the secondary data.
      for (int x = 0; x < mDataLen[0]; x++) {
        mData.multiData[x].point.automatic = false;
        if (stepSizeY_S != null)
          mData2.multiData[x].point.automatic = false;
        for (int y = 0; y < mDataLen[1]; y++) {
          mData.multiData[x].multiData[y].point.automatic = true;
          if (stepSizeY_S != null)
            mData2.multiData[x].multiData[y].point.automatic = true;
        }
      }
    }
    setAutomatic(stepSizeY_S != null);
    a_y.setAxisGridY(space, stepSizeY, x_length, y_length, wall_zlength, 
        colData[valueCol]);
    a_y.setYWall(space, x_length, y_length, wall_zlength, wallbackground.areaColor);
    if (subvalueCol >= 0) {
      a_s.setAxisGridY(space, stepSizeY_S, wall_xlength, y_length, wall_zlength, 
          colData[subvalueCol], wall_xlength, 0);
      a_s.setSWall(space, wall_xlength, y_length, wall_zlength, wallbackground.areaColor);
    }
    a_z.setZWall(space, x_length, y_length, wall_zlength, wallbackground.areaColor);
    a_x.setXWall(space, x_length, y_length, wall_zlength, wallbackground.areaColor);
    int userCol = mDataMap[dataDim - 1];
    a_x.setTicker(space, colData[userCol].getFieldName(), xtitle, false, colData[userCol]);
    // One grid line is placed on each category point.
    Point3D[] xGridPos = new Point3D[nRows];
    for (int i=0; i<xGridPos.length; i++)
      xGridPos[i] = new Point3D(xtitle[i].x, isgap_v, 0);
    a_x.grid.set(space, xGridPos, y_length, wall_zlength);
    if (dataDim == 2) {
      a_z.setTicker(space, colData[mDataMap[0]].getFieldName(), LineMarker, true, colData[mDataMap[0]]);
      a_z.showTitleTicker = true;
      // The z grid lines go halfway between neighbouring series depths.
      Point3D[] zGridPos = new Point3D[LineMarker.length-1];
      for(int i=0; i<zGridPos.length; i++)
        zGridPos[i] = new Point3D(0, 0, (LineMarker[i].z + LineMarker[i+1].z)/2);
      a_z.grid.set(space, zGridPos, x_length, wall_ylength);
    } else {
      a_z.setTicker(space, x_length, wall_zlength);
      a_z.showTitleTicker = false;
      ((Grid3D) a_z.grid).lineList = null;
    }
    mData.prepare3DLine(space, middle * thickRatio / 2.0, 30.0 * thickRatio);
    if (subvalueCol >= 0)
      mData2.prepare3DLine(space, middle * thickRatio / 2.0, 30.0 * thickRatio);
    prepareLabel();
  }

  /**
   * Spaces rows evenly from left to right, and every series in a row shares that row's x. Each row
   * gets one marker at the zero-axis height; e.g. left 0, right 300 and 4 rows give x at 0, 100,
   * 200 and 300.
   */
  public static Point3D[] LineData(int dimension, int left, int right, 
      StepSize stepSize, MultiDimData mData, int[] dim_size) {
    int[] index = new int[dimension];
    int nRows = dim_size[dimension-1];
    Point3D[] markerCoordset = new Point3D[nRows];
    double bottomY;
    double step = (right-left)/(nRows - 1.0);
    double xPos = left;
    if(dimension == 1)
    {
      for(int i = 0; i < nRows; i++)
      {
        index[0] = i;
        double value;
        // The getValue overload that takes the StepSize is used when the owning chart limits data
        // at the axis scale.
        if (mData.chart.isDataLimitAtAxisScale())
          value = mData.getValue(index, stepSize);
        else
          value = mData.getValue(index);
        bottomY = stepSize.interpolatePixel(value);
        mData.setPointCoord((int)xPos, (int) (bottomY),index);
        markerCoordset[i] = new Point3D((int) xPos, stepSize.zeroAxis, 0);
        xPos += step;
        // In one dimension each row's point is marked automatic here; in two dimensions the flags
        // are set after the loops.
        mData.multiData[i].point.automatic = true;
      }
    }
    else
    {
      for (int y = 0; y < nRows; y++) {
        index[1] = y;
        for (int x = 0; x < dim_size[0]; x++) {
          index[0] = x;
          double value;
          if (mData.chart.isDataLimitAtAxisScale())
            value = mData.getValue(index, stepSize);
          else
            value = mData.getValue(index);
          bottomY = stepSize.interpolatePixel(value);
          mData.setPointCoord((int)xPos, (int) (bottomY),index);
        }
        markerCoordset[y] = new Point3D((int) xPos, stepSize.zeroAxis, 0);
        xPos += step;
      }
      for (int x = 0; x < dim_size[0]; x++) {
        mData.multiData[x].point.automatic = false;
        for (int y = 0; y < dim_size[1]; y++) {
          mData.multiData[x].multiData[y].point.automatic = true;
        }
      }
    }
    return markerCoordset;
  }
  
  public void draw(CGraphics g) {
    draw3D(g, 4);
  }
  
  /**
   * Reports too little data when nRow is at most 1, since a line needs two points.
   */
  public boolean notEnoughData() {
    return nRow <= 1;
  }
}
