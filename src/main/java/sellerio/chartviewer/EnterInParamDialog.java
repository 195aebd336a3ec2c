package sellerio.chartviewer;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import sellerio.common.paramquery.IEnterInParamDialog;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.paramquery.QueryInParam;

/**
 * Dialog for enterring In Parameters
 * 
 */
public class EnterInParamDialog extends OurDialog implements
    java.awt.event.ActionListener, WindowListener, IEnterInParamDialog
{

  private transient java.awt.event.ActionListener listener;
  EnterInParamPanel enterPanel;
  boolean showCancelButton;
  boolean isCancelled = false;

  public EnterInParamDialog(Object o, QueryFileInfo info, boolean show)
  {
    super(o, "Enter Dialog", true);
    setBackground(Color.lightGray);

    if (info.getInParam().length > 1)
      setBorder("Please enter values");
    else
      setBorder("Please enter value");
    showCancelButton = show;
    addWindowListener(this);
    
    try
    {
      // pass true so that the OK button is shown.
      enterPanel = new EnterInParamPanel(info, true, show);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }

    enterPanel.addActionListener(this);
    add("Center", enterPanel);

    Dimension scrDim = getToolkit().getScreenSize();
    this.pack();

    int w = this.getSize().width;
    int h = this.getSize().height;

    setBounds((scrDim.width - w) / 2, (scrDim.height - h) / 2, w, h);
  }

  public void actionPerformed(java.awt.event.ActionEvent ae)
  {
    if (ae.getActionCommand().equals("OK"))
    {
      this.setVisible(false);
      this.dispose();
      fireEvent(this, 0, ae
          .getActionCommand());
    }
    else if (ae.getActionCommand().equals("Cancel"))
    {
      isCancelled = true;
      this.setVisible(false);
      this.dispose();
    }
  }

  /**
   * If the cancel button is pressed or the window is closed,
   * this method should return true when called
   * 
   *@return boolean <code>true</code> if cancelled.  <code>false</code> otherwise.   
   */
  public boolean isCancelled()
  {
    return isCancelled;
  }

  public QueryInParam[] getInParamValue()
  {
    return enterPanel.getInParamValue();
  }

  /**
   * Adds the specified action listener to receive action events from this dialog.
   * If listener is null, no exception is thrown and no action is performed.
   * 
   * @param listener
   *          the action listener.
   * @see removeActionListener
   */
  public synchronized void addActionListener(
      java.awt.event.ActionListener listener)
  {
    this.listener = AWTEventMulticaster.add(this.listener, listener);
  }

  /**
   * Removes the specified action listener so it no longer receives action
   * events from this dialog. If listener is null, no exception is thrown and no action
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

  /**
   * Fires an event to all registered listeners.
   */
  protected final void fireEvent(java.awt.Component s, int id, String c)
  {
    if (listener != null)
      listener.actionPerformed(new java.awt.event.ActionEvent(s, id, c));
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowClosing(WindowEvent e)
  {
    if (showCancelButton)
    {
        isCancelled = true;
        this.setVisible(false);
        this.dispose();
    }
  }

  public void windowDeactivated(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowOpened(WindowEvent e)
  {
  }

  public void itemStateChanged(ItemEvent e)
  {
  }
}
