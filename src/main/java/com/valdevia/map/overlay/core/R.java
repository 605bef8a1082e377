package com.valdevia.map.overlay.core;

/**
 * Resource ids of this package (fixed values: the resource table keeps them, see res/values/public.xml).
 */
public final class R {
    private R() {
    }

    public static final class drawable {
      public static final int bg_activity_first_level_normal;

      public static final int bg_activity_first_level_selected;

      public static final int bg_activity_second_level_with_subtitle_normal;

      public static final int bg_activity_second_level_with_subtitle_selected;

      public static final int bg_charging_station_normal;

      /**
       * Some ids are compile-time constants and others are assigned in the static block; both are
       * fixed once the class loads.
       */
      public static final int bg_petrol_station_icon_only = 2131231227;

      public static final int bg_petrol_station_normal;

      public static final int bg_petrol_station_selected;

      public static final int pop_view_bg = 2131233205;

      static {
        bg_activity_first_level_normal = 2131231210;
        bg_activity_first_level_selected = 2131231211;
        bg_activity_second_level_with_subtitle_normal = 2131231212;
        bg_activity_second_level_with_subtitle_selected = 2131231213;
        bg_charging_station_normal = 2131231225;
        bg_petrol_station_normal = 2131231228;
        bg_petrol_station_selected = 2131231229;
      }
    }

    public static final class id {
      public static final int bg_container;
      public static final int content_view;
      public static final int content_view_icon_only;
      public static final int iv_icon;
      public static final int iv_icon_only;
      public static final int map_overlay_point_pop;
      public static final int tv_fast;
      public static final int tv_price;
      public static final int tv_price_unit;
      public static final int tv_slow;
      public static final int tv_subTitle;
      public static final int tv_title;

      static {
        bg_container = 2131296443;
        content_view = 2131296559;
        content_view_icon_only = 2131296560;
        iv_icon = 2131296759;
        iv_icon_only = 2131296760;
        map_overlay_point_pop = 2131296852;
        tv_fast = 2131297541;
        tv_price = 2131297566;
        tv_price_unit = 2131297567;
        tv_slow = 2131297572;
        tv_subTitle = 2131297576;
        tv_title = 2131297584;
      }
    }

    public static final class layout {
      public static final int layout_icon_only = 2131493106;

      public static final int map_activity_first_level;

      public static final int map_activity_second_level;

      public static final int map_charging_station;

      public static final int map_petrol_station;

      public static final int map_unsupport_overlay;

      static {
        map_activity_first_level = 2131493116;
        map_activity_second_level = 2131493117;
        map_charging_station = 2131493118;
        map_petrol_station = 2131493119;
        map_unsupport_overlay = 2131493121;
      }
    }
}
