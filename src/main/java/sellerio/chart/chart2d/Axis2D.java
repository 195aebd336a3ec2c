/*
 * Draws an axis for flat charts: the axis line or band, its tick labels and its title, placed from
 * the start and end points, origin and ticker extents held by the base Axis. drawAxis calls
 * drawTicker first, so the ticker's min and max points are current before drawAxisTitle reads them
 * for positioning. The wall, grid, vertex and ticker setters inherited from Axis are empty here,
 * and the face-list getters return null.
 */
package sellerio.chart.chart2d;

import java.awt.Color;
import java.awt.Point;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;

public class Axis2D extends Axis {
	/**
	 * When true, each title is placed on the opposite side of the axis from its default position.
	 */
	public boolean doSwap;

	public Axis2D(int orient, CString title, boolean is3D) {
		super(orient, title, is3D);
		grid = new Grid2D(orient, is3D);
		ticker = new Ticker2D(this);
	}

	public Object getFaceList() {
		return null;
	}

	public Object getFaceList(int iIndex) {
		return null;
	}

	public void setWallColor(Object c, Color iColor) {
	}

	public void setTicker(Object c, Object[] iLabels, Point3D[] iPoints, boolean iFlag, ColData iColData) {
	}

	public void setTicker(Object c, int iStart, int iEnd) {
	}

	public void setVertex(Object c, Object iVertex) {
	}

	public void setAxisGridY(Object c, StepSize iStepSize, int iNumIntervals, int iMin, int iMax, ColData iColData) {
	}

	public void setAxisGridY(Object c, StepSize iStepSize, int iNumIntervals, int iMin, int iMax, ColData iColData, int iStart, int iEnd) {
	}

	public void setAxisGridX(Object c, StepSize iStepSize, int iNumIntervals, int iMin, int iMax, ColData iColData) {
	}

	public void setAxisGridX(Object c, StepSize iStepSize, int iNumIntervals, int iMin, int iMax, ColData iColData, int iStart, int iEnd) {
	}

	public void setAxisGridZ(Object c, StepSize iStepSize, int iNumIntervals, int iMin, int iMax, ColData iColData) {
	}

	public void setXWall(Object c, int iNumIntervals, int iMinZ, int iMaxZ, Color iColor) {
	}

	public void setYWall(Object c, int iNumIntervals, int iMinZ, int iMaxZ, Color iColor) {
	}

	public void setSWall(Object c, int iNumIntervals, int iMinZ, int iMaxZ, Color iColor) {
	}

	public void setZWall(Object c, int iNumIntervals, int iMinY, int iMaxY, Color iColor) {
	}

	public void setFaceState() {
	}

	public void drawTicker(CGraphics g) {
		if (ticker.label != null && showTitleTicker)
			ticker.draw(g);
		else {
			// When no ticker is drawn in 2D, its min point is reset to the origin so that title
			// placement does not read stale extents.
			if (!is3D)
				ticker.minp = new Point(xorigin, yorigin);
		}
	}

