package app.callbacks;

import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.ClipDescription;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.StaticLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.content.ContentInfo;
import app.editor.BackgroundRemoverFragment;
import app.editor.PreviewFragment;
import app.events.EventAdapter;
import app.host.ActivityHost;
import app.input.CommitContentListener;
import app.media.Player;
import app.media.ReadyCallback;
import app.player.VideoPlayerView;
import app.processing.VideoProcessingListener;
import app.processing.VideoProcessingResult;
import app.sheet.BottomSheetHolder;
import app.util.ViewCallback;
import app.viewcompat.ContentInfoBuilder;
import app.viewcompat.LegacyContentInfoBuilder;
import app.viewcompat.ViewContentHelper;
import app.work.DeferredActionTask;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.animation.AnimatableView;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.internal.StaticLayoutBuilderConfigurer;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.mlkit.vision.segmentation.Segmenter;

import java.lang.reflect.Constructor;

import maa.video_background_remover.ui.activities.BackgroundRemoverActivity;
import maa.video_background_remover.ui.activities.VideoGalleryActivity;

/**
 * One adapter for many listener interfaces. Each method casts target to the type its interface
 * needs, and kind picks the variant where a method has two. A target or kind that does not match
 * the interface fails with ClassCastException only when the callback fires.
 */
public final class CallbackAdapter implements ActivityHost, ViewCallback, CommitContentListener, MaterialShapeDrawable.OnCornerSizeChangeListener, CanvasCompat.CanvasOperation, AnimatableView.Listener, StaticLayoutBuilderConfigurer, ObjectConstructor, VideoProcessingListener, OnFailureListener, ReadyCallback {

    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSubscribe(VideoProcessingResult resultUri) {
        // Kind 10 means target is a BackgroundRemoverFragment and the runnable gets code 9. Any
        // other kind means target is a PreviewFragment and the code is 10.
        switch (kind) {
            case 10:
                androidx.fragment.app.Fragment activity = (BackgroundRemoverFragment) this.target;
                try {
                    // A detached fragment has no activity, so nothing is posted and no error is
                    // reported. An exception thrown while posting goes to resultUri.onError
                    // instead of being rethrown.
                    if (activity.getActivity() != null) {
                        activity.getActivity().runOnUiThread(new ActionRunnable(activity, resultUri, 9));
                    }
                } catch (Exception e) {
                    resultUri.onError(e);
                }
                return;
            default:
                activity = (PreviewFragment) this.target;
                try {
                    if (activity.getActivity() != null) {
                        activity.getActivity().runOnUiThread(new ActionRunnable(activity, resultUri, 10));
                    }
                } catch (Exception e) {
                    resultUri.onError(e);
                }
                return;
        }
    }

    @Override
    public final boolean perform(View view) {
        return BottomSheetDragHandleView.c((BottomSheetDragHandleView) this.target, view);
    }

