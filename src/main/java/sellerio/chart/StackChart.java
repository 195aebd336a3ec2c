/*
 * Hit-tests a click at (`x`, `y`) against the line segments joining consecutive non-empty data
 * points. It returns the cell whose incoming segment contains the point, or null. Stored point y
 * values are flipped with `g2.height - y` before testing.
 */
package sellerio.chart;

public class StackChart {
	/** Select a line
	 */
	static public MultiDimData selectLine(
		CGraphics g2, int x, int y, MultiDimData ds, int []iDim, int iStack)
	{
		int series, category, stack;
		// With `iStack` 2, cells are indexed [category][series], with `iDim[0]` categories and
		// `iDim[1]` series; one line is drawn per series.
		if (iStack == 2) {
			for (series = 0; series < iDim[1]; series++) {
				Point3D point0 = null;
				for (category = 0; category < iDim[0]; category++) {
					MultiDimData cat = ds.multiData[category].multiData[series];
					// An empty cell breaks the line, so no segment is tested across the gap.
					if (cat.plotData.isEmpty()) {
						point0 = null;
						continue;
					}
					Point3D point = cat.point;
					if (point0 != null) {
						if (g2.chart.selectStep == null || !g2.chart.selectStep[series]) {
							if (Line.pickLine(
								point0.x, g2.height - point0.y,
								point.x, g2.height - point.y,
								x, y))
								return cat;
						} else {
							// A step line runs flat from the previous point to `sx`, vertically at
							// `sx`, then flat to the current point. For example, with a ratio of
							// 0.5 from x=10 to x=30, `sx` is 20.
							double stepLineRatio = g2.chart.getStepLineRatio2();
							int sx = point0.x + (int) ((point.x - point0.x) * stepLineRatio);
							if (Line.pickLine(
								point0.x, g2.height - point0.y,
								sx, g2.height - point0.y,
								x, y) || Line.pickLine(
									sx, g2.height - point0.y,
									sx, g2.height - point.y,
									x, y) || Line.pickLine(
										sx, g2.height - point.y,
										point.x, g2.height - point.y,
										x, y))
								return cat;
						}
					}
					point0 = point;
				}
			}
			return null;
		}
		// Otherwise cells are indexed [series][category][stack], with one line per series and
		// stack running across the categories.
		for (series = 0; series < iDim[0]; series++) {
			for (stack = 0; stack < iDim[2]; stack++) {
				Point3D point0 = null;
				for (category = 0; category < iDim[1]; category++) {
					MultiDimData sr = ds.multiData[series].multiData[category].multiData[stack];
					if (sr.plotData.isEmpty()) {
						point0 = null;
						continue;
					}
					Point3D point = sr.point;
					if (point0 != null && Line.pickLine(
						point0.x, g2.height - point0.y,
						point.x, g2.height - point.y,
						x, y))
							return sr;
					point0 = point;
				}
			}
		}
		return null;
	}
	
	
}
