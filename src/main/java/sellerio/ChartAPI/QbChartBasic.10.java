/*
 * An abstract chart panel that wraps a Chart and exposes its settings through small inner adapter
 * classes. CMouseEventSet forwards mouse-gesture settings to the ViewPanel in vpanel. CPopupMenu
 * and CZoomInfo read and write state on the chart and on the object returned by its
 * getPreprocInfo. CSpreadSheetListener copies edits from a spreadsheet model back into the chart.
 * The inner classes keep no state of their own and read the outer fields on every call, so vpanel,
 * chart and spreadSheet must be assigned before their methods run, and a replaced chart is seen by
 * every adapter at once.
 */
package sellerio.ChartAPI;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import java.sql.Timestamp;
import java.util.Date;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chartviewer.IChartHolder;
import sellerio.chartviewer.ViewPanel;
import sellerio.util.IMapConstants;
import sellerio.util.IMouseEventSet;
import sellerio.util.IPopupMenu;
import sellerio.util.ISpreadSheetModel;
import sellerio.util.ISpreadSheetModelListener;
import sellerio.util.IZoomInfo;
import sellerio.util.SpreadSheetModelEvent;

/**
 * Holds the wrapped chart, its view panel and a spreadsheet model as fields shared by the inner
 * adapter classes, which are non-static and so reach these fields through the enclosing instance.
 */
