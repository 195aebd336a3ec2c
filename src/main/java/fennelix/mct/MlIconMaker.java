package fennelix.mct;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;

/**
 * This class allows creation of an icon from a two dimensional string array
 * representation of the icon.
 * <P>
 * An example of using this class is as follows:
    <pre>
    <code>
    public class SimpleIcon
       extends java.applet.Applet
    {
       MlIconMaker im = new MlIconMaker();
       Image i;

       public void init() {
    String a[] = {
                  "      WWWWWWWWW       ",
                  "      WWWWWWWWW       ",
                  "       WWWWWWW        ",
                  "       WWWWWWW        ",
                  "        WWWWW         ",
                  "        WWWWW         ",
                  "         WWW          ",
                  "         WWW          ",
                  "          W           "
         };

          im.setDimensions( a[0].length(), a.length );
          for ( int i = 0; i < a.length; i++ )
           im.setPixels(a[i]);

          i = im.createImage(this);
       }

       public void paint( Graphics g ) {
          if ( i != null ) g.drawImage(i,0,0, this);
       }
    }
    </code>
    </pre>

    The default color mapping is as follows:
    <p>
    <table>
    <tr><td>Char<td>Color
    <tr><td>' '<td>Transparent
    <tr><td>'W'<td>White
    <tr><td>'K'<td>Black
    <tr><td>'R'<td>Red
    <tr><td>'G'<td>Green
    <tr><td>'B'<td>Blue
    </table>
    <p>
    Additional color mappings can be added with <code>setColor</code> of this
    class.  For example,<p>
    <blockquote><code>
    im.setColor('y', Color.yellow);
    </code></blockquote><p>
    maps the character 'y' to the yellow color.
    <p>
    This class is also capable of using custom color mapping.  This can be done
    using the <code>setColor</code> method of this class with the second argument
    being the color value as an int (as opposed to
    java.awt.Color).
    <p>
    Custom color mapping is useful if the color space of the client JVM is known.
    For example, a typical black and white image may use character 'K' and 'W'
    for black and white.  Custom color mapping is
    possible for speed of mapping using the setColor method by:
    <p>
    <blockquote><code>
    im.setColor('K', 0);
    <br>im.setColor('W', -1);
    </code></blockquote>

 */
public class MlIconMaker
{
   protected int _width = 0;
   protected int _height = 0;
   protected int _colMap[];
   protected int _pixels[] = null;
   protected int _curRow = 0;

   /**
    * Creates a MlIconMaker object with a pre-defined colormap.
    * The predefined colormap consists of (default) transparent color for the
    * SPACE character (i.e. ' '), white color for 'W', black color
    * for 'K', red color for 'R', green color for 'G'
    * and blue color for 'B'.  When used for creating an image,
    * this color mapping can be modified using the <code>setColor</code> method.
    */
   public MlIconMaker() {
      _colMap = new int[256];
      _colMap[' '] = 0x00000000;
      _colMap['W'] = 0xffffffff;
      _colMap['K'] = 0xff000000;
      _colMap['R'] = 0xffff0000;
      _colMap['G'] = 0xff00ff00;
      _colMap['B'] = 0xff0000ff;
      _curRow = 0;
   }

   /**
    * Clears this icon and resets the current icon row to be ready for
    * processing.
    */
   public synchronized void clear() {
      if ((_width != 0) && (_height != 0)) _pixels = new int[_width * _height];
      _curRow = 0;
   }

   /**
    * Creates an Image object from part of this icon maker object.
    * Returns null if the icon is not defined.
    * The part of the icon maker object consists of those lines
    * up to the current line - 1.
    *
    * @param comp The component that makes the imageproducer
    */
   public synchronized Image createImage(Component comp) {
      if ( _pixels == null ) return null;
      return comp.createImage(
         new MemoryImageSource(_width, _height, _pixels, 0, _width)
      );
   }

   /**
    * Sets a new color mapping for this icon.
    *
    * @param c the character to use as a key
    * @param col the color to map to the character c.
    */
   public synchronized void setColor(char c, Color col) {
      if ( c >= 256 ) return;
      _colMap[c] = col.getRGB();
   }

    /**
    * Sets a new color mapping for this icon.
    *
    * @param c the character to use as a key
    * @param col the integer (4 byte ARGB) representation of the
    * desired color.
    */
   public synchronized void setColor(char c, int col) {
      if ( c >= 256 ) return;
      _colMap[c] = col;
   }

   /**
    * Sets the dimensions of this icon.  When the dimensions change, a new
    * blank pixel buffer is allocated; if both width and height are 0 the
    * pixel buffer is released.
    *
    * @param width the new width
    * @param height the new height
    */
   public synchronized void setDimensions(int width, int height) {

      if ((width == _width) && (height == _height)) return;

      _width = width;
      _height = height;

      if (( width == 0 ) && ( height == 0 )) {
         _pixels = null;
         return;
      }

      _pixels = new int[width * height];

   }

   /**
    * Processes the next row of this icon.
    * The size of the string must be the same as the width of this icon or
    * it is ignored.
    *
    * @param pixel the representation of the next row.
    */
   public synchronized void setPixels(String pixel) {
      setPixels(_curRow++, pixel);
   }

   /**
    * Processes the row numbered row of this icon.
    * The size of the string must be the same as the width of this icon or
    * it is ignored.
    *
    * @param row the row number to process
    * @param pixel the representation of the next row.
    */
   public synchronized void setPixels(int row, String pixel) {

       if ( pixel.length() != _width ) return;

       // setting the pixel from left to the right
       int offset, i;
       offset = row * _width;
       for(i = 0; i < _width; i++) {
          _pixels[i + offset] = _colMap[pixel.charAt(i)];
       }
    }
}



/*  END OF FILE fennelix/mct/MlIconMaker.java */
