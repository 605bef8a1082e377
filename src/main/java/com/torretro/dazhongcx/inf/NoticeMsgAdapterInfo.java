/*
 * Text and timestamp that a notice list reads from each item it shows.
 */
package com.torretro.dazhongcx.inf;

public interface NoticeMsgAdapterInfo {
    String getShowTitle();

    String getShowContent();

    long getShowTime();
}
