/*
 * Builds a modal dialog around an EnterParamPanel, either for a report (query parameters plus
 * formula parameters) or for a chart (query parameters only), then sizes it and centers it on
 * screen. The panel's OK action closes the dialog and is passed on to this dialog's own listeners.
 * Cancel, or closing the window, marks the dialog as cancelled. After the dialog closes, callers
 * read isCancelled, getInParamValue and getFormulaParameters.
 */
package sellerio.common.paramquery;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import sellerio.chart.Chart;
import sellerio.reportdesigner.report.Report;

/**
 * This dialog panel prompts the user for the parameter values for an SQL query.
 *
 */
public class EnterParamDialog
    extends OurDialog
    implements ActionListener, WindowListener {
    /**
     * Multicaster chain maintained by addActionListener and removeActionListener; it is null while
     * no listener is registered, which is why fireEvent checks it.
     */
    private transient ActionListener listener;

    EnterParamPanel enterPanel;
    boolean showCancelButton;

    /**
     * Stays false until Cancel or a window close sets it; OK sets it back to false.
     */
    boolean isCancelled = false;
    Report report;
    Chart chart;

    public EnterParamDialog(Frame frame, Report report, QueryFileInfo info,
        Vector formulaParams, boolean showCancelButton) {
        super(frame, "Enter Dialog", true);
        init(report, info, formulaParams, showCancelButton);
    }

    public EnterParamDialog(Dialog dialog, Report report, QueryFileInfo info,
        Vector formulaParams, boolean showCancelButton) {
        super(dialog, "Enter Dialog", true);
        init(report, info, formulaParams, showCancelButton);
    }

    public EnterParamDialog(Frame frame, Chart chart, QueryFileInfo info,
        boolean showCancelButton) {
        super(frame, "Enter Dialog", true);
        init(chart, info, showCancelButton);
    }

    public EnterParamDialog(Dialog dialog, Chart chart, QueryFileInfo info,
        boolean showCancelButton) {
        super(dialog, "Enter Dialog", true);
        init(chart, info, showCancelButton);
    }

    private void init(Report report, QueryFileInfo info, Vector formulaParams,
        boolean showCancelButton) {
        setBackground(Color.lightGray);

        // Counts query parameters plus formula parameters to choose the border text. For example,
        // 2 query parameters and 1 formula parameter give 3, so "values" is shown, while 0 or 1
        // gives "value".
        int size = 0;

        if (info != null) {
            size = info.getInParam().length;
        }

        if (formulaParams != null) {
            size += formulaParams.size();
        }

        if (size > 1) {
            setBorder("Please enter values");
        } else {
            setBorder("Please enter value");
        }

        this.showCancelButton = showCancelButton;
        addWindowListener(this);

        // We always have an OK button here
        enterPanel = new EnterParamPanel(report /* the report needed for formula parameters */,
                info /* the query info object */,
                formulaParams /* the vector of formula InParams to be prompted*/,
                true /* show Ok button? */, showCancelButton);
        enterPanel.addActionListener(this);

        add("Center", enterPanel);

        Dimension screensize = getToolkit().getScreenSize();

        // pack must run before getSize so the scaling uses the packed preferred size. A 300x200
        // pack becomes 360x300, and on a 1920x1080 screen it is placed at x=(1920-360)/2=780,
        // y=(1080-300)/2=390.
        pack();

        int width = (int) (getSize().width * 1.2);
        int heigth = (int) (getSize().height * 1.5);

        setBounds((screensize.width - width) / 2,
            (screensize.height - heigth) / 2, width, heigth);
    }

    /**
     * Same setup as the report variant, except the count and the panel leave out formula
     * parameters.
     */
    private void init(Chart chart, QueryFileInfo info, boolean showCancelButton) {
        setBackground(Color.lightGray);

        int size = 0;

        if (info != null) {
            size = info.getInParam().length;
        }

        if (size > 1) {
            setBorder("Please enter values");
        } else {
            setBorder("Please enter value");
        }

        this.showCancelButton = showCancelButton;
        addWindowListener(this);

        // We always have an OK button here and no formula parameters
        enterPanel = new EnterParamPanel(chart, info,
                true /* show Ok button? */, showCancelButton);
        enterPanel.addActionListener(this);

        add("Center", enterPanel);

        Dimension screensize = getToolkit().getScreenSize();

        pack();

        int width = (int) (getSize().width * 1.2);
        int heigth = (int) (getSize().height * 1.5);

        setBounds((screensize.width - width) / 2,
            (screensize.height - heigth) / 2, width, heigth);
    }

    public void actionPerformed(ActionEvent e) {
        // Chooses the branch by the action command string; any command other than "OK" or "Cancel"
        // is ignored. On OK the dialog is hidden and disposed before fireEvent runs, so listeners
        // run after it has closed. Cancel notifies no listener.
        if (e.getActionCommand().equals("OK")) {
            isCancelled = false;
            setVisible(false);
            dispose();

            fireEvent(this, 0, e.getActionCommand());
        } else if (e.getActionCommand().equals("Cancel")) {
            isCancelled = true;
            setVisible(false);
            dispose();
        }
    }

    /**
     * Reads the panel's field directly, with no accessor.
     */
    public boolean queryParamHasChanged() {
        return enterPanel.queryParamHasChanged;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public QueryInParam[] getInParamValue() {
        return enterPanel.getInParamValue();
    }

    public Vector getFormulaParameters() {
        return enterPanel.formulaParams;
    }

    public synchronized void addActionListener(ActionListener l) {
        listener = AWTEventMulticaster.add(listener, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        listener = AWTEventMulticaster.remove(listener, l);
    }

    protected final void fireEvent(Component source, int id, String command) {
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(source, id, command));
        }
    }

    // --------- Window handlers --------------------------------
    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    /**
     * resetPanel clears every parameter value, then areAllValid reads the restored default entries
     * back into the parameters, so callers see defaults rather than partial edits. The dialog is
     * hidden and disposed only when a Cancel button exists; otherwise it stays visible even though
     * it is flagged as cancelled.
     */
    public void windowClosing(WindowEvent e) {
        enterPanel.resetPanel();
        enterPanel.areAllValid();
        isCancelled = true;

        if (showCancelButton) {
            setVisible(false);
            dispose();
        }
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void itemStateChanged(ItemEvent e) {
    }
} // end EnterParamDialog class
