package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * One AJX bundle the bundle manager knows: its built-in file (from bundle_info.json), the patch
 * file it currently runs, when it was last checked for updates and how often it is to be checked.
 * Saved as JSON: {"name", "env", "checkInterval", "lastCheckTime", "dirPath",
 * "ajxFiles": [{"fileName": built-in}, {"fileName": patch, "md5"}]}.
 */
public class BundleInfo {
    public final String name;
    /** The built-in file; "" for a bundle that only came as a patch. */
    public String fileName;
    public final String env;
    /**
     * -1 until an interval is read or set; fromJson uses the same default.
     */
    public long checkInterval = -1L;
    public long lastCheckTime;
    public String currentFile = "";
    public String currentMd5 = "";
    public String dirPath = "";

    public BundleInfo(String name, String fileName, String env) {
        this.name = name;
        this.fileName = fileName == null ? "" : fileName;
        this.env = env;
    }

    public boolean isBuiltIn() {
        return !TextUtils.isEmpty(fileName);
    }

    /** A patch arrived: it becomes the file the bundle runs. */
    public void updateFile(String file, String md5) {
        currentFile = file == null ? "" : file;
        currentMd5 = md5 == null ? "" : md5;
    }

    /** Back to the built-in file. */
    public void clearCurrent() {
        currentFile = "";
        currentMd5 = "";
    }

    /** File names carry their version. */
    public String getBaseVersion() {
        // Returns the built-in file name itself.
        return fileName;
    }

    public String getCurrentVersion() {
        return currentFile;
    }

    public void setDirPath(String path) {
        dirPath = path;
    }

    public void setBasePath(String path) {
        // Sets dirPath, the same field setDirPath sets.
        dirPath = path;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray files = new JSONArray();
        // The built-in entry is always first, even when empty, so fromJson reads index 0 as
        // built-in and index 1 as the patch.
        files.put(new JSONObject().put("fileName", fileName));
        if (!TextUtils.isEmpty(currentFile)) {
            files.put(new JSONObject().put("fileName", currentFile).put("md5", currentMd5));
        }
        return new JSONObject().put("name", name).put("env", env).put("checkInterval", checkInterval)
                .put("lastCheckTime", lastCheckTime).put("dirPath", dirPath).put("ajxFiles", files.toString());
    }

    public static BundleInfo fromJson(JSONObject json) throws JSONException {
        // fileName starts as "" and is taken from ajxFiles[0]; a missing env becomes "all".
        BundleInfo info = new BundleInfo(json.getString("name"), "", json.optString("env", "all"));
        info.checkInterval = json.optLong("checkInterval", -1L);
        info.lastCheckTime = json.optLong("lastCheckTime", 0L);
        info.dirPath = json.optString("dirPath", "");
        JSONArray files = new JSONArray(json.optString("ajxFiles", "[]"));
        if (files.length() > 0) {
            info.fileName = files.getJSONObject(0).optString("fileName", "");
        }
        if (files.length() > 1) {
            info.updateFile(files.getJSONObject(1).optString("fileName"), files.getJSONObject(1).optString("md5"));
        }
        return info;
    }

    /** Reads a saved list (a JSON array) into the map, by bundle name; an unreadable list adds nothing. */
    public static void parseBundles(String json, Map<String, BundleInfo> bundles) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each element is itself a JSON string, as joinBundleNames writes them.
                BundleInfo info = fromJson(new JSONObject(array.getString(i)));
                bundles.put(info.name, info);
            }
        } catch (JSONException e) {
            // One unreadable element ends the loop; bundles read before it stay in the map.
            Logger2.logException(e);
        }
    }

    /** The named bundles of the map, in the order of the names, as a JSON array to save. */
    public static String joinBundleNames(List<String> names, Map<String, BundleInfo> bundles) {
        JSONArray array = new JSONArray();
        try {
            for (String name : names) {
                BundleInfo info = bundles.get(name);
                // A name with no bundle in the map is skipped.
                if (info != null) {
                    array.put(info.toJson().toString());
                }
            }
        } catch (JSONException e) {
            // A failure ends the loop; the bundles joined so far are still returned.
            Logger2.logException(e);
        }
        return array.toString();
    }
}
