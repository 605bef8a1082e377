/*
 * Holds integer view ids, each with a distinct value, for looking up views by id in the layouts.
 */
package com.valdevia.liveness.detect;

public final class R$id {

    public static final int alertTitle = 2131296384;

    public static final int btn_back = 2131296470;

    public static final int button1 = 2131296476;

    public static final int button2 = 2131296477;

    public static final int button_container = 2131296482;

    public static final int camera_preview = 2131296498;

    public static final int et_detect_type = 2131296623;

    public static final int et_keep_facing_duration = 2131296624;

    public static final int et_mouth_open = 2131296625;

    public static final int et_retry_times = 2131296626;

    public static final int et_shake = 2131296627;

    public static final int et_single_time_out = 2131296628;

    public static final int et_threshold = 2131296629;

    public static final int et_threshold_center = 2131296630;

    public static final int et_threshold_eye_close = 2131296631;

    public static final int et_threshold_eye_open = 2131296632;

    public static final int et_threshold_too_far = 2131296633;

    public static final int et_threshold_too_near = 2131296634;

    public static final int et_time_out = 2131296635;

    public static final int iv_back = 2131296753;

    public static final int iv_guide_bottom = 2131296758;

    public static final int message = 2131296861;

    public static final int progress = 2131297168;

    public static final int space = 2131297329;

    public static final int switch_debug = 2131297361;

    public static final int tv_guide = 2131297544;

    public static final int tv_result = 2131297568;

    /**
     * The private constructor keeps the class from being instantiated; only the static constants
     * are meant to be used.
     */
    private R$id() {
    }
}
