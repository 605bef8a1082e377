package com.valdevia.pages;

/**
 * Resource ids of this package (fixed values: the resource table keeps them, see res/values/public.xml).
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static final int alert_dialog_positive_button_color = 2131099676;
        public static final int f_c_2 = 2131100013;
        public static final int f_c_3 = 2131100019;
    }

    public static final class dimen {
        public static final int dialog_msg_font = 2131165403;
        public static final int dialog_title_font = 2131165405;
        public static final int font_32 = 2131165453;
        public static final int node_alert_dialog_padding_bottom = 2131165509;
        public static final int node_alert_dialog_padding_left = 2131165510;
        public static final int node_alert_dialog_padding_right = 2131165511;
        public static final int node_alert_dialog_padding_top = 2131165512;
    }

    public static final class drawable {
        public static final int basemap_dialog_background = 2131231205;
        public static final int basemap_location_btn_normal = 2131231206;
        public static final int basemap_location_btn_presssed = 2131231207;
        public static final int basemap_location_button_selector = 2131231208;
        public static final int line = 2131232939;
    }

    public static final class id {
        public static final int alertTitle = 2131296384;
        public static final int btDriver_left = 2131296460;
        public static final int btDriver_right = 2131296461;
        public static final int button1 = 2131296476;
        public static final int button2 = 2131296477;
        public static final int button3 = 2131296478;
        public static final int buttonPanel = 2131296479;
        public static final int contentPanel = 2131296558;
        public static final int custom = 2131296573;
        public static final int customPanel = 2131296574;
        public static final int icon = 2131296701;
        public static final int leftSpacer = 2131296788;
        public static final int message = 2131296861;
        public static final int messageDivider = 2131296862;
        public static final int page_container_id = 2131297147;
        public static final int parentPanel = 2131297155;
        public static final int rightSpacer = 2131297230;
        public static final int scrollView = 2131297276;
        public static final int title_template = 2131297488;
        public static final int topPanel = 2131297499;
    }

    public static final class layout {
        public static final int node_alert_dialog_fragment = 2131493148;
    }

    public static final class string {
        public static final int sure = 2131690242;
    }
}
