/*
 * Shows a Swing dialog that holds either a message or a component supplied by the caller, above a
 * row of buttons chosen by an option type. The message is split into one label per line. Each
 * constructor stores its inputs, runs init to build the content, runs setPosition to size and
 * center the window, and then makes it visible. For modal dialogs that last call blocks until a
 * button is pressed. actionPerformed records the pressed button in response and disposes the
 * dialog, so getResponse is read after the constructor returns. Button captions pass through
 * LanguageEncoder.getText.
 */
package sellerio.common.util.internal;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * JMessageDialog class is light weight dialog to display and inquiry some information.
 */
public class JMessageDialog extends JDialog implements ActionListener {
	
	/**
	 * Option type constrcutor for Yes, No and Cancel.
	 */
	public static final int YES_NO_CANCEL_OPTION = 1;
	/**
	 * Option type constrcutor for Yes and No.
	 */
	public static final int YES_NO_OPTION = 2;
	/**
	 * Option type constrcutor for OK and Cancel.
	 */
	public static final int OK_CANCEL_OPTION = 3;

	/**
	 * Response type constructor for Yes button pressed.
	 */
	public static final int YES_OPTION = 4;
	/**
	 * Response type constructor for No button pressed.
	 */
	public static final int NO_OPTION = 5;
	/**
	 * Response type constructor for OK button pressed.
	 */
	public static final int OK_OPTION = 6;
	/**
	 * Response type constructor for Cancel button pressed.
	 */
	public static final int CANCEL_OPTION = 7;
	/**
	 * Option type constrcutor for Ignore and Cancel.
	 */
	public static final int IGNORE_CANCEL_OPTION = 8;
	/**
	 * Response type constructor for Ignore button pressed.
	 */
	public static final int IGNORE_OPTION = 9;
	
	/**
	 * Text shown when no component is given; each "\n" starts a new label row, and init replaces
	 * null with "Error.".
	 */
	private String message;

	/**
	 * Selects the button set in init; 0, or any value that matches no case, yields a single OK
	 * button.
	 */
	private int optionType = 0;

	private JButton yesButton, noButton, cancelButton, okButton, ignoreButton;

	/**
	 * Holds one of the *_OPTION response codes once a button fires; it stays 0 if the dialog is
	 * closed without pressing any button.
	 */
	private int response;
	/**
	 * Either the caller's panel or, when null, a JPanel that init fills with message labels; init
	 * casts it to JPanel only in that second case.
	 */
	private JComponent component;

	/**
	 * Uses JDialog's no-argument constructor, which makes the dialog modeless, so setVisible
	 * returns at once and a caller reading getResponse right away gets 0.
	 */
	public JMessageDialog(String message) {
		super();
		this.message = message;
		init();
		setPosition();
		setVisible(true);
	}

	public JMessageDialog(JDialog parent, String title, String message) {
		super(parent, title, true);
		this.message = message;
		init();
		setPosition();
		setVisible(true);
	}

	/**
	 * With a null JFrame owner, Swing uses a shared hidden frame as owner; being modal, the
	 * constructor does not return until a button closes the dialog.
	 */
	public JMessageDialog(String message,int optionType) {
		super((JFrame) null, true);
		this.message = message;
		this.optionType = optionType;
		
		init();
		setPosition();
		setVisible(true);
	}

	public JMessageDialog(JDialog parent, String title, String message,int optionType) {
		super(parent, title, true);
		this.message = message;
		this.optionType = optionType;
		
		init();
		setPosition();
		setVisible(true);
	}

	public JMessageDialog(JDialog parent, String title, JComponent panel) {
		super(parent, title, true);
		this.component = panel;
		init();
		setPosition();
		setVisible(true);
	}

	/**
	 * Constructs a new dialog with message specified.
	 */
	public JMessageDialog(JFrame parent, String title, String message) {
		super(parent, title, true);
		this.message = message;
		init();
		setPosition();
		setVisible(true);
	}

	/**
	 * Constructs a new dialog with message specified.
	 */
	public JMessageDialog(JFrame parent, String title, String message,int optionType) {
		super(parent, title, true);
		this.message = message;
		this.optionType = optionType;
		init();
		setPosition();
		setVisible(true);
	}

