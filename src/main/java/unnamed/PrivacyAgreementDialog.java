/*
 * An agreement popup that supplies its own text and layout and adds two rows, which open the
 * software-use agreement and privacy policy pages. Each row loads a fixed web page in an
 * AgreementDialog. showWebDialog opens a new dialog only when none is showing and applies
 * immersion bar styling. On dismiss it restores the activity's bar style and releases the dialog's
 * immersion bar state.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.common.R;
import com.valdevia.widget.immersionbar.ImmersionBar;

public class PrivacyAgreementDialog extends AgreementPopup {

    public PrivacyAgreementDialog(Activity activity, ViewGroup root,AgreementCallback callback){
        super(activity, root, callback);
    }

    @Override
    public String getAgreementText() {
        return activity.getString(R.string.ddd_permission_agreement_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ddd_privacy_layout;
    }

    @Override
    public void bindClickListeners() {
        // The parent's listeners are bound first, and these two rows are added on top.
        super.bindClickListeners();

        container.findViewById(R.id.cl_software_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy();
            }
        });

        container.findViewById(R.id.cl_software_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserAgreement();
            }
        });

    }

    /** 软件使用协议 */
    public final void openUserAgreement(){
        // Same page as the privacy policy; the two differ only in the code query parameter.
        String url = "https://h5.ridehailing.example/app/comtext/index.html?tenantId=800110&code=softwareUseAgreement";
        showWebDialog(url);

    }

    /** 软件隐私政策 */
    public final void openPrivacyPolicy(){
        String url = "https://h5.ridehailing.example/app/comtext/index.html?tenantId=800110&code=softwareUsePrivacyPolicy";
        showWebDialog(url);
    }

    public void showWebDialog(String url) {
        // The dialog field, inherited from the parent, blocks a second dialog from repeated taps
        // while one is showing; a dismissed one is replaced.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AgreementDialog(activity, true, url, cancelable);
            // Navigation bar icons stay dark while the web dialog is open.
            ImmersionBar.with(activity, dialog).navigationBarDarkIcon(true).init();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // After dismissal, dark status bar font and a disabled navigation bar are
                    // reapplied to the activity, and the dialog's immersion bar state is
                    // destroyed.
                    ImmersionBar.with(activity)
                            .statusBarDarkFont(true)
                            .navigationBarEnable(false)
                            .init();
                    ImmersionBar.destroy(activity, dialog);
                }
            });
            dialog.show();
        }
    }
}
