package com.amap.sctx.request.userinfo.query;

/**
 * Query of the passengers' info of an order: the order id and, for carpool, the passenger ids.
 */
public class UserInfoQueryRequest {
    private final String id;
    private String subOrderIds;

    public UserInfoQueryRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The carpool passenger ids go into subOrderIds; while unset, getSubOrderIds returns null.
     */
    public void setUserIds(String ids) {
        this.subOrderIds = ids;
    }

    public String getSubOrderIds() {
        return subOrderIds;
    }
}
