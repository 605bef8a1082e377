package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads an AJX page's container config from its bundle: the JSON file beside the page, named as
 * the page with ".json" for its extension ("path://b/pages/Remind.page.js" reads
 * "path://b/pages/Remind.page.json"). Null when the page has none or it can't be parsed.
 */
public class AjxContainerConfigLoader {

    /**
     * A null or empty URL returns null before any file is read.
     */
    public static AjxContainerConfig load(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The query is dropped first, so "a/p.page.js?x=1" looks up "a/p.page.json".
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        int dot = path.lastIndexOf('.');
        // Only a dot after the last slash counts as an extension. For example, "a.b/page" keeps
        // its name and becomes "a.b/page.json".
        if (dot > path.lastIndexOf('/')) {
            path = path.substring(0, dot);
        }
        byte[] data = AjxFileInfo.getFileDataByPath(path + ".json");
        if (data == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            AjxContainerConfig config = new AjxContainerConfig();
            config.statusBarStyle = json.optString("statusBarStyle", "default");
            return config;
        } catch (Exception e) {
            Logger2.logException(e);
            return null;
        }
    }
}
