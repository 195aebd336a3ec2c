/*
 * Holds one chart data point, read from the chart's column data one row at a time through add. For
 * most chart types the point is a single element: a raw value, a Coordinate or a HiLowData. For
 * chart type 15, values from each row are gathered into dataList, and computeBoxData later turns
 * them into quartiles, whisker ends and outliers. That computation runs lazily on the first call
 * to getValue(int) or getOutiler.
 */
package sellerio.chart;

import java.util.Vector;

import sellerio.util.internal.ICompareObject;
import sellerio.util.internal.NumberCompare;
import sellerio.util.internal.SortObject;

/**
 * Used for rendering a data point onto the screen.
 */
public class PlotData {

    public Chart chart;
    public Object element = null;
    public boolean bSlice = false;
    /**
     * the percentage of this data point among all points in this range
     */
    public float percentage = 0;
    /**
     * Holds the raw collected values until computeBoxData runs; after that it holds only the
     * outliers.
     */
    Vector dataList = new Vector();
    /**
     * Box statistics that stay null until computeBoxData runs on a non-empty dataList.
     */
    public Object maxValue = null, minValue = null, halfValue = null, quartValue = null, threeQuartValue = null;
    public static int VAL = 0;
    public static int VALMAX = 1;
    public static int VALMIN = 2;
    public static int VAL25 = 3;
    public static int VAL50 = 4;
    public static int VAL75 = 5;

    /**
     * PlotData constructor
     */
    public PlotData(Chart chart) {
        this.chart = chart;
    }

