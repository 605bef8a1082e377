// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree): page paths
// ("path://bundle/dir/file", relative paths against a script's folder).
package com.autonavi.minimap.ajx3.util;

import java.util.ArrayDeque;
import java.util.Deque;

public class PathUtils {
    /** A page url as given by a script, trimmed; null reads as empty. */
    public static String preProcessUrl(String url) {
        return url == null ? "" : url.trim();
    }

    /** The url without its scheme: "path://a/b.png" gives "a/b.png". */
    public static String getNoSchemeUrl(String url) {
        int index = url == null ? -1 : url.indexOf("://");
        return index < 0 ? url : url.substring(index + 3);
    }

    /** Resolves relativePath ("./", "../") against baseDir, which ends with "/". */
    public static String processPath(String baseDir, String relativePath) {
        int schemeEnd = baseDir.indexOf("://");
        String scheme = schemeEnd < 0 ? "" : baseDir.substring(0, schemeEnd + 3);
        Deque<String> parts = new ArrayDeque<>();
        for (String part : (baseDir.substring(scheme.length()) + relativePath).split("/")) {
            if (part.isEmpty() || ".".equals(part)) {
                continue;
            }
            if ("..".equals(part)) {
                parts.pollLast();
            } else {
                parts.addLast(part);
            }
        }
        return scheme + String.join("/", parts);
    }
}
