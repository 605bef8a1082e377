package unnamed;

/** What a finished recording left: its file, its length in ms and why it stopped (0 stop, 1 time limit, 2 cancel, 3 call, 4 focus loss, 5 preempted). */
public interface RecordResult {
    long getDuration();

    String getFilePath();

    /**
     * These codes differ from the engine's state numbers: a call is 3 here but 2 there.
     */
    int getStopReason();
}
