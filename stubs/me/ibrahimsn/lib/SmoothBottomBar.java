// Stand-in for SmoothBottomBar (me.ibrahimsn.lib): a row of items, here the bar's child views
// (one TextView each, from the layout). A tap makes the item active and tells the listener its
// index; the active item is drawn in full, the others dimmed.
package me.ibrahimsn.lib;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

public class SmoothBottomBar extends LinearLayout {
    private OnItemSelectedListener listener;
    private int activeIndex;

    public SmoothBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> {
                setItemActiveIndex(index);
                if (listener != null) {
                    listener.onItemSelected(index);
                }
            });
        }
        setItemActiveIndex(activeIndex);
    }

    public void setItemFontFamily(int fontRes) {
        Typeface typeface = ResourcesCompat.getFont(getContext(), fontRes);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTypeface(typeface);
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemActiveIndex(int index) {
        activeIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            item.setSelected(i == index);
            item.setAlpha(i == index ? 1f : 0.5f);
        }
    }
}
