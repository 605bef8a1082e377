package unnamed;

/**
 * 事件转发器
 * 用于接收事件并转发到监听者
 */
public class EventForwarder {
    public EventListener listener;

    /**
     * Set event listener
     *
     * @param listener Event listener
     */
    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Dispatch event to the listener, if one is set
     */
    public void dispatchEvent(int code, String bid, long category) {
        if (listener != null) {
            listener.onEvent(code, bid, category);
        }
    }

}
