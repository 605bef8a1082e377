/*
 * Contract for reading typed values from a tagged binary input. isAtEnd and readTag report the
 * position and the next tag, and a separate method exists for each value type. Scalar reads return
 * one value. The list methods return nothing and instead fill a list supplied by the caller.
 * Message, group and map reads take a schema or class plus an ExtensionRegistry for nested
 * content. Every method except readSInt32 declares IOException, so callers of readSInt32 are not
 * required to catch it.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface CodedInputReader {
    boolean isAtEnd() throws IOException;

    int readTag() throws IOException;

    double readDouble() throws IOException;

    float readFloat() throws IOException;

    /**
     * The return type is a signed long, so an unsigned value that uses all 64 bits can only be
     * carried as its bit pattern and shows as negative.
     */
    long readUInt64() throws IOException;

    long readInt64() throws IOException;

    /**
     * Same as readUInt64 for 32 bits: an unsigned value that uses all 32 bits comes back as a
     * negative int.
     */
    int readUInt32() throws IOException;

    int readVarint32() throws IOException;

    int readInt32() throws IOException;

    long readFixed64() throws IOException;

    long readSFixed64() throws IOException;

    int readFixed32() throws IOException;

    int readSFixed32() throws IOException;

    boolean readBool() throws IOException;

    int readSInt32();

    long readSInt64() throws IOException;

    String readStringUtf8() throws IOException;

    String readString() throws IOException;

    /**
     * Byte fields come back as a BufferInput, not a byte array.
     */
    BufferInput readBytes() throws IOException;

    /**
     * The enum is returned as its int value, not as a Java enum constant.
     */
    int readEnum() throws IOException;

    // -----------------------------------------------------------------
    // Boolean list
    void readBoolList(final List<Boolean> target) throws IOException;

    // -----------------------------------------------------------------
    // Fixed32 list
    void readFixed32List(final List<Integer> target) throws IOException;

    // -----------------------------------------------------------------
    // SFixed32 list
    void readSFixed32List(final List<Integer> target) throws IOException;

    // -----------------------------------------------------------------
    // Fixed64 list
    void readFixed64List(final List<Long> target) throws IOException;

    // -----------------------------------------------------------------
    // SFixed64 list
    void readSFixed64List(final List<Long> target) throws IOException;

    // -----------------------------------------------------------------
    // Float list
    void readFloatList(final List<Float> target) throws IOException;

    // -----------------------------------------------------------------
    // Double list
    void readDoubleList(final List<Double> target) throws IOException;

    // -----------------------------------------------------------------
    // Int32 list
    void readInt32List(final List<Integer> target) throws IOException;

    // -----------------------------------------------------------------
    // UInt32 list
    void readUInt32List(final List<Integer> target) throws IOException;

    // -----------------------------------------------------------------
    // SInt32 list
    void readSInt32List(final List<Integer> target) throws IOException;

    // -----------------------------------------------------------------
    // Int64 list
    void readInt64List(final List<Long> target) throws IOException;

    // -----------------------------------------------------------------
    // UInt64 list
    void readUInt64List(final List<Long> target) throws IOException;

    // -----------------------------------------------------------------
    // SInt64 list
    void readSInt64List(final List<Long> target) throws IOException;


    void readEnumList(final List<Integer> target) throws IOException;

    void readStringList(List<String> target) throws IOException;

    /**
     * readBytesList collects BufferInput elements, while readBytesAsStringList below collects
     * String elements into its target.
     */
    void readBytesList(List<BufferInput> target) throws IOException;


    void readBytesAsStringList(List<String> target) throws IOException;

    /**
     * The deprecated readGroupList, readGroupWithSchema and readMessageOfType take the same
     * parameter lists as readMessageList, readMessageWithSchema and readMessage.
     */
    @Deprecated
    <T> void readGroupList(List<T> target, MessageSchema<T> schema,
                           ExtensionRegistry extensionRegistry) throws IOException;

    <T> void readMessageList(List<T> target, MessageSchema<T> schema, ExtensionRegistry extensionRegistry) throws IOException;

    @Deprecated
    <T> T readGroupWithSchema(MessageSchema<T> schema, ExtensionRegistry extensionRegistry)
            throws IOException;

    @Deprecated
    <T> T readMessageOfType(Class<T> clazz, ExtensionRegistry extensionRegistry) throws IOException;

    <T> T readMessage(Class<T> clazz, ExtensionRegistry extensionRegistry) throws IOException;

    <T> T readMessageWithSchema(MessageSchema<T> schema, ExtensionRegistry extensionRegistry) throws IOException;

    <K, V> void readMapEntries(
            Map<K, V> target, SimpleMap.Node<K, V> defaultEntry, ExtensionRegistry extensionRegistry)
            throws IOException;
}
