/*
 * Builds an AWT form that collects values for a query's in-parameters and, through the report
 * constructor, the report's formula parameters, then writes the typed values back onto those
 * parameter objects. Each parameter gets a label and one control: a multi-select List or single
 * Choice when it has selection choices or maps to a column, otherwise a text field. Controls are
 * kept in arrays indexed like the parameter arrays, so resetPanel, areAllValid and the two make
 * methods read control i for parameter i. Reset restores defaults; OK runs areAllValid and then
 * either notifies the registered listeners or shows a type error; Cancel resets, re-parses the
 * defaults and notifies.
 */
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

import sellerio.chart.Chart;
import sellerio.common.util.internal.DataType;
import sellerio.reportdesigner.report.Parameter;
import sellerio.reportdesigner.report.Report;
import sellerio.reportdesigner.util.internal.FormatUtil;

/**
 * <b>EnterParamPanel:</b><br>
 * UI when getting InParameters for data queries.
 */

public class EnterParamPanel extends OurPanel implements ActionListener
{
    QueryFileInfo fileInfo;
    Vector formulaParams;
	/**
	 * Stays null when no QueryFileInfo is given, and nParam then stays 0, so every in-parameter
	 * loop is skipped; mParam counts formula parameters and is only set by the report constructor.
	 */
	QueryInParam[] parameter;
	int nParam,mParam;
	boolean showOKbutton, showCancelButton;
	Report report;
	
	// true when built for a report, false when built for a chart
	boolean forReport=true;
    boolean queryParamHasChanged; // true if param value changed during areAllValid()
	Chart chart;
   
	/**
	 * Chain of listeners built with AWTEventMulticaster; null until the first listener is added.
	 */
	private transient ActionListener listener;

	OurButton okButton, resetButton, cancelButton;
	/**
	 * Parallel to parameter (and the 2 arrays to formulaParams): at index i only the array
	 * matching that parameter's control kind holds a component, the others stay null there.
	 */
	OurChoice[] choiceArray, choiceArray2; 
	OurTextField[]  textArray, textArray2;
	List[] listArray; //for multiple-selection

