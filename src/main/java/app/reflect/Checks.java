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

    public static void checkNotNull(Object value) {
        requireValue(value);
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        requireExpression(value, expression);
    }

    /** A property that is read before it was set. */
    public static void fail(String propertyName) {
        throw new IllegalStateException("property " + propertyName + " has not been initialized");
    }

    /** Drops the frames of the given class from the top of the stack trace. */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String className) {
        StackTraceElement[] stack = throwable.getStackTrace();
        int first = 0;
        while (first < stack.length && stack[first].getClassName().equals(className)) {
            first++;
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(stack, first, stack.length));
        return throwable;
    }
}
