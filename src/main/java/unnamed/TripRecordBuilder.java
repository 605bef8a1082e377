/*
 * Fields use slots 0 for start time, 1 for end time, 2 for order id and 3 for the status offset. A
 * long equal to the default 0 is omitted, so the reader returns 0 for it anyway. createRecord adds
 * the 8-byte fields before the 4-byte offset.
 */
package unnamed;

/**
 * FlatBuffers builder helpers for a four-field table: start time, end time,
 * order id and a status offset.
 */
public final class TripRecordBuilder extends com.google.flatbuffers.Table {

    public static void addStatus(com.google.flatbuffers.FlatBufferBuilder builder, int status) {
        builder.addOffset(3, status, 0);
    }

    public static void addOrderId(com.google.flatbuffers.FlatBufferBuilder builder, long orderId) {
        builder.addLong(2, orderId, 0);
    }

    public static void addStartTime(com.google.flatbuffers.FlatBufferBuilder builder, long startTime) {
        builder.addLong(0, startTime, 0);
    }

    public static void addEndTime(com.google.flatbuffers.FlatBufferBuilder builder, long endTime) {
        builder.addLong(1, endTime, 0);
    }

    /**
     * The builder writes back to front, so elements are added in reverse. For example, {7, 8} adds
     * 8 and then 7, and it reads back as [7, 8]. Build this vector before createRecord, because
     * FlatBuffers forbids nesting it inside an open object.
     */
    public static int createStatusVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] status) {
        builder.startVector(4, status.length, 4);
        for (int i = status.length - 1; i >= 0; i--) {
            builder.addInt(status[i]);
        }
        return builder.endVector();
    }

    public static int endRecord(com.google.flatbuffers.FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createRecord(com.google.flatbuffers.FlatBufferBuilder builder, long startTime, long endTime, long orderId, int status) {
        builder.startObject(4);
        addOrderId(builder, orderId);
        addEndTime(builder, endTime);
        addStartTime(builder, startTime);
        addStatus(builder, status);
        return endRecord(builder);
    }
}
