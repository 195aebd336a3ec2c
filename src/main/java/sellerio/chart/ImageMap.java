package sellerio.chart;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * An image map makes various parts of an image clickable.  Typically, it is inserted into
 * an HTML file and associated with an image with the USEMAP="mapName" attribute inside the IMG tag.
 * Instances of this class are thin wrappers around a collection of ImageMapNode objects that specify various areas
 * that a user can click on. To serve up the actual HTML, the write( OutputStream ) method should be called.
 *
 */
public class ImageMap {

    protected Vector vec;
    protected String name;

    /**
     This constructs a new object with the given name and Vector of ImageMapNode objects.
     @param name the name of the file to associate with the image map
     @param v the Vector of ImageMapNode objects.
     */
    public ImageMap( String name, Vector v) {
	int n = name.lastIndexOf( '/');
	if( n < 0) n = name.lastIndexOf( '\\');
	if( n >= 0) this.name = name.substring( n + 1);
	else this.name = name;
	vec = v;
    }

  
    /**
     This serves up the image map so it can be incorporated into an HTML file.
     @param os the OutputStream
     */
    public void write( OutputStream os){
	PrintWriter pw = new PrintWriter( os, true);
	exportMap( pw );
	pw.close();
    }
  
    /**
     Creates an image map.
     @param pw the PrintWriter to connect to.
     */
    public void exportMap( PrintWriter pw ) {
	if( vec == null ) return;
	pw.println("<MAP NAME=\"" + escapeAttribute( name ) + "\">");
	for(int n = vec.size() - 1; n >=0; n--) {
	    ImageMapNode imn = (ImageMapNode) vec.elementAt( n );
	    String headerLine = null;
	
	    String hint = escapeAttribute( imn.hint );
	    if( "".equals( imn.link ) ) {
		headerLine = "title=\"" + hint + "\" alt=\"" + hint + "\"";
	    } else {
		headerLine = "target=\"" + escapeAttribute( imn.target ) + "\" href=\"" + escapeAttribute( imn.link ) + "\" title=\"" + hint + "\" alt=\"" + hint + "\"";
	    }
	    
	
	    if (!isInstanceofFace(imn,headerLine,pw)) {
	    
	      if ( imn.obj instanceof Rectangle) {
		Rectangle r = (Rectangle) imn.obj;
		pw.println("<area " + headerLine + " shape=\"rect\" coords=\"" + 
		    r.x + "," + r.y + "," + (r.x + r.width) + "," + 
		    (r.y + r.height) + "\"/>");
	      } else if ( imn.obj instanceof Polygon) {
		Polygon p = (Polygon) imn.obj;
		int i = 0;
		pw.print("<area " + headerLine + " shape=\"poly\" coords=\"");
		for(i = 0; i < p.npoints - 1; i++)  {
		    pw.print( p.xpoints[i] + "," + p.ypoints[i] + ",");
		}
		pw.print( p.xpoints[i] + "," + p.ypoints[i]);
        pw.println( "\"/>" );
	      } else if ( imn.obj instanceof Arc) {
              Arc a = (Arc)imn.obj;
              if (a.endangle < 360) {
                  outputArc(pw,headerLine,a.x,a.y,a.w/2,a.h/2,a.startangle * Math.PI / 180.0,(a.startangle + a.endangle ) * Math.PI / 180.0 );
              } else
                  pw.println("<area " + headerLine + " shape=\"circle\" coords=\"" + a.x + "," + a.y + "," + Math.max(a.w,a.h) / 2 + "\"/>" );
            } else 
                System.out.println( "Unknown object " + imn.obj );
        }
    }
	pw.println("</MAP>");
	pw.flush();
    }
    
    
    /** Encodes text for use inside a double-quoted HTML attribute value. */
    private static String escapeAttribute( String s ) {
      if (s == null) return null;
      StringBuffer sb = new StringBuffer( s.length() );
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt( i );
        switch (c) {
          case '&': sb.append( "&amp;" ); break;
          case '<': sb.append( "&lt;" ); break;
          case '>': sb.append( "&gt;" ); break;
          case '"': sb.append( "&quot;" ); break;
          case '\'': sb.append( "&#39;" ); break;
          default: sb.append( c );
        }
      }
      return sb.toString();
    }

    /** Hook for subclasses to write a node themselves; returns true if the node was written.
    */
    public boolean isInstanceofFace(ImageMapNode imn,String headerLine,PrintWriter pw) {
      return false;//meant to be overridden
    }
    
    /** Writes an arc as polygon areas, splitting it until each piece is small. */
    protected void outputArc( PrintWriter pw, String headerLine, int x, int y, int rx, int ry, double ang1, double ang2) {
      int x1 = x + (int)( rx * Math.cos( ang1 ) );
      int y1 = y - (int)( ry * Math.sin( ang1 ) );
      int x2 = x + (int)( rx * Math.cos( ang2 ) );
      int y2 = y - (int)( ry * Math.sin( ang2 ) );
      if (( y1 - y2)*( y1 - y2 ) + (x1 - x2)*(x1 - x2) < 400 )
        pw.println( "<area " + headerLine + " shape=poly coords=\"" + x + "," + y + "," + x2 + "," + y2 + "," + x1 + "," + y1 +"\">" );
      else {
        double avgang = (ang1 + ang2)/2;
        outputArc(pw,headerLine,x,y,rx,ry,ang1,avgang) ;
        outputArc(pw,headerLine,x,y,rx,ry,avgang,ang2) ;
      }
    }
  
}
