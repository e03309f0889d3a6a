// Stand-in for the GL filter library's recording output (a renderer is not rebuilt here): the
// recorder stand-in (recording.VideoRecorder) as a chain end, with the library's listener setter.
package overlay;

import pipeline.Output;
import recording.VideoRecorder;

public class OverlayFilter extends VideoRecorder implements Output {

    public OverlayFilter(String outputPath, int videoWidth, int videoHeight) {
        super(outputPath, videoWidth, videoHeight);
    }

    public void setListener(OverlayListener listener) {
        this.listener = listener;
    }
}
