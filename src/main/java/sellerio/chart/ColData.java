package sellerio.chart;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.EJBInfo;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.IFormat;
import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;
import sellerio.util.ISpreadSheetModel;
import sellerio.util.LocaleDateTimeFormat;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.LogicalFormat;
import sellerio.util.internal.BooleanCompare;
import sellerio.util.internal.DateCompare;
import sellerio.util.internal.ICompareObject;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.NumberCompare;
import sellerio.util.internal.SortObject;
import sellerio.util.internal.StringCompare;
import sellerio.util.internal.TransposeRS;

/**
* Column data
*/
public class ColData
{
    /**
     * Maps each distinct field name to its index in fieldName; it is built lazily by
     * creatHashTable and cleared by clearHashTable.
     */
    private Hashtable     hashtbl;
    public  int           dataType;
    public  int           originalType;
    public  Vector        vec;
    public  String        colName;
    public  String        tableName;
    public  boolean       bNumeric;
    public  boolean       bGenUniqueName;
    /**
     * Count of distinct non-null values found by retrieveField; it is at least 1 because an empty
     * column gets a single "" placeholder.
     */
    public  int           noUniqueField;
    /**
     * Distinct values in first-seen order; hideLegend, hideData, fieldType, showAxis and
     * handLength are parallel to it by index.
     */
    public  Object[]      fieldName;
    public  boolean[]     hideLegend;
    public  boolean[]     hideData = null;
    public  int[]         fieldType;
    /**
     * Non-negative entries are treated as indices into fieldName and remapped when the fields are
     * reordered; negative entries pass through unchanged.
     */
    public  int[]         showAxis;
    public  double[]      handLength;       // relative length (0 to 1) for each series
    /**
     * None of the settings from here to tickerSepSize are read by this class itself;
     * copyAttributes copies them from another column.
     */
    public  int           sepSize = 1;
    public  int           sepUnit  = -1;
    public  boolean       isAscending = true;
    public  Date          startingDate = null;
    public  Date          endingDate = null;
    public  int           tickerSepSize = 1;
    public  IFormat       dataFormat;
    public  int           axisType ;
    // separators and formats for print()
    public static int SPACE   = 0;
    public static int COMMA = 1;
    public static int SEMICOLON = 2;
    public static int TXTFORMAT = 0;
    public static int XMLFORMAT = 1;
    public ColData(String colName, int originalType)
    {
        this(colName, "", originalType, -1);
    }
    public ColData(String colName, String tableName, int originalType)
    {
        this(colName, tableName, originalType, -1);
    }
    public ColData(String colName, int originalType, int capacity)
    {
        this(colName, "", originalType, capacity);
    }
    /**
     * Stores the raw type as given and derives the working type through DataType.mapType; the
     * numeric flag, the default display format and axisType all follow from the mapped type, not
     * the raw one.
     */
    public ColData(String colName, String tableName, int originalType, int capacity)
    {
        this.colName = colName;
        this.tableName = tableName;
        this.originalType=originalType;
        dataType=DataType.mapType(originalType);
        bNumeric = DataType.isNumeric(dataType);
        // A capacity of zero or less, which the shorter constructors pass as -1, leaves the vector
        // at its default size.
        if (capacity > 0) vec = new Vector(capacity);
        else vec = new Vector();   // New vector object
        bGenUniqueName = false;
        switch(dataType)
        {
            // Mapped type 0 gets a LogicalFormat and keeps its own code as the axis type.
            case 0:
                {
                    dataFormat = new LogicalFormat(1);
                    axisType = dataType;
                }
                break;
            case 1:
            case 2:
            case 11:
            case 12:
                {
                    // whole-number types: no fraction digits
                    axisType = 99;
                    dataFormat = LocaleNumericFormat.getNumberInstance();
                    ((LocaleNumericFormat)dataFormat).getNumberFormat().setMaximumFractionDigits(0);
                }
                break;
            case 3:
            case 4:
            case 5:
            case 13:
                {
                    // Like the whole-number group, these types get a numeric axis code of 99, but
                    // the locale number format keeps its default fraction digits.
                    axisType = 99;
                    dataFormat = LocaleNumericFormat.getNumberInstance();
                }
                break;
            // Codes 8, 9 and 10 get date, time and date-time formats in that order, and each keeps
            // its own code as axisType; getValue, getStartingDate and getEndingDate test for this
            // same group of three codes.
            case 8:
                {
                    dataFormat = LocaleDateTimeFormat.getDateInstance();
                    axisType = dataType;
                }
                break;
            case 9:
                {
                    dataFormat = LocaleDateTimeFormat.getTimeInstance();
                    axisType = dataType;
                }
                break;
            case 10:
                {
                    dataFormat = LocaleDateTimeFormat.getDateTimeInstance();
                    axisType = dataType;
                }
                break;
            default:
                // Any other mapped type gets axis code 7 and no dataFormat, so dataFormat stays
                // null for such columns.
                axisType = 7;
        }
    }
    /**
     * Returns the mapped type from DataType.mapType, which can differ from the raw type returned
     * by getOriginalDataType.
     */
    public final int getDataType()
    {
        return dataType;
    }

