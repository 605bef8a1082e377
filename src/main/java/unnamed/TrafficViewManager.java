/*
 * Keeps navigation guidance state in one process-wide instance: text fields, current speed, a
 * visibility flag and references to the custom AJX views registered through the setters. It also
 * runs the animations used on those views: an endless pulse, plus vertical slide-in and slide-out.
 * Downloaded images are cached on disk under bitmapImages in the external files path. loadImage
 * hashes the URL with MD5 and skips the download when key.jpg already exists; otherwise Glide
 * fetches the bitmap and hands it to saveImage. Because saveImage empties the directory before
 * writing, the cache holds at most one image.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valdevia.ajx3.views.Ajx3CustomTrafficProgressView;
import com.valdevia.ajx3.views.Ajx3DriverWayView;
import com.valdevia.ajx3.views.Ajx3NextTurnTipView;
import com.valdevia.ajx3.views.Ajx3SpeedView;
import com.valdevia.ajx3.views.Ajx3ZoomInIntersectionView;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class TrafficViewManager {

    /**
     * Callers of getNextTurnTipViews receive this same map instance, so their changes are shared
     * by everyone using the singleton.
     */
    public Map<String, Ajx3NextTurnTipView> nextTurnTipViews = new ArrayMap<>();
    public Ajx3DriverWayView driverWayView;
    public Ajx3SpeedView speedView;
    /**
     * String fields start empty rather than null, so getters return an empty string until a setter
     * stores another value.
     */
    public String roadName = "";
    public String laneText = "";
    public String turnText = "";
    public String distanceText = "";
    public String speedLimitText = "";
    public String nextRoadText = "";
    public String guideIconText = "";
    public String tipText = "";
    public int speed = 0;
    public boolean visible = true;
    public Ajx3ZoomInIntersectionView zoomInIntersectionView;
    /**
     * Computed once when the singleton is built. imageDir points at the same folder and is used
     * for every existence check and listing.
     */
    public String imageDirPath = FileUtil2.getExternalFilesPath() + "/bitmapImages/";
    public final File imageDir = new File(imageDirPath);

    public static TrafficViewManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * The JVM initializes the holder class on first access, so the instance is created lazily
         * on the first getInstance call and only once.
         */
        public static final TrafficViewManager INSTANCE = new TrafficViewManager();

        public static TrafficViewManager getInstance() {
            return INSTANCE;
        }
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public void setNextRoadText(String nextRoadText) {
        this.nextRoadText = nextRoadText;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setGuideIconText(String guideIconText) {
        this.guideIconText = guideIconText;
    }

    public void setSpeedLimitText(String speedLimitText) {
        this.speedLimitText = speedLimitText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setNextTurnTipView(Ajx3NextTurnTipView nextTurnTipView) {
    }

    public void setProgressView(Ajx3CustomTrafficProgressView progressView) {
    }

    public void setDriverWayView(Ajx3DriverWayView driverWayView) {
        this.driverWayView = driverWayView;
    }

    public void setSpeedView(Ajx3SpeedView speedView) {
        this.speedView = speedView;
    }

    public void setZoomInIntersectionView(Ajx3ZoomInIntersectionView zoomInIntersectionView) {
        this.zoomInIntersectionView = zoomInIntersectionView;
    }

    public void pulseView(View view, float ratio) {
        // X scales from 1 to 1.14 and Y from 1 to ratio around the view centre. With REVERSE and
        // INFINITE, the pulse runs back and forth every 500 ms until the view's animation is
        // cleared or replaced. With ratio 1.07, as showWithSlide passes, width grows 14% while
        // height grows 7%.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.14f, 1f, ratio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillBefore(true);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(scaleAnimation);
    }

    public void loadImage(String image) {
        // The same URL always hashes to the same key, so the cached file name is the key plus
        // .jpg.
        String key = MD5Util.getStringMD5(image);
        if (hasCachedImage(key)) {
            return;
        }
        // Glide is bound to the application context, so the load does not follow an activity
        // lifecycle. The bitmap arrives in onResourceReady and is written to disk.
        Glide.with(AMapAppGlobal.getApplication()).asBitmap().load(image).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                saveImage(key, bitmap);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {
            }
        });
    }

    /**
     * Returns false for an empty key, a missing directory or a null listing. Otherwise it matches
     * file names exactly, so only a regular file named key.jpg counts.
     */
    public final boolean hasCachedImage(String key) {
        if (!TextUtils.isEmpty(key) && imageDir.exists()) {
            File[] files = imageDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile() && TextUtils.equals(file.getName(), key + ".jpg")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void hideWithSlide(final View view, int totalHeight) {
        // Moves the view up by totalHeight from its resting place. The translation stays at
        // -totalHeight after the view is hidden, and showWithSlide starts from that offset.
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(view, "translationY", 0, -totalHeight);
        slideUp.setDuration(500);
        slideUp.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // An Animator also calls onAnimationEnd after a cancel, so a cancelled slide still
                // hides the view.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        slideUp.start();
    }

    public void showWithSlide(final View view, int totalHeight, View view2) {
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(view, "translationY", -totalHeight, 0);
        slideDown.setDuration(500);
        slideDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(View.VISIBLE);
                // The view is made visible as the slide starts. 200 ms later, the speed view's
                // section layout fades from transparent to opaque over 300 ms, overlapping the 500
                // ms slide.
                view.postDelayed(() -> {
                    // Needs setSpeedView to have been called beforehand. With no speed view,
                    // getSpeedView returns null and the posted runnable throws a
                    // NullPointerException.
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(TrafficViewManager.getInstance().getSpeedView().getSectionLayout(), "alpha", 0f, 1f);
                    animator1.setDuration(300);
                    animator1.start();
                }, 200);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (view2 != null) {
                    // Only a view2 that is GONE is revealed and started pulsing, so repeated
                    // slides do not restart the pulse on a view2 that is already visible. A null
                    // view2 skips this step.
                    if (view2.getVisibility() == View.GONE) {
                        TrafficViewManager.this.setVisible(true);
                        view2.setVisibility(View.VISIBLE);
                        TrafficViewManager.getInstance().pulseView(view2, 1.07F);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        slideDown.start();
    }

    public String getTurnText() {
        return turnText;
    }

    /**
     * Same scan as hasCachedImage, but returns the file path, or an empty string when nothing
     * matches, which getBitmapDrawable treats as no image.
     */
    public String getCachedImagePath(String key) {
        if (!TextUtils.isEmpty(key) && imageDir.exists()) {
            File[] files = imageDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile() && TextUtils.equals(file.getName(), key + ".jpg")) {
                        return file.getPath();
                    }
                }
            }
        }
        return "";
    }

    public BitmapDrawable getBitmapDrawable(IAjxContext context, String path) {
        if (!TextUtils.isEmpty(path)) {
            Bitmap bitmap = FileUtils2.loadBitmapForContext(context, path);
            return new BitmapDrawable(bitmap);
        }
        return null;
    }

    public String getLaneText() {
        return laneText;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public String getNextRoadText() {
        return nextRoadText;
    }

    public String getRoadName() {
        return roadName;
    }

    public int getSpeed() {
        return speed;
    }

    public String getGuideIconText() {
        return guideIconText;
    }

    public String getSpeedLimitText() {
        return speedLimitText;
    }

    public String getTipText() {
        return tipText;
    }

    public Map<String, Ajx3NextTurnTipView> getNextTurnTipViews() {
        return nextTurnTipViews;
    }

    public Ajx3DriverWayView getDriverWayView() {
        return driverWayView;
    }

    public Ajx3SpeedView getSpeedView() {
        return speedView;
    }

    public Ajx3ZoomInIntersectionView getZoomInIntersectionView() {
        return zoomInIntersectionView;
    }

    public boolean isVisible() {
        return visible;
    }

    public void clearImageCache() {
        // Deletes only regular files at the top level of the directory. A missing directory yields
        // a null listing, and nothing happens.
        File[] files = imageDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    FileUtils3.deleteFile(file);
                }
            }
        }
    }

    public void saveImage(String key, Bitmap bitmap) {
        // A null bitmap or an empty key is ignored without touching the cache.
        if (bitmap != null && !TextUtils.isEmpty(key)) {
            // A new directory is created when absent; otherwise every existing file is deleted
            // first. After a save, the cache holds just this key, so hasCachedImage then reports
            // true only for the most recently saved URL.
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            } else {
                clearImageCache();
            }

            try {
                File imageFile = new File(imageDirPath, key + ".jpg");
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                // Quality 100 is the highest JPEG setting. An IOException from opening or writing
                // the file is logged, and the method returns normally.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                Logger2.logException(e);
            }
        }
    }

    public void setTurnText(String turnText) {
        this.turnText = turnText;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLaneText(String laneText) {
        this.laneText = laneText;
    }
}
