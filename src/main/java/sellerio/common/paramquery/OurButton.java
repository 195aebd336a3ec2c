/*
 * AWT Button subclass that only passes its label to Button.
 */
package sellerio.common.paramquery;

import java.awt.Button;

public class OurButton extends Button{

	public OurButton(String label){
		super(label);
	}
}
