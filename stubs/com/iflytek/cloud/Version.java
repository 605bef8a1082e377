// Stand-in for the iFlytek MSC SDK's Version (not served).
package com.iflytek.cloud;

public class Version {
    /**
     * Fixed text; the SDK gives its own version.
     */
    public static String getVersion() {
        return "stand-in";
    }
}
