/*
 * Holds the definition shared by every chart: axes, column-to-data mapping, main and secondary
 * data trees, and layout and label settings, while view, lighting and draw-type handling is left
 * abstract for subclasses. Plain properties are read and written straight through fields.
 * Per-series colors, shapes, sizes and line thicknesses are handled differently: each call builds
 * a DataAttribute over a MultiDimData tree (mData or mData2), edits its arrays, then pushes them
 * back with LoadAttribute, so nothing is kept between calls except the dataColors cache. Axis ids
 * 0 to 3 address axis, ids above 3 address colDataAxis, and many results switch on is2DChart,
 * chartType and dataDim.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;
import sellerio.util.ColorSpectrum;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IFormat;
import sellerio.util.IReferenceObj;
import sellerio.util.Point_3D;

/**The base chart class holding the chart definition: axes, data mapping,
 * data attributes and the layout properties of the chart.
 **/
 
public abstract class Chart
implements IChartTypeConstants,IReferenceObj
{
  public Axis[] axis;                 //the coordinate axes
  public int chartType;               //chart type
  public Area border;                 //chart background
  /**
   * Per-column settings, indexed by data column; getSpecNumericFormat reads the extra slot at
   * index nCol, so this array needs at least nCol+1 entries.
   */
  public ColData[] colData;
  /**
   * Root of the primary MultiDimData tree; the no-argument data-attribute accessors below all work
   * on this tree.
   */
  public MultiDimData mData;          //the main data of the chart
  /**
   * Root of the secondary data tree; stays null when there is no secondary data, and the "2"
   * accessors then return null or do nothing.
   */
  public MultiDimData mData2 = null;  //the secondary data of the chart
  /**
   * Decides which offset pair the top-label offset methods use, and whether getAxisColor reads
   * axis[0] or the wall background.
   */
  public boolean is2DChart = true;            //Is a 2D chart?
  public int dataDim = 1;             //Data dimension
  public int nCol;                    //number of columns in data set
  /**
   * valueCol and subvalueCol are column indices, and a negative subvalueCol means no sub-value
   * column, which turns off join axis and overlay combo; coordCol holds up to three coordinate
   * columns.
   */
  public int valueCol,subvalueCol,coordCol[];
                                      //data extraction mapping indeces
  public int[] mDataMap;              //Multi data column indeces: for both value and coordinate columns.
  public boolean processedChart=false;//To identify that the data has already been processed
  /**
   * Per coordinate slot, whether coordCol is in use; slot 2 controls whether getCoordMap reports a
   * third coordinate.
   */
  public boolean[] bcoordCol;
  public double barwidthRatio=1;    //bar width ratio
  public double thickRatio=1;         //pie chart thickness
  private boolean showOffsetTicker = false;
  protected Area wallbackground; //The background for almost 3D area:inside background,wall,floor,columns backs
  /**
   * Plot position and size as fractions of the available area; the defaults leave 0.20 on each
   * side, since 0.20 + 0.60 + 0.20 = 1.
   */
  public float chart_XProp = 0.20f, chart_YProp = 0.20f, chart_widthProp = 0.60f, chart_heightProp = 0.60f;
  
  public Font topvalueLabel_font=CString.defaultfont;
  public int topvalueLabel_angle=0;
  /**
   * Distances used to place the top value labels of the primary data; which pair applies depends
   * on is2DChart at the time of the call.
   */
  public int toplabel_offset_up=10,toplabel_offset_side=0;//2D charts
  public int toplabel_offset3D_up=50,toplabel_offset3D_side=0;//3D charts
  /**
   * Label objects of the primary data; setTopValueFont re-applies the font and angle to every
   * label held here.
   */
  public Vector topLabels=new Vector();
  /**
   * Label objects of the secondary data, handled by setTopValueFont2 the same way topLabels is
   * handled.
   */
  public Vector topLabels2=new Vector();
  public Font topvalueLabel2_font=CString.defaultfont;
  public int topvalueLabel2_angle=0;
  public int toplabel2_offset_up=10,toplabel2_offset_side=0;//2D charts
  public int toplabel2_offset3D_up=50,toplabel2_offset3D_side=0;//3D charts
  
  public final int getTopValueAngle(){
    return topvalueLabel_angle;
  }
  
  public final Font getTopValueFont(){
    return topvalueLabel_font;
  }
  
  /**
   * Stores the font and angle first, then pushes both to every label already held, so labels
   * created earlier pick up the change too.
   */
  public final void setTopValueFont(Font topfont,int topfontAngle){
    topvalueLabel_font=topfont;
    topvalueLabel_angle=topfontAngle;
    CString.setStringsFont(topLabels,topvalueLabel_font,topvalueLabel_angle);
  }
  
  public final int getTopValueAngle2(){
    return topvalueLabel2_angle;
  }
  
  public final Font getTopValueFont2(){
    return topvalueLabel2_font;
  }
  
  /**
   * Same as setTopValueFont, but for the secondary labels in topLabels2.
   */
  public final void setTopValueFont2(Font topfont,int topfontAngle){
    topvalueLabel2_font=topfont;
    topvalueLabel2_angle=topfontAngle;
    CString.setStringsFont(topLabels2,topvalueLabel2_font,topvalueLabel2_angle);
  }
  
  //For the offset of 2D and 3D charts
  public final Dimension getTopValueOffset(){
    // The Dimension carries "up" as width and "side" as height, while setTopValueOffset takes side
    // first; a round trip therefore needs the two arguments swapped, for example
    // getTopValueOffset().width is passed as offset_up.
    if(is2DChart)
      return new Dimension(toplabel_offset_up,toplabel_offset_side);
    else
      return new Dimension(toplabel_offset3D_up,toplabel_offset3D_side);
  }
  
  public final void setTopValueOffset(int offset_side,int offset_up){
    // Only the pair that matches the current is2DChart flag is written; the other pair keeps its
    // value and becomes active again if the flag changes.
    if(is2DChart){
      toplabel_offset_up=offset_up;
      toplabel_offset_side=offset_side;
    }
    else{
      toplabel_offset3D_up=offset_up;
      toplabel_offset3D_side=offset_side;
    }
  }
  
  //For the offset of 2D and 3D charts
  public final Dimension getTopValueOffset2(){
    // Same layout as getTopValueOffset: up in width, side in height, taken from the secondary
    // label pair.
    if(is2DChart)
      return new Dimension(toplabel2_offset_up,toplabel2_offset_side);
    else
      return new Dimension(toplabel2_offset3D_up,toplabel2_offset3D_side);
  }
  
  public final void setTopValueOffset2(int offset_side,int offset_up){
    // Writes only the secondary pair that matches the current is2DChart value.
    if(is2DChart){
      toplabel2_offset_up=offset_up;
      toplabel2_offset_side=offset_side;
    }
    else{
      toplabel2_offset3D_up=offset_up;
      toplabel2_offset3D_side=offset_side;
    }
  }
  
  public final int getDataDimension(){
    return dataDim;
  }
  
  public final int[] getDataMap(){
    // Returns the field array itself, so changes made by the caller change the chart's mapping.
    return mDataMap;
  }
  
  public final int getValueMap(){
    return valueCol;
  }
  
  public final int getSubValueMap(){
    return subvalueCol;
  }
  
  public final int[] getCoordMap(){
    // With the third coordinate in use, the field array itself is returned. Otherwise a new
    // three-element copy holds -1 in the third slot, so callers always get three entries, for
    // example {2,3,-1}.
    if(bcoordCol[2])
      return coordCol;
    else{
      int[] cord={coordCol[0],coordCol[1],-1};
      return cord;
    }
      
  }
  
  public final int getChartType(){
    return chartType;
  }
  
  /** Get the thickness of the pie,doughnut or ring chart
   * @return the value of thickness ratio
   */ 
  public final double getThickRatio(){
    return thickRatio;
  }
  
  /** Set the thickness ratio of the pie, doughnut or ring chart
   * @param val the value of thickness ratio.
   */
  public final void setThickRatio(double val){
    thickRatio=val;
  }
  
  /** Get the barwidth ratio of the bar, column and 3D bar chart
   * @return The FillRatio of the bar or column
   */ 
  public final double getBarwidthRatio(){
    return barwidthRatio;
  }
  
  /** Set the barwidth ratio of the bar, column and 3D bar chart
   * @param val The Ratio of the fill width
   */
  public final void setBarwidthRatio(double val){
    barwidthRatio=val;
  }
  
  /** Whether to draw the ticker off the grid or data point of the chart
   * @return true or false 
   */
  public boolean showOffsetTicker(){
    return showOffsetTicker;
  }
  
  /** To draw the ticker off the grid or data point of the chart
   * @param v= true or false 
   */
  public void setOffsetTicker(boolean v){
    showOffsetTicker=v;
  }
  
  /**This is for almost 3D chart only
   * @return the Background object
   */
  public final Area getWallBackground(){
    return wallbackground;
  }
  
  /**This is for almost 3D chart only
   * @param wb the Background object
   */
  public final void setWallBackground(Area wb){
    wallbackground=wb;
  }
  
  protected ColorSpectrum colorSpectrum;
  
  /**To get the color spectrum
   * @return the color spectrum
   */
  public final ColorSpectrum getColorSpectrum(){
    return colorSpectrum;
  }
  
  /**To set the color spectrum
   * @param c the new color spectrum
   */
  public final void setColorSpectrum(ColorSpectrum c){
    colorSpectrum=c;
  }
  
  /**To get the draw type of a 3D bar chart
   * @return draw type
   */
  public abstract int get3DDrawType();
  
  /**To set the draw type of a 3D bar chart --normal,stack,stackfull
   * @param drawtype the type
   */
  public abstract void set3DDrawType(int drawtype);
  
  /**Get the title Horizontal offset of an axis
   * @param axisX the axis index
   * @return the X offset value 
   */
  public final int getAxisTitle_HOffset(final int axisX){
    // axisX indexes the main axis array directly; unlike the color and grid methods, ids above 3
    // are not redirected to colDataAxis.
    return axis[axisX].titleoffset;
  }
  
  /**Set the title Horizontal offset of an axis
   * @param axisX the axis index
   * @param offset, the X offset value 
   */
  public final void setAxisTitle_HOffset(final int axisX,final int offset){
    axis[axisX].titleoffset=offset;
  }
  
  /**Get the title Vertical offset of an axis
   * @param axisX the axis index
   * @return the Y offset value 
   */
  public final int getAxisTitle_VOffset(final int axisX){
    return axis[axisX].titlevoffset;
  }
  
  /**Set the title Vertical offset of an axis
   * @param axisX the axis index
   * @param offset, the Y offset value 
   */
  public final void setAxisTitle_VOffset(final int axisX,final int offset){
    axis[axisX].titlevoffset=offset;
  }
  
  /**To get the view point of an almost 3D chart
   * @return float x,y,z view point
   */
  public abstract float[] getViewPoint();
  
  /**To set the view point of an almost 3D chart
   * @param viewpoint float x,y,z view point
   */
  public abstract void setViewPoint(final float[] viewpoint);
  
  /**To get the view direction of an almost 3D chart
   * @return Point_3D x,y,z view direction matrix
   */
  public abstract Point_3D[] getViewDirection();
  
  /**To set the view direction of an almost 3D chart
   * @param viewdirection Point_3D x,y,z view direction matrix
   */
  public abstract void setViewDirection(final Point_3D[] viewdirection);
  
  /**To get the view translation of an almost 3D chart
   * @return float x,y,z view translation
   */
  public abstract float[] getViewTranslate();
  
  /**To set the view translation of an almost 3D chart
   * @param viewtranslate float x,y,z view translate
   */
  public abstract void setViewTranslate(final float[] viewtranslate);
  
  /**To get the view translation of an almost 3D chart
   * @return Point_3D x,y,z view translate
   */
  public abstract Point_3D getViewTranslation();
  
  /**To set the view translation of an almost 3D chart
   * @param pos Point_3D x,y,z view translation
   */
  public abstract void setViewTranslation(final Point_3D pos);
  
  /**To get the light position of an almost 3D chart
   * @return float x,y,z light position
   */
  public abstract float[] getLightPos();
  
  /**To set the light position of an almost 3D chart
   * @param pos float x,y,z light position
   */
  public abstract void setLightPos(final float[] pos);
  
  /**To get the light position of an almost 3D chart
   * @return Point_3D x,y,z light position
   */
  public abstract Point_3D getLightPosition();
  
  /**To set the light position of an almost 3D chart
   * @param pos Point_3D x,y,z light position
   */
  public abstract void setLightPosition(final Point_3D pos);
  
  /**To set the ambient light of a 3D chart
   * @param color the ambient light of the chart
   */
  public abstract void setAmbientLight(final Color color);
  
  /**To get the ambient light of a 3D chart
   * @return the ambient light of the chart
   */
  public abstract Color getAmbientLight();
  
  /**To get the ambient light of a 3D chart
   * @return the ambient light of the chart
   */
  public abstract float[] getAmbient();
  
  /**To set the ambient light of a 3D chart
   * @param ambient=r,g,b
   */
  public abstract void setAmbient(final float[] ambient);
  
  /**To get the light source intensity of a 3D chart
   * @return the light souce of the chart
   */
  public abstract float[] getIntensity();
  
  /**To set the light source intensity of a 3D chart
   * @param intensity=r,g,b
   */
  public abstract void setIntensity(final float[] intensity);
  
  /**To get the light intensity of a 3D chart
   * @return the light intensity of the chart
   */
  public abstract Color getLightIntensity();
  
  /**To set the light source intensity of a 3D chart
   * @param color intensity
   */
  public abstract void setLightIntensity(final Color color);
  
  /**To get the zoomfactor of an almost 3D chart
   * @return float zoom_factor
   */
  public abstract float getZoomfactor();
  
  /**To set the zoomfactor of an almost 3D chart
   * @param zoomfactor the zoom factor of the chart
   */
  public abstract void setZoomfactor(float zoomfactor);
  
  /** Get the scale of X-axis of 3D chart
   * @return the X scale factor
   */
  public abstract float getX_scale();

  /** Get the scale of Y-axis of 3D chart
   * @return the Y scale factor
   */
  public abstract float getY_scale();

  /** Get the scale of Z-axis of 3D chart
   * @return the Z scale factor
   */
  public abstract float getZ_scale();
  
  /** Set the data whether to be swap in column.
   * @param isSwap boolean value
   */
  public abstract void setSwapAxis(boolean isSwap);
  
  /**Whether the data is swapped
   * @return the swap state
   */
  public abstract boolean isSwapAxis();
  
  /**
   * Only the requested setting; isJoinAxis also depends on subvalueCol and the double-value line
   * mode.
   */
  private boolean isJoinAxis=false;
  /**Set the value of the join axis.
   * @param v boolean value
   * if set to be true, the value ranges of the left and right axis join each other.
   */
  public void setJoinAxis(boolean v){
    isJoinAxis=v;
  }
  
  /**Identify whether to join the value ranges of the chart's left axis and right axis.
   * @return true if the axes are joined
   */
  public boolean isJoinAxis(){
    // The stored flag has effect only when a sub-value column is mapped (subvalueCol >= 0).
    // isShowDoubleValueForLine() alone also makes the result true, even when the flag is false.
    return (isJoinAxis && subvalueCol>=0)||isShowDoubleValueForLine();
  }
  
  private boolean isGridAlignedWithTicker=false;
  /**Whether to align the grid with the ticker.
   * @param v boolean value
   */
  public void setGridAlignedWithTicker(boolean v){
    isGridAlignedWithTicker=v;
  }
  
  /**Whether to align the grid with the ticker.
   */
  public boolean isGridAlignedWithTicker(){
    return isGridAlignedWithTicker;
  }
  
  private boolean isGridInFront=false;
  /**Whether to draw the grid in front of the data
   * @param v boolean value
   */
  public void setGridInFront(boolean v){
    isGridInFront=v;
  }
  
  /**Whether to draw the grid in front of the data
   */
  public boolean isGridInFront(){
    return isGridInFront;
  }
  
  /**Gets the width of the chart.
   * @return the width property of the chart.
   */
  public float getChartWidthProp(){
    return chart_widthProp;
  }

  /**Sets the chart width proportional.
   * @param wd The chart width proportional
   */
  public void setChartWidthProp(float wd){
    chart_widthProp=wd;
  }
  
  /**Gets the height of the chart.
   * @return the height property of the chart.
   */
  public float getChartHeightProp(){
    return chart_heightProp;
  }

  /**Sets the chart height proportional.
   * @param hg The chart height proportional
   */
  public void setChartHeightProp(float hg){
    chart_heightProp=hg;
  }
  
  /**Gets the X coordinate position of the chart.
   * @return The X coordinate property
   */
  public float getChart_XProp(){
    return chart_XProp;
  }

  /**Sets the X coordinate proportional to specify the chart position.
   * @param x The X coordinate proportional
   */
  public void setChart_XProp(float x){
    chart_XProp=x;
  }
  
  /**Gets the Y coordinate position of the chart.
   * @return The Y coordinate property
   */
  public float getChart_YProp(){
    return chart_YProp;
  }

  /**Sets the Y coordinate proportional to specify the chart position.
   * @param y The Y coordinate proportional
   */
  public void setChart_YProp(float y){
    chart_YProp=y;
  }
  
  /** Get the axis color; the wall color for a 3D chart.
   * @return the axis color
   */
  public Color getAxisColor(){
    // A 2D chart reports the color of the first axis, and any other chart reports the wall
    // background color, so wallbackground must be set for non-2D charts.
    if(is2DChart)
      return axis[0].color;
    else
      return wallbackground.areaColor;
  }

  /** Get the axis color.
   * @param axisId: the axis index; above 3 for a column data axis
   * @return the axis color
   */
  public Color getAxisColor(final int axisId){
    // Ids above 3 select a column-data axis, where id 4 is colDataAxis[0] and id 5 is
    // colDataAxis[1]. Any other id, or a missing colDataAxis, falls back to the chart-wide color
    // and ignores the id.
    if(axisId>3 && colDataAxis!=null)
      return colDataAxis[axisId-4].color;
    else
      return getAxisColor();
  }
  
  /**Set the axis color
   * @param c The axis color
   */
  public abstract void setAxisColor(Color c);
  
  /**Set the axis color
   * @param color The axis color
   * @param axisItem: The axis object 
   */
  public void setAxisColor(Color color,Axis axisItem){
    // The match is by reference: a main axis routes through the abstract chart-wide setter, so
    // subclasses can apply the color to all axes or the walls. Any other axis object only gets its
    // own color.
    for(int i=0;i<axis.length;i++)
      if(axisItem==axis[i]){
        setAxisColor(color);
        return;
      }
    axisItem.setColor(color);
  }
  
  /**Set the axis color
   * @param color The axis color
   * @param nAxis: The axis index 
   */
  public void setAxisColor(Color color,int nAxis){
    // Same id rule as getAxisColor(int): ids above 3 change just one column-data axis, and the
    // rest apply the color chart-wide.
    if(nAxis>3 && colDataAxis!=null)
      colDataAxis[nAxis-4].setColor(color);
    else
      setAxisColor(color);
  }
  
  /**Get the data color
   * @param dataItem: The data object 
   */
  public Color getDataColor(final MultiDimData dataItem){
    // The type is taken from the chart that owns the item, which may differ from this chart's
    // chartType.
    final int ntype=dataItem.chart.getChartType();
    // For the listed cases the color is read from the parent node. These are types 0 and 1 when
    // the data has more than one dimension or the item sits directly under the secondary root,
    // type 7, hi-low charts, type 2 outside 2D, and type 14. Every other case uses the item's own
    // area color.
    if(((ntype==0||ntype==1)&&
      (dataDim>1||dataItem.parent==mData2))||ntype==7||isHiLow()||
      (ntype==2&&!is2DChart)||ntype==14)
      return dataItem.parent.area.areaColor;
    else
      return dataItem.area.areaColor;
  }
  
  /**Set the data color
   * @param color The data color
   * @param dataItem: The data object 
   */
  public void setDataColor(final MultiDimData dataItem,Color color){
    // The type comes from the owning chart, matching getDataColor(MultiDimData), so that color
    // reads and writes hit the same node.
    final int ntype=dataItem.chart.getChartType();
    // Branches are tried in order, so a type listed in more than one branch takes the first. For
    // example, type 16 always colors only the item, and type 3 colors the item in 2D but the
    // parent in 3D.
    if((ntype==3&&is2DChart) 
      ||(ntype==2&&is2DChart) 
      ||ntype==13
      ||ntype==15||ntype==17||ntype==16
      ||((ntype==0||ntype==1||ntype==6)&&dataDim==1&&dataItem.parent!=mData2)){
      dataItem.setColor(color);
    }
    else if(ntype==0||ntype==1||ntype==7||ntype==14||isHiLow()||ntype==3||ntype==6
    ||(ntype==2&&!is2DChart)||ntype==16||(ntype==12&&!is2DChart))
      dataItem.parent.setColor(color);
    else if(ntype==4||ntype==5||ntype==11||ntype==8){
      //Get the index of the value item
      MultiDimData tmpData=dataItem.parent;
      // Finds the position i of the item among its siblings by reference comparison.
      int i=0;
      while(i<tmpData.multiData.length){
        if(tmpData.multiData[i]==dataItem) break;
        i++;
      }
      // Steps up to the grandparent so that every group under it gets its i-th item recolored; for
      // example, item 1 of group 0 recolors item 1 of groups 0, 1 and 2.
      tmpData=tmpData.parent;
      for(int j=0;j<tmpData.multiData.length;j++)
        tmpData.multiData[j].multiData[i].setColor(color);
    }
  }
  
  /** Get the numeric data direct.
   * @return the numeric format
   */
  public final IFormat getSpecNumericFormat(){
    // Reads the extra column slot at index nCol, which holds a format outside the nCol data
    // columns.
    return colData[nCol].dataFormat;
  }

  /** Set the numeric data direct.
   * @param info the numeric format
   */
  public final void setSpecNumericFormat(final IFormat info){
    colData[nCol].dataFormat=info;
  }

  /**Get the size of the grid line.
   * @param axisID the ID of the axis
   * @return the grid line size
   */
  public final int getGridThickness(final int axisID){
    // Ids above 3 go to colDataAxis when it exists. Otherwise the id indexes the main axes
    // directly, so without column-data axes only ids 0 to 3 are usable.
    if(axisID>3 && colDataAxis!=null)
      return colDataAxis[axisID-4].gridThickness;
    else
      return axis[axisID].gridThickness;
  }

  /**Set the size of the grid line.
   * @param axisID the ID of the axis
   * @param gsize the grid line size
   */
  public final void setGridThickness(final int axisID, final int gsize){
    // Writes to the same axis that getGridThickness reads, using the same id rule.
    if(axisID>3 && colDataAxis!=null)
      colDataAxis[axisID-4].gridThickness=gsize;
    else
      axis[axisID].gridThickness=gsize;
  }

  /**Get the size of the border.
   * @return the border size
   */
  public final int getBorderThickness(){
    // The border thickness is kept as the depth of the background Area.
    return border.depth;
  }

  /**Set the size of the border.
   * @param val the border size
   */
  public final void setBorderThickness(final int val){
    border.depth=val;
  }
  
  /** Get the series types of the chart.
   * @return the series types
   */
  public final int[] getSeriesType(){
    // Type 14 and the default case both read the first mapped data column; an overlay combo reads
    // the combo series column instead.
    if(getChartType()==14){
      return colData[mDataMap[0]].getFieldType();
    }
    else if(isOverlayCombo()){
      return colData[getComboSeries()].getFieldType();
    }
    else{
      return colData[mDataMap[0]].getFieldType();
    }
  }

  /** Set the series types of the chart.
   * @param lType the series types
   */
  public final void setSeriesType(final int[] lType) {
    // Only type 14 or an overlay combo stores the types; for any other chart the call has no
    // effect.
    if(getChartType()==14)
      colData[mDataMap[0]].setFieldType(lType);
    else if(isOverlayCombo())
      colData[getComboSeries()].setFieldType(lType);
  }
  
  /** Get the axis position ID of the chart.
   * @return the axis ID
   */
  public final int[] getAxisPosition(){
    // Column selection is the same as in getSeriesType.
    if(getChartType()==14)
      return colData[mDataMap[0]].getAxisPosition();
    else if(isOverlayCombo())
      return colData[getComboSeries()].getAxisPosition();
    else
      return colData[mDataMap[0]].getAxisPosition();
  }
  
  /** Set the axis ID of the chart.
   * @param axisID the axis ID
   */
  public final void setAxisPosition(final int[] axisID){
    // Like setSeriesType, this does nothing unless the chart is type 14 or an overlay combo.
    if(getChartType()==14)
      colData[mDataMap[0]].setAxisPosition(axisID);
    else if(isOverlayCombo())
      colData[getComboSeries()].setAxisPosition(axisID);
  }
  
  /**Whether any series is placed on the secondary axis (position -2)
   * @return boolean
   */
  public boolean drawSecAxisForOverlay(){
    // Position -2 marks a series placed on the secondary axis; the first match returns true, and
    // other chart kinds always give false.
    if(chartType==14||isOverlayCombo()){
      int posit[]=getAxisPosition();
      for(int i=0;i<posit.length;i++)
        if(posit[i]==-2)
          return true;
    }
    return false;
  }
  
  /**Check whether it is Overlay Combination
   * @return boolean
   */
  public boolean isOverlayCombo(){
    // True only when all of these hold: the chart is not yet processed, a sub-value column is
    // mapped, is2DimChart() holds, getComboType() returns 3, and getComboSeries() is non-negative.
    // If any one fails the result is false, and once processedChart is set it stays false.
    return !(processedChart||(subvalueCol<0||!is2DimChart())||getComboType()!=3||getComboSeries()<0);
  }
  
  private boolean autoAxisPosition=true;
  /**To check whether use auto axis position. 
   * @return true or false, true by default
   */
  public boolean isAutoAxisPosition(){
    return autoAxisPosition;
  }
  
  /**To enable or disbale the auto axis position feature 
   * @param val true or false. 
   */
  public void setAutoAxisPosition(boolean val){
    autoAxisPosition=val;
  }
  
  private int axisGapOffset=0;
  /**Get the axis gap offset.
   * @return the axis gap offset
   */
  public int getAxisGapOffset() {
    return axisGapOffset;
  }

  /**Set the axis gap offset.
   * @param val The axis gap offset to be set
   */
  public void setAxisGapOffset(int val) {
    this.axisGapOffset = val;
  }
  
  /** Get the hand length of the Dial Chart.
   * @return the hand length value
   */
  public final double[] getHandLength(){
      // The hand lengths are stored on the first mapped data column.
      return colData[mDataMap[0]].getHandLength();
  }

  /**Set the hand length of the Dial Chart.
   * @param dHL the hand length to be set
   */
  public final void setHandLength(final double[] dHL){
      colData[mDataMap[0]].setHandLength(dHL);
  }

  /** Gets the hide status of the data items of a column.
   * @param i the column index
   * @return the hide flags, or null for an invalid index
   */
  public final boolean[] getHideDataItems(final int i){
    // Indices outside 0 to nCol-1 return null instead of throwing, so callers must handle null.
    if(i<nCol&&i>=0)
      return colData[i].getHideData();
    else
      return null;
  }

  /**Sets the hide status of the data items of a column.
   * @param i the column index
   * @param dataItemValid The hide flags of the data items
   */
  public final void setHideDataItems(final int i, final boolean[] dataItemValid){
    // An index outside 0 to nCol-1 is ignored without error.
    if(i<nCol&&i>=0)
      colData[i].setHideData(dataItemValid);
  }

  /**Gets the hide status of the data items of a column in legend.
   * @param i the column index
   * @return the hide flags in legend, or null for an invalid index
   */
  public final boolean[] getLegendItems(final int i){
    // Same bounds rule as getHideDataItems, but for the legend flags.
    if(i<nCol&&i>=0)
      return colData[i].getHideLegend();
    else
      return null;
  }

  /**Sets the hide status of the data items of a column in legend.
   * @param i the column index
   * @param dataItemValid The hide flags of data items in legend
   */
  public final void setLegendItems(final int i, final boolean[] dataItemValid){
    // An out-of-range index is ignored.
    if(i<nCol&&i>=0)
      colData[i].setHideLegend(dataItemValid);
  }
  
  /**
   * Once any four-argument setDataColor call has run (setDataColor2 included), that cached array
   * is returned as given. Before that, the colors are derived fresh from the primary data tree on
   * every call.
   */
  public Color[] getDataColor(){
    if(dataColors!=null) return dataColors;
    DataAttribute dap= new DataAttribute(mData,is2DChart,chartType);
    return dap.dataColor;
  }
  
  /**Set the series data colors of the chart.
   * @param color the color vector
   */
  public void setDataColor(final Color color[]){
    // The first color also becomes the root color, so the array must hold at least one entry.
    setDataColor(color,color[0],mData);
  }
  
  public void setDataColor(final Color color[],Color modelC){
    // modelC becomes the root point color, and the array supplies the per-item colors.
    setDataColor(color,modelC,mData);
  }
  
  /**Set the series data colors of the given data.
   * @param color the color vector
   * @param mdata The root element of the chart that we will process
   */
  public void setDataColor(final Color color[],final MultiDimData mdata){
    // Uses the first color as the root color, as the one-argument form does.
    setDataColor(color,color[0],mdata);
  }
  
  /**
   * Cache returned by getDataColor(); it is written by every four-argument call, whatever tree is
   * targeted.
   */
  private Color[] dataColors;
  public void setDataColor(final Color color[],Color modelC,final MultiDimData mdata){
    // The cache is updated before the null check, so a call for missing secondary data still
    // replaces the colors that getDataColor() returns.
    dataColors=color;
    
    if(mdata==null) return;
    // The attribute view is built with the owning chart's flags so that its dataColor length
    // matches the tree.
    DataAttribute dap= new DataAttribute(mdata, mdata.chart.is2DChart, mdata.chart.chartType);
    dap.rootPointColor=modelC;
    // The given colors repeat when there are fewer of them than items; for example, 5 items with
    // {red, blue} get red, blue, red, blue, red.
    for(int i=0;i<dap.dataColor.length;i++)
      dap.dataColor[i]=color[i%color.length];
    
    // Writes the edited colors back into the tree; without this the edits would stay in the
    // temporary DataAttribute.
    dap.LoadAttribute(mdata, mdata.chart.is2DChart, mdata.chart.chartType);
  }
  
  /**Get the series data colors of the secondary data.
   * @return the colors of data items, or null without secondary data
   */
  public Color[] getDataColor2(){
    if(mData2!=null){
      DataAttribute dap= new DataAttribute(mData2,mData2.chart.is2DChart,mData2.chart.chartType);
      return dap.dataColor;
    }
    else
      return null;
  }
  
  /**Set the series data colors of the secondary data.
   * @param color the color vector
   */
  public void setDataColor2(final Color color[]){
    setDataColor(color,color[0],mData2);
  }
  
  /**Get the series data shapes.
   * @return the shapes of data items
   */
  public final Integer[] getDataShapeInt(){
    // Boxes the primary point shapes one by one into a new Integer array.
    int[] ds=getDataShape();
    Integer[] ids=new Integer[ds.length];
    for(int i=0;i<ds.length;i++)
      ids[i]=new Integer(ds[i]);
    return ids;
  }
  public final int[] getDataShape(){
    // true selects the point-shape part of each packed value.
    return getDataShape(mData,true);
  }
  public final void setDataShape(final int[] dataShapes){
    // Writes the given point shapes into the primary tree through the general setter.
    setDataShape(dataShapes,mData,true);
  }
  
  public final void setDataShape(final Integer[] dataShapes){
    // Unboxes the array and then applies it as point shapes to the primary data.
    int dm[]=new int[dataShapes.length];
    for(int i=0;i<dm.length;i++)
      dm[i]=dataShapes[i].intValue();
    setDataShape(dm,mData,true);
  }
  
  /**Get the series datas shape of the specific series.
   * @param mdata The root element of the chart that we will process
   * @param pointyle true for shape, or the line style
   * @return the shape array of the data items
   */
  public int[] getDataShape(final MultiDimData mdata,boolean pointyle) {
    if(mdata==null) return null;
    // Each entry packs two values: the remainder modulo 256 is the point shape, and the quotient
    // by 256 is the line style.
    int[] aShape=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType).dataShape;
    int[] ashp = new int[aShape.length];
    for (int i = 0; i < ashp.length; i++){
      // For example, 515 gives shape 515 % 256 = 3 and style 515 / 256 = 2.
      ashp[i]=pointyle?aShape[i]%256:aShape[i]/256;
    }
    return ashp;
  }
  
  /**Set the series datas shape of the specific series.
   * @param shapes the new shape vector of data items
   * @param mdata The root element of the chart that we will process
   * @param pointyle true for shape, or the line style
   */
  public void setDataShape(final int[] shapes, final MultiDimData mdata, boolean pointyle) {
    if(mdata==null) return;
    DataAttribute dap=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    // Only the first min(shapes.length, item count) entries change, so a short array leaves the
    // later items as they were. Point3D.shapefn or Line.stylefn merges the new part into the
    // existing packed value, so the other part is kept.
    for(int i = 0; i < Math.min(shapes.length, dap.dataShape.length); i++)
    	dap.dataShape[i] = pointyle?Point3D.shapefn(dap.dataShape[i],shapes[i]):Line.stylefn(dap.dataShape[i],shapes[i]);
    // The root shape follows the first item, so the shapes array must hold at least one entry.
    dap.rootPointShape=dap.dataShape[0];
    // Pushes the merged shapes back into the tree; this is what makes the change take effect.
    dap.LoadAttribute(mdata,is2DChart,chartType);
  }
  
  /**Get the series data shapes of the secondary data.
   * @return the shapes of data items
   */
  public final int[] getDataShape2(){
      // Returns null when there is no secondary data.
      return getDataShape(mData2,true);
  }
  
  /**Get the series data shapes of the secondary data.
   * @return the shapes of data items
   */
  public final Integer[] getDataShapeInt2(){
    // The result of getDataShape2 is used without a null check, so this call needs mData2 to be
    // present.
    int[] ds=getDataShape2();
    Integer[] ids=new Integer[ds.length];
    for(int i=0;i<ds.length;i++)
      ids[i]=new Integer(ds[i]);
    return ids;
  }
  
  /**Set the series data shapes of the secondary data.
   * @param dataShapes the new shape vector of data items
   */
  public final void setDataShape2(final int[] dataShapes){
    // Does nothing when there is no secondary data.
    setDataShape(dataShapes,mData2,true);
  }
  
  public final void setDataShape2(final Integer[] dataShapes){
    // Unboxes the array and then applies it as secondary point shapes.
    int dm[]=new int[dataShapes.length];
    for(int i=0;i<dm.length;i++)
      dm[i]=dataShapes[i].intValue();
    setDataShape(dm,mData2,true);
  }
  
  /**Get the series data sizes.
   * @return the size of data items
   */
  public Integer[] getDataSizeInt(){
    // Boxes the primary sizes one by one into a new Integer array.
    int[] ds=getDataSize(mData);
    Integer[] ids=new Integer[ds.length];
    for(int i=0;i<ds.length;i++)
      ids[i]=new Integer(ds[i]);
    return ids;
  }
  
  public int[] getDataSize(){
    // Reads the sizes of the primary tree.
    return getDataSize(mData);    
  }
  
  /**Get the series data sizes of the given data.
   * @param mdata The root element of the chart that we will process
   * @return the size of data items
   */
  public int[] getDataSize(MultiDimData mdata){
    // Returns null for a missing tree; otherwise the sizes are read from a fresh attribute view.
    if(mdata==null) return null;
    DataAttribute dap=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    return dap.dataSize;
  }
  
  /**Set the series data sizes.
   * @param dataSize the new size vector of data items
   */
  public final void setDataSize(final Integer[] dataSize){
    // Unboxes the array, then sends it through the range check in setDataSize(int[],
    // MultiDimData).
    int[] dsz=new int[dataSize.length];
    for(int i=0;i<dsz.length;i++)
      dsz[i]=dataSize[i].intValue();
    setDataSize(dsz);
  }

  public final void setDataSize(final int[] dataSize){
    // Applies the sizes to the primary tree.
    setDataSize(dataSize,mData);
  }
    
  /**Set the series data sizes of the given data.
   * @param dataSize the new size vector of data items
   * @param mdata The root element of the chart that we will process
   */
  public void setDataSize(final int[] dataSize,MultiDimData mdata){
    // Missing data makes the whole call a no-op, and the caller's array is then left unchanged.
    if(mdata==null) return;
    // Limits each size in the caller's own array: values above 20 become 20, and negatives become
    // -1. For example, {25, -3, 5} becomes {20, -1, 5}.
    for (int i=0;i<dataSize.length;i++){
      if(dataSize[i]>20) dataSize[i]=20;
      else if(dataSize[i]<0) dataSize[i]=-1;
    }
    DataAttribute dap=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    // The caller's array is used directly, not copied, and its first entry also sets the root
    // size, so it must not be empty.
    dap.dataSize=dataSize;
    dap.rootPointSize=dap.dataSize[0];
    // Writes the sizes back into the tree.
    dap.LoadAttribute(mdata,is2DChart,chartType);
  }
  
  /**Get the series data sizes of the secondary data.
   * @return the size of data items
   */
  public final int[] getDataSize2(){
      // Returns null when there is no secondary data.
      return getDataSize(mData2);
  }
  
  /**Get the series data sizes of the secondary data.
   * @return the size of data items
   */
  public final Integer[] getDataSizeInt2(){
      // Uses the result without a null check, so mData2 must exist.
      int[] ds=getDataSize(mData2);
    Integer[] ids=new Integer[ds.length];
    for(int i=0;i<ds.length;i++)
      ids[i]=new Integer(ds[i]);
    return ids;
  }
  
  /**Set the series data sizes of the secondary data.
   * @param dataSize the new size vector of data items
   */
  public final void setDataSize2(final int[] dataSize){
    // Does nothing when there is no secondary data.
    setDataSize(dataSize,mData2);
  }
  
  public final void setDataSize2(final Integer[] dataSize){
    // Unboxes the array, then applies it through the clamping setter for the secondary data.
    int[] dsz=new int[dataSize.length];
    for(int i=0;i<dsz.length;i++)
      dsz[i]=dataSize[i].intValue();
    setDataSize2(dsz);
  }
  
  /**Get the series data line thickness.
   * @return the line thickness vector of data items
   */
  public int[] getDataLineThickness(){
    // Reads the primary tree.
    return getDataLineThickness(mData);
  }
  
  /**Get the series data line thickness of the given data.
   * @param mdata The root element of the chart that we will process
   * @return the line thickness vector of data items
   */
  public int[] getDataLineThickness(MultiDimData mdata){
    // Returns null for a missing tree; otherwise the values come from a fresh attribute view.
    if(mdata==null) return null;
    DataAttribute dshape=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    return dshape.lineThickness;
  }
  
  /**Set the series data line thickness.
   * @param datthickness the new line thickness vector of the data points
   */
  public final void setDataLineThickness(final int[] datthickness){
    // The caller's array is clamped in place before it is applied.
    setDataLineThickness(datthickness,mData);
  }
  
  /**Set the line thickness for all the data points.
   * @param datthickness the new line thickness
   */
  public final void setDataLineThickness(final int datthickness){
    // Applies one thickness to every item of the primary data.
    setDataLineThickness(datthickness,mData);
  }
  
  /**Set the line thickness for all the data points of the given data.
   * @param datthickness the new line thickness for all the data points
   * @param mdata The root element of the chart that we will process
   */
  public void setDataLineThickness(final int datthickness,MultiDimData mdata){
    if(mdata==null) return;
    // Works on a local copy, so the caller's value is untouched; the range is 1 to 30, for example
    // 0 gives 1 and 45 gives 30.
    int dval=datthickness;
    if(dval>30)dval=30;
    else if(dval<1) dval=1;
    DataAttribute dap=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    // Every item and the root get the same clamped value.
    for(int i=0;i<dap.lineThickness.length;i++)
      dap.lineThickness[i]=dval;
    dap.rootLineThickness=dval;
    // Writes the thicknesses back into the tree.
    dap.LoadAttribute(mdata,is2DChart,chartType);
  }
  
  /**The new line thickness vector of the data points. 
   * @param mdata The root element of the chart that we will process
   * @param datthickness The line thickness of the data points
   */
  public void setDataLineThickness(final int[] datthickness,MultiDimData mdata){
    if(mdata==null) return;
    // Limits each entry of the caller's array to 1 to 30, in place; for example, {0, 12, 40}
    // becomes {1, 12, 30}.
    for(int i=0;i<datthickness.length;i++)
      if(datthickness[i]>30) datthickness[i]=30;
      else if(datthickness[i]<1) datthickness[i]=1;
    DataAttribute dap=new DataAttribute(mdata,mdata.chart.is2DChart,mdata.chart.chartType);
    // The array is stored without copying, and its first entry sets the root thickness, so it must
    // not be empty.
    dap.lineThickness=datthickness;
    dap.rootLineThickness=dap.lineThickness[0];
    // Writes the thicknesses back into the tree.
    dap.LoadAttribute(mdata,is2DChart,chartType);
  }
  /**Get the series data line thickness of the secondary data.
   * @return the line thickness vector of data items
   */
  public final int[] getDataLineThickness2(){
      // Returns null when there is no secondary data.
      return getDataLineThickness(mData2);
  }
  
  /**Set the series data line thickness of the secondary data.
   * @param datthickness the new line thickness vector data items
   */
  public final void setDataLineThickness2(final int[] datthickness){
    // Does nothing when there is no secondary data.
    setDataLineThickness(datthickness,mData2);
  }
  
  /**Set the line thickness for all the data points of the secondary data.
   * @param datthickness the new line thickness
   */
  public final void setDataLineThickness2(final int datthickness){
      // Applies one clamped thickness to every secondary item.
      setDataLineThickness(datthickness,mData2);
  }
  
  /**Get the series data line styles.
   * @return the line styles of the data points
   */
  public final int[] getLineStyle(){
    // false selects the line-style part, the packed value divided by 256, instead of the point
    // shape.
    return getDataShape(mData,false);
  }
  
  public final Integer[] getLineStyleInt(){
    // Boxes the primary line styles one by one into a new Integer array.
    int[] ds=getLineStyle();
    Integer[] ids=new Integer[ds.length];
    for(int i=0;i<ds.length;i++)
      ids[i]=new Integer(ds[i]);
    return ids;
  }
  
  /**
   * Extra axes addressed by ids 4 and up: id 4 is element 0. While this is null, those ids fall
   * back to the main axes or to chart-wide handling.
   */
  public Axis[] colDataAxis=null;//Additional axes in addition to the four axes
}
