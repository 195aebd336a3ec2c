/*
 * Retrieves the distinct values of one table column from the server. getDistinct opens a
 * connection. sendMessage wraps the IDatabaseInfo in a DBInfoBasic and sends it with the
 * DBDISTINCT_SLAVE opcode and the encoded table and column names. receiveReply turns the answer
 * into a Vector. A failure while writing or reading closes the connection before the exception
 * propagates.
 */
package sellerio.common.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sellerio.common.network.IConnection;
import sellerio.common.util.IDatabaseInfo;
import sellerio.common.util.internal.Coder;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.IOUtil;

/**
 * Read distinct value from the table column
 */
public class ReadDBdistinct {

	public ReadDBdistinct() {

	}

	public static Vector getDistinct(IDatabaseInfo idb, String tableName,
			String columnName) throws Exception {
		IConnection conn = ServerMessage.createConnection();

		sendMessage(conn, idb, tableName, columnName);
		return receiveReply(conn);
	}

	private static void sendMessage(IConnection conn, IDatabaseInfo idb,
			String tableName, String columnName) throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream(50);
		DataOutputStream dos = new DataOutputStream(bout);

		short oper = ServerMessage.DBDISTINCT_SLAVE;
		dos.writeShort(oper);
		// Converts the interface view into DBInfoBasic, whose write method produces the form sent
		// on the wire.
		new DBInfoBasic(idb).write(dos);

		IOUtil.writeString(dos, Coder.encode(tableName));
		IOUtil.writeString(dos, Coder.encode(columnName));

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
				// One type code covers the whole column and is followed by a count. Every value is
				// decoded with that same code, so a len of 3 means three DataType.read calls, and
				// a len of 0 gives an empty Vector.
				int type = in.readInt();
				int len = in.readInt();
				Vector v = new Vector();
				for (int i = 0; i < len; i++) {
					v.addElement(DataType.read(in, type, ServerMessage
							.getVersion(), true));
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
