/*
 * A RecyclerView adapter whose mode picks one of three kinds of item: mode 0 shows images that
 * Glide loads from path strings, mode 1 shows flat colours parsed from colour strings, and any
 * other mode shows two-colour gradients from GradientHolder items. onCreateViewHolder and
 * onBindViewHolder switch on the same mode, so each holder is bound only to items of its own kind.
 * When tapped, the holders read items and listener back from the adapter. The three-argument
 * constructor fixes mode 0 with a ResultCallback. The mode-only constructor leaves context, items
 * and listener for the caller to assign.
 */
package app.ui.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import activities.HostActivity;

import app.ads.ResultCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import maa.video_background_remover.R;
import maa.video_background_remover.utils.modules.GradientHolder;

public final class PickerAdapter extends RecyclerView.Adapter {

    /**
     * Final, so the holder type chosen at construction never changes for this adapter.
     */
    public final int mode;
    public Context context;
    /**
     * The element type follows mode: String paths, String colours, or GradientHolder.
     */
    public ArrayList items;
    /**
     * A ResultCallback in mode 0; the colour and gradient holders cast it to ChooserImageLoader.
     */
    public Object listener;

    public PickerAdapter(Context context, ArrayList items, ResultCallback listener) {
        mode = 0;
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * context, items and listener stay null here and must be set before the list is shown, because
     * counting, inflating and clicks all read them.
     */
    public PickerAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        switch (mode) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (mode) {
            case 0:
                ImageHolder imageHolder = (ImageHolder) holder;
                RequestManager requestManager = Glide.with(context);
                String path = (String) items.get(position);
                // Glide ties the load to the context's lifecycle and clears any earlier request
                // into the same ImageView, which matters when rows are recycled.
                requestManager.as(Drawable.class).load(path).into(imageHolder.imageView);
                break;
            case 1:
                ColorHolder colorHolder = (ColorHolder) holder;
                // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException otherwise; e.g. "#FF0000" gives opaque red.
                colorHolder.imageView.setImageDrawable(new ColorDrawable(Color.parseColor((String) items.get(position))));
                break;
            default:
                GradientViewHolder gradientHolder = (GradientViewHolder) holder;
                int[] gradientColors = {
                        Color.parseColor(((GradientHolder) items.get(position)).getStartColor()),
                        Color.parseColor(((GradientHolder) items.get(position)).getEndColor())

                };
                // BL_TR puts the start colour at the bottom-left corner and the end colour at the
                // top-right.
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, gradientColors);
                gradientHolder.imageView.setImageDrawable(gradient);
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (mode) {
            case 0:
                return new ImageHolder(this, LayoutInflater.from(context).inflate(R.layout.item, viewGroup, false));
            case 1:
                // Here and in the default case context is cast to HostActivity, so adapters in
                // these modes need that activity as their context; both share the color_item
                // layout.
                return new ColorHolder(this, LayoutInflater.from((HostActivity) context).inflate(R.layout.color_item, viewGroup, false));
            default:
                return new GradientViewHolder(this, LayoutInflater.from((HostActivity) context).inflate(R.layout.color_item, viewGroup, false));
        }
    }
}
