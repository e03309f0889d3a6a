/*
 * Starts one of two system image choosers and turns the chosen image into a readable local File,
 * reporting the outcome through PickCallbacks. openGallery and openDocumentPicker launch the
 * chooser with their own request code, and the host activity must pass its onActivityResult on to
 * this class. That method filters by request code, then calls toFile, which uses the Uri's own
 * file path when allowed and readable and otherwise copies the content into the cache folder.
 * target is only stored.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks one image from the gallery or the document picker and turns the returned Uri into a
 * local file. With saveToFile (or when the Uri has no readable path) the content is copied
 * into the cache folder named folderName.
 */
public class ImagePicker {
    /**
     * These codes tag the two launches; onActivityResult acts only on results carrying one of
     * them, so the host's other request codes must differ from both.
     */
    public static final int REQUEST_GALLERY = 3401;
    public static final int REQUEST_DOCUMENT = 3402;

    public final Context context;
    public final String folderName;
    public final boolean saveToFile;
    public final PickerTarget target;

    public ImagePicker(Activity activity, String folderName, boolean saveToFile, PickerTarget target) {
        // The application context is kept rather than the activity; it serves for content queries
        // and the cache directory.
        this.context = activity.getApplicationContext();
        this.folderName = folderName;
        this.saveToFile = saveToFile;
        this.target = target;
    }

    public final void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public final void openDocumentPicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_DOCUMENT);
    }

    /**
     * Results of other request codes are left alone.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, PickCallbacks callbacks) {
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_DOCUMENT) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onPickCancelled();
            return;
        }
        // A RESULT_OK with no Intent or no data Uri counts as an error, not a cancellation.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callbacks.onPickError(new IOException("The picker returned no image"));
            return;
        }
        try {
            // An IOException from resolving or copying becomes onPickError, so a failed copy never
            // reaches onPicked.
            callbacks.onPicked(toFile(uri), uri);
        } catch (IOException e) {
            callbacks.onPickError(e);
        }
    }

    private File toFile(Uri uri) throws IOException {
        String path = null;
        // Schemes are compared ignoring case; any scheme other than file or content leaves path
        // null and forces a copy.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = app.util.Utils.getDataColumn(context, uri, null, null);
        }
        // The direct path is used only when no copy was asked for and the file can be read; a
        // content Uri whose data column is missing or unreadable falls through to the copy below.
        if (!saveToFile && path != null && new File(path).canRead()) {
            return new File(path);
        }
        // No readable path (or a copy was asked for): copy the content into the cache folder.
        String name = app.util.Utils.getDisplayName(context, uri);
        if (name == null || name.isEmpty()) {
            // Without a display name the copy is named from the clock; a later pick with the same
            // name overwrites the earlier copy, since FileOutputStream truncates.
            name = "IMG_" + System.currentTimeMillis() + ".jpg";
        }
        File dir = new File(context.getCacheDir(), folderName);
        // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
        // below throws and the error is reported.
        dir.mkdirs();
        File copy = new File(dir, name);
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        // Both streams are resources, so the opened input is closed even when a read or write
        // throws.
        try (InputStream input = in; OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return copy;
    }
}
