package com.dalberen.securitydefence.bean;

/**
 * An event a model found: its code (1000 distraction, 1001 accident, 1002 door open, ...), the
 * result JSON, the attachment (a zip of the audio and features, or "") and the id of the data.
 */
public class ModelResult {
    private final int dataCode;
    private final String result;
    private final String attachment;
    private final String dataId;

    /**
     * Fixed at construction. dataId ties the event to the data it was found in, as in the
     * recognition result.
     */
    public ModelResult(int dataCode, String result, String attachment, String dataId) {
        this.dataCode = dataCode;
        this.result = result;
        this.attachment = attachment;
        this.dataId = dataId;
    }

    public int getDataCode() {
        return dataCode;
    }

    public String getResult() {
        return result;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getDataId() {
        return dataId;
    }
}
