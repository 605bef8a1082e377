/*
 * Keeps a map from replacement URL to original URL and rewrites the configured platform H5 domain
 * onto another host's domain. Every method first checks CloudConfig.isH5HostSaasReplaceEnabled,
 * and when that is off it does nothing or returns its input. put stores an entry, resolve maps a
 * key back to its original, and replaceEntry moves a mapping to a new key.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class UrlReplacer {

    /**
     * Keyed by the new URL, with the original URL as the value; ConcurrentHashMap rejects nulls,
     * and put also rejects empties.
     */
    public ConcurrentHashMap<String, String> mUrlMap = new ConcurrentHashMap(4);

    public UrlReplacer() {
    }

    public void clear() {
        if (!CloudConfig.isH5HostSaasReplaceEnabled()) {
            return;
        }
        if (mUrlMap != null) {
            mUrlMap.clear();
        }
    }

    public String resolve(String url) {
        if (!CloudConfig.isH5HostSaasReplaceEnabled()) {
            return url;
        }
        if (mUrlMap != null &&!TextUtils.isEmpty(url) && mUrlMap.containsKey(url)) {
            return mUrlMap.get(url);
        }
        return url;
    }

    public String replaceHost(String oldUrl, String newUrl) {
        if (!CloudConfig.isH5HostSaasReplaceEnabled()) {
            return oldUrl;
        }
        if (TextUtils.isEmpty(oldUrl) || TextUtils.isEmpty(newUrl)) {
            return oldUrl;
        }
        // When the resolved URL lacks the configured domain, the resolved URL, not oldUrl, is
        // returned.
        String url = resolve(oldUrl);
        if (TextUtils.isEmpty(url)) {
            return oldUrl;
        }
        String configedDomain = AppInfo.PLATFORM_H5_DOMAIN; // the configured (platform) H5 domain
        if (TextUtils.isEmpty(configedDomain) || !url.contains(configedDomain)) {
            return url;
        }
        String hostName = Uri.parse(newUrl).getHost();
        String replaceDomain = "";
        String[] info = hostName == null ? new String[0] : hostName.split("\\.");
        int length = info.length;
        if (length >= 2) {
            replaceDomain = info[length - 2] + "." + info[length - 1];
        }
        if (TextUtils.isEmpty(replaceDomain)) {
            return oldUrl;
        }
        // Every occurrence of the configured domain in oldUrl is replaced, not in the resolved
        // URL.
        return oldUrl.replace(configedDomain, replaceDomain);
    }

    public void remove(String url) {
        if (!CloudConfig.isH5HostSaasReplaceEnabled()) {
            return;
        }
        if (mUrlMap == null || TextUtils.isEmpty(url) || !mUrlMap.containsKey(url)) {
            return;
        }
        for (Iterator<String> it = mUrlMap.keySet().iterator(); it.hasNext();) {
            String key = it.next();
            if (key.equals(url)) {
                it.remove();
            }
        }
    }

    public void put(String oldUrl, String newUrl) {
        if (!CloudConfig.isH5HostSaasReplaceEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(oldUrl) || TextUtils.isEmpty(newUrl)
                    || mUrlMap == null || mUrlMap.containsKey(newUrl)) {
            return;
        }

        mUrlMap.put(newUrl, oldUrl);
    }

    public void replaceEntry(String oldUrl, String oldKey, String newKey) {
        if (!CloudConfig.isH5HostSaasReplaceEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(oldUrl) || TextUtils.isEmpty(oldKey)
                    || TextUtils.isEmpty(newKey) || mUrlMap == null) {
            return;
        }
        // If newKey already has an entry, put skips, so oldKey's mapping is removed and nothing
        // replaces it.
        remove(oldKey);
        put(oldUrl, newKey);
    }
}
