/*
 * Adapts a Play Services task's completion callbacks to VisionProcessorBase's static handlers,
 * passing along the processor and overlay captured at construction.
 */
package maa.video_background_remover.utils.camerasegmentationutils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ProcessorResultListener implements OnFailureListener, OnSuccessListener{

    public final int mode;

    public final VisionProcessorBase processor;

    public final GraphicOverlay overlay;

    public ProcessorResultListener(VisionProcessorBase processor, GraphicOverlay overlay, int mode) {
        this.mode = mode;
        this.processor = processor;
        this.overlay = overlay;
    }

    @Override
    public void onFailure(Exception e) {
        // Failures ignore mode and always go to the single failure handler.
        VisionProcessorBase.handleFailure(processor, overlay, e);
    }

    @Override
    public void onSuccess(Object result) {
        // A mode of 1 routes the result to handleSecondarySuccess; every other value, including 0
        // or a negative, falls through to handleDefaultSuccess.
        switch (mode) {
            case 1:
                VisionProcessorBase.handleSecondarySuccess(processor, overlay, result);
                break;
            default:
                VisionProcessorBase.handleDefaultSuccess(processor, overlay, result);
                break;
        }
    }

}
