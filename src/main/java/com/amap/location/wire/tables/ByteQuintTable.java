/*
 * Writes a FlatBuffers table with bytes in slots 0, 1, 2 and 4 and a short in slot 3. create opens
 * the table, writes all five values and returns the table's offset from end.
 */
package com.amap.location.wire.tables;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Table with four byte fields and one short field.
 */
public final class ByteQuintTable extends Table {
    
    public static void addFirst(FlatBufferBuilder builder, byte value) {
        builder.addByte(0, value, 0);
    }
    
    public static void addSecond(FlatBufferBuilder builder, byte value) {
        builder.addByte(1, value, 0);
    }
    
    public static void addThird(FlatBufferBuilder builder, byte value) {
        builder.addByte(2, value, 0);
    }
    
    public static void addFourth(FlatBufferBuilder builder, short value) {
        builder.addShort(3, value, 0);
    }
    
    public static void addFifth(FlatBufferBuilder builder, byte value) {
        builder.addByte(4, value, 0);
    }
    
    public static int end(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int create(FlatBufferBuilder builder, byte b, byte second, byte third, short sat, byte fifth) {
        builder.startObject(6);
        // The short is added first and the bytes after it, so the widest field is placed first and
        // padding stays small. Any argument equal to zero matches its default and is not stored
        // unless the builder forces defaults.
        ByteQuintTable.addFourth(builder, sat);
        ByteQuintTable.addFifth(builder, fifth);
        ByteQuintTable.addThird(builder, third);
        ByteQuintTable.addSecond(builder, second);
        ByteQuintTable.addFirst(builder, b);
        return ByteQuintTable.end(builder);
    }
}
