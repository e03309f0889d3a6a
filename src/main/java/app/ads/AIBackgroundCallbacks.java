package app.ads;

/** What runs once a showcase hint is dismissed (the next hint), as e_2.l and AdConfigHolder take it. */
public interface AIBackgroundCallbacks {
    void invoke();
}
