/*
 * Fetches a single value from a database table through the server. getFirstValue opens a
 * connection, and sendMessage writes the DBFIRSTVALUE_SLAVE opcode, the database description, and
 * the encoded table name and condition text. receiveReply then decodes the answer into one object.
 * The connection is closed when writing or reading fails, and after a successful read.
 */
package sellerio.common.client;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sellerio.common.network.IConnection;
import sellerio.common.util.internal.Coder;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.IOUtil;

public class ReadDBFirstValue {

	public ReadDBFirstValue() {

	}

	public static Object getFirstValue(DBInfoBasic dbinfo, String tableName,String otherConditions) throws Exception {
		IConnection conn = ServerMessage.createConnection();
		
		sendMessage(conn, dbinfo,tableName, otherConditions);
		return receiveReply(conn);
	}

	private static void sendMessage(IConnection conn, DBInfoBasic dbinfo,String tableName,String otherConditions)
			throws Exception {
		ByteArrayOutputStream bout = new ByteArrayOutputStream(50);
		DataOutputStream dos = new DataOutputStream(bout);

		short oper = ServerMessage.DBFIRSTVALUE_SLAVE;
		dos.writeShort(oper);
		dbinfo.write(dos);
		
		// On the wire the table name comes before the conditions, and both pass through
		// Coder.encode.
		IOUtil.writeString(dos, Coder.encode(tableName));
		IOUtil.writeString(dos, Coder.encode(otherConditions));
		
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

	private static Object receiveReply(IConnection conn) throws Exception {
		try {
			DataInputStream in = new DataInputStream(conn.getInputStream());
			int errcode = in.readInt();
			
			if (errcode == 0) {
				// The value arrives as a type code then data, and DataType.read decodes it using
				// that code and the protocol version from ServerMessage.getVersion.
				int type = in.readInt();
				Object result =DataType.read(in, type, ServerMessage.getVersion(), true) ;			
				in.close();
				conn.close();
				return result;
			} else {
				// A non-zero status becomes an IOException whose text is the code's error string
				// followed by a detail string read from the stream.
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
