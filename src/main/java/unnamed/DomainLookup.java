/*
 * Keeps a cache of per-service API domains fresh by polling a list of lookup hosts, and answers
 * domain queries from that cache. refreshSchedule reads the multi-cloud config. When
 * multiCloudsSwitch is 1, it starts an immediate lookup once intervalSec has passed since
 * hostRequestTime and keeps a periodic timer running every rollbackSec seconds (at least 60).
 * Otherwise it stops the timer and clears the prefs. lookupAllDomains sends one rule request per
 * known host. The first success is stored by saveLocalConfig, which also reloads the host list.
 * resolveDomain then reads the stored server map. All callers share one singleton, the static
 * prefs and the static lookupDomains list, which is locked on itself.
 */
package unnamed;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.valdevia.global.AMapAppGlobal;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域名轮询管理类
 */
public class DomainLookup {

    /**
     * 从域名获取到 apiServiceDomainRule 的监听
     */
    public interface LookupListener {

        /**
         * 获取 规则成功
         */
        void onSuccess();

        /**
         * 获取 规则失败
         */
        void onFailure();

    }

    /**
     * Shared store for the cached server map, socket and lookUp list. saveLocalConfig overwrites
     * all three keys, and refreshSchedule wipes it when the switch is off.
     */
    public static PrefsStore prefs = new PrefsStore(PrefsStore.Namespace.LOCAL_HOST);
    /**
     * Handle of the task started by schedulePolling; null means nothing is scheduled, which
     * refreshSchedule checks before starting a timer for an unchanged interval.
     */
    public Cancellable timer = null;
    /**
     * Subscription of the latest lookup round; a new round disposes the previous one, and any
     * host's success disposes it so the other requests are dropped.
     */
    public Disposable lookupDisposable = null;
    // 上一次轮询请求时间
    public long hostRequestTime = 0;

    /**
     * Period in seconds (after the 60-second floor) that the current timer uses; it starts at 0,
     * so the first enabled refresh always counts as a change and schedules a timer.
     */
    public long rollInterval;

    /**
     * Every caller gets the one instance created when SingletonHolder is first loaded.
     */
    public static DomainLookup getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static final DomainLookup INSTANCE = new DomainLookup();

        public static DomainLookup getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 此方法刷新 DomainLookup 的轮询设置
     */
    public void refreshSchedule() {
        CloudConfig.MultiCloudConfig cloudConfig = CloudConfig.getMultiCloudConfig();
        int switchValue = cloudConfig.multiCloudsSwitch;
        // The first call only stamps the clock, so the immediate lookup below can fire only on a
        // later call once requestInterval has passed; the timer still starts now.
        if (hostRequestTime == 0) {
            hostRequestTime = System.currentTimeMillis();
        }
        if (switchValue == 1) {
            // Example: intervalSec 300 and rollbackSec 30 give an immediate lookup only after more
            // than 300000 ms since hostRequestTime, and a timer period of 60 seconds.
            long requestInterval = 1000L * cloudConfig.intervalSec;
            long newRollInterval = cloudConfig.rollbackSec;
            // 轮询间隔最少 60 秒
            if (newRollInterval < 60) {
                newRollInterval = 60;
            }
            // The difference is taken after the 60-second floor, so a configured 30 that stays 30
            // counts as unchanged against the 60 that was scheduled.
            long intervalSub = newRollInterval - rollInterval;
            if ((System.currentTimeMillis() - hostRequestTime) > requestInterval) {
                hostRequestTime = System.currentTimeMillis();
                lookupAllDomains();
            }
            // Same period: keep the running timer, or start one if cancelPolling has removed it.
            // Different period: replace the timer and remember the new period.
            if (intervalSub == 0) {
                if (timer == null) {
                    schedulePolling(newRollInterval);
                }
            } else {
                cancelPolling();
                rollInterval = newRollInterval;
                schedulePolling(newRollInterval);
            }
        } else {
            // Any switch value other than 1 stops polling and empties the cache, so resolveDomain
            // returns null until a later lookup stores new rules.
            cancelPolling();
            prefs.clear();
            prefs.apply();
        }
    }

    /**
     * Built-in lookup host; loadLookupDomains puts it first in the host list on every load.
     */
    public static final String sessionId = AppConfig.getLookupHost();

