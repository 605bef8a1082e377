package com.autonavi.aps.protocol.aps.common.codec;

import com.autonavi.aps.protocol.aps.common.core.ResponseBuilder;
import com.autonavi.aps.protocol.aps.response.model.result.ResponseInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;

/**
 * Codec of answers of one protocol version.
 */
public abstract class BaseCodec implements ResponseBuilder {
    /**
     * Null until setKey is called.
     */
    private String key;

    public abstract CodecMessage toMessage(CodecVo vo);

    public abstract CodecVo toVo(CodecMessage message);

    public abstract ResponseInfo toLegacy(ResponseVo vo);

    /**
     * build only hands over to toLegacy, so subclasses shape the legacy answer there.
     */
    @Override
    public ResponseInfo build(ResponseVo vo) {
        return toLegacy(vo);
    }

    /**
     * The key of encrypted answers.
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
