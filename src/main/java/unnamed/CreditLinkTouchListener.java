package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;
import com.megvii.lv5.sdk.detect.guide.UserAgreementActivity;

/** Touch handler for the credit agreement link: like AgreementLinkTouchListener, opening link type 1. */
public class CreditLinkTouchListener implements View.OnTouchListener {
    public final GrantActivity grantActivity;

    public CreditLinkTouchListener(GrantActivity activity) {
        this.grantActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GrantActivity activity = grantActivity;
        int action = event.getAction();
        // Only down and up change the link. Other events are consumed without change, so a
        // cancelled touch keeps the pressed colour and underline.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            boolean down = action == MotionEvent.ACTION_DOWN;
            String colorKey = activity.getString(down ? R.string.key_liveness_home_agreementpage_bottom_button_after_click_color
                    : R.string.key_liveness_home_agreementpage_bottom_button_before_click_color);
            // The colour id is found at run time from the key string's resource name.
            activity.userCreditLink.setTextColor(activity.getResources().getColor(ResourceHelper2.getInstance(activity).getColorId(colorKey)));
            activity.userCreditLink.getPaint().setUnderlineText(down);
            // The agreement page opens on release. Link type 1 picks the credit agreement, and the
            // page gets the guide's language.
            if (!down) {
                Intent intent = new Intent(activity, UserAgreementActivity.class);
                intent.putExtra("link_type", 1);
                intent.putExtra("language", activity.language);
                activity.startActivity(intent);
            }
        }
        // Returning true consumes every event, so the view's own click handling never runs.
        return true;
    }
}
