/*
 * Runs a settings panel for a map screen: it finds the panel's views under rootView, shows the
 * stored broadcast, orientation, day/night and auto-change choices, and saves every change the
 * user makes to RouteOrderCache's map store. Each change is also set on viewModeState, which is
 * then passed to mapController.applyOptions. bindViews wires the lookups, the close controls and
 * the three day/night options, then chooses day or night styling. applyDayTheme and
 * applyNightTheme each recolor the views, replace the checked-change listeners and re-check the
 * buttons from stored values. A main-thread Handler posts a dismissal 8 seconds after the latest
 * interaction; the dismissal clears slot 2 on the activity and drops rootView.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.autonavi.minimap.common.R;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.map.adapter.NightModeAdapterCheckBox;
import com.valdevia.map.adapter.NightModeAdapterLinearLayout;
import com.valdevia.map.adapter.NightModeAdapterRadioButton;
import com.valdevia.map.adapter.NightModeAdapterTextView;
import com.valdevia.map.adapter.NightModeAdapterView;
import com.valdevia.activity.NewMapActivity;

/**
 * Settings panel that switches between a day and a night look and writes the user's choices to
 * RouteOrderCache's map store. Choices are stored as the strings "1", "2" or "3". Before bindViews is called,
 * setRootView, setMapController and setViewModeState must all have been set, because bindViews and
 * both theme methods use rootView, mapController and viewModeState without null checks.
 */
public class NightModeSelectorPanel {

    /**
     * Root layout of the panel; a tap on it closes the panel at once instead of waiting for the
     * timer.
     */
    public LinearLayout parentLayout;
    /**
     * Inner content block; a tap on it only restarts the 8-second countdown.
     */
    public NightModeAdapterLinearLayout topLayout;
    /**
     * Broadcast row container, recolored by each theme.
     */
    public NightModeAdapterLinearLayout broadcastLayout;
    public NightModeAdapterTextView broadcastTitle;
    /**
     * The three broadcast radios store their checked position under playsound as "1", "2" or "3"
     * for left, center and right.
     */
    public NightModeAdapterRadioButton leftButton;
    public NightModeAdapterRadioButton centerButton;
    public NightModeAdapterRadioButton rightButton;

    /**
     * Orientation row container, recolored by each theme.
     */
    public NightModeAdapterLinearLayout modeView;
    public NightModeAdapterTextView modeCaption;
    /**
     * When checked, stores caption "1" and sets orientation mode 0.
     */
    public NightModeAdapterRadioButton up3dRadio;
    /**
     * When checked, stores caption "2" and sets orientation mode 1.
     */
    public NightModeAdapterRadioButton north2dRadio;
    /**
     * Day/night block; the one of its three option texts that gets the highlighted background
     * matches the stored viewMode.
     */
    public NightModeAdapterLinearLayout dayNightModeLayout;
    public NightModeAdapterTextView preferenceCaption;
    public NightModeAdapterView separator;
    public NightModeAdapterTextView preferenceTitle;
    public NightModeAdapterTextView autoOption;
    public NightModeAdapterTextView dayOption;
    public NightModeAdapterTextView nightOption;
    /**
     * 底部细线分割
     */
    public NightModeAdapterView bottomSeparator;

    /**
     * Divider lines beside the view-mode area: bg_ea by day, c_33 by night.
     */
    public NightModeAdapterView leftLine;

    public NightModeAdapterView rightLine;

    /**
     * The auto-change caption and checkbox, whose state is stored under autochange as "1" or "0".
     */
    public NightModeAdapterTextView autoChangeCaption;
    public NightModeAdapterCheckBox autoChangeCheckBox;
    /**
     * Closes the panel the same way a tap on parentLayout does.
     */
    public Button completeButton;

    public final Context context;
    /**
     * Bound to the main looper, so delayed dismissals run on the UI thread whichever thread built
     * the panel.
     */
    public final Handler handler;
    /**
     * Source of every findViewById in bindViews. It is set to null whenever the panel closes, so
     * bindViews needs a fresh setRootView before it can run again.
     */
    public View rootView;
    /**
     * Set to true when the right broadcast radio is tapped while checked. It is cleared when the
     * left or center radio becomes checked; checking the right radio itself leaves it unchanged.
     */
    public boolean pendingSoundReset = false;
    public NaviViewWrapper mapController;
    /**
     * Every handler changes fields on this one object and then passes it to
     * mapController.applyOptions, so values set by earlier handlers are still present at each
     * later apply.
     */
    public CameraController viewModeState;

