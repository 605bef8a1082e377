package unnamed;

import com.valdevia.ajx3.Ajx3Page;

/** Matches an AJX page path ("path://...") to the AJX page running it; the query part is ignored. */
public class PageMatcher2 implements PageMatcher {
    @Override
    public boolean matches(String path, Page2 page) {
        if (path == null || !(page instanceof Ajx3Page)) {
            return false;
        }
        String url = ((Ajx3Page) page).getPageUrl();
        return url != null && stripQuery(url).equals(stripQuery(path));
    }

    static String stripQuery(String path) {
        int index = path.indexOf('?');
        // With no '?', the path comes back unchanged.
        return index < 0 ? path : path.substring(0, index);
    }
}
