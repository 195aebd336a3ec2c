/*
 * Writes bytes either to a local file or, when ServerMessage.useServer is set, to a file on the
 * server through request messages. In server mode the constructor sends an open request. Writes
 * collect in a ByteArrayOutputStream, which is sent as a write request once it passes BUFFER_SIZE
 * or on flush. close sends any remainder, then a close request. Each request opens its own
 * connection, writes a short request code and the filename, and reads back an int; a nonzero int
 * means failure and is followed by an error text that is thrown as an IOException.
 */
package sellerio.common.util.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;

/**
 * This OutputStream is a wrapper of FileOutputStream
 * The feature of this OutputStream are :
 * <ul>
 * <li> Works on both, application and applet.
 * <li> When client is an applet, and a host is "http://~" and
 * server is running at applet's server, this OutputStream
 * works like running on local.
 * <li> Buffered simply internally.
 * </ul>
 */
public class QbFileOutputStream extends OutputStream {
	/**
	 * Per-instance threshold in bytes for server mode; the buffer is sent once it grows past this
	 * value.
	 */
	private int BUFFER_SIZE = 4 * 1024;

	private OutputStream outputStream = null;
	
	private String filename = null;

	/**
	 * Constructs an FileOutputStream with filename specified.
	 */	
	public QbFileOutputStream(String filename) throws IOException {
		this(filename,false);
	}
	/**
	 * Constructs an FileOutputStream with flag whether append to exisitng or not.
	 */
	public QbFileOutputStream(String filename,boolean append) throws IOException {
		if( filename == null )
			throw new IllegalArgumentException("Filename cannot be null.");

		// The file is opened on the server before any write, and a failed open request aborts
		// construction.
		if(ServerMessage.useServer == true ) {
			this.filename = filename;
			// The rewritten name is kept and reused by every later write and close request.
			if( this.filename.startsWith("http://")) this.filename = IOUtil.extractHostPath(filename, ServerMessage.getApplet());

			ByteArrayOutputStream bao = new ByteArrayOutputStream(50);
			DataOutputStream dao = new DataOutputStream(bao);

			// open file request
			dao.writeShort(ServerMessage.OUTPUTSTREAM_SLAVE_INITIALIZE);
			IOUtil.writeString(dao, this.filename);
			dao.writeBoolean(append);

			IConnection conn = null;
			try{
				try {
					conn = ServerMessage.createConnection();
					byte[] buf = bao.toByteArray();
					conn.setContentLength( buf.length );
					conn.getOutputStream().write(buf);
					conn.getOutputStream().flush();
				}catch( Exception connect) {
					// The inner handler turns any connect or send failure into one IOException;
					// the outer handler then closes the connection again and ignores errors from
					// that second close.
					if( conn != null ) conn.close();
					throw new IOException("Failed to connect to server !");
				}
				
				DataInputStream input = new DataInputStream(conn.getInputStream());
				int mark = input.readInt();
				// 0 means success; otherwise the server's error text follows and becomes the
				// exception message.
				if( mark != 0 ) {
					throw new IOException(IOUtil.readString(input, true));	
				}else {
					conn.close();
				}

			}catch( IOException e) {
				try {
					conn.close();
				}catch( Exception z) {}
				throw e;
			}
			// Buffers writes in server mode; the other methods use the type of outputStream to
			// tell server mode from local mode.
			outputStream = new ByteArrayOutputStream( BUFFER_SIZE );
		}else {
			
			if( filename.startsWith("http://"))
				throw new IOException("Cannot write to HTTP URL :" + filename );
				
			// Local mode writes straight through, so the write methods never buffer and
			// flush_internal only flushes.
			outputStream = new FileOutputStream(filename,append);
		}
	}
	
