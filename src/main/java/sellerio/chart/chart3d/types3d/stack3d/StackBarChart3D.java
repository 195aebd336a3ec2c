/*
 * Lays out a 3D stacked bar chart whose bars lie along the x (value) axis. Their positions are
 * computed in model units, where the wall is about 1000 deep and high and 1000 times the area's
 * aspect ratio long. ComputeCoord fills each cell of mData with its box corners, and each cell of
 * mData2 with a point when a sub-value column exists. It then sets up the axes, walls, tickers and
 * grids, and builds the boxes, lines and labels for the 3D space. Later calls reuse the surfaces
 * built on the first call and only resize the space. draw renders through draw3D.
 */
package sellerio.chart.chart3d.types3d.stack3d;

import java.awt.Component;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Grid3D;

/**
 * 3D stacked bar chart.
 * @see Chart3D
 */

public class StackBarChart3D extends StackChart3D
{
  /**
   * Passes chart type code 5 to StackChart3D, which picks the category, series and value columns
   * from tcoldata and builds the table and surface.
   */
  public StackBarChart3D(Component component,ColData tcoldata[],boolean bselectedfield[]) throws Exception
  {
    super(component,5,tcoldata,bselectedfield);
  }

  /**
   * Builds this chart from an existing Chart, keeping type code 5; StackChart3D remaps the
   * source's dimensions.
   */
  public StackBarChart3D(Chart chart)
  {
    super(5,chart);
  }

