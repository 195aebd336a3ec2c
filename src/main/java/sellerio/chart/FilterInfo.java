/*
 * Stores filter conditions as parallel arrays of data type, comparison operator, column index and
 * value. They are written in a count-prefixed binary form that readAsStream reads back in the same
 * order.
 */
package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import sellerio.common.util.internal.DataType;

public class FilterInfo {
    int size;
    int[] dataType;
    int[] compareOp;
    int[] colIndex;
    Object[] value;

    public FilterInfo(
        int[] dataType,
        int[] compareOp,
        int[] colIndex,
        Object[] value) {
        // The count comes from dataType alone, so the other three arrays must be at least that
        // long.
        this.size = dataType.length;
        this.dataType = dataType;
        this.compareOp = compareOp;
        this.colIndex = colIndex;
        this.value = value;
    }

    public int getSize() {
        return size;
    }

    public int[] getDataType() {
        return dataType;
    }

    public int[] getCompareOp() {
        return compareOp;
    }

    public int[] getColIndex() {
        return colIndex;
    }

    public Object[] getValue() {
        return value;
    }

    public void writeAsStream(DataOutput output) throws IOException {
        int nSize = getSize();
        output.writeInt(nSize);
        for (int i = 0; i < nSize; i++) {
            output.writeInt(dataType[i]);
            output.writeInt(compareOp[i]);
            output.writeInt(colIndex[i]);
            // After three ints per entry, DataType writes the value. The reader decodes it using
            // the data type int it has just read.
            DataType.write(output, value[i]);
        }
    }

    public static FilterInfo readAsStream(
        DataInput input,
        int verNumber)
        throws IOException {
        // The count sizes all four arrays; a negative count fails with NegativeArraySizeException
        // when they are created.
        int nSize = input.readInt();
        int[] dataType = new int[nSize];
        int[] compareOp = new int[nSize];
        int[] colIndex = new int[nSize];
        Object[] value = new Object[nSize];
        for (int i = 0; i < nSize; i++) {
            int type = input.readInt();
            dataType[i] = type;
            compareOp[i] = input.readInt();
            colIndex[i] = input.readInt();
            value[i] = DataType.read(input, type, verNumber, true);
        }
        FilterInfo filterInfo =
            new FilterInfo(dataType, compareOp, colIndex, value);
        return filterInfo;
    }
}