	public void write(byte[] b) throws IOException {
		outputStream.write(b);
		if( outputStream instanceof ByteArrayOutputStream ) {
			// The size is checked after each write, so a single request may exceed the threshold:
			// with 4096, writing 3000 bytes and then 2000 bytes sends 5000 bytes at once.
			if( ((ByteArrayOutputStream)outputStream).size() > BUFFER_SIZE ) flush_internal();
		}
	}
	public void write(byte[] b, int offset, int length) throws IOException {
		outputStream.write(b,offset,length);
		if( outputStream instanceof ByteArrayOutputStream ) {
			if( ((ByteArrayOutputStream)outputStream).size() > BUFFER_SIZE ) flush_internal();
		}
	}
	public void write(int i) throws IOException {
		outputStream.write(i);
		if( outputStream instanceof ByteArrayOutputStream ) {
			if( ((ByteArrayOutputStream)outputStream).size() > BUFFER_SIZE ) flush_internal();
		}

	}
	public void flush() throws IOException {
		outputStream.flush();
		if( outputStream instanceof ByteArrayOutputStream ) {
			// Unlike the write methods, this sends any buffered bytes, however few.
			if( ((ByteArrayOutputStream)outputStream).size() > 0 ) flush_internal();
		}
	}

	private void flush_internal() throws IOException {
		outputStream.flush();

		if( outputStream instanceof ByteArrayOutputStream ) {
			ByteArrayOutputStream bao = (ByteArrayOutputStream) outputStream;
			if( bao.size() > 0 ) {
				byte[] buf = bao.toByteArray();
				
				ByteArrayOutputStream bout = new ByteArrayOutputStream(50);
				DataOutputStream dout = new DataOutputStream(bout);

				// write data request
				dout.writeShort(ServerMessage.OUTPUTSTREAM_SLAVE_WRITE);
				IOUtil.writeString(dout, filename);
				// The data length comes before the data, and the content length covers the header
				// plus all buffered bytes.
				dout.writeInt(buf.length);

				IConnection conn = null;
				try{
					try {
						conn = ServerMessage.createConnection();
						byte[] connectBuf = bout.toByteArray();
						conn.setContentLength( connectBuf.length + buf.length );
						conn.getOutputStream().write(connectBuf);
						conn.getOutputStream().write(buf);
						conn.getOutputStream().flush();
					}catch( Exception connect) {
						if( conn != null ) conn.close();
						throw new IOException("Failed to connect to server !");
					}
					
					DataInputStream input = new DataInputStream(conn.getInputStream());
					int mark = input.readInt();
					if( mark != 0 ) {
						throw new IOException(IOUtil.readString(input, true));	
					}else {
						conn.close();
					}
					
				}catch( IOException e) {
					try {
						conn.close();
					}catch( Exception z) {}
					throw e;
				}
			}
			// Reached only when the send succeeds or the buffer is empty; a failed send throws
			// first, leaving the bytes buffered.
			bao.reset();
		}
	}
	
	public void close() throws IOException {
		// Buffered data is sent before the close request, so the server gets every byte before it
		// closes the file.
		flush_internal();
		outputStream.close();

		if( outputStream instanceof ByteArrayOutputStream ) {
			ByteArrayOutputStream bout = new ByteArrayOutputStream(50);
			DataOutputStream dout = new DataOutputStream(bout);

			// close file request
			dout.writeShort(ServerMessage.OUTPUTSTREAM_SLAVE_CLOSE);
			IOUtil.writeString(dout, filename);
			IConnection conn = null;
			try{
				try {
					conn = ServerMessage.createConnection();
					byte[] buf = bout.toByteArray();
					conn.setContentLength( buf.length);
					conn.getOutputStream().write(buf);
					conn.getOutputStream().flush();
				}catch( Exception connect) {
					if( conn != null ) conn.close();
					throw new IOException("Failed to connect to server !");
				}
				
				DataInputStream input = new DataInputStream(conn.getInputStream());
				int mark = input.readInt();
				if( mark != 0 ) {
					throw new IOException(IOUtil.readString(input, true));	
				}else {
					conn.close();
				}
				
			}catch( IOException e) {
				
				try {
					conn.close();
				}catch( Exception z) {}
				throw e;
			}
		}
	
	}
	/**
	 * Sets the buffer size when using internally connection to server.
	 */
	public void setBufferSize(int size) {
		// A size below 1, such as 0 or -5, becomes 1; the new value applies from the next write.
		if( size < 1 )  BUFFER_SIZE = 1;
		else BUFFER_SIZE = size;
	}
	/**
	 * Gets the buffer size when using internally connection to server.
	 */
	public int getBufferSize() {
		return BUFFER_SIZE;
	}
}
