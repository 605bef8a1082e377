package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The audio service's engine state: what it is doing (0 idle, 2 stopped by a call, 3 stopped by a
 * focus loss, 4 recording), the commands waiting, the time limit and the input gain.
 */
public class RecordEngine {
    /**
     * ArrayDeque rejects null, so enqueue(null) throws NullPointerException.
     */
    private final Queue<RecordCommand> commands = new ArrayDeque<>();
    private int state;
    private long maxDuration;
    private short gain;

    /**
     * Every method locks the engine, so state and queue change one caller at a time.
     */
    public synchronized void enqueue(RecordCommand command) {
        commands.add(command);
    }

    public synchronized void clearCommands() {
        commands.clear();
    }

    public synchronized void setState(int state) {
        this.state = state;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    public synchronized void setGain(short gain) {
        this.gain = gain;
    }

    /** Back to idle; waiting commands are dropped. */
    public synchronized void stop() {
        commands.clear();
        state = 0;
    }

    /** Idle with the default limit and gain. */
    public synchronized void reset() {
        stop();
        maxDuration = 0;
        gain = 0;
    }
}
