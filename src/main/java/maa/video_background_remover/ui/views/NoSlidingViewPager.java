/*
 * A ViewPager that ignores touch until setCanSliding(true) is called. While sliding is disabled it
 * neither intercepts nor handles touch events, so swipes do not change pages.
 */
package maa.video_background_remover.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSlidingViewPager extends ViewPager {
    public boolean slidingEnabled = false;

    public NoSlidingViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setCanSliding(boolean canSliding) {
        this.slidingEnabled = canSliding;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The && short-circuits, so the pager's gesture handling is not called at all while
        // disabled.
        return this.slidingEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return this.slidingEnabled && super.onTouchEvent(motionEvent);
    }
}
