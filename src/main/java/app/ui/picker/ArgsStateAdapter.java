/*
 * A pager adapter with two pages, each a new fragment that receives the Bundle passed in at
 * construction.
 */
package app.ui.picker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.editor.BackgroundRemoverFragment;
import app.editor.PreviewFragment;

public class ArgsStateAdapter extends FragmentStatePagerAdapter {
    public final Bundle arguments;

    public ArgsStateAdapter(FragmentManager fragmentManager, Bundle args) {
        super(fragmentManager);
        arguments = args;
    }

    /** Page 0 removes the background automatically, page 1 is for erasing by hand; both get the arguments. */
    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 yields a PreviewFragment, so getCount alone keeps the pager
        // to two pages.
        Fragment page = position == 0 ? new BackgroundRemoverFragment() : new PreviewFragment();
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        // A fixed count that has to match the cases getItem tells apart.
        return 2;
    }

}
