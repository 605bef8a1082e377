package com.valdevia.map.overlay.core;

/**
 * View ids used by the overlay layouts; each value must equal the id in the app's generated table.
 */
public final class R$id {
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

  private R$id() {}
}
