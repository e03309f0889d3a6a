/*
 * Builds and shows a bottom sheet with a row of solid colors, a row of two-color gradients and,
 * when asked, a row of background entries. Each row's PickerAdapter gets a ChooserImageLoader
 * bound to this dialog and the caller's MediaChooserListener. A string passed to its onResult is
 * loaded by Glide into a ThumbnailTarget, which hands the bitmap to onBitmapLoaded and then calls
 * dismiss here. The image label instead calls onFinished and dismisses. show must run before
 * dismiss or isShowing can find a dialog, and each call replaces the previous one.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.d_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.picker.PickerAdapter;

import base.HostActivity;

import helpers.FfmpegCommandHelper;

import media.FfmpegCommandBuilder;

import java.util.ArrayList;

import maa.video_background_remover.R;
import maa.video_background_remover.utils.modules.GradientHolder;

import util.AppContext;

public final class MediaChooserDialog {
    /**
     * Used for the title typeface, for Glide in ChooserImageLoader and for the background adapter;
     * the activity serves the rest.
     */
    public final Context context;
    /**
     * Null until the first show; each show assigns a new dialog, leaving any earlier one
     * unreachable from here.
     */
    public BottomSheetDialog dialog;
    /**
     * Source of the inflater, the dialog window and the layout managers; show checks isFinishing
     * on it.
     */
    public final HostActivity activity;

    public MediaChooserDialog(Context context, HostActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Does nothing before the first show or when the sheet is already hidden, so ThumbnailTarget
     * and the image label can both call it.
     */
    public final void dismiss() {
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * False before the first show.
     */
    public final boolean isShowing() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * showBG adds the background row; onBitmapLoad is shared by every row's loader and by the
     * image label.
     */
    public final void show(MediaChooserListener onBitmapLoad, boolean showBG) {
        Activity activity = this.activity;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        this.dialog = new BottomSheetDialog(activity);
        View inflate = layoutInflater.inflate(R.layout.media_chooser, (ViewGroup) null);
        // Must come before the BottomSheetBehavior lookup below, which takes inflate.getParent();
        // until the view is set as content it has no parent.
        this.dialog.setContentView(inflate);
        // A back press or an outside tap closes the sheet without calling any MediaChooserListener
        // method.
        this.dialog.setCancelable(true);
        // Only used to hide the background section when showBG is false.
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.bgMenu);
        TextView textView = (TextView) inflate.findViewById(R.id.label);
        Context context = this.context;
        textView.setTypeface(d_2.getTitleTypeface(context));
        TextView textView2 = (TextView) inflate.findViewById(R.id.image);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.colorsList);
        RecyclerView recyclerView2 = (RecyclerView) inflate.findViewById(R.id.gradientList);
        // Each RecyclerView needs its own LayoutManager, since one manager can be attached to only
        // one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        // Hex color strings for the first row, kept in insertion order.
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add("#2B2B2B");
        arrayList2.add("#FFFFFF");
        arrayList2.add("#E6E1E0");
        arrayList2.add("#F7E1EB");
        arrayList2.add("#FFE9E3");
        FfmpegCommandHelper.addAll(arrayList2, "#D7F0F6", "#CDE0FB", "#D5CEF7", "#FEB8CF");
        FfmpegCommandHelper.addAll(arrayList2, "#FFE4EB", "#FDF9DE", "#DAF4EB", "#C8F5E8");
        FfmpegCommandHelper.addAll(arrayList2, "#C5EBD2", "#D9F0DD", "#F5D9D1", "#FF7A9F");
        FfmpegCommandHelper.addAll(arrayList2, "#FE6579", "#FFF396", "#FFF873", "#FFE973");
        FfmpegCommandHelper.addAll(arrayList2, "#D69713", "#D082E9", "#EA9EF4", "#FAC1FF");
        FfmpegCommandHelper.addAll(arrayList2, "#F9D2FF", "#C9E9EC", "#89C9F1", "#9EE7FF");
        FfmpegCommandHelper.addAll(arrayList2, "#48D1FF", "#98EFBD", "#6CE0AA", "#7BBDA1");
        FfmpegCommandHelper.addAll(arrayList2, "#3A7A73", "#EAE8EB", "#EBC5D2", "#F0D9E1");
        FfmpegCommandHelper.addAll(arrayList2, "#F2D4D7", "#FFD3DE", "#FDFFD3", "#FDFF6A");
        FfmpegCommandHelper.addAll(arrayList2, "#FFF7B0", "#F6EFBD", "#8DE3E2", "#A3E9ED");
        FfmpegCommandHelper.addAll(arrayList2, "#C1FFF7", "#73C9D6", "#FDBB65", "#EFBD8C");
        FfmpegCommandHelper.addAll(arrayList2, "#FFCB60", "#FFDCAC", "#FFBA94", "#FF9E67");
        FfmpegCommandHelper.addAll(arrayList2, "#F16C3F", "#E2663C", "#F3724D", "#BD5722");
        FfmpegCommandHelper.addAll(arrayList2, "#ED7020", "#FBBE80", "#F64F85", "#EC6EB6");
        FfmpegCommandHelper.addAll(arrayList2, "#CA2B7D", "#DF6BA3", "#CA96FF", "#AE81FB");
        FfmpegCommandHelper.addAll(arrayList2, "#9D619F", "#AD3EC1", "#689BFF", "#6671E1");
        FfmpegCommandHelper.addAll(arrayList2, "#778CE1", "#A0B3FF", "#E8E4D1", "#E9E1BD");
        FfmpegCommandHelper.addAll(arrayList2, "#EAEADD", "#D2E1DE", "#DEE1E7", "#D0CADE");
        FfmpegCommandHelper.addAll(arrayList2, "#DBC7D2", "#AABACD", "#B7C0CF", "#DCDCDC");
        FfmpegCommandHelper.addAll(arrayList2, "#C4C4C4", "#A1A1A1", "#717171", "#9A99AE");
        arrayList2.add("#56547F");
        // Set as the adapter's listener below; any string given to its onResult is loaded by Glide
        // and ends in onBitmapLoad, followed by dismiss.
        ChooserImageLoader chooserImageLoader = new ChooserImageLoader(this, onBitmapLoad);
        // The int argument differs per row: 1 here for colors, 2 for gradients.
        PickerAdapter pickerAdapter = new PickerAdapter(1);
        pickerAdapter.context = activity;
        pickerAdapter.items = arrayList2;
        pickerAdapter.listener = chooserImageLoader;
        recyclerView.setAdapter(pickerAdapter);
        // Each GradientHolder is built from a pair of hex strings.
        ArrayList arrayList3 = new ArrayList();
        arrayList3.add(new GradientHolder("#1ed45b", "#0ac1cc"));
        arrayList3.add(new GradientHolder("#FFE4EA", "#FEB8CF"));
        arrayList3.add(new GradientHolder("#F7E1EB", "#EE7FBF"));
        arrayList3.add(new GradientHolder("#FFE9E3", "#FF9CB9"));
        arrayList3.add(new GradientHolder("#FED2FF", "#FFB994"));
        arrayList3.add(new GradientHolder("#FFE9E3", "#FFB994"));
        arrayList3.add(new GradientHolder("#FFE9E3", "#FFF6B0"));
        arrayList3.add(new GradientHolder("#FEB8CF", "#FFDBAB"));
        arrayList3.add(new GradientHolder("#FFD3DE", "#FDF9DE"));
        arrayList3.add(new GradientHolder("#FFE7CD", "#FCB8A1"));
        arrayList3.add(new GradientHolder("#FED2FF", "#FF9A9E"));
        arrayList3.add(new GradientHolder("#FFD3DE", "#FD9BCB"));
        arrayList3.add(new GradientHolder("#FFE4EA", "#F9D1FF"));
        arrayList3.add(new GradientHolder("#E8DCEA", "#FBCCF0"));
        arrayList3.add(new GradientHolder("#FBD5E1", "#B5E8E8"));
        arrayList3.add(new GradientHolder("#D5F9F4", "#EED392"));
        arrayList3.add(new GradientHolder("#CCDFFB", "#FFDBAB"));
        arrayList3.add(new GradientHolder("#FFE9E3", "#A7CAFD"));
        arrayList3.add(new GradientHolder("#D9F0DD", "#F0D9E1"));
        arrayList3.add(new GradientHolder("#A3E9ED", "#FFB994"));
        arrayList3.add(new GradientHolder("#FAF1D5", "#D39CC3"));
        arrayList3.add(new GradientHolder("#FFE9E3", "#D5CEF7"));
        arrayList3.add(new GradientHolder("#D0C6F4", "#E8B9A8"));
        arrayList3.add(new GradientHolder("#F8F0EC", "#AFE1F7"));
        arrayList3.add(new GradientHolder("#FED2FF", "#2DDBFF"));
        arrayList3.add(new GradientHolder("#D3C3FC", "#A7CAFD"));
        arrayList3.add(new GradientHolder("#F0D9E1", "#C49CFD"));
        arrayList3.add(new GradientHolder("#F7CA69", "#FCA880"));
        arrayList3.add(new GradientHolder("#F18AE5", "#F35E80"));
        arrayList3.add(new GradientHolder("#6CDAD7", "#769DEC"));
        arrayList3.add(new GradientHolder("#64E0DD", "#AF94CB"));
        arrayList3.add(new GradientHolder("#8CD9E7", "#86F3BB"));
        arrayList3.add(new GradientHolder("#F7E790", "#FC81B0"));
        arrayList3.add(new GradientHolder("#FECCEB", "#FD7587"));
        arrayList3.add(new GradientHolder("#78B1FF", "#C49CFD"));
        arrayList3.add(new GradientHolder("#F9C4FE", "#D491E9"));
        arrayList3.add(new GradientHolder("#DAF4EB", "#90C6AF"));
        arrayList3.add(new GradientHolder("#CEF5FF", "#ABD0FC"));
        arrayList3.add(new GradientHolder("#D7EFF6", "#AFE1F7"));
        arrayList3.add(new GradientHolder("#FDF9DE", "#FFDBAB"));
        arrayList3.add(new GradientHolder("#D6D4CE", "#A7A7A7"));
        arrayList3.add(new GradientHolder("#B7C0CF", "#8A88B2"));
        arrayList3.add(new GradientHolder("#DBC7D2", "#8A88B2"));
        arrayList3.add(new GradientHolder("#F7E1EB", "#A0A0A0"));
        arrayList3.add(new GradientHolder("#DCDCDC", "#A56FA7"));
        arrayList3.add(new GradientHolder("#E7E2E1", "#8A88B2"));
        arrayList3.add(new GradientHolder("#DBC7D2", "#AABACD"));
        arrayList3.add(new GradientHolder("#EAE8EB", "#A0A0A0"));
        arrayList3.add(new GradientHolder("#E7E2E1", "#D0CADE"));
        arrayList3.add(new GradientHolder("#F4EEE8", "#CDD7E7"));
        arrayList3.add(new GradientHolder("#EBEFF5", "#CDD7E7"));
        arrayList3.add(new GradientHolder("#DEE1E7", "#EDEAE2"));
        arrayList3.add(new GradientHolder("#EAE8EB", "#D9F0DD"));
        // A separate loader for each row, all bound to this dialog and the same listener.
        ChooserImageLoader chooserImageLoader2 = new ChooserImageLoader(this, onBitmapLoad);
        PickerAdapter pickerAdapter2 = new PickerAdapter(2);
        pickerAdapter2.context = activity;
        pickerAdapter2.items = arrayList3;
        pickerAdapter2.listener = chooserImageLoader2;
        recyclerView2.setAdapter(pickerAdapter2);
        // Through DispatchClickListener mode 1, the image label calls onBitmapLoad.onFinished()
        // and then dismiss, without loading any bitmap.
        textView2.setOnClickListener(new DispatchClickListener(this, onBitmapLoad, 1));
        if (showBG) {
            RecyclerView recyclerView3 = (RecyclerView) inflate.findViewById(R.id.bgRecyclerView);
            LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            recyclerView3.setLayoutManager(linearLayoutManager3);
            ArrayList backgrounds = FfmpegCommandBuilder.getBackgrounds();
            ChooserImageLoader chooserImageLoader3 = new ChooserImageLoader(this, onBitmapLoad);
            // This adapter takes its context, items and loader through its constructor instead of
            // field assignments, and it gets the context field rather than the activity.
            PickerAdapter pickerAdapter3 = new PickerAdapter(context, backgrounds, chooserImageLoader3);
            recyclerView3.setAdapter(pickerAdapter3);
        } else {
            // Gone, so the hidden section also takes no layout space.
            relativeLayout.setVisibility(View.GONE);
        }
        // Peek height is the full screen height, or PEEK_HEIGHT_AUTO without a window manager
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) inflate.getParent());
        // Filled by getRealSize only when a WindowManager is found.
        Point point = new Point();
        // PEEK_HEIGHT_AUTO lets the behavior pick its default peek height.
        int peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO;
        // Taken from the application context, not this.context; getSystemService can return null,
        // which keeps the auto value.
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // getRealSize gives the full display size in pixels, system bars included; on a 1080
            // by 2400 display point.y is 2400, so the peek height becomes 2400.
            windowManager.getDefaultDisplay().getRealSize(point);
            peekHeight = point.y;
        }
        // Applied before show, so the first display already uses this peek height.
        behavior.setPeekHeight(peekHeight);
        // The dialog was created above, so isShowing is false here and only a finishing activity
        // prevents the show.
        if (!activity.isFinishing() && !isShowing()) {
            this.dialog.show();
            return;
        }
    }
}
