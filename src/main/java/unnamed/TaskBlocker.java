package unnamed;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Blocking signal; while waiting, the current thread keeps running the tasks queued for it.
 */
public class TaskBlocker {

    /**
     * Count of pending signals; starts at zero, so await blocks until wake releases a permit. Each
     * wake adds one permit and each successful wait consumes one.
     */
    public Semaphore await = new Semaphore(0);

    /**
     * Waits until the signal is released, running the tasks queued for the current thread meanwhile.
     *
     * @throws InterruptedException if the current thread is
     *                              {@linkplain Thread#interrupt interrupted}
     *                              while waiting
     */
    public void await() throws InterruptedException {
        ThreadTaskQueue queue = ThreadTaskQueue.forThread(Thread.currentThread());
        // Saves the blocker already waiting on this thread so that nested awaits restore it on
        // exit in the finally block.
        TaskBlocker parent = queue.current;
        queue.current = this;

        Semaphore semaphore = queue.semaphore;

        try {
            //already signalled
            if (await.tryAcquire()) {
                return;
            }
            while (true){
                //loop consume the tasks in taskQueue
                Runnable poll = queue.remove();
                if(poll==null){
                    //wait until a task is posted or the signal is released
                    semaphore.acquire(Math.max(1,semaphore.availablePermits()));
                    // Woken either by a posted task or by wake; only a signal ends the wait,
                    // otherwise the loop goes back to draining tasks.
                    if (await.tryAcquire()) {
                        return;
                    }
                } else {
                    //run the task on the current thread
                    poll.run();
                }
            }
        } finally {
            queue.current = parent;
        }
    }

    /**
     * Waits until the signal is released or the timeout elapses, running the tasks queued
     * for the current thread meanwhile.
     *
     * @param timeout the maximum time to wait for the signal to be acquired
     * @param unit            the time unit of the {@code timeout} argument
     * @return {@code true} if the signal was acquired and {@code false} if the waiting
     *         time elapsed before the signal was acquired
     * @throws InterruptedException if the current thread is
     *                              {@linkplain Thread#interrupt interrupted}
     *                              while waiting
     */
    public boolean awaitTimeout(long timeout, TimeUnit unit) throws InterruptedException {
        // Converted once; each semaphore wait uses only the time remaining, and the elapsed
        // check below bounds the total.
        long millis = TimeUnit.MILLISECONDS.convert(timeout, unit);
        ThreadTaskQueue queue = ThreadTaskQueue.forThread(Thread.currentThread());
        TaskBlocker parent = queue.current;
        queue.current = this;

        Semaphore semaphore = queue.semaphore;
        try {
            //already signalled
            if (await.tryAcquire()) {
                return true;
            }
            final long start = System.currentTimeMillis();
            while (true){
                //loop consume the tasks in taskQueue
                Runnable poll = queue.remove();
                if(poll==null){
                    //wait until a task is posted or the signal is released
                    long remaining = millis - (System.currentTimeMillis() - start);
                    boolean tryAcquire = semaphore.tryAcquire(Math.max(1, semaphore.availablePermits()), remaining, TimeUnit.MILLISECONDS);
                    if(!tryAcquire){
                        return false;
                    }
                    if (await.tryAcquire()) {
                        return true;
                    }
                    //timed out
                    if(System.currentTimeMillis() - start >= millis){
                        return false;
                    }
                } else {
                    //run the task on the current thread
                    poll.run();
                }
            }
        } finally {
            queue.current = parent;
        }
    }


    /**
     * Releases the signal.
     */
    public void wake() {
        // The permit is released before unblocking, so the waiter's tryAcquire after waking sees
        // the signal.
        await.release();
        ThreadTaskQueue.unblock(this);
    }
}
