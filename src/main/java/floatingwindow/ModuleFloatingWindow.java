package floatingwindow;

/**
 * The floating window module's side of the map activity's results (request code 1009, the
 * overlay permission screen); no page of this tree starts one.
 */
public class ModuleFloatingWindow {

    /**
     * Does nothing with the result, so every request code, 1009 included, is ignored.
     */
    public static void onActivityResult(int requestCode) {
    }
}
