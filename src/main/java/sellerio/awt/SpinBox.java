/*
 * Holds an integer in a range, edited by typing into a text field or stepping with the up and down
 * arrow buttons. Every value set is clamped to the range and shown in the field, zero-padded when
 * digit is positive. Button steps and accepted typed changes are reported through fireEvent.
 */
package sellerio.awt;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

/**
 *A spinBox component
 */
public class SpinBox extends PanelAction {
	protected int minvalue, maxvalue, value, step;
	protected TextField textfield;
	protected ArrowButton upbutton, downbutton;
	protected int digit = -1;

	public SpinBox(int min, int max) {this(min, max, 1);}

	public SpinBox(int min, int max, int step) {this(min, max, step, -1);}

	public SpinBox(int min, int max, int step, int digit) {
		// Bounds given in either order are sorted, and the value starts at the lower one.
		value = minvalue = Math.min(min, max);
		maxvalue = Math.max(min, max);
		this.digit = digit;
		this.step = step;
		upbutton = new ArrowButton(0);
		downbutton = new ArrowButton(1);

		setLayout(new BorderLayout());
		Panel p = new Panel();
		p.setLayout(new GridLayout(2, 1));
		p.add(upbutton) ;
		p.add(downbutton);
		textfield = new TextField(Math.max(getMaxDigits(min), getMaxDigits(max)));
		setTextValue(value);
		textfield.setEditable(true);

		upbutton.addActionListener(this);
		downbutton.addActionListener(this);
		textfield.addActionListener(this);
		textfield.addFocusListener(this);
		add("Center", textfield);
		add("East", p);
	}

	public final void addLabel(String text) {add("West", new Label(text));}

	public final void setRange(int min, int max, int step) {
		this.step = step;
		maxvalue = max;
		minvalue = min;
		setValue(value);
	}

	/**
	 * Counts the characters of the value including a minus sign: -120 gives 1 + 3 = 4, and 0 gives
	 * 1.
	 */
	protected final int getMaxDigits(int value) {
		if (value == 0) {return 1;}
		int digit;
		if (value < 0) {
			digit = 1;
			value *= -1;
		} else {
			digit = 0;
		}
		return (int) Math.floor(Math.log10(value)) + 1 + digit;
	}

	/**
	 * Clamps the value to the range; returns false if it had to be clamped.
	 */
	public final boolean setValue(int value) {
		int origvalue = value;
		if (value < minvalue) {this.value = minvalue;} else if (value > maxvalue) {this.value = maxvalue;} else {this.value = value;}
		setTextValue(this.value);
		// For range 0..10, setValue(15) stores 10 and returns false.
		return origvalue == this.value;
	}

	public final int getValue() {return value;}

	public void actionPerformed(ActionEvent evt) {
		Object o = evt.getSource();
		if (o == textfield) {
			trySetValue();
		} else {
			// Any source other than the text field or the up button steps down.
			if (o == upbutton) {value += this.step;} else {value -= this.step;}
			setValue(value);
			fireEvent(this, 0);
		}
	}

	protected final void trySetValue() {
		int input;
		try {
			// Text that is not an integer is discarded by writing the current value back; an
			// unchanged value fires no event.
			input = Integer.valueOf(textfield.getText());
		} catch (Exception e) {
			setTextValue(value);
			return;
		}
		if (value != input) {
			setValue(input);
			fireEvent(this, 0);
		}
	}

	public void focusLost(FocusEvent e) {trySetValue();}

	public final void setDigit(int digit) {this.digit = digit;}

	private final void setTextValue(int value) {
		String text = String.valueOf(value);
		// Left-pads with zeros up to digit characters: digit 3 and value 7 show as 007; longer
		// text is left as is.
		if (digit > 0) {
			int d = digit - text.length();
			if (d > 0) {
				textfield.setText(pad('0', d) + text);
				return;
			}
		}
		textfield.setText(text);
	}

	private final static String pad(char c, int cnt) {
		char[] output = new char[cnt];
		for (int i = 0; i < cnt; i++) {
			output[i] = c;
		}
		return new String(output);
	}

	public final String getText() {return textfield.getText();}

	public final void setEnabled(boolean e) {
		textfield.setEditable(e);
		super.setEnabled(e);
	}
}
