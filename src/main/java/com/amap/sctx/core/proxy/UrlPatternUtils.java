package com.amap.sctx.core.proxy;

import java.util.regex.Pattern;

/**
 * Turns a white-list URL pattern with "*" wildcards into a regular expression.
 */
public class UrlPatternUtils {
    public static String convert(String pattern) {
        StringBuilder sb = new StringBuilder();
        // Limit -1 keeps trailing empty parts, so "a*" ends in ".*". For example, "a*b" becomes
        // \Qa\E.*\Qb\E. A null pattern throws.
        for (String part : pattern.split("\\*", -1)) {
            if (sb.length() > 0) {
                sb.append(".*");
            }
            sb.append(Pattern.quote(part));
        }
        return sb.toString();
    }
}
