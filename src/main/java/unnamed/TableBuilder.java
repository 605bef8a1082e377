/*
 * Writes one FlatBuffers table of ten scalar fields in slots 0 to 9 through a FlatBufferBuilder.
 * createTable opens the object, adds the long first, then the ints, then the bytes, which keeps
 * alignment padding small, and returns the table offset from endObject. Each add method passes a
 * default of 0.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TableBuilder extends Table {
    /**
     * Must not be called while another object is open in the same builder; the returned offset is
     * what a parent table or finish call refers to.
     */
    public static int createTable(FlatBufferBuilder builder, byte kind, byte flags, int id, int size, int width, int height, long timestamp, int offsetX, int offsetY, int duration) {
        builder.startObject(10);
        addTimestamp(builder, timestamp);
        addDuration(builder, duration);
        addOffsetY(builder, offsetY);
        addOffsetX(builder, offsetX);
        addHeight(builder, height);
        addWidth(builder, width);
        addSize(builder, size);
        addId(builder, id);
        addFlags(builder, flags);
        addKind(builder, kind);
        return endTable(builder);
    }

    public static void addKind(FlatBufferBuilder builder, byte kind) {
        // A value equal to the default 0 is not written unless the builder forces defaults, and
        // readers then see 0 for the missing field.
        builder.addByte(0, kind, 0);
    }

    public static void addFlags(FlatBufferBuilder builder, byte flags) {
        builder.addByte(1, flags, 0);
    }

    public static void addId(FlatBufferBuilder builder, int id) {
        builder.addInt(2, id, 0);
    }

    public static void addSize(FlatBufferBuilder builder, int size) {
        builder.addInt(3, size, 0);
    }

    public static void addWidth(FlatBufferBuilder builder, int width) {
        builder.addInt(4, width, 0);
    }

    public static void addHeight(FlatBufferBuilder builder, int height) {
        builder.addInt(5, height, 0);
    }

    public static void addTimestamp(FlatBufferBuilder builder, long timestamp) {
        builder.addLong(6, timestamp, 0L);
    }

    public static void addOffsetX(FlatBufferBuilder builder, int offsetX) {
        builder.addInt(7, offsetX, 0);
    }

    public static void addOffsetY(FlatBufferBuilder builder, int offsetY) {
        builder.addInt(8, offsetY, 0);
    }

    public static void addDuration(FlatBufferBuilder builder, int duration) {
        builder.addInt(9, duration, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
