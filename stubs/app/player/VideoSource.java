// Stand-in for the GL filter library's video input stage: plays the video with a real media
// player and reports when it is ready; its frames go to no GL texture (the renderer is a
// stand-in).
package app.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import java.io.IOException;

import app.media.Playable;
import app.media.ReadyCallback;

public class VideoSource extends app.render.FilterNode implements MediaPlayer.OnPreparedListener {
    public final Context context;
    public final Uri uri;
    public final Playable player;
    public final boolean loop;
    public final float volume;
    public final float speed;
    public final ReadyCallback readyCallback;
    public boolean prepared;
    // Start as soon as the player is prepared.
    public boolean startPending;

    public VideoSource(Context context, PlayerBuilder request) {
        this.context = context;
        this.uri = request.uri;
        this.player = request.audioPlayer;
        this.loop = request.loop;
        this.volume = request.volume;
        this.speed = request.speed;
        this.readyCallback = request.readyCallback;
        this.startPending = request.playWhenReady;
    }

    // Opens the video and prepares the player in the background.
    public void open() throws IOException {
        player.setDataSource(context, uri);
        player.setLooping(loop);
        player.setVolume(volume, volume);
        player.setOnPreparedListener(this);
        player.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (speed != 1f) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        if (readyCallback != null) {
            readyCallback.onReady(player);
        }
        if (startPending) {
            startPending = false;
            player.start();
        }
    }

    public void release() {
        prepared = false;
        startPending = false;
        player.release();
    }
}
