package com.amap.sctx.service.interfaces;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNaviIndependentRouteListener;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.sctx.driver.overlay.CustomOverlayScene;

import java.util.List;

/**
 * Navigation facade for the SDK. Listener add and remove calls are expected to be paired.
 */
public interface IAMapNaviService extends ISingletonService {

    /**
     * 根据API Key初始化地图Sdk
     *
     * @param ApiKey key
     * */
    void setApiKey(Context context, String ApiKey);

    /**
     * 开启导航。
     *
     * @param mode 导航模式
     * @return 返回成功 true ， 失败 false 。
     * */
    boolean startNavi(int mode);

    /**
     * 停止导航。
     */
    void stopNavi();

    /**
     * 导航销毁。
     *
     * */
    void destroy();

    /**
     * 语言播报文字。
     *
     * @param str 语音string
     * @param isusetts 是否调用TTS播报
     * */
    boolean playTTS(String str, boolean isusetts);

    /**
     * 开始播报
     */
    void startSpeak();

    /**
     * 停止播报
     */
    void stopSpeak();

    /**
     * 计算步行路径。
     *
     * @param end  终点坐标
     * @return 成功返回true，失败返回false。
     * @see NaviLatLng
     */
    boolean calculateWalkRoute(NaviLatLng end);

    /**
     * 独立算路。
     *
     * @return 成功返回true，失败返回false。
     * */
    boolean independentCalculateRoute(NaviPoi startpoi, NaviPoi endpoi, List<NaviPoi> wayPoints, int strategy, int engineID, AMapNaviIndependentRouteListener l);

    /**
     * 重新计算路线
     *
     * @param routeId 路线id
     * @return 成功返回true，失败返回false。
     * */
    boolean reCalculateRoute(int routeId);

    /**
     * 设置自定义定位控制配置。
     *
     * @param module 配置内容
     */
    void setCustomPosControlConfig(String module);

    /**
     * 设置自定义定位开关。
     *
     * @param on 是否开启
     * @return 成功返回true，失败返回false。
     * */
    boolean setCustomPosControlEnable(boolean on);

    /**
     * 设置是否使用外部GPS定位数据。
     * 设置为true时，需要调用{@link IAMapNaviService#occupyLocManager()}，并且连续的调用{@link IAMapNaviService#setNewExtraGPSData(int, AMapLocation)}
     *
     * @param isUse
     */
    void setIsUseExtraGPSData(boolean isUse);

    /**
     * 申领定位管理
     *
     * @see IAMapNaviService#releaseLocManager()
     */
    void occupyLocManager();

    /**
     * 释放定位管理
     *
     * @see IAMapNaviService#occupyLocManager()
     */
    void releaseLocManager();

    /**
     * 设置新的的定位数据
     * 需先通过{@link IAMapNaviService#setIsUseExtraGPSData(boolean)}开启外部GPS定位数据
     *
     * @param locType
     * @param location
     */
    void setNewExtraGPSData(int locType, AMapLocation location);

    /**
     * 获取导航路径信息
     *
     * @return 导航路径信息
     */
    AMapNaviPath getNaviPath();

    /**
     * 设置屏幕常亮
     */
    void setScreenAlwaysBright(boolean alwaysBright);

    /**
     * 设置交通信号灯开关
     */
    void setTrafficSignalEnable(boolean enable);

    /**
     * 设置ETA(Estimated Time of Arrival预计到场时间)显示类型
     *
     * @param type
     * */
    void setEtaShowMode(int type);

    /*
    * 获取版本号
    *
    * */
    String getVersion();

    /**
     * Reports the result of playing a navigation sound, with the text that was spoken and the TTS
     * version.
     */
    void onNaviSoundPlayResult(boolean res, String param, String text, String ttsVersion);

    /**
     * 添加导航界面展示的动态绘制的Scene
     *
     * @param scene 要添加的动态绘制类
     */
    void addCustomOverlayScene(CustomOverlayScene scene);

    /**
     * 移除导航界面展示的动态绘制的Scene
     *
     * @param scene 要移除的动态绘制类
     */
    void removeCustomOverlayScene(CustomOverlayScene scene);

    /**
     * 更新导航界面展示的动态绘制的Scene
     *
     * @param scene 要更新的动态绘制类
     */
    void updateCustomOverlayScene(CustomOverlayScene scene);

    /**
     * Overloads for the SDK navi listener type.
     */
    void addAMapNaviListener(AMapNaviListener listener);

    void removeAMapNaviListener(AMapNaviListener listener);

    /**
     * Overloads for this module's own listener interface, which also receives overlay scene
     * events.
     */
    void addAMapNaviListener(SCTXAMapNaviListener listener);

    void removeAMapNaviListener(SCTXAMapNaviListener listener);

    /**
     * Used together with switchParallelRoad, which reports through this listener.
     */
    void addParallelRoadListener(ParallelRoadListener listener);

    void removeParallelRoadListener(ParallelRoadListener listener);

    /**
     * 切换平行路。
     * @param flag 切换类型
     * @see ParallelRoadListener
     */
    void switchParallelRoad(int flag);
}
