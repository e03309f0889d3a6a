/*
 * Static helpers that turn an ImageView or any View into a Bitmap. Each checks its argument
 * through ParamChecks and passes the work to FfmpegCommandBuilder.toBitmap. The static methods
 * forward to the single Companion instance.
 */
package maa.video_background_remover.utils.bitmaputils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import runtime.ActivityHost;
import runtime.ParamChecks;

import media.FfmpegCommandBuilder;

public final class BitmapKtx {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(ActivityHost activityHost) {
            this();
        }

        public final Bitmap imageView2Bitmap(ImageView imageView) {
            ParamChecks.checkNotNull(imageView, "imageView");
            return FfmpegCommandBuilder.toBitmap(imageView);
        }

        public final Bitmap view2Bitmap(View view) {
            // A null view is reported under the name mRecordedView.
            ParamChecks.checkNotNull(view, "mRecordedView");
            return FfmpegCommandBuilder.toBitmap(view);
        }
    }

    public static final Bitmap imageView2Bitmap(ImageView imageView) {
        return Companion.imageView2Bitmap(imageView);
    }

    public static final Bitmap view2Bitmap(View view) {
        return Companion.view2Bitmap(view);
    }
}
