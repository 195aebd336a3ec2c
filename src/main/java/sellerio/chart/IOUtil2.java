/*
 * Serializes chart labels, points and areas to binary streams and reads them back in the same
 * field order, so each writer and reader pair must change together. exportToServer sends an
 * image's pixels over a server connection and turns the reply code into an exception through
 * getErrorString. getColData and readRecord parse delimited text into a ColData array, choosing
 * either typed column format or spreadsheet format from the first non-empty line. getValue reduces
 * assorted objects to doubles for numeric comparison.
 */
package sellerio.chart;

import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Date;
import java.util.Vector;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.common.util.internal.DataType;
import sellerio.util.SimpleSpreadSheet;
import sellerio.util.StreamResultSet;
import sellerio.util.internal.IOUtil;

/**
 * IO related utility routines.
 */

final public class IOUtil2 {

    /**
     * Field order here must match readCString exactly: string, font, position, color, direction,
     * angle, then visibility, placement and the automatic flag.
     */
    public final static void writeCString(DataOutput out, CString cstr) throws IOException {
        IOUtil.writeString(out, cstr.str);
        IOUtil.writeFont(out, cstr.font);

        writePoint3D(out, cstr.pos);
        IOUtil.writeColor(out, cstr.color);
        out.writeInt(cstr.direction);
        out.writeDouble(cstr.angle);
        out.writeBoolean(cstr.bshow);

        out.writeInt(cstr.placement);
        out.writeBoolean(cstr.automatic);
    }

    public final static void writePropCString(DataOutput out,
                                              PropCString cstr) throws IOException {
        IOUtil.writeString(out, cstr.str);
        out.writeFloat(cstr.xprop);
        out.writeFloat(cstr.yprop);
        IOUtil.writeFont(out, cstr.font);
        IOUtil.writeColor(out, cstr.color);
        // The angle is cast to int, so a round trip through readPropCString keeps only the integer
        // part; 12.7 is read back as 12.
        out.writeInt((int)cstr.angle);
    }

    public final static PropCString readPropCString(DataInput in,
                                                    boolean ssl)
        throws IOException {
        // Arguments are evaluated left to right, which gives the read order string, x proportion,
        // y proportion, font, color, angle, matching writePropCString.
        return new PropCString(IOUtil.readString(in, ssl),
                               in.readFloat(),
                               in.readFloat(),
                               IOUtil.readFont(in, ssl),
                               IOUtil.readColor(in),
                               in.readInt());
    }

    public final static CString readCString(DataInput in,
					    boolean ssl)
        throws IOException {
        // The constructor takes the first six fields; the last three are not constructor arguments
        // and are read afterwards, still in write order.
        CString cstr = new CString(IOUtil.readString(in, ssl),
                                   IOUtil.readFont(in, ssl),
                                   readPoint3D(in), //pos
                                   IOUtil.readColor(in), //color
                                   in.readInt(), //direction
                                   in.readDouble());//angle
        cstr.bshow = in.readBoolean();
        cstr.placement = in.readInt();
        cstr.automatic = in.readBoolean();
        return cstr;
    } 

    /**
     * No second color is written, so output matches the layout that readArea expects for version
     * 26 and later.
     */
    public final static void writeArea(DataOutput out, Area area) throws IOException {
        IOUtil.writeColor(out, area.areaColor);
        out.writeBoolean(area.drawBorder);
        out.writeBoolean(area.drawArea);
        out.writeBoolean(area.automatic);
        writePoint3D(out, area.p1);
        writePoint3D(out, area.p2);
    }

    final public static void writePoint3D(DataOutput out,
                                          Point3D pt) throws IOException {
        out.writeInt(pt.x);
        out.writeInt(pt.y);
        out.writeInt(pt.z);
        out.writeInt(pt.shape);
        IOUtil.writeColor(out, pt.color);
        out.writeBoolean(pt.automatic);
    }

    final public static Point3D readPoint3D(DataInput in) throws IOException {
        // x, y and z go through the constructor; shape, color and the automatic flag are read
        // after it, in the order writePoint3D writes them.
        Point3D pt = new Point3D(in.readInt(),
                                 in.readInt(),
                                 in.readInt());
        pt.shape = in.readInt();
        pt.color = IOUtil.readColor(in);
        pt.automatic  = in.readBoolean();
        return pt;
    }
    
    public final static Area readArea(DataInput in,int version,Chart parent) throws IOException {
        // The area comes from the parent chart, so it is created by that chart rather than
        // directly.
        Area area = parent.newArea();
        area.areaColor = IOUtil.readColor(in);
        // Streams older than version 26 carry an extra color after the area color; it is read and
        // discarded so the following fields line up.
        if (version < 26) 
            IOUtil.readColor(in); //keep it for back compatibility
        area.drawBorder = in.readBoolean();
        area.drawArea   = in.readBoolean();
        area.automatic  = in.readBoolean();
        area.p1 = readPoint3D(in);
        area.p2 = readPoint3D(in);
        return area;
    } 

