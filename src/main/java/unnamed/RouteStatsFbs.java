/*
 * Builds one FlatBuffers table with eleven scalar slots numbered 0 to 10: a long, three doubles,
 * four floats and three ints. createRecord opens the table, adds every slot and closes it,
 * returning the table's offset in the builder. The individual add methods must be called only
 * between builder.startObject and endRecord on the same builder.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * 含11个字段的FlatBuffers记录表的构建方法
 */
public final class RouteStatsFbs extends Table {
    /**
     * The default passed to FlatBuffers is 0, so a zero value is not written unless the builder
     * forces defaults, and readers then see 0 from the missing slot.
     */
    public static void addFloatField3(FlatBufferBuilder builder, float floatField3) {
        builder.addFloat(3, floatField3, 0);
    }

    public static void addDoubleField10(FlatBufferBuilder builder, double doubleField10) {
        builder.addDouble(10, doubleField10, 0);
    }

    public static void addIntField8(FlatBufferBuilder builder, int intField8) {
        builder.addInt(8, intField8, 0);
    }

    public static void addFloatField6(FlatBufferBuilder builder, float floatField6) {
        builder.addFloat(6, floatField6, 0);
    }

    public static void addIntField7(FlatBufferBuilder builder, int intField7) {
        builder.addInt(7, intField7, 0);
    }

    public static void addIntField9(FlatBufferBuilder builder, int intField9) {
        builder.addInt(9, intField9, 0);
    }

    public static void addFloatField5(FlatBufferBuilder builder, float floatField5) {
        builder.addFloat(5, floatField5, 0);
    }

    public static void addDoubleField1(FlatBufferBuilder builder, double doubleField1) {
        builder.addDouble(1, doubleField1, 0);
    }

    public static void addLongField(FlatBufferBuilder builder, long longField) {
        builder.addLong(0, longField, 0);
    }

    public static void addDoubleField2(FlatBufferBuilder builder, double doubleField2) {
        builder.addDouble(2, doubleField2, 0);
    }

    public static void addFloatField4(FlatBufferBuilder builder, float floatField4) {
        builder.addFloat(4, floatField4, 0);
    }

    /**
     * Closes the table opened by startObject and returns its offset, which the caller must pass on
     * to finish the buffer or store as a reference in a parent table.
     */
    public static int endRecord(FlatBufferBuilder builder) {
        return builder.endObject();
    }

    public static int createRecord(FlatBufferBuilder builder,
                                   long longField,
                                   double doubleField1,
                                   double doubleField2,
                                   float floatField3,
                                   float floatField4,
                                   float floatField5,
                                   float floatField6,
                                   int intField7,
                                   int intField8,
                                   int intField9,
                                   double doubleField10) {
        // Eleven slots must match the highest slot index used, 10, plus one.
        builder.startObject(11);
        // Eight-byte fields go in first, then four-byte ones, which keeps alignment padding to a
        // minimum. The slot numbers, not this call order, fix each field's position in the table.
        RouteStatsFbs.addDoubleField10(builder, doubleField10);
        RouteStatsFbs.addDoubleField2(builder, doubleField2);
        RouteStatsFbs.addDoubleField1(builder, doubleField1);
        RouteStatsFbs.addLongField(builder, longField);
        RouteStatsFbs.addIntField9(builder, intField9);
        RouteStatsFbs.addIntField8(builder, intField8);
        RouteStatsFbs.addIntField7(builder, intField7);
        RouteStatsFbs.addFloatField6(builder, floatField6);
        RouteStatsFbs.addFloatField5(builder, floatField5);
        RouteStatsFbs.addFloatField4(builder, floatField4);
        RouteStatsFbs.addFloatField3(builder, floatField3);
        return RouteStatsFbs.endRecord(builder);
    }
}
