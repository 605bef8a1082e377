package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The page-layer service: the classes of the pages stacked in the page container, from the bottom
 * page to the top one.
 */
public class LayerServiceImpl implements PageClassProvider {
    @Override
    public List<Class<?>> getPageClasses() {
        List<Class<?>> classes = new ArrayList<>();
        for (PageEntry entry : PageManager.getPageStack()) {
            // Entries with no page are skipped, so the list can be shorter than the stack; a new
            // list every call.
            if (entry.page != null) {
                classes.add(entry.page.getClass());
            }
        }
        return classes;
    }
}
