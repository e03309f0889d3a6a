package app.deferred;

import android.graphics.Bitmap;

import app.ads.AdCompletionListener;
import app.ads.SegmentationState;
import app.editor.BackgroundRemoverFragment;
import app.editor.PreviewFragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.segmentation.SegmentationMask;

import maa.video_background_remover.utils.bitmaputils.BitmapUtils;

/**
 * Deferred steps of the editor pages; owner is the page. Mode 23: the preview page's save, run
 * once the interstitial step ends (closed or unavailable). Mode 18: page 0's automatic removal
 * result, the mask turned into the cut-out shown in the editor.
 */
public class DeferredActionTask implements AdCompletionListener, OnSuccessListener<SegmentationMask> {
    public final int mode;
    public final Object owner;

    public DeferredActionTask(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onAdUnavailable() {
        PreviewFragment.runRemoval((PreviewFragment) owner);
    }

    @Override
    public final void onAdClosed() {
        PreviewFragment.runRemoval((PreviewFragment) owner);
    }

    @Override
    public final void onSuccess(SegmentationMask mask) {
        BackgroundRemoverFragment fragment = (BackgroundRemoverFragment) owner;
        SegmentationState state = fragment.segmentationState;
        // As in SegmentationProcessor: the mask is scaled to the image and its backdrop made
        // transparent.
        Bitmap maskBitmap = Bitmap.createBitmap(BitmapUtils.maskColorsFromByteBuffer(mask.getBuffer(), mask.getWidth(), mask.getHeight()), mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap scaledMask = Bitmap.createScaledBitmap(maskBitmap, state.inputBitmap.getWidth(), state.inputBitmap.getHeight(), true);
        state.outputBitmap = BitmapUtils.makeImageTransparent(state.inputBitmap, scaledMask);
        state.segmenter.close();
        fragment.resultBitmap = state.outputBitmap;
        fragment.editorView.setImageBitmap(state.outputBitmap);
        fragment.progressDialog.dismiss();
    }
}
