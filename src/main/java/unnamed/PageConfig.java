package unnamed;

/**
 * The options an H5 page is opened with (H5Config's listener): its title, whether the title bar
 * shows (isExpanded) and whether the progress bar is hidden (isHidden); a subclass overrides what
 * it sets, the rest keeps these defaults.
 */
public abstract class PageConfig implements ToggleableView {
    private BrowserTab listener;

    /**
     * Null means no title is set. A subclass returns its own.
     */
    @Override
    public String getTitle() {
        return null;
    }

    /**
     * True by default, so the title bar shows unless a subclass turns it off.
     */
    @Override
    public boolean isExpanded() {
        return true;
    }

    /**
     * False by default, so the progress bar stays visible.
     */
    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setListener(BrowserTab listener) {
        this.listener = listener;
    }

    /**
     * Null: there is no click handling unless a subclass supplies a handler.
     */
    @Override
    public ClickHandler getClickHandler() {
        return null;
    }
}
