/*
 * Holds the state shared by the 3D stacked charts: which columns become the category dimension,
 * the series dimension and the value. The column-based constructor fills mDataMap and valueCol
 * from the counts of string, integer and real columns, then builds the table and surface. The
 * converting constructor remaps another chart's dimension mapping and copies its table.
 * prepare3DLine joins consecutive points of each series into line faces in a Space, and draw
 * paints the chart layers in order, back to front.
 */
package sellerio.chart.chart3d.types3d.stack3d;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.MultiDimData3D;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;

/**
 * abstract class for 3D stacked chart.
 * @see Chart3D
 */
public abstract class StackChart3D extends Chart3D
{
  public StackChart3D(Component component,int charttype,ColData tcoldata[]) throws Exception
  {
    this(component,charttype,tcoldata,null);
  }

  /**
   *
   * @param component Component for focus
   * @param charttype charttype
   * @param tcoldata ColData Array
   * @param bselectedfield boolean Array
   * @see Chart#Chart(Component,int,ColData[],boolean[] )
   * @exception Exception
   */
  public StackChart3D(Component component,int charttype,ColData tcoldata[],boolean bselectedfield[]) throws Exception
  {
    super(component,charttype,tcoldata,bselectedfield);
    // With no string columns, two numeric columns serve as dimensions and a third as the value, so
    // at least three numeric columns and at least one integer column are needed.
    if(nstring==0)
    {
      if(nint<1)
      {
        throw Chart.notenoughError;
      }
      else if(nint+nreal<3)
        throw Chart.nonumericError;

      int il = 0;
      int ic = 0;
      // With two or more integer columns both dimensions are integers; with exactly one, the first
      // real column becomes dimension 0 and the integer becomes dimension 1.
      mDataMap[0] = nint>1 ? nintcol[il++]:nrealcol[ic++];
      mDataMap[1] = nintcol[il++];
      // A real column is preferred as the value; otherwise the next unused integer column is
      // taken.
      valueCol = nreal>0 ? nrealcol[ic++]:nintcol[il++];
    }
    else
    {
      // The first string column is always the series dimension whenever any string column exists.
      mDataMap[1]=nstringcol[0];
      if(nstring==1)
      {
        if(nint+nreal<2)
        {
          throw Chart.nonumericError;
        }
        else
        {
          int il = 0;
          int ic = 0;
          mDataMap[0] = nint>0 ? nintcol[il++]:nrealcol[ic++];
          valueCol = nreal>0 ? nrealcol[ic++]:nintcol[il++];
        }
      }
      else
      {
        // A second string column becomes the category dimension, so only one numeric column is
        // needed, for the value.
        mDataMap[0] = nstringcol[1];
        if(nint+nreal<1)
        {
          throw Chart.nonumericError;
        }
        else
        {
          valueCol = nreal>0?nrealcol[0]:nintcol[0];
        }
      }
    }
    // The column constructor always builds a two-dimension table.
    dataDim = 2;
    bvalueCol = true;
    makeTable();
    newSurface();
  }

  /**
   * instance of Chart only for MultiDimData3D to Chart
   * @param charttype
   * @param chart
   */
  public StackChart3D(int charttype,Chart chart)
  {
    super(charttype,chart);

    // Falls back to the source chart's first coordinate column when no value column has been set.
    if ( !bvalueCol )
    {
      valueCol = chart.coordCol[0] ;
      bvalueCol = true;
    }

   if( chart.dataDim<3 )
   {
     if (chart.dataDim==2)
     {
       // Converting a two-dimension chart that is not a stack type swaps its two dimensions and
       // disables every mapping from index 2 up.
       if( ! Chart.stackType(chart.is2DChart, chart.chartType) )
       {
           mDataMap[0] = chart.mDataMap[1];
           mDataMap[1] = chart.mDataMap[0];
           for( int i=2; i<nCol; i++)
              bmDataMap[i] = false;
           dataDim = 2;
       }
       else
       {
       // Between type-8 charts going from 2D to 3D, the three mapped dimensions rotate: the third
       // becomes the first, and the first and second shift up by one.
       if( !is2DChart && charttype==8 
           && chart.is2DChart && chart.chartType==8
           && bmDataMap[2] )
       {
         int tmp = mDataMap[2];
         mDataMap[2] = mDataMap[1];
         mDataMap[1] = mDataMap[0];
         mDataMap[0] = tmp;
       }

       dataDim = bmDataMap[2] ? 3:2;
       }
     }
     else
     {
       // Source charts below two dimensions become two-dimension charts, and a second dimension is
       // chosen when none is mapped.
       dataDim = 2;
       bmDataMap[2] = false;
       if( ! bmDataMap[1] )
       {
         if(nstring==0)
         {
           if(nint+nreal<2)
             throw Chart.notenoughError;
           else
           mDataMap[1] = (nintcol[0]==mDataMap[0] && nint>1) ? nintcol[1]:nintcol[0];
           bmDataMap[1] = true;
         }
         else if( nstring==1 )
         {
           // With one string column, the second dimension is whichever of the string or a numeric
           // column is not already dimension 0.
           if(mDataMap[0]==nstringcol[0])
           {
             if(nint+nreal==0)
               throw Chart.notenoughError;
             else {
               mDataMap[1] = nint>0?nintcol[0]:nrealcol[0];
               bmDataMap[1] = true;
             }
           }
           else
           {
             mDataMap[1] = nstringcol[0];
             bmDataMap[1] = true;
           }
         } else
         {
           // Chooses a string column that differs from dimension 0.
           mDataMap[1] = ( mDataMap[0]==nstringcol[0] ) ? nstringcol[1]:nstringcol[0];
           bmDataMap[1] = true;
         }
       }
       else if( chart.chartType==6 )
       {
         // When a second dimension already exists and the source is chart type 6, the two
         // dimensions are swapped.
         mDataMap[0] = chart.mDataMap[1];
         mDataMap[1] = chart.mDataMap[0];
       }
     }
   }
   else
   {
     // Three-dimension sources keep their mapping as is.
     dataDim = 3;
   }

    checkSpecialColumn(2);
    copyTable(chart);
    newSurface();
  }

