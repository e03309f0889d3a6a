package app.functional;

/**
 * The type with only one value: the Unit object.
 */
public final class Unit {

    /**
     * The single shared instance, so identity comparison is enough.
     */
    public static final Unit INSTANCE = new Unit();

    @Override
    public String toString() {
        // Matches the text Kotlin prints for its Unit.
        return "kotlin.Unit";
    }
}
