/*
 * Loads a data source into an array of ColData columns. It either asks a server for a serialized
 * table or builds a result set locally from a text stream, XML file, XML query or class, and
 * passes that through DBAccess.processResultSet. The overloads fill in a null filter, null XML
 * query info and load type 0, then funnel into the seven-argument method. The QueryInParamSet
 * overloads instead go through a class result set when working locally. Server replies are decoded
 * by getColDataFromStream, which adds a Count column.
 */
package sellerio.chart;

import java.io.DataInput;
import java.io.IOException;

import sellerio.common.client.ServerMessage;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.util.internal.CastUtil;
import sellerio.common.util.internal.ClassFileUtil;
import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.IResultSet;
import sellerio.util.StreamResultSet;
import sellerio.util.internal.IOUtil;

public class DataFileInput
{
	/**
	 * loadType values compared in readProcessedData; 0 falls through to the checks on descType.
	 */
	public static final int TEXTFILE = 2;
	public static final int XMLFILE = 4;
	public static final int XMLFILEQUERY = 7; //loadType
	public static final int CLASSFILE = 6;

	public ColData[] readProcessedData(String descType, boolean doTransposition, boolean[] transposeColumns, PreprocInfo ppInfo) throws Exception
	{
		return readProcessedData(descType, doTransposition, transposeColumns, null, ppInfo, 0);
	}

	public ColData[] readProcessedData(String descType, boolean doTransposition, boolean[] transposeColumns, PreprocInfo ppInfo, int loadType) throws Exception
	{
		return readProcessedData(descType, doTransposition, transposeColumns, null, ppInfo, loadType);
	}

	public synchronized ColData[] readProcessedData(String descType, boolean doTransposition, boolean[] transposeColumns, FilterInfo filterInfo, PreprocInfo ppInfo) throws Exception
	{
		return readProcessedData(descType, doTransposition, transposeColumns, filterInfo, ppInfo, 0);
	}

	public synchronized ColData[] readProcessedData(String descType, boolean doTransposition, boolean[] transposeColumns, FilterInfo filterInfo, PreprocInfo ppInfo, int loadType) throws Exception
	{
		return readProcessedData(descType, doTransposition, transposeColumns, filterInfo, ppInfo, null, loadType);
	}

	public synchronized ColData[] readProcessedData(String descType, boolean doTransposition, boolean[] transposeColumns, FilterInfo filterInfo, PreprocInfo ppInfo, XMLFileQueryInfo xmlFQInfo, int loadType) throws Exception
	{
		if (ServerMessage.useServer)
		{
			// The request code depends on which optional input is present, with XML query info
			// taking priority over a filter.
			int serverOS = (xmlFQInfo != null) ? ServerMessage.XMLDATAPARSER_SLAVE :
						   (filterInfo != null) ? ServerMessage.FILTER_DATAFILE_SLAVE :
						   ServerMessage.DATAFILE_SLAVE;

			DataInput di = ReadDataFile.getFromServer(descType, doTransposition, transposeColumns, filterInfo, ppInfo, null, serverOS, xmlFQInfo, loadType);
			return getColDataFromStream(di);
		}

		ReadDataFile rd = new ReadDataFile();
		IResultSet iRS;

		// Order matters: the XML query load type wins first, then XML found from descType or from
		// loadType, then class files, and anything else is read as a raw stream.
		if (loadType == XMLFILEQUERY)
			iRS = rd.createXMLQueryResultSet(xmlFQInfo);
		else if (IOUtil.isXMLFormat(descType) || loadType == XMLFILE)
			iRS = rd.createXMLResultSet(descType);
		else if (loadType == CLASSFILE)
			iRS = rd.getClassResultSet(descType);
		else
			iRS = new StreamResultSet(rd.getInputStream(descType));

		return ColData.getColData(DBAccess.processResultSet(iRS, false, doTransposition, transposeColumns, filterInfo, ppInfo));
	}

	/**
	 * Stream layout: row and column counts, then each column's name, logical name and type, then
	 * the values row by row.
	 */
	public static ColData[] getColDataFromStream(DataInput di) throws Exception
	{
		int rows = di.readInt();
		int cols = di.readInt();
		// cols of Integer.MAX_VALUE is rejected because cols + 1 would overflow the array size.
		if (rows < 0 || cols < 0 || cols == Integer.MAX_VALUE)
		{
			throw new IOException("Invalid data size: " + rows + " rows, " + cols + " columns");
		}
		ColData[] cd = new ColData[cols + 1];

		for (int i = 0; i < cols; i++)
		{
			String colName = IOUtil.readString(di, true);
			String cLogName = IOUtil.readString(di, true);
			cd[i] = new ColData(colName, cLogName, di.readInt(), rows);
		}

		// An extra column of type 4 holds each row's index, 0 to rows-1, so the result has cols +
		// 1 entries.
		cd[cols] = new ColData("Count", 4, rows);
		Object o;
		for(int j = 0; j < rows; j++)
		{
			for(int i = 0; i < cols; i++)
			{
				// Each value is decoded with its own column's original data type, so the column
				// headers must be read before any rows.
				o = DataType.read(di, cd[i].getOriginalDataType(), 255, true);
				cd[i].add(o);
			}
			cd[cols].add(new Integer(j));
		}
		return cd;
	}

	public synchronized ColData[] readProcessedData(String descType, boolean isXYType, boolean[] rowsToSkip, FilterInfo filterInfo, PreprocInfo ppInfo, QueryInParamSet qp) throws Exception
	{
		if (ServerMessage.useServer)
		{
			DataInput di = ReadDataFile.getFromServer(descType, isXYType, rowsToSkip, filterInfo, ppInfo, qp);
			return getColDataFromStream(di);
		}
		else
		{
			IResultSet iRS = toChartResultSet(ClassFileUtil.getResultSet(descType, qp));
			return ColData.getColData(DBAccess.processResultSet(iRS, false, isXYType, rowsToSkip, filterInfo, ppInfo));
		}
	}

	/**
	 * On the server path the result set is rebuilt from decoded columns, so it includes the added
	 * Count column.
	 */
	public static IResultSet getClassResultSet(String descType, QueryInParamSet qp) throws Exception
	{
		if (ServerMessage.useServer)
		{
			DataInput di = ReadDataFile.getFromServer(descType, false, null, null, null, qp);
			return ColData.getResultSet(getColDataFromStream(di));
		}
		else
			return toChartResultSet(ClassFileUtil.getResultSet(descType, qp));
	}

	// A parameterized class of the report designer's family returns its own IResultSet type
	static IResultSet toChartResultSet(Object rs)
	{
		return (rs instanceof IResultSet) ? (IResultSet)rs : CastUtil.castToChartResultSet(rs);
	}
}
