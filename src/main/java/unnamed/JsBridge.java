package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.loader.ImageCallback;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The navigation's custom views that the page fills through ModuleSCTX: the custom top view (its
 * top-left icon, centre text and tip; setNaviCustomView / resetNaviCustomView hand a JSON config
 * with any of "icon", "title", "tip" and "hint") and the bottom message bar. The session puts
 * both in the host's navigation slots when navigation starts. Values given before the views
 * exist are kept and shown once they are made.
 */
public class JsBridge {
    private final NaviSession session;
    private String icon;
    private String title;
    private String tip;
    private String hint;
    private LinearLayout naviView;
    private ImageView iconView;
    private TextView titleView;
    private TextView tipView;
    private TextView bottomView;

    public JsBridge(NaviSession session) {
        this.session = session;
    }

    /** setNaviCustomView: the page's config of the custom view. */
    public void setNaviCustomView(String config) {
        try {
            JSONObject json = new JSONObject(config);
            icon = json.has("icon") ? json.optString("icon") : icon;
            title = json.has("title") ? json.optString("title") : title;
            tip = json.has("tip") ? json.optString("tip") : tip;
            hint = json.has("hint") ? json.optString("hint") : hint;
        } catch (Exception e) {
            Logger2.logException(e);
        }
        show();
    }

    /** resetNaviCustomView: the custom view starts over from this config. */
    public void resetNaviCustomView(String config) {
        icon = title = tip = hint = null;
        setNaviCustomView(config);
    }

    public void applyTip(Context context, String tip) {
        this.tip = tip;
        makeViews(context);
        show();
    }

    /** updateNaviCenterParams: the centre text. */
    public void applyTitle(String title) {
        this.title = title;
        show();
    }

    /** setNaviBottomMessage: the bottom bar's message. */
    public void setHint(String hint) {
        this.hint = hint;
        show();
    }

    /** upDateNaviTopLeftView: the top-left image (its url). */
    public void setIcon(String imageId) {
        this.icon = imageId;
        show();
    }

    /**
     * Navigation starts: the views are made for its screen, and the page's callback is the one
     * told (with the map's traffic switch) when navigation ends.
     */
    public void startNavi(JsFunctionCallback callback, Context context, String data) {
        makeViews(context);
        NaviCallbackManager.getInstance().setNaviCallback(callback);
        show();
    }

    public View getCustomNaviBottomView() {
        return bottomView;
    }

    public View getCustomNaviView() {
        return naviView;
    }

    private void makeViews(Context context) {
        if (naviView != null || context == null) {
            return;
        }
        naviView = new LinearLayout(context);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        tipView = new TextView(context);
        naviView.addView(iconView);
        naviView.addView(titleView);
        naviView.addView(tipView);
        bottomView = new TextView(context);
    }

    private void show() {
        if (naviView == null) {
            return;
        }
        titleView.setText(title);
        tipView.setText(tip);
        bottomView.setText(hint);
        bottomView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(icon)) {
            iconView.setImageDrawable(null);
            return;
        }
        final String url = icon;
        ImageCache.getInstance(naviView.getContext()).preLoad(session.getAjxContext(), url, new ImageCallback() {
            @Override
            public void onPrepareLoad(Drawable placeholder) {
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (url.equals(icon)) {
                    iconView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onBitmapFailed(Drawable error) {
                iconView.setImageDrawable(null);
            }

            @Override
            public void onGifLoaded(GifDrawable gifDrawable) {
            }
        });
    }
}
