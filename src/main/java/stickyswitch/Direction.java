package stickyswitch;

import app.switcher.SwitchSide;

/** A StickySwitch side under this name (the one enum is app.switcher.SwitchSide). */
public interface Direction {
    Direction LEFT = SwitchSide.LEFT;
    Direction RIGHT = SwitchSide.RIGHT;
}
