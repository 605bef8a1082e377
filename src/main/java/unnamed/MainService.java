package unnamed;

/** The host app's main settings (com.valdevia.main.MainServiceImpl). */
public interface MainService {
    boolean isEnableAdvanceInitSCTX();

    boolean isLocateInBackground();

    boolean isDarkMode();

    int getRouteLineWidth();

    String getClientType();
}
