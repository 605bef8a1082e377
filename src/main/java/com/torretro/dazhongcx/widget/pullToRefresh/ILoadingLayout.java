package com.torretro.dazhongcx.widget.pullToRefresh;

/**
 * The texts a pull-to-refresh header or footer shows.
 */
public interface ILoadingLayout {
    /**
     * In LoadingLayout, a null or empty label hides the last-updated line.
     */
    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
