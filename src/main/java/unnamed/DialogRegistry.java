/*
 * Keeps a static, insertion-ordered map from dialog id to dialog object so that all registered
 * dialogs can be dismissed together.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class DialogRegistry {
    public static Map<Integer, Object> dialogs = new LinkedHashMap<>();

    public static void register(int dialogId, Object dialog) {
        // Registering an id a second time replaces the earlier dialog.
        dialogs.put(dialogId, dialog);
    }

    public static void unregister(int dialogId) {
        if (dialogs.containsKey(dialogId)) {
            dialogs.remove(dialogId);
        }
    }

    public static void dismissAll() {
        // Entries that are not DismissibleDialog are skipped, and no entry is removed from the
        // map.
        for (Object dialog : dialogs.values()) {
            if (dialog instanceof DismissibleDialog) {
                ((DismissibleDialog) dialog).dismiss();
            }
        }
    }
}
