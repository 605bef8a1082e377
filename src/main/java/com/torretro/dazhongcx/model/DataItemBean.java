package com.torretro.dazhongcx.model;

import java.io.Serializable;

/**
 * 一条数据字典：类型、名称、值
 */
public class DataItemBean implements Serializable {
    private String dictType;
    private String dictName;
    private String dictValue;

    public String getDictType() {
        return dictType;
    }

    public String getDictName() {
        return dictName;
    }

    public String getDictValue() {
        return dictValue;
    }
}
