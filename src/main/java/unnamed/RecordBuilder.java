/*
 * Writes a FlatBuffers table with two longs and one offset, and vectors of offsets, into a
 * FlatBufferBuilder.
 */
package unnamed;

@SuppressWarnings("unused")
public final class RecordBuilder extends com.google.flatbuffers.Table {
  public static int createRecord(com.google.flatbuffers.FlatBufferBuilder builder,
      long first,
      long second,
      int refOffset) {
    // Longs go in before the offset. Each field's default is zero, and the builder omits such
    // values unless defaults are forced.
    builder.startObject(3);
    RecordBuilder.addSecondLong(builder, second);
    RecordBuilder.addFirstLong(builder, first);
    RecordBuilder.addRef(builder, refOffset);
    return RecordBuilder.endRecord(builder);
  }

  public static void addFirstLong(com.google.flatbuffers.FlatBufferBuilder builder, long firstLong) { builder.addLong(0, firstLong, 0L); }

  public static void addSecondLong(com.google.flatbuffers.FlatBufferBuilder builder, long secondLong) { builder.addLong(1, secondLong, 0L); }

  public static void addRef(com.google.flatbuffers.FlatBufferBuilder builder, int refOffset) { builder.addOffset(2, refOffset, 0); }

  public static int endRecord(com.google.flatbuffers.FlatBufferBuilder builder) {
    return builder.endObject();
  }

  /**
   * Elements are added last to first because the builder fills its buffer backwards; each entry is
   * an offset to an object already built.
   */
  public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
}
