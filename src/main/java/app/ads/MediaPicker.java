/*
 * Lets an activity pick an image or a video and turns the picked Uri into a local file path for a
 * FilePickedListener. init has to run first, since it stores the activity and builds the
 * UriResolver, LoadingDialog and ImagePicker the other methods use. startPick records the type and
 * opens either ImagePicker or a video chooser. The host forwards the result to onActivityResult,
 * which hands images to ImagePicker and resolves other Uris itself: it tries cloud providers, msf
 * ids, then the document, content and file cases, handing many unresolved cases to
 * UriResolver.resolveFallback. deliverResult is the shared exit that calls the listener and closes
 * the dialog.
 */
package app.ads;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import app.callbacks.ActionCallback;
import app.dialogs.LoadingDialog;
import app.picker.ImagePicker;
import app.picker.PickerTarget;
import app.sheets.BottomSheetHolder;
import app.storage.StorageEnv;
import app.storage.UriResolver;
import app.ui.HostActivity;
import app.util.AppContext;
import app.util.FileHelper;
import maa.video_background_remover.R;

public final class MediaPicker {
    public LoadingDialog loadingDialog;
    /**
     * Built in init; until then onActivityResult does nothing for a non-image result.
     */
    public UriResolver uriResolver;
    public ImagePicker imagePicker;
    public Activity activity;
    /**
     * Sent with the video chooser and reported to the listener as actionType; the requestCode
     * argument of onActivityResult goes only to ImagePicker.
     */
    public int requestCode;
    /**
     * Set in onActivityResult before a Uri is resolved, so deliverResult can report it.
     */
    public Uri selectedUri;
    public FilePickedListener callback;
    /**
     * 1 selects images and any other value video; it has to survive from startPick to
     * onActivityResult, which branches on it.
     */
    public int pickerType;

    /**
     * Common exit, called here and through the resolver's picker. The listener is called before
     * the dialog is dismissed, and callback must already be set by onActivityResult. filePath can
     * be null or empty when no path was found, and it reaches FileHelper.getFile unchanged.
     */
    public final void deliverResult(String filePath) {
        File file = FileHelper.getFile(filePath);
        this.callback.onFilePicked(file, this.selectedUri, filePath, this.requestCode);
        LoadingDialog dialog = this.loadingDialog;
        // loadingDialog is null until init runs.
        if (dialog != null) {
            boolean isShowing = dialog.isShowing();
            if (isShowing) {
                this.loadingDialog.dismiss();
            }
        }
    }

