/*
 * Uploads one order's details as an encrypted body and reports the server result code. send logs
 * the request with the order id and runs the base execute. getEntityBytes turns OrderInfo's string
 * form into encrypted bytes and caches them, buildParams adds the key and the order's cipher, and
 * parseResult reads the error fields and logs the outcome.
 */
package com.amap.sctx.request.orderinfo;

import android.content.Context;
import android.text.TextUtils;

import com.amap.sctx.alclog.SNetLog;
import com.amap.sctx.core.SCTXException;
import com.amap.sctx.log.LogHelper2;
import com.amap.sctx.log.LogTag;
import com.amap.sctx.log.SctxLog;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.utils.BytesUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.KeyUtils;

public class OrderUploadRequest extends BaseRequest<OrderInfoParcelable, OrderUploadResult> {
    /**
     * Holds the encrypted body once built so later calls return the same bytes; any failure leaves
     * it null and the next call rebuilds.
     */
    private byte[] cachedEntity = null;

    public OrderUploadRequest(Context context, OrderInfoParcelable requestData) {
        super(context, requestData);
        useOctetStream = true;
        overseas = true;
    }

    @Override
    public byte[] getEntityBytes() {
        synchronized (this) {
            if (cachedEntity != null) return cachedEntity;
            // A null OrderInfo or an empty string form yields a null body, which is not cached.
            String data = requestData.getOrderInfo() != null ? requestData.getOrderInfo().toString() : null;
            if (TextUtils.isEmpty(data)) return null;
            try {
                // When overseas and an alternate cpProduct is set, the body is reparsed as JSON
                // with cpProduct added or replaced; if that step throws, the error is logged and
                // the unchanged string is still encrypted.
                if (overseas && !BytesUtils.isEmpty(BaseRequest.altCpProduct)) {
                    JSONObject temp = new JSONObject(data);
                    temp.put("cpProduct", BaseRequest.altCpProduct);
                    data = temp.toString();
                    SctxLog.log(overseas, "uploadOrder使用传入的productId：" + BaseRequest.altCpProduct
                            , LogHelper2.build(null, new LogTag(false, "SCTXOrderInfoUploadHandler", "getEntityBytes")));
                }
            } catch (Throwable t) {
                SctxLog.log(overseas, "getEntityBytes 异常！！" + t.getMessage()
                        , LogHelper2.build(null, new LogTag(false, "SCTXOrderInfoUploadHandler", "getEntityBytes")), t);
            }
            try {
                cachedEntity = BytesUtils.encrypt(data.getBytes("utf-8"));
                return cachedEntity;
            } catch (Throwable t) {
                SctxLog.log(overseas, "getEntityBytes 加密异常！！" + t.getMessage()
                        , LogHelper2.build(null, new LogTag(false, "SCTXOrderInfoUploadHandler", "getEntityBytes")), t);
            }
            return null;
        }
    }

    @Override
    public OrderUploadResult parseResult(String content) throws Throwable {
        JSONObject obj = new JSONObject(content);
        String msg = "";
        String detail = "";
        int code = -1;
        if (obj.has("errcode")) {
            code = obj.optInt("errcode");
            msg = obj.optString("errmsg");
            detail = obj.optString("errdetail");
        }
        OrderUploadResult result = new OrderUploadResult();
        result.code = code;
        result.message = msg;
        result.detail = detail;

        // Success is logged as 1 and any other code as itself, e.g. 10000 is logged as 1 and a
        // reply without errcode as -1.
        SNetLog.logResponse(getUri(), null, null, (result.code == 10000 ? 1 : result.code));

        return result;
    }

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> maps = new HashMap<>(8);
        maps.put("key", KeyUtils.getKey(context));
        // Reads cipher directly from OrderInfo, so this step needs a non-null OrderInfo.
        maps.put("cipher", requestData.getOrderInfo().cipher);
        return maps;
    }

    public OrderUploadResult send() throws SCTXException {
        String orderId = requestData.getOrderInfo() != null ? requestData.getOrderInfo().orderId : null;
        SNetLog.logRequest(getUri(), orderId, null);
        return super.execute();
    }

    @Override
    public String getUri() {
        return "v1/traffic/track/uploadOrder";
    }
}
