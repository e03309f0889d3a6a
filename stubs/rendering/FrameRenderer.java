// Stand-in for the GL filter pipeline (a renderer is not rebuilt here): the chain source ->
// filters -> frame listeners, with captures hung on its last node. Frames are drawn on the main
// thread while the view it renders into is attached, and only while a listener or capture needs
// one.
package rendering;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import app.render.FilterNode;

public class FrameRenderer {

    /** The view each renderer draws for; a new renderer for a view retires the one before. */
    private static final Map<View, FrameRenderer> CURRENT = new WeakHashMap<>();
    private static final long FRAME_MS = 33L;

    public final ArrayList filters = new ArrayList();
    public final ArrayList frameListeners = new ArrayList();
    public final ArrayList filterObservers = new ArrayList();
    public final ArrayList pendingCaptures = new ArrayList();

    /** Where frames come from; input names the same node for the screens that link to it. */
    public FilterNode source;
    public FilterNode input;
    /** The player or camera behind the source, for screens that control it. */
    public Object renderer;
    /** What captures render in: the view this renderer draws for. */
    public Object renderContext;

    public int frameWidth;
    public int frameHeight;
    public int outputWidth;
    public int outputHeight;
    public volatile boolean released;

    /** Sizes the output to the frame where no output size was given. */
    public void prepare() {
        if (outputWidth <= 0 || outputHeight <= 0) {
            outputWidth = frameWidth;
            outputHeight = frameHeight;
        }
    }

    public synchronized void setSource(FilterNode node) {
        if (source != null && source != node) {
            for (Object target : source.targets.toArray()) {
                source.removeTarget((FrameListener) target);
                node.addTarget((FrameListener) target);
            }
        }
        source = node;
        input = node;
    }

    /** The node frames leave the chain from: the last filter, or the source. */
    public synchronized FilterNode lastNode() {
        synchronized (filters) {
            return filters.isEmpty() ? source : (FilterNode) filters.get(filters.size() - 1);
        }
    }

    /** Appends a stage: the frame listeners move from the old last node onto it. */
    public synchronized void addFilter(FrameStage filter) {
        if (filter == null) {
            return;
        }
        synchronized (filters) {
            if (filters.contains(filter)) {
                return;
            }
            FilterNode previous = lastNode();
            filters.add(filter);
            if (previous != null) {
                synchronized (frameListeners) {
                    for (Object listener : frameListeners) {
                        previous.removeTarget((FrameListener) listener);
                        filter.addTarget((FrameListener) listener);
                    }
                }
                previous.addTarget(filter);
            }
        }
    }

    /** Adds an end of the chain, fed by the last node. */
    public synchronized void addOutput(FrameListener listener) {
        synchronized (frameListeners) {
            if (!frameListeners.contains(listener)) {
                frameListeners.add(listener);
            }
        }
        FilterNode last = lastNode();
        if (last != null) {
            last.addTarget(listener);
        }
    }

    /** A stage's GL objects would be freed here; the stand-in holds none. */
    public void releaseFilter(FrameStage filter) {
    }

    public void release() {
        released = true;
        // A video pipeline stops its player, so two never play at once.
        if (renderer instanceof app.player.VideoSource) {
            ((app.player.VideoSource) renderer).release();
        }
        // Its listeners leave the last node, which a stage shared with the next renderer may be.
        FilterNode last = lastNode();
        if (last != null) {
            synchronized (frameListeners) {
                for (Object listener : frameListeners) {
                    last.removeTarget((FrameListener) listener);
                }
            }
        }
    }

    /** Draws for the view from now on, one frame each FRAME_MS while the view is attached. */
    public void start(final View view) {
        synchronized (CURRENT) {
            FrameRenderer previous = CURRENT.put(view, this);
            if (previous != null && previous != this) {
                previous.release();
            }
        }
        renderContext = view;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                drawFrame();
                view.postDelayed(this, FRAME_MS);
            }
        }, FRAME_MS);
    }

    /** Renders one frame through the chain when a listener or a capture wants one. */
    public void drawFrame() {
        FilterNode from = source;
        if (from == null || !from.wantsFrames()) {
            return;
        }
        Bitmap frame = from instanceof FrameSource
                ? ((FrameSource) from).nextFrame(outputWidth, outputHeight)
                : Bitmap.createBitmap(Math.max(1, outputWidth), Math.max(1, outputHeight), Bitmap.Config.ARGB_8888);
        from.deliver(frame, SystemClock.elapsedRealtimeNanos());
    }

    /** A source that produces its own frames (a camera, a player). */
    public interface FrameSource {
        Bitmap nextFrame(int width, int height);
    }
}
