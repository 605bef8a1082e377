/*
 * FlatBuffers builder helpers for a three-slot table: slot 0 is a long id, slot 1 a long time,
 * slot 2 an offset to a name. createRecord starts the object, adds the fields and ends it,
 * returning the table offset. The name must be created in the same builder before that call. A
 * field equal to its default of 0 is not written.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * FlatBuffers 表的构建方法
 */
public final class RecordFlatBuilder extends Table {

	public static void addTime(FlatBufferBuilder builder, long time) {
		builder.addLong(1, time, 0);
	}

	public static int endRecord(FlatBufferBuilder builder) {
		return builder.endObject();

	}

	public static int createRecord(FlatBufferBuilder builder, long id, long time, int name) {
		builder.startObject(3);
		addTime(builder, time);
		addId(builder, id);
		addName(builder, name);
		return endRecord(builder);
	}

	public static void addName(FlatBufferBuilder builder, int name) {
		builder.addOffset(2, name, 0);
	}

	public static int createByteVector(FlatBufferBuilder builder, byte[] data) {
		int i = 0;
		// Bytes are pushed from last to first because the buffer grows backwards, so they read
		// back in their original order.
		builder.startVector(1, data.length, 1);
		for (i = data.length - 1; i >= 0; i--) {
			builder.addByte(data[i]);
		}
		return builder.endVector();
	}

	public static void addId(FlatBufferBuilder builder, long id) {
		builder.addLong(0, id, 0);
	}
}
