/*
 * FlatBuffers builder helpers for a 20-slot route metrics table. createRouteMetrics starts the
 * object, writes each argument into its slot and ends it, returning the table offset. The only
 * reference field, slot 9, takes an offset that must be created in the same builder beforehand.
 * Fields equal to their default of 0 or 0.0 are not written.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * FlatBuffers 表的构建方法
 */
public final class RouteMetricsBuilder extends Table {

	public static void addLong15(FlatBufferBuilder builder, long longValue) {
		builder.addLong(15, longValue, 0);
	}

	public static void addInt0(FlatBufferBuilder builder, int int1) {
		builder.addInt(0, int1, 0);
	}

	public static void addLong14(FlatBufferBuilder builder, long longValue) {
		builder.addLong(14, longValue, 0);
	}

	public static void addDouble19(FlatBufferBuilder builder, double double18) {
		builder.addDouble(19, double18, 0.0D);
	}

	public static void addDouble1(FlatBufferBuilder builder, double double0) {
		builder.addDouble(1, double0, 0.0D);
	}

	public static void addFloat4(FlatBufferBuilder builder, float float3) {
		// The default is passed as a double, but 0f still compares equal to it and is skipped.
		builder.addFloat(4, float3, 0.0D);
	}

	public static void addDouble12(FlatBufferBuilder builder, double double11) {
		builder.addDouble(12, double11, 0.0D);
	}

	public static void addInt17(FlatBufferBuilder builder, int int16) {
		builder.addInt(17, int16, 0);
	}

	public static int endRouteMetrics(FlatBufferBuilder builder) {
		return builder.endObject();

	}

	public static int createRouteMetrics(FlatBufferBuilder builder, int int0, double double1, double double2, double double3, float float4,
										 long longValue, double double6, double double7, double double8, int int9, int int10, int int11,
										 double double12, double double13, long longValue2, long longValue3, double double7a, int int10a,
										 int int11a, double double10) {
		// The eight-byte doubles and longs go in first, then the four-byte ints, offset and float,
		// which keeps alignment padding small.
		builder.startObject(20);
		// Argument names do not follow slot numbers. double10 goes to slot 19, double7a to 16,
		// longValue to 5, longValue2 to 14, longValue3 to 15, int10a to 17 and int11a to 18. Check
		// this mapping before changing the argument order.
		addDouble19(builder, double10);
		addDouble7a(builder, double7a);
		addLong15(builder, longValue3);
		addLong14(builder, longValue2);
		addDouble13(builder, double13);
		addDouble12(builder, double12);
		addDouble8(builder, double8);
		addDouble7(builder, double7);
		addDouble6(builder, double6);
		addLong5(builder, longValue);
		addDouble3(builder, double3);
		addDouble2(builder, double2);
		addDouble1(builder, double1);
		addInt11a(builder, int11a);
		addInt17(builder, int10a);
		addInt11(builder, int11);
		addInt10(builder, int10);
		addOffset9(builder, int9);
		addFloat4(builder, float4);
		addInt0(builder, int0);
		return endRouteMetrics(builder);

	}

	public static void addDouble13(FlatBufferBuilder builder, double double12) {
		builder.addDouble(13, double12, 0.0D);
	}

	public static void addDouble2(FlatBufferBuilder builder, double double1) {
		builder.addDouble(2, double1, 0.0D);
	}

	/**
	 * Writes slot 16, not slot 7 as the name suggests.
	 */
	public static void addDouble7a(FlatBufferBuilder builder, double double6) {
		builder.addDouble(16, double6, 0.0D);
	}

	/**
	 * Expects an offset already returned by the same builder; 0 equals the default and leaves the
	 * field unset.
	 */
	public static void addOffset9(FlatBufferBuilder builder, int int9) {
		builder.addOffset(9, int9, 0);
	}

	public static void addDouble3(FlatBufferBuilder builder, double double2) {
		builder.addDouble(3, double2, 0.0D);
	}

	public static void addDouble7(FlatBufferBuilder builder, double double6) {
		builder.addDouble(7, double6, 0.0D);
	}

	public static void addDouble8(FlatBufferBuilder builder, double double7) {
		builder.addDouble(8, double7, 0.0D);
	}

	/**
	 * Writes slot 18, not slot 11 as the name suggests.
	 */
	public static void addInt11a(FlatBufferBuilder builder, int int10) {
		builder.addInt(18, int10, 0);
	}

	public static void addDouble6(FlatBufferBuilder builder, double double5) {
		builder.addDouble(6, double5, 0.0D);
	}

	public static void addLong5(FlatBufferBuilder builder, long longValue) {
		builder.addLong(5, longValue, 0);
	}

	public static void addInt11(FlatBufferBuilder builder, int int10) {
		builder.addInt(11, int10, 0);
	}

	public static void addInt10(FlatBufferBuilder builder, int int9) {
		builder.addInt(10, int9, 0);
	}
}
