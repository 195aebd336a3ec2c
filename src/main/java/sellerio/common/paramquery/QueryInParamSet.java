package sellerio.common.paramquery;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** A set of <code> QueryInParam </code> objects that are mapped against a pre-defined
 * SQL query string.
 * <p>
 *
 * This class is used internally by the API. A normal developer should not need to use this class.
 **/

public class QueryInParamSet implements Cloneable{

    QueryInParam[] parameter;

    public static final String XMLTAG = "QUERY_PARAMETER_SET";

    public QueryInParamSet(QueryInParam[] param) {
        parameter = param;
    }

    /** Initiates the <code> QueryInParamSet </code> from the given <code> QueryInParam </code>
     * array and a SQL query.<br>
     * This constructor additionally sets the parameter's index mapping.
     */
    public QueryInParamSet(QueryInParam[] param, String query)
    {
        parameter = param;

        // set the index mappings of the inner params
        int[][] m = makeParamMap(query);

        String[] parameter;

        parameter = QueryParser.getAllParameters(query);

        // find parameter

        for (int i=0; i < parameter.length; i++)
        {
            QueryInParam p = getParameter(parameter[i]);
            if (p != null)
                p.setParamIndexMap(m[i]);
        }
    }

    public synchronized Object clone()
    {
        QueryInParam[] p;

        p = new QueryInParam[parameter.length];

        for (int i=0; i<p.length; i++)
            p[i] = (QueryInParam)parameter[i].clone();

        return (new QueryInParamSet(p));
    }

    /** Compares everything except the paramIndexMap.
     */
    public boolean equals(QueryInParamSet param)
    {
        if (param == null || parameter.length != param.parameter.length)
            return (false);

        for (int i=0; i<parameter.length; i++)
        {
            if (!parameter[i].equals(param.parameter[i]))
                return (false);
        }

        return (true);
    }

    /** Compares everything.
     */
    public boolean exactEquals(QueryInParamSet param)
    {
        if (param == null || parameter.length != param.parameter.length)
            return (false);

        for (int i=0; i<parameter.length; i++)
        {
            if (!parameter[i].exactEquals(param.parameter[i]))
                return (false);
        }

        return (true);
    }

    /** Generates the parameter mapping against the query.
     * For each distinct parameter, the mapping lists the (0-based) positions
     * at which that parameter occurs among all parameter occurrences in the query.
     *
     * @param   query   SQL String that contains a number of pre-defined parameter with ':'.
     *
     * @return  an array of one row for each parameter and containing the indices the parameter is
     * mapped to.
     */
    public static int[][] makeParamMap(String query)
    {
        String[] parameter;
        Vector[] map;
        String[] iparam;

        /* Get all parameters */
        parameter = QueryParser.getAllParameters(query);

        iparam = QueryParser.getCompleteParam(query);

        int paramlen;
        int indexlen;

        /* Generate unique list of parameters */
        paramlen = parameter.length;

        map = new Vector[paramlen];
        for (int i=0; i<paramlen; i++)
            map[i] = new Vector();

        // generate list
        indexlen = iparam.length;

        for (int i=0; i<indexlen; i++)
        {
            for (int j=0; j<paramlen; j++)
            {
                if (iparam[i].equals(parameter[j]))
                {
                    // add
                    map[j].addElement(new Integer(i));
                    break;
                }
            }
        }

        // copy mapping

        int[][] mapi = new int[paramlen][];

        for (int i=0; i<paramlen; i++)
        {
            int size = map[i].size();

            mapi[i] = new int[size];

            for (int j=0; j<size; j++)
                mapi[i][j] = ((Integer)map[i].elementAt(j)).intValue();

        }
        return (mapi);
    }

    /** Converts the given query with defined ':' parameter to the Java DBC format supporting '?'.
     */
    public String convertToJDBCquery(String query)
    {
        String[] complete;
        String s;
        String param;
        String prefix;
        int     begin;
        int     index;

         complete = QueryParser.getAllParameters(query);

         if (complete == null)
            return (query);

        // longer names first, so a name that is a prefix of another cannot match inside it
        complete = complete.clone();
        Arrays.sort(complete, new Comparator() {
            public int compare(Object a, Object b) { return ((String)b).length() - ((String)a).length(); }
        });

        // need to replace each parameter against '?'

        // make a copy first
        s = query.toString();

        for (int i=0; i<complete.length; i++)
        {
            begin = 0;

            while ((index = s.indexOf(":" + complete[i], begin)) > 0)
            {
                // get rest after the parameter
                int indexP = index + 1 + complete[i].length();

                param = s.substring(indexP);

                // get part before the parameter
                prefix = s.substring(0, index);

                // find parameter in paramset
                QueryInParam p = getParameter(complete[i]);

                // check type
                if (p != null && p instanceof QueryMultiValueInParam)
                {
                    // multivalue
                    QueryMultiValueInParam mp = (QueryMultiValueInParam)p;

                     // get vector
                    if (mp.getValues() != null)
                    {
                        // loop through all values
                        for (int j=1; j<mp.getValues().size(); j++)
                            prefix += "?, ";
                    }
                }

                // add ? and rest
                s = prefix + '?' + param;
                begin = index;
            }
        }

        return (s);
    }