    /**
     * Only context and handler are set here; rootView, mapController and viewModeState stay null
     * until their setters run.
     */
    public NightModeSelectorPanel(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
    }

    public void setMapController(NaviViewWrapper naviViewProxy) {
        this.mapController = naviViewProxy;
    }

    public void setViewModeState(CameraController state) {
        this.viewModeState = state;
    }

    public void setRootView(View view) {
        this.rootView = view;
    }

    public boolean isPendingSoundReset() {
        return pendingSoundReset;
    }

    public void setPendingSoundReset(boolean pendingSoundReset) {
        this.pendingSoundReset = pendingSoundReset;
    }

    /**
     * Posted runnables are queued as messages whose what is 0, so removeMessages(0) also drops an
     * earlier pending dismissal. Each call therefore restarts the 8-second countdown instead of
     * stacking timers.
     */
    public void scheduleDismiss() {
        handler.removeMessages(0);
        handler.postDelayed(this::dismissSettingsPanel, 8000);
    }

    /**
     * Called when the panel closes right away, so a countdown that is still pending cannot run a
     * second close afterwards.
     */
    public final void removeHideCallbacks() {
        handler.removeMessages(0);
    }

    /**
     * Looks up views, attaches listeners, then styles the panel. Every lookup reads rootView, so
     * it must be non-null on entry.
     */
    public void bindViews() {
        parentLayout = rootView.findViewById(R.id.layout_parent);
        // The instanceof test also handles a null activity. Nulling rootView and cancelling the
        // timer afterwards keeps the delayed dismissal from repeating the close.
        parentLayout.setOnClickListener(v -> {
            NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
            if (activity instanceof NewMapActivity) {
                activity.clearSlot(2);
            }
            rootView = null;
            removeHideCallbacks();
        });

        topLayout = rootView.findViewById(R.id.top_layout);
        // Taps inside the content keep the panel open longer instead of closing it.
        topLayout.setOnClickListener(v -> scheduleHide());

        broadcastLayout = rootView.findViewById(R.id.rly_broadcast);
        broadcastTitle = rootView.findViewById(R.id.rly_broadcast_title);
        leftButton = rootView.findViewById(R.id.rly_btn_left);
        centerButton = rootView.findViewById(R.id.rly_btn_center);
        rightButton = rootView.findViewById(R.id.rly_btn_right);
        modeView = rootView.findViewById(R.id.mode_view);
        modeCaption = rootView.findViewById(R.id.mode_caption);
        up3dRadio = rootView.findViewById(R.id.navi_3d_up_radio_btn);
        north2dRadio = rootView.findViewById(R.id.navi_2d_north_radio_btn);
        dayNightModeLayout = rootView.findViewById(R.id.dayNight_mode);
        preferenceCaption = rootView.findViewById(R.id.preference_caption);
        separator = rootView.findViewById(R.id.separator);
        preferenceTitle = rootView.findViewById(R.id.preference_caption_title);
        autoOption = rootView.findViewById(R.id.nightmode_select_auto);
        autoOption.setOnClickListener(v -> {
            // Auto mode sets view mode 11. The theme call below keeps it, because applyDayTheme
            // and applyNightTheme set their own view mode only when day or night is the stored
            // choice.
            RouteOrderCache.getInstance().getMapStore().putString("viewMode", "1");
            viewModeState.setViewMode(11);
            mapController.applyOptions(viewModeState);
            if (isNightMapType()) {
                applyNightTheme();
            } else {
                applyDayTheme();
            }
            // Restarts the countdown, so picking an option keeps the panel visible for another 8
            // seconds.
            scheduleHide();
        });
        dayOption = rootView.findViewById(R.id.nightmode_select_day);
        dayOption.setOnClickListener(v -> {
            // "2" must be stored before applyDayTheme runs, because that method reads viewMode to
            // decide which option gets the highlighted background. It also sees "2" and so repeats
            // setViewMode(12) and applyOptions.
            RouteOrderCache.getInstance().getMapStore().putString("viewMode", "2");
            viewModeState.setViewMode(12);
            mapController.applyOptions(viewModeState);
            applyDayTheme();
            scheduleHide();
        });
        nightOption = rootView.findViewById(R.id.nightmode_select_night);
        nightOption.setOnClickListener(v -> {
            // Stored before applyNightTheme for the same reason: with "3" present, that method
            // highlights the night option and applies view mode 13 itself.
            RouteOrderCache.getInstance().getMapStore().putString("viewMode", "3");
            viewModeState.setViewMode(13);
            mapController.applyOptions(viewModeState);
            applyNightTheme();
            scheduleHide();
        });
        leftLine = rootView.findViewById(R.id.view_mode_line_left);
        rightLine = rootView.findViewById(R.id.view_mode_line_right);
        bottomSeparator = rootView.findViewById(R.id.separator_bottom);
        autoChangeCaption = rootView.findViewById(R.id.scale_auto_change_cap);
        autoChangeCheckBox = rootView.findViewById(R.id.auto_change);
        completeButton = rootView.findViewById(R.id.select_complete);
        // Same close sequence as the parentLayout tap: clear slot 2, drop rootView, cancel the
        // pending countdown.
        completeButton.setOnClickListener(v -> {
            NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
            if (activity instanceof NewMapActivity) {
                activity.clearSlot(2);
            }
            rootView = null;
            removeHideCallbacks();
        });

        // 初始化页面显示数据.
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            // Auto branch: apply view mode 11 here, then let the current map type choose the
            // styling.
            viewModeState.setViewMode(11);
            mapController.applyOptions(viewModeState);
            if (isNightMapType()) {
                applyNightTheme();
            } else {
                applyDayTheme();
            }
        } else if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            // No setViewMode here, because applyDayTheme sees the stored "2" and applies view mode
            // 12 itself, whatever the map type is.
            applyDayTheme();
        } else if ("3".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            // Night is forced regardless of map type, and applyNightTheme applies view mode 13
            // because "3" is stored.
            applyNightTheme();
        } else {
            // Reached when viewMode is missing or holds an unknown value. getString then returns
            // "" or that value, and the panel acts as in auto mode but writes nothing back to
            // viewMode.
            viewModeState.setViewMode(11);
            mapController.applyOptions(viewModeState);
            if (isNightMapType()) {
                applyNightTheme();
            } else {
                applyDayTheme();
            }
        }
    }

    /**
     * Calls into mapController on every call, so mapController must already be set. Only the map
     * type values 3 and 6 count as night; for example, 6 returns true and 4 returns false.
     */
    public final boolean isNightMapType() {
        int mapType = mapController.getMap().getMapType();
        return mapType == 3 || mapType == 6;
    }

    /**
     * Same timing as scheduleDismiss but posts dismissSettings. Every click listener inside the
     * panel calls this method.
     */
    public final void scheduleHide() {
        handler.removeMessages(0);
        handler.postDelayed(this::dismissSettings, 8000);
    }

    /**
     * Runs as the delayed callback, so it does not cancel handler messages. The view fields keep
     * their references after rootView is nulled.
     */
    private void dismissSettings() {
        NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
        if (activity instanceof NewMapActivity) {
            activity.clearSlot(2);
        }
        rootView = null;
    }

    /**
     * Same body as dismissSettings; it is the callback that scheduleDismiss posts.
     */
    private void dismissSettingsPanel() {
        NewMapActivity activity = AMapAppGlobal.getNewMapActivity();
        if (activity instanceof NewMapActivity) {
            activity.clearSlot(2);
        }
        rootView = null;
    }

    /**
     * Applies the day colors and, when day is the stored choice, sets view mode 12 and sends it to
     * the map. It also re-installs every
     * listener. A view holds only one checked-change listener, so calling this after
     * applyNightTheme replaces the night listeners, and later checks use the day text colors.
     */
    public final void applyDayTheme() {
        // Only a stored "2" applies view mode 12. In auto mode the caller has already applied 11,
        // and this check keeps that value.
        if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            viewModeState.setViewMode(12);
            mapController.applyOptions(viewModeState);
        }
        topLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_f5));
        broadcastLayout.setBackgroundColor(context.getResources().getColor(R.color.c_1));
        broadcastTitle.setTextColor(context.getResources().getColor(R.color.f_c_2));
        leftLine.setBackgroundColor(context.getResources().getColor(R.color.bg_ea));
        rightLine.setBackgroundColor(context.getResources().getColor(R.color.bg_ea));

        // setOnCheckedChangeListener replaces any listener a previous theme call installed, so
        // only the day colors f_c_6 (checked) and f_c_2 (unchecked) apply from now on.
        leftButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    leftButton.setTextColor(context.getResources().getColor(R.color.f_c_6));
                    // Checking the left radio is what saves playsound "1". A user tap and the
                    // setChecked calls below both arrive here.
                    RouteOrderCache.getInstance().getMapStore().putString("playsound", "1");
                    pendingSoundReset = false;
                } else {
                    leftButton.setTextColor(context.getResources().getColor(R.color.f_c_2));
                }
            }
        });

        centerButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    centerButton.setTextColor(context.getResources().getColor(R.color.f_c_6));
                    RouteOrderCache.getInstance().getMapStore().putString("playsound", "2");
                    pendingSoundReset = false;
                } else {
                    centerButton.setTextColor(context.getResources().getColor(R.color.f_c_2));
                }
            }
        });

        // Unlike left and center, checking the right radio does not touch pendingSoundReset; the
        // click listener below sets it.
        rightButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rightButton.setTextColor(context.getResources().getColor(R.color.f_c_6));
                    RouteOrderCache.getInstance().getMapStore().putString("playsound", "3");
                } else {
                    rightButton.setTextColor(context.getResources().getColor(R.color.f_c_2));
                }
            }
        });

        leftButton.setOnClickListener(v -> scheduleHide());
        centerButton.setOnClickListener(v -> scheduleHide());
        // For radio buttons the checked state changes before onClick runs, so isChecked is already
        // true after a tap on the right radio. A tap on an already checked right radio also stops
        // speech and sets the flag again.
        rightButton.setOnClickListener(v -> {
            if (rightButton.isChecked()) {
                pendingSoundReset = true;
                SpeechBridge.getInstance().stop();
            }
            scheduleHide();
        });

        // Listeners are attached before these setChecked calls, so any state change they cause
        // fires the listeners and writes playsound again. CompoundButton calls its listener only
        // when the state actually changes, which is why the unchecked buttons also get their text
        // color set directly.
        String ifPlay = RouteOrderCache.getInstance().getMapStore().getString("playsound", "");
        if (ifPlay.equals("1")) {
            leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            rightButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerButton.setTextColor(context.getResources().getColor(R.color.f_c_2));
            rightButton.setTextColor(context.getResources().getColor(R.color.f_c_2));
            leftButton.setChecked(true);
            centerButton.setChecked(false);
            rightButton.setChecked(false);
        } else if (ifPlay.equals("2")) {
            leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            rightButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            leftButton.setTextColor(context.getResources().getColor(R.color.f_c_2));
            rightButton.setTextColor(context.getResources().getColor(R.color.f_c_2));
            leftButton.setChecked(false);
            centerButton.setChecked(true);
            rightButton.setChecked(false);
        } else if (ifPlay.equals("3")) {
            leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            rightButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            leftButton.setTextColor(context.getResources().getColor(R.color.f_c_2));
            centerButton.setTextColor(context.getResources().getColor(R.color.f_c_2));
            leftButton.setChecked(false);
            centerButton.setChecked(false);
            rightButton.setChecked(true);
        } else {
            leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            rightButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            centerButton.setTextColor(context.getResources().getColor(R.color.f_c_2));
            rightButton.setTextColor(context.getResources().getColor(R.color.f_c_2));
            leftButton.setChecked(true);
            centerButton.setChecked(false);
            rightButton.setChecked(false);
        }

        modeView.setBackgroundColor(context.getResources().getColor(R.color.c_1));
        modeCaption.setTextColor(context.getResources().getColor(R.color.f_c_2));

        // Persists the orientation choice and applies it to the map at once; the text color
        // follows the checked state.
        up3dRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    up3dRadio.setTextColor(context.getResources().getColor(R.color.f_c_6));
                    RouteOrderCache.getInstance().getMapStore().putString("caption", "1");
                    viewModeState.setOrientationMode(0);
                    mapController.applyOptions(viewModeState);
                } else {
                    up3dRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
                }
            }
        });

        north2dRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    north2dRadio.setTextColor(context.getResources().getColor(R.color.f_c_6));
                    RouteOrderCache.getInstance().getMapStore().putString("caption", "2");
                    viewModeState.setOrientationMode(1);
                    mapController.applyOptions(viewModeState);
                } else {
                    north2dRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
                }
            }
        });

        // Clicks only restart the countdown; the checked-change listeners above do the saving.
        up3dRadio.setOnClickListener(v -> scheduleHide());
        north2dRadio.setOnClickListener(v -> scheduleHide());

        // Same pattern as the broadcast row. An empty or unknown caption falls back to checking
        // up3dRadio, which saves "1" when that changes the state.
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("caption", ""))) {
            up3dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            north2dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            north2dRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
            up3dRadio.setChecked(true);
            north2dRadio.setChecked(false);
        } else if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("caption", ""))) {
            up3dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            north2dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            up3dRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
            up3dRadio.setChecked(false);
            north2dRadio.setChecked(true);
        } else {
            up3dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            north2dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_day));
            north2dRadio.setTextColor(context.getResources().getColor(R.color.f_c_2));
            up3dRadio.setChecked(true);
            north2dRadio.setChecked(false);
        }

        dayNightModeLayout.setBackgroundColor(context.getResources().getColor(R.color.c_1));
        preferenceCaption.setTextColor(context.getResources().getColor(R.color.f_c_3));
        separator.setBackgroundColor(context.getResources().getColor(R.color.bg_ea));
        preferenceTitle.setTextColor(context.getResources().getColor(R.color.f_c_2));

        // 日夜模式切换显示
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            autoOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_day));
            dayOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            autoOption.setTextColor(context.getResources().getColor(R.color.f_c_1));
            dayOption.setTextColor(context.getResources().getColor(R.color.f_c_6));
            nightOption.setTextColor(context.getResources().getColor(R.color.f_c_6));
        } else if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            autoOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            dayOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_day));
            nightOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            autoOption.setTextColor(context.getResources().getColor(R.color.f_c_6));
            dayOption.setTextColor(context.getResources().getColor(R.color.f_c_1));
            nightOption.setTextColor(context.getResources().getColor(R.color.f_c_6));
        } else if ("3".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            autoOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            dayOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_day));
            autoOption.setTextColor(context.getResources().getColor(R.color.f_c_6));
            dayOption.setTextColor(context.getResources().getColor(R.color.f_c_6));
            nightOption.setTextColor(context.getResources().getColor(R.color.f_c_1));
        } else {
            autoOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_day));
            dayOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            autoOption.setTextColor(context.getResources().getColor(R.color.f_c_1));
            dayOption.setTextColor(context.getResources().getColor(R.color.f_c_6));
            nightOption.setTextColor(context.getResources().getColor(R.color.f_c_6));
        }

        bottomSeparator.setBackgroundColor(context.getResources().getColor(R.color.bg_ea));
        autoChangeCaption.setTextColor(context.getResources().getColor(R.color.f_c_2));
        // Unlike the radio rows, the checked state is restored before this call's listener is
        // attached. On the first call no listener exists yet, so restoring neither writes
        // autochange nor calls applyOptions. Any value other than "1", including "0" or nothing
        // stored, leaves the box unchecked.
        autoChangeCheckBox.setChecked("1".equals(RouteOrderCache.getInstance().getMapStore().getString("autochange", "")));
        autoChangeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Writes "0" rather than removing the key when unchecked; both read back as
                    // unchecked.
                    RouteOrderCache.getInstance().getMapStore().putString("autochange", "1");
                    viewModeState.setAutoChange(true);
                    mapController.applyOptions(viewModeState);
                } else {
                    RouteOrderCache.getInstance().getMapStore().putString("autochange", "0");
                    viewModeState.setAutoChange(false);
                    mapController.applyOptions(viewModeState);
                }
            }
        });
        // A click restarts the countdown after the checked-change listener has handled the new
        // state.
        autoChangeCheckBox.setOnClickListener(v -> scheduleHide());
    }

    /**
     * Night counterpart of applyDayTheme. When night is the stored choice it sets view mode 13 and
     * applies it. It replaces every
     * listener with night-colored versions. The settings keys and the order of steps are the same
     * as in the day version.
     */
    public final void applyNightTheme() {
        // Only a stored "3" applies view mode 13. In auto mode the caller has already applied 11
        // and it stays.
        if ("3".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            viewModeState.setViewMode(13);
            mapController.applyOptions(viewModeState);
        }
        // Night colors: c_33 for outer areas and lines, c_32 for row backgrounds, f_c_17 for
        // captions.
        topLayout.setBackgroundColor(context.getResources().getColor(R.color.c_33));
        broadcastLayout.setBackgroundColor(context.getResources().getColor(R.color.c_32));
        broadcastTitle.setTextColor(context.getResources().getColor(R.color.f_c_17));
        leftLine.setBackgroundColor(context.getResources().getColor(R.color.c_33));
        rightLine.setBackgroundColor(context.getResources().getColor(R.color.c_33));

        // Replaces the day listener. Checked text becomes f_c_13 and unchecked f_c_17, while the
        // playsound values stay the same.
        leftButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    leftButton.setTextColor(context.getResources().getColor(R.color.f_c_13));
                    RouteOrderCache.getInstance().getMapStore().putString("playsound", "1");
                    pendingSoundReset = false;
                } else {
                    leftButton.setTextColor(context.getResources().getColor(R.color.f_c_17));
                }
            }
        });

        centerButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    centerButton.setTextColor(context.getResources().getColor(R.color.f_c_13));
                    RouteOrderCache.getInstance().getMapStore().putString("playsound", "2");
                    pendingSoundReset = false;
                } else {
                    centerButton.setTextColor(context.getResources().getColor(R.color.f_c_17));
                }
            }
        });

        // As in the day version, the right radio saves playsound "3" but leaves pendingSoundReset
        // to its click listener.
        rightButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rightButton.setTextColor(context.getResources().getColor(R.color.f_c_13));
                    RouteOrderCache.getInstance().getMapStore().putString("playsound", "3");
                } else {
                    rightButton.setTextColor(context.getResources().getColor(R.color.f_c_17));
                }
            }
        });

        leftButton.setOnClickListener(v -> scheduleHide());
        centerButton.setOnClickListener(v -> scheduleHide());
        // Checked state is already updated when onClick runs, so a tap that checks the right radio
        // stops speech and sets pendingSoundReset.
        rightButton.setOnClickListener(v -> {
            if (rightButton.isChecked()) {
                pendingSoundReset = true;
                SpeechBridge.getInstance().stop();
            }
            scheduleHide();
        });

        // The listeners above are already attached, so a state change caused by setChecked here
        // writes playsound and sets the night text color through them.
        String ifPlay = RouteOrderCache.getInstance().getMapStore().getString("playsound", "");
        if (ifPlay.equals("1")) {
            leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            rightButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerButton.setTextColor(context.getResources().getColor(R.color.f_c_17));
            rightButton.setTextColor(context.getResources().getColor(R.color.f_c_17));
            leftButton.setChecked(true);
            centerButton.setChecked(false);
            rightButton.setChecked(false);
        } else if (ifPlay.equals("2")) {
            leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            rightButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            leftButton.setTextColor(context.getResources().getColor(R.color.f_c_17));
            rightButton.setTextColor(context.getResources().getColor(R.color.f_c_17));
            leftButton.setChecked(false);
            centerButton.setChecked(true);
            rightButton.setChecked(false);
        } else if (ifPlay.equals("3")) {
            leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            rightButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            leftButton.setTextColor(context.getResources().getColor(R.color.f_c_17));
            centerButton.setTextColor(context.getResources().getColor(R.color.f_c_17));
            leftButton.setChecked(false);
            centerButton.setChecked(false);
            rightButton.setChecked(true);
        } else {
            leftButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            rightButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            centerButton.setTextColor(context.getResources().getColor(R.color.f_c_17));
            rightButton.setTextColor(context.getResources().getColor(R.color.f_c_17));
            leftButton.setChecked(true);
            centerButton.setChecked(false);
            rightButton.setChecked(false);
        }

        modeView.setBackgroundColor(context.getResources().getColor(R.color.c_32));
        modeCaption.setTextColor(context.getResources().getColor(R.color.f_c_17));

        // Night version of the orientation listener: it stores caption "1" and sets orientation
        // mode 0, using the night text colors.
        up3dRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    up3dRadio.setTextColor(context.getResources().getColor(R.color.f_c_13));
                    RouteOrderCache.getInstance().getMapStore().putString("caption", "1");
                    viewModeState.setOrientationMode(0);
                    mapController.applyOptions(viewModeState);
                } else {
                    up3dRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
                }
            }
        });

        // Stores caption "2" and sets orientation mode 1 when checked.
        north2dRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    north2dRadio.setTextColor(context.getResources().getColor(R.color.f_c_13));
                    RouteOrderCache.getInstance().getMapStore().putString("caption", "2");
                    viewModeState.setOrientationMode(1);
                    mapController.applyOptions(viewModeState);
                } else {
                    north2dRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
                }
            }
        });

        up3dRadio.setOnClickListener(v -> scheduleHide());
        north2dRadio.setOnClickListener(v -> scheduleHide());

        // Caption restore mirrors the day version, but with the night radio background.
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("caption", ""))) {
            up3dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            north2dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            north2dRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
            up3dRadio.setChecked(true);
            north2dRadio.setChecked(false);
        } else if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("caption", ""))) {
            up3dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            north2dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            up3dRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
            up3dRadio.setChecked(false);
            north2dRadio.setChecked(true);
        } else {
            up3dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            north2dRadio.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_radio_item_selector_night));
            north2dRadio.setTextColor(context.getResources().getColor(R.color.f_c_17));
            up3dRadio.setChecked(true);
            north2dRadio.setChecked(false);
        }

        dayNightModeLayout.setBackgroundColor(context.getResources().getColor(R.color.c_32));
        preferenceCaption.setTextColor(context.getResources().getColor(R.color.f_c_17));
        separator.setBackgroundColor(context.getResources().getColor(R.color.c_33));
        preferenceTitle.setTextColor(context.getResources().getColor(R.color.f_c_17));

        // 日夜模式切换显示
        if ("1".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            autoOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_night));
            dayOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            autoOption.setTextColor(context.getResources().getColor(R.color.f_c_1));
            dayOption.setTextColor(context.getResources().getColor(R.color.f_c_13));
            nightOption.setTextColor(context.getResources().getColor(R.color.f_c_13));
        } else if ("2".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            autoOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            dayOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_night));
            nightOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            autoOption.setTextColor(context.getResources().getColor(R.color.f_c_13));
            dayOption.setTextColor(context.getResources().getColor(R.color.f_c_1));
            nightOption.setTextColor(context.getResources().getColor(R.color.f_c_13));
        } else if ("3".equals(RouteOrderCache.getInstance().getMapStore().getString("viewMode", ""))) {
            autoOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            dayOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_night));
            autoOption.setTextColor(context.getResources().getColor(R.color.f_c_13));
            dayOption.setTextColor(context.getResources().getColor(R.color.f_c_13));
            nightOption.setTextColor(context.getResources().getColor(R.color.f_c_1));
        } else {
            autoOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_more_radio_item_bg_night));
            dayOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            nightOption.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_view_mode_none));
            autoOption.setTextColor(context.getResources().getColor(R.color.f_c_1));
            dayOption.setTextColor(context.getResources().getColor(R.color.f_c_13));
            nightOption.setTextColor(context.getResources().getColor(R.color.f_c_13));
        }

        bottomSeparator.setBackgroundColor(context.getResources().getColor(R.color.c_33));
        autoChangeCaption.setTextColor(context.getResources().getColor(R.color.f_c_17));
        // The checked state is restored before the night listener replaces the previous one. The
        // old listener fires only if this actually flips the box, and the value it writes matches
        // the stored one.
        autoChangeCheckBox.setChecked("1".equals(RouteOrderCache.getInstance().getMapStore().getString("autochange", "")));
        autoChangeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    RouteOrderCache.getInstance().getMapStore().putString("autochange", "1");
                    viewModeState.setAutoChange(true);
                    mapController.applyOptions(viewModeState);
                } else {
                    RouteOrderCache.getInstance().getMapStore().putString("autochange", "0");
                    viewModeState.setAutoChange(false);
                    mapController.applyOptions(viewModeState);
                }
            }
        });
        // As by day, a click only restarts the countdown.
        autoChangeCheckBox.setOnClickListener(v -> scheduleHide());
    }
}
