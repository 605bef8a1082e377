package com.valdevia.saas;

/**
 * Resource id constants; the values must stay in sync with the app's generated resource table.
 */
public final class R$string {
	public static final int agreement_desc = 2131689510;
	public static final int permission_desc_audio = 2131690106;
	public static final int permission_desc_camera = 2131690107;
	public static final int permission_desc_location = 2131690108;
	public static final int permission_desc_phone = 2131690109;
	public static final int permission_desc_storage = 2131690110;

	private R$string() {
	}
}
