/*
 * Row holder for gradient swatches in a PickerAdapter: a tap on the image hands that row's
 * GradientHolder to the chooser's listener, then dismisses the chooser dialog.
 */
package app.ui.picker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ChooserImageLoader;
import app.dialogs.MediaChooserDialog;
import app.dialogs.MediaChooserListener;

import maa.video_background_remover.R;
import maa.video_background_remover.utils.modules.GradientHolder;

public final class GradientViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView imageView;
    public final PickerAdapter adapter;

    public GradientViewHolder(PickerAdapter itemAdapter, View itemView) {
        super(itemView);
        adapter = itemAdapter;
        imageView = itemView.findViewById(R.id.item);
        this.imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The adapter's listener must be a ChooserImageLoader here, or this cast throws
        // ClassCastException.
        ChooserImageLoader chooser = (ChooserImageLoader) adapter.listener;
        // The items must be GradientHolder objects, as they are in the adapter modes that build
        // this holder.
        GradientHolder gradient = (GradientHolder) adapter.items.get(getAdapterPosition());
        MediaChooserDialog dialog = chooser.host;
        MediaChooserListener listener = chooser.listener;
        listener.onGradientPicked(gradient);
        dialog.dismiss();
    }
}
