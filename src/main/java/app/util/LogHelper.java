package app.util;

/** Logger under the name some callers use. */
public class LogHelper extends Logger {
}
