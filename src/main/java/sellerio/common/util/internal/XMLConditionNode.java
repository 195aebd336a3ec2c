/*
 * Tree node that tests a set of input values against preset operands using one comparison
 * operator, and keeps the node's name as its user object. Callers fill inputData and value, then
 * call execute. execute returns false when input is missing or isExecutable rejects the operands;
 * otherwise it dispatches on conditionType to one of the private executeX helpers. Each helper
 * picks a comparison kind from the field info: XML type 1 reads the element data type, type 2 the
 * attribute data type, and "string", "int", "double", "date" or "boolean" selects the cast. Except
 * for NOTEQUAL, which negates EQUAL, a condition holds as soon as any one input element satisfies
 * it.
 */
package sellerio.common.util.internal;

import java.util.Vector;

public class XMLConditionNode extends XMLDefaultTreeNode
{
    /**
     * Describes the tested field: its path, optional attribute name, element and attribute data
     * types, date format and XML type. Every path and data type accessor below delegates to it, so
     * it must be set before those are called, either by a full constructor or by setXMLFieldInfo;
     * the name-only constructor leaves it null.
     */
    private XMLFieldInfo fieldInfo;
    /**
     * Operator code from XMLConditionType; isExecutable accepts only 0 (EQUAL) through 7
     * (BETWEEN).
     */
    private int conditionType;
    /**
     * Preset operands: exactly one for the single-value operators, exactly two for BETWEEN (low at
     * index 0, high at index 1), one or more for IN. Elements must be the wrapper type matching
     * the data type, for example Integer for "int", or the casts in the helpers throw
     * ClassCastException out of execute.
     */
    private Vector value;
    /**
     * Values from the data source that are tested against the operands, with the same element type
     * as value; execute returns false without testing anything when this is null or empty.
     */
    private Vector inputData;
    
    /**
     * The name is the superclass user object, so storing a non-String there through setUserObject
     * makes this cast fail.
     */
    public String getName()
	{
		return (String)getUserObject();
	}

	public void setName(String name)
	{
		setUserObject(name);
	}


	/**
	 * Name-only node: fieldInfo, value and inputData stay null and conditionType stays 0 (EQUAL)
	 * until set.
	 */
	public XMLConditionNode(String name)
	{
		super(name);
	}

    public XMLConditionNode(String name, String[] fullPath, int conditionType,
                            Vector value)
    {
        this(name, fullPath, null, conditionType, value);
    }

    public XMLConditionNode(String name, String[] fullPath, String attributeName,
    						int conditionType, Vector value)
    {
        super(name);

        // A null or empty attribute name builds field info from the path alone, which is the
        // branch the four-argument path constructor above always takes; otherwise the attribute
        // name is kept as well.
        if (attributeName == null || attributeName.equals(""))
        	fieldInfo = new XMLFieldInfo(fullPath);
        else
			fieldInfo = new XMLFieldInfo(fullPath, attributeName);

        this.conditionType = conditionType;
        this.value = value;
    }

    public XMLConditionNode(String name, XMLFieldInfo fieldInfo, int conditionType,
                            Vector value)
    {
        super(name);
        this.fieldInfo = fieldInfo;
        this.conditionType = conditionType;
        this.value = value;
    }

    //----------------------------------------------------------------------------------
    /** FIELDINFO Methods **/
    //----------------------------------------------------------------------------------

    public XMLFieldInfo getXMLFieldInfo()
    {
        return fieldInfo;
    }

    /**
     * The compare helpers query the field info on every call, so replacing it changes which
     * comparison the next execute uses.
     */
    public void setXMLFieldInfo(XMLFieldInfo fieldInfo)
    {
        this.fieldInfo = fieldInfo;
    }

    public String[] getFullPath()
    {
        return fieldInfo.getPath();
    }

    public void setFullPath(String[] fullPath)
    {
        fieldInfo.setPath(fullPath);
    }

    //----------------------------------------------------------------------------------
    /** Condition Type Methods **/
    //----------------------------------------------------------------------------------

    public int getConditionType()
    {
        return conditionType;
    }

    public void setConditionType(int conditionType)
    {
        this.conditionType = conditionType;
    }

    //----------------------------------------------------------------------------------
    /** VALUES Methods **/
    //----------------------------------------------------------------------------------

    public Vector getValue()
    {
        return value;
    }

