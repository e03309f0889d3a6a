/*
 * Hosts the background-removal editor page. onCreateView inflates the shared editor layout and
 * builds an EditorView. It wires the tool buttons to ControlClickListener and the sliders to
 * EditorSeekListener, then has Glide decode the image at the "path" argument into an ImageTarget.
 * Those listeners read and write this fragment's public view and state fields directly, so the
 * fields are the state the three classes share. runRemoval shows the loading dialog and hands a
 * task to TaskBuilder, and showAutoFallback moves the host to its second page and shows the
 * auto_not_working message.
 */
package app.editor;

import android.content.Context;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.ads.SegmentationState;
import app.callbacks.CallbackAdapter;
import app.callbacks.ImageTarget;
import app.callbacks.TaskResultCallback;
import app.dialogs.LoadingDialog;
import app.processing.ProcessingDefaults;
import app.tasks.TaskBuilder;
import app.util.AppContext;
import app.util.ToastHelper;
import app.widgets.EditorView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.d_2;
import app.util.Utils;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.Preconditions;
import app.dialogs.SheetHolder;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.activities.BackgroundRemoverActivity;

import fragments.TabSwitcher;

/**  Main fragment on the page of editing the background  **/
public class BackgroundRemoverFragment extends Fragment {

    /**  Hosting activity  **/
    public ActivityHost host;

    /**
     * Ad helper created in onCreateView; the save button calls its loadInterstitial with a
     * BottomSheetHolder built on this fragment.
     */
    public AdManager taskRunner;

    public ImageView saveButton;

    public RelativeLayout mainLayout;

    /**  Workspace the image is drawn and edited on  **/
    public EditorView editorView;

    public ProgressBar waveProgress;

    /**
     * Offset and threshold rows: touch mode shows the offset row and sets the threshold row to
     * GONE, magic mode does the reverse, and zoom leaves both as they are.
     */
    public LinearLayout offsetLayout, thresholdLayout;

    /**  Tool buttons  **/
    public ImageView magicButton;
    public ImageView touchButton;
    public ImageView zoomButton;
    public ImageView transparentButton;

    /**  Seekbars  **/
    public SeekBar offsetFineSeek;
    public SeekBar offsetSeek;
    public SeekBar thresholdSeek;
    public SeekBar radiusSeek;

    /**  Layout  **/
    public View rootView;

    /**
     * Created in onCreateView only when getActivity() is non-null, so it is null before then;
     * runRemoval and onDestroy both read it.
     */
    public LoadingDialog progressDialog;

    /**  Path of the image to edit  **/
    public String imagePath;
    public Bitmap originalBitmap;
    public Bitmap resultBitmap;
    public SegmentationState segmentationState;

    /**
     * Shows the dialog first, then runs a CallbackAdapter as the task on ProcessingDefaults' work
     * executor, with the result sent through TaskResultCallback on the callback executor.
     * progressDialog must already exist, so this is only valid after onCreateView ran with an
     * attached activity.
     */
    public static void runRemoval(BackgroundRemoverFragment backgroundRemoverFragment) {
        backgroundRemoverFragment.progressDialog.show(AppContext.getString(R.string.removingBg), AppContext.getString(R.string.loading));
        CallbackAdapter editorControllerImageTarget = new CallbackAdapter(backgroundRemoverFragment, 10);
        TaskBuilder taskBuilder = new TaskBuilder();
        taskBuilder.task = editorControllerImageTarget;
        taskBuilder.workExecutor = ProcessingDefaults.workExecutor();
        taskBuilder.callbackExecutor = ProcessingDefaults.callbackExecutor();
        taskBuilder.execute(new TaskResultCallback(backgroundRemoverFragment, 2));
    }