	public EnterParamPanel(Report report, QueryFileInfo fileInfo, Vector parameters, boolean ok){
		// Delegates with no Cancel button.
		this(report, fileInfo, parameters, ok, false);
	}
	
/**
 * For Query.
 * @param fileInfo may be null.
 */
	public EnterParamPanel(Report report, QueryFileInfo fileInfo, Vector parameters, boolean ok, boolean cancel){

        this.report=report;
        this.fileInfo=fileInfo;
        this.formulaParams=parameters;
		showOKbutton=ok;
		showCancelButton=cancel;
		forReport = true;
        // Without fileInfo only formula parameter rows are built; parameters itself must be
        // non-null because its size is read below.
        if(fileInfo!=null)
        {
			parameter = fileInfo.getInSet().getParameter();
			nParam = parameter.length;
        }
        mParam = parameters.size();
		
		GridBagLayout gb= new GridBagLayout();
		GridBagConstraints c= new GridBagConstraints();
		OurPanel panel= new OurPanel(gb);
		c.weightx = 1.0;
        c.weighty = 1.0;
        c.anchor=GridBagConstraints.WEST;
        c.insets=new Insets(5,5,5,5);
		
		//Build a list of choices or text boxes for in parameters, using PromptName (1st column)
		// as label, and InParam SelectionChoices or distincts as available choice values
		choiceArray=new OurChoice[nParam];
		textArray=new OurTextField[nParam];
		listArray=new List[nParam];
		for(int i=0;i<nParam;i++){
			c.gridx=0;
			c.fill=GridBagConstraints.NONE;

		//add the prompt names
			Label label=new Label(parameter[i].getPromptName());
            gb.setConstraints(label,c);
            panel.add(label);
			c.gridx=1;
			c.fill = GridBagConstraints.HORIZONTAL;
			Component object = null;
			
			//check if SelectionChoices are available for this parameter
			if(parameter[i].getSelectionChoices() != null)
			{	
				boolean isMultiValue = ( parameter[i] instanceof QueryMultiValueInParam );
				// createComponent stores the new control into whichever array is passed here at
				// index i, which is where resetPanel and makeQueryInParam later look for it.
				Component[] values = isMultiValue ? listArray : (Component[])choiceArray;
				object = createComponent(isMultiValue, parameter[i].getSelectionChoices(), values, i);			
			}
			// if not, check if this is set to map-to-a-column, 
			// if yes we query the distinct values of that column
			else if(parameter[i].isMapToColumn())
			{
				Vector choices = new Vector();
				try 
				{
					// If the distinct-value lookup throws, the stack trace is printed and choices
					// stays empty, so the control is shown with no items.
					choices = QueryParser.getDistinctValues(fileInfo, parameter[i].getTableName(), parameter[i].getColumnName()); 
				}
				catch(Exception e) { e.printStackTrace(); }

				boolean isMultiValue = ( parameter[i] instanceof QueryMultiValueInParam );
				Component[] values = (Component[]) (isMultiValue ? listArray : choiceArray);
				object = createComponent(isMultiValue, choices, values, i);
			}
			// if no, use text boxes
			else
			{
				// The placeholder text stays in the field until edited, and makeQueryInParam
				// parses whatever text is there, placeholder included.
				textArray[i]= new OurTextField("To be filled in",20); 
				object = textArray[i];
			}
			gb.setConstraints(object,c);
			panel.add(object);
		}

		choiceArray2=new OurChoice[mParam];
		textArray2=new OurTextField[mParam];
		for(int i=0;i<mParam;i++){
			Parameter param= (Parameter)parameters.elementAt(i);
			c.gridx=0;
			c.fill=GridBagConstraints.NONE;
		//add the prompt name as labels
			Label label=new Label(param.getPromptText());
            gb.setConstraints(label,c);
            panel.add(label);
			c.gridx=1;
			c.fill = GridBagConstraints.HORIZONTAL;
		//if map-to-a-column, create a list of choices using the distincts
			if (param.isMapToColumn())
			{
                // Distinct values come from the report's column data at the mapped column index
                // and are formatted with FormatUtil so the item text can be matched against
                // formatDefaultValue().
                Vector choices = report.colData[param.getMapColIdx()].getDistinctValue();
				choiceArray2[i]=new OurChoice();
				for(int j=0;j<choices.size();j++)
					choiceArray2[i].add(FormatUtil.formatValue(choices.elementAt(j)));
				choiceArray2[i].select(param.formatDefaultValue());
				gb.setConstraints(choiceArray2[i],c);
				panel.add(choiceArray2[i]);
			}
			else
			{
			//if not map-to-a-column, we use text boxes
				textArray2[i]=new OurTextField(param.formatDefaultValue(),20);
				gb.setConstraints(textArray2[i],c);
				panel.add(textArray2[i]);
			}
		}

		// Runs only after every control exists, since it writes defaults into all of them and
		// clears each parameter's current value.
		resetPanel();
		// The "Center"/"South" constraints rely on the BorderLayout that OurPanel's no-arg
		// constructor installs on this panel.
		add("Center", new OurScrollPane(panel, OurScrollPane.AS_NEEDED));
		OurPanel p=new OurPanel(new FlowLayout(FlowLayout.RIGHT));
		// The Reset button is always created; OK and Cancel may stay null, which actionPerformed
		// tolerates because a null button never equals an event source.
		p.add(resetButton=new OurButton("Reset"));
		resetButton.addActionListener(this);
		if(showOKbutton){
			p.add(okButton=new OurButton("OK"));
			okButton.addActionListener(this);
		}
		if(showCancelButton){
			p.add(cancelButton=new OurButton("Cancel"));
			cancelButton.addActionListener(this);
		}
		add("South",p);
	}