    public static void exportToServer(int format,
                                      Image image,
                                      String destname,
                                      boolean overWrite,
                                      int imageType) throws Exception {
        new ServerMessage();
        int width, height, dimension;
        int[] buffer;
        ByteArrayOutputStream baos;
        DataOutputStream os;
        boolean bappletparams = false;
        // Backslashes become forward slashes first, so Windows paths match the ":/" and "/" tests
        // below.
        destname = destname.replace('\\', '/');
        if (destname.startsWith("file:/")) {
            destname = destname.substring(6); //strip off the url header
            bappletparams = true;

            //if we recieved // ==> /// type
            if (destname.startsWith("//")) 
                destname = destname.substring(1);
            else if (destname.startsWith("/") && 
                     destname.indexOf(":/") >= 0) //C: or something
                destname = destname.substring(1); //strip off the first '/'
            else if (!destname.startsWith("/") && destname.indexOf(":/") < 0)
                destname = "/" + destname; //file:/dir form of a unix path: keep its root
        } else if (destname.startsWith("http:/")) {
            // A remote URL is not treated as a local path, so the host path is resolved below.
            bappletparams = false;
        } else {
            //a unix absolute path or the C: form
            bappletparams = destname.startsWith("/") ||
                            destname.indexOf(":/") >= 0;
        }

        if (!bappletparams) {
            // Relative names and http URLs are resolved against the applet before being sent.
            destname = IOUtil.extractHostPath(destname,
                                              ServerMessage.getApplet());
        }

        IConnection conn = ServerMessage.createConnection();
        try {
            baos = new ByteArrayOutputStream();
            os = new DataOutputStream(baos);
            // The header is a command code, destination, image type, the local-path flag, width,
            // height, format and overwrite flag, in this order.
            os.writeShort(ServerMessage.IMGEXPORTSLAVE);
            IOUtil.writeString(os, destname);
            os.writeInt(imageType);
            os.writeBoolean(bappletparams);
            // Image.getWidth returns -1 while the width is not yet known, so the image should be
            // fully loaded before this call.
            width = image.getWidth(null);
            os.writeInt(width);
            height = image.getHeight(null);
            os.writeInt(height);
            os.writeInt(format);
            os.writeBoolean(overWrite);
            // The flush ensures every header byte is in the byte array before it is copied out.
            os.flush();
            dimension = width * height;

            buffer = IOUtil.getImageBuffer(width, height, image);
            byte[] b1 = baos.toByteArray();
            // The declared length is four bytes per entry of the pixel buffer plus the header
            // bytes.
            conn.setContentLength(buffer.length * 4 + b1.length);
            conn.getOutputStream().write(b1);
            BufferedOutputStream bos = new BufferedOutputStream(conn.getOutputStream(), 
                    1024);
            DataOutputStream os1 = new DataOutputStream(bos);

            // Each pixel goes out as one int, row after row, width*height values in total.
            for (int i = 0; i < dimension; i++) {
                os1.writeInt(buffer[i]);
            }

            // The buffered tail must be flushed before the reply is read, or the server may never
            // receive the last pixels and the read would wait.
            bos.flush();

            DataInputStream is = new DataInputStream(conn.getInputStream());
            // The reply is an int status code followed by a string, which the server sends even on
            // failure and which is added to the error message.
            String errorStr = getErrorString(is.readInt());
            String outdestname = IOUtil.readString(is, true);
            conn.close();
            // Codes 1 and 3 map to an empty string, which is not null, so they still throw, with
            // just a newline and the returned name as the message.
            if (errorStr != null)
                throw new IOException(errorStr + "\n" + outdestname);
        } catch (Exception e) {
            // The IOException thrown above is also caught here, so close runs a second time; any
            // failure from that second close is ignored and the original exception is rethrown.
            try {
                conn.close();
            } catch (Exception e1) {
            }
            throw e;
        }
    }

    public final static String getErrorString(int errorCode) {
        // Zero means success and is the only code that yields null.
        if (errorCode == 0)
            return null;
        String errorStr;
        switch (errorCode) {
            case 2:
                errorStr = "Server out of memory.\n" + 
                " Please try again later.";
                break;
            case 3:
                errorStr = "";
                break;
            case 4:
                errorStr = "Too many users logged onto the server. \n" + 
                " Please try again later.";
                break;

            case 5:
                errorStr = "Access Denied.";
                break;
            case 1:
                errorStr = "";
                break;
            default:
            // An unlisted code such as 9 yields "Uknown error code 9!".
            errorStr = "Uknown error code " + errorCode + "!";
        }
        return errorStr;
    }


