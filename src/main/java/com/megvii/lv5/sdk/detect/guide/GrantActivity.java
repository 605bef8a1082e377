/*
 * Shows the consent screen that comes before a liveness check and then hands off to the detection
 * screen that matches the requested liveness type. onCreate reads the launch extras and styles
 * every view. Theme text, colors and images are looked up by resource names that ResourceHelper2
 * turns into ids. onClick requires the agreement box to be ticked, but only while its row is
 * visible, and then forwards the extras to the chosen detection activity. The back key and the
 * title bar go through exitWithCancel, which sends tracking events, may upload a cancel record,
 * and reports USER_CANCEL before closing. Several pieces of static state are shared with other
 * code: Tracker's project name and event index, ConfigStore.lastClickTime and ToastHolder.toast.
 */
package com.megvii.lv5.sdk.detect.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.megvii.lv5.lib.jni.MegDelta;
import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;
import com.megvii.lv5.sdk.detect.actionflash.ActionFlashLivenessActivity;
import com.megvii.lv5.sdk.detect.color.FlashLivenessActivity;
import com.megvii.lv5.sdk.detect.distance.DistanceFlashDetectActivity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AgreementLinkTouchListener;
import unnamed.Analytics;
import unnamed.BeginButtonRunnable;
import unnamed.ConfigFlags;
import unnamed.ConfigSettings;
import unnamed.ConfigStore;
import unnamed.CreditLinkTouchListener;
import unnamed.DensityUtil;
import unnamed.DetectResult;
import unnamed.LegacyResultHub;
import unnamed.Preconditions;
import unnamed.RequestContext;
import unnamed.ResourceHelper2;
import unnamed.ResultHub;
import unnamed.ToastHolder;
import unnamed.Tracker;
import unnamed.WindowHelper;

public class GrantActivity extends Activity implements View.OnClickListener {
    public static final int CONSTANT_ZERO = 0;
    public ImageView poweredByImage;
    public RelativeLayout guideMainLayout;
    public TextView guideTitleText;
    public RelativeLayout imageLayout;
    public ImageView guideImageView;
    public TextView tipsText;
    public TextView titleBarTitle;
    public TextView userAgreementLink;
    public TextView userCreditLink;

    public Button beginDetectButton;

    /**
     * Chooses the next screen in onClick: 1 or 3 opens the flash screen, 2 the action screen, 5
     * the action-flash screen and 7 the distance screen; any other value starts nothing. It is
     * also sent with every tracking event and with the cancel report.
     */
    public int livenessType;
    public String videoKey;
    public String apiKey;
    /**
     * Starts at 3 and is replaced in onCreate by the stored retry count, which also falls back to
     * 3.
     */
    public int uploadRetryTimes = 3;
    public int verticalDetection;
    public boolean showLogo;
    public String host;
    public boolean autoAdjustVolume;
    public int suggestVolume;
    public String language;
    public String mediaSourcePath;

    /**
     * Sent as biz_token in every tracking event and passed to the cancel upload in exitWithCancel.
     */
    public String bizToken;

