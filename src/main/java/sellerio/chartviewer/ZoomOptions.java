/*
 * Builds an AWT panel for editing a chart's time-axis zoom: lower and upper bound spinners, a
 * scale value with a unit, a linear choice, and checkboxes that switch off either bound. The
 * constructor lays out only the spinners that fit the java.sql.Types code it is given (TIMESTAMP,
 * DATE or TIME). A caller loads the panel from the chart's PreprocInfo with extractPreprocInfo,
 * may check isValidScale, and then writes the edited values back with fillPreprocInfo. Unit codes
 * run from 0 for seconds to 6 for years, and the same codes are used by the choice list,
 * PreprocInfo and getStringScale.
 */
package sellerio.chartviewer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.PreprocInfo;
import sellerio.util.internal.DateTime;

/**
 * Listens to its own bound checkboxes so that ticking one greys out that bound's spinners at once,
 * and passes button clicks on through PanelAction.fireEvent.
 */
public class ZoomOptions extends PanelAction implements ItemListener 
{
    /**
     * Fields ending in 1 hold the lower bound and fields ending in 2 the upper bound; for DATE the
     * hour, minute and second spinners stay null, and for TIME the year, month and day spinners
     * stay null.
     */
    SpinBox             spinYear1= null;
    SpinBox			spinYear2= null;
    SpinBox             spinMonth1= null;
    SpinBox			spinMonth2= null;
    SpinBox             spinDay1= null;
    SpinBox			spinDay2= null;
    SpinBox             spinHour1= null; 
    SpinBox             spinHour2= null;
    SpinBox             spinMin1= null; 
    SpinBox             spinMin2= null;
    SpinBox             spinSec1= null;
    SpinBox             spinSec2= null;
    
    /**
     * rangePanel holds the spinner grid, southPanel the checkboxes and buttonPanel the action
     * buttons; labelPanel is created but never added to the layout.
     */
    OurPanel            rangePanel = null;
    OurPanel            buttonPanel=null;
    OurPanel            labelPanel=null;
    OurPanel            southPanel=null;
    
    /**
     * Created only when enableAggregate is true; it is shown in southPanel only when the panel is
     * not used for drill-down.
     */
    public OurCheckbox	enableZoom =null;
    
    public OurCheckbox  disableLowerBound = null;		
    public OurCheckbox  disableUpperBound = null;	
    public OurButton    aggregateButton = null;
    /**
     * True selects aggregation mode, which adds the Advanced button and the Enable Zooming
     * checkbox; false means plain zooming mode, in which fillPreprocInfo always changes the time
     * chart flag.
     */
    boolean             enableAggregate= false;
    
    public OurButton  	okButton;
    public OurButton    cancelButton;
	
    OurChoice         	unitChoice= null;
    OurTextField		scaleValue= null;
    /**
     * A java.sql.Types code; getRangeValue, setRangeValue and disableBound all branch on it to
     * decide which spinners exist.
     */
    private int       	categoryType = 0;
    OurChoice           linearChoice= null;
    /**
     * Set by cancelZoom and read only in fillPreprocInfo, where, outside aggregation mode, it
     * turns the time chart off and clears the bounds.
     */
    boolean             undoZoom= false;
    /**
     * When true the scale row is left out of the grid, and fillPreprocInfo writes a fixed interval
     * of 1 instead of reading the scale field.
     */
    boolean             isForDrillDown= false;
    boolean             isLinearEnabled= true;
	
    public ZoomOptions(String message, int type, boolean enableAggregate)
    {
        this(message, type, enableAggregate, false);
    }    
    
    /**
     * Defaults to showing the linear-scale row.
     */
    public ZoomOptions(String message, int type, boolean enableAggregate, boolean isForDrillDown)
    {
        this(message, type, enableAggregate, isForDrillDown, true);      
    }
    
    /**
     * The mode flags must be stored and the panels created before initializeDialog runs, because
     * it reads enableAggregate, isForDrillDown and isLinearEnabled and adds components to
     * buttonPanel and southPanel.
     */
    public ZoomOptions(String message, int type, boolean enableAggregate, boolean isForDrillDown, boolean isLinearEnabled)
    {
        rangePanel = new OurPanel();
        buttonPanel = new OurPanel();
        labelPanel = new OurPanel();
        southPanel= new OurPanel();
        categoryType=type;
        this.enableAggregate= enableAggregate;
        this.isForDrillDown= isForDrillDown;
        this.isLinearEnabled= isLinearEnabled;
        
        OurPanel centerPanel= new OurPanel();
        centerPanel.setLayout(new BorderLayout());
		
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        southPanel.setLayout(new FlowLayout());
        initializeDialog(type);
		
        centerPanel.add("Center", rangePanel);
        centerPanel.add("South", southPanel);
        setLayout(new BorderLayout());
        add("Center",centerPanel);
        add("South",buttonPanel);
    }    
	
