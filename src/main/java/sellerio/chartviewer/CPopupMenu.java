/*
 * Builds a chart's right-click menu and applies the user's picks to the owning 3D panel. addMenu
 * decides which submenus and items to show from the chart's flags and the panel's drill-down, zoom
 * and link histories. Picking a checkbox item goes through itemStateChanged to changeChartType,
 * which either rebuilds the chart directly or, inside a local drill-down, rewrites the current
 * drill level's map and dimension first. Plain items are dispatched by label in actionPerformed.
 * The typeMap array ties each type menu item's position to a chart type code, so the two must be
 * built together.
 */
package sellerio.chartviewer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import sellerio.chart.Chart;
import sellerio.chart.DrillDownInfo;
import sellerio.chart.GraphicsTable;
import sellerio.chart.PreprocInfo;
import sellerio.chart.ValueTable;

/**
 * Popup menu for the chart viewer panel
 *
 */
class CPopupMenu extends OurPopupMenu
				 implements ActionListener, ItemListener {

    /**
     * Owning panel; its viewPanel.chart and parentChart are read throughout and replaced when the
     * chart type changes.
     */
    Viewer3DPanel panel3d;

    OurMenu dimMenu;

    OurMenu chartTypeMenu;

    OurMenu zoomScrollMenu;

    /**
     * Chart type code for each item of chartTypeMenu, by position: typeMap[i] belongs to item i,
     * which setChartTypeMenu and findChartType both rely on.
     */
    int[] typeMap;

    DrillDownMenu drillMenu;

    /**
     * Kept false while addMenu builds the menu, so both listeners ignore events until every item
     * exists.
     */
    private boolean isReady = false;

    /* -------- Constructor --------- */

    public CPopupMenu(Viewer3DPanel vp) {

	panel3d = vp;

	// Menu contents are fixed here from the chart's state at creation; a later chart change does
	// not rebuild them.
	addMenu(vp.viewPanel.chart);

    }

    public void addMenu(Chart chart) {

	// The order of the add calls below is the order items appear in the menu; separators are added
	// only before Refresh and Back.
	isReady = false;

	if (isDimMenuEnabled(chart))
	    addDimMenu(chart);

	if (isTypeMenuEnabled(chart))
	    addTypeMenu(chart);

	if (isZoomScrollMenuEnabled(chart))
	    addZoomScrollMenu(chart);

	// The drill-down submenu is attached only when addDrillDownMenu reports it has something to
	// show.
	drillMenu = new DrillDownMenu(panel3d);
	if (drillMenu.addDrillDownMenu())
	    add(drillMenu);

	addQueryMenuItem(chart);

	addZoomMenuItem(chart);

	addRefreshMenuItem();

	addBackMenuItem();

	/* A menu holding a single item gets a trailing separator */
	if (this.getItemCount() == 1)
	    addSeparator();

	isReady = true;

    }

    /**
     * Codes 2, 9, 10, 12, 13 and 18 form a set that the type menu neither offers as targets nor
     * shows at all when the current chart has one of them.
     */
    boolean isNonChangedType(int i) {

	if (i == 10 || i == 9 || i == 2
			|| i == 12 || i == 13
			|| i == 18)
	    return true;
	else
	    return false;

    }

    /**
     * Hidden during a category or value zoom, or for a fixed-type chart; otherwise the chart's own
     * flag decides.
     */
    boolean isTypeMenuEnabled(Chart chart) {

	if (chart.isCatZoom() || chart.isValueZoom())
	    return false;

	if (isNonChangedType(chart.getChartType()))
	    return false;

	return chart.isTypeMenuEnabled();

    }

    /**
     * Codes 12 through 18 never get the 2D/3D submenu, whatever the chart's flag says.
     */
    boolean isDimMenuEnabled(Chart chart) {

	if (chart.chartType == 14
		|| chart.chartType == 15
		|| chart.chartType == 17
		|| chart.chartType == 16
		|| chart.chartType == 13
		|| chart.chartType == 12
		|| chart.chartType == 18)
	    return false;

	return chart.isDimMenuEnabled();

    }

    boolean isZoomScrollMenuEnabled(Chart chart) {

	return chart.isZoomScrollEnabled();

    }

    /**
     * Picks which types to offer from the first matching case: no drill-down and no zoom history;
     * zoom history or a time chart; an active drill level; then the parent chart's dataDim of 1, 2
     * or 3. If none matches, the menu stays empty.
     */
    void addTypeMenu(Chart chart) {

	chartTypeMenu = new OurMenu("Type");

	// Collects the offered codes in the same order as the items, so positions in typeMap match
	// positions in chartTypeMenu.
	Vector typeVec = new Vector();

	/*
	 * if not currently using drilldown && not changing chart type while
	 * drilling
	 */
	/* (isDrillDownDefined is for local drilldown) */
	if (!panel3d.viewPanel.isDrillDownDefined
		&& !panel3d.parentChart.isDynamicDrillDown
		&& panel3d.zoomHistVector.size() == 0) {

	    for (int i = 0; i < Chart.stypeName.length; i++) {
		if (isNonChangedType(i))
		    continue;

		if (!chart.is2DimChart()
			&& (i == 14 || i == 15 || i == 16
				|| i == 17 || i == 18))
		    continue;

		// One data dimension cannot feed a stack type, so those are skipped.
		if (chart.dataDim == 1
			&& Chart.stackType(true, i))
		    continue;

		// Above two dimensions only stack types other than 8 are kept; for example with dataDim 3,
		// code 8 is skipped even though it is a stack type.
		if (chart.dataDim > 2
			&& !(Chart.stackType(true, i)
				&& i != 8))
		    continue;

		typeVec.addElement(new Integer(i));
		chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));

	    }
	}
	else if (panel3d.zoomHistVector.size() != 0
		   || chart.isTimeChart()) {

	    // With zoom history or a time chart a fixed list of codes is removed on top of the
	    // fixed-type set, and 14 only for 3D charts.
	    for (int i = 0; i < Chart.stypeName.length; i++) {
		if (i == 1
			|| i == 5
			|| i == 6
			|| i == 8
			|| i == 2
			|| i == 15
			|| i == 17
			|| i == 16
			|| i == 18
			|| (!chart.is2DimChart()
			    && i == 14)
			|| isNonChangedType(i))
		    continue;

		if (chart.dataDim == 1
			&& Chart.stackType(true, i))
		    continue;

		if (chart.dataDim > 2
			&& !(Chart.stackType(true, i)
				&& i != 8))
		    continue;

		typeVec.addElement(new Integer(i));
		chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));
	    }
	}
	else if (panel3d.parentChart.getDrillNumber() > 0) {

	    // Inside an active drill level each candidate must also pass
	    // DrillDownInfo.checkDrillDownType.
	    for (int i = 0; i < Chart.stypeName.length; i++) {

		if (!chart.is2DimChart()
			&& (i == 14
			    || i == 16
			    || i == 17))
		    continue;

		if (!DrillDownInfo.checkDrillDownType(i))
		    continue;

		typeVec.addElement(new Integer(i));
		chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));

	    }
	}
	else if (panel3d.parentChart.dataDim == 1) {

	    // A one-dimension parent also rules out stack types.
	    for (int i = 0; i < Chart.stypeName.length; i++) {

		if (!chart.is2DimChart()
			&& (i == 14
			    || i == 16
			    || i == 17))
		    continue;

		if (!DrillDownInfo.checkDrillDownType(i)
			|| Chart.stackType(true, i))
		    continue;

		typeVec.addElement(new Integer(i));
		chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));

	    }
	}
	else if (panel3d.parentChart.dataDim == 2) {

	    // A two-dimension parent never offers 17.
	    for (int i = 0; i < Chart.stypeName.length; i++) {

		if (!chart.is2DimChart()
			&& (i == 14
			    || i == 16
			    || i == 17))
		    continue;

		if (!DrillDownInfo.checkDrillDownType(i)
			|| i == 17)
		    continue;

		typeVec.addElement(new Integer(i));
		chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));

	    }
	}
	else if (panel3d.parentChart.dataDim == 3) {

	    // A three-dimension parent offers only stack types.
	    for (int i = 0; i < Chart.stypeName.length; i++) {

		if (!chart.is2DimChart()
			&& (i == 14
			    || i == 16
			    || i == 17))
		    continue;

		if (!DrillDownInfo.checkDrillDownType(i)
			|| !Chart.stackType(true, i))
		    continue;

		typeVec.addElement(new Integer(i));
		chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));

	    }
	}

	typeMap = new int[typeVec.size()];
	for (int i = 0; i < typeVec.size(); i++)
	    typeMap[i] = ((Integer)typeVec.elementAt(i)).intValue();

	// Checks the item for the current type; if that type was filtered out, no item ends up
	// checked.
	setChartTypeMenu(Chart.stypeName[chart.chartType]);

	add(chartTypeMenu);

    }

    void setChartTypeMenu(String newType) {

	// Exactly one item is checked when newType matches an offered type name; all others are
	// cleared.
	for (int i = 0; i < typeMap.length; i++) {

	    if (newType.equals(Chart.stypeName[typeMap[i]]))
		((OurCheckboxMenuItem)chartTypeMenu.getItem(i)).
							setState(true);
	    else
		((OurCheckboxMenuItem)chartTypeMenu.getItem(i)).
							setState(false);

	}

    }


    int findChartType(String newType) {

	for (int i = 0; i < typeMap.length; i++) {
	    if (newType.equals(Chart.stypeName[typeMap[i]]))
		return typeMap[i];
	}

	// Returns 0 when the label matches no offered type, so an unknown label maps to code 0.
	return 0;

    }


    void addDimMenu(Chart chart) {

	dimMenu = new OurMenu("2D/3D");

	dimMenu.add(newCheckboxMenuItem("2D"));
	dimMenu.add(newCheckboxMenuItem("3D"));

	// Item 0 is 2D and item 1 is 3D; exactly one is checked.
	setDimMenu(chart.is2DimChart());

	add(dimMenu);

    }

    void setDimMenu(boolean is2DChart) {

	((OurCheckboxMenuItem)dimMenu.getItem(0)).setState(is2DChart);
	((OurCheckboxMenuItem)dimMenu.getItem(1)).setState(!is2DChart);

    }

    void addZoomScrollMenu(Chart chart) {

	zoomScrollMenu = new OurMenu("Enable Zoom");

	zoomScrollMenu.add(newCheckboxMenuItem("X-Axis"));
	zoomScrollMenu.add(newCheckboxMenuItem("Y-Axis"));
	zoomScrollMenu.add(newCheckboxMenuItem("Both Axis"));

	setZoomScrollMenu(chart.getZoomOption());

	add(zoomScrollMenu);

    }

    /**
     * Option 0, 1 or 2 checks the matching axis item; any other value, such as the -1 set when an
     * item is unchecked, leaves all three unchecked.
     */
    void setZoomScrollMenu(int option) {

	((OurCheckboxMenuItem)zoomScrollMenu.getItem(0)).
					setState(option == 0);
	((OurCheckboxMenuItem)zoomScrollMenu.getItem(1)).
					setState(option == 1);
	((OurCheckboxMenuItem)zoomScrollMenu.getItem(2)).
					setState(option == 2);
    }

    void addQueryMenuItem(Chart chart) {

	// Offered only when the chart carries query file info.
	if (chart.getQueryFileInfo() == null)
	    return;

	add(newMenuItem("Query Parameter"));

    }

    void addZoomMenuItem(Chart chart) {

	// Zoom is offered only for category types 91, 92 or 93, on a time chart, and only when no
	// local or dynamic drill-down is active.
	int categoryType = chart.getCategoryType();
	if (categoryType == 91
		|| categoryType == 92
		|| categoryType == 93) {
	    if (chart.isTimeChart()
		    && !(panel3d.viewPanel.isDrillDownDefined
			    || panel3d.parentChart.isDynamicDrillDown)) {
		add(newMenuItem("Zoom"));
	    }
	}

    }

    void addBackMenuItem() {

	// Shown when any of the three undo paths has history; actionPerformed tries them in the order
	// drill-down, zoom, then hyperlink.
	if ((panel3d.viewPanel.isDrillDownDefined
		&& panel3d.parentChart.getDrillNumber() > 0)
		|| (panel3d.linkhistory.size() > 0)
		|| (panel3d.zoomHistVector.size() > 0)) {

            addSeparator();
	    add(newMenuItem("Back"));

	}

    }

    void addRefreshMenuItem() {

	if (panel3d.viewPanel.refreshData) {

	    addSeparator();
	    add(newMenuItem("Refresh"));

	}

    }

    /**
     * Every plain item reports to this object, so actionPerformed can rely on its source being an
     * OurMenuItem.
     */
    OurMenuItem newMenuItem(String s) {

	OurMenuItem m = new OurMenuItem(s);
	m.addActionListener(this);
	return m;

    }

    /**
     * Every checkbox item reports to itemStateChanged, which casts its source to
     * OurCheckboxMenuItem.
     */
    OurCheckboxMenuItem newCheckboxMenuItem(String s) {

	OurCheckboxMenuItem m = new OurCheckboxMenuItem(s);
	m.addItemListener(this);
	return m;

    }


    void changeChartType(int newchartType, boolean isnew2DChart) {

	/* Confirm before switching to or from a type whose attributes may be lost */

	if (newchartType != panel3d.viewPanel.chart.chartType
		&& (newchartType == 6
	   	    || panel3d.viewPanel.chart.chartType == 6
		    || newchartType == 17
	   	    || panel3d.viewPanel.chart.chartType == 17)) {

	    // Declining the dialog returns before anything is changed.
	    if (!OurMessageDialog.showYesNoDialog(panel3d.viewPanel,
				true,
				"Warning",
				"Attributes of chart may be lost, continue?"))
	        return;

        }
	
	// These settings go onto the current chart's table before it is passed to createChart as the
	// source of the new chart.
	panel3d.viewPanel.chart.gt.keepPosition = true;
	panel3d.viewPanel.chart.gt.cBorder = null;

	// Inside an active local drill level the drill definition itself must change, so that path
	// replaces the normal rebuild.
	if (panel3d.viewPanel.isDrillDownDefined
	    && panel3d.parentChart.getDrillNumber() > 0) {

	    changeDrillDownChartType(newchartType, isnew2DChart);

	}
	else {
	
	    try {

	        // The value table is saved first so a new one can be built for the replacement chart
	        // from the old contents.
	        ValueTable valueTableSave = panel3d.viewPanel.chart.valueTable;

		/*
	         * Check if currently there is the exploded piece. If that's
	         * the case, recover the width/height
	         */
	        GraphicsTable.recoverTableSize(panel3d.viewPanel.chart);


		int w = 0;
		int h = 0;

		panel3d.viewPanel.chart
	    		= Chart.createChart(panel3d.viewPanel,
			        	    newchartType,
			            	    isnew2DChart,
				    	    panel3d.viewPanel.chart,
					    null,
				    	    panel3d.viewPanel.chart.usedColumns);

		// Table size is captured from the new chart before setData, which may change it, and
		// restored after.
		w = panel3d.viewPanel.chart.gt.tableWidth;
		h = panel3d.viewPanel.chart.gt.tableHeight;
		
		/*
		 * Rebuild the embedded table with an extent of 10000 along
		 * its direction.
		 */
		if (panel3d.viewPanel.chart.showTable()) {

		    // The chart's size is also taken before the rebuild and reapplied to both panel and
		    // chart afterwards.
		    Dimension size = panel3d.viewPanel.chart.getSize();
		    panel3d.viewPanel.chart.gt.clear = true;
		    panel3d.viewPanel.chart.gt.shift = false;
		    panel3d.viewPanel.chart.gt.select_axis = 0;
		
		    panel3d.viewPanel.chart.gt.setData(panel3d.viewPanel.chart, 
					    	       panel3d.viewPanel.chart.mData);
				
		    if (panel3d.viewPanel.chart.gt.direction == 2) 
		        panel3d.viewPanel.chart.gt.height = 10000;
		    else
		        panel3d.viewPanel.chart.gt.width = 10000;

		    panel3d.viewPanel.chart.gt.tableWidth = w;
		    panel3d.viewPanel.chart.gt.tableHeight = h;
		    // The table is painted once with draw off and firstShown set, then draw is turned back
		    // on.
		    panel3d.viewPanel.chart.gt.draw = false;			
		    panel3d.viewPanel.chart.gt.firstShown = true;			
		    panel3d.viewPanel.chart.gt.paint();									
		    panel3d.viewPanel.chart.gt.draw = true;			

		    panel3d.viewPanel.setSize(size);							
		    panel3d.viewPanel.chart.setSize(size);

	
		}

	        if (valueTableSave != null) {
	    	   panel3d.viewPanel.chart.valueTable =
				new ValueTable(panel3d.viewPanel.chart, valueTableSave);
	    	   valueTableSave = null;
		}

	    }
	    catch (IllegalArgumentException e) {

	        // createChart signals unusable data with IllegalArgumentException; a null message
	        // falls back to the default text, and the method returns before parentChart or the
	        // holder are touched.
	        String message = e.getMessage() == null 
					? "Not enough data to plot"
					: e.getMessage();

		OurMessageDialog.showWarning(panel3d.viewPanel,
				true,
				message);

		return;
	    }

	    /* This chart will replace the root(parent) of drill down. */
	    panel3d.parentChart = panel3d.viewPanel.chart;

	    // The holder, when present, is pointed at the new chart before it is opened.
	    if (panel3d.chartHolder != null)
	        panel3d.chartHolder.setChartHolder(panel3d.viewPanel.chart);

	    panel3d.do_openChart(panel3d.viewPanel.chart);

	}

	// Repainting runs on every path that gets past the confirmation dialog, including the
	// drill-down path.
	panel3d.viewPanel.repaint();

    }

    void changeDrillDownChartType(int newchartType,
				  boolean isnew2DChart) {

	// The drill number is lowered so getDrillNumber names the level being edited; it is raised
	// again on both the failure and success paths below.
	panel3d.parentChart.decrementDrillNumber();

	int[] map = panel3d.parentChart.getDrillDownMap();
	int[] oldMap = panel3d.parentChart.getDrillDownMap();

	int dim = panel3d.parentChart.getDrillDownDimension();
	int oldDim = panel3d.parentChart.getDrillDownDimension();

	int oldType = panel3d.parentChart.getDrillDownType();
	boolean isDrillDown2D = panel3d.parentChart.isDrillDown2D();

	String tplName = null;

	/*
	 * Need to reset map and dim if change the stack type or from
	 * one non-stack type to another for stackable chart
	 */
	if (newchartType != panel3d.viewPanel.chart.chartType) {

	    /* Need to increase dim if change to several stack type */
	    if (dim == 1
		&& newchartType != panel3d.viewPanel.chart.chartType
		&& Chart.stackType(isnew2DChart, newchartType)) {

		// Going from one dimension to a stack type needs at least two map columns; with a single
		// column it is duplicated, so map {m} becomes {m, m} with dim 2.
		if (map.length >= 3) {

		    dim = 3;

		}
		else if (map.length == 2) {

		    dim = 2;

		    if (panel3d.viewPanel.chart.chartType
			    == 17) {

			int tempMap = map[0];
			map[0] = map[1];
			map[1] = tempMap;
	
		    }

		}
		else {

		    dim = 2;

		    /* Make up a dimension by duplicate map[0] */
		    int[] map2 = new int[2];
		    map2[0] = map[0];
		    map2[1] = map[0];
		    map = map2;

		}

	    }
	    else if (newchartType == 17) {

		/* Dim is always 1 for this type */
		dim = 1;

		/*
		 * Swap the first two map entries back when coming from a
		 * stack type.
		 */
		if (panel3d.viewPanel.chart.stackType()
			&& map.length == 2) {

		    /* The map has been cleared last time */
		    if (map[0] == map[1]) {

			int[] map2 = new int[1];
			map2[0] = map[0];
			map = map2;

		    }
		    else {

		        int tempMap = map[0];
		        map[0] = map[1];
		        map[1] = tempMap;
	
		    }

		}

	    }
	    else if (panel3d.viewPanel.chart.stackType() 
			!= Chart.stackType(isnew2DChart, newchartType)) {

		/* Need to increase dim if change to several stack type */

		/* If it's previous 3D, then has stack type now. */
		if (dim == 2
		        && map.length >= 3
			&& !panel3d.viewPanel.chart.stackType()) {

		    dim = 3;

		}
		else if (dim == 2) {

		    /* Dim is 2D now */
		    /* Need to decrease dim if change from several stack type */

		    if (map[0] == map[1]) {

			dim = 1;
			int[] map2 = new int[1];
			map2[0] = map[0];
			map = map2;

		     }
		     else {

		        int tempMap = map[0];
		        map[0] = map[1];
		        map[1] = tempMap;
	
		     }

		}
		else if (dim == 3) {

		    /* Dim is 3D now */
		    dim = 2;

		}

	    }
	    else {

		/* Just increase one dim for number of select column */
		if (dim == 1 && map.length >= 2)
		    dim = 2;

	    }
	 
	}

	/* Now modify the drilldown with new type and new map */
        panel3d.parentChart.modifyDrillDown(panel3d.parentChart.getDrillNumber(),
					    newchartType,
					    map,
					    dim,
					    isnew2DChart);

	int cType = newchartType;
	boolean dType = isnew2DChart;

	// For summary charts the value columns are translated back through originalMap; a negative
	// subvalue column means none and is left as is.
	int valCol = panel3d.parentChart.getValueMap();
	int subvalCol = panel3d.parentChart.getSubValueMap();
	if (panel3d.parentChart.summaryChart) {

	    valCol = panel3d.parentChart.originalMap[valCol];
	    if (subvalCol >= 0)
		subvalCol = panel3d.parentChart.originalMap[subvalCol];

	}

	PreprocInfo tsInfo
		= panel3d.drillHistory.createPreprocInfo(map,
						         dim,
						         valCol,
						         subvalCol,
						         cType,
						         dType,
				     panel3d.parentChart.primaryAggregate,
				    panel3d.parentChart.secondaryAggregate);

	ValueTable valueTableSave = panel3d.viewPanel.chart.valueTable;

	Chart tempChart;

	    tempChart = Chart.createChart(panel3d.viewPanel,
				      cType,
				      dType,
				      null,
				      panel3d.drillHistory.currentDrill(tsInfo),
				      null);

	// On too little data the saved type, map, dim and 2D flag are written back and the drill
	// number restored, so the visible chart is unchanged.
	if (tempChart.notEnoughData()) {

	    OurMessageDialog.showWarning(panel3d.viewPanel,
					 true,
					 "Not enough data available to plot");

	    /* Change back to the previous drilldown settings. */

	    panel3d.parentChart.modifyDrillDown(panel3d.parentChart.getDrillNumber(),
						oldType,
						oldMap,
						oldDim,
						isDrillDown2D);

	    panel3d.parentChart.incrementDrillNumber();

	    return;

	}
	else {

	    panel3d.viewPanel.chart = tempChart;

	}

	// History is updated only after the new chart has been accepted.
	panel3d.drillHistory.setChartType(panel3d.viewPanel.chart, tsInfo);
	
	panel3d.parentChart.incrementDrillNumber();
	    
	if (valueTableSave != null) {

	    panel3d.viewPanel.chart.valueTable =
		new ValueTable(panel3d.viewPanel.chart, valueTableSave);

	    valueTableSave = null;
	}

	// A saved template for this drill state takes precedence over opening the chart with defaults.
	tplName = panel3d.viewPanel.createDrillTemplateName();

	if (panel3d.viewPanel.doesTemplateFileExist(tplName))
	    panel3d.viewPanel.do_loadTemplate(tplName);
	else
	    panel3d.do_openChart(panel3d.viewPanel.chart);

    }


    public void actionPerformed(ActionEvent e) {

	if (!isReady)
	    return;

	Object source = e.getSource();	

	// Dispatches on the item label, so these strings must match those given to newMenuItem.
	String menustr = ((OurMenuItem)source).getLabel();

	if (menustr.equals("Back")) {
	
	    // Back undoes in a fixed priority: drill level first, then zoom, then hyperlink
	    // navigation.
	    if (panel3d.parentChart.getDrillNumber() > 0) {

		/*
		 * isBack is to avoid for drill history
		 * to add a previous one since we need
		 * to go back!
		 */
		panel3d.isBack = true;

		panel3d.viewPanel.previousDrillDown();

		panel3d.viewPanel.paint();
		
	    }
	    else if (panel3d.zoomHistVector.size() > 0) {

		panel3d.viewPanel.zoomUndo();

	    }
	    else if (panel3d.linkhistory.size() > 0)
		panel3d.viewPanel.goBackHyperLink();

	}
	else if (menustr.equals("Zoom")) {

	    panel3d.viewPanel.do_Zoom();

	}
	else if (menustr.equals("Query Parameter")) {

	    panel3d.viewPanel.do_Query();

	}
	else if (menustr.equals("Refresh")) {

	    panel3d.viewPanel.do_Refresh();

	}

    }

    public void itemStateChanged(ItemEvent e) {

	if (!isReady)
	    return;

	String menustr = ((OurCheckboxMenuItem)e.getSource()).getLabel();

	// Starts from the current type and dimension; each branch changes at most one of them before
	// the shared rebuild below.
	int chartType = panel3d.viewPanel.chart.chartType;
	boolean is2D = panel3d.viewPanel.chart.is2DimChart();

	boolean menuState = ((OurCheckboxMenuItem)e.getSource()).getState();

	if (menustr.equals("2D")) {

	    is2D = true;

	}
	else if (menustr.equals("3D")) {
	  
	    is2D = false;

	}
	else if (menustr.equals("X-Axis")) {

	   // Unchecking an axis item sets zoom option -1; the zoom branches also fall through to
	   // changeChartType with an unchanged type.
	   panel3d.viewPanel.chart.setZoomOption(menuState ? 0 : -1);

	}
	else if (menustr.equals("Y-Axis")) {

	    panel3d.viewPanel.chart.setZoomOption(menuState ? 1 : -1);

	    panel3d.viewPanel.initBackImage(false);
	    if (menuState)
	        panel3d.viewPanel.chart.setTickerWidth(1, 15);

	}
	else if (menustr.equals("Both Axis")) {

	    panel3d.viewPanel.chart.setZoomOption(menuState ? 2 : -1);

	    if (menuState)
	        panel3d.viewPanel.chart.setTickerWidth(1, 15);

	}
	else {

	    /* The menustr can't be null here. */
	    chartType = findChartType(menustr);

	}

	changeChartType(chartType, is2D);

    }

}
