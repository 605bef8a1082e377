/*
 * Serves the "diynavisetting" JS module, which covers report mode, view angle, view mode and auto
 * zoom. These preferences are stored as strings in a PrefsStore and read back by
 * getNaviSettingData with types 1 to 4. Each setter takes a state argument, and when it equals
 * IN_NAVI_MAP the new value is also pushed into the live navigation view through
 * RouteCallbackHolder's session options and view wrapper. Voice selection goes through
 * SpeechBridge and SettingsStore. A JS listener for map type changes stays in NaviCallbackManager
 * until the module is destroyed.
 */
package com.valdevia.ajx3.modules;

import android.text.TextUtils;

import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.SCTXNaviViewOptions;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import org.json.JSONObject;

import unnamed.MapBridge;
import unnamed.Logger2;
import unnamed.NaviCallbackManager;
import unnamed.NaviSession;
import unnamed.NaviViewWrapper;
import unnamed.PrefsStore;
import unnamed.RouteCallbackHolder;
import unnamed.SettingsStore;
import unnamed.SpeechBridge;

/**
 * 导航设置
 */
@AjxModule(ModuleNaviSetting.MODULE_NAME)
public class ModuleNaviSetting extends AbstractModule {

    private static final int NAVI_SETTINGS_PLAY_TTS = 1;
    public static final String REPORT_MODEL_KEY = "playsound";//播报方式
    public static final String DETAIL_REPORT = "1";
    public static final int SILENCE_TYPE = 3;

    private static final String NAVI_ANGLE_KEY = "caption";//视角有北向上和车首向上
    private static final String NAVI_ANGLE_CAR_UP = "1";//车首向上
    private static final int NAVI_ANGLE_CAR_UP_MODE = 1;
    public static final String MODULE_NAME = "diynavisetting";

    private static final String NAVI_MAP_AUTO_CHANGE_ZOOM_KEY = "autochange";//大图切换 1 自动切换
    private static final int NAVI_MAP_AUTO_CHANGE_ZOOM = 1;//大图切换 1 自动切换
    private static final String NAVI_MAP_AUTO_CHANGE_ZOOM_SWITCH = "0";//0:关闭大图智能模式 1:开启大图智能模式

    private static final String NAVI_VIEW_MAP_KEY = "viewMode";//视图模式:1 自动切换 2 白天模式 3 夜间模式
    public static final int AI_JIA = 1;
    public static final int AI_QI = 2;
    private static final String NAVI_VIEW_AUTO = "1";//自动切换
    private static final int NAVI_VIEW_MAP_AUTO = 1;
    private static final int NAVI_VIEW_MAP_DAY = 2;
    private final PrefsStore mapSharePreference = new PrefsStore(PrefsStore.PrefsName.save_map_data);

    public ModuleNaviSetting(IAjxContext context) {
        super(context);
    }

    /**
     * 获取播报音设置
     */
    @AjxMethod(invokeMode = "sync", value = "getAliTtsVoice")
    public int getAliTtsVoice() {
        // Returns -1 when speech is not running, or when the stored voice name is neither "aijia"
        // nor "aiqi". With nothing stored, the default "aijia" gives AI_JIA.
        if (SpeechBridge.getInstance().isRunning() ) {
            String strPlayer =
                    SettingsStore.getInstance().getString("aliTtsVoice", "aijia");
            if ("aijia".equals(strPlayer))
             return AI_JIA;
            else if ("aiqi".equals(strPlayer)) {
                return AI_QI;
            }

        }
        return -1;
    }

    /**
     * 设置播报音
     */
    @AjxMethod(invokeMode = "sync", value = "setAliTtsVoice")
    public int setAliTtsVoice(String data) {
        if (TextUtils.isEmpty(data)) {
            return -2;
        }
        // Stays 0 when the JSON fails to parse or has no "type". Any value other than AI_JIA or
        // AI_QI leaves type empty when it is passed to queryInt.
        int int_type = 0;
        try {
            JSONObject jsonObject = new JSONObject(data);
            int_type=jsonObject.optInt("type");
        } catch (Exception e) {
            Logger2.logException(e);
        }

        String type="";
        if (int_type== AI_JIA){
            type="aijia";
        }else if (int_type==AI_QI){
            type="aiqi";
        }
        return SpeechBridge.getInstance().queryInt(type);
    }

    /**
     * 获取当前地图类型
     */
    @AjxMethod(invokeMode = "sync", value = "getNaviMapType")
    public String getNaviMapType() {
        // 当前地图类型
        int nMapModel = MapBridge.getInstance().getAMap().getMapType();
        // Collapses the map type into two string codes: 3 and 6 give "1", and anything else gives
        // "2".
        return (nMapModel == 3 || nMapModel == 6) ? "1" : "2";
    }

    /**
     * 1.播报方式,
     * 2.视角模式,
     * 3.视图模式,
     * 4.大图切换
     */
    @AjxMethod(invokeMode = "sync", value = "getNaviSettingData")
    public String getNaviSettingData(int type) {
        String typeStr = "";
        // Unknown types fall through and return an empty string. Defaults when nothing is stored
        // are report mode "1", angle "1", view mode "1" and auto zoom "0". The case constants are
        // declared below this method, which Java allows for static constants.
        switch (type) {
            case NAVI_SETTINGS_PLAY_TTS:
                typeStr = mapSharePreference.getString(REPORT_MODEL_KEY, DETAIL_REPORT);
                break;
            case NAVI_SETTINGS_ANGLE:
                typeStr = mapSharePreference.getString(NAVI_ANGLE_KEY, NAVI_ANGLE_CAR_UP);
                break;
            case NAVI_SETTINGS_MAP:
                typeStr = mapSharePreference.getString(NAVI_VIEW_MAP_KEY, NAVI_VIEW_AUTO);
                break;
            case NAVI_SETTINGS_AUTO_ZOOM:
                typeStr = mapSharePreference.getString(NAVI_MAP_AUTO_CHANGE_ZOOM_KEY, NAVI_MAP_AUTO_CHANGE_ZOOM_SWITCH);
                break;
        }

        return typeStr;
    }