    public int getCategoryType()
    {
        return categoryType;
    }
    
    /**
     * Compares the two bounds as epoch milliseconds; equal bounds pass, so a zero-width range is
     * accepted.
     */
    public boolean checkBounds()
    {
        Timestamp lowerTime = getRangeValue(0); 
        Timestamp upperTime = getRangeValue(1);   
		
        long lTime=lowerTime.getTime();
        long uTime=upperTime.getTime();
        if(lTime<=uTime)
            return true;
        else
            return false;
        
    }
    
    /**
     * Builds a Timestamp from the spinners with the deprecated field constructor, which takes the
     * year minus 1900 and a zero-based month. A year spinner of 1999 therefore becomes 99, and a
     * month spinner of 12 becomes 11. Index 0 reads the lower bound and any other index reads the
     * upper bound; for types other than the three time types it returns null.
     */
    public Timestamp getRangeValue(int index)
    {
        Timestamp tsValue=null;
 
        if(categoryType!=Types.TIMESTAMP && 
            categoryType!=Types.DATE &&
            categoryType!=Types.TIME)
            return null;
        switch(categoryType)
        {
            case Types.TIMESTAMP:
                if(index==0)
                    tsValue= new Timestamp(spinYear1.getValue()-1900, 
                             spinMonth1.getValue()-1, spinDay1.getValue(),
                             spinHour1.getValue(), spinMin1.getValue(), spinSec1.getValue(),0);
                else
                    tsValue= new Timestamp(spinYear2.getValue()-1900, spinMonth2.getValue()-1, 
                        spinDay2.getValue(),spinHour2.getValue(),
                        spinMin2.getValue(), spinSec2.getValue(), 0);
                break;
            case Types.DATE:
                if(index==0)
                    tsValue= new Timestamp(spinYear1.getValue()-1900, spinMonth1.getValue()-1, 
                             spinDay1.getValue(),0, 0, 0, 0);
                else
                    tsValue= new Timestamp(spinYear2.getValue()-1900, spinMonth2.getValue()-1, 
                             spinDay2.getValue(), 0, 0, 0, 0);
                break;
            // TIME has no date spinners, so the date is fixed at year offset 70, month 0, day 1,
            // and only the time of day changes between the two bounds.
            case Types.TIME:
                if(index==0)
                    tsValue= new Timestamp(70,0,1,spinHour1.getValue(), 
                            spinMin1.getValue(), spinSec1.getValue(), 0);
                else
                    tsValue= new Timestamp(70,0,1,spinHour2.getValue(), 
                             spinMin2.getValue(), spinSec2.getValue(), 0);
                break;
            default:
                System.out.println("Category Type: "+categoryType+" not yet supported");
                break;
        }
        return tsValue;
    } // end getRangeValue method
	
    /**
     * Year offset 70 is the lowest value of the year spinner, and offset 150 (year 2050), month
     * index 11, day 31 at 23:59:59 is the highest value each spinner allows. This resets the range
     * to the widest one the spinners can show.
     */
    public void resetRangeValues()
    {
        Timestamp ts1= new Timestamp(70,0,1,0,0,0,0);
        Timestamp ts2= new Timestamp(150, 11, 31,23,59,59,0);
        setRangeValue(0,ts1);
        setRangeValue(1,ts2);
    }
	
    /**
     * Returns the raw text of the field unparsed; fillPreprocInfo and isValidScale parse it as an
     * int.
     */
    public String getScaleValue()
    {
        return scaleValue.getText();
    }
	
