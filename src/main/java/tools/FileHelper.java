package tools;

/** app.util.FileHelper under this package name. */
public class FileHelper extends app.util.FileHelper {
}
