/*
 * Shows a titled message with one button on the UI thread, re-posting itself through the top
 * activity's runOnUiThread when called from another thread. With a current page it builds an
 * AlertViewNew, registers it with that page and shows it; without one it falls back to a platform
 * AlertDialog on the page context plus a toast of the message.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.valdevia.widget.ui.AlertViewNew;

public class AlertDialogHelper {
    public static void showAlertDialog(String x, String y, String z) {
        // Off the main thread the call is dropped when there is no top activity, since there is
        // nothing to post to.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Activity activity = AppContextProvider2.getTopActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogHelper.showAlertDialog(x, y, z);
                    }
                });
                return;
            }
            return;
        }

        Page2 page = PageRegistry.getCurrentPage();
        if (page == null) {
            PageContext pageContext = ControllerFactory.getPageContext();
            if (pageContext != null) {
                new AlertDialog.Builder(pageContext.getContext()).setTitle(x).setMessage(y).setNegativeButton(z, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                }).create().show();
            }
            // The toast runs even when no page context was found, so the message still surfaces.
            ToastHelper.showToast(y);
        }
        else {
            if (page.getContext() == null) {
                return;
            }
            AlertViewNew.Builder builder = new AlertViewNew.Builder(page.getContext());
            builder.setTitle(x);
            builder.setMessage(y);

            builder.setButton(z, new AlertClickListener() {
                @Override
                public void onClick(AlertViewNew avn, int index) {
                    // Looks up the page at click time rather than the one used to show the alert,
                    // so a page change in between dismisses through the newer page.
                    Page2 currentPage = PageRegistry.getCurrentPage();
                    if (currentPage == null) {
                        return;
                    }
                    currentPage.dismissAlertView(avn);
                }
            });
            builder.setCancelListener(new AlertClickListener() {
                @Override
                public void onClick(AlertViewNew avn, int index) {
                    Page2 currentPage = PageRegistry.getCurrentPage();
                    if (currentPage == null) {
                        return;
                    }
                    currentPage.dismissAlertView(avn);
                }
            });
            AlertViewNew dlg = builder.build();
            page.showAlertView(dlg);
            dlg.show();
        }
    }
}