    /**
    * Gets the original data type of this ColData.
    *
    * @return the original data type.
    */
    public final int getOriginalDataType()
    {
        return originalType;
    }
    public final boolean isNumeric()
    {
        return bNumeric ;
    }
    public final String getName()
    {
        return colName;
    }

    /**
    * Gets the table name of this ColData.
    *
    * @return the table name.
    */
    public final String getTableName()
    {
        return tableName;
    }
    public final int getSize()
    {
        return vec.size();
    }
    /**
     * Returns the live backing vector rather than a copy, so changes through it alter this column
     * directly.
     */
    public final Vector getVec()
    {
        return vec;
    }
    /**
     * Meaningful only after retrieveField; until then it stays at its default of 0.
     */
    public final int getNumField()
    {
        return noUniqueField;
    }
    public final void add(Object obj)
    {
        // A value that does not match the raw type is rebuilt from its string form as the mapped
        // type. If conversion throws, a warning with the 1-based record number is printed and null
        // is stored, so the row count still grows by one. For example, a bad value arriving when
        // three rows exist is reported as Record=4.
        if (! DataType.match(originalType, obj) )
        {
            try
            {
                obj = DataType.createObject(obj.toString(), dataType);
            }
            catch (Exception e)
            {
                System.out.println("Warning: NumberFormatException: Record=" + (vec.size()+1) + ", Type=" + originalType + ", Value=" + obj.toString());
                obj = null;
            }
        }
        vec.addElement(obj);
    }
    public final Object getData(int index)
    {
        return vec.elementAt(index);
    }
    public final double getValue(int index)
    {
        return IOUtil2.getValue(vec.elementAt(index));
    }
    /**
     * The two-argument IOUtil2.getValue is used only when bDouble is set and the column is one of
     * the date/time codes 8, 9 or 10; every other case falls back to the one-argument form.
     */
    public final double getValue(int index, boolean bDouble)
    {
        if ( bDouble &&
                (dataType==9||
                 dataType==10||
                 dataType==8
                )
           )
            return IOUtil2.getValue(vec.elementAt(index),bDouble);
        else
            return IOUtil2.getValue(vec.elementAt(index));
    }
    public Date getStartingDate()
    {
        // Non-date columns have no date range and return null at once.
        if (dataType!=9 &&
                dataType!=10 &&
                dataType!=8
           )
            return null;
        // A date set explicitly wins over the computed one.
        if (startingDate!=null)
            return this.startingDate;
        Date dLow=null;
        if (fieldName == null)
        {
            return dLow;
        }
        // Scans the distinct values built by retrieveField and keeps the earliest Date, ignoring
        // entries of other classes. If no entry is a Date the result is null, and it is also null
        // before retrieveField has run.
        for (int i = 0; i < fieldName.length; i++)
        {
            if ((fieldName[i] instanceof Date) && ((dLow==null)||(dLow.after((Date)fieldName[i]))))
                dLow=(Date)fieldName[i];
        }
        return dLow;
    }
    public void setStartingDate(Date date)
    {
        this.startingDate=date;
    }
    public Date getEndingDate()
    {
        if (dataType!=9&&
                dataType!=10&&
                dataType!=8)
            return null;
        if (endingDate!=null)
            return this.endingDate;
        Date dHigh = null;
        if (fieldName == null)
        {
            return dHigh;
        }
        // Mirror of getStartingDate: keeps the latest Date among the field names, so for two dates
        // d1 earlier than d2 the result is d2.
        for (int i = 0; i < fieldName.length; i++)
        {
            if ((fieldName[i] instanceof Date) && ((dHigh==null)||dHigh.before((Date)fieldName[i])))
                dHigh=(Date)fieldName[i];
        }
        return dHigh;
    }
    public void setEndingDate(Date date)
    {
        this.endingDate=date;
    }
    /**
     * Writes the column name, the raw type code and then each value in row order; no row count is
     * written ahead of the values.
     */
    void save(DataOutputStream dos) throws IOException
    {
        IOUtil.writeString(dos, colName);
        dos.writeInt(originalType);
        for (int i = 0; i < vec.size(); i++)
        {
            DataType.write(dos, vec.elementAt(i));
        }
    }
    public final void retrieveField()
    {
        // The flag makes this a one-time computation; later calls return at once, even if rows
        // were added since.
        if (bGenUniqueName)
        {
            return;
        }
        // A local vector that collects distinct values, separate from the column's own data.
        // contains compares with equals, so the values A, null, B, A yield the field names A and
        // B.
        Vector vec = new Vector();
        for (int i = 0; i < getSize(); i++)
        {
            if (getData(i) != null)
            {
                if (! vec.contains(getData(i)) )   // Find a new object
                {
                    vec.addElement(getData(i));
                }
            }
        }
        if (vec.size() == 0)
        {
            // The placeholder keeps every per-field array at length 1 or more; getSortOrder
            // recognises this single "" entry.
            vec.addElement("");  // At least 1
        }
        this.noUniqueField = vec.size();
        fieldName = new Object[this.noUniqueField];
        // hideLegend and hideData are recreated all false at the new length, while fieldType,
        // showAxis and handLength keep whatever they held before.
        hideLegend = new boolean[this.noUniqueField];
        hideData = new boolean[this.noUniqueField];

        for (int i = 0; i < noUniqueField; i++)
        {
            fieldName[i] = vec.elementAt(i);
        }
        // This empties the local collection vector, not the column's data.
        vec.removeAllElements();
        vec.trimToSize();
        bGenUniqueName = true;
    }
    /**
     * Wraps each field name in a comparator that matches the column type and lets SortObject.sort
     * order them. The casts assume retrieveField produced values of the column's type. A type that
     * none of the branches handles gets back a same-length array whose entries are all null.
     */
    public Object[] getSortOrder(boolean isAsceding)
    {
        int size = fieldName.length;
        Object[]             sortedString = new Object[fieldName.length];
        int[]                originalPosition  = new int[fieldName.length];
        ICompareObject[]     comparisonObject    = new ICompareObject[size];
        // A column without values holds only the "" placeholder, which sorts as a string whatever
        // the column type.
        if (size == 1 && "".equals(fieldName[0]))    // placeholder entry of a column without values
        {
            comparisonObject[0] = new StringCompare((String)fieldName[0]);
            return (SortObject.sort(comparisonObject,isAsceding));
        }
        else if (dataType==0)    //Boolean type
        {
            for (int i = 0; i < size; i++)
            {
                comparisonObject[i]=new BooleanCompare((Boolean)fieldName[i]);
            }
            return (SortObject.sort(comparisonObject,isAsceding));
        }
        else if (DataType.isNumeric(dataType)) 	//Number Type.since all number are derived from Number Dataype
        {
            for (int i = 0; i < size; i++)
            {
                comparisonObject[i] = new NumberCompare((Number)fieldName[i]);
            }
            return (SortObject.sort(comparisonObject,isAsceding));
        }
        else if (DataType.isDateTime(dataType))  //Date Type
        {
            for (int i = 0; i < size; i++)
            {
                comparisonObject[i] = new DateCompare((Date)fieldName[i]);
            }
            return (SortObject.sort(comparisonObject,isAsceding));
        }
        else if (dataType==7) // String Type
        {
            for (int i = 0; i < size; i++)
                comparisonObject[i] = new StringCompare((String)fieldName[i]);
            return (SortObject.sort(comparisonObject,isAsceding));
        }
        else
            return sortedString;
    }
    /**
     * Sorts the field names and then moves each per-field attribute so it follows its name.
     * Returns the permutation, where entry i is the old index now at position i, or null if the
     * sorted names cannot be matched back to the old ones.
     */
    public int[] setSortOrder(boolean isAsceding)
    {
        Object[] sortedString = getSortOrder(isAsceding);
        int[] newOrder = null;
        if (sortedString != null)
        {
            newOrder = getNewOrder(sortedString);
            if (newOrder == null)
            {
                return null;
            }
            // fieldName must take the sorted array before replaceOrder runs with false, because
            // that call moves only the attributes and leaves the names as they are.
            fieldName = sortedString;
            replaceOrder(newOrder, false);   	// Field names are already sorted; reorder only their attributes
        }
        return newOrder;
    }
    /**
     * Matches names by their string forms. The result holds, for each new position i, the old
     * index whose string equals new name i, and the first match wins among duplicates. For
     * example, old A, B, C and new C, A, B give 2, 0, 1. The result is null if the lengths differ
     * or any name has no match.
     */
    public int[] getNewStrOrder(Object[] newFieldName)
    {
        if (fieldName.length != newFieldName.length)
        {
            return null;	// New data name may not be the pure subset
        }
        int size = newFieldName.length;
        String[] strFieldName = new String[size] ;
        String[] strNewName = new String[size] ;  // compare both name lists as strings
        // Element 0 decides the conversion for the whole array: if it is a String, every entry is
        // cast rather than converted with toString.
        if (newFieldName[0] instanceof String)
            for (int i = 0; i < size; i++)
            {
                strNewName[i] = (String)newFieldName[i];
            }
        else
            for (int i = 0; i < size; i++)
            {
                strNewName[i] = newFieldName[i].toString();
            }
        if (fieldName[0] instanceof String)
            for (int i = 0; i < size; i++)
            {
                strFieldName[i] = (String)fieldName[i];
            }
        else
            for (int i = 0; i < size; i++)
            {
                strFieldName[i] = fieldName[i].toString();
            }
        int[] newOrder = new int[size] ;
        for (int i = 0; i < size; i++)
        {
            int j ;
            boolean found = false ;
            for (j = 0; j < size; j++)
            {
                if (strNewName[i].equals(strFieldName[j]))
                {
                    newOrder[i] = j;
                    found = true ;
                    break;
                }
            }
            if (found == false)
            {
                return null;
            }
        }
        return newOrder;
    }
    public int[] getNewOrder(Object[] newFieldName)
    {
        // String arrays and type-7 columns are matched by text; every other case uses equals on
        // the objects themselves, with the same null results for a length mismatch or a missing
        // name.
        if (newFieldName instanceof String[]||dataType==7)
            return getNewStrOrder(newFieldName);
        else
        {
            if (fieldName.length != newFieldName.length)
            {
                return null;	// New data name may not be the pure subset
            }
            int size = newFieldName.length;
            int[] newOrder = new int[size] ;
            for (int i = 0; i < size; i++)
            {
                int j ;
                boolean found = false ;
                for (j = 0; j < size; j++)
                {
                    if (newFieldName[i].equals(fieldName[j]))
                    {
                        newOrder[i] = j;
                        found = true ;
                        break;
                    }
                }
                if (found == false)
                {
                    return null;
                }
            }
            return newOrder;
        }
    }
    /**
     * Reorders the field names themselves as well as their attributes, and keeps the name-to-index
     * table in step.
     */
    public void setFieldOrder(int[] newOrder)
    {
        replaceOrder(newOrder, true);
    }
    /**
     * newOrder[i] names the old index that moves to position i. Each attribute array is copied
     * first so that reads come from the old layout while the writes fill the new one. An attribute
     * is skipped when it is null or its length differs from fieldName's.
     */
    private void replaceOrder(int[] newOrder, boolean replaceFieldName)
    {
        if (replaceFieldName)
        {
            // With names being moved, the lookup table must exist so it can be updated below;
            // creatHashTable returns at once if the table is already built.
            creatHashTable();
        }
        Object[] fieldName1 = new Object[fieldName.length];
        boolean[] hideLegend1 = new boolean[fieldName.length];
        boolean[] hideData1 = new boolean[fieldName.length];
        int[]    fieldType1 = new int[fieldName.length];
        int[]    showAxis1  = new int[fieldName.length];
        double[] handLength1 = new double[fieldName.length];
        boolean bLegend = false;
        if (hideLegend != null && hideLegend.length==fieldName.length)
            bLegend = true;
        boolean bData = false;
        if (hideData != null && hideData.length==fieldName.length)
            bData = true;
        boolean bType = false;
        if (fieldType != null && fieldType.length==fieldName.length)
            bType = true;
        boolean bAxis = false;
        if (showAxis != null && showAxis.length==fieldName.length)
            bAxis = true;
        boolean bLength = false;
        if (handLength != null && handLength.length==fieldName.length)
            bLength = true;
        for (int i = 0; i < fieldName.length; i++)
        {
            if (replaceFieldName)
            {
                fieldName1[i]  = fieldName[i];
            }
            if (bLegend)
                hideLegend1[i]  = hideLegend[i];
            if (bData)
                hideData1[i]  = hideData[i];
            if (bType)
                fieldType1[i] = fieldType[i];
            if (bAxis)
                showAxis1[i]  = showAxis[i];
            if (bLength)
                handLength1[i]  = handLength[i];
        }
        // The inverse maps an old index to its new position. For example, newOrder 2, 0, 1 gives
        // invOrder 1, 2, 0.
        int[] invOrder = new int[newOrder.length];
        for (int i = 0; i < newOrder.length; i++)
        {
            invOrder[newOrder[i]] = i;
        }
        for (int i = 0; i < fieldName.length; i++)
        {
            if (replaceFieldName)
            {
                fieldName[i]  = fieldName1[newOrder[i]];
            }
            if (bLegend)
                hideLegend[i]  = hideLegend1[newOrder[i]];
            if (bData)
                hideData[i]  = hideData1[newOrder[i]];
            if (bType)
                fieldType[i]  = fieldType1[newOrder[i]];
            if (bAxis)
            {
                showAxis[i]  = showAxis1[newOrder[i]];
                // showAxis values are themselves field indices, so besides moving with their slot
                // they are renamed to the new positions. In the example above, an entry holding
                // old index 0 becomes 1. Negative values mean no index and are kept.
                if (showAxis[i] >= 0)
                {
                    showAxis[i]  = invOrder[showAxis[i]];
                }
            }
            if (bLength)
                handLength[i]  = handLength1[newOrder[i]];
            if (replaceFieldName)
            {
                // The keys are the same name objects, so each put overwrites the old position with
                // the new one. With false, the table is left untouched.
                hashtbl.put(fieldName[i],new Integer(i));
            }
        }
        fieldName1 = null;
        hideLegend1 = null;
        hideData1 = null;
        fieldType1 = null;
        showAxis1  = null;
        handLength1 = null;
    }
    /**
     * Builds the name-to-index table from the current fieldName. It does nothing if a table
     * already exists, so clearHashTable is needed before a rebuild will reflect new names.
     */
    final void creatHashTable()
    {
        if (hashtbl != null) return;
        hashtbl = new Hashtable(noUniqueField * 4);
        for (int i = 0; i < noUniqueField; i++)
        {
            hashtbl.put(fieldName[i],new Integer(i));
        }
    }
    /**
     * Returns the fieldName index of the value in the given row, using the table from
     * creatHashTable. A null row value gives -999.
     */
    final int mapHashTable(int index)
    {
        Object obj = getData(index);
        if (obj != null)
        {
            Integer colIndex = (Integer)hashtbl.get(obj);
            return colIndex.intValue();
        }
        else
        {
            return -999;
        }
    }
    final void clearHashTable()
    {
        if (hashtbl != null)
        {
            hashtbl.clear() ;
            hashtbl = null;
        }
    }
    public Object[] getFieldName()
    {
        return fieldName;
    }
    public boolean[] getHideLegend()
    {
        return hideLegend;
    }
    public void setHideLegend(boolean[] newHidden)
    {
        hideLegend = newHidden;
    }
    public boolean[] getHideData()
    {
        return hideData;
    }
    public void setHideData(boolean[] newHidden)
    {
        hideData = newHidden;
    }
    public int[] getFieldType()
    {
        return fieldType;
    }
    public void setFieldType(int[] newType)
    {
        fieldType = newType;
    }
    public int[] getAxisPosition()
    {
        return showAxis;
    }
    public void setAxisPosition(int[] newAxis)
    {
        showAxis = newAxis;
    }
    public double[] getHandLength()
    {
        return handLength;
    }
    /**
     * Clamps each length into the range 0 to 1 in the caller's own array before storing it, so
     * -0.2, 0.5, 1.3 become 0, 0.5, 1. A null array is stored as null.
     */
    public void setHandLength(double[] newLength)
    {
        if (newLength != null)
        {
            for (int i=0; i<newLength.length; i++)
            {
                if (newLength[i] < 0)
                {
                    newLength[i] = 0;
                }
                else if (newLength[i]>1.0)
                {
                    newLength[i] = 1;
                }
            }
        }
        handLength = newLength;
    }
    /**
     * A field is shown unless its legend is hidden; when bShowData is set, its data must also not
     * be hidden. Both arrays must already cover index.
     */
    public boolean showLegend(int index, boolean bShowData)
    {
        return (!hideLegend[index] && (!bShowData || !hideData[index]));
    }
    /**
     * Arrays missing or of the wrong length are reset to all false, so their earlier flags are
     * dropped. The first pass counts the visible fields to size the result, and the second fills
     * it in field order. For example, three fields with the second legend hidden give the first
     * and third names.
     */
    public Object[] getLegendNames(boolean bShowData)
    {
        if (hideLegend == null || hideLegend.length != noUniqueField)
        {
            hideLegend = new boolean[noUniqueField];
        }
        if (hideData == null || hideData.length != noUniqueField)
        {
            hideData = new boolean[noUniqueField];
        }
        int size=0;
        for (int i=0;i<hideLegend.length;i++)
        {
            if (showLegend(i, bShowData))
                ++size;
        }
        Object[] labelNames = new Object[size];
        int k=0;
        for (int i=0;i<hideLegend.length;i++)
        {
            if (showLegend(i, bShowData))
                labelNames[k++]=fieldName[i];
        }
        return labelNames;
    }
    /**
     * The format object is shared with the other column, not copied.
     */
    void copyDataFormat(ColData data1)
    {
        if (data1 == null) return;
        this.dataFormat = data1.dataFormat;
    }
    /**
     * Copies display settings from another column. If both field lists exist with equal length,
     * the per-field flags are matched by name, so a different order still lines up. Otherwise the
     * other column's arrays are shared by reference.
     */
    public void copyAttributes(ColData data1)
    {
        if (data1 == null) return;   // Check the existence of new data

        copyDataFormat(data1);
        sepSize = data1.sepSize;
        sepUnit = data1.sepUnit;
        isAscending = data1.isAscending;
        startingDate = data1.startingDate;
        endingDate = data1.endingDate;
        tickerSepSize = data1.tickerSepSize;
        // When the lengths differ or either list is missing, positions cannot be matched, so the
        // other column's arrays are taken as they are.
        if (fieldName == null || data1.fieldName == null ||
                fieldName.length != data1.fieldName.length)  // Not exactly the same
        {
            hideLegend = data1.hideLegend;
            hideData = data1.hideData;
            fieldType = data1.fieldType;
            showAxis  = data1.showAxis;
            handLength = data1.handLength;
        }
        else
        {
            // Now the same
            boolean bLegend = false;
            // Each source attribute is used only if its length fits; the target array is
            // allocated, all false or zero, when it does not fit.
            if (data1.hideLegend != null && data1.hideLegend.length == fieldName.length)
            {
                bLegend = true;
                if (hideLegend == null || hideLegend.length != fieldName.length)
                {
                    hideLegend = new boolean[fieldName.length];
                }
            }
            boolean bData = false;
            if (data1.hideData != null && data1.hideData.length == fieldName.length)
            {
                bData = true;
                if (hideData == null || hideData.length != fieldName.length)
                {
                    hideData = new boolean[fieldName.length];
                }
            }
            boolean bType = false;
            if (data1.fieldType != null && data1.fieldType.length==fieldName.length)
            {
                bType = true;
                if (fieldType == null || fieldType.length != fieldName.length)
                {
                    fieldType = new int[fieldName.length];
                }
            }
            boolean bAxis = false;
            if (data1.showAxis != null && data1.showAxis.length==fieldName.length)
            {
                bAxis = true;
                if (showAxis==null || showAxis.length != fieldName.length)
                {
                    showAxis = new int[fieldName.length];
                }
            }
            boolean bLength = false;
            if (data1.handLength != null && data1.handLength.length==fieldName.length)
            {
                bLength = true;
                if (handLength==null || handLength.length != fieldName.length)
                {
                    handLength = new double[fieldName.length];
                }
            }
            // Names with no equal in the source keep their current values, and the first equal
            // source name wins.
            for (int i=0; i<fieldName.length; i++)
            {
                for (int j=0; j<fieldName.length; j++)
                {
                    if (fieldName[i].equals(data1.fieldName[j]))
                    {
                        if (bLegend)
                            hideLegend[i] = data1.hideLegend[j];
                        if (bData)
                            hideData[i] = data1.hideData[j];
                        if (bType)
                            fieldType[i] = data1.fieldType[j];
                        if (bAxis)
                            showAxis[i] = data1.showAxis[j];
                        if (bLength)
                            handLength[i] = data1.handLength[j];
                        break;
                    }
                }
            }
        }
    }
    /**
     * Builds one column per result-set column, using 1-based indices, plus a trailing "Count"
     * column of type 4 that holds 0 to n-1. The row-reading methods and merge treat that last
     * entry as the counter and leave it out of the data columns.
     */
    public final static ColData[] getColData(IResultSet rs) throws Exception
    {
        IRSMetaData rsmd = rs.getMetaData();
        int numCols = rsmd.getColumnCount() ;
        ColData[] colData = new ColData[numCols + 1] ;

        for (int i = 0; i < numCols; i++)
        {
            colData[i] =
                new ColData(rsmd.getColumnName(i + 1),
                            rsmd.getColumnType(i + 1));
        }
        colData[numCols] = new ColData("Count", 4);

        int index = 0;
        try
        {
            while (rs.next())
            {
                for (int i = 0; i < numCols; i++)
                {
                    colData[i].add(rs.getObject(i + 1));
                }
                colData[numCols].add(new Integer(index++));
            }
        }
        finally
        {
            // The result set is closed even if reading fails; an error from close itself is
            // ignored so that it cannot hide the result or the earlier exception.
            try
            {
                rs.close();
            }
            catch (Exception e)
            {}
        }

        return colData ;
    }
    public static IResultSet getResultSet(ColData[] colData)
    {
        return (IResultSet) (new ColDataResultSet(colData));
    }
    /**
     * Flattens the grid into long form, one row per cell and row-major, with 1-based model
     * indices. For example, a 2 by 3 model gives 6 rows, with each row label repeated 3 times.
     */
    public final static ColData[] getColData(ISpreadSheetModel model)
    {
        ColData[] colData = new ColData[4] ;	// RowLabel, ColumnLabel, Value, Count

        int rowCount = model.getRowCount();
        int colCount = model.getColumnCount();
        int capacity = rowCount*colCount;

        colData[0] = new ColData("RowLabel", model.getRowLabelType(), capacity);
        colData[1] = new ColData("ColumnLabel", model.getColumnLabelType(), capacity);
        colData[2] = new ColData("Value", model.getValueType(), capacity);
        colData[3] = new ColData("Count", 4, capacity);

        int index = 0;
        for (int i=1; i<=rowCount; i++)
        {
            Object rowValue = model.getRowLabel(i);
            for (int j=1; j<=colCount; j++)
            {
                colData[0].add(rowValue);
                Object colValue = model.getColumnLabel(j);
                colData[1].add(colValue);
                Object value = model.getValueAt(i,j);
                colData[2].add(value);
                colData[3].add(new Integer(index++));
            }
        }
        return colData ;
    }
    /*
     * Reads every data source, merges the results and optionally transposes them
     */
    public static ColData[] getColData(Object[] dataSource, int[] nIndex, boolean[] needType, Object[] forceType,
                                       boolean transposePanel, boolean[] transposedExpansion,
                                       boolean bCaseSensitive) throws Exception
    {
        Vector colDatas = new Vector();
        // A null forceType becomes an array of nulls, so each source receives a null type-forcing
        // array.
        if (forceType==null) forceType = new Object[dataSource.length];
        for(int i = 0; i < dataSource.length; i++ )
        {
            Object obj = dataSource[i];
            // Each source is read by its own reader based on its class, and any other object is
            // cast to String and read as a data file using its nIndex entry. Each reader's column
            // array is collected in source order.
            if (obj instanceof DBInfoBasic)
            {
                colDatas.addElement(DBAccess.RetrieveResult(null,
                                    (DBInfoBasic) obj,
                                    bCaseSensitive,
                                    needType[i],
                                    (boolean[]) (forceType[i]),
                                    null,
                                    null));
            }
            else if (obj instanceof XMLFileQueryInfo)
            {
                XMLFileQueryInfo qInfo = (XMLFileQueryInfo) obj;
                colDatas.addElement(new DataFileInput().readProcessedData(qInfo.getFileName(),
                                    needType[i],
                                    (boolean[]) (forceType[i]),
                                    null,
                                    null,
                                    qInfo,
                                    7));
            }
            else if (obj instanceof EJBInfo)
            {
                EJBInfo ejbInfo =(EJBInfo) obj;
                colDatas.addElement (EJBAccess.RetrieveResult(
                                         ejbInfo.getJNDIName(),
                                         ejbInfo.getHomeName(),
                                         ejbInfo.getRemoteName(),
                                         ejbInfo.getSelectedMethodName(),
                                         ejbInfo.getSelectedMethodParamVal(),
                                         ejbInfo.getEnvironment(),
                                         needType[i],
                                         (boolean[]) (forceType[i]),
                                         null,
                                         null));
            }
            else
            {
                colDatas.addElement(new DataFileInput().readProcessedData((String) obj,
                                    needType[i],
                                    (boolean[]) (forceType[i]),
                                    null,
                                    nIndex[i]));
            }
        }
        // The sources are combined side by side, padding shorter ones with nulls; if transposing
        // yields no result set, the merged columns are kept.
        ColData[] cols = merge(colDatas, true);
        if (transposePanel)
        {
            IResultSet rs = TransposeRS.doTranspose(cols, transposedExpansion);
            if (rs!=null)
                cols = getColData(rs);
        }
        return cols;
    }
    public static void print(PrintStream out, ColData[] cols, int separater, int format)
    {
        // A null or empty array prints nothing; any format other than XMLFORMAT falls through to
        // text.
        if (cols == null || cols.length <= 0) return;
        if (format == XMLFORMAT)
        {
            printToXML(out, cols);
        }
        else
        {
            printToTXT(out, cols, separater);
        }
    }
    private static void printToTXT(PrintStream out, ColData[] cols, int separater)
    {
        // The last column is the counter added by the builders, so it is left out of both the
        // header and the rows.
        int colCount = cols.length - 1;
        String line1 = "";
        String line2 = "";
        String sign  = " ";
        if (separater == COMMA)
            sign = ", ";
        else if (separater == SEMICOLON)
            sign = "; ";

        // The first header line lists the type names and the second lists the quoted column names.
        // The separator is a space, ", " or "; ".
        for (int i = 0; i < colCount; i++)
        {
            if (i==0)
            {
                line1 = DataType.getTypeName(cols[i].getOriginalDataType());
                line2 = "\"" + cols[i].getName() + "\"";
            }
            else
            {
                line1 += sign + DataType.getTypeName(cols[i].getOriginalDataType());
                line2 += sign + "\"" + cols[i].getName() + "\"";
            }
        }
        out.println(line1);
        out.println(line2);
        // The row count comes from the first column, so every column is expected to have at least
        // that many rows.
        int rowCount = cols[0].getVec().size();
        for (int i = 0; i < rowCount; i++)
        {
            String line = "";
            Object obj = null;
            for (int j = 0; j < colCount; j++)
            {
                obj = cols[j].getVec().elementAt(i);
                // Carriage returns, tabs, form feeds and newlines become backslash escapes so each
                // record stays on one output line; a newline gets an extra space before its
                // escape.
                if (obj!=null)
                    obj = DrillDownMap.replace(DrillDownMap.replace(DrillDownMap.replace(DrillDownMap.replace(obj.toString(), "\r", "\\r").toString(), "\t", "\\t").toString(), "\f", "\\f").toString(), "\n", " \\n");
                // Handle special return character
                if (j == 0)
                {
                    line += toString(obj, true);
                }
                else
                {
                    line += sign + toString(obj, true);
                }
            }
            out.println(line);
        }
    }
    private static void printToXML(PrintStream out, ColData[] cols)
    {
        // The data columns are written as a list of type names, then a list of field names, then
        // one Row element per record with a Data element per column, again leaving out the
        // trailing counter.
        out.println("<?xml version=\"1.0\"?>\n");

        out.println("<EspressData>");
        int colCount = cols.length - 1;
        for (int i = 0; i < colCount; i++)
        {
            out.println("  <DataType>" + DataType.getTypeName(cols[i].getOriginalDataType()) + "</DataType>");
        }
        out.println();

        for (int i = 0; i < colCount; i++)
        {
            out.println("  <FieldName><![CDATA[" + cdata(cols[i].getName()) + "]]></FieldName>");
        }
        out.println();

        int rowCount = cols[0].getVec().size();
        for (int i = 0; i < rowCount; i++)
        {
            out.println("  <Row>");
            for (int j = 0; j < colCount; j++)
            {
                out.println("    <Data><![CDATA[" + cdata(toString(cols[j].getVec().elementAt(i), false)) + "]]></Data>");
            }
            out.println("  </Row>");
        }
        out.println("</EspressData>");
    }
    /**
     * Splits any "]]>" across two CDATA sections so the text cannot end the section early; a null
     * becomes the string "null".
     */
    private static String cdata(Object obj)
    {
        return String.valueOf(obj).replace("]]>", "]]]]><![CDATA[>");
    }
    /**
     * A null is written as two quote characters in both formats. In text, numbers are left bare
     * and all other values are wrapped in quotes; in XML, the plain toString is used.
     */
    private static String toString(Object obj, boolean bTxt)
    {
        if (obj == null)
        {
            return "\"\"" ;
        }
        if (!bTxt)
            return obj.toString();
        else if (obj instanceof Number)   // For TEXT, Number won't have quote
        {
            return obj.toString();
        }
        else
        {
            return "\"" + obj.toString() + "\"" ;
        }
    }
    /**
     * A single source is returned as the same array, not copied. Otherwise the row count is the
     * largest among the sources, and the data columns from every source are placed side by side.
     */
    public static ColData[] merge(Vector allCols, boolean bAllowUnequalRows)   throws Exception
    {
        if (allCols.size()==1) return ((ColData[])allCols.elementAt(0));
        int numRows = getRowCount(allCols, 0) ;
        int numCols = getColumnCount(allCols, 0) ;
        for (int i = 1; i < allCols.size(); i++)
        {
            // With unequal rows not allowed, any source whose row count differs from the first
            // source's stops the merge.
            if (! bAllowUnequalRows && numRows != getRowCount(allCols, i))
            {
                throw new Exception("Cannot merge: All data must have same number of rows!") ;
            }
            numRows = numRows>getRowCount(allCols, i) ? numRows:getRowCount(allCols, i) ;
            numCols += getColumnCount(allCols, i) ;
        }
        ColData[] newCols = new ColData[numCols + 1] ;

        int index = 0 ;
        for (int off = 0; off < allCols.size(); off++)
        {
            int colCount = getColumnCount(allCols, off) ;
            int rowCount = getRowCount(allCols, off) ;
            for (int i = 0; i < colCount; i++)
            {   // Copy corresponding Column Data
                ColData src = ((ColData[]) allCols.elementAt(off))[i];
                // Each column is rebuilt from its name and raw type, so its format is the default
                // for that type and any per-field attributes are not carried over. The values are
                // a shallow copy of the source vector.
                newCols[index]  = new ColData(src.getName(),
                                              src.getOriginalDataType()) ;
                newCols[index].vec = (Vector) src.getVec().clone();
                // Shorter sources are padded with nulls up to the longest. For example, a
                // 3-column, 5-row source merged with a 2-column, 7-row source gives 5 data columns
                // of 7 rows, with the first three columns padded by 2 nulls.
                for (int j=rowCount; j<numRows; j++)
                {
                    newCols[index].add(null);
                    newCols[index].bGenUniqueName= false;
                }
                index++ ;
            }
        }
        // A new counter column, 0 to numRows-1, replaces the counters of the individual sources.
        newCols[index] = new ColData("Count", 4) ;
        for (int i = 0; i < numRows; i++)
        {
            newCols[index].add(new Integer(i));
        }
        return newCols ;
    }
    /**
     * Row count is taken from column 0 of the given source.
     */
    private static int getRowCount(Vector allCols, int i)
    {
        return ((ColData[]) allCols.elementAt(i))[0].getVec().size() ;
    }
    /**
     * Excludes the source's trailing counter column.
     */
    private static int getColumnCount(Vector allCols, int i)
    {
        return ((ColData[]) allCols.elementAt(i)).length - 1 ;
    }
    /**
     * Unlike retrieveField, keeps null as a distinct value and stores nothing in this column.
     * Values are compared pairwise in first-seen order, so A, null, A, null gives A and null.
     */
    public Vector getDistinctValue()
    {
        Vector vector = new Vector();
        for (int j = 0; j < this.getSize(); j++)
        {
            boolean found = false;
            for (int i = 0; i < vector.size(); i++)
            {
                if (this.getData(j) == null ? vector.elementAt(i) == null : this.getData(j).equals(vector.elementAt(i)))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                vector.addElement(this.getData(j));
            }
        }
        return vector;
    }
}
