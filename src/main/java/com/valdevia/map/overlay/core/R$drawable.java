package com.valdevia.map.overlay.core;

/**
 * Resource ids for this package; values must match the app's generated resource table or lookups
 * resolve to the wrong drawable.
 */
public final class R$drawable {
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

  private R$drawable() {}
}
