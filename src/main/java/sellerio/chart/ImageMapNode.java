package sellerio.chart;

/**
 * This is where all information for a given area of an ImageMap is connected.  It can hold either a rectangle
 * or a polygon that represents the area that is to be clickable and performing some action.   Each ImageMapNode
 * contains the URL to jump to, a target for that URL, and a hint string that is shown on most WEB browsers when the
 * mouse moves over that clickable area of an image.
 *
 */  
public class ImageMapNode {
    
    /**
    Link string to hyperlink.
    */
    public String link;
    /**
    Browser target to open document in.
    */
    public String target;
    /**
    Hint string.
    */
    public String hint = null;
    /**
    Hyperlink object.
    */
    public Object obj;

    /**
    Construct object with object (Rectangle or Polygon), link string and target.
    */
    public ImageMapNode(Object o, String s, String t) {
        obj = o;
        link = s;
        target = t;
    }
    /**
    Construct object with object (Rectangle or Polygon), link string, target and hint String.
    */
    public ImageMapNode(Object o, String s1, String s2, String s3) {
        this(o, s1, s2);
        if(s3 == null || s3.equals(""))
            hint = s1;
        else
            hint = s3;
    }

}
