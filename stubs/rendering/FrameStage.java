// Stand-in for the GL filter pipeline's filter stage (a renderer is not rebuilt here): a node
// that takes frames from the node before it. No shader runs: the frame passes on unchanged.
package rendering;

import android.graphics.Bitmap;

import app.render.FilterNode;

public class FrameStage extends FilterNode implements FrameListener {

    @Override
    public void onFrame(Bitmap frame, long timestampNs) {
        deliver(frame, timestampNs);
    }
}
