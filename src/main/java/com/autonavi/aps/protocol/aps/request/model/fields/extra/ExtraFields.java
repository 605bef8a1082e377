package com.autonavi.aps.protocol.aps.request.model.fields.extra;

/**
 * The extra block of a request: kind, level, count and value.
 */
public class ExtraFields {
    /**
     * The ints default to 0 and value to null. Nothing here checks that count agrees with value.
     */
    private int kind;
    private int level;
    private int count;
    private String value;

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
