package unnamed;

/**
 * The logged-in driver's account as the host keeps it: the city name is stored under "city_name"
 * in the app's SharedPreferences with the login (empty when there is none).
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getCityName() {
        return new PrefsStore(PrefsStore.PrefFile.SharedPreferences).getString("city_name", "");
    }
}
