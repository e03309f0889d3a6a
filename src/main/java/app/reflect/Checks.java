package app.reflect;

/** Null and sameness checks that fail with a message naming what was null. */
public class Checks {

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean areSame(Object first, Object second) {
        return first == second;
    }

    /** A call's result that must not be null. */
    public static void requireExpression(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** A parameter that must not be null. */
    public static void requireParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void requireValue(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /** A property that is read before it was set. */
    public static void fail(String propertyName) {
        throw new IllegalStateException("property " + propertyName + " has not been initialized");
    }
}
