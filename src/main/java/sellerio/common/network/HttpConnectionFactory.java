/*
 * Produces HTTP-backed IConnection objects; each overload forwards its arguments to the matching
 * HttpConnection constructor, so the URL connection is already opened and configured on return.
 * The address-plus-list overload passes the list on as fallback host names.
 */
package sellerio.common.network;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

public class HttpConnectionFactory implements IConnectionFactory {
	
	public IConnection createConnection(String host, int port) throws IOException {
		
		return (IConnection) new HttpConnection(host, port);
	}
	
	public IConnection createConnection(String url) throws IOException {
		
		return (IConnection) new HttpConnection(url);
	}

	public IConnection createConnection(InetAddress addr, int port) throws IOException {
		
		return (IConnection) new HttpConnection(addr, port);
	}
	
	public IConnection createConnection(InetAddress addr, int port, Vector vIPList) throws IOException {
		
		return (IConnection) new HttpConnection(addr, port, vIPList);
		
	}
}
