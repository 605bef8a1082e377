/*
 * Lists the per-type operations a message schema supplies: creating instances, merging from a
 * reader, a byte range or another message, and checking initialisation, equality, hash and
 * immutability.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema<T> {
    boolean isInitialized(T message);

    void makeImmutable(T message);

    void mergeFrom(T message, CodedInputReader input, ExtensionRegistry extensionRegistry) throws IOException;

    void mergeFromBytes(T message, byte[] data, int position, int limit, ArrayDecoders.DecodeContext context) throws IOException;

    T newInstance();

    boolean messagesEqual(T first, T second);

    int hashCodeOf(T message);

    void mergeMessage(T target, T source);
}
