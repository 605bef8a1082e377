package unnamed;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Named events from native code to the pages that listen for them (e.g. "onAudioRecordListener"). */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();

    public interface EventListener {
        void onEvent(String name, JSONObject data);
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(String name, EventListener listener) {
        // computeIfAbsent is atomic on ConcurrentHashMap, so concurrent first registrations share
        // one list.
        listeners.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unregister(String name, EventListener listener) {
        List<EventListener> list = listeners.get(name);
        if (list != null) {
            // A list left empty stays in the map.
            list.remove(listener);
        }
    }

    public void sendEvent(String name, JSONObject data) {
        List<EventListener> list = listeners.get(name);
        if (list != null) {
            // The copy-on-write list lets a listener unregister during dispatch; the loop sees the
            // list as it was when it began.
            for (EventListener listener : list) {
                // Listeners run on the sender's thread.
                listener.onEvent(name, data);
            }
        }
    }
}
