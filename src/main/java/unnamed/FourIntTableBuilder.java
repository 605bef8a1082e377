/*
 * Builds a FlatBuffers table of four int fields: createFourIntTable opens an object with four
 * slots, adds the fields, closes it and returns the table offset.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FourIntTableBuilder extends Table {
    public static int createFourIntTable(FlatBufferBuilder builder, int field0, int field1, int field2, int field3) {
        builder.startObject(4);
        // Fields are added from last to first. addInt with a default of 0 leaves out any field
        // whose value is 0 unless the builder forces defaults, and readers then get 0.
        addField3(builder, field3);
        addField2(builder, field2);
        addField1(builder, field1);
        addField0(builder, field0);
        return endFourIntTable(builder);
    }

    public static void addField0(FlatBufferBuilder builder, int value) {
        builder.addInt(0, value, 0);
    }

    public static void addField1(FlatBufferBuilder builder, int value) {
        builder.addInt(1, value, 0);
    }

    public static void addField2(FlatBufferBuilder builder, int value) {
        builder.addInt(2, value, 0);
    }

    public static void addField3(FlatBufferBuilder builder, int value) {
        builder.addInt(3, value, 0);
    }

    public static int endFourIntTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
