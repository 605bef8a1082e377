package com.valdevia.saas;

/**
 * Resource ids of this package (fixed values: the resource table keeps them, see res/values/public.xml).
 */
public final class R {
    private R() {
    }

    public static final class string {
    	public static final int agreement_desc = 2131689510;
    	public static final int permission_desc_audio = 2131690106;
    	public static final int permission_desc_camera = 2131690107;
    	public static final int permission_desc_location = 2131690108;
    	public static final int permission_desc_phone = 2131690109;
    	public static final int permission_desc_storage = 2131690110;
    }
}
