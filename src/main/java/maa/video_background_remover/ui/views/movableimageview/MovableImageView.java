package maa.video_background_remover.ui.views.movableimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.transition.a0_2;

import transform.TouchTransformer;
import transform.TransformInfo;

/**
 * Image view whose move, scale and rotate gestures are switched by flags on transformer; each
 * setter redraws.
 */
public class MovableImageView extends AppCompatImageView {
    public TouchTransformer transformer;
    public a0_2 transition;

    public MovableImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
    }

    public void setTranslateEnabled(boolean enabled) {
        // transformer must be assigned before any of these setters or getTransformInfo is called.
        this.transformer.translateEnabled = enabled;
        invalidate();
    }

    public void setMinScale(float minScale) {
    }

    public void setScaleEnabled(boolean enabled) {
        this.transformer.scaleEnabled = enabled;
        invalidate();
    }

    public void setRotateEnabled(boolean enabled) {
        this.transformer.rotateEnabled = enabled;
        invalidate();
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public TransformInfo getTransformInfo() {
        // Returns the transformer's own instance, not a copy.
        return this.transformer.transformInfo;
    }

    public View getView() {
        return this;
    }
}
