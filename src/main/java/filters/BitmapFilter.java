package filters;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.d_2;

import app.filter.ChromaKeyFilter;
import config.AppConfig;
import render.FilterRender;

/**
 * app.filter.ChromaKeyFilter (a final class) as the filter the gallery adds to its pipeline: the
 * chroma key over the given background, to which each filter call is handed on. The gallery keeps
 * the video's size in AppConfig; ChromaKeyFilter reads it from d_2.
 */
public class BitmapFilter extends FilterRender {

    public final ChromaKeyFilter chromaKey;

    public BitmapFilter(Context context, Bitmap background) {
        d_2.frameWidth = AppConfig.videoWidth;
        d_2.frameHeight = AppConfig.videoHeight;
        chromaKey = new ChromaKeyFilter(context, background);
        this.context = context;
        bitmaps = chromaKey.bitmaps;
        textureCount = chromaKey.textureCount;
    }

    @Override
    public String getFragmentShader() {
        return chromaKey.getFragmentShader();
    }

    @Override
    public void onInit() {
        chromaKey.program = program;
        chromaKey.onInit();
    }

    @Override
    public void onPreDraw() {
        chromaKey.onPreDraw();
    }

    @Override
    public void onReset() {
        chromaKey.onReset();
    }
}
