package sellerio.ChartAPI;

import java.applet.Applet;
import java.io.PrintStream;

import sellerio.chart.ColData;
import sellerio.chart.DBAccess;
import sellerio.chart.DataFileInput;
import sellerio.chart.EJBAccess;
import sellerio.common.client.ServerMessage;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.util.internal.EJBInfo;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.IDatabaseInfo;
import sellerio.util.IQueryFileInfo;
import sellerio.util.IResultSet;
import sellerio.util.ISpreadSheetModel;
import sellerio.util.internal.TransposeRS;

/**
 * Loads data into an object which chart used to chart from.
 * <P>
 * This class can construct the dataSheet object from several data sources
 * including database, data files and objects implementing IResultSet
 * and ISpreadSheetModel such that user can charting from
 * various data sources transparently.
 *
 * <P>Example:
 * <pre><code>
 * DataSheet data = new DataSheet(null, "salesperregion.dat", false);
 * </code></pre>
 */
public class DataSheet {

    /** data sheet source is other */
    static final int SS_OTHER = 0;
    /** data sheet source is data base  */
    static final int SS_DATABASE = 1;
    /** data sheet source is data file  */
    static final int SS_DATAFILE = 2;
    /** data sheet source is a excel file  */
    static final int SS_EXCELFILE = 4;
    /** data sheet source is an ejb  */
    static final int SS_EJB = 5;
    /** data sheet source is an xml file */
    static final int SS_XMLFILE = 7;

   private ColData[] colData = null;
   boolean doTranspose = false;
   boolean[] transposeCol;
   Object source = null;
   int dataFileType = 0;


    /**
      * Constructs with data from database. This constructor accepts
      * DBInfo (implements IDatabaseInfo) /QueryFileInfo(implements IQueryFileInfo)
      * as data.
      * @param applet the applet who create this data sheet
      * @param dbInfo a class implements IDatabaeInfo/IQueryFileInfo,
      * DBInfo/QueryFileInfo are the default implementations
      * @param doTranspose should the data from data base be transposed
      * @exception IllegalArgumentException
      */
   public DataSheet(Applet applet, IDatabaseInfo dbInfo, boolean doTranspose) {

       this(applet, dbInfo, doTranspose, null);

   }

   /**
      * Constructs with data from database. This constructor accepts
      * DBInfo (implements IDatabaseInfo) /QueryFileInfo(implements IQueryFileInfo)
      * as data.
      * @param applet the applet who create this data sheet
      * @param dbInfo a class implements IDatabaeInfo/IQueryFileInfo,
      * DBInfo/QueryFileInfo are the default implementations
      * @param doTranspose should the data from data base be transposed
      * @param transposeColIdx a list of 0 based index of the columns
      * that not to be transposed.
      * @exception IllegalArgumentException
      */
   public DataSheet(Applet applet, IDatabaseInfo dbInfo, boolean doTranspose,
                    int[] transposeColIdx) {
     try {
      ServerMessage.setApplet(applet);

      boolean[] transposeCol = TransposeRS.getTransposeColumn(transposeColIdx);
      if(dbInfo instanceof IQueryFileInfo)
      {
          QueryFileInfo info = new QueryFileInfo("EspressChart",
                                                 255,
                                                 (IQueryFileInfo)dbInfo);

         colData = DBAccess.RetrieveResult(
               QueryFileInfo.getDBAccessParameter(info),
               info,
               true,
               doTranspose,transposeCol,
               null,null);
      }
      else
      {
            this.colData = DBInfo.getColData(dbInfo,doTranspose,transposeCol);
	 }



      createColDataFail();

      this.source = dbInfo;

      this.doTranspose = doTranspose;
      this.transposeCol = transposeCol;
     } catch (Exception ex) {
	   throw new IllegalArgumentException(ex.getMessage());
     }
   }

   /**
    * Constructs with the data file.
    */
   public DataSheet(Applet applet, String dataFile, boolean doTranspose)
   {
      this(applet, dataFile, doTranspose, null, 0);
   }

   /**
    * Constructs with the data file.
    */
   public DataSheet(Applet applet, String dataFile, boolean doTranspose,
                    int[] transposeColIdx)
   {
      this(applet, dataFile, doTranspose, transposeColIdx, 0);
   }

   /**
    * Constructs with the data file.
    */
   public DataSheet(Applet applet, String dataFile, boolean doTranspose,
                    int[] transposeColIdx, int type)
   {
     try {

	  ServerMessage.setApplet(applet);

	  this.dataFileType = type;
	  // read mode passed to DataFileInput
	  int tp = DataFileInput.TEXTFILE;
	  if(type == 3) tp = DataFileInput.CLASSFILE;
	  else if(type == 2) tp = DataFileInput.XMLFILE;

	  boolean[] transposeCol = TransposeRS.getTransposeColumn(transposeColIdx);

	  this.colData = new DataFileInput().readProcessedData(dataFile,
                                 doTranspose,
                                 transposeCol,
                                 null, tp);
      createColDataFail();

      this.source = dataFile;

      this.doTranspose = doTranspose;
      this.transposeCol = transposeCol;
     } catch (Exception ex) {
	   throw new IllegalArgumentException(ex.getMessage());
     }
   }

