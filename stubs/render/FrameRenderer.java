// Stand-in for the transcoder's GL pipeline: holds the renderer and the filter that each decoded
// frame would be drawn through; no GL context or surface is made here.
package render;

import filterbase.BaseFilter;
import transcoder.FrameSurface;

public class FrameRenderer {
    public VideoTranscoderRenderer renderer;
    public BaseFilter filter;
    // True while frames are being transcoded.
    public boolean running;

    public void init() {
        running = false;
    }

    public void setSurface(FrameSurface surface) {
    }

    public void setRenderer(VideoTranscoderRenderer renderer) {
        this.renderer = renderer;
    }

    public void setFilter(BaseFilter filter) {
        this.filter = filter;
    }

    public void setSize(int width, int height) {
    }

    // One decoded frame: drawn through the filter onto the surface.
    public void drawFrame() {
        if (running && renderer != null) {
            renderer.onDrawFrame(filter);
        }
    }

    public void release() {
        running = false;
        filter = null;
    }
}
