/*
 * Transport abstraction shared by the HTTP and socket connections: a byte stream each way,
 * closing, content length and peer identity.
 */
package sellerio.common.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IConnection {
	
	InputStream getInputStream() throws IOException;
	OutputStream getOutputStream() throws IOException;
	void close() throws IOException;
	void setContentLength(int i);
	String getPeerAddress();
	String getPeerHost();
}
