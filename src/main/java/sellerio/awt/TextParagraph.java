/*
 * Wraps text by inserting a newline before any token that would push the running width past the
 * component width, taken as 300 while the component has no size yet.
 */
package sellerio.awt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.TextArea;
import java.util.StringTokenizer;
import java.util.Vector;

public class TextParagraph extends TextArea {
	static final String DELIMITERS = " \n\t\r[];:";

	public TextParagraph(int width, int height) {
		super(width, height);
	}

	public void setText(String text) {
		if (text == null) {return;}
		FontMetrics fm = getFontMetrics(getFont());

		Dimension d = getSize();
		if (d.width <= 1) {d.width = 300;}

		// Delimiters come back as tokens too, so spaces and punctuation are kept and counted in
		// the width.
		StringTokenizer tokens = new StringTokenizer(text, DELIMITERS, true);
		Vector aTokens = new Vector();
		while (tokens.hasMoreTokens()) {aTokens.addElement(tokens.nextToken());}

		StringBuffer sbText = new StringBuffer();

		String s;
		int sw = 0;
		int size = aTokens.size();
		for (int n = 0; n < size; n++) {
			s = (String) aTokens.elementAt(n);
			int length = fm.stringWidth(s);

			if (s.equals("\r") || s.equals("\n")) {
				// a line break in the text resets the running width
				sbText.append(s);
				sw = 0;
			} else if (sw > 0 && sw + length > d.width) {
				// past the available width start a new line
				sbText.append("\n");
				sbText.append(s);
				sw = length;
			} else {
				sbText.append(s);
				sw += length;
			}
		}

		super.setText(sbText.toString());
	}

}
