// Stand-in for the map app's crash-log library (com.autonavi.common.tool, not served): what a
// crash report carries besides the stack (key values, custom data, log lines).
package com.autonavi.common.tool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CrashLogRecorder {
    static final Map<String, String> keyValues = new LinkedHashMap<>();
    static final List<String> lines = new ArrayList<>();

    public static synchronized void recordKeyValue(String key, String value) {
        keyValues.put(key, value);
    }

    public static synchronized void addCustomData(String msg) {
        lines.add("custom: " + msg);
    }

    public static synchronized void recordLog(String msg) {
        lines.add(msg);
    }

    static synchronized String report() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : keyValues.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
        }
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
