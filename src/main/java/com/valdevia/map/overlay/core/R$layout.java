package com.valdevia.map.overlay.core;

/**
 * Layout ids for the overlay views; values must match the generated table.
 */
public final class R$layout {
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

  private R$layout() {}
}
