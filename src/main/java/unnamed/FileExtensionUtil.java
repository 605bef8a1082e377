package unnamed;

/** The extension of a file name or path, without the dot; "" when it has none. */
public class FileExtensionUtil {
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // A dot in a folder name doesn't count: "a.b/c" gives "", "a/c.txt" gives "txt", "a/c."
        // gives "".
        return dot > slash ? path.substring(dot + 1) : "";
    }
}
