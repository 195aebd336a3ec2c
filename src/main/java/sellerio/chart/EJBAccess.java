/*
 * Loads tabular data and column metadata for an EJB-backed chart, either locally through JNDI and
 * reflection or by sending the request to a server over an IConnection, depending on
 * ServerMessage.useServer. Locally, the named home method is invoked and each getter declared on
 * the remote class becomes a column, filled by calling it on every returned bean. Both paths add a
 * trailing integer Count column holding the row number. RetrieveResult then passes the columns
 * through DBAccess.processResultSet for transposing, filtering and preprocessing.
 */
package sellerio.chart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Types;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.common.util.internal.EJBUtil;
import sellerio.common.util.internal.IOUtil;

public class EJBAccess{

	/**
	 * Returns processed columns, or null on failure; exceptions are printed, not thrown.
	 */
	public static ColData[] RetrieveResult(String jndiName,String homeName,
		String remoteName,String selectedMethod,
			Object[] selectedMethodParamVal,Hashtable env,
		boolean doTranspose,boolean[] transposeColList,
		FilterInfo filterInfo,
		PreprocInfo preprocInfo){
		ColData[] result=null;
		try{

			if (!ServerMessage.useServer){
			  	Class home=Class.forName(homeName);
				Class remote=Class.forName(remoteName);
				InitialContext context=new InitialContext(env);
				Object objHome=context.lookup(jndiName);
				Object obj=PortableRemoteObject.narrow(objHome,home);

				// Columns come from the remote class's getters, while the invoked method is looked
				// up on the home class.
				Method[] getters=retrieveGetters(remote);
			        Method method=getMethod(home,selectedMethod);
				ColData[] colData=getColData(getters,method, obj,selectedMethodParamVal);

				result=colData;
			}else
				result=  RetrieveResultFromServer(jndiName,homeName,
					remoteName,selectedMethod,selectedMethodParamVal,env);
			// If processing throws, result still holds the unprocessed columns and those are
			// returned.
			if (result!=null){
				ColData[] rs=result;
				result=ColData.getColData(DBAccess.processResultSet(ColData.getResultSet(rs),false,doTranspose,
					transposeColList,
					filterInfo,preprocInfo));
			}
		}catch( Exception e )
	        {
			e.printStackTrace();
	        }
		return result;
	}
	/**
	 * Request body: short opcode, JNDI, home, remote and method names, parameter count, each
	 * parameter's class name and toString text, then the environment count and its key/value
	 * pairs. Returns null on any failure after closing the connection.
	 */
	public static ColData[] RetrieveResultFromServer(String jndiName,String homeName,
		String remoteName,String selectedMethod,
			Object[] selectedMethodParamVal,Hashtable env){

		DataOutputStream dos = null;
	   	IConnection conn = null;

		try{
			new ServerMessage();
			conn = ServerMessage.createConnection();

			ByteArrayOutputStream bos = new ByteArrayOutputStream(50);
      			dos = new DataOutputStream(bos);

			dos.writeShort(ServerMessage.EJBACCESS_SLAVE);
			IOUtil.writeString(dos, jndiName);
			IOUtil.writeString(dos, homeName);
			IOUtil.writeString(dos, remoteName);
			IOUtil.writeString(dos, selectedMethod);
			dos.writeInt(selectedMethodParamVal.length);
			for (int i=0;i<selectedMethodParamVal.length;i++){
				IOUtil.writeString(dos, selectedMethodParamVal[i].getClass().getName());
				IOUtil.writeString(dos, selectedMethodParamVal[i].toString());
			}
			int envCount=0;
			if (env != null)
			{
   				envCount=env.size();
			}
			dos.writeInt(envCount);
			if (envCount > 0)
			{
       				Enumeration enums=env.keys();
      				while (enums.hasMoreElements()){
      					Object o=enums.nextElement();
					// Keys and values are cast to String, so a non-String environment entry throws
					// ClassCastException and the call returns null.
					IOUtil.writeString(dos, (String) o);
					IOUtil.writeString(dos, (String) env.get(o));
				}
			}

			byte b[] = bos.toByteArray();

			conn.setContentLength(b.length);
		        conn.getOutputStream().write(b);

        		conn.getOutputStream().flush();

			DataInputStream dis1 = new DataInputStream(conn.getInputStream());
        		// A nonzero code is followed by message text and becomes an IOException.
        		int errorCode= dis1.readInt();
			if(errorCode !=0)
		     		throw new IOException( IOUtil2.getErrorString( errorCode )+ IOUtil.readString(dis1,true));

		      // On success the reply is a length-prefixed block holding the serialized table.
		      int size=dis1.readInt();
		      byte[] datum=new byte[size];


		      dis1.readFully(datum,0,size);
		      dis1.close();
		      conn.close();

		      return getColDataFromStream(new DataInputStream(new ByteArrayInputStream(datum)));

		}catch (Exception e){
			e.printStackTrace();
			try{
			conn.close();
			}catch (Exception e2){
			}
		}catch(Error err){
			err.printStackTrace();
			try{
			conn.close();
			}catch (Exception e2){
			}
      		}
		return null;
	}

