/*
 * Page and event tracking hooks whose bodies are empty, so calling them has no effect.
 */
package com.torretro.dazhongcx.manager;

public class CZTDManager {
    public static void onPageStart(String pageName){
    }

    public static void onPageEnd(String pageName){
    }

    public static void onEvent(String eventId) {
    }
}
