package picker;

/** Where an EasyPicker result came from: app.picker.ImagePicker's gallery or document picker. */
public enum PickSource {
    GALLERY,
    DOCUMENTS
}
