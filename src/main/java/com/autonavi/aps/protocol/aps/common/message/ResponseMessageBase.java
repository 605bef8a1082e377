package com.autonavi.aps.protocol.aps.common.message;

import com.autonavi.aps.protocol.aps.common.codec.CodecMessage;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;

/**
 * Base of wire-form answers: version and decoding status.
 */
public abstract class ResponseMessageBase implements CodecMessage {
    /**
     * Subclasses decide through getVersion whether this field is used; setVersion only writes it.
     */
    protected Version version = Version.UNKNOWN;
    /**
     * Starts as SUCCESS until decoding sets an error.
     */
    private Status status = Status.SUCCESS;

    public abstract Version getVersion();

    public void setVersion(Version version) {
        this.version = version;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
