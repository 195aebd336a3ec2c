package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import sellerio.common.util.internal.DataType;
import sellerio.util.internal.IQueryProcInfo;

/**
 * class PreprocInfo
 * <pre>
 * Preprocessing information optionally attached to a query:
 * o the selection column, its type and its lower/upper bounds
 * o the group-by columns
 * o the aggregated columns and their operations
 * o whether the output is linear
 * o rounding (interval size and interval unit)
 * </pre>
 */
public class PreprocInfo implements IQueryProcInfo {

    /** Type of the column on which selection is performed.
     */
    public int selectColType;

    /** selectColIndex=index of the selection column.
     */
    public int selectColIndex;


    /** The columns upon which this query groups by; -1 marks an unused entry.
     */     
    public int[] groupColIndex ;

    /** The list of columns that this query 'summarizes over'.<p>
     * Each element in <code>aggrOp</code> should correspond to the
     * element of this array.
     */
    public int[] aggrColIndex;
    
    /** The operations that need to be performed on the corresponding
     * entry in the <code>aggrColIndex</code>
     */
    public int[] aggrOp; 


    /** If true, the output is interpreted as linear.
     */
    public boolean isLinear;


    /**If true then Rounding info was specified for this query,
     * and <code>unit</code> and <code>intervalNum</code> are meaningful.
     */
    public boolean bRounded;

    /** The lower bound of the selection.
     */
    public Object lBound;

    /** The upper bound of the selection.
     */
    public Object uBound;

    /** The size of the rounding interval, expressed in <code>unit</code>.
     */
    public Number intervalNum;
	
    /** <p>
     * A representative unit from the <code>IntervalType</code> for rounding.
     * (e.g. 7 <code>days</code>).
     */
    public int unit;

    /** lower unit
     *  the unit of the lower bound interval
     */
    public int lUnit;

    /** lower interval
     * the size of the lower bound interval
     */
    public int lInterval;

    /** upper unit
     * the unit of the upper bound interval
     */
    public int uUnit;

    /** upper interval
     * the size of the upper bound interval
     */
    public int uInterval;

    /** A rudimentary constructor: only the selection column type is set,
     * all indices, operations and units are initialised to -1.
     */    
    public PreprocInfo(int _selectColType) {
        selectColType = _selectColType;
        selectColIndex = -1;
        groupColIndex = new int[2];
        groupColIndex[0] = groupColIndex[1] = -1;
        aggrColIndex = new int[5];
        aggrColIndex[0] = aggrColIndex[1] = aggrColIndex[2] 
                        = aggrColIndex[3] = aggrColIndex[4] = -1;
        aggrOp = new int[5];
        aggrOp[0] = aggrOp[1] = aggrOp[2]
                  = aggrOp[3] = aggrOp[4] = -1; 
        
        isLinear = false;
        bRounded = false;
        intervalNum = new Double(0);
        uUnit=-1;
        lUnit=-1;
        unit=-1;
    }

     /** This constructor copies the information of another
     * <code>PreprocInfo</code>.
     */
    public PreprocInfo(PreprocInfo pi) {
        selectColType = pi.selectColType;
        selectColIndex = pi.selectColIndex;
        groupColIndex = new int[2];
        for (int i=0; i<groupColIndex.length; i++) {
            groupColIndex[i] = pi.groupColIndex[i];
        }
        aggrColIndex = new int[5];
        for (int i=0; i<aggrColIndex.length; i++) {
            aggrColIndex[i] = pi.aggrColIndex[i];
        }
        aggrOp = new int[aggrColIndex.length];
        for (int i=0; i<aggrOp.length; i++) {
            aggrOp[i] = pi.aggrOp[i];
        }
        
        isLinear = pi.isLinear;
        bRounded = pi.bRounded;
        lBound = pi.lBound;
        uBound = pi.uBound;
        unit = pi.unit;

        intervalNum = pi.intervalNum;
        lUnit=pi.lUnit;
        lInterval=pi.lInterval;
        uUnit=pi.uUnit;
        uInterval=pi.uInterval;
    }

    public void writeAsStream(DataOutput dos) throws IOException {
        dos.writeInt(selectColType);
        dos.writeInt(selectColIndex);

        for (int i=0; i<groupColIndex.length; i++) {
               dos.writeInt(groupColIndex[i]); 
        }
        for(int i=0;i<aggrColIndex.length;i++)
        {
            dos.writeInt(aggrColIndex[i]);  
        }
        for(int i=0;i<aggrOp.length;i++)
        {
            dos.writeInt(aggrOp[i]);  
        }       
        dos.writeBoolean(isLinear);

        // type of the bounds, taken from whichever bound is set
        int intType = 4;
        if (lBound != null) {
            intType = DataType.findType(lBound);
        }
        else if (uBound != null) {
            intType = DataType.findType(uBound);        
        }
        dos.writeInt(intType);
        DataType.write (dos, lBound);
        DataType.write (dos, uBound);
        
        dos.writeBoolean(bRounded);
        if(bRounded)
        {
            dos.writeInt(unit);
            dos.writeInt(DataType.findType(intervalNum));
            DataType.write (dos, intervalNum);
        }
    }

