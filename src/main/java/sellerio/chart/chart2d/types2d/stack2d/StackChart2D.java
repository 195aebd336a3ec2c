/*
 * Shared base for two-dimensional stacked charts. The constructors choose which columns form the
 * dimensions (mDataMap) and the value (valueCol), either from the column-type counts or by
 * adapting the layout of an existing chart, and then build or copy the data table. draw paints the
 * layers in a fixed order, and drawChart paints the main series' areas, lines and points plus an
 * optional secondary series whose style depends on comboType. drawLine joins each series' points
 * across categories and breaks the line at empty cells.
 */
package sellerio.chart.chart2d.types2d.stack2d;

import java.awt.Color;
import java.awt.Component;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StackChart;
import sellerio.chart.chart2d.Chart2D;
import sellerio.chart.chart2d.HorzVertLine2D;
import sellerio.chart.chart2d.Overlay2D;
import sellerio.util.internal.Composite;

public abstract class StackChart2D extends Chart2D {
  /**
   * Same as the four-argument constructor, but without zoom flags.
   */
  public StackChart2D(Component cp, int chtype, ColData[] cd) throws Exception {
    this(cp, chtype, cd, null);
  }

  public StackChart2D(Component cp, int chtype, ColData[] cd, boolean[] bzoom)
    throws Exception {
    super(cp, chtype, cd, bzoom);

    // With no string column, the dimensions come from numeric columns, which need at least one
    // integer column and three numeric columns in all. With nint 1 and nreal 2, dimension 0 is the
    // first real, dimension 1 is the integer and the value is the second real.
    if (nstring == 0) {    // convert to xy axis pattern.
      if (nint < 1) {
        throw notenoughError;
      }
      if (nint + nreal < 3) {
        throw nonumericError;
      }

      int ix = 0, iy = 0;
      mDataMap[0] = nint > 1 ? nintcol[ix++] : nrealcol[iy++];
      mDataMap[1] = nintcol[ix++];
      valueCol = nreal > 0 ? nrealcol[iy++] : nintcol[ix++];
    } else {    // convert to a categorized bar-chart pattern.
      // When string columns are present, the first string column always becomes dimension 1.
      mDataMap[1] = nstringcol[0];

      // With one string column, dimension 0 takes the first integer column, or the first real if
      // there are no integers, and the value takes a real if any, else the next integer. Two
      // integers and no reals therefore put dimension 0 on the first and the value on the second.
      if (nstring == 1) {
        if (nint + nreal < 2) {
          throw nonumericError;
        }

        int ix = 0, iy = 0;
        mDataMap[0] = nint > 0 ? nintcol[ix++] : nrealcol[iy++];
        valueCol = nreal > 0 ? nrealcol[iy++] : nintcol[ix++];
      } else {
        // With two or more string columns, the second string column is dimension 0, and a single
        // numeric column is enough for the value.
        mDataMap[0] = nstringcol[1];

        if (nint + nreal < 1) {
          throw nonumericError;
        }

        valueCol = nreal > 0 ? nrealcol[0] : nintcol[0];
      }
    }
    // Column-based construction always ends with a two-dimensional table and a value column set.
    dataDim = 2;
    bvalueCol = true;

    makeTable();
  }

