/*
 * Lays out a 3D stacked area chart. ComputeCoord places a point at each running total of the stack
 * members for every category, and spreads the categories across the full width with the first and
 * last at the edges. With two data dimensions one area lies at a fixed depth; with three, each
 * series gets its own depth row, with rows shrunk to fit if needed. Walls, tickers and grids are
 * set in space before mData becomes stacked area slabs and any secondary value column becomes a 3D
 * line. Once the hidden-surface tree exists, repeat calls only resize.
 */
package sellerio.chart.chart3d.types3d.stack3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Grid3D;

public class StackAreaChart3D extends StackChart3D {
    public StackAreaChart3D(Component compo, ColData[] colData) throws Exception {
        super(compo, 8, colData);
    }

    public StackAreaChart3D(Chart c) {
        // Besides the usual setup a surface is created; for a two-dimensional chart of type 7
        // every column from index 2 on is also switched off before the table is copied.
        super(8, c);
    newSurface();

    // two-dimensional chart of type 7: take its data with the first two columns swapped
    if (c.chartType == 7 && c.dataDim == 2) {
        mDataMap[0] = c.mDataMap[1];
        mDataMap[1] = c.mDataMap[0];
        for ( int i = 2 ; i < nCol; i++ )
            bmDataMap[i] = false;
        this.dataDim = 2;

        copyTable(c);
    }

    }

