/*
 * Copies a file either locally, by reading the whole source into memory and writing it out, or,
 * when ServerMessage.useServer is set, by sending a copy request naming both paths over a server
 * connection and mapping the reply code to a boolean. Any failure returns false.
 */
package sellerio.common.util.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;

public class CopyFile {

	/** 
	 * Copy a file from one directory to another directory.
	 */
	public static boolean copy(String sourceFile, String destFile) {
		
		// Either path being null ends the copy before any stream or connection is opened.
		if((sourceFile == null) || (destFile==null)){
			return false;
		}
		
		//If no server environment
		if(!ServerMessage.useServer){
			FileInputStream fis = null;
			FileOutputStream fos = null;
			ByteArrayOutputStream bos = null;
			
			try{
				
				fis = new FileInputStream(sourceFile);
				bos = new ByteArrayOutputStream();
				fos = new FileOutputStream(destFile);
				
				int i=0;
				// Reads one byte per call until read returns -1, buffering everything so the whole
				// file is held in memory before anything is written to the destination.
				i = fis.read();
				while (i != -1) {
					bos.write(i);
					i = fis.read();
				}
				bos.flush();
				byte[] b = bos.toByteArray();
				fos.write(b);
				
				bos.close();
				fis.close();
				fos.close();
			
			}
			catch(Exception e){
				e.printStackTrace();
				return false;
			}
			finally{
				try { if (fis != null) fis.close(); } catch (Exception err) {}
				try { if (fos != null) fos.close(); } catch (Exception err) {}
			}
			
			return true;
			
		}
		//Server environment
		else{
			IConnection connection=null;
			
			try {
				connection = ServerMessage.createConnection();
				ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
				
				java.io.DataOutputStream dos = new java.io.DataOutputStream(bos);
				// copy file request
				dos.writeShort(ServerMessage.COPYFILE_SLAVE);
				
				IOUtil.writeString(dos, sourceFile);
				IOUtil.writeString(dos, destFile);
	
				byte[] b = bos.toByteArray();
				
				connection.setContentLength(b.length);
				connection.getOutputStream().write(b);
				connection.getOutputStream().flush();
				
				DataInputStream in = new java.io.DataInputStream(connection.getInputStream());
				
				// Only reply 0 gives true; 6 and any other code fall through to false.
				int i = in.readInt();					
				
				connection.close();
				
				connection=null;

				switch (i) {

					case 6:
							return false;
							
					case 0:
						return true;
				}		
				
			} catch (Exception e) {
				try {
						connection.close();
				} catch (Exception err) {}
				
				return false;
			}
			return false;
		}
	}
}
