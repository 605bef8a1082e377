/*
 * Exposes stored items to page JavaScript as JSON strings. Both public entry points look up the
 * items stored under one key through a storage manager taken from the application context, then
 * serialise them. getAll yields a map from item key to value, and getAllKeys yields a list of item
 * keys only. Both hold a lock on the class while they run, so lookups are serialised across
 * threads and instances.
 */
package unnamed;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xidea.el.json.JSONEncoder;

public class JsDataBridge {

    /**
     * 获取数据
     *
     * @param key  存储键
     * @param data 容器（List 或 Map）
     * @return 返回 JSON 字符串
     */
    @JavascriptInterface
    private String getData(String key, Object data) {
        List<H5WebStorage> items = queryItems(key);
        // When nothing matches, the empty container is still encoded, so JavaScript gets an empty
        // JSON object or array rather than null.
        if (items != null && items.size() > 0) {
            if (data instanceof List) {
                List<Object> list = (List<Object>) data;
                for (H5WebStorage item : items) {
                    list.add(item.key);
                }
            } else {
                // Any container that is not a List is treated as a Map. If two items share a key,
                // the later one's value replaces the earlier.
                Map<Object, Object> map = (Map<Object, Object>) data;
                for (H5WebStorage item : items) {
                    map.put(item.key, item.value);
                }
            }
        }
        return JSONEncoder.encode(data);
    }

    /**
     * 查询存储项
     *
     * @param key 存储键
     * @return 返回存储项列表
     */
    @JavascriptInterface
    private List<H5WebStorage> queryItems(String key) {
        Context context = AMapAppGlobal.getApplication().getApplicationContext();
        WebStorageManager manager = WebStorageManager.getInstance(context);
        return manager.queryByKey(key);
    }

    /**
     * 获取所有数据（Map）
     *
     * @param key 数据键
     * @return 返回 JSON 字符串
     */
    @JavascriptInterface
    public String getAll(String key) {
        synchronized (JsDataBridge.class) {
            return getData(key, new HashMap<>());
        }
    }

    /**
     * 获取所有数据键（List）
     *
     * @param key 数据键
     * @return 返回 JSON 字符串
     */
    @JavascriptInterface
    public String getAllKeys(String key) {
        synchronized (JsDataBridge.class) {
            return getData(key, new ArrayList<>());
        }
    }
}
