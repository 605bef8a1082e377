package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The URLs a web view was asked to load, each with the URL it actually loaded for it. */
public class WebViewCache {
    private final Map<String, String> loaded = new HashMap<>();

    public void put(String url, String loadedUrl) {
        // A repeated url replaces the loaded url kept for it.
        loaded.put(url, loadedUrl);
    }
}