	/**
	 * For Chart.
	 * @param fileInfo may be null.
	 */
		public EnterParamPanel(Chart chart, QueryFileInfo fileInfo, boolean ok, boolean cancel){

			// Same row building as the report constructor minus formula parameters: formulaParams
			// stays null and mParam 0, so resetPanel and areAllValid skip that loop, and forReport
			// false keeps makeQueryInParam away from the null report.
			this.chart=chart;
			this.fileInfo=fileInfo;
			showOKbutton=ok;
			showCancelButton=cancel;
			forReport = false;
			if(fileInfo!=null)
			{
				parameter = fileInfo.getInSet().getParameter();
				nParam = parameter.length;
			}

			GridBagLayout gb= new GridBagLayout();
			GridBagConstraints c= new GridBagConstraints();
			OurPanel panel= new OurPanel(gb);
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.anchor=GridBagConstraints.WEST;
			c.insets=new Insets(5,5,5,5);
			
			//Build a list of choices or text boxes for in parameters, using PromptName (1st column)
			// as label, and InParam SelectionChoices or distincts as available choice values
			choiceArray=new OurChoice[nParam];
			textArray=new OurTextField[nParam];
			listArray=new List[nParam];
			for(int i=0;i<nParam;i++){
				c.gridx=0;
				c.fill=GridBagConstraints.NONE;

			//add the prompt names
				Label label=new Label(parameter[i].getPromptName());
	            gb.setConstraints(label,c);
	            panel.add(label);
				c.gridx=1;
				c.fill = GridBagConstraints.HORIZONTAL;
				Component object = null;
				
				//check if SelectionChoices are available for this parameter
				if(parameter[i].getSelectionChoices() != null)
				{	
					boolean isMultiValue = ( parameter[i] instanceof QueryMultiValueInParam );
					Component[] values = isMultiValue ? listArray : (Component[])choiceArray;
					object = createComponent(isMultiValue, parameter[i].getSelectionChoices(), values, i);			
				}
				// if not, check if this is set to map-to-a-column, 
				// if yes we query the distinct values of that column
				else if(parameter[i].isMapToColumn())
				{
					Vector choices = new Vector();
					try 
					{
						choices = QueryParser.getDistinctValues(fileInfo, parameter[i].getTableName(), parameter[i].getColumnName()); 
					}
					catch(Exception e) { e.printStackTrace(); }

					boolean isMultiValue = ( parameter[i] instanceof QueryMultiValueInParam );
					Component[] values = (Component[]) (isMultiValue ? listArray : choiceArray);
					object = createComponent(isMultiValue, choices, values, i);
				}
				// if no, use text boxes
				else
				{
					textArray[i]= new OurTextField("To be filled in",20); 
					object = textArray[i];
				}
				gb.setConstraints(object,c);
				panel.add(object);
			}

			resetPanel();
			add("Center", new OurScrollPane(panel, OurScrollPane.AS_NEEDED));
			OurPanel p=new OurPanel(new FlowLayout(FlowLayout.RIGHT));
			p.add(resetButton=new OurButton("Reset"));
			resetButton.addActionListener(this);
			if(showOKbutton){
				p.add(okButton=new OurButton("OK"));
				okButton.addActionListener(this);
			}
			if(showCancelButton){
				p.add(cancelButton=new OurButton("Cancel"));
				cancelButton.addActionListener(this);
			}
			add("South",p);
		}
	
	public java.awt.Dimension getPreferredSize() {
		java.awt.Dimension sX= super.getPreferredSize();
		// Enforces a minimum of 200 by 90 and adds 30 pixels of height; a natural size of 150 by
		// 100 becomes 200 by 130.
		return new java.awt.Dimension (Math.max(200,sX.width), Math.max(90,sX.height+30));
	}

	public synchronized void addActionListener(ActionListener l) {
		listener=AWTEventMulticaster.add(listener,l);
	}
	public synchronized void removeActionListener(ActionListener l) {
		listener=AWTEventMulticaster.remove(listener,l);
	}
	/**
	 * Returns the parameter array as last written, without validating; right after a reset every
	 * value in it is null.
	 */
	public QueryInParam[] getInParamValue(){
		
		return parameter;
	}

	/**
	 * Listeners get id 0 and the button's action command, which defaults to its label, so they
	 * tell OK from Cancel by that string.
	 */
	public void actionPerformed(ActionEvent e) {

		Object source = e.getSource();
		if(source == resetButton){
			resetPanel();
		}
		else if (source == okButton){
			if(areAllValid())
				fireEvent(this, 0, e.getActionCommand());
			else
				showError();
		}
		else if (source == cancelButton){
			// Defaults are restored and then parsed again so the parameters hold values derived
			// from their defaults, not the nulls resetPanel leaves, before listeners are told.
			resetPanel();
			areAllValid();
			fireEvent(this, 0, e.getActionCommand());
		}
	}
	
	/**
	 * Only the buttons and the cursor change, a wait cursor while disabled; the parameter controls
	 * themselves stay enabled.
	 */
	public void setEnabled(boolean enabled) {
		resetButton.setEnabled(enabled);
		if(okButton!=null)
			okButton.setEnabled(enabled);
		if(cancelButton!=null)
			cancelButton.setEnabled(enabled);
		if(enabled)
			this.setCursor(java.awt.Cursor.getDefaultCursor());
		else
			this.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
	}
	
