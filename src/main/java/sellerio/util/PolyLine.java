package sellerio.util;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import sellerio.util.internal.IOUtil;

/**
 * This class represents a polyline or a polygon. A <code>PolyLine</code> is
 * a collection of <code>Points</code>, a line color, and some drawing
 * control parameters. A <code>PolyLine</code> by default contains
 * <code>Point_3D</code>. However, it is possible to contain <code>
 * Point_2D</code> also.
 *
 * @see sellerio.util.Point_3D
 * @see sellerio.util.Point_2D
 */
public class PolyLine
{
	/* Properties */
	Color color;
	Vector points; //Point_3D
	Vector point2ds; // PolyLine: Point_2D
	boolean fillArea; // draw the inside of polygon filled with color
	int thickness; // how thick is the line
	int lineStyle; // dash lines
	boolean drawStartArrow; // arrow at start point
	boolean drawEndArrow;

	/**
	 * Create a new <code>PolyLine</code> object with default properties.
	 * <code>isFillArea</code> is set to <code>false</code>.
	 * <code>lineThickness</code> is set to <code>1</code>.
	 * <code>lineStyle</code> is set to <code>0</code>.
	 * <code>isArrowAtStartPointVisible</code>
	 * and <code>isArrowAtEndPointVisible</code> is set to
	 * <code>false</code>.
	 *
	 * @see #isFillArea
	 * @see #setFillArea(boolean)
	 * @see #getThickness
	 * @see #setThickness
	 * @see #getLineStyle
	 * @see #setLineStyle
	 * @see #isArrowAtStartPointVisible
	 * @see #setArrowAtStartPointVisible(boolean)
	 * @see #isArrowAtEndPointVisible
	 * @see #setArrowAtEndPointVisible(boolean)
	 */
	 public PolyLine()
	 {
		  points = new Vector();
		  point2ds = new Vector();
		  fillArea = false;
		  thickness = 1;
		  lineStyle = 0;
		  drawStartArrow = false;
		  drawEndArrow = false;
	 }
							 
	/**
	 * Create a new <code>PolyLine</code> object with the same properties as
	 * the specified <code>PolyLine pl</code>.
	 */
	 public PolyLine(PolyLine pl)
	 {
		  points = new Vector();
		  point2ds = new Vector();
		  fillArea = false;
		  thickness = 1;
		  lineStyle = 0;
		  drawStartArrow = false;
		  drawEndArrow = false;

		  set( pl.elements(), pl.getColor(), pl.getThickness(),
				 pl.getLineStyle(), pl.isFillArea(),
				 pl.isArrowAtStartPointVisible(),
				 pl.isArrowAtEndPointVisible());
	 }
							 
	/**
	 * Get the color of the <code>PolyLine</code>.
	 *
	 * @return The color of the <code>PolyLine</code>
	 */
	 public final Color getColor() { return color; }
							 
	/**
	 * Set the color of the <code>PolyLine</code>.
	 *
	 * @param c PolyLine color
	 */
	 public final void setColor( Color c ) { color = c; }
							 
	/**
	 * This method indicates whether the <code>PolyLine</code> encloses a
	 * region. If a region is enclosed, the region will be filled with the
	 * specified color.
	 *
	 * @return <code>true</code> if <code>PolyLine</code> encloses a region
	 */
	 public final boolean isFillArea() { return fillArea; }
							 
	/**
	 * Specify whether the <code>PolyLine</code> encloses a region.
	 *
	 * @param fillArea
	 * @see #isFillArea
	 */
	 public final void setFillArea( boolean fillArea ) {
		  this.fillArea = fillArea;
	 }
							 
	/**
	 * Get the thickness of the <code>PolyLine</code>.
	 *
	 * @return The thickness of the <code>PolyLine</code>
	 */
	 public final int getThickness() { return thickness; }
							 
	/**
	 * Set the thickness of the <code>PolyLine</code>.
	 *
	 * @param thickness
	 * @see #getThickness
	 */
	 public final void setThickness( int thickness ) {
		  this.thickness = thickness;
	 }
							 
	/**
	 * Get the way the <code>PolyLine</code> is drawn.
	 *
	 * @return The line style of the <code>PolyLine</code>.
	 */
	 public final int getLineStyle() { return lineStyle; }
							 
	/**
	 * Set the line style of the <code>PolyLine</code>.
	 *
	 * @param lineStyle The line style.
	 */
	 public final void setLineStyle( int lineStyle ) {
		  this.lineStyle = lineStyle;
	 }
							 
	/**
	 * Returns true if an arrow is to be drawn at start point of the
	 * <code>PolyLine</code>.
	 *
	 * @return <code>true</code> if an arrow is to be drawn at start point of
	 * the <code>PolyLine</code>.
	 */
	 public final boolean isArrowAtStartPointVisible() {
		  return drawStartArrow;
	 }
							 
	/**
	 * set to true if an arrow is to be drawn at start point of
	 * <code>PolyLine</code>
	 * @param drawStartArrow
	 */
	 public final void setArrowAtStartPointVisible(boolean drawStartArrow) {
		  this.drawStartArrow = drawStartArrow;
	 }
							 
	/**
	 * Returns true if an arrow is to be drawn at end point of polyline.
	 *
	 * @return <code>true</code> if an arrow is to be drawn at end point of
	 * polyline.
	 */
	 public final boolean isArrowAtEndPointVisible(){ return drawEndArrow; }
							 
	/**
	 * set to true if an arrow is to be drawn at end point of
	 * <code>PolyLine</code>
	 * @param drawEndArrow
	 */
	 public final void setArrowAtEndPointVisible(boolean drawEndArrow) {
		  this.drawEndArrow = drawEndArrow;
	 }
							 
