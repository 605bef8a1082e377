package com.torretro.dazhongcx.model;

import java.util.List;

/**
 * 系统数据字典：客服电话、H5 链接、公司信息等
 */
public class SysDataBean extends BaseEntity {
    /**
     * Entries are found by dict type and dict name together, as BaseWebActivity does.
     */
    private List<DataItemBean> data;

    public List<DataItemBean> getData() {
        return data;
    }
}