    /**
     * The operand count is not checked here, only when execute runs isExecutable.
     */
    public void setValue(Vector value)
    {
        this.value = value;
    }

    //----------------------------------------------------------------------------------
    /** DATATYPE Methods **/
    //----------------------------------------------------------------------------------

    public String getElementDataType()
    {
        return fieldInfo.getElementDataType();
    }

    public void setElementDataType(String elementDataType)
    {
        fieldInfo.setElementDataType( elementDataType);
    }

    public String getAttributeDataType()
    {
        return fieldInfo.getAttributeDataType();
    }

    public void setAttributeDataType(String attributeDataType)
    {
        fieldInfo.setAttributeDataType(attributeDataType);
    }

    public String getAttributeName()
    {
        return fieldInfo.getAttributeName();
    }

    public void setAttributeName(String attributeName)
    {
        fieldInfo.setAttributeName( attributeName);
    }

    public String getDateFormat()
    {
        return fieldInfo.getDateFormat();
    }

    public void setDateFormat(String dateFormat)
    {
        fieldInfo.setDateFormat(dateFormat);
    }

    /**
     * The compare helpers read this code: 1 makes them use the element data type and 2 the
     * attribute data type. Any other value matches no comparison kind, so executeEqual and the
     * ordering helpers return false.
     */
    public int getXMLType()
    {
        return fieldInfo.getXMLType();
    }

    public void setXMLType(int xmlType)
    {
        fieldInfo.setXMLType( xmlType);
    }

    //----------------------------------------------------------------------------------
    /** INPUT DATA Methods **/
    //----------------------------------------------------------------------------------

    //source data method

    public Vector getInputData()
    {
        return inputData;
    }

    public void setInputData(Vector inputData)
    {
        this.inputData = inputData;
    }

    //----------------------------------------------------------------------------------
    /** EXECUTION Methods **/
    //----------------------------------------------------------------------------------
    public boolean execute()
    {
        //If there's no inputDatas, it can't be executed.
        if (inputData == null || inputData.size() == 0)
            return false;

        //If there's no preset value, it can't be executed.
        try
        {
            // isExecutable runs only for its exception: a missing operand, an out-of-range
            // operator or a wrong operand count is printed and turned into false, the same result
            // as a comparison that does not hold. Because of this check, any conditionType
            // reaching the final else branch is BETWEEN.
            isExecutable();
        }catch (Exception e){e.printStackTrace();return false;}

        //Depending on the ConditionType, it execute differently
        if (conditionType == XMLConditionType.EQUAL)
            return executeEqual();
        else if (conditionType == XMLConditionType.NOTEQUAL)
            return executeNotEqual();
        else if (conditionType == XMLConditionType.GREATERTHAN)
            return executeGreaterThan();
        else if (conditionType == XMLConditionType.GREATERTHANOREQUAL)
            return executeGreaterThanOrEqual();
        else if (conditionType == XMLConditionType.LESSTHAN)
            return executeLessThan();
        else if (conditionType == XMLConditionType.LESSTHANOREQUAL)
            return executeLessThanOrEqual();
        else if (conditionType == XMLConditionType.IN)
            return executeIn();
        else
            return executeBetween();
    }

    //Checks the condition type and the number of preset values.
    public boolean isExecutable() throws Exception
    {
        //no preset values
        if (value == null || value.size() == 0)
            throw new Exception("There is no preset value for this node");

        //Invalid Condition type
        if (conditionType > XMLConditionType.BETWEEN ||
            conditionType < XMLConditionType.EQUAL)
            throw new Exception("Invalid Condition Type");

        //Condition type is BETWEEN
        if (conditionType == XMLConditionType.BETWEEN)
        {
            // BETWEEN needs a low and a high bound, which executeBetween reads from indexes 0 and
            // 1.
            if (value.size() != 2)
                throw new Exception("BETWEEN operator has to have 2 values");
        }
        //Condition type is In
        else if (conditionType == XMLConditionType.IN)
        {
            if (value.size() < 1)
                throw new Exception("IN OPERATOR need at least one value");
        }
        else
        {
            // The remaining six operators, NOTEQUAL and the OR-EQUAL forms included, read only
            // index 0, so exactly one operand is required.
            if (value.size() != 1)
                throw new Exception("OPERATOR has to have one value");
        }

        // Never returns false: every failed check throws instead.
        return true;
    }

