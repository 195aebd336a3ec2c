/*
 * Lays out a 3D high-low chart: it picks the category and high/low columns, places each point's
 * bar on a virtual wall 1000 units high, and adds boxes, axes, walls, ticks and grids to the
 * shared Space. ComputeCoord builds a StepSize for the value axis, maps every HiLowData through
 * interpolateHiLow, and stores coordinates in mData before mData.prepare3DBox turns them into
 * geometry. With one data dimension the bars form a single row. With two, the first dimension's
 * categories spread along z and the second's along x.
 */
package sellerio.chart.chart3d.types3d.hilow3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.HiLowData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.Grid3D;

/**
 * Class: HiLowChart3D
 * Description: HiLow Chart implementation
 * This is for computing coordinates for data points.
 * This is used to draw a HiLow bars chart.
 * This class extends Chart3D.
 * @see sellerio.chart.chart3d.Chart3D
*/
public class HiLowChart3D extends Chart3D {
	/**
     * STRIPRATIO
     * Specifies the width ratio of the hi-low's strip to the interval
    */
	protected static final double STRIPRATIO = 0.3;
	
	/**
     * HiLowChart3D
     * Constructor that creates an HiLow Chart3D using the data input
     */
	public HiLowChart3D(Component parent, ColData[] cols)
		throws Exception {
		this (parent, cols, 9);
	}
	
/**
     * HiLowChart3D
     * Alternative constructor that creates an HiLow Chart3D by copying a chart object
     */
	public HiLowChart3D(Chart b) {
		this(b, 9);
	}
	
    /**
     * HiLowChart3D
     * Another Constructor. But it takes a chart type as an additional input
     */
	public HiLowChart3D(Component parent, ColData[] cols, int chartType)
		throws Exception {
		// The data columns are chosen here only if the parent constructor has already counted the
		// string, int and real columns.
		super(parent, chartType, cols);
		// With no string column, a numeric column becomes the category. An int is preferred, so
		// with one int and one real column the int is the category and the real is high and low.
		// With two int columns, the first is the category and the second is high and low. No
		// numeric column raises nocategoryError and only one raises nonumericError.
		if (nstring == 0) {
			if (nint + nreal == 0)
				throw nocategoryError;
			if (nint + nreal < 2)
				throw nonumericError;
			int i = 0;
			int j = 0;
			mDataMap[0] = nint > 0? nintcol[i++]: nrealcol[j++];
			hilowCol.hi = hilowCol.low = nreal > 0? nrealcol[j++] : nintcol[i++];
		} else {
			mDataMap[0] = nstringcol[0];
			if (nint + nreal < 1)
				throw nonumericError;
			hilowCol.hi = hilowCol.low = nreal > 0? nrealcol[0] : nintcol[0];
		}
		// High and low start as the same column and also serve as the value column and the first
		// two coordinate columns. The table is built only after this mapping is in place.
		valueCol = hilowCol.hi;
		
		//set the high and low values as coord and value columns
		coordCol[0] = hilowCol.hi;
		coordCol[1] = hilowCol.low;
		coordCol[2] = -1;
		bcoordCol[1] = bcoordCol[0] = true;
		bcoordCol[2] = false;
		dataDim = 1;
		makeTable();
	}
	
	/**
     * HiLowChart3D
     * Another Constructor.
     * This version takes an input chart type as an additional input parameter
     */
	public HiLowChart3D(Chart b, int chartType) {
		super(chartType, b);
		// A source that is not a hi-low chart fills only the unset (-1) high and low, taking the
		// value column when bvalueCol is set and otherwise the source's first or second coordinate
		// column.
		if (b instanceof HiLowChart3D) {
			hilowCol.copy(b.hilowCol);
		} else {
			if (hilowCol.hi == -1)
				hilowCol.hi = bvalueCol? valueCol: b.coordCol[0];
			if (hilowCol.low == -1)
				hilowCol.low = bvalueCol? valueCol: b.coordCol[1];
		}
		// A two-dimensional stack-type source has its dimension mapping swapped, so the dimension
		// it stacked becomes the one laid out along z here.
		if (Chart.stackType(b.is2DChart, b.chartType) && b.dataDim == 2) {
			this.mDataMap[0] = b.mDataMap[1];
			this.mDataMap[1] = b.mDataMap[0];
			this.dataDim = 2;
		} else
			dataDim = (b.dataDim < 2 && !bmDataMap[1])? 1: 2;
		checkSpecialColumn(1);
		// Copies the source's table after the column and dimension mapping has been settled.
		this.copyTable(b);
	}
	
