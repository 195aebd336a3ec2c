/*
 * Builds an AWT menu for defining or editing the dynamic drill-down of panel3d's parent chart. It
 * holds a chart-type submenu plus Series, Category and Sumby submenus that list the columns the
 * chart does not already use. addDrillDownMenu must run first: it loads column metadata, reads any
 * existing drill-down into cType, map, dim and dType, and builds the submenus from that state.
 * Every item reports to itemStateChanged, which edits map and dim and hands them to the chart
 * through modifyDrillDown, or through insertDrillDownAt when no category is chosen yet.
 */
package sellerio.chartviewer;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import sellerio.chart.Chart;
import sellerio.chart.ColMetaData;
import sellerio.chart.DrillDownInfo;
import sellerio.chart.ReloadChart;
import sellerio.common.util.internal.DataType;

/**
 * Menu for choosing the drill-down chart type and its columns.
 *
 */
class DrillDownMenu extends OurMenu implements ItemListener
{
    Viewer3DPanel panel3d;
    /**
     * Count of columns the chart leaves unused, set by init; whether it is 1, 2 or more decides
     * which types and submenus appear.
     */
    int unusedCol=-1;
    /**
     * Chart type index of each drillTypeMenu item in menu order, so a chosen label can be mapped
     * back to its type.
     */
    int typeMap[];
    /**
     * Type of the defined drill-down, or -1 while none is defined.
     */
    int cType=-1;

    /**
     * Metadata column indices of the drill-down: [category] for dim 1, [series, category] or for
     * stacked types [category, sumby] for dim 2, and [series, category, sumby] for dim 3.
     */
    int [] map;
    /**
     * Length of map; stays -1 until a drill-down is read or created.
     */
    int dim=-1;
    boolean dType;
    int currentType=0;

    String selectedSeries="None";
    String selectedCategory="None";
    String selectedSumby="None";

    /**
     * Column names in metadata order, so a menu label maps to its column index through
     * findColIndex.
     */
    String [] name;

    OurMenu drillTypeMenu,seriesMenu, categoryMenu,sumbyMenu;

    /**
     * Set only after a full build, so itemStateChanged ignores events while the menus are
     * incomplete or could not be built.
     */
    private boolean isReady=false;

    public DrillDownMenu(Viewer3DPanel vp){
	super("Drill-Down ");
	panel3d=vp;
    }

    /**
     * Rebuilds the menu from scratch and returns false when the chart has no dynamic drill-down,
     * no metadata can be loaded or no column is left unused.
     */
    public boolean addDrillDownMenu() {
	isReady=false;
	removeAll();

	if (!panel3d.parentChart.isDynamicDrillDown) return false;
	if (!init()) return false;
	if (unusedCol<=0)	return false;

	addDrillTypeMenu();
	addingMenu();
	// Until a category is chosen, only the Category submenu stays enabled, so the first choice
	// creates a drill-down with that column.
	disableMenu();

	isReady=true;
	return true;
    }

    boolean init(){
	if(panel3d.originalMetaData==null) panel3d.originalMetaData=ReloadChart.getMetaDataInfo(panel3d.parentChart);
	if(panel3d.originalMetaData==null) return false;

	name=new String [panel3d.originalMetaData.size()];
	for(int i=0;i<name.length;i++){
	    ColMetaData cData=(ColMetaData)panel3d.originalMetaData.elementAt(i);
	    name[i]=cData.getColumnName();
	}

	// Without a defined drill-down only dType is taken from the chart; cType, map and dim keep
	// their values.
	if (panel3d.parentChart.isDrillDownDefined()) {
	    cType=panel3d.parentChart.getDrillDownType();
	    map=panel3d.parentChart.getDrillDownMap();
	    dim=panel3d.parentChart.getDrillDownDimension();
	    dType=panel3d.parentChart.isDrillDown2D();
	}
	else {
	    dType=panel3d.parentChart.is2DimChart();
	}

	// Marks the used columns before countUnusedCol is read; addingMenuItem later reads the same
	// usedColumns flags.
	panel3d.parentChart.fillUsedColumns2(panel3d.originalMetaData,panel3d.parentChart.getDrillNumber());
	unusedCol=panel3d.parentChart.countUnusedCol;
	return true;
    }



    void disableMenu(){
	if(selectedCategory.equals("None")){
	    drillTypeMenu.setEnabled(false);
	    seriesMenu.setEnabled(false);
	    sumbyMenu.setEnabled(false);
	}
    }

