/*
 * Message list request parameters that reuse the NoticeListParams fields and paging unchanged.
 */
package com.torretro.dazhongcx.newApi.params;

/**
 * 获取消息列表接口的参数
 */

public class MsgListParams extends NoticeListParams {
    public MsgListParams(int pageNum) {
        super(pageNum);
    }
}
