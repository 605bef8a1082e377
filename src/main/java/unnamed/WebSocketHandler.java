/*
 * Receives outgoing socket data and defines connection roles and states.
 */
package unnamed;

public interface WebSocketHandler {

	public void onSocketWrite(WebSocketData data);

	public enum Role {
		CLIENT,
		SERVER
	}

	public enum ReadyState {
		NOT_YET_CONNECTED,
		CONNECTING,
		OPEN,
		CLOSING,
		CLOSED

	}

}
