package strings;

import java.util.Collections;
import java.util.List;

/**
 * Small string and list helpers shared by the FFmpeg command code and others.
 */
public class FfmpegCommandHelper {

    // Joins three parts, e.g. a quote, a path and a quote.
    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    // The text followed by the number, e.g. "type=" and 3 give "type=3".
    public static String concatInt(int value, String text) {
        return text + value;
    }

    public static void addAll(List list, Object... items) {
        Collections.addAll(list, items);
    }
}
