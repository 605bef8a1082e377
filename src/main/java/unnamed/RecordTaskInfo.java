package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** A task given to the audio service (a recording or a playing); its id is what stops or cancels it. */
public class RecordTaskInfo {
    /**
     * The counter is shared by all task kinds. Ids start at 1, so 0 never names a task.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1);
    private final long id = NEXT_ID.getAndIncrement();

    public long getId() {
        return id;
    }
}
