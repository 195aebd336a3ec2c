/*
 * Adapts a PropCString to ITextString. Text, color, font and angle go through the PropCString's
 * methods, while the position is read and written directly on its xprop and yprop fields. getText
 * and getValue are the same operation, as are setText and setValue. Both offset methods always
 * throw IllegalArgumentException.
 */
package sellerio.ChartAPI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import sellerio.chart.PropCString;
import sellerio.util.ITextString;
import sellerio.util.Position;

public class TextString implements ITextString {
	PropCString pstring;

	public TextString(String text, Font font, Color color, 
		int angle, float xratio, float yratio) {
		// PropCString takes the ratios before the font, the opposite of this constructor's
		// argument order.
		pstring = new PropCString(text, xratio, yratio, font, color, angle);
	}

	/**
	 * Wraps the given PropCString without copying it, so changes made through this object show in
	 * that PropCString.
	 */
	TextString(PropCString s) {
		pstring = s;
	}

	/** Gets the text assigned to this ITextString object.
	@return the text assigned to this object.
	*/
	public String getText() { 
		return pstring.getString();
	}

	/** Assigns text to this ITextString object.
	@param string the text to be assigned to this object.
	*/
	public void setText(String string) { 
		pstring.setString(string);
	}

	/** Gets the x axis coordinate for the string.
	@return the x-coordinate of the string.
	*/
	public float getxratio() { 
		return pstring.xprop;
	}

	/** Gets the y axis coordinate for the string
	@return the y-coordinate of the string
	*/
	public float getyratio() { 
		return pstring.yprop;
	}

	/** Assigns the x axis coordinate for the string.
	@param xratio the x-coordinate of the string. 
	*/
	public void setxratio(float xratio) { 
		pstring.xprop = xratio;
	}

	/** Assigns the y axis coordinate for the string.
	@param yratio the y-coordinate of the string. 
	*/
	public void setyratio(float yratio) { 
		pstring.yprop = yratio;
	}

	/** Gets the text assigned to this ITextString object.
	@return the text assigned to this object.
	*/
	public String getValue() { 
		return pstring.getString();
	}

	/** Assigns text to this ITextString object.
	@param value the text assigned to this object.
	*/
	public void setValue(String value) { 
		pstring.setString(value);
	}

	/** Gets the pixel offset of the text.
	@return the pixel offset of the text.
	@throws IllegalArgumentException Offsets not supported.
	*/
	public Dimension getOffset() { 
		throw new IllegalArgumentException("Offsets not supported.");
	}

	/** Assigns the pixel offset of the text.
	@param offset the pixel offset of the text.
	@throws IllegalArgumentException Offsets not supported.
	*/
	public void setOffset(Dimension offset) { 
		throw new IllegalArgumentException("Offsets not supported.");
	}	

	/** Gets the position of the string.
	@return the position of the string.
	*/
	public Position getPosition() { 
		// Builds a new Position from the current ratios on each call, so it does not follow later
		// changes.
		return new Position(pstring.xprop, pstring.yprop);
	}

	/** Assigns the position of the string.
	@param pos the position of the string.
	*/
	public void setPosition(Position pos) { 
		// Copies both coordinates into the PropCString; pos must not be null.
		pstring.xprop = pos.getX();
		pstring.yprop = pos.getY();
	}

	/** Gets the color for this ITextString.
	@return the color of this ITextString.
	*/
	public final Color getColor() { 
		return pstring.getColor();
	}

	public final void setColor(Color c) { 
		pstring.setColor(c);
	}

	/** Gets the font for this ITextString.
	@return the font of this text object.
	*/
	public final Font getFont() { 
		return pstring.getFont();
	}

	/** Sets the text font for this ITextString.
	@param f the font definition of this text object.
	*/
	public final void setFont(Font f) { 
		pstring.setFont(f);
	}

	/** Gets the text rotation angle of this ITextString.
	@return the rotation angle of this text object.
	*/
	public final int getAngle() { 
		return pstring.getAngle();
	}

	/** Sets the text rotation angle of this ITextString.
	@param angle the text rotation angle of this text object.
	*/
	public final void setAngle(int angle) { 
		pstring.setAngle(angle);
	}

	/** Tests if this object is equal to the input.
	@param textString the object to be tested.
	@return the evaluation result.
	*/
	public final boolean equals(Object textString) { 
		if (!(textString instanceof ITextString)) return false;
		// Equality is decided by PropCString.equals with the other ITextString. Any object that is
		// not an ITextString, including null, is unequal.
		return pstring.equals((ITextString)textString);
	}
}
