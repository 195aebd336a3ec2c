/*
 * An integer spinner made of a text field and up and down arrow buttons. setValue keeps the value
 * within minvalue..maxvalue, and the arrows move it by step. Typed text is applied on Enter or
 * when focus is lost. Changes from the user fire an event through the PanelAction base, while
 * changes made in code do not.
 */
package sellerio.chartviewer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import sellerio.awt.ArrowButton;

public class SpinBox extends PanelAction
{
  protected int minvalue;
  protected int maxvalue;
  protected int value;

  protected int step;
  protected OurTextField textfield;
  protected ArrowButton upbutton, downbutton;

  /**
   * Minimum width of the zero-padded display. -1 or 0 means no padding.
   */
  protected int digit=-1;

  public SpinBox(int minvalue,int maxvalue){
      this(minvalue,maxvalue,1);
  }

  public SpinBox(int min, int max, int step) {
	  this(min,max,step, -1);
  }

  public SpinBox(int minvalue, int maxvalue, int step,int digit) {
    // Bounds given in reverse are swapped, and the value starts at the lower bound. Example:
    // SpinBox(10, 2) gives range 2..10 with value 2.
    this.minvalue=this.value=Math.min(minvalue, maxvalue);
    this.maxvalue=Math.max(minvalue, maxvalue);
    this.digit = digit;

    this.step=step;
    // 0: up arrow, 1: down arrow
    this.upbutton=new ArrowButton(0);       
    this.downbutton=new ArrowButton(1);


    this.setLayout(new BorderLayout());

    Panel arrpanel=new Panel();
    arrpanel.setLayout(new GridLayout(2,1));
    arrpanel.add(this.upbutton);arrpanel.add(this.downbutton);

    
    // Columns fit the longer bound. Example: bounds -120 and 5 give 4 columns.
    textfield=new OurTextField( Math.max(getMaxDigits(minvalue),getMaxDigits(maxvalue)));    
    this.setTextValue(this.value);
	
    textfield.setEditable(true);

    this.upbutton.addActionListener(this);
    this.downbutton.addActionListener(this);

    this.textfield.addActionListener(this);
    this.textfield.addFocusListener(this);

    this.add("Center", textfield);
    this.add("East",arrpanel);
  }

  public final void addLabel(String str) {
	this.add("West",new Label(str));
  }

  public final void setRange(int min, int max, int step) {
	this.step=step;
	this.maxvalue=max;
	this.minvalue=min;
	// The current value is clamped to the new range without firing an event. Bounds are not
	// swapped here.
	this.setValue(this.value);
  }

  protected final int getMaxDigits(int x) {
    if (x==0) return 1;
    int sign=0;
    if (x<0){
      // The sign adds one column for the minus.
      sign=1;x*=-1;
    }
    return String.valueOf(x).length() + sign;
  }

  public final boolean setValue(int value) {

	int newVal=value;

    if (value < this.minvalue)
		this.value = this.minvalue;
	else if (value > this.maxvalue)
		this.value = this.maxvalue;
	else
		this.value=value;

    this.setTextValue(this.value);
	// Returns false when clamping changed the request. Example: with range 0..10, setValue(15)
	// stores 10 and returns false.
	return newVal==this.value;
  }

  public final int getValue() {
    return this.value;
  }

  public void actionPerformed(ActionEvent e) {

	Object obj=e.getSource();

	if (obj==this.textfield)
		this.trySetValue();
	else {
    	// The value is stepped first and then clamped by setValue, and the event fires even when
    	// clamping leaves it unchanged at a limit.
    	if (obj == this.upbutton)
      		this.value += this.step;
    	else
      		this.value -= this.step;
      	this.setValue(this.value);
		this.fireEvent(this,0);
	}
  }

  protected final void trySetValue() {

	int newvalue;

	try {
		// Unparsable text is replaced by the current value, and no event fires.
		newvalue = Integer.valueOf(this.textfield.getText()).intValue();
	} catch (Exception ex) {
		this.setTextValue(this.value);
		return;
	}

    // An event fires only when the typed number differs from the current value. Out-of-range input
    // is clamped before the event.
    if (this.value != newvalue) {
		this.setValue(newvalue);
		this.fireEvent(this,0);
    }
  }

  public void focusLost(FocusEvent evt) {
    this.trySetValue();
  }

  public final void setDigit(int i) {
    this.digit=i;
  }

  private final void setTextValue(int i) {
	String v=String.valueOf(i);

    if (this.digit >0) {
		// Example: digit 3 and value 7 show "007". Values already digit characters long or longer
		// are shown as they are.
		int len = this.digit-v.length();
		if(len > 0) {
			this.textfield.setText(pad('0', len) + v);
			return;
		}
    }

	this.textfield.setText(v);
  }

  private static final String pad(char c,int n){
	  char[] buf=new char[n];
	  for (int i=0;i<n;i++){
		  buf[i]=c;
	  }
	  return new String(buf);
  }

  public final String getText(){
	return this.textfield.getText();
  }

  public final void setEnabled(boolean b) {
	// Keeps the text field's edit state in step with the enabled state.
	this.textfield.setEditable(b);
    super.setEnabled(b);
  }

}
