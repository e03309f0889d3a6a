/*
 * Turns slider movement in BackgroundRemoverFragment into EditorView settings, with mode choosing
 * which one: 0 is offset, shared by both offset sliders, 1 is radius and 2 is threshold. Offset
 * and radius change on every progress update, while threshold is read only when tracking stops.
 * Each change is followed by invalidate so the view redraws.
 */
package app.editor;

import android.widget.SeekBar;

public final class EditorSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final BackgroundRemoverFragment fragment;

    public EditorSeekListener(BackgroundRemoverFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BackgroundRemoverFragment backgroundRemoverFragment;
        switch (this.mode) {
            default: {
                return;
            }
            case 1: {
                backgroundRemoverFragment = this.fragment;
                // Adds 10 so that progress 0 still gives a radius of 10.
                backgroundRemoverFragment.editorView.setRadius(progress + 10);
                backgroundRemoverFragment.editorView.invalidate();
                return;
            }
            case 0: 
        }
        backgroundRemoverFragment = this.fragment;
        // Centres the slider on zero: progress 300 is offset 0, 250 is -50 and 350 is +50.
        backgroundRemoverFragment.editorView.setOffset(progress - 300);
        backgroundRemoverFragment.editorView.invalidate();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Every mode returns without doing anything.
        switch (this.mode) {
            default: {
                return;
            }
            case 5: {
                return;
            }
            case 4: {
                return;
            }
            case 3: {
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
            // Any mode other than 0 and 1 is treated as threshold; as with radius, progress 0
            // gives a threshold of 10.
            default:
            case 2: {
                // The threshold is only applied once the user releases the slider
                BackgroundRemoverFragment backgroundRemoverFragment = this.fragment;
                backgroundRemoverFragment.editorView.setThreshold(seekBar.getProgress() + 10);
                backgroundRemoverFragment.editorView.invalidate();
                return;
            }
            case 1: {
                return;
            }
            case 0: 
        }
    }
}
