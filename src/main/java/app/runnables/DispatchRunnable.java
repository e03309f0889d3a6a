package app.runnables;

import android.view.View;

/**
 * Runnable posted to a view; mode 19 runs the given Runnable (on the UI thread, after the layout
 * pass that the post waited for).
 */
public final class DispatchRunnable implements Runnable {
    public final Runnable action;
    public final View view;
    public final int mode;

    public DispatchRunnable(Runnable action, View view, int mode) {
        this.action = action;
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 19:
                action.run();
                break;
        }
    }
}
