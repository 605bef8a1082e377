/*
 * Writes a four-field FlatBuffers table, and a vector of offsets, into a builder the caller
 * supplies. createRecord opens the object, adds each field and closes it through endRecord, which
 * returns the table's offset.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FlatRecordWriter extends Table {
    /**
     * Each add call names its slot by index and passes 0 as the default. A value equal to that
     * default is left out unless the builder forces defaults.
     */
    public static void addFirstLong(FlatBufferBuilder builder, long firstLongField) { builder.addLong(0, firstLongField, 0L); }
    public static void addSecondLong(FlatBufferBuilder builder, long secondLongField) { builder.addLong(1, secondLongField, 0L); }
    public static void addThirdOffset(FlatBufferBuilder builder, int thirdIntField) { builder.addOffset(2, thirdIntField, 0); }
    public static void addFourthInt(FlatBufferBuilder builder, int fourthStructField) { builder.addInt(3, fourthStructField, 0); }

    public static int createRecord(FlatBufferBuilder builder, long one, long two, int three, int four) {
        // The two longs go in before the two 4-byte fields, which keeps alignment padding small.
        // Each field's vtable slot comes from its index, not from the order of the calls.
        builder.startObject(4);
        FlatRecordWriter.addSecondLong(builder, two);
        FlatRecordWriter.addFirstLong(builder, one);
        FlatRecordWriter.addFourthInt(builder, four);
        FlatRecordWriter.addThirdOffset(builder, three);
        return FlatRecordWriter.endRecord(builder);
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] data) {
        // Elements are 4 bytes with 4-byte alignment. They are added last to first because the
        // builder writes back to front, so data[0] ends up first. An empty array gives an empty
        // vector.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
