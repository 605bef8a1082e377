package com.valdevia.pages.dialog;

import android.content.Context;
import android.view.KeyEvent;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.fragmentcontainer.page.PageTheme;
import com.valdevia.widget.ui.AlertViewNew;

import unnamed.NodeAlertDialogPresenter;
import unnamed.PageEvents;

/**
 * The alert dialog as a page of its own ("amap.page.action.alert_dialog_page" in
 * ActionPageRegistry): drawn over the page below, it shows the AlertViewNew built from the
 * "builder" param (an AlertViewNew.Builder with its title, message, buttons and cancel listener).
 * Without a builder the page closes at once.
 */
public class NodeAlertDialogPage extends AbstractBasePage<NodeAlertDialogPresenter> implements PageTheme.Transparent {
    public AlertViewNew alertView;

    @Override
    public NodeAlertDialogPresenter createPresenter() {
        return new NodeAlertDialogPresenter(this);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Missing params or a non-Builder object close the page. alertView then stays null, which
        // the handlers below check.
        Object builder = getPageParams() == null ? null : getPageParams().getObject("builder");
        if (!(builder instanceof AlertViewNew.Builder)) {
            finish();
            return;
        }
        alertView = ((AlertViewNew.Builder) builder).build();
        setContentView(alertView);
    }

    /** The page shows: the alert plays its entrance and takes the focus, so back reaches it. */
    public void handleStart() {
        if (alertView != null) {
            alertView.show();
        }
    }

    /** Back goes to the alert (its cancel listener); an alert without one just closes the page. */
    public PageEvents.BackPressType handleBackPressed() {
        // A synthetic back key-up goes to the alert. If the alert does not handle it, the page
        // closes. Either way the back press is reported as normal.
        if (alertView == null || !alertView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))) {
            finish();
        }
        return PageEvents.BackPressType.TYPE_NORMAL;
    }

    /** After a rotation the alert takes the focus again. */
    public void handleConfigurationChanged() {
        if (alertView != null) {
            alertView.requestFocus();
        }
    }

    public void handleDestroy() {
        if (alertView != null) {
            alertView.clearFocus();
        }
    }

    public void releaseResources() {
        // After this, back simply closes the page and the other handlers do nothing.
        alertView = null;
    }
}
