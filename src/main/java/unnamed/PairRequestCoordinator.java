/*
 * Coordinates a primary and an alternate child request as one request. Each child's state is
 * tracked under a shared lock, and results go up to an optional parent coordinator. setRequests
 * must be called before begin, clear, pause or isComplete, because those use both children
 * directly.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

public class PairRequestCoordinator implements RequestCoordinator, Request2 {
    /**
     * Every state read and write synchronizes on this caller-supplied object, so coordinators
     * given the same object exclude each other.
     */
    public final Object lock;
    @Nullable
    public final RequestCoordinator parent;
    public volatile Request2 primary;
    public volatile Request2 alternate;
    @GuardedBy("requestLock")
    public RequestState primaryState;
    @GuardedBy("requestLock")
    public RequestState alternateState;
    @GuardedBy("requestLock")
    public boolean isRequesting;

    public PairRequestCoordinator(Object lock, @Nullable RequestCoordinator parent) {
        // Both states start CLEARED, so isCancelled reports true until begin runs.
        this.primaryState = RequestState.CLEARED;
        this.alternateState = RequestState.CLEARED;
        this.lock = lock;
        this.parent = parent;
    }

    public void setRequests(Request2 primary, Request2 alternate) {
        this.primary = primary;
        this.alternate = alternate;
    }

    @Override
    public void begin() {
        synchronized (this.lock) {
            this.isRequesting = true;

            try {
                // The alternate starts first unless the primary has already succeeded or the
                // alternate is running. From a fresh state, both become RUNNING; a second call
                // starts neither.
                if (this.primaryState != RequestState.SUCCESS
                        && this.alternateState != RequestState.RUNNING) {
                    this.alternateState = RequestState.RUNNING;
                    this.alternate.begin();
                }

                if (this.isRequesting && this.primaryState != RequestState.RUNNING) {
                    this.primaryState = RequestState.RUNNING;
                    this.primary.begin();
                }
            } finally {
                // Reset in finally so that an exception from a child's begin() does not leave the
                // flag set.
                this.isRequesting = false;
            }

        }
    }

    @Override
    public void clear() {
        synchronized (this.lock) {
            this.isRequesting = false;
            // Both states are reset before the children are cleared.
            this.primaryState = this.alternateState = RequestState.CLEARED;
            this.alternate.clear();
            this.primary.clear();
        }
    }

    @Override
    public void pause() {
        synchronized (this.lock) {
            // Each child is paused only when a() on its recorded state returns false.
            if (!this.alternateState.a()) {
                this.alternateState = RequestState.PAUSED;
                this.alternate.pause();
            }

            if (!this.primaryState.a()) {
                this.primaryState = RequestState.PAUSED;
                this.primary.pause();
            }

        }
    }

    @Override
    public boolean isRunning() {
        synchronized (this.lock) {
            return this.primaryState == RequestState.RUNNING;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (this.lock) {
            // Asks the children themselves rather than the recorded states, so either child
            // completing counts.
            return this.alternate.isComplete() || this.primary.isComplete();
        }
    }

    @Override
    public boolean isResourceSet() {
        synchronized (this.lock) {
            return this.primaryState == RequestState.SUCCESS;
        }
    }

    @Override
    public boolean isCancelled() {
        synchronized (this.lock) {
            return this.primaryState == RequestState.CLEARED;
        }
    }

    @Override
    public boolean canSetResult(Request2 request) {
        synchronized (this.lock) {
            // Allowed only when the parent agrees, the request is the primary and the primary is
            // not paused.
            return this.parentCanSetImage() && request.equals(this.primary) && this.primaryState != RequestState.PAUSED;
        }
    }

    @Override
    public boolean canSetImage(Request2 request) {
        synchronized (this.lock) {
            // isComplete() takes the same lock again, which Java's reentrant monitors permit.
            return this.parentCanNotifyStatus() && request.equals(this.primary) && !this.isComplete();
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request2 request) {
        synchronized (this.lock) {
            // Any child may notify while the primary has not succeeded; after the primary
            // succeeds, only the primary may.
            return this.parentCanNotifyCleared() && (request.equals(this.primary) || this.primaryState != RequestState.SUCCESS);
        }
    }

    @Override
    public void onRequestFailed(Request2 request) {
        synchronized (this.lock) {
            // Any request other than the primary counts as an alternate failure, which is recorded
            // but not reported to the parent.
            if (!request.equals(this.primary)) {
                this.alternateState = RequestState.FAILED;
                return;
            }

            this.primaryState = RequestState.FAILED;
            if (this.parent != null) {
                this.parent.onRequestFailed(this);
            }
        }

    }

    @Override
    public void onRequestSucceeded(Request2 request) {
        synchronized (this.lock) {
            // Alternate success is only recorded. Primary success is reported to the parent, and
            // then the alternate is cleared if a() on its state is false.
            if (request.equals(this.alternate)) {
                this.alternateState = RequestState.SUCCESS;
                return;
            }

            this.primaryState = RequestState.SUCCESS;
            if (this.parent != null) {
                this.parent.onRequestSucceeded(this);
            }

            if (!this.alternateState.a()) {
                this.alternate.clear();
            }

        }
    }

    @GuardedBy("requestLock")
    public final boolean parentCanSetImage() {
        // With no parent, each of these three helpers returns true; otherwise it asks the parent
        // the question shown, passing this coordinator.
        return this.parent == null || this.parent.canSetResult(this);
    }

    @GuardedBy("requestLock")
    public final boolean parentCanNotifyStatus() {
        return this.parent == null || this.parent.canSetImage(this);
    }

    @GuardedBy("requestLock")
    public final boolean parentCanNotifyCleared() {
        return this.parent == null || this.parent.canNotifyStatusChanged(this);
    }

    @Override
    public boolean isEquivalentTo(Request2 o) {
        // Compares the two pairs child by child, with a null child matching only null; no lock is
        // taken.
        if (!(o instanceof PairRequestCoordinator)) {
            return false;
        } else {
            PairRequestCoordinator that = (PairRequestCoordinator) o;
            boolean equals;
            if (this.primary == null) {
                equals = that.primary == null;
            } else {
                equals = this.primary.isEquivalentTo(that.primary);
            }

            if (!equals) {
                return false;
            } else {
                if (this.alternate == null) {
                    equals = that.alternate == null;
                } else {
                    equals = this.alternate.isEquivalentTo(that.alternate);
                }

                return equals;
            }
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized (lock) {
            // Recurses up the parent chain and returns the topmost coordinator.
            return parent != null ? parent.getRoot() : this;
        }
    }
}
