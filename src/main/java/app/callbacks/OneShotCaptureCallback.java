package app.callbacks;

import android.graphics.Bitmap;

import app.capture.CaptureTarget;
import app.render.FilterNode;
import rendering.FrameRenderer;

/**
 * The camera screen's capture callback: hands the captured bitmap to the capture listener, then
 * unhooks the one-shot target from the node it hung on and from the renderer's pending captures.
 */
public final class OneShotCaptureCallback implements CaptureTarget.CaptureCallback {

    public final FrameRenderer frameRenderer;
    public final CaptureTarget.CaptureCallback captureListener;
    public final FilterNode lastNode;
    public final CaptureTarget target;

    public OneShotCaptureCallback(FrameRenderer frameRenderer, CaptureTarget.CaptureCallback captureListener, FilterNode lastNode, CaptureTarget target) {
        this.frameRenderer = frameRenderer;
        this.captureListener = captureListener;
        this.lastNode = lastNode;
        this.target = target;
    }

    @Override
    public final void onCaptured(Bitmap bitmap) {
        captureListener.onCaptured(bitmap);
        // Same lock order as where the target was added: renderer, then pendingCaptures.
        synchronized (frameRenderer) {
            synchronized (frameRenderer.pendingCaptures) {
                lastNode.removeTarget(target);
                frameRenderer.pendingCaptures.remove(target);
            }
        }
    }
}
