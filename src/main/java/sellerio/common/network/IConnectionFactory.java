/*
 * Creates IConnection instances from a host name or address plus port; the third overload also
 * takes a list of alternative hosts.
 */
package sellerio.common.network;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Vector;

public interface IConnectionFactory {
	
	public IConnection createConnection(String host, int port) throws IOException;
	public IConnection createConnection(InetAddress addr, int port) throws IOException;
	public IConnection createConnection(InetAddress addr, int port, Vector vIPList) throws IOException;
}