	/**
	 * Reads row count, column count, then per column a type name, column name and SQL type code,
	 * then row-major value strings converted via the type name. Example: 2 rows and 3 columns give
	 * 4 ColData, the last a Count column holding 0 and 1.
	 */
	private static ColData[] getColDataFromStream(DataInput dis) throws Exception{
		int numRows=dis.readInt();

		int numCols=dis.readInt();

		ColData[] columns=new ColData[numCols+1];
		String[] colType=new String[numCols];
		for (int i=0;i<numCols;i++){
			colType[i]=IOUtil.readString(dis,true);
			columns[i]=new ColData(IOUtil.readString(dis,true),
					       dis.readInt(),
					       numRows);
		}
		columns[numCols]=new ColData("Count",Types.INTEGER,numRows);
		for (int i=0;i<numRows;i++){
			for (int j=0;j<numCols;j++){
				columns[j].add(EJBUtil.getInputValue(colType[j],
						IOUtil.readString(dis,true)));
			}
			columns[numCols].add(new Integer(i));
		}
		return columns;
	}


	/**
	 * Metadata without transposing.
	 */
	public static Vector getColMetaData(String classFullName){
		return getColMetaData(classFullName,false,null);
	}
	public static Vector getColMetaData(String classFullName,boolean doTranspose,boolean[] transposeColList){
		Vector colMetaData=null;
		if (!ServerMessage.useServer){
			try{
				Class schemaClass=Class.forName(classFullName);
				Method[] getters=retrieveGetters(schemaClass);
				colMetaData=new Vector();
				for (int i=0;i<getters.length;i++){
					// Column name is the getter name after "get", so getPrice becomes "Price";
					// column order follows the array order getDeclaredMethods returns.
					String colName=getters[i].getName().substring(3);
					int colType=EJBUtil.mapFieldType(getters[i].getReturnType().getName());
					colMetaData.addElement(new ColMetaData(colName,colType));
				}

			}catch (Exception e){
				e.printStackTrace();
				return null;
			}
		}else{
			return getColMetaDataFromServer(classFullName);
		}
		return colMetaData;
	}

