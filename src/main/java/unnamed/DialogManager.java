package unnamed;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The dialogs that are showing (ListenableDialog tells it when one shows and when it goes). */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();
    private final List<WeakReference<? extends Dialog>> shown = new ArrayList<>();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onDialogShown(WeakReference<? extends Dialog> dialog) {
        shown.add(dialog);
    }

    public synchronized void onDialogDismissed(WeakReference<? extends Dialog> dialog) {
        // target is null once the dialog is collected; then only cleared references go.
        Dialog target = dialog.get();
        // The loop runs backwards, so removing by index skips no entry. Cleared references are
        // dropped along the way.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i).get();
            if (d == null || d == target) {
                shown.remove(i);
            }
        }
    }
}
