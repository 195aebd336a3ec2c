/*
 * Asks the server to resolve a URL into a list of file names, limited to the given extensions.
 * getFilename opens a connection, sendMessage writes the request as one buffered block with its
 * content length, and receiveReply reads the answer on the same connection. The answer is a status
 * code followed by either an error message or a count and that many strings. The connection is
 * closed once the reply is read or when either step fails.
 */
package sellerio.chart.message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sellerio.chart.IOUtil2;
import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.util.internal.IOUtil;

public class ReadURL {
	/**
	 * Get the filename in the URL.
	 * @param urlString the URL string
	 * @param validExtension valid extension names (e.g. .chp, .htm, .html)
	 */
	static public String[] getFilename(String urlString, String[] validExtension) throws Exception {
		// The short form passes an empty defaultDir and enables going up, so no defaultDir is sent
		// at all.
		return getFilename(urlString, validExtension, "", true);
	}
	
	static public String[] getFilename(String urlString, String[] validExtension, String defaultDir, boolean isGoUpEnabled) throws Exception {
		// we ask server.
		IConnection conn = ServerMessage.createConnection();
		
		sendMessage(conn, urlString, validExtension, defaultDir, isGoUpEnabled);
		
		return receiveReply(conn);
	}
	
	/**
	 * Field order is short request code, urlString, isGoUpEnabled, defaultDir only when going up
	 * is disabled, the extension count, and then each extension.
	 */
	static private void sendMessage(IConnection conn, String urlString, String[] validExtension, String defaultDir, boolean isGoUpEnabled) throws Exception {
		ByteArrayOutputStream bstream = new ByteArrayOutputStream(50);
		DataOutputStream dout = new DataOutputStream(bstream);
		
		// request code
		dout.writeShort(ServerMessage.URL_SLAVE);
		IOUtil.writeString(dout, urlString);
		dout.writeBoolean(isGoUpEnabled);
		// defaultDir is present only when the flag is false, so a reader that ignores the flag
		// would misread every field after it.
		if (!isGoUpEnabled)
			IOUtil.writeString(dout, defaultDir);
		
		// An empty array sends a count of zero and no strings.
		int nExtension = validExtension.length;
		dout.writeInt(nExtension);
		for (int i = 0; i < nExtension; i++)
			IOUtil.writeString(dout, validExtension[i]);
		
		try {
			// The buffered size is set as the content length before the body is written.
			byte[] fileNames = bstream.toByteArray();
			conn.setContentLength(fileNames.length);
			conn.getOutputStream().write(fileNames);
			conn.getOutputStream().flush();
		} catch(Exception e) {
			conn.close();
			throw e;
		}
	}
	
	static private String[] receiveReply(IConnection conn) throws Exception {
		
		try {
			DataInputStream dstream = new DataInputStream(conn.getInputStream());		
			
			// read the error code first.
			int code = dstream.readInt();
			// if there was error, throw it.
			if (code != 0) {
				// A non-zero code means the rest of the reply is a message, which is added to
				// IOUtil2's text for that code.
				String msg = IOUtil.readString(dstream, true);
				throw new IOException(IOUtil2.getErrorString(code) + msg);
			}
			
			// The array is sized from the server's count, and a count of zero yields an empty
			// array.
			int nFile = dstream.readInt();
			String[] filenameList = new String[nFile];
			for (int i = 0; i < nFile; i++)
				filenameList[i] = IOUtil.readString(dstream, true);
	        	        
            dstream.close();			
            conn.close();
            
            return filenameList;
        }
        catch(Exception e) {
            try {
                conn.close();
            } catch(Exception e2) {}

            throw e;
        }
        catch(Error error) {
            // An Error is rewrapped as a plain Exception carrying only its message, after the
            // connection is closed.
            try {
                conn.close();
            } catch(Exception e) {}

           throw new Exception(error.getMessage());
        }
	}
}
