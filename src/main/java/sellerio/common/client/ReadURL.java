/*
 * Asks the server to resolve a URL plus attachment names and returns the list of names the server
 * sends back. getFilename opens a connection through ServerMessage, sendMessage writes the request
 * body and sets its length, and receiveReply reads the status and string list, closing the
 * connection on every path.
 */
package sellerio.common.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sellerio.common.network.IConnection;
import sellerio.common.util.internal.IOUtil;

public class ReadURL {
	public static String[] getFilename(String surl, String[] attach) throws Exception { 
		// The short form sends an empty extension and deleteFile true, so no extension field goes
		// on the wire.
		return getFilename(surl, attach, "", true);
	}

	public static String[] getFilename(String surl, String[] attach, String extension, boolean deleteFile) throws Exception { 
		IConnection connection = ServerMessage.createConnection();
		sendMessage(connection, surl, attach, extension, deleteFile);
		return receiveReply(connection);
	}
	
    /**
     * Request layout: short URL_SLAVE, URL string, deleteFile boolean, the extension string only
     * when deleteFile is false, an int count, then each attachment string. attach must be
     * non-null; an empty array sends a count of 0.
     */
    private static void sendMessage(IConnection connection, String surl, String[] attach, String extension, boolean deleteFile) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(50);
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeShort(ServerMessage.URL_SLAVE);
		IOUtil.writeString(dos, surl);
		dos.writeBoolean(deleteFile);
		if (!deleteFile) {
			IOUtil.writeString(dos, extension);
		}
		int len = attach.length;
		dos.writeInt(len);		
		for (int i = 0; i < len; i++) {
			IOUtil.writeString(dos, attach[i]);
		}
		
		// The whole body is buffered first so its exact length can be set on the connection before
		// any byte is written.
		try {
			byte[] data = bos.toByteArray();
			connection.setContentLength(data.length);
			connection.getOutputStream().write(data);
			connection.getOutputStream().flush();
		} catch (Exception e) {
			connection.close();
			throw e;
		}
	}
	
	private static String[] receiveReply(IConnection connection) throws Exception {
		try {
			DataInputStream dis = new DataInputStream(connection.getInputStream());
			int errorCode = dis.readInt();
			if (errorCode != 0) {				
				throw new IOException(IOUtil.getErrorString(errorCode) +IOUtil.readString(dis, true));
			}					
	
			// After a 0 status the reply holds an int count followed by that many strings; a count
			// of 2 yields a two-element array, and a count of 0 yields an empty one.
			int size = dis.readInt();
			String[] result = new String[size];
			for (int i = 0; i < size; i++) {
				result[i] = IOUtil.readString(dis, true);		
			}
			dis.close();
			connection.close();
		
			return result;
		} catch(Exception e) {
			try {
				connection.close();
			} catch (Exception ce) {}

			throw e;
		} catch (Error e) {
			try {
				connection.close();
			} catch (Exception ce) {}
			
			throw new Exception(e.getMessage());
		}
	}    
}