	// also writes the lower/upper bound interval settings
	public void writeAsStream(DataOutput dos, boolean flag) throws IOException {
		writeAsStream (dos);
		dos.writeInt(lUnit);
		dos.writeInt(lInterval);
		dos.writeInt(uUnit);
		dos.writeInt(uInterval);
	}
		
    public void readAsStream(DataInput dis, int encoding) throws IOException {
        try
        {
            selectColType = dis.readInt();
            selectColIndex = dis.readInt();

            for (int i=0; i<groupColIndex.length; i++) {
                groupColIndex[i] = dis.readInt(); 
            }
            for(int i=0;i<aggrColIndex.length;i++)
            {
                aggrColIndex[i] = dis.readInt();    
            }
            for(int i=0;i<aggrOp.length;i++)
            {
                aggrOp[i] = dis.readInt(); 
            }

            isLinear = dis.readBoolean();

            int intType = dis.readInt();

            lBound = DataType.read (dis, intType, encoding, true);
            uBound = DataType.read (dis, intType, encoding, true);
            bRounded = dis.readBoolean();
            if(bRounded)
            {
                unit = dis.readInt();
                intType = dis.readInt();
                intervalNum = (Number) DataType.read (dis, intType, encoding, true);    
            }
        }
        catch(IOException e)
        {
            throw e;
        }   
        catch(Exception e) {
            throw new IOException(e.toString(), e);
        }
    }

	// also reads the lower/upper bound interval settings
	public void readAsStream (DataInput dis, int encoding, boolean flag) throws IOException{
		readAsStream (dis, encoding);
		lUnit=dis.readInt();
		lInterval=dis.readInt();
		uUnit=dis.readInt();
		uInterval=dis.readInt();
	}

    // returns only the non-negative (used) entries
    int[] cutToSize( int[] o_array) {
        int _cnt =0;
        for( int i=0; i<o_array.length; i++ ) {
            if( o_array[i] >= 0 )
                _cnt++;
        }   

        int[] _array = new int[_cnt];
        int _pos = 0;
        for( int i=0; i<o_array.length; i++ ) {
            if( o_array[i] >= 0 )
                _array[_pos++]= o_array[i] ;
        }       
        return _array;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // public methods to get each information
    ///////////////////////////////////////////////////////////////////////////

    public int getSelectionColType() { return selectColType; }

    public int getSelectionCol() { return selectColIndex; }

    public Object getSelectionLBound() { return lBound; }

    public Object getSelectionUBound() { return uBound; }

    public boolean isRounded() { return bRounded; }

    public boolean isLinearOutput() { return isLinear; }

    public Number getRoundingIntervalSize() { return intervalNum; }

    public int getRoundingIntervalUnit() { return unit; }

    public int[] getGroupCols() { return cutToSize(groupColIndex); }

    public int[] getAggrCols() { return cutToSize(aggrColIndex); }

    public int[] getAggrOps() { return cutToSize(aggrOp); }
    ///////////////////////////////////////////////////////////////////////////
    // debugging purpose
    ///////////////////////////////////////////////////////////////////////////

    public void print() {
        System.out.println("ColType:" + selectColType );
        System.out.println("ColIndex :" + selectColIndex);
        System.out.print("groupColIndex :");
        for(int i=0;i<groupColIndex.length;i++)
        {
            System.out.print(groupColIndex[i] + "\t");
        }
        System.out.println("");
        System.out.print("aggrColIndex :");
        for(int i=0;i<aggrColIndex.length;i++)
        {
            System.out.print(aggrColIndex[i] + "\t");
        }       
        System.out.println("");
        System.out.print("aggrOp :");
        for(int i=0;i<aggrOp.length;i++)
        {
            System.out.print(aggrOp[i] + "\t");
        }               
        System.out.println("");
        System.out.println("IsLinear :" + isLinear);
        System.out.println("IsRounded :" + bRounded);
        System.out.println("Bounds :" + lBound + "," + uBound);         
        if(bRounded)
        {
            System.out.println("Interval :" + intervalNum + " " + unit);            
        }   
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append("<< PreprocInfo >>\n");
        sb.append("selectColType\t= "   ).append(selectColType).append("\n");
        sb.append("selectColIndex\t= "   ).append(selectColIndex).append("\n");
        sb.append("groupColIndex\t= " );
        for(int i=0;i<groupColIndex.length;i++)
        {
            sb.append(groupColIndex[i]).append(" ");
        }
        sb.append("\n");
        sb.append("aggrColIndex\t= " );
        for(int i=0;i<aggrColIndex.length;i++)
        {
            sb.append(aggrColIndex[i]).append(" ");
        }
        sb.append("\n");
        sb.append("aggrOp\t\t= " );
        for(int i=0;i<aggrOp.length;i++)
        {
            sb.append(aggrOp[i]).append(" ");
        }
        sb.append("\n");
        sb.append("isLinear\t= "   ).append(isLinear).append("\n");
        sb.append("bRounded\t= "     ).append(bRounded).append("\n");
        sb.append("lBound\t\t= "      ).append(lBound).append("\n");
        sb.append("uBound\t\t= "   ).append(uBound).append("\n");
        sb.append("intervalNum\t= "   ).append(intervalNum).append("\n");
        sb.append("unit\t\t= "  ).append(unit).append("\n");
        return sb.toString();
    }

}