  public StackChart2D(int chtype, Chart chart) {
    super(chtype, chart);
    // A value column that is already chosen is kept; otherwise the source chart's first coordinate
    // column is used.
    if (!bvalueCol) {
      valueCol = chart.coordCol[0];
      bvalueCol = true;
    }

    if (chart.dataDim < 3) {
      if (chart.dataDim == 2) {
        // A non-stacked source has its first two dimensions swapped, and every column from index 2
        // up is unmapped, so the result is strictly two-dimensional.
        if (!stackType(chart.is2DChart, chart.chartType)) {
          // non-stack -> stack
          // y-row,x-col,value-col
          mDataMap[0] = chart.mDataMap[1];
          mDataMap[1] = chart.mDataMap[0];
          for (int i = 2; i < nCol; i++) {
            bmDataMap[i] = false;
          }
          dataDim = 2;
        } else {
          // stack -> stack
          if (!is2DChart && chtype == 8 &&
              chart.is2DChart && chart.chartType == 8 && 
              bmDataMap[2]) {
            // Moves the old third dimension to the front, giving the new order old 2, old 0, old
            // 1; this happens only when a 2D type 8 chart becomes a non-2D type 8 chart with a
            // third column mapped.
            int temp = mDataMap[2];
            mDataMap[2] = mDataMap[1];
            mDataMap[1] = mDataMap[0];
            mDataMap[0] = temp;
          }
          // Stacked sources stay three-dimensional when a third column is mapped.
          dataDim = bmDataMap[2] ? 3 : 2;
        }
      } else {
        // 3 to 2
        dataDim = 2;
        // Reached when the source has fewer than two dimensions: the third mapping is dropped, and
        // a second dimension column is chosen if none is mapped.
        bmDataMap[2] = false;

        if (!bmDataMap[1]) {
          if (nstring == 0) {
            if (nint + nreal < 2) {
              throw notenoughError;
            }
            // Takes the second integer column when the first is already dimension 0 and a second
            // exists; otherwise it takes the first integer column.
            mDataMap[1] = (nintcol[0] == mDataMap[0] && nint > 1) ? nintcol[1] :
              nintcol[0];
            bmDataMap[1] = true;
          } else if (nstring == 1) {
            // The single string column becomes dimension 1 unless it is already dimension 0, in
            // which case the first integer or real column is used.
            if (mDataMap[0] != nstringcol[0]) {
              mDataMap[1] = nstringcol[0];
              bmDataMap[1] = true;
            } else {
              if (nint + nreal == 0) {
                throw notenoughError;
              }
              mDataMap[1] = nint > 0 ? nintcol[0] : nrealcol[0];
              bmDataMap[1] = true;
            }
          } else { // nstring >= 2
            // Uses whichever of the first two string columns is not dimension 0.
            mDataMap[1] = (mDataMap[0] == nstringcol[0]) ? nstringcol[1] :
              nstringcol[0];
            bmDataMap[1] = true;
          }
        } else { // bmDataMap[1]
          // for source chart type 6, take its first two columns in swapped order
          if (chart.chartType == 6) {
            mDataMap[0] = chart.mDataMap[1];
            mDataMap[1] = chart.mDataMap[0];
          }
        }
      }
    } else {
        // Sources with three or more dimensions keep three.
        dataDim = 3;
    }
    
    // The special-column check and the table copy run only after the mapping is final.
    checkSpecialColumn(2);
    
    copyTable(chart);
  }

  static public MultiDimData selectLine(CGraphics cgraphics, int xs,
    int ys, MultiDimData mData, int[] mDataLen, int dataDim) {
    return StackChart.selectLine(cgraphics, xs, ys, mData, mDataLen, dataDim);
  }

  static public void drawLine(CGraphics cgraphics, MultiDimData mData,
            int[] mDataLen, int dataDim) 
  {
    Point3D p, pl = null;
    int sm;
    MultiDimData md;
 
    // In two dimensions, each series sm (the second index) is one line across the categories t
    // (the first index), and its colour and thickness come from the series' cell in the first
    // category.
    if (dataDim == 2) {
      for (sm = 0; sm < mDataLen[1]; sm++) {
        Color color = mData.multiData[0].multiData[sm].area.areaColor;
        int lineThickness = mData.multiData[0].multiData[sm].getLineThickness();
        pl = null;
        for (int t = 0; t < mDataLen[0]; t++) {
          md = mData.multiData[t].multiData[sm];
          // An empty cell resets pl, so the line breaks there instead of bridging the gap.
          if (md.plotData.isEmpty()) {
            pl = null;
          } else {
            p = md.point;
            if (pl != null) {
              if (cgraphics.chart.selectStep != null &&
                cgraphics.chart.selectStep[sm]) {
                // A stepped line runs horizontally to xt, then vertically, then horizontally
                // again; with pl.x 100, p.x 200 and a ratio of 0.5, xt is 150.
                double ss = cgraphics.chart.getStepLineRatio2(); 
                int xt = pl.x + (int)((p.x - pl.x) * ss);
                
                // draw a stepped line
                HorzVertLine2D.drawLineSegment(cgraphics, color,
                pl.x, pl.y, xt, pl.y, lineThickness, null, pl.shape);
                HorzVertLine2D.drawLineSegment(cgraphics, color,
                xt, pl.y, xt, p.y, lineThickness, null, pl.shape);
                HorzVertLine2D.drawLineSegment(cgraphics, color,
                xt, p.y, p.x, p.y, lineThickness, null, pl.shape);
              }else{
                // draw a normal line
                HorzVertLine2D.drawLineSegment(cgraphics, color,
                  pl.x, pl.y, p.x, p.y, lineThickness, null, pl.shape);
              }
            }
            pl = p;
          }
        }
      }
    } else { // dataDim==3
	    // In three dimensions, each pair of first and third indexes is one line running along the
	    // middle index, and every segment is drawn with shape 0.
	    int tmp0 = mDataLen[0];
	    int tmp2 = mDataLen[2];
      for (sm = 0; sm < tmp0; sm++) {
        for (int ss = 0; ss < tmp2; ss++) {
          Color color = mData.multiData[sm].multiData[0].multiData[ss].area.areaColor;
          int lineThickness = mData.multiData[sm].multiData[0].multiData[ss].
            getLineThickness();
          pl = null;
          for (int t = 0; t < mDataLen[1]; t++) {
            md = mData.multiData[sm].multiData[t].multiData[ss];
            if (md.plotData.isEmpty()) {
              pl = null;
            } else {
              p = md.point;
              if (pl != null) {
                if (cgraphics.chart.selectStep != null &&
                  cgraphics.chart.selectStep[ss]) {
                  double s = cgraphics.chart.getStepLineRatio2(); 
                  int xt = pl.x + (int)((p.x - pl.x) * s);
                  // draw a stepped line
                  HorzVertLine2D.drawLineSegment(cgraphics,
                    color, pl.x, pl.y, xt, pl.y, lineThickness, null, 0);
                  HorzVertLine2D.drawLineSegment(cgraphics,
                    color, xt, pl.y, xt, p.y, lineThickness, null, 0);
                  HorzVertLine2D.drawLineSegment(cgraphics,
                    color, xt, p.y, p.x, p.y, lineThickness, null, 0);
                } else {
                  HorzVertLine2D.drawLineSegment(cgraphics,
                    color, pl.x, pl.y, p.x, p.y, lineThickness, null, 0);                      
                }
              }
              pl = p;
            }
          }
        }
      }
    }
  }    

