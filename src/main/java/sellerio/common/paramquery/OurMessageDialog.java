/*
 * Static helpers that show error, warning and Yes/No dialogs through MessageDialog. The Component
 * overloads search the parent chain for the nearest Frame to use as owner, passing null when none
 * is found; the Frame overloads pass their owner straight through. showYesNoDialog returns true
 * only when the last action command is exactly "Yes".
 */
package sellerio.common.paramquery;

import java.awt.Component;
import java.awt.Frame;

import sellerio.awt.MessageDialog;

public class OurMessageDialog {
	
	public static void showError(Component parent, boolean modal, String errorMsg) 
	{
		MessageDialog.showError(findFrame(parent), modal, errorMsg);
	}
	
	public static void showWarning(Component parent, boolean modal, String warning){
		MessageDialog warningDlg = new MessageDialog(findFrame(parent), "Warning", modal, true, null);
		warningDlg.show(warning);
	}
	
	public static boolean showYesNoDialog(Component parent, boolean modal, String title, String msg){
		MessageDialog msgBox = new MessageDialog(findFrame(parent), title, modal, true, "Yes,No");
		msgBox.show(msg);
		if(msgBox.getLastActionCommand().equals("Yes"))
			return true;
		return false;
	}
	
	public static void showError(Frame parent, boolean modal, String errorMsg) 
	{
		MessageDialog.showError(parent, modal, errorMsg);
	}
	
	public static void showWarning(Frame parent, boolean modal, String warning){
		MessageDialog warningDlg = new MessageDialog(parent, "Warning", modal, true, null);
		warningDlg.show(warning);
	}
	
	public static boolean showYesNoDialog(Frame parent, boolean modal, String title, String msg){
		MessageDialog msgBox = new MessageDialog(parent, title, modal, true, "Yes,No");
		msgBox.show(msg);
		if(msgBox.getLastActionCommand().equals("Yes"))
			return true;
		return false;
	}
	
	/**
	 * Walks getParent() upward and returns the component itself when it is already a Frame.
	 */
	private static Frame findFrame(Component parent){
		Component c = parent;
		while(c!=null){
			if(c instanceof Frame)
				return (Frame)c;
			c = c.getParent();
		}
		return null;
	}
}
