// Stand-in for the GL filter library's video pipeline builder: a video source with filters,
// shown in a SurfaceFitView.
package app.player;

import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;

import app.media.Playable;
import app.media.ReadyCallback;
import filterbase.BaseFilter;
import maa.video_background_remover.utils.ezfilter.core.environment.SurfaceFitView;
import rendering.FrameRenderer;

public class PlayerBuilder {
    public Uri uri;
    public Playable audioPlayer;
    public boolean loop;
    public float volume = 1f;
    public float speed = 1f;
    public boolean playWhenReady;
    public ReadyCallback readyCallback;
    public final ArrayList<BaseFilter> filters = new ArrayList<>();

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
    }

    // Builds the pipeline (source, then the filters in order) and starts preparing the video.
    public FrameRenderer into(SurfaceFitView view) throws IOException {
        VideoSource source = newSource(view);
        FrameRenderer pipeline = newPipeline();
        pipeline.setSource(source);
        pipeline.renderer = source;
        for (BaseFilter filter : filters) {
            pipeline.addFilter(filter);
        }
        source.open();
        return pipeline;
    }

    // The kinds of source and pipeline into() builds; a builder under another name builds its own.
    public VideoSource newSource(SurfaceFitView view) {
        return new video.VideoRenderer(view.getContext(), this);
    }

    public FrameRenderer newPipeline() {
        return new FrameRenderer();
    }
}
