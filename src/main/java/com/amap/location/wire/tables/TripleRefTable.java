/*
 * Holds three offset slots, which a caller fills by calling start, then any of the add methods,
 * then end, all before starting another object on the same builder.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table containing three references to sub-tables (triple offset).
 */
public final class TripleRefTable extends Table {
    
    public static void start(FlatBufferBuilder builder) {
        // Reserves three slots. Each add method writes one of them, and end returns the table's
        // offset.
        builder.startObject(3);
    }
    
    public static void addFirst(FlatBufferBuilder builder, int firstOffset) {
        builder.addOffset(0, firstOffset, 0);
    }
    
    public static void addSecond(FlatBufferBuilder builder, int secondOffset) {
        builder.addOffset(1, secondOffset, 0);
    }
    
    public static void addThird(FlatBufferBuilder builder, int thirdOffset) {
        builder.addOffset(2, thirdOffset, 0);
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
