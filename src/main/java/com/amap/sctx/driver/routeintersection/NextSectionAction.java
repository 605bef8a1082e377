package com.amap.sctx.driver.routeintersection;

/**
 * One way the driver can take at the next intersection: type, title and the server payload.
 */
public class NextSectionAction {
    /**
     * Public besides their setters, so either way writes the same fields.
     */
    public String type;
    public String payload;
    public String title;

    public void setType(String type) { this.type = type; }
    public void setPayload(String payload) { this.payload = payload; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public String getPayload() { return payload; }
    public String getTitle() { return title; }
}
