package sheet;

/** event.EventAdapter under the name VideoTranscoder's video-only path uses (mode 29). */
public final class BottomSheetHolder extends event.EventAdapter {
    public BottomSheetHolder(Object target, int mode) {
        super(target, mode);
    }
}
