/*
 * Static helpers that serialize one FlatBuffers table with thirteen slots: one-byte values in
 * slots 0 to 2 and four-byte ints in slots 3 to 12, every slot defaulting to 0. createTable opens
 * the table with startObject(13), adds every slot through the addX helpers and closes it with
 * endObject, returning the table's offset in the builder's buffer. The addX helpers can also be
 * called on their own, but only between a startObject and an endObject on the same builder.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FlatTableBuilder extends Table {
  /**
   * The first argument to addByte is the slot index and the last is the default; with the
   * builder's default settings a value equal to 0 is not written at all, and a reader of the
   * absent slot gets 0 back.
   */
  public static void addByteField0(FlatBufferBuilder builder, byte byteField0) { builder.addByte(0, byteField0, (byte)0); }
  public static void addByteField1(FlatBufferBuilder builder, byte byteField1) { builder.addByte(1, byteField1, (byte)0); }
  public static void addByteField2(FlatBufferBuilder builder, byte byteField2) { builder.addByte(2, byteField2, (byte)0); }
  public static void addIntField3(FlatBufferBuilder builder, int intField3) { builder.addInt(3, intField3, 0); }
  public static void addIntField4(FlatBufferBuilder builder, int intField4) { builder.addInt(4, intField4, 0); }
  public static void addIntField5(FlatBufferBuilder builder, int intField5) { builder.addInt(5, intField5, 0); }
  public static void addIntField6(FlatBufferBuilder builder, int intField6) { builder.addInt(6, intField6, 0); }
  public static void addIntField7(FlatBufferBuilder builder, int intField7) { builder.addInt(7, intField7, 0); }
  public static void addIntField8(FlatBufferBuilder builder, int intField8) { builder.addInt(8, intField8, 0); }
  public static void addIntField9(FlatBufferBuilder builder, int intField9) { builder.addInt(9, intField9, 0); }
  public static void addIntField10(FlatBufferBuilder builder, int intField10) { builder.addInt(10, intField10, 0); }
  public static void addIntField11(FlatBufferBuilder builder, int intField11) { builder.addInt(11, intField11, 0); }
  public static void addIntField12(FlatBufferBuilder builder, int intField12) { builder.addInt(12, intField12, 0); }
  /**
   * Closes the table opened by the matching startObject on this builder; the returned offset is
   * what a parent object or the final finish call refers to.
   */
  public static int endObject(FlatBufferBuilder builder) {
    return builder.endObject();
  }

  public static int createTable(FlatBufferBuilder builder,
      byte byteField0,
      byte byteField1,
      byte byteField2,
      int intField3,
      int intField4,
      int intField5,
      int intField6,
      int intField7,
      int intField8,
      int intField9,
      int intField10,
      int intField11,
      int intField12) {
    // The slot count 13 must cover the highest slot used, 12. The ints are added before the bytes
    // so the four-byte values go in first and less alignment padding is needed; the slot number,
    // not the call order, decides where a reader finds each field.
    builder.startObject(13);
    FlatTableBuilder.addIntField12(builder, intField12);
    FlatTableBuilder.addIntField11(builder, intField11);
    FlatTableBuilder.addIntField10(builder, intField10);
    FlatTableBuilder.addIntField9(builder, intField9);
    FlatTableBuilder.addIntField8(builder, intField8);
    FlatTableBuilder.addIntField7(builder, intField7);
    FlatTableBuilder.addIntField6(builder, intField6);
    FlatTableBuilder.addIntField5(builder, intField5);
    FlatTableBuilder.addIntField4(builder, intField4);
    FlatTableBuilder.addIntField3(builder, intField3);
    FlatTableBuilder.addByteField2(builder, byteField2);
    FlatTableBuilder.addByteField1(builder, byteField1);
    FlatTableBuilder.addByteField0(builder, byteField0);
    return FlatTableBuilder.endObject(builder);
  }
}
