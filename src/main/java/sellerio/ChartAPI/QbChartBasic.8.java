/*
 * Exposes the data-point settings of the shared `chart` field (ordering, sorting, colors, labels,
 * lines, points, candlesticks and value-based color bands) through the inner `CDataPointSet`
 * class. Most methods forward straight to a `Chart` method; some then call `setrepaint`. Order-,
 * step- and format-changing setters pass `true` to `setrepaint`, while color, shape, size, style
 * and thickness setters pass `false`. Every method dereferences `chart`, so the outer class must
 * have assigned it before any `CDataPointSet` call. `reverseOrder` and `setColorSeparators` chain
 * other methods of the same class, so changes to `setOrder`, `getOrder` or `setColors` also change
 * them.
 */
package sellerio.ChartAPI;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import java.util.Date;
import java.util.Enumeration;
import sellerio.chart.Chart;
import sellerio.chartviewer.IChartHolder;
import sellerio.util.IDataLabelInfo;
import sellerio.util.IDataPointSet;
import sellerio.util.IFormat;
import sellerio.util.IHint;
import sellerio.util.ILabel;
import sellerio.util.IMapConstants;
import sellerio.util.internal.BooleanCompare;
import sellerio.util.internal.DateCompare;
import sellerio.util.internal.NumberCompare;
import sellerio.util.internal.StringCompare;

/**
 * Abstract chart panel that owns the `Chart` instance and supplies the `setrepaint` method and
 * `ColInfo` context used by the inner data-point class.
 */
