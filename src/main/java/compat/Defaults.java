package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.compat.Drawables;

/** app.compat.Drawables under the names some screens use (Api.getDrawable), and a plain lock object. */
public class Defaults {

    public static final Object LOCK = new Object();

    public static class Api {

        public static Drawable getDrawable(Context context, int id) {
            return Drawables.getDrawable(context, id);
        }
    }
}