    void addDrillTypeMenu(){
	if(cType!=-1) currentType=cType;
	drillTypeMenu = new OurMenu("Type:     "+Chart.stypeName[currentType]);
	Vector typeVec=new Vector();
	for (int i=0;i<Chart.stypeName.length;i++){
	    // these types are only offered for two-dimensional drill-downs
	    if(!dType){
		if (i==14||i==16||
		    i==17) continue;
	    }
	    if (!DrillDownInfo.checkDrillDownType(i)) continue;
	    // Stacked types need two free columns, so with fewer they are not offered.
	    if (unusedCol<2&&isStack(i)) continue;

	    typeVec.addElement(new Integer(i));
	    drillTypeMenu.add(
		  newCheckboxMenuItem(Chart.stypeName[i]));
	}

	// If only types 0, 3 and 5 pass the filters, typeMap is {0, 3, 5} and the third item maps to
	// type 5.
	typeMap=new int[typeVec.size()];
	for(int i=0;i<typeVec.size();i++)
	   typeMap[i]=((Integer)typeVec.elementAt(i)).intValue();

	setDrillTypeMenu();
	add(drillTypeMenu);
    }

    void setDrillTypeMenu(){
	for (int i=0;i<drillTypeMenu.getItemCount();i++){
	   if(((OurCheckboxMenuItem)drillTypeMenu.getItem(i)).getLabel().
	      equals(Chart.stypeName[currentType]))
	      ((OurCheckboxMenuItem)drillTypeMenu.getItem(i)).setState(true);
	   else
	      ((OurCheckboxMenuItem)drillTypeMenu.getItem(i)).setState(false);
	}
    }

    void addingMenu(){
	// Turns map back into selected column names; with dim still -1 all three stay "None".
	if(dim==1){
	    selectedCategory=((ColMetaData)panel3d.originalMetaData.elementAt(map[0])).getColumnName();
	    selectedSeries="None";
	    selectedSumby="None";
	}
	else if(dim==2){
	    if(isStack(cType)){
		selectedCategory=((ColMetaData)panel3d.originalMetaData.elementAt(map[0])).getColumnName();
		selectedSumby=((ColMetaData)panel3d.originalMetaData.elementAt(map[1])).getColumnName();
		selectedSeries="None";
	    }
	    else{
		selectedSeries=((ColMetaData)panel3d.originalMetaData.elementAt(map[0])).getColumnName();
		selectedCategory=((ColMetaData)panel3d.originalMetaData.elementAt(map[1])).getColumnName();
		selectedSumby="None";
	    }
	}
	else if(dim==3){
	    selectedSeries=((ColMetaData)panel3d.originalMetaData.elementAt(map[0])).getColumnName();
	    selectedCategory=((ColMetaData)panel3d.originalMetaData.elementAt(map[1])).getColumnName();
	    selectedSumby=((ColMetaData)panel3d.originalMetaData.elementAt(map[2])).getColumnName();
	}

	seriesMenu=new OurMenu("Series:   "+selectedSeries);
	categoryMenu=new OurMenu("Category: "+selectedCategory);
	sumbyMenu = new OurMenu("Sumby:    "+selectedSumby);

	addingMenuItem();

	// One free column shows only Category; stacked types add Sumby with two and all three with
	// more; other types add Series from two on unless currentType is 17.
	if(unusedCol==1) {
	    add(categoryMenu);
	}
	else if (isStack(currentType)){
	   if(unusedCol==2){
	       add(categoryMenu);
	       add(sumbyMenu);
	   }
	   else if(unusedCol>2){
	       add(categoryMenu);
	       add(seriesMenu);
	       add(sumbyMenu);
	   }
	}
	else{
	   if(currentType==17) add(categoryMenu);
	   else if(unusedCol>1){
	       add(categoryMenu);
	       add(seriesMenu);
	   }
	}

    }

    /**
     * Non-integer numeric columns go only to Category, so Category can hold more items than Series
     * and Sumby, which always receive the same columns.
     */
    void addingMenuItem(){
	int mType=-1;
	for (int i=0;i<name.length;i++){
	   mType=getMetaType(i);
	   if (mType==-1) continue;
	   if (panel3d.parentChart.usedColumns[i]) continue;

	   // non-integer numeric columns may only be used as category
	   if(DataType.isNumeric(mType)&&!DataType.isInt(mType)){
	   }
	   else{
	       seriesMenu.add(newCheckboxMenuItem(name[i],"SER"));
	       sumbyMenu.add(newCheckboxMenuItem(name[i],"SUM"));
	   }
	   categoryMenu.add(newCheckboxMenuItem(name[i],"CAT"));
	}
	// Runs before "None" is inserted, because setMenuItem walks the three submenus by a shared
	// index and needs them aligned.
	setMenuItem();
	// Only Series gets a "None" item, and its state is set here because setMenuItem ran before it
	// existed.
	seriesMenu.insert(newCheckboxMenuItem("None","SER"),0);
	if(((OurCheckboxMenuItem)seriesMenu.getItem(0)).getLabel().
	   equals(selectedSeries))
	    ((OurCheckboxMenuItem)seriesMenu.getItem(0)).setState(true);
    }