    //function that choose String-comparing method
    //(XML type 1 uses the element data type, 2 the attribute data type)
    private boolean compareString()
    {
        // A string-typed element is recognized only when the XML type is 1, and a string-typed
        // attribute only when it is 2.
        int xmlType = getXMLType();
        String dataType = getElementDataType();
        String attType = getAttributeDataType();

        // Example: XML type 2 with attribute data type "string" returns true even if the element
        // data type is "int", and the element type is not read at all because the first test
        // short-circuits.
        if (((xmlType == 1) && (dataType.equals("string"))) ||
            ((xmlType == 2) && (attType.equals("string"))))
            return true;
        else
            return false;
    }

    //function that choose Integer-comparing method
    private boolean compareInteger()
    {
        int xmlType = getXMLType();
        String dataType = getElementDataType();
        String attType = getAttributeDataType();

        // Same test as compareString for the "int" type name; names are compared case-sensitively,
        // so "Int" matches none of the five helpers.
        if (((xmlType == 1) && (dataType.equals("int"))) ||
            ((xmlType == 2) && (attType.equals("int"))))
            return true;
        else
            return false;
    }

    //function that choose Double-comparing method
    private boolean compareDouble()
    {
        int xmlType = getXMLType();
        String dataType = getElementDataType();
        String attType = getAttributeDataType();

        if (((xmlType == 1) && (dataType.equals("double"))) ||
            ((xmlType == 2) && (attType.equals("double"))))
            return true;
        else
            return false;
    }

    //function that choose Date-comparing method
    private boolean compareDate()
    {
        int xmlType = getXMLType();
        String dataType = getElementDataType();
        String attType = getAttributeDataType();

        if (((xmlType == 1) && (dataType.equals("date"))) ||
            ((xmlType == 2) && (attType.equals("date"))))
            return true;
        else
            return false;
    }

    //function that choose boolean-comparing method
    private boolean compareBoolean()
    {
        int xmlType = getXMLType();
        String dataType = getElementDataType();
        String attType = getAttributeDataType();

        // A "boolean" match lets EQUAL, NOTEQUAL and IN compare Boolean values. The strict
        // ordering helpers and BETWEEN return false for it, so the OR-EQUAL forms reduce to plain
        // equality.
        if (((xmlType == 1) && (dataType.equals("boolean"))) ||
            ((xmlType == 2) && (attType.equals("boolean"))))
            return true;
        else
            return false;
    }


    //----------------------------------------------------------------------------------
    /** EXECUTING helping functions **/
    //----------------------------------------------------------------------------------

    private boolean executeEqual()
    {
        // Tests whether any input equals the single operand at index 0. The comparison is chosen
        // by data type in the order string, int, double, date, boolean, and the first matching
        // input returns true at once.
        Object o_value = value.elementAt(0);
        // The array lets each branch index the inputs directly; the per-element casts assume every
        // input has the operand's type.
        Object[] o_inputData = inputData.toArray();

        if (compareString())
        {
            String str_value = (String)o_value;
            String str_input;
            for (int i=0;i<o_inputData.length;i++)
            {
                str_input = (String)o_inputData[i];

                if (str_input.compareTo(str_value) == 0)
                    return true;
            }

            return false;
        }

        else if (compareInteger())
        {
            // Unboxing compares int values, so two distinct Integer objects that both hold 7 are
            // equal here.
            int int_value = (Integer)o_value;
            int int_input;
            for (int i=0;i<o_inputData.length;i++)
            {
                int_input = (Integer)o_inputData[i];

                if (int_input == int_value)
                    return true;
            }

            return false;
        }

        else if (compareDouble())
        {
            double db_value = (Double)o_value;
            double db_input;
            for (int i=0;i<o_inputData.length;i++)
            {
                db_input = (Double)o_inputData[i];

                // Exact double equality: an input computed as 0.1 + 0.2 does not equal an operand
                // of 0.3.
                if (db_input == db_value)
                    return true;
            }

            return false;
        }

        else if (compareDate())
        {
            java.sql.Date dt_value = (java.sql.Date)o_value;
            java.sql.Date dt_input;
            for (int i=0;i<o_inputData.length;i++)
            {
                dt_input = (java.sql.Date)o_inputData[i];

                // java.sql.Date compareTo orders by the stored millisecond time, so two dates are
                // equal only when their full time values match.
                if (dt_input.compareTo(dt_value) == 0)
                    return true;
            }

            return false;
        }

        else if (compareBoolean())
        {
            boolean bln_value = (Boolean)o_value;
            boolean bln_input;
            for (int i=0;i<o_inputData.length;i++)
            {
                bln_input = (Boolean)o_inputData[i];

                if (bln_input == bln_value)
                    return true;
            }

            return false;
        }

        else
            return false;
    }

