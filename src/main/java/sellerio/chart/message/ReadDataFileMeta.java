/*
 * Requests the column metadata of a delimited data file from the server and returns it as a Vector
 * of ColMetaData. The two shorter getMeta overloads fill in defaults, delimiter 2 and no
 * in-parameter set, and all of them end in the five-argument form. That form opens a connection,
 * sends one buffered request and then reads the reply on the same connection. The reply is an int
 * status, followed by either an error message or a count and that many records. The connection is
 * closed on success and on any failure.
 */
package sellerio.chart.message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sellerio.chart.ColMetaData;
import sellerio.chart.IOUtil2;
import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.util.internal.Coder;
import sellerio.util.internal.IOUtil;

public class ReadDataFileMeta {
	/**
	 * Get the meta data from delimiter file.
	 * @return vector containing ColMetaData objects
	 */
	static public Vector getMeta(String fileName, boolean getFullNames, boolean[] selectedVars) throws Exception {
		// Passes 2 as the delimiter code when the caller gives none.
		return getMeta(fileName, getFullNames, selectedVars, 2);
	}

	/**
	 * Get the meta data from delimiter file.
	 * @return vector containing ColMetaData objects
	 */
	static public Vector getMeta(String fileName, boolean getFullNames, boolean[] selectedVars, int delimiter) throws Exception {
		// With a null in-parameter set, sendMessage writes only a false presence flag.
		return getMeta(fileName, getFullNames, selectedVars, delimiter, null);
	}
	
	static public Vector getMeta(String fileName, boolean getFullNames, boolean[] selectedVars, int delimiter, QueryInParamSet inParamSet) throws Exception {
		// we ask server.
		IConnection conn = ServerMessage.createConnection();
		
		// Sending must finish before receiveReply reads, because both use the same connection.
		sendMessage(conn, fileName, getFullNames, selectedVars, delimiter, inParamSet);
		
		Vector v = receiveReply(conn);

		return v;
	}
	
	
	
	
	/**
	 * Field order is short request code, the encoded file name, getFullNames, selectedVars, the
	 * delimiter int, a presence flag, and then the in-parameter set when it is not null.
	 */
	static private void sendMessage(IConnection conn, String fileName, boolean getFullNames, boolean[] selectedVars, int delimiter, QueryInParamSet inParamSet) throws Exception {
		ByteArrayOutputStream bstream = new ByteArrayOutputStream(50);
		DataOutputStream dout = new DataOutputStream(bstream);
		
		// request code
		dout.writeShort(ServerMessage.DATAFILEMETA_SLAVE);
		// The file name goes over the wire in Coder's encoded form, not as the caller gave it.
		IOUtil.writeString(dout, Coder.encode(fileName));
		dout.writeBoolean(getFullNames);
		IOUtil.writeBooleans(dout, selectedVars);
		dout.writeInt(delimiter);	
		
		// Writing the flag before the optional body keeps the stream readable in both cases; for
		// null, only one false byte is written.
		dout.writeBoolean(inParamSet != null);
		if (inParamSet != null) inParamSet.write(dout);
		
		try {
			// Buffering the request lets its exact length be set as the content length before the
			// body is written.
			byte[] fileNames = bstream.toByteArray();
			conn.setContentLength(fileNames.length);
			conn.getOutputStream().write(fileNames);
			conn.getOutputStream().flush();
		} catch(Exception e) {
			// A failed send closes the connection before the exception is passed on.
			conn.close();
			throw e;
		}
	}
			
	static private Vector receiveReply(IConnection conn) throws Exception {
		try {
			DataInputStream dstream = new DataInputStream(conn.getInputStream());		
			
			// read the error code first.
			int code = dstream.readInt();
			// if there was error, throw it.
			if (code != 0) {
				// On a non-zero code the rest of the reply is read as a message string, and no
				// metadata is read.
				String msg = IOUtil.readString(dstream, true);
				throw new IOException(IOUtil2.getErrorString(code) + msg);
			}
			
			// A count of zero gives an empty Vector.
			int nMeta = dstream.readInt();
			
			Vector v = new Vector();
	        for (int i = 0;i < nMeta;i++) {
	        	// Records are consumed one after another with 255 passed to ColMetaData.read, so
	        	// the count must match what follows.
	        	ColMetaData cmd = ColMetaData.read(dstream,255);
	        	v.addElement(cmd);
	        }
	        	        
            dstream.close();			
            conn.close();
            return v;
		} catch(Exception e) {
			try {
				conn.close();
			} catch(Exception e2){}
			throw e;
		}
		catch(Error error) {
            // An Error is turned into a plain Exception with the same message after the connection
            // is closed.
            try {
                conn.close();
            } catch(Exception e) {}

            throw new Exception(error.getMessage());
        }

	}
	

	/**
	 * Returns the first QueryInParamSet among the vector's elements, or null if there is none.
	 */
	static private QueryInParamSet findInParam(Vector inParamSet) {
		for (int i = 0; i < inParamSet.size(); ++i) {
			Object obj = inParamSet.elementAt(i);
			
			if (obj instanceof QueryInParamSet) return (QueryInParamSet)obj;
		}
		
		return null;
	}
	
}