	/**
	 * Constructs a new dialog with changable JComponent specified.
	 */
	public JMessageDialog(JFrame parent, String title, JComponent panel) {
		super(parent, title, true);
		this.component = panel;
		init();
		setPosition();
		setVisible(true);
	}
	/**
	 * Must run after init so that pack can size the window from its children.
	 */
	void setPosition() {
		this.pack();
		Dimension dim = getToolkit().getScreenSize();
		Dimension dlgSize = getPreferredSize();
		// Centers the dialog on the screen: a 400-pixel-wide dialog on a 1920-pixel screen starts
		// at x = (1920 - 400) / 2 = 760.
		this.setBounds(
			(dim.width - dlgSize.width) / 2,
			(dim.height - dlgSize.height) / 2,
			dlgSize.width,
			dlgSize.height);
		this.setSize(dlgSize);

	}
	/**
	 * Reads message, component and optionType, so the constructor must set those fields before
	 * calling it.
	 */
	void init() {
		this.setBackground(Color.lightGray);

		int lines = 0;
		
		// Only matters when no component was given, since the text is not shown otherwise.
		if( message == null )
			message = "Error.";

		// Everything down to the matching closing brace, including the line splitting, runs only
		// when the caller gave no component.
		if( component == null ) {
			component = new JPanel();

		int start = 0, end;
		lines = 1;
		Vector lineVec = new Vector();
		// Splits on "\n": "a\n\nb" yields the entries "a", "" and "b" with lines = 3, since lines
		// starts at 1 and grows once per separator.
		while ((end = message.indexOf("\n", start)) != -1) {
			String s;
			if (start == end)
				s = "";
			else
				s = message.substring(start, end);
			lineVec.addElement(s);
			lines++;
			start = end + 1;
		}
		// Adds the text after the last separator, or the whole message when there is none, so
		// lineVec always holds exactly lines entries.
		lineVec.addElement(message.substring(start));

			((JPanel)component).setLayout(new GridLayout(lines + 2, 1));
			((JPanel)component).add(new JLabel(""));
		// Fills the middle rows of a grid with lines + 2 rows, so a blank label sits above and
		// below the text.
		for (int i = 0; i < lines; i++){
				((JPanel)component).add(
				new JLabel((String) lineVec.elementAt(i), JLabel.LEADING));
		}
			((JPanel)component).add(new JLabel(""));
		}

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());

		// Each case creates only its own buttons; the others stay null, so actionPerformed cannot
		// match them.
		switch( optionType ) {
			case YES_NO_CANCEL_OPTION :
			yesButton = new JButton( LanguageEncoder.getText("Yes") );
			yesButton.addActionListener(this);
			noButton = new JButton( LanguageEncoder.getText("No") );
			noButton.addActionListener(this);
			cancelButton = new JButton( LanguageEncoder.getText("Cancel") );
			cancelButton.addActionListener(this);
			buttonPanel.add(yesButton);
			buttonPanel.add(noButton);
			buttonPanel.add(cancelButton);			
			break;
			case YES_NO_OPTION :
			yesButton = new JButton( LanguageEncoder.getText("Yes") );
			yesButton.addActionListener(this);
			noButton = new JButton( LanguageEncoder.getText("No") );
			noButton.addActionListener(this);
			buttonPanel.add(yesButton);
			buttonPanel.add(noButton);			
			break;
			case OK_CANCEL_OPTION :
			okButton = new JButton( LanguageEncoder.getText("OK") );
			okButton.addActionListener(this);
			cancelButton = new JButton( LanguageEncoder.getText("Cancel") );
			cancelButton.addActionListener(this);
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
			break;
			case IGNORE_CANCEL_OPTION :
			ignoreButton = new JButton( LanguageEncoder.getText("Ignore") );
			ignoreButton.addActionListener(this);
			// This button reads "Quit" but is stored as cancelButton, so pressing it reports
			// CANCEL_OPTION.
			cancelButton = new JButton( LanguageEncoder.getText("Quit") );
			cancelButton.addActionListener(this);
			buttonPanel.add(ignoreButton);
			buttonPanel.add(cancelButton);
			break;
			
			default :
			okButton = new JButton( LanguageEncoder.getText("OK") );
			okButton.addActionListener(this);
			buttonPanel.add(okButton);
			break;
		}

			// The cast relies on JDialog's default content pane being a JPanel.
			JPanel contentPanel = (JPanel) getContentPane();
			contentPanel.setLayout(new BorderLayout());
			// Empty panels to the west and east act as side margins around the centered component.
			contentPanel.add("West", new JPanel());
			contentPanel.add("East", new JPanel());
		contentPanel.add("Center", this.component);
			contentPanel.add("South", buttonPanel);
	}

	/**
	 * Get response value.
	 */
	public int getResponse() {
		return response;
	}

	/**
	 * Compares the event source with each button by identity; a source that matches no button
	 * leaves response unchanged, though the dialog still closes.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == okButton) {
			response = OK_OPTION;
		} else if (source == cancelButton) {
			response = CANCEL_OPTION;
		} else if (source == yesButton) {
			response = YES_OPTION;
		} else if (source == noButton) {
			response = NO_OPTION;
		} else if (source == ignoreButton) {
			response = IGNORE_OPTION;
		}
		
		// Hiding and disposing ends the modal wait inside the constructor's setVisible(true),
		// which lets the caller read getResponse.
		this.setVisible(false);
		dispose();
	}
}
