package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Makes the first-run agreement popup of the splash screen. Tenant 800110, whose agreement pages
 * PrivacyAgreementDialog links to, gets that dialog; every other tenant gets PrivacyAgreementView.
 */
public final class SplashAdFactory {

    public static AgreementPopup create(Activity activity, ViewGroup root, AppConstants constants,
                                        AgreementPopup.AgreementCallback callback) {
        // Comparing from the literal means a null tenant id does not throw, and null gets
        // PrivacyAgreementView.
        if ("800110".equals(AppConfig.getTenantId())) {
            return new PrivacyAgreementDialog(activity, root, callback);
        }
        return new PrivacyAgreementView(activity, root, callback);
    }
}
