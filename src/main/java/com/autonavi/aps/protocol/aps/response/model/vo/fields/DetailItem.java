package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * One line of a location detail.
 */
public class DetailItem {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
