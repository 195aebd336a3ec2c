/*
 * Builds a form with one row per query input parameter, a prompt label and either a choice of the
 * column's distinct values or a text field, plus Reset and optional OK and Cancel buttons. The
 * shared parameter array is both model and result: resetPanel restores defaults and clears each
 * value, and validation converts each input to the parameter's SQL type and stores it with
 * setValue, leaving null where conversion fails. OK forwards its action event to listeners only
 * when every input converts, otherwise an error dialog lists the failing prompts; Cancel is
 * forwarded without any check.
 */
package sellerio.chartviewer;

import java.awt.AWTEventMulticaster;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.util.Vector;

import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.paramquery.QueryInParam;
import sellerio.common.paramquery.QueryParser;
import sellerio.common.util.internal.DataType;

public class EnterInParamPanel extends OurPanel implements
    java.awt.event.ActionListener
{

  QueryFileInfo fileInfo;
  QueryInParam[] parameter;
  int nParam;
  boolean showOKbutton;
  boolean showCancelButton;
  private transient java.awt.event.ActionListener listener;

  OurButton resetButton;
  OurButton okButton;
  OurButton cancelButton;

  /**
   * Parallel to parameter: at each index exactly one of the two arrays is filled, chosen by
   * isMapToColumn, and the other stays null.
   */
  OurChoice[] choiceArray;
  OurTextField[] textArray;

  /**
   * @param showOKButton
   *          pass false if you wish to implement your own OK button
   */
  public EnterInParamPanel(QueryFileInfo info, boolean showOKButton)
  {
    this(info, showOKButton, false);
  }

  /**
   * @param showOKButton
   *          pass false if you wish to implement your own OK button
   * @param showCancel
   */
  public EnterInParamPanel(QueryFileInfo info, boolean showOKButton,
      boolean showCancel)
  {
    super();
    fileInfo = info;
    parameter = fileInfo.getInSet().getParameter();
    nParam = parameter.length;
    showOKbutton = showOKButton;
    showCancelButton = showCancel;

    // Two columns per row, label then input, with 10-pixel gaps.
    OurPanel centerPanel = new OurPanel(new GridLayout(nParam, 2, 10, 10));
    choiceArray = new OurChoice[nParam];
    textArray = new OurTextField[nParam];

    for (int i = 0; i < nParam; i++)
    {
      QueryInParam inParam = parameter[i];
      centerPanel.add(new Label(inParam.getPromptName()));
      if (inParam.isMapToColumn())
      {
        Vector str = QueryParser.getDistinctValues(fileInfo, inParam
            .getTableName(), inParam.getColumnName());
        choiceArray[i] = new OurChoice();
        for (int j = 0; j < str.size(); j++)
          choiceArray[i].add(str.elementAt(j).toString());

        centerPanel.add(choiceArray[i]);
      }
      else
      {
        textArray[i] = new OurTextField("To be filled in", 20);
        centerPanel.add(textArray[i]);
      }
    }
    // Applies defaults before the panel is shown and clears any value already held by the
    // parameters.
    resetPanel();
    this.add("North", centerPanel);

    OurPanel southPanel = new OurPanel(new FlowLayout(FlowLayout.RIGHT));
    resetButton = new OurButton("Reset");
    southPanel.add(resetButton);
    resetButton.addActionListener(this);

    if (showOKButton)
    {
      okButton = new OurButton("OK");
      southPanel.add(okButton);
      okButton.addActionListener(this);
    }

    if (showCancelButton)
    {
      cancelButton = new OurButton("Cancel");
      southPanel.add(cancelButton);
      cancelButton.addActionListener(this);
    }
    this.add("South", southPanel);
  }

  /**
   * Pads the layout's height by 30 and enforces at least 200 by 90; e.g. a 150 by 40 layout gives
   * 200 by 90.
   */
  public Dimension getPreferredSize()
  {
    Dimension superSize = super.getPreferredSize();
    return new Dimension(Math.max(200, superSize.width), Math.max(90,
        superSize.height + 30));
  }

  public synchronized void addActionListener(
      java.awt.event.ActionListener listener)
  {
    this.listener = AWTEventMulticaster.add(this.listener, listener);
  }

  /**
   * Removes the specified action listener so it no longer receives action
   * events from this panel. If listener is null, no exception is thrown and no action
   * is performed.
   * 
   * @param listener
   *          the action listener.
   * @see addActionListener
   */
  public synchronized void removeActionListener(
      java.awt.event.ActionListener listener)
  {
    this.listener = AWTEventMulticaster.remove(this.listener, listener);
  }

  public QueryInParam[] getInParamValue()
  {
    return parameter;
  }

  /**
   * Buttons are told apart by source; the forwarded command is the button's, which defaults to its
   * label, so listeners see "OK" or "Cancel" with this panel as source.
   */
  public void actionPerformed(ActionEvent ae)
  {
    Object o = ae.getSource();

    if (o == resetButton)
    {
      resetPanel();
    }
    else if (o == okButton)
    {
      if (areAllValid())
        fireEvent(this, 0, ae.getActionCommand());
      else
      {
        showError();
      }
    }
    else if (o == cancelButton)
    {
      fireEvent(this, 0, ae.getActionCommand());
    }
  }

  /**
   * @see java.awt.Component#setEnabled(boolean)
   */
  public void setEnabled(boolean isEnabled)
  {
    // Only the buttons are toggled, the inputs are left as they are, and a wait cursor shows while
    // disabled.
    resetButton.setEnabled(isEnabled);
    if (okButton != null)
      okButton.setEnabled(isEnabled);
    if (cancelButton != null)
      cancelButton.setEnabled(isEnabled);
    if (isEnabled)
      setCursor(Cursor.getDefaultCursor());
    else
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  /**
   * @return inparams if they match their types, null if not. (Value of
   *         QueryInParam will be set correctly)
   */
  public QueryInParam[] getQueryInParam()
  {
    // Same check as the OK button, for callers that supply their own button.
    if (areAllValid())
    {
      return parameter;
    }
    else
    {
      showError();
      return null;
    }
  }

  /**
   * Restores the default inputs; each QueryInParam's value is cleared.
   */
  private void resetPanel()
  {
    for (int i = 0; i < nParam; i++)
    {
      QueryInParam inParam = parameter[i];
      if (inParam.isMapToColumn())
      {
        // A null default is matched as the empty string; if no item matches, the current selection
        // is kept.
        String strDefaultVal = inParam.getDefaultValue() == null ? "" : inParam.getDefaultValue().toString();
        for (int j = 0; j < choiceArray[i].getItemCount(); j++)
        {
          if (strDefaultVal.equals(choiceArray[i].getItem(j)))
            choiceArray[i].select(j);
        }
      }
      else
      {
        Object obj = inParam.getDefaultValue();
        if (obj == null || obj.toString().equals(""))
          textArray[i].setText("To be filled in");
        else
          textArray[i].setText(obj.toString());
      }
      // Clears the value so one from an earlier validation does not survive the reset.
      inParam.setValue(null);
    }
  }

  private boolean areAllValid()
  {
    boolean result = true;
    // Converts every parameter without stopping at the first failure, so each value is current
    // when showError looks for nulls.
    for (int i = 0; i < nParam; i++)
    {
      if (!makeQueryInParam(i))
        result = false;
    }
    return result;
  }

  private boolean makeQueryInParam(int i)
  {
    QueryInParam inParam = parameter[i];
    String strInput;

    Object newValue;
    if (inParam.isMapToColumn())
      strInput = choiceArray[i].getItem(choiceArray[i].getSelectedIndex());
    else
      strInput = textArray[i].getText();
    try
    {
      // Any exception from conversion counts as a type mismatch.
      newValue = DataType.createObject(strInput, DataType.mapType(inParam
          .getSqlType()));
    }
    catch (Exception e)
    {
      inParam.setValue(null);
      return false;
    }
    inParam.setValue(newValue);
    return true;
  }

  private void showError()
  {
    String errorMessage = "";
    for (int i = 0; i < nParam; i++)
    {
      QueryInParam inParam = parameter[i];
      // A null value marks a parameter whose input failed to convert in the last validation.
      if (inParam.getValue() == null)
      {
        errorMessage += "Type of " + inParam.getPromptName() + " should be "
            + DataType.getTypeName(inParam.getSqlType()) + " \n   ";
      }
    }
    OurMessageDialog.showError(this, true,
        "Parameter value doesn't match its data type: \n \n   "
            + errorMessage);
  }

  /**
   * Fires an event to all registered listeners.
   */
  protected final void fireEvent(java.awt.Component s, int id, String c)
  {
    // The multicaster chains all registered listeners, so this one call reaches each of them.
    if (listener != null)
      listener.actionPerformed(new java.awt.event.ActionEvent(s, id, c));
  }
}
