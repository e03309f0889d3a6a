// Stand-in for the GL filter library's video input under the name the other-version gallery uses:
// video.VideoRenderer's player, paused on request; startWhenReady starts it once it is prepared.
package video;

import android.content.Context;
import android.media.MediaPlayer;

import app.player.PlayerBuilder;

public class VideoInput extends VideoRenderer {
    public boolean startWhenReady;

    public VideoInput(Context context, PlayerBuilder request) {
        super(context, request);
    }

    public void pause() {
        player.pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        startPending |= startWhenReady;
        startWhenReady = false;
        super.onPrepared(mp);
    }
}
