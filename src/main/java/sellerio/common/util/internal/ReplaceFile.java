/*
 * Copies a text file to a temp file, replacing the content of one matching line, either locally or
 * by sending the same request to a server. The one-argument constructor derives the temp name, so
 * "a.htm" gives "a_tmp.html". The original file is never rewritten locally; only tempfilename
 * receives output.
 */
package sellerio.common.util.internal;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;

public class ReplaceFile {
	String filename = null;
	String tempfilename = null;
	ServerMessage sm;
	
	public ReplaceFile(String origname,String tempname) {
		this.filename = origname;
		this.tempfilename = tempname;
	}
	
	public ReplaceFile(String origname) {
		this.filename = origname;
		this.tempfilename = QbUtil.getDHTMLTempFileName(origname);
	}
	
	/**
	 * replace.
	 */
	public boolean replace(String original,String replace){
		if (ServerMessage.useServer == false) {
			FileReader in_file = null;
			FileWriter out_file = null;
		 
			try {
				String line;
		    	in_file = new FileReader(filename);
		  	  	BufferedReader in_reader = new BufferedReader(in_file);
		    	
		    	out_file = new FileWriter(tempfilename);
		    	boolean replacedone= false;	
		    	// skip the first line
				in_reader.readLine();
		    	while ((line = in_reader.readLine())!=null) {
    				// Only the first line that ends with original is replaced, and the whole line
    				// is swapped for replace. Later matching lines are copied as they are, and
    				// every line is written with "\n".
    				if ((line.endsWith(original))&&(replacedone==false)) {
						out_file.write(replace+"\n");
						replacedone = true;
		   	 	} else 
		    			out_file.write(line+"\n");
		    		}
				in_file.close();
		    	out_file.flush();
		    	out_file.close();
				return true;
				
			} catch (Exception ex) {
				try {
					if (in_file != null) in_file.close();
				} catch (Exception ex2) {}
				try {
					if (out_file != null) out_file.close();
				} catch (Exception ex2) {}
				// Any failure, including an I/O error while writing, gives this message and false,
				// after both streams are closed.
				System.out.println("No file found");
				return false;
			}
		} 
	
		IConnection conn = null;
		try {
			
			conn = ServerMessage.createConnection();

	       	ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
	      	DataOutputStream dos = new DataOutputStream(bout);
			
			// header 
	       	dos.writeShort(ServerMessage.REPLACE_SLAVE);// msg code
	       	
	       	// filename 
	       	IOUtil.writeString(dos,filename);
	       	// The request body is the message code followed by four strings in a fixed order:
	       	// file, temp file, original and replacement.
	       	IOUtil.writeString(dos,tempfilename);
	       	IOUtil.writeString(dos,original);
	       	IOUtil.writeString(dos,replace);
	       	
	    	byte []buffer = bout.toByteArray(); 
			conn.setContentLength(buffer.length);
			conn.getOutputStream().write(buffer);
			conn.getOutputStream().flush();

			// read return code
			DataInputStream dis = new DataInputStream(conn.getInputStream());
			int returncode = dis.readInt();

			// close the connection
			conn.close();
			
			switch (returncode) {
				case 0:
					return true;
				case 6:
					return false;
				default:
					return false;
			}

		} catch (Exception ex) {
			try {
				conn.close();
			} catch (Exception ex2) {}
			return false;
				
		}
	}
}
