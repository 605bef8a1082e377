package com.valdevia.bundle.api;

/**
 * Resource ids of this package (fixed values: the resource table keeps them, see res/values/public.xml).
 */
public final class R {
    private R() {
    }

    public static final class anim {
        /**
         * The constructor is private so the class cannot be instantiated; it only carries constants.
         */
        /**
         * These are compile-time constants, so javac copies their values into the classes that use
         * them. If an ID changes, those classes must be recompiled or they keep the old number.
         */
        public static final int abc_fade_in = 0x7f010000;
        public static final int abc_fade_out = 0x7f010001;
        public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
        public static final int abc_popup_enter = 0x7f010003;
        public static final int abc_popup_exit = 0x7f010004;
        public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
        public static final int abc_slide_in_bottom = 0x7f010006;
        public static final int abc_slide_in_top = 0x7f010007;
        public static final int abc_slide_out_bottom = 0x7f010008;
        public static final int abc_slide_out_top = 0x7f010009;
        public static final int abc_tooltip_enter = 0x7f01000a;
        public static final int abc_tooltip_exit = 0x7f01000b;
        public static final int amap_navi_anim_pop_bottom_enter = 0x7f01000f;
        public static final int amap_navi_anim_pop_bottom_exit = 0x7f010010;
        public static final int amap_navi_autonavi_bottom_in = 0x7f010011;
        public static final int amap_navi_autonavi_bottom_out = 0x7f010012;
        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010015;
        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010016;
        public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010017;
        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010018;
        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010019;
        public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001a;
        public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001b;
        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001c;
        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001d;
        public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f01001e;
        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f01001f;
        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010020;
        public static final int mg_liveness_leftout = 0x7f010021;
        public static final int mg_liveness_progress_circle_shape = 0x7f010022;
        public static final int mg_liveness_rightin = 0x7f010023;
        public static final int mg_slide_in_left = 0x7f010024;
        public static final int mg_slide_in_right = 0x7f010025;
        public static final int mg_slide_out_left = 0x7f010026;
        public static final int mg_slide_out_right = 0x7f010027;
        public static final int progress_circle_shape = 0x7f01002c;
        public static final int rp_anim_face_bottom_in = 0x7f01002d;
        public static final int rp_anim_face_bottom_out = 0x7f01002e;
        public static final int rp_anim_face_left_in = 0x7f01002f;
        public static final int rp_anim_face_left_out = 0x7f010030;
        public static final int rp_anim_face_right_in = 0x7f010031;
        public static final int rp_anim_face_right_out = 0x7f010032;
        public static final int rp_anim_face_top_in = 0x7f010033;
        public static final int rp_anim_face_top_out = 0x7f010034;
        public static final int text_swicher_in = 0x7f010035;
        public static final int text_swicher_out = 0x7f010036;
    }
}
