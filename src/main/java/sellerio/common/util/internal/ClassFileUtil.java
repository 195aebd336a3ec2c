/*
 * Inspects and runs data source classes given by class name, either in this JVM through reflection
 * or, when ServerMessage.useServer is set, by sending a CLASSFILE_SLAVE request to the server.
 * Local paths load the class with Class.forName, build an instance with its public no-argument
 * constructor and call its methods reflectively. Server requests share one layout: a short
 * selector, an int operation code, the class name string and a false keep-alive flag. The server
 * answers with an int error code, which must be zero before the payload is read. getResultSet
 * works only locally and passes parameters that carry values copied from a QueryInParamSet.
 */
package sellerio.common.util.internal;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import sellerio.common.client.ServerMessage;
import sellerio.common.network.IConnection;
import sellerio.common.paramquery.QueryInParam;
import sellerio.common.paramquery.QueryInParamSet;
import sellerio.common.util.IQueryInParam;
import sellerio.util.IParameterizedDataSource;

/**
 * Helpers for loading parameterized data source classes, either locally
 * or through the server.
 **/


public class ClassFileUtil
{ 
    /**
     * Operation codes sent as an int right after the CLASSFILE_SLAVE selector, telling the server
     * which request follows.
     */
    public static final int IS_PARAM_OP = 0;
    public static final int GET_PARAMETER_OP = 1;
    public static final int GET_RESULTSET_OP = 2;
    

    /**
     * Reports whether an instance of the named class implements either IParameterizedDataSource
     * interface; every failure on either path ends in false rather than an exception.
     */
    public static boolean isParameterized(String filename)
    {    
        if(!ServerMessage.useServer)
        {
            try
            {     
              Class dataset  = null;
              Class iResultSet = null; 
              Class iParameterizedDataSource = null;
              Object processedDoc;
              Class objClass = Class.forName(filename);
          
              Constructor constructor = objClass.getConstructor();    
              processedDoc = constructor.newInstance();
      
              if(processedDoc == null)
                return false;

              return (processedDoc instanceof IParameterizedDataSource) 
                        || (processedDoc instanceof sellerio.reportdesigner.util.IParameterizedDataSource);
            }
            catch(Exception e)
            {
               e.printStackTrace();
               return false;
            }
        }

        IConnection conn = null;
      
        try
        {
             conn = ServerMessage.createConnection();       
             
             ByteArrayOutputStream memoryStream = new ByteArrayOutputStream(1024);
         
             DataOutputStream outStream = new DataOutputStream(memoryStream);
            
             outStream.writeShort(ServerMessage.CLASSFILE_SLAVE);
           
             outStream.writeInt(IS_PARAM_OP);
             
             IOUtil.writeString(outStream,filename); 
             
             // Write a boolean value false specifying that this connection is not keep-alive
             
             outStream.writeBoolean(false); // no keep-alive
             
             // The whole request is buffered first so its exact length can be set on the
             // connection before any bytes are sent.
             byte
             servMessage[] = memoryStream.toByteArray();

             conn.setContentLength(servMessage.length);
             conn.getOutputStream().write(servMessage);
             conn.getOutputStream().flush();
          
             DataInputStream inStream = new DataInputStream(conn.getInputStream());
          
             // A non-zero code aborts with the server's error string plus a message read from the
             // stream; the catch below turns that into false.
             int errorCode = inStream.readInt(); 
             if (errorCode != 0)
             {
                throw new IOException(IOUtil.getErrorString(errorCode) + IOUtil.readString(inStream,true) );
             }
                  
             boolean result = inStream.readBoolean();
             
             inStream.close();
        
             conn.close();        
             
             return result;   
        }
        catch(Exception e)
        {
          // If createConnection itself threw, conn is null and the failing close is swallowed by
          // the inner catch.
          try
          {
              conn.close();
          }
          catch(Exception e1)
          {
          }
          return false;
        }
        catch(Error e)
        {    
          // Errors are also reduced to false after the connection is closed.
          try
          {
              conn.close();
          }
          catch(Exception e1)
          {
          }
           return false; 
        }
    }
    

