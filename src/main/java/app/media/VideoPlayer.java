package app.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import java.io.IOException;

/**
 * The media player a video source drives; MediaPlayer's own methods, so a MediaPlayer subclass
 * (AudioPlayer, DefaultMediaPlayer) is one.
 */
public interface VideoPlayer {
    void setDataSource(Context context, Uri uri) throws IOException;

    void setLooping(boolean looping);

    void setVolume(float left, float right);

    void setPlaybackParams(PlaybackParams params);

    void setOnPreparedListener(MediaPlayer.OnPreparedListener listener);

    void prepareAsync();

    void start();

    void pause();

    void release();

    int getDuration();
}
