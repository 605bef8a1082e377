/*
 * Contract for a session-backed connection: handler and listener setup, sending buffers, closing
 * and an open check.
 */
package unnamed;

public interface Connection {
    Session getSession();

    void setHandler(MessageHandler messageHandler);

    void setListener(BaseCallback baseCallback);

    void send(Buffer2 bytes);

    void close();

    boolean isOpen();
}
