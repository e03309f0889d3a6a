package app.functional;

/** Marker that a lazy value has not been made yet. */
public final class UninitializedValue {

    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
