package app.callbacks;

import android.view.OrientationEventListener;

import maa.video_background_remover.ui.activities.CameraActivity;

public final class CameraOrientationListener extends OrientationEventListener {

    public final CameraActivity activity;

    public CameraOrientationListener(CameraActivity activity, CameraActivity cameraActivity) {
        super(cameraActivity);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }

        CameraActivity activity = this.activity;
        int snappedOrientation = activity.snappedOrientation;

        // Snap to the nearest multiple of 90 degrees once the angle has moved far enough.
        if (snappedOrientation == -1 || Math.min(Math.abs(orientation - snappedOrientation), 360 - Math.abs(orientation - snappedOrientation)) >= 50) {
            // -1 means unset. A new snap needs at least 50 degrees
            // of wrapped change: stored 0 and reading 350 gives 10, unchanged; reading 130 gives
            // (175/90)*90 = 90.
            snappedOrientation = ((orientation + 45) / 90 * 90) % 360;
        }

        activity.snappedOrientation = snappedOrientation;
    }
}
