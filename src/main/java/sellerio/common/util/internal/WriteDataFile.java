package sellerio.common.util.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;

public class WriteDataFile {
	

	/**
	 *  output buffer to a file location.
	 */
	public void output(byte[] buffer, String filePath) throws Exception {
		String origFile = filePath;
    String filename = filePath.replace('\\', '/');
		
		// If it uses server, then even if access locally , the request has to be sent to the server
    if (ServerMessage.useServer) {
      	
			if (origFile.startsWith("http://")) {

				// just run the simplest protocol to send to the server
				sendToServer(buffer, origFile, false);
				return;
			}
			    	  
			// make sure to use "/"
			filename = origFile.replace('\\', '/');
			  
			if (filename.startsWith("/") || filename.indexOf(":/") >= 0) {
				// just run the simplest protocol to send to the server
				sendToServer(buffer, filename, true);
				return;
			}
			else {
				sendToServer(buffer, filename, false);
				return;
			}
    }
		else { // Access locally (useServer is false)
			if (origFile.startsWith("http://")) { // Cannot write to a HTTP url
				throw new IOException("Cannot write to HTTP URL :"+ origFile );
			}
					
			FileOutputStream os = new FileOutputStream(filePath);
			try {
				DataOutputStream dos = new DataOutputStream(os);
				dos.write(buffer, 0, buffer.length);
				os.flush();
			} finally {
				os.close();
			}
		}
	}
	
	/**
	 * send streams to server.
	 */
	void sendToServer(byte[] buffer, String filename, boolean bindToServer) throws Exception {
		ServerMessage msg = new ServerMessage();
		
		// if it doesn't bind to server, it will consider it as URL
		if (bindToServer == false) {
			filename = IOUtil.extractHostPath(filename, ServerMessage.getApplet());
		}
	
    	ByteArrayOutputStream bout = new ByteArrayOutputStream(50);
    	DataOutputStream dos = new DataOutputStream(bout);
    	dos.writeShort(ServerMessage.EXPORTSLAVE);// msg code
    
    	dos.writeInt(buffer.length);
    	IOUtil.writeString(dos,filename);
    	dos.writeBoolean(bindToServer);//bind to server
    	dos.writeBoolean(false);//bCompress
    	dos.writeBoolean(false);//bumpVersion
    	dos.writeBoolean(false);//append

		IConnection conn = null;
		try {
			
			
			try {
				conn = msg.createConnection();

	    		byte []header = bout.toByteArray();
	    		conn.setContentLength(header.length+buffer.length);
	    		conn.getOutputStream().write(header);
	    		conn.getOutputStream().write(buffer);
	    		conn.getOutputStream().flush();
								
			}catch (Exception ex) {
				if (conn != null) conn.close();
				throw new IOException("Failed to connect to server !");
			}

			// read return code
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			int returncode = dis.readInt();
			String msgContent = IOUtil.readString(dis, true);
			// close the connection
			conn.close();

			String error = getErrorString(returncode);
			// throw I/O exception
			if (error != null) throw new IOException(error + "\n" + msgContent);
		} catch (Exception ex) {
			try {
				conn.close();
			} catch (Exception ex2) {}
			throw ex;
		} 
		
	}
	
	String getErrorString(int returncode) {
		if (returncode == 0) return null; // no error, OK
		
		String errorString = "";
		switch (returncode) {
		case 2: // server out of memory
			errorString = "Server out of memory.\n Please try again later.";
			break;
		case 4:
			errorString = "Too many users logged onto the server. \n Please try again later.";
			break;
		case 5:
			errorString = "Access Denied.";
			break;
		case 1:
		case 3:
			errorString = "";
			break;
		default:
			errorString = "Uknown error code " + returncode + "!";
		}

		return errorString;
	}	
	
}
