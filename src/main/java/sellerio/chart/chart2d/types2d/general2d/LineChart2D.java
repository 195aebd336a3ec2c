/*
 * Builds and draws a two-dimensional line chart. The constructors pick a category column and a
 * value column, either from the input columns or from another chart. ComputeCoord scales the value
 * axes and turns each data cell into pixel coordinates through LineData, or through getYLineData
 * when the layout is transposed. draw then paints background, grid, drop bars, lines, points, axes
 * and legends in a fixed order. The static coordinate methods store drop bars in dropBar by
 * reaching the chart through the data object, so ComputeCoord must run before drawChart or
 * selectDropBar can find any bars.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.Area;
import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Area2D;
import sellerio.chart.chart2d.Chart2D;

public class LineChart2D extends Chart2D {
	/**
	 * Holds one drop bar per category position, rebuilt on each layout pass while drop bars are
	 * shown. An entry stays null when either chosen series has no usable value at that position.
	 */
	private Area[] dropBar;

	/**
	 * Without string columns, the category is the first integer column (else the first real one),
	 * and at least two numeric columns are required. With string columns, the first string is the
	 * category and a second string adds a second dimension. One numeric column then suffices, a
	 * real column being preferred for the value. Example: columns string, string, int give dataDim
	 * 2 and the int column as the value.
	 */
	public LineChart2D(Component parent,ColData[] cold,boolean[] nullValOption) throws Exception {
		super(parent, 3, cold,nullValOption);
		// ---select category and inum
		if (nstring == 0) {
			if (nint + nreal == 0) {
				throw nocategoryError;
			}
			else if (nint + nreal < 2) {
				throw nonumericError;
			}
			// Index cursors into the real and integer column lists, advanced past the category
			// column so the value column always differs from it.
			int is = 0;
			int ih = 0;

			if (nint > 0) {
				mDataMap[0] = nintcol[ih++];
			}
			else {
				mDataMap[0] = nrealcol[is++];
			}
			dataDim = 1;

			if (nreal > 0) {
				valueCol = nrealcol[is++];
			}
			else {
				valueCol = nintcol[ih++];
			}
		}
		else {
			mDataMap[0] = nstringcol[0];
			if (nstring == 1) {
				dataDim = 1;
			}
			else {
				mDataMap[1] = nstringcol[1];
				dataDim = 2;
			}
			if (nint + nreal < 1) {
				throw nonumericError;
			}

			if (nreal > 0) {
				valueCol = nrealcol[0];
			}
			else {
				valueCol = nintcol[0];
			}
		} 
		showLine = true;
		bvalueCol = true; 
		// Runs last, once mDataMap, dataDim and valueCol have all been fixed.
		makeTable();

	}
	

	/**
	 * Converts another chart into a line chart. showLine is forced on only when the source is not
	 * already a line chart, so a line chart keeps its own setting.
	 */
	public LineChart2D(Chart chart) {
		super(3, chart);
		if (!(chart instanceof LineChart2D)) {
			showLine = true;	
		} 

		if (!bvalueCol) {
			valueCol = chart.coordCol[0];
			bvalueCol = true;
		}
		
		// For a stacked-type source with two dimensions, the two category maps are swapped, so
		// series and categories trade places.
		if (Chart.stackType(chart.is2DChart, chart.chartType) && chart.dataDim == 2) {
			mDataMap[0] = chart.mDataMap[1];
			mDataMap[1] = chart.mDataMap[0];
			dataDim = 2;
		} else {
			// The chart stays one-dimensional only when the source had fewer than two dimensions
			// and no second category map is flagged.
			dataDim = chart.dataDim < 2 && !bmDataMap[1] ? 1 : 2;
		}
		checkSpecialColumn(1);
		copyTable(chart);

	} 

	public void ComputeCoord(CGraphics g, int xorg, int yorg, int wd, int hg)
	{
		FontMetrics fm = g.getFontMetrics(a_y.font);
		// Equals hg minus wd divided by twice the font's full line height, and is passed to every
		// StepSize. Example: hg 400, wd 100 and ascent plus descent 15 give 300 / 30 = 10.
		int thirdRange = (int)((hg-wd)/(2.0*(fm.getMaxAscent()+fm.getMaxDescent())));
		StepSize axisY2Step = null, axisX2Step = null, subAxis2ndY = null, subAxis2ndX = null;

		// Nesting means axes are swapped and a secondary value column exists.
		boolean nesting = isSwapAxis && subvalueCol>=0;
		if (isJoinAxis()) {
			findMinMaxVal();
			findMinMaxVal2();
			// Joined axes share one range built from both extremes. Example: primary 0..50 and
			// secondary -10..80 both become -10..80.
			if (maxvalue>maxvalue2) maxvalue2 = maxvalue; else maxvalue = maxvalue2;
			if (minvalue<minvalue2) minvalue2 = minvalue; else minvalue = minvalue2;
			// Layout 0 puts categories along x and values on y. Other layouts transpose this and
			// use getYLineData.
			if (getLayout() == 0) {
				axisY2Step = new StepSize(a_y, hg, wd, maxvalue, minvalue, thirdRange, getVdec());
				a_y.setAxisGridY(axisY2Step, xorg, xorg, yorg, colData[valueCol], axisThickness);

				subAxis2ndY = new StepSize(a_s, hg, wd, maxvalue2, minvalue2, thirdRange,getSubVdec());
				a_s.setAxisGridY(subAxis2ndY, yorg, xorg, yorg, colData[subvalueCol], axisThickness);

				// Secondary series coordinates are computed before the primary ones, and their
				// returned tick points are discarded.
				LineData(dataDim, xorg+x_shift, yorg, subAxis2ndY, mData2, mDataLen, showOffsetTicker());
			} else {
				axisX2Step = new StepSize(a_x, yorg, xorg, maxvalue, minvalue, thirdRange,getVdec());
				a_x.setAxisGridX(axisX2Step, hg, wd, hg, colData[valueCol], axisThickness);

				subAxis2ndX = new StepSize(a_s, yorg, xorg, maxvalue2, minvalue2, thirdRange,getSubVdec());
				a_s.setAxisGridX(subAxis2ndX, wd, wd, hg, colData[subvalueCol], axisThickness);

				getYLineData(dataDim, wd+x_shift, hg, subAxis2ndX, mData2, mDataLen, showOffsetTicker());	
			}
		} else { 
			if (nesting) {
				if (getLayout() == 0) {
					findMinMaxVal();
					axisY2Step = new StepSize(a_y, hg, wd, maxvalue, minvalue, thirdRange,getVdec());
					a_y.setAxisGridY(axisY2Step, yorg, xorg, yorg, colData[valueCol], axisThickness);

					findMinMaxVal2();
					subAxis2ndY = new StepSize(a_s, hg, wd, maxvalue2, minvalue2, thirdRange,getSubVdec());
					a_s.setAxisGridY(subAxis2ndY, xorg, xorg, yorg, colData[subvalueCol], axisThickness);

					LineData(dataDim, xorg+x_shift, yorg, subAxis2ndY, mData2, mDataLen, showOffsetTicker());
				} else {
					findMinMaxVal();
					axisX2Step = new StepSize(a_x, yorg, xorg, maxvalue, minvalue, thirdRange,getVdec());
					a_x.setAxisGridX(axisX2Step, wd, wd, hg, colData[valueCol], axisThickness);

					findMinMaxVal2();
					subAxis2ndX = new StepSize(a_s, yorg, xorg, maxvalue2, minvalue2, thirdRange,getSubVdec());
					a_s.setAxisGridX(subAxis2ndX, hg, wd, hg, colData[subvalueCol], axisThickness);

					getYLineData(dataDim, wd+x_shift, hg, subAxis2ndX, mData2, mDataLen, showOffsetTicker());	
				}
			} else {
				if (getLayout() == 0 ) {
					findMinMaxVal(); 
					axisY2Step = new StepSize(a_y, hg, wd, maxvalue, minvalue, thirdRange,getVdec());
					a_y.setAxisGridY(axisY2Step, xorg, xorg, yorg, colData[valueCol], axisThickness);

					// Outside the joined and nesting cases, a secondary axis is built only when
					// subvalueCol is set.
					if (subvalueCol>=0) {
						findMinMaxVal2();
						subAxis2ndY = new StepSize(a_s, hg, wd, maxvalue2, minvalue2, thirdRange,getSubVdec());
						a_s.setAxisGridY(subAxis2ndY, yorg, xorg, yorg, colData[subvalueCol], axisThickness);
						LineData(dataDim, xorg+x_shift, yorg, subAxis2ndY, mData2, mDataLen, showOffsetTicker());
					}
				} else {
					findMinMaxVal();
					axisX2Step = new StepSize(a_x, yorg, xorg, maxvalue, minvalue, thirdRange,getVdec());
					a_x.setAxisGridX(axisX2Step, hg, wd, hg, colData[valueCol], axisThickness);

					if (subvalueCol>=0) {
						findMinMaxVal2();
						subAxis2ndX = new StepSize(a_s, yorg, xorg, maxvalue2, minvalue2, thirdRange,getSubVdec());
						a_s.setAxisGridX(subAxis2ndX, wd, wd, hg, colData[subvalueCol], axisThickness);
						getYLineData(dataDim, wd+x_shift, hg, subAxis2ndX, mData2, mDataLen, showOffsetTicker());	
					}
				}
			} 
		}


		// Category count, taken from the last dimension's length.
		int dataNum = mDataLen[dataDim - 1];
		Point3D[] pt = null;
		int col;

		if (getLayout() == 0) {
			// axisY2Step is assigned in every layout-0 branch above, so it is never null here.
			pt = LineData(dataDim, xorg+x_shift, yorg, axisY2Step, mData,  mDataLen, showOffsetTicker());
			col = mDataMap[dataDim-1];

			a_x.set(xorg, axisY2Step.zeroAxis, yorg, axisY2Step.zeroAxis,
					axisThickness, colData[col].getFieldName(), pt, 
					axisY2Step.zeroAxis==hg, colData[col]);
			// Builds one vertical grid line per category, reusing each category's x position at
			// height wd.
			Point3D[] pt2 = new Point3D[dataNum];
			for (int ii=0; ii<pt2.length; ii++) 
				pt2[ii] = new Point3D(pt[ii].x, wd, 0);
			a_x.grid.set(pt2, wd, hg);

		} else {
			pt = getYLineData(dataDim, wd+x_shift, hg, axisX2Step, mData,  mDataLen, showOffsetTicker());
			col = mDataMap[dataDim-1];

			a_y.set(axisX2Step.zeroAxis, hg, 
					axisX2Step.zeroAxis, wd, axisThickness,
					colData[col].getFieldName(), pt, 
					axisX2Step.zeroAxis==yorg, colData[col]);
			// Transposed counterpart: one horizontal grid line per category at that category's y,
			// starting at xorg.
			Point3D[] pt2 = new Point3D[dataNum];
			for (int ii=0; ii<pt2.length; ii++) 
				pt2[ii] = new Point3D(xorg, pt[ii].y, 0);
			a_y.grid.set(pt2, xorg, yorg);
		}
		prepareLabel();
		super.ComputeCoord(g, xorg, yorg, wd, hg);
	}


	/**
	 * Spreads categories evenly from xorg to yorg, which act as the start and end pixels. Example:
	 * span 0..300 with 4 categories gives step 100 and x = 0, 100, 200, 300. With the offset
	 * ticker the step is 75 and x = 37.5, 112.5, 187.5, 262.5, centred in each slot.
	 */
	public static Point3D[] LineData(int dataDim, int xorg, int yorg, 
			StepSize axisStep, MultiDimData mData, int[] mDataLen, boolean showOffsetTicker)
	{
		int[] idx = new int[dataDim];
		int dataNum = mDataLen[dataDim-1];
		Point3D[] pt = new Point3D[dataNum];

		double xs = (yorg-xorg)/(dataNum-1.);
		double x = xorg;

		if (showOffsetTicker) {
			xs = (yorg-xorg)/(double)(dataNum);
			x = xorg + xs/2;
		}

		// Zooming applies only for zoom options 0 or 2. Tick positions pushed outside the visible
		// plot are parked at -100, while setPointCoord still receives the unzoomed x.
		boolean zoomX = mData.chart.isXZoomed && (mData.chart.getZoomOption()==0 || mData.chart.getZoomOption()==2) ;
		if (dataDim == 1) {
			for (int l=0; l<dataNum; l++) {
				idx[0] = l;
				double val;
				// When data is limited at the axis scale, getValue also receives the axis step.
				if (mData.chart.isDataLimitAtAxisScale()) {
					val = mData.getValue(idx, axisStep);
				} else {
					val = mData.getValue(idx);
				}

				int xx = (int)x;
				if (zoomX) {
					xx = mData.chart.calculateZoomedX(xx);
					if (xx < mData.chart.chartxorigin || xx > (mData.chart.chartxorigin + mData.chart.chartwidth)) {
						xx = -100;
					}
				}

				mData.setPointCoord((int)x, axisStep.interpolatePixel(val), idx);
				pt[l] = new Point3D(xx, axisStep.zeroAxis, 0);

				x += xs; 
				// In one dimension, each category's area and point colour flags follow the
				// sync-point-colour option.
				mData.multiData[l].area.automatic = mData.chart.isSyncPointColorForLine();
				mData.multiData[l].point.automatic = mData.chart.isSyncPointColorForLine();
			} 
			return pt;
		} 

		//for compute the width of dropbar
		int dataNum2 = mDataLen[0];

		// Half the drop-bar width is xs times (1 - barwidthRatio/10) / 2. Example: xs 100 and
		// ratio 4 give 30, so the bar spans x-30..x+30.
		double barwidth = (xs - xs * mData.chart.barwidthRatio/10.0)/2.;

		// The array is replaced on the chart instance each pass. The cast requires mData.chart to
		// be a LineChart2D.
		if (mData.chart.isShowDropBarForLine())
			((LineChart2D)mData.chart).dropBar = new Area[dataNum];

		for (int l=0; l<dataNum; l++) { 
			idx[1] = l;
			// -1 marks a missing end, so any negative pixel also leaves the bar undrawn.
			int dropBarpt1 = -1;
			int dropBarpt2 = -1;

			int xx = (int)x;
			if (zoomX) {
				xx = mData.chart.calculateZoomedX((int)x);
				if (xx < mData.chart.chartxorigin || xx > (mData.chart.chartxorigin + mData.chart.chartwidth)) {
					xx = -100;
				}
			}

			for (int k=0; k<dataNum2; k++) { 
				idx[0] = k;
				double val;
				if (mData.chart.isDataLimitAtAxisScale()) {
					val = mData.getValue(idx, axisStep);
				} else {
					val = mData.getValue(idx);
				}

				int value =axisStep.interpolatePixel(val);
				// Only non-empty cells of the two selected series supply drop-bar ends.
				if (mData.chart.isShowDropBarForLine() && !mData.getPlotData(idx).isEmpty()) {
					if (k==mData.chart.getDropBarSeries1()) { 
						dropBarpt1 = value;  
					} else if (k==mData.chart.getDropBarSeries2()) {
						dropBarpt2 = value; 
					}
				}

				mData.setPointCoord((int)x, value, idx);

				// regardless of zoom,the coords are still kept in mData

			}
			pt[l] = new Point3D(xx, axisStep.zeroAxis, 0);

			if (mData.chart.isShowDropBarForLine()) { 
				if (dropBarpt1>=0 && dropBarpt2>=0) { 
					((LineChart2D)mData.chart).dropBar[l] = new Area2D();
					// Drop-bar x edges pass through the zoom mapping, unlike the stored point
					// coordinates.
					int mcx = mData.chart.calculateZoomedX((int)(x-barwidth));
					((LineChart2D)mData.chart).dropBar[l].setpos(mcx, dropBarpt1, l, 
							mData.chart.calculateZoomedX((int)(x+barwidth)), dropBarpt2, l);
					((LineChart2D)mData.chart).dropBar[l].automatic = dropBarpt1 >= dropBarpt2;  
				} 
			}
			x += xs; 
		} 

		// After layout, series-level point flags are cleared and every cell's point flag is set.
		// The inner count comes from mDataLen[1].
		for (int k=0; k<dataNum2; k++) {
			mData.multiData[k].point.automatic = false;
			for (int l=0; l<mDataLen[1]; l++) {
				mData.multiData[k].multiData[l].point.automatic = true;
			}
		} 
		return pt;
	}

	/**
	 * Transposed form of LineData: categories start at yorg and step toward xorg with y
	 * decreasing. Example: xorg 0 and yorg 300 with 4 categories give y = 300, 200, 100, 0.
	 */
	public static Point3D[] getYLineData(int dataDim, int xorg, int yorg, StepSize axisStep,
			MultiDimData mData, int[] mDataLen, boolean showOffsetTicker) { 
		int[] idx = new int[dataDim];
		int dataNum = mDataLen[dataDim-1];
		Point3D[] pt = new Point3D[dataNum];
		double ys = (yorg-xorg)/(dataNum-1.);
		double y = yorg;

		if (showOffsetTicker) {   
			ys = (yorg-xorg)/(double)(dataNum); 
			y = yorg - ys/2;
		} 

		// Y zoom applies for zoom options 1 or 2, with the same -100 parking for ticks outside the
		// visible plot height.
		boolean zoomY = mData.chart.isYZoomed && (mData.chart.getZoomOption()==1 || mData.chart.getZoomOption()==2) ;
		if (dataDim == 1) {
			for (int l=0; l<dataNum; l++) {
				idx[0] = l;
				double val ;
				if (mData.chart.isDataLimitAtAxisScale()) {
					val = mData.getValue(idx, axisStep);
				} else {
					val = mData.getValue(idx);
				}

				int yy = (int)y;
				if (zoomY) {
					yy = mData.chart.calculateZoomedY(yy);
					if (yy < mData.chart.chartyorigin || yy > (mData.chart.chartyorigin + mData.chart.chartheight)) {
						yy = -100;
					}
				}

				mData.setPointCoord(axisStep.interpolatePixel(val), (int)y, idx);
				pt[l] = new Point3D(axisStep.zeroAxis, yy, 0);

				y -= ys;
				mData.multiData[l].area.automatic = mData.chart.isSyncPointColorForLine();
				mData.multiData[l].point.automatic = mData.chart.isSyncPointColorForLine();
			} 

			return pt;
		}

		//for compute the width of dropbar
		int dataNum2 = mDataLen[0]; 
		double barwidth = (ys - ys * mData.chart.barwidthRatio/10.0)/2.;

		if (mData.chart.isShowDropBarForLine())
			((LineChart2D)mData.chart).dropBar = new Area[dataNum];

		for (int l=0; l<dataNum; l++) {
			idx[1] = l;
			int dropBarpt1 = -1;
			int dropBarpt2 = -1;

			int yy = (int)y;
			if (zoomY) {
				yy = mData.chart.calculateZoomedY(yy);
				if (yy < mData.chart.chartyorigin || yy > (mData.chart.chartyorigin + mData.chart.chartheight)) {
					yy = -100;
				}
			}

			for (int k=0; k<dataNum2; k++) {
				idx[0] = k;
				double val;
				if (mData.chart.isDataLimitAtAxisScale()) {
					val = mData.getValue(idx, axisStep);
				} else {
					val = mData.getValue(idx);
				}

				int value =axisStep.interpolatePixel(val);
				if (mData.chart.isShowDropBarForLine() && !mData.getPlotData(idx).isEmpty()) {
					if (k==mData.chart.getDropBarSeries1()) { 
						dropBarpt1 = value;  
					} else if (k==mData.chart.getDropBarSeries2()) {
						dropBarpt2 = value; 
					}
				}
				mData.setPointCoord(value, (int)y, idx);
			}
			pt[l] = new Point3D(axisStep.zeroAxis, yy, 0);
			if (mData.chart.isShowDropBarForLine()) {
				if (dropBarpt1>=0 && dropBarpt2 >=0) { 
					((LineChart2D)mData.chart).dropBar[l] = new Area2D();
					((LineChart2D)mData.chart).dropBar[l].setpos(dropBarpt1, (int)(y-barwidth), 
							l, dropBarpt2, (int)(y+barwidth), l);
					((LineChart2D)mData.chart).dropBar[l].automatic = dropBarpt1 >= dropBarpt2;  
				} 
			} 
			y -= ys;
		} 


		for (int k=0; k<dataNum2; k++) {
			mData.multiData[k].point.automatic = false;
			for (int l=0; l<mDataLen[1]; l++) {
				mData.multiData[k].multiData[l].point.automatic = true;
			}
		}
		return pt;
	} 

	/**
	 * The grid is painted either behind or in front of the data, depending on isGridInFront. When
	 * dataDrawnOnTop is set, data lines are drawn first so the chart data covers them. The
	 * secondary axis and second legend are skipped in double-value mode.
	 */
	public void draw(CGraphics g)
	{
		background.draw(g);
		drawControlRange(g);		
		if (!isGridInFront()) {
			a_x.drawGrid(g);
			a_y.drawGrid(g);
		}
		border.draw(g);

		if (super.dataDrawnOnTop) {
			dataLineSet.drawDataLineList();
			drawChart(g); 
		} else {
			drawChart(g);
			dataLineSet.drawDataLineList();
		}
		if (isGridInFront()) {
			a_x.drawGrid(g);
			a_y.drawGrid(g);
		} 
		a_x.draw(g);
		a_y.draw(g);
		if (showLegend2() && !isShowDoubleValueForLine()) {
			a_s.draw(g);
		}

		drawLabel(g);
		mainTitle.draw(g);
		legend.draw(g);

		if (!isShowDoubleValueForLine()) legend2.draw(g);
		if (checkZoomStatus() && getZoomOption() != -1) {
			drawScrollBars(g);
		}
	}

	/**
	 * Returns the first drop bar in index order that contains (x, y). Returns null when drop bars
	 * are off or no layout has built them yet.
	 */
	public Object selectDropBar(CGraphics g, int x, int y) {
		Object selectedArea = null;
		if (!(isShowDropBarForLine() && dropBar != null)) {
			return null;
		}

		for (int i=0; i<dropBar.length; i++) {
			if (dropBar[i] != null) {
				if (dropBar[i].select(g,x,y)) {
					selectedArea =  dropBar[i]; 
					break;
				}
			} 
		}
		return selectedArea;
	}

	public void drawChart(CGraphics g)
	{  
		// Drop bars are painted first so lines and points sit over them, with the colour picked by
		// each bar's automatic flag.
		if (isShowDropBarForLine() && dropBar != null) { 
			for (int i=0; i<dropBar.length; i++) {
				if (dropBar[i] != null) { 
					dropBar[i].drawBlackBorder = getDropBarBorderState();
					if (dropBar[i].automatic) {
						dropBar[i].areaColor = getDropBarColor();
					} else {
						dropBar[i].areaColor = getDropBarColor2();
					}
					dropBar[i].draw(g, dropBar[i], null);
				}
			} 
		}

		// The secondary series is drawn before the primary. In double-value mode its line is drawn
		// with the primary data passed in.
		if (showLegend2() ) {
			if (showLine2) {
				if (isShowDoubleValueForLine()) {
					mData2.drawLine(g, mData);
				} else {
					mData2.drawLine(g);
				}
			}
			if (showPoint2) {
				if (isShowDoubleValueForLine()) {
					mData2.drawPoint(g); 
				} else {
					mData2.drawPoint(g); 
				}
			} 
		} 

		if (showLine) mData.drawLine(g);
		if (showPoint) mData.drawPoint(g);
	}

	/**
	 * Reports too little data only when there are no rows.
	 */
	public boolean notEnoughData() {
		return nRow < 1; 
	} 
}
