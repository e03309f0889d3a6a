package adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ads.ResultCallback;
import app.ui.picker.PickerAdapter;

/**
 * app.ui.picker.PickerAdapter's list of background pictures (mode 0) under the name some screens
 * build: each call hands on to it. A tapped row's path reaches the listener's onResult.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final PickerAdapter adapter;

    public FilterAdapter(Context context, ArrayList items, ResultCallback listener) {
        this.adapter = new PickerAdapter(context, items, listener);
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
