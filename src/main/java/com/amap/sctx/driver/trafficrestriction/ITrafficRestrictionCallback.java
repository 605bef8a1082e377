package com.amap.sctx.driver.trafficrestriction;

public interface ITrafficRestrictionCallback {
    int RESTRICTION_TYPE_NONE = 0;  //无限行
    int RESTRICTION_TYPE_LINE = 1;  //线段限行
    int RESTRICTION_TYPE_AREA = 2;  //区域限行

    void onRestriction(int type);

    /**
     * @param errorCode
     * 10001:结果为空
     * 10002:异常
     * 10003:location为null
     * 10004:adCode无效
     * 10005:无限行信息
     * 10006:定位为0,0
     * 10007:司机信息未设置
     *
     */
    void onError(int errorCode, String msg);
}
