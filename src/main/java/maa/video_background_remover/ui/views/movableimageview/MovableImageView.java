package maa.video_background_remover.ui.views.movableimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import app.callbacks.ListenerAdapter;

import app.gestures.ClickGestureListener;

import transform.TouchTransformer;
import transform.TransformInfo;

/**
 * Image view whose move, scale and rotate gestures are switched by flags on transformer; each
 * setter redraws.
 */
public class MovableImageView extends AppCompatImageView {
    public TouchTransformer transformer;
    public ListenerAdapter transition;
    // The names ApplyFilter sets: a second transition, and its touch listener (which
    // makes itself the transformer).
    public ListenerAdapter callback;
    public MovableTouchListener touchListener;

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

    /**
     * The view's gesture listener as ApplyFilter builds it: a tap and a long press go
     * on to the view's own click handlers (ClickGestureListener mode 1, as on the main screen).
     * The screen passes null for the argument, which is not used.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public final MovableImageView view = MovableImageView.this;
        public final ClickGestureListener clicks = new ClickGestureListener(MovableImageView.this, 1);

        public GestureListener(Object unused) {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            return clicks.onSingleTapConfirmed(event);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            clicks.onLongPress(event);
        }
    }
}
