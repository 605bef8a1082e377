/*
 * Declares the listener a WebSocket handler reports to across one connection's life: handshake
 * request, preparation and response, connection and open, text, binary, ping and pong frames,
 * closing, closed, remote close and errors. Every method receives the handler, so one
 * implementation can serve several connections.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ConnectionCallbacks {
    void onPrepare(WebSocketHandler handler, ClientRequest request) throws CodedException;

    void onMessage(WebSocketHandler handler, String text);

    void onOpen(WebSocketHandler handler);

    void onClosed(WebSocketHandler handler, int code, String reason, boolean remote);

    void onBinaryMessage(WebSocketHandler handler, ByteBuffer bytes);

    void onPing(WebSocketHandler handler, Frame ping);

    void onError(WebSocketHandler handler, Exception error);

    void onPong(WebSocketHandler handler, Frame pong);

    void onHandshake(WebSocketHandler handler, ClientRequest request, ServerResponse response) throws CodedException;

    void onClosing(WebSocketHandler handler, int code, String reason, boolean remote);

    ServerResponseBuilder onRequest(WebSocketHandler handler, ConnectionInfo connection, ClientRequest request) throws CodedException;

    void onConnected(WebSocketHandler handler, OpenHandshake handshake);

    void onRemoteClose(WebSocketHandler handler, int code, String reason);
}
