// Stand-in for the GL pipeline's recorder output (a renderer is not rebuilt here): the app's own
// recorder (app.recorder.VideoRecorder) under the name the pipeline gives it.
package recording;

public class VideoRecorder extends app.recorder.VideoRecorder {

    public VideoRecorder(String outputPath, int videoWidth, int videoHeight) {
        super(outputPath, videoWidth, videoHeight);
    }
}
