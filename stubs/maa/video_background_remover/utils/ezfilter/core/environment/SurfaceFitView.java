// Stand-in for the GL filter library's render view (SurfaceFitView): a plain view that keeps the
// scale type, render mode and orientation the screens set; it draws no frames (no GL here).
package maa.video_background_remover.utils.ezfilter.core.environment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import scaling.ScaleType;

public class SurfaceFitView extends View {
    public ScaleType scaleType = ScaleType.FIT_CENTER;
    // 0 draws when asked, 1 draws continuously (as GLSurfaceView's render modes).
    public int renderMode;
    // 0 portrait, 1 landscape.
    public int orientation;

    public SurfaceFitView(Context context) {
        super(context);
    }

    public SurfaceFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }
}
