/*
 * Binds attributes of an Ajx3SafeWebView and gates its URL loads against two lists.
 * updateAttribute routes "src" and "reload" to safeLoadUrl, which rewrites the URL through
 * AppInfo.replaceDomain, stores the original and rewritten pair in the view's cache, then picks a
 * check by the cloud config's "type". matchWhiteList tests the cloud whiteList and checkUrlLevel
 * tests a list held in local preferences; result 1 lets the load happen and 3 blocks it or is
 * reported. srcSet and currentSrc are shared by setSrc, reloadSrc and loadDocument, so a set src
 * keeps document content from loading.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3SafeWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全WebView的属性控制类
 */
public class WebViewSafeProperty extends BaseProperty<Ajx3SafeWebView> {
    public boolean srcSet = false;
    public String currentSrc = null;
    public Ajx3SafeWebView webView;
    /**
     * Read by checkUrlLevel under the key "white_list" as JSON array text.
     */
    public final PrefsStore whiteListConfig = new PrefsStore(PrefsStore.SharedPrefsFile.safe_url_white_list);

    public WebViewSafeProperty(@NonNull Ajx3SafeWebView view, @NonNull IAjxContext ajxContext) {
        super(view, ajxContext);
        webView = view;
    }

    // 可访问的域名不在白名单范围内，记录下来
    public final void reportInvalidUrl(String url) {
        try {
            JSONObject object = new JSONObject();
            object.put("url", url);
            Analytics.logEvent("sdk", "safectl_invaild_url", object.toString());
        } catch (Exception e) {
            // ignore
        }
    }

    public final int applyUrlResult(int iResult, int loadFlag, String tokenUrl) {
        // A result of 3 is only reported; the load still happens when loadFlag is 1, and 1 is
        // returned in every case.
        if (iResult == 3) {
            reportInvalidUrl(tokenUrl);
        }
        if (1 == loadFlag) {
            mView.loadUrl(tokenUrl);
        }
        return 1;
    }

    // 返回 1：匹配且可访问，3：匹配但不可访问，4：未匹配
    public final int matchWhiteList(JSONArray whiteList, String tokenUrl) {
        // A null or empty list means no match, code 4.
        if (whiteList == null || whiteList.length() < 1) {
            return 4;
        }
        // 遍历白名单列表
        for (int i = 0; i < whiteList.length(); i++) {
            // Entries are tried in order and the first whose url prefixes the restored URL
            // decides: state 1 gives 1, any other state 3.
            JSONObject _obj = whiteList.optJSONObject(i);
            int type = _obj.optInt("state");
            String domain = _obj.optString("url");
            if (!TextUtils.isEmpty(domain)) {
                tokenUrl = AppInfo.restoreDomain(tokenUrl);
                if (tokenUrl.startsWith(domain)) {
                    if (type == 1) {
                        return 1;
                    }
                    return 3;
                }
            }
        }
        return 4;
    }

    public final int checkUrlLevel(String url) {
        try {
            String whiteListStr = whiteListConfig.getString("white_list", "");
            // An empty stored list allows everything with level 1.
            if (TextUtils.isEmpty(whiteListStr)) {
                return 1;
            }
            JSONArray whiteList = new JSONArray(whiteListStr);
            if (whiteList.length() >= 1) {
                boolean isInWhiteList = false;
                for (int i = 0; i < whiteList.length(); i++) {
                    JSONObject obj = whiteList.getJSONObject(i);
                    String tokenUrl = obj.optString("url");
                    int level = obj.optInt("level");
                    int effectFlag = obj.optInt("effectFlag");
                    long endTime = obj.optLong("endTime");
                    long currentTime = System.currentTimeMillis();
                    // 遍历白名单列表
                    if (!TextUtils.isEmpty(tokenUrl) && url.startsWith(tokenUrl)) {
                        if (effectFlag == 1) {
                            return 1 == level ? 2 : 1;
                        }
                        if (effectFlag == 2) {
                            if (currentTime > endTime) {
                                return 3;
                            } else {
                                return 1 == level ? 2 : 1;
                            }
                        }
                        isInWhiteList = false;
                    } else {
                        // The flag is overwritten on each pass, so after the loop it reflects only
                        // the last entry examined, and returns 3 when that entry did not prefix
                        // the URL.
                        isInWhiteList = true;
                    }
                }
                if (isInWhiteList) {
                    return 3;
                }
            }
        } catch (JSONException e) {
        }
        // A JSON error in the stored list falls through to 1.
        return 1;
    }

