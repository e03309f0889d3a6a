package managers;

import helpers.ResultHandler;

/** app.ads.MediaPicker (through ResultHandler) under the name the gallery uses. */
public class MediaPicker extends ResultHandler {
}
