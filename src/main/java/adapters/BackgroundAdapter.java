package adapters;

import android.content.Context;

import java.util.ArrayList;

import app.ads.ResultCallback;

/** FilterAdapter (app.ui.picker.PickerAdapter's image list) under the name the gallery uses. */
public class BackgroundAdapter extends FilterAdapter {

    public BackgroundAdapter(Context context, ArrayList items, ResultCallback listener) {
        super(context, items, listener);
    }
}
