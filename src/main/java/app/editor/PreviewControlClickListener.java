/*
 * Routes toolbar clicks for PreviewFragment by mode: 0 magic, 1 touch, 2 zoom, 3 save, 4 undo, 5
 * redo, and any other value also redo. It follows ControlClickListener step for step and differs
 * only in the fragment type and the save action. For save it passes a DeferredActionTask to the ad
 * helper's loadInterstitial. Tool modes set slider states, row visibility, button activation, tint
 * and EditorView MODE on the fragment's public fields.
 */
package app.editor;

import android.graphics.Color;
import android.view.View;

import app.ads.DragTouchListener;
import app.deferred.DeferredActionTask;
import app.ffmpeg.FfmpegCommandBuilder;

public final class PreviewControlClickListener
implements View.OnClickListener {
    public final int mode;
    public final PreviewFragment fragment;

    public PreviewControlClickListener(PreviewFragment previewFragment, int mode) {
        this.mode = mode;
        this.fragment = previewFragment;
    }

    @Override
    public final void onClick(View view) {
        PreviewFragment previewFragment;
        // case 0 is empty and drops out of the switch into the magic branch below; unknown modes
        // share redo.
        switch (this.mode) {
            default:
            case 5: {
                previewFragment = this.fragment;
                previewFragment.editorView.redo();
                return;
            }
            case 4: {
                previewFragment = this.fragment;
                previewFragment.editorView.undo();
                return;
            }
            case 3: {
                previewFragment = this.fragment;
                // Save goes through loadInterstitial with a DeferredActionTask built on this
                // fragment.
                previewFragment.taskRunner.loadInterstitial(new DeferredActionTask(previewFragment, 23));
                return;
            }
            case 2: {
                previewFragment = this.fragment;
                // Runs only when zoom is not already active, so repeat clicks keep the current
                // state.
                if (!previewFragment.zoomButton.isActivated()) {
                    previewFragment.radiusSeek.setEnabled(false);
                    previewFragment.radiusSeek.setAlpha(0.3f);
                    previewFragment.offsetSeek.setEnabled(false);
                    previewFragment.offsetSeek.setAlpha(0.3f);
                    previewFragment.thresholdSeek.setEnabled(false);
                    previewFragment.thresholdSeek.setAlpha(0.3f);
                    previewFragment.offsetFineSeek.setEnabled(false);
                    previewFragment.offsetFineSeek.setAlpha(0.3f);
                    previewFragment.editorView.setEditingEnabled(false);
                    // Zoom disables editing and puts a new DragTouchListener on the EditorView in
                    // MODE 0.
                    previewFragment.editorView.setOnTouchListener(new DragTouchListener());
                    previewFragment.editorView.setMODE(0);
                    previewFragment.editorView.invalidate();
                    previewFragment.zoomButton.setActivated(true);
                    previewFragment.touchButton.setActivated(false);
                    previewFragment.magicButton.setActivated(false);
                    app.util.Utils.setImageTint(previewFragment.magicButton, Color.GRAY);
                    app.util.Utils.setImageTint(previewFragment.touchButton, Color.GRAY);
                    FfmpegCommandBuilder.highlight(previewFragment.zoomButton, null);
                }
                return;
            }
            case 1: {
                previewFragment = this.fragment;
                if (!previewFragment.touchButton.isActivated()) {
                    // Touch mode shows the offset row and hides the threshold row.
                    previewFragment.offsetLayout.setVisibility(View.VISIBLE);
                    previewFragment.thresholdLayout.setVisibility(View.GONE);
                    previewFragment.radiusSeek.setEnabled(true);
                    previewFragment.radiusSeek.setAlpha(1f);
                    previewFragment.offsetSeek.setEnabled(true);
                    previewFragment.offsetSeek.setAlpha(1f);
                    previewFragment.thresholdSeek.setEnabled(false);
                    previewFragment.thresholdSeek.setAlpha(0.3f);
                    previewFragment.offsetFineSeek.setEnabled(false);
                    previewFragment.offsetFineSeek.setAlpha(0.3f);
                    // Inverse of PreviewSeekListener's progress - 300: an offset of 40 gives
                    // progress 340.
                    previewFragment.offsetSeek.setProgress(previewFragment.editorView.getOffset() + 300);
                    previewFragment.editorView.setEditingEnabled(true);
                    previewFragment.editorView.setMODE(1);
                    previewFragment.editorView.invalidate();
                    previewFragment.touchButton.setActivated(true);
                    previewFragment.magicButton.setActivated(false);
                    previewFragment.zoomButton.setActivated(false);
                    app.util.Utils.setImageTint(previewFragment.magicButton, Color.GRAY);
                    app.util.Utils.setImageTint(previewFragment.zoomButton, Color.GRAY);
                    FfmpegCommandBuilder.highlight(previewFragment.touchButton, null);
                }
                return;
            }
            case 0: 
        }
        previewFragment = this.fragment;
        if (!previewFragment.magicButton.isActivated()) {
            // Syncs the fine slider the same way before it is enabled for magic mode.
            previewFragment.offsetFineSeek.setProgress(300 + previewFragment.editorView.getOffset());
            previewFragment.editorView.setEditingEnabled(true);
            previewFragment.editorView.setMODE(2);
            previewFragment.editorView.invalidate();
            // Swaps the rows: threshold row visible and offset row gone, with the radius and
            // coarse offset sliders dimmed to 0.3.
            previewFragment.offsetLayout.setVisibility(View.GONE);
            previewFragment.thresholdLayout.setVisibility(View.VISIBLE);
            previewFragment.thresholdSeek.setEnabled(true);
            previewFragment.thresholdSeek.setAlpha(1f);
            previewFragment.offsetFineSeek.setEnabled(true);
            previewFragment.offsetFineSeek.setAlpha(1f);
            previewFragment.offsetSeek.setEnabled(false);
            previewFragment.offsetSeek.setAlpha(0.3f);
            previewFragment.radiusSeek.setEnabled(false);
            previewFragment.radiusSeek.setAlpha(0.3f);
            previewFragment.magicButton.setActivated(true);
            previewFragment.touchButton.setActivated(false);
            previewFragment.zoomButton.setActivated(false);
            app.util.Utils.setImageTint(previewFragment.zoomButton, Color.GRAY);
            app.util.Utils.setImageTint(previewFragment.touchButton, Color.GRAY);
            FfmpegCommandBuilder.highlight(previewFragment.magicButton, null);
        }
    }
}
