/*
 * Places a CString at a position given as fractions of the chart's plot area rather than in
 * pixels, so the text follows the chart when its size changes. Each draw call turns xprop and
 * yprop into pixel coordinates from the chart's origin and dimensions, then hands off to CString's
 * drawing. Through ITextString, position is read and written as those fractions, pixel offsets are
 * refused with an exception, and equality covers value, font, angle, color and position.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import sellerio.util.ITextString;
import sellerio.util.Position;

public class PropCString extends CString implements ITextString {

    /** Distance expressed in fraction as from x=0 edge of chart. For example,
      * if object is in middle of chart, xprop = 0.5.
      */
    public float xprop;
    
    /** Distance expressed in fraction as from y=0 edge of chart. For example,
      * if object is in middle of chart, yprop = 0.5.
      */
    public float yprop;

    public PropCString(String data, float xprop, float yprop, Font font, Color
            color, int rotation)
    {
        // The Point3D only holds the position; draw overwrites its x and y on every call.
        super( data, font, new Point3D(), color, 0, rotation );
        this.xprop = xprop;
        this.yprop = yprop;
    }   

    public PropCString(ITextString ts) {
        set(ts);
    }

    /**
     * Goes through the setters, so the overridden setPosition stores the incoming Position as
     * fractions.
     */
    public void set( ITextString ts ) {
        setValue( ts.getValue() );
        setFont( ts.getFont() );
        setAngle( ts.getAngle() );
        setColor( ts.getColor() );
        setPosition( ts.getPosition() );
    }

    public void draw(CGraphics g) {
        Chart chart = g.chart;

        // e.g. origin 50, width 400 and xprop 0.25 give 50+100 = 150; the int cast truncates any
        // fraction.
        this.pos.x = (int)( chart.chartxorigin + ( chart.chartwidth * xprop ) );
        this.pos.y = (int)( chart.chartyorigin + ( chart.chartheight * yprop ) );

        super.draw( g );
    }

    public Dimension getOffset() {
        throw new IllegalArgumentException( "Offsets not supported." );
    }

    public void setOffset( Dimension offset ) {
        throw new IllegalArgumentException( "Offsets not supported." );
    }

    public Position getPosition() {
        return new Position(xprop, yprop);
    }

    public void setPosition(Position pos) {
        this.xprop = pos.getX();
        this.yprop = pos.getY();
    }
 
    public boolean equals(ITextString o) {
        boolean b = false;
        if (o != null) {
            if (this.getValue().equals (o.getValue())
                && this.getFont().equals (o.getFont())
                && this.getAngle() == o.getAngle() 
                && this.getColor().equals (o.getColor()) 
                && this.getPosition().equals (o.getPosition())){
                b = true;
            }
        }        
        
        return b;
    }

    public boolean equals(Object o) {
        // Any ITextString with matching fields counts as equal, not only another PropCString.
        return (o instanceof ITextString) && equals((ITextString) o);
    }

    public int hashCode() {
        // Hashing only the value keeps equal objects hashing alike, since equals requires equal
        // values.
        Object v = getValue();
        return v == null ? 0 : v.hashCode();
    }
    
    public String toString() {
        StringBuffer ret = new StringBuffer();

        ret.append("<< PropCString >>\n");
        ret.append("parent class: " ).append(super.toString());
        ret.append("xprop\t\t= "   ).append(this.xprop).append("\n");
        ret.append("yprop\t\t= "    ).append(this.yprop).append("\n");
        return ret.toString();
    }
}
