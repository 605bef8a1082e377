/*
 * Forwards page creation and key presses from the presenter to the action sheet page, which builds
 * its view and decides whether the key is consumed.
 */
package unnamed;

import android.view.KeyEvent;

import com.valdevia.photograph.CommonActionSheetPage;

public class ActionSheetDelegate extends BasePresenter<CommonActionSheetPage> {


    public ActionSheetDelegate(CommonActionSheetPage page) {
        super(page);
    }

    @Override
    public void onPageCreated() {
        page.initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return page.handleBackKey(keyCode,event);
    }
}
