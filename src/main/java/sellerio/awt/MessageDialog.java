/*
 * Modal or modeless dialog that shows read-only text above a right-aligned row of buttons. The
 * buttons are built from the label list. Each button's action command is its own label. A click
 * closes the dialog, stores the label and passes it on to listeners through fireEvent. The useOnce
 * flag decides whether closing disposes or merely hides the dialog.
 */
package sellerio.awt;

import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import sellerio.chart.designer.ChartMain;
import sellerio.common.util.internal.LanguageEncoder;
import sellerio.util.internal.QbUtil;

/**
* Displays a message with a row of buttons given as a comma-separated
* list of labels ("OK" by default).
* When used once, the dialog is disposed on close instead of hidden.
*
* @see LanguageEncoder
*/
public class MessageDialog extends QbDialog
{
    TextParagraph ta;
    private boolean useOnce = false;
    private String lastActionCommand = "";

    public MessageDialog( Frame frame, String title, boolean modal, boolean useOnce, String buttons) {
        super( frame, title, modal );

        // A null list falls back to a single OK button.
        if (buttons == null)
            init("OK");
        else
            init(buttons);

        // Assigned after init, which does not read it; only onClose uses it.
        this.useOnce = useOnce;
    }

    public MessageDialog( Frame frame, String title, boolean modal) {
        this( frame, title, modal, false, null );
    }

    public MessageDialog( Frame frame, boolean useOnce) {
        this( frame, "", true, useOnce, null );
    }

    public MessageDialog( Frame frame ) {
        this( frame, "", true, false, null );
    }

    public MessageDialog( Frame frame, String title ) {
        this( frame, title, true, false, null );
    }

    /**
     * Unlike the other shortcuts, this one builds a single-use dialog.
     */
    public MessageDialog( Frame frame, String title, String buttons)
    { this( frame, title, true, true, buttons );
    }

    /**
     * Each call builds a fresh single-use dialog, so it is disposed once a button is clicked.
     */
    public static void showError (Frame frame, boolean modal, String message) {
        (new MessageDialog(frame, "Error", modal, true, null)).show(message);
    }

    protected void init(String buttons)
    {
        setBackground( Color.lightGray );
        setFont( new Font( "dummy", Font.PLAIN, 14 ) );

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.fill      = GridBagConstraints.BOTH;
        c.insets    = new Insets( 5, 5, 5, 5 );
        c.weightx   = 0.0;
        c.weighty   = 0.0;
        this.ta = new TextParagraph( 8, 40 );
        ta.setEditable( false );

        Panel panel = new Panel();
        panel.setLayout( new FlowLayout( FlowLayout.RIGHT ) );
        Button button;

        // Splitting "Yes,No" gives two buttons with commands "Yes" and "No". Empty tokens are
        // skipped, but spaces are kept, so "Yes, No" yields " No".
        StringTokenizer tokenizer = new StringTokenizer(buttons, ",");
        String label;

        while( tokenizer.hasMoreTokens() ) {
            label = tokenizer.nextToken();
            panel.add( button = new Button( label ) );
            button.addActionListener( this );
            button.setActionCommand( label );
        }

        GridBagLayout gridBag = new GridBagLayout();
        setLayout(gridBag);

        // The text goes in row 0 and the buttons in row 1, both with zero weight, so neither
        // stretches.
        QbUtil.add( this, ta, gridBag, c, 0, 0, 1, 1 );
        QbUtil.add( this, panel, gridBag, c, 0, 1, 1, 1 );

        pack();
        // Fixes the size at the packed preferred size before resizing is disabled.
        this.setSize(getPreferredSize());
        setResizable( false );
    }

    /**
    * gets the text area for this dialog.
    */
    public TextArea getTextArea()
    {   return ta;
    }

    /**
    * displays the given message.
    */
    public void show( String message )
    {   ta.setText( message );
        setVisible( true );
    }

    public void show( String message, Frame frame )
    {   ta.setText( message );
        display( frame );
    }

    public void onClose()
    { if( useOnce )
        this.dispose();
      else
        this.setVisible( false );
    }



    public String getLastActionCommand()
    {return this.lastActionCommand;}

    public void actionPerformed( ActionEvent event )
    {
        // Closes before notifying listeners, so they run with the dialog already hidden or
        // disposed.
        onClose();

        // answering "No" in the chart designer clears its current file name
        try {if(   Class.forName("sellerio.chart.designer.ChartMain")!=null  && this.frame instanceof ChartMain)
               {
                    // Matches only when the button label equals the localized "No" text. Any
                    // exception here is swallowed, so the code below still runs.
                    if (event.getActionCommand().equals(LanguageEncoder.getText("No")) )
                    {
                      ((ChartMain)this.frame).setFilenameToNull();
                    }

               }}
          catch (Exception e)
          {
          }

        // Stored before firing, so listeners that call getLastActionCommand see this click.
        lastActionCommand = event.getActionCommand();
        fireEvent( this, 0, event.getActionCommand() );
    }
}