	/**
     * interpolateHiLow
     * Interpolates hi, low, open, and close values of the hilow Data that is passed in
     */
	public HiLowData interpolateHiLow(StepSize step, HiLowData hilow) {
		//if open or close is invalid, keep -Double.MAX_VALUE
		return new HiLowData(
			step.interpolatePixel(hilow.vhi),
			step.interpolatePixel(hilow.vlow),
			(hilow.vopen == -Double.MAX_VALUE)? -Double.MAX_VALUE : step.interpolatePixel(hilow.vopen),
			(hilow.vclose == -Double.MAX_VALUE)? -Double.MAX_VALUE : step.interpolatePixel(hilow.vclose)
		);
	}

   /**
     * ComputeCoord
     * Computes and adds the data points to Space for drawing
     */
	public void ComputeCoord(CGraphics g, int xmin,
			int xmax,
			int ymin,
			int ymax) {
		 
	    		
		// Once a hidden-surface tree exists, the geometry is only rescaled to the new bounds and
		// not rebuilt.
		if (hiddenSurface.treeRoot != null) {
				space.resize(xmin, xmax, ymin, ymax);
				return;
			}
		int output_zdepth = 2; //gap can be 2 strips
		
		Point3D[] zArray_out = null;
		int minx = xmin;
		int maxx = xmax;
		int miny = ymin;
		int maxy = ymax;
		
		int xOrigin = 0;
		int yOrigin = 0;

		// The wall is always 1000 units high and its x length follows the pixel aspect ratio, so a
		// 600 by 400 area gives a ratio of 1.5 and an x length of 1500.
		float sizeRatio = (float)(maxx - minx) / (float)(maxy - miny);
		int output_yValue = 1000;
		wall_ylength = output_yValue;
		int output_xValue = (int)(output_yValue * sizeRatio);

		//number of axis steps that fit the font height
		FontMetrics fm = g.getFontMetrics(this.a_y.font);
		
		// Allows one axis step for every three font heights, so 400 pixels with a 16-pixel font
		// allow 8 steps.
		int maxAxisNum = (int)((ymax - ymin)/(3.0 * (fm.getMaxAscent() + fm.getMaxDescent())));
		findMinMaxVal();
		if (subvalueCol >= 0) findMinMaxVal2();
		// When the two axes are joined, both take the wider of the two ranges so that they show
		// the same scale.
		if (isJoinAxis()) {
			if (maxvalue > maxvalue2) maxvalue2 = maxvalue;
			else maxvalue = maxvalue2;
			if (minvalue < minvalue2) minvalue2 = minvalue;
			else minvalue = minvalue2;
		}
		StepSize m = new StepSize(a_y, output_yValue,
			yOrigin,
			maxvalue,
			minvalue,
			maxAxisNum,
			getCoorddec(hilowCol.hi));

		StepSize s = null;
		if (subvalueCol >= 0)
			s = new StepSize(a_s, output_yValue,
				yOrigin,
				maxvalue2,
				minvalue2,
				maxAxisNum,
				getSubVdec());
		CreateSpace(minx, maxx, miny, maxy, sizeRatio);
		
		int dataLen = this.mDataLen[dataDim - 1];
		int[] index = new int[dataDim];
		Point3D[] zArray = new Point3D[dataLen];
		// The width is split into 2n+1 equal strips, alternating gap and bar, so 1500 wide with 7
		// points gives strips of 100 and bar centres at 150, 350 and so on.
		double strip_width = output_xValue / ((2 * (double)(dataLen) + 0.5 + 0.5));
		if (dataDim == 1) {
			double x1 = strip_width;
			//send out the result to mData
			int output_large_strip = (int)strip_width;
			int output_small_strip = (int)(strip_width * (1 + output_zdepth));
			this.wall_xlength = output_xValue;
			// The depth is one strip plus three strips, so a strip of 100 gives a depth of 400 and
			// a bar centred at z 200 with half-depth 100/thickRatio.
			this.wall_zlength = (int)(output_small_strip + strip_width);
			int mid_z = (output_large_strip + output_small_strip) / 2;
			int rec_standard = (int)((output_small_strip - output_large_strip) / (2 * thickRatio));
			for (int i = 0; i < dataLen; i++) {
				double x2 = x1 + strip_width;
				index[0] = i;
				int xlo = (int)((x1 + x2) / 2);
				int xhi = (int)((x2 - x1) * thickRatio / 2);
				HiLowData hilow;
				if ((hilow = (HiLowData)this.mData.getElement(index)) != null) {
				this.mData.setAreaCoord(xlo - xhi,
					xlo + xhi,
					interpolateHiLow(m, hilow),
					mid_z - rec_standard,
					mid_z + rec_standard,
					index);
				}
				// The secondary series is drawn as a box from its zero axis when comboType is 2,
				// and otherwise as a point at the bar centre.
				if (s != null) {
					if (comboType == 2)
						this.mData2.setAreaCoord(xlo - xhi,
							xlo + xhi,
							s.zeroAxis,
							s.interpolatePixel(this.mData2.getValue(index)),
							mid_z - rec_standard,
							mid_z + rec_standard,
							index);
					else
						this.mData2.setPointCoord(xlo, 
							s.interpolatePixel(this.mData2.getValue(index)),
							mid_z,
							index);
				}
				// One x tick is set at each bar centre, on the front face of the wall (z equal to
				// the wall depth).
				zArray[i] = new Point3D(
					(int)((x1 + x2) / 2),
					0,
					wall_zlength
				);
				x1 = x2 + strip_width;
			}
		} else {
			int xLen = this.mDataLen[0];
			zArray_out = new Point3D[xLen];
			//set length z
			int total_width = (int)(strip_width * (xLen * (output_zdepth + 1) + 1)); //1 is for edge strips
			// The z depth is xLen slots of three strips plus one edge strip. If that reaches the x
			// length, strips shrink to fit the depth into it: with strips of 100 and xLen 5, 1600
			// becomes 1500, strips become 93.75 and the x length becomes (int)(93.75 × 15) = 1406.
			if ((this.wall_zlength = total_width) < output_xValue)
				this.wall_xlength = output_xValue;
			else {
				strip_width = output_xValue / (double)(xLen * (output_zdepth + 1) + 1);
				this.wall_zlength = output_xValue;
				this.wall_xlength = (int)(strip_width * (2 * dataLen + 1));
			}
			double x1 = strip_width;
			double small_strip_width = strip_width * output_zdepth;
			for (int j = 0; j < dataLen; j++) {
				index[1] = j;
				double z1 = strip_width;
				double x2 = x1 + strip_width;
				int xlo = (int)((x1 + x2) / 2);
				int xhi = (int)((x2 - x1) * thickRatio / 2);
				// Each z slot is two strips deep, holding the bar, followed by one gap strip.
				for (int i = 0; i < xLen; i++) {
					index[0] = i;
					double z2 = z1 + small_strip_width;
					int zlo = (int)((z1 + z2) / 2);
					int zhi = (int)((z2 - z1) / (2 * thickRatio));
					HiLowData hilow;
					if ((hilow = (HiLowData)this.mData.getElement(index)) != null) {
					this.mData.setAreaCoord(xlo - xhi,
						xlo + xhi,
						interpolateHiLow(m, hilow),
						zlo - zhi,
						zlo + zhi,
						index);
					}
					if (s != null) {
						if (this.comboType == 2)
							this.mData2.setAreaCoord(xlo - xhi,
								xlo + xhi,
								s.zeroAxis,
								s.interpolatePixel(this.mData2.getValue(index)),
								zlo - zhi,
								zlo + zhi,
								index);
						else
							this.mData2.setPointCoord(xlo, 
								s.interpolatePixel(this.mData2.getValue(index)),
								zlo,
								index);
					}
					// The z positions do not depend on j, so the z tick positions are recorded on
					// the first pass only.
					if (j == 0) {
						zArray_out[i] = new Point3D (wall_xlength, 0, (int)((z1 + z2) / 2));
					}
					z1 = z2 + strip_width;
				}
				zArray[j] = new Point3D(
					(int)((x1 + x2) / 2),
					0,
					wall_zlength
				);
				x1 = x2 + strip_width;
			}
		}
		this.setAutomatic(s != null);
		a_y.setAxisGridY(space, m, wall_xlength, output_yValue, wall_zlength, this.colData[hilowCol.hi]);
		this.a_y.setYWall(space, wall_xlength, output_yValue, wall_zlength, this.wallbackground.areaColor);
		if (this.subvalueCol >= 0) {
			a_s.setAxisGridY(space, s, wall_xlength, output_yValue, wall_zlength, this.colData[subvalueCol], wall_xlength, 0);
			this.a_s.setSWall(space, wall_xlength, output_yValue, wall_zlength, this.wallbackground.areaColor);
		}
		a_z.setZWall(space, wall_xlength, output_yValue, wall_zlength, this.wallbackground.areaColor);
		a_x.setXWall(space, wall_xlength, output_yValue, wall_zlength, this.wallbackground.areaColor);
		int mapped_index = this.mDataMap[this.dataDim - 1];
		a_x.setTicker(space, colData[mapped_index].getFieldName(), zArray, false, colData[mapped_index]);
		// The grid lines sit either on the ticks or midway between neighbouring ticks, which gives
		// one fewer line than there are ticks.
		if (isGridAlignedWithTicker()) {
			Point3D[] simpleGrid = new Point3D[zArray.length];
			for (int i = 0; i < simpleGrid.length; i++) {
				simpleGrid[i] = new Point3D(zArray[i].x, 0, 0);
			}
			a_x.grid.set(space, simpleGrid, output_yValue, wall_zlength);
		} else {
			Point3D[] simpleGrid = new Point3D[zArray.length - 1];
			for (int i = 0; i < simpleGrid.length; i++) {
				simpleGrid[i] = new Point3D((zArray[i].x + zArray[i + 1].x) / 2, 0, 0);
			}
			a_x.grid.set(space, simpleGrid, output_yValue, wall_zlength);
		}
		
		// Only a two-dimensional chart gets z ticks, labelled with the first dimension's column
		// name, and z grid lines between them. Otherwise the z axis gets a plain ticker and its
		// grid lines are cleared.
		if (dataDim == 2) {
			a_z.setTicker(space, colData[mDataMap[0]].getFieldName(), zArray_out, true, colData[mDataMap[0]]);
			a_z.showTitleTicker = true;
			Point3D[] simpleGrid = new Point3D[zArray_out.length - 1];
			for (int i = 0; i < simpleGrid.length; i++) {
				simpleGrid[i] = new Point3D(0, 0, (zArray_out[i].z + zArray_out[i + 1].z) / 2);
			}
			a_z.grid.set(space, simpleGrid, wall_xlength, wall_ylength);
		} else {
			a_z.setTicker(space, wall_xlength, wall_zlength);
			a_z.showTitleTicker = false;
			((Grid3D)(a_z.grid)).lineList = null;
		}
		
		// The boxes are built from the coordinates stored in the loops above, so this must come
		// after every setAreaCoord call.
		mData.prepare3DBox(space);
		
		if (subvalueCol >= 0) {
                    if (comboType == 2)
                        mData2.prepare3DBox(space);
                    else {
                    	mData2.prepare3DLine(space, strip_width * thickRatio, 30 * thickRatio);
                    }
                }
		prepareLabel();
	}
	
	/**
     * draw
     * Draws the Chart3D by calling draw3D
     */
	public void draw(CGraphics g) {
		draw3D(g, 1);
   	}
}
