package unnamed;

import java.util.List;

/**
 * Opens a page by one of several page paths, or goes back to one already in the stack
 * (UrlRouter; found through ServiceLocator3).
 */
public interface LocationService {
    boolean openAny(List<String> paths, Page2 page, PageEvents.Event event, PageParams params);

    /**
     * fallbackUrl is taken only by the open-or-back variants.
     */
    boolean openOrBackTo(List<String> paths, Page2 page, PageEvents.Event event, PageParams params, String fallbackUrl);

    boolean backToOrOpen(List<String> paths, Page2 page, PageEvents.Event event, PageParams params, String fallbackUrl);

    boolean openAnyAlt(List<String> paths, Page2 page, PageEvents.Event event, PageParams params);
}
