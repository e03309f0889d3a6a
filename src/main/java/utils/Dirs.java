package utils;

import java.io.File;

/** app.util.FileHelper under this package name, with the name the camera screen calls. */
public class Dirs extends app.util.FileHelper {

    public static boolean ensureExists(File dir) {
        return ensureDirectory(dir);
    }
}
