/*
 * Shows a consent screen inside a host container, made of an agreement panel with accept and
 * decline buttons and a tips panel with exit and look-again buttons. The tips panel is shown after
 * a decline. The constructor inflates the subclass layout; applyStyles then colors the buttons
 * from AppConfig, fills the description and binds the clicks, so it must be called before any
 * button responds. Agreement links open one AgreementDialog at a time through the shared dialog
 * field, and the user's final choice reaches the host through AgreementCallback.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.immersionbar.ImmersionBar;

import org.json.JSONObject;

public abstract class AgreementPopup {
    /**
     * Holds the most recently created dialog; it is replaced only when no dialog is showing.
     */
    public AgreementDialog dialog;
    public final Activity activity;
    public final ViewGroup container;
    public final AgreementCallback callback;
    /**
     * Passed to each new AgreementDialog, so a change affects only dialogs created afterwards.
     */
    public boolean cancelable;

    public interface AgreementCallback {
        void onAccept();
        void onExit();
    }

    public abstract int getLayoutId();
    public abstract String getAgreementText();

    public AgreementPopup(Activity activity, ViewGroup container, AgreementCallback callback) {
        this.activity = activity;
        this.container = container;
        this.callback = callback;
        // getLayoutId runs inside the superclass constructor, before subclass fields are assigned,
        // so it must not read subclass state.
        LayoutInflater.from(activity).inflate(getLayoutId(), container, true);
    }

    public final void reportEvent(String module, String type) {
        // Tracking failures, such as a JSON error or a failing tracker, are swallowed so a click
        // never fails because of reporting.
        try {
            JSONObject param = new JSONObject();
            param.put("name", type);
            param.put("appSign", AccessibilityUtil.getAppSign(activity.getApplicationContext()));
            EventTracker.trackEvent(module, type, param);
        } catch (Exception ignored) {
        }
    }

    public final String getAgreementDesc() {
        String text = activity.getString(R.string.agreement_desc);
        // A null or empty agreement_desc string falls back to the subclass's getAgreementText.
        return TextUtils.isEmpty(text) ? getAgreementText() : text;
    }

    public final String buildAgreementUrl(boolean isPrivacy) {
        // Package type 1 selects the driver code; any other type selects passenger.
        int type = RemotePackageConfig.getType(AMapAppGlobal.getApplication());
        String code = (type == 1) ? "driver" : "passenger";
        // Only the publish environment gets https; every other environment uses plain http.
        String prefix = "publish".equals(AppConfig.getEnvironment()) ? "https://" : "http://";
        // Example: with channel code 3001 and isPrivacy true, the query ends
        // tenantId=T&isLegend=true&code=privacyAgreement&fromType=AgreementPopup. With another
        // channel, type 1 and isPrivacy false, it ends
        // tenantId=T&code=driverAgreement&fromType=AgreementPopup, because the role code and the
        // agreement name are joined into one code value.
        return prefix + AppConfig.getHost() + "/" +
                "yueyue" + "/" +
                "comtext/index.html?tenantId=" + AppConfig.getTenantId() +
                (TextUtils.equals(AppConstants.getChannelCode(), "3001") ? "&isLegend=true" : "") +
                "&code=" + (TextUtils.equals(AppConstants.getChannelCode(), "3001") ? "" : code) +
                (TextUtils.equals(AppConstants.getChannelCode(), "3001")
                        ? (isPrivacy ? "privacyAgreement" : "agreement")
                        : (isPrivacy ? "PrivacyAgreement" : "Agreement")) +
                "&fromType=AgreementPopup";
    }

    /**
     * Returns true only when a showing dialog was actually dismissed.
     */
    public boolean dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    // ============ View 初始化 ============
    public void bindClickListeners() {
        // Declining closes nothing; it swaps the agreement panel for the tips panel.
        container.findViewById(R.id.tv_not_use).setOnClickListener(v -> {
            reportEvent("dri-passpage", "Disapprove_click");
            switchContentView(false);
        });

        container.findViewById(R.id.tv_accept).setOnClickListener(v -> {
            // Hides the whole consent root, then records the privacy agreement and clears the
            // session before the host's onAccept runs. Finally it sets the page timer to skip
            // analysis.
            container.findViewById(R.id.cl_root).setVisibility(View.GONE);
            PermissionManager.markPrivacyAgreed();
            SessionCleaner.clearSession();
            callback.onAccept();
            PageTimer.getInstance().setSkipAnalyse(true);
        });

        container.findViewById(R.id.cl_agreement_user).setOnClickListener(v -> showUserAgreement());
        container.findViewById(R.id.cl_agreement_privacy).setOnClickListener(v -> showPrivacyAgreement());

        container.findViewById(R.id.tv_tips_exit).setOnClickListener(v -> {
            reportEvent("dri-passpage", "exitApp_click");
            callback.onExit();
            activity.finish();
        });

        container.findViewById(R.id.tv_tips_again).setOnClickListener(v -> {
            reportEvent("dri-passpage", "lookAgain_click");
            switchContentView(true);
        });
    }

    public void applyStyles() {
        String startColor = AppConfig.getGradientStartColor();
        String endColor = AppConfig.getGradientEndColor();
        // Color.parseColor throws IllegalArgumentException for a malformed string, so every
        // AppConfig color must be a valid color value.
        int[] colors = new int[]{Color.parseColor(startColor), Color.parseColor(endColor)};
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(80F);

        AppCompatTextView acceptBtn = container.findViewById(R.id.tv_accept);
        AppCompatTextView continueUseBtn = container.findViewById(R.id.tv_tips_again);
        String buttonTextColor = AppConfig.getButtonTextColor();
        // One gradient drawable instance backs both the accept and look-again buttons, and one
        // bordered white drawable backs both the decline and exit buttons; 80 is the corner radius
        // in pixels.
        acceptBtn.setBackground(background);
        acceptBtn.setTextColor(Color.parseColor(buttonTextColor));
        continueUseBtn.setBackground(background);
        continueUseBtn.setTextColor(Color.parseColor(buttonTextColor));

        GradientDrawable def = new GradientDrawable();
        def.setColor(container.getResources().getColor(R.color.v3_font_white));
        String buttonBorderColor = AppConfig.getBorderColor();
        def.setStroke(1, Color.parseColor(buttonBorderColor));
        def.setCornerRadius(80F);

        AppCompatTextView notUseButton = container.findViewById(R.id.tv_not_use);
        AppCompatTextView exitAppButton = container.findViewById(R.id.tv_tips_exit);
        notUseButton.setBackground(def);
        notUseButton.setTextColor(Color.parseColor(AppConfig.getBorderColor()));
        exitAppButton.setBackground(def);
        exitAppButton.setTextColor(Color.parseColor(AppConfig.getBorderColor()));

        TextView textView = container.findViewById(R.id.tv_agreement_desc);
        // The description is parsed as HTML, so its markup is rendered rather than shown
        // literally.
        textView.setText(Html.fromHtml(getAgreementDesc()));

        // Listeners are bound only here, so skipping applyStyles leaves every button unresponsive.
        bindClickListeners();
    }

    // ============ 弹窗逻辑 ============
    public final void showPrivacyAgreement() {
        showAgreementDialog(true);
    }

    public final void showUserAgreement() {
        showAgreementDialog(false);
    }

    public void showAgreementDialog(boolean isPrivacy) {
        // A request made while a dialog is showing is ignored rather than stacking a second
        // dialog.
        if (dialog != null && dialog.isShowing()) return;
        dialog = new AgreementDialog(activity, true, buildAgreementUrl(isPrivacy), cancelable);
        // Sets dark navigation bar icons for the dialog. On dismiss, the activity's bars are reset
        // to dark status text with navigation bar handling off, and the dialog's ImmersionBar
        // state is released.
        ImmersionBar.with(activity, dialog).navigationBarDarkIcon(true).init();
        dialog.setOnDismissListener(dialog1 -> {
            ImmersionBar.with(activity).statusBarDarkFont(true).navigationBarEnable(false).init();
            ImmersionBar.destroy(activity, dialog);
        });
        dialog.show();
    }

    public void showUrlDialog(String url) {
        if (dialog != null && dialog.isShowing()) return;
        dialog = new AgreementDialog(activity, true, url, cancelable);
        ImmersionBar.with(activity, dialog).navigationBarDarkIcon(true).init();
        dialog.setOnDismissListener(dialog1 -> {
            ImmersionBar.with(activity).statusBarDarkFont(true).navigationBarEnable(false).init();
            ImmersionBar.destroy(activity, dialog);
        });
        dialog.show();
    }

    public void switchContentView(boolean isAgree) {
        // The two panels and their backgrounds are always opposite: true shows the agreement panel
        // and false shows the tips panel.
        int agreeVisible = isAgree ? View.VISIBLE : View.GONE;
        int tipsVisible = !isAgree ? View.VISIBLE : View.GONE;
        container.findViewById(R.id.cl_agreement_tips_root).setVisibility(tipsVisible);
        container.findViewById(R.id.view_bg_tips).setVisibility(tipsVisible);
        container.findViewById(R.id.cl_agreement_root).setVisibility(agreeVisible);
        container.findViewById(R.id.view_bg_agreement).setVisibility(agreeVisible);
    }
}
