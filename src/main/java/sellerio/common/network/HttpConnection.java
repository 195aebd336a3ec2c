/*
 * Wraps a java.net URLConnection set up for binary POST requests behind the IConnection interface.
 * Every constructor stores the target URL (plus, for some, the port, resolved address and a list
 * of alternate host names) and then calls init, which opens the connection and sets method, flags
 * and content type. getOutputStream connects once; if that fails it walks the alternate host
 * names, reopening through tryHostName until one connects, and records the address that answered.
 * Both streams are cached after their first retrieval. setContentLength has to come before
 * connecting, since URLConnection rejects request properties once connected.
 */
package sellerio.common.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class HttpConnection implements IConnection {
	
	URL url;
	URLConnection conn;
	int port;
	Vector hostName;
	InetAddress addr;
	boolean bConnected = false;
	InputStream in = null;
	OutputStream out = null;
	
	public HttpConnection(String urlString) throws IOException {

		this(new URL(urlString));
	}
	
	public HttpConnection(URL url) throws IOException {
		
		this.url = url;
		init();
	}	
	
	public HttpConnection(String host, int port) throws IOException {
		
		this.url = new URL("http", host, port, "/");
		this.port = port;
		init();
	}
	
	public HttpConnection(InetAddress addr, int port) throws IOException {
		
		this.port = port;
		this.url = new URL("http", addr.getHostAddress(), port, "/");
		this.addr = addr;
		init();
	}
	
	public HttpConnection(InetAddress addr, int port, Vector hostName) throws IOException {
		
		this.port = port;
		this.hostName = hostName;
		this.url = new URL("http", addr.getHostAddress(), port, "/");
		this.addr = addr;
		init();
	}
		
	/**
	 * Rebuilds url from the i-th alternate name with the stored port and clears addr so the old
	 * address is not reported; without a list it does nothing.
	 */
	private void tryHostName(int i) throws IOException {
		
		if (hostName == null) return;
		
		this.addr = null;
		this.url = new URL("http", (String) hostName.elementAt(i), port, "/");
		init();
	}
		
	private void init() throws IOException {
		
		try {
			
			conn = url.openConnection();
			// setRequestMethod exists only on HttpURLConnection, so other URL schemes keep their
			// default method.
			if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-type", "application/octet-stream");
			
		} catch (IOException e) {
			
			throw e;
		}
	}

	public synchronized InputStream getInputStream() throws IOException {
		
		if (in == null) in = conn.getInputStream();
		return in;
	}

	public synchronized OutputStream getOutputStream() throws IOException {
		
		try {
			
			if (!bConnected) {
				
				conn.connect();
				bConnected = true;
				
			}
			
		} catch (Exception e) {
			
			// With no alternate names the first connect failure is rethrown as an IOException
			// carrying its text.
			if (hostName == null) throw new IOException(e.toString());
			
			for (int i=0; i<hostName.size(); i++) {
				
				try {
					
					if (!bConnected) {
				
						tryHostName(i);
						conn.connect();
						bConnected = true;
						// addr now names the host that actually connected, which getPeerAddress
						// then reports.
						addr = InetAddress.getByName(url.getHost());
						break;
					}
					
				} catch (Exception ex) {
					
					continue;

				}
			}
			
			// If every alternate failed, the original failure rather than the last one is
			// reported.
			if (!bConnected) throw new IOException(e.toString());
		}

		if (out == null) out = conn.getOutputStream();
		return out;
	}

	public void close() throws IOException {
		
		if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
	}

	public String getPeerAddress() {
		
		// Empty when no address is known, as for connections built from a host string or URL.
		if (addr != null) return addr.getHostAddress();
		return "";
	}

	public String getPeerHost() {
		
		return url.getHost();
	}
	
	public void setContentLength(int i) {
		
		conn.setRequestProperty("Content-length", String.valueOf(i));
	}
}
