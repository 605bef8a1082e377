package unnamed;

/**
 * A listener on the encoded audio of a running recording, known by its id.
 */
public interface AudioListener {

    long getId();

    void start();

    void onData(byte[] data, int length);

    /** Stops without a result. */
    void stop();

    /** Ends and delivers what was heard. */
    void finish();
}
