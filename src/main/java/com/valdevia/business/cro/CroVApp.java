package com.valdevia.business.cro;

import com.valdevia.global.AMapAppGlobal;

import unnamed.BaseVApp;
import unnamed.SafetyAsrApi;
import unnamed.SecurityApi;

public class CroVApp extends BaseVApp {

    @Override
    public void onAppCreate() {
        super.onAppCreate();
        // Reports are flushed before the ASR session is reset, so both run once the base app has
        // finished its own creation; the security SDK gets its parts first.
        SecurityApi.init(AMapAppGlobal.getApplication());
        SecurityApi.flushReports();
        SafetyAsrApi.resetSession();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
