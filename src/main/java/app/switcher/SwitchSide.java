package app.switcher;

/** The two sides of a StickySwitch; also known as stickyswitch.Direction, StickySwitch.Direction and app.editor.EditMode. */
public enum SwitchSide implements stickyswitch.Direction, maa.video_background_remover.ui.views.StickySwitch.Direction, app.editor.EditMode {
    LEFT,
    RIGHT
}
