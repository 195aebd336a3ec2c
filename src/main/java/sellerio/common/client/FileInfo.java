package sellerio.common.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import sellerio.common.network.IConnection;
import sellerio.common.util.internal.IOUtil;

public class FileInfo {
	String file;
	/**
	 * Stays null until getFromServer succeeds, and getAbsolutePath and exists use null to mean not
	 * yet fetched, so a failed fetch leaves it null and the next call tries again.
	 */
	String absolutePath = null;
	String[] roots;
	/**
	 * Only meaningful once absolutePath is set, because the same fetch assigns both.
	 */
	boolean isFileExisted = false;

	public FileInfo(String file) {
		this.file = file;
	}

	public String getPath() {
		return file;
	}

	public String getAbsolutePath() throws Exception {
		if (absolutePath == null)
			getFromServer();
		return absolutePath;
	}

	public boolean exists() throws Exception {
		// URL paths are probed on every call and not cached: the file exists if the stream opened,
		// and any failure, including a malformed URL, gives false.
		if (file.startsWith("http://") || file.startsWith("file://")) {
			//URL
			int i;
			try {
				URL url = new URL(file);
				URLConnection con = url.openConnection();
				InputStream in = con.getInputStream();
				try { in.close(); } catch (IOException e) {}
			} catch (Exception exc) {
				return false;
			}
			return true;
		}
		
		if (absolutePath == null)
			getFromServer();
		return isFileExisted;
	}

	public String[] listRoots() throws Exception {
		if (roots == null)
			getRootsFromServer();
		return roots;
	}

	void getFromServer() throws Exception {
		if (!ServerMessage.useServer) {
			File f = new File(file);
			absolutePath = f.getAbsolutePath();
			isFileExisted = f.exists();
			return;

		}
		
		// Rewrites the field itself, so after the first server lookup getPath returns
		// C:/data/a.txt where it returned C:\data\a.txt before.
		file = file.replace('\\', '/');

		ServerMessage ms = new ServerMessage();
		IConnection conn = ms.createConnection();
		ByteArrayOutputStream bout = new ByteArrayOutputStream(50);
		DataOutputStream dos = new DataOutputStream(bout);

		// The request is a short opcode then the path string, buffered first so its exact byte
		// count can be given to setContentLength before anything is written.
		dos.writeShort(ServerMessage.FILEINFO_SLAVE);
		IOUtil.writeString(dos, file);

		try {
			byte[] buf = bout.toByteArray();
			conn.setContentLength(buf.length);
			conn.getOutputStream().write(buf);
			conn.getOutputStream().flush();
		} catch (Exception exc) {
			conn.close();
			throw exc;
		}

		try {
			DataInputStream in = new DataInputStream(conn.getInputStream());
			// The reply starts with an int status. On 0 the absolute path and the existence flag
			// follow; any other value is followed by a detail string appended to the code's error
			// text.
			int errcode = in.readInt();
			if (errcode == 0) {
				absolutePath = IOUtil.readString(in, true);
				isFileExisted = in.readBoolean();
				
				in.close();
				conn.close();
			} else {
				String emsg = IOUtil.getErrorString(errcode)
						+ IOUtil.readString(in, true);
				throw new IOException(emsg);
			} 
		} catch (Exception exc) {
			try{
				conn.close();
			}catch(Exception exc2){}
			throw exc;
		}catch(Error ex2){
			try{
				conn.close();
			}catch(Exception exc2){}
			throw new Exception(ex2.getMessage());
		}
	}
	
	void getRootsFromServer() throws Exception {
		if (!ServerMessage.useServer) {
			File[] fs = File.listRoots();
			String[] sa = new String[fs.length];
			// In local mode, a system whose only root is / yields {"/"}.
			for(int i=0;i<sa.length;i++){
				sa[i]=fs[i].getAbsolutePath();
			}
			roots = sa;
			
			return;

		}
		
		ServerMessage ms = new ServerMessage();
		IConnection conn = ms.createConnection();
		ByteArrayOutputStream bout = new ByteArrayOutputStream(50);
		DataOutputStream dos = new DataOutputStream(bout);

		dos.writeShort(ServerMessage.FILEINFO_ROOT_SLAVE);

		try {
			byte[] buf = bout.toByteArray();
			conn.setContentLength(buf.length);
			conn.getOutputStream().write(buf);
			conn.getOutputStream().flush();
		} catch (Exception exc) {
			conn.close();
			throw exc;
		}

		try {
			DataInputStream in = new DataInputStream(conn.getInputStream());
			int errcode = in.readInt();
			if (errcode == 0) {
				// The success payload is a count then that many strings, so 2, "/a", "/b" gives a
				// two-element array.
				int i,len=in.readInt();
				String[] sa=new String[len];
				for(i=0;i<len;i++){
					sa[i]=IOUtil.readString(in, true);
				}
				roots=sa;
				
				in.close();
				conn.close();
			} else {
				String emsg = IOUtil.getErrorString(errcode)
						+ IOUtil.readString(in, true);
				throw new IOException(emsg);
			} 
		} catch (Exception exc) {
			try{
				conn.close();
			}catch(Exception exc2){}
			throw exc;
		}catch(Error ex2){
			try{
				conn.close();
			}catch(Exception exc2){}
			throw new Exception(ex2.getMessage());
		}
	}
}
