// Stand-in for the GL filter library's pipeline under the name the other-version gallery uses:
// rendering.FrameRenderer, whose reset stops it as release does.
package render;

import rendering.FrameRenderer;

public class RenderPipeline extends FrameRenderer {
    public void reset() {
        release();
    }
}