	/**
	 * Get an <code>Enumeration</code> of the <code>PolyLine</code>'s
	 * points.
	 *
	 * @return Enumeration Enumeration of <code>PolyLine</code>'s points.
	 * The point can either be <code>Point_2D</code> or
	 * <code>Point_3D</code>.
	 * @see Point_2D
	 * @see Point_3D
	 * @see java.util.Enumeration
	 */
	 public final Enumeration elements() {
		  if( point2ds.size() > 0 )
				return point2ds.elements();
		  else
				return points.elements();
	 }

	/**
	 * Set the points and the color, keeping the other properties.
	 * @param points
	 * @param color
	 */
	 public final void set(Enumeration points, Color color) {
		  set(points, color, thickness, lineStyle, fillArea,
				drawStartArrow, drawEndArrow);
	 }
																				 
	/**
	 * Set the properties of the <code>PolyLine</code>.
	 *
	 * @param points An Enumeration of Point_2D or Point_3D's
	 * @param color The color of the <code>PolyLine</code>
	 * @param lineThick The thickness of the <code>PolyLine</code>
	 * @param lineStyle The way the <code>PolyLine</code> is drawn.
	 * @param fillArea Indicates whether the <code>PolyLine</code> encloses
	 * a region. If a region is enclosed, the region will be filled with the
	 * specified color.
	 * @param drawStartArrow Indicates whether the arrow is to be drawn at
	 * the start point of the <code>PolyLine</code>
	 * @param drawEndArrow Indicates whether the arrow is to be drawn at the
	 * end point of the <code>PolyLine</code>
	 */
	 public final void set( Enumeration points, Color color, int lineThick,
		int lineStyle, boolean fillArea,
		boolean drawStartArrow, boolean drawEndArrow)
	 {
		  this.color = color;
		  thickness = lineThick;
		  this.lineStyle = lineStyle;
		  this.fillArea = fillArea;
		  this.drawStartArrow = drawStartArrow;
		  this.drawEndArrow = drawEndArrow;
								
		  this.points.removeAllElements();
		  this.point2ds.removeAllElements();
								
		  while( points.hasMoreElements() ) {
				Object obj = points.nextElement();

				// Ensure that you have either Point_3D or Point_2D
				if( obj instanceof Point_3D )
					 this.points.addElement( obj );
				else if( obj instanceof Point_2D )
					 this.point2ds.addElement( obj );
				else
					 throw new IllegalArgumentException(
						  "Invalid point datatype" );
		  }
	 }
	
	/**
	 * Get the points. Note, either points or point2ds will be returned.
	 *
	 * @return Either Point_2D's or Point_3D's vector
	 */
	 public final Vector getPoints() {
		  if( point2ds.size() > 0 )
				return point2ds;
		  else
				return points;
	 }
								 
	/**
	 * This method writes a <code>PolyLine</code> to a specified DataOutput
	 * output stream.
	 *
	 * @param o DataOutput output stream where to write
	 *
	 * @exception IOException I/O exception.
	 */
	 public final void write( DataOutput o ) throws IOException
	 {
		  o.writeBoolean( point2ds.size() > 0 );

		  if( point2ds.size() > 0 ) {
				o.writeInt( point2ds.size() );
	
				for( int i=0; i < point2ds.size(); i++ ) {
					 Point_2D p = (Point_2D) point2ds.elementAt(i);
					 o.writeFloat( p.getX() );
					 o.writeFloat( p.getY() );
				}
		  } else {
				o.writeInt( points.size() );
	
				for( int i=0; i< points.size(); i++ ) {
					 Point_3D p = (Point_3D) points.elementAt(i);
					 o.writeFloat( p.getX() );
					 o.writeFloat( p.getY() );
					 o.writeFloat( p.getZ() );
				}
		  }

		  IOUtil.writeColor( o, color );
		  o.writeInt( thickness );
		  o.writeInt( lineStyle );
		  o.writeBoolean( fillArea );
		  o.writeBoolean( drawStartArrow );
		  o.writeBoolean( drawEndArrow );
	 }

    /**
	 * This method reads a <code>PolyLine</code> from a specified
	 * DataInput stream.
	 *
	 * @param o DataInput input stream for reading.
	 * @param streamVersion version of the input stream.
	 *
	 * @exception IOException I/O exception.
	 */
	 public static PolyLine read( DataInput o, int streamVersion )
		  throws IOException
	 {
		  PolyLine ret = new PolyLine();
		  boolean is2d = false;

		  if( streamVersion >= 169 )
				is2d = o.readBoolean();
	
		  int n = o.readInt();
		  Vector vec = new Vector( n );

		  if( is2d ) {
				for( int i=0; i < n; i++ ) {
					 Point_2D pt = new Point_2D( o.readFloat(), o.readFloat() );
					 vec.addElement( pt );
				}
		  } else {
				for( int i=0; i < n; i++ ) {
					 Point_3D pt = new Point_3D( o.readFloat(), o.readFloat(), o.readFloat() );
					 vec.addElement( pt );
				}
		  }

		  Color color = IOUtil.readColor( o );
		  int streamVer = streamVersion;

		  if( streamVer >= 165 ) {
				int thk = o.readInt();
				int lineStyle = o.readInt();
				boolean fArea = o.readBoolean();
				boolean dsa = o.readBoolean();
				boolean dea = o.readBoolean();

				ret.set( vec.elements(), color, thk, lineStyle, fArea, dsa, dea );
		  } else {
				ret.set( vec.elements(), color );
		  }
				
		  return ret;
	 }
}
