package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * Format of the answer ("rt").
 */
public enum FormatType {
    /**
     * Order fixes ordinal(): XML 0, JSON 1, BIN 2. Reordering changes it.
     */
    XML,
    JSON,
    BIN
}
