package unnamed;

import java.util.UUID;

/**
 * The id under which this run of the app records; listeners get it on each start and stop.
 */
public class RecordSession {
    private static final RecordSession INSTANCE = new RecordSession();

    /**
     * A new random UUID is made once per process and stays fixed until the process ends.
     */
    private final String sessionId = UUID.randomUUID().toString();

    public static RecordSession getInstance() {
        return INSTANCE;
    }

    public String getSessionId() {
        return sessionId;
    }
}
