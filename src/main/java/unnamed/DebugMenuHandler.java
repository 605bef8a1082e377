package unnamed;

/** Remembers the last page path the debugger was pointed at. */
public class DebugMenuHandler {
    public String lastPath;

    public void check(String path) {
        // Only the latest path is kept; each call overwrites it, null included.
        lastPath = path;
    }
}
