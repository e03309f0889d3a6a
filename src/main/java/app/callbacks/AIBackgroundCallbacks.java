/*
 * Routes processing, mode-change and file-picked events into static handlers of
 * AIBackgroundChangerActivity, keeping the activity and an int mode chosen at construction. Only
 * onProcess looks at the mode; the other two callbacks forward their arguments unchanged whatever
 * the mode is.
 */
package app.callbacks;

import android.net.Uri;

import app.ads.FilePickedListener;
import app.editor.EditMode;
import app.editor.ModeChangeListener;
import app.video.VideoProcessingListener;
import app.video.VideoProcessingResult;

import java.io.File;

import maa.video_background_remover.ui.activities.AIBackgroundChangerActivity;

public final class AIBackgroundCallbacks implements VideoProcessingListener, ModeChangeListener, FilePickedListener {
    public final int mode;
    public final AIBackgroundChangerActivity activity;

    public AIBackgroundCallbacks(AIBackgroundChangerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onProcess(VideoProcessingResult proResult) {
        // Mode 0 hands the result to recordFrames; every other mode, negative values included,
        // saves an image through saveImageOnUiThread.
        switch (mode) {
            case 0:
                AIBackgroundChangerActivity.recordFrames(activity, proResult);
                break;
            default:
                AIBackgroundChangerActivity.saveImageOnUiThread(activity, proResult);
                break;
        }
    }

    @Override
    public void onFilePicked(File mediaFile, Uri mediaUri, String path, int type) {
        AIBackgroundChangerActivity.onMediaPicked(activity, mediaFile, mediaUri, path, type);
    }

    @Override
    public void onModeChanged(EditMode editMode, String newText) {
        AIBackgroundChangerActivity.onModeChanged(activity, editMode, newText);
    }
}
