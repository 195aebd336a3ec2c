/*
 * Holds a query's database connection details together with its set of input parameters, and
 * stores them in and loads them from .qry files. Writing puts out the product name and version,
 * then the base connection data, then a flag and the parameter set; reading undoes that order and
 * uses an older layout for some files. Every getParameter overload ends in the six-argument one,
 * which fills in missing values from defaults or database lookups. When a value has to be typed
 * in, it shows a dialog owned by the shared static parentFrame. verify checks the query's
 * placeholders against its parameter map and probes every column-mapped parameter.
 */
package sellerio.common.paramquery;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sellerio.common.client.ServerMessage;
import sellerio.common.util.IQueryFileInfo;
import sellerio.common.util.IQueryInParam;
import sellerio.common.util.IQueryMultiValueInParam;
import sellerio.common.util.IQueryParamValuesProvider;
import sellerio.common.util.internal.Coder;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.IOUtil;
import sellerio.common.util.internal.ReadDataFile;
import sellerio.common.util.internal.WriteDataFile;

public class QueryFileInfo extends DBInfoBasic implements IQueryFileInfo 
{

	public static final String ESPRESSREPORT = "EspressReport";
    public static final String ESPRESSCHART = "EspressChart";

    /**
     * Set by the constructors, but write stores the current ServerMessage product name and version
     * instead of these fields.
     */
    String productName;
    int version;
    /**
     * Null means the query has no parameter set; makeVector then returns an empty Vector and
     * getInParam returns null.
     */
    QueryInParamSet inSet;

    /**
     * Shared by every instance and set through setStaticFrame; getParameter uses it as the owner
     * of the value-entry dialog.
     */
    public static Frame parentFrame = null;

	public QueryFileInfo(String productName, int version, DBInfoBasic dbInfo, 
		QueryInParamSet inSet) 
	{
		super(dbInfo);

		this.productName = productName;
		this.version = version;
		this.inSet = inSet;
	}


	/**
	 * Converts parameters from any of three IQueryFileInfo interfaces into QueryInParam objects.
	 * It then verifies the result, so an inaccessible mapped table or column ends construction
	 * with IllegalArgumentException.
	 */
	public QueryFileInfo(String productName, int version, IQueryFileInfo inInfo) 
		throws IllegalArgumentException
	{
		super(inInfo);

		IQueryInParam[] inPar = null;

		if (inInfo instanceof QueryFileInfo)
		{
			inPar = ((QueryFileInfo)inInfo).getInParam();
		}
		else if (inInfo instanceof sellerio.util.IQueryFileInfo)
		{
			inPar = ((sellerio.util.IQueryFileInfo)inInfo).getInParam();
		}
		else if (inInfo instanceof sellerio.reportdesigner.util.IQueryFileInfo)
		{
			inPar = ((sellerio.reportdesigner.util.IQueryFileInfo)inInfo).getInParam();
		}

		this.inSet = null;
		QueryInParam qParams[];
		if (inPar != null)
		{
			int sz = inPar.length;
			qParams = new QueryInParam[sz];
			// Built from the query text that super copied in. Row i goes with inPar[i] by index,
			// so the parameters must be in the parser's order.
			int tmpMap[][] = QueryInParamSet.makeParamMap(query);
			for (int i = 0; i < sz; ++i)
			{
				IQueryInParam tmpPar = inPar[i];
				if (tmpPar instanceof IQueryMultiValueInParam)
				{
					qParams[i] = new QueryMultiValueInParam(tmpMap[i], tmpPar.getParamName(), tmpPar.getPromptName(),
						tmpPar.isMapToColumn(), tmpPar.getTableName(), tmpPar.getColumnName(), tmpPar.getSqlType(),
						tmpPar.getDefaultValue(), tmpPar.getValue(), 
						((IQueryMultiValueInParam)tmpPar).getValues());
				}
				else
				{
					qParams[i] = new QueryInParam(tmpMap[i], tmpPar.getParamName(), 
							tmpPar.getPromptName(), tmpPar.isMapToColumn(), tmpPar.getTableName(), 
							tmpPar.getColumnName(), tmpPar.getSqlType(), tmpPar.getDefaultValue(),
							tmpPar.getValue());
				}
                // Checked separately from the multi-value branch, so both single-value and
                // multi-value parameters can carry selection choices.
                if (tmpPar instanceof IQueryParamValuesProvider)
                {
                    qParams[i].setSelectionChoices(((IQueryParamValuesProvider)tmpPar).getSelectionChoices());
                }
			}
			this.inSet = new QueryInParamSet(qParams);
		}

		// The static type is QueryFileInfo, so this call runs the concrete verify overload and
		// does not wrap the object again.
		QueryFileInfo.verify(this);
	}



