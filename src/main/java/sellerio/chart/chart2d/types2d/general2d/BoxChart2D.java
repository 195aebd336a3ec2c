/*
 * Lays out and paints a two-dimensional box-and-whisker chart with one box per category. The
 * constructors choose a category column and a value column, then build or copy the data table.
 * ComputeCoord gives each category an equal slot along the category span. It turns that category's
 * max, min, quartiles and outliers into pixels on scales from getStepSize and stores them as two
 * areas on the leaf data node. It also places the category ticks and grid lines before handing off
 * to the superclass. draw then paints the boxes through drawArea and drawLine, clipped to the plot
 * rectangle, between the grid, axes, labels and legends.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.Area;
import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Line;
import sellerio.chart.MultiDimData;
import sellerio.chart.PlotData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Area2D;
import sellerio.chart.chart2d.Chart2D;

public class BoxChart2D extends Chart2D {

	/**
	 * Without a string column, the first numeric column (integers preferred) becomes the category
	 * and the next numeric column (reals preferred) the value, so two numeric columns are
	 * required. With a string column, the first string column is the category and one numeric
	 * column is enough.
	 */
	public BoxChart2D(Component comp, ColData[] rs) throws Exception {
		super(comp, 15, rs);
		if (super.nstring == 0) {
			if ((super.nint + super.nreal) == 0) {
				throw nocategoryError;
			} else {
				if ((super.nint + super.nreal) < 2) {
					throw nonumericError;
				}
				int i = 0;
				int j = 0;
				// i and j count the real and integer columns already used. For example, with two
				// integer columns and no reals, the category is nintcol[0] and the value is
				// nintcol[1].
				super.mDataMap[0] = super.nint > 0 ? super.nintcol[j++]
						: super.nrealcol[i++];
				super.dataDim = 1;
				super.valueCol = super.nreal > 0 ? nrealcol[i++] : nintcol[j++];
				super.bvalueCol = true;
			}
		} else {
			super.mDataMap[0] = super.nstringcol[0];
			super.dataDim = 1;
			if ((super.nint + super.nreal) < 1) {
				throw nonumericError;
			}
			super.valueCol = super.nreal > 0 ? super.nrealcol[0]
					: super.nintcol[0];
			super.bvalueCol = true;
		}
		makeTable();
	}

	/**
	 * Converts another chart: its first coordinate column becomes the value when none is set. A
	 * two-dimensional stacking chart gives up its second dimension's column as the single
	 * category; dataDim always ends at 1.
	 */
	public BoxChart2D(Chart obj) {
		super(15, obj);
		if (!super.bvalueCol) {
			super.valueCol = obj.coordCol[0];
			super.bvalueCol = true;
		}
		if (stackType(obj.is2DChart, obj.chartType) && obj.dataDim == 2) {
			super.mDataMap[0] = obj.mDataMap[1];
			super.dataDim = 1;
		} else {
			super.dataDim = 1;
		}
		checkSpecialColumn(1);
		copyTable(obj);
	}

	@Override
	public void ComputeCoord(CGraphics g, int blx, int bly, int brx, int bry) {

		// Layout 0 puts the value scale on a_x across blx..bly and the categories on a_y across
		// brx..bry; any other layout swaps both the axes and the spans.
		int iVprt = 0;
		int iVmrt = 0;
		int iLabbot = 0;
		int iLabtop = 0;
		Axis xaxis = null;
		Axis yaxis = null;
		if (getLayout() == 0) {
			xaxis = a_x;
			yaxis = a_y;
			iVprt = blx;
			iVmrt = bly;
			iLabtop = brx;
			iLabbot = bry;
		} else {
			xaxis = a_y;
			yaxis = a_x;
			iVprt = brx;
			iVmrt = bry;
			iLabtop = blx;
			iLabbot = bly;
		}

		// value axis scale spans iVprt..iVmrt, categories are laid out over iLabtop..iLabbot
		StepSize[] sx = getStepSize(xaxis, g, iVprt, iVmrt, iLabtop, iLabbot);
		// dim2 is the index path of the current category into mData, reused on every iteration.
		int[] dim2 = new int[super.dataDim];
		int subdim = super.mDataLen[super.dataDim - 1];
		Point3D[] lblpoint = new Point3D[subdim];
		// Category edges go through the zoom only when the zoomed axis carries the categories in
		// this layout and the zoom option covers that direction.
		boolean bcatXzoom = super.isYZoomed
				&& (getZoomOption() == 1 || getZoomOption() == 2)
				&& getLayout() == 0;
		boolean bcatYzoom = super.isXZoomed
				&& (getZoomOption() == 0 || getZoomOption() == 2)
				&& getLayout() == 1;
		boolean bzoomedCategory = false;
		if (super.dataDim == 1) {
			// Each category gets dw pixels plus a gap dbw, so the span equals subdim*(dw+dbw) with
			// half a gap at each end. For example, span 0..400, 4 categories and ratio 0.25 give
			// dw 80 and dbw 20, and boxes at 10..90, 110..190, 210..290, 310..390.
			double dw = (iLabbot - iLabtop) / (subdim * (1 + barwidthRatio));
			double dbw = dw * barwidthRatio;
			double pos = iLabtop + dbw / 2.0d;
			int[] p = { -1, -1 };
			for (int z1 = 0; z1 < subdim; z1++) {
				double pos2 = pos + dw;
				bzoomedCategory = false;
				dim2[0] = z1;
				if (bcatYzoom) {
					bzoomedCategory = true;
					p = calcZoomCat((int) pos, (int) pos2, true);
				} else if (bcatXzoom) {
					bzoomedCategory = true;
					p = calcZoomCat((int) pos, (int) pos2, false);
				}

				// Passes the max, min, slot edges, quartiles and outliers as pixels; setAreaCoord
				// descends to the leaf node that dim2 names.
				setAreaCoord(
						mData,
						getPos(mData, dim2, sx[0], PlotData.VALMAX),
						getPos(mData, dim2, sx[0], PlotData.VALMIN),
						bzoomedCategory ? p[0] : ((int) pos),
						bzoomedCategory ? p[1] : ((int) pos2),
						getPos(mData, dim2, sx[0], PlotData.VAL25),
						getPos(mData, dim2, sx[0], PlotData.VAL50),
						getPos(mData, dim2, sx[0], PlotData.VAL75), dim2,
						getOutilerPos(mData, dim2, sx[0]));

				// scx is the slot centre, used for the category tick and for the secondary value
				// point.
				int scx = bzoomedCategory ? ((p[0] + p[1]) / 2)
						: ((int) ((pos + pos2) / 2.0));
				if (getLayout() == 0) {
					lblpoint[z1] = new Point3D(sx[0].zeroAxis, scx, 0);
				} else {
					lblpoint[z1] = new Point3D(scx, sx[0].zeroAxis, 0);
				}

				// sx[1] exists only when a secondary value column is scaled. Each category's
				// secondary value is plotted at the slot centre on that scale, read against a_s
				// when data is limited to the axis scale.
				if (sx[1] != null) {

					double temp = 0.0;
					if (isDataLimitAtAxisScale()) {
						temp = mData2.getValue(dim2, a_s);
					} else {
						temp = mData2.getValue(dim2);
					}
					if (getLayout() == 0) {
						mData2.setPointCoord(sx[1].interpolatePixel(temp), scx,
								dim2);
					} else {
						mData2.setPointCoord(scx, sx[1].interpolatePixel(temp),
								dim2);
					}
				}
				// Skips the whole gap between this box and the next one.
				pos = pos2 + dbw;
			}
		}
		super.setAutomatic(sx[1] != null);
		int vcols = mDataMap[super.dataDim - 1];

		if (getLayout() == 0) {

			a_y.set(sx[0].zeroAxis, brx, sx[0].zeroAxis, bry, axisThickness,
					colData[vcols].getFieldName(), lblpoint, sx[0].zeroAxis == bly,
					colData[vcols]);

			// Aligned grid lines sit on each category tick. Otherwise they sit midway between
			// neighbouring ticks, which gives subdim-1 lines and none for a single category.
			if (isGridAlignedWithTicker()) {
				Point3D[] tmp = new Point3D[subdim];
				for (int i = 0; i < tmp.length; i++) {
					tmp[i] = new Point3D(blx, lblpoint[i].y, 0);
				}
				a_y.grid.set(tmp, blx, bly);
			} else {
				int z = lblpoint.length - 1;
				Point3D[] tmp = new Point3D[z];
				for (int i = 0; i < tmp.length; i++) {
					tmp[i] = new Point3D(blx, (lblpoint[i].y + lblpoint[i + 1].y) / 2,
							0);
				}
				a_y.grid.set(tmp, blx, bly);
			}
		} else {

			a_x.set(blx, sx[0].zeroAxis, bly, sx[0].zeroAxis, axisThickness,
					colData[vcols].getFieldName(), lblpoint, sx[0].zeroAxis == bry,
					colData[vcols]);

			if (isGridAlignedWithTicker()) {
				Point3D[] tmp = new Point3D[subdim];
				for (int i = 0; i < tmp.length; i++) {
					tmp[i] = new Point3D(lblpoint[i].x, brx, 0);
				}
				a_x.grid.set(tmp, brx, bry);
			} else {
				int z = lblpoint.length - 1;
				Point3D[] tmp = new Point3D[z];
				for (int i = 0; i < tmp.length; i++) {
					tmp[i] = new Point3D((lblpoint[i].x + lblpoint[i + 1].x) / 2, brx,
							0);
				}
				a_x.grid.set(tmp, brx, bry);
			}
		}
		// The superclass pass runs last, after the data coordinates and axes above are set.
		prepareLabel();
		super.ComputeCoord(g, blx, bly, brx, bry);
	}

	/**
	 * Builds the primary value scale in sx[0] and, when a secondary column is used, the secondary
	 * scale in sx[1]. The segment count is the value span over two font line heights; a 300 pixel
	 * span with ascent plus descent of 15 gives 10. bSwap reverses which end of the category span,
	 * iHprt or iHmrt, each axis is given first compared with the default branch.
	 */
	private StepSize[] getStepSize(Axis ax, CGraphics g, int iVprt, int iVmrt,
			int iHprt, int iHmrt) {
		StepSize[] sx = new StepSize[2];
		FontMetrics fm = g.getFontMetrics(ax.font);
		int iSegments = (int) ((iVmrt - iVprt) / (2.0 * (fm.getMaxAscent() + fm
				.getMaxDescent())));
		boolean bSwap = isSwapAxis && subvalueCol >= 0;

		if (isJoinAxis()) {

			findMinMaxVal();
			findMinMaxVal2();
			// With joined axes, both scales share the wider range. For example, maxima 50 and 80
			// both become 80 and minima -5 and 0 both become -5, so the two axes line up.
			if (maxvalue > maxvalue2) {
				maxvalue2 = maxvalue;
			} else {
				maxvalue = maxvalue2;
			}
			if (minvalue < minvalue2) {
				minvalue2 = minvalue;
			} else {
				minvalue = minvalue2;
			}
			sx[0] = new StepSize(ax, iVmrt, iVprt, maxvalue, minvalue, iSegments,
					getVdec());
			setAxisGrid(ax, sx[0], iHprt, iHprt, iHmrt,
					colData[valueCol], axisThickness);

			sx[1] = new StepSize(a_s, iVmrt, iVprt, maxvalue2, minvalue2, iSegments,
					getSubVdec());
			setAxisGrid(a_s, sx[1], iHmrt, iHprt, iHmrt, colData[subvalueCol],
					axisThickness);
		} else if (bSwap) {
			findMinMaxVal();
			sx[0] = new StepSize(ax, iVmrt, iVprt, maxvalue, minvalue, iSegments,
					getVdec());
			setAxisGrid(ax, sx[0], iHmrt, iHprt, iHmrt, colData[valueCol],
					axisThickness);
			findMinMaxVal2();
			sx[1] = new StepSize(a_s, iVmrt, iVprt, maxvalue2, minvalue2,
					iSegments, getSubVdec());
			setAxisGrid(a_s, sx[1], iHprt, iHprt, iHmrt, colData[subvalueCol],
					axisThickness);

		} else {
			findMinMaxVal();
			sx[0] = new StepSize(ax, iVmrt, iVprt, maxvalue, minvalue, iSegments,
					getVdec());
			setAxisGrid(ax, sx[0], iHprt, iHprt, iHmrt, colData[valueCol],
					axisThickness);
			if (subvalueCol >= 0) {
				findMinMaxVal2();

				sx[1] = new StepSize(a_s, iVmrt, iVprt, maxvalue2, minvalue2,
						iSegments, getSubVdec());
				setAxisGrid(a_s, sx[1], iHmrt, iHprt, iHmrt, colData[subvalueCol],
						axisThickness);
			}
		}
		return sx;
	}

	/**
	 * Routes grid setup to the X or Y variant by layout, matching the axis swap in ComputeCoord.
	 */
	private void setAxisGrid(Axis ax, StepSize sx, int h1, int h2, int h3,
			ColData clm, int thick) {
		if (getLayout() == 0) {
			ax.setAxisGridX(sx, h1, h2, h3, clm, thick);
		} else {
			ax.setAxisGridY(sx, h1, h2, h3, clm, thick);
		}
	}

	/**
	 * Reads one statistic of the category and converts it to a pixel. When data is limited to the
	 * axis scale it clamps first, so on a 0..100 scale a value of 130 maps to the pixel for 100.
	 */
	private int getPos(MultiDimData mdim, int[] dim2, StepSize sx, int type) {
		double val = mdim.getPlotData(dim2).getValue(type);
		if (!isDataLimitAtAxisScale()) {
			return sx.interpolatePixel(val);
		} else {
			if (val > sx.maxvalue) {
				return sx.interpolatePixel(sx.maxvalue);
			} else if (val < sx.minvalue) {
				return sx.interpolatePixel(sx.minvalue);
			} else {
				return sx.interpolatePixel(val);
			}
		}
	}

	/**
	 * Returns null when there are no outliers. In clamped mode, outliers outside the scale are
	 * dropped in order, and null is returned if none remain.
	 */
	private int[] getOutilerPos(MultiDimData mdim, int[] dim2, StepSize sx) {
		double[] d = mdim.getPlotData(dim2).getOutiler();
		if (d == null) {
			return null;
		}
		int[] temp = new int[d.length];
		if (!isDataLimitAtAxisScale()) {
			for (int i = 0; i < d.length; i++) {
				temp[i] = sx.interpolatePixel(d[i]);
			}
			return temp;
		} else {
			// keep only the outliers that lie within the axis scale
			int count = 0;
			for (int i = 0; i < d.length; i++) {
				if (d[i] <= sx.maxvalue && d[i] >= sx.minvalue) {
					temp[count] = sx.interpolatePixel(d[i]);
					count++;
				}
			}
			if (count == 0) {
				return null;
			}
			int[] rs = new int[count];
			for (int i = 0; i < rs.length; i++) {
				rs[i] = temp[i];
			}
			return rs;
		}
	}

	/**
	 * Recurses through multiData along dim2 until the node's level reaches dataDim. The whisker
	 * area spans max to min and is narrowed by a quarter slot on each side. The box area2 spans q1
	 * to q3 over the full slot, so slot 10..90 gives whisker width 30..70. q2 rides in the third
	 * position, which drawArea reads back as p1.z for the median line.
	 */
	private void setAreaCoord(MultiDimData mdim, int max, int min, int ll,
			int lr, int q1, int q2, int q3, int[] dim2, int[] outiler) {
		if (mdim.level < dataDim) {
			setAreaCoord(mdim.multiData[dim2[mdim.level]], max, min, ll, lr, q1,
					q2, q3, dim2, outiler);
			return;
		}
		int w = (lr - ll) / 4;
		if (getLayout() == 0) {
			mdim.area.setpos(max, ll + w, q2, min, lr - w, min);
			mdim.point.x = max;
			mdim.point.y = ((ll + lr) / 2);
			mdim.area2 = copyArea(mdim.area);
			mdim.area2.setpos(q1, ll, q2, q3, lr, q3);
		} else {
			mdim.area.setpos(ll + w, max, q2, lr - w, min, min);
			mdim.point.x = (ll + lr) / 2;
			mdim.point.y = max;
			mdim.area2 = copyArea(mdim.area);
			mdim.area2.setpos(ll, q1, q2, lr, q3, q3);
		}
		mdim.setOutilerPosition(outiler);
		// Outlier points reuse the box colour.
		mdim.point.color = mdim.area.areaColor;
	}

	/**
	 * Drops a segment lying wholly beyond one edge of the plot, then clamps each endpoint
	 * coordinate. That is exact for the horizontal and vertical segments drawn here. top and
	 * bottom use g.height minus the origin, so y grows downward.
	 */
	private void drawLine(CGraphics g, int x1, int y1, int x2, int y2, int thick,
			Color c, MultiDimData d) {
		int bottom = (g.height - chartyorigin);
		int right = (chartxorigin + chartwidth);
		int top = (bottom - chartheight);
		if (x1 > right && x2 > right) {
			return;
		}
		if (x1 < chartxorigin && x2 < chartxorigin) {
			return;
		}
		if (y1 < top && y2 < top) {
			return;
		}
		if (y1 > bottom && y2 > bottom) {
			return;
		}
		if (x1 > right) {
			x1 = right;
		}
		if (x1 < chartxorigin) {
			x1 = chartxorigin;
		}
		if (x2 > right) {
			x2 = right;
		}
		if (x2 < chartxorigin) {
			x2 = chartxorigin;
		}
		if (y1 < top) {
			y1 = top;
		}
		if (y1 > bottom) {
			y1 = bottom;
		}
		if (y2 < top) {
			y2 = top;
		}
		if (y2 > bottom) {
			y2 = bottom;
		}
		Line.drawLine(g, x1, y1, x2, y2, thick, c, d);
	}

	/**
	 * Clips a copy, so the stored coordinates stay unclipped for later passes; the bounds use
	 * chartyorigin upward without flipping y.
	 */
	private void drawArea(CGraphics g, Area a, MultiDimData dt) {
		Area b = new Area2D();
		a.copyArea(b);
		int right = (chartxorigin + chartwidth);
		int bottom = (chartyorigin + chartheight);
		if (b.p1.x > right && b.p2.x > right) {
			return;
		}
		if (b.p1.x < chartxorigin && b.p2.x < chartxorigin) {
			return;
		}
		if (b.p1.y > bottom && b.p2.y > bottom) {
			return;
		}
		if (b.p1.y < chartyorigin && b.p2.y < chartyorigin) {
			return;
		}
		if (b.p1.x > right) {
			b.p1.x = right;
		}
		if (b.p1.x < chartxorigin) {
			b.p1.x = chartxorigin;
		}
		if (b.p2.x > right) {
			b.p2.x = right;
		}
		if (b.p2.x < chartxorigin) {
			b.p2.x = chartxorigin;
		}
		if (b.p1.y > bottom) {
			b.p1.y = bottom;
		}
		if (b.p1.y < chartyorigin) {
			b.p1.y = chartyorigin;
		}
		if (b.p2.y > bottom) {
			b.p2.y = bottom;
		}
		if (b.p2.y < chartyorigin) {
			b.p2.y = chartyorigin;
		}
		b.draw(g, b, dt);
	}

	/**
	 * Recurses to the leaf nodes, fills both areas in the whisker colour, then draws five darker
	 * cross lines: max, q1, median, q3 and min.
	 */
	private void drawArea(CGraphics g, MultiDimData mdim) {
		if (mdim.level < dataDim) {
			for (int i = 0; i < mdim.multiData.length; i++) {
				drawArea(g, mdim.multiData[i]);
			}
			return;
		}
		drawArea(g, mdim.area, mdim);
		mdim.area2.setColor(mdim.area.areaColor);
		drawArea(g, mdim.area2, mdim);
		Color ltemp = mdim.area.areaColor.darker();
		int[] outiler = mdim.getOutilerPosition();

		if (getLayout() == 0) {
			// The cross lines run 10% past each side of the box. For example, slot 10..90 with
			// height 500 gives 410..490, widened by 8 to 402..498.
			int llim = g.height - mdim.area2.p2.y;
			int hlim = g.height - mdim.area2.p1.y;
			int deltay = (int) ((hlim - llim) * .1);
			llim -= deltay;
			hlim += deltay;
			drawLine(g, mdim.area.p1.x, hlim, mdim.area.p1.x, llim,
					mdim.getLineThickness(), ltemp, mdim);
			drawLine(g, mdim.area2.p1.x, hlim, mdim.area2.p1.x, llim,
					mdim.getLineThickness(), ltemp, mdim);
			drawLine(g, mdim.area.p1.z, hlim, mdim.area.p1.z, llim,
					mdim.getLineThickness(), ltemp, mdim);
			drawLine(g, mdim.area2.p2.x, hlim, mdim.area2.p2.x, llim,
					mdim.getLineThickness(), ltemp, mdim);
			drawLine(g, mdim.area.p2.x, hlim, mdim.area.p2.x, llim,
					mdim.getLineThickness(), ltemp, mdim);
			// Outliers are drawn on the box's centre line; outliers outside the plot's
			// horizontal range are skipped.
			if (outiler != null) {
				for (int i = 0; i < outiler.length; i++) {
					if (outiler[i] > (chartxorigin + chartwidth)) {
						continue;
					}
					if (outiler[i] < (chartxorigin)) {
						continue;
					}
					Point3D tmp = new Point3D(outiler[i], mdim.point.y,
							mdim.point.color, mdim.point.shape, mdim.point.size);
					tmp.drawPt(g, tmp);
				}
			}
		} else {
			int llim = mdim.area2.p1.x;
			int hlim = mdim.area2.p2.x;
			int deltax = (int) ((hlim - llim) * .1);
			llim -= deltax;
			hlim += deltax;
			// Stored y values are measured from the bottom, so each one is flipped by g.height
			// before drawing.
			int lly = g.height - mdim.area.p1.y;
			drawLine(g, llim, lly, hlim, lly, mdim.getLineThickness(), ltemp, mdim);
			int lly2 = g.height - mdim.area2.p1.y;
			drawLine(g, llim, lly2, hlim, lly2, mdim.getLineThickness(), ltemp,
					mdim);
			int lly3 = g.height - mdim.area.p1.z;
			drawLine(g, llim, lly3, hlim, lly3, mdim.getLineThickness(), ltemp,
					mdim);
			int lly4 = g.height - mdim.area2.p2.y;
			drawLine(g, llim, lly4, hlim, lly4, mdim.getLineThickness(), ltemp,
					mdim);
			int lly5 = g.height - mdim.area.p2.y;
			drawLine(g, llim, lly5, hlim, lly5, mdim.getLineThickness(), ltemp,
					mdim);
			if (outiler != null) {
				for (int i = 0; i < outiler.length; i++) {
					if (outiler[i] > (chartyorigin + chartheight)) {
						continue;
					}
					if (outiler[i] < (chartyorigin)) {
						continue;
					}
					Point3D tmp = new Point3D(mdim.point.x, outiler[i],
							mdim.point.color, mdim.point.shape, mdim.point.size);
					tmp.drawPt(g, tmp);
				}
			}
		}
	}

	/**
	 * Paints in layer order: background, control range, grid (unless in front), border, boxes,
	 * data lines, secondary line and points, axes, labels, title and legends. Scroll bars come
	 * last when zoomed.
	 */
	public void draw(CGraphics g) {
		super.background.draw(g);
		drawControlRange(g);
		if (!isGridInFront()) {
			a_x.drawGrid(g);
			a_y.drawGrid(g);
		}
		border.draw(g);
		drawArea(g, super.mData);
		dataLineSet.drawDataLineList();
		if (showLegend2()) {
			if (super.showLine2) {
				super.mData2.drawLine(g);
			}
			if (super.showPoint2) {
				super.mData2.drawPoint(g);
			}
		}
		if (isGridInFront()) {
			a_x.drawGrid(g);
			a_y.drawGrid(g);
		}

		a_x.draw(g);
		a_y.draw(g);
		if (showLegend2()) {
			a_s.draw(g);
		}

		drawLabel(g);
		mainTitle.draw(g);
		legend.draw(g);
		legend2.draw(g);

		if (checkZoomStatus() && getZoomOption() != -1) {
			drawScrollBars(g);
		}
	}

	/**
	 * Maps both slot edges through the X (b true) or Y zoom and orders them so p[0] <= p[1], since
	 * the mapping may reverse them.
	 */
	private int[] calcZoomCat(int temp1, int temp2, boolean b) {
		int temp5 = 0;
		int temp6 = 0;
		int[] p = { -1, -1 };
		if (b) {
			temp5 = calculateZoomedX(temp1);
			temp6 = calculateZoomedX(temp2);
		} else {
			temp5 = calculateZoomedY(temp1);
			temp6 = calculateZoomedY(temp2);
		}
		if (temp5 > temp6) {
			int temp7 = temp5;
			temp5 = temp6;
			temp6 = temp7;
		}
		p[0] = temp5;
		p[1] = temp6;
		return p;
	}
}
