package unnamed;

/**
 * Ends the app's recording when the microphone can't be had any more.
 */
public class RecordDispatcher {
    private static final RecordDispatcher INSTANCE = new RecordDispatcher();

    public static RecordDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Runs when the microphone is lost and stops the shared AMR record manager.
     */
    public void stopAll() {
        AmrAudioRecordManager.getInstance().stop();
    }
}
