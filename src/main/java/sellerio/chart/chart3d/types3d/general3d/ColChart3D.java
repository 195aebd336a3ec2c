/*
 * Lays out and draws a 3-D column chart. A constructor chooses the category, optional series and
 * value columns, either from the raw column types or from an existing chart, and then builds the
 * data table. ComputeCoord scales values through StepSize objects in a virtual space 1000 units
 * tall. It gives every cell a box, plus a point for an overlaid line when there is a secondary
 * value column. It then sets up walls, tickers and grids before preparing boxes and labels. Three
 * horizontal layouts are possible: a single series, series side by side along the category axis,
 * or series spread along the depth axis.
 */
package sellerio.chart.chart3d.types3d.general3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.Grid3D;

public class ColChart3D extends Chart3D {
  
  /**
   * With no string columns, the first integer column becomes the category, or the first real
   * column if there are no integers. The value then comes from the first real column, else the
   * next integer one; e.g. two integer columns give category nintcol[0] and value nintcol[1]. With
   * string columns, the first one is the category, a second one makes the data two-dimensional,
   * and at least one numeric column must exist for the value.
   */
  public ColChart3D(Component owner, ColData[] colData,
      boolean[] noNullCol) throws Exception {
    super(owner, 0, colData, noNullCol);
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
        // ComputeCoord puts this second string column on the x axis and spreads the first one as
        // series in depth.
        dataDim = 2;
      }

