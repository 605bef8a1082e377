/*
 * Holds three version strings as static fields, set once by the static initialiser when the class
 * loads.
 */
package unnamed;

public class VersionInfo {
    public static String VERSION_NAME;
    public static String BUILD_NUMBER;
    public static String VERSION_CODE;

    static {
        VersionInfo.VERSION_NAME = "6.20.5.0007";
        VersionInfo.BUILD_NUMBER = "6250";
        VersionInfo.VERSION_CODE = "060205";
    }
}