	/**
	 * Returns null after showing the error dialog when any in-parameter fails to convert.
	 */
	public QueryInParam[] getQueryInParam(){
		if(areAllValid())
			return parameter;
		else{
			showError();
			return null;
		}
	}
	
	
	// put every parameter's default back into its control and clear the
	// parameter's current value
	void resetPanel(){
		for(int i=0;i<nParam;i++){
			QueryInParam param=parameter[i];
			if(param.isMapToColumn() || param.getSelectionChoices() != null)
			{
				if(param instanceof QueryMultiValueInParam){
					// Only an item whose text equals the default's string form is selected and
					// every other item is deselected; a null default becomes "", which matches
					// only an empty item.
					String str = param.getDefaultValue() == null ? "" : param.getDefaultValue().toString();
					for(int j=0; j < listArray[i].getItemCount(); j++) {
						if(str.equals(listArray[i].getItem(j))) {
							listArray[i].select(j);
							listArray[i].makeVisible(j);
						}
						else
							listArray[i].deselect(j);
					}
				}
				else{
					String str=param.getDefaultValue() == null ? "" : param.getDefaultValue().toString();
					// When no item matches the default, the Choice keeps whatever it had selected
					// before.
					for(int j = 0; j < choiceArray[i].getItemCount();j++) {
						if(str.equals(choiceArray[i].getItem(j)))
							choiceArray[i].select(j);
					}
				}
			}
			else{
				Object o = param.getDefaultValue();
				if(o== null || o.toString().equals(""))
					textArray[i].setText("To be filled in");
				else
					textArray[i].setText(o.toString());
			}

			// With the stored value cleared, the next makeQueryInParam sees a null value and
			// treats the parameter as changed.
			param.setValue(null);
			if(param instanceof QueryMultiValueInParam)
				((QueryMultiValueInParam)param).setValues(null);
		}

		for(int i=0;i<mParam;i++){
			Parameter param = (Parameter)formulaParams.elementAt(i);
			if(param.isMapToColumn()){
				String str=param.formatDefaultValue();
				for(int j = 0; j < choiceArray2[i].getItemCount();j++) {
					if(str.equals(choiceArray2[i].getItem(j)))
						choiceArray2[i].select(j);
				}
			}
			else
				textArray2[i].setText(param.formatDefaultValue());
			param.setValue(null);
		}
	}
	/**
	 * Converts every parameter without stopping at the first failure, so each one is either
	 * updated or cleared; makeFormulaParam always returns true, so only in-parameters can make
	 * this false.
	 */
	boolean areAllValid(){
		boolean okStatus=true;
		for(int i=0;i<nParam;i++) {
			if(!makeQueryInParam(i))
				okStatus=false;
		}
		for(int i=0;i<mParam;i++) {
			if(!makeFormulaParam(i))
				okStatus=false;
		}
		return okStatus;
	}
	
	private boolean makeFormulaParam(int i){
		Parameter param = (Parameter)formulaParams.elementAt(i);
		String temp;
		if(param.isMapToColumn()){	
			// An unselected Choice reports index -1.
			if(choiceArray2[i].getSelectedIndex()<0) //if no choice was made, use ""
				temp = "";
			else
				temp = choiceArray2[i].getItem(choiceArray2[i].getSelectedIndex());
		}
		else
			temp = textArray2[i].getText();
		
		// The parameter's makeDefaultValueFromText does the conversion; nothing here reports a
		// parse failure.
		Object value = param.makeDefaultValueFromText(temp);
		param.setValue(value);
		return true;
	}	
			
