/*
 * Parses parameterized SQL text with string scans and reads column values or procedure parameter
 * types from a database. Parameters are names written after a colon. Table names, aliases and
 * select-list columns are found by tokenizing on separators, not by a grammar. The parameter scans
 * feed filterParameters, which matches a statement's parameters against a QueryInParamSet. The
 * database lookups go through the server-side reader classes when ServerMessage.useServer is set
 * and otherwise open their own JDBC connection. The local lookups are static synchronized, so they
 * share the class monitor and run one at a time.
 */
package sellerio.common.paramquery;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import sellerio.common.client.ReadDBFirstValue;
import sellerio.common.client.ReadDBdistinct;
import sellerio.common.client.ReadDBparamType;
import sellerio.common.client.ServerMessage;
import sellerio.common.util.IDatabaseInfo;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.IOUtil;

/**
 This class contains utility method that operates on parameterized SQL query.
 For example, it can parse off the parameters for the parameterized SQL statement
 for prompting user for their values.
*/
public class QueryParser {
    
    /**
     * A parameter name ends at the first of these characters: space, comma, equals, parenthesis,
     * arithmetic sign, angle bracket, tab or line break.
     */
    private static String SEPARATOR1 = " ,=()+-*/<>\t\n\r";
    /**
     * Whitespace only; used to split clauses into words where commas and parentheses have already
     * been padded into separate tokens.
     */
    private static String SEPARATOR2 = " \t\n\r";
    /**
     * Used by getColumnName; '.' is included so "t.col" yields the tokens "t" and "col", and
     * parentheses are dropped entirely.
     */
    private static String SEPARATOR3 = " ()\t\n\r.";
    /**
     * Splits a FROM item on square brackets and single quotes so that a quoted or bracketed table
     * name comes apart from its alias.
     */
    private static String SEPARATOR4 = "[]'";
    

    /**
     * True when getAllParameters returns a non-null array, meaning at least one name was found
     * after a colon outside quoted or '#'-delimited text.
     */
    public static boolean hasParameters(String sql) {
        return (getAllParameters(sql) != null);
    }

