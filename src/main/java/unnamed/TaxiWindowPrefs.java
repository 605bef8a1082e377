/*
 * Stores the taxi floating window's x and y in the prefName store and returns 15 and 600 when
 * nothing is saved; each call opens its own PrefsStore.
 */
package unnamed;

public class TaxiWindowPrefs {
    public static String prefName = "taxiFloatingWindowInfo";
    public static String keyX = "taxiFloatingWindowX";
    public static String keyY = "taxiFloatingWindowY";

    public static int getWindowX() {
        return new PrefsStore(prefName).getInt(keyX, 15);
    }

    public static int getWindowY() {
        return new PrefsStore(prefName).getInt(keyY, 600);
    }

    public static void saveWindowPosition(int x, int y) {
        PrefsStore prefs = new PrefsStore(prefName);
        prefs.putInt(keyX, x);
        prefs.putInt(keyY, y);
    }

}
