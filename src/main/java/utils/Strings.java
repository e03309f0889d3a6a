package utils;

import app.util.AppContext;

/** AppContext.getString under the name some screens use. */
public class Strings {

    public static String get(int resId) {
        return AppContext.getString(resId);
    }
}
