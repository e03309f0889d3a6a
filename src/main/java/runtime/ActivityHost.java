package runtime;

/** Marker type of BitmapKtx.Companion's second constructor (Kotlin's default-arguments marker); nothing reads it. */
public final class ActivityHost {
    private ActivityHost() {
    }
}
