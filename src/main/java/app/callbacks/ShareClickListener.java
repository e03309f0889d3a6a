/*
 * A click handler for ShareActivity. Modes 0 to 3 show an ad through adLoader and hand the
 * follow-up to ShareAdListener or ShareAdListener2 with sub-mode 0 or 1. Any other mode opens
 * srcPath as video in a viewer, after getVideoContentUri turns the file path into a MediaStore
 * content URI.
 */
package app.callbacks;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.util.FileHelper;

import maa.video_background_remover.ui.activities.ShareActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final int mode;
    public final ShareActivity activity;

    public ShareClickListener(ShareActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final ShareActivity self = activity;
        switch (mode) {
            case 0:
                self.adLoader.show(new ShareAdListener(self, 0));
                break;
            case 1:
                self.adLoader.show(new ShareAdListener2(self, 0));
                break;
            case 2:
                self.adLoader.show(new ShareAdListener(self, 1));
                break;
            case 3:
                self.adLoader.show(new ShareAdListener2(self, 1));
                break;
            default:
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                final Context context = self.getApplicationContext();
                // The URI is null when the path is neither indexed nor present on disk; the intent
                // is still started with it.
                final Uri retUri = getVideoContentUri(context, self.srcPath);
                intent.setDataAndType(retUri, "video/*");
                self.startActivity(intent);
                break;
        }
    }

    private Uri getVideoContentUri(Context context, String filePath) {
        // Looks the path up by its DATA column in the external video collection, binding it as a
        // selection argument; try-with-resources closes the cursor on every return.
        try (final Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                cursor.close();
                // For example, a row with _ID 42 yields the external video URI with 42 appended as
                // its last path segment.
                return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
            } else if (FileHelper.exists(filePath)) {
                // A file that exists but is not indexed is registered by inserting a row that
                // holds its path, and insert returns the new row's URI.
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
