/*
 * Agreement popup variant that supplies its own text and layout and decides, in
 * bindClickListeners, whether to show a registration-agreement row. The row is shown only for
 * tenant "1" outside the "publish" environment, or for tenant "800608" inside it. When shown, a
 * tenant-specific URL is chosen and a click on the row opens it through showUrlDialog. The content
 * area is also re-anchored between the title and the row, with 20dp margins, and the title text is
 * replaced.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.autonavi.minimap.common.R;

public class PrivacyAgreementView extends AgreementPopup {
    public ConstraintLayout agreementLayout;
    public View agreementLine;
    /**
     * Stays empty unless bindClickListeners takes the visible branch; openAgreement passes it as
     * it stands.
     */
    public String url = "";
    public ConstraintLayout contentLayout;


    public PrivacyAgreementView(Activity activity, ViewGroup container, AgreementPopup.AgreementCallback agreementCallback) {
        super(activity, container, agreementCallback);
    }

    @Override
    public String getAgreementText() {
        return activity.getString(R.string.permission_agreement_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yy_privacy_layout;
    }

    public final void openAgreement() {
        showUrlDialog(this.url);
    }

    @Override
    public void bindClickListeners() {
        // Base bindings run first; the lookups below read their views from container.
        super.bindClickListeners();

        agreementLayout = container.findViewById(R.id.cl_agreement_register);
        agreementLine = container.findViewById(R.id.v_line_agreement_register);

        contentLayout = container.findViewById(R.id.layout_agreement_content);

        // Despite its name, u1IsPublish is true when the environment is not "publish". Example:
        // tenant "1" with environment "publish" makes both flags false, so the row is hidden.
        boolean u1IsPublish = TextUtils.equals(AppConfig.getTenantId(), "1") && !"publish".equals(AppConfig.getEnvType());
        boolean u800608IsPublish = TextUtils.equals(AppConfig.getTenantId(), "800608") && "publish".equals(AppConfig.getEnvType());

        if (!u1IsPublish && !u800608IsPublish) {
            agreementLayout.setVisibility(View.GONE);
            agreementLine.setVisibility(View.GONE);
        } else {
            // In this branch the tenant is "800608" or "1", so exactly one URL is assigned.
            if (TextUtils.equals("800608", AppConfig.getTenantId())) {
                url = "https://h5.rideapp.example/portal/comtext/index.html#/?tenantId=800608&code=platformRegAgreement&fromType=AgreementPopup";
            } else if (TextUtils.equals(AppConfig.getTenantId(), "1")) {
                url = "https://cdntest.rideapp.example/portal/comtext/index.html#/?tenantId=1&code=platformRegAgreement&fromType=AgreementPopup";
            }
            agreementLayout.setVisibility(View.VISIBLE);
            agreementLine.setVisibility(View.VISIBLE);
            agreementLayout.setOnClickListener(v -> openAgreement());
            // A height of 0 in ConstraintLayout means match constraints, so the content stretches
            // between the title and the agreement row. Setting new params drops any constraints
            // that came from the layout XML.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, 0);
            params.setMargins(0, ScreenUtils2.dp2px(activity, 20), 0,
                    ScreenUtils2.dp2px(activity, 20));
            params.bottomToTop = R.id.cl_agreement_register;
            params.topToBottom = R.id.tv_agreement_title;
            contentLayout.setLayoutParams(params);
            ((AppCompatTextView) container.findViewById(R.id.tv_agreement_title)).setText(
                    container.getResources().getString(R.string.permission_serve_agreement_title));
        }
    }
}
