package unnamed;

import android.content.res.Configuration;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import java.util.ArrayList;
import java.util.List;

/**
 * The page stack of a page container (TopPage); the last entry is the page on top. The app has one
 * container: its manager is the current one that the static methods read.
 */
public class PageManager {
    /**
     * Static, so every static method reads whichever manager set it last. While it is null they
     * return null or an empty list.
     */
    static PageManager current;
    final List<PageEntry> entries = new ArrayList<>();

    public PageEntry getTopPage() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    public List<PageEntry> getEntries() {
        // Returns a copy, so callers can't change the stack through it.
        return new ArrayList<>(entries);
    }

    public static Page2 getCurrentPage() {
        PageEntry top = current == null ? null : current.getTopPage();
        return top == null ? null : top.page;
    }

    public static List<PageEntry> getPageStack() {
        // A fresh list, so the loop survives pages pushed or popped while it runs.
        return current == null ? new ArrayList<>() : current.getEntries();
    }

    public static Page2 getPageAt(int i) {
        List<PageEntry> stack = getPageStack();
        // An index out of range gives null, never an exception.
        return i >= 0 && i < stack.size() ? stack.get(i).page : null;
    }

    public static Class<?> getPageClass() {
        Page2 page = getCurrentPage();
        return page == null ? null : page.getClass();
    }

    public static void onConfigurationChanged(Configuration configuration) {
        for (PageEntry entry : getPageStack()) {
            if (entry.page instanceof AbstractBasePage) {
                ((AbstractBasePage<?>) entry.page).onConfigurationChanged(configuration);
            }
        }
    }
}
