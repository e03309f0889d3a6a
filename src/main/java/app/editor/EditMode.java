package app.editor;

/** A StickySwitch side under this name (the one enum is app.switcher.SwitchSide). */
public interface EditMode {
}