    /**
        returns true if the command is a callable statement
    */
    public static boolean isCallableStmt(String query) {
        if (query == null) {
            return false;
        }
        // Trimming first lets a JDBC escape such as "{call p(?)}" with surrounding whitespace
        // still match the brace test.
        query = query.trim();
        if (query.startsWith("{") && query.endsWith("}")) {
            return true;
        }
        // Only spaces split words here, so "call" must stand as a separate word; "call\tproc" or
        // "call\nproc" would stay one token and not match.
        StringTokenizer st = new StringTokenizer(query, " ");
        boolean flag = false;
        String token;
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            if (token.equalsIgnoreCase("call")) {
                flag =  true;
                break;
            }
        }
        return flag;
    }

    public static boolean isPreparedStmt(String query) {
        // The callable test takes precedence, so a "{call p(:a)}" statement is never reported as
        // prepared even though it has parameters.
        return !isCallableStmt(query) && (getAllParameters(query) != null);
    }

    public static boolean isStatement(String query) {
        // True only for text that is neither callable nor has colon parameters, so the three tests
        // classify any non-null query into exactly one kind.
        return !isCallableStmt(query) && !isPreparedStmt(query);
    }

    protected static String[] getCompleteParam (String paramValue) {
        // Unlike getAllParameters, this keeps repeated names, one entry for each occurrence in
        // order of appearance.
        return getNameHelper (false, paramValue);
    }

    /**
        Returns all the params found in the SQL statement
    */
    public static String[] getAllParameters (String paramValue) {
        return getNameHelper (true, paramValue);
    }

    private static String removeQuote (String in, String quote) {
        // Removes each pair of quote characters together with everything between them; for example
        // "a 'x:y' b" with "'" becomes "a  b". An unmatched final quote and the text after it are
        // left in place.
        String out = new String (in);
        int pos = out.indexOf(quote);
        int pos2;
        while (pos >= 0) {
            pos2 = out.indexOf(quote, pos+1);
            if (pos2 >= 0) {
                out = new StringBuffer().append(out.substring(0, pos)). append (out.substring(pos2+1)).toString();
                // The search restarts from the beginning because the removal shifts every later
                // index.
                pos = out.indexOf(quote);
            } else {
                pos = -1;
            }
        }
        return out;
    }

    private static String[] getNameHelper (boolean unique, String paramValue) {
        if (paramValue == null) {
            return null;
        }
        // Strips double-quoted, single-quoted and '#'-delimited segments first so that a colon
        // inside a literal, such as '10:30', is not taken as a parameter marker.
        paramValue = removeQuote (removeQuote (removeQuote (new String (paramValue), "\""), "\'"), "#");
        Vector name_v = new Vector();
        String name;
        // Splitting on ':' makes the first token the text before the first colon; each later token
        // starts with a parameter name.
        StringTokenizer st = new StringTokenizer(paramValue, ":");
        StringTokenizer st2;
        while (st.hasMoreTokens()) {
            // The first word of each colon-led token, up to a SEPARATOR1 character, is the
            // parameter name.
            st2 = new StringTokenizer(st.nextToken().trim(), SEPARATOR1);
            if (st2.hasMoreTokens()) {
                name = st2.nextToken();

                // A statement-ending semicolon is not in SEPARATOR1, so it is trimmed here; "p2;"
                // becomes "p2".
                if (name.endsWith(";")) {
                    name = name.substring(0, name.length()-1);
                }
                if (unique) {
                    if (!name_v.contains(name)) {
                        name_v.addElement(name);
                    }
                } else {
                    name_v.addElement(name);
                }
            }
        }
        // Element 0 is the first word of the leading text and is skipped. For "select * from t
        // where a = :p1 and b = :p2;" the collected words are "select", "p1" and "p2", so the
        // result is {"p1", "p2"}. Null means no names were found after that leading text.
        int num = name_v.size()-1;
        if (num <= 0) {
            return null;
        }
        String paramName[] = new String[num];
        for (int i=0; i < num; i++) {
            paramName[i] = (String) name_v.elementAt(i+1);
        }
        return paramName;

    }
    
    /**
        Returns all the params found in the SQL statement that has multiple values
    */
    public static String[] getMultiValueParameters (String paramValue) {
        if (paramValue == null) {
            return null;
        }
        
        boolean unique = true;
        
        int pos, num;
        
        StringTokenizer st2;
        
        Vector name_v = new Vector();
        paramValue = removeQuote (removeQuote (removeQuote (paramValue, "\""), "\'"), "#");

        String name, name_v2, name_v3;
        
        // Looks for each " in" case-insensitively; the leading space keeps words like "join" from
        // matching, and other words starting with "in" are rejected by the parenthesis test below.
        pos = paramValue.toLowerCase().indexOf(" in");
        while (pos >= 0) {
            name_v2 = paramValue.substring(pos+3).trim();
            if (name_v2.startsWith ("(")) {
                name_v3 = name_v2.substring(1).trim();
                // A subquery "IN (select ...)" is skipped, as is a list with no closing
                // parenthesis or one that closes immediately, as in "in ()".
                if (name_v3.toLowerCase().startsWith("select") || name_v3.indexOf (")") <= 0) {
                    pos = paramValue.toLowerCase().indexOf(" in", pos+3);
                    continue;
                }
                name_v2 = name_v3.substring(0, name_v3.indexOf (")")).trim();
                // Only a list holding exactly one colon counts, so "id in (:ids)" yields "ids",
                // while "id in (:a, :b)" or "id in (1, 2)" yields nothing.
                if (name_v2.indexOf (":") >= 0 && name_v2.indexOf(":") == name_v2.lastIndexOf(":")) {
                    st2 = new StringTokenizer (name_v2.substring(name_v2.indexOf (":")+1).trim(), SEPARATOR1);
                    if (st2.hasMoreTokens()) {
                        name = st2.nextToken();
                        if (name.endsWith(";")) {
                            name = name.substring(0, name.length()-1);
                        }
                        if (unique) {
                            if (!name_v.contains(name)) {
                                name_v.addElement(name);
                            }
                        } else {
                            name_v.addElement(name);
                        }
                    }
                }
            }
            pos = paramValue.toLowerCase().indexOf(" in", pos+3);
        }
        
        // Unlike getNameHelper, no leading element is dropped here, because every entry came from
        // inside an IN list.
        num = name_v.size();
        if (num <= 0) {
            return null;
        }
        String paramName[] = new String[num];
        for (int i=0; i < num; i++) {
            paramName[i] = (String) name_v.elementAt(i);
        }
        return paramName;
    }

    /**
        Returns all the table names found in the SQL statement.
    */
    public static String[] getAllTableNames (String query) {
        return getAllTableNames (query, true, true);
    }

    public static String[] getAllTableAlias (String query) {
        return getAllTableNames (query, true, false);
    }

    /**
        Returns all the table names found in the SQL statement.
        @param strip if the the table names should be stripped of any enclosing
        characters (',[,])
    */
    public static String[] getAllTableNames (String query, boolean strip) {
        return getAllTableNames (query, strip, true);
    }

    /**
        Returns all the table names found in the SQL statement.
        @param strip if the the table names should be stripped of any enclosing
               characters (',[,])
        @param seperator Depending on the seperator (" " or ","), a return of true
               would return as an example (" Sales s", 
               "employees, countries") and false would return ("s", "employees");
    */
    public static String[] getAllTableNames(String query, boolean strip,
        boolean seperator) {
        return getAllTableNames(query, strip, seperator, true);    
    }

    /**
     * Pads every comma and parenthesis with spaces so that "Sales,medicare" or "t(x)" split into
     * separate words. The tokenizer drops empty tokens, so consecutive commas collapse into one
     * padded comma. The query must be non-null.
     */
    public static String[] getAllTableNames(String query, boolean strip,
        boolean seperator, boolean unique) {
        Vector v = new Vector();
        StringTokenizer st;
        
        // redo the substring, because the tokenizer 
        // don't take "Sales,medicare" as illegal tokens
        String nq = query;
        StringBuffer buff = new StringBuffer();
        st = new StringTokenizer(nq, ",");
        if (st.hasMoreTokens()) {
            buff.append(st.nextToken());
            while (st.hasMoreTokens()) {
                buff.append (" , ");
                nq = st.nextToken();
                buff.append(nq);
            }
        }
        nq = buff.toString();
        buff = new StringBuffer();
        st = new StringTokenizer(nq, "(");
        if (st.hasMoreTokens()) {
            buff.append(st.nextToken());
            while (st.hasMoreTokens()) {
                buff.append (" ( ");
                nq = st.nextToken();
                buff.append(nq);
            }
        }
        String nq2 = buff.toString();
        buff = new StringBuffer();
        st = new StringTokenizer(nq2, ")");
        if (st.hasMoreTokens()) {
            buff.append(st.nextToken());
            while (st.hasMoreTokens()) {
                buff.append (" ) ");
                nq = st.nextToken();
                buff.append(nq);
            }
        }
        query = buff.toString();

        // Skips every word up to and including the first "from" in any case; without one, the next
        // loop finds no words and the method returns null.
        st = new StringTokenizer (query, SEPARATOR2);
        String curr_token;
        while (st.hasMoreTokens()) {
            curr_token = st.nextToken();
            if (curr_token.equalsIgnoreCase("from")) {
                break;
            }
        }
        StringBuffer fromString = new StringBuffer();
        // The FROM clause is taken to end at the first "where", "group" or "order" word, whichever
        // comes first.
        while (st.hasMoreTokens()) {
            curr_token = st.nextToken();
            if (curr_token.equalsIgnoreCase("where") || 
                curr_token.equalsIgnoreCase("group") ||
                curr_token.equalsIgnoreCase("order")) {
                break;
            } else {
                fromString.append(curr_token).append(" ");
            }
        }
        
        getAllTableNamesHelper(fromString.toString(), v, seperator, unique);
        int num = v.size();
        if (num == 0) {
            return null;
        }
        String paramName[] = new String[num];
        for (int i=0; i < num; i++) {
            // Stripping removes one pair of enclosing single quotes or square brackets, so "[Order
            // Details]" is returned as "Order Details".
            if (strip) {
                paramName[i] = getFieldName((String) v.elementAt(i));
            } else {
                paramName[i] = (String) v.elementAt(i);
            }
        }
        return paramName;
    }

    /**
     * Adds each FROM item to v, either the table name when seperator is true or its alias when
     * false. Words are gathered into tot_token until a comma, LEFT, RIGHT, INNER or ON closes the
     * item. For example "Sales s , employees" gives "Sales" and "employees" with seperator true,
     * and "s" and "employees" with false. The unique flag suppresses repeated entries, and blank
     * entries are never added.
     */
    private static void getAllTableNamesHelper (String fromString, Vector v, boolean seperator, boolean unique) {

        StringTokenizer st = new StringTokenizer (fromString, SEPARATOR2);
        String curr_token;
        String tot_token = "";

        // Set by a JOIN word so that a parenthesis directly after it is handled as a joined
        // subquery.
        boolean on_flag = false;

        while (st.hasMoreTokens()) {
            curr_token = st.nextToken();
            
            // takes care of the case when the FROM clause contains an 
            // embedded SQL and this embedded query is after a "JOIN"

            if (curr_token.startsWith ("(") && on_flag) {

                // Collects the words up to the matching ")" and scans them recursively, so tables
                // named inside a joined subquery are added to the same vector.
                StringBuffer temp_buff = new StringBuffer();
                while (st.hasMoreTokens()) {

                    String temp_tok = st.nextToken();
                    if (temp_tok.equals(")")) {
                        break;
                    } else {
                    
                        temp_buff.append(temp_tok);
                        temp_buff.append(" ");

                    }
                }

                getAllTableNamesHelper (temp_buff.toString(), v, seperator, unique);
                curr_token = "";
                tot_token = "";
                on_flag = false;
                continue;
            
            }

            // takes care of the case when the FROM clause contains an 
            // embedded SQL

            if (curr_token.startsWith("(")) {
                    
                // A parenthesis not after JOIN is treated as a derived table only when the next
                // word starts with SELECT. The whole "( select ... )" text is the entry when
                // seperator is true; otherwise the word after ")" is taken as its alias.
                StringBuffer temp_buffer = new StringBuffer();
                temp_buffer.append(curr_token);
                String temp_token = st.nextToken();
                if (temp_token.toUpperCase().startsWith ("SELECT")) {
               
                    temp_buffer.append (temp_token);
                    temp_buffer.append(" ");

                    while (st.hasMoreTokens()) {

                        String temp_tok_1 = st.nextToken();
                        if (temp_tok_1.equals(")")) {
                            temp_buffer.append(temp_tok_1);
                            break;
                        } else {
                            temp_buffer.append(temp_tok_1);
                            temp_buffer.append (" ");
                        }
                    }

                    String embeddedString = temp_buffer.toString();
                    String aliasString = "";

                    if (seperator) {
                        
                        aliasString = embeddedString;
                    
                    } else {
                    
                        // In alias mode the alias word is consumed here, so the skipping below
                        // starts after it.
                        aliasString = st.nextToken();
                    
                    }

                    if (unique) {
                        
                        if (!v.contains (aliasString.trim()) && !aliasString.trim().equals("")) {
                            
                            v.addElement (aliasString.trim());
                        
                        }
                    
                    } else {
                    
                        if (!aliasString.trim().equals("")) {

                            v.addElement (aliasString.trim());
                        
                        }
                    
                    }
                    
                    tot_token = "";
                
                    try {
                        
                        // After the subquery text, words are skipped until the next comma or JOIN;
                        // running out of words ends the scan of this FROM clause.
                        while (!temp_token.endsWith(")") && !temp_buffer.toString().endsWith(")")) {
                         
                            temp_token = st.nextToken();
                        
                        }
                    
                        temp_token = st.nextToken();
                    
                        while (!temp_token.equals(",") && !temp_token.equalsIgnoreCase("join")) {

                            temp_token = st.nextToken();

                        }
                        
                        curr_token = "";
                        tot_token = "";
                    
                    } catch (NoSuchElementException nse) {
                    
                        break;

                    }
                
                }
            
            }

            // Each of these words closes the item gathered so far; "outer" and "join" are handled
            // below and do not close an item.
            if (curr_token.equals(",") || curr_token.equalsIgnoreCase("LEFT") ||
                curr_token.equalsIgnoreCase("RIGHT") || curr_token.equalsIgnoreCase("inner") ||
                curr_token.equalsIgnoreCase("on") ) {

                String fieldName = tot_token.trim();

                // With two or more pieces around quotes or brackets, the first piece is the table
                // name. Otherwise a trailing alias after the last space is cut off when the text
                // ends in a letter or digit, so "China default" gives "China".
                if (seperator) {
                    
                    Vector temp_v = new Vector();
                    
                    StringTokenizer stk = new StringTokenizer (fieldName, SEPARATOR4);

                    while (stk.hasMoreTokens()) {
                        
                        temp_v.addElement(stk.nextToken());
                    
                    }

                    if (temp_v.size() >= 2) {

                        fieldName = (String) temp_v.elementAt (0);
                    
                    } else {

                        //If no apostrophies are present but the string is like "China default"

                        int if_alias_index = fieldName.lastIndexOf(" ");
                        if ((if_alias_index >= 0) && (Character.isLetterOrDigit(fieldName.charAt(fieldName.length()-1)))) {
                            
                            fieldName = fieldName.substring(0, fieldName.lastIndexOf(" "));
                        }
                    }

                } else {

                    //if seperator == false then the alias which is part of the string is taken
                    Vector temp_v = new Vector();
                    
                    StringTokenizer stk = new StringTokenizer (fieldName, SEPARATOR4);

                    while (stk.hasMoreTokens()) {
                        
                        temp_v.addElement(stk.nextToken());
                    
                    }

                    // Alias mode takes the last piece instead, so "[Order Details] od" gives "
                    // od", trimmed to "od". Unquoted "Sales s" keeps the text from the last space,
                    // giving "s".
                    if (temp_v.size() >= 2) {

                        fieldName = (String) temp_v.lastElement();
                    
                    } else {

                        //If no apostrophies are present but the string is like "China default"

                        int if_alias_index = fieldName.lastIndexOf(" ");
                        if ((if_alias_index >= 0) && (Character.isLetterOrDigit(fieldName.charAt(fieldName.length()-1)))) {
                            
                            fieldName = fieldName.substring(fieldName.lastIndexOf(" "));
                        }
                    }
                }

                if (unique) {
                    if (!v.contains (fieldName.trim()) && !fieldName.trim().equals("")) {
                        v.addElement (fieldName.trim());
                    }
                } else {
                    if (!fieldName.trim().equals("")) {
                        v.addElement (fieldName.trim());
                    }
                }
                tot_token = "";
                // The join condition after ON is not a table, so words are skipped up to the next
                // JOIN or comma, and that word is consumed too.
                if (curr_token.equalsIgnoreCase("on")) {
                    try {
                        String temp_tok = st.nextToken();
                        while (!(temp_tok.equalsIgnoreCase("join") || temp_tok.equalsIgnoreCase(","))) {
                            temp_tok = st.nextToken();
                        }
                    
                    } catch (NoSuchElementException nse) {

                            break;
                    
                    }
                }

            } else if (curr_token.equalsIgnoreCase("outer")) {
                // "outer" is skipped
            
            } else if (curr_token.equalsIgnoreCase("join")) {
                // Only marks the join; the table name that follows is gathered like any other item
                // word.
                on_flag = true;
            
            } else {
                
                String fieldName = curr_token.trim();
                tot_token = tot_token + " " + fieldName;
            
            }
        
        }

        // The last item has no closing delimiter, so whatever is left in tot_token is reduced and
        // added with the same rules.
        if (!tot_token.trim().equals("")) {

            String fieldName = tot_token.trim();

            if (seperator) {
                    
                Vector temp_v = new Vector();
                    
                StringTokenizer stk = new StringTokenizer (fieldName, SEPARATOR4);

                while (stk.hasMoreTokens()) {
                        
                    temp_v.addElement(stk.nextToken());
                    
                }

                if (temp_v.size() >= 2) {

                    fieldName = (String) temp_v.elementAt (0);
                    
                } else {

                    //If no apostrophies are present but the string is like "China default"

                    int if_alias_index = fieldName.lastIndexOf(" ");
                    if ((if_alias_index >= 0) && (Character.isLetterOrDigit(fieldName.charAt(fieldName.length()-1)))) {
                            
                        fieldName = fieldName.substring(0, fieldName.lastIndexOf(" "));
                    }
                }
                

            } else {
                
                Vector temp_v = new Vector();
                    
                StringTokenizer stk = new StringTokenizer (fieldName, SEPARATOR4);

                while (stk.hasMoreTokens()) {
                        
                    temp_v.addElement(stk.nextToken());
                    
                }

                if (temp_v.size() >= 2) {

                    fieldName = (String) temp_v.lastElement();
                    
                } else {

                    //If no apostrophies are present but the string is like "China default"

                    int if_alias_index = fieldName.lastIndexOf(" ");
                    if ((if_alias_index >= 0) && (Character.isLetterOrDigit(fieldName.charAt(fieldName.length()-1)))) {
                            
                        fieldName = fieldName.substring(fieldName.lastIndexOf(" "));
                    }
                }
                
            }

            if (unique) {
                if (!v.contains (fieldName.trim()) && !fieldName.trim().equals("")) {
                    v.addElement (fieldName.trim());
                }
            } else {
                if (!fieldName.trim().equals("")) {
                    v.addElement (fieldName.trim());
                }
            }
        }
    }

    /**
     * Strings shorter than two characters are returned unchanged, so a lone "'" or "[" is not
     * mistaken for a pair. Double quotes are not stripped.
     */
    public static String getFieldName (String query) {
        
        if (query.length() < 2) {
            return query;
        }
        
        if ( (query.startsWith ("'") && query.endsWith ("'")) || (query.startsWith("[") && query.endsWith("]")))  {
            return query.substring(1, query.length()-1);
        } else {
            return query;
        }
    }
        
    /**
      Returns a parameterized sql statement with all parameters replaced with
      their values. The returned SQL, can then be used to fetch the data
      in a non parameterized fashion.
      @param sql the parameterized sql statement
      @param vals a 2D array of the following form :
       <tt>array = String[n-1][2]</tt>,
       where each <tt>s_array[i]</tt>,  0 <= i <= n, is as follows :
       <br><tt>s_array[i] = { param_name, param_value }</tt>
        where  <tt>param_name</tt> is the name of the parameter,
        and <tt>param_value</tt> is the corresponding value of the parameter
    */
    public static String substituteParameters(String sql, String[][] vals) {
        // Pairs are applied in array order, so a value inserted by an earlier pair can itself be
        // matched by a later one.
        if (sql == null || vals == null) return null;
        String result = sql.toString();
        for (int i=0; i < vals.length; i++) {
            int pos = 0;
            while (true) {
                pos = result.indexOf(":" + vals[i][0], pos);
                int end = pos + 1 + vals[i][0].length();
                // A match followed by an identifier character belongs to a longer name and is
                // skipped. With vals {{"p","5"}}, "a=:p and b=:p2" becomes "a=5 and b=:p2",
                // because the ":p" in ":p2" is followed by '2'. A name at the very end of the text
                // is always replaced.
                if (pos >= 0 && end < result.length() && Character.isJavaIdentifierPart(result.charAt(end))) {
                    pos = end;
                    continue;
                }
                if (pos >= 0) {
                    result = new StringBuffer().append(result.substring(0, pos))
                        .append(vals[i][1])
                        .append(result.substring(pos+1+vals[i][0].length())).toString();
                    // Searching resumes after the inserted value, so a value containing ":p" is
                    // not substituted again by the same pair.
                    pos += vals[i][1].length();
                } else { 
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the column compared with parameter para, one entry for each occurrence, so
     * duplicates are possible and an unused name gives an empty vector. It relies on preProcess
     * having put a space before each operator and colon.
     */
    public static Vector getColumnName(String orig, String para) {
        String sql = preProcess(orig);
        Vector column = new Vector();
        Vector token = new Vector();
        StringTokenizer st = new StringTokenizer(sql, SEPARATOR3);
        boolean isColonFoundInPreviousCycle = false;
        while (st.hasMoreTokens()) {
            String curToken = st.nextToken();
            String curParaName = null;
            String curColName = null;
            int totalNum;
            token.addElement(curToken);
            totalNum = token.size();
            if (curToken.equals(":")) {
                isColonFoundInPreviousCycle = true;
            } else if (isColonFoundInPreviousCycle) {
                isColonFoundInPreviousCycle = false;
                curParaName = curToken;
                curColName = (String) token.elementAt(totalNum-4);
            } else if (curToken.startsWith(":")) {
                curParaName = curToken.substring(1, curToken.length());
                curColName = (String) token.elementAt(totalNum-3);
            }
            
            if (curParaName != null && curParaName.equals(para)) {
                column.addElement(curColName);
            }
        }
        
        return column;
        
    }

    /**
     * Matches only "GROUP BY" with exactly one space between the words; a tab, line break or
     * double space is not detected.
     */
    public static boolean isGroupByPresent(String query) {
        return query.toUpperCase().indexOf("GROUP BY") >= 0;
    }

    /**
     * The query is uppercased and commas are padded so that each select-list item can be gathered
     * word by word. An item is tested only when a comma or FROM closes it, so without a FROM the
     * last item is never checked.
     */
    public static boolean isColumnPresent(String tableName, String columnName, String query) {
        String sql = query.toUpperCase();
        Vector column = new Vector();
        StringTokenizer st;
        StringBuffer buf = new StringBuffer();
        st = new StringTokenizer(sql, ",");
        if (st.hasMoreTokens()) {
            buf.append(st.nextToken());
            while (st.hasMoreTokens()) {
                buf.append(" , ");
                buf.append(st.nextToken());
            }
        }
        String sql2 = buf.toString();
        st = new StringTokenizer(sql2, SEPARATOR2);
        String curToken = null;
        boolean metSelect = false;
        while (st.hasMoreTokens()) {
            curToken = st.nextToken().trim();
            // Without an uppercase-exact SELECT word the method returns false; any words before it
            // are ignored.
            if (curToken.equals("SELECT")) {
                metSelect = true;
                break;
            }
        }
        
        if (!metSelect) {
            return false;
        }
        
        String colName = "";
        while (st.hasMoreTokens()) {
            curToken = st.nextToken().trim();
            if (curToken.equals("FROM")) {
                if (isColumnMatched(tableName, columnName, colName.trim())) {
                    return true;
                } else {
                    break;    
                }
            } else if (curToken.equals(",")) {
                if (isColumnMatched(tableName, columnName, colName.trim())) {
                    return true;
                } else {
                    colName = "";
                }
            } else {
                colName = colName + " " + curToken.trim();
            } 
        }
        return false;
            
    }
    
    /**
     * An item with a dot after its first character is compared as table.column, both parts
     * stripped of quotes or brackets. Any other item is compared to the column name alone,
     * whatever tableName is. Items carrying an alias, such as "T.COL AS X", include the alias in
     * the column part and so do not match "COL".
     */
    private static boolean isColumnMatched(String tableName, String columnName, String colName) {
        int dotIsPresent = -1;
        if ((dotIsPresent = colName.indexOf(".")) > 0) {
            String qualifiedTableName = getFieldName(colName.substring(0, dotIsPresent));
            String qualifiedColumnName = getFieldName(colName.substring(dotIsPresent+1));
            if (tableName.equalsIgnoreCase(qualifiedTableName)
                    && columnName.equalsIgnoreCase(qualifiedColumnName)) {
                return true;
            } else {
                return false;
            }
        } else {
            if (columnName.equalsIgnoreCase(getFieldName(colName))) {
                return true;
            } else {
                return false;
            }
        }
        
    }
    
    /**
     * Routes through the IDatabaseInfo overload; the cast requires the runtime object to implement
     * that interface.
     */
    public static Vector getDistinctValues(DBInfoBasic dbInfo, String tableName, String columnNameOfTable) {
        return  getDistinctValues((IDatabaseInfo) dbInfo, tableName, columnNameOfTable);
    }

    public static Vector getDistinctValues(IDatabaseInfo dbInfo, String tableName, String columnNameOfTable) {
        
        // In server mode any failure is turned into an IllegalArgumentException carrying the stack
        // trace text. Local mode returns null instead. Note the local method takes the column
        // before the table.
        if (ServerMessage.useServer) {
            try {
                return ReadDBdistinct.getDistinct(dbInfo, tableName, columnNameOfTable);
            } catch (Exception e) {
                throw new IllegalArgumentException(IOUtil.getStackTrace(e));
            }
        } else {
            return getValuesFromLocal(dbInfo, columnNameOfTable, tableName);
        }
    }
    
    /**
     * The column and table names are concatenated into the SQL as given, so they must already be
     * valid identifiers. The result holds at most 1000 non-null values; null values are skipped
     * and not counted. It returns an empty vector when the query finds no non-null values and null
     * on any failure.
     */
    public static synchronized Vector getValuesFromLocal(IDatabaseInfo dbInfo, final String columnNameOfTable, final String tableName) {
        String sql = new StringBuffer().append("select distinct ").append(columnNameOfTable)
        .append(" from ").append(tableName).toString();
        Connection con = null;
        Vector values = new Vector();
        
        try {
            
            Class.forName(dbInfo.getDriverName()); 
            con = DriverManager.getConnection(dbInfo.getURLString(), dbInfo.getUserID(),
            dbInfo.getPassword());         
            try
            {
                DatabaseMetaData dmd = con.getMetaData();
                // For MySQL the query also gets "LIMIT 0, 1000" so the server returns no more rows
                // than the loop keeps. A metadata failure is ignored, and the unlimited query is
                // used.
                if (dmd.getDatabaseProductName().toLowerCase().indexOf ("mysql") >= 0)
                    sql = new StringBuffer().append("select distinct ").append(columnNameOfTable)
                    .append(" from ").append(tableName).append(" LIMIT 0, 1000").toString();
            }
            catch (Exception e){}
            
            Statement st = con.createStatement();              
            ResultSet rs = st.executeQuery(sql);
            
            int up_limit = 1000;
            int i = 0;
            while (rs.next() && (i < up_limit)) {
                Object value = rs.getObject(1);
                if (value != null) {
                    values.addElement(value);
                    i++;
                }
                
            }
            
            rs.close();
            st.close();
            con.close();

            return values;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the connection again when an exception skipped the explicit
            // close above.
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception e) {
            }
        }
    }
    
    public static Object getFirstValue(DBInfoBasic dbInfo, String tableName, String columnNameOfTable) {
        
        if (ServerMessage.useServer) {
            try {
                return ReadDBFirstValue.getFirstValue(dbInfo, tableName, columnNameOfTable);
            } catch (Exception e) {
                throw new IllegalArgumentException(IOUtil.getStackTrace(e));
            }
        } else {
            return getFirstValueFromLocal(dbInfo, columnNameOfTable, tableName);
        }
    }
    
    
    /**
     * Returns the first non-null value the database happens to return, since the query has no
     * ORDER BY. It returns null both when no non-null value exists and on any failure, so callers
     * cannot tell the two apart.
     */
    public static synchronized Object getFirstValueFromLocal (DBInfoBasic dbInfo, final String columnNameOfTable, final String tableName) {
        
        String sql = new StringBuffer().append("select distinct ").append(columnNameOfTable)
        .append(" from ").append(tableName).toString();
        Connection con = null;
        Object value = null;
        
        try {
            
            Class.forName(dbInfo.getDriverName());
            con = DriverManager.getConnection(dbInfo.getURLString(), dbInfo.getUserID(),
            dbInfo.getPassword());
            
            Statement st = con.createStatement();
            ResultSet rs = st.executeQuery(sql);
            
            while (rs.next()) {
                value = rs.getObject(1);
                if (value != null) {
                    break;
                }
            }
            
            rs.close();
            st.close();
            con.close();
            
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (con != null) {
                    con.close();
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Server and local modes both signal failure with IllegalArgumentException; the local path
     * returns an empty vector when the query is not a procedure call with parameters.
     */
    public static Vector getParamTypes(DBInfoBasic dbInfo) {
        
        if (ServerMessage.useServer) {
            try {
                return ReadDBparamType.getType(dbInfo);
            } catch (Exception e) {
                throw new IllegalArgumentException(IOUtil.getStackTrace(e));
            }
        } else {
            return getTypesFromLocal(dbInfo);
        }
        
    }
    
    /**
     * The SQL comes from dbInfo.getQuery(). An empty vector is returned when it has no colon
     * parameters or no CALL word to name a procedure.
     */
    public static synchronized Vector getTypesFromLocal(DBInfoBasic dbInfo) {
        String sql = dbInfo.getQuery();
        if (getAllParameters(sql) == null) {
            return new Vector();
        }
        String procedure = getProcedureName(sql);
        if (procedure == null) {
            return new Vector();
        }
        
        Vector type = null;
        try {
            type = getParamType(dbInfo, procedure);
        } catch (Exception e) {
            throw new IllegalArgumentException(IOUtil.getStackTrace(e));
        }
        return type;
    }
    
    /**
     * Braces and "(" are separators, so "{call proc(:a)}" yields the words "call", "proc" and
     * ":a)". The word after the first CALL, here "proc", is the name. A schema-qualified name is
     * returned whole.
     */
    private static String getProcedureName(String sql) {
        StringTokenizer st = new StringTokenizer(sql, " ({}");
        boolean isCallPresent = false;
        String token = null;
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            if (token.equalsIgnoreCase("CALL")) {
                isCallPresent = true;
                break;
            }
        }
        
        if (isCallPresent && st.hasMoreTokens()) {
            return st.nextToken();
        }
        
        return null;
        
    }
    
    /**
     * Procedure columns are read through JDBC metadata with the name used as a pattern, so '_' and
     * '%' in it act as wildcards. Standard JDBC orders the rows by procedure and then in call
     * order. Only unknown, IN and INOUT rows are kept, so return values and OUT parameters are
     * skipped.
     */
    private static Vector getParamType(DBInfoBasic dbInfo, String procedure) throws Exception {
        Class.forName(dbInfo.getDriverName());
        Connection con = DriverManager.getConnection(dbInfo.getURLString(), dbInfo.getUserID(),
        dbInfo.getPassword());
        
        try {
            DatabaseMetaData dmd = con.getMetaData();
            ResultSet rs = dmd.getProcedureColumns(null, null, procedure, null);
            Vector type = new Vector();
            while (rs.next()) {
                String paraName = rs.getString(3);
                int columnType = rs.getInt(5);
                if (columnType == DatabaseMetaData.procedureColumnUnknown || columnType == DatabaseMetaData.procedureColumnIn || columnType == DatabaseMetaData.procedureColumnInOut) {
                    // Column 6 is DATA_TYPE, a java.sql.Types code, stored as an Integer in call
                    // order.
                    int paramType = rs.getInt(6);
                    
                    type.addElement(new Integer(paramType));
                    
                }
            }
            
            rs.close();
            
            return type;
        } finally {
            // The connection is closed even when the metadata read throws, and the exception still
            // reaches getTypesFromLocal.
            con.close();
        }
    }
    
    /**
     * Puts a space before each comparison operator and colon and collapses runs of spaces, so
     * getColumnName can split operators and parameters into their own words. For example
     * "t.a>=:p;" becomes "t.a >= :p ". A single trailing semicolon is dropped first.
     */
    private static String preProcess(String oldSql) {
        String sql = new String(oldSql);
        if (sql.endsWith(";")) {
            sql = sql.substring(0, sql.length()-1);
        }
        
        int pos;
        int start;
        String[] matchStr = {"<=", ">=", "=>", "=<", "!=", ":"};
        
        for (int i = 0; i < matchStr.length; i++) {
            start = 0;
            // The test is "> 0", so a match at index 0 gets no space and also ends the search for
            // that string. Each insert shifts the match one place right, which is why start moves
            // past its end plus one.
            while ((pos = sql.indexOf(matchStr[i], start)) > 0) {
                sql = new StringBuffer().append(sql.substring(0, pos)).append(" ")
                .append(sql.substring(pos, sql.length())).toString();
                start = pos + matchStr[i].length()+1;
                
            }
        }
        
        start = 0;
        while ((pos = sql.indexOf((int) '=', start)) > 0) {
            char preChar = sql.charAt(pos-1);
            // An '=' that ends "<=", ">=" or "!=" is already padded as part of that operator and
            // is skipped.
            if (preChar == '<' || preChar == '>' || preChar == '!') {
                start = pos+1;
                continue;
            }
            sql = new StringBuffer().append(sql.substring(0, pos)).append(" ")
            .append(sql.substring(pos, sql.length())).toString();
            start = pos + 2;
        }
        sql = sql.replaceAll("([^<>!=])([<>])", "$1 $2"); // a lone < or >; <>, => and =< stay whole
        
        // Tokenizing on spaces and rejoining collapses the doubled spaces that padding can create,
        // and it leaves one trailing space.
        StringTokenizer st = new StringTokenizer(sql, " ");
        StringBuffer buf = new StringBuffer();
        
        while (st.hasMoreTokens()) {
            buf.append(st.nextToken());
            buf.append(" ");
        }
        
        return buf.toString();
        
        
    }
    
    /**
     * Prints the padded SQL, then the columns compared to "param1" and "param2". The sample uses
     * ":param", which matches neither name, so no column lines are printed.
     */
    public static void main(String[] arg) {
        String orig = "select * from table1 where :param > 3";
        String sql = preProcess(orig);
        System.out.println(sql);
        Vector col = getColumnName(orig, "param1");
        int total = col.size();
        
        for (int i = 0; i < total; i++) {
            System.out.println((String) col.elementAt(i));
        }
        col = getColumnName(orig, "param2");
        total = col.size();
        
        for (int i = 0; i < total; i++) {
            System.out.println((String) col.elementAt(i));
        }
        
    }
    
    /**
     * Builds a set whose entries line up, by position, with getAllParameters(sql). Each name is
     * looked up in inParamSet. Null is returned when the SQL has no parameters, when inParamSet is
     * null or when anything throws.
     */
    public static QueryInParamSet filterParameters(String sql, QueryInParamSet inParamSet) {
        String[] para = getAllParameters(sql);
        String[] multipara = getMultiValueParameters(sql);
        if (para == null || inParamSet == null) {
            return null;
        }
     
        try {
            
            QueryInParam[] param = new QueryInParam[para.length];
            
            for (int i = 0; i < para.length; i++) {
                boolean isMultiPara = false;
                if (multipara != null) {
                    for (int j = 0; j < multipara.length; j++) {
                        if (para[i].equals(multipara[j])) {
                            isMultiPara = true;
                            // Setting j to the length ends the inner loop at the first match.
                            j = multipara.length;
                        }
                    }
                }            
                param[i] = inParamSet.getParameter(para[i]);
                

                // An entry whose kind does not fit its use is dropped to null. A name inside an IN
                // list needs a QueryMultiValueInParam, and any other name must not be one. Missing
                // names also stay null, so the returned array can contain nulls.
                if (param[i] != null && ((isMultiPara && !(param[i] instanceof QueryMultiValueInParam)) 
                        || (!isMultiPara && param[i] instanceof QueryMultiValueInParam))) {
                    param[i] = null;
                } 
                
            }
            
            QueryInParamSet outParamSet = new QueryInParamSet(param, sql);
            return outParamSet;
        } catch (Exception e) {
            return null;
        }
        
    }
    
}
