/*
 * Collects per-page startup timestamps in a process-wide singleton and turns them into two
 * analytics events when a page is reported. Each setter stores a time as a decimal string under a
 * fixed key in a per-URL map. Each getter parses it back and returns -1 when it is absent or
 * unparsable. reportPage reads these times, emits an app-init event measured from the storage
 * service start and a page event measured from the open time, then drops the page. The skip flags,
 * base time and engine times are shared by all pages, and the skip flags are cleared after every
 * page report.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PageTimer {
    /**
     * Keyed by page URL; each inner map holds that page's times as strings, is created lazily by
     * getPageInfo and is dropped by removePage.
     */
    private final Map<String, Map<String, String>> pages;
    /**
     * Engine start and end times, kept once for the process rather than per page; only the
     * app-init report reads them.
     */
    private final Map<String, String> engineTimes;
    /**
     * Starts false and is only ever set to true, so the app-init event can be sent at most once
     * per process.
     */
    private boolean appInitReported;
    /**
     * Lower bound for the storage service start time: app-init is reported only when that start is
     * strictly later than this value.
     */
    private long baseTime;
    /**
     * Suppresses only the page event, and is cleared at the end of every reportPageAnalyse.
     */
    private boolean skipRecord;
    /**
     * Suppresses both the app-init and the page event, and is also cleared at the end of every
     * reportPageAnalyse.
     */
    private boolean skipAnalyse;

    private PageTimer() {
        this.pages = new ConcurrentHashMap();
        this.engineTimes = new ConcurrentHashMap();
        this.appInitReported = false;
        this.baseTime = 0;
        this.skipRecord = false;
        this.skipAnalyse = false;
    }

    /**
     * Holder idiom: the instance is built when PageTimerHolder is first loaded, so the first call
     * creates it without explicit locking.
     */
    public static PageTimer getInstance() {
        return PageTimerHolder.getInstance();
    }

    public void setPageStart(String pageUrl, long pageStart) {
        if (!TextUtils.isEmpty(pageUrl)) {
            // Stored as a decimal string and read back through parseTime; like every per-page
            // setter, this ignores a null or empty URL.
            this.getPageInfo(pageUrl).put("pageStart", pageStart + "");
        }
    }

    public void setPageCreateTime(String pageUrl, long pageCreateTime) {
        if (!TextUtils.isEmpty(pageUrl)) {
            this.getPageInfo(pageUrl).put("pageCreate", pageCreateTime + "");
        }
    }

    public void setRunJsTime(String pageUrl, long runJsTime) {
        if (!TextUtils.isEmpty(pageUrl)) {
            this.getPageInfo(pageUrl).put("runJs", runJsTime + "");
        }
    }

    public void setReadyTime(String pageUrl, long readyTime) {
        if (!TextUtils.isEmpty(pageUrl)) {
            this.getPageInfo(pageUrl).put("ready", readyTime + "");
        }
    }

    public void setFirstRenderTime(String pageUrl, long firstRenderTime) {
        if (!TextUtils.isEmpty(pageUrl)) {
            this.getPageInfo(pageUrl).put("firstRender", firstRenderTime + "");
        }
    }

    public void setFullEventTime(String pageUrl, long fullEventTime) {
        if (!TextUtils.isEmpty(pageUrl)) {
            this.getPageInfo(pageUrl).put("fullEvent", fullEventTime + "");
        }
    }

    public void setOpenPageTime(String pageUrl, long openPageTime) {
        if (!TextUtils.isEmpty(pageUrl)) {
            this.getPageInfo(pageUrl).put("openPage", openPageTime + "");
        }
    }

    /**
     * Takes precedence over the openPage time wherever either report chooses an open time.
     */
    public void setServiceOpenPageTime(String pageUrl, long serviceOpenPageTime) {
        if (!TextUtils.isEmpty(pageUrl)) {
            this.getPageInfo(pageUrl).put("serviceOpenPage", serviceOpenPageTime + "");
        }
    }

    public void setSkipRecord(boolean skip) {
        this.skipRecord = skip;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public void setSkipAnalyse(boolean skipAnalyse) {
        this.skipAnalyse = skipAnalyse;
    }

    public void setAjxEngineStart(long ajxEngineStart) {
        this.engineTimes.put("ajxEngineStart", ajxEngineStart + "");
    }

    public void setAjxEngineEnd(long ajxEngineEnd) {
        this.engineTimes.put("ajxEngineEnd", ajxEngineEnd + "");
    }

    public void setAjxElementShow(String pageUrl, String ajxElementShow) {
        if (!TextUtils.isEmpty(pageUrl)) {
            // Stored verbatim; reportAppInit later parses it as a JSON object with key and
            // timestamp fields.
            this.getPageInfo(pageUrl).put("ajxElementShow", ajxElementShow);
        }
    }

    public long getPageStartTime(String pageUrl) {
        // Returns -1 for an empty URL and, via parseTime, for a missing or non-numeric value. A
        // non-empty URL also creates an empty entry through getPageInfo, which stays until
        // removePage.
        return TextUtils.isEmpty(pageUrl) ? -1L : this.parseTime(this.getPageInfo(pageUrl).get("pageStart"));
    }

    public long getPageCreateTime(String pageUrl) {
        return TextUtils.isEmpty(pageUrl) ? -1L : this.parseTime(this.getPageInfo(pageUrl).get("pageCreate"));
    }

    public long getRunJsTime(String pageUrl) {
        return TextUtils.isEmpty(pageUrl) ? -1L : this.parseTime(this.getPageInfo(pageUrl).get("runJs"));
    }

    public long getReadyTime(String pageUrl) {
        return TextUtils.isEmpty(pageUrl) ? -1L : this.parseTime(this.getPageInfo(pageUrl).get("ready"));
    }

    public long getFirstRenderTime(String pageUrl) {
        return TextUtils.isEmpty(pageUrl) ? -1L : this.parseTime(this.getPageInfo(pageUrl).get("firstRender"));
    }

    public long getFullEventTime(String pageUrl) {
        return TextUtils.isEmpty(pageUrl) ? -1L : this.parseTime(this.getPageInfo(pageUrl).get("fullEvent"));
    }

    public long getOpenPageTime(String pageUrl) {
        return TextUtils.isEmpty(pageUrl) ? -1L : this.parseTime(this.getPageInfo(pageUrl).get("openPage"));
    }

    public long getServiceOpenPageTime(String pageUrl) {
        return TextUtils.isEmpty(pageUrl) ? -1L : this.parseTime(this.getPageInfo(pageUrl).get("serviceOpenPage"));
    }

    public long getAjxEngineStart() {
        return this.parseTime(this.engineTimes.get("ajxEngineStart"));
    }

    public long getAjxEngineEnd() {
        return this.parseTime(this.engineTimes.get("ajxEngineEnd"));
    }

    public String getAjxElementShow(String pageUrl) {
        // Returns null, not the empty string, for a non-empty URL with nothing stored; callers
        // test with TextUtils.isEmpty, which covers both.
        return TextUtils.isEmpty(pageUrl) ? "" : this.getPageInfo(pageUrl).get("ajxElementShow");
    }

    public long getBaseTime() {
        return this.baseTime;
    }

    public boolean isSkipRecord() {
        return this.skipRecord;
    }

    public boolean isSkipAnalyse() {
        return this.skipAnalyse;
    }

    /**
     * App-init runs before page analysis, which removes the page afterwards.
     */
    public void reportPage(String pageUrl) {
        if (!TextUtils.isEmpty(pageUrl)) {
            // Only the first call per process can reach the send inside reportAppInit, because
            // that method sets appInitReported on every exit.
            this.reportAppInit(pageUrl);
            this.reportPageAnalyse(pageUrl);
        }
    }

    private void reportPageAnalyse(String pageUrl) {
        // Prefers the service open time: with serviceOpenPage unset (-1) and openPage 1000,
        // openTime is 1000.
        long openTime = this.getServiceOpenPageTime(pageUrl) > 0L ? this.getServiceOpenPageTime(pageUrl) : this.getOpenPageTime(pageUrl);
        // Without a positive open time no offsets can be computed, so nothing is sent, but the
        // flags are still reset and the page is still removed below.
        if (!this.isSkipRecord() && !this.isSkipAnalyse() && openTime > 0L) {
            try {

                JSONObject allTimes = new JSONObject();
                allTimes.put("pageUrl", pageUrl);
                allTimes.put("platform", Build.MODEL);
                allTimes.put("appType", this.getAppType());
                JSONObject timeRecord = new JSONObject();
                timeRecord.put("op", openTime);
                // Each field is milliseconds after openTime, or -1 when unrecorded; pageCreate
                // 1250 with openTime 1000 gives pc 250.
                timeRecord.put("pc", this.getPageCreateTime(pageUrl) > 0L ? this.getPageCreateTime(pageUrl) - openTime : -1L);
                timeRecord.put("ps", this.getPageStartTime(pageUrl) > 0L ? this.getPageStartTime(pageUrl) - openTime : -1L);
                timeRecord.put("rn", this.getRunJsTime(pageUrl) > 0L ? this.getRunJsTime(pageUrl) - openTime : -1L);
                timeRecord.put("rdj", this.getReadyTime(pageUrl) > 0L ? this.getReadyTime(pageUrl) - openTime : -1L);
                timeRecord.put("fe", this.getFullEventTime(pageUrl) > 0L ? this.getFullEventTime(pageUrl) - openTime : -1L);
                timeRecord.put("fd", this.getFirstRenderTime(pageUrl) > 0L ? this.getFirstRenderTime(pageUrl) - openTime : -1L);
                allTimes.put("timeRecord", timeRecord);
                // A page that never reached first render is not reported, even though its JSON was
                // built.
                if (this.getFirstRenderTime(pageUrl) > 0L) {
                    Analytics.reportEvent("native", "analyse_data", allTimes.toString());
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }

        // Runs on every path, including skipped or failed reports, so the skip flags apply to one
        // page report only and the page's entry is always freed.
        this.setSkipRecord(false);
        this.setSkipAnalyse(false);
        this.removePage(pageUrl);
    }

    private void reportAppInit(String pageUrl) {
        // A non-positive start time fails the check below and skips the app-init event entirely.
        long storageServiceStart = DownloadStatsReporter.getInstance().getServiceStartTime();
        long storageServiceReport = DownloadStatsReporter.getInstance().getServiceReportTime();
        // With baseTime 0, a start of 5000 passes; a baseTime at or above the start suppresses the
        // event.
        if (storageServiceStart > this.getBaseTime() && !this.isSkipAnalyse() && !this.appInitReported && storageServiceStart > 0L) {
            try {
                JSONObject allTimes = new JSONObject();
                allTimes.put("pageUrl", pageUrl);
                allTimes.put("platform", Build.MODEL);
                allTimes.put("appType", this.getAppType());
                JSONObject timeRecord = new JSONObject();
                timeRecord.put("ast", storageServiceStart);
                // Offsets here are measured from storageServiceStart instead of the open time; an
                // engine start of 5400 with a service start of 5000 gives es 400.
                timeRecord.put("es", this.getAjxEngineStart() > 0L ? this.getAjxEngineStart() - storageServiceStart : -1L);
                timeRecord.put("ee", this.getAjxEngineEnd() > 0L ? this.getAjxEngineEnd() - storageServiceStart : -1L);
                long serviceDiff = storageServiceReport - storageServiceStart;
                // A gap over 60 s marks the event as reported, which blocks the send at the end
                // while the JSON is still built; start 5000 and report 70000 give 65000.
                if (serviceDiff > 60000L) {
                    this.appInitReported = true;
                }

                // A missing report time yields srn -1.
                timeRecord.put("srn", storageServiceReport <= 0L ? -1L : serviceDiff);
                // Same open-time choice as the page event, but here it is expressed as an offset
                // from the service start.
                long openTime = this.getServiceOpenPageTime(pageUrl) > 0L ? this.getServiceOpenPageTime(pageUrl) : this.getOpenPageTime(pageUrl);
                timeRecord.put("op", openTime > 0L ? openTime - storageServiceStart : -1L);
                timeRecord.put("pc", this.getPageCreateTime(pageUrl) > 0L ? this.getPageCreateTime(pageUrl) - storageServiceStart : -1L);
                timeRecord.put("ps", this.getPageStartTime(pageUrl) > 0L ? this.getPageStartTime(pageUrl) - storageServiceStart : -1L);
                timeRecord.put("rn", this.getRunJsTime(pageUrl) > 0L ? this.getRunJsTime(pageUrl) - storageServiceStart : -1L);
                timeRecord.put("rdj", this.getReadyTime(pageUrl) > 0L ? this.getReadyTime(pageUrl) - storageServiceStart : -1L);
                timeRecord.put("fe", this.getFullEventTime(pageUrl) > 0L ? this.getFullEventTime(pageUrl) - storageServiceStart : -1L);
                // The element-show text must be a JSON object; malformed text throws a
                // JSONException that is caught below. In that case no app-init event is sent, and
                // the flag set at the end blocks later attempts.
                if (!TextUtils.isEmpty(this.getAjxElementShow(pageUrl))) {
                    JSONObject jsonObject = new JSONObject(this.getAjxElementShow(pageUrl));
                    String key = jsonObject.optString("key", "");
                    if (!TextUtils.isEmpty(key)) {
                        // Only one of ddm, rddm or lgn is written, chosen by key. An unrecognised
                        // key writes none of them, but rfs below is still written.
                        if (TextUtils.equals("didMount", key)) {
                            timeRecord.put("ddm", jsonObject.optLong("timestamp", 0L) > 0L ? jsonObject.optLong("timestamp", 0L) - storageServiceStart : -1L);
                        } else if (TextUtils.equals("reservedDidMount", key)) {
                            timeRecord.put("rddm", jsonObject.optLong("timestamp", 0L) > 0L ? jsonObject.optLong("timestamp", 0L) - storageServiceStart : -1L);
                        } else if (TextUtils.equals("login", key)) {
                            timeRecord.put("lgn", jsonObject.optLong("timestamp", 0L) > 0L ? jsonObject.optLong("timestamp", 0L) - storageServiceStart : -1L);
                        }

                        // The element timestamp relative to the ready time: timestamp 9000 and
                        // ready 8000 give 1000, and either value missing gives -1.
                        timeRecord.put("rfs", jsonObject.optLong("timestamp", 0L) > 0L && this.getReadyTime(pageUrl) > 0L ? jsonObject.optLong("timestamp", 0L) - this.getReadyTime(pageUrl) : -1L);
                    }
                }

                // getFirstRenderTime returns -1 when unset, so a page without a first render
                // suppresses the send.
                if (this.getFirstRenderTime(pageUrl) < 0L) {
                    this.appInitReported = true;
                }

                timeRecord.put("fd", this.getFirstRenderTime(pageUrl) > 0L ? this.getFirstRenderTime(pageUrl) - storageServiceStart : -1L);
                allTimes.put("timeRecord", timeRecord);
                // Sends only when neither the 60 s gap nor a missing first render has already set
                // the flag.
                if (!this.appInitReported) {
                    this.appInitReported = true;
                    Analytics.reportEvent("native", "analyse_app_init_data", allTimes.toString());
                }
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }

        // Set on every exit, including failed conditions and JSON errors, so app-init is attempted
        // only on the first call.
        this.appInitReported = true;
    }

    public void removePage(String pageUrl) {
        if (!TextUtils.isEmpty(pageUrl)) {
            this.pages.remove(pageUrl);
        }
    }

    private long parseTime(String time) {
        long result = -1L;
        if (TextUtils.isEmpty(time)) {
            return result;
        } else {
            try {
                // Any Throwable is caught, so a non-numeric value such as "12a" is logged and -1
                // is returned.
                result = Long.parseLong(time);
            } catch (Throwable e) {
                Logger2.logException(e);
            }

            return result;
        }
    }

    private Map<String, String> getPageInfo(String pageUrl) {
        Map<String, String> pageInfo = this.pages.get(pageUrl);
        // The entry is created and stored on first access, so getters also add entries for URLs
        // never set.
        if (pageInfo == null) {
            pageInfo = new ConcurrentHashMap();
            this.pages.put(pageUrl, pageInfo);
        }

        return pageInfo;
    }

    private String getAppType() {
        String productId = "0";
        String APP_TYPE = "";
        if (TextUtils.equals(productId, "0")) {
            APP_TYPE = "1";
        } else if (TextUtils.equals(productId, "20")) {
            APP_TYPE = "2";
        } else {
            APP_TYPE = "-1";
        }

        return APP_TYPE;
    }

    private static class PageTimerHolder {
        /**
         * Built once when the holder class is first loaded.
         */
        private static final PageTimer INSTANCE = new PageTimer();

        private PageTimerHolder() {
        }

        public static PageTimer getInstance() {
            return INSTANCE;
        }
    }
}
