/*
 * Shows the launch event popup: it reads cached ad data and lets AdCacheManager accept it. It then
 * picks a splash or popup controller by ad type and records tracking and marketing data.
 * Controllers report back through stepCallback, which forwards only the first result to the
 * PopupController; unaccepted data or any exception reports 0 the same way. Only the type-2 popup
 * is kept in currentPopup, so pauseEvent and resumeEvent act on that popup alone.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.global.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EventPopupManager {
    public Activity activity;
    public PopupController controller;
    public FrameLayout container;
    public SplashAdController2 currentPopup;
    public Callback resultCallback;
    /**
     * Set by the first result so that every later result is dropped.
     */
    public boolean handling = false;

    public interface ResultCallback {
        void onResult(int i);
    }

    public EventPopupManager(Activity activity, FrameLayout frameLayout, PopupController popupController, Callback callback) {
        this.activity = activity;
        this.controller = popupController;
        this.container = frameLayout;
        this.resultCallback = callback;
    }

    public void showEvent() {
        AdConfig adConfig;
        String jsonStr;
        List<AdItem> ads;
        try {
            jsonStr = AdCacheManager.getServiceData();
            adConfig = AdCacheManager.parseAdData(jsonStr);
            // Only accepted data shows anything; the flags mark the guide and splash as shown and
            // enable the cache before the controller starts.
            if (AdCacheManager.applyAdData(adConfig)) {
                AdCacheManager.setGuideViewShow(true);
                AppStateHelper.setSplashShown(true);
                AdCacheManager.setEnabled(true);
                // Type 1 uses SplashAdController2 for a single item and MultiImageSplashAd for
                // several. Type 2 also passes true to resultCallback. Type 3 hands the
                // PopupController to its controller instead of stepCallback, and any other type
                // reports 0 at once.
                switch (adConfig.adType) {
                    case 1:
                        if (adConfig.adItems.size() == 1) {
                            new SplashAdController2(this.activity, this.container, adConfig, stepCallback).show();
                            break;
                        } else {
                            new MultiImageSplashAd(this.activity, this.container, adConfig, stepCallback).showSplash();
                            break;
                        }
                    case 2:
                        this.currentPopup = new SplashAdController2(this.activity, this.container, adConfig, stepCallback);
                        this.currentPopup.show();
                        this.resultCallback.callback(true);
                        break;
                    case 3:
                         new SplashAdController(this.activity, this.container, adConfig, this.controller).show();
                        break;
                    default:
                        notifyResult(0);
                        break;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    // Channel 1 is tracked by channelId, and every other channel by operationId.
                    if (adConfig.channel == 1) {
                        jsonObject.put("channelId", adConfig.channelId);
                    } else {
                        jsonObject.put("operationId", adConfig.operationId);
                    }
                    jsonObject.put("businessType", 11);
                    jsonObject.put("channel", adConfig.channel);
                    jsonObject.put("sort", adConfig.sort);
                } catch (Exception e) {
                    Logger2.logException(e);
                }
                // Package type 1 uses the driver event names; other types use the passenger names.
                if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
                    EventTracker.trackEvent("dri-eventopenapppage", "eventopenapppage_show", jsonObject);
                } else {
                    EventTracker.trackEvent("openapppage", "show_eventopenapppage", jsonObject);
                }
                // Without ad items the show is still tracked, but nothing is stored or reported to
                // marketing.
                if (adConfig == null || (ads = adConfig.adItems) == null || ads.size() <= 0) {
                    return;
                }
                // Ads are saved only outside driver mode but are marked as shown in both modes.
                if (!AccessibilityUtil.isDriverMode()) {
                    EventDataStore.saveAds(adConfig.adItems);
                }
                EventDataStore.markShown(adConfig.adItems);
                reportMarketingData(adConfig.operationId);
                return;
            }
            // Data rejected by applyAdData, like any exception thrown while showing, ends the step
            // with result 0.
            notifyResult(0);
        } catch (Exception e) {
            notifyResult(0);
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    public final ResultCallback stepCallback = new ResultCallback() {
        @Override
        public void onResult(int i) {
            EventPopupManager eventPopupManager = EventPopupManager.this;
            // Example: if a controller reports 1 and then 0, only 1 reaches onPopupResult.
            if (!eventPopupManager.handling) {
                eventPopupManager.handling = true;
                eventPopupManager.controller.onPopupResult(i);
            }
        }
    };

    public final void notifyResult(int i) {
        this.stepCallback.onResult(i);
    }

    public void pauseEvent() {
        SplashAdController2 eventPopupController = this.currentPopup;
        if (eventPopupController != null) {
            eventPopupController.saveProgress();
        }
    }

    public void resumeEvent() {
        SplashAdController2 eventPopupController = this.currentPopup;
        if (eventPopupController != null) {
            eventPopupController.resumeVideo();
        }
    }

    public final void reportMarketingData(long operationId) {
        AppServiceLifecycle iAutoLifecycleService = ServiceLocator.getService(AppServiceLifecycle.class);
        // Nothing is posted when the lifecycle service is missing or its title is empty.
        if (iAutoLifecycleService == null || TextUtils.isEmpty(iAutoLifecycleService.getTitle())) {
            return;
        }
        // Posts the operationId and business type 11; the response callback is empty, so the
        // outcome is ignored.
        String url = AccessibilityUtil.getServerHost() + "/api/v1/marketing/driver/operation/dataReturn";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("operationId", Long.valueOf(operationId));
        hashMap.put("businessType", 11);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("channel");
        arrayList.add("_yy_eid");
        HttpClient httpClient = new HttpClient(AMapAppGlobal.getApplication());
        httpClient.post(url, hashMap, arrayList, true, new HttpClient.ResponseCallback() {
            public void onResponse(int i, int i2, String str, String str2) {
            }
        });
    }
}