	private boolean makeQueryInParam(int i) {
		
		QueryInParam param= parameter[i];
		
		// One slot serves the single-value cases; the multi-value branches replace the array.
		String[] values = new String[1];
		
		boolean isMulti = false;
		
		if(param.isMapToColumn() || param.getSelectionChoices()!=null)
		{
			if(param instanceof QueryMultiValueInParam){
				isMulti = true;
				// getSelectedItems gives an empty array when nothing is selected, which ends up as
				// a null value list below.
				values = listArray[i].getSelectedItems();
			}
			else{
				if(choiceArray[i].getSelectedIndex()<0)
					values[0] = null;
				else
					values[0] = choiceArray[i].getItem(choiceArray[i].getSelectedIndex());
			}
		}
		else
		{
			values[0] = textArray[i].getText();
			if(param instanceof QueryMultiValueInParam){
				isMulti = true;
				// Text such as "red 'dark blue' 7" yields red, dark blue and 7.0; a null result
				// makes values.length throw inside the try below, so the parameter is cleared and
				// false returned.
				values = readMultiValues(values[0]);
			}
		}
		Vector vector = new Vector();
		try{
			for(int j=0;j<values.length;j++){
				// Each string is converted to the Java type mapped from the parameter's SQL type;
				// any exception clears the parameter and reports failure, which showError later
				// picks up.
				vector.addElement(DataType.createObject(values[j], DataType.mapType(param.getSqlType())));
			}
		}
		catch(Exception e){
			if (isMulti) 
				((QueryMultiValueInParam)param).setValues(null);
			else
				param.setValue(null);
			return false;
		}
		
		if(isMulti){
			// An empty list is stored as null, not as an empty Vector.
			if(vector.size() == 0)
				vector = null;
			QueryMultiValueInParam multiValueInParam = (QueryMultiValueInParam)param;
			// Vector.equals compares elements in order, so the same items in another order count
			// as a change.
			if((multiValueInParam.getValues() == null) || (!multiValueInParam.getValues().equals(vector))){
				queryParamHasChanged = true;
				multiValueInParam.setValues(vector);
				// The report's Parameter receives only the first element of the list, or null.
				Object value;
				if(vector == null)
					value = null;
				else
					value = vector.elementAt(0);
				// Assumes the report's query parameters are in the same order as the in-parameter
				// array, since index i is used for both.
				if (forReport) // the report holds the actual parameters; set the value on them as well
					((Parameter) report.getQueryParameters().elementAt(i)).setValue(value);
			}
		}
		else{
			if((param.getValue()==null) || (!param.getValue().equals(vector.elementAt(0)))){
				queryParamHasChanged = true;
				param.setValue(vector.elementAt(0));
				if (forReport) // the report holds the actual parameters; set the value on them as well
					((Parameter) report.getQueryParameters().elementAt(i)).setValue(vector.elementAt(0));
			}
		}
		return true;
	}
	
	/**
	 * Lists every in-parameter whose getValue() is null with the type name DataType gives for its
	 * SQL type; formula parameters never appear.
	 */
	private void showError() {
		
		String report="";
		QueryInParam p;
		for(int i=0;i<nParam;i++){
			p=parameter[i];
			if (p.getValue()==null)
				report+="Type of "+p.getPromptName()+" should be "+DataType.getTypeName(p.getSqlType())+" \n   ";
		}
		OurMessageDialog.showError(this, true, "Parameter value doesn't match its data type: \n \n   "+report);
	}

	protected final void fireEvent(java.awt.Component source, int id, String command) {
			// Does nothing when no listener is registered.
			if(listener != null) {
	      			ActionEvent e = new ActionEvent(source,id,command);
      				listener.actionPerformed(e);
			}
	}
	
    /**
     * Splits text with StreamTokenizer's default syntax: whitespace separates tokens, quoted
     * strings keep inner spaces, numbers come back as doubles such as "3.0", and ordinary
     * characters like commas have no sval and are skipped. Returns null for text with no tokens or
     * when tokenizing throws.
     */
    private String[] readMultiValues(String str)
    {
      if(str==null)
        return null;

      try
      {
          Vector values=new Vector();
          StreamTokenizer st=new StreamTokenizer(new StringReader(str));
          int token=st.nextToken();
          while(token != StreamTokenizer.TT_EOF){
              if(token==StreamTokenizer.TT_NUMBER)
                  values.addElement(st.nval+"");
              else if(st.sval!=null)
              {
                values.addElement(st.sval);
              }
              token=st.nextToken();
          }

          if(values.size()==0)
            return null;

          String[] result=new String[values.size()];
          for(int i=0; i<result.length; i++)
            result[i]=(String)values.elementAt(i);

          return result;

      }catch(Exception e)
      {
          return null;
      }

  }
  
  /**
   * A multi-value parameter gets a List showing 5 rows in multiple-selection mode, any other a
   * Choice; null entries are skipped and a null vector gives an empty control.
   */
  private Component createComponent(boolean isMultiValue, Vector values, Object[] vals, int i) 
  {		
    Component component;
  	if(isMultiValue)
    {
      List listitem = new List(5, true);
      if(values!=null)
        for(int j=0; j < values.size(); j++){
          if(values.elementAt(j)!=null)
            listitem.add(values.elementAt(j).toString());
        }
      component = listitem;
      vals[i]=component;
    }
    else
    {
      OurChoice choiceitem = new OurChoice();
      if(values!=null)
        for(int j=0; j < values.size(); j++){
          if(values.elementAt(j)!=null)
            choiceitem.add(values.elementAt(j).toString());
        }
      component = choiceitem;	
      vals[i]=component;
    }
  	return component;
  }
}
