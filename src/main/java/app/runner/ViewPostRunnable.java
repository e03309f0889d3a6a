package app.runner;

import android.view.View;

import app.util.ViewCallback;

/**
 * Int-mode Runnable posted to a view. 19: tells the callback (target) that the view (view) is
 * laid out.
 */
public final class ViewPostRunnable implements Runnable {
    public final Object target;
    public final View view;
    public final int mode;

    public ViewPostRunnable(Object target, View view, int mode) {
        this.target = target;
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 19:
                ((ViewCallback) target).onViewReady(view);
                break;
        }
    }
}
