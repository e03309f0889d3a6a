// Stand-in: app.player.VideoSource under the name VideoGalleryActivity uses.
package video;

import android.content.Context;

import app.player.PlayerBuilder;
import app.player.VideoSource;

public class VideoRenderer extends VideoSource {
    public VideoRenderer(Context context, PlayerBuilder request) {
        super(context, request);
    }
}