    int getMetaType(int i){
	if(panel3d.originalMetaData==null) panel3d.originalMetaData=ReloadChart.getMetaDataInfo(panel3d.parentChart);
	ColMetaData cData=(ColMetaData)panel3d.originalMetaData.elementAt(i);
	if(cData!=null) return DataType.mapType(cData.getSqlType());
	else return -1;
    }

    /**
     * Sets the aligned items of all three submenus first, then the extra Category items beyond the
     * end of Series.
     */
    void setMenuItem(){
	for(int i=0;i<seriesMenu.getItemCount();i++){
	   ((OurCheckboxMenuItem)seriesMenu.getItem(i)).setState(false);
	   ((OurCheckboxMenuItem)categoryMenu.getItem(i)).setState(false);
	   ((OurCheckboxMenuItem)sumbyMenu.getItem(i)).setState(false);
	   if(((OurCheckboxMenuItem)seriesMenu.getItem(i)).getLabel().
	      equals(selectedSeries))
	       ((OurCheckboxMenuItem)seriesMenu.getItem(i)).setState(true);
	   if(((OurCheckboxMenuItem)categoryMenu.getItem(i)).getLabel().
	      equals(selectedCategory))
	       ((OurCheckboxMenuItem)categoryMenu.getItem(i)).setState(true);
	   if(((OurCheckboxMenuItem)sumbyMenu.getItem(i)).getLabel().
	      equals(selectedSumby))
	       ((OurCheckboxMenuItem)sumbyMenu.getItem(i)).setState(true);
	}
	for(int i=seriesMenu.getItemCount();i<categoryMenu.getItemCount();i++)
	   ((OurCheckboxMenuItem)categoryMenu.getItem(i)).setState(
	      ((OurCheckboxMenuItem)categoryMenu.getItem(i)).getLabel().equals(selectedCategory));
    }

    OurCheckboxMenuItem newCheckboxMenuItem(String s){
	return newCheckboxMenuItem(s,null);
    }

    /**
     * Type items get no command, so getActionCommand returns their label and itemStateChanged
     * handles them in its final branch; column items carry SER, SUM or CAT.
     */
    OurCheckboxMenuItem newCheckboxMenuItem(String s,String c){
	OurCheckboxMenuItem m=new OurCheckboxMenuItem(s);
	if (c!=null) m.setActionCommand(c);
	m.addItemListener(this);
	return m;
    }

    /**
     * Returns the first column with this name, or -1; with duplicate names the earliest wins.
     */
    int findColIndex(String c){
	for(int i=0;i<name.length;i++)
	    if(c.equals(name[i])) return i;
	return -1;
    }

    /**
     * An unknown label gives type 0.
     */
    int findChartType(String newType){
	for(int i=0;i<typeMap.length;i++){
	    if(newType.equals(Chart.stypeName[typeMap[i]])) {
		return typeMap[i];
	    }
	}
	return 0;
    }

    boolean isStack(int i){
	Chart parentChart=panel3d.parentChart;
	return Chart.stackType(true,i);
    }

