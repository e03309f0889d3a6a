package app.callbacks;

/**
 * Small listeners of the app; the mode picks the job: 5 the camera
 * screen's start-up task source, 6 / 7 consent failure listeners, 25 the system-bar insets
 * listener, 26 the movable image's transition holder.
 */
public final class ListenerAdapter implements com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener, com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener, tasks.VideoProcessingListener, androidx.core.view.OnApplyWindowInsetsListener {
    public final int mode;

    public ListenerAdapter(int mode) {
        this.mode = mode;
    }

    // Mode 6: the consent form did not load; the home screen goes on without it.
    @Override
    public final void onConsentFormLoadFailure(com.google.android.ump.FormError formError) {
        android.util.Log.w("MainActivity", "consent form not loaded: " + formError.getMessage());
    }

    // Mode 7: the consent information update failed; the home screen goes on without it.
    @Override
    public final void onConsentInfoUpdateFailure(com.google.android.ump.FormError formError) {
        android.util.Log.w("MainActivity", "consent update failed: " + formError.getMessage());
    }

    // Mode 5: the camera screen's start-up task; everything it needs is set up by then.
    @Override
    public final void start(tasks.VideoProcessingResult result) {
        result.onSuccess(Boolean.TRUE);
    }

    // Mode 25: the screen's root (layoutWrapper) takes the system bars' insets as padding, so
    // edge-to-edge content stays clear of them.
    @Override
    public final androidx.core.view.WindowInsetsCompat onApplyWindowInsets(android.view.View view, androidx.core.view.WindowInsetsCompat insets) {
        androidx.core.graphics.Insets bars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
