/*
 * Shows a one-shot splash ad in a given container. The constructor picks image or video mode from
 * adType. show() inflates the matching layout for the first ad item, wires the click, skip and
 * label views, and starts a countdown that ticks once a second. CountdownHandler calls tick()
 * every second and updates the skip label; tick() reports result 0 through finish() when the count
 * reaches zero. Skipping reports 2, and a handled ad click reports 1, as does an exception while
 * routing the link. A video error or a null video path reports 0. The shared clicked flag stops
 * repeated clicks from opening more pages.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.valdevia.ad.AdSplashVideoView;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.webivew.page.WebViewPage;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SplashAdController2 {
    public final Activity activity;
    /**
     * Assigned only for adType 1 (image) or 2 (video).
     */
    public SplashMode mode;
    public final FrameLayout container;
    public final AdConfig adData;
    public AdSplashVideoView videoView;
    public TextView skipCountdownView;
    /**
     * Seconds left on the skip button; show() reloads it from showTime, falling back to 3.
     */
    public int remainingSeconds = 3;
    /**
     * Set by ad clicks so that only one jump is handled; jumpToUrl reads it to decide whether to
     * finish, and clears it when the URL matches no route.
     */
    public boolean clicked = false;
    public final Handler handler;
    public final EventPopupManager.ResultCallback callback;
    public View splashView = null;
    /**
     * Video position saved by saveProgress and restored by resumeVideo.
     */
    public int savedPosition = 0;

    public SplashAdController2(Activity activity, FrameLayout container, AdConfig adConfig, EventPopupManager.ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.adData = adConfig;
        this.container = container;
        if (adConfig.adType == 1) {
            this.mode = SplashMode.IMAGE;
        } else if (adConfig.adType == 2) {
            this.mode = SplashMode.VIDEO;
        }
        // A no-argument Handler binds to the looper of the constructing thread, so the controller
        // must be built on a thread that has one, normally the UI thread.
        handler = new CountdownHandler(this);
    }

    public void show() {
        // Only the first ad item is used, so adItems must not be empty.
        AdItem adItem = adData.adItems.get(0);
        int duration = 0;
        switch (mode) {
            case IMAGE:
                splashView = activity.getLayoutInflater().inflate(R.layout.ad_single_image_splash, null);
                container.addView(splashView);
                ImageView imageView = container.findViewById(R.id.ad_imageView);
                imageView.setImageDrawable(new BitmapDrawable(activity.getResources(), adItem.staticImgFilePath));
                imageView.setOnClickListener(new View.OnClickListener() {
                    private void openScheme(AdItem adItem) {
                        jumpToUrl(adItem.jumpLink);
                    }

                    @Override
                    public void onClick(View v) {
                        if (!clicked) {
                            clicked = true;
                            if (!TextUtils.isEmpty(adItem.jumpLink)) {
                                // Posting with zero delay runs the jump after the current click
                                // dispatch.
                                splashView.postDelayed(() -> openScheme(adItem), 0L);
                            } else {
                                // With no link the click is only tracked and logged; clicked stays
                                // true, so later clicks are ignored while the countdown runs on.
                                trackOpenApp("eventopenapppage_click", "click_eventopenapppage");
                                Analytics.getInstance().logMessage("单图闪屏 当前闪屏页面服务端未配置跳转链接", null);
                            }
                        }
                    }
                });
                container.setVisibility(View.VISIBLE);
                // A non-positive showTime falls back to 3 seconds; for example, 0 becomes 3.
                duration = adData.showTime;
                if (duration <= 0) {
                    duration = 3;
                }
                break;
            case VIDEO:
                splashView = activity.getLayoutInflater().inflate(R.layout.ad_movie_splash, null);
                container.addView(splashView);
                setupVideo(adItem);
                container.setVisibility(View.VISIBLE);
                duration = adData.showTime;
                if (duration <= 0) {
                    duration = 3;
                }
                break;
        }
        TextView adLabel = container.findViewById(R.id.tv_advertisement);
        if (adData.advertisingLabel == 0) {
            adLabel.setVisibility(View.GONE);
        } else {
            adLabel.setVisibility(View.VISIBLE);
        }
        View recommendView = container.findViewById(R.id.tvRecommend);
        // The recommendation view may be absent from the layout; it is hidden when
        // limitedByPersonalization is 1.
        if (recommendView != null) {
            if (adData.limitedByPersonalization == 1) {
                recommendView.setVisibility(View.GONE);
            } else {
                recommendView.setVisibility(View.VISIBLE);
            }
        }

        skipCountdownView = container.findViewById(R.id.ad_time);
        skipCountdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the pending tick before reporting 2, so the countdown cannot also report
                // 0.
                handler.removeMessages(0);
                trackOpenApp("eventopenapppage_close", "close_eventopenapppage");
                finish(2);
            }
        });
        updateCountdownStyle(0);
        // On immersive devices the ad label and the skip button are pinned 40px below the status
        // bar, on the left and right. The new params replace any rules from the layout XML.
        if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(40, ImmersiveStatusBarUtil.getStatusBarHeight(container.getContext()) + 40, 0, 0);
            adLabel.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParamsRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsRight.setMargins(0, ImmersiveStatusBarUtil.getStatusBarHeight(container.getContext()) + 40, 40, 0);
            layoutParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            skipCountdownView.setLayoutParams(layoutParamsRight);
        }
        View rootLayout = container.findViewById(R.id.ad_root_layout);
        // A background color takes precedence over the static image.
        if (!TextUtils.isEmpty(adItem.backgroundColor)) {
            rootLayout.setBackground(new ColorDrawable(Color.parseColor(adItem.backgroundColor)));
        } else if (!TextUtils.isEmpty(adItem.staticImgFilePath)) {
            rootLayout.setBackground(new BitmapDrawable(activity.getResources(), adItem.staticImgFilePath));
        }
        // Each switch case leaves duration at 1 or more. Example: showTime 5 shows "5s跳过", then
        // ticks 4, 3, 2, 1, 0.
        if (duration > 0) {
            remainingSeconds = adData.showTime;
            if (remainingSeconds <= 0) {
                remainingSeconds = 3;
            }
            skipCountdownView.setText(remainingSeconds + "s跳过");
            handler.sendEmptyMessageDelayed(0, 1000L);
            return;
        }
        skipCountdownView.setText("跳过");
    }

    /**
     * Turns the skip text white and makes the status bar transparent, but only when the item has a
     * background color and the device supports immersive mode.
     */
    public final void updateCountdownStyle(int index) {
        if (!TextUtils.isEmpty(adData.adItems.get(index).backgroundColor)) {
            if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
                skipCountdownView.setTextColor(Color.parseColor("#ffffff"));
                ImmersiveStatusBarUtil.setStatusBarDarkMode(activity, Color.parseColor("#00000000"));
            }
        }
    }

    /**
     * Needs setupVideo to have run first, that is, VIDEO mode only.
     */
    public void resumeVideo() {
        videoView.seekTo(savedPosition);
        videoView.start();
    }

    /**
     * Reports the code first, then removes every pending message and callback so no later tick
     * runs.
     */
    public final void finish(int resultCode) {
        callback.onResult(resultCode);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Channel 1 sends channelId, any other channel sends operationId. If filling the JSON fails,
     * the error is logged and tracking still runs with what was filled. RemotePackageConfig type 1
     * selects the first event family and its item name.
     */
    public final void trackOpenApp(String driItem, String autoItem) {
        JSONObject jSONObject = new JSONObject();
        try {
            if (adData.channel == 1) {
                jSONObject.put("channelId", adData.channelId);
            } else {
                jSONObject.put("operationId", adData.operationId);
            }
            jSONObject.put("businessType", 11);
            jSONObject.put("channel", adData.channel);
            jSONObject.put("sort", adData.sort);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
            EventTracker.track("dri-eventopenapppage", driItem, jSONObject);
        } else {
            EventTracker.track("openapppage", autoItem, jSONObject);
        }
    }

    public enum SplashMode {
        IMAGE,
        VIDEO
    }

    public static class CountdownHandler extends Handler {
        /**
         * Holds the controller weakly so a queued tick does not keep it alive.
         */
        public final WeakReference<SplashAdController2> activityWeakRef;

        public CountdownHandler(SplashAdController2 activity) {
            activityWeakRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SplashAdController2 controller = activityWeakRef.get();
            if (controller == null) {
                return;
            }
            // Reschedules only while the count is above 0; at 0 tick() has already finished.
            if (msg.what == 0) {
                int left = controller.tick();
                // The label is also set at 0, after tick() has already called finish().
                controller.skipCountdownView.setText(left + "s跳过");
                if (left > 0) {
                    sendEmptyMessageDelayed(0, 1000L);
                }
            }
        }
    }

    /**
     * Example: at 1, the count drops to 0, finish(0) runs and 0 is returned, so the handler does
     * not reschedule.
     */
    public final int tick() {
        remainingSeconds--;
        if (remainingSeconds == 0) {
            finish(0);
        }
        return remainingSeconds;
    }

    /**
     * With accessibility enabled, a URL starting with the scheme host opens directly. A URL with
     * the cached scheme prefix is rewritten onto the scheme host, and http(s) URLs open a
     * WebViewPage. Any other URL clears clicked and returns without finishing, so the ad can be
     * clicked again. With accessibility disabled, URLs starting with the scheme host open directly
     * and all others go to a WebViewPage.
     */
    public final void jumpToUrl(String url) {
        try {
            PageRouter2 pageRouter = PageRegistry.getCurrentPage();
            if (AccessibilityUtil.getEnabled()) {
                String scheme = AccessibilityUtil.mainCache.getString("scheme", "");
                if (url.startsWith(AppConfig.getSchemeHost())) {
                    AccessibilityUtil.openWithData(url, null);
                } else if (!TextUtils.isEmpty(scheme) && url.startsWith(scheme)) {
                    AccessibilityUtil.openWithData(AppConfig.getSchemeHost() + url.substring(url.indexOf(":")), null);
                } else if (url.startsWith("http://") || url.startsWith("https://")) {
                    PageParams pageParams = new PageParams();
                    pageParams.putObject("h5_config", new H5Config(url));
                    // With no current router, the page is started from the top PageContext, and
                    // the return skips finish(1) and tracking.
                    if (pageRouter == null) {
                        PageContext topPage = ControllerFactory.getPageContext();
                        if (topPage != null) {
                            topPage.startPage(WebViewPage.class, pageParams);
                        }
                        return;
                    } else {
                        pageRouter.addPage(WebViewPage.class, pageParams);
                    }
                } else {
                    clicked = false;
                    return;
                }
            } else if (url.startsWith(AppConfig.getSchemeHost())) {
                AccessibilityUtil.openWithData(url, null);
            } else {
                PageParams pageParams = new PageParams();
                pageParams.putObject("h5_config", new H5Config(url));
                if (pageRouter == null) {
                    PageContext topPage = ControllerFactory.getPageContext();
                    if (topPage != null) {
                        topPage.startPage(WebViewPage.class, pageParams);
                    }
                    return;
                } else {
                    pageRouter.addPage(WebViewPage.class, pageParams);
                }
            }
            // Ad clicks set clicked before posting the jump, so a routed click normally ends the
            // splash with 1.
            if (clicked) {
                finish(1);
            }
            trackOpenApp("eventopenapppage_click", "click_eventopenapppage");
        } catch (Exception e) {
            // Any exception while routing still ends the splash with 1 if clicked is set, and
            // skips tracking.
            if (clicked) {
                finish(1);
            }
        }

    }

    public final void setupVideo(final AdItem adItem) {
        videoView = container.findViewById(R.id.ad_videoView);
        videoView.setOnClickListener(new View.OnClickListener() {
            private void openScheme(AdItem adItem) {
                jumpToUrl(adItem.jumpLink);
            }

            @Override
            public void onClick(View v) {
                // With a link, the first click pauses playback and jumps once. Without one, every
                // click is tracked and logged, and clicked is never set.
                if (!TextUtils.isEmpty(adItem.jumpLink)) {
                    if (!clicked) {
                        clicked = true;
                        videoView.pause();
                        videoView.postDelayed(() -> openScheme(adItem), 0L);
                    }
                } else {
                    trackOpenApp("eventopenapppage_click", "click_eventopenapppage");
                    Analytics.getInstance().logMessage("视频闪屏 当前闪屏页面服务端未配置跳转链接", null);
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The window background is cleared once frames render.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && videoView != null) {
                            activity.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
                            activity.getWindow().setBackgroundDrawable(null);
                        }
                        return true;
                    }
                });
                // Looping keeps the video playing until the countdown, skip or a click ends the
                // splash.
                mp.setLooping(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled after reporting 0.
                finish(0);
                return true;
            }
        });
        videoView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && videoView != null) {
                    videoView.pause();
                }
                // Returning false lets the back key keep propagating after the video is paused.
                return false;
            }
        });
        videoView.invalidate();
        String videoUrl = adItem.videoFilePath;
        // A null path ends the splash at once with 0.
        if (videoUrl != null) {
            videoView.setVideoPath(videoUrl);
            videoView.start();
            videoView.requestFocus();
            return;
        }
        finish(0);
    }

    /**
     * Call before the video is interrupted so resumeVideo can seek back to this position.
     */
    public void saveProgress() {
        savedPosition = videoView.getCurrentPosition();
    }
}
