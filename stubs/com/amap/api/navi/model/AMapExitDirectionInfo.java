// Stand-in for the navigation SDK (com.amap.api.navi): exit signs of the next junction.
package com.amap.api.navi.model;

public class AMapExitDirectionInfo {
    private String[] directionInfo;
    private String[] exitNameInfo;

    public String[] getDirectionInfo() { return directionInfo; }
    public void setDirectionInfo(String[] info) { directionInfo = info; }
    public String[] getExitNameInfo() { return exitNameInfo; }
    public void setExitNameInfo(String[] info) { exitNameInfo = info; }
}
