/*
 * Adapts one shared Chart, held in the chart field, to the ILegend and IAxis interfaces through
 * the inner classes CLegend and CAxis. Every getter reads the chart and every setter writes to it
 * directly, so the adapters hold no copies of chart settings. A CLegend picks the primary or
 * secondary legend on each call from its isPrimary flag. A CAxis passes its axisId to per-axis
 * chart calls and uses columnIndex only to pick a data format. CAxis setters that change scale,
 * origin, log or date display then call setrepaint(true), and a per-axis flag ties setOffset to
 * later setMinScale and setMaxScale calls.
 */
package sellerio.ChartAPI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.io.Externalizable;

import sellerio.chart.Area;
import sellerio.chart.Chart;
import sellerio.chart.Legend;
import sellerio.chartviewer.IChartHolder;
import sellerio.util.IAxis;
import sellerio.util.IFormat;
import sellerio.util.ILabel;
import sellerio.util.ILegend;
import sellerio.util.IMapConstants;
import sellerio.util.IText;
import sellerio.util.ITextString;
import sellerio.util.Position;

public abstract class QbChartBasic extends QbChartPanel implements
		ActionListener, IMiscConstants, IMapConstants, Externalizable,
		IChartHolder {

	/**
	 * Both inner adapters look this field up on every call, so reassigning it points existing
	 * adapters at the new chart, except for text objects already returned by CLegend.gethText.
	 */
	protected Chart chart;
	int width = 500;
	int height = 375;

	// The implementation of the interface ILegend

	class CLegend implements ILegend {
		/**
		 * When true, methods use chart.legend and the unsuffixed legend calls; when false, they
		 * use chart.legend2 and the calls ending in 2.
		 */
		boolean isPrimary;

		CLegend(boolean primary) {
			isPrimary = primary;
		}

		public final IText gethText() {
			// The legend is resolved once here and captured, so the returned IText keeps editing
			// this Legend object even if chart.legend or chart.legend2 is later replaced.
			final Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return new IText() {
				// The legend text color
				public final Color getColor() {
					return l.getfontColor();
				}

				public final void setColor(Color c) {
					l.setfontColor(c);
				}

				// The legend text font
				public final Font getFont() {
					return l.getFont();
				}

				public final void setFont(Font f) {
					// Passes the legend's current angle back in, so changing the font leaves the
					// rotation as it was.
					l.setFont(f, l.getAngle());
				}

				// The legend text angle in degree
				public final int getAngle() {
					return l.getAngle();
				}

				public final void setAngle(int angle) {
					l.setAngle(angle);
				}

			};
		}

		// Whether the legend is visible or not
		public boolean isVisible() {
			return (isPrimary) ? chart.getLegendState() : chart
					.getLegendState2();
		}

		public final void setVisible(boolean b) {
			if (isPrimary) {
				chart.setLegendState(b);
			} else {
				chart.setLegendState2(b);
			}
		}

		// The appearance (Background style of the legend)
		public final int getAppearance() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBackground().getAppearance();
		}

		public final void setAppearance(int x) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBackground().setAppearance(x);
		}

		// The position of the legend
		public final Position getPosition() {
			if (isPrimary) {
				// Builds a new Position on each call, so changing the returned object does not
				// move the legend; call setPosition to apply a change.
				return new Position(chart.getLegendXOffset(), chart
						.getLegendYOffset());
			} else {
				return new Position(chart.getLegendXOffset2(), chart
						.getLegendYOffset2());
			}
		}

		public final void setPosition(Position p) {
			if (isPrimary) {
				chart.setLegendXOffset(p.getX());
				chart.setLegendYOffset(p.getY());
			} else {
				chart.setLegendXOffset2(p.getX());
				chart.setLegendYOffset2(p.getY());
			}
		}

		// The depth of the legend background
		public final int getDepth() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBackground().depth;
		}

		public final void setDepth(int x) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBackground().depth = x;
		}

		// The layout of the legend (1 when the legend layout flag is set, else 0)
		public final int getLayout() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			// Turns the boolean layout flag into an int: true gives 1 and false gives 0.
			return (l.getLayout()) ? 1 : 0;
		}

		public final void setLayout(int x) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			// Only the value 1 sets the flag; 0, 2 or -1 all clear it, so a value read from
			// getLayout round-trips but other ints collapse to false.
			l.setLayout(x == 1);
		}

		// Whether the background of the legend is visible
		public final boolean isBackgroundVisible() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBackground().drawArea;
		}

		public final void setBackgroundVisible(boolean b) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBackground().drawArea = b;
		}

		// It sets/gets the background color that is visible
		public final Color getBackgroundColor() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBackground().areaColor;
		}

		public final void setBackgroundColor(Color c) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBackground().areaColor = c;
		}

		// It sets/gets the border color
		public final Color getBorderColor() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBorder().areaColor;
		}

		public final void setBorderColor(Color c) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBorder().areaColor = c;
		}

		// Whether the border is visible or not
		public final boolean isBorderVisible() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getBorder().drawBorder;
		}

		public final void setBorderVisible(boolean b) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.getBorder().drawBorder = b;
		}

		// The border thickness is not supported: always 0, setting is ignored
		public final int getBorderThickness() {
			return 0;
		}

		public final void setBorderThickness(int x) {

		}

		// Whether the labels for the legend are reversed

		public final boolean areLabelsReversed() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.getReverse();
		}

		public final void setLabelsReversed(boolean b) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.setReverse(b);
		}

		// It sets/gets the legend items that are turned on or off for the
		// series

		public final boolean[] areItemsHidden(int colIndex) {
			// Ignores isPrimary: both legends read and write the same per-column item flags
			// through colIndex.
			return chart.getLegendItems(colIndex);
		}

		public final void setItemsHidden(int colIndex, boolean[] b) {
			chart.setLegendItems(colIndex, b);
		}

		// Relative width in terms of the full chart
		public final float getRelativeWidth() {
			Area area = chart.legend.area;
			// The double cast makes this a floating division, and Math.abs allows p2 to lie left
			// of p1; for example p1.x = 100, p2.x = 300 and winWidth = 500 give 200 / 500 = 0.4.
			// Only chart.legend's area is measured.
			return (float) (Math.abs((double) (area.p2.x - area.p1.x)) / chart.winWidth);
		}

		public final void setRelativeWidth(float width) {
			// Always throws, whatever the value, so callers can read the legend's relative size
			// but never set it.
			throw new IllegalArgumentException(
					"Resizing not enabled for legend.");
		}

		// Relative height in terms of the full chart
		public final float getRelativeHeight() {
			Area area = chart.legend.area;
			return (float) (Math.abs((double) (area.p2.y - area.p1.y)) / chart.winHeight);
		}

		public final void setDrawSymbols(boolean drawSym) {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			l.drawSymbols(drawSym);
		}

		public final boolean areSymbolsDrawn() {
			Legend l = (isPrimary) ? chart.legend : chart.legend2;
			return l.areSymbolsDrawn();
		}

		public final void setRelativeHeight(float height) {
			throw new IllegalArgumentException(
					"Resizing not enabled for legend.");
		}

	}

	// The implementation of the interface IAxis

	class CAxis implements IAxis {
		/**
		 * Passed to every per-axis chart call; the checks below treat 0 as the X axis and 1 as the
		 * Y axis.
		 */
		int axisId;
		/**
		 * Used only by the label format lookup, to choose between secondary data, extra axis data
		 * and column data.
		 */
		int columnIndex;
		/**
		 * Set once setOffset has run and never cleared, after which min and max scale changes stop
		 * turning automatic origin back on.
		 */
		boolean isOffsetCalled = false;

		CAxis(int axisId, int columnIndex) {
			this.axisId = axisId;
			this.columnIndex = columnIndex;
		}

		// The axis color
		public final Color getColor() {
			// Color, arrowhead and thickness take no axisId, so setting them through any CAxis
			// changes them for every axis.
			return chart.getAxisColor();
		}

		public final void setColor(Color c) {
			chart.setAxisColor(c);
		}

		// Whether the axis has Arrow Head
		public final boolean hasArrowhead() {
			return chart.getArrowState();
		}

		public final void setArrowhead(boolean b) {
			chart.setArrowState(b);
		}

		// Thickness of the axis
		public final int getThickness() {
			return chart.getAxisThickness();
		}

		public final void setThickness(int t) {
			chart.setAxisThickness(t);
		}

		// Whether the axis is visible or not.
		public final boolean isVisible() {
			return chart.getAxisState(axisId);
		}

		public final void setVisible(boolean b) {
			chart.setAxisState(axisId, b);
		}

		// Whether to autoscale the axis or not.
		public final boolean isScaleAutomatic() {
			return chart.getAxisAutoScale(axisId);
		}

		public final void setScaleAutomatic(boolean b) {
			chart.setAxisAutoScale(axisId, b);
			// Scale-related setters call setrepaint(true) after the chart update; the style
			// setters above do not.
			setrepaint(true);
		}

		// Whether the axis labels are displayed as dates.
		public final boolean isDisplayLabelAsDate() {
			return chart.getAxisDisplayLabelAsDate(axisId);
		}

		public final void setDisplayLabelAsDate(boolean b) {
			chart.setAxisDisplayLabelAsDate(axisId, b);
			setrepaint(true);
		}

		// Whether the autoscaling is to be applied to the origin as well or
		// not.
		public final boolean isOriginAutomatic() {
			return chart.getAxisAutoOrigin(axisId);
		}

		public final void setOriginAutomatic(boolean b) {
			chart.setAxisAutoOrigin(axisId, b);
			setrepaint(true);
		}

		// Whether the axis is represented by the Logarithmic scale
		public final boolean isLogScale() {
			return chart.getAxisLogScale(axisId);
		}

		public final void setLogScale(boolean b) {
			chart.setAxisLogScale(axisId, b);
			setrepaint(true);
		}

		public final boolean isShowLogValue() {
			return chart.isShowLogValue(axisId);
		}

		public final void setShowLogValue(boolean b) {
			chart.setShowLogValue(axisId, b);
			setrepaint(true);
		}

		public final double getBaseForLog() {
			return chart.getBaseForLog(axisId);
		}

		public final void setBaseForLog(double b) {
			chart.setBaseForLog(axisId, b);
			setrepaint(true);
		}

		public final ITextString gethTitle() {

			return new ITextString() {
				// The axis title string
				public final String getValue() {
					return chart.getAxisTitle(axisId);
				}

				public final void setValue(String value) {
					chart.setAxisTitle(value, axisId);
				}

				// The axis title color
				public final Color getColor() {
					return chart.getAxisTitleColor(axisId);
				}

				public final void setColor(Color c) {
					chart.setAxisTitleColor(c, axisId);
				}

				// The axis title font
				public final Font getFont() {
					return chart.getAxisTitleFont(axisId);
				}

				public final void setFont(Font f) {
					// Reuses this title's current angle so only the font changes.
					chart.setAxisTitleFont(axisId, f, getAngle());
				}

				// The axis title angle in degree
				public final int getAngle() {
					return chart.getAxisTitleAngle(axisId);
				}

				public void setAngle(int angle) {
					// Mirrors setFont: the font is reread and passed back so only the angle
					// changes, since the chart stores both in one call.
					chart.setAxisTitleFont(axisId, getFont(), angle);
				}

				// Horizontal and vertical offsets of the axis title
				public final Dimension getOffset() {
					return new Dimension(chart.getAxisTitle_HOffset(axisId),
							chart.getAxisTitle_VOffset(axisId));
				}

				public final void setOffset(Dimension offset) {
					// The Dimension carries two offsets: width becomes the horizontal offset and
					// height the vertical one.
					chart.setAxisTitle_HOffset(axisId, offset.width);
					chart.setAxisTitle_VOffset(axisId, offset.height);
				}

				public final Position getPosition() {

					// Axis titles are placed only by offsets, so both position methods always
					// throw.
					throw new IllegalArgumentException(
							"Get position not supported for axis title.");
				}

				public final void setPosition(Position pos) {
					throw new IllegalArgumentException(
							"Set position not supported for axis title.");
				}

			};

		}

		// Axis labels or ticker labels

		public final ILabel gethLabel() {

			return new ILabel() {

				public final Color getColor() {
					return chart.getLabelColor(axisId);
				}

				public final void setColor(Color c) {
					chart.setLabelColor(axisId, c);
				}

				public final Font getFont() {
					return chart.getTickerFont(axisId);
				}

				public void setFont(Font f) {
					// The ticker font and angle are set together, so the current angle is read and
					// passed back.
					chart.setTickerFont(axisId, f, chart.getTickerAngle(axisId));
				}

				public final int getAngle() {
					return chart.getTickerAngle(axisId);
				}

				public void setAngle(int angle) {
					chart
							.setTickerFont(axisId,
									chart.getTickerFont(axisId), angle);
				}

				public final boolean isVisible() {
					return chart.getTickerLabelState(axisId);
				}

				public final void setVisible(boolean b) {
					chart.setTickerLabelState(axisId, b);
				}

				public final Dimension getOffset() {
					// Width carries the ticker displacement and height the ticker width; setOffset
					// splits them the same way.
					return new Dimension(
							chart.getTickerDisplacement(axisId), chart
									.getTickerWidth(axisId));
				}

				public final void setOffset(Dimension offset) {
					chart.setTickerDisplacement(axisId, offset.width);
					chart.setTickerWidth(axisId, offset.height);
				}

				// Column -1 is the secondary data, columns above 3 map to the
				// extra axis data, the rest to the column data
				public final IFormat getFormat() {
					// For example, columnIndex 5 with axisData present reads axisData[1]. Indexes
					// 0 to 3, or any index when the matching secondary or axis data is null, fall
					// through to colData[columnIndex].
					if (columnIndex == -1 && chart.secData != null)
						return chart.secData.dataFormat;
					if (columnIndex > 3 && chart.axisData != null)
						return chart.axisData[columnIndex - 4].dataFormat;
					return chart.colData[columnIndex].dataFormat;
				}

				public final void setFormat(IFormat f) {
					// Uses the same branch order as getFormat, so a format set here is the one
					// getFormat later returns.
					if (columnIndex == -1 && chart.secData != null)
						chart.secData.dataFormat = f;
					else if (columnIndex > 3 && chart.axisData != null)
						chart.axisData[columnIndex - 4].dataFormat = f;
					else
						chart.colData[columnIndex].dataFormat = f;
				}

			};
		}

		// Gets/Sets the number of rows used to represent axis labels. It
		// applies to the X axis only.
		
		public final int getLabelRowCount() {
			if (axisId == 0)
				return chart.get_xlabelrow();
			// For any axis other than X, -1 is returned instead of a row count, while the setter
			// throws for the same axes.
			return -1;
		}

		public final void setLabelRowCount(int numRows) {
			if (axisId == 0)
				chart.set_xlabelrow(numRows);
			else
				throw new IllegalArgumentException(
						"Rows applicable only to X axis.");
		}

		// Whether to draw the axis labels outside the plot area for
		// X and Y axes only.
		public final boolean isLabelOutsidePlotArea() {
			if (axisId == 0 || axisId == 1)
				return chart.isLabelOutsidePlotArea(axisId);
			// Axes other than 0 and 1 always report false, and the setter below silently ignores
			// them.
			return false;
		}

		public final void setLabelOutsidePlotArea(boolean b) {
			if (axisId == 0 || axisId == 1)
				chart.setLabelOutsidePlotArea(axisId, b);
		}

		// Whether the axis tickers are visible or not
		public final boolean areTickersVisible() {
			return chart.getTickerLineState(axisId);
		}

		public final void setTickersVisible(boolean b) {
			chart.setTickerLineState(axisId, b);
		}

		// The axis ticker color
		public final Color getTickerColor() {
			return chart.getTickerColor(axisId);
		}

		public final void setTickerColor(Color c) {
			chart.setTickerColor(axisId, c);
		}

		// The axis grid color
		public final Color getGridColor() {
			return chart.getGridColor(axisId);
		}

		public final void setGridColor(Color c) {
			chart.setGridColor(axisId, c);
		}

		// Thickness of the grid
		public final int getGridThickness() {
			return chart.getGridThickness(axisId);
		}

		public final void setGridThickness(int t) {
			chart.setGridThickness(axisId, t);
		}

		// Whether the grid is visible or not
		public final boolean isGridVisible() {
			return chart.getGridState(axisId);
		}

		public final void setGridVisible(boolean b) {
			chart.setGridState(axisId, b);
		}

		// Whether the grid is aligned with the tickers
		public final boolean isGridAlignedWithTicker() {
			// Grid alignment and front drawing take no axisId, so they are chart-wide like the
			// axis color.
			return chart.isGridAlignedWithTicker();
		}

		public final void setGridAlignedWithTicker(boolean b) {
			chart.setGridAlignedWithTicker(b);
		}

		// Whether the grid is drawn in front of the plot
		public final boolean isGridInFront() {
			return chart.isGridInFront();
		}

		public final void setGridInFront(boolean b) {
			chart.setGridInFront(b);
		}

		// Gets/Sets the minimum scale
		public final Number getMinScale() {
			return new Double(chart.getAxisMinScale(axisId));
		}

		public final void setMinScale(Number minScale) {
			chart.setAxisMinScale(axisId, minScale.doubleValue());
			// Until setOffset has run, giving an explicit minimum also turns automatic origin on;
			// that inner setter repaints too, so setrepaint(true) can be called twice.
			if (!isOffsetCalled && !isOriginAutomatic())
				setOriginAutomatic(true);
			setrepaint(true);
		}

		// Gets/Sets the maximum scale
		public final Number getMaxScale() {
			return new Double(chart.getAxisMaxScale(axisId));
		}

		public final void setMaxScale(Number maxScale) {
			chart.setAxisMaxScale(axisId, maxScale.doubleValue());
			// Same rule as setMinScale: after setOffset, the user origin stays in force when the
			// maximum changes.
			if (!isOffsetCalled && !isOriginAutomatic())
				setOriginAutomatic(true);
			setrepaint(true);
		}

		// Gets/Sets the scale step size
		public final Number getScaleStep() {
			return new Double(chart.getAxisStepSize(axisId));
		}

		public final void setScaleStep(Number step) {
			chart.setAxisStepSize(axisId, step.doubleValue());
			setrepaint(true);
		}

		// The user defined origin of the axis. It is applicable for the X
		// and Y axes only.
		public final Number getOffset() {
			if (axisId == 0)
				return new Double(chart.getUserOriginX());
			if (axisId == 1)
				return new Double(chart.getUserOriginY());
			return new Double(0);
		}

		public final void setOffset(Number num) {
			// Set before the axis check, so a call on an axis other than X or Y still marks the
			// flag and turns automatic origin off before it throws.
			isOffsetCalled = true;
			if (isOriginAutomatic())
				setOriginAutomatic(false);
			if (axisId == 0)
				chart.setUserOriginX(num.doubleValue());
			else if (axisId == 1)
				chart.setUserOriginY(num.doubleValue());
			else
				throw new IllegalArgumentException(
						"Offset applicable only to X and Y axes.");
			setrepaint(true);
		}

		// Gets the original Ticker labels, or the formatted labels if
		// requested.

		public final Object[] getOriginalTickerLabels(boolean formatedLabel) {
			if (!chart.isComputed()) {
				// Validates first if the chart is not computed yet, so ticker labels exist before
				// they are read.
				chart.validatePosition();
			}
			return chart.getOriginalTickerLabels(axisId, formatedLabel);

		}

		// Gets the count of original Ticker labels.

		public final int getTickerLabelsCount() {
			// Skips the isComputed and validatePosition step, so it counts whatever labels the
			// chart holds at the time of the call.
			return chart.getOriginalTickerLabels(axisId, false).length;
		}

		// Set the Ticker labels
		public final void setTickerLabels(String[] label) {
			chart.setTickerLabels(axisId, label);
		}

	}

}
