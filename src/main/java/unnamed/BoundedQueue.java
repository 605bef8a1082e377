package unnamed;

import java.util.LinkedList;
import java.util.Queue;

/**
 * FIFO that keeps at most capacity elements; not thread-safe.
 */
public class BoundedQueue<T> {
    public int capacity = 1;

    public Queue<T> queue = new LinkedList<>();

    public BoundedQueue(int cap) {
        this.capacity = cap;
    }

    // Adds an element; when full, the oldest one is removed and returned
    public T push(T obj) {
        T res = null;
        // Uses equality, so a capacity of 0 or below never evicts.
        if (this.queue.size() == this.capacity) {
            res = this.queue.poll();
        }
        this.queue.add(obj);
        return res;
    }

    public Object[] snapshot() {
        return this.queue.toArray();
    }
}
