/*
 * Writes one FlatBuffers table with four slots: two 64-bit values in slots 0 and 1, and two
 * offsets to already-built objects in slots 2 and 3. createTable opens the table, adds the fields
 * and closes it, then returns the table's offset for a parent object or a finish call.
 */
package unnamed;

public final class FlatTableBuilder2 extends com.google.flatbuffers.Table {
    /**
     * The offsets passed in must point to objects finished before this call, because FlatBuffers
     * cannot start another object while this table is open. The longs are added before the 32-bit
     * offsets. Values equal to the default 0 are left out of the buffer unless the builder forces
     * defaults.
     */
    public static int createTable(com.google.flatbuffers.FlatBufferBuilder builder, long longValue1, long longValue2, int addOffset1, int addOffset2) {
        builder.startObject(4);
        addLongAt1(builder, longValue2);
        addLongAt0(builder, longValue1);
        addOffsetAt3(builder, addOffset2);
        addOffsetAt2(builder, addOffset1);
        return endTable(builder);
    }

    public static void addLongAt0(com.google.flatbuffers.FlatBufferBuilder builder, long longValue1) {
        builder.addLong(0, longValue1, 0);
    }

    public static void addOffsetAt2(com.google.flatbuffers.FlatBufferBuilder builder, int addOffset) {
        builder.addOffset(2, addOffset, 0);
    }

    public static void addOffsetAt3(com.google.flatbuffers.FlatBufferBuilder builder, int addOffset) {
        builder.addOffset(3, addOffset, 0);
    }

    /**
     * Closes the object opened by startObject and returns its offset in the buffer.
     */
    public static int endTable(com.google.flatbuffers.FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addLongAt1(com.google.flatbuffers.FlatBufferBuilder builder, long longValue2) {
        builder.addLong(1, longValue2, 0);
    }
}
