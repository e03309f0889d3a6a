/*
 * Continues a share after an ad. Closing the ad and having no ad available both call
 * ShareActivity.shareToApp with the same package, so sharing goes ahead either way.
 */
package app.callbacks;

import app.ads.AdCompletionListener;

import maa.video_background_remover.ui.activities.ShareActivity;

public final class ShareAdListener implements AdCompletionListener {
    public final int mode;
    public final ShareActivity activity;

    public ShareAdListener(ShareActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Mode 0 passes the first package name; every other mode passes the second.
        switch (mode) {
            case 0:
                ShareActivity.shareToApp(activity, "com.instagram.android");
                break;
            default:
                ShareActivity.shareToApp(activity, "com.whatsapp");
                break;
        }
    }

    @Override
    public void onAdUnavailable() {
        switch (mode) {
            case 0:
                ShareActivity.shareToApp(activity, "com.instagram.android");
                break;
            default:
                ShareActivity.shareToApp(activity, "com.whatsapp");
                break;
        }
    }
}
