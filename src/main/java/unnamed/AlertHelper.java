package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/** The alert a page asks for (ModuleSCTX.alert): the title in a dialog with one button, which answers the page. */
public class AlertHelper {
    public void showAlert(Context context, String title, JsFunctionCallback callback) {
        new AlertDialog.Builder(context).setTitle(title).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            // A null callback still shows the dialog. Closing it with the back key never answers
            // the page.
            if (callback != null) {
                callback.callback();
            }
        }).show();
    }
}
