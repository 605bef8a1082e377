/*
 * Writes a FlatBuffers table with twelve slots: three bytes in slots 0 to 2 and nine ints in slots
 * 3 to 11. Each add helper must be called between builder.startObject(12) and endTable, and any
 * strings or nested objects must be built before startObject. Every slot has a default of 0, and
 * FlatBufferBuilder leaves out fields equal to their default unless forceDefaults is set, so a
 * zero value is not stored in the buffer. createTable performs the whole sequence in one call and
 * returns the table's offset.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Builds a table with three byte fields (slots 0-2) and nine int fields (slots 3-11).
 */
public final class TableWriter extends Table {
  public static void addByteSlot0(FlatBufferBuilder builder, byte byteSlot0) { builder.addByte(0, byteSlot0, 0); }
  public static void addByteSlot1(FlatBufferBuilder builder, byte byteSlot1) { builder.addByte(1, byteSlot1, 0); }
  public static void addByteSlot2(FlatBufferBuilder builder, byte byteSlot2) { builder.addByte(2, byteSlot2, 0); }
  public static void addIntSlot3(FlatBufferBuilder builder, int intSlot3) { builder.addInt(3, intSlot3, 0); }
  public static void addIntSlot4(FlatBufferBuilder builder, int intSlot4) { builder.addInt(4, intSlot4, 0); }
  public static void addIntSlot5(FlatBufferBuilder builder, int intSlot5) { builder.addInt(5, intSlot5, 0); }
  public static void addIntSlot6(FlatBufferBuilder builder, int intSlot6) { builder.addInt(6, intSlot6, 0); }
  public static void addIntSlot7(FlatBufferBuilder builder, int intSlot7) { builder.addInt(7, intSlot7, 0); }
  public static void addIntSlot8(FlatBufferBuilder builder, int intSlot8) { builder.addInt(8, intSlot8, 0); }
  public static void addIntSlot9(FlatBufferBuilder builder, int intSlot9) { builder.addInt(9, intSlot9, 0); }
  public static void addIntSlot10(FlatBufferBuilder builder, int intSlot10) { builder.addInt(10, intSlot10, 0); }
  public static void addIntSlot11(FlatBufferBuilder builder, int intSlot11) { builder.addInt(11, intSlot11, 0); }
  /**
   * Closes the table opened by startObject and returns its offset in the buffer, which a parent
   * object or finish call then uses.
   */
  public static int endTable(FlatBufferBuilder builder) {
    return builder.endObject();
  }
  public static int createTable(FlatBufferBuilder builder,
      byte byteSlot0,
      byte byteSlot1,
      byte byteSlot2,
      int intSlot3,
      int intSlot4,
      int intSlot5,
      int intSlot6,
      int intSlot7,
      int intSlot8,
      int intSlot9,
      int intSlot10,
      int intSlot11) {
    // The slot count of 12 must cover the highest slot index used, which is 11.
    builder.startObject(12);
    // The 4-byte ints are added before the 1-byte bytes, which keeps alignment padding between
    // fields down. The vtable records each slot's position, so the order of adds does not change
    // how fields are read.
    TableWriter.addIntSlot11(builder, intSlot11);
    TableWriter.addIntSlot10(builder, intSlot10);
    TableWriter.addIntSlot9(builder, intSlot9);
    TableWriter.addIntSlot8(builder, intSlot8);
    TableWriter.addIntSlot7(builder, intSlot7);
    TableWriter.addIntSlot6(builder, intSlot6);
    TableWriter.addIntSlot5(builder, intSlot5);
    TableWriter.addIntSlot4(builder, intSlot4);
    TableWriter.addIntSlot3(builder, intSlot3);
    TableWriter.addByteSlot2(builder, byteSlot2);
    TableWriter.addByteSlot1(builder, byteSlot1);
    TableWriter.addByteSlot0(builder, byteSlot0);
    return TableWriter.endTable(builder);
  }
}