    /*******************************************************
     * Parses column data from a string; '|' outside quotes separates lines.
     * @param data the data values
     * @exception Exception when error happens
     * @return     ColData object
     */

    public static ColData[] getColData(String data)
        throws Exception {
        String strbuf = "";
        // The flag starts true and flips at every single quote, so it is true outside quoted text;
        // quote characters themselves are kept in the output.
        boolean instring = true;
        char ch;
        for (int i = 0, len = data.length(); i < len; i++) {
            ch = data.charAt(i);
            // Example: "a|'b|c'|d" becomes "a", "'b|c'" and "d" on three lines, because the middle
            // bar lies inside quotes.
            if (ch == '\'')
                instring = instring ? false : true;
            else if (ch == '|' && instring)
                ch = '\n';
            strbuf = strbuf + ch;
        } //end of for

        return readRecord(new StreamTokenizer(new StringReader(strbuf)));
    }


    /**************************
     * read data from stream
     *@return column data read
     */
    public static ColData[] readRecord(StreamTokenizer st)
        throws Exception {
        // With line ends significant, readLine can return one record per text line.
        st.eolIsSignificant(true);
        Vector coldatas = new Vector();
        int type;
        do {
            // Blank lines leave the vector empty and are skipped; a return of 0 means the stream
            // ended before any non-empty line.
            type = StreamResultSet.readLine(st, coldatas, true);
            if (type == 0)
                throw new IOException("Premature EOF encountered when reading column types!");
        } while (coldatas.size() == 0);

        // If every field of the first line is a recognized type name, the text is in column format
        // (types, names, rows); otherwise the first line is itself a spreadsheet header.
        if (isTypeHeader(coldatas)) {
            return readColumnFormat(st, coldatas);
        } else {
            return readSpreadSheetFormat(st, coldatas);
        }
    } //end of method

    private static boolean isTypeHeader(Vector v) {
        int n = v.size();
        Object o;
        for (int i = 0; i < n; i++) {
            o = v.elementAt(i);
            // A number can never be a type name, so one numeric field rules out column format.
            if (o instanceof Number)
                return false;
            else {
                // The cast sits inside the try, so a field that is neither Number nor String also
                // ends up returning false.
                try {
                    DataType.findType((String)o);
                } catch (Exception e) {
                    return false;
                }
            }
        }

        return true;
    }

    private static ColData[] readColumnFormat(StreamTokenizer st,
                                              Vector coltypes) throws Exception {
        int type;
        Vector colnames = new Vector();
        do {
            type = StreamResultSet.readLine(st, colnames, false);
            if (type == 0)
                throw new IOException("Premature EOF encountered when reading column names!");
        } while (colnames.size() == 0);

        int ncol = coltypes.size();

        // The names line must have one name per type; "String Double" followed by "Name" alone is
        // rejected.
        if (colnames.size() != ncol)
            throw new IOException("The number of column names must be = " + ncol);

        // The extra last slot holds a generated "Count" column.
        ColData columns[] = new ColData[ncol + 1]; //extra one for count
        for (int i = 0; i < ncol; i++) {
            columns[i] = new ColData((String)colnames.elementAt(i),
                                     DataType.findType(
                                         (String)coltypes.elementAt(i)));
        }

        // Reading stops when the server-side row limit is reached or when readLine returns
        // anything other than 1; the type vector is reused as the per-line buffer since the types
        // are already stored in the columns.
        while (!ServerMessage.exceedLimit(columns[0].getSize()) &&
               (type = StreamResultSet.readLine(st, coltypes, true)) == 1) {
            if (coltypes.size() == 0)
                continue;
            if (coltypes.size() != ncol)
                throw new IOException("Insufficient fields for record on line " +
                                      st.lineno());
            for (int i = 0; i < ncol; i++) {
                // Each field is converted to its column's declared type; rows whose field count
                // differs from the column count are rejected above.
                columns[i].add(StreamResultSet.createObject(columns[i].getDataType(),
                    coltypes.elementAt(i), st));
            } //end of for
        } //end of while

        columns[ncol] = new ColData("Count", 4);
        // The Count column holds row indices, so three data rows give 0, 1 and 2.
        for (int i = 0; i < columns[0].getSize(); i++) {
            columns[ncol].add(new Integer(i));
        } 

        return columns;
    }


