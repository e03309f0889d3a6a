package app.ui.picker;

import android.os.Bundle;

import androidx.fragment.app.b1_2;
import androidx.fragment.app.f1_2;

public final class ArgsStateAdapter extends f1_2 {
    /**
     * Stored by reference, so later changes to the Bundle show here.
     */
    public final Bundle arguments;

    public ArgsStateAdapter(b1_2 hostFragment, Bundle args) {
        super(hostFragment);
        arguments = args;
    }

}
