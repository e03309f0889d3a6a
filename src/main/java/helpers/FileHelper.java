package helpers;

import java.io.File;

/** app.util.FileHelper under this package name, with the names some screens call. */
public class FileHelper extends app.util.FileHelper {

    public static boolean createDir(File dir) {
        return createDirectory(dir);
    }

    public static void notifyScan(String path) {
        scanFile(path);
    }

    /** The file's length in bytes; 0 when there is no such file. */
    public static long getLength(String path) {
        File file = getFile(path);
        return file == null ? 0L : file.length();
    }
}
