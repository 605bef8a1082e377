/*
 * Builds a FlatBuffers table of nine int32 slots, numbered 0 to 8. create opens the table for nine
 * slots, adds each argument through the matching add method and returns the finished table's
 * offset from end.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table with nine int32 fields.
 */
public final class NineIntTable extends Table {

    public static int create(FlatBufferBuilder builder, int first, int second, int third, int fourth, int fifth, int sixth, int seventh, int eighth, int ninth) {
        builder.startObject(9);
        // All slots are four bytes wide, so adding from slot 8 down to slot 0 does not change the
        // padding. Arguments equal to zero match their defaults and are omitted unless the builder
        // forces defaults: a call with only first = 5 stores a single field, and readers see 0 for
        // the rest.
        NineIntTable.addNinth(builder, ninth);
        NineIntTable.addEighth(builder, eighth);
        NineIntTable.addSeventh(builder, seventh);
        NineIntTable.addSixth(builder, sixth);
        NineIntTable.addFifth(builder, fifth);
        NineIntTable.addFourth(builder, fourth);
        NineIntTable.addThird(builder, third);
        NineIntTable.addSecond(builder, second);
        NineIntTable.addFirst(builder, first);
        return NineIntTable.end(builder);
    }
    
    public static void addFirst(FlatBufferBuilder builder, int value) {
        builder.addInt(0, value, 0);
    }
    
    public static void addSecond(FlatBufferBuilder builder, int value) {
        builder.addInt(1, value, 0);
    }
    
    public static void addThird(FlatBufferBuilder builder, int value) {
        builder.addInt(2, value, 0);
    }
    
    public static void addFourth(FlatBufferBuilder builder, int value) {
        builder.addInt(3, value, 0);
    }
    
    public static void addFifth(FlatBufferBuilder builder, int value) {
        builder.addInt(4, value, 0);
    }
    
    public static void addSixth(FlatBufferBuilder builder, int value) {
        builder.addInt(5, value, 0);
    }
    
    public static void addSeventh(FlatBufferBuilder builder, int value) {
        builder.addInt(6, value, 0);
    }
    
    public static void addEighth(FlatBufferBuilder builder, int value) {
        builder.addInt(7, value, 0);
    }
    
    public static void addNinth(FlatBufferBuilder builder, int value) {
        builder.addInt(8, value, 0);
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