   /**
    * Constructs with the data from an database
    * result set. The IResultSet interface is defined for used to decouple
    * charting package from other data source components and
    * able to chart from diferent data sources without change the
    * client code.
    * @param applet the applet who create this data sheet
    * @param data the data from an external database result set which
    * implements IResultSet, in this case, a IResultSet object is returned
    * by the external database result set.
    * @param doTranspose should the data from the out side result set to be transposed
    */
    public DataSheet (Applet applet, IResultSet data, boolean doTranspose)
   {
      this(applet, data, doTranspose, null);
   }

   /**
    * Constructs with the data from an database
    * result set. The IResultSet interface is defined for used to decouple
    * charting package from other data source components and
    * able to chart from diferent data sources without change the
    * client code.
    * @param applet the applet who create this data sheet
    * @param data the data from an external database result set which
    * implements IResultSet, in this case, a IResultSet object is returned
    * by the external database result set.
    * @param doTranspose should the data from the out side result set to be transposed
    * @param transposeColIdx a list of 0 based index of the columns
    * that not to be transposed.
    */
   public DataSheet (Applet applet, IResultSet data, boolean doTranspose,
                   int[] transposeColIdx ) {
     try {
      ServerMessage.setApplet(applet);

      boolean[] transposeCol = TransposeRS.getTransposeColumn(transposeColIdx);

      if(doTranspose) {
        data = TransposeRS.doTranspose(data,transposeCol);
      }

      if (data instanceof DbData)
         this.colData = ((DbData)data).getColData();
      else
	     this.colData = ColData.getColData(data);

      createColDataFail();

      this.source = null;

      this.doTranspose = doTranspose;
      this.transposeCol = transposeCol;

    } catch (Exception ex) {
	 throw new IllegalArgumentException(ex.getMessage());
    }
   }

   /**
    * Constructs with data from EJB. The data will not be
    * transposed and the 0-based column indices of the columns
    * transposed are from 1 to n (n, number of the columns in the
    * result set).
    *
    * @param applet the applet who create this data sheet
    * @param ejbInfo a class implements IEJBInfo,
    * EJBInfo is the default implementation
    */
    public DataSheet(Applet applet, EJBInfo ejbInfo)
    {
       this(applet, ejbInfo, false, null);
    }

   /**
    * Constructs with data from EJB.
    *
    * @param applet the applet who create this data sheet
    * @param ejbInfo a class implements IEJBInfo,
    * EJBInfo is the default implementation
    * @param doTransposeData should the data from data base be transposed
    */
   public DataSheet(Applet applet, EJBInfo ejbInfo, boolean doTransposeData)
   {
      this(applet, ejbInfo, doTransposeData, null);
   }

   /**
    * Constructs with data from EJB.
    *
    * @param applet the applet who create this data sheet
    * @param ejbInfo a class implements IEJBInfo,
    * EJBInfo is the default implementation
    * @param doTransposeData should the data from data base be transposed
    * @param transposeColIdx a list of 0 based index of the columns
    * that not to be transposed.
    */
   public DataSheet(Applet applet, EJBInfo ejbInfo, boolean doTransposeData,
                    int[] transposeColIdx)
   {
      try {
          ServerMessage.setApplet(applet);

          boolean[] transposeCol = TransposeRS.getTransposeColumn(transposeColIdx);

          colData = EJBAccess.RetrieveResult(
                ejbInfo.getJNDIName(),
                ejbInfo.getHomeName(),
                ejbInfo.getRemoteName(),
                ejbInfo.getSelectedMethodName(),
                ejbInfo.getSelectedMethodParamVal(),
                ejbInfo.getEnvironment(),
                doTransposeData,transposeCol,
                null,null);
          createColDataFail();

          this.source = ejbInfo;

          this.doTranspose = doTransposeData;
          this.transposeCol = transposeCol;
      } catch (Exception ex){
	    throw new IllegalArgumentException(ex.getMessage());
      }

   }

   /** Constructs with local or remote XML file query info.
    * <pre><code>
    * String catalogFile = new File(ChartJavaExample.class.getResource("catalog.xml").getFile()).getPath();
    * String query = "\\*[@year=1995] .name .price *\\";
    * DataSheet dataSheet = new DataSheet(null, new XMLFileQueryInfo(catalogFile, query), false, null);
    * </code></pre>
    * @param applet the applet who create this data sheet
    * @param xmlFileQueryInfo XMLFileQueryInfo
    * @param doTransposeData should the data from data base be transposed
    * @param transposeColIdx a list of 0 based index of the columns
    * that not to be transposed.
    */
   public DataSheet(Applet applet, XMLFileQueryInfo xmlFileQueryInfo, boolean doTransposeData,
                    int[] transposeColIdx)
   {
      try {

          ServerMessage.setApplet(applet);
          boolean[] transposeCol = TransposeRS.getTransposeColumn(transposeColIdx);
          colData = new DataFileInput().readProcessedData(
                xmlFileQueryInfo.getFileName(),
                doTransposeData,
                transposeCol,
                null,null, xmlFileQueryInfo, DataFileInput.XMLFILEQUERY);
          createColDataFail();

          this.source = xmlFileQueryInfo;

          this.doTranspose = doTransposeData;
          this.transposeCol = transposeCol;
      } catch (Exception ex){
	    throw new IllegalArgumentException(ex.getMessage());
      }

   }

