/*
 * Delivers a finished byte array either to a local file or, when ServerMessage.useServer is set,
 * to the server as one binary request. output picks the route and, on the server route, works out
 * whether the path is absolute. sendToServer then builds a header, appends the payload and reads
 * back a status. The four fields travel in that header, so generateHtmlFile must be called before
 * output for them to take effect.
 */
package sellerio.chart;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.util.internal.IOUtil;

public class WriteDataFile {

    /**
     * Options copied into every server request header; they play no part in local writes.
     */
    int viewerType = 0;
    boolean createHtml = false;
    boolean useSwing = false;
    boolean useXML = false;

//Writes the data to a local file, or sends it to the server when server mode is on.
//The server can optionally form a .htm file for viewing the created document file.

    public void output(byte out[], String filename) throws Exception {
        filename.replace('\\', '/');
        if (ServerMessage.useServer) {
            if (filename.startsWith("http://"))
                sendToServer(out, filename, false);
            else {
                // A leading slash or a drive-style ':/' marks the path absolute: 'C:/out/a.pdf' or
                // '/tmp/a.pdf' give true, while 'out/a.pdf' gives false and is resolved against
                // the host in sendToServer.
                String pathName = filename.replace('\\', '/');

                //Check if relative file or absolute file
                boolean absFile = pathName.startsWith("/") || (pathName.indexOf(":/") >= 0);
                sendToServer(out, pathName, absFile);
            }
        } else {
            if (filename.startsWith("http://"))
                throw new IOException("Cannot write to HTTP URL :" + filename);
            else {
                FileOutputStream fos = new FileOutputStream(filename);
                // The finally block closes the file even if the write throws; closing fos is
                // enough because DataOutputStream keeps no buffer of its own.
                try {
                    DataOutputStream dos = new DataOutputStream(fos);
                    dos.write(out, 0, out.length);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
        }
    }

    void generateHtmlFile(boolean createHtml, int viewerType, boolean useSwing, boolean useXML) {
        this.createHtml = createHtml;
        this.viewerType = viewerType;
        this.useSwing = useSwing;
        this.useXML = useXML;
    }

    void sendToServer(byte[] data, String fileName, boolean absFile) throws Exception {
        ByteArrayOutputStream bbos = null;
        DataOutputStream dos = null;
        IConnection conn = null;

        new ServerMessage();

        if (!absFile)
            fileName = IOUtil.extractHostPath(fileName, ServerMessage.getApplet());

        // The header is built in memory first so its exact byte length is known for the content
        // length; 50 is only the initial capacity and the buffer grows as needed.
        bbos = new ByteArrayOutputStream(50);
        dos = new DataOutputStream(bbos);

        // Write server message id
        dos.writeShort(22071);

        // Write file length
        dos.writeInt(data.length);

        // Write file name
        IOUtil.writeString(dos, fileName);

        // Write absolute or not
        dos.writeBoolean(absFile);

        // Write create html or not
        dos.writeBoolean(createHtml);

        //Write viewertype
        dos.writeShort(viewerType);

        //Write swing
        dos.writeBoolean(useSwing);

        //Write XML
        dos.writeBoolean(useXML);

        try {
            try {
                conn = ServerMessage.createConnection();

                //Write the binary data
                byte[] setToServerData = bbos.toByteArray();
                // Content length covers header plus payload; for example, a 40-byte header and a
                // 1000-byte file give 1040.
                conn.setContentLength(setToServerData.length + data.length);
                conn.getOutputStream().write(setToServerData);
                conn.getOutputStream().write(data);
                conn.getOutputStream().flush();
            } catch (Exception e) {
                // Any failure while opening or writing is reported with one generic message, after
                // closing the connection if it was made.
                if (conn != null) {
                    conn.close();
                }

                throw new IOException("Failed to connect to server !");
            }

            // Read the status code
            DataInputStream dis = new DataInputStream(conn.getInputStream());
            // The reply is an int status followed by a detail string; a non-null string from
            // getErrorString means the server reported an error.
            String errorString = IOUtil2.getErrorString(dis.readInt());
            String errorDetails = IOUtil.readString(dis, true);

            conn.close();

            if (errorString != null) {
                throw new IOException(errorString + "\n" + errorDetails);
            }

        } catch (Exception e) {
            try {
                conn.close();
            } catch (Exception e1) {
            }

            throw e;
        }


    }
}
