/*
 * Text with a String value, a Position and a Dimension offset, on top of IText styling; equals is
 * declared again here.
 */
package sellerio.util;

import java.awt.Dimension;

public interface ITextString extends IText
{
    String getValue();

    void setValue(String value);

    Position getPosition();

    void setPosition(Position pos);

    Dimension getOffset();

    void setOffset(Dimension value);

    boolean equals(Object other);
}
