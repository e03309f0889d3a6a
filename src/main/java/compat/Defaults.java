package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.compat.Drawables;

/** app.compat.Drawables under the names some screens use (Api.getDrawable). */
public class Defaults {

    public static class Api {

        public static Drawable getDrawable(Context context, int id) {
            return Drawables.getDrawable(context, id);
        }
    }
}
