package sheet;

import app.filter.VideoTranscoder;

/**
 * Int-mode callback on a target. 29: a decoded video frame of the VideoTranscoder (target) is
 * drawn through its renderer.
 */
public final class BottomSheetHolder implements Runnable {
    public final Object target;
    public final int mode;

    public BottomSheetHolder(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 29:
                ((VideoTranscoder) target).renderer.drawFrame();
                break;
        }
    }
}