  public void prepare3DLine(Object plineData, MultiDimData mData, int first,
    int xShift, boolean overlay) {
      System.out.println("StackChart2D: prepare3DLine");
  }

  /**
   * The painting order sets the layering: background and control range come first, then the grid
   * behind the chart unless isGridInFront, then data lines, border, axes, labels, title and
   * legends, with scroll bars only while zoomed.
   */
  public void draw(CGraphics cgraphics) {
    background.draw(cgraphics);
    drawControlRange(cgraphics);
    if (!isGridInFront()){
      axis[0].drawGrid(cgraphics);
      axis[1].drawGrid(cgraphics);
    }
    drawChart(cgraphics);
    dataLineSet.drawDataLineList();
    if (isGridInFront()){
      axis[0].drawGrid(cgraphics);
      axis[1].drawGrid(cgraphics);
    }
    border.draw(cgraphics);
    axis[0].draw(cgraphics);
    axis[1].draw(cgraphics);
    if (subvalueCol >= 0) {
      axis[3].draw(cgraphics);
    }
    drawLabel(cgraphics);
    mainTitle.draw(cgraphics);
    legend.draw(cgraphics);
    if (legend2.chart != null) {
      legend2.chart.cgraphics = cgraphics;
    }
    legend2.draw(cgraphics);
    if (checkZoomStatus() && getZoomOption() != -1) {
      drawScrollBars(cgraphics);
    }
  }

  public void drawChart(CGraphics cgraphics) {
    boolean translucent = false;
    // For comboType 1 in two dimensions, the secondary series is filled as a stacked area before
    // the bars, with its border when drawDataBorder is set, and the half transparency stays on
    // through the main area fill as well.
    if (subvalueCol >= 0 && (dataDim == 2 && comboType == 1)) {
      // with draw StackArea 
      translucent = isTranslucentSupport();
      if (translucent) {
        Composite.setCompositeSrcOver(cgraphics.g, 0.5f);
      }
      StackAreaChart2D.fillStackArea(cgraphics, this, true, mData2);
      if (drawDataBorder) {
        StackAreaChart2D.fillStackArea(cgraphics, this, false, mData2);
      }
    } else if (subvalueCol >= 0 && comboType == 3 && getComboSeries() >= 0) {
      Overlay2D.drawArea(cgraphics, this, mData2);
      translucent = isTranslucentSupport();
      if (translucent) 
        Composite.setCompositeSrcOver(cgraphics.g, 0.5f);
    }
    // area
    mData.drawArea(cgraphics);
    // Restores the original composite, so the lines and points that follow are drawn opaque.
    if (translucent) 
      Composite.setOriginalComposite(cgraphics.g);

    // lines
    if (showLine) {
      StackChart2D.drawLine(cgraphics, mData, mDataLen, dataDim);
    }
    if (showPoint) {
      mData.drawPoint(cgraphics);
    }

    // draw subvalue
    if (subvalueCol >= 0 && comboType == 3 && getComboSeries() >= 0) {
      if (showLine2) {
        Overlay2D.drawLine(cgraphics, this, mData2);
      }
      if (showPoint2) {
        mData2.drawPoint(cgraphics);
      }
    } else if (subvalueCol >= 0 && comboType == 0) {
        if (showLine2) {
          drawLine(cgraphics, mData2, mDataLen, dataDim);
        }
        if (showPoint2) {
          mData2.drawPoint(cgraphics);
        }
    }
  }

}
