/*
 * Builds a 3D area chart. The constructors choose which columns give the categories, the optional
 * series and the plotted value. ComputeCoord then places every data point in a model space whose
 * height is fixed at 1000 units and whose width follows the drawing area's aspect ratio.
 * Categories run along x from 0 to the full width, values run along y through a StepSize scale,
 * and any series are spaced out along z. Once the point coordinates are stored in mData (and
 * mData2 for a secondary value), the axis walls, tickers and grid lines are set, and the area
 * geometry is prepared for draw3D.
 */
package sellerio.chart.chart3d.types3d.general3d;

import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.Grid3D;

public class AreaChart3D extends Chart3D {
    /** Creates a 3D area chart from columns of data.
     * @param component component on which the Chart will be drawn
     * @param datas array of ColData, columns of data for the Chart
     * @param sel an array of Booleans which indicate which columns are used for the Chart
     * @exception Exception Internal unique exception raised on error
     */
    public AreaChart3D(java.awt.Component component,
                                           ColData[] datas,
                                           boolean[] sel)
                                    throws Exception {
        super(component, 7, datas, sel);

        // Without string columns, the first numeric column becomes the category, preferring an
        // integer one, and the next numeric column becomes the value, preferring a real one. With
        // one int and one real column the int is the category, and with two real columns the first
        // is the category and the second the value.
        if (nstring == 0) {
            if (nint + nreal == 0)
                throw nocategoryError;
            if (nint + nreal < 2)
                throw nonumericError;
            int ir = 0, nn = 0;
            mDataMap[0] = nint > 0 ? nintcol[nn++] : nrealcol[ir++];
            dataDim = 1;
            valueCol = nreal > 0 ? nrealcol[ir++] : nintcol[nn++];
        } else {
            mDataMap[0] = nstringcol[0];
            if (nstring == 1)
                dataDim = 1;
            else {
                mDataMap[1] = nstringcol[1];
                dataDim = 2;
            }
            if (nint + nreal < 1)
                throw nonumericError;
            valueCol = nreal > 0 ? nrealcol[0] : nintcol[0];
        }
        bvalueCol = true;
        makeTable();
    }

    /**
     * Converts another chart into an area chart, reusing its column mapping and its table.
     */
    public AreaChart3D(Chart chart) {
        super(7, chart);
        if (!bvalueCol) {
            valueCol = chart.coordCol[0];
            bvalueCol = true;
        }
        // For a stacked source with two dimensions, the two mapped dimensions are exchanged;
        // otherwise the chart stays one-dimensional unless the source had two dimensions or a
        // second mapping is set.
        if (stackType(chart.is2DChart, chart.chartType) && chart.dataDim == 2) {
            mDataMap[0] = chart.mDataMap[1];
            mDataMap[1] = chart.mDataMap[0];
            dataDim = 2;
        }else
           dataDim = chart.dataDim < 2 && !bmDataMap[1] ? 1 : 2;
        checkSpecialColumn(1);
	    copyTable(chart);
    }

