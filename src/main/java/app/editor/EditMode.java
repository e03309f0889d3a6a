package app.editor;

import app.switcher.SwitchSide;

/** A StickySwitch side under this name (the one enum is app.switcher.SwitchSide). */
public interface EditMode {
    EditMode LEFT = SwitchSide.LEFT;
    EditMode RIGHT = SwitchSide.RIGHT;
}
