package com.valdevia.ajx3.utils;

import com.autonavi.minimap.ajx3.Ajx;

/** The native modules that pages may use: those registered with the page engine under their names. */
public class ModuleWhiteList {
    public static String getClassName(String flag) {
        // Null when no module is registered under the flag.
        Class<?> moduleClass = Ajx.getInstance().getModuleClass(flag);
        return moduleClass == null ? null : moduleClass.getName();
    }

    public static boolean check(String flag, Class cls) {
        // Needs the exact registered class; a null class never matches.
        return cls != null && cls == Ajx.getInstance().getModuleClass(flag);
    }
}
