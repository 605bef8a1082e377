package unnamed;

/**
 * The app's hot-fix (Tinker patch) state as the page engine's start and the bundle manager use it
 * (kept by TinkerPatchUtil in the NativeTinkerUpdate store).
 */
public class HotfixHelper {
    /** Once the page engine is up: a patch installed last run becomes the current one. */
    public static void checkHotfix() {
        TinkerPatchUtil.commitTempVersion();
    }

    /** A new base bundle was taken: a patch still waiting (the temp version) is not committed. */
    public static void reset() {
        // The text "null" is written; the key is not removed.
        new PrefsStore(PrefsStore.PrefFile.NativeTinkerUpdate).putEncryptedString("SP_TINKER_TEMP_VERSION", "null");
    }

    /**
     * The engine and its service finished (tenant switch): the pending patch and the version to
     * bundle directory map are dropped, so the next start chooses its bundle directory afresh.
     */
    public static void clearCache() {
        // reset runs first, so the pending patch is dropped along with the directory map.
        reset();
        // The map is emptied by writing an empty string; the key is not removed.
        new PrefsStore(PrefsStore.PrefFile.NativeTinkerUpdate).putEncryptedString(AjxInitializer.BD_VERSION_TO_AJX_DIRECTORY, "");
    }
}
