/*
 * Shows a one-image or GIF splash ad inside a container and runs a one-second countdown on the
 * main looper. The countdown dismisses the splash when it reaches zero. Tapping the image opens
 * the configured jump link through openScheme, and tapping the skip view dismisses at once. Every
 * dismissal goes through dismissSplash, which reports a result type to the pager and clears
 * pending countdown messages. Analytics events use a "dri" event namespace when the remote package
 * type is 1 and the plain one otherwise.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.webivew.page.WebViewPage;
import com.valdevia.widget.ui.GifMovieView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SplashAdController {
    public Activity activity;
    public FrameLayout container;
    public AdConfig adInfo;
    public PopupController pager;
    public GifMovieView splashGif;
    public View splashView = null;
    /**
     * Guards against repeated image taps. It is set on the first tap and reset in openScheme when
     * the link matches no route, so a later tap can retry. Link dismissal with type 1 happens only
     * while it is true.
     */
    public boolean clicked = false;
    public TextView skipView, adLabel;
    /**
     * Seconds left on the skip button; show resets it before the first tick.
     */
    public int countdown = 3;
    /**
     * Holds the controller weakly so delayed messages do not keep it alive, and runs on the main
     * looper so view updates are allowed.
     */
    public static class CountdownHandler extends Handler {
        public final WeakReference<SplashAdController> ownerRef;
        public CountdownHandler(SplashAdController owner) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<>(owner);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SplashAdController owner = ownerRef.get();
            if (owner == null) return;
            // Message 0 is the only one handled. For example, starting at 3, ticks show 2, 1 and
            // 0. At 0, tickCountdown has already dismissed with type 0 and no further message is
            // posted.
            if (msg.what == 0) {
                int remaining = owner.tickCountdown();
                owner.skipView.setText(remaining + "s跳过");
                if (remaining > 0) sendEmptyMessageDelayed(0, 1000);
            }
        }
    }
    public final CountdownHandler handler = new CountdownHandler(this);
    public SplashAdController(Activity activity, FrameLayout container, AdConfig adInfo, PopupController pager) {
        this.activity = activity;
        this.container = container;
        this.adInfo = adInfo;
        this.pager = pager;
    }
    // type: 0 countdown finished, 1 link opened, 2 skipped
    public final void dismissSplash(int type) {
        // Removing all messages stops the countdown, so after a skip or a link open the timer
        // cannot later report type 0.
        pager.onPopupResult(type);
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Builds the event payload: channel 1 sends channelId, any other channel sends operationId,
     * and businessType is fixed at 11. A JSON error is only logged, and tracking still runs with
     * whatever fields were added.
     */
    public final void reportEvent(String dri, String normal) {
        JSONObject eventInfo = new JSONObject();
        try {
            if (adInfo.channel == 1) eventInfo.put("channelId", adInfo.channelId);
            else eventInfo.put("operationId", adInfo.operationId);
            eventInfo.put("businessType", 11);
            eventInfo.put("channel", adInfo.channel);
            eventInfo.put("sort", adInfo.sort);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1)
            EventTracker.track("dri-eventopenapppage", dri, eventInfo);
        else EventTracker.track("openapppage", normal, eventInfo);
    }
    /**
     * Decrements before comparing. Because show sets the count to at least 1, the check hits zero
     * exactly once.
     */
    public final int tickCountdown() {
        --countdown;
        if (countdown == 0) dismissSplash(0);
        return countdown;
    }
    public final void openScheme(String url) {
        try {
            PageRouter2 pageRouter = PageRegistry.getCurrentPage();
            if (AccessibilityUtil.getEnabled()) {
                String string = AccessibilityUtil.mainCache.getString("scheme", "");
                if (url.startsWith(AppConfig.getScheme()))
                    AccessibilityUtil.openWithData(url, null);
                else if (!TextUtils.isEmpty(string) && url.startsWith(string))
                    AccessibilityUtil.openWithData(AppConfig.getScheme() + url.substring(url.indexOf(":")), null);
                else if (url.startsWith("http://") || url.startsWith("https://")) {
                    PageParams pageParams = new PageParams();
                    pageParams.putObject("h5_config", new H5Config(url));
                    // Without a current page router, the page is started through the PageContext
                    // and the method returns early, so neither dismissal nor the click event
                    // happens.
                    if (pageRouter == null) {
                        PageContext pageContext = ControllerFactory.getPageContext();
                        if (pageContext != null) pageContext.startPage(WebViewPage.class, pageParams);
                        return;
                    } pageRouter.addPage(WebViewPage.class, pageParams);
                } else {
                    clicked = false;
                    return;
                }
            } else if (url.startsWith(AppConfig.getScheme()))
                AccessibilityUtil.openWithData(url, null);
            else {
                PageParams pageParams = new PageParams();
                pageParams.putObject("h5_config", new H5Config(url));
                if (pageRouter == null) {
                    PageContext pageContext = ControllerFactory.getPageContext();
                    if (pageContext != null) pageContext.startPage(WebViewPage.class, pageParams);
                    return;
                } pageRouter.addPage(WebViewPage.class, pageParams);
            }
            // On success, the splash is dismissed with type 1 only if the tap flag is still set,
            // and the click event follows.
            if (clicked) dismissSplash(1);
            reportEvent("eventopenapppage_click", "click_eventopenapppage");
        } catch (Exception e) {
            // A failure while routing still dismisses a tapped splash, but no click event is sent.
            if (clicked) dismissSplash(1);
        }
    }
    /**
     * Applies only when that ad item has a background colour and the device supports immersive
     * mode. The index must exist in adItems.
     */
    public final void applyStatusBarStyle(int index) {
        // It makes the skip text white and gives the status bar a fully transparent colour.
        if (!TextUtils.isEmpty(adInfo.adItems.get(index).backgroundColor) && ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
            skipView.setTextColor(Color.parseColor("#ffffff"));
            ImmersiveStatusBarUtil.setStatusBarDarkMode(activity, Color.parseColor("#00000000"));
        }
    }
    public void show() {
        View.OnClickListener jumpListener;
        View splashContent;
        int skipTime;
        // Only the first ad item is used, so adItems must not be empty.
        AdItem adImage = adInfo.adItems.get(0);
        splashView = activity.getLayoutInflater().inflate(R.layout.ad_single_image_splash, null);
        container.addView(splashView);
        splashGif = container.findViewById(R.id.loading_splash_gif);
        splashGif.setMovie(android.graphics.Movie.decodeFile(adImage.gifImgFilePath));
        splashGif.setOnClickListener(new View.OnClickListener() {
            private void handleScheme(AdItem adImage) {
                SplashAdController.this.openScheme(adImage.jumpLink);
            }
            @Override
            public void onClick(View v) {
                // Only the first tap counts; later taps are ignored until openScheme resets the
                // flag.
                if (!clicked) {
                    clicked = true;
                    if (!TextUtils.isEmpty(adImage.jumpLink)) {
                        // Posting with zero delay runs the link handling on a later main-loop
                        // pass, after this click callback returns.
                        splashView.postDelayed(() -> handleScheme(adImage), 0);
                    } else {
                        // Without a link, the click is only reported and logged. The splash stays
                        // up and the flag stays set, so the countdown or skip ends it.
                        SplashAdController.this.reportEvent("eventopenapppage_click", "click_eventopenapppage");
                        Analytics.getInstance().logMessage("单图闪屏 当前闪屏页面服务端未配置跳转链接", null);
                    }
                }
            }
        });
        container.setVisibility(View.VISIBLE);
        skipTime = adInfo.showTime;
        // A missing or non-positive show time falls back to 3 seconds.
        if (skipTime <= 0) skipTime = 3;
        adLabel = container.findViewById(R.id.tv_advertisement);
        // Label 0 hides the advertisement tag; any other value shows it.
        if (adInfo.advertisingLabel == 0) adLabel.setVisibility(View.GONE);
        else adLabel.setVisibility(View.VISIBLE);
        splashContent = container.findViewById(R.id.tvRecommend);
        // The recommendation view may be absent from the layout, hence the null check.
        // limitedByPersonalization 1 hides it.
        if (splashContent != null) {
            if (adInfo.limitedByPersonalization == 1) splashContent.setVisibility(View.GONE);
            else splashContent.setVisibility(View.VISIBLE);
        }
        skipView = container.findViewById(R.id.ad_time);
        jumpListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending tick first so the countdown cannot fire after a skip. The
                // payload mirrors reportEvent but uses close event names.
                handler.removeMessages(0);
                JSONObject eventInfo = new JSONObject();
                try {
                    if (adInfo.channel == 1) eventInfo.put("channelId", adInfo.channelId);
                    else eventInfo.put("operationId", adInfo.operationId);
                    eventInfo.put("businessType", 11);
                    eventInfo.put("channel", adInfo.channel);
                    eventInfo.put("sort", adInfo.sort);
                } catch (Exception e) {
                    Logger2.logException(e);
                }
                if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1)
                    EventTracker.track("dri-eventopenapppage", "eventopenapppage_close", eventInfo);
                else EventTracker.track("openapppage", "close_eventopenapppage", eventInfo);
                dismissSplash(2);
            }
        };
        skipView.setOnClickListener(jumpListener);
        applyStatusBarStyle(0);
        // Offsets both labels by the status bar height plus 40 pixels so they sit below the bar.
        // The ad tag goes at top-left and the skip view at top-right.
        if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
            RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            reLayoutParams.setMargins(40, ImmersiveStatusBarUtil.getStatusBarHeight(container.getContext()) + 40, 0, 0);
            adLabel.setLayoutParams(reLayoutParams);

            RelativeLayout.LayoutParams reLayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            reLayoutParams1.setMargins(0, ImmersiveStatusBarUtil.getStatusBarHeight(container.getContext()) + 40, 40, 0);
            reLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            skipView.setLayoutParams(reLayoutParams1);
        }
        splashContent = container.findViewById(R.id.ad_root_layout);
        // A background colour takes priority over the static image. With neither, the layout's own
        // background remains.
        if (!TextUtils.isEmpty(adImage.backgroundColor))
            splashContent.setBackground(new ColorDrawable(Color.parseColor(adImage.backgroundColor)));
        else if (!TextUtils.isEmpty(adImage.staticImgFilePath))
            splashContent.setBackground(new BitmapDrawable(activity.getResources(), android.graphics.BitmapFactory.decodeFile(adImage.staticImgFilePath)));
        if (skipTime > 0) {
            // Uses the same fallback as skipTime, so a show time of 5 shows "5s跳过" and a show time
            // of 0 shows "3s跳过".
            countdown = adInfo.showTime > 0 ? adInfo.showTime : 3;
            skipView.setText(countdown + "s跳过");
            // The first tick arrives one second after the splash appears.
            handler.sendEmptyMessageDelayed(0, 1000);
        } else skipView.setText("跳过");
    }
}
