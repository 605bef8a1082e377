package unnamed;

/** Gets each behaviour event: its code, value and time. */
public interface EventListener {
    /**
     * code tells the events apart; value carries the detail.
     */
    void onEvent(int code, String value, long timestamp);
}
