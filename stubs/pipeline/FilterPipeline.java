// Stand-in for the GL filter library's render pipeline (a renderer is not rebuilt here): the
// renderer stand-in (rendering.FrameRenderer) under the library's names.
package pipeline;

import java.util.List;

import rendering.FrameRenderer;

public class FilterPipeline extends FrameRenderer {

    /** The renderer's own lists (stages, ends, observers of a removed stage), typed as screens read them. */
    public final List<Node> filters = super.filters;
    public final List<Output> outputs = frameListeners;
    public final List<Listener> listeners = filterObservers;

    public void setSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        prepare();
    }

    public void addNode(Filter filter) {
        addFilter(filter);
    }

    public void removeNode(Filter filter) {
        releaseFilter(filter);
    }

    /** Told when a stage has been taken out of the chain. */
    public interface Listener {
        void onRemoved();
    }
}
