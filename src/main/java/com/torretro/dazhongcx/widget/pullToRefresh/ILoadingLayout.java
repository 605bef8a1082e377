package com.torretro.dazhongcx.widget.pullToRefresh;

/**
 * The texts a pull-to-refresh header or footer shows while pulled, released and refreshing.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
