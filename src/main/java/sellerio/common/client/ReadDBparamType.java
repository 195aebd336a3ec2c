/*
 * Sends the DBPARAMTYPE_SLAVE opcode with a DBInfoBasic description to the server and returns the
 * reply as a Vector of Integer type codes. getType opens the connection, sendMessage writes the
 * request, and receiveReply reads the result and closes the connection.
 */
package sellerio.common.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sellerio.common.network.IConnection;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.IOUtil;

public class ReadDBparamType {

	public ReadDBparamType() {

	}

	public static Vector getType(DBInfoBasic dbinfo) throws Exception {
		IConnection conn = ServerMessage.createConnection();

		sendMessage(conn,dbinfo);
		return receiveReply(conn);
	}

	private static void sendMessage(IConnection conn,DBInfoBasic dbinfo) throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream(50);
		DataOutputStream dos = new DataOutputStream(bout);

		short oper = ServerMessage.DBPARAMTYPE_SLAVE;
		dos.writeShort(oper);
		// The caller supplies DBInfoBasic directly, so no conversion from IDatabaseInfo happens
		// here.
		dbinfo.write(dos);

		try {
			byte[] buf = bout.toByteArray();
			conn.setContentLength(buf.length);
			conn.getOutputStream().write(buf);
			conn.getOutputStream().flush();
		} catch (Exception exc) {
			conn.close();
			throw exc;
		}
	}

	private static Vector receiveReply(IConnection conn) throws Exception {
		try {
			DataInputStream in = new DataInputStream(conn.getInputStream());
			int errcode = in.readInt();

			if (errcode == 0) {
				// The payload is a count then that many ints, each boxed into an Integer, so 2, 4,
				// 12 gives [4, 12].
				int len = in.readInt();
				int i;
				Vector v = new Vector();
				for (i=0;i<len;i++) {
					int type =in.readInt();
					v.addElement(new Integer(type));
				}
				in.close();
				conn.close();
				return v;
			} else {
				// A non-zero status produces an IOException built from the code's error string
				// plus a detail string sent after it.
				String emsg = IOUtil.getErrorString(errcode)
						+ IOUtil.readString(in, true);
				throw new IOException(emsg);
			}
		} catch (Exception exc) {
			try {
				conn.close();
			} catch (Exception exc2) {
			}
			throw exc;
		} catch (Error ex2) {
			try {
				conn.close();
			} catch (Exception exc2) {
			}
			throw new Exception(ex2.getMessage());
		}
	}
}
