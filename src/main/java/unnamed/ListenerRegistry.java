/*
 * Process-wide singleton that holds a list of listeners and fans each (type, status) event out to
 * them in list order.
 */
package unnamed;

import java.util.ArrayList;

public class ListenerRegistry {

    public static volatile ListenerRegistry  instance;

    public ArrayList<Listener> listeners;


    public ListenerRegistry() {
        this.listeners = new ArrayList<Listener>();
    }

    /**
     * Double-checked locking on the volatile field creates a single instance even when the first
     * calls come from several threads.
     */
    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    public void notifyListeners(int type, String status) {
        for (int i = 0; i < listeners.size(); i++) {
            Listener listener = listeners.get(i);
            // Null entries are skipped so they do not stop the broadcast.
            if (listener != null) {
                listener.onEvent(type, status);
            }
        }
    }

    public void clearListeners() {
        listeners.clear();
    }
}
