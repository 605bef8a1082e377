package com.autonavi.aps.protocol.aps.request.model.fields.extra;

/**
 * The request's extra block.
 */
public class RequestExtra extends ExtraFields {

}
