// Stand-in for the AJX page engine: an event that a native view sends to its JS node.
package com.autonavi.minimap.ajx3.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventInfo {
    public final long nodeId;
    public final String eventName;
    public final Map<String, Object> content;

    EventInfo(long nodeId, String eventName, Map<String, Object> content) {
        this.nodeId = nodeId;
        this.eventName = eventName;
        this.content = content;
    }

    public static class Builder {
        private long nodeId;
        private String eventName;
        private final Map<String, Object> content = new LinkedHashMap<>();

        public Builder setNodeId(long nodeId) {
            this.nodeId = nodeId;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setContent(String key, Object value) {
            content.clear();
            content.put(key, value);
            return this;
        }

        /** The event's content is the JSON object's entries. */
        public Builder setContent(org.json.JSONObject json) {
            content.clear();
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                content.put(key, json.opt(key));
            }
            return this;
        }

        public Builder addContent(String key, Object value) {
            content.put(key, value);
            return this;
        }

        public EventInfo build() {
            return new EventInfo(nodeId, eventName, new LinkedHashMap<>(content));
        }
    }
}