    public int safeLoadUrl(String url, int mode) {
        // The rewritten URL is the one checked and loaded; the cache maps the original URL to it.
        final String tokenUrl = AppInfo.replaceDomain(url);
        WebViewCache webViewCache = mView.getWebViewCache();
        if (webViewCache != null) {
            webViewCache.put(url, tokenUrl);
        }

        String config = CloudConfig.getSafeUrlControl();
        // With no cloud config every URL is allowed and loaded when mode is 1.
        if (TextUtils.isEmpty(config)) {
            if (mode == 1) {
                mView.loadUrl(tokenUrl);
            }
            return 1;
        }
        try {
            JSONObject cloudObject = new JSONObject(config);
            int type = cloudObject.optInt("type");
            JSONArray whiteList = cloudObject.optJSONArray("whiteList");
            int currentLevel = 1;
            if (type == 0) {
                // 全部可以访问
                if (mode == 1) {
                    mView.loadUrl(tokenUrl);
                }
                return 1;
            } else if (type == 1) {
                // 只走现有白名单机制，不走受控域名机制
                int level = this.checkUrlLevel(tokenUrl);
                // Type 1 uses only the local level; applyUrlResult reports a 3 but still returns
                // 1.
                return applyUrlResult(level, mode, tokenUrl);
            } else if (type == 2) {
                // 先匹配受控域名，未匹配时再走白名单机制
                int level = this.checkUrlLevel(tokenUrl);
                // Type 2: a cloud match with state 1 loads, state 3 raises the JS error and
                // returns 3 without loading, and no match falls back to the local level.
                int iWhiteRes = matchWhiteList(whiteList, tokenUrl);
                if (iWhiteRes == 1) {
                    if (mode == 1) {
                        mView.loadUrl(tokenUrl);
                    }
                    return 1;
                } else if (iWhiteRes == 3) {
                    this.webView.invokeJsError();
                    return 3;
                }
                return applyUrlResult(level, mode, tokenUrl);
            } else {
                int iWhiteRes = matchWhiteList(whiteList, tokenUrl);
                // Any other type uses only the cloud list, where an unmatched URL, code 4, is
                // treated as allowed.
                if (iWhiteRes == 1 || iWhiteRes == 4) {
                    currentLevel = 1;
                } else if (iWhiteRes == 3) {
                    currentLevel = 3;
                }
                if (currentLevel == 3) {
                    this.webView.invokeJsError();
                    return currentLevel;
                } else {
                    if (mode == 1) {
                        mView.loadUrl(tokenUrl);
                    }
                }
            }
        } catch (JSONException e) {
            // ignore
        }
        // A malformed cloud config also ends here, returning 1 without loading.
        return 1;
    }

    public final void loadDocument(Object valueOb) {
        if (srcSet)
            return;
        if (valueOb == null)
            return;
        // The cast throws ClassCastException for a non-String value.
        String value = (String) valueOb;
        if (!TextUtils.isEmpty(value))
            mView.loadData(value, "text/html; charset=UTF-8", null);
    }

    public final void setSrc(Object valueObj) {
        // A null or empty value clears the src state, so "doucment" content can load again.
        if (valueObj == null) {
            srcSet = false;
            currentSrc = null;
            return;
        }
        String value = (String) valueObj;
        if (!TextUtils.isEmpty(value)) {
            srcSet = true;
            currentSrc = value;
            safeLoadUrl(value, 1);
        } else {
            srcSet = false;
            currentSrc = null;
        }
    }

    public final void reloadSrc() {
        if (!TextUtils.isEmpty(currentSrc)) {
            safeLoadUrl(currentSrc, 1);
        }
    }

    @Override
    public void updateAttribute(String key, Object value) {
        // Switching on a String throws NullPointerException for a null key; the "doucment" key is
        // matched exactly as spelled.
        switch (key) {
            case "src":
                setSrc(value);
                break;
            case "reload":
                reloadSrc();
                break;

            case "doucment":
                loadDocument(value);
                break;

            case "history":
                // Only the exact string "history" fetches the forward list.
                if ("history".equals(String.valueOf(value))) {
                    mView.getForwardList();
                }
                break;

            case "goBack":
                // These keys return early on a null value, so it never reaches the view or the
                // base class.
                if (value == null) {
                    return;
                }
                mView.clickGoBack(String.valueOf(value));
                break;
            case "safeJSAction":
                if (value == null) {
                    return;
                }
                mView.upDateAttrBridgeAble((String) value);

                break;
            case "safeBridge":
                if (value == null) {
                    return;
                }
                mView.upDateAttrFunction((String) value);

                break;

            default:
                super.updateAttribute(key, value);
                break;
        }
    }
}
