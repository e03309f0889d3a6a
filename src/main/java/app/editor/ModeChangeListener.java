package app.editor;

import app.switcher.OnSwitchListener;
import app.switcher.SwitchSide;

/** app.switcher.OnSwitchListener under this name and method. */
public interface ModeChangeListener extends OnSwitchListener {
    void onModeChanged(EditMode mode, String text);

    @Override
    default void onSwitched(SwitchSide side, String text) {
        onModeChanged(side, text);
    }
}
