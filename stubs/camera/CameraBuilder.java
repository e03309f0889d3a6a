// Stand-in for the GL filter library's camera pipeline builder (a renderer is not rebuilt here):
// the preview builder stand-in (preview.PreviewBuilder) with the library's filter list and
// audio/video flags; it builds a FilterPipeline whose recorder is an OverlayFilter.
package camera;

import android.hardware.Camera;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import overlay.OverlayFilter;
import pipeline.Filter;
import pipeline.FilterPipeline;
import preview.PreviewBuilder;
import recording.VideoRecorder;
import rendering.FrameRenderer;

public class CameraBuilder extends PreviewBuilder {

    public final List<Filter> filters = new ArrayList<>();
    public boolean useAudio;
    public boolean useVideo;

    public CameraBuilder(Camera camera, Camera.Size previewSize) {
        this.camera = camera;
        this.previewSize = previewSize;
    }

    @Override
    public FilterPipeline build(View view) {
        FilterPipeline pipeline = (FilterPipeline) super.build(view);
        for (Filter filter : filters) {
            pipeline.addFilter(filter);
        }
        return pipeline;
    }

    @Override
    protected FrameRenderer newRenderer() {
        return new FilterPipeline();
    }

    @Override
    protected VideoRecorder newRecorder(String outputPath, int width, int height) {
        OverlayFilter recorder = new OverlayFilter(outputPath, width, height);
        recorder.audioEnabled = useAudio;
        recorder.videoEnabled = useVideo;
        return recorder;
    }
}