   /**
    * Constructs with the SpreadSheet.The ISpreadSheetModel interface is defined
    * for used to decouple charting package from other data source components
    * and able to chart from diferent data sources without change the
    * client code.
    * @param applet the applet who create this data sheet
    * @param spreadSheet The ISpreadSheetModel object that contains
    * the data Object
    * @exception IllegalArgumentException
    */
   public DataSheet(Applet applet, ISpreadSheetModel spreadSheet) {
      try{
       ServerMessage.setApplet(applet);
	   this.colData = ColData.getColData(spreadSheet);
       createColDataFail();

       this.source = null;
      } catch (Exception ex) {
       throw new IllegalArgumentException(ex.getMessage());
      }
   }

   private void createColDataFail() throws Exception
   {
      if(colData == null || colData.length <= 0)
      {
         throw new Exception("Fail to create data sheet");
      }
   }

   /**
    * Transpose the data. Data mapping will be changed according to the
    * transposed data. A column will be inserted. Running of transpose
    * twice will restore the data.
    */
   public void transpose() throws Exception
   {
      transpose(null);
   }

   /**
    * Transpose the data. Data mapping will be changed according to the
    * transposed data. A column will be inserted. Running of transpose
    * twice will restore the data.
    * @param transposeCol a list of 0 based index of the columns
    * that not to be transposed.
    */
   public void transpose(int[] transposeCol) throws Exception
   {
      boolean[] transposeColData = TransposeRS.getTransposeColumn(transposeCol);
      IResultSet rs = TransposeRS.doTranspose(colData,transposeColData);

      if(rs != null) this.colData = ColData.getColData(rs);

      doTranspose = !doTranspose;

      this.transposeCol = transposeColData;
   }

   /**
    * Get the number of the data rows
    * @return the number of the rows
    */
   public int getRowCount() {
      return colData[0].getVec().size();
   }


   /**
    * Get the number of data columns
    * @return the number of the columns
    */
   public int getColumnCount() {
      return colData.length - 1;
   }

   /**
    * Get a row of data
    * @param no the row index
    * @return an object array of the row data
    */
   public Object[] getRow(int no) {
      if (no >= colData[0].getVec().size()) return null;

      Object[] record = new Object[colData.length-1];

      for (int i = 0; i < record.length; i++) {
         record[i] = colData[i].getVec().elementAt(no);
      }

      return record;
   }

   /**
    * Add a row to end of the data
    * @param record a row of the data
    */
   public void addRow(Object[] record) {
      int nRow = getRowCount();
      int nCol = getColumnCount();

      if (record == null || record.length != nCol)
         return;

      for (int i = 0; i < record.length; i++) {
         colData[i].add(record[i]);
         colData[i].bGenUniqueName = false;
      }

      int idx = nRow == 0?-1:((Integer)colData[nCol].getVec().lastElement()).intValue();
      colData[nCol].add(new Integer(idx+1));
   }

   /**
    * Delete a row in the data
    * @param no the row index
    */
   public void deleteRow(int no) {
      int nRow = getRowCount();
      int nCol = getColumnCount();

      if (no >= nRow || nRow == 0)
         return;
      for (int i = 0; i <= nCol; i++) {
         colData[i].getVec().removeElementAt(no);
         colData[i].bGenUniqueName = false;
      }
   }

   /**
    * Update a row in the data
    * @param record a row of data
    * @param no the row index
    */
   public void updateRow(Object[] record, int no) {
      if (no >= colData[0].getSize()) return;

      int nCol = getColumnCount();
      if (record == null || record.length != nCol)
         return;

      for (int i = 0; i < record.length; i++) {
         colData[i].getVec().setElementAt(record[i], no);
         colData[i].bGenUniqueName = false;
      }
   }

   /**
    * Print the data to a stream
    * @param out the output stream
    * @param separator field separatore between columns
    * @param format output format
    */
   public void print (PrintStream out, int separator, int format)
   {
      ColData.print(out, this.colData, separator, format);
   }

   ColData[] getColData() {
	return colData;
   }

   Object getSource() {
       return source;
   }

   int getSourceType() {
       if(source == null) return SS_OTHER;
       if(source instanceof IDatabaseInfo) return SS_DATABASE;
	   if(source instanceof XMLFileQueryInfo ) return SS_XMLFILE;
       if(source instanceof EJBInfo) return SS_EJB;
       if(dataFileType == 2) return SS_EXCELFILE;
       if(dataFileType == 3) return 6;
       return SS_DATAFILE;
   }

   boolean isTranspose() {
       return doTranspose;
   }

   int[] getTransposedColumn() {
	   return TransposeRS.getTransposeIndex(transposeCol);
   }

}