    /**
     * Builds the parameter set of the named class: locally by calling its getParameters and
     * wrapping each element with QueryInParam.create, remotely by asking the server with
     * GET_PARAMETER_OP. A null array from getParameters yields null, not an empty set.
     */
    public static QueryInParamSet getInSet(String fileName) throws Exception
    {
      IConnection conn = null;

      if(!ServerMessage.useServer)
      {
           Class dataset = null;
           Class iParameterizedDataSource = null;
           Class iQueryInParam = null;

           Object processedDoc = null;
           Class objClass;
           try
            {
              objClass = Class.forName(fileName);
            }
            catch(Exception e)
            {
              throw new Exception(	fileName + " not found!" );
            }
                                                                                                                                                             
            Constructor constructor;
            try
            {
              constructor = objClass.getConstructor();
              processedDoc = constructor.newInstance();
            }
            catch(Exception e)
            {
              throw new Exception( "Cannot create "+ fileName+"!" );
            }
                                                                                                                                                             
    
            Method   getParameters = null;

            IQueryInParam[] params;
            try
            {
              getParameters = objClass.getMethod("getParameters");
              // The result must be an IQueryInParam array; any other type fails the cast and is
              // reported as an Exception.
              params = (IQueryInParam[])getParameters.invoke(processedDoc);
            }
            catch(Exception e)
            {
              throw new Exception("Cannot execute getResultSet()!" );
            }
                                                                                                                        
               if (params != null)
               {
                  QueryInParam[] paramList = new QueryInParam[params.length];
                  for(int i = 0;i<params.length;i++)
                  {
                     paramList[i] = QueryInParam.create(params[i]);
                  }
                  return new QueryInParamSet(paramList);
              }
              else
                return null;
      }
      
      try
      {    
           conn = ServerMessage.createConnection();        
           ByteArrayOutputStream memoryStream = new ByteArrayOutputStream(1024);
           DataOutputStream outStream = new DataOutputStream(memoryStream);
           outStream.writeShort(ServerMessage.CLASSFILE_SLAVE);
           outStream.writeInt(GET_PARAMETER_OP);
       
           IOUtil.writeString(outStream,fileName);
           // Write a boolean value false specifying that this connection is not keep-alive
  
           outStream.writeBoolean(false); // no keep-alive
    
           byte
           servMessage[] = memoryStream.toByteArray();
           conn.setContentLength(servMessage.length);
           conn.getOutputStream().write(servMessage);
           conn.getOutputStream().flush();

           DataInputStream inStream = new DataInputStream(conn.getInputStream());

           // After a zero error code the reply body is a serialized QueryInParamSet, read with the
           // fixed version value passed to QueryInParamSet.read.
           int errorCode = inStream.readInt();
           if (errorCode != 0)
           {
               throw new IOException(IOUtil.getErrorString(errorCode) + IOUtil.readString(inStream,true) );
           }                                                               
           // read the parameter set
           QueryInParamSet paramSet = QueryInParamSet.read(inStream, 21);
           inStream.close();
           conn.close();
           
           return paramSet;
           
      }
      catch(Exception e)
      {
           try
           {
              conn.close();
           }
           catch(Exception ee){}
           // Exceptions are rethrown unchanged once the connection is closed, while Errors below
           // are rewrapped as an Exception carrying only their message.
           throw e;
       }
       catch(Error e)
       {
             try
             {
                   conn.close();
             }
             catch(Exception ee){}
             throw new Exception(e.getMessage());
       }

    }
    /**
     * Always works locally, even when useServer is set, and returns the array from getParameters
     * as is, possibly null; each reflection step turns its failure into an Exception with its own
     * message.
     */
    public static IQueryInParam[] getParameterArray( String fileName ) throws Exception 
    {
                Class dataset  = null;
                Class iParameterizedDataSource = null;
                Class iQueryInParam = null;

                Object processedDoc = null;
                Class objClass;
     
                try
                {
                    objClass = Class.forName(fileName);
                }
                catch(Exception e)
                {    
                    throw new Exception(fileName + " not found!" );
                }
                
                
                Constructor constructor;
                try
                {      
                   constructor = objClass.getConstructor();    
                    processedDoc = constructor.newInstance();
                }
                catch(Exception e)
                {
                    throw new Exception( "Cannot create "+ fileName+"!" );
                }
                
                
                Method   getParameters = null;

                IQueryInParam[] params;
                try
                {    
                    getParameters = objClass.getMethod("getParameters");
                    params = (IQueryInParam[])getParameters.invoke(processedDoc);
                }
                catch(Exception e)
                {
                    throw new Exception("Cannot execute getResultSet()!" );
                }
           return params;
    }
    
    /**
     * Runs the named class's getResultSet method locally and returns whatever that method yields.
     */
    public static Object getResultSet(String filename, QueryInParamSet set) throws Exception
    {
        Class dataset  = null;
        Class iParameterizedDataSource = null;
        Class iQueryInParam = null;
                
        Object processedDoc = null;
        Class objClass;
                
        try
        {
           objClass = Class.forName(filename);
        }
        catch(Exception e)
        {    
           throw new Exception(filename + " not found!" );
        }
       
        Constructor constructor;
        try
        {      
           constructor = objClass.getConstructor();    
           processedDoc = constructor.newInstance();
        }
        catch(Exception e)
        {
           throw new Exception( "Cannot create "+ filename+"!" );
        }
                
        Class ifaceClass;
                
        Method   getResultSet = null;
                
        // Looks up getResultSet taking an array of the reportdesigner IQueryInParam first; if that
        // class or method is missing, the lookup falls back to an array of
        // sellerio.util.IQueryInParam.
        try
        {     
           ifaceClass = Class.forName("sellerio.reportdesigner.util.IQueryInParam");
           getResultSet = objClass.getMethod("getResultSet",new java.lang.Class[] { java.lang.reflect.Array.newInstance(ifaceClass,0).getClass() });
        }
        catch(Exception e)
        {
              
        }
        try
        {
            if(getResultSet == null)
            {
               ifaceClass = Class.forName("sellerio.util.IQueryInParam");
               getResultSet = objClass.getMethod("getResultSet",new java.lang.Class[] { java.lang.reflect.Array.newInstance(ifaceClass,0).getClass() });
            }
             
            IQueryInParam[] params;           
            // The parameters come from a second instance built by getParameterArray, while
            // getResultSet is invoked on processedDoc.
            params = getParameterArray(filename);
            // Values are copied by position, so the set must list its parameters in the same order
            // as getParameters and hold at least as many. With two parameters and a set of [a, b],
            // parameter 0 takes a's value and parameter 1 takes b's. A null set leaves the
            // parameters as getParameters returned them.
            if(params != null && set != null)
            {
                QueryInParam[] param2 = set.getParameter();
                for(int i = 0; i < params.length; i++)
                {
                    QueryInParam.copyValue(params[i],param2[i]);
                }
            }
            
            return getResultSet.invoke(processedDoc,new java.lang.Object[] {params});
        }
        catch(Exception e)
        {
           // Any failure in the lookup, the copying or the call itself surfaces with this single
           // message.
           throw new Exception("Cannot execute getResultSet()!" );
        }
   }

}
