package com.valdevia.router;

/**
 * Resource ids of this package (fixed values: the resource table keeps them, see res/values/public.xml).
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131689565;
    }
}
