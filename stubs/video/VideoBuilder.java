// Stand-in for the GL filter library's video builder under the name the other-version gallery
// uses: app.player.PlayerBuilder for one video that loops and plays once ready, built into a
// RenderPipeline whose input is a VideoInput; listener hears when it is ready.
package video;

import android.net.Uri;

import java.io.IOException;

import app.media.ReadyCallback;
import app.player.PlayerBuilder;
import app.player.VideoSource;
import maa.video_background_remover.utils.ezfilter.core.environment.SurfaceFitView;
import player.DefaultMediaPlayer;
import render.RenderPipeline;
import rendering.FrameRenderer;

public class VideoBuilder extends PlayerBuilder {
    public ReadyCallback listener;

    public VideoBuilder(Uri uri) {
        this.uri = uri;
        audioPlayer = new DefaultMediaPlayer();
        loop = true;
        playWhenReady = true;
    }

    @Override
    public RenderPipeline into(SurfaceFitView view) throws IOException {
        readyCallback = listener;
        return (RenderPipeline) super.into(view);
    }

    @Override
    public VideoSource newSource(SurfaceFitView view) {
        return new VideoInput(view.getContext(), this);
    }

    @Override
    public FrameRenderer newPipeline() {
        return new RenderPipeline();
    }
}
