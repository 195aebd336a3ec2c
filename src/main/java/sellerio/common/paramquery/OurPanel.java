/*
 * Panel subclass that uses BorderLayout by default, or the layout given to its constructor.
 */
package sellerio.common.paramquery;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.Panel;

/**
 * <b>OurPanel:</b><br>
 * extension of Panel.
 */


public class OurPanel extends Panel{

	public OurPanel(){
		super(new BorderLayout());
	}
	public OurPanel(LayoutManager l){
		super(l);
	}
}
