package unnamed;

import com.valdevia.ajx3.Ajx3Page;

/** What the host does when the page container attaches a page: AJX pages' paths are recorded. */
public class PageAttachHandler {
    public static void handleAttach(Page2 page) {
        if (page instanceof Ajx3Page) {
            String path = ((Ajx3Page) page).getPageUrl();
            // Only AJX pages with a non-empty path are recorded; other pages pass unrecorded.
            if (path != null && !path.isEmpty()) {
                PathHistory.getInstance().addPath(path);
            }
        }
    }
}
