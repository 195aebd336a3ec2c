/*
 * Puts a SlideBar between two ArrowButtons and moves its value by a fixed step when an arrow is
 * pressed. The panel listens to the slider and to both arrows, and passes every event it receives
 * on to its own listeners with the incoming event ID, whether the event came from the slider or
 * from an arrow.
 */
package sellerio.awt;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

public class ArrowSlideBar extends PanelAction {
  private ArrowButton leftbutton, rightbutton;
  private SlideBar slideBar;
  private double step;
  public ArrowSlideBar(double minValue, double maxValue,
					   double step, boolean isHorizontal) {
	this.step=step;
	setLayout(new BorderLayout());
	slideBar=new SlideBar(minValue, maxValue, !isHorizontal);
	if(isHorizontal) {
	  leftbutton=new ArrowButton(ArrowButton.LEFT);
	  rightbutton=new ArrowButton(ArrowButton.RIGHT);
	  add("West",leftbutton);
	  add("East",rightbutton);
	} else {
	  // In the vertical layout the up arrow is stored as rightbutton, so up raises the value and
	  // down lowers it.
	  rightbutton=new ArrowButton(ArrowButton.UP);
	  leftbutton=new ArrowButton(ArrowButton.DOWN);
	  add("North",rightbutton);
	  add("South",leftbutton);
	}
	add("Center",slideBar);
	slideBar.addActionListener(this);
	rightbutton.addActionListener(this);
	leftbutton.addActionListener(this);
  }
  public final void setValue(double value) {
	slideBar.setValue(value);
  }
  public final double getValue() {
	return slideBar.getValue();
  }
  public void actionPerformed(ActionEvent e) {
	// With a step of 0.5, the left arrow turns 5 into 4.5.
	if(e.getSource()==leftbutton) setValue(getValue()-step);
	else if(e.getSource()==rightbutton) setValue(getValue()+step);
	fireEvent(this,e.getID());
  }
  public final void setHint(CanShowHint hint,String hint_string) {
	slideBar.setHint(hint,hint_string);
  }

  public final void setHint(AppletContext app, String hint_string) {
	slideBar.setHint(app, hint_string);
  }

}
