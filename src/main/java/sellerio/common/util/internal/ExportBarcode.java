/*
 * Writes a barcode image to a file. When ServerMessage.useServer is off it encodes a GIF locally;
 * otherwise it sends the file name, text and layout values to the server and reads back an int
 * status.
 */
package sellerio.common.util.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.common.util.barcode.BarCode;
import sellerio.common.util.barcode.encoder.barCodeEncoder;

public class ExportBarcode {

	String filename = null;
	String codeText = null;
	int barType = 0;
	int width,height,leftMargin;
	ServerMessage sm;

	public ExportBarcode(String filename, 
						 String codeText, 
						 int barType, 
						 int width, 
						 int height, 
						 int leftMargin) {
		this.filename = filename;
		this.filename = this.filename.replace('\\','/');
		this.codeText = codeText;
		this.barType = barType;
		this.width = width;
		this.height = height;
		this.leftMargin = leftMargin;
	}

	public boolean export() {

		if (!ServerMessage.useServer) {
			BarCode bcode = new BarCode();
			bcode.code = codeText;
			bcode.barType = barType;
			bcode.setSize(width,height);
			bcode.setLeftMarginPixels(leftMargin);

			// Only bar type 4 sets N to 3 before encoding; every other type keeps N as BarCode
			// sets it.
			if (barType == 4)
				bcode.N = 3;

			// the encoder writes the image file as part of its construction
			new barCodeEncoder(bcode, "GIF", filename);

			// The local path always reports true; an exception thrown by the encoder is not caught
			// here and reaches the caller.
			return true;
		}

		IConnection cn = null;
		try {
			cn = ServerMessage.createConnection();
			ByteArrayOutputStream buf = new ByteArrayOutputStream(1024);

			DataOutputStream dos = new DataOutputStream(buf);
			// export-barcode request code
			dos.writeShort(ServerMessage.EXPORTBARCODE_SLAVE);

			IOUtil.writeString(dos, filename);
			IOUtil.writeString(dos, codeText);

			// The four ints follow the two strings in the order barType, width, height,
			// leftMargin, and the receiver must read them in that same order.
			dos.writeInt(barType);
			dos.writeInt(width);
			dos.writeInt(height);
			dos.writeInt(leftMargin);

			byte[] data = buf.toByteArray();
			cn.setContentLength(data.length);

			cn.getOutputStream().write(data);
			cn.getOutputStream().flush();

			DataInputStream dis = new DataInputStream(cn.getInputStream());

			// Status 0 is the only success; other statuses and any exception during the exchange
			// return false.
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
