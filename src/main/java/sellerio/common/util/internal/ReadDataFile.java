/*
 * Opens a data file for reading from a URL, the server, an absolute local path, the applet code
 * base or a relative local path, tried in that order. The stream opened last is kept in a field so
 * that close can release it. In server mode the file is fetched by getFromServer: it sends a
 * request code and the path, checks an int return code, then reads an int length and that many
 * bytes into memory.
 */
package sellerio.common.util.internal;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;

public class ReadDataFile {
	// this is used so that we can close the stream explicitly.
	InputStream inputstream;

	public DataInputStream getInputStream(String filePath) throws Exception {
		Applet applet = ServerMessage.getApplet();
		String origFile = filePath;
    String filename = filePath.replace('\\', '/');

		try {
    	if (filename.startsWith("http://") || filename.startsWith("file://")) {
	      // The scheme is tested on the slash-normalised name, but the URL is built from the path
	      // as originally given.
	      inputstream = (new URL(origFile)).openConnection().getInputStream();
	      return new DataInputStream(inputstream);
	  	}
    	else if (ServerMessage.useServer) {
	      return getFromServer(filename);
    	}
    	// if full pathname is given, then access it via FileInputStream.
    	else if (filename.startsWith("/") || filename.indexOf(":") >= 0) {
	      inputstream = new FileInputStream(filename);
	      return new DataInputStream(inputstream);
    	}
    	// need to get it via codebase
    	else if (applet != null) {
	      URL url = new URL(IOUtil.getCodeBase(applet) + filename);
	      inputstream = url.openStream();
	      return new DataInputStream(inputstream);
    	}
    	else {
	      inputstream = IOUtil.createFileInputStream(filename);
	      return new DataInputStream(inputstream);
    	}
			
		} catch (Exception ex) {
			// Closes whatever stream the failed attempt left open, then rethrows the original
			// exception.
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (Exception ex2) {}
			}
			throw ex;
		}
	}
    
	public void close() throws Exception {
		if (inputstream != null)
			inputstream.close();
	}	  			
	/**
	 * get bytes from server.
	 */
	static DataInputStream getFromServer(String filename) throws Exception {
		filename = filename.replace('\\', '/');
		ServerMessage msg = new ServerMessage();
		IConnection conn = msg.createConnection();
    	ByteArrayOutputStream bout = new ByteArrayOutputStream(50);
    	DataOutputStream dos = new DataOutputStream(bout);
    	dos.writeShort(ServerMessage.STREAM_SLAVE);
    	IOUtil.writeString(dos, filename);
		try {
    		byte []buffer = bout.toByteArray();
    		conn.setContentLength(buffer.length);
    		conn.getOutputStream().write(buffer);
    		conn.getOutputStream().flush();
		} catch (Exception ex) {
			conn.close();
			throw ex;
		}

		// read return code
		try {
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			int returncode = dis.readInt();
			if (returncode != 0) {
				// A nonzero code becomes an IOException whose text is the error string for that
				// code followed by the server's message.
				throw new IOException(IOUtil.getErrorString(returncode) + IOUtil.readString(dis, true));
			}

			// get length first
			int len = dis.readInt();

			// get byte[]
			byte[] bytes = new byte[len];
			// readFully blocks until all len bytes arrive, and throws EOFException if the stream
			// ends early.
			dis.readFully(bytes, 0, len);

			dis.close();

			// close the connection
			conn.close();

			return new DataInputStream(new ByteArrayInputStream(bytes));

		} catch (Exception ex) {
			try {
				conn.close();
			} catch (Exception ex2) {}
			
			throw ex;
			
		} catch (Error exc) {
			try {
				conn.close();
			} catch (Exception ex2) {}
			
			// An Error is wrapped in a checked Exception carrying only its message, after the
			// connection is closed.
			throw new Exception(exc.getMessage()); // rethrow exception
		}
	}
}
