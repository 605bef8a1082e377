/*
 * Decides whether a web view may load a URL and loads it when allowed. Attribute updates for
 * "src", "doucment" and "reload" go to setSrc, loadDocument and reload; setSrc and reload both go
 * through navigate. navigate reads a cloud JSON config whose "type" picks the policy: a per-URL
 * list kept in local prefs (getWhiteListLevel), the config's own "whiteList" (checkWhiteList), or
 * both. The srcLoaded and currentSrc fields tie src, document loading and reload together.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeUrlProperty extends BaseProperty<Ajx3WebView> {
    /**
     * Holds the constructor's view with its concrete type, used to call invokeJsError when a URL
     * is blocked.
     */
    public Ajx3WebView webView;

    /**
     * src是否已设置
     */
    public boolean srcLoaded = false;

    /**
     * Last non-empty src; reload navigates to it again, and a null or empty src clears it.
     */
    public String currentSrc = null;


    /**
     * Local store whose "white_list" key holds the JSON array read by getWhiteListLevel.
     */
    public final PrefsStore whiteListConfig = new PrefsStore(PrefsStore.StoreName.safe_url_white_list);


    public SafeUrlProperty(@NonNull Ajx3WebView view, @NonNull IAjxContext context) {
        super(view, context);
        webView = view;
    }


    public final void reportInvalidUrl(String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            Analytics.logEvent("sdk", "safectl_invaild_url", jsonObject.toString());
        } catch (Exception e) {
            // A failed report is only logged, so the caller still goes on to load.
            Logger2.logException(e);
        }
    }

    /**
     * 根据策略结果上报并按加载策略加载
     * <p>
     * 结果为3时上报非法url；loadStrategy为1时执行loadUrl
     *
     * @param result       策略结果
     * @param loadStrategy 加载策略，1时执行loadUrl
     * @param url          加载的地址
     * @return 始终为1
     */
    public final int applyVerdict(int result, int loadStrategy, String url) {
        if (result == 3) {//上报
            reportInvalidUrl(url);
        }

        if (loadStrategy == 1) {
            // This runs even when result is 3, so a level-3 URL is reported but still loaded.
            mView.loadUrl(url);
        }

        return 1;
    }

    /**
     * 按顺序匹配url前缀，第一个匹配项state=1则放行，否则拦截
     *
     * @param whiteList 白名单
     * @param url       url
     * @return 1 是放行 3是拦截 4是未匹配
     */
    public final int checkWhiteList(JSONArray whiteList, String url) {
        if (whiteList == null || whiteList.length() < 1) {
            return 4;
        }

        for (int index = 0; index < whiteList.length(); index++) {
            JSONObject item = whiteList.optJSONObject(index);
            int state = item.optInt("state");
            String itemUrl = item.optString("url");

            if (TextUtils.isEmpty(itemUrl)) {
                continue;
            }

            // Checked against the restored domain, not the replaced one navigate passes in; this
            // only happens once a non-empty entry is found.
            url = AppInfo.restoreDomain(url);

            if (!url.startsWith(itemUrl)) {
                continue;
            }

            if (state == 1) {
                return 1;
            }
            return 3;

        }

        return 4;
    }

    /**
     * 获取白名单等级
     *
     * @param url url
     * @return 1、2-放行; 3-不在白名单或已过期
     */
    public final int getWhiteListLevel(String url) {
        try {
            String configStr = whiteListConfig.getString("white_list", "");
            if (TextUtils.isEmpty(configStr)) {
                // An empty or missing store allows everything at level 1.
                return 1;
            }

            JSONArray configArray = new JSONArray(configStr);
            if (configArray.length() < 1) {
                return 1;
            }

            long now;
            int level;
            String configUrl;
            int effectFlag;
            long endTime;
            // 以最后一项是否匹配为准
            boolean missed = false;

            // A matching entry with effectFlag 1 or 2 returns at once; a match with any other flag
            // falls through to the next entry.
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject configItem = configArray.getJSONObject(i);

                configUrl = configItem.optString("url");
                level = configItem.optInt("level");
                effectFlag = configItem.optInt("effectFlag"); //1-一直生效 2-指定时间生效
                endTime = configItem.optLong("endTime");
                // With effectFlag 2, endTime is compared with this value in milliseconds; a match
                // where now is past endTime returns 3.
                now = System.currentTimeMillis();

                if (!TextUtils.isEmpty(configUrl) && url.startsWith(configUrl)) {
                    missed = false;
                    if (effectFlag == 1) {
                        if (level == 1) {
                            return 2;
                        } else {
                            return 1;
                        }
                    } else if (effectFlag == 2) {
                        if (now <= endTime) {
                            if (level == 1) {
                                return 2;
                            } else {
                                return 1;
                            }
                        } else {
                            return 3;
                        }
                    }
                } else {
                    // Overwritten on every pass, so after the loop it says only whether the last
                    // entry failed to match.
                    missed = true;
                }
            }

            if (missed) {
                return 3;
            }

        } catch (JSONException t) {
            Logger2.logException(t);
        }

        // Reached when nothing forced 3, including the case where the last entry matched with an
        // unknown effectFlag; a JSON parse failure also lands here.
        return 1;
    }


    /**
     * 这里调用了webview的loadUrl
     *
     * @param url          需要加载的地址
     * @param loadStrategy 加载策略，1时执行loadUrl
     * @return 1-放行; 3-拦截
     */
    public int navigate(String url, int loadStrategy) {
        String originalUrl = url;
        // All later checks and the load use the replaced URL; the cache keeps the mapping from the
        // original.
        url = AppInfo.replaceDomain(url);
        UrlReplacer repMgr = mView.getWebViewCache();
        if (repMgr != null) {
            repMgr.put(originalUrl, url);
        }

        String safeUrlControl = CloudConfig.getSafeUrlControl();
        // With no cloud config every URL is allowed.
        if (TextUtils.isEmpty(safeUrlControl)) {
            if (loadStrategy == 1) {
                mView.loadUrl(url);
            }
            return 1;
        }


        try {
            JSONObject configJSON = new JSONObject(safeUrlControl);

            int type = configJSON.optInt("type");
            JSONArray whiteList = configJSON.optJSONArray("whiteList");

            if (type == 0) {
                if (loadStrategy == 1) {
                    mView.loadUrl(url);
                }
                return 1;
            } else if (type == 1) {
                // Type 1 uses only the local list, and applyVerdict always returns 1, so this
                // branch never blocks.
                int level = getWhiteListLevel(url);
                return applyVerdict(level, loadStrategy, url);
            } else if (type == 2) {
                // Type 2 checks the config list first: an explicit deny returns 3 without loading,
                // and only an unmatched URL falls back to the local level computed here.
                int level = getWhiteListLevel(url);

                int result = checkWhiteList(whiteList, url);
                if (result == 1) {
                    if (loadStrategy == 1) {
                        mView.loadUrl(url);
                    }
                    return 1;
                } else if (result == 3) {
                    webView.invokeJsError();
                    return 3;
                }

                return applyVerdict(level, loadStrategy, url);
            } else {
                // Any other type uses only the config list, and an unmatched URL (4) is allowed.
                int result = checkWhiteList(whiteList, url);
                if (result == 1 || result == 4) {
                    if (loadStrategy == 1) {
                        mView.loadUrl(url);
                    }
                    return 1;
                } else if (result == 3) {
                    webView.invokeJsError();
                    return 3;
                }
            }

        } catch (JSONException t) {
            // A malformed cloud config is logged and the URL is neither loaded nor blocked; the
            // result is still 1.
            Logger2.logException(t);
        }

        return 1;

    }


    /**
     * 加载一段新的html
     *
     * @param document html内容
     */
    public final void loadDocument(Object document) {
        // 已设置src则不加载document
        if (srcLoaded) {
            return;
        }

        if (document == null) {
            return;
        }

        // Only a non-empty string is passed to loadData; null and empty values are ignored.
        String docStr = (String) document;
        if (TextUtils.isEmpty(docStr)) {
            return;
        }

        mView.loadData(docStr, "text/html; charset=UTF-8", null);
    }

    /**
     * 尝试加载src字段对应的地址
     */
    public final void setSrc(Object src) {
        if (src == null) {
            currentSrc = null;
            srcLoaded = false;
            return;
        }

        String srcStr = (String) src;
        if (!TextUtils.isEmpty(srcStr)) {
            // Set before navigate, so a later document is ignored even if navigate blocks this
            // URL.
            srcLoaded = true;
            currentSrc = srcStr;
            navigate(srcStr, 1);
        } else {
            currentSrc = null;
            srcLoaded = false;
        }
    }


    public final void reload() {
        if (!TextUtils.isEmpty(currentSrc)) {
            navigate(currentSrc, 1);
        }
    }


    @Override
    public void updateAttribute(String key, Object value) {
        switch (key) {
            case "src":
                setSrc(value);
                break;
            // The key is matched as spelled here; a "document" key goes to the base class instead.
            case "doucment":
                loadDocument(value);
                break;
            case "reload":
                reload();
                break;
            default:
                super.updateAttribute(key, value);
                break;
        }
    }

}
