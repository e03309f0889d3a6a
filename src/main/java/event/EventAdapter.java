package event;

import app.filter.VideoTranscoder;

/**
 * Int-mode callback around a value. 7 (29 as sheet.BottomSheetHolder): a decoded video frame of
 * the VideoTranscoder (value) is drawn through its renderer.
 */
public class EventAdapter implements Runnable {
    public final Object value;
    public final int kind;

    public EventAdapter(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
            case 29:
                ((VideoTranscoder) value).renderer.drawFrame();
                break;
        }
    }
}
