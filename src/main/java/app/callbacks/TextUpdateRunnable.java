/*
 * Runnable that puts a numeric value into text, with mode choosing where. Modes 0 and 1 both write
 * it as a percentage on the activity's progress dialog; for example, 42 shows as 42%.
 */
package app.callbacks;

import maa.video_background_remover.ui.activities.VideoGalleryActivity;

public final class TextUpdateRunnable implements Runnable {

    public final int mode;

    public final Object target;
    public final long value;

    public TextUpdateRunnable(Object target, long value, int mode){

        this.mode = mode;

        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {

        final long finalI = this.value;
        final Object finalActivity = this.target;

        switch (mode) {

            case 0: {
                ((VideoGalleryActivity) finalActivity).progressDialog.subLabel.setText(finalI + "%");
                break;
            }

            case 1: {
                ((VideoGalleryActivity) finalActivity).progressDialog.subLabel.setText(finalI + "%");
                break;
            }

            // Other modes pass value through k_2.b, replace each space with char 160 and format
            // the result with the target's q before handing it to setError.
            default: {
                final com.google.android.material.datepicker.h_2 watcher = (com.google.android.material.datepicker.h_2) finalActivity;
                String dateStr = com.google.android.material.datepicker.k_2.b(finalI);
                watcher.m.setError(String.format(watcher.q, dateStr.replace(' ', (char) 160)));
                watcher.a();
                break;
            }
        }
    }

}
