/*
 * Renders one segmented frame. The selfie mask becomes a bitmap and is painted into a blank image
 * the size of the camera frame. BitmapUtils combines that image with the camera frame to give a
 * foreground, which is drawn over a chosen background using the overlay's transformation. The
 * foreground is then handed to the overlay as its current processed frame. Record mode, camera
 * facing and background are set by the owner before the graphic is drawn.
 */
package maa.video_background_remover.utils.camerasegmentationutils.segmenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.google.mlkit.vision.segmentation.SegmentationMask;

import java.nio.ByteBuffer;

import maa.video_background_remover.utils.camerasegmentationutils.BitmapUtils;
import maa.video_background_remover.utils.camerasegmentationutils.GraphicOverlay;

/** Draws the segmented camera image over a background bitmap in preview. */
public class SegmentationGraphic extends GraphicOverlay.Graphic {

  private final GraphicOverlay overlay;
  private final ByteBuffer mask;
  private final int maskWidth;
  private final int maskHeight;
  private final Bitmap originalCameraImage;
  private boolean isRecordMode = false;
  /**
   * Must be set before a draw, since drawInCanvas draws or flips it directly.
   */
  private Bitmap backgroundBitmap;
  private boolean isFrontCamera = true;

  public SegmentationGraphic(
      GraphicOverlay overlay, SegmentationMask segmentationMask, Bitmap originalCameraImage) {
    super(overlay);
    this.overlay = overlay;
    mask = segmentationMask.getBuffer();
    maskWidth = segmentationMask.getWidth();
    maskHeight = segmentationMask.getHeight();
    this.originalCameraImage = originalCameraImage;
  }

  @Override
  public void draw(Canvas canvas) {
    drawInCanvas(canvas);
    // The mask buffer is read by position, so rewinding here lets a later draw start again from
    // the first mask byte.
    mask.rewind();
  }

  public void drawInCanvas(Canvas canvas){
    // bg matches the camera image size; the mask copy is drawn into it at identity, unscaled from
    // the top-left corner.
    Bitmap bg = Bitmap.createBitmap(
            originalCameraImage.getWidth(), originalCameraImage.getHeight(),
            Bitmap.Config.ARGB_8888);


    Bitmap maskBitmap = Bitmap.createBitmap(
            BitmapUtils.maskColorsFromByteBuffer(
                    mask, maskWidth, maskHeight),
            maskWidth, maskHeight, Bitmap.Config.ARGB_8888);

    Bitmap scaledBackgroundBitmap = maskBitmap.copy(
            Bitmap.Config.ARGB_8888, true);
    Canvas c = new Canvas(bg);
    Matrix m = new Matrix(); // Identity matrix
    c.drawBitmap(bg, m, null); // Draw the empty bitmap
    c.drawBitmap(scaledBackgroundBitmap, m, null);

    if (scaledBackgroundBitmap != null && !scaledBackgroundBitmap.isRecycled()) {
      scaledBackgroundBitmap.recycle();
    }
    if (!maskBitmap.isRecycled()) {
      maskBitmap.recycle();
    }


    // The flipped copy is drawn and the field is kept, so each draw of this graphic shows the
    // background the same way round.
    Bitmap background;
    // Only the front camera gets the flipped background; the rear camera uses the stored bitmap as
    // is.
    if (!isFrontCamera){
      background = backgroundBitmap;
    } else background = BitmapUtils.flip(backgroundBitmap);


    canvas.drawBitmap(background, getTransformationMatrix(), new Paint());
    Bitmap foreground = BitmapUtils.makeImageTransparent(originalCameraImage, bg);
    canvas.drawBitmap(foreground, getTransformationMatrix(), null);

    // In record mode the foreground is left unrecycled, so the frame passed to the overlay below
    // still holds its pixels.
    if (!isRecordMode){
      if(!foreground.isRecycled()){
        foreground.recycle();
      }
    }
    overlay.setCurrentProcessedFrame(foreground);

  }

  public void setRecordMode(boolean record){
    isRecordMode  =  record;
  }

  public void setBackgroundBitmap (Bitmap bitmap) {
    backgroundBitmap = bitmap;
  }

  public void setFrontCamera(boolean frontCamera) {
    isFrontCamera =  frontCamera;
  }

  public boolean isFrontCamera() {
    return isFrontCamera;
  }

  public boolean isRecordMode() {
    return isRecordMode;
  }
}
