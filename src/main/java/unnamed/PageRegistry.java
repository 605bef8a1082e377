/*
 * Keeps process-wide maps from pages to their lifecycle listener and their cache, plus a listener
 * list, and forwards several page-stack queries to PageManager. Writes to the two maps are
 * confined to the main thread. Each put or remove runs at once when called on the main looper and
 * is otherwise posted to a main-thread handler. An off-thread write therefore takes effect later,
 * after the method has returned. Null pages or values are ignored, so a null never reaches or
 * clears a map entry.
 */
package unnamed;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageRegistry {

    public static HashMap<Page2, PageLifecycleListener> pageStates;
    public static HashMap<Page2, PageCache> pageCaches;
    public static ArrayList<StringCallback> pageListeners;
    /**
     * Handler used to replay map writes made from other threads on the main thread.
     */
    public static Handler mainHandler;

    static {
        pageStates = new HashMap<>();
        pageCaches = new HashMap<>();
        pageListeners = new ArrayList<>();
        // Bound to the main looper explicitly, so it works even when the class is first loaded on
        // a thread that has no looper.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void init(Application application) {
        //do nothing
    }

    /**
     * Returns the live map under a raw type, not a copy; the posted runnables write through these
     * getters, so they touch the same map as the direct path.
     */
    public static HashMap getPageStates() {
        return pageStates;
    }

    public static HashMap getPageCaches() {
        return pageCaches;
    }

    @NonNull
    public static Map<Page2, PageCache> getPageCacheMap() {
        return pageCaches;
    }

    @Deprecated
    public static boolean isLegacyMode() {
        return false;
    }

    @Deprecated
    @Nullable
    public static Page2 getCurrentPage() {
        return PageManager.getCurrentPage();
    }

    public static List<StringCallback> getPageListeners() {
        // 返回一个副本
        return new ArrayList<>(pageListeners);
    }

    @Nullable
    public static PageLifecycleListener getPageState(Page2 page) {
        // Returns null before the lookup, so a null page never queries the map.
        if (page == null) {
            return null;
        }
        return pageStates.get(page);
    }

    @Deprecated
    public static List<PageEntry> getPageStack() {
        return PageManager.getPageStack();
    }

    @Deprecated
    @Nullable
    public static Page2 getPageAt(int i) {
        return PageManager.getPageAt(i);
    }

    @Deprecated
    @Nullable
    public static Class<?> getPageClass() {
        return PageManager.getPageClass();
    }

    public static void onConfigurationChanged(Configuration configuration) {
        PageManager.onConfigurationChanged(configuration);
    }

    public static void removePageCache(final Page2 page) {
        if (page == null) {
            return;
        }
        // Comparing loopers decides the thread. The page is final so the posted runnable can still
        // use it after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pageCaches.remove(page);
        } else {
            // Posted writes run in posting order, so a put and then a remove from one background
            // thread are applied in the order they were called.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getPageCaches().remove(page);
                }
            });
        }
    }

    public static void removePageState(final Page2 page) {
        if (page == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pageStates.remove(page);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getPageStates().remove(page);
                }
            });
        }
    }

    public static void putPageCache(final Page2 page, final PageCache pageCache) {
        if (page == null || pageCache == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pageCaches.put(page, pageCache);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getPageCaches().put(page, pageCache);
                }
            });
        }
    }

    public static void putPageState(final Page2 page, final PageLifecycleListener pageLifecycleListener) {
        // Both arguments must be non-null. A null listener leaves an existing entry in place
        // rather than clearing it; removePageState does that.
        if (pageLifecycleListener == null || page == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pageStates.put(page, pageLifecycleListener);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getPageStates().put(page, pageLifecycleListener);
                }
            });
        }
    }
}
