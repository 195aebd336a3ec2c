/*
 * Base text styling of color, font and int angle; extends the Cloneable marker interface.
 */
package sellerio.util;

import java.awt.Color;
import java.awt.Font;

public interface IText extends Cloneable
{
    Color getColor();

    void setColor(Color value);

    Font getFont();

    void setFont(Font value);

    int getAngle();

    void setAngle(int value);
}
