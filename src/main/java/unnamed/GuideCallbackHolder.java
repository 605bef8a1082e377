package unnamed;

/**
 * What NaviViewWrapper.setListener hands the navigation view's events to, in CameraController's
 * terms.
 */
public interface GuideCallbackHolder {
    void onAngleModeChanged(CameraController.AngleMode angleMode);

    boolean onNaviBackClick();

    void onNaviSettingClick();

    void onMapModeChanged(CameraController.MapMode mapMode);

    void onNaviViewShowMode(int mode);

    void onOverviewButtonClick();

    void onSCTXNaviViewLoaded();

    void onViewModeChange(int from, int to);
}
