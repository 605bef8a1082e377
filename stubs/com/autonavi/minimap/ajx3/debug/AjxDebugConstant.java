// Stand-in for the AJX page engine's debug switches (engine not in the tree).
package com.autonavi.minimap.ajx3.debug;

public class AjxDebugConstant {
    /** Whether UI automation may read the page views. */
    public static boolean UIAUTOMATOR_ALLOWED = true;
}
