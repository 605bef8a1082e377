/*
 * Builds a two-field FlatBuffers table: field 0 holds a byte and field 1 an offset, both with
 * default 0, so a zero value is left out of the buffer.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ByteOffsetTableBuilder extends Table {
    public static void addByteField(FlatBufferBuilder builder, byte b) {
        builder.addByte(0, b, 0);
    }

    public static void addOffsetField(FlatBufferBuilder builder, int offset) {
        builder.addOffset(1, offset, 0);
    }

    public static int createTable(FlatBufferBuilder builder, byte b, int offset) {
        // Reserves two slots. The table must be closed by endTable, which returns its offset.
        builder.startObject(2);
        addOffsetField(builder, offset);
        addByteField(builder, b);
        return endTable(builder);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
