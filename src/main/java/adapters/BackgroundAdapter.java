package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ads.ResultCallback;
import app.ui.picker.PickerAdapter;

/** app.ui.picker.PickerAdapter's image list under the name the gallery uses: each call hands on to it. */
public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final PickerAdapter adapter;

    public BackgroundAdapter(Context context, ArrayList items, ResultCallback listener) {
        adapter = new PickerAdapter(context, items, listener);
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return adapter.onCreateViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
    }
}
