/*
 * Runs ML Kit selfie segmentation on camera frames and turns each returned mask into a
 * SegmentationGraphic on the overlay. Background, record mode and camera facing are held here and
 * copied into every new graphic, so changes apply from the next successful frame on.
 */
package maa.video_background_remover.utils.camerasegmentationutils.segmenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.SegmentationMask;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;

import maa.video_background_remover.utils.camerasegmentationutils.GraphicOverlay;
import maa.video_background_remover.utils.camerasegmentationutils.VisionProcessorBase;

/** A processor to run Segmenter. */
public class SegmenterProcessor extends VisionProcessorBase<SegmentationMask> {

  private static final String TAG = "SegmenterProcessor";
  private SegmentationGraphic segmentationGraphic;

  private final Segmenter segmenter;
  private boolean isRecordMode = false;
  private Bitmap backgroundBitmap;
  private boolean isFrontCamera = true;

  /**
   * Delegates with rawSizeMask set to true.
   */
  public SegmenterProcessor(Context context) {
    this(context, true);
  }

  public SegmenterProcessor(Context context, boolean rawSizeMask) {
    super(context);
    SelfieSegmenterOptions.Builder optionsBuilder = new SelfieSegmenterOptions.Builder();
    // Stream mode suits a continuous run of camera frames rather than single still images.
    optionsBuilder.setDetectorMode(SelfieSegmenterOptions.STREAM_MODE);
    SelfieSegmenterOptions options = optionsBuilder.build();
    segmenter = Segmentation.getClient(options);
    Log.d(TAG, "SegmenterProcessor created with option: " + options);

  }

  @Override
  public Task<SegmentationMask> detectInImage(InputImage image) {
    return segmenter.process(image);
  }

  @Override
  public void onSuccess(SegmentationMask mask, GraphicOverlay graphicOverlay) {
    // Each success builds a fresh graphic from this mask and the camera image the base class holds
    // for the frame; the field keeps only the most recent one.
    segmentationGraphic = new SegmentationGraphic(graphicOverlay, mask, getOriginalCameraImage());
    segmentationGraphic.setBackgroundBitmap(backgroundBitmap);
    segmentationGraphic.setRecordMode(isRecordMode);
    segmentationGraphic.setFrontCamera(isFrontCamera);
    graphicOverlay.add(segmentationGraphic);
  }

  @Override
  public void onFailure(Exception e) {
    // Failures are only logged here.
    Log.e(TAG, "Segmentation failed: " + e);
  }

  /**
   * Setters only store the value; a graphic already on the overlay keeps the value it was given.
   */
  @Override
  public void setBackgroundBitmap (Bitmap bitmap) {
    backgroundBitmap = bitmap;
  }

  @Override
  public void setRecordMode(boolean record){
    isRecordMode = record;
  }

  @Override
  public void setFrontCamera(boolean frontCamera) {
    isFrontCamera = frontCamera;
  }
}