   /** Applies the stored parameters to the given PreparedStatement according to the parameter mapping.
    *
     * @param stmt
     * @exception SQLException
     */
    public void setStmtValue(PreparedStatement stmt)
        throws SQLException
    {
        int     total;
        int     paramlen;
        int[][] indexMap;
        int     index;
        int[]   paramIndex;
        boolean    stop;

        paramlen = parameter.length;

        total = 0;
        for (int i=0; i<paramlen; i++)
            total += parameter[i].getParamIndexMap().length;

        // get map for each parameter
        indexMap = new int[paramlen][];
        // copy map
        for (int i= 0; i<paramlen; i++)
        {
            paramIndex = parameter[i].getParamIndexMap();
            indexMap[i] = new int[paramIndex.length];
            for (int j=0; j<paramIndex.length; j++)
               indexMap[i][j] = paramIndex[j];
        }

        // run through all of the array end assign current index
        index = 1;

        for (int i=0; i<total; i++)
        {
            for (int j=0; j<paramlen; j++)
            {
                int rowlen = indexMap[j].length;

                stop = false;

                for (int k=0; k<rowlen && !stop; k++)
                {
                    if (indexMap[j][k] == i)
                    {
                        // found match
                        stop = true;

                        // check if we need special handling
                        boolean needAdvance = false;

                        if (parameter[j] instanceof QueryMultiValueInParam)
                        {
                            Vector mV = ((QueryMultiValueInParam)parameter[j]).getValues();

                            if (mV != null && mV.size() > 0)
                            {
                                // we need to process multiple parameters
                                needAdvance = true;

                                // loop through all values
                                for (int l=0; l<mV.size(); l++)
                                {
                                    stmt.setObject(index, mV.elementAt(l));
                                    index++;
                                }
                            }
                        }

                        if (!needAdvance)
                        {
                            // set
                            stmt.setObject(index, parameter[j].getValue());
                            index++;
                        }

                        indexMap[j][k] = -1;
                    }
                }
            }
        }
    }

    /** Writes it into a binary format.
     */
    public void write(DataOutput output) throws IOException
    {
        int q = 0;

        if (parameter != null) {
            q = parameter.length;
            output.writeInt(q);

            for (int i = 0; i < q; i++)
                parameter[i].write(output);
        } else {
            // no parameters
            output.writeInt(0);
        }
    }

    /** Reads a QueryInParamSet from the binary format; returns null if it holds no parameters.
     */
    public static QueryInParamSet read(DataInput input, int version) throws IOException
    {
        int signature = input.readInt();


        if (signature > 0)
        {
            QueryInParam[] qin = new QueryInParam[signature];

            for (int i=0; i<qin.length; i++)
                qin[i] = QueryInParam.read(input, version);

            return (new QueryInParamSet(qin));
        }
        else
            return (null);
    }

    // XML ----------------------------------------------------------------------------
    public void writeXML(DataOutput output) throws IOException
    {
        output.writeBytes("<" + XMLTAG + ">\n");

        if (parameter != null)
        {
            for (int i = 0; i < parameter.length; i++)
                parameter[i].writeXML(output);
        }

        output.writeBytes("</" + XMLTAG + ">\n");
    }

    /* expects node to be the parameter set element.
     */
    public static QueryInParamSet readXML(Node node, int version) throws Exception
    {
        // check if correct tag
        if (!node.getNodeName().equalsIgnoreCase(XMLTAG))
            return (null);

        Node        cNode;
        NodeList    children;
        Vector      parameterList;

        // collect all parameters to be read
        parameterList = new Vector();

        children = node.getChildNodes();

        for (int i=0; i<children.getLength(); i++)
        {
            cNode = children.item(i);

            if (cNode.getNodeName().equalsIgnoreCase(QueryInParam.XMLTAG))
                parameterList.addElement(QueryInParam.readXML(cNode, version));
        }

        if (parameterList.size() > 0)
        {
            QueryInParam[] param;

            param = new QueryInParam[parameterList.size()];

            for (int i=0; i<parameterList.size(); i++)
                param[i] = (QueryInParam)parameterList.elementAt(i);

            return (new QueryInParamSet(param));
        }
        else
            return (null);
    }

    //-----------------------------------------------------------------------------------------------

    /**
     * Returns the parameter.
     * @return QueryInParam[]
     */
    public QueryInParam[] getParameter() {
        return parameter;
    }

    /** Returns the <code> QueryInParam </code> with given name.<br>
     *  The name field is case-sensitive.  If no parameter in the set with the given name exists,
     *  <code> null </code> will be returned.
     *
     * @param	name   the name of the parameter to find.
     *
     * @return QueryInParam
     */
    public QueryInParam getParameter(String name)
    {
        if (parameter == null || name == null)
            return (null);

        for (int i=0; i < parameter.length; i++)
            if (parameter[i] != null && name.equals(parameter[i].getParamName()))
                return (parameter[i]);

        return (null);
    }

    /**
     * Sets the parameter.
     * @param p The parameter to set
     */
    public void setParameter(QueryInParam[] p) {
        parameter = p;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append("<< QueryInParamSet >>\n");

        sb.append("size = " + parameter.length + "\n");
        for (int i=0; i<parameter.length; i++)
            sb.append(parameter[i].toString());

        return (sb.toString());
    }
}
