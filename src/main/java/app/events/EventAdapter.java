package app.events;

/** event.EventAdapter under the package the camera recorder and CallbackAdapter name. */
public class EventAdapter extends event.EventAdapter {
    public EventAdapter(Object value, int kind) {
        super(value, kind);
    }
}