    /**
     * The host is a BackgroundRemoverActivity or a TabSwitcher.Listener (BackgroundRemover), which
     * moves itself. It switches to page 1 only when both the bottom bar and the pager exist; the
     * toast is shown either way.
     */
    public final void showAutoFallback() {
        if (this.host instanceof TabSwitcher.Listener) {
            ((TabSwitcher.Listener) this.host).showSecondTab();
        } else {
            // Any host that is not a TabSwitcher.Listener is cast to BackgroundRemoverActivity, so
            // a host of another type throws ClassCastException here.
            BackgroundRemoverActivity activity = (BackgroundRemoverActivity) this.host;
            if (activity.bottomBar != null) {
                ViewPager viewPager = activity.viewPager;
                if (viewPager != null) {
                    // Passing false jumps to page 1 without a smooth-scroll animation, and the
                    // bottom bar is set to the same index so the two stay in step.
                    viewPager.setCurrentItem(1, false);
                    activity.bottomBar.setItemActiveIndex(1);
                }
            }
        }
        ToastHelper.show(AppContext.getString(R.string.auto_not_working), Toast.LENGTH_LONG);
    }


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an ActivityHost leaves host null; the ClassCastException is
        // caught, so the attach goes on with only the toast shown.
        try {
            this.host = (ActivityHost) context;
        } catch (ClassCastException e) {
            ToastHelper.show(AppContext.getString(R.string.auto_not_working), Toast.LENGTH_LONG);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            /** Attach fragment layout for editing background */
        this.rootView = layoutInflater.inflate(R.layout.fragment_common_background_remover, viewGroup, false);

        this.mainLayout = this.rootView.findViewById( R.id.main_rel);
        // Built in code from the activity rather than inflated from the layout.
        this.editorView = new EditorView(this.getActivity());
            waveProgress = this.rootView.findViewById(R.id.waveAnimation);
            // A black MULTIPLY filter tints the indeterminate progress animation black.
            this.waveProgress.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            transparentButton = this.rootView.findViewById(R.id.bg_transparent);

            magicButton = this.rootView.findViewById(R.id.magic);
            touchButton = this.rootView.findViewById(R.id.touch);
            zoomButton = this.rootView.findViewById(R.id.zoom);
            // Magic and zoom start gray; touch is left untinted because it becomes the active tool
            // below.
            Utils.setImageTint(this.magicButton, Color.GRAY);
            Utils.setImageTint(this.zoomButton, Color.GRAY);
            offsetLayout = this.rootView.findViewById( R.id.lay_offset_seek);
            radiusSeek = this.rootView.findViewById( R.id.radius_seekbar);
            offsetSeek = this.rootView.findViewById( R.id.offset_seekbar);
            thresholdLayout = this.rootView.findViewById( R.id.lay_threshold_seek);

            thresholdSeek = this.rootView.findViewById( R.id.threshold_seekbar);
            offsetFineSeek = this.rootView.findViewById( R.id.offset_seekbar1);
            this.editorView.setAnimationView(this.waveProgress);
            // Undo and redo start disabled at 0.3 alpha, the same enabled/alpha pairing
            // ViewStateRunnable applies to ImageViews.
            ImageView img = (ImageView)rootView.findViewById(R.id.undo);
            img.setEnabled(false);
            img.setAlpha(0.3f);
            img.setOnClickListener(new ControlClickListener(this, 4));//call  for photo editor undo button
            ImageView img1 = (ImageView)rootView.findViewById(R.id.redo);
            img1.setEnabled(false);
            img1.setAlpha(0.3f);
            img1.setOnClickListener(new ControlClickListener(this, 5));//call  for photo editor redo button

            // SheetHolder receives redo first and undo second, so keep that order if this call
            // changes.
            editorView.setUndoRedoListener(new SheetHolder(this, img1, img, 10));
            TextView txt = rootView.findViewById(R.id.title);
            if(getActivity()!=null){
                // The dialog is given both the application context and the activity.
                progressDialog = new LoadingDialog(this.getActivity().getApplicationContext(),this.getActivity());
                Typeface typeface = d_2.getTitleTypeface(getActivity());// font style for the title
                txt.setTypeface(typeface);

            }
    taskRunner = new AdManager(getActivity());

            saveButton = ((ImageView) rootView.findViewById(R.id.save));

        saveButton.setOnClickListener(new ControlClickListener(this, 3));

        // imagePath is null when there are no arguments or no "path" key, and it is passed to
        // Glide as it is.
        this.imagePath =  this.getArguments() != null?this.getArguments().getString("path"): null;
        // Glide.with(activity) ties the request to the activity's lifecycle, and the decoded
        // Bitmap goes to an ImageTarget built on this fragment, not straight into a view.
        if (this.getActivity() != null && this.isAdded()) {
            FragmentActivity activity = this.getActivity();
            // Cannot fail here because the if above already checked the activity for null.
            Preconditions.checkNotNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            RequestBuilder<Bitmap> loadRequest = Glide.with(activity).asBitmap().load(imagePath);
            loadRequest.into(new ImageTarget(this, 2));
        }

            this.magicButton.setActivated(false);//magic button
            this.magicButton.setOnClickListener((View.OnClickListener )new ControlClickListener(this, 0));

            this.touchButton.setActivated(false);//touch button, activated by the click below
            this.touchButton.setOnClickListener((View.OnClickListener)new ControlClickListener(this, 1));

            // The touch button was just set inactive, so this click passes ControlClickListener's
            // isActivated guard and runs the full touch setup: offset row shown, radius and offset
            // sliders enabled, EditorView MODE 1.
            this.touchButton.performClick();//start in manual touch mode
            this.zoomButton.setActivated(false);//zoom and drag button
            this.zoomButton.setOnClickListener((View.OnClickListener)new ControlClickListener(this, 2));

            // Mode 0 turns progress into offset as progress - 300, mode 1 sets radius to progress
            // + 10, and mode 2 sets threshold to progress + 10 when the slider is released.
            EditorSeekListener editorControllerSeekBar = new EditorSeekListener(this, 0);
            /** Both offset sliders share one listener */
        this.offsetFineSeek.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)editorControllerSeekBar);
            this.offsetSeek.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)editorControllerSeekBar);
            this.radiusSeek.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new EditorSeekListener(this, 1));
            this.thresholdSeek.setOnSeekBarChangeListener((SeekBar.OnSeekBarChangeListener)new EditorSeekListener(this, 2));
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
                // Dismissed here so the dialog is not left showing after the fragment is
                // destroyed.
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

}
