package com.autonavi.aps.protocol.aps.request.model.fields;

/**
 * Language of the reverse-geocoded address.
 */
public enum RgeoLanguage {
    /**
     * These constants carry no explicit value. CHINESE has ordinal 0 and ENGLISH 1.
     */
    CHINESE,
    ENGLISH
}
