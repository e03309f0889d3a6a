/*
 * Event value with one flag that tells whether recording has stopped. The flag is set only in the
 * constructor and has no setter.
 */
package maa.video_background_remover.utils.modules;

public class OnReceiverEvent {
    private boolean isRecordStopped;

    public OnReceiverEvent(boolean isRecordStopped){
        this.isRecordStopped = isRecordStopped;
    }

    public boolean isRecordStopped() {
        return isRecordStopped;
    }
}
