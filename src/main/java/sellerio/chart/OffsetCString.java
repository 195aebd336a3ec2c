/*
 * A CString that carries public float x and y offsets, both starting at 0.
 */
package sellerio.chart;

public class OffsetCString extends CString {

    public float xoffset = 0;
    public float yoffset = 0;

    public OffsetCString(String r) {
        super(r);
    }

}
