package com.autonavi.aps.protocol.aps.common.enums;

/**
 * Outcome of encoding or decoding one protocol message.
 */
public enum Status {
    /**
     * REQ_ENC_ERROR is for requests; RES_ENC_ERROR and RES_DEC_ERROR are for answers.
     */
    SUCCESS,
    REQ_ENC_ERROR,
    RES_ENC_ERROR,
    RES_DEC_ERROR
}
