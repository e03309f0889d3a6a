package app.util;

import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** File and folder helpers, plus telling the media scanner about new files. */
public class FileHelper {

    public static File getFile(String path) {
        return path == null || path.trim().isEmpty() ? null : new File(path);
    }

    public static File getFileByPath(String path) {
        return getFile(path);
    }

    public static boolean exists(String path) {
        File file = getFile(path);
        return file != null && file.exists();
    }

    /** Makes the folder if missing; true when it exists afterwards. */
    public static boolean createDirectory(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean ensureDirectory(File dir) {
        return createDirectory(dir);
    }

    public static boolean ensureDir(File dir) {
        return createDirectory(dir);
    }

    /** Deletes a file, or a folder with what it holds. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static long getDirectorySize(File dir) {
        long size = 0L;
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += child.isDirectory() ? getDirectorySize(child) : child.length();
            }
        }
        return size;
    }

    /** MD5 of the file's bytes as lower-case hex; "" when it can't be read. */
    public static String fingerprint(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Asks the media scanner to index the file so galleries show it. */
    public static void scanFile(String path) {
        if (path != null) {
            MediaScannerConnection.scanFile(AppContext.get(), new String[]{path}, null, null);
        }
    }

    public static void scanMediaFile(String path) {
        scanFile(path);
    }

    public static void refreshGallery(String path) {
        scanFile(path);
    }
}