	public static void verify(IQueryFileInfo inInfo) throws IllegalArgumentException
	{
		QueryFileInfo fileInfo = new QueryFileInfo(QueryFileInfo.ESPRESSREPORT, ServerMessage.getVersion(), inInfo);
		verify(fileInfo);
	}


	public static void verify(QueryFileInfo fileInfo) throws IllegalArgumentException
	{
		String sqlQry = fileInfo.getQuery();
		// For example, if getAllParameters gives 2 names whose map rows have lengths 2 and 1, then
		// sz03 is 3, and getCompleteParam must also return 3 entries or the exception is thrown.
		int sz01 = QueryParser.getCompleteParam(sqlQry).length;
		int sz02 = QueryParser.getAllParameters(sqlQry).length;
		int tmpMap[][] = QueryInParamSet.makeParamMap(sqlQry);
		int sz03 = 0;
		for (int i = 0; i < sz02; ++i)
		{
			sz03 += tmpMap[i].length;
		}
		
		if (sz03 != sz01)
		{
			throw new IllegalArgumentException("Parameter names do not match the query");
		}

		// Only column-mapped parameters are probed. The names are stored before each probe, so the
		// message names the parameter that failed.
		IQueryInParam[] inPar = fileInfo.getInParam();
		int _size = (inPar == null) ? 0 : inPar.length;

		String tblName = null;
		String colName = null;
		String parName = null;
		try
		{
			for (int i = 0; i < _size; ++i)
			{
				IQueryInParam par = inPar[i];
				if (par.isMapToColumn())
				{
					parName = par.getParamName();
					tblName = par.getTableName();
					colName = par.getColumnName();
					// fails if the table or column is not accessible
					QueryParser.getDistinctValues(fileInfo, tblName, colName);
				}
			}
		}
		catch (Exception vdbe)
		{
			throw new IllegalArgumentException("Input Parameter: " + parName 
			+ "\n" + "\t" + "Invalid table name: " + tblName 
			+ "and/or column name: " + colName + "\t" 
			+ "Please check database information", vdbe);
		}
	} // verify()


	/**
	 * Passing dbAccess as true makes getParameter ask the user whenever any parameter still has no
	 * value.
	 */
	public static Vector getDBAccessParameter(QueryFileInfo fileInfo) throws Exception
	{
		QueryFileInfo.verify(fileInfo);
		Vector vParam =  QueryFileInfo.getParameter(fileInfo, false, false, true);
		return vParam;
	}


	/**
	 * The field order here must match read: encoded product name, version, base data, presence
	 * flag, then the parameter set.
	 */
	public void write(DataOutputStream dos) throws IOException
	{
		IOUtil.writeString(dos, Coder.encode(ServerMessage.getProductName())); 
		dos.writeInt(ServerMessage.getVersion());
		super.write(dos);
		boolean flag = (inSet == null) ? false : true;
		dos.writeBoolean(flag);
		if (flag)
		{
			inSet.write(dos);
		}
	}


	/**
	 * The version is read after the encoded product name but is needed to decode it, so decoding
	 * waits until both are read.
	 */
	private static QueryFileInfo read(DataInputStream dis) throws IOException
	{
		String pn = IOUtil.readString(dis, true);
		int ver = dis.readInt();
		pn = Coder.decode(pn, ver);

		DBInfoBasic dbInfo = null;
		// Older non-EspressReport files (version 91 or lower) store five encoded strings in place
		// of the base record.
		if (pn.equals(QueryFileInfo.ESPRESSREPORT) || ver > 91)
		{
			dbInfo = DBInfoBasic.read(dis, ver);
		}
		else
		{
			// older non-EspressReport file format
			String dbType = IOUtil.readString(dis, true);
			String tmp = IOUtil.readString(dis, true);
			String dbName = IOUtil.readString(dis, true);
			String userId = IOUtil.readString(dis, true);
			String password = IOUtil.readString(dis, true);

			dbType = Coder.decode(dbType, ver);
			tmp = Coder.decode(tmp, ver);
			dbName = Coder.decode(dbName, ver);
			userId = Coder.decode(userId, ver);
			password = Coder.decode(password, ver);

			// The second stored string is passed first here, ahead of the database type, so the
			// argument order differs from the read order.
			dbInfo = new DBInfoBasic(tmp, dbType, dbName, userId, password);
		}

		boolean flag = dis.readBoolean();
		QueryInParamSet inSet = null;
		if (flag)
		{
			inSet = QueryInParamSet.read(dis, ver);
		}

		return new QueryFileInfo(pn, ver, dbInfo, inSet);
	}

