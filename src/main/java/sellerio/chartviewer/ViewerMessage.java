/*
 * One request of the parameter-server protocol, as ParamThread reads it from the socket that a
 * ParamServer writes to. A request is an int command followed by what that command needs:
 * UPDATE_RECORD an int record number and a record, INSERT_RECORD a record, DELETE_RECORD and
 * GET_RECORD an int record number, the other commands nothing. A record is one value per field,
 * each written by DataType.write (a null flag, then the value), read back by the field's SQL type.
 */
package sellerio.chartviewer;

import java.io.DataInputStream;
import java.io.IOException;

import sellerio.common.util.internal.DataType;

public class ViewerMessage
{
    public int command;
    public int recordno;
    public Object[] record;

    public void ReadMessage(DataInputStream in, int[] dtype) throws IOException
    {
        command = in.readInt();
        switch (command)
        {
            case ParamServer.UPDATE_RECORD:
                recordno = in.readInt();
                record = readRecord(in, dtype);
                break;
            case ParamServer.INSERT_RECORD:
                record = readRecord(in, dtype);
                break;
            case ParamServer.DELETE_RECORD:
            case ParamServer.GET_RECORD:
                recordno = in.readInt();
                break;
        }
    }

    public static Object[] readRecord(DataInputStream in, int[] dtype) throws IOException
    {
        Object[] rec = new Object[dtype.length];
        for (int j = 0; j < dtype.length; j++)
            rec[j] = DataType.read(in, dtype[j], dtype.length, true);
        return rec;
    }
}
