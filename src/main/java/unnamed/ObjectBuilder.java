/*
 * Writes one FlatBuffers table of 13 slots. Slot 0 is a byte flag; the other slots hold offsets, a
 * long, doubles, a float and ints at fixed indexes. createObject opens the table, adds every field
 * and returns the table offset from endObject.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ObjectBuilder extends Table {
    /**
     * Each add helper passes 0 as the default. FlatBuffers skips a value equal to its default
     * unless the builder forces defaults, so a zero is stored as absent and reads back as the
     * default.
     */
    public static void addFlag(FlatBufferBuilder builder, byte flag) {
        builder.addByte(0, flag, 0);
    }

    /**
     * Any offsets passed in must already be built, because FlatBuffers rejects starting a nested
     * object while this table is open.
     */
    public static int createObject(FlatBufferBuilder builder,
                                   byte flag,
                                   int offsetField1,
                                   int offsetField2,
                                   long longField3,
                                   double doubleField4,
                                   double doubleField5,
                                   double doubleField6,
                                   float floatField7,
                                   int intField8,
                                   int intField9,
                                   int offsetField10,
                                   int offsetField11,
                                   int offsetField12) {
        builder.startObject(13);
        // Fields go in by size: the 8-byte doubles and long first, then the 4-byte offsets, ints
        // and float, then the byte, which keeps alignment padding small. Readers locate fields by
        // slot index, so this order does not change what they read.
        addDoubleField6(builder, doubleField6);
        addDoubleField5(builder, doubleField5);
        addDoubleField4(builder, doubleField4);
        addLongField3(builder, longField3);
        addOffsetField12(builder, offsetField12);
        addOffsetField11(builder, offsetField11);
        addOffsetField10(builder, offsetField10);
        addIntField9(builder, intField9);
        addIntField8(builder, intField8);
        addFloatField7(builder, floatField7);
        addOffsetField2(builder, offsetField2);
        addOffsetField1(builder, offsetField1);
        addFlag(builder, flag);
        return endObject(builder);
    }

    public static void addDoubleField6(FlatBufferBuilder builder, double value) {
        builder.addDouble(6, value, 0.0);
    }

    public static void addIntField9(FlatBufferBuilder builder, int value) {
        builder.addInt(9, value, 0);
    }

    public static void addOffsetField10(FlatBufferBuilder builder, int offset) {
        builder.addOffset(10, offset, 0);
    }

    public static void addOffsetField11(FlatBufferBuilder builder, int offset) {
        builder.addOffset(11, offset, 0);
    }

    public static void addOffsetField12(FlatBufferBuilder builder, int offset) {
        builder.addOffset(12, offset, 0);
    }

    public static void addOffsetField1(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static void addIntField8(FlatBufferBuilder builder, int value) {
        builder.addInt(8, value, 0);
    }

    public static void addLongField3(FlatBufferBuilder builder, long value) {
        builder.addLong(3, value, 0L);
    }

    public static void addDoubleField4(FlatBufferBuilder builder, double value) {
        builder.addDouble(4, value, 0.0);
    }

    public static void addFloatField7(FlatBufferBuilder builder, float value) {
        builder.addFloat(7, value, 0.0);
    }

    public static int endObject(FlatBufferBuilder builder) {
        // Must follow startObject; the returned offset can be passed to finish or stored in a
        // parent table.
        return builder.endObject();
    }

    public static void addOffsetField2(FlatBufferBuilder builder, int offset) {
        builder.addOffset(2, offset, 0);
    }

    public static void addDoubleField5(FlatBufferBuilder builder, double value) {
        builder.addDouble(5, value, 0.0);
    }
}