    // unit codes: 0 seconds, 1 minutes, 2 hours, 3 days, 4 weeks, 5 months, 6 years, 7 unknown
    public int getScaleUnit()
    {
        String unitValue= unitChoice.getSelectedItem().toString();
        if(unitValue.equalsIgnoreCase("years"))
            return 6;
        else if(unitValue.equalsIgnoreCase("months"))
            return 5;
        else if(unitValue.equalsIgnoreCase("weeks"))
            return 4;
        else if(unitValue.equalsIgnoreCase("days"))
            return 3;
        else if(unitValue.equalsIgnoreCase("hours"))
            return 2;
        else if(unitValue.equalsIgnoreCase("minutes"))
            return 1;
        else if(unitValue.equalsIgnoreCase("seconds"))
            return 0;
        else
            return 7;
    }
    
    
    /**
     * Codes outside 0..6 leave target null, so no item matches and the current selection is kept.
     * The same happens when the unit is missing from this type's list, for example "years" on a
     * TIME panel.
     */
    public void setScaleUnit(int unit)
    {
        String target=null;
        switch(unit)
        {
            case 0:
                target= "seconds";
                break;
            case 1:
                target= "minutes";
                break;
            case 2:
                target= "hours";
                break;
            case 3:
                target= "days";
                break;
            case 4:
                target= "weeks";
                break;
            case 5:
                target= "months";
                break;
            case 6:
                target= "years";
                break;            
        }
        int count= unitChoice.getItemCount();
        
        for(int i=0; i< count; i++)
        {
            String index= unitChoice.getItem(i);
            if(index.equals(target))
            {
                unitChoice.select(i);
                break;
            }
        }//end for
    }
    
    /**
     * For TIMESTAMP the DATE case falls through into the TIME case, so both the date and the time
     * spinners change. DATE breaks early because its time spinners are null. Index 0 is the lower
     * bound and any other index is the upper bound, and other category types change nothing.
     */
    public void disableBound(int index, boolean disable)
    {
        
        switch(categoryType)
        {
            case Types.TIMESTAMP:
            case Types.DATE:
                if(index==0)
                {
                    spinYear1.setEnabled(!disable);
                    spinMonth1.setEnabled(!disable);
                    spinDay1.setEnabled(!disable);
                }
                else
                {
                    spinYear2.setEnabled(!disable);
                    spinMonth2.setEnabled(!disable);
                    spinDay2.setEnabled(!disable);
                }
                if(categoryType==Types.DATE)
                    break;
            case Types.TIME:
                if(index==0)
                {
                    spinHour1.setEnabled(!disable);
                    spinMin1.setEnabled(!disable);
                    spinSec1.setEnabled(!disable);
                }
                else
                {
                    spinHour2.setEnabled(!disable);
                    spinMin2.setEnabled(!disable);
                    spinSec2.setEnabled(!disable);
                }
                break;
        }
    }
  
    /**
     * Relies on linearChoice holding the literal items "false" and "true".
     */
    public boolean isLinearScale()
    {
        String linearValue= linearChoice.getSelectedItem().toString();
        if(linearValue.equalsIgnoreCase("true"))
            return true;
        else
            return false;
    }
    /**
     * The indexes depend on the order set in initializeDialog: 0 is "false" and 1 is "true".
     */
    public void setLinearScale(boolean linearValue)
    {
        if(linearValue== true)
            linearChoice.select(1);
        else
            linearChoice.select(0);
    }
    
