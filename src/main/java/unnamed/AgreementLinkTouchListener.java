/*
 * Gives the user-agreement link on the grant screen a pressed style while a finger is down. On
 * release it restores the normal style and opens the agreement screen in the activity's current
 * language. Every event reads the link view, language and resources from the held activity.
 */
package unnamed;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.detect.guide.GrantActivity;
import com.megvii.lv5.sdk.detect.guide.UserAgreementActivity;

public class AgreementLinkTouchListener implements View.OnTouchListener {
    public final GrantActivity grantActivity;

    public AgreementLinkTouchListener(GrantActivity activity) {
        this.grantActivity = activity;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP; any other action, such as a
        // move, changes nothing.
        if (action != 0) {
            if (action == 1) {
                GrantActivity activity = this.grantActivity;
                TextView textView = activity.userAgreementLink;
                GrantActivity grantActivity = this.grantActivity;
                // The color is found in two steps: a string resource names a color key, and
                // ResourceHelper2 turns that key into a color resource id.
                textView.setTextColor(activity.getResources().getColor(ResourceHelper2.getInstance(grantActivity).getColorId(grantActivity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_before_click_color))));
                this.grantActivity.userAgreementLink.getPaint().setUnderlineText(false);
                GrantActivity current = this.grantActivity;
                String language = current.language;
                int i = UserAgreementActivity.e;
                Intent intent = new Intent(current, UserAgreementActivity.class);
                // The agreement screen receives link_type 0 and the grant activity's language
                // string as extras.
                intent.putExtra("link_type", 0);
                intent.putExtra("language", language);
                current.startActivity(intent);
            }
        } else {
            GrantActivity activity = this.grantActivity;
            TextView textView = activity.userAgreementLink;
            GrantActivity grantActivity = this.grantActivity;
            textView.setTextColor(activity.getResources().getColor(ResourceHelper2.getInstance(grantActivity).getColorId(grantActivity.getResources().getString(R.string.key_liveness_home_agreementpage_bottom_button_after_click_color))));
            this.grantActivity.userAgreementLink.getPaint().setUnderlineText(true);
        }
        // Returning true consumes every event, so the link's own touch and click handling never
        // runs and this listener alone opens the agreement.
        return true;
    }
}