    /**
     * Once a category is selected, each change edits the drill-down at the chart's current drill
     * number; before that, any column item creates a new one-column drill-down.
     */
    public void itemStateChanged(ItemEvent e){
	if(!isReady) return;
	int newIndex=0;
	String menustr=((OurCheckboxMenuItem)e.getSource()).getLabel();
	String command=((OurCheckboxMenuItem)e.getSource()).getActionCommand();
	if (!selectedCategory.equals("None")) {
	    int [] map2;
	    if(command.equals("SER")){
	       if(selectedSeries.equals(menustr)) return;
	       // Removing the series drops map[0], e.g. {4, 7} with dim 2 becomes {7} with dim 1.
	       if(menustr.equals("None")){
		   dim--;
		   map2=new int[dim];
		   for(int i=0;i<dim;i++) map2[i]=map[i+1];
		   map=map2;
	       }
	       else{
		   // Adding a series shifts the old entries right: stacked {3, 5} becomes {8, 3, 5} with
		   // dim 3, and {3} becomes {8, 3} with dim 2.
		   if(selectedSeries.equals("None")){
		       newIndex=findColIndex(menustr);
		       dim++;
		       map2=new int[dim];
		       map2[0]=newIndex;
		       map2[1]=map[0];
		       if(dim==3) map2[2]=map[1];
		       map=map2;
		   }
		   else{
		       newIndex=findColIndex(menustr);
		       map[0]=newIndex;
		   }
	       }
	    }
	    else if(command.equals("SUM")){
	       if(selectedSumby.equals(menustr)) return;
	       newIndex=findColIndex(menustr);
	       // Sumby sits at the last index in both stacked layouts.
	       map[dim-1]=newIndex;
	    }
	    else if(command.equals("CAT")) {
	       if(selectedCategory.equals(menustr)) return;
	       newIndex=findColIndex(menustr);
	       // Category is at index 0 of stacked [category, sumby] and at index 1 whenever a series
	       // comes first.
	       if(isStack(currentType)) {
		   if(dim==2) map[0]=newIndex;
		   else if(dim==3) map[1]=newIndex;
	       }
	       else{
		   if(dim==1)  map[0]=newIndex;
		   else map[1]=newIndex;
	       }
	    }
	    else{
		newIndex=findChartType(menustr);
		if(cType==newIndex) return;

		// Switching to type 17 keeps only the category: index 0 of a stacked two-entry map, index
		// 1 otherwise.
		if(newIndex==17&&dim!=1) {

		    map2=new int[1];
		    if(isStack(cType)){
			if(dim==2){
			    dim=1;
			    map2[0]=map[0];
			}
			else if (dim==3){
			    dim=1;
			    map2[0]=map[1];
			}
		    }
		    else{
			dim=1;
			map2[0]=map[1];
		    }
		    map=map2;

		}
		else if(!isStack(newIndex)) {
		    // From stacked to non-stacked, [category, sumby] is swapped so the sumby column
		    // becomes the series, and [series, category, sumby] loses its sumby.
		    if(isStack(cType)){
			if(dim==2){
			    int tempMap=map[0];
			    map[0]=map[1];
			    map[1]=tempMap;
			}
			else if(dim==3) {
			    dim=2;
			    map2=new int[2];
			    map2[0]=map[0];
			    map2[1]=map[1];
			    map=map2;
			}
		    }
		    else {
			if(dim==1) {
			    map2=new int[1];
			    map2[0]=map[0];
			    map=map2;
			}
		    }
		}
		else {
		    // To a stacked type, a lone category is duplicated as sumby, e.g. {3} becomes {3, 3},
		    // and non-stacked [series, category] is swapped so the series becomes the sumby.
		    if(dim==1){
			dim=2;
			map2=new int[2];
			map2[0]=map[0];
			map2[1]=map[0];
			map=map2;
		    }
		    else if(!isStack(cType)){
			int tempMap=map[0];
			map[0]=map[1];
			map[1]=tempMap;
		    }
		}
		cType=newIndex;
	    }

	    panel3d.parentChart.reAssignDrillDownMap(panel3d.originalMetaData, panel3d.parentChart.getDrillNumber());
	    panel3d.parentChart.modifyDrillDown(panel3d.parentChart.getDrillNumber(),
						cType,map,dim,dType);

	    // Drops every deeper drill-down level, walking down from the end so each removal leaves
	    // the indices still to visit unchanged.
	    for(int i=panel3d.parentChart.drillDownVector.size()-1;
		i>panel3d.parentChart.getDrillNumber();i--){
		panel3d.parentChart.removeDrillDown(i);
	    }
	    return;
	}

// no drill-down defined yet: add a new one


	newIndex=findColIndex(menustr);
	// Labels that are not column names, such as "None" or a type name, create nothing.
	if(newIndex==-1) return;

	dim=1;
	map=new int[1];
	map[0]=newIndex;
	cType=currentType;
	dType=panel3d.parentChart.is2DimChart();

	// Marks the chosen column as used before the one-column drill-down is inserted at the current
	// drill number.
	panel3d.parentChart.fillUsedColumns(map,dim);
	panel3d.parentChart.reAssignDrillDownMap(panel3d.originalMetaData, panel3d.parentChart.getDrillNumber());
	panel3d.parentChart.insertDrillDownAt(panel3d.parentChart.getDrillNumber(),
					      cType,map,dim,dType);
	panel3d.viewPanel.isDrillDownDefined =true;
    }
}