  /**
   * Turns the data into 3D coordinates inside the given screen rectangle.
   */
  public void ComputeCoord( CGraphics canvas, int totalArea_left, int totalArea_right,
                               int totalArea_top, int totalArea_bottom )
  {
    // Once the hidden-surface tree holds triangles, the geometry is fixed, so a new size only
    // rescales the space and skips the whole layout below.
    if(  hiddenSurface.treeRoot != null )
    {
      // froze triangle Surfaces
      space.resize(totalArea_left,totalArea_right,totalArea_top,totalArea_bottom);
      return;
    }

    int dist = 2;
    Point3D zp[] = null;
    int left=totalArea_left;
    int right=totalArea_right;
    int top=totalArea_top;
    int bottom=totalArea_bottom;

    int ox=0;
    int oz=0;
    // For an 800x400 area the ratio is 2.0, so the value axis becomes 2000 model units long
    // against a depth and height of about 1000.
    float ratio_xy = (float)(right-left)/(bottom-top);
    int xlength = wall_xlength = (int)(1000*ratio_xy);
    double size_of_character_font = 7.0;
    // Estimates how many tick labels fit across the width: one slot is taken as seven widths of
    // the digit 8 (a 700-pixel width with a 10-pixel '8' gives 10).
    int n = (int)((right-left)/
             ((size_of_character_font)*canvas.getFontMetrics(a_x.font).charWidth('8')));
    // Totals are needed before the StepSize is built, because a stack reaches the sum of its
    // values, not the largest single value.
    findMinMaxSum();

    if(subvalueCol>=0)
    {
       findMinMaxVal2();
    }
    // With a joined axis, both value ranges are widened to their common outer bounds, so the main
    // and sub-value scales line up.
    if( isJoinAxis() )
    {
       if( maxvalue>maxvalue2)
         maxvalue2 = maxvalue;
       else
         maxvalue  = maxvalue2;

       if( minvalue<minvalue2)
         minvalue2 = minvalue;
       else
         minvalue  = minvalue2;
    }

    StepSize xstep = new StepSize(a_x,xlength,ox,maxvalue,minvalue,
                                       n,getVdec());
    // The pixel for value 0 is where every stack starts, both positive and negative.
    xstep.zeroAxis = xstep.interpolatePixel(0.0);

    StepSize sstep = null;
    if (subvalueCol>=0)
    {
      sstep = new StepSize(a_s,xlength, ox, maxvalue2, minvalue2,
                             n,getSubVdec());
    }

    CreateSpace(left,right,top,bottom,ratio_xy);

    int nseries = mDataLen[dataDim-2];
    int index[] = new int[dataDim];
    Point3D sp[] = new Point3D[nseries];

    // Splits the depth into 2n+1 equal slots, one per bar with a gap on each side; for 4 series xp
    // is about 111.1.
    double xp=1000/(nseries*2.0+1);

    // Keeps 0 inside the axis scale so that stacks drawn from zeroAxis start on the visible scale.
    if (a_x.getMaxScale()<0.0)
       a_x.setMaxScale(0.0);
    if(a_x.getMinScale()>0.0)
       a_x.setMinScale(0.0);

    // Two dimensions: one bar per row, its columns stacked along x.
    if (dataDim==2)
    {
      int start = (int)xp;
      int end   = (int)(xp*(1+dist));
      double yp1 = xp;
      wall_ylength=1000;
      wall_zlength=(int)(end+xp);
      int width_center = (start+end)/2;
      // With xp 111.1 the bar spans 111 to 333 in z, so width_center is 222, and a thickRatio of 1
      // gives width_half 111; a larger thickRatio makes the bar thinner in z.
      int width_half   = (int)((end-start)/2.0/thickRatio);
      double sValue;
      for (int row=0; row<nseries; row++)
      {
        index[0]=row;
        // Positive and negative values keep separate running totals, so positives grow right from
        // zero and negatives grow left, without canceling.
        double start_stack = 0.0;
        double end_stack   = 0.0;
        int start_xp = xstep.zeroAxis;
        int end_xp = start_xp;
        double yp2 = yp1 + xp;
        int height_center = (int)((yp1+yp2)/2.0);
        int height_half = (int)((yp2-yp1)*thickRatio/2);

        for(int col=0; col<mDataLen[1]; col++)
        {
           index[1] = col;
           double xValue = mData.getValue(index);
           if( xValue>=0 )
           {
             start_stack += xValue;
             // When data is limited to the axis scale, a total past maxScale is held there, and
             // later segments collapse to zero length at that edge.
             if( this.isDataLimitAtAxisScale() && start_stack>a_x.maxScale )
                start_stack = a_x.maxScale;

             int x = xstep.interpolatePixel(start_stack);
             // Each box spans from the previous total's pixel to the new one in x,
             // height_center±height_half in y and width_center±width_half in z.
             mData.setAreaCoord(x,start_xp,height_center+height_half,height_center-height_half,
                                width_center+width_half,width_center-width_half,index);
             start_xp = x;
           }
           else
           {
             end_stack += xValue;
             if( this.isDataLimitAtAxisScale() && end_stack<a_x.minScale )
                  end_stack = a_x.minScale;
             int x = xstep.interpolatePixel(end_stack);
             mData.setAreaCoord(x,end_xp,height_center+height_half,height_center-height_half,
                                width_center+width_half,width_center-width_half,index);
             end_xp = x;
           }
           // The sub-value is drawn as a single point at the bar's center, not stacked.
           if ( sstep != null )
           {
              if( this.isDataLimitAtAxisScale() )
                 sValue = mData2.getValue(index,a_s);
              else
                 sValue = mData2.getValue(index);
              mData2.setPointCoord(sstep.interpolatePixel(sValue), height_center, width_center, index );
           }

        }
        // Records the bar's center height as the tick position for the series axis.
        sp[row] = new Point3D(0,height_center,wall_zlength);
        // Skips one gap slot: with 4 series and xp 111.1 the bars occupy 111–222, 333–444, 555–666
        // and 777–888.
        yp1 = yp2+xp;
      }
    }
    else if( isDrawSeriesOnCategoryAxis() )
    {
      int ncats = mDataLen[0];

      // Each series holds ncats adjacent bars followed by a one-slot gap; for 2 series and 3
      // categories xp is 1000/9, about 111.1.
      xp=1000/(nseries*(ncats+1)*1.0+1);

      int start = (int)xp;
      int end   = (int)(xp*(1+dist));
      double yp1 = xp;
      wall_ylength=1000;
      wall_zlength=(int)(end+xp);
      int width_center = (start+end)/2;
      int width_half   = (int)((end-start)/2.0/thickRatio);
      int i,j;
      double sValue;
      for(i=0;i<nseries;i++)
      {
        index[1] = i;
        // Middle of this series' group of ncats bars, used as its tick; for the first group (111
        // to 444) it is about 277.
        double xp_center = (yp1+yp1+xp*ncats)/2.0;
        for(j=0;j<ncats;j++)
        {
          index[0] = j;
          double start_stack = 0.0;
          double end_stack = 0.0;
          int start_xp = xstep.zeroAxis;
          int end_xp = start_xp;
          double yp2 = yp1 + xp;
          int height_center = (int)((yp1+yp2)/2.0);
          int height_half = (int)((yp2-yp1)*thickRatio/2);
          for(int k=0;k<mDataLen[2];k++)
          {
            index[2] = k;
            double xValue = mData.getValue(index);
            if( xValue>=0 )
            {
              start_stack += xValue;
              if( this.isDataLimitAtAxisScale() && start_stack>a_x.maxScale )
                start_stack = a_x.maxScale;
              int x = xstep.interpolatePixel(start_stack);
              mData.setAreaCoord(x,start_xp,height_center+height_half,height_center-height_half,
                                 width_center+width_half,width_center-width_half,index);
              start_xp = x;
            }
            else
            {
              end_stack += xValue;
              if( this.isDataLimitAtAxisScale() && end_stack<a_x.minScale )
                  end_stack = a_x.minScale;
              int x = xstep.interpolatePixel(end_stack);
              mData.setAreaCoord(x,end_xp,height_center+height_half,height_center-height_half,
                                 width_center+width_half,width_center-width_half,index);
              end_xp = x;
            }
           if ( sstep != null )
           {
             if( this.isDataLimitAtAxisScale() )
               sValue = mData2.getValue(index,a_s);
             else
               sValue = mData2.getValue(index);
             mData2.setPointCoord(sstep.interpolatePixel(sValue), height_center, width_center, index );
           }
          }

          // Categories inside one series sit back to back, with no gap.
          yp1 = yp2;
        }
        sp[i] = new Point3D(0,(int)xp_center,wall_zlength);
        // Adds the gap after the group, so the second group starts near 555.
        yp1 += xp;
      }
    }
    else
    {
      int ncats = mDataLen[0];
      zp = new Point3D[ncats];
      // Depth needed to place ncats categories, each a dist-wide bar plus a one-slot gap, along z.
      double dp = xp*(ncats*(dist+1)+1);
      if ( (wall_zlength=(int)dp) < 1000)
      {
        wall_ylength=1000;
      }
      else
      {
        // If that depth would reach 1000, z is fixed at 1000 and y shrinks instead: with 4 series
        // and 3 categories xp becomes 100, wall_ylength 900, and categories sit at z 100–300,
        // 400–600 and 700–900.
        xp=1000/(ncats*(dist+1.0)+1);
        wall_zlength=1000;
        wall_ylength=(int)(xp*(1+2*nseries));
      }
      double xp_start = (oz+xp);
      double xp_step = dist*xp;

      double xp_center;

      for(int i=0;i<nseries;i++)
      {
        index[1] = i;
        dp = xp;
        // Each series takes a one-slot band in y; the first is 100 to 200 when xp is 100.
        double yp1=xp_start+xp;
        int height_center = (int)((xp_start+yp1)/2.0);
        int height_half = (int)((yp1-xp_start)*thickRatio/2.0);
        double sValue;
        for(int j=0;j<ncats;j++)
        {
          index[0] = j;
          double yp2=dp+xp_step;
          double start_stack = 0.0;
          double end_stack = 0.0;
          int start_xp = xstep.zeroAxis;
          int end_xp = start_xp;
          xp_center = (dp+yp2)/2;
          int width_center = (int)xp_center;
          int width_half = (int)((yp2-dp)/2/thickRatio);
          for(int k=0;k<mDataLen[2];k++)
          {
            index[2] = k;
            double xValue = mData.getValue(index);
            if( xValue>=0 )
            {
              start_stack += xValue;
              if( this.isDataLimitAtAxisScale() && start_stack>a_x.maxScale)
                 start_stack = a_x.maxScale;
              int x = xstep.interpolatePixel(start_stack);
              mData.setAreaCoord(x,start_xp,height_center+height_half,height_center-height_half,
                                 width_center+width_half,width_center-width_half,index);
              start_xp = x;
            }
            else
            {
              end_stack += xValue;
              if( this.isDataLimitAtAxisScale() && end_stack<a_x.minScale )
                end_stack = a_x.minScale;
              int x = xstep.interpolatePixel(end_stack);
              mData.setAreaCoord(x,end_xp,height_center+height_half,height_center-height_half,
                                 width_center+width_half,width_center-width_half,index);
              end_xp = x;
            }
            if ( sstep != null )
            {
              if( this.isDataLimitAtAxisScale() )
                  sValue = mData2.getValue(index,a_s);
              else
                  sValue = mData2.getValue(index);
              mData2.setPointCoord(sstep.interpolatePixel(sValue), height_center, width_center, index );
            }
          }
          // Category z positions are the same for every series, so they are taken from the first
          // series only.
          if( i==0 ) zp[j]= new Point3D(xlength,0,(int)xp_center);
          yp2=yp2+xp;
          dp=yp2;
        }
        sp[i] = new Point3D(0,height_center,wall_zlength);
        // Leaves a one-slot gap before the next series band.
        xp_start = yp1+xp;
      }
    }

    a_x.setAxisGridX(space,xstep,xlength,wall_ylength,
                    wall_zlength,colData[valueCol]);
    a_x.setXWall(space,xlength,wall_ylength,
                    wall_zlength, wallbackground.areaColor);

    if ( subvalueCol>=0 )
    {
      a_s.setAxisGridX(space,sstep,xlength,wall_ylength,wall_zlength,
                       colData[subvalueCol], wall_ylength, 0 );
      a_s.setSWall( space,xlength, wall_ylength, wall_zlength,
                                        wallbackground.areaColor);

    }

    a_z.setZWall(space,xlength,wall_ylength,
                    wall_zlength, wallbackground.areaColor);

    ColData tdata = colData[mDataMap[dataDim-2]];
    a_y.setTicker(space,tdata.getFieldName(),sp,false,tdata);
    a_y.setYWall(space,xlength,wall_ylength,wall_zlength,
                   wallbackground.areaColor);

    // Grid lines go through each series tick, or else halfway between neighboring ticks, giving
    // one line fewer than there are series.
    if(isGridAlignedWithTicker())
    {
      Point3D p[]=new Point3D[sp.length];
      for(int i=0;i<p.length;i++)
        p[i] = new Point3D(ox,sp[i].y,0);
      a_y.grid.set(space,p,xlength,wall_zlength);
    }
    else
    {
      Point3D p[]=new Point3D[sp.length-1];
      for(int i=0;i<p.length;i++)
        p[i] = new Point3D(ox,(sp[i].y+sp[i+1].y)/2,0);
      a_y.grid.set(space,p,xlength,wall_zlength);
    }

    // Only the layout with categories along z gets category tickers on the z axis, with grid lines
    // between adjacent categories; the other layouts show a plain z axis without grid lines.
    if(dataDim==3 && !isDrawSeriesOnCategoryAxis() )
    {
      tdata = colData[mDataMap[0]];
      a_z.setTicker(space,tdata.getFieldName(),zp,true,tdata);
      a_z.showTitleTicker = true;
      Point3D p[]=new Point3D[zp.length-1];
      for(int i=0;i<p.length;i++)
        p[i]   = new Point3D(0,0,(zp[i].z+zp[i+1].z)/2);
      a_z.grid.set(space,p,xlength,wall_ylength);
    }
    else
    {
      a_z.setTicker(space,xlength,wall_zlength);
      a_z.showTitleTicker = false;
      (  ( Grid3D )a_z.grid ). lineList = null;
    }
    syncColor();

    mData.prepare3DBox(space);
    if (subvalueCol>=0)
    {
      // The sub-value line's thickness follows the slot size, and its gap scales with thickRatio
      // from 30 units.
      this.prepare3DLine(space,mData2,(int)(xp*thickRatio),(int)(30.0*thickRatio),true);
    }

    this.prepareLabel();
  }

  /**
   * Renders through the 3D drawing path rather than the flat drawing order StackChart3D defines.
   */
  public void draw( CGraphics canvas )
  {
    this.draw3D(canvas,1);
  }

}
