// Stand-in: app.player.PlayerBuilder under the names VideoGalleryActivity uses.
package video;

import android.net.Uri;

import java.io.IOException;

import app.media.Playable;
import app.media.ReadyCallback;
import app.player.PlayerBuilder;
import maa.video_background_remover.utils.ezfilter.core.environment.SurfaceFitView;
import rendering.FrameRenderer;

public class RenderBuilder extends PlayerBuilder {
    public Uri videoUri;
    public Playable mediaPlayer;
    public boolean muted;
    public ReadyCallback callback;

    // A preview: it plays as soon as it is ready.
    public FrameRenderer build(SurfaceFitView view) throws IOException {
        uri = videoUri;
        audioPlayer = mediaPlayer;
        volume = muted ? 0f : 1f;
        readyCallback = callback;
        playWhenReady = true;
        return into(view);
    }
}
