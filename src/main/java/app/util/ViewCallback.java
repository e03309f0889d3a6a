package app.util;

import android.view.View;

/** Told when a posted-to view has its size. */
public interface ViewCallback {
    void onViewReady(View view);
}
