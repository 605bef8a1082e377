package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Writer for a ten-field FlatBuffers table. The slot numbers in the add methods fix the schema
 * order and must not be renumbered.
 */
public final class TableBuilder extends Table {
    public static int createTable(FlatBufferBuilder builder, byte b2, byte b3, int i, int i2, int i3, int i4, long j, int i5, int i6, int i7) {
        // The count must equal the number of slots used (0-9).
        builder.startObject(10);
        // Fields are added from largest to smallest, long then ints then bytes, which keeps
        // alignment padding small.
        addTimestamp(builder, j);
        addDuration(builder, i7);
        addOffsetY(builder, i6);
        addOffsetX(builder, i5);
        addHeight(builder, i4);
        addWidth(builder, i3);
        addSize(builder, i2);
        addId(builder, i);
        addFlags(builder, b3);
        addKind(builder, b2);
        return endTable(builder);
    }

    public static void addKind(FlatBufferBuilder builder, byte b2) {
        // A value equal to its default of 0 is not written unless the builder forces defaults, so
        // readers see 0 either way.
        builder.addByte(0, b2, 0);
    }

    public static void addFlags(FlatBufferBuilder builder, byte b2) {
        builder.addByte(1, b2, 0);
    }

    public static void addId(FlatBufferBuilder builder, int i) {
        builder.addInt(2, i, 0);
    }

    public static void addSize(FlatBufferBuilder builder, int i) {
        builder.addInt(3, i, 0);
    }

    public static void addWidth(FlatBufferBuilder builder, int i) {
        builder.addInt(4, i, 0);
    }

    public static void addHeight(FlatBufferBuilder builder, int i) {
        builder.addInt(5, i, 0);
    }

    public static void addTimestamp(FlatBufferBuilder builder, long j) {
        builder.addLong(6, j, 0L);
    }

    public static void addOffsetX(FlatBufferBuilder builder, int i) {
        builder.addInt(7, i, 0);
    }

    public static void addOffsetY(FlatBufferBuilder builder, int i) {
        builder.addInt(8, i, 0);
    }

    public static void addDuration(FlatBufferBuilder builder, int i) {
        builder.addInt(9, i, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
