/*
 * Deletes a file either directly on the local disk or, when ServerMessage.useServer is set, by
 * sending a delete request over a connection and reading back an int status. Both paths return
 * true only on success.
 */
package sellerio.common.util.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;

public class DeleteFile {

	String filename = null;
	ServerMessage sm;

	public DeleteFile(String filename) {
		this.filename = filename;
		// Backslashes become forward slashes, so the path uses one separator style in both modes;
		// a null filename throws here.
		this.filename = this.filename.replace('\\','/');
	}

	public boolean delete() {
		if (!ServerMessage.useServer) {
			File file = new File(filename);
			if (file.exists()) {
				return file.delete();
			} else {
				return false;
			}
		}

		IConnection cn = null;
		try {
			cn = ServerMessage.createConnection();
			ByteArrayOutputStream buf = new ByteArrayOutputStream(1024);

			DataOutputStream dos = new DataOutputStream(buf);
			// delete-file request code
			dos.writeShort(ServerMessage.DELETETEMPFILESLAVE);

			IOUtil.writeString(dos, filename);

			byte[] data = buf.toByteArray();
			cn.setContentLength(data.length);

			cn.getOutputStream().write(data);
			cn.getOutputStream().flush();

			DataInputStream dis = new DataInputStream(cn.getInputStream());

			// Only status 0 reports success; any other status, or any exception while sending or
			// reading, yields false.
			int status = dis.readInt();
			cn.close();

			switch (status) {
				case 0:
					return true;
				case 6:
					 return false;
						
				default:
					return false;
			}
		} catch (Exception ex) {
			try {
				cn.close();
			} catch (Exception ec) {}
			return false;
		}
	}
}
