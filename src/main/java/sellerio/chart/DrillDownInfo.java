/*
 * Holds one drill-down step, made of a chart type, a dimension count, a 2D flag and a copied int
 * mapping, and writes or reads lists of these steps as binary data. The stream is a count, then
 * for each entry the dimension, the chart type, the flag and that many mapping ints. read mirrors
 * write but fills the flag with true for versions below 76, whose streams lack it.
 * checkDrillDownType picks the chart types that accept drill-down.
 */
package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class DrillDownInfo {
    int chartType;
    int[] mDataMap;
    boolean isDrill2D;

    int datadim;

    public DrillDownInfo(int type, int[] data, int dim, boolean isDrill2D) {
        chartType = type;
        // The array is copied, so later changes to the caller's array don't reach this object;
        // write emits only datadim entries, so data must hold at least dim values.
        mDataMap = new int[data.length];
        datadim = dim;
        this.isDrill2D = isDrill2D;
        for (int i = 0; i < data.length; i++) {
            mDataMap[i] = data[i];
        }
    }

    public static void write(DataOutput mOut, Vector infoes) {
        try {
            mOut.writeInt(infoes.size());
            if (infoes.size() == 0)
                return;
            for (int i = 0; i < infoes.size(); i++) {
                DrillDownInfo dInfo = (DrillDownInfo) infoes.elementAt(i);
                mOut.writeInt(dInfo.datadim);
                mOut.writeInt(dInfo.chartType);
                mOut.writeBoolean(dInfo.isDrill2D);
                for (int j = 0; j < dInfo.datadim; j++) {
                    mOut.writeInt(dInfo.mDataMap[j]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static Vector read(DataInput mIn, int version) {
        Vector tempInfo = null;
        try {
            int size = mIn.readInt();
            // A zero count yields null rather than an empty Vector, so callers must check for
            // null.
            if (size == 0)
                return null;
            tempInfo = new Vector(size + 1);
            for (int i = 0; i < size; i++) {
                int datadim = mIn.readInt();
                int chartType = mIn.readInt();
                boolean isDrill2D = version < 76 ? true : mIn.readBoolean();
                int[] mData = new int[datadim];
                for (int j = 0; j < datadim; j++) {
                    mData[j] = mIn.readInt();
                }
                tempInfo.addElement(new DrillDownInfo(chartType, mData, datadim,
                        isDrill2D));
            }
        } catch (IOException e) {
            // A read failure drops all entries read so far and returns null, while write rethrows
            // failures as unchecked exceptions.
            e.printStackTrace();
            return null;
        }
        return tempInfo;

    }

    // Returns whether the given chart type can be drilled down
    public static boolean checkDrillDownType(int charttype) {
        // False for types 8, 9, 10, 11, 15 and 18 and for any type Chart.isCoordinateType accepts;
        // true for every other type.
        if ((charttype != 11) && (charttype != 8)
                && (charttype != 10) && (charttype != 9)
                && (charttype != 15) && !Chart.isCoordinateType(charttype)
                && (charttype != 18))
            return true;
        else {
            return false;
        }
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<< DrillDownInfo >>\n");
        buffer.append("chartType\t= " + chartType + "\n");
        buffer.append("mDataMap[]\t= ");
        for (int i = 0; i < mDataMap.length; i++)
            buffer.append(mDataMap[i] + " ");
        buffer.append("\n");
        buffer.append("datadim\t\t= " + datadim + "\n");

        return buffer.toString();
    }
}