public abstract class QbChartBasic extends QbChartPanel implements
		ActionListener, IMiscConstants, IMapConstants, Externalizable,
		IChartHolder {
	/**
	 * The chart being wrapped up
	 */
	protected Chart chart;

	/**
	 * Starts as null, and every CMouseEventSet method dereferences it without a check, so it must
	 * be assigned before any mouse setting is read or written, or a NullPointerException follows.
	 */
	ViewPanel vpanel = null;

	/**
	 * Forwards each call straight to vpanel, so the settings live in the view panel and survive
	 * any change to chart; each gesture is described by an enabled flag, a mouse modifier and a
	 * click count.
	 */
	class CMouseEventSet implements IMouseEventSet {
		/**
		 * checks if drag is enabled.
		 * 
		 * @return true if drag is enabled, false otherwise
		 */
		public final boolean isDragEnabled() {
			return vpanel.isDragEnabled();
		}

		/**
		 * sets if drag is enabled
		 * 
		 * @param b
		 *            true if drag is enabled, otherwise false
		 */
		public final void setDragEnabled(boolean b) {
			vpanel.setDragEnabled(b);
		}

		/**
		 * gets the drag modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getDragModifier() {
			return vpanel.getDragModifier();
		}

		/**
		 * sets the drag's mouse modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setDragModifier(int m) {
			vpanel.setDragModifier(m);
		}

		/**
		 * gets the drag mouse's click count
		 * 
		 * @return number of times to click mouse
		 */
		public final int getDragClickCount() {
			return vpanel.getDragClickCount();
		}

		/**
		 * sets the number of times to click mouse
		 * 
		 * @param c
		 *            click count
		 */
		public final void setDragClickCount(int c) {
			vpanel.setDragClickCount(c);
		}

		/**
		 * checks whether resize is enabled
		 * 
		 * @return resize enabled
		 */
		public final boolean isResizeEnabled() {
			return vpanel.isResizeEnabled();
		}

		/**
		 * sets if resize is enabled
		 * 
		 * @param b
		 *            true if resize is enabled
		 */
		public final void setResizeEnabled(boolean b) {
			vpanel.setResizeEnabled(b);
		}

		/**
		 * get the resize modifer
		 * 
		 * @return mouse modifier
		 */
		public final int getResizeModifier() {
			return vpanel.getResizeModifier();
		}

		/**
		 * set the resize modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setResizeModifier(int m) {
			vpanel.setResizeModifier(m);
		}

		/**
		 * get resize click count
		 * 
		 * @return number of mouse clicks
		 */
		public final int getResizeClickCount() {
			return vpanel.getResizeClickCount();
		}

		/**
		 * set resize click count
		 * 
		 * @param c
		 *            number of mouse clicks
		 */
		public final void setResizeClickCount(int c) {
			vpanel.setResizeClickCount(c);
		}

		/**
		 * check if canvas resize is enabled
		 * 
		 * @return true if canvas resize is enabled
		 */
		public final boolean isResizeCanvasEnabled() {
			return vpanel.isResizeCanvasEnabled();
		}

		/**
		 * set canvas resize enabled
		 * 
		 * @param b
		 *            true if canvas resize is enabled
		 */
		public final void setResizeCanvasEnabled(boolean b) {
			vpanel.setResizeCanvasEnabled(b);
		}

		/**
		 * get canvas resize modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getResizeCanvasModifier() {
			return vpanel.getResizeCanvasModifier();
		}

		/**
		 * set canvas resize modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setResizeCanvasModifier(int m) {
			vpanel.setResizeCanvasModifier(m);
		}

		/**
		 * get click count
		 * 
		 * @return click count
		 */
		public final int getResizeCanvasClickCount() {
			return vpanel.getResizeCanvasClickCount();
		}

		/**
		 * sets the canvas click count
		 * 
		 * @param c
		 *            click count
		 */
		public final void setResizeCanvasClickCount(int c) {
			vpanel.setResizeCanvasClickCount(c);
		}

		/**
		 * checks if forward linking is enabled
		 * 
		 * @return true if forward linking is enabled
		 */
		public final boolean isForwardLinkEnabled() {
			return vpanel.isForwardLinkEnabled();
		}

		/**
		 * set forward linking enabled
		 * 
		 * @param b
		 *            true if forward linking is enabled
		 */
		public final void setForwardLinkEnabled(boolean b) {
			vpanel.setForwardLinkEnabled(b);
		}

		/**
		 * get forward linking modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getForwardLinkModifier() {
			return vpanel.getForwardLinkModifier();
		}

		/**
		 * sets the forward linking modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setForwardLinkModifier(int m) {
			vpanel.setForwardLinkModifier(m);
		}

		/**
		 * get the forward link click count
		 * 
		 * @return click count
		 */
		public final int getForwardLinkClickCount() {
			return vpanel.getForwardLinkClickCount();
		}

		/**
		 * sets forward link click count
		 * 
		 * @param c
		 *            click count
		 */
		public final void setForwardLinkClickCount(int c) {
			vpanel.setForwardLinkClickCount(c);
		}

		/**
		 * get back link modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getBackLinkModifier() {
			// Back link has the same three settings as forward link, only declared in a different
			// order here.
			return vpanel.getBackLinkModifier();
		}

		/**
		 * set back link modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setBackLinkModifier(int m) {
			vpanel.setBackLinkModifier(m);
		}

		/**
		 * checks if back link is enabled
		 * 
		 * @return true if back link is enabled, false otherwise
		 */
		public final boolean isBackLinkEnabled() {
			return vpanel.isBackLinkEnabled();
		}

		/**
		 * sets if the back link is enabled
		 * 
		 * @param b
		 *            true if enabled
		 */
		public final void setBackLinkEnabled(boolean b) {
			vpanel.setBackLinkEnabled(b);
		}

		/**
		 * get back link click count
		 * 
		 * @return click count
		 */
		public final int getBackLinkClickCount() {
			return vpanel.getBackLinkClickCount();
		}

		/**
		 * set back link click count
		 * 
		 * @param c
		 *            click count
		 */
		public final void setBackLinkClickCount(int c) {
			vpanel.setBackLinkClickCount(c);
		}

		/**
		 * check if zoom event is enabled
		 * 
		 * @return true if zoom event is enabled
		 */
		public final boolean areZoomEventsEnabled() {
			return vpanel.areZoomEventsEnabled();
		}

		/**
		 * set zoom events enabled
		 * 
		 * @param b
		 *            true if zoom events enabled
		 */
		public final void setZoomEventsEnabled(boolean b) {
			vpanel.setZoomEventsEnabled(b);
		}

		/**
		 * get zoom modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getZoomModifier() {
			return vpanel.getZoomModifier();
		}

		/**
		 * set zoom modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setZoomModifier(int m) {
			vpanel.setZoomModifier(m);
		}

		/**
		 * get zoom click count
		 * 
		 * @return click count
		 */
		public final int getZoomClickCount() {
			return vpanel.getZoomClickCount();
		}

		/**
		 * set zoom click count
		 * 
		 * @param c
		 *            click count
		 */
		public final void setZoomClickCount(int c) {
			vpanel.setZoomClickCount(c);
		}

		/**
		 * get undo zoom modifier
		 * 
		 * @return mouse modifier
		 */
		public final int getUndoZoomModifier() {
			// Undo zoom has only a modifier and a click count here; its enabling is not set
			// through this adapter.
			return vpanel.getUndoZoomModifier();
		}

		/**
		 * set undo zoom modifier
		 * 
		 * @param m
		 *            mouse modifier
		 */
		public final void setUndoZoomModifier(int m) {
			vpanel.setUndoZoomModifier(m);
		}

		/**
		 * get undo zoom click count
		 * 
		 * @return number of clicks
		 */
		public final int getUndoZoomClickCount() {
			return vpanel.getUndoZoomClickCount();
		}

		/**
		 * set undo zoom click count
		 * 
		 * @param c
		 *            number of clicks
		 */
		public final void setUndoZoomClickCount(int c) {
			vpanel.setUndoZoomClickCount(c);
		}

	}

	/**
	 * Unlike the mouse settings, these flags are stored on chart, so they belong to whichever
	 * chart object the field holds when the call is made.
	 */
	class CPopupMenu implements IPopupMenu {
		/**
		 * check if popup menu is enabled
		 * 
		 * @return true if popup menu is enabled
		 */
		public final boolean isPopupMenuEnabled() {
			return chart.isPopupMenuEnabled();
		}

		/**
		 * set popup menu enabled
		 * 
		 * @param b
		 *            true if enabled
		 */
		public final void setPopupMenuEnabled(boolean b) {
			chart.setPopupMenuEnabled(b);
		}

		/**
		 * check if dimension popup menu is enabled
		 * 
		 * @return true if dimension popup menu is enabled
		 */
		public final boolean isDimMenuEnabled() {
			return chart.isDimMenuEnabled();
		}

		/**
		 * set dimension popup menu enabled
		 * 
		 * @param b
		 *            true of enabled, false otherwise
		 */
		public final void setDimMenuEnabled(boolean b) {
			chart.setDimMenuEnabled(b);
		}

		/**
		 * check if type popup menu is enabled
		 * 
		 * @return true if type popup menu is enabled
		 */
		public final boolean isTypeMenuEnabled() {
			return chart.isTypeMenuEnabled();
		}

		/**
		 * set type popup menu enabled
		 * 
		 * @param b
		 *            true if enabled
		 */
		public final void setTypeMenuEnabled(boolean b) {
			chart.setTypeMenuEnabled(b);
		}
	}

	/**
	 * Zoom on/off is the chart's time-chart flag, while every other setting is a field of
	 * chart.getPreprocInfo(), fetched again on each call so a replaced chart is always used.
	 */
	class CZoomInfo implements IZoomInfo {
		/**
		 * Check whether the zoom feature is enabled on the chart
		 * 
		 * @return true if enabled, false otherwise.
		 */
		public final boolean isZoomEnabled() {
			// Reports the time-chart flag directly, so a chart that was made a time chart by other
			// means reads as zoom enabled.
			return chart.isTimeChart();
		}

		/**
		 * Calling this with a parameter of true will enable the zoom feature.
		 * This feature is applicable only for data of category type : time
		 * series.
		 * 
		 * @throws IllegalArgumentException
		 *             if used in combination with category data that is not of
		 *             type time series.
		 * @param isZoomEnabled
		 *            Set to true to enable zoom and false to disable.
		 */
		public final void setZoomEnabled(boolean isZoomEnabled) {
			// The category type is checked before the flag changes; for any other type the flag is
			// left as it was and an exception is thrown, even when the argument is false.
			int cat = chart.getCategoryType();
			// 92, 91 and 93 are the time series category types
			if (cat == 92 || cat == 91
					|| cat == 93)
				chart.setTimeChart(isZoomEnabled);
			else
				throw new IllegalArgumentException(
						"Zoom can only be done on: time series data");
		}

		/**
		 * Gets the function that is used to group Category dimension values
		 * that are close enough.
		 * 
		 * @return One of the following:
		 * <br>
		 *         AGGR_SUM,AGGR_AVG,AGGR_COUNT,AGGR_MAX,AGGR_MIN
		 */
		public final int getAggregateOperator() {
			// Index 0 of aggrOp holds the primary operator and index 1 the secondary one.
			return chart.getPreprocInfo().aggrOp[0];
		}

		/**
		 * Sets the function that is used to group Category dimension values
		 * that are close enough.
		 * 
		 * @param op
		 *            must be one of the following:
		 *            <li>AGGR_SUM</li>
		 *            <li>AGGR_AVG</li>
		 *            <li>AGGR_COUNT</li>
		 *            <li>AGGR_MAX</li>
		 *            <li>AGGR_MIN</li>
		 */
		public final void setAggregateOperator(int op) {
			// Accepts only the five values 0 to 4; for example op 5 or -1 throws and leaves both
			// stored copies unchanged.
			if (op >= 0 && op < 5) {
				// The operator is written to both the preprocessing array and the chart's
				// primaryAggregate field so the two copies stay equal; setting only one would let
				// them disagree.
				chart.getPreprocInfo().aggrOp[0] = op;
				chart.primaryAggregate = op;
			} else
				throw new IllegalArgumentException("Invalid aggregate type:"
						+ op);
		}

		/**
		 * Gets function used to aggregate the secondary category dimension. The
		 * secondary dimension is one which is used inside the multi-level map.
		 * The aggregation is done on values in the level below the one being
		 * drilled down to.
		 * 
		 * @return The aggregate operator that is set.
		 */
		public final int getSecondaryAggregateOperator() {
			return chart.getPreprocInfo().aggrOp[1];
		}

		/**
		 * Sets the function used to aggregate the secondary category dimension.
		 * The secondary dimension is one which is used inside the multi-level
		 * map. The aggregation is done on values in the level below the one
		 * being drilled down to.
		 * 
		 * @param op
		 *            the operator to use.
		 */
		public final void setSecondaryAggregateOperator(int op) {
			// Same 0 to 4 range and same double write as the primary operator, here into aggrOp[1]
			// and secondaryAggregate.
			if (op >= 0 && op < 5) {
				chart.getPreprocInfo().aggrOp[1] = op;
				chart.secondaryAggregate = op;
			} else
				throw new IllegalArgumentException("Invalid aggregate type:"
						+ op);
		}

		/**
		 * Calling this with true will set the time axis scale to be linear.
		 */
		public void setLinearScale(boolean isLinear) {
			// The flag is stored first; turning it on also resets the field order of the category
			// dimension taken from a fresh ColInfo of the chart, while turning it off only clears
			// the flag and leaves the field order as it is.
			chart.getPreprocInfo().isLinear = isLinear;
			if (isLinear){
				chart.setFieldOrder(new ColInfo(chart).categoryDim, true);
			}
		}

		/**
		 * Checks whether a linear time axis scale is used
		 * 
		 * @return the state.
		 */
		public final boolean isLinearScale() {
			return chart.getPreprocInfo().isLinear;
		}

		/**
		 * Gets the lower bound - applicable only for zoom charts
		 * 
		 * @return the lower bounds of the zoom.
		 */
		public Date getLowerBound() {
			// The setter stores null or a Timestamp, which is a Date, so the cast holds for values
			// set through this class; the stored object itself is returned.
			return (Date) chart.getPreprocInfo().lBound;
		}

		/**
		 * Sets the lower bound - applicable only for zoom charts
		 * 
		 * @param lb
		 *            the lower bound of the dates
		 */
		public final void setLowerBound(Date lb) {
			Timestamp lt;
			// Null passes through and clears the bound, a Timestamp is stored as given, and any
			// other Date becomes a new Timestamp with the same millisecond time, for example a
			// Date at 1000 ms becomes a Timestamp at 1000 ms.
			if (lb == null || lb instanceof Timestamp)
				lt = (Timestamp) lb;
			else
				lt = new Timestamp(lb.getTime());
			chart.getPreprocInfo().lBound = lt;
		}

		/**
		 * Gets the upper bound for zoom charts
		 * 
		 * @return the upper bound of the zoom.
		 */
		public Date getUpperBound() {
			return (Date) chart.getPreprocInfo().uBound;
		}

		/**
		 * Sets the upper bound for zoom charts
		 * 
		 * @param ub
		 *            the upper bound of the dates
		 */
		public final void setUpperBound(Date ub) {
			Timestamp ut;
			// Follows the same conversion rule as the lower bound; there is no check that the
			// upper bound lies after the lower one.
			if (ub == null || ub instanceof Timestamp)
				ut = (Timestamp) ub;
			else
				ut = new Timestamp(ub.getTime());

			chart.getPreprocInfo().uBound = ut;
		}

		/**
		 * Get the unit of the zoom scale.
		 * 
		 * @return can be one of: IScaleConstants.SCALE_DAY
		 *         IScaleConstants.SCALE_HOUR IScaleConstants.SCALE_MILLISEC
		 *         IScaleConstants.SCALE_SECOND IScaleConstants.SCALE_MINUTE
		 *         IScaleConstants.SCALE_MONTH IScaleConstants.SCALE_WEEK
		 *         IScaleConstants.SCALE_YEAR
		 */
		public final int getScaleUnit() {
			return chart.getPreprocInfo().unit;
		}

		/**
		 * Get the interval of the scaling units
		 * 
		 * @return the interval of the unit of zoom
		 */
		public final int getScaleValue() {
			// intervalNum is held as an Integer and unboxed here, so if it is null this call
			// throws a NullPointerException.
			return chart.getPreprocInfo().intervalNum.intValue();
		}

		/**
		 * Set the scale of the days on the screen. It requires the interval and
		 * the unit eg. the equivalent to 70 Days is setScale(10, SCALE_WEEK)
		 * 
		 * @param value
		 *            the interval of the unit.
		 * @param unit
		 *            can be one of:
		 *            <li> IScaleConstants.SCALE_DAY
		 *            <li> IScaleConstants.SCALE_HOUR
		 *            <li> IScaleConstants.SCALE_MILLISEC
		 *            <li> IScaleConstants.SCALE_SECOND
		 *            <li> IScaleConstants.SCALE_MINUTE
		 *            <li> IScaleConstants.SCALE_MONTH
		 *            <li> IScaleConstants.SCALE_WEEK
		 *            <li> IScaleConstants.SCALE_YEAR
		 */
		public final void setScale(int value, int unit) {
			// Unit and value are stored without checks; for example setScale(10, SCALE_WEEK)
			// stores the unit SCALE_WEEK and an Integer of 10.
			chart.getPreprocInfo().unit = unit;
			chart.getPreprocInfo().intervalNum = new Integer(value);
		}

		/**
		 * Get the minimum unit to scale to.
		 * 
		 * @return can be one of: IScaleConstants.SCALE_DAY
		 *         IScaleConstants.SCALE_HOUR IScaleConstants.SCALE_MILLISEC
		 *         IScaleConstants.SCALE_SECOND IScaleConstants.SCALE_MINUTE
		 *         IScaleConstants.SCALE_MONTH IScaleConstants.SCALE_WEEK
		 *         IScaleConstants.SCALE_YEAR
		 */
		public final int getMinScaleUnit() {
			return chart.getPreprocInfo().lUnit;
		}

		/**
		 * Get the minimum interval of the units to scale to.
		 * 
		 * @return the minimum interval of the unit of zoom
		 */
		public final int getMinScaleValue() {
			return chart.getPreprocInfo().lInterval;
		}

		/**
		 * Set the minimum scale of the unit time on the screen. It requires the
		 * interval (unit), and the unit to scale to, eg. the equivalent to 1
		 * Hour as the minimum is setMinScale(1, SCALE_HOUR)
		 * 
		 * @param value
		 *            the interval of the unit.
		 * @param unit
		 *            can be one of:
		 *            <li> IScaleConstants.SCALE_DAY
		 *            <li> IScaleConstants.SCALE_HOUR
		 *            <li> IScaleConstants.SCALE_MILLISEC
		 *            <li> IScaleConstants.SCALE_SECOND
		 *            <li> IScaleConstants.SCALE_MINUTE
		 *            <li> IScaleConstants.SCALE_MONTH
		 *            <li> IScaleConstants.SCALE_WEEK
		 *            <li> IScaleConstants.SCALE_YEAR
		 */
		public final void setMinScale(int value, int unit) {
			// The minimum is kept as plain ints in lUnit and lInterval and is not compared with
			// the maximum or the current scale.
			chart.getPreprocInfo().lUnit = unit;
			chart.getPreprocInfo().lInterval = value;
		}

		/**
		 * Get the maxmimum unit to scale to.
		 * 
		 * @return can be one of:
		 *          IScaleConstants.SCALE_DAY
		 *          IScaleConstants.SCALE_HOUR
		 *          IScaleConstants.SCALE_MILLISEC
		 *          IScaleConstants.SCALE_SECOND
		 *          IScaleConstants.SCALE_MINUTE
		 *          IScaleConstants.SCALE_MONTH
		 *          IScaleConstants.SCALE_WEEK
		 *          IScaleConstants.SCALE_YEAR
		 */
		public final int getMaxScaleUnit() {
			return chart.getPreprocInfo().uUnit;
		}

		/**
		 * Get the maxmimum interval of the units to scale to.
		 * 
		 * @return the maximum interval of the unit of zoom
		 */
		public final int getMaxScaleValue() {
			return chart.getPreprocInfo().uInterval;
		}

		/**
		 * Set the maximum scale of the unit time on the screen. It requires the
		 * interval (unit), and the unit to scale to, eg. the equivalent to 1
		 * Day as the maximum is setMaxScale(1, SCALE_DAY)
		 * 
		 * @param value
		 *            the interval of the unit.
		 * @param unit
		 *            can be one of:
		 *            <li> IScaleConstants.SCALE_DAY
		 *            <li> IScaleConstants.SCALE_HOUR
		 *            <li> IScaleConstants.SCALE_MILLISEC
		 *            <li> IScaleConstants.SCALE_SECOND
		 *            <li> IScaleConstants.SCALE_MINUTE
		 *            <li> IScaleConstants.SCALE_MONTH
		 *            <li> IScaleConstants.SCALE_WEEK
		 *            <li> IScaleConstants.SCALE_YEAR
		 */
		public final void setMaxScale(int value, int unit) {
			// The maximum goes into uUnit and uInterval with no checks against the minimum or the
			// current scale.
			chart.getPreprocInfo().uUnit = unit;
			chart.getPreprocInfo().uInterval = value;
		}

	}

	/**
	 * The model whose edits are mirrored into the chart; the listener compares event sources
	 * against it by identity.
	 */
	ISpreadSheetModel spreadSheet;

	/**
	 * Keeps the chart in step with spreadSheet: an interior cell edit updates one record, and any
	 * other change rebuilds the chart data from the whole model.
	 */
	class CSpreadSheetListener implements ISpreadSheetModelListener {
		/**
		 * event handler for any changes to the spreadsheet
		 * 
		 * @param e
		 *            the spreadsheet event
		 */
		public void spreadSheetChanged(SpreadSheetModelEvent e) {
			// Events from any other model are ignored, so only the model currently held in
			// spreadSheet can change the chart.
			if (e.getSource() != spreadSheet)
				return;
			int row = e.getRow();
			int col = e.getColumn();
			// Row 0 and column 0 are skipped for single-record updates; an event whose row or
			// column is zero or less takes the full rebuild path instead.
			if (row > 0 && col > 0) {
				// Cells map to records row by row, minus the first row and column; with a column
				// count of 4, an edit at row 3, column 2 gives (3 - 1) * 4 + (2 - 1) = 9.
				int rowId = (row - 1) * spreadSheet.getColumnCount()
						+ (col - 1);
				// Only slot 2 of the record receives the new cell value, the other slots keep what
				// they held, and the record is written back at the same index through setRecord.
				Object[] rec = chart.getRecord(rowId);
				rec[2] = spreadSheet.getValueAt(row, col);
				chart.setRecord(rec, rowId);
			} else
				chart = chart.setNewData(ColData.getColData(spreadSheet));
			// Cleared on both paths, after the chart data has changed.
			chart.originalColDataFromMemSource = null;
			// The repaint flag is set before the repaint request so that the paint which follows
			// sees it.
			setrepaint(true);
			repaint();
		}
	}
}
