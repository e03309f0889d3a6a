package app.navigation;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The app's view pager (the editor's page switcher).
 */
public class NavigationController extends ViewPager {

    public NavigationController(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** Short name of setCurrentItem(item, smoothScroll). */
    public final void u(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