    public void ComputeCoord(CGraphics g, int x1, int x2, int y1, int y2) {

        if (hiddenSurface.treeRoot != null) {
            space.resize(x1, x2, y1, y2);
            return;
        }

        // Axis slots as used below: 0 category, 1 value, 2 depth, 3 secondary value.
        Axis aX = axis[0];
        Axis aY = axis[1];
        Axis aZ = axis[2];
        Axis aSub = axis[3];

        Point3D[] p3dX = null, p3dZ = null;

        int xx1 = x1;
        int xx2 = x2;

        int yy1 = y1;
        int yy2 = y2;

        // Height is 1000 virtual units and width keeps the pixel aspect ratio, so 600 by 400
        // pixels gives a width of 1500.
        float ratio = (float) (xx2 - xx1) / (yy2 - yy1);

        int x_length, y_length = 1000;

        wall_ylength = y_length;

        wall_xlength = x_length = (int) (y_length * ratio);

        {
                FontMetrics f1 = g.getFontMetrics(aY.font);
                int numstep = (int) ((yy2 - yy1) / (3.0 * (f1.getMaxAscent() + f1.getMaxDescent())));

                findMinMaxCumSum();

                StepSize s2 = null;
                if (subvalueCol >= 0) 
                    findMinMaxVal2();

                // With joined axes both scales take the union of the two ranges; 0..80 and 10..120
                // both become 0..120.
                if ( isJoinAxis()) {
                    if ( maxvalue>maxvalue2)
                        maxvalue2 = maxvalue;
                    else
                        maxvalue = maxvalue2;
                if ( minvalue<minvalue2 )
                    minvalue2=minvalue;
                else
                    minvalue = minvalue2;
            }


            StepSize s=new StepSize( aY, y_length, 0, maxvalue, minvalue, numstep, getVdec());
            s.zeroAxis=s.interpolatePixel(0);

                if (subvalueCol >= 0) {
                    s2=new StepSize( aSub, y_length, 0, maxvalue2, minvalue2, numstep, getSubVdec());
                }

            if ( subvalueCol>=0 ) {

                aSub.setAxisGridY(s2, x_length, 0, x_length, colData[subvalueCol], axisThickness);

            }

            CreateSpace(xx1, xx2, yy1, yy2, ratio);

            int nRecord = mDataLen[dataDim - 2];

            int[] a = new int[dataDim];

            // The category ticks
            p3dZ = new Point3D[nRecord];

            // Points run from x 0 to x_length in nRecord - 1 equal steps; 5 categories over 1500
            // units give a step of 375. A finite step needs at least two categories.
            double t = x_length / (nRecord - 1.0);
            if (dataDim == 2) { // draw line on a plane

                double x0 = 0;

                // The single area sits at depth t inside a wall two steps deep.
                wall_zlength = (int) (2.0 * t);

                for (int x = 0; x < nRecord; x++) {
                    a[0] = x;
                    double total = 0;
                    // total is a signed running sum, so each member's point marks the top of its
                    // layer. When data is limited to the axis scale, the next member adds to the
                    // clamped total: max 100 with 70, 50, -30 gives 70, 100, 70.
                    for (int y = 0; y < mDataLen[1]; y++) { // vertical
                        a[1] = y;
                        total += mData.getValue(a);

                        if ( isDataLimitAtAxisScale()) {
                            if ( total>aY.maxScale)
                                total = aY.maxScale;
                            else if ( total<aY.minScale)
                                total = aY.minScale;
                        }

                        mData.setPointCoord((int) x0, s.interpolatePixel(total), (int) t, a);
                        if (s2 != null) {
                            double v;
                            // With limiting on, the secondary value is read against the secondary
                            // axis; otherwise it is read raw.
                            if ( isDataLimitAtAxisScale())
                                v = mData2.getValue(a, aSub);
                            else
                                v = mData2.getValue(a);
                            mData2.setPointCoord((int) x0, s2.interpolatePixel(v),(int)t,a);
                        }

                    }
                    p3dZ[x] = new Point3D((int) x0, 0, wall_zlength);
                    x0 += t;
                }
            } else {
                int nz = mDataLen[0];
                p3dX = new Point3D[nz];
                // Series rows are 1.5 steps apart and start one step deep, with half a step behind
                // the last row.
                wall_zlength = (int) (nz * 1.5 * t + 0.5 * t);
                double zStep;
                // If the rows are too deep for the width, the step shrinks so the depth equals the
                // width: nz 3, t 300 and width 1200 give 1500 > 1200, so zStep is 240 and the rows
                // sit at 240, 600 and 960.
                if (wall_zlength > x_length) {
                    zStep = x_length / (nz * 1.5 + 0.5);
                    wall_zlength = x_length;
                } else {
                    zStep = t;
                }

                double x0 = 0;
                for (int x = 0; x < nRecord; x++, x0 += t) {
                    a[1] = x;
                    double z0 = zStep;
                    for (int y = 0; y < nz;  y++, z0 += 1.5 * zStep) {

                        a[0] = y;
                        double total = 0;
                        for (int z = 0; z < mDataLen[2]; z++) {
                            a[2] = z;
                            total += mData.getValue(a);
                            
                            if ( isDataLimitAtAxisScale()) {
                                if ( total>aY.maxScale)
                                    total = aY.maxScale;
                                else if ( total<aY.minScale)
                                    total = aY.minScale;
                            }

                            mData.setPointCoord((int) x0, s.interpolatePixel(total), (int) z0, a);
                            if (s2 != null) {
                                double v;
                                if (isDataLimitAtAxisScale())
                                    v = mData2.getValue(a, aSub);
                                else
                                    v = mData2.getValue(a);
                                mData2.setPointCoord((int) x0, s2.interpolatePixel(v), (int) z0, a);
                            }
                        }
                        // Row depths are the same for every category, so series ticks are taken
                        // once, on the right edge.
                        if (x == 0 ) {
                            p3dX[y] = new Point3D(x_length, 0, (int) z0);
                        }
                    }
                    p3dZ[x] = new Point3D((int) x0, 0, wall_zlength);
                }
                // From here on t holds the depth step, which sets the slab and line thickness
                // below.
                t = zStep;
            }

            aY.setAxisGridY(space, s, x_length, 
	                       y_length, wall_zlength,  colData[valueCol]);
            aY.setYWall(space, x_length, y_length, wall_zlength, wallbackground.areaColor);

            if ( subvalueCol >= 0) {
                aSub.setAxisGridY(space, s2, wall_xlength,
                                  y_length, wall_zlength, 
                                  colData[subvalueCol], wall_xlength, 0);
                aSub.setSWall(space, wall_xlength, y_length, wall_zlength, wallbackground.areaColor);
            }

            aZ.setZWall(space, x_length, y_length, wall_zlength, wallbackground.areaColor);
            aX.setXWall(space, x_length, y_length, wall_zlength, wallbackground.areaColor);

            // ====Prepare temparary axis ==========================
            Axis catAxis = aX;
            Point3D[] catAxisTicker = p3dZ, serAxisTicker = p3dX;
            {
                int cm = mDataMap[dataDim - 2];
                catAxis.setTicker(space, colData[cm].getFieldName(), p3dZ, false,
                                  colData[cm]);
            }

            {
                // One category grid line runs through each column of points.
                Point3D[] gridPts=new Point3D[nRecord];
                for ( int i=0; i<gridPts.length; i++) {
                    gridPts[i]=new Point3D(catAxisTicker[i].x,0,0);
                }
                catAxis.grid.set(space, gridPts, y_length, wall_zlength);
            }

            {
                // The secondary axis grid also uses the category ticks.
                aSub.grid.set(space, catAxisTicker, y_length, wall_zlength);
            }

            // Only three-dimensional data labels the depth axis, with grid lines midway between
            // series rows; otherwise the depth ticker is bare and its grid lines are cleared.
            if (dataDim == 3) {
                aZ.setTicker(space, colData[mDataMap[0]].getFieldName(), p3dX, true,
	                             colData[mDataMap[0]]);
                aZ.showTitleTicker = true;
                Point3D[]  gridPts=new Point3D[serAxisTicker.length-1];
		for ( int i=0; i<gridPts.length; i++) {
		    gridPts[i]=new Point3D(0,0,(serAxisTicker[i].z+serAxisTicker[i+1].z)/2);
		}
		aZ.grid.set( space, gridPts, wall_xlength, wall_ylength);

            } else {
                aZ.setTicker(space, x_length, wall_zlength);
                aZ.showTitleTicker = false;
                ((Grid3D) aZ.grid).lineList = null;
            }
            syncColor();

			// Builds the slabs with half-thickness t*thickRatio/2 down to the zero-value pixel,
			// then turns the secondary values into a line.
			mData.prepare3DStackArea(space, t*thickRatio/2.0, s.zeroAxis);
			if( subvalueCol>=0) {
				prepare3DLine(space, mData2, (int)(t*thickRatio)/2, (int)(30.0*thickRatio), false);
			}
	prepareLabel();
        }

    }//ComputeCoord

    public void draw(CGraphics g) {
       draw3D(g, 2);
    }

    /**
     * Fewer than two rows leave no area to span.
     */
    public boolean notEnoughData() {
	return nRow<=1;
    }

}
