package sellerio.util.internal;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// This class implements a BMP encoder.
//
public class BMPEncoder
{
  int [] pixels;
  byte [] red;
  byte [] green;
  byte [] blue;
  byte [] redTable;
  byte [] greenTable;
  byte [] blueTable;
  byte [] index;
  int length;
  int width;
  int height;
  int nColors;
  boolean trueColor;

  public BMPEncoder(Image img)
    throws AWTException
  {
    width = img.getWidth(null);
    height = img.getHeight(null);
    length = width*height;
    pixels = new int[length];

    // Get the data of the image.
    PixelGrabber grabber = new PixelGrabber(img, 0, 0, width, height, pixels, 0, width);
    try
    {
      if(!grabber.grabPixels())
      {
        int status = grabber.status();
        throw(new AWTException("Grabber returned false: "+status));
      }
    }
    catch(InterruptedException e){;}

    // Change it to RGB form.
    red = new byte[length];
    green = new byte[length];
    blue = new byte[length];
    int bitmappos = 0;
    for(int i1=height-1; i1 >= 0; i1--)
    {
      int srcpos = i1*width;
      for(int j = 0; j < width; j++)
      {
        int pixel = pixels[srcpos+j];
        red[bitmappos] = (byte)(pixel&0xff);
        green[bitmappos] = (byte)((pixel>>8)&0xff);
        blue[bitmappos] = (byte)((pixel>>16)&0xff);
        bitmappos++;
      }
    }

    // Find the colors of the image.
    redTable = new byte[256];
    greenTable = new byte[256];
    blueTable = new byte[256];
    index = new byte[length];
    nColors = 0;
    {
      for(int i1=0; i1 < length; i1++)
      {
        int i = 0;
        for(; i < nColors; i++)
        {
          if(red[i1] == redTable[i] && green[i1] == greenTable[i] && blue[i1] == blueTable[i])break;
        }
        if(i == nColors)
        {
          if(nColors < 256)
          {
            redTable[nColors] = red[i1];
            greenTable[nColors] = green[i1];
            blueTable[nColors] = blue[i1];
            index[i1] = (byte)(nColors&0xFF);
            nColors++;
          }else
          {
            nColors++;
            break;
          }
        }else
        {
          index[i1] = (byte)(i&0xFF);
        }
      }
    }

    // 256 Colors for 8-bitmap.
    trueColor = (nColors > 256);
  }

  // Write the image as a BMP file into the output stream
  // (run length encoded unless it needs true color).
  public void write(OutputStream out)
    throws IOException
  {
    int prev;
    byte [] trns = null;

    // Compact image data using run length encoding.
    if(!trueColor)
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
      DataOutputStream dos = new DataOutputStream(baos);
      int i=0;
      for(int y=0; y < height; y++)
      {
        int x = width*y;
        int end = width*(y+1);
        do
        {
          // Write out repetition count.
          prev = x;
          do
          {
            x++;
          }while(x < end && (index[x] == index[prev]));
          int runcount = x-prev;
          while(runcount >= 255)
          {
            dos.writeByte(255);
            dos.writeByte(index[prev]);
            runcount -= 255;
          }
          if(runcount > 0)
          {
            dos.writeByte(runcount);
            dos.writeByte(index[prev]);
          }
        }while(x < end);
        // Write out end of line marker.
        dos.writeByte(0);
        dos.writeByte(0);
      }
      // Write out end of bitmap marker.
      dos.writeByte(0);
      dos.writeByte(1);
      trns = baos.toByteArray();
    }

    byte [] header = new byte[2];
    header[0] = (byte)'B';
    header[1] = (byte)'M';

    // Write file header.
    out.write(header, 0, 2);

    int padding;
    if(trueColor) padding = (width*3)%4;
    else          padding = width%4;
    if(padding != 0)padding = 4-padding;

    // File size is header_size + bitmap_size.
    if(trueColor) WriteDWord(out, 30+24+(width*3+padding)*height);
    else          WriteDWord(out, 30+24+4*256+trns.length);

    WriteWord(out,  0);
    WriteWord(out,  0);

    // Bitmap data offset.
    if(trueColor) WriteDWord(out, 30+24);
    else          WriteDWord(out, 30+24+4*256);

    // This header size...
    WriteDWord(out, 40);

    // Image size.
    WriteDWord(out, width);
    WriteDWord(out, height);

    WriteWord(out, 1);

    // Bit count: 24 bits for true color, 8 bits otherwise.
    if(trueColor)
    {
      WriteWord(out, 24);

      // Compression is 0 (none).
      WriteDWord(out, 0);
      // The DIB.
      WriteDWord(out, (width*3+padding)*height);
    }else
    {
      WriteWord(out, 8);

      // Compression is 1 (RLE 8 bits/pixel).
      WriteDWord(out, 1);
      // The RLE Run-length encoded DIB.
      WriteDWord(out, trns.length);
    }

    // Write remaining items for the header.
    WriteDWord(out, 0); // X pixels per meter.
    WriteDWord(out, 0); // Y pixels per meter.
    if(trueColor)
    {
      WriteDWord(out, 0); // Number of colors used.
      WriteDWord(out, 0); // Number of "important" colors.
    }else
    {
      WriteDWord(out, 256);
      WriteDWord(out, 256);
    }

    if(!trueColor)
      for(int i=0; i < 256; i++)
      {
        out.write(redTable[i]);
        out.write(greenTable[i]);
        out.write(blueTable[i]);
        out.write(0);
      }

    if(trueColor)
    {
      int bitmappos = 0;
      byte tmpv [] = null;
      byte tmpt[] = new byte[3];
      if(padding != 0)tmpv = new byte[padding];
      for(int i=height-1; i >= 0; i--)
      {
        for(int j=0; j < width; j++)
        {
          tmpt[0] = red[bitmappos];
          tmpt[1] = green[bitmappos];
          tmpt[2] = blue[bitmappos];
          out.write(tmpt, 0, 3);
          bitmappos++;
        }
        if(padding != 0) out.write(tmpv, 0, padding);
      }
    }else
    {
      // Finally, the run length encoded data...
      out.write(trns, 0, trns.length);
    }
  }

  // Write a word to the output stream (Java is big-endian, Intel is little-endian, 
  // BMP files are little-endian, we are writing in Intel order).
  void WriteWord(OutputStream out, int i)
    throws IOException
  {
    short wtmp = (short)i;
    out.write((byte)(wtmp&0xff));
    out.write((byte)((wtmp>>8)&0xff));
  }

  // Write a double word to the output stream (Java is big-endian, Intel is little-endian, 
  // BMP files are little-endian, we are writing in Intel order).
  void WriteDWord(OutputStream out, int i)
    throws IOException
  {
    int itmp = i;
    out.write((byte)(itmp&0xff));
    out.write((byte)((itmp>>8)&0xff));
    out.write((byte)((itmp>>16)&0xff));
    out.write((byte)((itmp>>24)&0xff));
  }
}
