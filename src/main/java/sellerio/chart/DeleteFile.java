/*
 * Deletes a numbered template, built from a base name, an index and ".tpl", from the local disk or
 * through the server. Locally, the files after it are renamed down by one so the numbers keep no
 * gap. With a server, a request goes out and the reply status becomes the result.
 */
package sellerio.chart;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.util.internal.IOUtil;

public class DeleteFile {
  int index;

  String filename = null;

  ServerMessage sm;

  public DeleteFile(String filename, int index) {
    this.filename = filename;
    // Drop the ".tpl" ending together with the character before it
    if (this.filename.endsWith(".tpl"))
      this.filename = this.filename
          .substring(0, this.filename.length() - 5);
    this.index = index;
  }

  /**
   * Returns true only when the local file existed and was deleted, or the server replied 0; any
   * other status, 6 included, gives false.
   */
  public boolean delete() throws Exception {

    int temp = index;

    boolean success = false;

    if (!ServerMessage.useServer) {
      String filename2 = filename + temp + ".tpl";
      File f = new File(filename2);
      if (f.exists())
        success = f.delete();

      // Shift every following template down by one index
      temp++;
      String nextTempl = filename + temp + ".tpl";
      File nextTemplFile = new File(nextTempl);

      // Each pass moves the next file into the slot just vacated, then advances both names.
      // Example with base t and files t0..t3, index 1: t1 is deleted, t2 becomes t1, t3 becomes
      // t2, and the loop stops at the absent t4.
      while (nextTemplFile.exists()) {
        nextTemplFile.renameTo(f);
        filename2 = new String(nextTempl);
        f = new File(filename2);
        temp++;
        nextTempl = filename + temp + ".tpl";
        nextTemplFile = new File(nextTempl);
      }
      return success;
    } else {
      IConnection conn = ServerMessage.createConnection();
      int retstatus;
      try {
        ByteArrayOutputStream bstream = new ByteArrayOutputStream(1024);
        DataOutputStream out = new DataOutputStream(bstream);
        // The request is a short command code, the int index and the base name without index or
        // extension.
        out.writeShort(ServerMessage.DELETESLAVE);
        out.writeInt(index);
        IOUtil.writeString(out, filename);
        byte[] byteMsg = bstream.toByteArray();
        conn.setContentLength(byteMsg.length);
        conn.getOutputStream().write(byteMsg);
        conn.getOutputStream().flush();

        DataInputStream fromServer = new DataInputStream(conn.getInputStream());

        retstatus = fromServer.readInt();

        conn.close();
      } catch (Exception ex) {
        try {
          conn.close();
        } catch (Exception ie) {
        }
        throw ex;
      }
      if (retstatus == 0)
        return true;
      else if (retstatus == 6)
        return false;
      return false;
    }
  }
}
