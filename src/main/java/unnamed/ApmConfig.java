package unnamed;

import org.json.JSONObject;

/** The cloud config's monitoring settings ("apm"): {"pageData": {"maxSizeKb": n}}. */
public class ApmConfig {
    public final PageData pageData = new PageData();

    /** Page data (the params pages are opened and closed with) above maxSizeKb is reported; 0: the default limit. */
    public static class PageData {
        public int maxSizeKb;
    }

    public static ApmConfig parse(String json) {
        ApmConfig config = new ApmConfig();
        try {
            // The given json is the "apm" value itself, with "pageData" at its top.
            JSONObject pageData = new JSONObject(json).optJSONObject("pageData");
            if (pageData != null) {
                // A missing maxSizeKb reads as 0, the default limit.
                config.pageData.maxSizeKb = pageData.optInt("maxSizeKb");
            }
        } catch (Exception e) {
            // no or bad config: the defaults
        }
        return config;
    }
}
