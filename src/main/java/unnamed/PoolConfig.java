package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Settings of a ManagedThreadPool: sizes, keep-alive (seconds), queue and thread name.
 */
public class PoolConfig {
    final int corePoolSize;
    final int maxPoolSize;
    final long keepAliveTime;
    final BlockingQueue<Runnable> workQueue;
    final String poolName;

    private PoolConfig(Builder b) {
        corePoolSize = b.corePoolSize;
        // A max below core is raised to core: core 4 with max 2 gives max 4.
        maxPoolSize = Math.max(b.maxPoolSize, b.corePoolSize);
        keepAliveTime = b.keepAliveTime;
        // Without a queue set, each config gets its own unbounded LinkedBlockingQueue. A queue set
        // on the builder is shared by every config it builds.
        workQueue = b.workQueue != null ? b.workQueue : new LinkedBlockingQueue<>();
        poolName = b.poolName;
    }

    public static class Builder {
        private int corePoolSize = 1;
        private int maxPoolSize = 1;
        /**
         * Defaults: one thread, a keep-alive of 1 second, and the name "pool".
         */
        private long keepAliveTime = 1;
        private BlockingQueue<Runnable> workQueue;
        private String poolName = "pool";

        public void setCorePoolSize(int corePoolSize) { this.corePoolSize = corePoolSize; }
        public void setMaxPoolSize(int maxPoolSize) { this.maxPoolSize = maxPoolSize; }
        public void setKeepAliveTime(long keepAliveTime) { this.keepAliveTime = keepAliveTime; }
        public void setWorkQueue(BlockingQueue<Runnable> workQueue) { this.workQueue = workQueue; }
        public void setPoolName(String poolName) { this.poolName = poolName; }

        public PoolConfig build() {
            return new PoolConfig(this);
        }
    }
}
