/*
 * Builds a second editor page on the same fragment_common_background_remover layout as
 * BackgroundRemoverFragment. Its buttons go to PreviewControlClickListener and its sliders to
 * PreviewSeekListener. onCreateView creates the EditorView, the loading dialog and the ad helper,
 * then loads the "path" argument through Glide into an ImageTarget. The listeners act on this
 * fragment's public fields, and runRemoval starts the background task with the loading dialog
 * shown. Unlike BackgroundRemoverFragment it keeps no host reference.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ads.AdManager;
import app.callbacks.CallbackAdapter;
import app.callbacks.ImageTarget;
import app.callbacks.TaskResultCallback;
import app.dialogs.LoadingDialog;
import app.processing.ProcessingDefaults;
import app.tasks.TaskBuilder;
import app.util.AppContext;
import app.widgets.EditorView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.d_2;
import app.util.Utils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.Preconditions;
import app.dialogs.SheetHolder;

import maa.video_background_remover.R;

public class PreviewFragment
extends Fragment {
    /**
     * Ad helper used by the save button through loadInterstitial.
     */
    public AdManager taskRunner;
    public RelativeLayout mainLayout;
    public EditorView editorView;
    public ProgressBar waveProgress;
    public LinearLayout offsetLayout;
    public LinearLayout thresholdLayout;
    public ImageView magicButton;
    public ImageView touchButton;
    public ImageView zoomButton;
    public ImageView transparentButton;
    public SeekBar offsetFineSeek;
    public SeekBar offsetSeek;
    public SeekBar thresholdSeek;
    public SeekBar radiusSeek;
    public View rootView;
    /**
     * Null until onCreateView runs with an attached activity.
     */
    public LoadingDialog progressDialog;
    public String imagePath;
    public Bitmap originalBitmap;

    /**
     * Same pipeline as BackgroundRemoverFragment.runRemoval, but on this fragment. progressDialog
     * must already have been created by onCreateView, or the first line throws
     * NullPointerException.
     */
    public static void runRemoval(PreviewFragment previewFragment) {
        previewFragment.progressDialog.show(AppContext.getString(R.string.removingBg), AppContext.getString(R.string.loading));
        CallbackAdapter editorControllerImageTarget = new CallbackAdapter(previewFragment, 11);
        TaskBuilder taskBuilder = new TaskBuilder();
        taskBuilder.task = editorControllerImageTarget;
        taskBuilder.workExecutor = ProcessingDefaults.workExecutor();
        taskBuilder.callbackExecutor = ProcessingDefaults.callbackExecutor();
        taskBuilder.execute(new TaskResultCallback(previewFragment, 3));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_common_background_remover, viewGroup, false);
        this.mainLayout = (RelativeLayout)this.rootView.findViewById(R.id.main_rel);
        // Created in code from the activity, not taken from the layout.
        this.editorView = new EditorView(this.getActivity());
        this.waveProgress = (ProgressBar)this.rootView.findViewById(R.id.waveAnimation);
        // A black MULTIPLY filter darkens the indeterminate progress drawable.
        this.waveProgress.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        this.transparentButton = (ImageView)this.rootView.findViewById(R.id.bg_transparent);
        this.magicButton = (ImageView)this.rootView.findViewById(R.id.magic);
        this.touchButton = (ImageView)this.rootView.findViewById(R.id.touch);
        this.zoomButton = (ImageView)this.rootView.findViewById(R.id.zoom);
        Utils.setImageTint(this.magicButton, Color.GRAY);
        Utils.setImageTint(this.zoomButton, Color.GRAY);
        this.offsetLayout = (LinearLayout)this.rootView.findViewById(R.id.lay_offset_seek);
        this.radiusSeek = (SeekBar)this.rootView.findViewById(R.id.radius_seekbar);
        this.offsetSeek = (SeekBar)this.rootView.findViewById(R.id.offset_seekbar);
        this.thresholdLayout = (LinearLayout)this.rootView.findViewById(R.id.lay_threshold_seek);
        this.thresholdSeek = (SeekBar)this.rootView.findViewById(R.id.threshold_seekbar);
        this.offsetFineSeek = (SeekBar)this.rootView.findViewById(R.id.offset_seekbar1);
        this.editorView.setAnimationView(this.waveProgress);
        // Undo and redo begin disabled at 0.3 alpha, the same look ViewStateRunnable gives a
        // disabled ImageView.
        ImageView img = (ImageView)rootView.findViewById(R.id.undo);
        img.setEnabled(false);
        img.setAlpha(0.3f);
        img.setOnClickListener(new PreviewControlClickListener(this, 4));//call  for photo editor undo button
        ImageView img1 = (ImageView)rootView.findViewById(R.id.redo);
        img1.setEnabled(false);
        img1.setAlpha(0.3f);
        img1.setOnClickListener(new PreviewControlClickListener(this, 5));//call  for photo editor redo button

        // SheetHolder gets redo before undo, the same order as in BackgroundRemoverFragment.
        editorView.setUndoRedoListener(new SheetHolder(this, img1, img, 11));
        TextView txt = rootView.findViewById(R.id.title);
        if(getActivity()!=null){
            progressDialog = new LoadingDialog(this.getActivity().getApplicationContext(),this.getActivity());
            Typeface typeface = d_2.getTitleTypeface(getActivity());// font style for the title
            txt.setTypeface(typeface);

        }
        taskRunner = new AdManager(getActivity());

        // Kept as a local, since this class has no saveButton field.
        ImageView saveButton= ((ImageView) rootView.findViewById(R.id.save));

        saveButton.setOnClickListener(new PreviewControlClickListener(this, 3));

        // Null when there are no arguments; Glide receives whatever this holds.
        this.imagePath =  this.getArguments() != null?this.getArguments().getString("path"): null;
        if (this.getActivity() != null && this.isAdded()) {
            FragmentActivity activity = this.getActivity();
            // Always passes because of the surrounding null check.
            Preconditions.checkNotNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            RequestBuilder<Bitmap> loadRequest = Glide.with(activity).asBitmap().load(imagePath);
            // The decoded Bitmap is delivered to an ImageTarget built on this fragment.
            loadRequest.into(new ImageTarget(this, 3));
        }

        this.magicButton.setActivated(false);//magic button
        this.magicButton.setOnClickListener((View.OnClickListener )new PreviewControlClickListener(this, 0));

        // Marked activated before the click below; PreviewControlClickListener mode 1 runs its
        // touch setup only while the button is not activated.
        this.touchButton.setActivated(true);//touch button
        this.touchButton.setOnClickListener((View.OnClickListener)new PreviewControlClickListener(this, 1));

        this.touchButton.performClick();//start in manual touch mode
        this.zoomButton.setActivated(false);//zoom and drag button
        this.zoomButton.setOnClickListener((View.OnClickListener)new PreviewControlClickListener(this, 2));

        // Both offset sliders share mode 0 (progress - 300) and radius is progress + 10. Threshold
        // is also progress + 10, but here it follows every progress change.
        PreviewSeekListener editorControllerSeekBar = new PreviewSeekListener(this, 0);
        /** Both offset sliders share one listener */
        this.offsetFineSeek.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)editorControllerSeekBar);
        this.offsetSeek.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)editorControllerSeekBar);
        this.radiusSeek.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new PreviewSeekListener(this, 1));
        this.thresholdSeek.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new PreviewSeekListener(this, 2));
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismissed so the dialog is not left showing after the fragment is destroyed.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }
}
