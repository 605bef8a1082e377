package unnamed;

import java.util.Map;

/** The security SDK's log and event report, given by the app (ComponentHolder's listener). */
public interface SecurityLogger {
    void log(String msg);

    /**
     * Each entry of params is one field of the reported event.
     */
    void report(Map<String, String> params);
}
