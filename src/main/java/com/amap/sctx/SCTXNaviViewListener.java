package com.amap.sctx;

/**
 * Events of the navigation view.
 */
public interface SCTXNaviViewListener {
    void onNaviAngleModeChanged(SCTXNaviViewOptions.NaviAngleMode naviAngleMode);

    boolean onNaviBackClick();

    void onNaviSettingClick();

    void onNaviViewMapModeChanged(SCTXNaviViewOptions.NaviViewMapMode naviViewMapMode);

    void onNaviViewShowMode(int showMode);

    void onOverviewButtonClick();

    void onSCTXNaviViewLoaded();

    /** The view switched to newMode; code 0 when it switched, else the error. */
    void onViewModeChange(int code, int newMode);
}
