package com.amap.sctx.core.proxy;

import java.util.List;
import java.util.regex.Pattern;

/**
 * Tests request paths against the proxy's white list (regular expressions made by
 * UrlPatternUtils) and tells the navigation request kinds apart by their path.
 */
public class PathMatcher {
    /** True when the path matches one of the patterns; false for none or no path. */
    public static boolean matchesRequestPath(String path, List<String> patterns) {
        if (path == null || patterns == null) {
            return false;
        }
        for (String pattern : patterns) {
            try {
                // find() matches anywhere in the path, so "/api/trip" matches "/v1/api/trip/1".
                // Each pattern is compiled again on every call. A bad pattern is skipped and the
                // rest are still tried.
                if (Pattern.compile(pattern).matcher(path).find()) {
                    return true;
                }
            } catch (RuntimeException e) {
                // a bad pattern matches nothing
            }
        }
        return false;
    }

    public static boolean isRequestPath(String path, List<String> patterns) {
        return matchesRequestPath(path, patterns);
    }

    public static boolean isPickupPath(String path) {
        // These are plain substring tests, so "/tripsearch" counts as a trip path.
        return path != null && path.contains("pickup");
    }

    public static boolean isTripPath(String path) {
        return path != null && path.contains("trip");
    }

    public static boolean isGuidePath(String path) {
        return path != null && path.contains("guide");
    }

    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
