/*
 * A TextField built from a column count, with optional initial text.
 */
package sellerio.chartviewer;

import java.awt.TextField;

public
class OurTextField extends TextField
{
	public
	OurTextField(int len)
	{
		super(len);
	}
	
	public
	OurTextField(String s, int len)
	{
		super(s, len);
	}
}
