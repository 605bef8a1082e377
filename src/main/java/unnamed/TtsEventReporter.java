package unnamed;

import java.util.Map;

/** Where the speech engine reports its events and results (AliyunTtsBridge). */
public interface TtsEventReporter {
    void report(String value);

    void recordEvent(String pageName, String eventName);

    void dispatchEvent(String eventName, String params);

    void reportTtsMap(Map<String, String> map);

    void reportTtsAction(String action);
}
