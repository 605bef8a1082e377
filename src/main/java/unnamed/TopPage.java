package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;

/**
 * The page container of the map activity: pushed pages stack up in the container view, only the
 * top one shows; the activity's lifecycle reaches the top page through getLifecycle().
 */
public class TopPage implements PageRouter2, PageContext {
    public final Activity activity;
    public final ViewGroup container;
    public final Class<? extends PageEntry> entryClass;
    public final PageStack alertStack;
    private final PageManager pageManager = new PageManager();
    private final Lifecycle lifecycle = new Lifecycle();

    public TopPage(Activity activity, ViewGroup container, Class<? extends PageEntry> entryClass, PageStack alertStack) {
        this.activity = activity;
        this.container = container;
        this.entryClass = entryClass;
        this.alertStack = alertStack;
        // Every new TopPage points PageManager.current and ControllerFactory.pageContext at
        // itself, so the newest container wins.
        PageManager.current = pageManager;
        ControllerFactory.pageContext = this;
    }

    @Override
    public android.content.Context getContext() {
        return activity;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void addPage(Class<?> pageClass, PageParams params) {
        push(pageClass, params, null, -1);
    }

    @Override
    public void startPage(Class<?> pageClass, PageParams params) {
        // Both entry points push with no launcher and request code -1, so onResult never reaches
        // any page for these pushes.
        addPage(pageClass, params);
    }

    public void push(Class<?> pageClass, PageParams params, Page2 launcher, int requestCode) {
        PageEntry entry;
        AbstractBasePage<?> page;
        try {
            // Both classes need an accessible no-arg constructor. If one fails, the stack and the
            // container stay unchanged.
            entry = entryClass.newInstance();
            page = (AbstractBasePage<?>) pageClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot make page " + pageClass.getName(), e);
        }
        entry.page = page;
        entry.params = params == null ? new PageParams() : params;
        entry.launcher = launcher;
        entry.requestCode = requestCode;
        // The page below leaves before the new entry goes on, so topPage() still names it here.
        AbstractBasePage<?> below = topPage();
        if (below != null) {
            lifecycle.leave(below);
            // Under a transparent page the page below stays visible, but it is still paused and
            // stopped.
            if (!(page instanceof PageTheme.Transparent)) {
                below.getRootView().setVisibility(View.GONE);
            }
        }
        pageManager.entries.add(entry);
        page.attach(this, activity, entry.params);
        container.addView(page.getRootView());
        if (PageHooks.attachListener != null) {
            PageHooks.attachListener.onAttach(page);
        }
        // enter runs last, once the view is in the container, and only takes the page as far as
        // the activity has got: started, resumed or neither.
        lifecycle.enter(page);
    }

    /** Takes the page off the stack; the page below shows again and gets the page's result. */
    public void remove(AbstractBasePage<?> page) {
        PageEntry entry = null;
        // There is no break, so if a page were listed twice the last entry would win.
        for (PageEntry e : pageManager.entries) {
            if (e.page == page) {
                entry = e;
            }
        }
        if (entry == null) {
            return;
        }
        // Only the top page is left here; a page lower down was already left when it was covered.
        boolean wasTop = entry == pageManager.getTopPage();
        if (wasTop) {
            lifecycle.leave(page);
        }
        pageManager.entries.remove(entry);
        container.removeView(page.getRootView());
        // onDestroy comes after the view is removed. A page that was not on top gets no onPause or
        // onStop here.
        page.onDestroy();
        AbstractBasePage<?> top = topPage();
        if (wasTop && top != null) {
            top.getRootView().setVisibility(View.VISIBLE);
            // The result goes only to the page that pushed with itself as launcher, and only when
            // that page is the new top.
            if (entry.launcher == top) {
                top.onResult(entry.requestCode, page.getResultCode(), page.getResultData());
            }
            // enter follows onResult, so the page sees the result before its onStart and onResume.
            lifecycle.enter(top);
        }
    }

    AbstractBasePage<?> topPage() {
        PageEntry top = pageManager.getTopPage();
        return top == null ? null : (AbstractBasePage<?>) top.page;
    }

    /** The activity's lifecycle, as the top page gets it. */
    public class Lifecycle {
        boolean started;
        boolean resumed;

        /**
         * First the page is shown and its cache is told, then it is started and resumed as far as
         * the flags allow.
         */
        void enter(AbstractBasePage<?> page) {
            PageLifecycleListener state = PageRegistry.getPageState(page);
            if (state != null) {
                state.onShown();
            }
            PageCache cache = PageRegistry.getPageCacheMap().get(page);
            if (cache != null) {
                cache.onShow();
            }
            if (started) {
                page.onStart();
            }
            if (resumed) {
                page.onResume();
            }
        }

        /**
         * leave is enter reversed: pause before stop, then the cache is hidden, then the page is
         * marked hidden.
         */
        void leave(AbstractBasePage<?> page) {
            if (resumed) {
                page.onPause();
            }
            if (started) {
                page.onStop();
            }
            PageCache cache = PageRegistry.getPageCacheMap().get(page);
            if (cache != null) {
                cache.onHide();
            }
            PageLifecycleListener state = PageRegistry.getPageState(page);
            if (state != null) {
                state.onHidden();
            }
        }

        public void start() {
            started = true;
            if (topPage() != null) {
                topPage().onStart();
            }
        }

        /**
         * The cache hears about the activity's resume before the page's onResume; pause does the
         * reverse.
         */
        public void resume() {
            resumed = true;
            if (topPage() != null) {
                PageCache cache = PageRegistry.getPageCacheMap().get(topPage());
                if (cache != null) {
                    cache.onActivityResume();
                }
                topPage().onResume();
            }
        }

        /**
         * The flag is cleared before the page hears of it, so a page pushed during onPause is not
         * resumed.
         */
        public void pause() {
            resumed = false;
            if (topPage() != null) {
                topPage().onPause();
                PageCache cache = PageRegistry.getPageCacheMap().get(topPage());
                if (cache != null) {
                    cache.onActivityPause();
                }
            }
        }

        public void stop() {
            started = false;
            if (topPage() != null) {
                topPage().onStop();
            }
        }

        /**
         * Each removal enters the page below, so every page is shown again briefly. After stop()
         * that means no onStart or onResume.
         */
        public void destroy() {
            while (topPage() != null) {
                remove(topPage());
            }
        }
    }
}
