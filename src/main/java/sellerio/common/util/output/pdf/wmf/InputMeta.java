/*
 * Reads little-endian words, signed shorts, ints, single bytes and RGB colours from a wrapped
 * stream, counting the bytes consumed in length. Each reader adds its nominal size to length
 * before reading, so the count still grows after the stream has ended.
 */
package sellerio.common.util.output.pdf.wmf;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;

public class InputMeta 
{
	InputStream in;
	int length;
	
	public InputMeta(InputStream in)
	{
		this.in = in;
	}
	
    public int readWord() throws IOException 
    {
        length += 2;
        int k1 = in.read();
        
        if (k1 < 0) 
            return 0;
            
        int k2 = in.read() << 8;
        // The bytes are little-endian, so 0x34 followed by 0x12 gives 0x1234. Because + binds
        // tighter than &, the sum is what gets masked.
        return (k1 + k2 & 0xffff);
    }
    
    public int readShort() throws IOException
    {
    	int w = readWord();
    	// The unsigned word is read as two's complement, so 0xFFFF becomes -1.
    	if (w > 0x7fff)
    		w -= 0x10000;
    	return w;
    }
    
    public int readInt() throws IOException 
    {
        length += 4;
        int k1 = in.read();
        
        if (k1 < 0) 
            return 0;
            
        int k2 = in.read() << 8;
        int k3 = in.read() << 16;
        int k4 = in.read() << 24;
        return k1 + k2 + k3 + k4;
    }

    public int readByte() throws IOException 
    {
        ++length;
        return in.read() & 0xff;
    }
    
    public void skip(int len) throws IOException 
    {
        length += len;
        for (;len > 0;)
        {
        	// in.skip may return 0 before the end of the stream, so a single byte is read instead;
        	// -1 from that read ends the loop.
        	long n = in.skip(len);
        	if (n <= 0)
        	{
        		if (in.read() < 0)
        			break;
        		n = 1;
        	}
        	len -= n;
        }
    }
    
    public int getLength() 
    {
    	return length;
    }
    
    public Color readColor() throws IOException
    {
    	int red = readByte();
    	int green = readByte();
    	int blue = readByte();
    	// The fourth byte is consumed but not used.
    	readByte();
    	return new Color(red, green, blue);
    }
}
