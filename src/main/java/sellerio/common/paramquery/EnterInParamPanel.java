package sellerio.common.paramquery;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

import sellerio.common.util.internal.DataType;

/**
 * This defines a component that prompts the user for the parameter values for an SQL query.
 * This panel will include a Reset button which the user chooses to reset default values, and
 * will include a OK button if passed true in the construuctor which the user can choose when finished.
 *
 */
public class EnterInParamPanel extends OurPanel implements ActionListener {

/**
 * **************************************************************************
 * Class variable declarations
 * ***************************************************************************
 */
    QueryFileInfo fileInfo;
    QueryInParam parameter[];

    int nParam;
    boolean showOKbutton, showCancelButton;
    private transient ActionListener listener;

    OurButton resetButton, okButton, cancelButton;

    OurChoice choiceArray[];
    OurTextField textArray[];
    List listArray[];

/**
 * **************************************************************************
 * EnterInParamPanel Constructors
 * ***************************************************************************
 */
    /**
     * Constructor to specify either we show an OK button on this panel or not.
     * This adds an ActionListener for the Reset button.
     */
    public EnterInParamPanel(QueryFileInfo fileInfo, boolean showOKbutton)
        throws Exception {
        this(fileInfo, showOKbutton, false);
    }

    public EnterInParamPanel(QueryFileInfo fileInfo, boolean showOKbutton,
        boolean showCancelButton) throws Exception {
        this.fileInfo = fileInfo;
        parameter = fileInfo.getInSet().getParameter();
        nParam = parameter.length;
        this.showOKbutton = showOKbutton;
        this.showCancelButton = showCancelButton;

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();

        // Fill panel with parameter names and components
        OurPanel panel = new OurPanel(gb);

        gc.weightx       = 1.0;
        gc.weighty       = 1.0;
        gc.anchor        = GridBagConstraints.WEST;
        gc.insets        = new Insets(5, 5, 5, 5);

        choiceArray      = new OurChoice[nParam];
        textArray        = new OurTextField[nParam];
        listArray        = new List[nParam];

        for (int i = 0; i < nParam; i++) { // loop thru the parameters
            gc.gridx     = 0;
            gc.fill      = GridBagConstraints.NONE;

            QueryInParam qparam = parameter[i];

            // This label component contains the prompt name for the parameter value
            Label paramNameLabel = new Label(qparam.getPromptName());

            gb.setConstraints(paramNameLabel, gc);
            panel.add(paramNameLabel);

            gc.gridx     = 1;
            gc.fill      = GridBagConstraints.HORIZONTAL;

            Component comp = null;

            if (qparam.getSelectionChoices() != null) {
                boolean isMultiSelection = qparam instanceof
                    QueryMultiValueInParam;
                Object compArrays[] = isMultiSelection ? listArray : choiceArray;

                comp = createComponent(isMultiSelection,
                    qparam.getSelectionChoices(),
                    compArrays, i);
            } else if (qparam.isMapToColumn()) {
                // mapped to a column in the datasource
                Vector v = new Vector();

                try {
                    v = QueryParser.getDistinctValues(fileInfo,
                        qparam.getTableName(),
                        qparam.getColumnName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // the field is mapped to a column but no actual value was
                // retrieved. This is an error condition since the
                // field has to be a parameter already which means a value
                // has to exist in the column.
                if (v == null || (v.size() == 0)) {
                    throw new Exception();
                }

                boolean isMultiSelection = qparam instanceof
                    QueryMultiValueInParam;
                Object compArrays[] = isMultiSelection ? listArray : choiceArray;

                comp = createComponent(isMultiSelection, v, compArrays, i);
            } else {
                // not mapped to a column in the datasource
                textArray[i] = new OurTextField("To be filled in", 20);
                comp = textArray[i];
            }
            gb.setConstraints(comp, gc);
            panel.add(comp);
        }

        resetPanel(); // reset those components with default values first

        add("North", panel);

        // Fill panel with the resetButton: resets the components to their default values
        OurPanel bottom = new OurPanel(new FlowLayout(FlowLayout.RIGHT));

        bottom.add(resetButton = new OurButton("Reset"));
        resetButton.addActionListener(this);

        // the OK button is optional
        if (showOKbutton) {
            bottom.add(okButton = new OurButton("OK"));
            okButton.addActionListener(this);
        }

        // the Cancel button is optional
        if (showCancelButton) {
            bottom.add(cancelButton = new OurButton("Cancel"));
            cancelButton.addActionListener(this);
        }

        add("South", bottom);
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();

        return new Dimension(Math.max(200, size.width),
            Math.max(90, size.height + 30));
    }

/**
 * **************************************************************************
 * EnterInParamPanel methods
 * ***************************************************************************
 */
    /**
     * Register an event listener for this panel
     */
    public synchronized void addActionListener(ActionListener l) {
        listener = AWTEventMulticaster.add(listener, l);
    }

    /**
     * Remove the event listener
     */
    public synchronized void removeActionListener(ActionListener l) {
        listener = AWTEventMulticaster.remove(listener, l);
    }

    /**
     * Returns the parameters of the query
     */
    public QueryInParam[] getInParamValue() {
        return parameter;
    }

    /**
     * Pass on the event to this components listener. If
     * the Reset button was chosen then reset the Panel. If the OK button was
     * chosen and all values are valid then pass on this event to the listener.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == resetButton) {
            resetPanel();
        } else if (source == okButton) {
            if (areAllValid()) {
                fireEvent(this, 0, e.getActionCommand());
            } else {
                showError();
            }
        } else if (source == cancelButton) {
            fireEvent(this, 0, e.getActionCommand());
        }
    }

    /**
     * Set this panel and its subcomponents to enabled
     */
    public void setEnabled(boolean state) {
        resetButton.setEnabled(state);

        // only enable if the Ok button is available
        if (okButton != null) {
            okButton.setEnabled(state);
        }

        // only enable if the Cancel button is available
        if (cancelButton != null) {
            cancelButton.setEnabled(state);
        }

        // set the cursors if not enabled to make it obvious that the
        // user should wait for something to happen
        if (state) {
            setCursor(Cursor.getDefaultCursor());
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public QueryInParam[] getQueryInParam() {
        if (areAllValid()) {
            return parameter;
        } else {
            showError();

            return null;
        }
    }

/**
 * **************************************************************************
 * EnterInParamPanel private methods
 * ***************************************************************************
 */
    /**
     * This method resets all the default values of the parameters shown in
     * these components.
     */
    private void resetPanel() {
        for (int i = 0; i < nParam; i++) { // reset parameter values one by one
            QueryInParam qp = parameter[i];

            if (qp.isMapToColumn() || (qp.getSelectionChoices() != null)) {
                if (qp instanceof QueryMultiValueInParam) {
                    String defaultValue = qp.getDefaultValue() == null ? "" : qp.getDefaultValue().toString();

                    for (int j = 0; j < listArray[i].getItemCount(); j++) {
                        if (defaultValue.equals(listArray[i].getItem(j))) {
                            listArray[i].select(j);
                            listArray[i].makeVisible(j);
                        } else {
                            listArray[i].deselect(j);
                        }
                    }
                } else {
                    String defaultValue = qp.getDefaultValue() == null ? "" : qp.getDefaultValue().toString();

                    for (int j = 0; j < choiceArray[i].getItemCount(); j++) {
                        if (defaultValue.equals(choiceArray[i].getItem(j))) {
                            choiceArray[i].select(j);
                        }
                    }
                }
            } else { // not mapped to a column in the datasource
                Object defaultValue = qp.getDefaultValue();

                if ((defaultValue != null) &&
                        !defaultValue.toString().equals("")) {
                    textArray[i].setText(defaultValue.toString());
                } else {
                    textArray[i].setText("To be filled in");
                }
            }

            // No actual value is set yet
            qp.setValue(null);

            if (qp instanceof QueryMultiValueInParam) {
                ((QueryMultiValueInParam) qp).setValues(null);
            }
        }
    }

    /**
     * This function validates the values in the parameters and returns if
     * valid (true) or not
     */
    private boolean areAllValid() {
        boolean allValid = true;

        // check & set values
        for (int i = 0; i < nParam; i++) {
            if (!makeQueryInParam(i)) {
                allValid = false;
            }
        }

        return allValid;
    }

    /**
     * This function takes specified parameter component values retrieved from
     * the user prompts and sets them as parameters of the SQL query that
     * can be executed. It also validates the values. It looks if we support
     * this parameter type and if the value fits the datatype.
     */
    private boolean makeQueryInParam(int i) {
        QueryInParam qp = parameter[i];

        String qvalue[] = new String[1];
        boolean multiValue = false;

        if (qp.isMapToColumn() || (qp.getSelectionChoices() != null)) {
            if (qp instanceof QueryMultiValueInParam) {
                multiValue = true;
                qvalue = listArray[i].getSelectedItems();
            } else {
                if (choiceArray[i].getSelectedIndex() >= 0) {
                    qvalue[0] = choiceArray[i].getItem(choiceArray[i]
                        .getSelectedIndex());
                } else {
                    qvalue[0] = null;
                }
            }
        } else { // not mapped to a column in the datasource
            qvalue[0] = textArray[i].getText();

            if (qp instanceof QueryMultiValueInParam) {
                multiValue = true;
                qvalue = readMultiValues(qvalue[0]);
            }
        }

        Vector v = new Vector();

        try {
            for (int j = 0; j < qvalue.length; j++) {
                v.addElement(DataType.createObject(qvalue[j],
                        DataType.mapType(qp.getSqlType())));
            }
        } catch (Exception ex) {
            if (multiValue) {
                ((QueryMultiValueInParam) qp).setValues(null);
            } else {
                qp.setValue(null);
            }

            return false;
        }

        if (multiValue) {
            if (v.size() == 0) {
                v = null;
            }

            ((QueryMultiValueInParam) qp).setValues(v);
        } else {
            // Set the result valued into parameters to be returned
            qp.setValue(v.elementAt(0));
        }

        return true;
    }

    /**
     * If during validation, some fields are not valid, this function will be
     * called to tell the user (Alert) which fields are causing the problem.
     */
    private void showError() {
        String problemString = "";

        for (int i = 0; i < nParam; i++) {
            QueryInParam qp = parameter[i];

            if (qp.getValue() == null) {
                problemString += "Type of " + qp.getPromptName() +
                    " should be " +
                    DataType.getTypeName(qp.getSqlType()) + " \n" + "   ";
            }
        }

        OurMessageDialog.showError(this, true,
            "Parameter value doesn't match " +
            "its data type: \n \n" + "   " + problemString);
    }

    protected final void fireEvent(Component source, int id, String command) {
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(source, id, command));
        }
    }

    /**
     * Splits the text of a field up into separate items.
     */
    private String[] readMultiValues(String items) {
        if (items == null) {
            return null;
        }

        try {
            Vector v = new Vector();
            StreamTokenizer st = new StreamTokenizer(new StringReader(items));
            int type = st.nextToken();

            while (type != StreamTokenizer.TT_EOF) {
                if (type == StreamTokenizer.TT_NUMBER) {
                    v.addElement(st.nval + "");
                } else if (st.sval != null) {
                    v.addElement(st.sval);
                }

                type = st.nextToken();
            }

            if (v.size() == 0) {
                return null;
            } else {
                String ret[] = new String[v.size()];

                for (int i = 0; i < ret.length; i++) {
                    ret[i] = (String) v.elementAt(i);
                }

                return ret;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    private Component createComponent(boolean isMultiSelection, Vector choices,
        Object arrays[], int index) {
        if (isMultiSelection) {
            List newList = new List(5, true /* multi select? */);

            if (choices != null) {
                for (int j = 0; j < choices.size(); j++) {
                    if (choices.elementAt(j) != null) {
                        newList.add(choices.elementAt(j).toString());
                    }
                }
            }

            arrays[index] = newList;

            return newList;
        } else {
            OurChoice newChoice = new OurChoice();

            if (choices != null) {
                for (int j = 0; j < choices.size(); j++) {
                    if (choices.elementAt(j) != null) {
                        newChoice.add(choices.elementAt(j).toString());
                    }
                }
            }

            arrays[index] = newChoice;

            return newChoice;
        }
    }
}
