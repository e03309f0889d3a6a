/*
 * Reloads the consent form each time it is dismissed and hands the result to a new
 * MainResultHandler, which shows the form again for as long as the consent status is still
 * REQUIRED. The FormError argument is never read.
 */
package app.callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import maa.video_background_remover.ui.activities.MainActivity;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final MainActivity activity;

    public ConsentDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // ListenerAdapter(6) takes the load-failure slot of UserMessagingPlatform.loadConsentForm.
        UserMessagingPlatform.loadConsentForm(activity, new MainResultHandler(activity), new ListenerAdapter(6));
    }
}
