/*
 * Carries a decoded V56Message as the response payload, with Lombok generating its accessors. The
 * class reports Version.V56 and returns the shared V56Codec as its builder, which turns it into
 * ResponseInfo.
 */
package com.autonavi.aps.protocol.aps.impl.v56.vo;

import com.autonavi.aps.protocol.aps.common.codec.BaseCodec;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.impl.v56.codec.V56Codec;
import com.autonavi.aps.protocol.aps.impl.v56.message.V56Message;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class V56Response extends ResponseVo {

    /**
     * 56 内容对象
     */
    public V56Message payload;

    @Override
    public Version getVersion() {
        return Version.V56;
    }

    /**
     * Returns the singleton, so all responses share one codec.
     */
    @Override
    public BaseCodec getBuilder() {
        return V56Codec.getInstance();
    }
}
