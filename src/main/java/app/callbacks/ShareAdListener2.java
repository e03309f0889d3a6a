/*
 * Ad-completion callback for ShareActivity that runs the chosen share once an interstitial closes
 * or fails to show; both outcomes do the same thing. Mode 0 shares to one fixed app package
 * through shareToApp, and any other mode calls shareMedia.
 */
package app.callbacks;

import app.ads.AdCompletionListener;

import maa.video_background_remover.ui.activities.ShareActivity;

public final class ShareAdListener2 implements AdCompletionListener {

    public final int mode;
    public final ShareActivity activity;

    public ShareAdListener2(ShareActivity activity, int mode){

        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAdUnavailable() {

        switch (mode) {

            case 0: {
                ShareActivity.shareToApp(activity, "com.facebook.katana");
                break;
            }

            default: {
                ShareActivity.shareMedia(activity);
                break;
            }
        }
    }

    @Override
    public final void onAdClosed() {

        switch (mode) {

            case 0: {
                ShareActivity.shareToApp(activity, "com.facebook.katana");
                break;
            }

            default: {
                ShareActivity.shareMedia(activity);
                break;
            }
        }
    }

}
