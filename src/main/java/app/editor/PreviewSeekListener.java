/*
 * Turns PreviewFragment slider changes into EditorView settings chosen by mode: 0 offset for both
 * offset sliders, 1 radius, 2 threshold, and any other mode also threshold. Every update happens
 * in onProgressChanged and is followed by invalidate. The start and stop tracking callbacks do
 * nothing for any mode.
 */
package app.editor;

import android.widget.SeekBar;

public final class PreviewSeekListener
implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final PreviewFragment fragment;

    public PreviewSeekListener(PreviewFragment previewFragment, int mode) {
        this.mode = mode;
        this.fragment = previewFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PreviewFragment previewFragment;
        switch (this.mode) {
            // Unknown modes share the threshold branch; progress 0 gives threshold 10 and progress
            // 90 gives 100.
            default:
            case 2: {
                previewFragment = this.fragment;
                previewFragment.editorView.setThreshold(seekBar.getProgress() + 10);
                previewFragment.editorView.invalidate();
                return;
            }
            case 1: {
                previewFragment = this.fragment;
                // Adds 10, so a non-negative progress never gives a radius below 10.
                previewFragment.editorView.setRadius(progress + 10);
                previewFragment.editorView.invalidate();
                return;
            }
            case 0: 
        }
        previewFragment = this.fragment;
        // Progress 300 is offset 0, so the slider's range sets how far the offset can move either
        // way.
        previewFragment.editorView.setOffset(progress - 300);
        previewFragment.editorView.invalidate();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            default: {
                return;
            }
            case 2: {
                return;
            }
            case 1: {
                return;
            }
            case 0: 
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            default: {
                return;
            }
            case 2: {
                return;
            }
            case 1: {
                return;
            }
            case 0: 
        }
    }
}
