/*
 * Applet whose layout can be switched to BorderLayout through setBorderLayout.
 */
package sellerio.chartviewer;

import java.applet.Applet;
import java.awt.BorderLayout;

public class OurApplet extends Applet{
    public OurApplet(){
	super();
    }

    public void setBorderLayout(){
	setLayout(new BorderLayout());
    }
}
