package sellerio.util;

/**
 * You can create a NoDataToPlotMessage property set to control
 * the display and position of a message advising users when
 * there is no data to be plotted.
 *
 */
public interface INoDataToPlotMessage extends IText {
	/** 
	 * Determine whether or not to show the NoDataToPlotMessage.
	 * 
	 * @return true if visible, otherwise false
	 */
	boolean isVisible();
	
	/** 
	 * Display NoDataToPlotMessage if set to true.
	 * 
	 * @param value boolean
	 */
	void setVisible(boolean value);
	
	/** 
	 * Get the message to be displayed.
	 * 
	 * @return message
	 */
	String getMessage();
	
	/** 
	 * You can specify a String message for the no data to plot message label.
	 * 
	 * @param value String
	 */
	void setMessage(String value);
}
