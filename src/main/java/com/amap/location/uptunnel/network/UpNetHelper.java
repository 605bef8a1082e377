/*
 * Uploads one payload: gzip-compresses it, passes the result through the native xxt call, and
 * posts it with product headers and the given timeout. Only status 200 with a body of exactly
 * "true" counts as success. A local gateway response yields code -1 with its reason and arg1, and
 * every other outcome, including any thrown error, returns FAILURE.
 */
package com.amap.location.uptunnel.network;

import com.amap.location.uptunnel.model.UpNetResult;
import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.gateway.LocalHttpResponse;
import com.amap.location.support.util.GZipUtils;

public class UpNetHelper {

    public static UpNetResult upload(String url, byte[] data, int timeout) {
        try {

            byte[] gzip = GZipUtils.compress(data);
            // A null or empty result from either step ends the upload before any request is made.
            if (gzip == null || gzip.length == 0) {
                ALLog.w("upnethelper", "gzip is null");
                return UpNetResult.FAILURE;
            }

            byte[] xxt = AmapContext.getNativeAbility().xxt(gzip, 1);
            if (xxt == null || xxt.length == 0) {
                ALLog.w("upnethelper", "xxt is null");
                return UpNetResult.FAILURE;
            }

            HttpRequest request = new HttpRequest();
            request.url = url;
            request.addProductHeader();
            request.addHeader("ext", "120");
            request.body = xxt;
            request.timeout = timeout;

            HttpResponse response = AmapContext.getNetwork().post(request);
            if (response == null || response.body == null) {
                ALLog.w("upnethelper", "httpPost-网络返回结果为 null");
                return UpNetResult.FAILURE;
            }
            int statusCode = response.statusCode;
            // The body is decoded as UTF-8 and compared exactly, so "TRUE" or "true" followed by a
            // newline counts as failure.
            String string = new String(response.body, "UTF-8");
            if (statusCode == 200 && "true".equals(string)) {
                return UpNetResult.SUCCESS;
            }
            if (response instanceof LocalHttpResponse) {
                return new UpNetResult(-1
                        , ((LocalHttpResponse) response).reason
                        , ((LocalHttpResponse) response).arg1);
            }
            return UpNetResult.FAILURE;
        } catch (Throwable e) {
            ALLog.e("upnethelper", e);
        }

        return UpNetResult.FAILURE;
    }
}
