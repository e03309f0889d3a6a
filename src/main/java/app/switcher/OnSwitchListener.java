package app.switcher;

/** Told when the user moves a StickySwitch to a side; text is that side's label. */
public interface OnSwitchListener {
    void onSwitched(SwitchSide side, String text);
}
