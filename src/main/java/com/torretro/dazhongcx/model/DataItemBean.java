package com.torretro.dazhongcx.model;

/**
 * One system dictionary entry (type, name, value).
 */
public class DataItemBean {
    private String dictType;
    private String dictName;
    /**
     * Kept as text whatever it holds; a numeric value must be converted by the reader.
     */
    private String dictValue;

    public String getDictType() {
        return dictType;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