    public final boolean isEmpty() {
        // When null data counts as zero, no point is ever empty. Otherwise a missing element is
        // empty, and so is a zero value when the chart treats zero as null.
        if (chart.isNullDataAsZero()) {
            return false;
        }

        if (element == null) {
            return true;
        }

        if (chart.isZeroAsNullData()) {
            if (getValue() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param per the percentage of this data point
     */
    public final void setPercentage(float per) {
        percentage = per;
    }

    /** Add a dimension value/or several vlues.
     * if !multi
     * then one dimenstion value is added.
     * else
     * multiple dimension values are added.
     * @param curRow the current row to add.
     * @param multi whether the data point is built from several columns.
     */
    public final void add(int curRow, boolean multi) {

        // Only non-null results are stored, so a later row with no data does not clear an earlier
        // value.
        if (multi) {
            Object single;

            if ((single = makeData(curRow)) != null) {
                // Chart type 15 keeps every row's value for the box statistics; other types keep
                // only the latest.
                if (chart.chartType == 15) {
                    dataList.addElement(single);
                } else {
                    element = single;
                }
            }
        } else {
            Object el;

            el = getObj(chart.subvalueCol, curRow);

            if (el != null) {
                element = el;
            }
        }
    }

    private final Object getObj(int col, int curRow) {
        return chart.colData[col].getData(curRow);
    }

    private final double getD(int cur, int curRow) {
        // coordCol maps a coordinate slot (0, 1 or 2) to its column index.
        return chart.colData[chart.coordCol[cur]].getValue(curRow);
    }

    private final double getV(int index, int curRow) {
        // A negative column index, meaning no column is mapped, yields -Double.MAX_VALUE instead
        // of reading data.
        return index < 0 ? -Double.MAX_VALUE
                : chart.colData[index].getValue(curRow);
    }

    private final double getV(int index, int curRow, boolean keepnull) {
        return index < 0 ? -Double.MAX_VALUE
                : chart.colData[index].getValue(curRow, keepnull);
    }

    private final Object makeData(int curRow) {
        // Builds the element according to chart type. Types 2, 12 and 13 build Coordinates, with
        // type 2 using its third value only for 3D charts whose third coordinate column is
        // flagged. Types 9, 10 and 18 build HiLowData. All other types read the value column.
        switch (chart.chartType) {
            case 2:
                double p1 = getD(0, curRow);
                double p2 = getD(1, curRow);

                if (!chart.is2DChart && chart.bcoordCol[2]) {
                    double p3 = getD(2, curRow);

                    return new Coordinate(p1, p2, p3);
                }
                return new Coordinate(p1, p2, 0);
            case 9:
            case 10:
                double p4 = getV(chart.hilowCol.hi, curRow);
                double p5 = getV(chart.hilowCol.low, curRow);
                double p6 = getV(chart.hilowCol.open, curRow);
                double p7 = getV(chart.hilowCol.close, curRow);

                return new HiLowData(p4, p5, p6, p7);
            case 12:
            case 13:
                p1 = getD(0, curRow);
                p2 = getD(1, curRow);

                double vecD = getD(2, curRow);

                return new Coordinate(p1, p2, vecD);

            case 18:
                // Type 18 reads hi and low with keepnull set, unlike types 9 and 10.
                p4 = getV(chart.hilowCol.hi, curRow, true);
                p5 = getV(chart.hilowCol.low, curRow, true);
                p6 = getV(chart.hilowCol.open, curRow);
                p7 = getV(chart.hilowCol.close, curRow);

                return new HiLowData(p4, p5, p6, p7);
        }

        return getObj(chart.valueCol, curRow);
    }

    /** Get their value, if the data is mapped as Number.
     * @return the value
     */
    public final double getValue() {
        return IOUtil2.getValue(element);
    }

    /** Get the value selected by which (VAL, VALMAX, VALMIN, VAL25, VAL50 or VAL75).
     * @return the selected value
     */
    public double getValue(int which) {
        // Box statistics are computed on first use, so every add must come before this call. With
        // an empty dataList nothing is computed, and maxValue stays null.
        if (maxValue == null) { //first calc if necessary
            computeBoxData();
        }
        if (which == VALMAX) {
            return IOUtil2.getValue(maxValue);
        }
        if (which == VALMIN) {
            return IOUtil2.getValue(minValue);
        }
        if (which == VAL25) {
            return IOUtil2.getValue(quartValue);
        }
        if (which == VAL75) {
            return IOUtil2.getValue(threeQuartValue);
        }
        if (which == VAL50) {
            return IOUtil2.getValue(halfValue);
        }

        // Any other selector, including VAL, returns the element. After box computation the
        // element is the median.
        return IOUtil2.getValue(element);
    }

    /**
     * For box chart, retrieve a list of outliers, if any
     */
    public double[] getOutiler() {
        // Triggers the box computation first, because before it runs dataList still holds the raw
        // values rather than the outliers.
        if (threeQuartValue == null) { //first calc if necessary
            computeBoxData();
        }

        if (dataList.size() == 0) {
            return null;
        }

        double list[] = new double[dataList.size()];

        for (int i = 0; i < dataList.size(); i++) {
            list[i] = IOUtil2.getValue(dataList.elementAt(i));
        }

        return list;
    }

    void computeBoxData() {
        // With no collected values every statistic stays null.
        if (dataList.size() == 0) {
            return;
        }

        ICompareObject holds[] = new ICompareObject[dataList.size()];

        for (int i = 0; i < holds.length; i++) {
            holds[i] = new NumberCompare((Number) dataList.elementAt(i));
        }

        // The scans below assume the sorted array starts with the smallest value.
        Object dataNumbers[] = SortObject.sort(holds, true);

        // Each quartile is interpolated linearly between the two sorted neighbours of position
        // 0.25, 0.5 or 0.75 on a 0..1 scale with step 1/(n-1). For 1,2,3,4,5,20 the step is 0.2:
        // Q1 = (3*0.05 + 2*0.15)/0.2 = 2.25 and Q3 = (5*0.15 + 4*0.05)/0.2 = 4.75. intPos + 1
        // never passes the last index because pos is at most 0.75.
        if (dataNumbers.length > 1) {
            for (int i = 1; i < 4; i++) {
                double pos = i * 0.25;
                double nodeDelta = 1.0 / (dataNumbers.length - 1);
                int intPos = (int) Math.floor(pos / nodeDelta);
                double outValue = (IOUtil2.getValue(dataNumbers[intPos + 1]) * (pos - intPos * nodeDelta) + IOUtil2.getValue(dataNumbers[intPos]) * (((intPos + 1) * nodeDelta - pos))) / nodeDelta;

                if (i == 1) {
                    quartValue = new Double(outValue);
                } else if (i == 2) {
                    // The median also becomes the element, so getValue() returns it.
                    halfValue = element = new Double(outValue);
                } else if (i == 3) {
                    threeQuartValue = new Double(outValue);
                }
            }
        } else {
            // A single value serves as all three quartiles, which makes the fence zero.
            threeQuartValue = quartValue = halfValue = dataNumbers[0];
        }

        // dataList is reused from here on to hold the outliers.
        dataList.removeAllElements();

        // compute max and min, collecting the outliers
        double outValue = 1.5 * (IOUtil2.getValue(threeQuartValue) - IOUtil2.getValue(quartValue));
        // The fence is 1.5 times the interquartile range. In the example, 1.5 * 2.5 = 3.75 sets
        // the limits at -1.5 and 8.5, so 20 becomes an outlier, minValue is 1 and maxValue is 5.
        // Scanning up from the lowest value collects the low outliers.
        int intmin = 0;

        while (intmin < dataNumbers.length && IOUtil2.getValue(dataNumbers[intmin]) < IOUtil2.getValue(quartValue) - outValue) {
            dataList.addElement(dataNumbers[intmin]);
            intmin++;
        }

        // If every value fell below the lower limit, the scan ran past the end, so the minimum is
        // clamped to the last index.
        if (intmin > dataNumbers.length - 1) {
            intmin = dataNumbers.length - 1;
        }
        minValue = dataNumbers[intmin];

        int intmax = dataNumbers.length - 1;

        // Scanning down from the highest value collects the high outliers; maxValue is the first
        // value at or within the upper limit.
        while (intmax >= 0 && IOUtil2.getValue(dataNumbers[intmax]) > IOUtil2.getValue(threeQuartValue) + outValue) {
            dataList.addElement(dataNumbers[intmax]);
            intmax--;
        }
        maxValue = dataNumbers[intmax];
    }
}