	public void drawAxis(CGraphics g) {
		drawTicker(g);

		// The magnitude of thickness picks a thin line or a thick one; its sign picks a filled
		// band (negative) or drawAxisPart shapes (positive).
		int at = Math.abs(thickness);

		if (bshow) {
			g.setColor(color);
			if (!is3D) {
				if (at == 1)
					g.fillArea(startp.x, startp.y, endp.x, endp.y, 1);
				else {
					// Half width of the band. For example, thickness -5 gives at 5 and b_at 2, so
					// a horizontal band spans startp.y-2 to startp.y+2.
					int b_at = at / 2;

					if (orient == 0) {
						if (thickness < 0)
							g.fillArea(startp.x, startp.y - b_at, endp.x, startp.y + b_at, 1);
						else {
							// arrowType 2 draws the part from both ends; 0 draws it from start to
							// end, and any other value from end to start.
							if (arrowType == 2) {
								drawAxisPart(g, startp, endp, true);
								drawAxisPart(g, endp, startp, true);
							} else {
								if (arrowType == 0)
									drawAxisPart(g, startp, endp, false);
								else
									drawAxisPart(g, endp, startp, false);
							}
						}
					} else {
						if (thickness < 0)
							g.fillArea(endp.x - b_at,//start x
									endp.y,//start y
									endp.x + b_at,//end x
									startp.y,//end y
									1);
						else {
							if (arrowType == 2) {
								drawAxisPart(g, startp, endp, true);
								drawAxisPart(g, endp, startp, true);
							} else {
								// On this branch an x axis placed at the top is also drawn from
								// end to start, as are arrow types other than 0.
								if (arrowType == 0 && !xAtTop)
									drawAxisPart(g, startp, endp, false);
								else
									drawAxisPart(g, endp, startp, false);
							}
						}
					}
				}
			}
		}

		drawAxisTitle(g);
	}

	public void drawAxisTitle(CGraphics g) {
		if (!title.bshow)
			return;

		if (!is3D) {
			if (orient == 0) {
				if (title.automatic)
					title.setDirection(0);
				if (doSwap) {

					title.setPlacement(1);
					title.setpos(new Point3D(
							(startp.x + endp.x) / 2 + titlevoffset,
							ticker.maxp.y - titleoffset,
							0));
				} else {
					title.setPlacement(3);
					// The title y is titleoffset less than the smaller of ticker.minp.y and
					// yorigin, or than yorigin alone when minp.y is 0 or negative; for example,
					// minp.y 180 and yorigin 200 give 180 - titleoffset.
					title.setpos(new Point3D(
							(startp.x + endp.x) / 2 + titlevoffset,
							(ticker.minp.y <= 0 ? yorigin : Math.min(ticker.minp.y, yorigin)) - titleoffset,
							0));
				}

			} else if (orient == 3) {
				// A vertical orient-3 axis gets a 90-degree title beside the ticker; otherwise it
				// is handled like a horizontal axis with an unrotated title.
				if (startp.x == endp.x) {
					if (title.automatic)
						title.setAngle(90);
					title.setPlacement(4);
					if (doSwap) {
						title.setpos(new Point3D(
								ticker.minp.x + titleoffset,
								(startp.y + endp.y) / 2 + titlevoffset,
								0));
					} else {
						title.setpos(new Point3D(
								ticker.maxp.x + titleoffset + 10,
								(startp.y + endp.y) / 2 + titlevoffset,
								0));
					}

				} else {
					if (title.automatic)
						title.setAngle(0);

					if (doSwap) {
						title.setpos(new Point3D(
								(startp.x + endp.x) / 2 + titleoffset,
								ticker.minp.y + titlevoffset,
								0));
						title.setPlacement(3);
					} else {
						title.setpos(new Point3D(
								(startp.x + endp.x) / 2 + titleoffset,
								ticker.maxp.y + titlevoffset,
								0));
						title.setPlacement(1);
					}
				}
			} else //Y Axis
			{
				if (title.automatic)
					title.setAngle(90);
				title.setPlacement(4);
				if (doSwap) {
					title.setpos(new Point3D(
							ticker.maxp.x - titleoffset + 10,
							(startp.y + endp.y) / 2 + titlevoffset,
							0));
				} else {
					// Same fallback as the horizontal case, but on x: the title x is titleoffset
					// less than the smaller of ticker.minp.x and xorigin.
					title.setpos(new Point3D(
							(ticker.minp.x <= 0 ? xorigin : Math.min(ticker.minp.x, xorigin)) - titleoffset,
							(startp.y + endp.y) / 2 + titlevoffset,
							0));
				}
			}
		}
		// In 3D no position is set here, so the title draws wherever it was last positioned.
		title.draw(g);
	}

	public void drawFrameWall(CGraphics g) {
	}
}
