package app.callbacks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.ads.AdCompletionListener;

import f.q_2;
import f.t0_2;

import maa.video_background_remover.ui.activities.AIBackgroundChangerActivity;
import maa.video_background_remover.ui.activities.CameraActivity;

/**
 * Several roles share this class. Each method casts target to the type its constructor stored, so
 * call only the methods that match how the instance was built. What flag means also depends on the
 * role.
 */
public final class ActionCallback implements AdCompletionListener, androidx.appcompat.view.menu.z_2 {

    public int mode;
    public final Object target;
    public boolean flag;

    public ActionCallback(q_2 hostActivity, boolean b, int n) {

        this.mode = n;
        this.target = hostActivity;
        this.flag = b;
    }

    public boolean isEnabled() {
        return this.flag;
    }

    /**
     * The first strongly directional character among the first n decides: right-to-left gives
     * true, left-to-right gives false, and none found gives flag. For example, "12 abc" gives
     * false, because digits and spaces are skipped until 'a'.
     */
    public boolean isRtlText(CharSequence charSequence, int n) {
        boolean rtlText = true;
        if (charSequence != null) {

            // n must lie in 0..length. Null text or an n out of range throws
            // IllegalArgumentException.
            if (n >= 0 && charSequence.length() - n >= 0) {

                k0.e_2 algorithm = (k0.e_2) this.target;
                // With no algorithm set, flag alone decides.
                if (algorithm == null) {
                    return this.isEnabled();
                }

                ActionCallback defaultHeuristic = k0.f_2.a;
                // state 2 means keep scanning, 0 means right-to-left was found, and 1 means
                // left-to-right was found.
                int state = 2;
                for (int i = 0; i < n && state == 2; ++i) {
                    state = Character.getDirectionality(charSequence.charAt(i));
                    if (state != 0) {
                        // Directionality 1 and 2 are right-to-left letters. 16 and 17 are the
                        // right-to-left embedding and override marks, and 14 and 15 are the
                        // left-to-right ones.
                        if (state == 1 || state == 2) {
                            state = 0;
                            continue;
                        }
                        switch (state) {
                            case 16:
                            case 17: {
                                state = 0;
                                continue;
                            }
                            case 14:
                            case 15: {
                                state = 1;
                                continue;
                            }
                        }
                        state = 2;
                        continue;
                    }
                    state = 1;
                }

                switch (state) {
                    // Falls through into case 0's break, keeping flag as the result.
                    default: {
                        rtlText = this.isEnabled();
                    }
                    case 0:{
                        break;
                    }
                    case 1: {
                        rtlText = false;
                        break;
                    }
                }
                return rtlText;
            }
            throw new IllegalArgumentException();
        }
        throw new IllegalArgumentException();
    }

    @Override
    public boolean c(androidx.appcompat.view.menu.o_2 menuBuilder) {
        t0_2 actionBar = (t0_2) this.target;
        actionBar.b.onMenuOpened(108, menuBuilder);
        return true;
    }

    /**
     * If not already running and b is false, r runs at once. Otherwise it is posted as message 1
     * on the Handler in target. Setting flag during r.b() makes a nested call post instead of
     * recursing. Needs a Handler target, as built by the no-argument constructor.
     */
    public synchronized void runOrPost(y2.z_2 r, boolean b) {
        if (!this.flag && !b) {
            this.flag = true;
            r.b();
            this.flag = false;
        } else {
            Handler handler = (Handler) this.target;
            Message message = handler.obtainMessage(1, r);
            message.sendToTarget();
        }
    }

    @Override
    public void onAdUnavailable() {

        switch (mode) {

            case 0: {
                AIBackgroundChangerActivity aiBackgroundChangerActivity = (AIBackgroundChangerActivity) this.target;
                aiBackgroundChangerActivity.goTo(this.flag);
                break;
            }

            default: {
                CameraActivity cameraActivity = (CameraActivity) this.target;
                CameraActivity.openShareScreen(cameraActivity, this.flag);
                break;
            }
        }
    }

    @Override
    public void onAdClosed() {

        switch (mode) {

            case 0: {
                AIBackgroundChangerActivity aiBackgroundChangerActivity = (AIBackgroundChangerActivity) this.target;
                aiBackgroundChangerActivity.goTo(this.flag);
                break;
            }

            default: {
                CameraActivity cameraActivity = (CameraActivity) this.target;
                CameraActivity.openShareScreen(cameraActivity, this.flag);
                break;
            }
        }
    }

    @Override
    public void onCloseMenu(androidx.appcompat.view.menu.o_2 menuBuilder, boolean b) {
        t0_2 actionBar = (t0_2) this.target;
        // flag guards re-entry. If the calls below close the menu again, the nested call does
        // nothing.
        if (!this.flag) {
            this.flag = true;
            actionBar.a.a.dismissPopupMenus();
            actionBar.b.onPanelClosed(108, menuBuilder);
            this.flag = false;
        }
    }

    public ActionCallback(Object callback, int mode){
        this.mode = mode;
        this.target = callback;
    }

    /**
     * target is a Handler on the main looper, so posted messages are handled on the UI thread.
     */
    public ActionCallback() {
        this.mode = 6;
        this.target = new Handler(Looper.getMainLooper(), new com.google.android.material.snackbar.g(1));
    }

    public ActionCallback(k0.e_2 e2, boolean flag) {
        this(e2, 4);
        this.flag = flag;
    }

    public ActionCallback(String target, boolean flag){
        this.mode = 5;
        this.flag = flag;
        this.target = target;
    }

    /**
     * A missing app label is only logged. Construction still completes with mode 3.
     */
    public ActionCallback(Activity context) {

        mode = 3;

        try {
            context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Throwable th) {
            Log.e("EasyImage", "App name couldn't be found. Probably no label was specified in the AndroidManifest.xml. Using EasyImage as a folder name for files.");
            th.printStackTrace();
        }

        target = i7.b_2.a;
    }
}
