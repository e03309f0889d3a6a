// Stand-in for the GL filter library's render view (SurfaceFitView): a plain view; it draws no
// frames (no GL here), so the scale type, render mode and orientation the screens set go unused.
package maa.video_background_remover.utils.ezfilter.core.environment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import scaling.ScaleType;

public class SurfaceFitView extends View {
    public SurfaceFitView(Context context) {
        super(context);
    }

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ScaleType scaleType) {
    }

    public void setRenderMode(int renderMode) {
    }

    public void setOrientation(int orientation) {
    }
}
