/*
 * Rebuilds a view's render pipeline. updateRenderPipeline first empties whatever the view's
 * current FrameRenderer holds, then installs a new source from the subclass and applies the
 * requested zoom. It then resizes and refreshes the preview and re-adds a frame listener, an
 * optional mask output and every registered filter in the order addFilter received them.
 * Subclasses supply the source and the zoom level, while filters, maskPath and the flip flags
 * persist across rebuilds and are reapplied each time.
 */
package app.filter;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;

import maa.video_background_remover.utils.ezfilter.core.environment.SurfaceFitView;

import effects.MaskFilter;

import filterbase.BaseFilter;

import pipeline.FrameListener;
import pipeline.FrameRenderer;
import pipeline.FrameSource;

import processor.FrameProcessor;

import surface.Refreshable;
import surface.RenderTarget;
import surface.ZoomController;

public abstract class PipelineUpdater {
    /**
     * Registered filters in insertion order, with no null or duplicate entries; nothing here
     * clears the list, so every rebuild re-adds all of them.
     */
    public final ArrayList filters = new ArrayList();

    /**
     * Posts work to the main thread, whatever thread updateRenderPipeline runs on.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read only when flipX or flipY is set.
     */
    public String maskPath;

    public boolean flipX;

    public boolean flipY;

    /**
     * Duplicates are judged by equals; an accepted filter is switched to the shared TexturePools
     * pool before it is stored.
     */
    public final void addFilter(BaseFilter baseFilter) {
        if (baseFilter != null && !filters.contains(baseFilter)) {
            baseFilter.texturePool = TexturePools.texturePool;
            filters.add(baseFilter);
        }
    }

    /**
     * The old pipeline is locked, set to state 0 and emptied, and each list is cleared under its
     * own lock after its entries are released. The view must be a SurfaceFitView or the cast
     * throws. A zoom level of zero or less throws IllegalArgumentException, but only after the new
     * source has already been set.
     */
    public final FrameRenderer updateRenderPipeline(RenderTarget view) {
        FrameRenderer renderPipeline = view.getRenderPipeline();
        if (renderPipeline != null) {
            synchronized (renderPipeline) {
                renderPipeline.state = 0;
                FrameSource frameSource = renderPipeline.source;
                if (frameSource != null) {
                    // The current source is destroyed as well as released, whereas entries in
                    // sources are only released.
                    frameSource.destroy();
                    renderPipeline.release(renderPipeline.source);
                }
                renderPipeline.source = null;
                synchronized (renderPipeline.sources) {
                    Iterator it = renderPipeline.sources.iterator();
                    while (it.hasNext()) {
                        renderPipeline.release((FrameSource) it.next());
                    }
                    renderPipeline.sources.clear();
                }
                synchronized (renderPipeline.processors) {
                    Iterator it2 = renderPipeline.processors.iterator();
                    while (it2.hasNext()) {
                        renderPipeline.release((FrameProcessor) it2.next());
                    }
                    renderPipeline.processors.clear();
                }
                synchronized (renderPipeline.outputs) {
                    Iterator it3 = renderPipeline.outputs.iterator();
                    while (it3.hasNext()) {
                        renderPipeline.release((FrameListener) it3.next());
                    }
                    renderPipeline.outputs.clear();
                }
                synchronized (renderPipeline.observers) {
                    // The observer list is expected to be empty; any entry is rejected.
                    Iterator it4 = renderPipeline.observers.iterator();
                    while (it4.hasNext()) {
                        Object next = it4.next();
                        if (next == null) {
                            throw null;
                        }
                        throw new ClassCastException();
                    }
                }
            }
        }
        SurfaceFitView preview;
        boolean a;
        FrameSource createSource = createSource(view);
        preview = (SurfaceFitView) view;
        if (createSource != null) {
            preview.pipeline.setSource(createSource);
        }
        FrameRenderer renderPipeline3 = view.getRenderPipeline();
        float zoomLevel = getRequestedZoomLevel(view);
        ZoomController zoomController = preview.zoomController;
        zoomController.getClass();
        // The comparison is negated, so 0 and -1 fail while 1.5 passes, and NaN passes as well.
        if (!(zoomLevel <= 0.0d)) {
            // update is called only when the level changes, and its result decides whether the UI
            // step is posted; an unchanged level posts nothing.
            if (zoomController.level != zoomLevel) {
                zoomController.level = zoomLevel;
                a = zoomController.update(0, 0);
            } else {
                a = false;
            }
            FrameRenderer framePreviewer = preview.pipeline;
            if (framePreviewer != null) {
                // The preview size is copied into the pipeline before onSizeChanged, even when the
                // zoom level did not change.
                framePreviewer.width = preview.getPreviewWidth();
                framePreviewer.height = preview.getPreviewHeight();
                framePreviewer.onSizeChanged();
            }
            ((Refreshable) view).refresh();
            // renderPipeline3 is read after setSource; if the view has no pipeline, nothing is
            // re-added and null is returned.
            if (renderPipeline3 != null) {
                renderPipeline3.prepare();
                // The FrameListener output goes first, then the mask output, then the filters;
                // ready is set only after all of them are added.
                renderPipeline3.addOutput(new FrameListener());
                if (flipX || flipY) {
                    renderPipeline3.addOutput(new MaskFilter(maskPath, flipX, flipY));
                }
                Iterator it6 = filters.iterator();
                while (it6.hasNext()) {
                    renderPipeline3.addFilter((BaseFilter) it6.next());
                }
                renderPipeline3.ready = true;
            }
            if (a) {
                // Posted through mainHandler so that the step runs on the main thread.
                mainHandler.post(new app.runnables.UiStepRunnable(view, 22));
            }
            return renderPipeline3;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Must return a value above zero for the rebuild to succeed.
     */
    public abstract float getRequestedZoomLevel(RenderTarget view);

    /**
     * A null result skips setSource.
     */
    public abstract FrameSource createSource(RenderTarget view);
}
