package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The AJX page paths in the order the page container attached them; the host reads the latest for screenshots. */
public class PathHistory {
    private static final PathHistory INSTANCE = new PathHistory();
    /**
     * Grows by one per attach and nothing removes entries. The instance lock guards it.
     */
    private final List<String> paths = new ArrayList<>();

    public static PathHistory getInstance() {
        return INSTANCE;
    }

    public synchronized void addPath(String path) {
        paths.add(path);
    }

    public synchronized int getCount() {
        return paths.size();
    }

    public synchronized String getLatestPath() {
        // Null before the first path is added.
        return paths.isEmpty() ? null : paths.get(paths.size() - 1);
    }
}
