/*
 * Removes the background from a frame with an ML Kit segmenter and sends the result to an encoder.
 * segment keeps the full-size source, runs the segmenter on a small even-sized copy and blocks
 * until the mask arrives. onMaskReady then stretches the mask to the source size, cuts out the
 * background and passes the image through replaceTransparentPixels. It then encodes it at the
 * activity's frameIndex. If segmentation fails, the bitmap cast from the holder is encoded
 * instead.
 */
package app.ads;

import android.graphics.Bitmap;

import app.render.VideoEncoder;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import app.dialogs.SheetHolder;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;

import maa.video_background_remover.ui.activities.MainActivity;
import maa.video_background_remover.utils.bitmaputils.BitmapHelper;
import maa.video_background_remover.utils.bitmaputils.BitmapUtils;
import maa.video_background_remover.utils.modules.ISize;

public final class SegmentationProcessor {
   /**
    * The full-size frame from the last segment call; onMaskReady sizes the mask to it and cuts it
    * out.
    */
   public Bitmap bitmap;
   /**
    * Must be set before segment is called.
    */
   public Segmenter segmenter;

   public final void onMaskReady(SegmentationMask mask, SheetHolder holder) {
      ByteBuffer buffer = mask.getBuffer();
      int width = mask.getWidth();
      int height = mask.getHeight();
      Bitmap maskBitmap = Bitmap.createBitmap(BitmapUtils.maskColorsFromByteBuffer(buffer, width, height), width, height, Bitmap.Config.ARGB_8888);
      // The mask arrives at the small segmentation size and is stretched to the source's size so
      // the two line up pixel for pixel.
      Bitmap scaledMask = Bitmap.createScaledBitmap(maskBitmap, this.bitmap.getWidth(), this.bitmap.getHeight(), true);
      if (!maskBitmap.isRecycled()) {
         maskBitmap.recycle();
      }

      Bitmap result = BitmapUtils.makeImageTransparent(this.bitmap, scaledMask);
      if (!scaledMask.isRecycled()) {
         scaledMask.recycle();
      }

      ((VideoEncoder) holder.n).encodeFrame(BitmapHelper.replaceTransparentPixels(result), ((MainActivity) holder.p).frameIndex);
   }

   public final void segment(Bitmap source, SheetHolder holder) {
      this.bitmap = source;
      int width = source.getWidth();
      int height = source.getHeight();
      // Scale so the shorter side is about 144 px, with even dimensions
      float divisor = (float) Math.min(width, height) / 144.0F;
      // Both ratios reduce to 1/divisor, so the scale is 144 over the shorter side.
      float scale = Math.min((float) width / divisor / (float) width, (float) height / divisor / (float) height);
      int scaledWidth = Math.round((float) width * scale);
      int scaledHeight = Math.round((float) height * scale);
      int evenWidth = scaledWidth;
      if (scaledWidth % 2 != 0) {
         evenWidth = scaledWidth + 1;
      }

      // scaledWidth is reused from here on to hold the even height.
      scaledWidth = scaledHeight;
      if (scaledHeight % 2 != 0) {
         scaledWidth = scaledHeight + 1;
      }

      ISize size = new ISize(evenWidth, scaledWidth, 0);
      Bitmap scaled = Bitmap.createScaledBitmap(source, size.getWidth(), size.getHeight(), true);
      InputImage image = InputImage.fromBitmap(scaled, 0);
      Task task = this.segmenter.process(image);

      try {
         // Tasks.await blocks until the segmenter finishes and throws IllegalStateException on the
         // main thread, so segment must run off the main thread.
         Tasks.await(task);
         this.onMaskReady((SegmentationMask) task.getResult(), holder);
      } catch (ExecutionException | InterruptedException e) {
         ((VideoEncoder) holder.n).encodeFrame((Bitmap) holder.o, ((MainActivity) holder.p).frameIndex);
      } finally {
         // The small copy is recycled on success and on failure; the source is kept.
         if (!scaled.isRecycled()) {
            scaled.recycle();
         }
      }
   }
}