    /**
     * Every OurButton source, whether OK, Cancel or Advanced, goes to fireEvent with the same code
     * 1, so a listener has to tell the buttons apart from the source.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object target= e.getSource();
        if(target instanceof OurButton)
        {
            fireEvent((OurButton)target, 1);
        }
		
    }
    
    /**
     * The two checkboxes are handled on their own: each one only enables or disables the spinners
     * of its own bound.
     */
    public void itemStateChanged(ItemEvent e)
    {
        Object target= e.getSource();
        if(target==disableLowerBound)
        {
            if(disableLowerBound.getState())
            {
                disableBound(0, true);
                if(disableUpperBound.getState())
                {
                }
            }
            else
                disableBound(0, false);
        }
        
        if(target== disableUpperBound)
        {
            if(disableUpperBound.getState())
            {
                disableBound(1, true);
                if(disableLowerBound.getState())
                {
                }
            }
            else
                disableBound(1, false);
        }
    }
    
    
    private void initializeDialog(int type)
    {

        //create buttons
		
        okButton= new OurButton("OK");
        // The buttons report to this panel, and actionPerformed sends them on through fireEvent.
        okButton.addActionListener(this);
		
        cancelButton= new OurButton("Cancel");
        cancelButton.addActionListener(this);
        
        if(enableAggregate)
        {
            aggregateButton= new OurButton("Advanced");
            aggregateButton.addActionListener(this);
            buttonPanel.add(aggregateButton);
            enableZoom= new OurCheckbox("Enable Zooming");
            // In drill-down mode the checkbox is still created, so fillPreprocInfo and
            // isValidScale can read its state, but it is not shown, so it keeps its default state.
            if(!isForDrillDown)
                southPanel.add(enableZoom);
        }
        
        disableLowerBound= new OurCheckbox("Disable Lower Bound");
        disableUpperBound= new OurCheckbox("Disable Upper Bound");
        disableLowerBound.addItemListener(this);
        disableUpperBound.addItemListener(this);
        
        southPanel.add(disableLowerBound);
        southPanel.add(disableUpperBound);
        
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
		
        unitChoice= new OurChoice();
        scaleValue= new OurTextField("",4);
        // Item order matters: setLinearScale selects by index, with "false" at 0 and "true" at 1.
        linearChoice= new OurChoice();
        linearChoice.add("false");
        linearChoice.add("true");
        
		
        int totalRow;
        switch(type)
        {
            case Types.TIMESTAMP:
                unitChoice.add("years");
                unitChoice.add("months");
                unitChoice.add("weeks");
                unitChoice.add("days");
                unitChoice.add("hours");
                unitChoice.add("minutes");
                unitChoice.add("seconds");			
				
                // There are three base rows (column headers, lower bound, upper bound), then one
                // row for scale unless in drill-down, then one row for linear if that is enabled.
                // For example, a non-drill-down panel with linear enabled gets a grid of 5 rows by
                // 7 columns.
                totalRow=3; 
                if(!isForDrillDown)
                    totalRow++;
                if(isLinearEnabled) //add a row for linear option
                    totalRow++;
                rangePanel.setLayout(new GridLayout(totalRow,7,5,5));
                // GridLayout fills its cells in the order they are added, so the empty label keeps
                // the first column, under which the row titles sit, aligned with the headers.
                rangePanel.add(new Label(null));
                rangePanel.add(new Label("year  "));
                rangePanel.add(new Label("month  "));				
                rangePanel.add(new Label("day  "));
                rangePanel.add(new Label("hour  "));
                rangePanel.add(new Label("minute  "));
                rangePanel.add(new Label("second "));				

                spinYear1= new  SpinBox(1970, 2050, 1);
                spinYear2= new  SpinBox(1970, 2050, 1);
                spinMonth1= new SpinBox(1, 12, 1);
                spinMonth2= new SpinBox(1, 12, 1);
                spinDay1= new   SpinBox(1, 31, 1);
                spinDay2= new   SpinBox(1, 31, 1);	
				
                spinHour1= new SpinBox(0,23,1);
                spinHour2= new SpinBox(0,23,1); 
                spinMin1= new  SpinBox(0,59,1); 
                spinMin2= new  SpinBox(0,59,1);
                spinSec1= new  SpinBox(0,59,1);
                spinSec2= new  SpinBox(0,59,1);
				
                rangePanel.add(new Label("Lower Bound: "));
                rangePanel.add(spinYear1);
                rangePanel.add(spinMonth1);
                rangePanel.add(spinDay1);
                rangePanel.add(spinHour1);
                rangePanel.add(spinMin1);
                rangePanel.add(spinSec1);
                rangePanel.add(new Label("Upper Bound: "));
                rangePanel.add(spinYear2);
                rangePanel.add(spinMonth2);
                rangePanel.add(spinDay2);
                rangePanel.add(spinHour2);
                rangePanel.add(spinMin2);
                rangePanel.add(spinSec2);
                if(!isForDrillDown)
                {
                    rangePanel.add(new Label("Scale: "));
                    rangePanel.add(scaleValue);
                    rangePanel.add(unitChoice);
				
                    // Blank labels pad the scale row to 7 cells (title, field and unit choice,
                    // plus 4), so the linear row starts on a new grid row.
                    rangePanel.add(new Label(null));
                    rangePanel.add(new Label(null));
                    rangePanel.add(new Label(null));
                    rangePanel.add(new Label(null));
                }
                if(isLinearEnabled)
                {
                    rangePanel.add(new Label("Linear: "));
                    rangePanel.add(linearChoice);
                
                    // Two components plus five blanks fill the 7-column row.
                    rangePanel.add(new Label(null));
                    rangePanel.add(new Label(null));
                    rangePanel.add(new Label(null));
                    rangePanel.add(new Label(null));
                    rangePanel.add(new Label(null));
                }
				
                // Sets the default unit shown; fillPreprocInfo reads this choice unless the panel
                // is used for drill-down.
                selectUnit("days");				
				
                break;
            case Types.DATE:

                unitChoice.add("years");
                unitChoice.add("months");
                unitChoice.add("weeks");
                unitChoice.add("days");			
				
                totalRow=3;  
                if(!isForDrillDown)
                    totalRow++;
                if(isLinearEnabled) //add a row for linear option
                    totalRow++;
                // DATE and TIME use a 4-column grid: one title column plus three value columns.
                rangePanel.setLayout(new GridLayout(totalRow,4,5,5));
                rangePanel.add(new Label(null));
                rangePanel.add(new Label("year  "));
                rangePanel.add(new Label("month  "));
                rangePanel.add(new Label("day  "));
				
                spinYear1= new  SpinBox(1970, 2050, 1);
                spinYear2= new  SpinBox(1970, 2050, 1);
                spinMonth1= new SpinBox(1, 12, 1);
                spinMonth2= new SpinBox(1, 12, 1);
                spinDay1= new   SpinBox(1, 31, 1);
                spinDay2= new   SpinBox(1, 31, 1);
                
                rangePanel.add(new Label("Lower Bound: "));
                rangePanel.add(spinYear1);
                rangePanel.add(spinMonth1);
                rangePanel.add(spinDay1);
                rangePanel.add(new Label("Upper Bound: "));
                rangePanel.add(spinYear2);
                rangePanel.add(spinMonth2);
                rangePanel.add(spinDay2);
                
                if(!isForDrillDown)
                {
                    rangePanel.add(new Label("Scale: "));
                    rangePanel.add(scaleValue);
                    rangePanel.add(unitChoice);
                
                    // One blank brings the scale row to 4 cells (title, field, choice, blank).
                    rangePanel.add(new Label(null));
                }
                if(isLinearEnabled)
                {
                    rangePanel.add(new Label("Linear: "));
                    rangePanel.add(linearChoice);
                
                    rangePanel.add(new Label(null));
                    rangePanel.add(new Label(null));
                }
                selectUnit("days");
                
                break;
            case Types.TIME:
                
                unitChoice.add("hours");
                unitChoice.add("minutes");
                unitChoice.add("seconds");			
				
                totalRow=3;  
                if(!isForDrillDown)
                    totalRow++;
                if(isLinearEnabled) //add a row for linear option
                    totalRow++;
                rangePanel.setLayout(new GridLayout(totalRow,4,5,5));
                rangePanel.add(new Label(null));
                rangePanel.add(new Label("hour  "));
                rangePanel.add(new Label("minute  "));				
                rangePanel.add(new Label("second  "));
				
                spinHour1= new SpinBox(0,23,1);
                spinHour2= new SpinBox(0,23,1); 
                spinMin1= new  SpinBox(0,59,1); 
                spinMin2= new  SpinBox(0,59,1);
                spinSec1= new  SpinBox(0,59,1);
                spinSec2= new  SpinBox(0,59,1);
				
                rangePanel.add(new Label("Lower Bound: "));
                rangePanel.add(spinHour1);
                rangePanel.add(spinMin1);
                rangePanel.add(spinSec1);
                rangePanel.add(new Label("Upper Bound: "));
                rangePanel.add(spinHour2);
                rangePanel.add(spinMin2);
                rangePanel.add(spinSec2);
				
                if(!isForDrillDown)
                {
                    rangePanel.add(new Label("Scale: "));
                    rangePanel.add(scaleValue);
                    rangePanel.add(unitChoice);
                
                    rangePanel.add(new Label(null));
                }
                if(isLinearEnabled)
                {
                    rangePanel.add(new Label("Linear: "));
                    rangePanel.add(linearChoice);
                
                    rangePanel.add(new Label(null));
                    rangePanel.add(new Label(null));
                }
                selectUnit("hours");
                break;
        }// end switch
        // The upper spinners are set to their highest values, so the default range runs to the end
        // of what they allow. The null checks skip the spinners this category type never created.
        if(spinYear2!=null)
            spinYear2.setValue(2050);
        if(spinMonth2!=null)
            spinMonth2.setValue(12);
        if(spinDay2!=null)
            spinDay2.setValue(31);
        if(spinHour2!=null)
            spinHour2.setValue(23);
        if(spinMin2!=null)
            spinMin2.setValue(59);
        if(spinSec2!=null)
            spinSec2.setValue(59);
		
				
    }// end initializeDialog
	
