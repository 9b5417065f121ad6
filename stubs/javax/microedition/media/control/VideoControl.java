/*
 * Stand-in (the phone has no camera here): the members of JSR-135's VideoControl that the app
 * calls. See Manager beside it for the camera that implements it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object canvas);

    void setVisible(boolean visible);

    void setDisplayFullScreen(boolean fullScreen) throws MediaException;

    void setDisplaySize(int width, int height) throws MediaException;

    /** A picture of the size asked, "encoding=jpeg&width=W&height=H", as JPEG bytes. */
    byte[] getSnapshot(String type) throws MediaException;
}
