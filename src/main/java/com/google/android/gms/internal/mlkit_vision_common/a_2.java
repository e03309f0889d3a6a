package com.google.android.gms.internal.mlkit_vision_common;

/** Small string and arithmetic helpers that the code calls under short names. */
public final class a_2 {

    /** Linear interpolation: (a - b) * t + c. */
    public static float f(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** s1 + i1 + s2 + i2, e.g. "type = 1, code = 2". */
    public static String j(int i1, int i2, String s1, String s2) {
        return s1 + i1 + s2 + i2;
    }

    /** text + suffix, built in a StringBuilder of the given capacity. */
    public static String k(int capacity, String text, String suffix) {
        return new StringBuilder(capacity).append(text).append(suffix).toString();
    }

    /** Appends the number and then the text to the builder and returns the whole string. */
    public static String q(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }
}
