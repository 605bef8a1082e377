package unnamed;

/**
 * The app's settings kept in its shared preferences file: the speech engine's voice and ticket,
 * read back by the navigation settings module.
 */
public class SettingsStore implements SecondPart {
    private static volatile SettingsStore instance;

    private final PrefsStore store = new PrefsStore(PrefsStore.StoreType.SharedPreferences);

    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    @Override
    public String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        store.putString(key, value);
    }
}
