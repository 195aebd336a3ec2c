/*
 * Builds a 3D bar chart whose bars grow along x. The constructors pick the category, optional
 * series and value columns. ComputeCoord turns each value into a box in a model space 1000 units
 * high, with its width scaled by the drawing area's aspect ratio. Categories are stacked along y,
 * each with a bar slot and a gap slot, and series are either placed side by side within a category
 * or spread over z. Box coordinates go into mData and secondary values into mData2 as points;
 * after that, axis walls, tickers and grids are set and the boxes are prepared for draw3D.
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

public class BarChart3D extends Chart3D {
    /** Creates a 3D bar chart from columns of data.
     * @param component component on which the Chart will be drawn
     * @param datas array of ColData, columns of data for the Chart
     * @param sel an array of Booleans which indicate which columns are used for the Chart
     * @exception Exception Internal unique exception raised on error
     */
    public BarChart3D(java.awt.Component component,
                                           ColData[] datas,
                                           boolean[] sel)
                                    throws Exception {
        super(component, 1, datas, sel);

        // Without string columns, the first numeric column (integer preferred) is the category and
        // the next numeric column (real preferred) is the value. Otherwise one or two string
        // columns give the categories and series, and the first real, else integer, column gives
        // the value.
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
     * Converts another chart into a bar chart; for a stacked two-dimensional source the mapped
     * dimensions are exchanged before the table is copied.
     */
    public BarChart3D(Chart chart) {
        super(1, chart);
        if (!bvalueCol) {
            valueCol = chart.coordCol[0];
            bvalueCol = true;
        }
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
        // bar depth in units of the bar gap
        int depthRatio = 2;
        // When a hidden-surface tree already exists, only the space is resized and no boxes are
        // recomputed.
        if(hiddenSurface.treeRoot != null){
            space.resize(xStart, xEnd, yStart, yEnd);
            return;
        }
        Point3D[] point3da=null;
        int x1 = xStart,
            x2 = xEnd,
            y1 = yStart,
            y2 = yEnd;

        int type2 = 0;
        float divx = (float) (x2 - x1) / (y2 - y1);
		int height = 1000;
        int width = (int) (height * divx);

 	    FontMetrics fontx = graphics.getFontMetrics(a_x.font);
        // Allows one x tick per seven '8' digits: 700 pixels with 10-pixel digits gives 10 ticks.
        int nxTicks = (int) ((x2 - x1) / (7.0 * fontx.charWidth('8')) );

        findMinMaxVal();
        if (subvalueCol >= 0)
            findMinMaxVal2();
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
        StepSize sStep=null;

        // Values are scaled over the model width because the bars extend along x.
        StepSize vStep = new StepSize(a_x, width, type2, maxvalue,  minvalue, nxTicks, getVdec());
        if (subvalueCol >= 0) {
            sStep = new StepSize(a_s, width, type2, maxvalue2,  minvalue2, nxTicks, getSubVdec());
        }

        CreateSpace(x1,x2,y1,y2, divx);
        int nrow = mDataLen[dataDim - 1];
        int[] index=new int[dataDim];

        Point3D[] point3d = new Point3D[nrow];

        // Each category takes one bar slot and one gap slot of size dy, plus one leading gap: 4
        // rows give dy = 1000 / 9, about 111.
        double dy = height / (nrow+nrow+1.0);
        wall_xlength=1000;
        if (dataDim == 1) {
            double y = dy;
            // Bars occupy depth dy to 3 dy (depthRatio 2), and the wall is one dy deeper: with dy
            // 111 that is 111 to 333, centre 222, wall 444. The half-depth x3b shrinks as
            // thickRatio grows, while the half-thickness y3b grows with it.
            int x = (int)dy,
            x2b = (int)(dy*(1 + depthRatio));
            wall_ylength = height;
            wall_zlength = (int)(x2b + dy);
            int x0b = (x+x2b)/2;
            int x3b = (int)((x2b - x) / (2.0 * thickRatio));
            for (int i = 0; i < nrow; i++) {
                // Bar i spans y to y + dy, and the next starts after a gap of dy: with dy 111 the
                // first bar covers 111 to 222, centred at 166, and the second starts at 333.
                double y0 = y + dy;
                index[0] = i;
                int y0b = (int) ( (y + y0) / 2.0);
                int y3b = (int)( (y0-y) *thickRatio / (2.0) );
                double value;
                if(isDataLimitAtAxisScale())
                    value = mData.getValue(index, a_x);
                else
                    value = mData.getValue(index);
                // The box runs along x from the scale's zero axis to the value, with its y and z
                // bounds given as centre plus and minus half-size.
                mData.setAreaCoord(vStep.interpolatePixel(value), vStep.zeroAxis, y0b + y3b, y0b - y3b,
                        x0b + x3b, x0b - x3b, index);
                if (sStep != null) {
                    double value1;
                    if(isDataLimitAtAxisScale())
                        value1 = mData2.getValue(index, a_s);
                    else
                        value1 = mData2.getValue(index);
                    // The secondary value is a single point at the bar's centre.
                    mData2.setPointCoord(sStep.interpolatePixel(value1), y0b, x0b, index);
                }
                point3d[i] = new Point3D(0, y0b, wall_zlength);
                y = y0+dy;
            }
        } else if(isDrawSeriesOnCategoryAxis()){
            int nseries = mDataLen[0];
            // Series sit side by side within each category, which takes nseries bar slots and one
            // gap slot, plus a leading gap overall: 3 rows of 2 series give dy = 1000 / 10 = 100.
            dy = height / ((double) nrow * (nseries + 1) + 1.0);
            double y = dy;
            int x = (int)dy,
            x2b = (int)(dy*(1 + depthRatio));
            wall_ylength = height;
            wall_zlength = (int)(x2b + dy);
            int x0b = (x+x2b)/2;
            int x3b = (int)((x2b - x) / (2.0 * thickRatio));
            for (int i = 0; i < nrow; i++) {
                index[1] = i;
                // The category label sits at the middle of its group of bars, y + dy * nseries /
                // 2.
                int yc = (int)((y + y + dy * nseries) / 2.0);
                for (int j = 0; j < nseries; j++) {
                    index[0] = j;
                    double y0 = y + dy;
                    int y0b = (int) ( (y + y0) / 2.0);
                    int y3b = (int)( (y0-y) *thickRatio / (2.0) );
                    double value;
                    if(isDataLimitAtAxisScale())
                        value = mData.getValue(index, a_x);
                    else
                        value = mData.getValue(index);
                    mData.setAreaCoord(vStep.interpolatePixel(value), vStep.zeroAxis, y0b + y3b, y0b - y3b,
                            x0b + x3b, x0b - x3b, index);
                    if (sStep != null) {
                        double value1;
                        if(isDataLimitAtAxisScale())
                            value1 = mData2.getValue(index, a_s);
                        else
                            value1 = mData2.getValue(index);
                        mData2.setPointCoord(sStep.interpolatePixel(value1), y0b, x0b, index);
                    }
                    // Bars of one category touch each other, and a single gap is added after the
                    // group.
                    y = y0;
                }
                point3d[i] = new Point3D(0, yc, wall_zlength);
                y += dy;
            }
        } else { //DIMENTION=2
            int nseries = mDataLen[0];
            point3da= new Point3D[nseries];

            // Along z, each series takes depthRatio slots plus a gap slot, after one leading gap.
            // If that depth would reach the height, dy is shrunk so the depth equals the height,
            // and the y wall shrinks with it: 4 rows and 3 series give ly 10 and depth 1111, so dy
            // becomes 100, the depth 1000 and wall_ylength 900.
            double ly = nseries * (depthRatio + 1) + 1;
            if((wall_zlength = (int)(dy * ly)) < height){
               wall_ylength = height;
            }else{
               dy = height / ly;
               wall_zlength = height;
               wall_ylength = (int)(dy * (2 * nrow + 1));
            }

            double y = dy;
            double dz = dy * depthRatio;
            for (int i = 0; i < nrow; i++) {
                index[1] = i;
                double z0 = dy;
                double y0 = y + dy;
                int yc = (int)((y + y0) / 2.0);
                int y3b = (int)((y0 - y) * thickRatio / 2.0);
                for (int j = 0; j < nseries; j++) {
                    index[0] = j;
                    // With dy 100, the series span z 100 to 300, 400 to 600 and 700 to 900,
                    // centred at 200, 500 and 800.
                    double z1 = z0 + dz;
                    int zc = (int)((z0 + z1) / 2.0);
                    int z3b = (int)((z1 - z0) / (2.0 * thickRatio));
                    double value;
                    if(isDataLimitAtAxisScale())
                        value = mData.getValue(index, a_x);
                    else
                        value = mData.getValue(index);
                    mData.setAreaCoord(vStep.interpolatePixel(value), vStep.zeroAxis, yc + y3b, yc - y3b,
                            zc + z3b, zc - z3b, index);
                    if (sStep != null) {
                        double value1;
                        if(isDataLimitAtAxisScale())
                            value1 = mData2.getValue(index, a_s);
                        else
                            value1 = mData2.getValue(index);
                        mData2.setPointCoord(sStep.interpolatePixel(value1), yc, zc, index);
                    }
                    // Series depths repeat in every row, so z ticker points come from the first
                    // row only.
                    if (i == 0)
                        point3da[j] = new Point3D(width, 0, (int)((z0 + z1) / 2.0));
                    z0 = z1 + dy;
                }
                point3d[i] = new Point3D(0, (int)((y + y0) / 2.0), wall_zlength);
                y = y0 + dy;
            }
        }

        setAutomatic(sStep!=null);
        a_x.setAxisGridX(space, vStep, width, wall_ylength, wall_zlength,
                                    colData[valueCol]);
        a_x.setXWall(space, width,  wall_ylength, wall_zlength,
                          wallbackground.areaColor );
        if (subvalueCol >= 0) {
           a_s.setAxisGridX(space, sStep, width, wall_ylength, wall_zlength,
                            colData[subvalueCol], wall_ylength, 0);
           a_s.setSWall(space, width,wall_ylength,wall_zlength,wallbackground.areaColor);
        }
      	a_z.setZWall(space, width, wall_ylength, wall_zlength ,wallbackground.areaColor);
        
        int colax = mDataMap[dataDim - 1];
        a_y.setTicker(space,colData[colax].getFieldName(),
            point3d, false, colData[colax]);

        a_y.setYWall(space, width,  wall_ylength, wall_zlength,
                          wallbackground.areaColor );
        Point3D[] point3d2;
        // Grid lines sit either on each category centre or midway between neighbouring centres,
        // which gives nrow - 1 lines.
        if(isGridAlignedWithTicker()){
          point3d2=new Point3D[nrow];
          for (int k = 0; k < point3d2.length; k++)
            point3d2[k] = new Point3D(0, point3d[k].y, 0);
          a_y.grid.set(space,point3d2,width, wall_zlength);
        }else{
          point3d2=new Point3D[nrow-1];
          for (int k = 0; k < point3d2.length; k++)
            point3d2[k] = new Point3D(0, (point3d[k].y+point3d[k+1].y)/2,0);
          a_y.grid.set(space, point3d2, width, wall_zlength);
        }
        // Series get z labels and grid lines only when spread over depth. When they are drawn on
        // the category axis, or with one dimension, the z axis shows no labels and its grid line
        // list is cleared.
        if (dataDim == 2 && !isDrawSeriesOnCategoryAxis()) {
          a_z.setTicker(space,colData[mDataMap[0]].getFieldName(),
            point3da, true, colData[mDataMap[0]]);
          a_z.showTitleTicker=true;
          point3d2=new Point3D[point3da.length-1];
          for (int k = 0; k < point3d2.length; k++)
                point3d2[k] = new Point3D(0, 0,(point3da[k].z+point3da[k+1].z)/2);
          a_z.grid.set(space, point3d2, width,wall_ylength);
        } else{
          a_z.setTicker(space, width, wall_zlength);
          a_z.showTitleTicker=false;
          ((Grid3D)a_z.grid).lineList=null;
        }
        mData.prepare3DBox(space);

        prepareLabel();
        if (subvalueCol >= 0) {
            // Secondary values are prepared as a 3D line whose width follows the bar slot size dy.
            mData2.prepare3DLine(space,  dy*thickRatio, 30.0*thickRatio, true);
        }
    }

    @Override
    public void draw(CGraphics graphics) {
        draw3D(graphics, 1);
    }

}