    // 本地存储的域名列表
    public static final ArrayList<String> lookupDomains = new ArrayList<>();

    /**
     * Rebuilds the host list under its own lock: the built-in host, then each string in the JSON
     * array, duplicates kept. An empty config leaves only the built-in host; if parsing fails,
     * entries read before the error stay and the error is only logged.
     */
    public final void loadLookupDomains(String lookUpConfig) {
        synchronized (lookupDomains) {
            lookupDomains.clear();
            lookupDomains.add(sessionId);
            if (!TextUtils.isEmpty(lookUpConfig)) {
                try {
                    JSONArray lookUpArray = new JSONArray(lookUpConfig);
                    int len = lookUpArray.length();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            lookupDomains.add(lookUpArray.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    Logger2.logException(e);
                }
            }
        }
    }

    /**
     * 本地缓存的 server地址
     *
     * @return json字符串 string
     */
    public String getLocalServer() {
        // Returns the cached server-map JSON, or an empty string when nothing is stored.
        return prefs.getString("localServer", "");
    }

    /**
     * 解析获取的请求服务类型和路径映射
     *
     * @param serviceName 服务名称
     * @param path        路径
     * @return 路径匹配返回具体域名，否则返回默认域名
     */
    public String resolveDomain(String serviceName, String path) {
        // Expects JSON shaped as {serviceName: {defaultDomain, pathMap: {pattern: domain}}}.
        // Returns null when nothing is cached, the service is absent, the JSON is invalid, or the
        // chosen value is empty or the text "null".
        String localServer = getLocalServer();
        if (TextUtils.isEmpty(localServer) || TextUtils.isEmpty(serviceName)) return null;
        try {
            JSONObject allObject = new JSONObject(localServer);
            JSONObject serverObject = allObject.optJSONObject(serviceName);
            if (serverObject == null || serverObject == JSONObject.NULL) return null;
            JSONObject pathMapObject = serverObject.optJSONObject("pathMap");
            String defaultDomain = serverObject.optString("defaultDomain");
            if (pathMapObject != null && pathMapObject != JSONObject.NULL) {
                ArrayList<String> list = new ArrayList<>();
                Iterator<String> iterator = pathMapObject.keys();

                while (iterator.hasNext()) {
                    list.add(iterator.next());
                }

                // 按长度从长到短排序
                Collections.sort(list, new Comparator<String>() {
                    @Override
                    public int compare(String s, String t1) {
                        return t1.length() - s.length();
                    }
                });

                for (String domainItem : list) {
                    // A star anywhere in the key turns it into a substring test on the key with
                    // every star removed; a key without a star must equal the path exactly.
                    if (domainItem.contains("*")) {
                        // 如果包含*，去掉*后按子串匹配路径
                        String domainItemREG = domainItem.replace("*", "").trim();
                        if (path.contains(domainItemREG)) {
                            String domain = pathMapObject.optString(domainItem);
                            // A matched key whose value is empty or "null" ends the search with
                            // null; it does not fall back to defaultDomain.
                            if ("null".equals(domain) || TextUtils.isEmpty(domain)) {
                                return null;
                            }
                            return domain;
                        }
                    } else {
                        if (path.equals(domainItem)) {
                            String domain = pathMapObject.optString(domainItem);
                            if ("null".equals(domain) || TextUtils.isEmpty(domain)) {
                                return null;
                            }
                            return domain;
                        }
                    }
                }
            }
            // Reached only when there is no pathMap or no key matched the path.
            if (TextUtils.isEmpty(defaultDomain) || "null".equals(defaultDomain)) return null;
            return defaultDomain;
        } catch (JSONException e) {
            return null;
        }
    }

    // 获取轮询域名规则对象
    public void requestDomainRule(String host, final LookupListener listener) {
        // Requests the rule from the given host, sending the current adcode, or an empty string
        // when none is known.
        String url = host + "/api/v1/wukong/lookup/domain/getApiServiceDomainRule";
        String adcode = LocationServiceProxy.getInstance().getAdCode();
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("adcode", TextUtils.isEmpty(adcode) ? "" : adcode);

        HttpClient client = new HttpClient(AMapAppGlobal.getApplication());
        ArrayList<String> list = new ArrayList<>();
        list.add("_yy_eid");
        list.add("_yy_ts");
        client.requestWithParams(url, param, list, true, new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(int status, int code, String responseBody, String msg) {
                try {
                    // A result counts as success only when the HTTP status is 200 and the body
                    // code is 1. The listener is told before the data is saved. Any other status
                    // or code, or a parse error, reports failure.
                    if (status == 200) {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int resultCode = jsonObject.optInt("code");
                        String resultData = jsonObject.optString("data");
                        if (resultCode == 1) {
                            notifySuccess();
                            // optString gives an empty string when data is missing, and
                            // saveLocalConfig then stores empty values for all three keys.
                            saveLocalConfig(resultData);
                        } else {
                            notifyFailure();
                        }
                    } else {
                        notifyFailure();
                    }
                } catch (Throwable ignore) {
                    Logger2.logException(ignore);
                    notifyFailure();
                }
            }

            public final void notifySuccess() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            public final void notifyFailure() {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
    }

    // 向所有轮询域名请求域名配置
    public void lookupAllDomains() {
        // The list is empty only before the first load, because every load adds the built-in host.
        // So the stored lookUp list is read once, and later rounds use the in-memory list.
        if (lookupDomains.isEmpty()) {
            // 只在没有可用的 host 的时候才读取本地配置
            loadLookupDomains(prefs.getString("localLookUp", ""));
        }
        List<ObservableSource<String>> list = new ArrayList<>();
        synchronized (lookupDomains) {
            for (final String domain : lookupDomains) {
                // Each host gets a cold source that sends its request on subscribe. It never emits
                // items: it completes on failure, and a success disposes the whole merged
                // subscription.
                ObservableSource<String> observableSource = Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Throwable {
                        // 每个域名执行一次轮询
                        requestDomainRule(domain, new LookupListener() {
                            // 成功请求到了域名数据，释放其他正在执行的异步请求
                            @Override
                            public void onSuccess() {
                                if (lookupDisposable != null) {
                                    lookupDisposable.dispose();
                                }
                            }

                            @Override
                            public void onFailure() {
                                emitter.onComplete();
                            }
                        });
                    }
                });
                list.add(observableSource);
            }
        }
        // Disposes the previous round before the new one is subscribed, so only one round is
        // tracked at a time.
        if (lookupDisposable != null) {
            lookupDisposable.dispose();
        }
        //noinspection unchecked
        lookupDisposable = Observable.mergeArray(list.toArray(new ObservableSource[0]))
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Throwable {
                        // 不需要处理返回回来的数据
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        Logger2.logException(throwable);
                    }
                });
    }

    // 开始轮询
    public final void schedulePolling(long rollInterval) {
        // Replaces any existing timer. The parameter, not the field, sets the period:
        // lookupAllDomains first runs one second later, then every rollInterval seconds.
        if (timer != null) {
            timer.cancel();
        }
        timer = TaskExecutor.getScheduledExecutor().schedulePeriodic(new Runnable() {
            @Override
            public void run() {
                lookupAllDomains();
            }
        }, 1, rollInterval, TimeUnit.SECONDS);
    }

    /**
     * 保存域名轮询结果到本地，并刷新内存中的轮询域名列表
     *
     * @param msg 轮询获得的域名配置数据
     */
    public final void saveLocalConfig(String msg) {
        // Data that is missing, equal to "null", or that LocalConfig.parse rejects with null
        // stores empty strings. That empties the server map and leaves only the built-in lookup
        // host.
        String server = "";
        String socket = "";
        String lookUp = "";
        if (!"null".equals(msg) && !TextUtils.isEmpty(msg)) {
            LocalConfig localDomainConfig = LocalConfig.parse(msg);
            if (localDomainConfig != null) {
                server = localDomainConfig.server;
                socket = localDomainConfig.socket;
                lookUp = localDomainConfig.lookUp;
            }
        }
        // 存储到本地
        prefs.putEncryptedString("localServer", server);
        prefs.putEncryptedString("localSocket", socket);
        prefs.putEncryptedString("localLookUp", lookUp);
        // Refreshes the in-memory host list, so the next round also asks the hosts just received.
        loadLookupDomains(lookUp);
    }

    // 取消轮询
    public final void cancelPolling() {
        // Clearing the reference lets refreshSchedule start a fresh timer even when the interval
        // has not changed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
