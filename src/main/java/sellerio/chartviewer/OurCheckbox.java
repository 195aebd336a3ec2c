/*
 * AWT Checkbox subclass with label and label-plus-initial-state constructors.
 */
package sellerio.chartviewer;

import java.awt.Checkbox;

public class OurCheckbox extends Checkbox{
    public OurCheckbox(String l){
      super(l);
    }
    public OurCheckbox(String l, boolean s){
      super(l,s);
    }
}
