/*
 * Draws a two-sided toggle and moves its knob when a side is tapped. The constructor reads the
 * labels and icons from the StickySwitch XML attributes and sets up the paints. On a finger lift,
 * onTouchEvent picks the side under the finger and calls select. select records the side, tells
 * the listener at once, and animates knobPosition toward 0 or 1. Each animation step calls
 * invalidate, and onDraw then places the knob at knobPosition times half the width, with each
 * side's icon and label drawn by drawSide.
 */
package maa.video_background_remover.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.switcher.OnSwitchListener;
import app.switcher.SwitchSide;
import maa.video_background_remover.R;

/**
 * A two-sided switch: a rounded track whose white knob sticks to the selected side, each side
 * with an icon and a label. A tap on the other side moves the knob there and tells the listener.
 */
public class StickySwitch extends View {

    public SwitchSide selected = SwitchSide.LEFT;
    public String leftText;
    public String rightText;
    public Drawable leftIcon;
    public Drawable rightIcon;
    public OnSwitchListener listener;
    /** Knob position: 0 on the left side, 1 on the right. */
    public float knobPosition;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /** Sides as BackgroundChangerActivity names them. */
    public interface Direction {
        Direction LEFT = SwitchSide.LEFT;
        Direction RIGHT = SwitchSide.RIGHT;
    }

    public StickySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickySwitch);
        leftText = a.getString(R.styleable.StickySwitch_ss_leftText);
        rightText = a.getString(R.styleable.StickySwitch_ss_rightText);
        leftIcon = a.getDrawable(R.styleable.StickySwitch_ss_leftIcon);
        rightIcon = a.getDrawable(R.styleable.StickySwitch_ss_rightIcon);
        a.recycle();
        trackPaint.setColor(0x99000000);
        knobPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The label size is 12 sp turned into pixels through scaledDensity, so it follows the
        // user's font-scale setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    public void setOnSelectedChangeListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public void setLeftIcon(Drawable icon) {
        leftIcon = icon;
        invalidate();
    }

    public void setRightIcon(Drawable icon) {
        rightIcon = icon;
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    /** Moves the knob to side and tells the listener, unless that side is already selected. */
    public void select(SwitchSide side) {
        // A tap on the side that is already selected starts no animation and does not call the
        // listener.
        if (side == selected) {
            return;
        }
        selected = side;
        // The animation starts from the knob's current position, so a tap during a running move
        // turns the knob around from where it is.
        ValueAnimator animator = ValueAnimator.ofFloat(knobPosition, side == SwitchSide.LEFT ? 0f : 1f);
        animator.setDuration(200L);
        animator.addUpdateListener(animation -> {
            knobPosition = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
        // The listener is told before the animation ends. The label passed is null when its
        // attribute was not set.
        if (listener != null) {
            listener.onSwitched(side, side == SwitchSide.LEFT ? leftText : rightText);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false leaves touches on a disabled switch unconsumed.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // For example, with a width of 200, a lift at x = 120 is not below 100, so the right
            // side is selected.
            select(event.getX() < getWidth() / 2f ? SwitchSide.LEFT : SwitchSide.RIGHT);
            performClick();
        }
        // Returning true for ACTION_DOWN as well keeps the rest of the gesture coming, which is
        // how ACTION_UP arrives.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float half = width / 2f;
        float inset = height * 0.08f;
        // For example, with a width of 200 and knobPosition 0.5, the knob spans 50 to 150, less
        // the inset of 8% of the height on each edge.
        float knobLeft = knobPosition * half;
        rect.set(knobLeft + inset, inset, knobLeft + half - inset, height - inset);
        canvas.drawRoundRect(rect, radius, radius, knobPaint);
        // Label colour follows selected rather than the knob position, so it changes at once while
        // the knob is still moving.
        drawSide(canvas, leftIcon, leftText, 0f, half, selected == SwitchSide.LEFT);
        drawSide(canvas, rightIcon, rightText, half, half, selected == SwitchSide.RIGHT);
    }

    /** The icon, then the label, centred in the side; dark over the knob, white beside it. */
    private void drawSide(Canvas canvas, Drawable icon, String text, float left, float width, boolean onKnob) {
        float height = getHeight();
        float iconSize = height * 0.5f;
        float textWidth = text != null ? textPaint.measureText(text) : 0f;
        float gap = text != null && icon != null ? iconSize * 0.3f : 0f;
        // The icon, gap and text are centred as one block. For example, with a side width of 100,
        // icon 20, gap 6 and text 40, start is left plus 17.
        float start = left + (width - (icon != null ? iconSize : 0f) - gap - textWidth) / 2f;
        if (icon != null) {
            int top = (int) ((height - iconSize) / 2f);
            icon.setBounds((int) start, top, (int) (start + iconSize), (int) (top + iconSize));
            icon.draw(canvas);
            start += iconSize + gap;
        }
        if (text != null) {
            textPaint.setColor(onKnob ? Color.BLACK : Color.WHITE);
            // ascent is negative, so subtracting half of descent plus ascent sets the baseline
            // that centres the glyphs vertically.
            canvas.drawText(text, start + textWidth / 2f, height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        }
    }
}
