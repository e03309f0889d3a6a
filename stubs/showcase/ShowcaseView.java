// Stand-in for the showcase-hint library's hint view: a plain overlay over the whole window that
// dims everything but a clear circle around the target view and shows a title, a text and a
// dismiss button beside it. A single-use hint is shown until it is dismissed once.
package showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;

import shapes.CircleShape;
import target.ViewTarget;

/**
 * A full-window overlay. show returns false for a single-use hint already seen; otherwise it adds
 * the overlay to the activity's decor view, and after delayMillis reveal sets shouldRender and
 * notifies listeners. dispatchDraw then fills a bitmap with maskColor, clears the shape's circle
 * at the target's centre and draws the children over it. setTarget puts contentBox below a target
 * in the upper half and above one in the lower half, once the overlay has a height. hide acts
 * once: it records a single-use hint, then removes the overlay, recycles the mask and notifies
 * listeners, after the out animation if one runs.
 */
public class ShowcaseView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {
    public boolean wasDismissed;
    public int shapePadding;
    public boolean dismissOnTouch;
    public boolean shouldRender;
    public boolean renderOverNavigationBar;
    public boolean shouldAnimate;
    public boolean useFadeAnimation;
    public long fadeDurationMillis;
    public long delayMillis;
    public int bottomMargin;
    public boolean singleUse;
    public boolean targetTouchable;
    public boolean dismissOnTargetTouch;
    public ArrayList<ShowcaseListener> listeners;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public int maskColor;
    public View contentBox;
    public TextView titleView;
    public TextView contentTextView;
    public TextView dismissButton;
    public TextView skipButton;
    public ViewTarget target;
    public CircleShape shape;
    public PrefsManager prefsManager;
    public AnimationFactory animationFactory;

    private Bitmap maskBitmap;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShowcaseView(Context context) {
        super(context);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public static void setTitleText(ShowcaseView view, CharSequence text) {
        view.titleView.setText(text);
        view.titleView.setVisibility(VISIBLE);
    }

    public static void setContentText(ShowcaseView view, CharSequence text) {
        view.contentTextView.setText(text);
    }

    public static void setDismissText(ShowcaseView view, CharSequence text) {
        view.dismissButton.setText(text);
        view.dismissButton.setVisibility(VISIBLE);
    }

    public static void enableDismissOnTouch(ShowcaseView view) {
        view.dismissOnTouch = true;
    }

    public static void enableTargetTouchable(ShowcaseView view) {
        view.targetTouchable = true;
    }

    public static void enableDismissOnTargetTouch(ShowcaseView view) {
        view.dismissOnTargetTouch = true;
    }

    public static void setMaskColor(ShowcaseView view, int color) {
        view.maskColor = color;
    }

    public static void setDelay(ShowcaseView view, int delayMillis) {
        view.delayMillis = delayMillis;
    }

    public void setShape(CircleShape shape) {
        this.shape = shape;
    }

    public void setAnimationFactory(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    /** Sets the target and puts the text box below it, or above it when it is in the lower half. */
    public void setTarget(ViewTarget target) {
        this.target = target;
        if (contentBox == null || getHeight() == 0) {
            return;
        }
        Rect bounds = target.getBounds();
        int radius = shape != null ? shape.getTotalRadius() : Math.max(bounds.width(), bounds.height()) / 2;
        boolean below = bounds.centerY() < getHeight() / 2;
        int gravity = below ? Gravity.TOP : Gravity.BOTTOM;
        int topMargin = below ? bounds.centerY() + radius : 0;
        int bottom = below ? 0 : getHeight() - bounds.centerY() + radius + bottomMargin;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentBox.getLayoutParams();
        // Set only on a change: a new layout would call this again.
        if (params.gravity != gravity || params.topMargin != topMargin || params.bottomMargin != bottom) {
            params.gravity = gravity;
            params.topMargin = topMargin;
            params.bottomMargin = bottom;
            contentBox.setLayoutParams(params);
        }
    }

    /** Adds the hint to the window after the delay; false when a single-use hint was seen. */
    public boolean show(Activity activity) {
        if (singleUse && prefsManager.hasFired()) {
            return false;
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this);
        postDelayed(this::reveal, delayMillis);
        return true;
    }

    private void reveal() {
        if (wasDismissed) {
            return;
        }
        shouldRender = true;
        setVisibility(VISIBLE);
        if (shouldAnimate) {
            animationFactory.animateIn(this, target.getPoint(), fadeDurationMillis, () -> {
            });
        }
        for (ShowcaseListener listener : listeners) {
            listener.onShowcaseDisplayed(this);
        }
    }

    /** Closes the hint; a single-use hint is remembered as seen. */
    public void hide() {
        if (wasDismissed) {
            return;
        }
        wasDismissed = true;
        if (singleUse) {
            prefsManager.setFired();
        }
        if (shouldAnimate && shouldRender) {
            animationFactory.animateOut(this, target.getPoint(), fadeDurationMillis, this::removeFromWindow);
        } else {
            removeFromWindow();
        }
    }

    private void removeFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        for (ShowcaseListener listener : listeners) {
            listener.onShowcaseDismissed(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shouldRender && getWidth() > 0 && getHeight() > 0) {
            if (maskBitmap == null || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
                maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            maskBitmap.eraseColor(maskColor);
            Point point = target.getPoint();
            shape.draw(new Canvas(maskBitmap), clearPaint, point.x, point.y);
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (dismissOnTouch) {
            hide();
        }
        if (targetTouchable && target.getBounds().contains((int) event.getRawX(), (int) event.getRawY())) {
            if (dismissOnTargetTouch) {
                hide();
            }
            // The touch goes on to the target below.
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        hide();
    }
}
