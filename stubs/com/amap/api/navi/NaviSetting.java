// Stand-in for the navigation SDK (com.amap.api.navi): callbacks as no-op defaults.
package com.amap.api.navi;

public class NaviSetting {
    private boolean screenAlwaysBright;
    private int etaShowMode;

    /**
     * Only stores the flag; the SDK also keeps the screen on.
     */
    public void setScreenAlwaysBright(boolean bright) { this.screenAlwaysBright = bright; }
    public boolean isScreenAlwaysBright() { return screenAlwaysBright; }
    public void setEtaShowMode(int mode) { this.etaShowMode = mode; }
    public int getEtaShowMode() { return etaShowMode; }
}
