/*
 * Requests column metadata for a table from the server and returns it as a Vector of AvailColumn
 * objects. getMeta opens a connection, and sendMessage writes the DBPARAMMETA_SLAVE opcode, the
 * database description and the encoded table name. receiveReply reads a status int, then on
 * success a count and that many columns, closing the connection after reading or on failure.
 */
package sellerio.common.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sellerio.common.network.IConnection;
import sellerio.common.paramquery.AvailColumn;
import sellerio.common.util.IDatabaseInfo;
import sellerio.common.util.internal.Coder;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.IOUtil;

public class ReadDBparamMeta {

	public ReadDBparamMeta() {

	}

	public static Vector getMeta(IDatabaseInfo idb, String tableName) throws Exception {
		IConnection conn = ServerMessage.createConnection();

		sendMessage(conn, idb, tableName);
		return receiveReply(conn);
	}

	private static void sendMessage(IConnection conn, IDatabaseInfo idb, String tableName)
			throws Exception {
		// The request is buffered so its full length is known for setContentLength before the body
		// is written.
		ByteArrayOutputStream bout = new ByteArrayOutputStream(50);
		DataOutputStream dos = new DataOutputStream(bout);

		short oper = ServerMessage.DBPARAMMETA_SLAVE;
		dos.writeShort(oper);
		new DBInfoBasic(idb).write(dos);

		IOUtil.writeString(dos, Coder.encode(tableName));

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
				int len = in.readInt();
				Vector v = new Vector();
				for (int i = 0; i < len; i++) {
					// Each AvailColumn.read consumes one column's fields from the stream, and a
					// count of 0 yields an empty Vector.
					v.addElement(AvailColumn.read(in));
				}
				in.close();
				conn.close();
				return v;
			} else {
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
