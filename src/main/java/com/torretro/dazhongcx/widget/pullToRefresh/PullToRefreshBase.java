package com.torretro.dazhongcx.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A refreshable view with a header (pull down to refresh) and a footer (pull up to load more). The
 * labels follow the state; a refresh is started by setRefreshing() (from the start) or
 * setLoadingMore() (from the end) and ended by onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The labels of a header or footer.
     */
    public static class LoadingLayout {
        private final TextView view;
        private CharSequence pullLabel = "", refreshingLabel = "", releaseLabel = "", lastUpdatedLabel;

        LoadingLayout(TextView view) {
            this.view = view;
        }

        public void setPullLabel(CharSequence label) {
            pullLabel = label;
            show(false);
        }

        public void setRefreshingLabel(CharSequence label) {
            refreshingLabel = label;
        }

        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }

        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
        }

        void show(boolean refreshing) {
            view.setText(refreshing ? refreshingLabel : pullLabel);
        }
    }

    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView header = new TextView(context);
        TextView footer = new TextView(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerLayout = new LoadingLayout(header);
        footerLayout = new LoadingLayout(footer);
        updateLabels();
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        updateLabels();
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public LoadingLayout getLoadingLayoutProxy() {
        return headerLayout;
    }

    public LoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return includeStart || !includeEnd ? headerLayout : footerLayout;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Refresh from the start, as a pull down does.
     */
    public void setRefreshing() {
        if (refreshing || mode == Mode.DISABLED || mode == Mode.PULL_FROM_END) {
            return;
        }
        refreshing = true;
        headerLayout.show(true);
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    /**
     * Load more from the end, as a pull up does.
     */
    public void setLoadingMore() {
        if (refreshing || (mode != Mode.BOTH && mode != Mode.PULL_FROM_END)) {
            return;
        }
        refreshing = true;
        footerLayout.show(true);
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        updateLabels();
    }

    private void updateLabels() {
        boolean start = mode == Mode.BOTH || mode == Mode.PULL_FROM_START;
        boolean end = mode == Mode.BOTH || mode == Mode.PULL_FROM_END;
        headerLayout.view.setVisibility(start ? VISIBLE : GONE);
        footerLayout.view.setVisibility(end ? VISIBLE : GONE);
        headerLayout.show(false);
        footerLayout.show(false);
    }
}
