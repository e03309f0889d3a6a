package strings;

/** Small string and arithmetic helpers. */
public final class StringHelpers {

    /** Linear interpolation: (a - b) * t + c. */
    public static float lerp(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** s1 + i1 + s2 + i2, e.g. "type = 1, code = 2". */
    public static String join(int i1, int i2, String s1, String s2) {
        return s1 + i1 + s2 + i2;
    }

    /** text + suffix, built in a StringBuilder of the given capacity. */
    public static String concat(int capacity, String text, String suffix) {
        return new StringBuilder(capacity).append(text).append(suffix).toString();
    }

    /** Appends the number and then the text to the builder and returns the whole string. */
    public static String append(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }
}
