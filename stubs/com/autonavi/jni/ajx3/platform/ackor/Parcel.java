// Stand-in for the AJX page engine's native answer buffer (not in the tree): values read in order.
package com.autonavi.jni.ajx3.platform.ackor;

public class Parcel {
    private final boolean[] values;
    private int position;

    public Parcel(boolean... values) {
        this.values = values;
    }

    public void reset() {
        position = 0;
    }

    public boolean readBoolean() {
        return position < values.length && values[position++];
    }
}
