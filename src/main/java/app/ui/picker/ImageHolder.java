/*
 * Row holder for image paths in a PickerAdapter: it sets a colour filter on the row's loading
 * spinner, and a tap passes the row's path string to the adapter's ResultCallback.
 */
package app.ui.picker;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.ResultCallback;

import maa.video_background_remover.R;

public final class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView imageView;
    public final PickerAdapter adapter;

    public ImageHolder(PickerAdapter itemAdapter, View itemView) {
        super(itemView);
        adapter = itemAdapter;
        imageView = itemView.findViewById(R.id.img);
        ProgressBar progress = itemView.findViewById(R.id.waveAnimation);
        progress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        this.imageView.setOnClickListener(this);
    }


    /**
     * Reads the position from the adapter that bound this holder; the listener must be a
     * ResultCallback, as the mode-0 constructor requires.
     */
    @Override
    public void onClick(View view) {
        ((ResultCallback) adapter.listener).onResult((String) adapter.items.get(getBindingAdapterPosition()));
    }
}