    //sets year based on index:0-lower bound, 1-upper bound. Assumes
    //spinners are not null
    public void setYear(int index, int value)
    {
        if(index==0)
            spinYear1.setValue(value);
        else
            spinYear2.setValue(value);
    }

    public void setMonth(int index, int value)
    {
        if(index==0)
            spinMonth1.setValue(value);
        else
            spinMonth2.setValue(value);
    }
    public void setDay(int index, int value)
    {
        if(index==0)
            spinDay1.setValue(value);
        else
            spinDay2.setValue(value);
    }
    public void setHour(int index, int value)
    {
        if(index==0)
            spinHour1.setValue(value);
        else
            spinHour2.setValue(value);
    }
    public void setMinute(int index, int value)
    {
        if(index==0)
            spinMin1.setValue(value);
        else
            spinMin2.setValue(value);
    }
    public void setSecond(int index, int value)
    {
        if(index==0)
            spinSec1.setValue(value);
        else
            spinSec2.setValue(value);
    }
	
	
    // fills spinboxes with values from a java sql timestamp value
    public void setRangeValue(int index, Timestamp tsValue)
    {
        String tsString=null;
        
        switch(index)
        {
            case 0: 
                if(categoryType==Types.TIMESTAMP || 
                   categoryType==Types.DATE)
                {
                    spinYear1.setValue(tsValue.getYear()+1900);
                    spinMonth1.setValue(tsValue.getMonth()+1);
                    spinDay1.setValue(tsValue.getDate());
                }
                if(categoryType==Types.TIMESTAMP || 
                   categoryType==Types.TIME)
                {
                    spinHour1.setValue(tsValue.getHours());
                    spinMin1.setValue(tsValue.getMinutes());
                    spinSec1.setValue(tsValue.getSeconds());
				
                }
                break;
            case 1: 
                if(categoryType==Types.TIMESTAMP || 
                   categoryType==Types.DATE)
                {
                    spinYear2.setValue(tsValue.getYear()+1900);
                    spinMonth2.setValue(tsValue.getMonth()+1);
                    spinDay2.setValue(tsValue.getDate());
                }
                if(categoryType==Types.TIMESTAMP || 
                   categoryType==Types.TIME)
                {
                    spinHour2.setValue(tsValue.getHours());
                    spinMin2.setValue(tsValue.getMinutes());
                    spinSec2.setValue(tsValue.getSeconds());				
                }
                break;
        }
    }
	
