/*
 * Exports the clickable regions of a 3D chart. createImageMapForFaceObject walks the chart's face
 * list and adds an ImageMapNode for each shown face that carries a link. The three create methods
 * then pass the collected map list to the 3D image-map writers, which emit HTML areas to a stream.
 * Those methods only output entries already in the map list, and they write nothing when the list
 * is null or empty.
 */
package sellerio.chart.chart3d;

import java.io.OutputStream;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ExportChart;
import sellerio.chart.FaceData;
import sellerio.chart.ImageMapNode;
import sellerio.chart.MultiDimData;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.ListNode;
import sellerio.util.HyperLink;
import sellerio.util.PickData;

public class ExportChart3D extends ExportChart
{
    public ExportChart3D(Chart chart)
    {
        super(chart);
    }

    public void createImageMap(OutputStream outputstream, String s)
    throws Exception
    {
        // Nothing is written unless faces with links have already been added to the map list.
        if(ch.cgraphics.maplist != null && ch.cgraphics.maplist.size() > 0)
        {
            ImageMap3D imagemap = new ImageMap3D(s, ch.cgraphics.maplist);
            imagemap.write(outputstream);
        }
    }

    public void createDrillDownMap(OutputStream outputstream, String s, String s1, String s2, PickData apickdata[], String as[])
    throws Exception
    {
        if(ch.cgraphics.maplist != null && ch.cgraphics.maplist.size() > 0)
        {
            DrillDownMap3D drilldownmap3d = new DrillDownMap3D(s, ch.cgraphics.maplist);
            drilldownmap3d.write(outputstream, s1, s2, apickdata, as);
        }
    }

    public void createFieldDrillDownMap(OutputStream outputstream, String s, String s1, String s2, String as[])
    throws Exception
    {
        if(ch.cgraphics.maplist != null && ch.cgraphics.maplist.size() > 0)
        {
            FieldDrillDownMap3D fielddrilldownmap3d = new FieldDrillDownMap3D(s, ch.cgraphics.maplist);
            fielddrilldownmap3d.write(outputstream, s1, s2, as);
        }
    }

    public void createImageMapForFaceObject(Chart chart, boolean flag)
    {
        ImageMapNode imagemapnode = null;
        // The head node holds no face. The loop advances before reading, so the first face read is
        // the head's successor, and the loop ends when no successor remains.
        ListNode listnode = ((Chart3D)chart).space.getFaceList().getHeadNode();
        do
        {
            if(listnode.getNext() == null)
                break;
            listnode = listnode.getNext();
            Face face = (Face)listnode.getElement();
            String s = null;
            String s1 = null;
            String s2 = null;
            // Only faces with bshow set are linked. A MultiDimData object gets its link, target
            // and hint from CGraphics.getLink. A FaceData object supplies its own, but only when
            // its link text is not blank.
            if(face.bshow && (face.object instanceof MultiDimData))
            {
                HyperLink hyperlink = CGraphics.getLink((MultiDimData)face.object);
                if(hyperlink != null)
                {
                    s = hyperlink.link;
                    s1 = hyperlink.target;
                    s2 = hyperlink.hint;
                }
            } else
            if(face.bshow && (face.object instanceof FaceData))
            {
                FaceData facedata = (FaceData)face.object;
                if(facedata.getHyperLink() != null && !facedata.getHyperLink().trim().equals(""))
                {
                    s = facedata.getHyperLink();
                    s1 = facedata.getTarget();
                    s2 = facedata.getHint();
                }
            }
            // A face with no link gets no map node. This covers a null HyperLink, a blank or null
            // FaceData link, and a hidden face.
            if(s != null)
            {
                imagemapnode = new ImageMapNode(face, s, s1, s2);
                chart.cgraphics.maplist.addElement(imagemapnode);
            }
        } while(true);
    }
}
