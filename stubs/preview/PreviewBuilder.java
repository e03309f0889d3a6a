// Stand-in for the GL pipeline's camera preview builder (a renderer is not rebuilt here): it
// chains the camera input, the filter and a recorder for outputPath into a renderer that draws
// for the given view.
package preview;

import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.View;

import recording.VideoRecorder;
import rendering.FrameRenderer;
import rendering.FrameStage;

public class PreviewBuilder {

    public Camera camera;
    public Camera.Size previewSize;
    public String outputPath;
    /** Keep the preview's aspect ratio, and fill the view with it (cropping); the view scales. */
    public boolean fitPreview;
    public boolean fillPreview;
    public FrameStage filter;

    public void setFilter(FrameStage filter) {
        this.filter = filter;
    }

    public FrameRenderer build(View view) {
        FrameRenderer renderer = newRenderer();
        // Camera frames are landscape; held upright the output turns a quarter.
        boolean portrait = view.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        renderer.frameWidth = previewSize.width;
        renderer.frameHeight = previewSize.height;
        renderer.outputWidth = portrait ? previewSize.height : previewSize.width;
        renderer.outputHeight = portrait ? previewSize.width : previewSize.height;
        renderer.prepare();
        CameraSource source = new CameraSource(camera, previewSize, portrait ? 1 : 0);
        renderer.renderer = camera;
        renderer.setSource(source);
        renderer.addFilter(filter);
        renderer.addOutput(newRecorder(outputPath, renderer.outputWidth, renderer.outputHeight));
        source.start();
        renderer.start(view);
        return renderer;
    }

    /** The renderer and recorder it builds; a builder under the library's other names gives its own. */
    protected FrameRenderer newRenderer() {
        return new FrameRenderer();
    }

    protected VideoRecorder newRecorder(String outputPath, int width, int height) {
        return new VideoRecorder(outputPath, width, height);
    }
}