    private static ColData[] readSpreadSheetFormat(StreamTokenizer st,
                                                   Vector coltypes) throws Exception {
        //read column headers
        Vector colHeaders = new Vector();
        // The first line's fields become the column headers, and the first one fixes the type
        // every other header must share.
        Object colHeader = DataType.makeDefaultObject(coltypes.elementAt(0));
        int colType = DataType.findType(colHeader);
        colHeaders.addElement(colHeader);

        int type;
        int ncol = coltypes.size();
        //1, not 0 since the value on columns[0] has been read.
        for (int i = 1; i < ncol; i++)  {
            colHeader = DataType.makeDefaultObject(coltypes.elementAt(i));
            type = DataType.findType(colHeader);
            if (type != colType)
                throw new IllegalArgumentException("All values on the column header must use the same data type.\n" +
                                                   "The first column header type detected is " + DataType.getTypeName(colType) + 
                                                   ", but the type of " + colHeader + " is " + DataType.getTypeName(type) + ".");

            colHeaders.addElement(colHeader);
        } //end of for
        
        Vector[] values = new Vector[ncol];
        for (int i = 0; i < ncol; i++) {
            values[i] = new Vector();
        }

        //read row headers
        Vector rowHeaders = new Vector();
        Object rowHeader;
        // 14 serves as the unset marker; the first non-empty data row's header sets the row type
        // that all later row headers must match.
        int rowType = 14;
        Vector coldatas = new Vector();
        while ((type = StreamResultSet.readLine(st, coldatas, true)) == 1) {
            if (coldatas.size() == 0)
                continue;

            // Each data row needs a row header plus one value per column header.
            if (coldatas.size() != ncol + 1)
                throw new IOException("Insufficient fields for record on line " +
                                      st.lineno());
            rowHeader = DataType.makeDefaultObject(coldatas.elementAt(0));
            if (rowType == 14) {
                rowType = DataType.findType(rowHeader);
            } else {
                type = DataType.findType(rowHeader);
                if (type != rowType)
                    throw new IllegalArgumentException("All values on the row header must have the same data type.\n" +
                                                       "The first row header type detected is " + DataType.getTypeName(rowType) + 
                                                       ", but the type of " + rowHeader + " is " + DataType.getTypeName(type) + ".");
            }

            rowHeaders.addElement(rowHeader);
            Object o;
            for (int i = 1; i <= ncol; i++) {
                o = coldatas.elementAt(i);
                o = DataType.makeDefaultObject(o);
                type = DataType.findType(o);
                type = DataType.mapType(type);
                // Values must map to a numeric type other than type 0, or parsing stops with an
                // exception.
                if (!DataType.isNumeric(type) || 
                      type == 0)
                    throw new IllegalArgumentException("All values in the array must be numeric");

                // Values are stored per column and transposed when the matrix is built below.
                values[i - 1].addElement(o);
            }
        } //end of while

        Object[] ch = new Object[ncol];
        for (int i = 0; i < ncol; i++)
            ch[i] = colHeaders.elementAt(i);
        
        int nrow = rowHeaders.size();
        Object[] rh = new Object[nrow];
        for (int i = 0; i < nrow; i++) {
            rh[i] = rowHeaders.elementAt(i);
        } //end of for
        
        Object[][] vals = new Object[nrow][ncol];
        Object o;
        // Example: lines "10 20", "a 1 2", "b 3 4" give column headers 10 and 20, row headers a
        // and b, and values [[1.0, 2.0], [3.0, 4.0]]; non-Double numbers are converted to Double.
        for (int i = 0; i < nrow; i++) {
            for (int j = 0; j < ncol; j++) {
                o = values[j].elementAt(i);
                if (o instanceof Double)
                    vals[i][j] = o;
                else
                    vals[i][j] = new Double(((Number)o).doubleValue());
            }
        }

        SimpleSpreadSheet sheet = new SimpleSpreadSheet(rh, ch, vals);
        return ColData.getColData(sheet);
    }

    /**
     Get the value of an object. Numbers return their double value.  Booleans are represented as 1 == true, 0 = false.
     If useDate is true, then Date's are represented as the getTime() value.  A HiLowData returns its close value.
     If an object is an unknown type or null, 0 is returned.  If some very large data type is used, there could be
     some loss of precision.
    */
    public final static double getValue(Object o) {
        // Dates are not counted here, so they give 0.0.
        return getValue(o, false);
    }


    public final static double getValue(Object o, boolean useDate ) {
        if (o == null)
            return 0.0;
        // Number is checked first, so any Number subclass returns its double value even when
        // useDate is set; Boolean.TRUE gives 1.0.
        if (o instanceof Number) {
            return ((Number)o).doubleValue();
        } else if (o instanceof Boolean)
            return ((Boolean)o).booleanValue() ? 1.0 : 0.0;
        else if (useDate && o instanceof Date) {
            // With useDate true, a Date returns its millisecond time; with it false, a Date falls
            // through to 0.0.
            return ((Date)o).getTime();
        } else if (o instanceof HiLowData) {
            return ((HiLowData)o).getcloseValue();
        } else
            return 0.0;
    }

}
