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

    void onViewModeChange(int oldMode, int newMode);
}
