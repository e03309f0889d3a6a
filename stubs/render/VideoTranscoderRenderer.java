// Stand-in for the transcoder's GL frame renderer: counts the frames it is asked to draw; it
// draws nothing (no GL here).
package render;

import filterbase.BaseFilter;

public class VideoTranscoderRenderer {
    public long framesDrawn;

    public void onDrawFrame(BaseFilter filter) {
        framesDrawn++;
    }
}
