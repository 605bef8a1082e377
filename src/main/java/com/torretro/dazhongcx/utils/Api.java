package com.torretro.dazhongcx.utils;

import com.ixdevan.module.business.helper.HttpHostHelper;

/**
 * File upload addresses on the server host; callers append "fileName=...&busName=...&phone=...".
 */
public class Api {
    /**
     * The host is read once, when the class loads, so a later host change does not reach these
     * addresses. All three names hold the same string.
     */
    public static final String UPLOAD_FILE_URL = HttpHostHelper.getServerHost() + "dzcx_cz/m/file/upload?";
    public static final String FILEUPLOAD = UPLOAD_FILE_URL;
    public static final String BASE_URL = UPLOAD_FILE_URL;
}
