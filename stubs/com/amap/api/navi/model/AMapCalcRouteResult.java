// Stand-in for the navigation SDK (com.amap.api.navi): called members only.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;
    private int calcRouteType;
    private int[] routeid = new int[0];
    private String errorDescription = "";
    private String errorDetail = "";
    private long routeRequestId;

    public AMapCalcRouteResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
    public int getCalcRouteType() { return calcRouteType; }
    public void setCalcRouteType(int type) { this.calcRouteType = type; }
    public int[] getRouteid() { return routeid; }
    public void setRouteid(int[] routeid) { this.routeid = routeid; }
    public String getErrorDescription() { return errorDescription; }
    public void setErrorDescription(String d) { this.errorDescription = d; }
    public String getErrorDetail() { return errorDetail; }
    public void setErrorDetail(String d) { this.errorDetail = d; }
    public void setRouteRequestId(long id) { this.routeRequestId = id; }
    public long getRouteRequestId() { return routeRequestId; }
}
