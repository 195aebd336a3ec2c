/*
 * Fetches the server's directory path once over a connection from ServerMessage and caches it for
 * the rest of the process. getServerDirectory sends a request holding only the
 * SERVERDIRECTORY_SLAVE code, then reads back an error code and a string.
 */
package sellerio.common.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sellerio.common.network.IConnection;
import sellerio.common.util.internal.IOUtil;

public class ReadServerDirectory {
	/**
	 * Caches the result; it is set only after a reply that reports success, so a failed call is
	 * retried on the next request.
	 */
	private static String serverDirectory = null;
	
	public static String getServerDirectory() throws Exception { 
		if (serverDirectory != null) return serverDirectory;

		IConnection connection = ServerMessage.createConnection();
		sendMessage(connection);
		return receiveReply(connection);
	}
    private static void sendMessage(IConnection connection) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(50);
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeShort(ServerMessage.SERVERDIRECTORY_SLAVE);
		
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
	
	private static String receiveReply(IConnection connection) throws Exception {
		try {
			DataInputStream dis = new DataInputStream(connection.getInputStream());
			// The reply starts with an int status, where 0 means success; any other value is
			// followed by a detail string that is appended to the error text.
			int errorCode = dis.readInt();
			if (errorCode != 0) {				
				throw new IOException(IOUtil.getErrorString(errorCode) +IOUtil.readString(dis, true));
			}					
	
			serverDirectory = IOUtil.readString(dis, true);
			dis.close();
			connection.close();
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

		return serverDirectory;
	}    
}
