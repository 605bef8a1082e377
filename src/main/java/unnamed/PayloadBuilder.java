/*
 * Writes a seven-field FlatBuffers table: createPayload opens the object, adds every field and
 * closes it, returning the table's offset. Fields 0, 1, 2, 4, 5 and 6 are offsets to objects
 * already built in the same builder, while field 3 is a plain int.
 */
package unnamed;

public final class PayloadBuilder extends com.google.flatbuffers.Table {

    public static int createPayload(com.google.flatbuffers.FlatBufferBuilder builder,
                                    int slot0, int slot1, int slot2, int slot3,
                                    int slot4, int slot5, int slot6) {
        // Fields are added from slot 6 down to slot 0; any object that a slot references must be
        // finished before startObject, because FlatBuffers does not allow object construction to
        // be nested.
        builder.startObject(7);
        PayloadBuilder.addSlot6(builder, slot6);
        PayloadBuilder.addSlot5(builder, slot5);
        PayloadBuilder.addSlot4(builder, slot4);
        PayloadBuilder.addIntSlot3(builder, slot3);
        PayloadBuilder.addSlot2(builder, slot2);
        PayloadBuilder.addSlot1(builder, slot1);
        PayloadBuilder.addSlot0(builder, slot0);
        return PayloadBuilder.endPayload(builder);
    }

    public static void addSlot1(com.google.flatbuffers.FlatBufferBuilder builder, int slot1) {
        // With a default of 0, a field whose value equals 0 is left out of the table unless the
        // builder forces defaults.
        builder.addOffset(1, slot1, 0);
    }

    public static void addSlot2(com.google.flatbuffers.FlatBufferBuilder builder, int slot2) {
        builder.addOffset(2, slot2, 0);
    }

    public static void addIntSlot3(com.google.flatbuffers.FlatBufferBuilder builder, int slot3) {
        builder.addInt(3, slot3, 0);
    }

    public static void addSlot4(com.google.flatbuffers.FlatBufferBuilder builder, int slot4) {
        builder.addOffset(4, slot4, 0);
    }

    public static void addSlot5(com.google.flatbuffers.FlatBufferBuilder builder, int slot5) {
        builder.addOffset(5, slot5, 0);
    }

    public static void addSlot6(com.google.flatbuffers.FlatBufferBuilder builder, int slot6) {
        builder.addOffset(6, slot6, 0);
    }

    public static void addSlot0(com.google.flatbuffers.FlatBufferBuilder builder, int slot0) {
        builder.addOffset(0, slot0, 0);
    }

    public static int endPayload(com.google.flatbuffers.FlatBufferBuilder builder) {
        return builder.endObject();
    }

}
