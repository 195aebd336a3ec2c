/*
 * Holds one surface hyperlink rule: an x value, a z value (either may be ALLPOINTS), and the link,
 * target and hint the rule assigns. write stores the five strings in a fixed order, and read loads
 * them back and passes them to Chart.addNewSurfaceLink. isWithinFaceHyperLink tests whether a
 * FaceData carries this link at the rule's coordinates. reset and setValues clear this link from
 * the FaceData entries in faceDataList before changing the fields.
 */
package sellerio.chart.chart3d;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.chart.Chart;
import sellerio.chart.FaceData;
import sellerio.util.internal.IOUtil;

public class FaceHyperLink
{
    private String xValue;
    private String zValue;
    private String link;
    private String hint;
    private String target;
    /**
     * Marker for xValue or zValue meaning that any coordinate on that axis matches.
     */
    public static String ALLPOINTS = "All";
    public Vector faceDataList;

    public FaceHyperLink(String s, String s1, String s2, String s3, String s4)
    {
        xValue = null;
        zValue = null;
        link = null;
        hint = null;
        target = null;
        faceDataList = new Vector(10);
        xValue = s;
        zValue = s1;
        link = s2;
        target = s3;
        hint = s4;
    }

    public void reset()
    {
        // This runs before the fields are nulled, because it matches FaceData entries against the
        // current link, target and hint.
        resetAllFaceData();
        xValue = null;
        zValue = null;
        link = null;
        target = null;
        hint = null;
    }

    public void setValues(String s, String s1, String s2, String s3, String s4)
    {
        reset();
        xValue = s;
        zValue = s1;
        link = s2;
        target = s3;
        hint = s4;
    }

    public void write(DataOutput dataoutput)
    throws IOException
    {
        write(dataoutput, xValue);
        write(dataoutput, zValue);
        write(dataoutput, link);
        write(dataoutput, target);
        write(dataoutput, hint);
    }

    private void write(DataOutput dataoutput, String s)
    throws IOException
    {
        // A null is written as an empty string, so all five entries are always present in the
        // stream.
        String s1 = s != null ? s : "";
        IOUtil.writeString(dataoutput, s1);
    }

    public static void read(DataInput datainput, boolean flag, Chart chart)
    throws IOException
    {
        // Reads in the order write uses: x, z, link, target, hint. The local names are shuffled so
        // that addNewSurfaceLink receives link, target, hint, x, z.
        String s = IOUtil.readString(datainput, flag);
        String s2 = IOUtil.readString(datainput, flag);
        String s3 = IOUtil.readString(datainput, flag);
        String s1 = IOUtil.readString(datainput, flag);
        String s4 = IOUtil.readString(datainput, flag);
        chart.addNewSurfaceLink(s3, s1, s4, s, s2);
    }

    public String getxValue()
    {
        return xValue;
    }

    public String getzValue()
    {
        return zValue;
    }

    public String getHyperLink()
    {
        return link;
    }

    public String getHint()
    {
        return hint;
    }

    public String getTarget()
    {
        return target;
    }

    public boolean isWithinFaceHyperLink(FaceData facedata)
    {
        if(!facedata.getHyperLink().equals(link))
            return false;
        if(!facedata.getTarget().equals(target))
            return false;
        if(!facedata.getHint().equals(hint))
            return false;
        // Each value is parsed as a Double unless it equals ALLPOINTS. For example, x "All" with z
        // "3" matches any FaceData with the same link, target and hint for which
        // iszWithinFaceData(3.0) is true.
        if(!xValue.equals(ALLPOINTS) && !facedata.isxWithinFaceData(new Double(xValue)))
            return false;
        return zValue.equals(ALLPOINTS) || facedata.iszWithinFaceData(new Double(zValue));
    }

    private void resetAllFaceData()
    {
        for(int i = 0; i < faceDataList.size(); i++)
        {
            FaceData facedata = (FaceData)faceDataList.elementAt(i);
            // Only entries still carrying this rule's link, target and hint are cleared, so a
            // FaceData with a different link keeps it. The list is emptied either way.
            if(facedata.getHyperLink().equals(link) && facedata.getTarget().equals(target) && facedata.getHint().equals(hint))
                facedata.setHyperLink(null, null, null);
        }

        faceDataList.removeAllElements();
    }
}
