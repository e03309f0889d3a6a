package app.runnables;

import android.view.View;

/**
 * Runnable posted to a view; mode 19 runs the given Runnable (on the UI thread, after the layout
 * pass that the post waited for).
 */
public final class DispatchRunnable implements Runnable {
    public final Object first;
    public final View view;
    public final int mode;

    public DispatchRunnable(Object first, View view, int mode) {
        this.first = first;
        this.view = view;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 19:
                ((Runnable) first).run();
                break;
        }
    }
}