    private boolean executeGreaterThan()
    {
        // Holds when any input is strictly greater than the operand. The type branches run in a
        // different order than in executeEqual, which does not change the result because at most
        // one helper matches a given data type.
        Object o_value = value.elementAt(0);
        Object[] o_inputData = inputData.toArray();

        if (compareString())
        {
            //if string comprison is needed
            String str_value = (String)o_value;
            String input;

            for (int i=0;i<o_inputData.length;i++)
            {
                input = (String)o_inputData[i];

                // Strings are ordered by String.compareTo, by character value: input "b" is
                // greater than operand "abc", and "Z" is less than "a".
                if (input.compareTo(str_value) > 0)
                    return true;
            }

            return false;
        }
        //if interger comprision is needed
        else if (compareInteger())
        {
            int int_value = (Integer)o_value;
            int int_input;
            for (int i=0;i<o_inputData.length;i++)
            {
                int_input = (Integer)o_inputData[i];

                if (int_input > int_value)
                    return true;
            }

            return false;
        }

        //if date comprision is needed
        else if (compareDate())
        {
            java.sql.Date dt_value = (java.sql.Date)o_value;
            java.sql.Date dt_input;
            for (int i=0;i<o_inputData.length;i++)
            {
                dt_input = (java.sql.Date)o_inputData[i];

                if (dt_input.compareTo(dt_value) > 0)
                    return true;
            }

            return false;
        }

        //if double comprison is needed
        else if (compareDouble())
        {
            double db_value = (Double)o_value;
            double db_input;
            for (int i=0;i<o_inputData.length;i++)
            {
                db_input = (Double)o_inputData[i];

                if (db_input > db_value)
                    return true;
            }

            return false;
        }

        //if boolean comprison is needed
        else if (compareBoolean())
        {
            //boolean can't be strictly greater
            return false;
        }

        else
            return false;
    }

    /**
     * Holds only when no input equals the operand: inputs [3, 5] against operand 5 give false,
     * while inputs [3, 4] give true. It also returns true when the data type matches none of the
     * helpers, since executeEqual then returns false.
     */
    private boolean executeNotEqual()
    {
        return (!executeEqual());
    }

    private boolean executeGreaterThanOrEqual()
    {
        // executeGreaterThan runs only if no input equals the operand; for inputs [2, 9] and
        // operand 9 the equality test already answers true.
        if (executeEqual())
            return true;
        if (executeGreaterThan())
            return true;
        else
            return false;
    }

    /**
     * Here the type tests are repeated for each input inside the loop. Only one helper can match,
     * so each element is compared in exactly one way, and a boolean type never matches because no
     * line tests it.
     */
    private boolean executeLessThan()
    {
        Object o_value = value.elementAt(0);
        Object[] o_inputData = inputData.toArray();

        for (int i=0;i<o_inputData.length;i++)
        {
            if (compareString() && ((String)o_inputData[i]).compareTo((String)o_value) < 0)
                return true;
            // Example: int operand 10 with inputs [12, 4] returns true at the second element.
            if (compareInteger() && ((Integer)o_inputData[i]).intValue() < ((Integer)o_value).intValue())
                return true;
            if (compareDouble() && ((Double)o_inputData[i]).doubleValue() < ((Double)o_value).doubleValue())
                return true;
            if (compareDate() && ((java.sql.Date)o_inputData[i]).compareTo((java.sql.Date)o_value) < 0)
                return true;
            //boolean can't be strictly less
        }

        return false;
    }

    private boolean executeLessThanOrEqual()
    {
        // Holds when some input equals the operand or some input is below it; the two tests may be
        // met by different inputs.
        return (executeEqual() || executeLessThan());
    }