    private static final int NAVI_SETTINGS_ANGLE = 2;
    private static final int NAVI_SETTINGS_MAP = 3;
    private static final int NAVI_SETTINGS_AUTO_ZOOM = 4;
    /**
     * State value the setters compare against to decide whether the running navigation view must
     * also change.
     */
    private static final int IN_NAVI_MAP = 2;


    /**
     * 设置播报方式
     *
     * @param value 播报方式，3 为静音
     * @param state 2 表示导航中
     */
    @AjxMethod("setNaviTtsPlayMode")
    public void setNaviTtsPlayMode(int value, int state) {
        // Stored as decimal text, e.g. 3 becomes "3", which getNaviSettingData(1) returns as is.
        mapSharePreference.putString(REPORT_MODEL_KEY, value + "");
        // Only switching to silence during navigation re-initialises SpeechBridge; other values
        // are just stored.
        if (state == IN_NAVI_MAP) {
            if (value == SILENCE_TYPE) {
                SpeechBridge.getInstance().init();
            }
        }
    }

    @AjxMethod("setNaviAngleMode")
    public void setNaviAngleMode(int value, int state) {

        if (state == IN_NAVI_MAP) {
            NaviSession session = RouteCallbackHolder.getInstance().getMapListener();
            NaviViewWrapper wrapper = RouteCallbackHolder.getInstance().getGuidanceListener();
            // If the session, wrapper, options or view is missing, the method returns before the
            // preference write at the end, so the value is not stored either.
            if (session == null || wrapper == null) {
                return;
            }
            SCTXNaviViewOptions options = session.getNaviViewOptions();
            SCTXNaviView control = wrapper.getNaviView();
            if (options == null || control == null) {
                return;
            }
            // Value 1 selects car-up; any other value selects north-up.
            SCTXNaviViewOptions.NaviAngleMode mode = value == NAVI_ANGLE_CAR_UP_MODE ? (SCTXNaviViewOptions.NaviAngleMode.CAR_UP_MODE
            ) : (SCTXNaviViewOptions.NaviAngleMode.NORTH_UP_MODE);
            options.setNaviAngleMode(mode);
            // The options are changed in place and handed back with setSCTXNaviViewOptions,
            // followed by setNaviShowMode(1). The zoom and view-mode setters repeat this sequence.
            control.setSCTXNaviViewOptions(options);
            control.setNaviShowMode(1);
        }
        // Reached only when not in navigation, or after the live view was updated.
        mapSharePreference.putString(NAVI_ANGLE_KEY, value + "");
    }

    @AjxMethod("setAutoChangeNaviZoom")
    public void setAutoChangeNaviZoom(int value, int state) {

        if (state == IN_NAVI_MAP) {
            NaviSession session = RouteCallbackHolder.getInstance().getMapListener();
            NaviViewWrapper wrapper = RouteCallbackHolder.getInstance().getGuidanceListener();
            if(session==null||wrapper==null){
                return;
            }
            SCTXNaviViewOptions options = session.getNaviViewOptions();
            SCTXNaviView control = wrapper.getNaviView();
            if (options == null || control == null) {
                return;
            }
            // Only 1 turns automatic zoom on; 0 or any other value turns it off.
            options.setAutoChangeNaviZoom(value == NAVI_MAP_AUTO_CHANGE_ZOOM);
            control.setSCTXNaviViewOptions(options);
            control.setNaviShowMode(1);
        }
        mapSharePreference.putString(NAVI_MAP_AUTO_CHANGE_ZOOM_KEY, value + "");
    }

    @AjxMethod("setNaviViewMapMode")
    public void setNaviViewMapMode(int value, int state) {

        if (state == IN_NAVI_MAP) {
            NaviSession session = RouteCallbackHolder.getInstance().getMapListener();
            NaviViewWrapper wrapper = RouteCallbackHolder.getInstance().getGuidanceListener();
            if(session==null||wrapper==null){
                return;
            }
            SCTXNaviViewOptions options = session.getNaviViewOptions();
            SCTXNaviView control = wrapper.getNaviView();
            if (options == null || control == null) {
                return;
            }
            // 1 maps to AUTO, 2 maps to DAY, and every other value maps to NEIGHT.
            if (value == NAVI_VIEW_MAP_AUTO)
                options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.AUTO);
            else if (value == NAVI_VIEW_MAP_DAY) {
                options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.DAY);
            } else {
                options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.NEIGHT);
            }
            control.setSCTXNaviViewOptions(options);
            control.setNaviShowMode(1);
        }
        mapSharePreference.putString(NAVI_VIEW_MAP_KEY, value + "");
    }

    /**
     * 设置导航地图类型切换监听器
     */
    @AjxMethod("setNaviMapTypeListener")
    public void setNaviMapTypeListener(JsFunctionCallback listener) {
        // A null listener is ignored here, so clearing is left to onModuleDestroy.
        if (listener != null) {
            NaviCallbackManager.getInstance().setModeCallback(listener);
        }
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
        // Drops the JS callback so NaviCallbackManager no longer holds it once this module is
        // gone.
        NaviCallbackManager.getInstance().setModeCallback(null);
    }
}
