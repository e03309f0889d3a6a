package app.switcher;

/** The two sides of a StickySwitch; also known as stickyswitch.Direction and app.editor.EditMode. */
public enum SwitchSide implements stickyswitch.Direction, app.editor.EditMode {
    LEFT,
    RIGHT
}
