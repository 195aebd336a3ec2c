/*
 * Image button that exposes the inherited pressed flag as an on/off state. Callers set that state
 * through setState. Releasing the mouse inside the button fires event id 0 but leaves the flag
 * unchanged.
 */
package sellerio.awt;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.net.URL;

public class ImageToggle extends ImageButton {

    public ImageToggle() {
        super();
    }

    public ImageToggle( String imageURLString ) {
        super( imageURLString );
    }

    public ImageToggle( String imageString, boolean isURL ) {
        super( imageString, isURL );
    }

    public ImageToggle( URL imageURL ) {
        super( imageURL );
    }

    public ImageToggle( Image image ) {
        super( image );
    }

    public boolean getState() {
        return pressed;
    }

    public void setState( boolean state ) {
        // Returns early when the state is unchanged, so no repaint is queued.
        if( pressed == state )
            return;
        pressed = state;
        repaint();
    }

    public void mouseReleased(MouseEvent event) {
        // The release only counts if the pointer is still within the bounds, so dragging off the
        // button cancels the click.
        if (contains( event.getX(), event.getY() ))
            fireEvent( this, 0 );
    }
    public void mousePressed(MouseEvent event) {}
    public void mouseExited(MouseEvent event) {
        showHint( "" );
    }
}