    public void setScaleValue(String value)
    {
        scaleValue.setText(value);
	
    }    
    /**
     * Looks for a value in the chart's category column whose toString equals the given text. Each
     * element is cast to java.util.Date, the last match wins, and the result is null when nothing
     * matches.
     */
    public Timestamp getTimestamp(Chart chart, String value)
    {		
        Timestamp ts=null;
        ColData coldata= chart.colData[chart.getCategoryIndex()];
        Object[] fName= coldata.getFieldName();
        for(int i=0; i< fName.length; i++)
        {				
            if(fName[i]!=null && value.equals(fName[i].toString()))
            {
                ts= new Timestamp(((java.util.Date)fName[i]).getTime());
            }
        }//end for	
        return ts;
    }
    
    /**
     * Fills the panel from the chart's PreprocInfo and uses the category column data only when a
     * bound is missing. A null bound is replaced by the earliest or latest date in that column,
     * and its checkbox is ticked so the spinners show the value but are greyed out.
     */
    public void extractPreprocInfo(Chart chart)
    {
        PreprocInfo tsInfo=chart.getPreprocInfo();
        chart.getCategoryType();
        ColData coldata= chart.colData[chart.getCategoryIndex()];
        Object[] fName= coldata.getFieldName();
        String lowerVal=null, upperVal=null;
        Date min=null, max=null;
        long lowerBound=0, upperBound=0;
        if(fName!=null)
        {
            // The loop finds the earliest and latest non-null dates by comparing them as
            // java.util.Date; null entries are skipped.
            if(tsInfo.lBound==null || tsInfo.uBound==null)
            {
                for(int i=0; i< fName.length; i++)
                {
                    if(fName[i]!=null)
                    {
                        if(min==null || min.after((java.util.Date)fName[i]))
                            min= (java.util.Date)fName[i];
                        if(max==null || max.before((java.util.Date)fName[i]))
                            max=(java.util.Date)fName[i];
                    }
                }
                if(min!=null)
                {
                    lowerVal= min.toString();
                    upperVal= max.toString();
                }
                // The millisecond bounds are taken from the entries whose string form matches min
                // or max. With no non-null values both strings stay null, both bounds stay 0, and
                // the spinners end up showing the epoch instant in local time.
                for(int i=0; i< fName.length; i++)
                {				
                    if(fName[i]!=null  && !fName[i].equals(""))
                    {
                        if(lowerVal!=null && lowerVal.equals(fName[i].toString()))
                            lowerBound=((java.util.Date)fName[i]).getTime();
                        if(upperVal!=null && upperVal.equals(fName[i].toString()))
                            upperBound=((java.util.Date)fName[i]).getTime();
                    }
                }//end for
            }
        }//end if fName!=null
        
        if(tsInfo.lBound!=null)
            setRangeValue(0, (Timestamp)tsInfo.lBound);
        else
            setRangeValue(0,new Timestamp(lowerBound));
        
	if(tsInfo.uBound!=null)		
            setRangeValue(1, (Timestamp)tsInfo.uBound);
        else
            setRangeValue(1,new Timestamp(upperBound));
        
        // A negative unit is treated as unset, and the upper unit limit uUnit is shown in its
        // place.
        if(tsInfo.unit>=0)
            setScaleUnit(tsInfo.unit);
        else
            setScaleUnit(tsInfo.uUnit);
        
        // Likewise, an intervalNum of zero falls back to the upper interval limit uInterval.
        if(tsInfo.intervalNum.intValue()!=0)
            scaleValue.setText(tsInfo.intervalNum.toString());
        else
            scaleValue.setText(Integer.toString(tsInfo.uInterval));
        setLinearScale(tsInfo.isLinear);	
		
        // enableZoom exists only in aggregation mode, so the state is copied only there.
        if(enableAggregate)	
            enableZoom.setState(chart.isTimeChart());

        // Ticking the box in code is paired with a direct call to disableBound, so the spinners
        // match the checkbox without waiting for an item event.
        if(tsInfo.lBound==null)
        {
            disableLowerBound.setState(true);
            disableBound(0, true);
        }
        
        if(tsInfo.uBound==null)
        {
            disableUpperBound.setState(true);
            disableBound(1, true);
        }        
        
    } //end extractPreprocInfo

