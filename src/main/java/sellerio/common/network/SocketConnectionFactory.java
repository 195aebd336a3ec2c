/*
 * Builds socket-backed connections, opening the TCP socket during creation, so connect failures
 * surface as IOException from createConnection.
 */
package sellerio.common.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

public class SocketConnectionFactory implements IConnectionFactory {

	public IConnection createConnection(String host, int port) throws IOException {
		
		return (IConnection) new SocketConnection(new Socket(host, port));
	}
	
	public IConnection createConnection(InetAddress addr, int port) throws IOException {
		
		return (IConnection) new SocketConnection(addr, port);
	}
	
	/**
	 * The alternative-host list is not used; only the given address and port are tried.
	 */
	public IConnection createConnection(InetAddress addr, int port, Vector vIPList) throws IOException {
		
		return (IConnection) new SocketConnection(addr, port);
		
	}
}