	/**
	 * Sends the opcode and class name; the reply is an error code, then a count and that many
	 * name/SQL-type pairs. Returns null on failure.
	 */
	public static Vector getColMetaDataFromServer(String classFullName){
		DataOutputStream dos = null;
	   	IConnection conn = null;

		try{
			new ServerMessage();
			conn = ServerMessage.createConnection();

			ByteArrayOutputStream bos = new ByteArrayOutputStream(50);
      			dos = new DataOutputStream(bos);

			dos.writeShort(ServerMessage.EJBMETADATA_SLAVE);
			IOUtil.writeString(dos, classFullName);

			byte b[] = bos.toByteArray();

			conn.setContentLength(b.length);
		        conn.getOutputStream().write(b);

        		conn.getOutputStream().flush();

			DataInputStream dis1 = new DataInputStream(conn.getInputStream());
        		int errorCode= dis1.readInt();
			if(errorCode !=0)
		     		throw new IOException( IOUtil2.getErrorString( errorCode )+ IOUtil.readString(dis1,true));

			int colNum = dis1.readInt();
		      	Vector colMetaData=new Vector();

		      for (int i=0;i<colNum;i++){
			      String colName=IOUtil.readString(dis1,true);
			      int colType=dis1.readInt();
			      colMetaData.addElement(new ColMetaData(colName,colType));
		      }

		      dis1.close();
		      conn.close();

		      return colMetaData;

		}catch (Exception e){
			e.printStackTrace();
			try{
			conn.close();
			}catch (Exception e4){
			}
		}catch(Error err){
			err.printStackTrace();
        		try{
			conn.close();
			}catch (Exception e5){
			}
      		}
		return null;
	}

	/**
	 * Collects every method declared directly on the class (not inherited) whose name starts with
	 * "get".
	 */
	private static Method[] retrieveGetters(Class target)
	{
		Method[] targetMethods=target.getDeclaredMethods();
		Vector getters=new Vector();
		for (int i=0;i<targetMethods.length;i++){
			if (targetMethods[i].getName().startsWith("get"))
				getters.addElement(targetMethods[i]);
		}
	      	Method[] methods=new Method[getters.size()];
		for (int i=0;i<getters.size();i++){
			methods[i]=(Method)getters.elementAt(i);
		}
		return methods;
	}

	/**
	 * Returns the first declared method with a matching name, so overloads are not told apart;
	 * throws RuntimeException when none matches.
	 */
	private static Method getMethod(Class target,String selectedMethod){
		Method[] targetMethods=target.getDeclaredMethods();
		Method method=null;
		for (int i=0;i<targetMethods.length;i++){
			if (targetMethods[i].getName().equals(selectedMethod)){
				method=targetMethods[i];
				break;
			}
		}
		if (method==null)
			throw new RuntimeException("Method not found!");
		return method;
	}

	/**
	 * One column per getter plus a trailing Count column, all created with size -1.
	 */
	private static ColData[] initColData(Method[] getters){
		ColData[] colData=new ColData[getters.length+1];

		for (int i=0;i<getters.length;i++){
			String colName=getters[i].getName().substring(3);
			int colType=EJBUtil.mapFieldType(getters[i].getReturnType().getName());
			colData[i]=new ColData(colName,colType,-1);
		}
		colData[getters.length]=new ColData("Count",Types.INTEGER,-1);
		return colData;
	}

	/**
	 * Invokes the home method and, for a Collection result, fills one row per bean by calling
	 * every getter; any other return type leaves the columns empty. Exceptions return null.
	 */
	private static ColData[] getColData(Method[] getters,Method method,
			   Object homeInstance,Object[] selectedMethodParamVal)
	{
		Object[] outObjs=null;
		ColData[] colData=initColData(getters);
		try{

			Object result=method.invoke(homeInstance,selectedMethodParamVal);
			if( result instanceof Collection)
				   outObjs=((Collection)result).toArray();
		      		else if( result instanceof Enumeration)
			{
			// Enumeration results are not supported, only EJB 2.0 collections
			System.out.println("EspressReport now only support EJB2.0");
			}else
				System.out.println("WRONG RETURN TYPE AFTER INVOKING THE METHOD!!");
			if (outObjs!=null){
				for (int i=0;i<outObjs.length;i++){
					for (int j=0;j<getters.length;j++){
						// A null argument array invokes the getter with no arguments.
						Object obj=getters[j].invoke(outObjs[i],null);
						colData[j].add(obj);
					}
					colData[getters.length].add(new Integer(i));
				}
			}


		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
		return colData;
	}
}