    //if true, set preproc information to its default state. User
    //chose to undo last zoom
    public void cancelZoom(boolean cZoom)
    {
        undoZoom= cZoom;
    }

    /**
     * Writes the panel state back into the chart's PreprocInfo. The local categoryType comes from
     * the chart and hides the field, so the drill-down unit choice depends on the chart's type.
     * The order matters: the time chart flag is set first, then the column indexes, bounds, scale
     * and linear flag, then aggregation mode with zoom off clears the info again, and an undone
     * zoom resets the bounds last.
     */
    public void fillPreprocInfo(Chart chart)
    {
        PreprocInfo tsInfo=chart.getPreprocInfo();
        int categoryType= chart.getCategoryType(); 

        if(!enableAggregate) //Zooming mode
        {
            if(!undoZoom)//Enable timechart if zoom is NOT cancelled
                chart.setTimeChart(true);
            else //disable timechart if zoom is cancelled
            {
                chart.setTimeChart(false);
            }
        }
        else if(enableZoom.getState()) //User selected "Enable Zooming"
            chart.setTimeChart(true); //Enable timechart
        else//"Enable Zooming" is NOT selected
        {
            chart.setTimeChart(false); //Disable time chart
            chart.clearPreprocInfo();
        }
		
        // Column indexes are stored as the chart's zero-based indexes plus one. A secondary index
        // of -1 and negative series or sum-by indexes mean no column, so those slots are left
        // unchanged.
        tsInfo.aggrColIndex[0]= chart.getPrimaryIndex()+1;
        if(chart.getSecondaryIndex()!= -1)//has secondary data
            tsInfo.aggrColIndex[1]= chart.getSecondaryIndex()+1;
		
        if(chart.getSeriesIndex()>=0)//has series index
            tsInfo.groupColIndex[0]= chart.getSeriesIndex()+1;
		
        if(chart.getSumByIndex()>=0)//has sumby index
            tsInfo.groupColIndex[1]= chart.getSumByIndex()+1; 
        tsInfo.selectColIndex= chart.getCategoryIndex()+1; //get category index


        //Get bounds
        if(disableLowerBound.getState())
            tsInfo.lBound = null;
        else
            tsInfo.lBound = getRangeValue(0);
            
        if(disableUpperBound.getState())
            tsInfo.uBound = null;
        else
            tsInfo.uBound = getRangeValue(1); 	
        
        // Integer.parseInt throws NumberFormatException on text that is not an integer.
        // isValidScale returns false for the same text, so calling it first avoids the exception
        // here.
        if(!isForDrillDown)
        {
            tsInfo.intervalNum= new Integer(Integer.parseInt(getScaleValue()));
            tsInfo.unit= getScaleUnit();
        }
        else //drill down, so set scale to defaults
        {
            // Drill-down forces an interval of 1 for the value and both limits, in days for DATE
            // and seconds for every other type, matching unit codes 3 and 0.
            tsInfo.intervalNum= new Integer(1); 
            tsInfo.lInterval= 1;
            tsInfo.uInterval= 1;
            
            //check if type is date
            if(categoryType==Types.DATE)
            {
                tsInfo.unit= 3 ; //assign unit to default day
                tsInfo.lUnit= 3;
                tsInfo.uUnit= 3;
            }
            else
            {
                tsInfo.unit= 0; //assign unit to default second
                tsInfo.lUnit= 0;
                tsInfo.uUnit= 0;
            }
        }
        tsInfo.bRounded=true; //always round
        tsInfo.isLinear= isLinearScale();
		
        // Runs after the fields above have been written, so in aggregation mode with zooming off
        // the clear is the last change made to the preproc info.
        if(enableAggregate) //Aggregation mode
        {
            if(!enableZoom.getState()) //If zoom is not enabled
            {
                chart.clearPreprocInfo(); //Clear preprocInfo
	    }
        }
        
        // Only in zooming mode: an undone zoom removes both bounds and the linear and rounding
        // flags, so the chart falls back to its unzoomed range.
        if(!enableAggregate && undoZoom)
        {
            //set values to defaults
            tsInfo.lBound =null;
            tsInfo.uBound =null;
            tsInfo.isLinear= false;
            tsInfo.bRounded=false;
        }
    }
 
