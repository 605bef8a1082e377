package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * Extra text of a location detail.
 */
public class ExtraInfo {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
