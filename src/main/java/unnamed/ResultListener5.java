package unnamed;

/**
 * Gets a task's result: its data type (ACCIDENT, DOOR_OPEN, ASR, ...) and the result JSON.
 */
public interface ResultListener5 {
    void onResult(String dataType, String result);
}
