/*
 * TextField subclass whose constructors pass a column count and optional initial text straight to
 * TextField.
 */
package sellerio.common.paramquery;

import java.awt.TextField;

/**
 * <b>OurTextField:</b><br>
 * extension of TextField.
 */


public class OurTextField extends TextField {

	public OurTextField(int n){
		super(n);
	}
	public OurTextField(String s, int n){
		super(s, n);
	}

}
