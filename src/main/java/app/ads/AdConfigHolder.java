package app.ads;

import app.callbacks.AIBackgroundCallbacks;

/**
 * Holds one AIBackgroundCallbacks instance, fixed at construction.
 */
public final class AdConfigHolder {
    public final AIBackgroundCallbacks config;

    public AdConfigHolder(AIBackgroundCallbacks aiBackgroundCallbacks) {
        this.config = aiBackgroundCallbacks;
    }
}
