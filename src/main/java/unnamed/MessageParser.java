/*
 * Builds a MessageType from buffer or stream input with an extension registry, declaring
 * InvalidProtocolException.
 */
package unnamed;

public interface MessageParser<MessageType> {
    MessageType parseFromBuffer(BufferInput bufferInput, ExtensionRegistry extensionRegistry) throws InvalidProtocolException;

    MessageType parseFromStream(StreamInput streamInput, ExtensionRegistry extensionRegistry) throws InvalidProtocolException;
}
