package tools;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.util.Utils;

/** The first-run hint (showShowcase) under the name some screens use; next runs once it is dismissed. */
public class ShowcaseHelper {

    public static void show(FragmentActivity activity, View target, String title, String content, String id, Runnable next) {
        Utils.showShowcase(activity, target, title, content, id, next);
    }
}
