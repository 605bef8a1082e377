/*
 * Writes one FlatBuffers table of 13 fields describing a route point. createRouteInfo opens the
 * table, writes each argument into its fixed slot through the static helpers, closes it with
 * endObject and returns the table's offset in the builder. The slots are 0 captain offset, 1
 * timestamp, 2 level, 3 cost, 4 lng, 5 lat, 6 gpsAngle, 7 roadAngle, 8 tunn, 9 limitSpeed, 10
 * process, 11 distance and 12 labelPos.
 */
package unnamed;

public final class RouteInfoBuilder extends com.google.flatbuffers.Table {
   public static void addOffset(com.google.flatbuffers.FlatBufferBuilder fbb, int captainOffset) {
      // Slot 0 with default 0, so an offset of 0 is not written.
      fbb.addOffset(0, captainOffset, 0);
   }

   public static int createRouteInfo(com.google.flatbuffers.FlatBufferBuilder builder, int captainOffset, long atimestamp, long alevel, long acost, double alng, double alat, double agpsAngle, float aroadAngle, float atunn, float alimitSpeed, float aprocess, float adistance, float alabelPos) {
      // captainOffset must already be built, because FlatBuffers forbids creating nested objects
      // while a table is open. The 8-byte doubles and longs are added before the 4-byte floats and
      // the offset, which reduces alignment padding.
      builder.startObject(13);
      addDoubleSlot6(builder, agpsAngle);
      addDoubleSlot5(builder, alat);
      addDoubleSlot4(builder, alng);
      addLongSlot3(builder, acost);
      addLongSlot2(builder, alevel);
      addLongSlot1(builder, atimestamp);
      addFloatSlot12(builder, alabelPos);
      addFloatSlot11(builder, adistance);
      addFloatSlot10(builder, aprocess);
      addFloatSlot9(builder, alimitSpeed);
      addFloatSlot8(builder, atunn);
      addFloatSlot7(builder, aroadAngle);
      addOffset(builder, captainOffset);
      return endObject(builder);
   }

   public static void addLongSlot3(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, long value) {
      // By the builder's default-skipping, a value equal to the default 0 is left out of the table
      // unless force defaults is enabled. The same holds for every helper here.
      flatBufferBuilder.addLong(3, value, 0L);
   }

   public static void addFloatSlot10(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, float value) {
      flatBufferBuilder.addFloat(10, value, 0.0);
   }

   public static void addFloatSlot11(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, float value) {
      flatBufferBuilder.addFloat(11, value, 0.0);
   }

   public static void addFloatSlot12(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, float value) {
      flatBufferBuilder.addFloat(12, value, 0.0);
   }

   public static void addLongSlot1(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, long value) {
      flatBufferBuilder.addLong(1, value, 0L);
   }

   public static void addDoubleSlot6(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, double value) {
      flatBufferBuilder.addDouble(6, value, 0.0);
   }

   public static void addDoubleSlot4(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, double value) {
      flatBufferBuilder.addDouble(4, value, 0.0);
   }

   public static void addFloatSlot9(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, float value) {
      flatBufferBuilder.addFloat(9, value, 0.0);
   }

   public static void addFloatSlot7(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, float value) {
      flatBufferBuilder.addFloat(7, value, 0.0);
   }

   public static int endObject(com.google.flatbuffers.FlatBufferBuilder builder) {
      // Must follow startObject on the same builder. It returns the table offset that
      // createRouteInfo passes back to its caller.
      return builder.endObject();
   }

   public static void addLongSlot2(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, long value) {
      flatBufferBuilder.addLong(2, value, 0L);
   }

   public static void addDoubleSlot5(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, double value) {
      flatBufferBuilder.addDouble(5, value, 0.0);
   }

   public static void addFloatSlot8(com.google.flatbuffers.FlatBufferBuilder flatBufferBuilder, float value) {
      flatBufferBuilder.addFloat(8, value, 0.0);
   }
}
