/*
 * Exposes a JavaScript-callable module named h5Offline to the AJX runtime, whose
 * downH5OfflineResource method passes a URL and the JS callback on to H5OfflineDownloader.
 */
package com.valdevia.ajx3.modules;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import unnamed.H5OfflineDownloader;

/**
 * H5离线资源下载模块
 */
@AjxModule(ModuleH5Offline.MODULE_NAME)
public class ModuleH5Offline extends AbstractModule {
    public static final String MODULE_NAME = "h5Offline";
    
    public ModuleH5Offline(IAjxContext context) {
        super(context);
    }

    /**
     * 下载H5离线资源
     *
     * @param url        下载地址
     * @param jsCallback 回调
     */
    @AjxMethod("downH5OfflineResource")
    public void downH5OfflineResource(String url, JsFunctionCallback jsCallback) {
        // A new downloader is created for each call, so no downloader state is shared between
        // requests; results reach JavaScript only through jsCallback.
        H5OfflineDownloader downloader = new H5OfflineDownloader();
        downloader.download(url, jsCallback);
    }
}
