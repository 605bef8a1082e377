package unnamed;

/**
 * Where a Megvii liveness result goes: the starter that opened the detection (LivenessStarter.handleResult).
 * The result stays here until a starter takes it.
 */
public class ResultHub {
    public LivenessStarter starter;
    public DetectResult lastResult;

    /**
     * handleResult runs while the hub's lock is held.
     */
    public synchronized void report(DetectResult result, String message, CameraEvent event, byte[] delta) {
        // The result is stored before the hand-off, so a starter that arrives later can still take
        // it.
        lastResult = result;
        if (starter != null) {
            starter.handleResult(result, message, event, delta);
        }
    }

    public static final class Holder {
        public static final ResultHub instance = new ResultHub();
    }
}
