/*
 * Receives a picked file with its Uri, path and the code MediaPicker passes as actionType.
 */
package app.ads;

import android.net.Uri;

import java.io.File;

public interface FilePickedListener {
    void onFilePicked(File file, Uri uri, String filePath, int actionType);
}