public abstract class QbChartBasic 
extends QbChartPanel 
implements ActionListener, IMiscConstants, IMapConstants, Externalizable, IChartHolder
{
    /**
     * Single chart shared by every inner-class method; a null value makes any of them throw
     * `NullPointerException`.
     */
    protected Chart chart;
    
    /**
     * 
    * <p>
    * Defines basic chart element and element property manipulations for chart
    * </p>
    */
    class CDataPointSet implements IDataPointSet
    {
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getOrder(int)
         */
        public final String[] getOrder(int seriesType)
        {
            // Series types 0, 1 and 2 select the category, series and sum-by dimension of a fresh
            // `ColInfo` built from the chart on each call, so the index follows the chart's
            // current state; any other value throws.
            switch(seriesType)
            {
            case 0 : 
                return chart.getFieldOrder(new ColInfo(chart).categoryDim);
            case 1 : 
                return chart.getFieldOrder(new ColInfo(chart).seriesDim);
            case 2 : 
                return chart.getFieldOrder(new ColInfo(chart).sumByDim);
            default:
                throw new IllegalArgumentException("Unsupported map type :"+seriesType);
            }
        }
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setOrder(int, java.lang.String[])
         */
        public final void setOrder(int seriesType, String[] data)
        {
            // Uses the same 0/1/2 dimension mapping as `getOrder`; an invalid type throws before
            // `setrepaint` is reached, so nothing is changed or repainted.
            switch(seriesType)
            {
            case 0 : 
                chart.setFieldOrder(new ColInfo(chart).categoryDim, data);
                break;
            case 1 : 
                chart.setFieldOrder(new ColInfo(chart).seriesDim, data);
                break;
            case 2 : 
                chart.setFieldOrder(new ColInfo(chart).sumByDim, data);
                break;
            default:
                throw new IllegalArgumentException("Invalid series type :"+seriesType);
            }
            // Reached only after a valid type has stored the new order.
            setrepaint(true);
        }
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#reverseOrder(int)
         */
        public final void reverseOrder(int seriesType)
        {
            // Reads the current order so it can be written back reversed, for example
            // ["A","B","C"] becomes ["C","B","A"]; `getOrder` and `setOrder` both reject an
            // unsupported type.
            String[] origArr = getOrder(seriesType);
            String[] replArr = new String[origArr.length];
            for(int i=0; i<origArr.length;i++)
            replArr[i] = origArr[origArr.length -1 -i].toString();
            // Goes through `setOrder` so the reversed array is stored and a repaint is requested.
            setOrder(seriesType, replArr);
            // Flips the legend's reverse flag on each call, so the legend follows the data;
            // calling twice restores both the data order and the legend.
            if(chart.legend.getReverse()) 
                chart.legend.setReverse(false);
            else
                chart.legend.setReverse(true);
        }
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setSortOrder(int, int)
         */
        public final void setSortOrder(int seriesType, int type)
        {
            // Uses the same dimension mapping as `getOrder`, but calls the boolean overload of
            // `setFieldOrder`: `type` 0 passes `true` and any other value passes `false`.
            switch(seriesType)
            {
            case 0 : 
                chart.setFieldOrder(new ColInfo(chart).categoryDim, type==0);
                break;
            case 1 : 
                chart.setFieldOrder(new ColInfo(chart).seriesDim, type==0);
                break;
            case 2 : 
                chart.setFieldOrder(new ColInfo(chart).sumByDim, type==0);
                break;
            default:
                throw new IllegalArgumentException("Invalid series type :"+seriesType);
            }
            setrepaint(true);
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setValueSortOrder(int)
         */
        public final void setValueSortOrder(int type)
        {
            // Stores 1 for `type` 0 and 2 for any other type, even when no reordering follows.
            if(type == 0)
                chart.sortValue = 1;
            else
                chart.sortValue = 2;
            // Value ordering and repaint happen only when the last `mDataLen` entry exceeds 1;
            // otherwise only `sortValue` changes. An empty `mDataLen` would throw.
            if(chart.mDataLen[chart.mDataLen.length-1] > 1)
            {
                // `type` 0 passes `true` as the second flag, matching the convention of
                // `setSortOrder`.
                chart.setValueOrder(true, type==0);
                setrepaint(true);
            }
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#gethLabel()
         */
        public final ILabel gethLabel()
        { return new CDataTopLabel();}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#gethSecondaryLabel()
         */
        public final ILabel gethSecondaryLabel()
        { return new CDataTopLabel2();}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setStackSectionLabelVisible(boolean)
         */
        public final void setStackSectionLabelVisible(boolean b)
        {
            // Forwards the flag only; unlike the label-side setters, no repaint is requested here.
            chart.setStackLabelState(b);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isStackSectionLabelVisible()
         */
        public final boolean isStackSectionLabelVisible()
        {
            // Returns the state stored by `setStackSectionLabelVisible`.
            return chart.getStackLabelState();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setDataLabelInfo(sellerio.util.IDataLabelInfo)
         */
        public void setDataLabelInfo(IDataLabelInfo data)
        {
            // Passes the label info object to the chart unchanged, with no repaint.
            chart.setPrimaryDataLabelInfo(data);
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setSecondaryDataLabelInfo(sellerio.util.IDataLabelInfo)
         */
        public void setSecondaryDataLabelInfo(IDataLabelInfo data)
        {
            // Counterpart of `setDataLabelInfo` for the secondary labels; it also requests no
            // repaint.
            chart.setSecondaryDataLabelInfo(data);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isLabelOnPositiveSide()
         */
        public boolean isLabelOnPositiveSide()
        {
            // Reads the flag written by `setLabelOnPositiveSide`.
            return chart.isLabelOnPositiveSide();
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLabelOnPositiveSide(boolean)
         */
        public void setLabelOnPositiveSide(boolean state)
        {
            // The side flag is stored first so the repaint requested next sees it.
            chart.setLabelOnPositiveSide(state);
            setrepaint(true);
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isLabelOnNegativeSide()
         */
        public boolean isLabelOnNegativeSide()
        {
            // Reads the flag written by `setLabelOnNegativeSide`.
            return chart.isLabelOnNegativeSide();
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLabelOnNegativeSide(boolean)
         */
        public void setLabelOnNegativeSide(boolean state)
        {
            // Stores the negative-side flag before repainting, as the positive-side setter does.
            chart.setLabelOnNegativeSide(state);
            setrepaint(true);
        }   
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isShowSeriesInTopLabel()
         */
        public boolean isShowSeriesInTopLabel()
        {
        	// Reads the flag written by `showSeriesInTopLabel`.
        	return chart.isShowSeriesInTopLabel();
        }
        
        /**
         * Stores the flag without requesting a repaint.
         */
        public void showSeriesInTopLabel(boolean b)
        {
        	chart.showSeriesInTopLabel(b);
        }
        
        /**
         * Maps to the chart's J2D rotate setting; `setJava2DRotateTextEnabled` writes the same
         * setting.
         */
        public boolean isJava2DRotateTextEnabled()
        {
            return chart.isJ2DRotateEnabled();
        }
        
        /**
         * Stores the rotate flag without requesting a repaint.
         */
        public void setJava2DRotateTextEnabled(boolean b)
        {
        	chart.setJ2DRotateEnabled(b);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getColors()
         */
        public final Color[] getColors()
        { return chart.getDataColor();}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setColors(java.awt.Color[])
         */
        public final void setColors(Color[] color)
        { 
            // Uses the first color as the root color, so a null array throws
            // `NullPointerException` and an empty one throws `ArrayIndexOutOfBoundsException`.
            setColors(color, color[0]);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setColors(java.awt.Color[], java.awt.Color)
         */
        public final void setColors(Color[] color, Color rootColor)
        {
            // Both `setColors` overloads end here, and `setColorSeparators` also finishes through
            // this path.
            chart.setDataColor(color, rootColor);
            // Color changes request a repaint with `false`, unlike order changes, which pass
            // `true`.
            setrepaint(false);
        }
    
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#gethHint()
         */
        public final IHint gethHint()
        { return new CDataHint();} 

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getReplacedText(java.lang.String)
         */
        public String getReplacedText(String originalText)
        {
            // Looks up the replacement stored for this text in the chart's `valueTable`; `replace`
            // adds entries to the same table.
            return chart.valueTable.findUniqueKeyValue(originalText);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#replace(java.lang.String, java.lang.String)
         */
        public final void replace(String originalText, String replacedText)
        { chart.valueTable.addUniqueKeyValue(originalText, replacedText);}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getOriginalTextList()
         */
        public Enumeration getOriginalTextList()
        {
            // Keys of `valueTable`, which are the original texts given to `replace`.
            return chart.valueTable.getUniqueKeyList();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getReplacedTextList()
         */
        public Enumeration getReplacedTextList()
        {
            // Elements of `valueTable`, which are the replacement texts given to `replace`.
            return chart.valueTable.getUniqueElementList();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getBarGapToWidthRatio()
         */
        public final float getBarGapToWidthRatio()
        { return (float)chart.getBarwidthRatio(); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setBarGapToWidthRatio(float)
         */
        public final void setBarGapToWidthRatio(float x)
        { chart.setBarwidthRatio(x); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isEndToEnd()
         */
        public final boolean isEndToEnd()
        { return !chart.showOffsetTicker(); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setEndToEnd(boolean)
         */
        public final void setEndToEnd(boolean b)
        { chart.setOffsetTicker(!b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isBorderVisible()
         */
        public final boolean isBorderVisible()
        { return chart.getDataBorder();}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setBorderVisible(boolean)
         */
        public final void setBorderVisible(boolean b)
        { chart.setDataBorder(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#areConnectLinesVisible()
         */
        public final boolean areConnectLinesVisible()
        { return chart.getLineState(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setConnectLinesVisible(boolean)
         */
        public final void setConnectLinesVisible(boolean b)
        { chart.setLineState(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isShowShadowOnLine()
         */
        public final boolean isShowShadowOnLine()
        { return chart.isShowShadowOnLine(); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setShowShadowOnLine(boolean)
         */
        public final void setShowShadowOnLine(boolean b)
        { chart.setShowShadowOnLine(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isShowShadowOnPoint()
         */
        public final boolean isShowShadowOnPoint()
        { return chart.isShowShadowOnPoint(); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setShowShadowOnPoint(boolean)
         */
        public final void setShowShadowOnPoint(boolean b)
        { chart.setShowShadowOnPoint(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getLineThickness()
         */
        public final int getLineThickness() 
        {
            // Reports only the first entry of the per-series thickness array; an empty array would
            // throw.
            return chart.getDataLineThickness()[0];
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLineThickness(int)
         */
        public final void setLineThickness(int thickness)
        {
            // Single-value overload of `setDataLineThickness`; unlike the array setter, it
            // requests no repaint.
            chart.setDataLineThickness(thickness);
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getLineXOffset()
         */
        public final int getLineXOffset() 
        {
            // The line X offset is stored in the chart as `xshift`; `setLineXOffset` writes the
            // same value.
            return chart.get_xshift();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLineXOffset(int)
         */
        public final void setLineXOffset(int offset)
        {
            // Stores the offset without requesting a repaint.
            chart.set_xshift(offset);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isDottedLineForNull()
         */
        public final boolean isDottedLineForNull() 
        {
            // Reads the null-line flag shared with `setDataLineForNull`.
            return chart.getNullDataLine();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setDottedLineForNull(boolean)
         */
        public final void setDottedLineForNull(boolean b)
        {
            // Sets the flag that controls drawing lines across null data.
            chart.setNullDataLine(b);
            // `false` keeps the dotted style, so this call behaves like `setDataLineForNull(b,
            // true)`.
            chart.applyLineStyleToNullData(false);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setDataLineForNull(boolean, boolean)
         */
        public final void setDataLineForNull(boolean b, boolean drawDottedLine)
        {
            // Shares the null-line flag with `setDottedLineForNull`.
            chart.setNullDataLine(b);
            // Inverted: `drawDottedLine` true passes `false` (dotted), and false passes `true`, so
            // the series' own line style is used across nulls.
            chart.applyLineStyleToNullData(!drawDottedLine);
        }

        /**
         * Reads the zero-as-null flag; it is stored apart from the null-as-zero flag.
         */
        public final boolean isZeroAsNullData()
        {
            // Returns the chart's stored value directly.
            return chart.isZeroAsNullData();
        }
        
        /**
         * Sets zero-as-null without clearing null-as-zero, so both flags can be true at once.
         */
        public final void setZeroAsNullData(boolean b)
        {
            // No repaint is requested after this change.
            chart.setZeroAsNullData(b);
        }
        
        /**
         * Reads the null-as-zero flag, the mirror of `isZeroAsNullData`.
         */
        public final boolean isNullDataAsZero()
        {
            // Returns the chart's stored value directly.
            return chart.isNullDataAsZero();
        }
        
        /**
         * Sets null-as-zero without changing the zero-as-null flag.
         */
        public final void setNullDataAsZero(boolean b)
        {
            // No repaint is requested after this change.
            chart.setNullDataAsZero(b);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isAreaVisible()
         */
        public final boolean isAreaVisible()
        { return chart.getAreaState(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setAreaVisible(boolean)
         */
        public final void setAreaVisible(boolean b)
        { chart.setAreaState(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#arePointsVisible()
         */
        public final boolean arePointsVisible()
        { return chart.getPointState(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPointsVisible(boolean)
         */
        public final void setPointsVisible(boolean b)
        { chart.setPointState(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#arePointsUniformForLine()
         */
        public final boolean arePointsUniformForLine()
        { return chart.isSyncPointColorForLine(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPointsUniformForLine(boolean)
         */
        public final void setPointsUniformForLine(boolean b)
        { chart.setSyncPointColorForLine(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isPointBorderVisible()
         */
        public final boolean isPointBorderVisible()
        { return chart.isDrawPointBorder(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPointBorderVisible(boolean)
         */
        public final void setPointBorderVisible(boolean b)
        { chart.setDrawPointBorder(b); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getPointShapes()
         */
        public final int[] getPointShapes()
        { return chart.getDataShape(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPointShapes(int[])
         */
        public final void setPointShapes(int[] shapes)
        {
            // The shape codes are handed to the chart as given, before the repaint request.
            chart.setDataShape(shapes);
            // Passes `false`, like the other per-series appearance setters.
            setrepaint(false); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getPointSizes()
         */
        public final int[] getPointSizes()
        { return chart.getDataSize(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPointSizes(int[])
         */
        public final void setPointSizes(int[] size)
        { 
            // The sizes array is passed through without any range check.
            chart.setDataSize(size);
            // Passes `false`, like the shape and style setters.
            setrepaint(false); 
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getLineStyles()
         */
        public final int[] getLineStyles()
        { return chart.getLineStyle(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLineStyles(int[])
         */
        public final void setLineStyles(int[] style)
        {
            // The line style codes are stored as given.
            chart.setLineStyle(style);
            // Passes `false`, like the other per-series appearance setters.
            setrepaint(false); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getDataLineThickness()
         */
        public final int[] getDataLineThickness()
        { return chart.getDataLineThickness(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setDataLineThickness(int[])
         */
        public final void setDataLineThickness(int[] thickness)
        {
            // Array overload; unlike the single-int `setLineThickness`, it is followed by a
            // repaint.
            chart.setDataLineThickness(thickness);
            // Passes `false`, like the other appearance setters.
            setrepaint(false); 
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#areHidden(int)
         */
        public final boolean[] areHidden(int colIndex)
        { return chart.getHideDataItems(colIndex);}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setHidden(int, boolean[])
         */
        public final void setHidden(int colIndex, boolean[] b)
        {chart.setHideDataItems(colIndex, b);}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getGridStep(int)
         */
        public final int getGridStep(int colIndex)
        { return getTickerStep( colIndex); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setGridStep(int, int)
         */
        public final void setGridStep(int colIndex, int stepSize)
        { setTickerStep( colIndex, stepSize);}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getTickerStep(int)
         */
        public final int getTickerStep(int colIndex)
        { return chart.getTickerStepSize( colIndex);}

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setTickerStep(int, int)
         */
        public final void setTickerStep(int colIndex, int stepSize)
        { chart.setTickerStepSize( colIndex, stepSize);
            // `setGridStep` also ends here, because grid step and ticker step are one per-column
            // setting.
            setrepaint(true); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getLabelFormat(int)
         */
        public IFormat getLabelFormat(int colIndex)
        { return chart.getLabelFormat( colIndex); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLabelFormat(int, sellerio.util.IFormat)
         */
        public final void setLabelFormat(int colIndex, IFormat format)
        { chart.setLabelFormat( colIndex, format );
            // Changing a column's label format changes its text, so a repaint with `true` follows.
            setrepaint(true); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getLabelStep(int)
         */
        public final int getLabelStep(int colIndex)
        { return chart.getLabelStepSize(colIndex); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLabelStep(int, int)
         */
        public final void setLabelStep(int colIndex, int size)
        {
            // Plain step setter; unit, ordering and starting date are left as they were.
            chart.setLabelStepSize(colIndex, size);
            // Passes `true`, as for the ticker step.
            setrepaint(true);
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLabelStep(int, int, int, boolean, java.util.Date)
         */
        public final void setLabelStep(int colIndex, int size, int unit, boolean isAscending, Date startingDate)
        {
            // The step size is stored for every column type, before the type check.
            chart.setLabelStepSize(colIndex, size);
            // Reads the column's type before it was converted, to decide whether the date-related
            // settings apply.
            int type = chart.colData[colIndex].getOriginalDataType();
            // date and time column types
            if(type == 92 || type == 91 || type == 93)
            {
                // Repeats the store from above, so it has no extra effect; the unit, ordering and
                // starting date follow only for these types.
                chart.setLabelStepSize(colIndex, size);
                chart.setLabelStepUnit(colIndex, unit);
                chart.setLabelOrdering(colIndex, isAscending);
                // The starting date is stored together with the same ascending flag given to
                // `setLabelOrdering`.
                chart.setLabelStartingDate(colIndex, isAscending, startingDate);
            }
            // Repaints for every type, including columns that only received the step size.
            setrepaint(true);
        }
        

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setLimitAtAxisScale(boolean)
         */
        public final void setLimitAtAxisScale(boolean b)
        { chart.setDataLimitAtAxisScale(b); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isLimitAtAxisScale()
         */
        public final boolean isLimitAtAxisScale()
        { return chart.isDataLimitAtAxisScale(); }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isTranslucent()
         */
        public final boolean isTranslucent() 
        {
            // Reads the chart's translucency flag.
            return chart.isTranslucent(); 
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setTranslucent(boolean)
         */
        public final void setTranslucent(boolean b) 
        {
            // Stores the flag without requesting a repaint.
            chart.setTranslucent(b); 
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setPositionFromOrigin(float)
         */
        public final void setPositionFromOrigin(float midPoint)
        {
            // The value is passed through unclamped, unlike the candlestick width.
            chart.setPositionFromOrigin(midPoint);
        }

        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setCandleStickWidth(float)
         */
        public final void setCandleStickWidth(float cWidth)
        {
            // Caps the width at 1, so 1.5 becomes 1.0.
            cWidth = (float) ((cWidth>1)?1:cWidth);
            // Raises the width to at least 0.1, so 0.05 becomes 0.1 and 0.4 stays as it is; NaN
            // fails both comparisons and passes through.
            cWidth = (float)((cWidth<0.1)?0.1:cWidth);
            // Stores the clamped width, which `getCandleStickWidth` returns.
            chart.setCandleWidth(cWidth);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getCandleStickWidth()
         */
        public final float getCandleStickWidth()
        {
            // Returns the clamped width that was stored.
            return chart.getCandleWidth();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setCandleStickColors(java.awt.Color, java.awt.Color)
         */
        public final void setCandleStickColors(Color upTickColor, Color downTickColor)
        {
            // Both colors are stored in one call; there is no setter for only one of them.
            chart.setCandleColors(upTickColor, downTickColor);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getCandleStickUpColor()
         */
        public final Color getCandleStickUpColor()
        {
            // Returns the up-tick color set by `setCandleStickColors`.
            return chart.getCandleUpColor();
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#getCandleStickDownColor()
         */
        public final Color getCandleStickDownColor()
        {
            // Returns the down-tick color set by `setCandleStickColors`.
            return chart.getCandleDownColor();
        }


        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setXAxisDrawnAtTop(boolean)
         */
        public final void setXAxisDrawnAtTop(boolean bTop)
        { chart.setXAxisAtTop( bTop ); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isXAxisDrawnAtTop()
         */
        public final boolean isXAxisDrawnAtTop()
        { return chart.isXAxisAtTop(); }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setConnectLinesInOriginalOrder(boolean)
         */
        public final void setConnectLinesInOriginalOrder(boolean origOrder)
        {
            // Stores the flag without requesting a repaint.
            chart.setLineInOriginalOrder(origOrder);
        }
        
        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#isConnectLinesInOriginalOrder()
         */
        public final boolean isConnectLinesInOriginalOrder()
        {
            // Reads the flag written by `setConnectLinesInOriginalOrder`.
            return chart.isLineInOriginalOrder();
        }

        /* (non-Javadoc)
         * @see sellerio.util.IDataPointSet#setColorSeparators(java.awt.Color[], java.lang.Object[], int)
         */
        public final void setColorSeparators(Color[] color, Object[] value, int type)
        {
            // A null threshold array or color array leaves the chart untouched, with no reorder
            // and no repaint.
            if((value==null)||(color==null))
                return;
            // `count` is the number of thresholds tested. If there are not more colors than
            // thresholds, one color is held back as the fallback: 3 values with 3 colors gives
            // count 2 and fallback `color[2]`. With 2 values and 4 colors, count stays 2, the
            // fallback is `color[2]` and `color[3]` is never used.
            int count = value.length;
            if(color.length <= value.length)
                count = color.length - 1;
            // Sets the order of field 0 with the same `type` flag used by the comparisons below,
            // before the field names are read.
            chart.setFieldOrder(0, type == 0);
            setrepaint(true);
            // Field names come from the column that `mDataMap[0]` points to, and one color is
            // produced per name.
            Object fieldName[] = chart.colData[chart.mDataMap[0]].getFieldName();
            Color newColor[] = new Color[fieldName.length];
            // Each field name is tested against the thresholds in order, and the first success
            // decides its color.
            for(int i=0; i<fieldName.length;i++)
            {
                // Only thresholds 0 to `count`-1 are tested; index `count` is kept for the
                // fallback.
                for(int j=0; j<count; j++)
                {
                    // A threshold is compared only when it has the same kind as the field name
                    // (number, date, string or boolean); mixed kinds never match and fall through.
                    if(fieldName[i] instanceof Number && value[j] instanceof Number)
                    {
                        NumberCompare f = new NumberCompare(((Number)fieldName[i]));
                        NumberCompare v = new NumberCompare(((Number)value[j]));
                        // The `type==0` flag passed to `greaterThan` is the same flag used for the
                        // sort at the top.
                        if(v.greaterThan(type==0, f))
                        {
                            newColor[i] = color[j];
                            // `break` ends the search, so with thresholds [10,20] and colors
                            // [red,green,blue], a name matched first at j=0 gets red even if j=1
                            // would also match.
                            break;
                        }
                    }
                    else if(fieldName[i] instanceof Date && value[j] instanceof Date)
                    {
                        DateCompare f = new DateCompare((Date)fieldName[i]);
                        DateCompare v = new DateCompare((Date)value[j]);
                        if(v.greaterThan(type==0, f))
                        {
                            newColor[i] = color[j];
                            break;
                        }
                    }
                    // A separate `if`, not `else if`, but it can only match when both values are
                    // strings, so it never duplicates the number or date branches.
                    if(fieldName[i] instanceof String && value[j] instanceof String)
                    {
                        StringCompare f = new StringCompare((String)fieldName[i]);
                        StringCompare v = new StringCompare((String)value[j]);
                        if(v.greaterThan(type==0, f))
                        {
                            newColor[i] = color[j];
                            break;
                        }
                    }
                    // Boolean thresholds are compared the same way, through `BooleanCompare`.
                    if(fieldName[i] instanceof Boolean && value[j] instanceof Boolean)
                    {
                        BooleanCompare f = new BooleanCompare((Boolean)fieldName[i]);
                        BooleanCompare v = new BooleanCompare((Boolean)value[j]);
                        if(v.greaterThan(type==0, f))
                        {
                            newColor[i] = color[j];
                            break;
                        }
                    }
                }
                // A name that passed no threshold gets the held-back color, which is blue in the
                // example above.
                if(newColor[i] == null)
                    newColor[i] = color[count];
            }
            // Goes through the single-argument `setColors`, so `newColor[0]` becomes the root
            // color and a second repaint request follows, this time with `false`.
            setColors(newColor);
        }
    }
}