    @Override
    public final void onViewReady(View view) {
        VideoFlowCallback callback = (VideoFlowCallback) this.target;
        // tempImageView is sized exactly to the ready view and centred in its parent.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // The image is set and the view hidden before processVideo runs. The progress dialog
        // closes and motherLayout appears only after processVideo returns.
        VideoGalleryActivity activity = callback.activity;
        activity.tempImageView.setLayoutParams(rlp);
        activity.tempImageView.setImageBitmap(activity.frameBitmap);
        activity.tempImageView.setVisibility(View.INVISIBLE);
        activity.processVideo();
        activity.progressDialog.dismiss();
        activity.motherLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void configure(StaticLayout.Builder builder) {
        TextInputLayout.b((TextInputLayout) this.target, builder);
    }

    @Override
    public final Object construct() {
        // Kind 8 expects a Constructor as target. Every other kind expects a Class.
        switch (kind) {
            case 8:
                Constructor constructor = (Constructor) this.target;
                return ConstructorConstructor.s(constructor);
            default:
                return ConstructorConstructor.e((Class<?>) this.target);
        }
    }

    @Override
    public final void onReady(Player mediaPlayer) {
        VideoPlayerView player = (VideoPlayerView) this.target;
        // prepared is set before playback starts and before the downstream callback runs, so both
        // already see it as true.
        player.prepared = true;
        if (player.autoStart) {
            mediaPlayer.start();
        }
        // The size comes from the view's own mediaPlayer field, not from the Player passed in.
        player.setVideoSize(player.mediaPlayer.getVideoWidth(), player.mediaPlayer.getVideoHeight());
        ReadyCallback readyCallback = player.readyCallback;
        if (readyCallback != null) {
            readyCallback.onReady(mediaPlayer);
        }
    }

    public final boolean commitContent(EventAdapter cv, int flags, Bundle b) {
        int sdk = Build.VERSION.SDK_INT;
        // Flag 1 asks for a read permission grant on the content URI.
        if (sdk >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfo) cv.value).requestPermission();
            } catch (Exception e) {
                // If the permission request fails, the method returns false and the content never
                // reaches the view.
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            // The extras are copied before the input info is added, so the caller's bundle is left
            // unchanged. A null bundle becomes an empty one.
            b = (b == null) ? new Bundle() : new Bundle(b);
            ContentInfo inputContentInfo = (ContentInfo) cv.value;
            b.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) inputContentInfo.getInputContentInfo());
        }

        ContentInfo inputContentInfo = (ContentInfo) cv.value;
        ClipDescription description = inputContentInfo.getDescription();
        ClipData.Item item = new ClipData.Item(inputContentInfo.getContentUri());
        ClipData data = new ClipData(description, item);
        ContentInfoBuilder builder;
        // API 31 and later use BottomSheetHolder. Older releases fill the legacy builder's fields
        // directly. Both mark the source as 2.
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new BottomSheetHolder(data, 2);
        } else {
            LegacyContentInfoBuilder legacyBuilder = new LegacyContentInfoBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = data;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(inputContentInfo.getLinkUri());
        builder.setExtras(b);

        androidx.appcompat.widget.d0_2 editText = (androidx.appcompat.widget.d0_2) this.target;
        // Returns true only when performReceiveContent returns null.
        return ViewContentHelper.performReceiveContent(editText, builder.build()) == null;
    }

    @Override
    public final boolean onItemSelected(int menuItemId) {
        BackgroundRemoverActivity activity = (BackgroundRemoverActivity) this.target;
        // Item 0 and item 1 jump to their page with no smooth scroll. Every path returns false.
        if (menuItemId == 0) {
            activity.viewPager.setCurrentItem(0, false);
            return false;
        } else if (menuItemId != 1) {
            return false;
        }
        activity.viewPager.setCurrentItem(1, false);
        return false;
    }

    /**
     * Restarts the same AnimatorSet each time it ends, so it keeps looping while this listener
     * stays attached.
     */
    @Override
    public final void onAnimationEnd() {
        ((AnimatorSet) this.target).start();
    }

    @Override
    public final void onCornerSizeChange(float cornerSize) {
        MaterialButton.b((MaterialButton) this.target, cornerSize);
    }

    @Override
    public final void onFailure(Exception e) {
        // The dialog is dismissed and the segmenter closed, if one exists, before the fallback is
        // shown.
        DeferredActionTask task = (DeferredActionTask) this.target;
        BackgroundRemoverFragment fragment = (BackgroundRemoverFragment) task.owner;
        fragment.progressDialog.dismiss();
        Segmenter mask = fragment.resultSink.segmenter;
        if (mask != null) {
            mask.close();
        }
        fragment.showAutoFallback();
    }

    @Override
    public final void run(Canvas canvas) {
        // Kind 4 expects a MaskableFrameLayout as target. Any other kind expects a NavigationView.
        switch (kind) {
            case 4:
                MaskableFrameLayout layout = (MaskableFrameLayout) target;
                MaskableFrameLayout.b(layout, canvas);
                return;
            default:
                NavigationView navigationView = (NavigationView) target;
                NavigationView.a(navigationView, canvas);
                return;
        }
    }

}
