package com.autonavi.aps.protocol.aps.common.core;

import com.autonavi.aps.protocol.aps.response.model.result.ResponseInfo;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;

/**
 * Makes the legacy ResponseInfo of an answer.
 */
public interface ResponseBuilder {
    /**
     * BaseCodec implements this by handing over to its toLegacy.
     */
    ResponseInfo build(ResponseVo vo);
}
