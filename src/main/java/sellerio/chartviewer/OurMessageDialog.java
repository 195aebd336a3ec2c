/*
 * Static helpers that show error, warning and yes/no message dialogs. Each Component overload
 * walks up the parent chain to the nearest Frame and then acts as the matching Frame overload
 * does. The yes/no helpers return true only when the dialog's last action command equals Yes.
 */
package sellerio.chartviewer;

import java.awt.Component;
import java.awt.Frame;

import sellerio.awt.MessageDialog;

public
class OurMessageDialog
{
    public static
	void showError(Component obj, boolean modal, String message)
	{
		MessageDialog.showError(findFrame(obj), modal, message);
	}
	
    public static
	void showWarning(Component obj, boolean modal, String message)
	{
		(new MessageDialog(findFrame(obj), "Warning", modal,
					 true, null)).show(message);
	}
	
	public static
	boolean showYesNoDialog(Component obj, boolean modal, String title,
							String message)
	{
		MessageDialog md = new MessageDialog(findFrame(obj), title, modal,
											 true, "Yes,No");
		md.show(message);
		// Yes is one of the two buttons named in "Yes,No", so No or any other command returns
		// false.
		if (md.getLastActionCommand().equals("Yes"))
		{
			return(true);
		}
		return(false);
	}

    public static
	void showError(Frame frame, boolean modal, String message)
	{
		MessageDialog.showError(frame, modal, message);
	}
	
    public static
	void showWarning(Frame frame, boolean modal, String message)
	{
		(new MessageDialog(frame, "Warning", modal,
					 true, null)).show(message);
	}
	
	public static
	boolean showYesNoDialog(Frame frame, boolean modal, String title,
							String message)
	{
		MessageDialog md = new MessageDialog(frame, title, modal,
											 true, "Yes,No");
		md.show(message);
		if (md.getLastActionCommand().equals("Yes"))
		{
			return(true);
		}
		return(false);
	}
	
	private static
	Frame findFrame(Component c)
	{
		// The search starts at c itself. If no ancestor is a Frame, null is passed on as the
		// dialog's frame.
		for ( ; c != null; c = c.getParent())
			if (c instanceof Frame)  return(Frame)c;
		return null;
	}
}
