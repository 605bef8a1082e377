/*
 * Writes a FlatBuffers table of ten fields: two bytes in slots 0 and 1 and eight ints in slots 2
 * to 9. createRecord is the one-call path. The add methods can also be used between
 * builder.startObject(10) and endTable, which returns the table's offset.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordingTableBuilder extends Table {

    public static void addFlagByte(FlatBufferBuilder builder, byte flag) {
        // Each add passes 0 as the default, and FlatBufferBuilder skips a value equal to its
        // default unless forceDefaults is set, so zero fields are left out of the table.
        builder.addByte(0, flag, 0);
    }

    public static int createRecord(FlatBufferBuilder builder, byte flag, byte mode, int count, int offset, int slot4, int slot5, int slot6, int slot7, int slot8, int slot9) {
        // Ten is the highest slot index, 9, plus one; every add must use a slot below it.
        builder.startObject(10);
        // The ints are added first and the two bytes last, which keeps alignment padding between
        // fields small.
        addSlot9Int(builder, slot9);
        addSlot8Int(builder, slot8);
        addSlot7Int(builder, slot7);
        addSlot6Int(builder, slot6);
        addSlot5Int(builder, slot5);
        addSlot4Int(builder, slot4);
        addOffsetInt(builder, offset);
        addCountInt(builder, count);
        addModeByte(builder, mode);
        addFlagByte(builder, flag);
        return endTable(builder);
    }

    public static void addSlot4Int(FlatBufferBuilder builder, int slot4) {
        builder.addInt(4, slot4, 0);
    }

    public static void addSlot5Int(FlatBufferBuilder builder, int slot5) {
        builder.addInt(5, slot5, 0);
    }

    public static void addSlot6Int(FlatBufferBuilder builder, int slot6) {
        builder.addInt(6, slot6, 0);
    }

    public static void addSlot7Int(FlatBufferBuilder builder, int slot7) {
        builder.addInt(7, slot7, 0);
    }

    public static void addSlot8Int(FlatBufferBuilder builder, int slot8) {
        builder.addInt(8, slot8, 0);
    }

    public static void addSlot9Int(FlatBufferBuilder builder, int slot9) {
        builder.addInt(9, slot9, 0);
    }

    public static void addCountInt(FlatBufferBuilder builder, int count) {
        builder.addInt(2, count, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static void addModeByte(FlatBufferBuilder builder, byte mode) {
        builder.addByte(1, mode, 0);
    }

    public static void addOffsetInt(FlatBufferBuilder builder, int offset) {
        builder.addInt(3, offset, 0);
    }
}
