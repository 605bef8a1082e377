/*
 * Static FlatBuffers helpers that build a record table with two long time fields and a name
 * offset.
 */
package unnamed;

@SuppressWarnings("unused")
public final class RecordTableBuilder extends com.google.flatbuffers.Table {
  public static int createRecord(com.google.flatbuffers.FlatBufferBuilder builder,
      long timestamp,
      long updateTime,
      int nameOffset) {
    // The name string must be finished before startObject, since FlatBuffers forbids nesting.
    // Field slots come from the first argument of each add call, not from the call order.
    builder.startObject(3);
    addUpdateTime(builder, updateTime);
    addTimestamp(builder, timestamp);
    addNameOffset(builder, nameOffset);
    return endRecord(builder);
  }

  public static void addTimestamp(com.google.flatbuffers.FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0L); }
  public static void addUpdateTime(com.google.flatbuffers.FlatBufferBuilder builder, long updateTime) { builder.addLong(1, updateTime, 0L); }
  public static void addNameOffset(com.google.flatbuffers.FlatBufferBuilder builder, int nameOffset) { builder.addOffset(2, nameOffset, 0); }
  /**
   * Elements are added last to first because the builder writes backwards.
   */
  public static int createIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int endRecord(com.google.flatbuffers.FlatBufferBuilder builder) {
    return builder.endObject();
  }
}
