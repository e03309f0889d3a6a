package com.bumptech.glide;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** App-wide statics: the title font, the ad gate and the current frame size. */
public final class d_2 {

    /** Current frame width and height in pixels (set by the camera and gallery screens). */
    public static float frameWidth;
    public static float frameHeight;

    public static Typeface typeface;

    /** The app's title font from the assets, loaded once (the default font if it can't load). */
    public static Typeface getTitleTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "base/ITC Avant Garde Gothic LT Demi Regular.otf");
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    /** The ad gate: ads are requested only while the device is online. */
    public static boolean C(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Frame count, duration (ms), frame rate and size of the video at path, from its metadata.
     * The size is that of the frames as shown, so a video turned 90 or 270 degrees swaps them.
     * A missing value reads as 0.
     */
    public static maa.video_background_remover.utils.modules.VideoInformation readVideoInformation(String path) throws java.io.IOException {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            long frames = metadata(retriever, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            long duration = metadata(retriever, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            int width = (int) metadata(retriever, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            int height = (int) metadata(retriever, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (metadata(retriever, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) % 180 != 0) {
                int swap = width;
                width = height;
                height = swap;
            }
            // The container's duration is the longer of audio and video, so the rate comes from
            // the video track's own length where it gives one: e.g. 300 frames in 10 s give 30 fps
            float videoSeconds = f_2.getVideoDuration(path);
            float fps = videoSeconds > 0 ? frames / videoSeconds : duration > 0 ? frames * 1000f / duration : 0f;
            return new maa.video_background_remover.utils.modules.VideoInformation(frames, duration, fps, path, width, height);
        } finally {
            retriever.release();
        }
    }

    private static long metadata(android.media.MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** For exact rounding: fails when the value had to be rounded. */
    public static void checkRoundingUnnecessary(boolean exact) {
        if (!exact) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }
}
