/*
 * Writes a ten-field FlatBuffers table of recording settings: kind and flags as bytes in slots 0
 * and 1, and eight ints in slots 2 to 9. createConfig opens the table, adds every field and closes
 * it. It returns the table's offset, which can then be stored in an enclosing object or passed to
 * the builder's finish.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordConfigWriter extends Table {
    public static void addKind(FlatBufferBuilder builder, byte kind) {
        // The default is 0, so FlatBuffers leaves out a field whose value is 0 unless the builder
        // forces defaults; readers see 0 either way.
        builder.addByte(0, kind, 0);
    }

    public static int createConfig(FlatBufferBuilder builder, byte kind, byte flags, int count, int rate, int width, int height, int stride, int depth, int length, int capacity) {
        // Fields are added from the highest slot down, so all the 4-byte ints come before the two
        // bytes, which keeps alignment padding small. Each value's slot number, not the call
        // order, fixes where it belongs.
        builder.startObject(10);
        addCapacity(builder, capacity);
        addLength(builder, length);
        addDepth(builder, depth);
        addStride(builder, stride);
        addHeight(builder, height);
        addWidth(builder, width);
        addRate(builder, rate);
        addCount(builder, count);
        addFlags(builder, flags);
        addKind(builder, kind);
        return endTable(builder);
    }

    public static void addWidth(FlatBufferBuilder builder, int width) {
        builder.addInt(4, width, 0);
    }

    public static void addHeight(FlatBufferBuilder builder, int height) {
        builder.addInt(5, height, 0);
    }

    public static void addStride(FlatBufferBuilder builder, int stride) {
        builder.addInt(6, stride, 0);
    }

    public static void addDepth(FlatBufferBuilder builder, int depth) {
        builder.addInt(7, depth, 0);
    }

    public static void addLength(FlatBufferBuilder builder, int length) {
        builder.addInt(8, length, 0);
    }

    public static void addCapacity(FlatBufferBuilder builder, int capacity) {
        builder.addInt(9, capacity, 0);
    }

    public static void addCount(FlatBufferBuilder builder, int count) {
        builder.addInt(2, count, 0);
    }

    /**
     * Must close a startObject on the same builder; FlatBufferBuilder throws on an unmatched
     * endObject or on a nested startObject.
     */
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addFlags(FlatBufferBuilder builder, byte flags) {
        builder.addByte(1, flags, 0);
    }

    public static void addRate(FlatBufferBuilder builder, int rate) {
        builder.addInt(3, rate, 0);
    }
}