    /**
     * Aggregation mode with zooming off needs no scale, so it passes at once. Otherwise the scale
     * text and unit are converted with DateTime.getTotalSeconds and must fall between the same
     * conversion of the lower limit (lInterval, lUnit) and the upper limit (uInterval, uUnit),
     * both ends included. Text that fails to parse, or any other exception in the conversion,
     * gives false.
     */
    public boolean isValidScale(Chart chart)
    {
        PreprocInfo tsInfo=chart.getPreprocInfo();
        long scaleVal;
        
        if(enableAggregate && !enableZoom.getState())
            return true;
        //get scale value
        try
        {
            scaleVal= DateTime.getTotalSeconds(Integer.parseInt(getScaleValue()), getScaleUnit());
        }
        catch(Exception ex)//catch numnber format exception
        {
            return false;
        }
        
        long minVal= DateTime.getTotalSeconds(tsInfo.lInterval, tsInfo.lUnit);        
        long maxVal= DateTime.getTotalSeconds(tsInfo.uInterval, tsInfo.uUnit);        
        
        if(scaleVal >= minVal && scaleVal <= maxVal)
            return true;
        else
            return false;
        
    }
    /**
     * Builds a label such as getStringScale(3, 2), which gives "3  hours ", with two spaces before
     * the unit and one after. Only values above 1 take the plural, so 0 and negative values read
     * as singular, and a unit outside 0..6 returns the bare number.
     */
    public String getStringScale(int value, int unit)
    {
        String output=null;
        
        output= Integer.toString(value);
        switch(unit)
        {
            case 0:
                if(value > 1)
                    output += "  seconds ";
                else
                    output += "  second ";
                break;
            case 1:
                if(value > 1)
                    output += "  minutes ";
                else
                    output += "  minute ";
                break;
            case 2:
                if(value > 1)
                    output += "  hours ";
                else
                    output += "  hour ";
                break;
            case 3:
                if(value > 1)
                    output += "  days ";
                else
                    output += "  day ";
                break;
            case 4:
                if(value > 1)
                    output += "  weeks ";
                else
                    output += "  week ";
                break;
            case 5:
                if(value > 1)
                    output += "  months ";
                else
                    output += "  month ";
                break;
            case 6:
                if(value > 1)
                    output += "  years ";
                else
                    output += "  year ";
                break;
        }
           
        return output;
    }
  
    /**
     * Registers the listener on the Enable Zooming checkbox only; that checkbox is created only
     * when enableAggregate is true.
     */
    public  synchronized void addItemListener(ItemListener l)
    {
            enableZoom.addItemListener(l);
    }
    

    /**
     * Selects the first item whose text equals target exactly, case included; with no match the
     * current selection stays.
     */
    private void selectUnit(String target)
    {
        int count= unitChoice.getItemCount();
        for(int i=0; i< count; i++)
        {
            String index= unitChoice.getItem(i);
            if(index.equals(target))
            {
                unitChoice.select(i);
                break;
            }
        }
    }
 
}
