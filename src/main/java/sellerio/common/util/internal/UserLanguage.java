/*
 * Returns the user language or a chosen system property, read from the local JVM or from the
 * server when server mode is on. Each server query sends only a message code, then reads an int
 * return code and a string. Any failure leaves the return code at its start value of 6, so the
 * caller gets a default instead of an exception.
 */
package sellerio.common.util.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;

public class UserLanguage {
	String userLanguage = null;
	String prop = null;
	ServerMessage sm;
	public UserLanguage() {
	}
	
	public String getUserLanguage() {
		// let's just ask system.
		if (ServerMessage.useServer == false) {
			return System.getProperty("user.language");
		}
		
		IConnection conn = null;
		// The start value of 6 leads to "en" when the request fails before a code is read.
		int returncode = 6;
		try {
			
			conn = ServerMessage.createConnection();

       		ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
      		DataOutputStream dos = new DataOutputStream(bout);
			
       		dos.writeShort(ServerMessage.USERLANGUAGESLAVE);// msg code
	       
	    	byte []buffer = bout.toByteArray(); 
			conn.setContentLength(buffer.length);
			conn.getOutputStream().write(buffer);
			conn.getOutputStream().flush();

			// read return code
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			returncode = dis.readInt();
            userLanguage = IOUtil.readString(dis, true);
            
			// close the connection
			conn.close();
			
		} catch (Exception ex) {
			try {
				conn.close();
			} catch (Exception ex2) {}
			
		}
		
		// Only a return code of 0 gives back the server's string; every other code gives "en".
		switch (returncode) {
			case 0:
				return userLanguage;
			case 6:
				return "en";
			default:
				return "en";
		}
	}
	
	public String getSystemProperty(String propertyName) {
		// let's just ask system.
		if (ServerMessage.useServer == false) {
			return System.getProperty(propertyName);
		}
		
		IConnection conn = null;
		int returncode = 6;
		try {
			
			conn = ServerMessage.createConnection();

       		ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
      		DataOutputStream dos = new DataOutputStream(bout);
			
      		// Only "os.name" and "user.language" are mapped to a server message code.
      		if (propertyName.equals("os.name")) {
		    	dos.writeShort(ServerMessage.GETOSNAMESLAVE); // msg code
      		} else if (propertyName.equals("user.language")) {
          	dos.writeShort(ServerMessage.USERLANGUAGESLAVE); // msg code
      		}
   			
      		// perform I/O
	    	byte []buffer = bout.toByteArray(); 
			conn.setContentLength(buffer.length);
			conn.getOutputStream().write(buffer);
			conn.getOutputStream().flush();

			// read return code
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			returncode = dis.readInt();
            // get property
            prop = IOUtil.readString(dis, true);
            
			// close the connection
			conn.close();
			
		} catch (Exception ex) {
			try {
				conn.close();
			} catch (Exception ex2) {}
		}
		
		// select a proper default value
		String defValue = "en";
		// The fallback depends on the property: "Windows" for "os.name" and "en" for anything
		// else.
		if (propertyName.equals("os.name")) {
			defValue = "Windows";
		}
		
		switch (returncode) {
			case 0:
				return prop;
			case 6:
				return defValue;
			default:
				return defValue;
		}
	}
	
}
