package config;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;

import com.bumptech.glide.d_2;

import ffmpeg.FfmpegCommandBuilder;

/** The title font and the bundled backgrounds under the names some screens use, and the camera preview size. */
public class Config {

    public static float previewWidth;
    public static float previewHeight;

    public static Typeface typeface(Context context) {
        return d_2.getTitleTypeface(context);
    }

    public static ArrayList<String> filters() {
        return FfmpegCommandBuilder.getBackgrounds();
    }
}
