/*
 * Rewrites http and https URLs using a cloud-configured JSON array of originKey and replaceKey
 * pairs. Only the first entry whose originKey occurs in the URL is applied; with no config, no
 * match, or any error, the URL is returned unchanged.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrlReplaceFilter implements UrlFilter {
    @Override
    public String filter(String url) {
        boolean isHttp;
        if(TextUtils.isEmpty(url))
            return url;
        // Non-web schemes pass through untouched.
        isHttp = url.startsWith("http://") || url.startsWith("https://");
        if(!isHttp)
            return url;
        try {
            String replaceConfig = CloudConfig.getReplaceWebviewUrlList();
            if(TextUtils.isEmpty(replaceConfig))
                return url;
            JSONArray jsonArray = new JSONArray(replaceConfig);
            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObj = jsonArray.getJSONObject(i);
                String originKey = itemObj.optString("originKey");
                String replaceKey = itemObj.optString("replaceKey");
                // contains matches originKey literally, but replaceAll treats it as a regular
                // expression and replaces every match: an originKey of "a.b" also rewrites "axb".
                if(!TextUtils.isEmpty(originKey) && !TextUtils.isEmpty(replaceKey) && url.contains(originKey))
                    return url.replaceAll(originKey, replaceKey);
            }
            return url;
        } catch (Exception e) {
            // Malformed config JSON is logged and the original URL is used.
            Logger2.logException(e);
            return url;
        }
    }
}
