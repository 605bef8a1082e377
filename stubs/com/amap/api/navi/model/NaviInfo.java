// Stand-in for the navigation SDK (com.amap.api.navi): called members only.
package com.amap.api.navi.model;

public class NaviInfo {
    private int pathRetainDistance;
    private int pathRetainTime;
    private int curStep;
    private int curLink;
    private String currentRoadName = "";
    private int naviType;
    private long pathId;
    private int iconType;
    private int curStepRetainDistance;
    private String nextRoadName = "";
    private AMapExitDirectionInfo exitDirectionInfo;
    private int routeRemainLightCount;
    private AMapNaviToViaInfo[] toViaInfo;

    public int getPathRetainDistance() { return pathRetainDistance; }
    public void setPathRetainDistance(int d) { this.pathRetainDistance = d; }
    public int getPathRetainTime() { return pathRetainTime; }
    public void setPathRetainTime(int t) { this.pathRetainTime = t; }
    public int getCurStep() { return curStep; }
    public void setCurStep(int s) { this.curStep = s; }
    public int getCurLink() { return curLink; }
    public void setCurLink(int l) { this.curLink = l; }
    public String getCurrentRoadName() { return currentRoadName; }
    public int getNaviType() { return naviType; }
    public void setNaviType(int t) { this.naviType = t; }
    public long getPathId() { return pathId; }
    public void setPathId(long id) { this.pathId = id; }
    public int getIconType() { return iconType; }
    public void setCurrentRoadName(String n) { this.currentRoadName = n; }
    public int getCurStepRetainDistance() { return curStepRetainDistance; }
    public void setCurStepRetainDistance(int d) { this.curStepRetainDistance = d; }
    public String getNextRoadName() { return nextRoadName; }
    public void setNextRoadName(String n) { this.nextRoadName = n; }
    public AMapExitDirectionInfo getExitDirectionInfo() { return exitDirectionInfo; }
    public int getRouteRemainLightCount() { return routeRemainLightCount; }
    public AMapNaviToViaInfo[] getToViaInfo() { return toViaInfo; }
    public void setToViaInfo(AMapNaviToViaInfo[] info) { this.toViaInfo = info; }
}
