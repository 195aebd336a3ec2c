/*
 * Client side of a record-editing protocol spoken over a pair of data streams. Each request writes
 * a command int and its arguments, then reads the reply, which is a status int for edits. On
 * construction it asks the peer for one type code per field and keeps them in dtype. Records are
 * checked or converted against dtype before anything is written, so a rejected record sends no
 * bytes. ParamThread reads these commands and writes the matching replies.
 */
package sellerio.chartviewer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sellerio.common.util.internal.DataType;
import sellerio.util.internal.IOUtil;

public
class ParamServer
{
    public static final int UPDATE_RECORD = 1;
    public static final int INSERT_RECORD = 2;
    public static final int DELETE_RECORD = 3;
    public static final int GET_RECORD = 4;
    public static final int GET_RECORDNO = 5;
    public static final int GET_RECORD_DATATYPE = 6;
    /**
     * REPAINT is a command code and OK is a reply code, so they share the value 0 but are never
     * read from the same position in the stream.
     */
    public static final int REPAINT = 0;
    public static final int OK = 0;
    public static final int ERROR = 1;

    DataInputStream in;
    DataOutputStream out;
    /**
     * One type code per field, fetched once in the constructor. Its length fixes the size every
     * record must have.
     */
    int[] dtype;

    public
    ParamServer( DataInputStream in, DataOutputStream out ) throws IOException
	{
	  this.in = in;
	  this.out = out;

	  // The peer must already be answering, since the constructor blocks on the reply and passes
	  // any IOException on to the caller.
	  dtype = getDataType();
	}

	public
    int updateRecord( String[] rec, int recordNo ) throws IOException
	{
	  // Conversion runs before any write, so on bad input ERROR is returned with nothing sent and
	  // the stream stays in step.
	  Object[] newrec = convertRecord( rec );
	  
	  if( newrec == null )	return(ERROR);

	  out.writeInt( UPDATE_RECORD );
	  out.writeInt( recordNo );

	  return( writerecord( newrec ) );
	}
	
	public
    int updateRecord( Object[] rec, int recordNo ) throws IOException
	{
	  if( !checkRecord( rec ) )	return(ERROR);

	  out.writeInt( UPDATE_RECORD );
	  out.writeInt( recordNo );

	  return( writerecord( rec ) );
	}
	
	public
    int addRecord( String[] rec ) throws IOException
	{
	  Object[] newrec = convertRecord( rec );
	  
	  if( newrec == null )	return(ERROR);

	  out.writeInt( INSERT_RECORD );

	  return( writerecord( newrec ) );
	}
	
	public
    int addRecord( Object[] rec ) throws IOException
	{
	  if( !checkRecord( rec ) )	return(ERROR);

	  out.writeInt( INSERT_RECORD );

	  return( writerecord( rec ) );
	}
	
	public
    int deleteRecord( int recordNo ) throws IOException
	{
	  out.writeInt( DELETE_RECORD );
	  out.writeInt( recordNo );

	  // The reply is the peer's status, OK or ERROR.
	  return( in.readInt() );
	}

	public
	void repaint() throws IOException
	{
	  out.writeInt( REPAINT );

	  // The status is discarded but must still be read, or it would be taken as the reply to the
	  // next request.
	  in.readInt();
	}

	public
	boolean checkRecord( Object[] rec )
	{
	  if( rec == null )
		return(false);

	  // Example: with three type codes, a two-element record prints this message and is rejected.
	  if( rec.length != dtype.length )
	  {
		System.out.println( "Record size must equal to "+dtype.length );
		return(false);
	  }

	  for( int j = 0; j < rec.length; j++ )
	  {
		if( !DataType.match( dtype[j], rec[j] ) )
		{
		  System.out.println( "Record type of field "+j+" must equal to "+
							  DataType.getTypeName(dtype[j]) );
		  return(false);
		}
	  }

	  return(true);
	}

	int writerecord( Object[] rec ) throws IOException
	{
	  for( int j = 0; j < rec.length; j++ )
	  {
		DataType.write( out, rec[j] );
	  }

	  // One status int follows the whole record, whatever the field count.
	  return( in.readInt() );
	}

	public
	int getRecordNo() throws IOException
	{
	  out.writeInt( GET_RECORDNO );

	  return( in.readInt() );
	}

	public
	int[] getDataType() throws IOException
	{
	  out.writeInt( GET_RECORD_DATATYPE );

	  // The reply is a count followed by that many ints.
	  return( IOUtil.readInts( in, in.readInt() ) );
	}

	public
	int getRecordSize()
	{
	  return( dtype.length );
	}	

	public
	Object[] getRecord( int recordNo ) throws IOException
	{
	  out.writeInt( GET_RECORD );
	  out.writeInt( recordNo );

	  // The peer sends a flag first. False means there is no such record and no fields follow.
	  if( in.readBoolean() )
	  {
		return ViewerMessage.readRecord( in, dtype );
	  }

	  return(null);
	}
	
	public
	Object[] convertRecord( String[] rec )
	{
	  if( rec == null )
		return(null);

	  if( rec.length != dtype.length )
	  {
		System.out.println( "Record size must equal to "+getRecordSize() );
		return(null);
	  }

	  Object[] newrecord = new Object[dtype.length];

	  for( int j = 0; j < rec.length; j++ )
	  {
		try 
		{
		  // Each string is parsed into the class mapped from its field's type code. Any exception
		  // rejects the whole record rather than leaving a field empty.
		  newrecord[j] = DataType.createObject( rec[j], DataType.mapType(dtype[j]) );
		}
		catch( Exception ex )
		{
		  System.out.println( "Can't convert "+rec[j]+" to type "+
							  DataType.getTypeName(dtype[j])+" in field "+j );
		  return(null);
		}
	  }
	  return(newrecord);
	}
}
