package app.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.util.AppContext;
import app.util.FileHelper;

/**
 * Files and frames of the video background removal: the working copy of the picked video,
 * the output files, the temporary audio track, and the cleanup of the temporary folders.
 */
public final class VideoFiles {

    // Working copies of picked videos (cleared by clearWorkDir).
    private static File workDir() {
        return new File(AppContext.get().getCacheDir(), "work");
    }

    // Audio tracks taken from the picked videos (cleared by clearAudioDir).
    private static File audioDir() {
        return new File(AppContext.get().getCacheDir(), "audio");
    }

    private static File ensure(File dir) {
        FileHelper.ensureDir(dir);
        return dir;
    }

    /**
     * Copies the picked video into the working folder (same file name) and returns the copy's
     * path, so the frame reader and ffmpeg read a stable file of the app's own.
     */
    public static String copyToWorkDir(String mediaPath) throws IOException {
        File source = new File(mediaPath);
        File copy = new File(ensure(workDir()), source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return copy.getAbsolutePath();
    }

    /**
     * A new, empty .mp4 file in the app's Movies folder. Outputs live outside the temporary
     * folders, so clearWorkDir and clearAudioDir leave them for the screen that opens them.
     */
    public static File newOutputFile() throws IOException {
        Context context = AppContext.get();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        return File.createTempFile("video_removal_", ".mp4", ensure(dir));
    }

    /**
     * The frame shown frameIndex / fps seconds into the video (closest frame), or null when the
     * retriever has none there.
     */
    public static Bitmap getFrame(Context context, String path, int frameIndex, MediaMetadataRetriever retriever, float fps) {
        long timeUs = (long) (frameIndex * 1000000.0 / fps);
        try {
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (RuntimeException e) {
            Log.w("VideoFiles", "no frame " + frameIndex + " at " + timeUs + " us in " + path, e);
            return null;
        }
    }

    /** A new, empty .m4a file for the audio track (AAC). */
    public static File newAudioFile() throws IOException {
        return File.createTempFile("audio_", ".m4a", ensure(audioDir()));
    }

    /** Deletes the working copies. */
    public static void clearWorkDir() {
        FileHelper.deleteFile(workDir());
    }

    /** Deletes the temporary audio tracks. */
    public static void clearAudioDir() {
        FileHelper.deleteFile(audioDir());
    }
}
