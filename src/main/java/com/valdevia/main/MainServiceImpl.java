/*
 * Fixed answers for the MainService contract: all three flags return true, the route line width is
 * 36 and the client type is "driver"; @Keep stops code shrinking from removing or renaming the
 * class.
 */
package com.valdevia.main;

import androidx.annotation.Keep;

import unnamed.MainService;

@Keep
public class MainServiceImpl implements MainService {

    @Override
    public boolean isEnableAdvanceInitSCTX() {
        return true;
    }

    @Override
    public boolean isLocateInBackground() {
        return true;
    }

    @Override
    public boolean isDarkMode() {
        return true;
    }

    @Override
    public int getRouteLineWidth() {
        return 36;
    }

    @Override
    public String getClientType() {
        return "driver";
    }
}
