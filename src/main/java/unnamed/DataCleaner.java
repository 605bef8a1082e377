package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The offline-package update tasks that are running, by task key; the host drops them when it
 * resumes, and all of them when the service and engine are ended.
 */
public class DataCleaner {
    /**
     * A concurrent map, so tasks can be added and removed from several threads without locking.
     */
    private static final Map<String, Object> taskMap = new ConcurrentHashMap<>();

    public static Map<String, Object> getTaskMap() {
        return taskMap;
    }

    public static void clearData() {
        taskMap.clear();
    }

    public static void clearAll() {
        // There is only one map, so clearing all is the same as clearData.
        clearData();
    }
}
