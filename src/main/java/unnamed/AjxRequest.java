package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One bundle patch of the update server's answer ("packages": [{"name", "publishId", "fileName",
 * "url", "md5", "checkInterval", "env", "type"}]): type 0 is a diff patch (kept in the diff dir),
 * 1 a base-CP bundle and 2 a SaaS bundle file (both kept in the base bundle dir). A checkInterval
 * of -10000 means the answer sent none. It also keeps the file the bundle ran before, to go back
 * to when the patch can't be applied.
 */
public class AjxRequest {
    /**
     * fromJson falls back to this when the answer has no "checkInterval", so a server-sent 0 or
     * negative interval stays distinguishable from "none sent".
     */
    public static final long NO_INTERVAL = -10000;

    public String name = "";
    public String publishId = "";
    public String fileName = "";
    public String url = "";
    public String md5 = "";
    public String env = "all";
    public long checkInterval = NO_INTERVAL;
    public int type;
    /** The download attempt that fetched the file (1: the first request). */
    public int requestCount;
    public String previousFile = "";
    public String previousMd5 = "";

    public static AjxRequest fromJson(JSONObject json) {
        AjxRequest request = new AjxRequest();
        request.name = json.optString("name");
        request.publishId = json.optString("publishId");
        request.fileName = json.optString("fileName");
        request.url = json.optString("url");
        request.md5 = json.optString("md5");
        // A missing "env" reads as "all", the same as a new request's default.
        request.env = json.optString("env", "all");
        request.checkInterval = json.optLong("checkInterval", NO_INTERVAL);
        request.type = json.optInt("type", 0);
        // requestCount, previousFile and previousMd5 are not among the answer's fields; they come
        // back from what toJson stored, and are 0 and "" when absent.
        request.requestCount = json.optInt("requestCount", 0);
        request.previousFile = json.optString("previousFile");
        request.previousMd5 = json.optString("previousMd5");
        return request;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("publishId", publishId).put("fileName", fileName)
                .put("url", url).put("md5", md5).put("env", env).put("checkInterval", checkInterval)
                .put("type", type).put("requestCount", requestCount).put("previousFile", previousFile)
                .put("previousMd5", previousMd5);
    }

    /** The patches of an answer's "packages" array; entries without a name are left out. */
    public static List<AjxRequest> parseList(JSONArray array) {
        List<AjxRequest> list = new ArrayList<>();
        // A null array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Non-object entries and entries whose name is missing or empty are skipped, so the
            // list can be shorter than the array.
            if (item != null && !TextUtils.isEmpty(item.optString("name"))) {
                list.add(fromJson(item));
            }
        }
        return list;
    }

    /** The single-bundle engine's bundle goes back to the file it ran before this patch. */
    public void rollbackSingle() {
        BundleUpdateManager manager = BundleUpdateManager.getInstance();
        // A name the engine doesn't know leaves nothing to roll back, but the bundles are still
        // saved.
        rollback(manager.singleBundles.get(name));
        manager.saveEngineBundles();
    }

    /** The SaaS engine's bundle goes back to the file it ran before this patch. */
    public void rollbackMulti() {
        BundleUpdateManager manager = BundleUpdateManager.getInstance();
        rollback(manager.multiBundles.get(name));
        manager.saveMultiBundles();
    }

    private void rollback(BundleInfo bundle) {
        if (bundle == null) {
            return;
        }
        // With no earlier file, the bundle's current file is cleared rather than set to an empty
        // path.
        if (TextUtils.isEmpty(previousFile)) {
            bundle.clearCurrent();
        } else {
            bundle.updateFile(previousFile, previousMd5);
        }
    }
}
