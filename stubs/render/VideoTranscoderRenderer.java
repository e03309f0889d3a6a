// Stand-in for the transcoder's GL frame renderer: it draws nothing (no GL here).
package render;

import filterbase.BaseFilter;

public class VideoTranscoderRenderer {
    public void onDrawFrame(BaseFilter filter) {
    }
}
