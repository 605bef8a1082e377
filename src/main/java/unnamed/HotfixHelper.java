package unnamed;

/** The hot-fix check once the page engine is up: a patch installed last run becomes the current one. */
public class HotfixHelper {
    public static void checkHotfix() {
        TinkerPatchUtil.commitTempVersion();
    }
}
