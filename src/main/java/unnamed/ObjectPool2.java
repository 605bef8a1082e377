package unnamed;

/**
 * Thread-safe free-list pool of {@link PooledNode} instances, capped by an
 * estimated byte budget.
 */
public final class ObjectPool2 {

    /** Maximum estimated bytes kept in the pool. */
    private static final long MAX_POOL_SIZE = 65536L;
    /** Estimated per-instance byte cost used for the size gate. */
    private static final long BYTES_PER_INSTANCE = 2048L;

    public static PooledNode head;
    public static long poolSize;

    /**
     * Takes one node from the pool, or {@code new PooledNode()} if empty.
     */
    public static PooledNode obtain() {
        // Unlinking head under the class lock means two threads never get the same node;
        // allocating a new node stays outside the lock.
        synchronized (ObjectPool2.class) {
            PooledNode reused = head;
            if (reused != null) {
                head = reused.next;
                // Cleared so the node passes the linked check in recycle when it comes back.
                reused.next = null;
                poolSize -= BYTES_PER_INSTANCE;
                return reused;
            }
        }
        return new PooledNode();
    }

    /**
     * Recycles a node back to the pool. Shared nodes are not pooled, and
     * nothing is pooled once the byte budget would be exceeded.
     *
     * @throws IllegalArgumentException if the node is still linked
     *                                  (next/prev != null).
     */
    public static void recycle(PooledNode node) {
        if (node.next != null || node.prev != null) {
            throw new IllegalArgumentException();
        }
        if (node.shared) {
            return;
        }
        synchronized (ObjectPool2.class) {
            // The budget allows 65536 / 2048 = 32 nodes; the 33rd recycled node is dropped.
            long next = poolSize + BYTES_PER_INSTANCE;
            if (next > MAX_POOL_SIZE) {
                return;
            }
            poolSize = next;
            node.next = head;
            // Reset so a reused node starts with no data.
            node.limit = 0;
            node.pos = 0;
            head = node;
        }
    }
}
