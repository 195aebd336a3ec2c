/*
 * Connects a Chart object to the chart API through an abstract panel whose inner classes
 * CInputData, CPlot, CDataHint and CHyperLinkHint implement the data, plot and hint interfaces by
 * reading and writing the shared chart, vpanel and vpanel3d fields. Data setters load columns from
 * a file, class, database, result set or spreadsheet model and pass them through setNewData, which
 * applies any pending column map. They then replace the chart reference with the returned Chart,
 * record the source kind in chart.sourceData and call preparePaint to request a redraw. Most hint
 * methods use vpanel without a null check, so the view panel must exist before they are called.
 */
package sellerio.ChartAPI;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.io.Externalizable;
import java.io.IOException;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.DBAccess;
import sellerio.chart.DataFileInput;
import sellerio.chart.HiLowMap;
import sellerio.chartviewer.IChartHolder;
import sellerio.chartviewer.ViewPanel;
import sellerio.chartviewer.Viewer3DPanel;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.IColumnMap;
import sellerio.util.IDatabaseInfo;
import sellerio.util.IHint;
import sellerio.util.IHintBoxInfo;
import sellerio.util.IInputData;
import sellerio.util.IMapConstants;
import sellerio.util.IPlot;
import sellerio.util.IQueryFileInfo;
import sellerio.util.IResultSet;
import sellerio.util.IRow;
import sellerio.util.ISpreadSheetModel;
import sellerio.util.ISpreadSheetModelListener;
import sellerio.util.IText;
import sellerio.util.PickData;
import sellerio.util.Position;
import sellerio.util.internal.QbUtil;
import sellerio.util.internal.TransposeRS;

/**
 * Base Class for interfacing to the EspressChart engine.
 */
