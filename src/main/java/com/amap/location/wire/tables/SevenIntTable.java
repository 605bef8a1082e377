/*
 * Builds a FlatBuffers table of seven int32 slots, numbered 0 to 6, through either of two create
 * overloads. Both open the table for seven slots, add values from the highest slot down, and
 * return the offset from end.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table with seven int32 fields.
 */
public final class SevenIntTable extends Table {
    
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
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, int ecefOffsetA, int ecefOffsetB, int ecefGeneration, int attributes, int dst, int src, int data) {
        builder.startObject(7);
        // All seven arguments are stored, slot 6 first. Each one is a plain int, so no object has
        // to be built beforehand.
        SevenIntTable.addSeventh(builder, data);
        SevenIntTable.addSixth(builder, src);
        SevenIntTable.addFifth(builder, dst);
        SevenIntTable.addFourth(builder, attributes);
        SevenIntTable.addThird(builder, ecefGeneration);
        SevenIntTable.addSecond(builder, ecefOffsetB);
        SevenIntTable.addFirst(builder, ecefOffsetA);
        return SevenIntTable.end(builder);
    }

    public static int create(FlatBufferBuilder builder, int id, int dstOffset, int srcAssetPtr, int valueBatchPtr, int dataVersion, int galleryVer) {
        // This overload writes only slots 0 to 5. Slot 6 is never added, so a reader sees its
        // default of 0 there, and a zero argument such as dataVersion = 0 leaves slot 4 empty in
        // the same way.
        builder.startObject(7);
        SevenIntTable.addSixth(builder, galleryVer);
        SevenIntTable.addFifth(builder, dataVersion);
        SevenIntTable.addFourth(builder, valueBatchPtr);
        SevenIntTable.addThird(builder, srcAssetPtr);
        SevenIntTable.addSecond(builder, dstOffset);
        SevenIntTable.addFirst(builder, id);
        return SevenIntTable.end(builder);
    }
}
