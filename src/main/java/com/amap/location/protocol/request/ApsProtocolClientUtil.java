package com.amap.location.protocol.request;

import com.autonavi.aps.protocol.aps.impl.v56.codec.V56Codec;
import com.autonavi.aps.protocol.aps.impl.v56.vo.V56Response;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;
import com.autonavi.aps.protocol.aps.response.model.result.ResponseInfo;

/**
 * The client side of the APS protocol: decodes the service's v5.6 answers.
 */
public class ApsProtocolClientUtil {
    /**
     * Created eagerly and holds no state, so one instance serves every caller.
     */
    private static final ApsProtocolClientUtil INSTANCE = new ApsProtocolClientUtil();

    public static ApsProtocolClientUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The answer body as ResponseInfo; a body that does not decode gives status RES_DEC_ERROR.
     */
    public ResponseInfo decodeApsResponseToBean(byte[] data) {
        // The raw bytes are wrapped as a v5.6 body, decoded, then converted to the older
        // ResponseInfo shape callers expect.
        ResponseBody2 body = new ResponseBody2();
        body.setData(data);
        V56Response response = V56Codec.getInstance().decodeResponse(body);
        return V56Codec.getInstance().toLegacy(response);
    }
}
