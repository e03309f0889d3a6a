package callbacks;

import android.graphics.Color;

import java.io.IOException;

import app.callbacks.OneShotCaptureCallback;

import app.capture.CaptureTarget;
import app.render.FilterNode;
import app.switcher.OnSwitchListener;
import app.switcher.SwitchSide;
import app.util.AppContext;
import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.VideoCamera;
import maa.video_background_remover.utils.bitmaputils.DrawableUtils;
import pipeline.FilterPipeline;
import rx.Rx;
import tasks.VideoProcessingListener;
import tasks.VideoProcessingResult;

/**
 * VideoCamera's mode switch and photo capture, as app.callbacks.CameraModeListener is
 * CameraActivity's: the left side is video (mode 2), the right photo (mode 1).
 */
public final class ModeChangeListener implements OnSwitchListener, VideoProcessingListener {

    public final VideoCamera activity;

    public ModeChangeListener(VideoCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitched(SwitchSide side, String text) {
        boolean video = side == SwitchSide.LEFT;
        activity.selectedMode = video ? 2 : 1;
        // The timer shows only in video mode; the active side's icon is white, the other black.
        activity.timerLayout.setAlpha(video ? 1.0f : 0.0f);
        activity.modeSwitcher.setLeftIcon(new DrawableUtils().setDrawableColor(Rx.drawable(R.drawable.ic_video), video ? Color.WHITE : Color.BLACK));
        activity.modeSwitcher.setRightIcon(new DrawableUtils().setDrawableColor(Rx.drawable(R.drawable.ic_photo), video ? Color.BLACK : Color.WHITE));
    }

    /** Hangs a one-shot capture on the chain's end, on the UI thread; the frame goes to photoPath. */
    @Override
    public void start(VideoProcessingResult result) {
        activity.runOnUiThread(() -> {
            FilterPipeline pipeline = activity.filterPipeline;
            FilterNode last = pipeline.lastNode();
            CaptureTarget target = new CaptureTarget();
            target.setRenderSize(pipeline.outputWidth, pipeline.outputHeight);
            target.captureCallback = new OneShotCaptureCallback(pipeline, bitmap -> {
                if (AppContext.saveBitmap(bitmap, activity.photoPath)) {
                    result.onSuccess(activity.photoPath);
                } else {
                    result.onError(new IOException("could not save " + activity.photoPath));
                }
            }, last, target);
            synchronized (pipeline) {
                synchronized (pipeline.pendingCaptures) {
                    if (pipeline.source != null) {
                        target.prepare();
                        target.attachContext(pipeline.renderContext);
                        last.addTarget(target);
                        pipeline.pendingCaptures.add(target);
                    }
                }
            }
        });
    }
}
