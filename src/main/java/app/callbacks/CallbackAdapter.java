/*
 * Serves four callback roles, and the interface method the caller invokes picks the role. Each
 * method casts target to a different type, so target must match the method used, or the cast
 * throws ClassCastException. onSubscribe hands a processing result to a fragment's UI thread, and
 * onViewReady lays out the video gallery's temporary image and starts processing. onItemSelected
 * switches the remover's pager pages, and onFailure cleans up after a failed segmentation task.
 */
package app.callbacks;

import android.view.View;
import android.widget.RelativeLayout;

import app.editor.BackgroundRemoverFragment;
import app.editor.PreviewFragment;
import app.host.ActivityHost;
import app.processing.VideoProcessingListener;
import app.processing.VideoProcessingResult;
import app.util.ViewCallback;
import app.work.DeferredActionTask;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.mlkit.vision.segmentation.Segmenter;

import maa.video_background_remover.ui.activities.BackgroundRemoverActivity;
import maa.video_background_remover.ui.activities.VideoGalleryActivity;

public final class CallbackAdapter implements ActivityHost, ViewCallback, VideoProcessingListener, OnFailureListener {

    /**
     * Read only by onSubscribe: 10 routes to the background-remover fragment and any other value
     * to the preview fragment.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSubscribe(VideoProcessingResult resultUri) {
        switch (kind) {
            case 10:
                // Work is posted only while the fragment has an activity; when getActivity returns
                // null, this method neither completes nor fails the result. The ActionRunnable
                // kind is 9 here and 10 in the other branch.
                androidx.fragment.app.Fragment activity = (BackgroundRemoverFragment) this.target;
                try {
                    if (activity.getActivity() != null) {
                        activity.getActivity().runOnUiThread(new ActionRunnable(activity, resultUri, 9));
                    }
                } catch (Exception e) {
                    // An exception thrown while posting is reported to the result instead of
                    // escaping to the caller.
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
    public final void onViewReady(View view) {
        VideoFlowCallback callback = (VideoFlowCallback) this.target;
        // The params copy the ready view's current width and height and center the image in its
        // parent.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        VideoGalleryActivity activity = callback.activity;
        activity.tempImageView.setLayoutParams(rlp);
        activity.tempImageView.setImageBitmap(activity.frameBitmap);
        // INVISIBLE keeps the image in the layout while hidden; processing starts before the
        // progress dialog closes and the main layout is shown.
        activity.tempImageView.setVisibility(View.INVISIBLE);
        activity.processVideo();
        activity.progressDialog.dismiss();
        activity.motherLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean onItemSelected(int menuItemId) {
        BackgroundRemoverActivity activity = (BackgroundRemoverActivity) this.target;
        // Menu id 0 shows page 0 and id 1 shows page 1, both without scroll animation; any other
        // id leaves the pager as it is, and every branch returns false.
        if (menuItemId == 0) {
            activity.viewPager.setCurrentItem(0, false);
            return false;
        } else if (menuItemId != 1) {
            return false;
        }
        activity.viewPager.setCurrentItem(1, false);
        return false;
    }

    @Override
    public final void onFailure(Exception e) {
        DeferredActionTask task = (DeferredActionTask) this.target;
        // The task's owner is cast to BackgroundRemoverFragment, so this handler works only for
        // tasks owned by that fragment.
        BackgroundRemoverFragment fragment = (BackgroundRemoverFragment) task.owner;
        fragment.progressDialog.dismiss();
        Segmenter segmenter = fragment.segmentationState.segmenter;
        // The segmenter may never have been created, hence the null check; it is closed before the
        // fallback UI is shown.
        if (segmenter != null) {
            segmenter.close();
        }
        fragment.showAutoFallback();
    }
}