    private boolean executeIn()
    {
        // IN holds when any input equals any operand. Each operand is scanned against every input,
        // so the work grows with operands times inputs.
        Object[] o_value = value.toArray();
        Object[] o_inputData = inputData.toArray();

        if (compareString())
        {
            for (int i=0;i<o_value.length;i++)
            {
                String str_value = (String)o_value[i];
                String str_input;

                for (int j=0;j<o_inputData.length;j++)
                {
                    str_input = (String)o_inputData[j];

                    if (str_input.compareTo(str_value) == 0)
                        return true;
                }
            }

            return false;
        }

        else if (compareInteger())
        {
            for (int i=0;i<o_value.length;i++)
            {
                int int_value = (Integer)o_value[i];
                int int_input;

                for (int j=0;j<o_inputData.length;j++)
                {
                    int_input = (Integer)o_inputData[j];

                    if (int_input == int_value)
                        return true;
                }
            }

            return false;
        }

        else if (compareDouble())
        {
            for (int i=0;i<o_value.length;i++)
            {
                double db_value = (Double)o_value[i];
                double db_input;

                for (int j=0;j<o_inputData.length;j++)
                {
                    db_input = (Double)o_inputData[j];

                    if (db_input == db_value)
                        return true;
                }
            }

            return false;
        }

        else if (compareDate())
        {
            for (int i=0;i<o_value.length;i++)
            {
                java.sql.Date dt_value = (java.sql.Date)o_value[i];
                java.sql.Date dt_input;

                for (int j=0;j<o_inputData.length;j++)
                {
                    dt_input = (java.sql.Date)o_inputData[j];

                    if (dt_input.compareTo(dt_value) == 0)
                        return true;
                }
            }

            return false;
        }

        else if (compareBoolean())
        {
            for (int i=0;i<o_value.length;i++)
            {
                // Boolean operands [true] against inputs [false, true] match on the second input.
                boolean bln_value = (Boolean)o_value[i];
                boolean bln_input;

                for (int j=0;j<o_inputData.length;j++)
                {
                    bln_input = (Boolean)o_inputData[j];

                    if (bln_input == bln_value)
                        return true;
                }
            }

            return false;
        }

        else
            return false;

    }

    /**
     * Inclusive range test: holds when any input lies between the operand at index 0 and the one
     * at index 1, with both ends included. A low bound above the high bound leaves no value that
     * passes both tests.
     */
    private boolean executeBetween()
    {
        Object o_lValue = value.elementAt(0);
        Object o_hValue = value.elementAt(1);
        Object[] o_inputData = inputData.toArray();

        if (compareString())
        {
            String lValue = (String)o_lValue;
            String hValue = (String)o_hValue;
            String input;

            for (int i=0;i<o_inputData.length;i++)
            {
                input = (String)o_inputData[i];

                if ((input.compareTo(lValue) >= 0) && (input.compareTo(hValue) <= 0))
                    return true;
            }

            return false;
        }

        else if (compareInteger())
        {
            int lValue = (Integer)o_lValue;
            int hValue = (Integer)o_hValue;
            int input;
            for (int i=0;i<o_inputData.length;i++)
            {
                input = (Integer)o_inputData[i];


                // Example: bounds 3 and 7 with inputs [1, 7] return true, because 7 <= 7 satisfies
                // the upper test.
                if ((input >= lValue) && (input <= hValue))
                    return true;
            }

            return false;
        }

        else if (compareDouble())
        {
            double lValue = (Double)o_lValue;
            double hValue = (Double)o_hValue;
            double input;
            for (int i=0;i<o_inputData.length;i++)
            {
                input = (Double)o_inputData[i];

                if ((input >= lValue) && (input <= hValue))
                    return true;
            }

            return false;
        }

        else if (compareDate())
        {
            java.sql.Date lValue = (java.sql.Date)o_lValue;
            java.sql.Date hValue = (java.sql.Date)o_hValue;
            java.sql.Date input;
            for (int i=0;i<o_inputData.length;i++)
            {
                input = (java.sql.Date)o_inputData[i];

                // Dates equal to either bound are included, using the millisecond ordering of
                // java.sql.Date.compareTo.
                if ((input.compareTo(lValue) >= 0) && (input.compareTo(hValue) <= 0))
                    return true;
            }

            return false;
        }

        else if (compareBoolean())
            return false;

        else
            return false;
    }
}
