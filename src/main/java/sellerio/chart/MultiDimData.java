/*
 * Abstract node of a chart's data tree: a node whose level is below chart.dataDim passes work to
 * the child chosen by seq[level], and a node whose level equals dataDim holds the PlotData value.
 * Methods that take an int[] seq walk that index path down to one leaf. The setters, the min/max
 * scans and drawArea/drawPoint visit every child instead. The setAreaCoord overloads turn pixel
 * ranges and HiLowData into a leaf's area, optional second area area2 and marker point, and clip
 * them to the plot when the chart is zoomed; drawing later reads that geometry. The min/max scans
 * only ever widen bounds held on the Chart, and subclasses supply 3D preparation, labels, face
 * drawing and shape hit tests.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Rectangle;

import sellerio.util.HyperLink;

public abstract class MultiDimData {

	/**
	 * Shared owner: its dataDim sets the leaf depth, and these methods read and write its bounds,
	 * zoom state, label lists and Gantt end point.
	 */
	public Chart chart;
	/**
	 * Null only at the root; isPrimary climbs these links to reach the root.
	 */
	public MultiDimData parent;
	/**
	 * Depth of this node: seq[level] picks the child at each inner level, and the node is a leaf
	 * once level reaches chart.dataDim.
	 */
	public int level;

	/**
	 * Children indexed by seq[level], read only while level is below chart.dataDim; reorder swaps
	 * in a permuted array.
	 */
	public MultiDimData[] multiData;
	/**
	 * Value holder, read only once level has reached chart.dataDim.
	 */
	public PlotData plotData;
	public Area area;
	/**
	 * Second segment made from chart.copyArea(area) only when a HiLowData close value is present;
	 * the two areas meet at the close coordinate, and drawArea paints this one darker.
	 */
	public Area area2;
	/**
	 * Marker position; some setAreaCoord paths set a coordinate to -100 so the marker falls
	 * outside the plot.
	 */
	public Point3D point;
	protected int lineThickness = 2;
	public ArcAngle arcAngle;
	/**
	 * Child indices filled in by sortPoint on nodes at level dataDim - 1; sortPoint reads
	 * multiData[n] for every n below order.length.
	 */
	public int[] order;
	/**
	 * Last HiLowData given to this leaf; drawArea routes chart type 10 to drawHLCOArea only when
	 * it is set.
	 */
	public HiLowData hilow;
	private int outilerPos[];

	public MultiDimData(int n, Chart chart, MultiDimData parent) {
	}

	public double getValue(int[] seq) {
		int n;

		// The assignment in the test caches level; the recursion needs seq to hold a valid child
		// index for every level below dataDim.
		if ((n = level) < chart.dataDim)
			return multiData[seq[n]].getValue(seq);
		else
			return plotData.getValue();
	}

	public double getValue(int[] seq, Axis a) {
		return getValue(seq, a.maxScale, a.minScale);
	}

	public double getValue(int[] seq, StepSize s) {
		return getValue(seq, s.maxvalue, s.minvalue);
	}

	/*
	 * Returns the leaf value clamped to [min, max].
	 */
	public double getValue(int[] seq, double max, double min) {
		int n;
		double v;

		// Example: with max 100 and min 0, a leaf value of 130 returns 100, -5 returns 0 and 42
		// returns 42.
		if ((n = level) < chart.dataDim)
			return multiData[seq[n]].getValue(seq, max, min);
		else {
			v = plotData.getValue();
			if (v > max)
				return max;
			else if (v < min)
				return min;
			else
				return v;
		}
	}

	/*
	 * True if this node belongs to the chart's primary data tree.
	 */
	protected boolean isPrimary() {
		MultiDimData m;

		m = this;
		// Follows parent links to the root, so a node in a secondary tree returns false even if
		// its leaf values match.
		while (m.parent != null)
			m = m.parent;

		return (m == chart.mData);
	}

	public PlotData getPlotData(int[] seq) {
		if (level < chart.dataDim)
			return multiData[seq[level]].getPlotData(seq);
		else
			return plotData;
	}

	public int[] getOutilerPosition() {
		return outilerPos;
	}

	public void setOutilerPosition(int[] pos) {
		outilerPos = pos;
	}


	public void setPercentage(int[] seq, float pct) {
		if (level < chart.dataDim)
			multiData[seq[level]].setPercentage(seq, pct);
		else
			plotData.setPercentage(pct);

	}

	public MultiDimData getAnyLeafNode() {
		// Always takes child 0; on the node where level + 1 reaches dataDim it returns that child
		// itself rather than descending further.
		if ((level + 1) < chart.dataDim)
			return multiData[0].getAnyLeafNode();
		else
			return multiData[0];
	}

	public Object getElement(int[] seq) {
		if (level < chart.dataDim)
			return multiData[seq[level]].getElement(seq);
		else
			return plotData.element;
	}


	public void setShape(int c) {
		// Sets this node's own point before recursing, so inner nodes as well as leaves end up
		// with the same shape.
		point.shape = c;
		if (level < chart.dataDim)
			for (int i = 0; i < multiData.length; i++)
				multiData[i].setShape(c);
	}


	public void setSize(int c) {
		point.size = c;
		if (level < chart.dataDim)
			for (int i = 0; i < multiData.length; i++)
				multiData[i].setSize(c);
	}


	public int getLineThickness() {
		return lineThickness;
	}

	public void setLineThickness(int c) {
		lineThickness = c;
		if (level < chart.dataDim)
			for (int i = 0; i < multiData.length; i++)
				multiData[i].setLineThickness(c);
	}

	/**
	 * Area colour, point colour and the subclass face colour are all set to c; getColor reads it
	 * back from the area.
	 */
	public void setColor(Color c) {
		area.setColor(c);
		point.color = c;
		setFaceColor(c);
	}

	public Color getColor() {
		return area.areaColor;
	}

	public void setAreaCoord(int x1, int x2, HiLowData p, int z1, int z2,
			int[] seq) {
		if (level < chart.dataDim)
			multiData[seq[level]].setAreaCoord(x1, x2, p, z1, z2, seq);
		else {
			// vlow and vhi become the y pair, which the six-int overload orders or not depending
			// on stackType.
			setAreaCoord(x1, x2, (int) p.vlow, (int) p.vhi, z1, z2);
			// -Double.MAX_VALUE marks "no close value". Otherwise the bar is split at the close:
			// area now starts at the close and area2 ends there. Example: a span of 20..80 with
			// close 50 gives area 50..80 and area2 20..50.
			if (p.vclose != -Double.MAX_VALUE) {
				area2 = chart.copyArea(area);
				area.p1.y = (int) p.vclose;
				area2.p2.y = (int) p.vclose;
			}
			point.x = (x1 + x2) / 2;
			point.z = (z1 + z2) / 2;

			// The marker sits on the close when there is one, else on the high value.
			if (p.vclose != -Double.MAX_VALUE)
				point.y = (int) p.vclose;
			else
				point.y = (int) p.vhi;
			point.color = area.areaColor;

			hilow = p;
		}
	}

	void setAreaCoord(int x1, int x2, int y1, int y2, int z1, int z2) {
		// Stacked charts run the value along y. Example: y1 90, y2 30 gives setpos(x1, 30, z1, x2,
		// 90, z2), while point.y stays 90.
		if (chart.stackType()) {
			point.x = (x1 + x2) / 2;
			point.y = y1;
			if (y1 <= y2)
				area.setpos(x1, y1, z1, x2, y2, z2);
			else
				area.setpos(x1, y2, z1, x2, y1, z2);
		} else {
			// Otherwise the value runs along x: the marker takes x1 and the y midpoint, and the x
			// pair is put in ascending order.
			point.x = x1;
			point.y = (y1 + y2) / 2;
			if (x1 <= x2)
				area.setpos(x1, y1, z1, x2, y2, z2);
			else
				area.setpos(x2, y1, z1, x1, y2, z2);
		}
		point.z = (z1 + z2) / 2;
		point.color = area.areaColor;
	}

	public void setAreaCoord(int xmin, int xmax, int ymin, int ymax, int zmin,
			int zmax, int[] seq) {
		if (level < chart.dataDim)
			multiData[seq[level]].setAreaCoord(xmin, xmax, ymin, ymax, zmin,
					zmax, seq);
		else {
			setAreaCoord(xmin, xmax, ymin, ymax, zmin, zmax);
		}
	}

	private boolean debug = false;

	/*
	 * Adjusts the coordinates for category axis zooming.
	 */
	public void setAreaCoord(int xmin, int xmax, HiLowData p, int[] seq) {

		if (level < chart.dataDim)
			multiData[seq[level]].setAreaCoord(xmin, xmax, p, seq);
		else {
			hilow = p;
			if (chart.isCatZoom()) {

				// is the x axis a category?
				xmin = chart.calculateZoomedX(xmin);
				xmax = chart.calculateZoomedX(xmax);
				if (debug)
					System.out.println("XMIN = " + xmin + ", XMAX = " + xmax);
				// The swap keeps xmin <= xmax so that the clip below needs only two tests.
				if (xmin > xmax) {
					int xtemp = xmin;
					xmin = xmax;
					xmax = xtemp;
				}

				// Example: chartxorigin 50 and chartwidth 400 give the range 50..450; xmin 30 and
				// xmax 100 clip to 50..100, while 10..40 turns into -1..-1.
				int chartZoomLeft = chart.chartxorigin;
				int chartZoomRight = chart.chartxorigin + chart.chartwidth;

				// if x is out of range, don't drawArea.  Calculate zoomed x
				// returns -1 if out of range, but we still need to check if
				// y is out of range
				if (xmin < chartZoomLeft)
					if (xmax < chartZoomLeft)
						xmin = xmax = -1;
					else
						xmin = chartZoomLeft;
				if (xmax > chartZoomRight)
					if (xmin > chartZoomRight)
						xmin = xmax = -1;
					else
						xmax = chartZoomRight;
			}
			// vhi goes into ymin and vlow into ymax. With value zoom each is clamped on its own
			// into chartyorigin..chartyorigin + chartheight; with origin 40 and height 300, a vhi
			// of 400 becomes 340.
			int ymin = (int) p.vhi;
			int ymax = (int) p.vlow;
			int yClose = (int) p.vclose;
			if (chart.isValueZoom()) {
				if (debug)
					System.out.println("MULTIDIMDATA:  ADJUST COL VALUE");
				int chartZoomBottom = chart.chartyorigin;
				int chartZoomTop = chart.chartyorigin + chart.chartheight;
				if (debug)
					System.out.println("OLD ymin = " + ymin + ", ymax = "
							+ ymax);
				
				if (debug)
					System.out.println("CHART TOP = " + chartZoomTop
							+ ", ORG = " + chartZoomBottom);
				
				if (ymin > chartZoomTop)
					ymin = chartZoomTop;
				if (ymin < chartZoomBottom)
					ymin = chartZoomBottom;
				if (ymax < chartZoomBottom)
					ymax = chartZoomBottom;
				if (ymax > chartZoomTop)
					ymax = chartZoomTop;
				if (yClose < chartZoomBottom)
					yClose = chartZoomBottom;
				if (yClose > chartZoomTop)
					yClose = chartZoomTop;
				if (debug)
					System.out.println("NEW ymin = " + ymin + ", ymax = "
							+ ymax);
			}
			// Four-value setpos, so z is not set on this path.
			area.setpos(xmin, ymin, xmax, ymax);

			// The sentinel is tested on p.vclose rather than yClose, because the int cast and the
			// clamp above alter that copy.
			if (p.vclose != -Double.MAX_VALUE) {
				area2 = chart.copyArea(area);
				area.p2.y = yClose;
				area2.p1.y = yClose;
				point.y = yClose;
			} else
				point.y = ymin;
			// When both x ends were marked -1, the marker x is -1 as well.
			point.x = (xmin + xmax) / 2;
			point.color = area.areaColor;
		}
	}

	/**
	 * Horizontal variant: the value runs along x from vlow to vhi across the band ymin..ymax, and
	 * the close splits the bar along x.
	 */
	public void setAreaCoord(HiLowData p, int ymin, int ymax, int[] seq) {

		if (level < chart.dataDim)
			multiData[seq[level]].setAreaCoord(p, ymin, ymax, seq);
		else {
			hilow = p;
			area.setpos((int) p.vlow, ymin, (int) p.vhi, ymax);
			if (p.vclose != -Double.MAX_VALUE) {
				area2 = chart.copyArea(area);
				area.p2.x = (int) p.vclose;
				area2.p1.x = (int) p.vclose;
				point.x = (int) p.vclose;
			} else
				point.x = (int) p.vhi;
			point.y = (ymin + ymax) / 2;
			point.color = area.areaColor;
		}
	}

	public void setAreaCoord(int xmin, int xmax, int ymin, int ymax, int[] seq) {
		setAreaCoord(xmin, xmax, ymin, ymax, seq, false);
	}

	/*
	 * Adjusts the coordinates for category and value axis zooming.
	 */
	public void setAreaCoord(int xmin, int xmax, int ymin, int ymax, int[] seq,
			boolean isCatZoom) {
		if (level < chart.dataDim)
			multiData[seq[level]].setAreaCoord(xmin, xmax, ymin, ymax, seq,
					isCatZoom);
		else {
			if (debug)
				System.out.println("IS CAT ZOOMED " + isCatZoom);
			// A vertical chart has its category axis on x; otherwise the category axis is y and
			// the same swap-and-clip is applied to y.
			if (chart.isCatZoom()) {
				// is the x axis a category?
				if (chart.isVertical()) {
					if (debug)
						System.out.println("X AXIS IS CAT");
					xmin = chart.calculateZoomedX(xmin);
					xmax = chart.calculateZoomedX(xmax);
					if (debug)
						System.out.println("XMIN = " + xmin + ", XMAX = "
								+ xmax);
					if (xmin > xmax) {
						int xtemp = xmin;
						xmin = xmax;
						xmax = xtemp;
					}

					int chartZoomLeft = chart.chartxorigin;
					int chartZoomRight = chart.chartxorigin + chart.chartwidth;

					// if x is out of range, don't drawArea.  Calculate zoomed x
					// returns -1 if out of range, but we still need to check if
					// y is out of range
					if (xmin < chartZoomLeft)
						if (xmax < chartZoomLeft)
							xmin = xmax = -1;
						else
							xmin = chartZoomLeft;
					if (xmax > chartZoomRight)
						if (xmin > chartZoomRight)
							xmin = xmax = -1;
						else
							xmax = chartZoomRight;
				} else {
					// else - y axis is a cat (report as horiz not vertical)
					ymin = chart.calculateZoomedY(ymin);
					ymax = chart.calculateZoomedY(ymax);

					if (debug)
						System.out.println("Y AXIS IS CAT");
					if (debug)
						System.out.println("YMIN = " + ymin + ", YMAX = "
								+ ymax);

					// Ordered so that the two range tests below can mark or clip each end.
					if (ymin > ymax) {
						int ytemp = ymin;
						ymin = ymax;
						ymax = ytemp;
					}

					int chartZoomBottom = chart.chartyorigin;
					int chartZoomTop = chart.chartyorigin + chart.chartheight;

					// if y is entirely out of range, mark it with -1 so the
					// area is not drawn; otherwise clip it to the chart
					if (ymin < chartZoomBottom)
						if (ymax < chartZoomBottom)
							ymin = ymax = -1;
						else
							ymin = chartZoomBottom;
					if (ymax > chartZoomTop)
						if (ymin > chartZoomTop)
							ymin = ymax = -1;
						else
							ymax = chartZoomTop;
				}
			}
			// Captured after the category zoom but before the value clamp, so the marker test
			// below sees whether the unclamped value end lies inside the plot.
			int origYMin = ymin; 
			int origXMin = xmin; 
			if (chart.isValueZoom()) {
				if (debug)
					System.out.println("MULTIDIMDATA:  ADJUST COL VALUE");
				// is the y axis a value or category?
				if (chart.isVertical()) {
					int chartZoomBottom = chart.chartyorigin;
					int chartZoomTop = chart.chartyorigin + chart.chartheight;
					if (debug)
						System.out.println("OLD ymin = " + ymin + ", ymax = "
								+ ymax);
					if (debug)
						System.out.println("CHART TOP = " + chartZoomTop
								+ ", ORG = " + chartZoomBottom);
					// Each end is pulled into chartyorigin..chartyorigin + chartheight; both ends
					// can collapse onto one edge when the whole bar is outside.
					if (ymin > chartZoomTop)
						ymin = chartZoomTop;
					if (ymin < chartZoomBottom)
						ymin = chartZoomBottom;
					if (ymax < chartZoomBottom)
						ymax = chartZoomBottom;
					if (ymax > chartZoomTop)
						ymax = chartZoomTop;
					if (debug)
						System.out.println("NEW ymin = " + ymin + ", ymax = "
								+ ymax);
				} else {
					// else - y axis is a cat (report as horiz not vertical)
					int chartZoomBottom = chart.chartxorigin;
					int chartZoomTop = chart.chartxorigin + chart.chartwidth;

					if (debug)
						System.out.println("OLD xmin = " + xmin + ", xmax = "
								+ xmax);
					if (debug)
						System.out.println("CHART WIDE = " + chartZoomTop
								+ ", ORG = " + chartZoomBottom);
					// In the horizontal case the value axis is x, so the clamp uses
					// chartxorigin..chartxorigin + chartwidth despite the Bottom/Top names.
					if (xmax > chartZoomTop)
						xmax = chartZoomTop;
					if (xmin < chartZoomBottom)
						xmin = chartZoomBottom;
					if (xmin > chartZoomTop)
						xmin = chartZoomTop;
					if (xmax < chartZoomBottom)
						xmax = chartZoomBottom;
					if (debug)
						System.out.println("NEW xmin = " + xmin + ", xmax = "
								+ xmax);
				}
			}
			area.setpos(xmin, ymin, xmin, xmax, ymax, xmax);

			// chart types 1, 5 and 18 place the point at the bar's x start
			if (chart.chartType == 1
					|| chart.chartType == 5
					|| chart.chartType == 18) {
				// Example: chartxorigin 50 and chartwidth 400; an origXMin of 30 puts the marker
				// at -100, off the plot, while 60 keeps it at 60.
				if (origXMin <= (chart.chartxorigin + chart.chartwidth)
						&& origXMin >= chart.chartxorigin)
					point.x = origXMin;
				else
					point.x = -100;
				point.y = (ymin + ymax) / 2;
			} else {
				// Other chart types centre the marker in x and put it on the unclamped y value
				// end, or at -100 when that end is outside the plot.
				point.x = (xmin + xmax) / 2;
				if (origYMin <= (chart.chartyorigin + chart.chartheight)
						&& origYMin >= chart.chartyorigin)
					point.y = origYMin;
				else
					point.y = -100;
			}
			point.color = area.areaColor;
		}
	}

	/*
	 * For chart types 2 and 13, checks that the coordinate lies within the
	 * axis ranges.
	 */
	protected boolean isPointVisible() {
		double x, y, z;
		Coordinate coord;
		StepSize xstep, ystep, zstep;
		boolean visible = true;

		// Only these two chart types are tested; for them a leaf with no Coordinate element is
		// hidden.
		if (chart.chartType != 2
				&& chart.chartType != 13)
			return true;

		if ((coord = (Coordinate) plotData.element) == null)
			return false;

		x = coord.x;
		y = coord.y;
		xstep = chart.a_x.stepsize;
		ystep = chart.a_y.stepsize;

		// Each coordinate goes through its axis's log before it is compared with the StepSize
		// bounds when that axis is log-scaled.
		if (xstep.axis.logScale)
			x = xstep.axis.log(x);

		if (ystep.axis.logScale)
			y = ystep.axis.log(y);

		// z is checked only for chart type 2 with bcoordCol[2] set; type 13 ignores z.
		if (chart.bcoordCol[2]
				&& chart.chartType == 2) {
			z = coord.z;
			zstep = chart.a_z.stepsize;
			visible = (!(x < xstep.minvalue) && !(x > xstep.maxvalue)
					&& !(y < ystep.minvalue) && !(y > ystep.maxvalue)
					&& !(z < zstep.minvalue) && !(z > zstep.maxvalue));
		} else {
			visible = (!(x < xstep.minvalue) && !(x > xstep.maxvalue)
					&& !(y < ystep.minvalue) && !(y > ystep.maxvalue));
		}

		return visible;
	}

	abstract public void setPointCoord(int x, int y, int[] seq);

	abstract public void setPointCoord(int x, int y, int z, int[] seq);

	public void findMinMaxVal(Chart c, boolean is_primary) {
		int i;
		double value;
		double array[];
		// Inner nodes only recurse; each leaf widens either c's primary or secondary bounds.
		if (level < chart.dataDim) {
			for (i = 0; i < multiData.length; i++)
				multiData[i].findMinMaxVal(c, is_primary);
		} else if (chart.chartType == 15
				&& is_primary) {
			// Checked before isEmpty, so an empty type-15 primary leaf still contributes; a
			// secondary type-15 leaf takes the general branches.
			if ((value = plotData.getValue(PlotData.VALMAX)) > c.maxvalue)
				c.maxvalue = value;
			if ((value = plotData.getValue(PlotData.VALMIN)) < c.minvalue)
				c.minvalue = value;
			
			array = plotData.getOutiler();
			if (array != null) {
				// Only the first and last outlier entries are compared, so the array has to be in
				// ascending order for the extremes to be right.
				if (array[0] < c.minvalue)
					c.minvalue = array[0];
				if (array[array.length-1] > c.maxvalue)
					c.maxvalue = array[array.length-1];
			}
		} else if (plotData.isEmpty())
			return;
		else if (!(plotData.element instanceof HiLowData)) {
			// Plain values widen maxvalue/minvalue for the primary tree and maxvalue2/minvalue2
			// for the secondary one.
			if (is_primary) {
				if ((value = plotData.getValue()) > c.maxvalue)
					c.maxvalue = value;
				if (value < c.minvalue)
					c.minvalue = value;
			} else {
				if ((value = plotData.getValue()) > c.maxvalue2)
					c.maxvalue2 = value;
				if (value < c.minvalue2)
					c.minvalue2 = value;
			}
		} else {
			// HiLowData always widens the primary bounds, whatever is_primary says.
			if ((value = ((HiLowData) plotData.element).max()) > c.maxvalue)
				c.maxvalue = value;
			if ((value = ((HiLowData) plotData.element).min()) < c.minvalue)
				c.minvalue = value;
		}
	}

	public void findMinMaxCoord() {
		int i;
		double value;

		if (level < chart.dataDim)
			for (i = 0; i < multiData.length; i++)
				multiData[i].findMinMaxCoord();
		else {
			if (plotData.isEmpty())
				return;

			// Every non-empty leaf's element is cast to Coordinate; any other type throws
			// ClassCastException.
			if ((value = ((Coordinate) plotData.element).x) > chart.maxCoord.x)
				chart.maxCoord.x = value;
			if (value < chart.minCoord.x)
				chart.minCoord.x = value;
			if ((value = ((Coordinate) plotData.element).y) > chart.maxCoord.y)
				chart.maxCoord.y = value;
			if (value < chart.minCoord.y)
				chart.minCoord.y = value;
			if ((value = ((Coordinate) plotData.element).z) > chart.maxCoord.z)
				chart.maxCoord.z = value;
			if (value < chart.minCoord.z)
				chart.minCoord.z = value;
		}
	}

	/*
	 * Tracks the running sums of positive and negative values separately.
	 */
	public void findMinMaxSum() {
		int n;
		double pos_sum, neg_sum;
		double value;

		// Stops one level early because the sums read the children's plotData directly.
		if (level < (chart.dataDim - 1)) {
			for (n = 0; n < multiData.length; n++)
				multiData[n].findMinMaxSum();
		} else {
			// Example: children 3, -2, 4 give pos_sum 3, 3, 7 and neg_sum 0, -2, -2, so maxvalue
			// grows to at least 7 and minvalue falls to at most -2.
			pos_sum = neg_sum = 0;
			for (n = 0; n < multiData.length; n++) {
				value = multiData[n].plotData.getValue();
				// A zero value is added to neg_sum, where it changes nothing.
				if (value > 0)
					pos_sum += value;
				else
					neg_sum += value;
				// pos_sum only grows and neg_sum only shrinks, so checking inside the loop gives
				// the same result as checking once at the end.
				if (pos_sum > chart.maxvalue)
					chart.maxvalue = pos_sum;
				if (neg_sum < chart.minvalue)
					chart.minvalue = neg_sum;
			}
		}
	}

	public void findMinMaxCumSum(boolean is_primary) {
		int n;
		double sum;

		if (level < (chart.dataDim - 1)) {
			for (n = 0; n < multiData.length; n++)
				multiData[n].findMinMaxCumSum(is_primary);
		} else {
			// Signed running total: children 3, -5, 4 give 3, -2, 2, so the bounds reach 3 and -2
			// and not just the final 2.
			sum = 0;
			for (n = 0; n < multiData.length; n++) {
				sum += multiData[n].plotData.getValue();
				if (is_primary) {
					if (sum > chart.maxvalue)
						chart.maxvalue = sum;
					if (sum < chart.minvalue)
						chart.minvalue = sum;
				} else {
					if (sum > chart.maxvalue2)
						chart.maxvalue2 = sum;
					if (sum < chart.minvalue2)
						chart.minvalue2 = sum;
				}
			}
		}
	}

	public void add(int[] seq, int n, boolean is_secondary) {
		// Routes the addition down the seq path to the leaf's PlotData.
		if (level < chart.dataDim)
			multiData[seq[level]].add(seq, n, is_secondary);
		else
			plotData.add(n, is_secondary);
	}

	/**
	 * drawFace
	 */
	abstract public void drawFace(CGraphics g);

	public void drawLine(CGraphics g) {
		drawLine(g, point, lineThickness);
	}

	abstract public void drawLine(CGraphics g, Point3D p, int linethick);

	public void drawLine(CGraphics g, MultiDimData secData) {
		drawLine(g, point, lineThickness, secData);
	}

	abstract public void drawLine(CGraphics g, Point3D p, int ltick,
			MultiDimData secData);

	abstract public void prepare3DPoint(Object element, double delay, Point3D p);

	abstract public void prepare3DLine(Object element, double x, double y,
			Point3D xy, boolean hole);

	/*
	 * Sorts the leaf indices by point x position into order.
	 */
	public void sortPoint() {
		int n;
		KeyPair[] kp;
		Object[] keys;

		if (level < (chart.dataDim - 1)) {
			for (n = 0; n < multiData.length; n++)
				multiData[n].sortPoint();
		} else {
			// Each pair keys a child index by that child's marker x; order then receives the
			// indices in the sequence KeyPair.sortkey returns.
			kp = new KeyPair[order.length];
			for (n = 0; n < order.length; n++)
				kp[n] = new KeyPair(new Integer(n), new Integer(
						multiData[n].point.x));
			keys = KeyPair.sortkey(kp);

			for (n = 0; n < order.length; n++)
				order[n] = ((Integer) keys[n]).intValue();
		}
	}

	public void drawArea(CGraphics g) {
		drawArea(g, area);
	}

	public void drawPoint(CGraphics g) {
		drawPoint(g, point);
	}

	/**
	 * prepare3DBox
	 */
	abstract public void prepare3DBox(Object delay);

	abstract public void prepare3DPie(Object element, double delx);

	/**
	 * prepare3DPoint
	 */
	abstract public void prepare3DPoint(Object delay, double x);

	/**
	 * prepare3DLine
	 */
	abstract public void prepare3DLine(Object d, double px, double py,
			boolean bchart);

	/**
	 * prepare3DLine
	 */
	abstract public void prepare3DLine(Object d, double px, double py);

	abstract public void prepare3DArea(Object element, double delx, int color);

	abstract public void prepare3DStackArea(Object element, double delx,
			int color);

	abstract public void prepare3DArea(Object element, double x, int tcolor,
			Area area);

	abstract public void prepare3DStackArea(Object element, double x,
			int tcolor, Area area);

	abstract public void addArea(Object v, Point3D p1, Point3D p2, Point3D p3,
			Point3D p4, double delx, Area head); 
						  

	abstract public void prepare3DPie(Object element, double x, Area head);

	/**
	 * drawHLCOArea
	 */
	abstract public void drawHLCOArea(CGraphics g, Area area);

	

	/**
	 * drawArea
	 */
	public void drawArea(CGraphics g, Area area) {
		 drawArea(g, area, 0);
	}

	/**
	 * drawArea
	 */
	public void drawArea(CGraphics g, Area area, int series) {
		int n;
		PieChart pie;

		double v, Dshape;

		if (level < chart.dataDim) {
			// chart type 18 draws its children in reverse order
			if (chart.chartType == 18) {
				// Chart type 18 draws the children from last to first; the Gantt end point is
				// cleared before the first child drawn, so arrows never join bars from different
				// groups.
				for (n = (multiData.length - 1); n >= 0; n--) {
					if (n == (multiData.length - 1))
						chart.setGanttEndPoint(null);
					// The head area is handed down only when this node's area is automatic; the
					// series index is the child index, or 0 when dataDim is 1.
					multiData[n].drawArea(g, this.area.automatic == true ? area
							: this.area,
							chart.dataDim == 1 ? 0 : n);
				}
			} else {
				for (n = 0; n < multiData.length; n++) {
					if (n == 0)
						chart.setGanttEndPoint(null);
					multiData[n].drawArea(g, this.area.automatic == true ? area
							: this.area,
							chart.dataDim == 1 ? 0 : n);
				}
			}
		} else if (chart.chartType == 6) {
			
			pie = ((IPieChart) chart).getPieChart();
			g.setColor(this.area.areaColor);

			// A pie whose parent has a single slice is drawn as the whole ellipse, 0 to 360.
			if (parent.multiData.length == 1)
				g.fillArc(pie.center[series].x, pie.center[series].y,
						pie.piewidth,
						pie.pieheight,
						0, 360,
						this,
						chart.drawDataBorder,
						false,
						chart.getPieBorderColor(), pie.pieExtendLine,
						pie.getSliceDistance(),
						pie.getFontDistance());
			else {
				if (plotData.bSlice) {

					if (!pie.isSectorGapEnabled() || pie.sliceDistance <= 0) {
						// v is the slice bisector in radians. Example: start 30 and angle 60 give
						// 60 degrees, cos 0.5; with piewidth 200 and sliceDistance 0.2 the centre
						// moves by 200 * 0.2 * 0.5 / 2 = 10 in x.
						v = (arcAngle.start + arcAngle.angle / 2.0) * Math.PI
								/ 180.0;
						Dshape = pie.piewidth * pie.sliceDistance
								* Math.cos(v) / 2.0;

						// The start is floored and the extent ceiled, so the drawn arc never falls
						// short of the fractional slice.
						g.fillArc(
								(int) (pie.center[series].x + Dshape),
								(int) (pie.center[series].y + pie.pieheight * pie.sliceDistance * Math.sin(v) / 2.0),
								pie.piewidth, pie.pieheight, (int) (Math.floor(arcAngle.start)),
								(int) Math.ceil(arcAngle.angle), this,
								chart.drawDataBorder, true,
								chart.getPieBorderColor(),
								pie.pieExtendLine, pie.getSliceDistance(),
								pie.getFontDistance()); 

					} else {
						double radius;
						double gapDistance;
						double sliceRadiusX;
						double sliceRadiusY;
						double sliceAngle = (arcAngle.start + arcAngle.angle / 2.0) * Math.PI / 180.0;

						// The offset is divided by the sine of the half angle, so both edges of
						// the slice move apart by the same gap.
						radius = pie.piewidth;
						// offset along the bisector that opens the gap between sectors
						gapDistance = radius * pie.sliceDistance / 2.0
								/ Math.sin(arcAngle.angle / 2.0 * Math.PI / 180.0);
						// Example: piewidth 200, sliceDistance 0.1 and angle 60 give gapDistance
						// 200 * 0.1 / 2 / 0.5 = 20 and a width of 160.
						sliceRadiusX = radius - (2.0 * gapDistance);
						sliceRadiusY = pie.pieheight - 2.0 * gapDistance;
						// A slice is skipped when its gap is not positive or its shrunken size
						// would be zero or less, which narrow slices with large gaps can reach.
						if (gapDistance > 0 && sliceRadiusX > 0
								&& sliceRadiusY > 0) {

							g.fillArc(
								(int) Math.rint(pie.center[series].x + gapDistance
										* Math.cos(sliceAngle)),
								(int) Math.rint(pie.center[series].y + gapDistance
										* Math.sin(sliceAngle)),
								(int) Math.rint(sliceRadiusX),
								(int) Math.rint(sliceRadiusY),
								(int) Math.rint(arcAngle.start),
								(int) Math.rint(arcAngle.angle), 
								this, chart.drawDataBorder, true,
								chart.getPieBorderColor(),
								pie.pieExtendLine, pie.getSliceDistance(),
								pie.getFontDistance());
						}
					}
				} else
					g.fillArc(pie.center[series].x, pie.center[series].y,
							pie.piewidth,
							pie.pieheight,
							(int) (Math.floor(arcAngle.start)),
							(int) Math.ceil(arcAngle.angle),
							this,
							chart.drawDataBorder,
							true,
							chart.getPieBorderColor(),
							pie.pieExtendLine, pie.getSliceDistance(),
							pie.getFontDistance());
			}
		} else if (!plotData.isEmpty()) {
			// Hi-low-close-open bars are painted by the subclass only when this leaf received
			// HiLowData.
			if (chart.chartType == 10
					&& hilow != null)
				drawHLCOArea(g, area);
			else {
				this.area.draw(g, this.area.automatic == true ? area : this.area,
						this,
						chart.isShowShadowOnPoint());
				// Gantt arrows
				if (chart.chartType == 18) {
					if (chart.isGanttArrowsDrawn()) {
						// The Gantt end point comes from the previous bar in the same group; the
						// first bar has none and draws no arrow.
						Point3D n1 = getPreviousPoint();
						if (n1 != null) {
							Point3D n2 = getCurrentPoint(n1);
							g.setColor(Color.black);
							// The arrow runs as an elbow: across at the previous bar's height,
							// then up or down to this bar's edge.
							g
									.fillLine(n1.x, n1.y, n2.x, n1.y,
											2);
							g
									.fillLine(n2.x, n1.y, n2.x, n2.y,
											2);
							// The head base sits one seventh of the vertical leg back from the
							// tip. Example: n1.y 100 and n2.y 170 give 160, so the head is a
							// narrow-tipped trapezoid 10 wide at its base.
							int pdATemp = n2.y - (n2.y - n1.y) / 7;
							int[] iXTemp = { n2.x - 1, n2.x + 1, n2.x + 5,
									n2.x - 5, n2.x - 1 };
							int[] iYTemp = { n2.y, n2.y, pdATemp, pdATemp,
									n2.y };
							g.fillPolygon(
									new Polygon(iXTemp,
											iYTemp,
											5),
									null);
						}
						// Stored even when no arrow was drawn, so the next bar always links to
						// this one.
						setPreviousPoint();
					}
				}

				if (area2 != null) {
					// area2 reuses the same head colour as area, darkened, so the two parts of a
					// split bar differ in shade.
					area2.setColor(this.area.automatic == true ? area.areaColor
							.darker()
							: this.area.areaColor.darker());
					area2.draw(g, area2, this, chart.isShowShadowOnPoint());
				}
			}
		}
	}

	/**
	 * drawPoint3D
	 */
	abstract protected void drawPoint3D(CGraphics g, Point3D p);

	public void drawPoint(CGraphics g, Point3D p) {
		int n;
		HyperLink link;

		// Inner nodes pass the head point down only when their own point is automatic.
		if (level < chart.dataDim) {
			for (n = 0; n < multiData.length; n++)
				multiData[n].drawPoint(g, point.automatic == true ? p : point);
		} else {
			if (!plotData.isEmpty()) {
				drawPoint3D(g, p);

				// image map entry for the point
				if (g.imagemap == true ) {
					// The hot spot is a square around this leaf's point with half-side size + 6,
					// and y is flipped with g.height. Example: size 4 gives a 20-by-20 box whose
					// top is g.height - y - 10.
					link = CGraphics.getLink(this);
					if (link != null) {
						g.maplist
								.addElement(new ImageMapNode(
										new Rectangle(
												point.x - point.size - 6,
												g.height - point.y - point.size
														- 6,
												2 * point.size + 12,
												2 * point.size + 12),
										link.link, link.target, link.hint));
					}
				}

			}
		}
	}

	// Gantt arrow helpers

	private Point3D getPreviousPoint() {
		return chart.getGanttEndPoint();
	}

	/**
	 * Stores the right end, vertical middle of this area as the next arrow start.
	 */
	private void setPreviousPoint() {
		Point3D n1 = new Point3D();
		Area theArea;
		theArea = this.area;
		// Example: p1 (120, 80) and p2 (180, 110) store the point (180, 95).
		n1.x = theArea.p1.x > theArea.p2.x ? theArea.p1.x : theArea.p2.x;
		n1.y = (theArea.p1.y + theArea.p2.y) / 2;
		chart.setGanttEndPoint(n1);
	}

	/**
	 * Computes the arrow end point on this area, facing the previous point.
	 */
	private Point3D getCurrentPoint(Point3D n1) {
		Point3D n2 = new Point3D();
		Area theArea;
		theArea = this.area;
		// Left edge of the bar, but at least 5 past the previous point so the horizontal leg is
		// never shorter than 5. Example: n1 (100, 50) and p1 (120, 80), p2 (180, 110) give n2.x
		// 120.
		n2.x = theArea.p1.x < theArea.p2.x ? theArea.p1.x : theArea.p2.x;
		if ((n1.x + 5) > n2.x)
			n2.x = n1.x + 5;
		// Only p1.y is compared; in the example 80 is above 50, so the tip lands on the nearer
		// edge at y 80.
		if (theArea.p1.y > n1.y) {
			n2.y = theArea.p1.y > theArea.p2.y ? theArea.p2.y : theArea.p1.y;
		} else {
			n2.y = theArea.p1.y < theArea.p2.y ? theArea.p2.y : theArea.p1.y;
		}
		return n2;
	}

	/*
	 * randomColor
	 */
	public void randomColor(Area head) {
		// Every node on the way down gets a fresh random colour on its area and point.
		this.area.areaColor = point.color = Chart.getRandomColor();
		if (level < chart.dataDim) {
			for (int n = 0; n < multiData.length; n++)
				multiData[n]
						.randomColor(this.area.automatic == true ? head
								: this.area);
		} else {
			// Leaves recolour through chart.getSpace() using the head colour when automatic, and
			// area2 gets the darker shade.
			this.area.setColor(chart.getSpace(),
					this.area.automatic == true ? head.areaColor
							: this.area.areaColor);
			if (area2 != null)
				area2.setColor(chart.getSpace(),
						this.area.automatic == true ? head.areaColor.darker()
								: this.area.areaColor.darker());
		}
	}

	/*
	 * randomColor
	 */
	abstract public void randomColor(Point3D p);

	abstract public void setFaceColor(Area head);

	abstract public void setFaceColor(Color c);

	abstract public void prepare3DBox(Object v, Area head); 

	/**
	 * select
	 */
	public Object select(CGraphics g, int x, int y) {
		return select(g, x, y, chart.chartType);
	}

	/**
	 * select
	 */
	public Object select(CGraphics g, int x, int y, int charttype) {
		return select(g, x, y, charttype, false);
	}

	/**
	 * select
	 */
	public Object select(CGraphics g, int x, int y, int charttype,
			boolean selectall) {
		// Base version finds nothing for any position and returns null.
		return null;
	}

	abstract public Object select2(CGraphics g, int x, int y);

	abstract public int selectLine(CGraphics g, int x, int y);

	abstract public MultiDimData selectArea(CGraphics g, int x, int y);

	abstract public MultiDimData selectStackArea(CGraphics g, int x, int y);

	abstract public MultiDimData selectPie(CGraphics g, int x, int y);

	/*
	 * insideArc: true if the mouse position lies inside the ellipse centered
	 * at (cenx, ceny) and within the arc starting at sa and spanning eaa.
	 */
	public boolean insideArc(int mousex, int mousey, int width, int height,
			int sa, int eaa, int cenx, int ceny) {

		double a, b, ang;
		// Integer division, so a width of 101 gives a semi-axis of 50.
		a = width / 2;
		b = height / 2;
		if (((mousex - cenx) * (mousex - cenx) / (a * a) + (mousey - ceny)
				* (mousey - ceny) / (b * b)) > 1)
			return false;
		
		// A span of 360 or more covers every angle once the point is inside the ellipse.
		if (eaa >= 360) 
			return true;
		
		// end angle
		eaa += sa;
		// Angle in degrees in 0..360 after the shift below.
		ang = Math.atan2( mousey - ceny,cenx - mousex );
		if(ang < 0)
			ang += 2 * Math.PI;			
		ang *= (180 / Math.PI);
		// Example: sa 300 and eaa 90 give an end of 390, reduced to 30; since 300 > 30 it goes
		// back to 390, and an angle of 10 fails at first but matches as 370.
		sa %= 360;
		eaa %= 360;
		
		if (sa > eaa)
			eaa += 360;
		
		if (ang >= sa && ang <= eaa)
			return true;
		ang += 360;
		if (ang >= sa && ang <= eaa)
			return true;
	
		
		
		return false;
	}
	
	
	/*
	 * Reorders the children at depth dim using the index sequence seq.
	 */
	public void reorder(int[] seq, int dim) {
		int n;
		MultiDimData[] mDimData;

		// Permutes only the nodes at depth dim. Example: seq {2, 0, 1} gives children old2, old0,
		// old1; seq needs one valid index for each child, and repeated indices leave a child in
		// two slots.
		if (level < dim) {
			for (n = 0; n < multiData.length; n++)
				multiData[n].reorder(seq, dim);
		} else {
			mDimData = new MultiDimData[multiData.length];
			for (n = 0; n < multiData.length; n++)
				mDimData[n] = multiData[seq[n]];
			multiData = mDimData;
		}
	}

	abstract public void prepare_stacklabel(boolean is_primary);

	abstract public void prepare_label(boolean is_primary);

	abstract public void prepare_secondary_label(boolean is_primary);

	abstract public void prepare_label(boolean is_primary, MultiDimData secData);

	abstract public void prepare_label3D(boolean is_primary);

	abstract public void prepare_secondary_label3D(boolean is_primary);

	abstract public void prepare_stacklabel3D(boolean is_primary);

	/*
	 * Adds a new top label or reuses the next existing one.
	 */
	protected void addLabels(boolean newlabel, Point3D p, String s) {
		CString cs;

		// A new label is appended; otherwise the label at chart.toplabel_count is restyled and
		// moved, and the count advances, so repeated calls walk the existing list in order.
		if (newlabel)
			chart.topLabels.addElement(new CString(s,
					chart.topvalueLabel_font, p, chart.topvalueLabel_color, 0,
					chart.topvalueLabel_angle));
		else {
			cs = (CString) chart.topLabels
					.elementAt(chart.toplabel_count);
			cs.setFont(chart.topvalueLabel_font,
					chart.topvalueLabel_angle);
			cs.setColor(chart.topvalueLabel_color);
			cs.setString(s);
			cs.setpos(p);
			chart.toplabel_count++;
		}
	}

	/*
	 * Same as addLabels, for the secondary top labels.
	 */
	protected void addLabels2(boolean newlabel, Point3D p, String s) {
		CString cs;

		// Same reuse scheme, using the secondary font, colour, angle and toplabel2_count.
		if (newlabel)
			chart.topLabels2.addElement(new CString(s,
					chart.topvalueLabel2_font, p,
					chart.topvalueLabel2_color, 0,
					chart.topvalueLabel2_angle));
		else {
			cs = (CString) chart.topLabels2
					.elementAt(chart.toplabel2_count);
			cs.setFont(chart.topvalueLabel2_font,
					chart.topvalueLabel2_angle);
			cs.setColor(chart.topvalueLabel2_color);
			cs.setString(s);
			cs.setpos(p);
			chart.toplabel2_count++;
		}
	}
}
