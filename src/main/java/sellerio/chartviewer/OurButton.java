/*
 * AWT Button subclass built from a label, adding no behaviour.
 */
package sellerio.chartviewer;

import java.awt.Button;

public class OurButton extends Button{
    public OurButton(String name){
        super(name);
    }
}
