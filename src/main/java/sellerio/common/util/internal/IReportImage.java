/*
 * Declares relative-path accessors, URL and database-image setters, and a factory making an image
 * from a path.
 */
package sellerio.common.util.internal;

import java.net.URL;

public interface IReportImage {
    public String getRelativePath();
    public void setRelativePath(String path);
    public IReportImage createReportImage(String path);
    public void setImageURL(URL url);
    public void setDBImage(boolean b);
}
