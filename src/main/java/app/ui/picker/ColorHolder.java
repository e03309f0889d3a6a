package app.ui.picker;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ChooserImageLoader;
import app.dialogs.MediaChooserDialog;
import app.dialogs.MediaChooserListener;

import maa.video_background_remover.R;

/**
 * Row for mode 1; a tap passes the color string to the chooser's loader, then closes the dialog.
 */
public final class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView imageView;
    public final PickerAdapter adapter;

    public ColorHolder(PickerAdapter itemAdapter, View itemView) {
        super(itemView);
        adapter = itemAdapter;
        imageView = itemView.findViewById(R.id.item);
        this.imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Here listener must be a MediaChooserListener, not the ResultCallback that mode 0
        // expects.
        MediaChooserListener chooser = (MediaChooserListener) adapter.listener;
        String color = (String) adapter.items.get(getAdapterPosition());
        MediaChooserDialog dialog = chooser.dialog;
        ChooserImageLoader loader = chooser.loader;
        loader.setColor(color);
        dialog.close();
    }
}
