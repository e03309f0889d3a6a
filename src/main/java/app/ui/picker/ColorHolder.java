/*
 * Row holder for colour swatches in a PickerAdapter: a tap on the image passes that row's colour
 * string to the chooser's listener, then closes the chooser dialog.
 */
package app.ui.picker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ChooserImageLoader;
import app.dialogs.MediaChooserDialog;
import app.dialogs.MediaChooserListener;

import maa.video_background_remover.R;

public final class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView imageView;
    public final PickerAdapter adapter;

    public ColorHolder(PickerAdapter itemAdapter, View itemView) {
        super(itemView);
        adapter = itemAdapter;
        // Only the image gets the click listener, so taps elsewhere in the row are not handled
        // here.
        imageView = itemView.findViewById(R.id.item);
        this.imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Here listener is the chooser's ChooserImageLoader (a ResultCallback as in mode 0); its
        // listener takes the pick.
        ChooserImageLoader chooser = (ChooserImageLoader) adapter.listener;
        // The item is looked up by the holder's adapter position at click time, not by a position
        // saved when the row was bound.
        String color = (String) adapter.items.get(getAdapterPosition());
        MediaChooserDialog dialog = chooser.host;
        MediaChooserListener listener = chooser.listener;
        listener.onColorPicked(color);
        // The listener is called before the dialog is dismissed.
        dialog.dismiss();
    }
}
