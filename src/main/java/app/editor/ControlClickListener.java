/*
 * Handles every toolbar click of BackgroundRemoverFragment, with the int mode choosing the action:
 * 0 magic, 1 touch, 2 zoom, 3 save, 4 undo, 5 redo, and any other value also redo. Each of the
 * three tool modes rewrites the fragment's slider enabled states and alpha, row visibility, button
 * activation and tint, and the EditorView MODE. After a tool change, exactly one of the magic,
 * touch and zoom buttons is activated. All state lives in the fragment's public fields, which this
 * class only reads and writes.
 */
package app.editor;

import android.graphics.Color;
import android.view.View;

import app.ads.DragTouchListener;
import app.ffmpeg.FfmpegCommandBuilder;
import app.sheets.BottomSheetHolder;

public final class ControlClickListener implements View.OnClickListener {

    /**
     * Fixed per instance; onCreateView makes one listener per button, each with its own mode.
     */
    public final int mode;
    public final BackgroundRemoverFragment fragment;

    public ControlClickListener(BackgroundRemoverFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BackgroundRemoverFragment backgroundRemoverFragment;
        // default shares the redo branch, so an unknown mode redoes; case 0 has no body and drops
        // out of the switch into the magic-mode code after it.
        switch (this.mode) {
            default:
            case 5: {
                backgroundRemoverFragment = this.fragment;
                backgroundRemoverFragment.editorView.redo();
                return;
            }
            case 4: {
                backgroundRemoverFragment = this.fragment;
                backgroundRemoverFragment.editorView.undo();
                return;
            }
            case 3: {
                backgroundRemoverFragment = this.fragment;
                // Saving starts with the ad helper's loadInterstitial, which is handed a
                // BottomSheetHolder built on this fragment.
                backgroundRemoverFragment.taskRunner.loadInterstitial(new BottomSheetHolder(backgroundRemoverFragment, 19));
                return;
            }
            case 2: {
                backgroundRemoverFragment = this.fragment;
                // The isActivated guard makes a second click on the active tool do nothing, so the
                // sliders are not reset.
                if (!backgroundRemoverFragment.zoomButton.isActivated()) {
                    backgroundRemoverFragment.radiusSeek.setEnabled(false);
                    backgroundRemoverFragment.radiusSeek.setAlpha(0.3f);
                    backgroundRemoverFragment.offsetSeek.setEnabled(false);
                    backgroundRemoverFragment.offsetSeek.setAlpha(0.3f);
                    backgroundRemoverFragment.thresholdSeek.setEnabled(false);
                    backgroundRemoverFragment.thresholdSeek.setAlpha(0.3f);
                    backgroundRemoverFragment.offsetFineSeek.setEnabled(false);
                    backgroundRemoverFragment.offsetFineSeek.setAlpha(0.3f);
                    backgroundRemoverFragment.editorView.setEditingEnabled(false);
                    // A new DragTouchListener is put on the EditorView each time zoom mode is
                    // entered.
                    backgroundRemoverFragment.editorView.setOnTouchListener(new DragTouchListener());
                    // Zoom uses MODE 0 with editing disabled; touch uses MODE 1 and magic MODE 2,
                    // both with editing enabled.
                    backgroundRemoverFragment.editorView.setMODE(0);
                    backgroundRemoverFragment.editorView.invalidate();
                    backgroundRemoverFragment.zoomButton.setActivated(true);
                    backgroundRemoverFragment.touchButton.setActivated(false);
                    backgroundRemoverFragment.magicButton.setActivated(false);
                    app.util.Utils.setImageTint(backgroundRemoverFragment.magicButton, Color.GRAY);
                    app.util.Utils.setImageTint(backgroundRemoverFragment.touchButton, Color.GRAY);
                    // The newly active button goes to FfmpegCommandBuilder.highlight while the
                    // other two are tinted gray.
                    FfmpegCommandBuilder.highlight(backgroundRemoverFragment.zoomButton, null);
                }
                return;
            }
            case 1: {
                backgroundRemoverFragment = this.fragment;
                if (!backgroundRemoverFragment.touchButton.isActivated()) {
                    // Touch mode shows the offset row and removes the threshold row.
                    backgroundRemoverFragment.offsetLayout.setVisibility(View.VISIBLE);
                    backgroundRemoverFragment.thresholdLayout.setVisibility(View.GONE);
                    backgroundRemoverFragment.radiusSeek.setEnabled(true);
                    backgroundRemoverFragment.radiusSeek.setAlpha(1f);
                    backgroundRemoverFragment.offsetSeek.setEnabled(true);
                    backgroundRemoverFragment.offsetSeek.setAlpha(1f);
                    backgroundRemoverFragment.thresholdSeek.setEnabled(false);
                    backgroundRemoverFragment.thresholdSeek.setAlpha(0.3f);
                    backgroundRemoverFragment.offsetFineSeek.setEnabled(false);
                    backgroundRemoverFragment.offsetFineSeek.setAlpha(0.3f);
                    // Syncs the coarse offset slider with the current offset by inverting
                    // EditorSeekListener's progress - 300. An offset of -20 becomes progress 280,
                    // and the shared listener then writes 280 - 300 = -20 back, so the offset is
                    // unchanged.
                    backgroundRemoverFragment.offsetSeek.setProgress(backgroundRemoverFragment.editorView.getOffset() + 300);
                    backgroundRemoverFragment.editorView.setEditingEnabled(true);
                    backgroundRemoverFragment.editorView.setMODE(1);
                    backgroundRemoverFragment.editorView.invalidate();
                    backgroundRemoverFragment.touchButton.setActivated(true);
                    backgroundRemoverFragment.magicButton.setActivated(false);
                    backgroundRemoverFragment.zoomButton.setActivated(false);
                    app.util.Utils.setImageTint(backgroundRemoverFragment.magicButton, Color.GRAY);
                    app.util.Utils.setImageTint(backgroundRemoverFragment.zoomButton, Color.GRAY);
                    FfmpegCommandBuilder.highlight(backgroundRemoverFragment.touchButton, null);
                }
                return;
            }
            case 0: 
        }
        backgroundRemoverFragment = this.fragment;
        if (!backgroundRemoverFragment.magicButton.isActivated()) {
            // Same offset sync as touch mode, but on the fine slider, which is the one enabled in
            // magic mode.
            backgroundRemoverFragment.offsetFineSeek.setProgress(300 + backgroundRemoverFragment.editorView.getOffset());
            backgroundRemoverFragment.editorView.setEditingEnabled(true);
            backgroundRemoverFragment.editorView.setMODE(2);
            backgroundRemoverFragment.editorView.invalidate();
            // Magic mode swaps the rows: offset row gone and threshold row shown, with the
            // threshold and fine-offset sliders enabled and the coarse offset and radius sliders
            // dimmed to 0.3.
            backgroundRemoverFragment.offsetLayout.setVisibility(View.GONE);
            backgroundRemoverFragment.thresholdLayout.setVisibility(View.VISIBLE);
            backgroundRemoverFragment.thresholdSeek.setEnabled(true);
            backgroundRemoverFragment.thresholdSeek.setAlpha(1f);
            backgroundRemoverFragment.offsetFineSeek.setEnabled(true);
            backgroundRemoverFragment.offsetFineSeek.setAlpha(1f);
            backgroundRemoverFragment.offsetSeek.setEnabled(false);
            backgroundRemoverFragment.offsetSeek.setAlpha(0.3f);
            backgroundRemoverFragment.radiusSeek.setEnabled(false);
            backgroundRemoverFragment.radiusSeek.setAlpha(0.3f);
            backgroundRemoverFragment.magicButton.setActivated(true);
            backgroundRemoverFragment.touchButton.setActivated(false);
            backgroundRemoverFragment.zoomButton.setActivated(false);
            app.util.Utils.setImageTint(backgroundRemoverFragment.zoomButton, Color.GRAY);
            app.util.Utils.setImageTint(backgroundRemoverFragment.touchButton, Color.GRAY);
            FfmpegCommandBuilder.highlight(backgroundRemoverFragment.magicButton, null);
        }
    }
}