	public static Vector getParameter(String qryName, String qryFile) throws IOException
	{
		return QueryFileInfo.getParameter(qryName, qryFile, false);
	}

	/**
	 * Returns null when qryName is null or QueryParser finds no parameters in it; only then is the
	 * query file left unread.
	 */
	public static Vector getParameter(String qryName, String qryFile, boolean isDesignerActiv) throws IOException
	{
		if (qryName == null)
			return null;

		Vector vParam = null;
		if (QueryParser.hasParameters(qryName))
		{
			QueryFileInfo inInfo =  QueryFileInfo.readFile(qryFile);
			vParam =  QueryFileInfo.getParameter(inInfo, isDesignerActiv);
		}
		return vParam;
	}


	public static Vector getParameter(QueryFileInfo inInfo)
	{
		return QueryFileInfo.getParameter(inInfo, false);
	}


	public static Vector getParameter(QueryFileInfo inInfo, boolean isDescriptionVisible)
	{
		return QueryFileInfo.getParameter(inInfo, isDescriptionVisible, false);
	}

	public static Vector getParameter(QueryFileInfo inInfo, boolean isDesignerActiv, 
		boolean queryFile)
	{
		return QueryFileInfo.getParameter(inInfo, isDesignerActiv, queryFile, false);
	}

	public static Vector getParameter(QueryFileInfo inInfo, boolean isDesignerActiv, 
		boolean queryFile, boolean dbAccess)
	{
		return QueryFileInfo.getParameter(inInfo, isDesignerActiv, queryFile, dbAccess, false);
	}

	public static Vector getParameter(QueryFileInfo inInfo, boolean isDesignerActiv, 
		boolean queryFile, boolean dbAccess, boolean bConvert)
	{
		return QueryFileInfo.getParameter(inInfo, isDesignerActiv, queryFile,dbAccess, bConvert, false);
	}

	/**
	 * A parameter is handled when hasParameters is true or its value is null. Without queryFile, a
	 * blank default (or dbAccess) sets flag and stops the loop, which leaves the later parameters
	 * untouched; otherwise the default is copied in. With queryFile, flag is never set: a blank
	 * default gives an empty string when bConvert is true, or else the column's first database
	 * value, or an empty string if there is none.
	 */
	public static Vector getParameter(QueryFileInfo inInfo, boolean isDesignerActiv, 
		boolean queryFile, boolean dbAccess, boolean bConvert, boolean hasParameters)
	{
		boolean flag = false;

		QueryInParamSet inSet = inInfo.getInSet();
		if (inSet == null)
			return inInfo.makeVector();
		QueryInParam queryParams[] = inSet.getParameter();

		for (int i = 0; i < queryParams.length; i++)
		{
			if (hasParameters || queryParams[i].getValue() == null)
			{
				if (!queryFile) 
				{
					if (dbAccess || queryParams[i].getDefaultValue() == null 
							|| queryParams[i].getDefaultValue().toString().trim().equals(""))
					{
						// a value must be entered by the user
						flag = true;
						break;
					}
					else
					{ 
						queryParams[i].setValue(queryParams[i].getDefaultValue());
					}
				}
				else
				{
					if (queryParams[i].getDefaultValue() == null 
						|| queryParams[i].getDefaultValue().toString().trim().equals(""))
					{ // Don't set default value explicitly
						if (bConvert)
						{
							queryParams[i].setValue(new String(""));
						}
						else
						{
							Object tmpObj = QueryParser.getFirstValue(inInfo, queryParams[i].getTableName(), 
								queryParams[i].getColumnName());
							if (tmpObj != null)
							{
								queryParams[i].setValue(tmpObj);
							}
							else
							{
								queryParams[i].setValue(new String(""));
							}
						}
					}
					else
					{ 
						queryParams[i].setValue(queryParams[i].getDefaultValue());
					}
				}
			}
		} // for (int i = 0; i < queryParams.length; i++)

		if (flag)
		{
			try
			{
				// Outside designer mode a cancelled dialog is shown again until the user confirms.
				// In designer mode a cancel makes the method return null, and any exception is
				// printed and also gives null.
				IEnterInParamDialog swDlg = QueryFileInfo.newEnterInParamDialog(parentFrame, inInfo, isDesignerActiv);
				swDlg.show();
				while ((isDesignerActiv != true) && swDlg.isCancelled())
				{
					swDlg = newEnterInParamDialog(parentFrame, inInfo, isDesignerActiv);
					swDlg.show();
					if (isDesignerActiv == true) break;
				}
				if (!swDlg.isCancelled())
				{
					QueryInParam[] queryParamResult = swDlg.getInParamValue();
					// The entered values replace the parameters inside inInfo's own set, so the
					// caller's object keeps them.
					inSet.setParameter(queryParamResult);		
					return inInfo.makeVector();
				}
				else return null;
			}
 			catch (Exception ex)
 			{
				ex.printStackTrace();
				return null;
 			}
		}
		return inInfo.makeVector();
	}


