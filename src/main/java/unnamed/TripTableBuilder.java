/*
 * Static FlatBuffers helpers that build a trip table of three long times and a route offset.
 */
package unnamed;

@SuppressWarnings("unused")
public final class TripTableBuilder extends com.google.flatbuffers.Table {
  public static int createTrip(com.google.flatbuffers.FlatBufferBuilder builder,
      long startTime,
      long midTime,
      long endTime,
      int routeOffset) {
    // Slot numbers come from each add call, not from their order. A time equal to 0 matches the
    // default and is normally left out of the buffer.
    builder.startObject(4);
    addEndTime(builder, endTime);
    addMidTime(builder, midTime);
    addStartTime(builder, startTime);
    addRouteOffset(builder, routeOffset);
    return endTrip(builder);
  }

  public static void addStartTime(com.google.flatbuffers.FlatBufferBuilder builder, long startTime) { builder.addLong(0, startTime, 0L); }
  public static void addMidTime(com.google.flatbuffers.FlatBufferBuilder builder, long midTime) { builder.addLong(1, midTime, 0L); }
  public static void addEndTime(com.google.flatbuffers.FlatBufferBuilder builder, long endTime) { builder.addLong(2, endTime, 0L); }
  public static void addRouteOffset(com.google.flatbuffers.FlatBufferBuilder builder, int routeOffset) { builder.addOffset(3, routeOffset, 0); }
  /**
   * Returns the table's offset for use by a parent table or a finish call.
   */
  public static int endTrip(com.google.flatbuffers.FlatBufferBuilder builder) {
    return builder.endObject();
  }
}
