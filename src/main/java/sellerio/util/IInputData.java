/*
 * Declares where input data comes from and how it is held. The sources are a column map, a
 * database spec, a query file, a data file, a class file, an XML file with its query info, or a
 * result set given directly. Rows can be added, deleted, updated, read, counted and matched. An
 * optional spreadsheet format carries an array of transposed columns.
 */
package sellerio.util;

import java.io.IOException;

import sellerio.common.util.internal.XMLFileQueryInfo;

/**
 * IInputData is an interface to an input data object for this project.
 */
public interface IInputData
{
   public IColumnMap getColumnMap();

   public void setColumnMap(IColumnMap columnMap);

   public IDatabaseInfo getDatabaseInfo();

   public void setDatabaseInfo(IDatabaseInfo databaseInfo) throws Exception;

   public String getQueryFilename();

   /**
    * Setting a query file or database info declares Exception, whereas the data, class and XML
    * file setters declare only IOException.
    */
   public void setQueryFilename(String cFilename) throws Exception;

   public IQueryFileInfo readQueryFile(String cFilename) throws Exception;

   public void setDataFile(String cFilename) throws IOException;

   public String getDataFile();

   public void setClassFile(String cClassFile) throws IOException;

   public String getClassFile();

   public void setXMLFileQueryInfo(XMLFileQueryInfo xmlFileQueryInfo);

   public XMLFileQueryInfo getXMLFileQueryInfo();

   public void setXMLFile(String cFilename) throws IOException;

   public String getXMLFile();

   public String getDTDFile();

   public boolean isSpreadSheetFormat();

   public int[] getTransposedColumn();

   public void setSpreadSheetFormat(boolean b);

   /**
    * The int array is passed together with the flag and is read back through getTransposedColumn.
    */
   public void setSpreadSheetFormat(boolean b, int[] nTranDataFrame);

   public void addRow(IRow Row);

   public void deleteRow(int n);

   public void updateRow(int n, IRow Row);

   public IRow getRow(int n);

   public int getRowCount();

   public int matchRecord(IRow Row);

   public IResultSet getData();

   public void setData(IResultSet rs) throws Exception;

   public ISpreadSheetModel getSpreadSheetModel();

   public void setSpreadSheetModel(ISpreadSheetModel spreadSheet);
}
