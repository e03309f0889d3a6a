package adapters;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.ui.picker.ArgsStateAdapter;

/** app.ui.picker.ArgsStateAdapter (the editor's two pages) under the name some screens use. */
public class IntroAdapter extends ArgsStateAdapter {

    public IntroAdapter(FragmentManager fragmentManager, Bundle args) {
        super(fragmentManager, args);
    }
}
