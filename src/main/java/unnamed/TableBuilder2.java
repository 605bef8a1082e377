/*
 * Writes a five-field FlatBuffers table: two longs (timestamp and duration), two ints (count and
 * flags) and an offset to a name.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class TableBuilder2 extends Table {
  /**
   * nameOffset must be created before this call, since FlatBuffers disallows building another
   * object between startObject and endObject.
   */
  public static int createRecord(FlatBufferBuilder builder,
      long timestamp,
      int count,
      int nameOffset,
      int flags,
      long duration) {
    builder.startObject(5);
    // Fields are added largest first, both longs then the ints and the offset, which is the
    // FlatBuffers convention for reducing padding.
    addDuration(builder, duration);
    addTimestamp(builder, timestamp);
    addFlags(builder, flags);
    addNameOffset(builder, nameOffset);
    addCount(builder, count);
    return endRecord(builder);
  }

  /**
   * Slot indices 0 to 4 fix the field layout; a value equal to its default of 0 is left out of the
   * buffer.
   */
  public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(0, timestamp, 0L); }
  public static void addCount(FlatBufferBuilder builder, int count) { builder.addInt(1, count, 0); }
  public static void addNameOffset(FlatBufferBuilder builder, int nameOffset) { builder.addOffset(2, nameOffset, 0); }
  public static void addFlags(FlatBufferBuilder builder, int flags) { builder.addInt(3, flags, 0); }
  public static void addDuration(FlatBufferBuilder builder, long duration) { builder.addLong(4, duration, 0L); }
  /**
   * Returns the finished table's offset for use in a parent object or with builder.finish.
   */
  public static int endRecord(FlatBufferBuilder builder) {
    return builder.endObject();
  }
}
