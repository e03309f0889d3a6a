// Stand-in for the GL filter pipeline's frame consumer (a renderer is not rebuilt here): an end
// of the chain, such as a recorder or a capture, that takes each frame a node renders.
package rendering;

import android.graphics.Bitmap;

public interface FrameListener {

    /** One rendered frame; the bitmap belongs to the renderer and is only valid during the call. */
    void onFrame(Bitmap frame, long timestampNs);

    /** Whether this listener needs frames now; the renderer draws only while one does. */
    default boolean wantsFrames() {
        return true;
    }
}