      if (nint + nreal < 1)
        throw nonumericError;
      // data 값을 가진 column을 설정한다.
      valueCol = nreal > 0 ? nrealcol[0] : nintcol[0]; // 값을 가진 column이 있으면
    }
    bvalueCol = true;
    makeTable();
  }
  
  /**
   * Builds from another chart; the source's first coordinate column becomes the value only when
   * the base constructor left none set.
   */
  public ColChart3D(Chart chart) {
    super(0, chart);
    if (!bvalueCol) {
      valueCol = chart.coordCol[0];
      bvalueCol = true;
    }
    // A two-dimensional stacked source has its two dimension maps swapped, so its series dimension
    // becomes this chart's row dimension and vice versa.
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
    // Once a hidden-surface tree exists, only the space is refitted to the new bounds and the
    // earlier box layout is kept.
    if (hiddenSurface.treeRoot != null) {
      space.resize(left, top, right, bottom);
      return;
    }
    int gap = 2;
    Point3D[] LineMarker = null;

    // The bounds are renamed as passed, so aspect_ratio below is (top − left) / (bottom − right),
    // and the horizontal length becomes 1000 times that ratio.
    int top_h = left, bottom_h = top, left_h = right, right_h = bottom, isgap_v = 0, isgap_h = 0;

    float aspect_ratio = (float) (bottom_h - top_h)
        / (right_h - left_h);
    int y_length = 1000;
    wall_ylength = 1000;
    int x_length = (int) (y_length * aspect_ratio);
    FontMetrics fm = g.getFontMetrics(a_y.font);
    int str_height = fm.getMaxAscent() + fm.getMaxDescent();
    // Allows one y step per three text heights of the extent right_h − left_h; e.g. an extent of
    // 300 with text 20 high allows 5 steps.
    int maxsteps = (int) ((right_h - left_h) / (3.0 * str_height));
    findMinMaxVal();
    if (subvalueCol >= 0)
      findMinMaxVal2();
    // Joined axes share one range made of the larger maximum and the smaller minimum of the two;
    // e.g. maxima of 80 and 120 both become 120.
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
    if (subvalueCol >= 0)
      stepSizeY_S = new StepSize(a_s, y_length, isgap_v,
          maxvalue2, minvalue2, maxsteps, getSubVdec());
    CreateSpace(top_h, bottom_h, left_h, right_h, aspect_ratio);
    int nRows = mDataLen[dataDim - 1];
    int[] index = new int[dataDim];

    Point3D[] xtitle;
    double middle, j;
    int left_cylinder, right_cylinder, half_cylinder, zcenter, half_depth, bottomY;
    xtitle = new Point3D[nRows];
    // Splits the width into 2·nRows+1 slots and puts bars in the odd slots. E.g. x_length 1500
    // with 4 rows gives middle ≈ 166.7, bar centres near 250, 583, 916 and 1250, and a depth wall
    // of about 4·middle.
    middle = x_length / (nRows * 2.0 + 1.0);
    if (dataDim == 1) {
      j = middle;
      left_cylinder = (int) middle;
      right_cylinder = (int) (middle * (1 + gap));
      wall_xlength = x_length;
      wall_zlength = (int) (right_cylinder + middle);
      zcenter = (left_cylinder + right_cylinder) / 2;
      half_depth = (int) ((right_cylinder - left_cylinder) / (2.0 * thickRatio));
      for (int i = 0; i < nRows; i++) {
        double end = j + middle;
        index[0] = i;
        int xcenter = (int) ((j + end) / 2.0);
        // Bar width is the slot width times thickRatio, while the depth half-width divides by
        // thickRatio, so a larger ratio makes bars wider and shallower.
        half_cylinder = (int) ((end - j) * thickRatio / 2.0);

        double value;
        if (isDataLimitAtAxisScale())
          value = mData.getValue(index, a_y);
        else
          value = mData.getValue(index);
        bottomY = stepSizeY.interpolatePixel(value);
        mData.setAreaCoord(xcenter - half_cylinder, xcenter + half_cylinder,
            bottomY, stepSizeY.zeroAxis, zcenter - half_depth, zcenter + half_depth, index);
        xtitle[i] = new Point3D(xcenter, 0, wall_zlength);
        if (stepSizeY_S != null) {
          if (isDataLimitAtAxisScale())
            value = mData2.getValue(index, a_s);
          else
            value = mData2.getValue(index);
          int subMiddle = stepSizeY_S.interpolatePixel(value);
          mData2.setPointCoord(xcenter, subMiddle, zcenter, index);
        }
        j = end + middle;
      }
    } else if (isDrawSeriesOnCategoryAxis()) {
      int n = mDataLen[0];
      // Each row holds n adjacent bars of width middle, followed by a one-slot gap. E.g. 2 rows
      // with 3 series and x_length 1500 give middle ≈ 166.7, and the first group spans 166.7 to
      // 666.7.
      middle = x_length / ((double) nRows * (n + 1) + 1.0);
      j = middle;
      left_cylinder = (int) middle;
      right_cylinder = (int) (middle * (1 + gap));
      wall_xlength = x_length;
      wall_zlength = (int) (right_cylinder + middle);
      zcenter = (left_cylinder + right_cylinder) / 2;
      half_depth = (int) ((right_cylinder - left_cylinder) / (2.0 * thickRatio));
      for (int i = 0; i < nRows; i++) {
        index[1] = i;
        // The row's label sits at the centre of its group; it is computed before j moves across
        // the n bars.
        int dataX = (int) ((j + j + middle * n) / 2.0);
        for (int s = 0; s < n; s++) {
          index[0] = s;
          double jj = j + middle;
          int xcenter = (int) ((j + jj) / 2.0);
          half_cylinder = (int) ((jj - j) * thickRatio / 2.0);
          double value;
          if (isDataLimitAtAxisScale())
            value = mData.getValue(index, a_y);
          else
            value = mData.getValue(index);
          bottomY = stepSizeY.interpolatePixel(value);
          mData.setAreaCoord(xcenter - half_cylinder, xcenter + half_cylinder,
              bottomY, stepSizeY.zeroAxis, zcenter - half_depth, zcenter + half_depth, index);
          if (stepSizeY_S != null) {
            if (isDataLimitAtAxisScale())
              value = mData2.getValue(index, a_s);
            else
              value = mData2.getValue(index);
            int subMiddle = stepSizeY_S.interpolatePixel(value);
            mData2.setPointCoord(xcenter, subMiddle, zcenter, index);
          }
          j = jj;
        }
        xtitle[i] = new Point3D(dataX, 0, wall_zlength);
        j = j + middle;
      }
    } else {

      int n = mDataLen[0];
      LineMarker = new Point3D[n];
      // Each series takes a depth slice of gap·middle, with middle between slices, so the depth
      // needs (gap+1)·n+1 slots of width middle.
      int nMarker = n * (gap + 1) + 1;
      wall_zlength = (int) (middle * nMarker);
      // If that depth would reach x_length, the slot is shrunk to fit the depth into x_length, and
      // the x wall shrinks with it. E.g. x_length 1400 with 3 rows and 3 series gives middle 200
      // and depth 2000, so middle becomes 140, depth 1400 and the x wall 980.
      if (wall_zlength < x_length)
        wall_xlength = x_length;
      else {
        middle = x_length / (double) nMarker;
        wall_zlength = x_length;
        wall_xlength = (int) (middle * (nRows * 2 + 1));
      }
      j = middle;
      double bw_mid;
      bw_mid = middle * gap;
      for (int i = 0; i < nRows; i++) {
        index[1] = i;
        double start = middle;
        double end = j + middle;
        int dataX = (int) ((j + end) / 2.0);
        int filledLeft = (int) ((end - j) * thickRatio / 2.0);
        for (int s = 0; s < n; s++) {
          index[0] = s;
          double sliceEnd = start + bw_mid;
          int filledmid = (int) ((start + sliceEnd) / 2.0);
          half_cylinder = (int) ((sliceEnd - start) / (2.0 * thickRatio));

          double value;
          if (isDataLimitAtAxisScale())
            value = mData.getValue(index, a_y);
          else
            value = mData.getValue(index);
          bottomY = stepSizeY.interpolatePixel(value);
          mData.setAreaCoord(dataX - filledLeft,  dataX + filledLeft,
              bottomY, stepSizeY.zeroAxis, filledmid - half_cylinder, filledmid + half_cylinder, index);
          if (stepSizeY_S != null) {
            if (isDataLimitAtAxisScale())
              value = mData2.getValue(index, a_s);
            else
              value = mData2.getValue(index);
            int subBottomY = stepSizeY_S.interpolatePixel(value);
            mData2.setPointCoord(dataX, subBottomY, filledmid , index);
          }
          // Depth markers are taken from the first row only, since every row uses the same slices;
          // they label the depth axis later.
          if (i == 0) {
            LineMarker[s] = new Point3D(wall_xlength,
                0, (int) ((start + sliceEnd) / 2.0));
          }
          start = sliceEnd + middle;
        }
        xtitle[i] = new Point3D(dataX, 0, wall_zlength);
        j = end + middle;
      }
    }
    setAutomatic(stepSizeY_S != null);
    
    a_y.setAxisGridY(space, stepSizeY, wall_xlength, y_length, wall_zlength, 
        colData[valueCol]);
    
    if (subvalueCol >= 0) {
      a_s.setAxisGridY(space, stepSizeY_S, wall_xlength, y_length, wall_zlength, 
          colData[subvalueCol], wall_xlength, 0);
      a_s.setSWall(space, wall_xlength, y_length, wall_zlength, wallbackground.areaColor);
    }

    a_y.setYWall(space, wall_xlength, y_length, wall_zlength, wallbackground.areaColor);
    a_z.setZWall(space, wall_xlength, y_length, wall_zlength, wallbackground.areaColor);
    a_x.setXWall(space, wall_xlength, y_length, wall_zlength, wallbackground.areaColor);
    int userCol = mDataMap[dataDim - 1];
    a_x.setTicker(space, colData[userCol].getFieldName(), xtitle, false, colData[userCol]);
    // Grid lines fall either on each category centre or halfway between neighbours; the halfway
    // case gives nRows − 1 lines.
    if (isGridAlignedWithTicker()) {
      Point3D[] xGridPos = new Point3D[nRows];
      for(int i=0; i<xGridPos.length; i++)
        xGridPos[i] = new Point3D(xtitle[i].x, 0, 0);
      a_x.grid.set(space, xGridPos, y_length, wall_zlength);
    } else {
      Point3D[] xGridPos = new Point3D[nRows - 1];
      for(int i=0; i<xGridPos.length; i++)
        xGridPos[i] = new Point3D((xtitle[i].x + xtitle[i+1].x)/2, 0, 0);
      a_x.grid.set(space, xGridPos, y_length, wall_zlength);
    }
    // LineMarker is filled only in the depth-layout branch, which is exactly the case tested here;
    // z grid lines go halfway between neighbouring series.
    if (dataDim == 2 && !isDrawSeriesOnCategoryAxis()) {
      a_z.setTicker(space, colData[mDataMap[0]].getFieldName(), LineMarker, true, colData[mDataMap[0]]);
      a_z.showTitleTicker = true;
      Point3D[] zGridPos = new Point3D[LineMarker.length-1];
      for(int i=0; i<zGridPos.length; i++)
        zGridPos[i] = new Point3D(0, 0, (LineMarker[i].z + LineMarker[i+1].z)/2);
      a_z.grid.set(space, zGridPos, wall_xlength, wall_ylength);
    } else {
      a_z.setTicker(space, wall_xlength, wall_zlength);
      a_z.showTitleTicker = false;
      ((Grid3D) a_z.grid).lineList = null;
    }         
    mData.prepare3DBox(space);
    if (subvalueCol >= 0) {
      // The line thickness uses middle as last set by the chosen layout branch.
      mData2.prepare3DLine(space, middle * thickRatio, 30.0 * thickRatio);
    }
    prepareLabel();
  }

  public void draw(CGraphics g) {
    draw3D(g, 1);
  }
}