    public CheckBox agreementCheckBox;
    public CheckBox creditCheckBox;
    public LinearLayout agreementLayout;
    public LinearLayout creditLayout;
    /**
     * Cached at the end of onCreate; exitWithCancel reads its licenseKey, so a cancel must not
     * happen before onCreate has finished.
     */
    public ConfigSettings settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.megvii_liveness_guide_activity);
        // Defaults apply when an extra is missing: liveness type 2, verticalDetection 3,
        // suggestVolume 50 and false for both booleans. Missing string extras stay null and are
        // passed on unchanged to the next screen.
        livenessType = getIntent().getIntExtra("liveness_type", 2);
        videoKey = getIntent().getStringExtra("videoKey");
        apiKey = getIntent().getStringExtra("apiKey");
        bizToken = getIntent().getStringExtra("biztoken");
        verticalDetection = getIntent().getIntExtra("verticalDetection", 3);
        showLogo = getIntent().getBooleanExtra("isShowLogo", false);
        host = getIntent().getStringExtra("host");
        autoAdjustVolume = getIntent().getBooleanExtra("autoAdjustVolume", false);
        suggestVolume = getIntent().getIntExtra("suggestVolume", 50);
        language = getIntent().getStringExtra("language");
        mediaSourcePath = getIntent().getStringExtra("mediaSourcePath");

        // Runs before any view text is resolved below, so every string lookup that follows happens
        // after the language has been applied.
        ConfigStore.applyLanguage(this, language);

        Analytics.sendEvent(buildTrackEvent("enter_guide_page"));

        guideMainLayout = (RelativeLayout) findViewById(R.id.rl_megvii_liveness_guide_main);
        ImageView backImage = (ImageView) findViewById(R.id.img_bar_left);
        // The string resource holds the name of a drawable rather than the drawable itself, and
        // ResourceHelper2 turns that name into an id. The same indirection is used for every
        // themed text, color and image in this method.
        backImage.setImageDrawable(ConfigStore.createBackDrawable(
            this,
            ResourceHelper2.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_home_back_highlight)),
            ResourceHelper2.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_home_back_normal))));

        guideTitleText = (TextView) findViewById(R.id.tv_megvii_liveness_guide_title);
        guideTitleText.setText(getResources().getString(
                ResourceHelper2.getInstance(this).getStringId(getString(R.string.key_liveness_home_agreementpage_top_title_text))));
        guideTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.meglive_liveness_home_agreementpage_title_text_size));

        agreementCheckBox = (CheckBox) findViewById(R.id.cb_megvii_liveness_user_agreement);
        agreementCheckBox.setBackground(ConfigStore.createSelector(
                this,
                ResourceHelper2.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_selected)),
                ResourceHelper2.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_noselected))));

        creditCheckBox = (CheckBox) findViewById(R.id.cb_megvii_liveness_user_credit);
        // Both checkboxes use the same selected and unselected images.
        creditCheckBox.setBackground(ConfigStore.createSelector(
                this,
                ResourceHelper2.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_selected)),
                ResourceHelper2.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_agreement_noselected))));

        beginDetectButton = (Button) findViewById(R.id.bt_megvii_liveness_begin_detect);
        beginDetectButton.setOnClickListener(this);
        beginDetectButton.setText(getResources().getString(
                ResourceHelper2.getInstance(this).getStringId(getString(R.string.key_liveness_home_agreementpage_bottom_button_title_text))));

        // Rounded button background: after-click color while pressed, before-click color otherwise
        int beforeClickColorId = ResourceHelper2.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color));
        int afterClickColorId = ResourceHelper2.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color));
        // The 40 dp corner radius is converted to pixels for the current screen density and shared
        // by both button states.
        int cornerRadius = DensityUtil.dip2px(this, 40.0F);
        StateListDrawable buttonBackground = new StateListDrawable();
        int pressedColor = getResources().getColor(afterClickColorId);
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setShape(GradientDrawable.RECTANGLE);
        pressedDrawable.setCornerRadius(cornerRadius);
        pressedDrawable.setColor(pressedColor);
        buttonBackground.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        int normalColor = getResources().getColor(beforeClickColorId);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setShape(GradientDrawable.RECTANGLE);
        normalDrawable.setCornerRadius(cornerRadius);
        normalDrawable.setColor(normalColor);
        // An empty state set matches every state. StateListDrawable uses the first entry that
        // matches, so this default entry must come after the pressed one, or the pressed color
        // would never show.
        buttonBackground.addState(new int[0], normalDrawable);
        beginDetectButton.setBackground(buttonBackground);

        // Clicks are taken on the whole row around each checkbox, and onClick toggles the box
        // itself. Ticking the box directly does not send a tracking event.
        LinearLayout agreementCheckboxLabel = (LinearLayout) findViewById(R.id.linearlayout_checkbox_hot_area);
        agreementCheckboxLabel.setOnClickListener(this);
        LinearLayout creditCheckboxLabel = (LinearLayout) findViewById(R.id.linearlayout_checkbox_hot_area_credit);
        creditCheckboxLabel.setOnClickListener(this);

        agreementLayout = (LinearLayout) findViewById(R.id.ll_megvii_liveness_agreement);
        creditLayout = (LinearLayout) findViewById(R.id.ll_megvii_liveness_credit);
        // The agreement row's visibility also decides, in onClick, whether the agreement has to be
        // ticked. A null or empty credit URL hides the credit row.
        boolean showAgreementLink = ConfigStore.getSettings(getApplicationContext()).showAgreement;
        String creditLinkUrl = ConfigStore.getSettings(getApplicationContext()).creditUrl;
        if (showAgreementLink) {
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            agreementLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(creditLinkUrl)) {
            creditLayout.setVisibility(View.GONE);
        } else {
            creditLayout.setVisibility(View.VISIBLE);
        }

        userAgreementLink = (TextView) findViewById(R.id.tv_user_agreement_link);
        userAgreementLink.setText(getResources().getString(
                ResourceHelper2.getInstance(this).getStringId(getString(R.string.key_liveness_home_agreement_text))));
        userAgreementLink.setTextColor(getResources()
                .getColor(ResourceHelper2.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
        // A transparent highlight stops the link text from being tinted while it is tapped. The
        // touch listeners handle the link taps themselves.
        userAgreementLink.setHighlightColor(getResources().getColor(android.R.color.transparent));
        userAgreementLink.setOnTouchListener(new AgreementLinkTouchListener(this));

        userCreditLink = (TextView) findViewById(R.id.tv_user_credit_link);
        userCreditLink.setText(getResources().getString(
                ResourceHelper2.getInstance(this).getStringId(getString(R.string.key_liveness_home_credit_text))));
        userCreditLink.setTextColor(getResources()
                .getColor(ResourceHelper2.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
        userCreditLink.setHighlightColor(getResources().getColor(android.R.color.transparent));
        userCreditLink.setOnTouchListener(new CreditLinkTouchListener(this));

        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_bar_left);
        leftLayout.setOnClickListener(this);
        titleBarTitle = (TextView) findViewById(R.id.tv_bar_title);
        titleBarTitle.setOnClickListener(this);

        int fontColor1 = getResources().getColor(ResourceHelper2.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color)));
        int fontColor2 = getResources().getColor(ResourceHelper2.getInstance(this).getColorId(getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color)));
        // Same ordering rule as the button background: the pressed entry (after-click color) must
        // come before the empty catch-all entry (before-click color).
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};
        int[] colors = new int[]{fontColor2, fontColor1};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        titleBarTitle.setTextColor(colorStateList);

        tipsText = (TextView) findViewById(R.id.tv_megvii_liveness_guide_tips);
        tipsText.setText(getResources().getString(
                ResourceHelper2.getInstance(this).getStringId(getString(R.string.key_liveness_home_agreementpage_bottom_title_text))));
        tipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.meglive_liveness_home_agreementpage_bottom_title_text_size));
        imageLayout = (RelativeLayout) findViewById(R.id.rl_megvii_liveness_image);
        guideImageView = (ImageView) findViewById(R.id.iv_megvii_liveness_image);
        guideImageView.setImageDrawable(getResources().getDrawable(ResourceHelper2.getInstance(this).getDrawableId(getResources().getString(R.string.key_agreement_image_center))));

        // Both boxes start unticked each time the page is created, so consent has to be given
        // again on every visit.
        agreementCheckBox.setChecked(false);
        creditCheckBox.setChecked(false);

        poweredByImage = (ImageView) findViewById(R.id.iv_megvii_powerby);
        // The logo is shown only when the isShowLogo extra was true.
        if (!showLogo) {
            poweredByImage.setVisibility(View.GONE);
        } else {
            poweredByImage.setVisibility(View.VISIBLE);
            poweredByImage.setImageDrawable(getResources().getDrawable(ResourceHelper2.getInstance(this).getDrawableId(getResources().getString(R.string.key_liveness_logo_icon))));
        }

        new ToastHolder(getApplicationContext());

        // The stored value is cast to Integer, so it must be an Integer. Any other stored type
        // would make this cast throw a ClassCastException.
        uploadRetryTimes = (Integer) Preconditions.get(this, "megvii_liveness_retry_count", 3);
        String msg = "initData: mUploadRetryTimes=" + uploadRetryTimes;

        settings = ConfigStore.getSettings(getApplicationContext());

        int noSelect = ResourceHelper2.getInstance(this).getDrawableId(this.getResources().getString(R.string.key_liveness_agreement_noselected));
        int select = ResourceHelper2.getInstance(this).getDrawableId(this.getResources().getString(R.string.key_liveness_agreement_selected));
        int highlight = ResourceHelper2.getInstance(this).getDrawableId(this.getResources().getString(R.string.key_liveness_home_back_highlight));
        int normal_back = ResourceHelper2.getInstance(this).getDrawableId(this.getResources().getString(R.string.key_liveness_home_back_normal));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared toast means the next time this page is shown, onClick builds a new
        // toast instead of reusing this one.
        if (ToastHolder.toast != null) {
            ToastHolder.toast = null;
        }
    }

    /**
     * Sends two events, exit_guide_page and then fail_detect:user_cancel, and sets the project
     * name before each. When the alternate channel is off, it also uploads a record of the cancel.
     * It then reports USER_CANCEL with empty data to whichever result hub the same flag selects,
     * and closes the page.
     */
    public final void exitWithCancel() {
        Tracker.projectName = "FaceIDZFAC";
        Tracker tracker = Tracker.Holder.instance;
        Analytics.sendEvent(tracker.buildEvent("exit_guide_page", bizToken, livenessType));
        Tracker.projectName = "FaceIDZFAC";
        Analytics.sendEvent(tracker.buildEvent("fail_detect:user_cancel", bizToken, livenessType));
        if (!ConfigFlags.alternateChannel) {
            // Only the license key from the cached settings varies here. The resulting string is
            // passed to getDeltaWithoutVideo, and the returned bytes are uploaded together with
            // the host and the biz token.
            String mDeltaId = ConfigStore.buildParams(4, 3003, settings.licenseKey, null, 0, 0.0F, null, 0);
            byte[] deltaReactive = MegDelta.getDeltaWithoutVideo(Analytics.getAppContext(), mDeltaId, "");
            RequestContext.get().upload(getApplicationContext(), host, bizToken, 2, deltaReactive, -1, null);
        }

        // Uses the same flag as the upload above, so exactly one of the two hubs receives the
        // cancel.
        if (ConfigFlags.alternateChannel) {
            ResultHub.Holder.instance.report(DetectResult.USER_CANCEL, "", null, "".getBytes());
        } else {
            LegacyResultHub.Holder.instance.report(DetectResult.USER_CANCEL, "", null, "".getBytes());
        }

        finish();
        finish();
    }

    // A click within 1500 ms of the previous one counts as a repeated click
    private boolean isFastClick() {
        boolean flag = false;
        // Locks on ConfigStore.class because lastClickTime is static and shared. Example: with the
        // previous click at 10,000 ms, a click at 11,200 gives a gap of 1,200, which counts as
        // fast; a click at 11,600 gives 1,600, which does not. A gap of exactly 1,500 also counts
        // as fast.
        synchronized (ConfigStore.class) {
            long currentClickTime = System.currentTimeMillis();
            if ((currentClickTime - ConfigStore.lastClickTime) > 1500) {
                flag = false;
            } else {
                flag = true;
            }
            // The timestamp is updated even when the click is judged fast, so steady tapping keeps
            // every click inside the window.
            ConfigStore.lastClickTime = currentClickTime;
        }
        return flag;
    }

    // Builds a tracking event for this page, or null when tracking is disabled
    private JSONObject buildTrackEvent(String event) {
        Tracker.projectName = "FaceIDZFAC";
        String token = bizToken;
        int type = livenessType;
        JSONObject object = null;
        // When tracking is disabled, or when building the JSON throws, the method returns null and
        // nothing is written back to Tracker.
        if (!Tracker.disabled) {
            try {
                JSONObject eventObject = new JSONObject();
                eventObject.put("type", "track");
                eventObject.put("project", Tracker.projectName);
                eventObject.put("event_id", UUID.randomUUID().toString());
                eventObject.put("time", System.currentTimeMillis());
                eventObject.put("event", event);
                JSONObject properties = new JSONObject();
                properties.put("liveness", type);
                properties.put("biz_token", token);
                properties.put("try_times", 0);
                // The pre-increment advances the shared Tracker.eventIndex, so events from this
                // page and from other users of Tracker get increasing index values. try_times is
                // always 0 on this page.
                properties.put("index", ++Tracker.eventIndex);
                eventObject.put("properties", properties);
                // Records the event name only after the JSON object has been built without error.
                Tracker.lastEvent = event;
                object = eventObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_megvii_liveness_begin_detect) {
            // Start is blocked only when the box is unticked and its row is not GONE. If the
            // agreement row is hidden, the user can proceed without ticking anything. The toast is
            // built once from the application context, centered and shifted 250 px down, and then
            // reused while ToastHolder keeps it.
            if (!agreementCheckBox.isChecked() && agreementLayout.getVisibility() != View.GONE) {
                Context applicationContext = getApplicationContext();
                if (ToastHolder.toast == null) {
                    Toast toast = new Toast(applicationContext);
                    toast.setView(((LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.megvii_liveness_agreement_toast, null));
                    toast.setGravity(Gravity.CENTER, 0, 250);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    ToastHolder.toast = toast;
                }
                ToastHolder.toast.show();
            } else {
                // The credit choice is saved before the fast-click check, so it is stored even
                // when the click itself is ignored.
                Preconditions.putBoolean(getApplicationContext(), "credit_is_check", creditCheckBox.isChecked());

                boolean isFastClick = isFastClick();
                // A fast repeat click does nothing at all: it sends no pass event, starts no
                // screen and does not close the page.
                if (!isFastClick) {
                    Analytics.sendEvent(buildTrackEvent("pass_guide_page"));

                    Intent intent = null;
                    // The flash screen (types 1 and 3) receives no volume extras. Types 2, 5 and 7
                    // receive both autoAdjustVolume and suggestVolume.
                    switch (livenessType) {
                        case 1:
                        case 3:
                            intent = new Intent(this, FlashLivenessActivity.class);
                            intent.putExtra("liveness_type", livenessType);
                            intent.putExtra("videoKey", videoKey);
                            intent.putExtra("apiKey", apiKey);
                            intent.putExtra("verticalDetection", verticalDetection);
                            intent.putExtra("isShowLogo", showLogo);
                            intent.putExtra("host", host);
                            break;
                        case 2:
                            intent = new Intent(this, ActionLivenessActivity.class);
                            intent.putExtra("liveness_type", livenessType);
                            intent.putExtra("videoKey", videoKey);
                            intent.putExtra("apiKey", apiKey);
                            intent.putExtra("verticalDetection", verticalDetection);
                            intent.putExtra("isShowLogo", showLogo);
                            intent.putExtra("host", host);
                            intent.putExtra("autoAdjustVolume", autoAdjustVolume);
                            intent.putExtra("suggestVolume", suggestVolume);
                            break;
                        case 5:
                            intent = new Intent(this, ActionFlashLivenessActivity.class);
                            intent.putExtra("liveness_type", livenessType);
                            intent.putExtra("videoKey", videoKey);
                            intent.putExtra("apiKey", apiKey);
                            intent.putExtra("verticalDetection", verticalDetection);
                            intent.putExtra("isShowLogo", showLogo);
                            intent.putExtra("host", host);
                            intent.putExtra("autoAdjustVolume", autoAdjustVolume);
                            intent.putExtra("suggestVolume", suggestVolume);
                            break;
                        case 7:
                            intent = new Intent(this, DistanceFlashDetectActivity.class);
                            intent.putExtra("liveness_type", livenessType);
                            intent.putExtra("videoKey", videoKey);
                            intent.putExtra("apiKey", apiKey);
                            intent.putExtra("verticalDetection", verticalDetection);
                            intent.putExtra("isShowLogo", showLogo);
                            intent.putExtra("host", host);
                            intent.putExtra("autoAdjustVolume", autoAdjustVolume);
                            intent.putExtra("suggestVolume", suggestVolume);
                            break;
                        default:
                            break;
                    }

                    // For an unknown liveness type no screen is started, yet the page still closes
                    // below. Every screen that is started receives the language and media source
                    // path and is launched with FLAG_ACTIVITY_NEW_TASK.
                    if (intent != null) {
                        intent.putExtra("language", language);
                        intent.putExtra("mediaSourcePath", mediaSourcePath);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        } else if (v.getId() == R.id.linearlayout_checkbox_hot_area) {
            // Each tap on the row toggles the box and sends an agree or disagree event that
            // matches the new state.
            if (!agreementCheckBox.isChecked()) {
                Analytics.sendEvent(buildTrackEvent("agree_face_agreement"));
                agreementCheckBox.setChecked(true);
            } else {
                Analytics.sendEvent(buildTrackEvent("disagree_face_agreement"));
                agreementCheckBox.setChecked(false);
            }
        } else if (v.getId() == R.id.ll_bar_left || v.getId() == R.id.tv_bar_title) {
            exitWithCancel();
        } else if (v.getId() == R.id.linearlayout_checkbox_hot_area_credit) {
            if (!creditCheckBox.isChecked()) {
                Analytics.sendEvent(buildTrackEvent("agree_credit_agreement"));
                creditCheckBox.setChecked(true);
            } else {
                Analytics.sendEvent(buildTrackEvent("disagree_credit_agreement"));
                creditCheckBox.setChecked(false);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The runnable is queued on the button's message queue, so it runs on the UI thread after
        // this resume pass rather than during it.
        beginDetectButton.post(new BeginButtonRunnable(this));
        WindowHelper.setupWindow(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Pins the font scale to 1.0, so the system font-size setting does not resize sp text on
        // this page. For example, a scale of 1.3 is replaced by 1.0. When the scale is already
        // 1.0, no override is applied. The override has to be set before super.attachBaseContext
        // and before any resources are read.
        if (newBase.getResources().getConfiguration().fontScale != 1.0f) {
            Configuration newConfiguration = new Configuration(newBase.getResources().getConfiguration());
            newConfiguration.fontScale = 1.0f ;
            applyOverrideConfiguration(newConfiguration);
        }

        super.attachBaseContext(newBase);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent through exitWithCancel and the key is consumed, so the default handling
        // does not close the page without first reporting the cancel. Other keys keep their normal
        // behavior.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithCancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