	/**
	 * Adds the .qry extension when it is missing, builds the whole record in memory with write,
	 * and passes the bytes to WriteDataFile.
	 */
	public void saveFile(String fileName) throws Exception
	{
		String tmp = fileName.trim();

		if (!tmp.endsWith(".qry"))
		{
			tmp += ".qry";
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
		DataOutputStream dos = new DataOutputStream(baos);
		this.write(dos);
		
		WriteDataFile wrtfile = new WriteDataFile();
		wrtfile.output(baos.toByteArray(), tmp);
		dos.close();
		baos.close();
	}


	/**
	 * Null or blank names are rejected. Every failure, including format errors from read, is
	 * printed and rethrown as one IOException that names the file but does not keep the cause.
	 */
	public static QueryFileInfo readFile(String fileName) throws IOException
	{
		QueryFileInfo fileInfo = null;
		ReadDataFile rdfile = null;
		try
		{
			if (fileName == null)
				throw new IOException("Query file name cannot be null");

			String tmp = fileName.trim();
			if (tmp.equals(""))
				throw new IOException("Query file name cannot be empty");

			if (!tmp.endsWith(".qry"))
			{
				tmp = tmp + ".qry";
			}

			rdfile = new ReadDataFile();
			DataInputStream dis = rdfile.getInputStream(tmp);
		
			if (dis.available() < 0)
			{
				rdfile.close();
				throw new IOException("Input stream of query file is not available");
			}
			fileInfo = read(dis);
			rdfile.close();
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
			if (rdfile != null)
			{
				try { rdfile.close(); } catch (Exception ce) { }
			}
			throw new IOException("Cannot read query file " + fileName);
		}

		return fileInfo;
	}


	/**
	 * Holds one element, the parameter set, or none; hasParameter and setParameter expect this
	 * shape.
	 */
	public Vector makeVector()
	{
		Vector vResult = new Vector();

		if (inSet != null)
			vResult.addElement(inSet);
	
		return vResult;
	}


	/**
	 * If the Vector holds several parameter sets, the last one wins; with none, inSet stays as it
	 * was.
	 */
	public void setParameter(Vector vResult)
	{
		for (int i = 0; i < vResult.size(); i++)
		{
			Object obj = vResult.elementAt(i);
			if (obj instanceof QueryInParamSet)
			{
				inSet = (QueryInParamSet)obj;
			}
		}
	}


	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	public int getVersion()
	{
		return version;
	}


	public QueryInParamSet getInSet()
	{
		return inSet;
	}

	public IQueryInParam[] getInParam()
	{
		return inSet == null ? null : inSet.getParameter();
	}


	public void setInSet(QueryInParamSet inSet)
	{
		this.inSet = inSet;
	}

	/**
	 * Returns true for a non-null Vector that holds at least one QueryInParamSet, such as one
	 * returned by makeVector when a parameter set exists.
	 */
	public static boolean hasParameter(Vector vResult)
	{
		if (vResult == null) return false;
		int sz = vResult.size();
		for (int i = 0; i < sz; i++)
		{
			Object obj = vResult.elementAt(i); 
			if (obj instanceof QueryInParamSet)
				return true;
		}
		return false;
	}


	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<< QueryFileInfo >>\n");
		sb.append(super.toString());
		if (inSet != null)
			sb.append(inSet.toString());
		return sb.toString();
	}

	public static void setStaticFrame(Frame frm)
	{
		parentFrame = frm;
	}

	/**
	 * getParameter passes its isDesignerActiv flag as the modal argument; the Dialog overload
	 * below lets a dialog own the window instead of a frame.
	 */
	public static IEnterInParamDialog newEnterInParamDialog(Frame parent, QueryFileInfo info, boolean modal) 
		throws Exception
	{
		return new EnterInParamDialog(parent, info, modal);
	}

	public static IEnterInParamDialog newEnterInParamDialog(Dialog parent, QueryFileInfo info, boolean modal) 
		throws Exception
	{
		return new EnterInParamDialog(parent, info, modal);
	}
} // QueryFileInfo
