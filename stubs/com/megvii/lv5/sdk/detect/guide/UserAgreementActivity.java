// Stand-in for the Megvii FaceID SDK's agreement page (vendor AAR, not served): an empty screen
// started with "link_type" (0 the user agreement, 1 the credit agreement) and "language".
package com.megvii.lv5.sdk.detect.guide;

import android.app.Activity;

public class UserAgreementActivity extends Activity {
    /** The link type the page shows when started without one. */
    public static int e = 0;
}
