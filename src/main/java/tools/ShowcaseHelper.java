package tools;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.e_2;

/** The first-run hint (e_2.l) under the name some screens use; next runs once it is dismissed. */
public class ShowcaseHelper {

    public static void show(FragmentActivity activity, View target, String title, String content, String id, Runnable next) {
        e_2.l(activity, target, title, content, id, next);
    }
}