public abstract class QbChartBasic extends QbChartPanel implements
          ActionListener, IMiscConstants , IMapConstants , Externalizable , IChartHolder {

   /**
    * Static, so its value is shared by every chart instance; while it is false, preparePaint
    * clears vpanel3d.filename on each data load.
    */
   protected static boolean forExportOnly = false;
   /*
    * The chart object holding the data and the chart attributes.
    */
   protected Chart chart;

   /**
    * The panel in which the chart is drawn.
    */
   Viewer3DPanel vpanel3d = null;
   /**
    * The panel in which the chart is drawn.
    */
   ViewPanel  vpanel = null;
   /**
    * New Column Map information.
    */
   IColumnMap newColInfo;
   /**
    * The underlying datamodel for retrieving and updating data.
    */
   ISpreadSheetModel spreadSheet;
   /** 
    * The listener for changes to the datamodel.
     */
   ISpreadSheetModelListener spreadSheetListener;
    
   /**
    * The width of the chart.
    */
   int width = 500;
   /** 
    * The height of the chart.
     */
   int height = 375;


   /**
    * Contains methods to support data update and retrieval.
     */
   class CInputData implements IInputData {
      /**
       * Runs at the end of every full data load. It clears the 3D panel's file name, applies a
       * pending column map and sets the repaint flag.
       */
      private void preparePaint() {
         if (! forExportOnly )
            vpanel3d.filename = null;
         // If setDataMap throws, the exception is swallowed and newColInfo is not reset, so the
         // same map stays pending for the next load.
         if (newColInfo != null) {
            try {
               setDataMap(newColInfo);
            newColInfo = null;
            }
            catch (Exception e) {
               // ignore
         }
         }
         setrepaint(true);
      }

      /**
       * With no pending map, the chart picks its own column layout. Otherwise the map's entries
       * are copied into the chart's column fields before the data is installed.
       */
      private Chart setNewData(ColData[] colData) {
         if (newColInfo == null)
            return chart.setNewData(colData);
         else {
            // Builds the dimension map in the order column 1, column 0, column 2, skipping
            // negative entries. For example, getColumn(1)=3, getColumn(0)=-1 and getColumn(2)=5
            // give map {3,5,0} with dim 2.
            int dim = 0;
            int[] map = new int[ 3 ] ;
            if (newColInfo.getColumn(1) >= 0) {
               map[dim] = newColInfo.getColumn(1);
               dim++;
         }
            if (newColInfo.getColumn(0) >= 0) {
               map[dim] = newColInfo.getColumn(0);
               dim++;
         }
            if (newColInfo.getColumn(2) >= 0) {
               map[dim] = newColInfo.getColumn(2);
               dim++;
         }
            // Map entries 5 to 7 become the coordinate columns, but only for chart types
            // Chart.isCoordinateType accepts.
            if (Chart.isCoordinateType(chart.getChartType())) {
               int[] val = new int[ 3 ] ;
               val[ 0 ] = newColInfo.getColumn(5);
               val[ 1 ] = newColInfo.getColumn(6);
               val[ 2 ] = newColInfo.getColumn(7);
               chart.coordCol = val;
         }
            // For these three chart types, map entries 8 to 11 are packed into a HiLowMap in that
            // order.
            if (chart.getChartType() == 9
                  || chart.getChartType() == 10
                  || chart.getChartType() == 18) {
               chart.hilowCol = new HiLowMap(newColInfo.getColumn(
                     8), newColInfo.getColumn(
                     9), newColInfo.getColumn(
                     10), newColInfo.getColumn(
                     11));
         }
            // Entries 3 and 4 are always copied, even when negative.
            chart.valueCol = newColInfo.getColumn(3);
            chart.subvalueCol = newColInfo.getColumn(4);
            return chart.setNewData(colData, map, dim);
      }
      }

      public final IColumnMap getColumnMap() {
         // return a copy so that client will not
         // be able to change the information.
         return new ColInfo(chart);
      }

      /**
       * The map is also used by setNewData at the next load, so call this before setting data for
       * the map to affect column selection.
       */
      public final void setColumnMap(IColumnMap map) {
         // The map is applied later, in preparePaint().
      newColInfo = map;
      }
      /**
       * Source code 2 is what setDataFile stores, so this returns a name only while the data came
       * from a file.
       */
      public final String getDataFile() {
         if (chart.sourceData == 2)
            return chart.sourceFile;
         else
            return null;
      }

      public final void setDataFile(String fileName) throws IOException {
         // If reading fails, the cause is rethrown as an IOException carrying its toString text.
         // The chart and its source fields stay unchanged because they are only assigned after a
         // successful read.
         try {
            chart = setNewData(new DataFileInput().readProcessedData(
                  fileName, chart.isTransposed(), chart.transposeCol, null));
         }
         catch (Exception e) {
            throw new IOException(e.toString());
         }
         chart.sourceData = 2;
         chart.sourceFile = fileName;
         preparePaint();
      }
      public final String getClassFile() {
         if (chart.sourceData == 6)
            return chart.sourceFile;
         else
            return null;
      }

      /**
       * The read passes an extra argument 6 and hands the result straight to chart.setNewData, so
       * a pending column map is not consulted during this call. preparePaint may still apply it
       * afterwards.
       */
      public final void setClassFile(String className) throws IOException {
         try {
            chart = chart.setNewData(new DataFileInput().readProcessedData(
                  className, chart.isTransposed(), chart.transposeCol, null,
                  6));
         }
         catch (Exception e) {
            throw new IOException(e.toString());
         }
         chart.sourceData = 6;
         chart.sourceFile = className;
         preparePaint();
      }
      public final XMLFileQueryInfo getXMLFileQueryInfo() {
         return chart.getXMLFileQueryInfo();
      }

      public final void setXMLFileQueryInfo(XMLFileQueryInfo xmlInfo) {
         chart.setXMLFileQueryInfo(xmlInfo);
      }

      /**
       * Returns null when the chart holds no XML query info.
       */
      public final String getXMLFile() {
         XMLFileQueryInfo xmlInfo = getXMLFileQueryInfo();
         if (xmlInfo != null) {
            return getXMLFileQueryInfo().getFileName();
         }
         else {
            return null;
         }
      }

      /**
       * Only renames the file in existing XML query info and does not reload data; with no info
       * present, it fails with an IOException.
       */
      public final void setXMLFile(String xmlFile) throws IOException {
         XMLFileQueryInfo xmlInfo = getXMLFileQueryInfo();
         if (xmlInfo != null) {
            xmlInfo.setFileName(xmlFile);
            chart.setXMLFileQueryInfo(xmlInfo);
         }
         else {
            throw new IOException("Failed to set the xml data file");
         }
      }

      public final String getDTDFile() {
         XMLFileQueryInfo xmlInfo = getXMLFileQueryInfo();
         if (xmlInfo != null) {
            return getXMLFileQueryInfo().getDTDName();
         }
         else {
            return null;
         }
      }

      public final boolean isSpreadSheetFormat() {
         return chart.isTransposed;
      }

      /**
       * Converts the chart's transpose column into an index array through TransposeRS;
       * setTransposedColumn does the reverse conversion.
       */
      public int[] getTransposedColumn() {
         return TransposeRS.getTransposeIndex(chart.getTransposeColumn());
      }

      /**
       * Always switches transposed mode on, whatever the array holds.
       */
      public void  setTransposedColumn(int[] cols) {
         chart.setTransposed(true , TransposeRS.getTransposeColumn(cols));
      }

      /**
       * A null column list is passed through TransposeRS.getTransposeColumn unchanged in meaning,
       * leaving that helper to choose the default.
       */
      public final void setSpreadSheetFormat(boolean b) {
         setSpreadSheetFormat(b , null);
      }

      public final void setSpreadSheetFormat(boolean b , int[] transposeCol) {
      chart.setTransposed(b , TransposeRS.getTransposeColumn(transposeCol));
      }


      /**
       * Source code 1 marks database data. Query-file info takes precedence over plain dbInfo when
       * both are set.
       */
      public final IDatabaseInfo getDatabaseInfo() {
         if (chart.sourceData == 1) {
            if (chart.getQueryFileInfo() == null) {
               return
                     QbUtil.cast(
                     chart.dbInfo);
            }
            else {
               return
                     QbUtil.cast(
                     chart.getQueryFileInfo());
            }
      }
      else {
         return null;
      }
      }

      public final void setDatabaseInfo(IDatabaseInfo dbinfo) throws
            Exception {
         ColData[] data = null;
         // Query-file info is wrapped in a QueryFileInfo and run through DBAccess; other info is
         // read through DBInfo. Both paths clear queryFilename, and only the second also clears
         // the stored query-file info.
         if (dbinfo instanceof IQueryFileInfo) {
            QueryFileInfo queryFileInfo =
                  new QueryFileInfo("EspressChart", 255, (IQueryFileInfo)dbinfo);
            data = DBAccess.RetrieveResult(QueryFileInfo.
                  getDBAccessParameter(queryFileInfo), queryFileInfo, true ,
                  chart.isTransposed,
                  chart.transposeCol, null, null);
            chart.queryFilename = null;
            chart.setQueryFileInfo(queryFileInfo);
         }
         else {
            data = DBInfo.getColData(dbinfo, chart.isTransposed,
                  chart.transposeCol);
            chart.queryFilename = null;
            chart.setQueryFileInfo(null);
         }

         // If retrieval throws, the exception propagates before this point, so the previous chart
         // and source fields are kept.
         chart = setNewData(data);
         chart.sourceData = 1;
         chart.dbInfo = new DBInfo(dbinfo);
         preparePaint();
      }

      public final String getQueryFilename() {
         if (chart.sourceData == 2)
            return chart.queryFilename;
         else
            return null;
      }

      /**
       * Sets the query filename and caches it.
       * @param filename The query File Name. 
       */
      public final void setQueryFilename(String filename) throws Exception {
         // queryFilename is assigned after setDatabaseInfo because setDatabaseInfo resets it to
         // null.
         QueryFileInfo temp = QueryFileInfo.readFile(filename);

         setDatabaseInfo(QbUtil.cast(temp));
         chart.queryFilename = filename;
      }

      public IQueryFileInfo readQueryFile(String filename) throws Exception {
         return QbUtil.cast(QueryFileInfo.readFile(filename));
      }

      /**
       * Converts the row through getValidRow and only sets the repaint flag. Unlike a full load,
       * it does not call preparePaint, so a pending column map is not applied.
       */
      public final void addRow(IRow r) {
         Object[] records = getValidRow(r);
         chart.addRecord(records);
         setrepaint(true);
      }

      /**
       * Only the upper bound is checked here. With 4 rows, rowId 4 throws with the message "Row ID
       * must be less than 4".
       */
      public final void deleteRow(int rowId) {
         if (rowId >= chart.getDataRowSize()) {
            throw new IllegalArgumentException("Row ID must be less than " +
                  chart.getDataRowSize());
         }
         chart.removeRecord(rowId);
         setrepaint(true);
      }

      public final void updateRow(int rowId, IRow r) {
         Object[] newrec = getValidRow(r);
         chart.setRecord(newrec, rowId);
         setrepaint(true);
      }

      /**
       * The record array is fetched once, when the IRow is created, not on each getObject call.
       */
      public final IRow getRow(final int rowId) {
         return new IRow() {
            Object[] row = chart.getRecord(rowId);

            public Object getObject(int i) {
               // Indexes are 1-based. For a 3-element row, i=1 returns row[0] and i=3 returns
               // row[2], while i=0 or i=4 throws.
               if (i > 0 && i <= row.length) {
            return row[ i - 1 ] ;
               } else {
                  throw new IllegalArgumentException("Invalid index :" + i);
               }
            }
         };
      }

      public final int getRowCount() {
         return chart.getDataRowSize();
      }

      /**
       * Normalizes the row with getValidRow and checkStrArr, then returns whatever searchRecord
       * finds in the chart's current column data.
       */
      public final int matchRecord(IRow r) {
         Object[] newrec = getValidRow(r);
         return
               searchRecord(chart.getColData(),
                  checkStrArr(newrec
         ));
      }

      //  ************* Setting a Result Set
      public final IResultSet getData() {
         // Builds a result set from the chart's current column data on each call.
         return
               ColData.
               getResultSet(chart.getColData());
      }

      public final void setData(IResultSet rs) throws Exception {
         // A DbData already holds column data and is used directly; any other result set is
         // converted by ColData.getColData.
         if (rs instanceof DbData) {
            chart = setNewData(((DbData) rs).getColData());
         }
         else {
            chart = setNewData(ColData.getColData(rs));
         }
         // Source code 0 marks in-memory data, and the stored original in-memory columns are
         // dropped.
         chart.originalColDataFromMemSource = null;
         chart.sourceData = 0;
         preparePaint();
      }

      public final ISpreadSheetModel getSpreadSheetModel() {
         return spreadSheet;
      }

      public final void setSpreadSheetModel(ISpreadSheetModel sheet) {
         int[] map = null;
         ColData[] colDataArray = null;
         int dim;

         // Chart type 17 uses one dimension from column 0. Every other type uses column 1 then
         // column 0 over two dimensions.
         if (chart.getChartType() == 17) {
            dim = 1;
            map = new int[1];
            map[ 0 ] = 0;
      }
      else {
            dim = 2;
            map = new int[2];
            map[ 0 ] = 1;
            map[ 1 ] = 0;
      }

      // Default this value back
         chart.valueCol = 2;
      chart.subvalueCol = -1;

      // The model is stored even when null, which removes it from getSpreadSheetModel.
      spreadSheet = sheet;
         if (sheet == null)
            return;
         // A single listener instance is created lazily and reused for every model passed in
         // later.
         if (spreadSheetListener == null) {
            spreadSheetListener = new CSpreadSheetListener();
      }

      sheet.addSpreadSheetModelListener(spreadSheetListener);
         colDataArray = ColData.getColData(sheet);
         // On conversion failure, the model is already stored and the listener is already
         // attached, but the chart data is left as it was.
         if (colDataArray == null) {
            System.out.println("Error converting spreadsheet model");
            return;
      }

      // Uses the fixed map built above directly and ignores any pending newColInfo, which
      // preparePaint may still apply afterwards.
      chart = chart.setNewData(colDataArray, map, dim);
         chart.originalColDataFromMemSource = null;
         chart.sourceData = 0;
         preparePaint();

      } // setSpreadSheetModel

   } // CInputData

   /**
    * Contains get/set access to plot attributes.
    */
   class CPlot implements IPlot {

      /**
       * Width, height and position are read and written as proportions held by the chart.
       */
      public final float getRelativeWidth() {
         return chart.getChartWidthProp();
      }

      public final void setRelativeWidth(float width) {
         chart.setChartWidthProp(width);
      }

      public final float getRelativeHeight() {
         return chart.getChartHeightProp();
      }

      public final void setRelativeHeight(float height) {
         chart.setChartHeightProp(height);
      }

      /**
       * Returns a new Position each call, so changing it has no effect until it is passed to
       * setPosition.
       */
      public Position getPosition() {
         return new Position(chart.getChart_XProp(), chart.getChart_YProp());
      }
      public final void setPosition(Position p) {
         chart.setChart_XProp(p.getX());
         chart.setChart_YProp(p.getY());
      }

      public final boolean isBorderVisible() {
         return chart.getBorderState();
      }

      public final void setBorderVisible(boolean b) {
         chart.setBorderState(b);
      }

      /**
       * Changes the color field of the chart's border object in place. setBorderColor works the
       * same way.
       */
      public final Color getBorderColor() {

         return chart.getBorder().areaColor;
      }

      public final void setBorderColor(Color c) {

         chart.getBorder().areaColor = c;
      }

      public final int getBorderThickness() {
         return chart.getBorderThickness();
      }

      public final void setBorderThickness(int x) {
         chart.setBorderThickness(x);
      }

      public final boolean isBackgroundVisible() {
         return chart.getBackgroundState();
      }

      public final void setBackgroundVisible(boolean b) {
         chart.setBackgroundState(b);
      }

      public final Color getBackgroundColor() {

         return chart.getBackground().areaColor;
      }

      /**
       * For charts that are not two-dimensional, the axis object a_x is also given the new color.
       */
      public final void setBackgroundColor(Color c) {

         chart.getBackground().areaColor = c;
         if(!chart.is2DimChart()){
            chart.a_x.setColor(c);
      }
      }

      /**
       * Appearance and depth are plain fields on the chart's background object, stored without
       * range checks.
       */
      public final int getAppearance() {
         return chart.getBackground().appearance;
      }

      public final void setAppearance(int x) {
         chart.getBackground().appearance = x;
      }

      public final int getDepth() {
         return chart.getBackground().depth;
      }
      public final void setDepth(int x) {
         chart.getBackground().depth = x;
      }
   } // CPlot

   /**
    * Contains get/set access to data hint attributes.
    */
   class CDataHint implements IHint {
      public final void setEnabled(boolean b) {
         chart.setShowDataState(b);
      }

      public final boolean isEnabled() {
         return chart.getShowDataState();
      }

      /**
       * Reads the data-hint background color from the view panel.
       */
      public final Color getBackgroundColor() {
         return vpanel.dataBgColor;
      }

      /**
       * Also overwrites the link-hint background. To give links their own color, set it through
       * CHyperLinkHint after this call.
       */
      public final void setBackgroundColor(Color c) {
         vpanel.linkBgColor = c;
         vpanel.dataBgColor = c;

      }

      /**
       * Has an effect only when a 3D panel exists; otherwise the call is ignored.
       */
      public final void setHintBoxInfo(IHintBoxInfo hintBoxInfo) {
         if (vpanel3d != null) {
            vpanel3d.setHintBoxInfo(hintBoxInfo);
      }
      }

      /**
       * Returns null when no view panel exists.
       */
      public final PickData getPickData(int x,int y)
      {
         if ( vpanel != null )
            return vpanel.getPickData(x,y) ;

         return null;
      }

      /**
       * Unlike getPickData, this uses vpanel without a null check.
       */
      public final Dimension getOffset(){
         return vpanel.getHintBoxOffset();
      }

      public final void setOffset(Dimension offset){
         vpanel.setHintBoxOffset(offset);
      }

      /**
       * Returns a view onto the panel's data-hint font and color fields, so setters take effect
       * directly.
       */
      public final IText gethText() {

         return new IText() {

            public final Color getColor() {

               return vpanel.dataFontColor;
            }

            // Setting the data-hint color or font also overwrites the link-hint values, in the
            // same way as the background color.
            public final void setColor(Color c) {

               vpanel.linkFontColor = c;
               vpanel.dataFontColor = c;

            }
            public final Font getFont() {
               return vpanel.dataFont;
            }

            public final void setFont(Font f) {
               vpanel.linkFont = f;
               vpanel.dataFont = f;
            }

            public final int getAngle() {
               return 0;
            }

            // Hint text is never rotated, so getAngle always returns 0 and any attempt to set an
            // angle throws.
            public final void setAngle(int angle) {
               throw
                     new IllegalArgumentException(
                     "Cannot set angle for hint");
            }
         };
      }

   } // CDataHint
   /**
    * Contains get/set access to link hint attributes.
    */
   class CHyperLinkHint implements IHint {
      /**
       * Link hints are switched on or off by the panel's showLink flag, separate from the chart's
       * data-hint state.
       */
      public final void setEnabled(boolean b) {
         vpanel.showLink = b;
      }

      public final boolean isEnabled() {
         return vpanel.showLink;
      }

      public final Color getBackgroundColor() {
         return vpanel.linkBgColor;
      }

      /**
       * Changes only the link colors, unlike the data-hint setter, which writes both.
       */
      public final void setBackgroundColor(Color c) {
         vpanel.linkBgColor = c;

      }

      /**
       * Passes the info to the same 3D panel setter as CDataHint, so the two hint kinds share it.
       */
      public final void setHintBoxInfo(IHintBoxInfo hintBoxInfo) {
         if (vpanel3d != null) {
            vpanel3d.setHintBoxInfo(hintBoxInfo);
      }
      }

      /**
       * Uses the same pick lookup as the data hint, returning null when no view panel exists.
       */
      public final PickData getPickData(int x,int y)
      {
         if ( vpanel != null )
            return vpanel.getPickData(x,y) ;

         return null;
      }

      public final Dimension getOffset(){
      return vpanel.getHyperLinkOffset();
      }

      public final void setOffset(Dimension offset){
         vpanel.setHyperLinkOffset(offset);
      }

      /**
       * The returned object reads and writes only the link font and color fields of the panel.
       */
      public final IText gethText() {

         return new IText() {

            public final Color getColor() {

               return vpanel.linkFontColor;
            }

            public final void setColor(Color c) {
               vpanel.linkFontColor = c;

            }
            public final Font getFont() {

               return vpanel.linkFont;
            }

            public final void setFont(Font f) {
               vpanel.linkFont = f;
            }

            public final int getAngle() {
               return 0;
            }

            // As with data hints, link text cannot be rotated.
            public final void setAngle(int angle) {
               throw
                     new IllegalArgumentException(
                     "Cannot set angle for hint");
            }
         };
      }

   } // CHyperLinkHint
}
