/*
 * Static FlatBuffers helpers for a four-field table: a long id in slot 0, a long time in slot 1
 * and two offsets in slots 2 and 3. Calls go startTable, then the add methods, then endTable,
 * which returns the table's offset; referenced objects must be finished before startTable.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RouteTableBuilder extends Table {
    public static void startTable(FlatBufferBuilder builder) {
        builder.startObject(4);
    }

    public static void addTimeField(FlatBufferBuilder builder, long timeField) {
        builder.addLong(1, timeField, 0);
    }

    public static void addIdField(FlatBufferBuilder builder, long idField) {
        builder.addLong(0, idField, 0);
    }

    public static void addSecondOffset(FlatBufferBuilder builder, int secondOffset) {
        builder.addOffset(3, secondOffset, 0);
    }

    public static void addFirstOffset(FlatBufferBuilder builder, int firstOffset) {
        builder.addOffset(2, firstOffset, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createOffsetVector(FlatBufferBuilder builder, int[] offsets) {
        builder.startVector(4, offsets.length, 4);
        // Elements are added last to first because the builder writes back to front, which leaves
        // them in the array's order.
        for (int i = offsets.length - 1; i >= 0; i--) {
            builder.addOffset(offsets[i]);
        }
        return builder.endVector();
    }
}
