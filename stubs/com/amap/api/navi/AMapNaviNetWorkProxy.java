// Stand-in for the navigation SDK (com.amap.api.navi): the engine's network hook.
package com.amap.api.navi;

import java.util.Map;

public interface AMapNaviNetWorkProxy {
    Map<String, String> getExtRequestParamByPath(String path, String payLoad);

    String getHostByPath(String path, String requestContent);

    void onResponseExtParam(String path, String responseJson, String requestContent);
}
