/*
 * Declares accessors for a report document's relative path and text, plus a document directory
 * name and character limit.
 */
package sellerio.common.util.internal;

public interface IReportDocument {
    public String getRelativePath();
    public void setRelativePath(String path);
    public void setText();
    public String getTextString();
    public void setTextString(String path);

    public final static String docsDir = "docs";      // Document Directory
    public final static int MAX_CHAR = 10000;
}
