/*
 * Contract for a view item that reports state flags such as active, loading, expanded and
 * dismissible, along with a title. It accepts a BrowserTab listener, exposes a click handler, and
 * receives lifecycle callbacks through LifecycleListener.
 */
package unnamed;

import android.view.View;

import androidx.annotation.CheckResult;

public interface ToggleableView extends LifecycleListener {
    @CheckResult
    boolean isActive();

    @CheckResult
    boolean isLoading();

    boolean isExpanded();

    @CheckResult
    boolean isDismissible();

    boolean isReady();

    boolean isEnabled();

    boolean isInteractive();

    @CheckResult
    boolean isAnimating();

    boolean isChecked();

    boolean isHidden();

    String getTitle();

    void setListener(BrowserTab listener);

    ClickHandler getClickHandler();

    public interface ClickHandler {
        String getLabel();

        @CheckResult
        boolean onClick(View clickedView);
    }
}
