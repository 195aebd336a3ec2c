/*
 * Base dialog that centres itself over its owner frame when shown, closes itself from the window
 * close control, and forwards numeric event ids to registered action listeners. setVisible(true)
 * is routed through display, which computes the position and then shows the dialog through the
 * superclass. Apart from windowClosing, the window, item and action listener methods are empty.
 */
package sellerio.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class QbDialog
	extends Dialog
	implements WindowListener, ActionListener, ItemListener
{
	protected Frame frame;

	/**
	 * Multicast chain of listeners built by addActionListener; it is transient, so it is not
	 * serialized with the dialog.
	 */
	private transient ActionListener listener;

	public QbDialog( Frame f, String title, boolean modal )
	{
		super( f, title, modal );
		this.frame = f;
		// Default size of 280 by 200, which display uses when centring.
		setSize( 280, 200 );
		addWindowListener( this );
	}

	public void windowActivated( WindowEvent e )
	{
	}

	public void windowClosed( WindowEvent e )
	{
	}

	/**
	 * Re-enables the parent, then hides and disposes the dialog.
	 */
	public void windowClosing( WindowEvent e )
	{
		if( getParent() != null )
		{
			getParent().setEnabled( true );
		}

		setVisible( false );
		dispose();
	}

	public void windowDeactivated( WindowEvent e )
	{
	}

	public void windowDeiconified( WindowEvent e )
	{
	}

	public void windowIconified( WindowEvent e )
	{
	}

	public void windowOpened( WindowEvent e )
	{
	}

	public void itemStateChanged( ItemEvent e )
	{
	}

	/**
	 * Walks up the parent chain from c and returns the first Frame, or null when there is none or
	 * c is null.
	 */
	public static final Frame findFrame( Component c )
	{
		for( ; c != null; c = c.getParent() )
		{
			if( c instanceof Frame )
			{
				return ( Frame ) c;
			}
		}
		return null;
	}

	/**
	 * Returns at once if the dialog is already showing. Otherwise it centres over f, or over the
	 * whole screen when f is null or is one of the two named browser applet frame classes. If that
	 * leaves the dialog more than half off the right or bottom of the screen, it is recentred on
	 * the screen, and negative coordinates are clamped to 0. Example: on a 1024 by 768 screen with
	 * a frame at (900, 600) sized 400 by 300, a 280 by 200 dialog gets x = 960, which is past 884,
	 * so it moves to (372, 284).
	 */
	public void display( Frame f )
	{
		if( isShowing() )
		{
			return;
		}

		Dimension screensize = getToolkit().getScreenSize();
		Point point;
		Dimension size;

		if( ( f == null )
				|| ( f.getClass().getName()
						.equals( "netscape.applet.EmbeddedAppletFrame" ) )
				|| ( f.getClass().getName()
						.equals( "com.ms.applet.BrowserAppletFrame" ) ) )
		{
			point = new Point( 0, 0 );
			size = screensize;
		}
		else
		{
			point = f.getLocation();
			size = f.getSize();
		}

		int w = getSize().width;
		int h = getSize().height;

		int x = point.x + ( size.width - w ) / 2;
		int y = point.y + ( size.height - h ) / 2;

		if( x > screensize.width - w / 2 || y > screensize.height - h / 2 )
		{
			x = ( screensize.width - w ) / 2;
			y = ( screensize.height - h ) / 2;
		}

		x = Math.max( 0, x );
		y = Math.max( 0, y );

		setLocation( x, y );
		// Calls the superclass directly because the overridden setVisible(true) would call display
		// again.
		super.setVisible( true );
	}

	public synchronized void addActionListener( ActionListener l )
	{
		listener = AWTEventMulticaster.add( listener, l );
	}

	public void actionPerformed( ActionEvent e )
	{
	}

	/**
	 * Sends an ActionEvent with the given source and id to the listener chain, with an empty
	 * command string in this form; nothing is sent while no listener is registered.
	 */
	protected final void fireEvent( Component comp, int id )
	{
		fireEvent( comp, id, "" );
	}

	protected final void fireEvent( Component comp, int id, String cmd )
	{
		if( listener != null )
		{
			listener.actionPerformed( new ActionEvent( comp, id, cmd ) );
		}
	}

	/**
	 * Showing goes through display so the dialog is positioned each time it becomes visible;
	 * hiding goes straight to the superclass.
	 */
	public void setVisible( boolean b )
	{
		if( b )
		{
			display( frame );
		}
		else
		{
			super.setVisible( false );
		}
	}
}
