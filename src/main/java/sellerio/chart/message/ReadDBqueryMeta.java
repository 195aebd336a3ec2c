/*
 * Asks the server for the column metadata of a DB query and returns it as a Vector of ColMetaData.
 * getMeta opens a connection, sendMessage builds the whole request in memory and writes it with
 * its content length, and receiveReply reads the answer on the same connection. The answer starts
 * with an int status: a non-zero status is followed by a message string and becomes an
 * IOException, while zero is followed by a count and that many records. The connection is closed
 * after a successful read and on any failure in sending or receiving.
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
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.util.internal.IOUtil;

public class ReadDBqueryMeta {
	/**
	 * Get the meta data from DB query file.
	 * @param inParamSet in parameter set
	 * @param dbInfo DB connection information
	 * @param getFullNames
	 * @param selectedVars
	 */
	static public Vector getMeta(Vector inParamSet, DBInfoBasic dbInfo, boolean getFullNames, boolean[] selectedVars) throws Exception {
		// we ask server.
		IConnection conn = ServerMessage.createConnection();
		
		// The request must be fully written and flushed before receiveReply starts reading from
		// the same connection.
		sendMessage(conn, inParamSet, dbInfo, getFullNames, selectedVars);
		
		Vector v = receiveReply(conn);

		return v;
	}
	
	
	
	
	/**
	 * Field order is short request code, dbInfo, a flag telling whether an in-parameter set
	 * follows, that set if present, two booleans, selectedVars, an int zero and an int minus one;
	 * the fields are positional, so this order must match the reader.
	 */
	static private void sendMessage(IConnection conn, Vector inParamSet, DBInfoBasic dbInfo, boolean getFullNames, boolean[] selectedVars) throws Exception {
		ByteArrayOutputStream bstream = new ByteArrayOutputStream(50);
		DataOutputStream dout = new DataOutputStream(bstream);		
		
		// request code
		dout.writeShort(ServerMessage.DBQUERYMETA_SLAVE);
		dbInfo.write(dout);
				
		// The flag comes before the set so the reader knows whether to expect one; the set written
		// is the first QueryInParamSet that findInParam finds in the vector.
		boolean hasInParam = QueryFileInfo.hasParameter(inParamSet);
		dout.writeBoolean(hasInParam);
		
		if (hasInParam)
			findInParam(inParamSet).write(dout);
					
		dout.writeBoolean(false); /** showCompleteFilePath */
		dout.writeBoolean(getFullNames);
		
		IOUtil.writeBooleans(dout, selectedVars);
		dout.writeInt(0);  //numViewerInfo zero 
		dout.writeInt(-1); //for dates
		
		try {
			// Building the request in a ByteArrayOutputStream first lets the exact byte count be
			// set as the content length before any body bytes are written.
			byte[] bytes = bstream.toByteArray();
			conn.setContentLength(bytes.length);
			conn.getOutputStream().write(bytes);
			conn.getOutputStream().flush();
		} catch(Exception e) {
			// The connection is closed before rethrowing, and getMeta then never reaches
			// receiveReply.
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
				String msg = IOUtil.readString(dstream, true);
				throw new IOException(IOUtil2.getErrorString(code) + msg);
			}
			
			// A count of zero skips the loop and returns an empty Vector.
			int nMeta = dstream.readInt();
			
			Vector vec = new Vector();
	        for (int i = 0;i < nMeta;i++) {
	        	// Records are read one after another from the same stream with 255 passed to
	        	// ColMetaData.read, so the count must match the records that follow.
	        	ColMetaData cmd = ColMetaData.read(dstream,255);
	        	vec.addElement(cmd);
	        }
	        	        
            dstream.close();			
            conn.close();
            
            return vec;
		} catch(Exception e) {
			try {
				// A failure while closing is ignored so that the original exception is the one
				// rethrown.
				conn.close();
			} catch(Exception e2){}
			throw e;
		}
		catch(Error error) {
            // An Error is rewrapped as a plain Exception that carries only its message, after
            // closing the connection.
            try {
                conn.close();
            } catch(Exception e) {}

            throw new Exception(error.getMessage());
        }

	}
	

	/**
	 * Linear scan that returns the first QueryInParamSet element in the vector, or null if there
	 * is none.
	 */
	static private QueryInParamSet findInParam(Vector inParamSet) {
		for (int i = 0; i < inParamSet.size(); ++i) {
			Object obj = inParamSet.elementAt(i);
			
			if (obj instanceof QueryInParamSet) return (QueryInParamSet)obj;
		}
		
		return null;
	}
	
}
