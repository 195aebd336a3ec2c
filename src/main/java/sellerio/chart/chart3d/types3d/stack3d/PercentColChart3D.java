/*
 * Lays out a 100% stacked 3D column chart. ComputeCoord fixes the value axis to 0..100 and
 * rescales each stack by the sum of its members' absolute values. It writes every segment's
 * percentage and box corners back into mData, then builds the walls, tick marks and grid lines. It
 * uses one of three layouts: a single series, several series side by side along the category axis,
 * or several series spread along the depth axis. Once the hidden-surface tree exists, later calls
 * only resize space, so the geometry is laid out once.
 */
package sellerio.chart.chart3d.types3d.stack3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Grid3D;

public class PercentColChart3D extends StackChart3D {
    public PercentColChart3D(Component compo, ColData[] colData) throws Exception {
	super(compo, 11, colData);
    }

    public PercentColChart3D(Chart c) {
	super(11, c);
    }

    public void ComputeCoord(CGraphics g, int x1, int x2, int y1, int y2) {
	// After the first full layout the boxes are already in the hidden-surface tree, so only the
	// mapping to the new pixel bounds is updated.
	if (hiddenSurface.treeRoot != null) {
	    space.resize(x1, x2, y1, y2);
	    return;
	}

	final int dotSideLength = 2;

	int x_length, y_length;
	float scale;
	Point3D[] p3dZ = null; // series ticks along the depth axis
	int vBarAx1 = 0;

	int xx1 = x1;
	int xx2 = x2;
	int yy1 = y1;
	int yy2 = y2;

	// Height is always 1000 virtual units and width keeps the pixel aspect ratio, so a 600 by 400
	// area gives scale 1.5 and x_length 1500.
	scale = (float) (xx2 - xx1) / (yy2 - yy1);
	y_length = 1000;
	wall_ylength = y_length;
	x_length = (int) (y_length * scale);

	// Percent stacking always spans 0 to 100, whatever the data's own range.
	minvalue = 0;
	maxvalue = 100;

	{

	    FontMetrics f1 = g.getFontMetrics(a_y.font);
	    // Aims for about one tick per three text lines of the value-axis font; a 400 pixel area
	    // with 16 pixel text gives 8 steps.
	    int numstep = (int) ((yy2 - yy1) / (3.0 * (f1.getMaxAscent() + f1.getMaxDescent())));
	    StepSize s = new StepSize(a_y, y_length, 0, maxvalue, minvalue, numstep, getCoorddec(nCol));
	    s.zeroAxis = s.interpolatePixel(0);
	    StepSize s2 = null;
	    // A second value column gets its own scale from its own min and max, shown on the
	    // secondary axis.
	    if (subvalueCol >= 0) {
		findMinMaxVal2();
		s2 = new StepSize(a_s, y_length, vBarAx1, maxvalue2, minvalue2,
		                  numstep, getSubVdec());
	    }

	    // The space must exist before any wall, ticker or box below is registered in it.
	    CreateSpace(xx1, xx2, yy1, yy2, scale);

	    // The category count is at index 0 for two dimensions and index 1 for three; the index
	    // array a follows the same order, with stack members in the last position.
	    int nRecord = mDataLen[dataDim - 2];

            int[] a = new int[dataDim];

	    // The category ticks
	    Point3D[] p3d = new Point3D[nRecord];

	    // Gives one gap slot before every bar plus one after the last; 5 categories over 1500
	    // units give t of about 136, so the first bar spans 136..273 and the next 409..545.
	    double t = x_length / (nRecord * 2.0 + 1); // standard gap+bar size

	    if (dataDim == 2) {	    // draw bars

		int barSize = (int) t;
		// With dotSideLength 2 the wall is four slots deep, each box is centred two slots in
		// (barSpace), and its half-depth is (3t - t)/(2*thickRatio).
		int sideGap = (int) (t * (1 + dotSideLength));
		double v = t;

		wall_xlength = x_length;
		wall_zlength = (int) (sideGap + t);
		int barSpace = (barSize + sideGap) / 2;
		int barWidth = (int) ((sideGap - barSize) / (2.0 * thickRatio));

		for (int x = 0; x < nRecord; x++) {
                    a[0] = x;
		    double total = 0;
                    double cump = 0;
		    int y1p = s.zeroAxis;
		    double v1 = v;
		    v += t;
		    // compute total 
		    for (int y = 0; y < mDataLen[1]; y++) { // vertical
                        a[1] = y;
			double v2 = mData.getValue(a);
                        if ( v2 < 0 ) 
                            v2 = - v2;
			total += v2;
		    } 
                    // Box centre and half-width along x; thickRatio scales the width about the
                    // slot centre.
                    int barAx1= (int) ((v1 + v) / 2);
                    int barAx2=(int)((v - v1) * thickRatio / 2);
		    for (int y = 0; y < mDataLen[1]; y++) { // vertical
                        a[1]=y;
			double v2 = mData.getValue(a);
                        if ( v2 < 0 ) 
                            v2 = - v2;
			cump+= v2;
			// For that stack, cumulative sums 3, 4 and 10 map to 30, 40 and 100 percent, and each
			// segment runs from the previous top y1p up to this one. A zero total puts every
			// segment at the zero axis with 0 percent.
			int y2p = s.interpolatePixel(total != 0? cump*100.0/total : 0);
                        mData.setPercentage(a,(float) (total != 0? v2*100.0/total : 0));

			mData.setAreaCoord(barAx1-barAx2, barAx1+barAx2, y2p, y1p,
                                           barSpace-barWidth, barSpace+barWidth, a);

                        if (s2 != null) {
                            mData2.setPointCoord(barAx1, 
                                                 s2.interpolatePixel(mData2.getValue(a)), barSpace, a);
                        }

                        y1p = y2p;
                        
		    }

		    // The category tick sits under the bar centre at the front of the depth range.
		    p3d[x] = new Point3D((int) ((v1 + v) / 2), 0, wall_zlength);
		    v += t;
		}

	    } else { // multiseries
		if (isDrawSeriesOnCategoryAxis()) {
		    int nz=mDataLen[0];
		    // Each category holds nz adjacent bars plus one gap slot, with one extra slot at the
		    // start.
		    t = x_length / ((double) nRecord * (nz+1) + 1.0); // standard gap+bar size

		    int barSize = (int) t;
		    int sideGap = (int) (t * (1 + dotSideLength));
		    double v = t;

		    wall_xlength = x_length;
		    wall_zlength = (int) (sideGap + t);
		    int barSpace = (barSize + sideGap) / 2;
		    int barWidth = (int) ((sideGap - barSize) / (2.0 * thickRatio));

		    for (int x = 0; x < nRecord; x++) {
                        a[1] = x;

                        // center of the group of bars of this category
                        int pxStart = (int) ((v + v + t*nz) / 2);
			// pxStart is taken before the bars advance v, so it is the midpoint of the group of nz
			// bars and the category tick sits under the group.
			for ( int z=0; z<nz; z++) {
                        a[0]=z;
                        double total=0;
                        double cump=0;
                        int y1p = s.zeroAxis;
                        double v1 = v;
                        v += t;

			// compute total 
                        for ( int y=0; y<mDataLen[2]; y++ ) { // vertical
                            a[2]=y;
                            double v2= mData.getValue(a);
                            if (v2 < 0) 
                                v2 = -v2;
                            total += v2;
                        }
                        int barAx1= (int) ((v1+v)/2);
                        int barAx2= (int) ((v-v1)*thickRatio/2);

			for ( int y=0; y<mDataLen[2]; y++ ) { // vertical
                            a[2]=y;
                            double v2 = mData.getValue(a);
                            if (v2 < 0) 
                                v2 = -v2;
                            cump+= v2;
                            int y2p = s.interpolatePixel(total!=0? cump*100.0/total : 0);
                            mData.setPercentage(a,(float) (total != 0? v2*100.0/total : 0));

                            mData.setAreaCoord(barAx1-barAx2, barAx1+barAx2, y2p, y1p,
                                               barSpace-barWidth, barSpace+barWidth, a);

                            if (s2 != null) {
                                mData2.setPointCoord(barAx1, 
                                                     s2.interpolatePixel(mData2.getValue(a)), barSpace, a);
                            }

                            y1p=y2p;
			}
                    }
                        p3d[x] = new Point3D(pxStart, 0, wall_zlength);
		    // One empty slot separates category groups.
		    v+=t;
		}
		    
	    } else {
		int nz=mDataLen[0];
		p3dZ = new Point3D[nz];
		// Each series takes a box two slots deep plus a one-slot gap, with a leading gap, so 3
		// series need 10 slots.
		double nzSlots = nz*(1+dotSideLength)+1;
		// If that depth would exceed the width, t shrinks so the depth equals the width, and the
		// width is recomputed from the smaller t.
		if ((wall_zlength = (int)(t*nzSlots))<x_length) {
		    wall_xlength=x_length;
		} else {
		    t=x_length/nzSlots;
		    wall_zlength=x_length;
		    wall_xlength=(int)(t*(2*nRecord+1));
		}
	    double v=t;
	    double dotSize=t*dotSideLength;

	    for (int x = 0; x < nRecord; x++) {

		double v1= v;
                double v2= v+t;
		a[1]=x;
		double z1 = t;
		int barAx1=(int)((v1+v2)/2);
                int barAx2=(int)((v2-v1)*thickRatio/2);

	    for (int y = 0; y < nz; y++) {  // in y direction (mDataLen[0])
		a[0]=y;
                double z2= z1+dotSize;
		// zeroAxis2 carries the previous segment's top, as y1p does in the other layouts.
		int zeroAxis2 = s.zeroAxis;

		// compute total 
                double total=0;
                for ( int z=0; z<mDataLen[2]; z++ ) { // in z direction
                    a[2]=z;
                    double v2e= mData.getValue(a);
                    if (v2e < 0) 
                        v2e = -v2e;
                    total += v2e;
                }

                int barCenter = (int)((z1+z2)/2);
                int barDepth = (int)((z2-z1)/(2.0*thickRatio));
                double cump=0;
		for (int z = 0; z < mDataLen[2];  z++ ) { // vertical
		    a[2]=z;
                    double v2e = mData.getValue(a);
                    if (v2e < 0) 
                        v2e = -v2e;
                    cump+= v2e;
                    int y2p = s.interpolatePixel(total != 0? cump*100.0/total: 0);
                    mData.setPercentage(a,(float) (total != 0? v2e*100.0/total: 0));

		    mData.setAreaCoord(barAx1-barAx2, barAx1+barAx2, y2p, zeroAxis2,
		                       barCenter-barDepth,
		                       barCenter+barDepth,
		                       a);
                    if (s2 != null) {
                        mData2.setPointCoord(barAx1, 
                                             s2.interpolatePixel(mData2.getValue(a)), barCenter, a);
                    }
                    zeroAxis2=y2p;
		}
		// Series depths are the same for every category, so their ticks are taken once, on the
		// right-hand wall edge.
		if (x==0) {
		    p3dZ[y] = new Point3D(wall_xlength, 0, (int) ((z1 + z2) / 2));
		}
		// The next series starts one gap slot behind this box.
		z1 = z2 + t;
	    }
		p3d[x] = new Point3D((int) (v1 + v2) / 2, 0, wall_zlength);
		v = v2 + t;
		}
	    }
	    }

	    a_y.setAxisGridY(space, s, wall_xlength, 
			   y_length, wall_zlength, colData[nCol]);
	    a_y.setYWall(space, wall_xlength, y_length, wall_zlength, 
		           wallbackground.areaColor);

	    if (subvalueCol >= 0) {
		a_s.setAxisGridY(space, s2, wall_xlength,
	                           y_length, wall_zlength, 
		                   colData[subvalueCol], wall_xlength, 0);
		a_s.setSWall(space, wall_xlength, y_length, wall_zlength, wallbackground.areaColor);
	    }

	    a_z.setZWall(space, wall_xlength, y_length, wall_zlength, 
		           wallbackground.areaColor);

	    a_x.setXWall(space, wall_xlength, y_length, wall_zlength, 
		           wallbackground.areaColor);

	    // p3d here is the CATEGORY values, therefore y=0,z = z max
	int cm = mDataMap[dataDim -2];
	    a_x.setTicker(space, colData[cm].getFieldName(),
	                    p3d, false, colData[cm]);

	// Grid lines pass through each category centre, or else halfway between neighbouring centres;
	// centres at 200 and 480 give a line at 340.
	if (isGridAlignedWithTicker()) {
	    Point3D[] gridPts=new Point3D[nRecord];
	    for ( int i=0; i<gridPts.length; i++) {
		gridPts[i]=new Point3D(p3d[i].x,0,0);
	    }
	    a_x.grid.set( space, gridPts, y_length, wall_zlength);
	}
	else {
	    Point3D[] gridPts=new Point3D[nRecord-1];
	    for ( int i=0; i<gridPts.length; i++) {
		gridPts[i]=new Point3D((p3d[i].x+p3d[i+1].x)/2,0,0);
	    }
	    a_x.grid.set( space, gridPts, y_length, wall_zlength);
	}


	// Only the depth-series layout labels the depth axis with series names and puts grid lines
	// between them; otherwise the depth ticker is bare and its grid lines are cleared.
	if (dataDim == 3 && !isDrawSeriesOnCategoryAxis()) {
		a_z.setTicker(space,
                                colData[mDataMap[0]].getFieldName(),
		                p3dZ, true, colData[mDataMap[0]]);
	    a_z.showTitleTicker = true;
	    Point3D[] gridPts=new Point3D[p3dZ.length-1];
	    for ( int i=0; i<gridPts.length; i++) {
		gridPts[i]=new Point3D(0,0,(p3dZ[i].z+p3dZ[i+1].z)/2);
	    }
	    a_z.grid.set( space, gridPts, wall_xlength, wall_ylength);
        } else {
	    a_z.setTicker( space, wall_xlength, wall_zlength);
	    a_z.showTitleTicker = false;
	    ((Grid3D)a_z.grid).lineList=null;
	}

	    // Turns the stored area coordinates into 3D boxes; secondary values become a line whose
	    // thickness follows t.
	    mData.prepare3DBox(space);

	    if (subvalueCol >= 0) {
		prepare3DLine(space, mData2, (int)(t*thickRatio), 
			      (int)(30.0*thickRatio), false);
	    }

	syncColor();

	prepareLabel();
	}

    }

    public void draw(CGraphics g)
    {
	draw3D(g, 1);
    }

}
