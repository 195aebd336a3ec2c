/*
 * Renames a file, either directly on the local file system or through a server request, and
 * reports the outcome as a boolean. Both names are normalised to '/' separators when the object is
 * created.
 */
package sellerio.common.util.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;

public class RenameFile {
	String filename = null;
	String newfilename = null;
	ServerMessage sm;
	
	public RenameFile(String file,String newfile) {
		this.filename = file.replace('\\', '/');
		this.newfilename = newfile.replace('\\', '/');
	}
	
	/**
	 * rename.
	 */
	public boolean rename(){
		
		// Identical names count as success without touching the file.
		if (filename.equals(newfilename)) return true;
		if (ServerMessage.useServer == false) {
		 
			File tmpfile= new File(filename);
			if(tmpfile.exists()) {
				// Locally, a missing source file gives false. Otherwise the result is whatever
				// File.renameTo reports.
				return tmpfile.renameTo(new File(newfilename));
			}else
				return false;
		} 
	
		IConnection conn = null;
		try {
			
			conn = ServerMessage.createConnection();

	       	ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
	      	DataOutputStream dos = new DataOutputStream(bout);
			
			// header 
	       	dos.writeShort(ServerMessage.RENAME_SLAVE);// msg code
	       	
	       	// filename 
	       	IOUtil.writeString(dos,filename);
	       	IOUtil.writeString(dos,newfilename);
	       	
	    	byte []buffer = bout.toByteArray(); 
			conn.setContentLength(buffer.length);
			conn.getOutputStream().write(buffer);
			conn.getOutputStream().flush();

			// read return code
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			int returncode = dis.readInt();

			// close the connection
			conn.close();
			
			// Only return code 0 means success; every other code gives false.
			switch (returncode) {
				case 0:
					return true;
				case 6:
					return false;
				default:
					return false;
			}

		} catch (Exception ex) {
			try {
				conn.close();
			} catch (Exception ex2) {}
			return false;
				
		}
	}
}
