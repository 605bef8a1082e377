/*
 * Shows a swipeable multi-image splash ad in a given container, with page dots, an ad label, a
 * skip/countdown button and per-image background colours. showSplash inflates the layout, wires
 * the ViewPager, builds the dots and starts a one-second countdown on SplashTimerHandler; each
 * tick goes through tickCountdown, which reports a close at zero. Taps on an image go through
 * linkClickListener, which schedules the link or reports a close, and handleLinkClick then opens a
 * scheme link or a web page and sets navigating and clickedIndex. notifyClosed passes a result
 * code to the callback (0 for timeout or last image, 1 after navigation, 2 for skip) and clears
 * all pending timer work.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.valdevia.ad.AdViewPagerAdatper;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.webivew.page.WebViewPage;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MultiImageSplashAd {

    public Activity activity;
    public View splashView;
    public AdConfig adData;
    public FrameLayout container;
    public EventPopupManager.ResultCallback callback;

    public LinearLayout pointsLayout;
    /**
     * Together with clickedIndex, records which image's link was opened; while this is true, a
     * repeat tap on that same image is ignored.
     */
    public boolean navigating = false;
    public int clickedIndex = -1;
    /**
     * Index of the image on screen, kept in step with the dots by selectPointInternal.
     */
    public int currentIndex;
    public View[] pointViews;
    public ViewPager viewPager;

    /**
     * Number of ad images; the dots and countdown are set up only when it is 2 or more.
     */
    public int pointCount;
    public TextView adTimeView;
    public TextView adLabelView;
    /**
     * Seconds left before the auto-close; showSplash overwrites it from showTime.
     */
    public int countdown = 3;
    public AdItem currentAd;
    public View adRootLayout;
    /**
     * Runs on the main looper and holds this ad only weakly.
     */
    public final SplashTimerHandler timerHandler = new SplashTimerHandler(this);

    public View.OnClickListener linkClickListener = new View.OnClickListener() {
        // Kept in a field so removeCallbacks can find the same Runnable that was posted.
        private final Runnable delayedLink = this::openDelayedLink;

        private void openDelayedLink() {
            handleLinkClick(currentAd.jumpLink);
            // If the link was actually opened, the splash reports close code 1.
            if (navigating) {
                notifyClosed(1);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // Proceeds for a tap on any other image, or for any tap while not navigating.
                if (clickedIndex != currentIndex || !navigating) {
                    currentAd = adData.adItems.get(currentIndex);
                    if (!TextUtils.isEmpty(currentAd.jumpLink)) {
                        // The link opens 2 s later unless the splash closes first, and then reports
                        // the close; a repeated tap restarts the wait instead of opening it twice.
                        timerHandler.removeCallbacks(delayedLink);
                        timerHandler.postDelayed(delayedLink, 2000);
                    } else if(pointViews.length - 1 == currentIndex) {
                        trackClick("eventopenapppage_close", "close_eventopenapppage");
                        notifyClosed(0);
                    } else {
                        trackClick("eventopenapppage_click", "click_eventopenapppage");
                    }
                }
            } catch (Exception e) {
                // Errors are logged to analytics and not rethrown.
                Analytics.getInstance().logMessage("mLinkBtnClickLentener e:" + Log.getStackTraceString(e), null);
            } finally {
                // Runs even after an exception: once navigation has started, the close is reported
                // with code 1.
                if(navigating) {
                    notifyClosed(1);
                }
            }
        }
    };

    public final void notifyClosed(int result) {
        // The callback runs first, then every message and runnable on the timer is removed, which
        // stops both the countdown and any pending delayed link.
        callback.onResult(result);
        timerHandler.removeCallbacksAndMessages(null);
    }

    public final void trackClick(String driEventName, String eventName) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Channel 1 ads send channelId and all others send operationId; the remaining fields
            // are the same for both.
            if (adData.channel == 1) {
                jsonObject.put("channelId", adData.channelId);
            } else {
                jsonObject.put("operationId", adData.operationId);
            }
            jsonObject.put("businessType", 11);
            jsonObject.put("channel", adData.channel);
            jsonObject.put("sort", adData.sort);
        } catch (Exception e) {
            Logger2.logException(e);
        }

        // Remote package type 1 logs driEventName under the dri- event group; any other type logs
        // eventName under "openapppage".
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            EventTracker.track("dri-eventopenapppage", driEventName, jsonObject);
        } else {
            EventTracker.track("openapppage", eventName, jsonObject);
        }
    }

    public final int tickCountdown() {
        // Pre-decrement: starting from 3 the ticks return 2, 1, 0, and the close is reported on
        // the tick that reaches 0.
        if(--countdown == 0) {
            notifyClosed(0);
        }

        return countdown;
    }

    public final void handleLinkClick(String linkUrl) {
        // With AccessibilityUtil enabled, links are tried in order: the app's scheme prefix, a
        // saved scheme rewritten onto the app prefix, then http(s) in a web page; anything else
        // resets the state and returns without tracking.
        if (AccessibilityUtil.getEnabled()) {
            String savedScheme = AccessibilityUtil.mainCache.getString("scheme", "");
            if (linkUrl.startsWith(AppConfig.getSchemePrefix())) {
                AccessibilityUtil.openWithData(linkUrl, null);
                clickedIndex = currentIndex;
                navigating = true;
            } else {
                if (!TextUtils.isEmpty(savedScheme) && linkUrl.startsWith(savedScheme)) {
                    AccessibilityUtil.openWithData(AppConfig.getSchemePrefix() + linkUrl.substring(linkUrl.indexOf(":")), null);
                    clickedIndex = currentIndex;
                    navigating = true;
                } else {
                    if (linkUrl.startsWith("http://") || linkUrl.startsWith("https://")) {
                        H5Config config = new H5Config(linkUrl);
                        PageRouter2 router = PageRegistry.getCurrentPage();
                        PageParams params = new PageParams();
                        params.putObject("h5_config", config);
                        if (router != null) {
                            clickedIndex = currentIndex;
                            navigating = true;
                            router.addPage(WebViewPage.class, params);
                        } else {
                            // With no current page the link is dropped, the state is reset and no
                            // click is tracked.
                            clickedIndex = -1;
                            navigating = false;
                            return;
                        }
                    } else {
                        clickedIndex = -1;
                        navigating = false;
                        return;
                    }

                }
            }
        } else {
            // When AccessibilityUtil is disabled, any link without the app prefix goes to the web
            // page, with no http(s) check.
            if (linkUrl.startsWith(AppConfig.getSchemePrefix())) {
                AccessibilityUtil.openWithData(linkUrl, null);
                clickedIndex = currentIndex;
                navigating = true;
            } else {
                H5Config config = new H5Config(linkUrl);
                PageRouter2 router = PageRegistry.getCurrentPage();
                PageParams params = new PageParams();
                params.putObject("h5_config", config);
                if (router != null) {
                    clickedIndex = currentIndex;
                    navigating = true;
                    router.addPage(WebViewPage.class, params);
                } else {
                    clickedIndex = -1;
                    navigating = false;
                    return;
                }
            }

        }

        // Reached only after a link was actually opened or a page was added.
        trackClick("eventopenapppage_click", "click_eventopenapppage");
    }

    public MultiImageSplashAd(Activity activity, FrameLayout container, AdConfig adConfig, EventPopupManager.ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
        adData = adConfig;
        this.container = container;
    }

    public final void selectPointInternal(int position, boolean forceRefresh) {
        // Positions out of range are ignored; this includes every position when pointCount is 0.
        if (position < 0 || position > pointCount - 1) {
            return;
        }

        View[] points = pointViews;
        int length = points.length;
        for (int i = 0; i < length; i++) {
            View view = points[i];
            view.setBackgroundResource(R.drawable.guide_pos_points);
        }

        pointViews[position].setBackgroundResource(R.drawable.guide_pos_points_hl);
        // The dots always repaint, but the background is reapplied only when the position changed
        // or forceRefresh is set.
        if (currentIndex == position && !forceRefresh) {
            return;
        }

        currentIndex = position;
        applyAdBackground(position);
    }

    public void showSplash() throws Exception {
        // Inflated with no parent and then added to the container, so all later lookups search the
        // container.
        splashView = activity.getLayoutInflater().inflate(R.layout.ad_muti_image_splash, null);
        container.addView(splashView);
        pointsLayout = container.findViewById(R.id.pos_points_layout);
        container.setVisibility(View.VISIBLE);
        adLabelView = container.findViewById(R.id.tv_advertisement);
        // An advertisingLabel of 0 hides the label; any other value shows it.
        if (adData.advertisingLabel == 0) {
            adLabelView.setVisibility(View.GONE);
        } else {
            adLabelView.setVisibility(View.VISIBLE);
        }
        View tvRecommond = container
                .findViewById(R.id.tvRecommend);
        if (tvRecommond != null) {
            // A limitedByPersonalization of 1 hides the recommendation text; any other value shows
            // it.
            if (adData.limitedByPersonalization == 1) {
                tvRecommond.setVisibility(View.GONE);
            } else {
                tvRecommond.setVisibility(View.VISIBLE);
            }
        }

        adRootLayout = container.findViewById(R.id.ad_root_layout);

        adTimeView = container.findViewById(R.id.ad_time);
        adTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackClick("eventopenapppage_close", "close_eventopenapppage");
                // The skip button tracks a close event and closes with code 2.
                notifyClosed(2);
            }
        });

        viewPager = container.findViewById(R.id.viewpager);
        viewPager.setDrawingCacheEnabled(false);
        viewPager.setPersistentDrawingCache(0);

        AdViewPagerAdatper adViewPagerAdatper = new AdViewPagerAdatper(adData, linkClickListener, activity);
        viewPager.setAdapter(adViewPagerAdatper);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The background follows the selected page at once, while the dots wait for the
                // pager to go idle.
                applyAdBackground(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dots resync only after a swipe settles.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    selectPointInternal(viewPager.getCurrentItem(), false);
                }
            }
        });

        // On immersive devices the label (left) and the skip button (right) sit below the status
        // bar, by its height plus 40 px.
        if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
            RelativeLayout.LayoutParams adLabelLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adLabelLayoutParams.setMargins(40, ImmersiveStatusBarUtil.getStatusBarHeight(container.getContext()) + 40, 0, 0);
            adLabelView.setLayoutParams(adLabelLayoutParams);
            RelativeLayout.LayoutParams adTimeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adTimeLayoutParams.setMargins(0, ImmersiveStatusBarUtil.getStatusBarHeight(container.getContext()) + 40, 40, 0);
            adTimeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adTimeView.setLayoutParams(adTimeLayoutParams);
        }

        pointCount = adData.adItems.size();
        // With fewer than 2 images no dots or countdown are set up and no background is applied
        // here; the splash stays until skipped or tapped.
        if (pointCount < 2) {
            return;
        }
        pointViews = new View[pointCount];
        final int pointViewWidth = activity.getResources().getDimensionPixelOffset(R.dimen.guide_dot_width_6dp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointViewWidth, pointViewWidth);
        params.rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.guide_dot_margin_right);
        pointsLayout.removeAllViews();
        for (int i = 0; i < pointCount; i++) {
            pointViews[i] = new View(activity);
            pointViews[i].setLayoutParams(params);
            pointViews[i].setBackgroundResource(R.drawable.guide_pos_points);
            pointViews[i].setTag(i);
            pointsLayout.addView(pointViews[i], i);
        }
        currentIndex = 0;
        pointViews[currentIndex].setBackgroundResource(R.drawable.guide_pos_points_hl);

        // A showTime of 0 or less falls back to 3 s; for example, showTime 5 first shows 5, then
        // ticks down once a second.
        int timeOut = adData.showTime > 0 ? adData.showTime : 3;
        if (timeOut > 0) {
            countdown = timeOut <= 0 ? 3 : timeOut;
            adTimeView.setText(countdown + "s跳过");
            // The first tick comes after one second, and handleMessage reschedules the next one
            // while countdown is above 0.
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            adTimeView.setText("跳过");
        }

        applyAdBackground(0);
    }

    public final void applyAdBackground(int position) {
        AdItem adImage = adData.adItems.get(position);
        // Only images with a colour string change the root background; on immersive devices the
        // skip text also turns white and the status bar is set to dark mode with a transparent
        // colour.
        if (!TextUtils.isEmpty(adImage.backgroundColor)) {
            int color = Color.parseColor(adImage.backgroundColor);
            adRootLayout.setBackground(new ColorDrawable(color));
            if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
                adTimeView.setTextColor(Color.parseColor("#ffffff"));
                ImmersiveStatusBarUtil.setStatusBarDarkMode(activity, Color.parseColor("#00000000"));
            }
        }
    }

    public static class SplashTimerHandler extends Handler {

        /**
         * Held weakly so a pending message does not keep the ad alive; once it has been collected,
         * messages are ignored.
         */
        public final WeakReference<MultiImageSplashAd> activityRef;

        public SplashTimerHandler(MultiImageSplashAd ad) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(ad);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            MultiImageSplashAd ad = activityRef.get();
            if (ad == null) {
                return;
            }
            if (msg.what == 0) {
                int countdown = ad.tickCountdown();
                // The label is updated after every tick, including the one that reaches 0, and
                // rescheduling stops there.
                ad.adTimeView.setText(countdown + "s跳过");
                if (countdown > 0) {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }
}
