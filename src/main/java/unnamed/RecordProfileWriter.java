/*
 * Writes a nine-field FlatBuffers table of recording profile values: mode, flags and level as
 * bytes, count and offset as ints, and gain, pitch, noise and threshold as floats. createProfile
 * adds all of them between startObject and endObject and returns the table's offset for the caller
 * to reference or finish.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class RecordProfileWriter extends Table {
    public static void addPitch(FlatBufferBuilder builder, float pitch) {
        // Compared against the default 0.0, so a zero float is normally left out of the buffer and
        // read back as 0.
        builder.addFloat(3, pitch, 0.0d);
    }

    public static void addNoise(FlatBufferBuilder builder, float noise) {
        builder.addFloat(4, noise, 0.0d);
    }

    public static void addThreshold(FlatBufferBuilder builder, float threshold) {
        builder.addFloat(8, threshold, 0.0d);
    }

    public static void addOffset(FlatBufferBuilder builder, int offset) {
        builder.addInt(5, offset, 0);
    }

    public static void addLevel(FlatBufferBuilder builder, byte level) {
        builder.addByte(7, level, 0);
    }

    public static void addFlags(FlatBufferBuilder builder, byte flags) {
        builder.addByte(6, flags, 0);
    }

    public static void addMode(FlatBufferBuilder builder, byte mode) {
        builder.addByte(0, mode, 0);
    }

    public static void addCount(FlatBufferBuilder builder, int count) {
        builder.addInt(1, count, 0);
    }

    public static void addGain(FlatBufferBuilder builder, float gain) {
        builder.addFloat(2, gain, 0.0d);
    }

    public static int createProfile(FlatBufferBuilder builder, byte mode, int count, float gain, float pitch, float noise, int offset, byte flags, byte level, float threshold) {
        // The four-byte floats and ints are added before the three byte fields to limit alignment
        // padding. Each value lands in its numbered slot regardless of call order, and nine
        // matches the highest slot, 8, plus one.
        builder.startObject(9);
        addThreshold(builder, threshold);
        addOffset(builder, offset);
        addNoise(builder, noise);
        addPitch(builder, pitch);
        addGain(builder, gain);
        addCount(builder, count);
        addLevel(builder, level);
        addFlags(builder, flags);
        addMode(builder, mode);
        return endTable(builder);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endObject();
    }
}
