package callbacks;

import maa.video_background_remover.ui.activities.BackgroundRemover;
import me.ibrahimsn.lib.OnItemSelectedListener;

/**
 * BackgroundRemover's bottom bar: item 0 and item 1 jump to their page with no smooth scroll, as
 * CallbackAdapter kind 0 does for BackgroundRemoverActivity. Every path returns false.
 */
public final class TabSelectListener implements OnItemSelectedListener {

    public final BackgroundRemover activity;

    public TabSelectListener(BackgroundRemover activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemSelected(int index) {
        if (index == 0 || index == 1) {
            activity.viewPager.setCurrentItem(index, false);
        }
        return false;
    }
}
