/*
 * Holds a single Color, read through getSurfaceColor and written through setSurfaceColor.
 */
package sellerio.util;

import java.awt.Color;

/**
 * @visible         false
 */
public interface ISurfacePropertySet 
{

    Color getSurfaceColor();

    void setSurfaceColor(Color value);
}
