package com.torretro.dazhongcx.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout holding a header, the refreshable view and a footer. Pulling down at the top
 * of the view (or up at its end) past a threshold and letting go starts a refresh: the header
 * (footer) shows the refreshing label and the listener is told, until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * DISABLED allows no refresh at all; MANUAL_REFRESH_ONLY allows none by pulling, only
         * through setRefreshing().
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    /**
     * Pull distance that triggers a refresh, 64 dp: 192 px at density 3.
     */
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean dragging;
    private boolean fromStart;
    private float downY;
    private float lastDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        // Called from this constructor, before the subclass's own fields are initialised, so the
        // subclass must not use them here.
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the view all the space between header and footer.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view is scrolled to its top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view is scrolled to its end, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        // Only one listener is active; setting either kind clears the other.
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** The labels of the header (start), the footer (end), or both together. */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // The layouts are chosen once here; the returned proxy forwards every label to each of
        // them.
        final List<ILoadingLayout> layouts = new ArrayList<>();
        if (includeStart) {
            layouts.add(header);
        }
        if (includeEnd) {
            layouts.add(footer);
        }
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) l.setLastUpdatedLabel(label);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) l.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) l.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                for (ILoadingLayout l : layouts) l.setReleaseLabel(label);
            }
        };
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header refreshing and tells the listener, as a pull down would. */
    public void setRefreshing() {
        // Ignored while refreshing or DISABLED. Always uses the header, even in PULL_FROM_END or
        // MANUAL_REFRESH_ONLY.
        if (!refreshing && mode != Mode.DISABLED) {
            startRefresh(true);
        }
    }

    public void onRefreshComplete() {
        // Must be called after each refresh: until then no new pull starts. Both layouts are reset
        // because either may be showing.
        refreshing = false;
        header.reset();
        footer.reset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No pull starts during a refresh, so the listener is not called again before
        // onRefreshComplete.
        if (refreshing || mode == Mode.DISABLED || mode == Mode.MANUAL_REFRESH_ONLY) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A pull needs more than touch-slop movement, so taps and small moves stay with
                // the child. When both directions are allowed and ready, downward movement counts
                // as a pull from the start.
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    dragging = true;
                    fromStart = true;
                } else if (-dy > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    dragging = true;
                    fromStart = false;
                }
                break;
            default:
                break;
        }
        // Once dragging, returning true takes the gesture from the child and later events go to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also reached for touches no child handled; without a drag they are left unhandled.
        if (!dragging) {
            return false;
        }
        LoadingLayout layout = fromStart ? header : footer;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so the touch slop counts towards the threshold.
                lastDistance = Math.abs(ev.getY() - downY);
                if (lastDistance >= threshold) {
                    layout.releaseToRefresh();
                } else {
                    layout.pulling();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Cleared first, so the next gesture starts afresh whatever happens below.
                dragging = false;
                lastDistance = Math.abs(ev.getY() - downY);
                if (lastDistance >= threshold) {
                    startRefresh(fromStart);
                } else {
                    // Released short of the threshold: the layout hides and no refresh starts.
                    layout.reset();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                layout.reset();
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(boolean start) {
        // Set before the listener is called, so a listener that calls onRefreshComplete right away
        // leaves the view reset.
        refreshing = true;
        (start ? header : footer).refreshing();
        if (onRefreshListener != null) {
            // OnRefreshListener gets one call for both directions; OnRefreshListener2 is told
            // which end was pulled.
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (start) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
