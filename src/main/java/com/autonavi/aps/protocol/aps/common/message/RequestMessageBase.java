package com.autonavi.aps.protocol.aps.common.message;

import com.autonavi.aps.protocol.aps.common.converter.ProtocolMessage;
import com.autonavi.aps.protocol.aps.common.enums.Status;

/**
 * Base of wire-form requests: the status of their encoding.
 */
public abstract class RequestMessageBase implements ProtocolMessage {
    /**
     * Starts as SUCCESS and stays so until an encoder sets an error status.
     */
    private Status status = Status.SUCCESS;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