    public final void startPick(int type) {
        this.pickerType = type;
        if (type == 1) {
            ImagePicker picker = this.imagePicker;
            Context context = picker.context;
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            );
            PackageManager packageManager = context.getPackageManager();
            // resolveActivity returns null when no installed app handles a pick from the images
            // collection.
            boolean hasGalleryApp = intent.resolveActivity(packageManager) != null;
            if (hasGalleryApp) {
                try {
                    // Any exception from openGallery falls back to the document picker, the same
                    // route taken when no gallery app exists.
                    this.imagePicker.openGallery(this.activity);
                } catch (Exception e) {
                    this.imagePicker.openDocumentPicker(this.activity);
                }
            } else this.imagePicker.openDocumentPicker(this.activity);
        } else {
            Activity activity = this.activity;
            int requestCode = this.requestCode;
            Intent intent = Environment.getExternalStorageState().equals("mounted") ?
                    new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    ) :
                    new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Video.Media.INTERNAL_CONTENT_URI
                    );
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra("return-data", true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The result comes back to the activity with this.requestCode, and the host has to
            // pass it on to onActivityResult.
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent data, HostActivity activity, FilePickedListener callback) {
        // Stored before branching, so deliverResult calls the current listener whether it is
        // reached here, through the resolver or from the image flow.
        this.callback = callback;
        if (this.pickerType == 1) {
            // Images are resolved entirely by ImagePicker, with this picker passed along inside a
            // BottomSheetHolder.
            this.imagePicker.onActivityResult(
                    requestCode,
                    resultCode,
                    data,
                    activity,
                    new BottomSheetHolder(this, 24)
            );
        } else {
            Uri selectedUri = data.getData();
            // A result without a Uri, or a picker without a resolver, ends with no listener call
            // and the dialog left as it is.
            if (selectedUri != null) {
                UriResolver resolver = this.uriResolver;
                if (resolver != null) {
                    MediaPicker picker = resolver.picker;
                    this.selectedUri = selectedUri;
                    Context context = resolver.context;
                    String documentId = null;
                    try {
                        // getDocumentId throws IllegalArgumentException for a Uri that is not a
                        // document. The exception is swallowed, so documentId stays null and the
                        // msf branch is skipped.
                        documentId = DocumentsContract.getDocumentId(selectedUri);
                    } catch (Exception ignored) {
                    }
                    // The Uri is lowercased and matched against three cloud provider substrings. A
                    // match sets isCloudUri and hands the Uri to resolveFallback without looking
                    // for a local path.
                    if (String.valueOf(selectedUri).toLowerCase().contains("com.microsoft.skydrive.content") || String.valueOf(selectedUri).toLowerCase().contains("content://com.dropbox.") || String.valueOf(selectedUri).toLowerCase().contains("com.google.android.apps")) {
                        resolver.isCloudUri = true;
                        resolver.resolveFallback(selectedUri);
                    } else if (documentId != null && documentId.startsWith("msf")) {
                        String displayName = app.util.Utils.getDisplayName(context, selectedUri);
                        try {
                            File downloadFile = new File(Environment.getExternalStorageDirectory().toString() + "/Download/" + displayName);
                            if (!downloadFile.exists()) {
                                // With allowProcFd the content is reached through a descriptor
                                // path; for example, pid 1234 and fd 87 give /proc/1234/fd/87.
                                // That path is delivered only if it exists and is both readable
                                // and writable.
                                if (resolver.allowProcFd) {
                                    try {
                                        ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(selectedUri, "r");
                                        int fd = descriptor.getFd();
                                        int pid = android.os.Process.myPid();
                                        String procPath = "/proc/" + pid + "/fd/" + fd;
                                        File procFile = new File(procPath);
                                        if (procFile.exists() && procFile.canRead() && procFile.canWrite()) {
                                            picker.deliverResult(procFile.getAbsolutePath());
                                        } else {
                                            // The delivered /proc path needs the descriptor open;
                                            // the fallback does not.
                                            descriptor.close();
                                            resolver.useFallback = true;
                                            resolver.resolveFallback(selectedUri);
                                        }
                                    } catch (Exception ex) {
                                        resolver.useFallback = true;
                                        resolver.resolveFallback(selectedUri);
                                    }
                                } else {
                                    // Without allowProcFd the fallback is used at once.
                                    resolver.useFallback = true;
                                    resolver.resolveFallback(selectedUri);
                                }
                            } else {
                                picker.deliverResult(downloadFile.getAbsolutePath());
                            }
                        } catch (Exception ex) {
                            resolver.useFallback = true;
                            resolver.resolveFallback(selectedUri);
                        }
                    } else {
                        // Each branch below leaves a path or null in filePath; the checks after
                        // the branches decide whether to deliver it or fall back.
                        String filePath;
                        int sdkVersion = Build.VERSION.SDK_INT;
                        if (DocumentsContract.isDocumentUri(context, selectedUri)) {
                            // External storage ids have the form volume:relative path. For
                            // example, primary:Movies/a.mp4 splits into primary and Movies/a.mp4,
                            // giving the external storage directory plus /Movies/a.mp4. A bare
                            // primary id gives the directory with a trailing slash.
                            if ("com.android.externalstorage.documents".equals(selectedUri.getAuthority())) {
                                String docId = DocumentsContract.getDocumentId(selectedUri);
                                String[] parts = docId.split(":");
                                String volumeValue = parts[0];
                                boolean isPrimary = "primary".equalsIgnoreCase(volumeValue);
                                if (isPrimary) {
                                    if (parts.length > 1) {
                                        filePath = Environment.getExternalStorageDirectory() + "/" + parts[1];
                                    } else {
                                        filePath = Environment.getExternalStorageDirectory() + "/";
                                    }
                                } else if (new File("storage/" + docId.replace(":", "/")).exists()) {
                                    filePath = "/storage/" + docId.replace(":", "/");
                                } else {
                                    // Otherwise a set of candidate storage roots is built, and
                                    // each is joined with the relative path.
                                    HashSet storagePaths = new HashSet<>();
                                    String volumePath = StorageEnv.sdCardVolume;
                                    // With a known SD card volume there is one root: the volume
                                    // plus the last segment of the primary storage path when that
                                    // segment is all digits. So /storage/emulated/0 ends in 0 and
                                    // gives volume/0, while a non-numeric last segment gives the
                                    // bare volume.
                                    if (!TextUtils.isEmpty(volumePath)) {
                                        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                                        String separator = File.separator;
                                        String[] segments = rootPath.split(separator);
                                        int lastIndex = segments.length - 1;
                                        String lastSegment = segments[lastIndex];
                                        if (TextUtils.isEmpty(lastSegment) || !TextUtils.isDigitsOnly(lastSegment)) {
                                            lastSegment = "";
                                        }
                                        storagePaths.add(!TextUtils.isEmpty(lastSegment) ? volumePath + separator + lastSegment : volumePath);
                                    } else {
                                        HashSet volumeRoots = new HashSet<>();
                                        if (sdkVersion >= 23) {
                                            // On API 23 and above, roots come from the app's
                                            // external files directories, skipping null entries.
                                            File[] dirs = context.getExternalFilesDirs(null);
                                            for (File dir : dirs) {
                                                if (dir != null) {
                                                    String path = dir.getAbsolutePath();
                                                    int androidIndex = path.indexOf("Android/data");
                                                    // Cut from index 9 up to Android/data. For
                                                    // /storage/1234-5678/Android/data/pkg/files this
                                                    // gives 1234-5678/, and the first segment 1234-5678
                                                    // is kept. A directory under /storage/emulated
                                                    // yields emulated and is skipped. Roots gathered
                                                    // this way are bare volume names with no leading
                                                    // slash.
                                                    String filesPath = path.substring(9, androidIndex);
                                                    int storageIndex = filesPath.indexOf("/storage/");
                                                    String volumePart = filesPath.substring(storageIndex + 1);
                                                    int slashIndex = volumePart.indexOf("/");
                                                    String storageRoot = volumePart.substring(0, slashIndex);
                                                    if (!storageRoot.equals("emulated")) {
                                                        volumeRoots.add(storageRoot);
                                                    }
                                                }
                                            }
                                        } else {
                                            // Below API 23 the root is
                                            // StorageEnv.externalStorageEnv, or, when that is
                                            // empty, every existing directory among
                                            // fallbackStorageDirs.
                                            String storageRoot = StorageEnv.externalStorageEnv;
                                            if (TextUtils.isEmpty(storageRoot)) {
                                                ArrayList fallbackRoots = new ArrayList<>();
                                                for (String baseRoot : StorageEnv.fallbackStorageDirs) {
                                                    File root = new File(baseRoot);
                                                    if (root.exists()) {
                                                        fallbackRoots.add(baseRoot);
                                                    }
                                                }
                                                volumeRoots.addAll(fallbackRoots);
                                            } else {
                                                volumeRoots.add(storageRoot);
                                            }
                                        }
                                        storagePaths.addAll(volumeRoots);
                                    }
                                    // Secondary storage roots, split on File.pathSeparator, are
                                    // added whichever way the roots above were found.
                                    String secondaryRoots = StorageEnv.secondaryStorages;
                                    String[] extraRoots = !TextUtils.isEmpty(secondaryRoots) && secondaryRoots != null ?
                                            secondaryRoots.split(File.pathSeparator) :
                                            new String[0];
                                    Collections.addAll(storagePaths, extraRoots);
                                    // HashSet iteration order is not defined, so when several
                                    // roots hold the file, the one kept can vary; when none holds
                                    // it, candidate is the last root tried.
                                    String[] baseRoots = (String[]) storagePaths.toArray(new String[storagePaths.size()]);
                                    String candidate = "";
                                    for (String baseRoot : baseRoots) {
                                        if (parts[1].startsWith("/")) {
                                            candidate = baseRoot + parts[1];
                                        } else {
                                            candidate = baseRoot + "/" + parts[1];
                                        }
                                        // The first root that holds the file is kept.
                                        if (new File(candidate).exists()) {
                                            break;
                                        }
                                    }
                                    // A candidate containing the id's volume name is rebuilt from
                                    // the id alone as storage/<volume>/<path>, with no leading
                                    // slash. Other candidates get a /storage prefix if they lack
                                    // one, so sdcard1/DCIM/a.mp4 becomes
                                    // /storage/sdcard1/DCIM/a.mp4.
                                    if (candidate.contains(volumeValue)) {
                                        filePath = "storage/" + docId.replace(":", "/");
                                    } else if (!candidate.startsWith("/storage/") && !candidate.startsWith("storage/")) {
                                        if (candidate.startsWith("/")) {
                                            filePath = "/storage" + candidate;
                                        } else {
                                            filePath = "/storage/" + candidate;
                                        }
                                    } else {
                                        filePath = candidate;
                                    }
                                }
                            } else if (String.valueOf(selectedUri).contains("com.android.providers.downloads.documents/document/raw")) {
                                String authority = app.util.Utils.getDisplayName(context, selectedUri);
                                String[] pathSegments = String.valueOf(selectedUri)
                                        .replace("%2F", "/")
                                        .replace("%20", " ")
                                        .replace("%3A", ":")
                                        .split("/");
                                String folderName0_to_display = pathSegments[pathSegments.length - 2];
                                String folderName1_withdownload = pathSegments[pathSegments.length - 3];
                                String folderName3 = pathSegments[pathSegments.length - 4];
                                String folderName4 = pathSegments[pathSegments.length - 5];
                                String folderName5 = pathSegments[pathSegments.length - 6];
                                // Up to four folders between Download and the file are kept; the
                                // example gives Clips/. A file directly in Download, or one nested
                                // deeper, adds no folder, and the display name supplies the file
                                // name.
                                String path = ""; // Initialize path

                                // Compare with "Download"
                                if (folderName5.equals("Download")) {
                                    path = folderName4 + "/" + folderName3 + "/" + folderName1_withdownload + "/" + folderName0_to_display + "/";
                                } else if (folderName4.equals("Download")) {
                                    path = folderName3 + "/" + folderName1_withdownload + "/" + folderName0_to_display + "/";
                                } else if (folderName3.equals("Download")) {
                                    path = folderName1_withdownload + "/" + folderName0_to_display + "/";
                                } else if (folderName1_withdownload.equals("Download")) {
                                    path = folderName0_to_display + "/";
                                }
                                // With no display name, the document id is looked up in the
                                // downloads provider instead.
                                if (authority != null) {
                                    filePath = Environment.getExternalStorageDirectory().toString() + "/Download/" + path + authority;
                                } else {
                                    String id = DocumentsContract.getDocumentId(selectedUri);
                                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                                    filePath = app.util.Utils.getDataColumn(context, contentUri, null, null);
                                }
                            } else if ("com.android.providers.downloads.documents".equals(selectedUri.getAuthority())) {
                                // With a display name, the path is the Download folder plus that
                                // name; otherwise the document id is resolved below.
                                String authority = app.util.Utils.getDisplayName(context, selectedUri);
                                if (authority != null) {
                                    filePath = Environment.getExternalStorageDirectory().toString() + "/Download/" + authority;
                                } else {
                                    filePath = DocumentsContract.getDocumentId(selectedUri);
                                    // Raw document ids carry the file path, other ids are looked up in the downloads provider
                                    resolveId:
                                    {
                                        // A raw: id such as raw:/storage/emulated/0/Download/a.mp4
                                        // is stripped to /storage/emulated/0/Download/a.mp4.
                                        // Breaking out of the labelled block keeps that path when
                                        // the file exists.
                                        if (filePath.startsWith("raw:")) {
                                            filePath = filePath.replaceFirst("raw:", "");
                                            if (new File(filePath).exists()) {
                                                break resolveId;
                                            }
                                        }
                                        // An encoded raw id is stripped and kept if the file
                                        // exists; otherwise the remainder is parsed as a numeric
                                        // download id.
                                        if (filePath.startsWith("raw%3A%2F")) {
                                            filePath = filePath.replaceFirst("raw%3A%2F", "");
                                            if (!new File(filePath).exists()) {
                                                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(filePath));
                                                filePath = app.util.Utils.getDataColumn(context, contentUri, null, null);
                                            }
                                        } else {
                                            // Any other id, for example 42, is appended to the
                                            // public downloads Uri and passed to getDataColumn.
                                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(filePath));
                                            filePath = app.util.Utils.getDataColumn(context, contentUri, null, null);
                                        }
                                    }
                                }
                            } else if ("com.android.providers.media.documents".equals(selectedUri.getAuthority())) {
                                // Media ids look like video:42. The type picks the images, video
                                // or audio collection, and 42 becomes the argument for _id=? in
                                // getDataColumn.
                                String docId = DocumentsContract.getDocumentId(selectedUri);
                                String[] parts = docId.split(":");
                                String type = parts[0];
                                Uri mediaUri = null;

                                if ("image".equals(type)) {
                                    mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                } else if ("video".equals(type)) {
                                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                } else if ("audio".equals(type)) {
                                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                }

                                String selection = "_id=?";
                                String[] selectionArgs = new String[]{parts[1]};
                                Uri intentUri = mediaUri;
                                filePath = app.util.Utils.getDataColumn(context, intentUri, selection, selectionArgs);
                            } else {
                                // Other document providers give null, which the empty-path
                                // handling below deals with.
                                filePath = null;
                            }
                        } else if ("content".equalsIgnoreCase(selectedUri.getScheme())) {
                            if ("com.google.android.apps.photos.content".equals(selectedUri.getAuthority())) {
                                // For this photos authority, the last path segment is taken as the
                                // path.
                                filePath = selectedUri.getLastPathSegment();
                            } else {
                                // This first query only records dataReturnedNull in the shared
                                // Utils.errorMessage when it yields null; the empty-path handling
                                // reads that value.
                                if (app.util.Utils.getDataColumn(context, selectedUri, null, null) == null) {
                                    app.util.Utils.errorMessage = "dataReturnedNull";
                                }
                                filePath = app.util.Utils.getDataColumn(context, selectedUri, null, null);
                            }
                        } else {
                            filePath = null;
                            // Only file Uris give their path directly; any other scheme leaves
                            // null.
                            if ("file".equalsIgnoreCase(selectedUri.getScheme())) {
                                filePath = selectedUri.getPath();
                            }
                        }
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        // Takes the text after the last dot, or the whole string when there is no
                        // dot; a null path becomes the text null. /x/a.MP4 gives MP4, which does
                        // not equal mp4.
                        String extFromExt = String.valueOf(filePath).substring(String.valueOf(filePath).lastIndexOf(".") + 1);
                        // The extension MimeTypeMap gives for the type the content resolver
                        // reports, for example mp4 for video/mp4; it is null when the type is
                        // unknown.
                        String extFromUri = mimeTypeMap.getExtensionFromMimeType(context.getContentResolver().getType(selectedUri));

                        if (filePath == null || filePath.equals("")) {
                            // File path not found, try the fallback once
                            if (resolver.fallbackDone == false) {
                                resolver.fallbackDone = true;
                                if (selectedUri.getScheme() != null && selectedUri.getScheme().equals("content")) {
                                    // Each of these three errorMessage values sets needsCopy and
                                    // returns, so nothing is delivered here and the fallback takes
                                    // over.
                                    if (app.util.Utils.errorMessage != null && app.util.Utils.errorMessage.equals("dataReturnedNull")) {
                                        resolver.needsCopy = true;
                                        resolver.resolveFallback(selectedUri);
                                        return;
                                    }
                                    if (app.util.Utils.errorMessage != null && app.util.Utils.errorMessage.contains("column '_data' does not exist")) {
                                        resolver.needsCopy = true;
                                        resolver.resolveFallback(selectedUri);
                                        return;
                                    }
                                    if (app.util.Utils.errorMessage != null && app.util.Utils.errorMessage.equals("uri")) {
                                        resolver.needsCopy = true;
                                        resolver.resolveFallback(selectedUri);
                                        return;
                                    }

                                }
                            }
                            // Deliver the path as it is, it may be null or empty
                            picker.deliverResult(filePath);
                        } else {
                            // A found path is checked for existence only when its extension is not
                            // jpeg, differs from the MIME extension, and the Uri is content. For
                            // example, …/clip with no dot fails the match: it is delivered if the
                            // file exists and copied through the fallback otherwise. Any other
                            // found path is delivered without a check.
                            if (!extFromExt.equals("jpeg") && !extFromExt.equals(extFromUri) && selectedUri.getScheme() != null && selectedUri.getScheme().equals("content")) {
                                try {
                                    File fileFromPath = new File(filePath);
                                    if (fileFromPath.exists()) {
                                        picker.deliverResult(filePath);
                                    } else {
                                        resolver.needsCopy = true;
                                        resolver.resolveFallback(selectedUri);
                                    }
                                } catch (Exception ex) {
                                    resolver.needsCopy = true;
                                    resolver.resolveFallback(selectedUri);
                                }
                            } else {
                                picker.deliverResult(filePath);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void init(Activity activity) {
        // Must run before startPick or onActivityResult, since it stores the activity and builds
        // the resolver, dialog and image picker they use.
        activity = this.activity = activity;
        this.uriResolver = new UriResolver(activity.getApplicationContext(), this, activity);
        this.loadingDialog = new LoadingDialog(activity.getApplicationContext(), activity);

        Activity activity2 = this.activity;

        ActionCallback callback = new ActionCallback(activity2);

        // flag is set to false before it is read, so ImagePicker always receives false here.
        callback.flag = false;
        String upperCase = AppContext.getString(R.string.app_name).toUpperCase();
        // callback.target is cast to PickerTarget, which throws ClassCastException if it has
        // another type.
        this.imagePicker = new ImagePicker(
                activity2,
                upperCase,
                callback.flag,
                (PickerTarget) callback.target
        );
    }

}