    @Override
    public void ComputeCoord(CGraphics graphics,
                             int xStart,
                             int xEnd,
                             int yStart,
                             int yEnd) {
        // When a hidden-surface tree already exists, only the space is resized to the new bounds
        // and no coordinates are recomputed.
        if(hiddenSurface.treeRoot != null){
            space.resize(xStart, xEnd, yStart, yEnd);
            return;
        }
        int[] index = new int[dataDim];
        Point3D[] point3da=null;
        int x1 = xStart,
            x2 = xEnd,
            y1 = yStart,
            y2 = yEnd;

        int type2 = 0;
        // The width keeps the drawing area's aspect ratio: an area 800 by 400 pixels gives divy 2
        // and a model width of 2000.
        float divy = (float) (x2 - x1) / (y2 - y1);
		int height = 1000;
        int width = (int) (height * divy);
 
        wall_ylength = height;
        wall_xlength = width;

 	    FontMetrics fonty = graphics.getFontMetrics(a_y.font);
        // Allows one y tick per three text lines: 400 pixels with a 16-pixel line gives 400 / 48 =
        // 8 ticks.
        int nyTicks = (int) ((y2 - y1) / (3.0 * (fonty.getMaxAscent() + fonty.getMaxDescent())) );

        findMinMaxVal();
        if (subvalueCol >= 0)
            findMinMaxVal2();
        // With a joined axis, both value ranges are widened to their common extent so the primary
        // and secondary scales line up.
        if( isJoinAxis() ) {
            if(maxvalue>maxvalue2)
                maxvalue2 =maxvalue;
            else
                maxvalue =maxvalue2;
            if(minvalue<minvalue2)
                minvalue2 =minvalue;
            else
                minvalue =minvalue2;
        }
        StepSize vStep = new StepSize(a_y, height, type2, maxvalue,  minvalue, nyTicks, getVdec());
        
        StepSize sStep=null;
        if (subvalueCol >= 0) {
            sStep = new StepSize(a_s, height, type2, maxvalue2,  minvalue2, nyTicks, getSubVdec());
            a_s.setAxisGridY(sStep, width, 0, width, colData[subvalueCol], axisThickness);
        }

        CreateSpace(x1,x2,y1,y2, divy);
        int nrow = mDataLen[dataDim - 1];

        Point3D[] point3d = new Point3D[nrow];

        // Points span the full width, the first at x 0 and the last at x width, so nrow must be at
        // least 2, as notEnoughData reports. Width 2000 with 5 rows gives dx 500 and points at 0,
        // 500, ..., 2000.
        double dx = width / (nrow - 1.0);
        if (dataDim == 1) {
            double x = 0;
            wall_zlength = (int) (2 * dx);
            for (int i = 0; i < nrow; i++) {
                index[0] = i;
                double value;
                if(isDataLimitAtAxisScale())
                    value = mData.getValue(index, a_y);
                else
                    value = mData.getValue(index);
                mData.setPointCoord((int)x, vStep.interpolatePixel(value), (int) dx, index);
                if (sStep != null) {
                    double value1;
                    if(isDataLimitAtAxisScale())
                        value1 = mData2.getValue(index, a_s);
                    else
                        value1 = mData2.getValue(index);
                    mData2.setPointCoord((int)x, sStep.interpolatePixel(value1), (int) dx, index);
                }
                point3d[i] = new Point3D((int)x, 0, wall_zlength);
                x += dx;
            }
        } else { //DIMENTION=2
            int nseries = mDataLen[0];
            point3da= new Point3D[nseries];

            // Each series takes 1.5 spacings of depth plus half a spacing overall. Width 2000, dx
            // 500 and 3 series give 2500, which exceeds the width, so x1a becomes 2000 / 5 = 400
            // and the series sit at z 400, 1000 and 1600.
            wall_zlength = (int)(nseries * 1.5 * dx + 0.5 * dx);
            // series spacing shrinks when the series would not fit the depth
            double x1a;
            if(wall_zlength>width){
               x1a = width/(nseries*1.5+0.5);
               wall_zlength = width;
            }else
               x1a = dx;

            double x=0;
            for (int i = 0; i < nrow; i++) {
                index[1] = i;
                double dz = x1a;
                for (int j = 0; j < mDataLen[0]; j++) {
                    index[0] = j;
                    double value;
                    if(isDataLimitAtAxisScale())
                        value = mData.getValue(index, a_y);
                    else
                        value = mData.getValue(index);
                    mData.setPointCoord((int)x,
                    		  vStep.interpolatePixel(value),
                                        (int) dz, index);
                    if (sStep != null) {
                        double value1;
                        if(isDataLimitAtAxisScale())
                            value1 = mData2.getValue(index, a_s);
                        else
                            value1 = mData2.getValue(index);
                        mData2.setPointCoord( (int)x,
                                           sStep.
                                           interpolatePixel(value1),
                                           (int) dz, index);
                    }
                    // Series depths repeat in every row, so z ticker points are taken from the
                    // first row only, at the far x edge.
                    if (i == 0)
                       point3da[j] = new Point3D(width, 0, (int) dz);
                    dz =  dz + 1.5* x1a;
	    	    }
                point3d[i] = new Point3D((int)x, 0, wall_zlength);
                x = x + dx;
            }
            // From here dx holds the series spacing, so the area thickness below follows it rather
            // than the category spacing.
            dx = x1a;
        }

        setAutomatic(sStep!=null);
        a_y.setAxisGridY(space, vStep, width, height, wall_zlength,
                                    colData[valueCol]);
        a_y.setYWall(space, width,  height, wall_zlength,
                          wallbackground.areaColor );
        if (subvalueCol >= 0) {
      	  a_s.setAxisGridY(space, sStep, wall_xlength, height, wall_zlength,
                            colData[subvalueCol], wall_xlength, 0);
          a_s.setSWall(space, wall_xlength,height,wall_zlength,wallbackground.areaColor);
        }
      	a_z.setZWall(space, width, height, wall_zlength ,wallbackground.areaColor);
      	a_x.setXWall(space, width, height, wall_zlength ,wallbackground.areaColor);
        
        // The last mapped dimension is the one laid out along x, so its column supplies the x tick
        // labels.
        int colax = mDataMap[dataDim - 1];
        a_x.setTicker(space,colData[colax].getFieldName(),
            point3d, false, colData[colax]);

        Point3D[] point3d2=new Point3D[nrow];
        for (int k = 0; k < point3d2.length; k++)
                point3d2[k] = new Point3D(point3d[k].x, type2, 0);
        a_x.grid.set(space,point3d2,height, wall_zlength);

        if (dataDim == 2) {
          a_z.setTicker(space,colData[mDataMap[0]].getFieldName(),
            point3da, true, colData[mDataMap[0]]);
          a_z.showTitleTicker=true;
          // Z grid lines fall midway between neighbouring series, e.g. at 700 and 1300 for series
          // at 400, 1000 and 1600.
          point3d2=new Point3D[point3da.length-1];
          for (int k = 0; k < point3d2.length; k++)
                point3d2[k] = new Point3D(0, 0,(point3da[k].z+point3da[k+1].z)/2);
          a_z.grid.set(space, point3d2, wall_xlength,wall_ylength);
        } else{
          // With one dimension, the z axis gets no series labels and its grid line list is
          // cleared.
          a_z.setTicker(space, width, wall_zlength);
          a_z.showTitleTicker=false;
          ((Grid3D)a_z.grid).lineList=null;
        }
        // Areas get half their thickness on each side of the point depth and reach down to the
        // scale's zero axis.
        mData.prepare3DArea(space, dx*thickRatio/2.0, vStep.zeroAxis);
        if (subvalueCol >= 0) {
            mData2.prepare3DLine(space,  dx*thickRatio/2.0, 30.0*thickRatio);
        }
        prepareLabel();
    }

    @Override
    public void draw(CGraphics graphics) {
        draw3D(graphics, 2);
    }

    @Override
    public boolean notEnoughData(){
       return nRow<=1;
    }

}
