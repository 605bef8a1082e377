package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Page path forms: AJX page paths, and the other names a page path may be given under. */
public class PathConstants {
    /** AJX pages run from bundle paths: "path://bundle/src/pages/x.page.js". */
    public static final String AJX_URL_PREFIX = "path://";
    /** A back url that carries the page path as its "path=" parameter. */
    public static final String PATH_PREFIX = AJX_URL_PREFIX + "?";
    /** Other names for page paths; none are given in this tree. */
    public static final Map<String, String> realPaths = new HashMap<>();

    /** The page path that a name stands for, or null when it is not another name. */
    public static String getRealPath(String path) {
        // A null path looks up the null key, which HashMap allows, so it returns null without
        // throwing.
        return realPaths.get(path);
    }
}