  /**
   * Adds a line face between each pair of consecutive non-empty points in a series; bfilled picks
   * addLine2 over addLine.
   */
  public void prepare3DLine(Object area,MultiDimData dataPlotList,
                             int thickness,int gap,boolean bfilled)
  {
    Point3D fp = null;

    Space space = ( Space )area;

    Vertex start = new Vertex();
    Vertex end = new Vertex();

    if( dataDim==2)
    {
       for(int col=0; col<mDataLen[1]; col++)
       {
         // The whole line takes the area color of the series' first entry.
         Color plotColor =
                   dataPlotList.multiData[0].multiData[col].area.areaColor;
         fp = null;
         for(int row=0; row<mDataLen[0]; row++)
         {
            MultiDimData plotData = dataPlotList.multiData[row].multiData[col];
            // An empty cell breaks the line, so the next point starts a new segment instead of
            // joining across the hole.
            if( plotData.plotData.isEmpty() )
            {
              fp = null;
              continue;
            }

            Point3D zp = plotData.point;
            start.x = zp.x;
            start.y = zp.y;
            start.z = zp.z;

            // The segment runs from the previous point (end) to this one (start) and is stored on
            // this point's data.
            if( fp!=null )
            {
              ( ( MultiDimData3D ) plotData ).lineFaceList = new Vector<>();

              if( ! bfilled )
                space.addLine( ( ( MultiDimData3D )plotData ). lineFaceList,
                       end, start,thickness, gap, plotColor, plotData );
              else
                 space.addLine2( ( ( MultiDimData3D )plotData ). lineFaceList,
                       end, start,thickness, gap, plotColor, plotData );
            }

            // The current point becomes the start of the next segment.
            fp = zp;

            end.x = fp.x;
            end.y = fp.y;
            end.z = fp.z;
         }
       }
    }
    else
    {
      Color plotColor;

      // In three dimensions, each category and each stack layer i gets its own line, running
      // across the columns.
      for(int row=0; row<mDataLen[0]; row++)
        for(int i=0; i<mDataLen[2]; i++)
        {
         fp = null;
         plotColor = dataPlotList.multiData[row].multiData[0].multiData[i].area.areaColor;

         for(int col=0; col<mDataLen[1]; col++)
         {
            MultiDimData plotData = dataPlotList.multiData[row].multiData[col].multiData[i];
            if( plotData.plotData.isEmpty() )
            {
              fp = null;
              continue;
            }

            Point3D zp = plotData.point;
            start.x = zp.x;
            start.y = zp.y;
            start.z = zp.z;

            if( fp!=null )
            {
              ( ( MultiDimData3D ) plotData ).lineFaceList = new Vector<>();

              if( ! bfilled )
                space.addLine( ( ( MultiDimData3D )plotData ). lineFaceList,
                       end, start,thickness, gap, plotColor, plotData );
              else
                 space.addLine2( ( ( MultiDimData3D )plotData ). lineFaceList,
                       end, start,thickness, gap, plotColor, plotData );
            }

            fp = zp;

            end.x = fp.x;
            end.y = fp.y;
            end.z = fp.z;
         }
        }
    }
  }

  /**
   * Paints back to front: background and grids, data areas, data lines, border, axes, labels, then
   * title and legends on top.
   */
  public void draw(CGraphics canvas)
  {
    this.background.draw(canvas);
    this.axis[0].drawGrid(canvas);
    this.axis[1].drawGrid(canvas);
    // draw mData
    this.mData.drawArea(canvas);

    if( this.showLine || this.showLine2 ||
        this.showPoint || this.showPoint2 )
    { System.out.println("StackChart3D:  draw"); }

    this.dataLineSet.drawDataLineList();
    this.border.draw(canvas);

    this.axis[0].draw(canvas);
    this.axis[1].draw(canvas);

    // The sub-value axis is only drawn when a sub-value column is set.
    if( this.subvalueCol >= 0)
    { this.axis[3].draw(canvas);
        }

    // draw labels
    this.drawLabel(canvas);


    this.mainTitle.draw(canvas);
    this.legend.draw(canvas);
    this.legend2.draw(canvas);
  }
}
