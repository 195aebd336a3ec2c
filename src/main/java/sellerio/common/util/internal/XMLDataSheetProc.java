/*
 * Runs an XML file query and returns its rows as a Vector of row Vectors, each holding one object
 * per field. When ServerMessage.useServer is off, executeQuery evaluates the query in this process
 * through createXMLQueryResultSet and setData. Otherwise it sends the query to the server and
 * decodes the reply with getResultFromStream. Both paths take a start row and a row count, and
 * setData treats a negative count as all rows from start on.
 */
package sellerio.common.util.internal;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.util.XMLQueryResultSet;

public class XMLDataSheetProc {
    ServerMessage sm;

    public Vector executeQuery(XMLFileQueryInfo fileQueryInfo, int start, int count) throws Exception {
        IConnection connection = null;

        // Local mode: no connection is opened and the file is read directly.
        if (!ServerMessage.useServer) {
            return getResult(fileQueryInfo, start, count);
        }

        try {
            connection = ServerMessage.createConnection();

            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            DataOutputStream dos = new DataOutputStream(bos);

            // request code of the XML query
            dos.writeShort(ServerMessage.XMLDATASHEET_SLAVE);

            // Request layout, in order: the short request code, the query info as written by
            // XMLFileQueryInfo.write, then start and count as ints; the server reads them in this
            // order.
            fileQueryInfo.write(dos);

            // the record range to retrieve from server
            dos.writeInt(start);
            dos.writeInt(count);

            // send request to server
            byte[] msgBuffer = bos.toByteArray();
            // The whole request is buffered first so its byte length can be set as the content
            // length before any byte is written.
            connection.setContentLength(msgBuffer.length);
            OutputStream out = connection.getOutputStream();
            out.write(msgBuffer);
            out.flush();

            // receive the server reply
            DataInputStream in = new DataInputStream(connection.getInputStream());
            // The reply starts with an int status. Any non-zero code becomes an IOException
            // carrying the code's error text followed by a message string read from the reply.
            int rv = in.readInt();
            if (rv != 0) {
                throw new IOException(IOUtil.getErrorString(rv) + IOUtil.readString(in, true));
            }
            // Next come an int length and that many bytes. readFully waits until all of them have
            // arrived, so the connection can be closed before the rows are parsed from memory.
            int length = in.readInt();
            byte[] buffer = new byte[length];
            in.readFully(buffer, 0, length);
            in.close();
            connection.close();
            in = new DataInputStream(new ByteArrayInputStream(buffer));
            return getResultFromStream(in);

        } catch (Exception ex) {
            // On any failure the connection is closed, errors from the close itself are printed,
            // and the original exception is printed and rethrown.
            try {
                connection.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            ex.printStackTrace();
            throw ex;
        }
    }

    public Vector getResultFromStream(DataInput in) throws Exception
    {
        Vector rs = new Vector();

        // Stream layout: row count, field count, then each field's name and int type code, then
        // the values row by row in field order. A row count of 0 yields an empty Vector.
        int count = in.readInt();
        int nf = in.readInt();
        String[] fieldNames = new String[nf];
        int[] types = new int[nf];
        for (int i=0; i<nf; i++) {
            fieldNames[i] = IOUtil.readString(in, true);
            types[i] = in.readInt();
        }

        for (int i=0; i<count; i++) {
            Vector row = new Vector();
            for (int k=0; k<nf; k++) {
                // Each value is decoded by DataType.read with its field's type code, so field k of
                // every row uses types[k].
                Object obj = DataType.read(in, types[k], 21, true);
                row.addElement(obj);
            }
            rs.addElement(row);
        }

        return rs;
    }

    private Vector getResult(XMLFileQueryInfo fileQueryInfo, int start, int count) throws Exception {
        Vector result = new Vector();

        try {
            // A null query info gives an empty result without opening anything.
            if (fileQueryInfo != null) {
                XMLQueryResultSet rs;

                rs = createXMLQueryResultSet(fileQueryInfo);
                result = setData(rs, start, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }

        return result;
    }

    XMLQueryResultSet createXMLQueryResultSet(XMLFileQueryInfo fileQueryInfo) throws Exception{
        Applet applet = ServerMessage.getApplet();
        // for complete URL;
        String fileName = fileQueryInfo.getFileName();
        // Keeps the name as given, backslashes included, for the URL branch below; the other
        // branches use the copy whose backslashes are turned into slashes.
        String newFileName = new String(fileName);
        // replace the "\" by "/".
        fileName = fileName.replace('\\','/');

        if(fileName.startsWith("http://") || fileName.startsWith("file://"))
        {
            fileQueryInfo.setFileName(newFileName);

            return(new XMLQueryResultSet(fileQueryInfo));
        }

        // for the URL without Protocol
        else if(fileName.startsWith("/") || fileName.indexOf(":") >= 0)
        {
            // An absolute path, or a name containing a colon, is stored back into the query info
            // with slashes, e.g. C:\data\a.xml becomes C:/data/a.xml.
            fileQueryInfo.setFileName(fileName);
            return(new XMLQueryResultSet(fileQueryInfo));
        }
        else
        {
            // for local file, must check if it is in applet.
            if(applet != null)
            {
                // Relative names resolve against the applet code base, e.g. data\items.xml becomes
                // the code base followed by data/items.xml.
                fileName= IOUtil.getCodeBase(applet) + fileName;
                fileQueryInfo.setFileName(fileName);
                return(new XMLQueryResultSet(fileQueryInfo));
            }
            //Support the local xml in file system;
            else{
                // Without an applet the relative name is opened as a local File, and the query
                // parts are passed one by one instead of the XMLFileQueryInfo.
                File file = IOUtil.createFile(fileName);
                return( new XMLQueryResultSet( file,fileQueryInfo.getFieldInfo(),
                                    fileQueryInfo.getCondition(),fileQueryInfo.getConditionInfo(),
                                    fileQueryInfo.getDTDName(),fileQueryInfo.isVerify()));
            }
        }
    }

    private Vector setData(XMLQueryResultSet resultSet, int start, int count) throws Exception{

        if (resultSet == null)
            return (new Vector());

        int noOfFields = resultSet.getColumnCount();

        Vector result = new Vector();
        Vector fields = new Vector();

        int i;
        try {
        // Rows are counted from 0. Rows below start are read and skipped, and the loop stops once
        // start + count rows have been passed, or at the end of the data when count is negative.
        // Example: start 2, count 3 collects rows 2, 3 and 4, and next is called once more before
        // the bound i < 5 ends the loop.
        for (i = 0; resultSet.next() && (count < 0 || i < start + count); i++) {
            if (i < start) {
                continue;
            }

            Vector row = new Vector();
            // Columns are read 1-based, in column order.
            for (int k = 1; k <= noOfFields; k++) {
                row.addElement(resultSet.getObject(k));
            }

            result.addElement(row);
        }
        } finally {
        // The result set is closed on every exit, and an error from close is discarded so it does
        // not replace the result or the original exception.
        try {
            resultSet.close();
        } catch (Exception e) {
        }
        }

        return result;
    }
}
