package filters;

import android.content.Context;
import android.graphics.Bitmap;

import app.filter.ChromaKeyFilter;
import pipeline.Filter;
import rendering.FrameListener;

/**
 * app.filter.ChromaKeyFilter (final) under the name and chain type the other camera screen uses:
 * its links and frames are handed on to the chroma-key filter it holds.
 */
public class BackgroundFilter extends Filter {

    public final ChromaKeyFilter chromaKey;

    public BackgroundFilter(Context context, Bitmap background) {
        chromaKey = new ChromaKeyFilter(context, background);
    }

    /** New background images, one texture slot each beside the frame's. */
    public void updateBitmaps(Context context, Bitmap[] bitmaps) {
        chromaKey.context = context;
        chromaKey.textureCount = bitmaps.length + 1;
        chromaKey.textureIds = new int[bitmaps.length];
        chromaKey.textureUnits = new int[bitmaps.length];
        chromaKey.bitmaps = bitmaps;
    }

    @Override
    public void addTarget(FrameListener target) {
        chromaKey.addTarget(target);
    }

    @Override
    public void removeTarget(FrameListener target) {
        chromaKey.removeTarget(target);
    }

    @Override
    public boolean wantsFrames() {
        return chromaKey.wantsFrames();
    }

    @Override
    public void onFrame(Bitmap frame, long timestampNs) {
        chromaKey.onFrame(frame, timestampNs);
    }
}
